/*
 * Seat kind record: a number and a display name.
 */
package com.zaldario.tankmenu.menu_data.entity;

public class SeatKind {
    public String no;
    public String name;

    public SeatKind(String no, String name) {
        this.no = no;
        this.name = name;
    }
}
