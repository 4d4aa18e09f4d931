/*
 * Loading screen that decides what to show at startup. If BaseData.loading is already true, it
 * only stores the activity in BaseData.context. Otherwise a first run, judged by the ISFIRSTUSE
 * preference, swaps the container to SysSettingFrag. Any later run creates a new MenuData in the
 * shared static data field and asks it to load the base data.
 */
package com.zaldario.tankmenu.menu_ui.fragment;

import android.util.Log;
import android.widget.TextView;

import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.basedata.BaseData;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.setting.SysSettingFrag;

/**
 * 软件载入解析数据页
 *
 */
public class SplashFrag extends BaseFragment {
    public static final String TAG = "SplashFrag";
    /**
     * Static, so one MenuData is shared across instances; this class assigns it only when loading
     * has not yet succeeded and it is not a first run.
     */
    public static MenuData data;//菜单数据
    private TextView textView;//载入信息文字
    private AbTask task;
    private AbTaskItem item;
    private int isRun = 0;//判断加载文字是第几个点
    private USE_TYPE user_type;//返回该启动类型

    public SplashFrag(){
        super();
        id = R.layout.frag_splash;
    }

    @Override
    protected void initFrag() {
        textView = (TextView) rootView.findViewById(R.id.frag_splash_loading);
        textView.setText("Loading");
        if (BaseData.loading) {
            //如果载入菜单数据成功
            BaseData.context = getActivity();
        } else {
            //如果菜单载入失败就进入该页解析
            user_type = isFirstUse();//判断是否第一次使用
            Log.i(TAG, user_type + "");
            if (user_type ==USE_TYPE.FIRST_USE) {
                //如果第一次即进入系统设置
                getFragmentManager().beginTransaction().replace(R.id.container,
                        new SysSettingFrag(), "SysSettingFrag").commit();
            } else {
                //如果不是第一次
                data = new MenuData();
                data.loadBaseData(getActivity(), true);//进入菜单解析界面
            }


        }

    }

    /**
     * 判断该软件是不是第一次进入
     * @return
     */
    private USE_TYPE isFirstUse() {
        // A missing key defaults to true, so a fresh install counts as a first use.
        Boolean bo = PreferenceUtil.getBoolean("ISFIRSTUSE", true);
        if (bo) {
            return USE_TYPE.FIRST_USE;
        } else {
            return USE_TYPE.UN_FIRST_USE;
        }
    }

    @Override
    protected void initClick()

    {

    }

    /**
     * isFirstUse returns only the first two values.
     */
    public enum USE_TYPE{
        /**
         * 非第一次使用
         */
        UN_FIRST_USE,
        /**
         * 第一次使用
         */
        FIRST_USE,
        /**
         * 仅在菜单页
         */
        MENU_USE,
        /**
         * 非菜单页第一次进入
         */
        UN_MEN_USE
    }
}
