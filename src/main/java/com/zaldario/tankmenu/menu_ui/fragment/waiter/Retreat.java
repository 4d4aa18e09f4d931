/*
 * Holds one dish line of a 退菜 order as strings copied from an XML element's attributes. Every
 * field starts as the literal text "null", and getData overwrites only the fields whose attribute
 * is present. selectBoolean is left alone by getData.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import org.dom4j.Element;

/**
 * 退菜下单每条菜的数据
 */
public class Retreat {
    /**
     * The default is the four-character string "null", not a null reference, so a test against
     * null never detects a missing attribute.
     */
    public String 编号 = "null";
    public String 名称 = "null";
    public String 价格 = "null";
    public String 单位 = "null";
    public String 数量 = "null";
    public String 只数 = "null";
    public String 小计 = "null";
    public String 注 = "null";
    public String 上菜情况 = "null";
    public boolean selectBoolean = false;

    /**
     * Repeated calls merge: after an element with 编号 and 名称, an element with only 编号 replaces 编号
     * and keeps the earlier 名称.
     */
    public void getData(Element element) {
        if (element.attributeValue("编号") != null) {
            编号 = element.attributeValue("编号");
        }
        if (element.attributeValue("名称") != null) {
            名称 = element.attributeValue("名称");
        }
        if (element.attributeValue("价格") != null) {
            价格 = element.attributeValue("价格");
        }
        if (element.attributeValue("单位") != null) {
            单位 = element.attributeValue("单位");
        }
        if (element.attributeValue("数量") != null) {
            数量 = element.attributeValue("数量");
        }
        if (element.attributeValue("只数") != null) {
            只数 = element.attributeValue("只数");
        }
        if (element.attributeValue("注") != null) {
            注 = element.attributeValue("注");
        }
        if (element.attributeValue("小计") != null) {
            小计 = element.attributeValue("小计");
        }
        if (element.attributeValue("上菜情况") != null) {
            上菜情况 = element.attributeValue("上菜情况");
        }
    }
}
