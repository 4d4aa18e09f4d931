/*
 * Collects a fixed table number during system setup. A non-blank entry marks the device as a fixed
 * table on the SysSettingInfo singleton, stores the trimmed number and adds SysSettingLoginBefore
 * under that tag. A blank entry shows an error dialog instead. The soft keyboard opens when the
 * views are bound and is closed on both save and cancel.
 */
package com.zaldario.tankmenu.menu_ui.fragment.setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;

public class SysSettingTableNoFrag extends BaseFragment {

	private Button next;
	private Button cancle;
	private EditText editTableNo;

	public static final String TAG = "SysSettingTableNoFrag";

	public SysSettingTableNoFrag() {
		this.id = R.layout.frag_setting_mode_tableno;
	}

	@Override
	protected void initFrag() {

		next = (Button) rootView
				.findViewById(R.id.btn_frag_syssetting_mode_save);
		cancle = (Button) rootView
				.findViewById(R.id.btn_frag_syssetting_mode_cancle);
		editTableNo = (EditText) rootView
				.findViewById(R.id.edit_frag_setting_mode_tableno);
		AndroidTool.showInputKey(editTableNo);

	}

	@Override
	protected void initClick() {

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so "  12 " is stored as "12" and an entry of only spaces is rejected as
				// empty.
				String strTableNo = editTableNo.getText().toString().trim();
				if (strTableNo != null && !"".equals(strTableNo)) {
					SysSettingInfo.getInstance().setFixTable(true);
					SysSettingInfo.getInstance().setTableNo(strTableNo);
					SysSettingLoginBefore sysSettingLoginBefore = new SysSettingLoginBefore();
					// No saveData call is made here; the two values are only set on the singleton.
					addFrag(sysSettingLoginBefore, "SysSettingLoginBefore");
					AndroidTool.closeInputKey(editTableNo);
				} else {
					// The dialog's listener is empty, so the text already entered is left in the
					// field.
					DialogUtil.showMessageDialog(getActivity().getResources()
							.getString(R.string.input_error_empty),
							getActivity(), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}, null);
				}

			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the step and hides the keyboard without writing any setting.
				close();
				AndroidTool.closeInputKey(editTableNo);
			}
		});

	}

}
