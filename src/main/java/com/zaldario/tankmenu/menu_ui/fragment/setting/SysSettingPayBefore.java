/*
 * Pay-before step of the ordering-mode wizard, reached from both earlier steps, so every path
 * through the wizard asks it. It stores the yes/no answer through SysSettingInfo.setPayBefore.
 * Either answer then stacks SysSettingPayment as the next step. Save is hidden with an empty
 * listener, and cancel calls BaseFragment's close.
 */
package com.zaldario.tankmenu.menu_ui.fragment.setting;

import android.view.View;
import android.widget.Button;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;

public class SysSettingPayBefore extends BaseFragment {
    public static final String TAG="SysSettingPayBefore";
    private Button next;
    private Button cancle;

    private Button btn_frag_setting_mode_paybefore_yes;
    private Button btn_frag_setting_mode_paybefore_no;

    public SysSettingPayBefore() {
        id=R.layout.frag_setting_mode_paybefore;
    }

    @Override
    protected void initFrag() {
        next=(Button)rootView.findViewById(R.id.btn_frag_syssetting_mode_save);
        cancle=(Button)rootView.findViewById(R.id.btn_frag_syssetting_mode_cancle);

        btn_frag_setting_mode_paybefore_yes=(Button)rootView.findViewById(R.id.btn_frag_setting_mode_paybefore_yes);
        btn_frag_setting_mode_paybefore_no=(Button)rootView.findViewById(R.id.btn_frag_setting_mode_paybefore_no);

        // Hidden because moving forward happens through the yes/no buttons.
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
        btn_frag_setting_mode_paybefore_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the payment step is added, and the same step follows
                // either answer.
                SysSettingInfo.getInstance().setPayBefore(true);
                SysSettingPayment fragment=new SysSettingPayment();
                addFrag(fragment, "SysSettingPayment");

            }
        });
        btn_frag_setting_mode_paybefore_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No stores false and still goes on to the payment-method step.
                SysSettingInfo.getInstance().setPayBefore(false);
                SysSettingPayment fragment=new SysSettingPayment();
                addFrag(fragment, "SysSettingPayment");
            }
        });
    }
}
