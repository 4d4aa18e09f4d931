/*
 * Builds the screen for ordering an ad hoc dish for the current table and sends it as a
 * fixed-width request file. onCreateView rebuilds the static kwzfs list from MenuData's taste and
 * practice kinds and shows it in a ListView on a panel that the select and exit buttons show and
 * hide. The send button reads the form fields, takes 起菜方式 from the first QcfsOper entry or "01",
 * joins the codes of the kwzfs entries whose selecet is set, and passes everything to makeJCData,
 * which writes the file. T15WaiterFunc.blALLTxt then sends it, and its callbacks post results to
 * WaiterBLActivity.myHandler, mostly as PD_CANVEL messages.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.KWZFData;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.LSCAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//临时菜
public class LSC extends Fragment {
	LSC me;
	EditText code, name, price, number, unit;

	/**
	 * Static and replaced on each onCreateView, so every instance shares the list built last. The
	 * send handler reads each entry's selecet flag from here.
	 */
	public static List<KWZFData> kwzfs;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		RelativeLayout v = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(
				R.layout.waiter_lsc, container, false);
		code = (EditText) v.findViewById(R.id.code);
		name = (EditText) v.findViewById(R.id.name);
		price = (EditText) v.findViewById(R.id.price);
		number = (EditText) v.findViewById(R.id.number);
		unit = (EditText) v.findViewById(R.id.unit);
		// A fresh list each time keeps options from being added twice when the view is recreated.
		kwzfs = new ArrayList<KWZFData>();

		// Taste entries come first, then practice entries, each tagged with its group label in 所属
		// and its kind's no. With taste kinds of 3 and 2 items and one practice kind of 4 items,
		// the list holds 9 entries, and the tastes fill positions 0 to 4.
		for (int i = 0; i < MenuData.getInstance().getPracticeOper().tasteKindList
				.size(); i++) {

			for (int j = 0; j < MenuData.getInstance().getPracticeOper().tasteKindList
					.get(i).tasteList.size(); j++) {
				KWZFData kwzfData = new KWZFData();
				kwzfData.code = MenuData.getInstance().getPracticeOper().tasteKindList
						.get(i).tasteList.get(j).no;
				kwzfData.name = MenuData.getInstance().getPracticeOper().tasteKindList
						.get(i).tasteList.get(j).name;
				kwzfData.所属 = "口味要求";
				kwzfData.所属于类别编号 = MenuData.getInstance().getPracticeOper().tasteKindList
						.get(i).no;
				kwzfs.add(kwzfData);
			}

		}

		for (int i = 0; i < MenuData.getInstance().getPracticeOper().practiceKind
				.size(); i++) {
			for (int j = 0; j < MenuData.getInstance().getPracticeOper().practiceKind
					.get(i).listPractice.size(); j++) {
				KWZFData kwzfData = new KWZFData();
				kwzfData.code = MenuData.getInstance().getPracticeOper().practiceKind
						.get(i).listPractice.get(j).no;
				kwzfData.name = MenuData.getInstance().getPracticeOper().practiceKind
						.get(i).listPractice.get(j).name;
				kwzfData.所属 = "做法";
				kwzfData.所属于类别编号 = MenuData.getInstance().getPracticeOper().practiceKind
						.get(i).no;
				kwzfs.add(kwzfData);
			}
		}
		me = this;

		// The option panel: select makes it VISIBLE and exit makes it INVISIBLE, so it keeps its
		// layout space while hidden.
		final RelativeLayout relativeLayout1 = (RelativeLayout) v
				.findViewById(R.id.relativeLayout1);

		Button exit = (Button) v.findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relativeLayout1.setVisibility(View.INVISIBLE);
			}
		});
		LSCAdapter zdbzAdapter = new LSCAdapter(WaiterBLActivity.context,
				kwzfs);
		ListView lv = (ListView) v.findViewById(R.id.listView);
		lv.setAdapter(zdbzAdapter);

		// A row click only flips that row's CheckBox. The send handler reads selection from the
		// kwzfs entries, not from the views.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				final CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
				if (cb.isChecked())
					cb.setChecked(false);
				else {
					cb.setChecked(true);
				}
			}
		});

		// swallow clicks on the background
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});

		Button splitesCent = (Button) v.findViewById(R.id.send);
		Button back = (Button) v.findViewById(R.id.back);

		TextView textView = (TextView) v.findViewById(R.id.textView);
		// Appends the current table name in angle brackets to the layout's title text, for example
		// "Title" with table "A01" becomes "Title<A01>".
		textView.setText(textView.getText().toString() + "<"
				+ WaiterBLActivity.tableCodeName + ">");

		Button select = (Button) v.findViewById(R.id.select);
		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relativeLayout1.setVisibility(View.VISIBLE);
			}
		});

		splitesCent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Posts message 2001 with the text "临时菜" before the request is built and sent.
				Message msgMessage = new Message();
				msgMessage.what = 2001;
				msgMessage.obj = "临时菜";
				WaiterBLActivity.myHandler.sendMessage(msgMessage);

				T15WaiterFunc func = new T15WaiterFunc();
				Log.i("错误", "错误:执行upState2");
				Map<String, String> map = new HashMap<String, String>();
				map.put("客位编号", WaiterBLActivity.tableOnPointer);
				map.put("名称", name.getText().toString());
				map.put("编号", code.getText().toString());
				map.put("价格", price.getText().toString());
				map.put("数量", number.getText().toString());
				map.put("单位", unit.getText().toString());
				// "01" stays as the serving mode unless the QcfsOper check below finds an entry.
				map.put("起菜方式", "01");

				String r = "";

				// 起菜方式
				if (MenuData.getInstance().getQcfsOper() != null
						&& MenuData.getInstance().getQcfsOper().list != null) {
					if (MenuData.getInstance().getQcfsOper().list.size() > 0) {
						map.put("起菜方式",
								MenuData.getInstance().getQcfsOper().list.get(0).no
										+ "");

						r += MenuData.getInstance().getQcfsOper().list.get(0).no;

					}
				}

				Log.i("报数", "r:" + r);

				// After this reset, r holds only the selected option codes, concatenated with no
				// separator. For example, selected codes "01" and "12" give "0112", which
				// makeJCData fits into its 12-character field.
				r = "";

				for (int i = 0; i < kwzfs.size(); i++) {
					if (kwzfs.get(i).selecet)
						r += kwzfs.get(i).code;
				}
				// makeJCData returns "t1" when the file is written and null otherwise, and that
				// value is passed on unchanged as the file name.
				String EXE = makeJCData(WaiterBLActivity.tableOnPointer, code
						.getText().toString(), unit.getText().toString(), name
						.getText().toString(), number.getText().toString(),
						price.getText().toString(), map.get("起菜方式"), r);
				// 做单次菜
				func.blALLTxt(EXE, "LSC", "临时菜", new ConnectWxListener() {

					@Override
					public void upLoadError() {
						super.upLoadError();
						Message msg = new Message();
						msg.obj = "发送失败";
						msg.what = WaiterBLActivity.PD_CANVEL;
						WaiterBLActivity.myHandler.sendMessage(msg);
					}

					@Override
					public void upLoadOK(String upRtnName) {
						super.upLoadOK(upRtnName);
						Log.i("错误", "上传成功");
					}

					@Override
					public void downLoadError() {
						super.downLoadError();
						Message msg = new Message();
						msg.obj = "下载失败";
						msg.what = WaiterBLActivity.PD_CANVEL;
						WaiterBLActivity.myHandler.sendMessage(msg);
					}

					@Override
					public void downLoadOK(String downLoadFilePath) {
						super.downLoadOK(downLoadFilePath);
						Log.i("错误", "下载成功" + downLoadFilePath);
						String rString = WaiterBLActivity
								.readTxtFile(downLoadFilePath);

						Message msg = new Message();
						msg.obj = rString;
						// readTxtFile can give null, so it is replaced with the text "null" and
						// the handler always receives a non-null obj.
						if (msg.obj == null) {
							msg.obj = "null";
						}
						msg.what = WaiterBLActivity.PD_CANVEL;
						WaiterBLActivity.myHandler.sendMessage(msg);
					}
				});

			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only posts empty message 0; this fragment does nothing else itself.
				WaiterBLActivity.myHandler.sendEmptyMessage(0);
			}
		});
		ViewGroup view = v;
		// Scales the views from a 2048x1536 design to the screen size WaiterBLActivity.W by H,
		// then scales their text.
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(view,
				WaiterBLActivity.W, WaiterBLActivity.H, 2048, 1536));

		InputMethodManager imm = (InputMethodManager) WaiterBLActivity.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than forcing it closed, so the result
		// depends on whether the keyboard is showing when the view is built.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		return v;
	}

	// 暂时菜
	public String makeJCData(String tableCode, String foodCode, String unit,
			String name, String num, String price, String f, String 口味做法) {
		// Writes two lines to MAKEPATH plus "t1.TXT". The first line is "JC" fitted to 4
		// characters, a space, and the device number fitted to 3. The second line holds table,
		// code, unit, name, quantity, price, serving mode and option codes, fitted by
		// makeLengthText to widths 7, 5, 4, 14, 4, 4, 1 and 12 and joined by single spaces. If
		// each field comes back at exactly its width, that line is 58 characters long.
		String rtn = null;
		boolean flag;
		String path = WaiterBLActivity.MAKEPATH + "t1.TXT";
		List<String> dataList = new ArrayList<String>();

		// 交易名
		String tradeName = "JC";
		tradeName = WaiterBLActivity.makeLengthText(tradeName, 4,
				WaiterBLActivity.INSERTBACK);

		// 平板编号
		String padNO = PreferenceUtil.getString("SYS_DEVNO", "");
		padNO = WaiterBLActivity.makeLengthText(padNO, 3,
				WaiterBLActivity.INSERTBACK);
		dataList.add(tradeName + " " + padNO);

		// 客位
		String strTableCode = WaiterBLActivity.makeLengthText(tableCode, 7,
				WaiterBLActivity.INSERTBACK);

		// 编号
		String code = WaiterBLActivity.makeLengthText(foodCode, 5,
				WaiterBLActivity.INSERTBACK);

		// 单位
		unit = WaiterBLActivity.makeLengthText(unit, 4,
				WaiterBLActivity.INSERTBACK);

		// 名字
		name = WaiterBLActivity.makeLengthText(name, 14,
				WaiterBLActivity.INSERTBACK);

		// 数量
		num = WaiterBLActivity.makeLengthText(num, 4,
				WaiterBLActivity.INSERTBACK);

		// 价格
		price = WaiterBLActivity.makeLengthText(price, 4,
				WaiterBLActivity.INSERTBACK);
		// 上划标志

		f = WaiterBLActivity.makeLengthText(f, 1, WaiterBLActivity.INSERTBACK);
		// 口味做法 注意口味做法后边不能留空格
		口味做法 = WaiterBLActivity.makeLengthText(口味做法, 12,
				WaiterBLActivity.INSERTBACK);

		// The field order here differs from the parameter order: unit comes before name.
		dataList.add(strTableCode + " " + code + " " + unit + " " + name + " "
				+ num + " " + price + " " + f + " " + 口味做法);

		flag = WaiterBLActivity.makeStringData(path, dataList);

		// Returns "t1" only when makeStringData reports success; otherwise the result stays null.
		if (flag) {
			rtn = "t1";
		}

		return rtn;
	}

}
