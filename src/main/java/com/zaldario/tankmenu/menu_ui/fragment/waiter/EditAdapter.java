/*
 * Shows one editable row per integer in list, labelled with its one-based column number and
 * prefilled with the value. Every text change is written back into the same list at that row's
 * position, so the caller's list holds the current widths without any save step. An empty field is
 * stored as 100.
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
import android.widget.TextView;

import com.zaldario.tankmenu.R;

import java.util.List;

public class EditAdapter extends BaseAdapter {
    List<Integer> list;
    Context context;

    public EditAdapter(Context context, List<Integer> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        if (list != null)
            return list.size();
        else return 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.zdcx_list_edit_adapter, null);
        TextView edittitle = (TextView) view.findViewById(R.id.edittitle);
        final EditText editText = (EditText) view.findViewById(R.id.edittext);
        // Position 0 is labelled "第1列宽度:", position 1 "第2列宽度:", and so on.
        edittitle.setText("第" + (position + 1) + "列宽度:");
        editText.setText("" + String.valueOf(list.get(position)));
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // All three callbacks read the whole field text rather than the s argument and
                // store it, turning empty text into 100.
                String tString = editText.getText().toString();
                if (tString.equals("")) {
                    tString = "100";
                }
                list.set(position, Integer.parseInt(tString));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Runs before the edit is applied, so it stores the old text; onTextChanged and
                // afterTextChanged then overwrite it with the new text.
                String tString = editText.getText().toString();
                if (tString.equals("")) {
                    tString = "100";
                }
                list.set(position, Integer.parseInt(tString));

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tString = editText.getText().toString();
                if (tString.equals("")) {
                    tString = "100";
                }
                list.set(position, Integer.parseInt(tString));
            }
        };
        // Each inflated row gets one watcher, since views are never reused here.
        editText.addTextChangedListener(textWatcher);
        return view;
    }
}
