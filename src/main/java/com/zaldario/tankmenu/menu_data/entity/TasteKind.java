/*
 * Taste category holding its tastes in insertion order; insertTaste drops null tastes and those
 * with a null or empty number.
 */
package com.zaldario.tankmenu.menu_data.entity;

import java.util.ArrayList;
import java.util.List;

public class TasteKind {
    public String no;
    public String name;
    public List<Taste> tasteList;

    public TasteKind(String no, String name) {
        this.no = no;
        this.name = name;
        tasteList = new ArrayList<>();
    }

    public void insertTaste(Taste taste) {
        if ((null == taste) || (null == taste.no) || "".equals(taste.no)) {
            return;
        }
        tasteList.add(taste);
    }

}
