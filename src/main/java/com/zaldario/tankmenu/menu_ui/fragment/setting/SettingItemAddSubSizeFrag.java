/*
 * Lets the user pick a size with a seek bar, previews it on an image, and stores it under
 * SYS_ADD_SUB_SIZE on save. Size is minProgress + changeProgress * progress / 100, so with 30 and
 * 150, progress 0 gives 30 and progress 100 gives 180. initFrag inverts this formula to place the
 * bar from the stored value. The three progress fields are static, so every instance shares them,
 * and each run of initFrag resets them. Save then notifies the settings interface and closes.
 */
package com.zaldario.tankmenu.menu_ui.fragment.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;

/***
 * @ClassName: SettingItemAddSubSizeFrag 
 * @Description: 设置增减的大小  
 */
public class SettingItemAddSubSizeFrag extends BaseFragment{
	public static final String TAG = "SettingItemAddSubSizeFrag";
	
	private Button btnCancle;
	private Button btnSave;
	private TextView textTitle;
	private SeekBar seekBar;
	private ImageView imageView;
	
	private SysSettingFragImp sysSettingFragImp;
	
	static int nowProgress;
	static int minProgress;
	static int changeProgress;
	
	/**
	 * 增减大小设置界面的构造方法
	 * @param sysSettingFragImp   全局的系统设置界面接口
	 */
	public SettingItemAddSubSizeFrag(SysSettingFragImp sysSettingFragImp){
		this.sysSettingFragImp = sysSettingFragImp;
		this.id = R.layout.frag_settingitem_add_sub_size;
	}
	@Override
	protected void initFrag() {
		btnCancle = (Button)rootView.findViewById(R.id.btn_frag_syssetting_cancle);
		btnSave = (Button)rootView.findViewById(R.id.btn_frag_syssetting_save);
		textTitle = (TextView)rootView.findViewById(R.id.txt_frag_syssetting_title);
		seekBar = (SeekBar)rootView.findViewById(R.id.seekBarAddSunSize);
		imageView = (ImageView) rootView.findViewById(R.id.imageViewAddSunSize);
		
		nowProgress = 20;//原始比例
	    minProgress = 30;//最小值
	    changeProgress = 150;//变量值假设拖动SeekBar最终需要变成的值为150
		
		String mn = PreferenceUtil.getString("SYS_ADD_SUB_SIZE", "0");
		if (!mn.equals("0")) {
			int sum = Integer.parseInt(mn);
			// Integer division inverts the size formula: a stored 105 gives (105 - 30) * 100 / 150
			// = 50. The default "0" means nothing is stored, and the bar keeps 20.
			nowProgress = ((sum-minProgress)*100)/changeProgress;
		}
		
		// The bar is set before its listener is attached, so the preview size is applied by hand
		// just below.
		seekBar.setProgress(nowProgress);
		
		ViewGroup.LayoutParams para = imageView.getLayoutParams();//当前拖动后改变的比例值=minProgress+(int) (changeProgress * nowProgress/100.0f);
		// LayoutParams sizes are in pixels; progress 20 gives 30 + (int)(150 * 20 / 100.0f) = 60.
		para.height = minProgress+(int) (changeProgress * nowProgress/100.0f);
		para.width = minProgress+(int) (changeProgress * nowProgress/100.0f);
		imageView.setLayoutParams(para);
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				ImageView imageViewa = (ImageView) rootView.findViewById(R.id.imageViewAddSunSize);
				ViewGroup.LayoutParams para = imageViewa.getLayoutParams();
				
				// Keeping nowProgress current lets Save store the last position the user dragged
				// to.
				nowProgress = progress;
				
				para.height = minProgress+(int) (changeProgress * nowProgress/100.0f);
				para.width = minProgress+(int) (changeProgress * nowProgress/100.0f);
				
				imageViewa.setLayoutParams(para);
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
		});
		
		
	}
	@Override
	protected void initClick() {
		// An empty click listener makes the root clickable, so taps on the page background are
		// consumed and do nothing.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the size computed from the current position, not the raw progress.
				PreferenceUtil.commitString("SYS_ADD_SUB_SIZE", String.valueOf(minProgress+(int) (changeProgress * nowProgress/100.0f)));
				sysSettingFragImp.updateSysSettingInfo();
				close();
			}
		});
	}
}
