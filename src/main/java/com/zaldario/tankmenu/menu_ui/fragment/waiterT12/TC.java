/*
 * Shows a form for taking back an ordered dish and sends that request. The form lists every food
 * item from the menu and the retreat reasons, and takes a quantity. The spinner listeners store
 * the chosen food code, its unit and the reason code in fields. The send button reads those
 * fields, writes a two-line fixed-width command file through makeJCData, and hands it to
 * T15WaiterFunc.blALLTxt. All progress and results are posted to WaiterBLActivity.myHandler, so
 * WaiterBLActivity's static context, handler and table fields must be set before onCreateView
 * runs.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.RetreatAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TC extends Fragment {

	EditText food;
	EditText liyou;
	EditText number;
	/**
	 * Food items flattened from all menu kinds, in menu order; a food spinner position is an index
	 * into this list.
	 */
	List<FoodItem> list;

	FoodItemBaseAdapter fbaAdapter;//需要显示menuitem选项的adapter

	/**
	 * An empty string means no dish is chosen yet; the constructor sets it so the send check can
	 * call equals without a null check.
	 */
	String foodCode;//菜品编号
	TC me = null;
	String liyouCode;
	Spinner foodSpinner;
	Spinner liyouSpinner;
	/**
	 * Counts reason spinner callbacks so the first one, fired when the spinner is shown, can be
	 * ignored.
	 */
	int liyouSelectCount = 0;//退菜理由的计数器
	int unusedCounter = 0;
	/**
	 * Overwritten with the selected dish's first spec unit whenever a dish is picked.
	 */
	String unit = "个";

	public TC(){
		super();
		this.foodCode = "";
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater factory = LayoutInflater.from(getActivity());
		RelativeLayout rootView = (RelativeLayout)factory.inflate(R.layout.waiter_bl_tc, container, false);
		list = new ArrayList<FoodItem>();
		// Walks kind, then second kind, then food item, so the spinner order follows the menu; an
		// empty menu leaves the list and spinner empty.
		for(int i = 0;i < MenuData.getInstance().getFoodOper().list.size();i ++){
			for(int j = 0; j < MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.size();j ++){
				for(int k = 0;k < MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.get(j).foodItemList.size();k ++){
					FoodItem f = MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.get(j).foodItemList.get(k);
					list.add(f);
				}
			}
		}
		food = (EditText)rootView.findViewById(R.id.food);
		liyou = (EditText)rootView.findViewById(R.id.liyou);
		number = (EditText)rootView.findViewById(R.id.number);
		foodSpinner = (Spinner)rootView.findViewById(R.id.foodButton);
		liyouSpinner = (Spinner)rootView.findViewById(R.id.liyouButton);

		//liyou的spinner选择框的展示
		RetreatAdapter radapter = new RetreatAdapter(WaiterBLActivity.context, MenuData.getInstance().getRetreatReasonOper().list);
		//设置默认值
		if(MenuData.getInstance().getRetreatReasonOper().list.size() > 0){
			String a =  MenuData.getInstance().getRetreatReasonOper().list.get(0).no;
			liyou.setText(a);
		}

		// This is the same view as liyouSpinner.
		Spinner s = (Spinner)rootView.findViewById(R.id.liyouButton);
		s.setAdapter(radapter);
		//如果退菜理由个数为0
		if(MenuData.getInstance().getRetreatReasonOper().list.size() == 0){
			s.setVisibility(Spinner.INVISIBLE);
		}
		s.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Skipping the first callback keeps the default from above; later callbacks use
				// arg2 as an index into the reason list.
				liyouSelectCount++;
				if(liyouSelectCount == 1){ //第一个触发是在容器被显示时
					Log.i("报数","" + liyouSelectCount);
				}else{
					String a =  MenuData.getInstance().getRetreatReasonOper().list.get(arg2).no;
					liyou.setText(a);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		//food的spinner选择的展示
		fbaAdapter = new FoodItemBaseAdapter(WaiterBLActivity.context,list);
		Spinner ss = (Spinner)rootView.findViewById(R.id.foodButton);//获得组件
		ss.setAdapter(fbaAdapter);//组件与adapter绑定
		ss.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
									   long arg3) {
				// arg2 indexes the flattened list; this listener has no first-call skip, so
				// showing the spinner may already select the first dish and fill foodCode;
				// specInfoArr is assumed to have at least one entry.
				food.setText(list.get(arg2).no + ":" + list.get(arg2).name);
				foodCode = list.get(arg2).no;
				unit = list.get(arg2).specInfoArr.get(0).unit;
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		me = this;
		RelativeLayout relativeLayout1 =(RelativeLayout)rootView.findViewById(R.id.relativeLayout1);

		//拦截根布局的点击
		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		//按钮控件
		Button sendBtn = (Button)rootView.findViewById(R.id.send);
		Button backBtn = (Button)rootView.findViewById(R.id.back);
		//修改form名字
		TextView tx = (TextView)rootView.findViewById(R.id.textView);
		String str = tx.getText().toString();
		// Appends the table name in angle brackets to the form title.
		tx.setText(str + "<"+WaiterBLActivity.tableCodeName +">");
		sendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Checks the dish first, then the quantity, posting what 9999 with a prompt text;
				// the quantity is only checked for being empty, not for being a number.
				if(foodCode.equals("")){
					Message m = new Message();
					m.what = 9999;
					m.obj = "请选择菜品";
					WaiterBLActivity.myHandler.sendMessage(m);
				}else if(number.getText().toString().equals("")){
					Message m = new Message();
					m.what = 9999;
					m.obj = "请选择数量";
					WaiterBLActivity.myHandler.sendMessage(m);
				}else{
					// Hides the form and posts 2001 with the action name before the transfer
					// starts.
					rootView.setVisibility(View.INVISIBLE);
					final Message m = new Message();
					m.what = 2001;//配合点当前动作按钮的消息
					m.obj = "退菜";
					WaiterBLActivity.myHandler.sendMessage(m);
					T15WaiterFunc func = new T15WaiterFunc();
					Log.i("错误","错误:" + "执行upState2");
					Map<String, String> informationDic = new HashMap<String, String>();
					informationDic.put("客位编号", WaiterBLActivity.tableOnPointer);
					String retreatCode = "";
					//在informationDic中加入起菜方式
					if(MenuData.getInstance().getQcfsOper() != null && MenuData.getInstance().getQcfsOper().list != null && MenuData.getInstance().getQcfsOper().list.size() > 0){
						informationDic.put("起菜方式", "" + MenuData.getInstance().getQcfsOper().list.get(0).no);
						retreatCode += MenuData.getInstance().getQcfsOper().list.get(0).no;
					}
					
					// Returns "t1" when the file was written, otherwise null, and that value is
					// passed straight to blALLTxt as the file name.
					String makePath = makeJCData(WaiterBLActivity.tableOnPointer,foodCode,unit,
							                     liyou.getText().toString(),
							                     number.getText().toString());
					// Both error callbacks post PD_CANVEL with a failure text; a successful upload
					// only logs, and the final result arrives through downLoadOK.
					func.blALLTxt(makePath,"TC","TC",new ConnectWxListener(){
						@Override
						public void upLoadError() {
							super.upLoadError();
							Message m = new Message();
							m.obj = "发送失败";
							m.what = WaiterBLActivity.PD_CANVEL;
							WaiterBLActivity.myHandler.sendMessage(m);
						}
						@Override
						public void upLoadOK(String upRtnName) {
							super.upLoadOK(upRtnName);
							Log.i("错误","上传成功");
						}
						@Override
						public void downLoadError() {
							super.downLoadError();
							Message m = new Message();
							m.obj = "下载失败";
							m.what = WaiterBLActivity.PD_CANVEL;
							WaiterBLActivity.myHandler.sendMessage(m);
						}
						@Override
						public void downLoadOK(String downLoadFilePath) {
							super.downLoadOK(downLoadFilePath);
							Log.i("错误","下载成功" + downLoadFilePath);
							String readtemp = WaiterBLActivity.readTxtFile(downLoadFilePath);
							Message m = new Message();
							m.obj = readtemp;//这里接受消息,来判断下发的执行状态.
							// A file that could not be read becomes the string "null", so the
							// handler always gets a non-null obj.
							if(m.obj == null){m.obj = "null";}
							m.what = WaiterBLActivity.PD_CANVEL;
							WaiterBLActivity.myHandler.sendMessage(m);
						}
					});
				}
			}
		});
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message 0 is how this form asks the activity to go back.
				WaiterBLActivity.myHandler.sendEmptyMessage(0);
			}
		});
		ViewGroup vg = rootView;
		// Scales the layout from a 2048x1536 reference size to WaiterBLActivity.W by H, then
		// scales the text sizes.
		ViewZoom.zoomViewText2048(
		ViewZoom.zoomViewGroupFinalEX(vg,WaiterBLActivity.W,WaiterBLActivity.H,2048,1536));
		
		InputMethodManager m = (InputMethodManager)WaiterBLActivity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		return rootView;
	}
	//制作退菜传输指令
	public String makeJCData(String cMark,String cNo,String cType,String cLiYou,String cNum){
		//临时文件的路径
		String path = WaiterBLActivity.MAKEPATH + "t1.TXT";
		List<String> arr = new ArrayList<String>();
		//第一行数据的制作
		String r = "TC";
		r = WaiterBLActivity.makeLengthText(r, 4, WaiterBLActivity.INSERTBACK);//指令
		//消息的发射机编号
		String c = PreferenceUtil.getString("SYS_DEVNO", "");//工作站号
		c = WaiterBLActivity.makeLengthText(c, 3, WaiterBLActivity.INSERTBACK);//工作站号
		String r1 = r + " " +c;
		arr.add(r1);
		//----------第一行数据完毕
		//第二行数据
		String line1_c1 = cMark;//客位编号
		String line1_c2 = cNo;//给出编号的时候做个动态的补位,就不用做10个编号判断了.
		String line1_c3 = cNum;
		
		Log.i("报数","理由:" + cType + "|" + cType.length());
		// The full-width space is added before padding, so a one-character unit becomes two
		// characters and then gets padded to 4.
		cType += "\u3000";//菜品单位后补全角空格
		String line1_c4 = cType;
		Log.i("报数","理由改:" + line1_c4);
		String  line1_c5 = cLiYou;//退菜理由代码
		
		line1_c1 = WaiterBLActivity.makeLengthText(line1_c1, 7, WaiterBLActivity.INSERTBACK);
		line1_c2 = WaiterBLActivity.makeLengthText(line1_c2, 10, WaiterBLActivity.INSERTBACK);
		line1_c3 = WaiterBLActivity.makeLengthText(line1_c3, 4, WaiterBLActivity.INSERTHEAD);
		line1_c4 = WaiterBLActivity.makeLengthText(line1_c4, 4, WaiterBLActivity.INSERTBACK);
		line1_c5 = WaiterBLActivity.makeLengthText(line1_c5, 10, WaiterBLActivity.INSERTBACK);
		
		// The padded values are put back into the parameter names only so the join below reads in
		// field order.
		cMark = line1_c1;
		cNo = line1_c2;
		cNum = line1_c3;
		cType = line1_c4;
		cLiYou = line1_c5;
		
		r = cMark  + " " + cNo + " " + cNum + " " + cType + " " + cLiYou;
		arr.add(r);
		// Writes both lines to MAKEPATH plus "t1.TXT"; the caller receives only the base name
		// "t1".
		boolean  b = WaiterBLActivity.makeStringData(path, arr);
		return b ? "t1" :null;
	}
}
