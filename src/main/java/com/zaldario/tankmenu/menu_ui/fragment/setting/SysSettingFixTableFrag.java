/*
 * Asks whether the device serves a fixed table. Yes opens SysSettingTableNoFrag through addFrag.
 * No updates the shared SysSettingInfo settings and opens SysSettingPayBefore, and cancel closes
 * this page.
 */
package com.zaldario.tankmenu.menu_ui.fragment.setting;

import android.view.View;
import android.widget.Button;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;

/**
 * 类描述：固定桌
 */
public class SysSettingFixTableFrag extends BaseFragment {
	public static final String TAG ="SysSettingFixTableFrag";
	
	private Button btn_frag_syssetting_mode_cancle;
	private Button btn_frag_setting_mode_fixtable_yes;
	private Button btn_frag_setting_mode_fixtable_no;
	
	public SysSettingFixTableFrag(){
		super();
		this.id = R.layout.frag_setting_mode_fixtable;
	}
	
	@Override
	protected void initFrag() {
		// initClick dereferences these three fields, so it depends on initFrag having run first.
		btn_frag_syssetting_mode_cancle  = (Button) rootView.findViewById(R.id.btn_frag_syssetting_mode_cancle);
		btn_frag_setting_mode_fixtable_yes = (Button) rootView.findViewById(R.id.btn_frag_setting_mode_fixtable_yes);
		btn_frag_setting_mode_fixtable_no = (Button) rootView.findViewById(R.id.btn_frag_setting_mode_fixtable_no);
	}

	@Override
	protected void initClick() {
		btn_frag_syssetting_mode_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel closes without touching SysSettingInfo.
				close();
			}
		});
		btn_frag_setting_mode_fixtable_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new table-number fragment is created on each tap and added with its class name
				// as tag.
				SysSettingTableNoFrag mTableNoFrag = new SysSettingTableNoFrag();
				addFrag(mTableNoFrag,"SysSettingTableNoFrag");
				
			}
		});
		btn_frag_setting_mode_fixtable_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Clears the fixed table and its number, sets loginBefore and clears the open-desk
				// answer, before the pay-before step is opened. That step then sees the updated settings.
				SysSettingInfo.getInstance().setFixTable(false);
				SysSettingInfo.getInstance().setTableNo("");
				
				SysSettingInfo.getInstance().setLoginBefore(true);
				SysSettingInfo.getInstance().setLoginBeforeOpenDesk(false);
				SysSettingPayBefore sysSettingPayBefore = new SysSettingPayBefore();
				addFrag(sysSettingPayBefore,"SysSettingPayBefore");
				
			}
		});

	}

}
