/*
 * Binds each TCData to a row that shows up to four slices of its returned line, the dish name and
 * two edit boxes for the quantity and count to return. Each change is normalized by strDirect and
 * written straight back into the TCData, the same object TC later writes out, so the list is the
 * only store of the edits. getView inflates a new row every time instead of reusing convertView,
 * so each TextWatcher belongs to one fresh EditText.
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

public class TCAdapter extends BaseAdapter{

	Context context;
	List<TCData> list;
	public TCAdapter(Context context,List<TCData> list) {
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}
	@Override
	public Object getItem(int position) {
		// getItem and getItemId return null and 0 for every position; rows are reached through
		// list directly.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view=LayoutInflater.from(WaiterBLActivity.context).inflate(R.layout.waiter_tc_adapter, null);
		LinearLayout linearlayout=(LinearLayout) view.findViewById(R.id.linearlayout);
		TextView retrun1=(TextView) view.findViewById(R.id.return1);
		TextView retrun2=(TextView) view.findViewById(R.id.return2);
		TextView retrun3=(TextView) view.findViewById(R.id.return3);
		TextView retrun4=(TextView) view.findViewById(R.id.return4);
		// All four slots start zero-wide and invisible so unused columns take no space; each slot
		// that is used is widened to 200 below.
		retrun4.setLayoutParams(new LinearLayout.LayoutParams(0, 120));
		retrun3.setLayoutParams(new LinearLayout.LayoutParams(0, 120));
		retrun2.setLayoutParams(new LinearLayout.LayoutParams(0, 120));
		retrun1.setLayoutParams(new LinearLayout.LayoutParams(0, 120));
		retrun1.setVisibility(View.INVISIBLE);
		retrun2.setVisibility(View.INVISIBLE);
		retrun3.setVisibility(View.INVISIBLE);
		retrun4.setVisibility(View.INVISIBLE);
		// One slice per title in ZDCX.listTitle. Slice i starts at 24 + 21*i with length 20, so
		// the first four start at 24, 45, 66 and 87. Slices past the fourth are computed but have
		// no TextView.
		int max=ZDCX.listTitle.size();
		List<String> rList=new ArrayList<String>();
		for(int i=0;i<max;i++){
			rList.add(TextContentUtil.subStringWithRealLength(list.get(position).返回行数据, 24+i*20+i, 20));
		}
		if(rList.size()>0){
			retrun1.setLayoutParams(new LinearLayout.LayoutParams(200, 120));
			retrun1.setText(rList.get(0));
			retrun1.setVisibility(View.VISIBLE);
		}
		if(rList.size()>1){
			retrun2.setLayoutParams(new LinearLayout.LayoutParams(200, 120));
			retrun2.setText(rList.get(1));
			retrun2.setVisibility(View.VISIBLE);
		}
		if(rList.size()>2){
			retrun3.setLayoutParams(new LinearLayout.LayoutParams(200, 120));
			retrun3.setText(rList.get(2));
			retrun3.setVisibility(View.VISIBLE);
		}
		if(rList.size()>3){
			retrun4.setLayoutParams(new LinearLayout.LayoutParams(200, 120));
			retrun4.setText(rList.get(3));
			retrun4.setVisibility(View.VISIBLE);
		}
		TextView foodname=(TextView) view.findViewById(R.id.foodname);
		// TCData keeps the literal string "null" when no menu item matched, so that text counts as
		// a missing name and the 编号 is shown instead.
		if(list.get(position).名称!=null&&!list.get(position).名称.equals("null")){
			foodname.setText(list.get(position).名称);
		}else{
			foodname.setText(list.get(position).编号);
		}
		TextView yuashishuliang=(TextView) view.findViewById(R.id.yuashishuliang);
		TextView yuanshizhishu=(TextView) view.findViewById(R.id.yuanshizhishu);

		final EditText editshuliang=(EditText) view.findViewById(R.id.editshuliang);
		// The text is set before the watcher is added, so loading the stored value neither goes
		// through strDirect nor writes back.
		editshuliang.setText(list.get(position).退数量);
		editshuliang.setSelection(list.get(position).退数量.length());
		TextView unit=(TextView) view.findViewById(R.id.unit);
		unit.setText(list.get(position).unit);
		TextWatcher shuliang=new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(editshuliang.getText()!=null&&!editshuliang.getText().equals("")){	
				}
				String n=editshuliang.getText().toString();
				String r=strDirect(n);
				// Only a changed result is written back. setText re-enters this method, and for
				// normalized text such as "0.5" strDirect returns it unchanged, so the nested call
				// stops there.
				if(!r.equals(editshuliang.getText().toString())){
					editshuliang.setText(r);
					editshuliang.setSelection(r.length());
				}
				editshuliang.getText().toString();
				// Updates the shared TCData on every change, including to an empty string.
				list.get(position).退数量=""+r;
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		};
		editshuliang.addTextChangedListener(shuliang);
		
		final EditText editzhishu=(EditText) view.findViewById(R.id.editzhishu);
		// The stored 退只数 (TCData's default is "0") is shown, so the field and the stored value agree.
		editzhishu.setText(list.get(position).退只数);
		TextWatcher zhishu=new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(editzhishu.getText()!=null&&!editzhishu.getText().equals("")){}
				String n=editzhishu.getText().toString();
				String r=strDirect(n);
				if(!r.equals(editzhishu.getText().toString())){
					editzhishu.setText(r);
					editzhishu.setSelection(r.length());
				}
				// Same write-back as for 退数量, so the count sent is whatever this box last held.
				list.get(position).退只数=""+r;
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		};
		editzhishu.addTextChangedListener(zhishu);
		ViewGroup vg=(ViewGroup) view;
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg, WaiterBLActivity.W, WaiterBLActivity.H,2048,1536));
		vg=(ViewGroup) linearlayout;
		ViewZoom.zoomViewText2048(vg);
		return view;
	}
	/**
	 * Normalizes decimal typing: a leading "0" followed by a non-dot gets a dot inserted ("05"
	 * becomes "0.5", "00" becomes "0.0"), a leading "." becomes "0." (".5" becomes "0.5"), and
	 * every dot after the first is dropped ("1.2.3" becomes "1.23"). Other characters are kept,
	 * and an empty string stays empty.
	 */
	public String strDirect(String n) {
		String q = "";
		String r = "";
		Log.i("报数", "n:" + n);
		if (n.length() >= 2) {
			if ("0".equals("" + n.charAt(0))) {
				if (".".equals("" + n.charAt(1))) {
					Log.i("报数", ".");
					q = "0";
					for (int i = 1; i < n.length(); i++) {
						q += "" + n.charAt(i);
					}
				} else {
					Log.i("报数", "!.");
					q = "0.";
					for (int i = 1; i < n.length(); i++) {
						q += "" + n.charAt(i);
						Log.i("报数", "f q:" + q);
					}
				}
			} else {
				Log.i("报数", "n=q122:" + q);
				Log.i("报数", "n=q122:" + n);
				q = n;
			}
		} else {
			Log.i("报数", "n=q2:" + q);
			q = n;
		}

		Log.i("报数", "q:" + q);

		// Second pass over q: only the first character is checked for a leading dot, and later
		// dots are kept only while r has none yet.
		for (int i = 0; i < q.length(); i++) {
			if (i == 0) {
				if (".".equals("" + q.charAt(i))) {
					r += "0.";
					Log.i("报数", "1");
				} else {
					// Reads n rather than q; in every branch above both have the same first
					// character.
					r += n.charAt(i);
					Log.i("报数", "2");
				}
			} else {
				if (r.contains(".")) {
					if (!".".equals("" + q.charAt(i))) {
						Log.i("报数", "3");
						r += "" + q.charAt(i);
					}
				} else {
					Log.i("报数", "4");
					r += "" + q.charAt(i);
				}
			}
		}
		return r;
	}
}
