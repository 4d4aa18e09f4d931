/*
 * Mutable record for one taste or cooking-method option; LSC builds one per MenuData entry and
 * passes the list to doLSC.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

/**
 * 口味做法数据、编号，名称，所属=口味、做法，所属类别编号 ，select=false(checkBox选择状态)
 */
public class KWZFData {
    public String code;
    public String name;
    public String 所属=""; // “口味要求”,“做法”
    public String 所属于类别编号;
    public boolean selecet=false;
}
