/*
 * Memo entry with number, name, kind and brief code; every field starts as an empty string.
 */
package com.zaldario.tankmenu.menu_data.entity;

public class MemoBill {
    public String no = ""; // 编号
    public String name = ""; // 名称
    public String kindNo = ""; // 类型编号
    public String kindName = ""; // 类型名称
    public String briefCode = ""; // 助记码

    /**
     * Leaves kind number, kind name and brief code as empty strings, not null.
     */
    public MemoBill(String no, String name) {
        this.no = no;
        this.name = name;
    }

    public MemoBill(String no, String name, String kindNo, String kindName,
                    String briefCode) {
        this.no = no;
        this.name = name;
        this.kindNo = kindNo;
        this.kindName = kindName;
        this.briefCode = briefCode;
    }
}
