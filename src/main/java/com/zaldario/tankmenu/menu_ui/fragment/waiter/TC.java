/*
 * Fragment that collects the ZDCX.retreats entries flagged selectBoolean into TCData rows, lists
 * them through TCAdapter for editing, and offers a RetreatAdapter spinner of reasons. Send posts
 * message 2001, then passes the table code, the chosen reason and the TCData list to
 * T15WaiterFunc.doTC. The doTC listener reports failures, or the parsed reply, to
 * WaiterActivity.myHandler as PD_CANVEL messages. Back posts -1 to myHandler. Both buttons act
 * only when WaiterActivity.getClick(500) returns true.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

public class TC extends Fragment
{
	/**
	 * TCAdapter writes the edited quantities into these same objects, and the send handler passes
	 * this list to doTC, so the edits are what get sent.
	 */
	List<TCData> listTCData;
	TC me;
	/**
	 * Holds the no of the reason selected in the spinner; it is sent as 退菜理由.
	 */
	public String on;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.waiter_tc, container, false);
		LinearLayout linearlayout = (LinearLayout) rootView.findViewById(R.id.linearlayout);
		LinearLayout botton = (LinearLayout) rootView.findViewById(R.id.bottom);
		ViewZoom.zoomViewText2048(botton);
		ViewZoom.zoomViewText2048(linearlayout);

		listTCData = new ArrayList<>();
		// Only entries with selectBoolean true become rows, and they keep their order.
		for (int i = 0; i < ZDCX.retreats.size(); i++)
		{
			if (ZDCX.retreats.get(i).selectBoolean)
			{
				TCData tcData = new TCData(ZDCX.retreats.get(i));
				listTCData.add(tcData);
			}
		}
		me = this;
		ListView listView = (ListView) rootView.findViewById(R.id.listview);
		TCAdapter tcAdapter = new TCAdapter(WaiterActivity.context, listTCData);
		listView.setAdapter(tcAdapter);
		EditText editText = (EditText) rootView.findViewById(R.id.edittext);
		RetreatAdapter spinnerAdapter = new RetreatAdapter(WaiterActivity.context, MenuData.getInstance().getRetreatReasonOper().list);
		editText.setVisibility(View.INVISIBLE);
		// Defaults to the first reason so a value exists even if the spinner never reports a
		// selection. An empty reason list throws IndexOutOfBoundsException here.
		on = MenuData.getInstance().getRetreatReasonOper().list.get(0).no;
		Spinner spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		spinner1.setAdapter(spinnerAdapter);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Indexes the same list the adapter was built on, because RetreatAdapter.getItem
				// returns null.
				TC.this.on = MenuData.getInstance().getRetreatReasonOper().list.get(position).no;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		// The empty listener makes the root clickable. Taps on blank parts of this screen are then
		// consumed here and do not reach views behind it.
		rootView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		Button send = (Button) rootView.findViewById(R.id.send);
		Button back = (Button) rootView.findViewById(R.id.back);
		TextView tView = (TextView) rootView.findViewById(R.id.textView);
		// Appends the current table name in angle brackets to the layout's title text.
		tView.setText(tView.getText().toString() + "<" + WaiterActivity.tableCodeName + ">");
		send.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (WaiterActivity.getClick(500))
				{

					// Message 2001 carrying "退菜" is posted before the request begins.
					Message msgMessage = new Message();
					msgMessage.what = 2001;
					msgMessage.obj = "退菜";
					WaiterActivity.myHandler.sendMessage(msgMessage);
					T15WaiterFunc func = new T15WaiterFunc();
					Map<String, String> map = new HashMap<>();
					map.put("客位编号", WaiterActivity.tableOnPointer);
					map.put("退菜理由", TC.this.on);
					// The map keys 客位编号 and 退菜理由 and the strings "CPTC" and "退菜" are passed to
					// doTC unchanged. Each callback calls super first and only then posts to
					// myHandler.
					func.doTC(map, TC.this.listTCData, "CPTC", "退菜", new ConnectWxListener()
					{
						@Override
						public void upLoadError()
						{
							super.upLoadError();
							Message msg = new Message();
							msg.obj = "发送失败";
							msg.what = WaiterActivity.PD_CANVEL;
							WaiterActivity.myHandler.sendMessage(msg);
						}

						@Override
						public void upLoadOK(String upRtnName)
						{
							super.upLoadOK(upRtnName);
						}

						@Override
						public void downLoadError()
						{
							super.downLoadError();
							Message msg = new Message();
							msg.obj = "下载失败";
							msg.what = WaiterActivity.PD_CANVEL;
							WaiterActivity.myHandler.sendMessage(msg);
						}

						@Override
						public void downLoadOK(String downLoadFilePath)
						{
							super.downLoadOK(downLoadFilePath);
							// If parsing throws DocumentException, a failure message is posted
							// instead of a result.
							String rString = "";
							try
							{
								Element element = XMLTool.getElement(downLoadFilePath);
								// The reply text is the 命令 node's text followed directly by the 结果
								// node's text with no separator; for example, "A" and "B" give
								// "AB".
								rString = element.selectSingleNode("./命令").getText() + element.selectSingleNode("./结果").getText();
							} catch (DocumentException e)
							{
								e.printStackTrace();
								Message errMsg = new Message();
								errMsg.obj = "下载失败";
								errMsg.what = WaiterActivity.PD_CANVEL;
								WaiterActivity.myHandler.sendMessage(errMsg);
								return;
							}
							// Posts -1 first, the same message Back sends, and then the reply text
							// as a PD_CANVEL message.
							WaiterActivity.myHandler.sendEmptyMessage(-1);
							Message msg = new Message();
							msg.obj = rString ;
							if (msg.obj == null)
							{
								msg.obj = "null";
							}
							msg.what = WaiterActivity.PD_CANVEL;
							WaiterActivity.myHandler.sendMessage(msg);
						}
					});
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (WaiterActivity.getClick(500))
				{
					WaiterActivity.myHandler.sendEmptyMessage(-1);
				}
			}
		});

		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(rootView, (int) WaiterActivity.W, (int) WaiterActivity.H, 2048, 1536));
		return rootView;
	}

}
