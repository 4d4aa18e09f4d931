/*
 * Callback through which SysSettingFrag's displayed settings get refreshed.
 */
package com.zaldario.tankmenu.menu_ui.fragment.setting;

public interface SysSettingFragImp {
    public void updateSysSettingInfo();
}
