/*
 * Cooking practice option with number, name, kind and an optional surcharge described by addPrice
 * and addStyle.
 */
package com.zaldario.tankmenu.menu_data.entity;

public class Practice {
    public String no; // 编号
    public String name; // 名称
    public String kindNo; // 做法分类
    public String addPrice = ""; // 加价
    public String addStyle = ""; // 加价方式
    public String briefCode = ""; // 助记码

    /**
     * Leaves addPrice and addStyle empty; ShopCartItem adds a surcharge only for style "0" or "1",
     * so such a practice costs nothing extra.
     */
    public Practice(String no, String name, String kindNo) {
        this.no = no;
        this.name = name;
        this.kindNo = kindNo;
    }

    public Practice(String no, String name, String kindNo, String addPrice,
                    String addStyle, String briefCode) {
        this.no = no;
        this.name = name;
        this.kindNo = kindNo;
        this.addPrice = addPrice;
        this.addStyle = addStyle;
        this.briefCode = briefCode;
    }
}
