/*
 * Payment page fragment whose data setup and click hooks do nothing.
 */
package com.zaldario.tankmenu.menu_ui.fragment;

/**
 * 支付页
 *
 */
public class PayFragment extends BaseFragment {

    @Override
    protected void initFrag() {

    }

    @Override
    protected void initClick() {

    }
}
