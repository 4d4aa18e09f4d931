/*
 * Seat area record; its number field is spelled No, capitalized.
 */
package com.zaldario.tankmenu.menu_data.entity;

public class SeatArea {
    public String No;
    public String name;

    public SeatArea(String no, String name) {
        this.No = no;
        this.name = name;
    }
}
