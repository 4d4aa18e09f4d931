/*
 * A list adapter for ZCData items in which each row shows up to four return columns, a name, a
 * unit, and two editable amounts. The columns are cut from 返回行数据 using the same 21-character
 * stride as ZDAdapter, for as many titles as ZDCX.listTitle holds. Two TextWatchers write the
 * edited quantity (退数量) and count (退只数) straight back into the item for that position. Before it
 * is stored, each keystroke's text goes through strDirect, which adds a leading "0." where needed
 * and keeps only the first decimal point.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;

import java.util.ArrayList;
import java.util.List;

public class ZSAdapter extends BaseAdapter {

	Context context;
	List<ZCData> list;

	public ZSAdapter(Context context, List<ZCData> list) {
		super();
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mview = LayoutInflater.from(WaiterBLActivity.context);
		// The row is inflated fresh each time, so the watchers below are only ever added to new
		// EditTexts and never pile up on a reused row.
		convertView = mview.inflate(R.layout.waiter_zc_adapter, null);
		
		LinearLayout linearlayout=(LinearLayout) convertView.findViewById(R.id.linearlayout);

		TextView retrun1 = (TextView) convertView.findViewById(R.id.return1);
		TextView retrun2 = (TextView) convertView.findViewById(R.id.return2);
		TextView retrun3 = (TextView) convertView.findViewById(R.id.return3);
		TextView retrun4 = (TextView) convertView.findViewById(R.id.return4);
		
		// All four columns start at zero width and invisible, so columns without data take no
		// space.
		retrun4.setLayoutParams(new LinearLayout.LayoutParams(0, 120));
		retrun3.setLayoutParams(new LinearLayout.LayoutParams(0, 120));
		retrun2.setLayoutParams(new LinearLayout.LayoutParams(0, 120));
		retrun1.setLayoutParams(new LinearLayout.LayoutParams(0, 120));
		
		retrun1.setVisibility(View.INVISIBLE);
		retrun2.setVisibility(View.INVISIBLE);
		retrun3.setVisibility(View.INVISIBLE);
		retrun4.setVisibility(View.INVISIBLE);

		int zdiplk = ZDCX.listTitle.size();
		List<String> rList = new ArrayList<String>();

	 
		for (int i = 0; i < zdiplk; i++) {
			 
			
			// Cuts at 21*i+24 with length 20, giving fields at 24, 45, 66 and so on.
			rList.add(TextContentUtil.subStringWithRealLength(list.get(position).返回行数据,
					
					i*20+24+i,20));
			 
		}
		
		
		// Only the first four columns are shown; any further ones are dropped. Each one shown is
		// 200 by 120 px before scaling.
		if (rList.size()>0) {
			retrun1.setLayoutParams(new LinearLayout.LayoutParams(200, 120));
			retrun1.setText(rList.get(0));
			retrun1.setVisibility(View.VISIBLE);
		}
		if (rList.size()>1) {
			retrun2.setLayoutParams(new LinearLayout.LayoutParams(200, 120));
			retrun2.setText(rList.get(1));
			retrun2.setVisibility(View.VISIBLE);
		}
		if (rList.size()>2) {
			retrun3.setLayoutParams(new LinearLayout.LayoutParams(200, 120));
			retrun3.setText(rList.get(2));
			retrun3.setVisibility(View.VISIBLE);
		}
		if (rList.size()>3) {
			retrun4.setLayoutParams(new LinearLayout.LayoutParams(200, 120));
			retrun4.setText(rList.get(3));
			retrun4.setVisibility(View.VISIBLE);
		}

		TextView foodname = (TextView) convertView.findViewById(R.id.foodname);

	
		// A null name, or the literal string "null", falls back to showing 编号.
		if (list.get(position).名称 == null||list.get(position).名称.equals("null")) {
			foodname.setText(list.get(position).编号);
		}else {
			foodname.setText(list.get(position).名称);
		}
		
		

		TextView yuashishuliang = (TextView) convertView
				.findViewById(R.id.yuashishuliang);
		TextView yuanshizhishu = (TextView) convertView
				.findViewById(R.id.yuanshizhishu);

		final EditText editshuliang = (EditText) convertView
				.findViewById(R.id.editshuliang);
		editshuliang.setText(list.get(position).退数量);
		// Puts the caret after the text, which requires 退数量 to be non-null.
		editshuliang.setSelection(list.get(position).退数量.length());
		
	
		TextView unit = (TextView) convertView
				.findViewById(R.id.unit);
		
		unit.setText(list.get(position).unit);

		// The setText below runs this watcher again once. strDirect returns already normalized
		// text unchanged, so that second pass ends without another setText.
		TextWatcher shuliang = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (editshuliang.getText() == null
						|| editshuliang.getText().equals("")) {
				}
				String q = editshuliang.getText().toString();

				// 首先处理最高位是0的情况
				q = strDirect(q);
				if (!q.equals(editshuliang.getText().toString())) {
					editshuliang.setText(q);
					editshuliang.setSelection(q.length());
				}
				String g = editshuliang.getText().toString();
				// The normalized text is stored, so typing "05" leaves "0.5" in the item.
				list.get(position).退数量 = "" + q;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		};

		editshuliang.addTextChangedListener(shuliang);

		final EditText editzhishu = (EditText) convertView
				.findViewById(R.id.editzhishu);
		editzhishu.setText(list.get(position).退只数);

		TextWatcher zhishu = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (editzhishu.getText() == null
						|| editzhishu.getText().equals("")) {
				}
				String boshi = editzhishu.getText().toString();

				// 首先处理最高位是0的情况
				boshi = strDirect(boshi);
				if (!boshi.equals(editzhishu.getText().toString())) {
					editzhishu.setText(boshi);
					editzhishu.setSelection(boshi.length());
				}

				// Same as the quantity field: "1.2.3" typed here is stored as "1.23".
				list.get(position).退只数 = "" + boshi;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		};

		editzhishu.addTextChangedListener(zhishu);
	
		
		// Scales the whole row to the screen, then applies text scaling once more to the column
		// container.
		ViewGroup vg=(ViewGroup) convertView;
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg,
				WaiterBLActivity.W,
				WaiterBLActivity.H,2048,1536));
		vg=(ViewGroup) linearlayout;
		ViewZoom.zoomViewText2048(vg);

		
		return convertView;
	}

  /**
   * Normalizes typed numeric text in two passes. The first pass turns a leading 0 not followed by
   * a point into "0.". The second pass prefixes "0" to a leading point and removes every point
   * after the first. Characters other than points are kept, and an empty input returns "".
   */
  public String strDirect(String n) {

	    String q = "";
	    String d = "";
	    String r = "";
	    Log.i("报数", "n:" + n);
	          //首先处理最高位是0的情况,后面开始不考虑0的情况
	        if (n.length() >= 2) {
	            if ("0".equals(d + n.charAt(0))) {// 最高位是0
	                if (!".".equals(d + n.charAt(1))) {
	                    Log.i("报数", "!.");
	                    q = "0.";
	                    for (int i = 1; i < n.length(); i++) {
	                        q += n.charAt(i);
	                        Log.i("报数", "f q:" + q);
	                    }
	                } else {
	                    Log.i("报数", ".");
	                    q = "0";
	                    for (int i = 1; i < n.length(); i++) {
	                        q += n.charAt(i);
	                    }
	                }
	            } else {
	                Log.i("报数", "n=q122:" + q);
	                q = n;
	                Log.i("报数", "n=q122:" + n);
	            }
	        } else {
	            Log.i("报数", "n=q2:" + q);
	            q = n;
	        }
	        Log.i("报数", "q:" + q);
	   
	        // 只保留第一个小数点
	        for (int i = 0; i < q.length(); i++) {
	            if (i == 0) {
	                if (".".equals(d + q.charAt(i))) {
	                    r += "0.";
	                    Log.i("报数", "1");
	                } else {
	                    // n and q always share their first character, because the first pass only
	                    // inserts after a leading 0.
	                    r += n.charAt(i);
	                    Log.i("报数", "2");
	                }
	            } else {
	                if (r.contains(".")) {
	                    if (!".".equals(d + q.charAt(i))) {
	                        Log.i("报数", "3");
	                        r += q.charAt(i);
	                    }
	                } else {
	                    Log.i("报数", "4");
	                    r += q.charAt(i);
	                }
	            }
	        }
	        return r;
  }
}
