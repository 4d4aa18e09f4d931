/*
 * Shows one editable row per TCData: its name, the original 数量 and 只数, and two EditTexts. Text
 * watchers on these fields write clamped values back into the row's 退数量 and 退只数. Because every
 * getView call builds a new row, the TCData objects, not the views, hold the edited values between
 * redraws, and these are the objects TC sends.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;

import java.util.List;

public class TCAdapter extends BaseAdapter
{

	List<TCData> list;
	Context context;

	public TCAdapter(Context context, List<TCData> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		// A null list gives zero rows.
		if (list != null)
		{
			return list.size();
		} else
		{
			return 0;
		}

	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// Inflates from WaiterActivity.context rather than the constructor's context, and ignores
		// convertView, so each call makes a new row with new watchers.
		View view = LayoutInflater.from(WaiterActivity.context).inflate(R.layout.waiter_tc_adapter, null);

		LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		TextView nameTextView = (TextView) view.findViewById(R.id.foodname);
		nameTextView.setText(list.get(position).名称);
		TextView yuashishuliang = (TextView) view.findViewById(R.id.yuashishuliang);
		yuashishuliang.setText(list.get(position).数量);
		TextView yuanshizhishu = (TextView) view.findViewById(R.id.yuanshizhishu);
		yuanshizhishu.setText(list.get(position).只数);
		final EditText editshuliang = (EditText) view.findViewById(R.id.editshuliang);
		// The text is set before the watcher is attached, so filling in the stored value does not
		// trigger it.
		editshuliang.setText(list.get(position).退数量);
		TextWatcher shuliang = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// An empty field means the full quantity, and larger values are clamped. For
				// example, 数量 "3" with input "5" gives 3 and rewrites the field. Input that does
				// not parse as an int also gives the full quantity. Non-numeric 数量 throws
				// NumberFormatException.
				int maxN = Integer.parseInt(list.get(position).数量);
				int n;
				if (editshuliang.getText().toString() == null || "".equals(editshuliang.getText().toString()))
				{
					n = maxN;
				} else
				{
					try
					{
						n = Integer.parseInt(editshuliang.getText().toString());
					} catch (NumberFormatException e)
					{
						n = maxN;
					}
				}
				if (n > maxN)
				{
					n = maxN;
					// Rewriting the field inside onTextChanged fires this watcher again with the
					// clamped text, which no longer exceeds maxN, so it stops after one pass. Only
					// the upper bound is checked: "-2" is stored as "-2", while "-" alone fails to
					// parse and becomes maxN.
					editshuliang.setText("" + n);
				}
				list.get(position).退数量 = "" + n;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		};
		editshuliang.addTextChangedListener(shuliang);


		final EditText editzhishu = (EditText) view.findViewById(R.id.editzhishu);
		editzhishu.setText(list.get(position).退只数);
		TextWatcher zhishu = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Follows the same rules against 只数. For example, with 只数 "2", an empty field
				// stores "2" and input "7" rewrites the field to "2".
				int maxN = Integer.parseInt(list.get(position).只数);
				int n;
				if (editzhishu.getText().toString() == null || "".equals(editzhishu.getText().toString()))
				{
					n = maxN;
				} else
				{
					try
					{
						n = Integer.parseInt(editzhishu.getText().toString());
					} catch (NumberFormatException e)
					{
						n = maxN;
					}
				}
				if (n > maxN)
				{
					n = maxN;
					editzhishu.setText("" + n);
				}
				list.get(position).退只数 = "" + n;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		};
		editzhishu.addTextChangedListener(zhishu);
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup) view, (int) WaiterActivity.W, (int) WaiterActivity.H, 2048, 1536));
		ViewZoom.zoomViewText2048(linearlayout);
		return view;
	}
}
