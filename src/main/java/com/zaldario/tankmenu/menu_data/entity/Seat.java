/*
 * Table or seat record linking a seat to its kind, area and state by their numbers.
 */
package com.zaldario.tankmenu.menu_data.entity;

public class Seat {
    public String no;
    public String name;
    public String seatKindNo;
    public String seatAreaNo;
    public String seatStateNo;

    public Seat() {

    }

    /**
     * Note the parameter order: area number comes before kind number.
     */
    public Seat(String no, String name, String seatAreaNo, String seatKindNo,
                String seatStateNo) {
        this.no = no;
        this.name = name;
        this.seatAreaNo = seatAreaNo;
        this.seatKindNo = seatKindNo;
        this.seatStateNo = seatStateNo;
    }

}
