/*
 * Saves which payment methods the system-setting flow may use, from three check boxes. Saving
 * requires at least one box checked; it writes all three flags to the SysSettingInfo singleton,
 * persists them with saveData, refreshes a SysSettingFrag tagged "SysSettingFrag" if one is
 * attached, and then removes each fragment named in strArrFrag, this one included. With no box
 * checked, it only shows a message dialog. initClick uses the views found by initFrag, so initFrag
 * must run first.
 */
package com.zaldario.tankmenu.menu_ui.fragment.setting;

import android.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;

public class SysSettingPayment extends BaseFragment {

	private Button next;
	private Button cancle;

	private CheckBox chkMoney;
	private CheckBox chkWeChatPay;
	private CheckBox chkZFB;

	public static final String TAG = "SysSettingPayment";

	// Tags of the setting fragments removed once the payment setup is saved
	private String[] strArrFrag = new String[] { "SysSettingPayBefore",
			"SysSettingFixTableFrag", "SysSettingTableNoFrag",
			"SysSettingLoginBefore", "SysSettingTableNoFrag",
			"SysSettingPayment", "SysSettingLoginOpenDesk" };

	public SysSettingPayment() {
		// Picks this step's layout through the inherited id field.
		this.id = R.layout.frag_setting_mode_payment;
	}

	@Override
	protected void initFrag() {
		next = (Button) rootView
				.findViewById(R.id.btn_frag_syssetting_mode_save);
		cancle = (Button) rootView
				.findViewById(R.id.btn_frag_syssetting_mode_cancle);

		chkMoney = (CheckBox) rootView
				.findViewById(R.id.chk_frag_setting_payment_money);
		chkWeChatPay = (CheckBox) rootView
				.findViewById(R.id.chk_frag_setting_payment_wechat);
		chkZFB = (CheckBox) rootView
				.findViewById(R.id.chk_frag_setting_payment_zfb);

	}

	@Override
	protected void initClick() {

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With nothing checked, the else branch shows input_sel_more and nothing is
				// written.
				if (chkMoney.isChecked() || chkWeChatPay.isChecked()
						|| chkZFB.isChecked()) {
					
					// Each flag is written both ways, so a method unchecked since the last save is
					// switched off rather than left as it was.
					if (chkMoney.isChecked()) {
						SysSettingInfo.getInstance().setUseMoney(true);
					} else {
						SysSettingInfo.getInstance().setUseMoney(false);
					}

					if (chkWeChatPay.isChecked()) {
						SysSettingInfo.getInstance().setUseWeChatPay(true);
					} else {
						SysSettingInfo.getInstance().setUseWeChatPay(false);
					}

					if (chkZFB.isChecked()) {
						SysSettingInfo.getInstance().setUseZFB(true);
					} else {
						SysSettingInfo.getInstance().setUseZFB(false);
					}
					
					// Persisted once, after all three flags are set.
					SysSettingInfo.getInstance().saveData();
					
					// A settings screen under this tag is refreshed if present; if none is
					// attached, the refresh is skipped.
					SysSettingFrag frag = (SysSettingFrag) getFragmentManager()
							.findFragmentByTag("SysSettingFrag");
					if(frag!=null){
						frag.updateSysSettingInfo();
					}
					
					// Each tag is looked up on its own and, if found, removed in a separately
					// committed transaction; tags with no attached fragment are skipped.
					for (int i = 0; i < strArrFrag.length; i++) {
						LogUtil.i(TAG, strArrFrag[i]);
						Fragment frag1 = getFragmentManager().findFragmentByTag(
								strArrFrag[i]);
						LogUtil.i(TAG, "" + frag1);
						if (frag1 != null)
							getFragmentManager().beginTransaction()
									.remove(frag1).commit();					
					}	
				} else {
					DialogUtil.showMessageDialog(R.string.input_sel_more,
							getActivity());
				}

			}
		});

		// Cancel leaves SysSettingInfo untouched.
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

	}

}
