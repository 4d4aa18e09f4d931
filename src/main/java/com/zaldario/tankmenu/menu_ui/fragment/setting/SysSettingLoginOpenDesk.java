/*
 * Step reached when login-before is answered no: it asks whether login is required before opening
 * a desk. The answer is stored through SysSettingInfo.setLoginBeforeOpenDesk. Either answer then
 * stacks SysSettingPayBefore, so both branches of the wizard meet at the pay-before question. Save
 * is hidden with an empty listener; cancel calls BaseFragment's close.
 */
package com.zaldario.tankmenu.menu_ui.fragment.setting;

import android.view.View;
import android.widget.Button;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;

public class SysSettingLoginOpenDesk extends BaseFragment {
    public static final String TAG="SysSettingLoginOpenDesk";
    private Button next;
    private Button cancle;

    /**
     * Named after login-before, but bound in this layout to the buttons that answer the open-desk
     * question.
     */
    private Button btn_frag_setting_mode_loginbefore_yes;
    private Button btn_frag_setting_mode_loginbefore_no;

    /**
     * Both answer handlers overwrite this one field with a new pay-before step.
     */
    private SysSettingPayBefore fragment;

    public SysSettingLoginOpenDesk() {
        id=R.layout.frag_setting_mode_login_open_desk;
    }

    @Override
    protected void initFrag() {
        next=(Button)rootView.findViewById(R.id.btn_frag_syssetting_mode_save);
        cancle=(Button)rootView.findViewById(R.id.btn_frag_syssetting_mode_cancle);

        btn_frag_setting_mode_loginbefore_yes=(Button)rootView.findViewById(R.id.btn_frag_setting_mode_loginbefore_yes);
        btn_frag_setting_mode_loginbefore_no=(Button)rootView.findViewById(R.id.btn_frag_setting_mode_loginbefore_no);

        // Hidden because the answer buttons move the wizard forward.
        next.setVisibility(View.GONE);
    }

    @Override
    protected void initClick() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        btn_frag_setting_mode_loginbefore_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before adding the next step; only the stored value differs
                // between yes and no.
                SysSettingInfo.getInstance().setLoginBeforeOpenDesk(true);

                fragment=new SysSettingPayBefore();
                addFrag(fragment, "SysSettingPayBefore");
            }
        });
        btn_frag_setting_mode_loginbefore_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No gives the same next step as yes, just with false stored.
                SysSettingInfo.getInstance().setLoginBeforeOpenDesk(false);

                fragment=new SysSettingPayBefore();
                addFrag(fragment, "SysSettingPayBefore");
            }
        });
    }



}
