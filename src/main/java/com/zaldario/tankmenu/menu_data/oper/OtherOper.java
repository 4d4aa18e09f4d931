/*
 * Keeps three lists, for waiters, salers and waiter services, each filled by its own insert method
 * that drops null entries and those without a non-empty number.
 */
package com.zaldario.tankmenu.menu_data.oper;

import com.zaldario.tankmenu.menu_data.entity.Saler;
import com.zaldario.tankmenu.menu_data.entity.Waiter;
import com.zaldario.tankmenu.menu_data.entity.WaiterService;

import java.util.ArrayList;
import java.util.List;

public class OtherOper{
    public List<Waiter> waiterList=new ArrayList<>();
    public List<Saler> salerList=new ArrayList<>();
    public List<WaiterService> waiterServiceList = new ArrayList<>();
    /**
     * Entries with a number already present are appended again; order is insertion order.
     */
    public void insertWaiter(Waiter waiter){
        if(waiter!=null&&waiter.no!=null&&!"".equals(waiter.no)){
            waiterList.add(waiter);
        }
    }
    public void insertSaler(Saler waiter){
        if(waiter!=null&&waiter.no!=null&&!"".equals(waiter.no)){
            salerList.add(waiter);
        }
    }
    public void insertWaiterService(WaiterService waiter){
        if(waiter!=null&&waiter.no!=null&&!"".equals(waiter.no)){
            waiterServiceList.add(waiter);
        }
    }
}
