/*
 * First step of the ordering-mode wizard: it asks whether login is required before ordering. The
 * answer goes into the SysSettingInfo singleton, then the next step is stacked on top. Yes jumps
 * straight to SysSettingPayBefore and skips the open-desk question; no goes to
 * SysSettingLoginOpenDesk. The save button is hidden and its listener is empty, so the only exits
 * are the two answers or cancel.
 */
package com.zaldario.tankmenu.menu_ui.fragment.setting;

import android.view.View;
import android.widget.Button;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;

public class SysSettingLoginBefore extends BaseFragment {
    public static final String TAG="SysSettingLoginBefore";
    private Button next;
    private Button cancle;

    private Button btn_frag_setting_mode_loginbefore_yes;
    private Button btn_frag_setting_mode_loginbefore_no;

    /**
     * Each answer creates a fresh step instance and stores it here; this fragment does nothing
     * else with these fields.
     */
    private SysSettingPayBefore fragmentPayBefore;
    private SysSettingLoginOpenDesk fragmentOpenDesk;

    public SysSettingLoginBefore() {
        id=R.layout.frag_setting_mode_loginbefore;
    }

    @Override
    protected void initFrag() {
        next=(Button)rootView.findViewById(R.id.btn_frag_syssetting_mode_save);
        cancle=(Button)rootView.findViewById(R.id.btn_frag_syssetting_mode_cancle);

        btn_frag_setting_mode_loginbefore_yes=(Button)rootView.findViewById(R.id.btn_frag_setting_mode_loginbefore_yes);
        btn_frag_setting_mode_loginbefore_no=(Button)rootView.findViewById(R.id.btn_frag_setting_mode_loginbefore_no);

        // Hidden because moving forward is driven by the yes/no buttons, not by a save step.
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
                // close() comes from BaseFragment and is the only way to leave without answering.
                close();
            }
        });
        btn_frag_setting_mode_loginbefore_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the next step is added, so later steps see the
                // updated SysSettingInfo value.
                SysSettingInfo.getInstance().setLoginBefore(true);
                fragmentPayBefore=new SysSettingPayBefore();
                addFrag(fragmentPayBefore, "SysSettingPayBefore");
            }
        });
        btn_frag_setting_mode_loginbefore_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering no records false and leads to the open-desk question.
                SysSettingInfo.getInstance().setLoginBefore(false);
                fragmentOpenDesk=new SysSettingLoginOpenDesk();
                addFrag(fragmentOpenDesk, "SysSettingLoginOpenDesk");
            }
        });
    }



}
