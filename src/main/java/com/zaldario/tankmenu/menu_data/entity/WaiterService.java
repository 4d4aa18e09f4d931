/*
 * Waiter service record: a number and a display name.
 */
package com.zaldario.tankmenu.menu_data.entity;

public class WaiterService {
    public String no;
    public String name;

    public WaiterService(String no, String name) {
        this.no = no;
        this.name = name;
    }

}
