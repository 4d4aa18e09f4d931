/*
 * Seat state record with a number, name and an RGBA background colour kept as four strings.
 */
package com.zaldario.tankmenu.menu_data.entity;

public class SeatState {
    public String no;
    public String name;
    public String bgColorR;
    public String bgColorG;
    public String bgColorB;
    public String bgColorA;

    public SeatState() {

    }

    public SeatState(String no, String name, String bgColorR, String bgColorG,
                     String bgColorB,
                     String bgColorA) {
        this.no = no;
        this.name = name;
        this.bgColorR = bgColorR;
        this.bgColorG = bgColorG;
        this.bgColorB = bgColorB;
        this.bgColorA = bgColorA;
    }

    @Override
    public String toString() {
        // Joins all six fields with two spaces, nulls printing as "null"; e.g. no "2", name
        // "Busy", colours 255 0 0 255 give "2  Busy  255  0  0  255".
        return new StringBuilder(String.valueOf(no)).append("  ").append(name)
                .append("  ").append(bgColorR).append("  ").append(bgColorG)
                .append("  ").append(bgColorB).append("  ").append(bgColorA)
                .toString();
    }
}
