/*
 * Edits one connection setting, chosen by the SETTINGITEM value given at construction: server IP,
 * port, or device number. initFrag sets the title and fills the single edit box from preferences.
 * Only the IP page shows the createip view, which fills in the shown server address. save checks
 * the text for that item, reports problems in a dialog and returns without closing. On success it
 * writes the preference, hides the keyboard, tells the settings interface to refresh and closes,
 * while Cancel only hides the keyboard and closes.
 */
package com.zaldario.tankmenu.menu_ui.fragment.setting;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;

public class SettingItemFrag extends BaseFragment{

	public static final String TAG = "SettingItemFrag";
	
	/**
	 * Picks which preference the page edits: SYS_IP, SYS_PORT or SYS_DEVNO.
	 */
	public enum SETTINGITEM{
		SETTINGITEM_IP,
		SETTINGITEM_PORT,
		SETTINGITEM_DEVNO
	}
	
	private Button btnCancle;
	private Button btnSave;
	private TextView textTitle;
	
	private SETTINGITEM settingItem;
	private TextView createip;
	private SysSettingFragImp sysSettingFragImp;
	@Override
	protected void initFrag() {
		btnCancle = (Button)rootView.findViewById(R.id.btn_frag_syssetting_cancle);
		btnSave = (Button)rootView.findViewById(R.id.btn_frag_syssetting_save);
		textTitle = (TextView)rootView.findViewById(R.id.txt_frag_syssetting_title);
        createip=(TextView)rootView.findViewById(R.id.createip);
        // Hidden by default; only the IP branch below makes it visible.
        createip.setVisibility(View.INVISIBLE);   // 设为不可见状态
		
		if(settingItem == SETTINGITEM.SETTINGITEM_IP){
			//恢复IP编辑框的数据
			textTitle.setText(R.string.frag_syssetting_head_ip);
			final EditText edit_frag_setting_item_info=(EditText)rootView.findViewById(R.id.edit_frag_setting_item_info);
			String ip=PreferenceUtil.getString("SYS_IP", "192.168.X.X");
			// When the stored address equals SYS_SERVER_IP, the box shows SYS_SHOW_SERVER_IP
			// instead; save maps it back the other way.
			if(Constant.SYS_SERVER_IP.equals(ip)){
				ip=Constant.SYS_SHOW_SERVER_IP;
			}
			edit_frag_setting_item_info.setText(ip);
			createip.setVisibility(View.VISIBLE);
			createip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					edit_frag_setting_item_info.setText(Constant.SYS_SHOW_SERVER_IP);
				}
			});
		}else if(settingItem == SETTINGITEM.SETTINGITEM_PORT){
			textTitle.setText(R.string.frag_syssetting_head_port);
			//恢复PORT编辑框的数据
			EditText edit_frag_setting_item_info=(EditText)rootView.findViewById(R.id.edit_frag_setting_item_info);
		    // Constant.SYS_PORT_DEFAULT is passed as the default value for a missing port, while
		    // the device number defaults to an empty box.
		    edit_frag_setting_item_info.setText(PreferenceUtil.getString("SYS_PORT", Constant.SYS_PORT_DEFAULT));
        }else if(settingItem == SETTINGITEM.SETTINGITEM_DEVNO){
        	textTitle.setText(R.string.frag_syssetting_head_devno);
        	EditText edit_frag_setting_item_info=(EditText)rootView.findViewById(R.id.edit_frag_setting_item_info);
        	edit_frag_setting_item_info.setText(PreferenceUtil.getString("SYS_DEVNO", ""));
        }
	}
	
	@Override
	protected void initClick() {
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each item hides the keyboard tied to the same edit box before closing; nothing
				// is saved.
				if(settingItem == SETTINGITEM.SETTINGITEM_IP){
					EditText edit_frag_setting_item_info=(EditText)rootView.findViewById(R.id.edit_frag_setting_item_info);
					AndroidTool.closeInputKey(edit_frag_setting_item_info);
				}
				if(settingItem == SETTINGITEM.SETTINGITEM_PORT){
					EditText edit_frag_setting_item_info=(EditText)rootView.findViewById(R.id.edit_frag_setting_item_info);
					AndroidTool.closeInputKey(edit_frag_setting_item_info);
				}
				if(settingItem == SETTINGITEM.SETTINGITEM_DEVNO){
					EditText edit_frag_setting_item_info=(EditText)rootView.findViewById(R.id.edit_frag_setting_item_info);
					AndroidTool.closeInputKey(edit_frag_setting_item_info);
				}
				close();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	
	/**
	 * 设置界面的构造方法
	 * @param settingItem   相对应的设置项
	 * @param sysSettingFragImp   全局的系统设置界面接口
	 */
	public SettingItemFrag(SETTINGITEM settingItem,SysSettingFragImp sysSettingFragImp){
		super();
		// The item can also be changed later through setSetingItem.
		this.settingItem = settingItem;
		this.sysSettingFragImp = sysSettingFragImp;
		
		// The check covers all three enum values, so any non-null item gets the info layout.
		if(settingItem == SETTINGITEM.SETTINGITEM_IP||settingItem == SETTINGITEM.SETTINGITEM_PORT||settingItem == SETTINGITEM.SETTINGITEM_DEVNO){
			this.id = R.layout.frag_settingitem_info;
		}
	}
	
	/**
	 * 设置相对应的设置项
	 * @param settingItem
	 */
	public void setSetingItem(SETTINGITEM settingItem){
		// Stores the item in the settingItem field, and changes the layout id only for IP and
		// PORT.
		this.settingItem = settingItem;
		if(settingItem == SETTINGITEM.SETTINGITEM_IP||settingItem == SETTINGITEM.SETTINGITEM_PORT){
			this.id = R.layout.frag_settingitem_info;
		}
	}
	
	/**
	 * 保存修改后的设置
	 */
	private void save(){
		
		// The checks are separate ifs, but only the branch for the current item runs; a null item
		// saves nothing yet still refreshes and closes.
		if(settingItem == SETTINGITEM.SETTINGITEM_IP){
			//保存IP编辑框的数据
			
			EditText edit_frag_setting_item_info=(EditText)rootView.findViewById(R.id.edit_frag_setting_item_info);
			String ip = edit_frag_setting_item_info.getText().toString().trim();
			// Blank or all-space input is rejected here after trim, before any format check.
			if(ip==null||"".equals(ip)){
				DialogUtil.showMessageDialog(getActivity().getResources().getString(R.string.input_error_empty), getActivity(),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, null);
				return;
			}
			
			if(!AndroidTool.matchePatternIp(ip)){
				DialogUtil.showMessageDialog(getActivity().getResources().getString(R.string.input_error), getActivity(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, null);
				return;
			}
			// Entering the shown server address stores SYS_SERVER_IP instead and also resets
			// SYS_PORT to its default.
			if(Constant.SYS_SHOW_SERVER_IP.equals(ip)){
				ip=Constant.SYS_SERVER_IP;
				PreferenceUtil.commitString("SYS_PORT", Constant.SYS_PORT_DEFAULT);
			}
			PreferenceUtil.commitString("SYS_IP", ip);
			AndroidTool.closeInputKey(edit_frag_setting_item_info);
		}
		if(settingItem == SETTINGITEM.SETTINGITEM_PORT){
			EditText edit_frag_setting_item_info=(EditText)rootView.findViewById(R.id.edit_frag_setting_item_info);
			String  port = edit_frag_setting_item_info.getText().toString().trim();
			if(port==null||"".equals(port)){
				DialogUtil.showMessageDialog(getActivity().getResources().getString(R.string.input_error_empty), getActivity(),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, null);
				return;
			}
			// The || chain short-circuits, so parseInt runs only on strings that passed isInt and
			// have at most five characters. "8080" passes, while "0" and "70000" fall outside the
			// range 1 to 65535.
			if(!AndroidTool.isInt(port) || port.length()>5 || Integer.parseInt(port)<1 || Integer.parseInt(port)>65535){
		        DialogUtil.showMessageDialog(getActivity().getResources().getString(R.string.input_error), getActivity(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, null);
		        return;
			}
			PreferenceUtil.commitString("SYS_PORT", port);
			AndroidTool.closeInputKey(edit_frag_setting_item_info);
		}
		if(settingItem == SETTINGITEM.SETTINGITEM_DEVNO){
			EditText edit_frag_setting_item_info=(EditText)rootView.findViewById(R.id.edit_frag_setting_item_info);
			String devno = edit_frag_setting_item_info.getText().toString().trim();
			if(devno==null||"".equals(devno)){
				DialogUtil.showMessageDialog(getActivity().getResources().getString(R.string.input_error_empty), getActivity(),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, null);
				return;
			}

			// Accepts at most three characters that pass isInt and give a value of at least 1.
			if(!AndroidTool.isInt(devno) || devno.length()>3 || Integer.parseInt(devno)<1){
				DialogUtil.showMessageDialog("请输入正确的设备序号[001-999]", getActivity(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, null);
				return;
			}
			// The stored value is the result of makeLengthTextZero with length 3 and INSERTHEAD,
			// not the raw input.
			devno = TextContentUtil.makeLengthTextZero(devno, 3, TextContentUtil.INSERTHEAD);
			Log.i("报数1", "devno---"+devno+"------");
			PreferenceUtil.commitString("SYS_DEVNO", devno);
			AndroidTool.closeInputKey(edit_frag_setting_item_info);
		}
		
		// Reached only when no branch returned early, so a rejected value leaves the page open for
		// correction.
		sysSettingFragImp.updateSysSettingInfo();
		close();
	}
}
