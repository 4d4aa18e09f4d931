/*
 * Base for fragments that inflate a layout chosen by the subclass and then run initFrag followed
 * by initClick, so both hooks can use rootView. Subclasses must set id to a layout resource in
 * their constructor, before the view is created. close and addFrag manage fragments inside
 * R.id.container.
 */
package com.zaldario.tankmenu.menu_ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.fragment.AbFragment;
import com.zaldario.tankmenu.R;

/**
 * fragment基础类
 * 
 *
 */
public abstract class BaseFragment extends AbFragment {
	public static final String TAG = "BaseFragment";
	protected View rootView;//根目录layout
	protected int id = 0;//frag的id
	protected boolean isBgClick = true;//背景是否有点击事件，默认是

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		setRetainInstance(true);
		rootView = inflater.inflate(id, group, false);
		if (isBgClick) {
			// The empty listener makes the root clickable, so taps on its background are consumed
			// instead of reaching views underneath.
			rootView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
		initFrag();
		initClick();
		return rootView;
	}

	/**
	 * 创建fragment数据
	 */
	protected abstract void initFrag();

	/**
	 * 设置监听
	 */
	protected abstract void initClick();

	/**
	 * 关闭当前frag
	 */
	protected void close() {
		getFragmentManager().beginTransaction().remove(this).commit();
	}

	/**
	 * 增加子frag
	 * 
	 * @param baseFragment
	 */
	protected void addFrag(BaseFragment baseFragment, String tag) {
		BaseFragment frag = (BaseFragment) getFragmentManager()
				.findFragmentByTag(tag);
		// Any fragment already using this tag is closed first, so this path keeps at most one per
		// tag.
		if (frag != null) {
			frag.close();
		}
		getFragmentManager().beginTransaction()
				.add(R.id.container, baseFragment, tag).commit();
	}
}
