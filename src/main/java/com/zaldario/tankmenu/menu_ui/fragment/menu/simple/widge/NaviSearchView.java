/*
 * Builds the menu search bar from search_layout and forwards its events to one listener. Every
 * text change is reported for autocomplete, and the keyboard action reports a search with the
 * current text. The clear icon empties the field, and the other registered click reports back.
 * Events are dropped while no listener is set.
 */
package com.zaldario.tankmenu.menu_ui.fragment.menu.simple.widge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;

/**
 * 菜单的搜索栏（布局 search_layout）：输入框文字变化时 onRefreshAutoComplete，
 * 键盘确认/搜索时 onSearch，清除图标清空输入，返回按钮 onBtnBack。
 */
public class NaviSearchView extends LinearLayout implements View.OnClickListener {

	public interface SearchViewListener {
		void onRefreshAutoComplete(String text);

		void onSearch(String text);

		void onBtnBack();
	}

	private EditText etInput;
	private View ivDelete;
	private SearchViewListener listener;

	public NaviSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_layout, this);
		etInput = (EditText) findViewById(R.id.search_et_input);
		ivDelete = findViewById(R.id.search_iv_delete);
		// The clear icon starts hidden because the field starts empty.
		ivDelete.setVisibility(GONE);
		ivDelete.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Also runs for setText("") from the clear icon, which hides the icon again and
				// reports an empty string for autocomplete.
				ivDelete.setVisibility(s.length() > 0 ? VISIBLE : GONE);
				if (listener != null) {
					listener.onRefreshAutoComplete(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (listener != null) {
					listener.onSearch(etInput.getText().toString());
				}
				// Returning true consumes every editor action, whatever its id, so the keyboard's
				// default handling does not run.
				return true;
			}
		});
	}

	public void setSearchViewListener(SearchViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_iv_delete) {
			etInput.setText("");
		} else if (listener != null) {
			listener.onBtnBack();
		}
	}
}
