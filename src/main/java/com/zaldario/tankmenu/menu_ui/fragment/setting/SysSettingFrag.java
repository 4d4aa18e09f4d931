/*
 * Shows the system settings screen. It reads the server IP, port, device number, fixed table,
 * ordering-mode flags, enabled payment methods and screen size, shows them in text views, and
 * opens child fragments that edit them. initFrag must bind the views before initItemInfo or the
 * click handlers touch them, since both use those fields. Editors get this instance as a
 * SysSettingFragImp, whose updateSysSettingInfo reruns initItemInfo to refresh the screen. Sync
 * downloads base menu data once IP, port and device number pass checks; start runs the same checks
 * plus a first-use check, then swaps this fragment for CoverFragment.
 */
package com.zaldario.tankmenu.menu_ui.fragment.setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;
import com.zaldario.tankmenu.menu_ui.fragment.CoverFragment;

/**
 * 功 能: 系统设置框口
 */
public class SysSettingFrag extends BaseFragment implements SysSettingFragImp {
    public final static String TAG="SysSettingFrag";
    private Button btnCancle;
    private Button btnSave;
    private TextView txt_frag_syssetting_ip;
    private TextView txt_frag_syssetting_port;
    private TextView txt_frag_syssetting_devno;

    private Button btn_frag_syssetting_ip;
    private Button btn_frag_syssetting_port;
    private Button btn_frag_syssetting_devno;
    private Button btn_frag_syssetting_sync;
    private Button btn_frag_syssetting_startuse;

    private Button btn_frag_syssetting_modesetting;

    private TextView txt_frag_syssetting_tableno;
    private TextView txt_frag_syssetting_loginbefore;
    private TextView txt_frag_syssetting_loginbefore_open_desk;
    private TextView txt_frag_syssetting_paybefore;
    private Button btn_frag_syssetting_add_sub_size;

    private TextView txt_frag_syssetting_payment;
    private TextView txt_frag_syssetting_resolution;
    private boolean haveSync=false;
    /**
     * Only sets the layout resource id; the views are looked up later from the inherited rootView
     * in initFrag.
     */
    public SysSettingFrag() {
        id= R.layout.frag_syssetting;
    }
    @Override
    protected void initFrag() {
        // The label is the literal prefix followed by TankApplication.versionName.
        TextView textViewVersion=(TextView)rootView.findViewById(R.id.version);
        textViewVersion.setText("版本号："+ TankApplication.versionName);
        btnCancle=(Button)rootView.findViewById(R.id.btn_frag_syssetting_cancle);
        btnSave=(Button)rootView.findViewById(R.id.btn_frag_syssetting_save);
        txt_frag_syssetting_ip=(TextView)rootView.findViewById(R.id.txt_frag_syssetting_ip);
        txt_frag_syssetting_port=(TextView)rootView.findViewById(R.id.txt_frag_syssetting_port);
        txt_frag_syssetting_devno=(TextView)rootView.findViewById(R.id.txt_frag_syssetting_devno);

        btn_frag_syssetting_ip=(Button)rootView.findViewById(R.id.btn_frag_syssetting_ip);
        btn_frag_syssetting_port=(Button)rootView.findViewById(R.id.btn_frag_syssetting_port);
        btn_frag_syssetting_devno=(Button)rootView.findViewById(R.id.btn_frag_syssetting_devno);
        btn_frag_syssetting_sync=(Button)rootView.findViewById(R.id.btn_frag_syssetting_sync);
        btn_frag_syssetting_modesetting=(Button)rootView.findViewById(R.id.btn_frag_syssetting_modesetting);
        btn_frag_syssetting_startuse=(Button)rootView.findViewById(R.id.btn_frag_syssetting_startuse);
        btn_frag_syssetting_add_sub_size=(Button)rootView.findViewById(R.id.btn_frag_syssetting_add_sub_size);

        txt_frag_syssetting_tableno=(TextView)rootView.findViewById(R.id.txt_frag_syssetting_tableno);
        txt_frag_syssetting_loginbefore=(TextView)rootView.findViewById(R.id.txt_frag_syssetting_loginbefore);
        txt_frag_syssetting_loginbefore_open_desk=(TextView)rootView.findViewById(R.id.txt_frag_syssetting_loginbefore_open_desk);
        txt_frag_syssetting_paybefore=(TextView)rootView.findViewById(R.id.txt_frag_syssetting_paybefore);
        txt_frag_syssetting_payment=(TextView)rootView.findViewById(R.id.txt_frag_syssetting_payment);
        txt_frag_syssetting_resolution=(TextView)rootView.findViewById(R.id.txt_frag_syssetting_resolution);
        // Must come after every findViewById above, because initItemInfo writes into these fields
        // and would fail on null views if called earlier.
        initItemInfo();
    }

    @Override
    protected void initClick() {
        btn_frag_syssetting_ip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this fragment gives the editor a SysSettingFragImp back-reference. The
                // editor is added over R.id.container rather than replacing it, so this screen
                // stays underneath.
                SettingItemFrag fragIten=new SettingItemFrag(SettingItemFrag.SETTINGITEM.SETTINGITEM_IP,SysSettingFrag.this);
                getFragmentManager().beginTransaction().add(R.id.container,fragIten,"SettingItemFrag").commit();
            }
        });
        btn_frag_syssetting_port.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingItemFrag fragIten=new SettingItemFrag(SettingItemFrag.SETTINGITEM.SETTINGITEM_PORT,SysSettingFrag.this);
                getFragmentManager().beginTransaction().add(R.id.container, fragIten, "SettingItemFrag").commit();
            }
        });
        btn_frag_syssetting_devno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingItemFrag fragIten=new SettingItemFrag(SettingItemFrag.SETTINGITEM.SETTINGITEM_DEVNO,SysSettingFrag.this);
                // Unlike the IP and port buttons, this one goes through BaseFragment's addFrag
                // instead of building the transaction itself, though it uses the same tag.
                addFrag(fragIten,"SettingItemFrag");
            }
        });
        btn_frag_syssetting_modesetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSettingMode();
            }
        });
        btn_frag_syssetting_add_sub_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the tag "SettingItemFrag" with the single-value editors, so a lookup by
                // that tag cannot tell them apart.
                SettingItemAddSubSizeFrag fragIten=new SettingItemAddSubSizeFrag(SysSettingFrag.this);
                getFragmentManager().beginTransaction().add(R.id.container, fragIten, "SettingItemFrag").commit();
            }
        });
        btn_frag_syssetting_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both image caches are cleared before any check, so a click that then fails
                // validation has still emptied them.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                String ip= PreferenceUtil.getString("SYS_IP","");
                // The checks run in order: IP present, IP format, port present, device number
                // present. The first failure shows one message dialog, whose OK listener is empty,
                // and nothing is downloaded.
                if (null==ip||"".equals(ip)) {
                    DialogUtil.showMessageDialog("请输入服务器IP地址", SysSettingFrag.this.getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, null);
                }else if(!AndroidTool.matchePatternIp(ip)){
                    DialogUtil.showMessageDialog("请输入正确的服务器IP地址", SysSettingFrag.this.getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, null);
                }else{
                    // An unset port falls back to Constant.SYS_PORT_DEFAULT, so this error shows
                    // only when the stored value or that default is null or empty.
                    String port=PreferenceUtil.getString("SYS_PORT",Constant.SYS_PORT_DEFAULT);
                    if (null==port||"".equals(port)) {
                        DialogUtil.showMessageDialog("配置信息读取失败，请重试请输入服务器端口号！", SysSettingFrag.this.getActivity(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, null);
                    }else{
                        String dev_no=PreferenceUtil.getString("SYS_DEVNO","");
                        if (null==dev_no||"".equals(dev_no)) {
                            DialogUtil.showMessageDialog("请输入设备序号[001-999]", SysSettingFrag.this.getActivity(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, null);
                        }else{
                            // Uses a fresh MenuData object for the download, while initItemInfo
                            // reads from MenuData.getInstance(). The activity is passed in as the
                            // context.
                            MenuData data=new MenuData();
                            data.downLoadBaseData(SysSettingFrag.this.getActivity());
                            haveSync=true;
                        }
                    }
                }
            }
        });
        btn_frag_syssetting_startuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same chain as the sync button, except that the IP is only checked for
                // presence and not against AndroidTool.matchePatternIp.
                String ip=PreferenceUtil.getString("SYS_IP","");
                if (null==ip||"".equals(ip)) {
                    DialogUtil.showMessageDialog("请输入服务器IP地址", SysSettingFrag.this.getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, null);
                }else{
                    String port=PreferenceUtil.getString("SYS_PORT",Constant.SYS_PORT_DEFAULT);
                    if (null==port||"".equals(port)) {
                        DialogUtil.showMessageDialog("配置信息读取失败，请重试请输入服务器端口号！", SysSettingFrag.this.getActivity(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, null);
                    }else{
                        String dev_no=PreferenceUtil.getString("SYS_DEVNO","");
                        if (null==dev_no||"".equals(dev_no)) {
                            DialogUtil.showMessageDialog("请输入设备序号[001-999]", SysSettingFrag.this.getActivity(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, null);
                        }else{
                            // ISFIRSTUSE defaults to true and this file never writes it. Start is
                            // refused until some other code stores false for it.
                            boolean isFirstUse=PreferenceUtil.getBoolean("ISFIRSTUSE",true);
                            if (isFirstUse) {
                                DialogUtil.showMessageDialog("请先同步菜谱数据", SysSettingFrag.this.getActivity(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }, null);
                            }else{
                                // Runs as two separate transactions, adding the cover first and
                                // then removing this fragment. Each commit is scheduled rather
                                // than run at once.
                                CoverFragment fragment=new CoverFragment();
                                getFragmentManager().beginTransaction().add(R.id.container,fragment,"CoverFragment").commit();
                                getFragmentManager().beginTransaction().remove(SysSettingFrag.this).commit();
                            }
                        }
                    }
                }
            }
        });


    }
    private void initItemInfo()
    {
        // The literal default is only shown when SYS_IP was never stored. The sync and start
        // checks read the key with an empty default instead.
        String ip= PreferenceUtil.getString("SYS_IP","192.168.X.X");
        // this stored address is displayed as the local one
        if (Constant.SYS_SERVER_IP.equals(ip)) {
            ip=Constant.SYS_SHOW_SERVER_IP;
        }
        String port=PreferenceUtil.getString("SYS_PORT",Constant.SYS_PORT_DEFAULT);
        String dev_no=PreferenceUtil.getString("SYS_DEVNO","");
        // The device code is the config's devTag followed by the stored number. For example, a
        // stored "012" is shown as devTag + "012", and an unset number shows devTag alone.
        String rdevcode=MenuData.getInstance().getMenuConfigOper().devTag+dev_no;
        txt_frag_syssetting_ip.setText(ip);
        txt_frag_syssetting_port.setText(port);
        txt_frag_syssetting_devno.setText(rdevcode);

        // An empty or unset fixed table is shown with the "no" string resource instead of a blank.
        String table_no=PreferenceUtil.getString("SYS_FIXTABL","");
        if ("".equals(table_no)) {
            txt_frag_syssetting_tableno.setText(R.string.dialog_btn_no);
        }else{
            txt_frag_syssetting_tableno.setText(table_no);
        }
        // Login-before, open-desk and pay-before default to no, as in SysSettingInfo.
        boolean loginBefore=PreferenceUtil.getBoolean("SYS_LOGINBEFORE",false);
        if (loginBefore) {
            txt_frag_syssetting_loginbefore.setText(R.string.dialog_btn_yes);
        }else{
            txt_frag_syssetting_loginbefore.setText(R.string.dialog_btn_no);
        }
        boolean loginBeforeOpenDesk=PreferenceUtil.getBoolean("SYS_LOGINBEFORE_OPENDESK",false);
        if (loginBeforeOpenDesk) {
            txt_frag_syssetting_loginbefore_open_desk.setText(R.string.dialog_btn_yes);
        }else{
            txt_frag_syssetting_loginbefore_open_desk.setText(R.string.dialog_btn_no);
        }
        boolean payBefore=PreferenceUtil.getBoolean("SYS_PAYBEFORE",false);
        if (payBefore) {
            txt_frag_syssetting_paybefore.setText(R.string.dialog_btn_yes);
        }else{
            txt_frag_syssetting_paybefore.setText(R.string.dialog_btn_no);
        }
        boolean useMoney=PreferenceUtil.getBoolean("SYS_USE_MONEY",false);
        boolean useWeChat=PreferenceUtil.getBoolean("SYS_USE_WECHAT",false);
        boolean useZFB=PreferenceUtil.getBoolean("SYS_USE_ZFB",false);
        // Labels are joined in a fixed order: cash, WeChat, then the last method. The first two
        // each add two trailing spaces. With cash and the last method on, temp is cash label + "
        // " + last label; with only cash on, it keeps the trailing spaces.
        String temp="";
        if (useMoney) {
            temp=getResources().getString(R.string.frag_syssetting_pay_money)+"  ";
        }
        if (useWeChat) {
            temp+=getResources().getString(R.string.frag_syssetting_pay_wechat)+"  ";
        }
        if (useZFB) {
            temp+=getResources().getString(R.string.frag_syssetting_pay_zfb);
        }
        // Only when no method is enabled does temp stay empty and get replaced by the literal "无".
        if (temp.isEmpty()) {
            temp="无";
        }
        txt_frag_syssetting_payment.setText(temp);

        // For example, a 1280 by 800 screen is shown as "1280 x 800  ", with two trailing spaces.
        int widthPixels=TankApplication.getScreenW();
        int heightPixels=TankApplication.getScreenH();
        txt_frag_syssetting_resolution.setText(widthPixels+" x "+heightPixels+ "  ");

    }

    /**
     * Rereads every preference and rewrites all the text views. This lets a holder of the
     * SysSettingFragImp reference refresh the screen after changing a value.
     */
    @Override
    public void updateSysSettingInfo() {
        initItemInfo();
    }

    /**
     * Opens the fixed-table / mode settings fragment on top of this screen through BaseFragment's
     * addFrag.
     */
    private void setSettingMode(){
        SysSettingFixTableFrag fixtable=new SysSettingFixTableFrag();
        addFrag(fixtable,"SysSettingFixTableFrag");
    }
}
