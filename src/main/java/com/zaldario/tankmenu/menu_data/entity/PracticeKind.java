/*
 * Practice category collecting its practices in insertion order, with constants giving a default
 * kind number and name.
 */
package com.zaldario.tankmenu.menu_data.entity;

import java.util.ArrayList;
import java.util.List;

public class PracticeKind {
    public static final String DEFAULT_KIND_NO = "DEFAULT";
    public static final String DEFAULT_KIND_NAME = "默认分类";
    public String no; // 编号
    public String name; // 名称
    public List<Practice> listPractice;

    /**
     * Leaves listPractice null; only the two-argument constructor creates the list that
     * insertPracticeBy appends to.
     */
    public PracticeKind() {

    }

    public PracticeKind(String no, String name) {
        this.no = no;
        this.name = name;
        listPractice = new ArrayList<>();
    }

    /**
     * 插入做法
     */
    public void insertPracticeBy(Practice info) {
        if ((null == info) || (null == info.no) || "".equals(info.no)) {
            return;
        }
        listPractice.add(info);
    }

}
