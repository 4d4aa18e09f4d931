/*
 * Collects give reasons in a private list, accepting only entries with a non-empty number.
 */
package com.zaldario.tankmenu.menu_data.oper;

import com.zaldario.tankmenu.menu_data.entity.GiveReason;

import java.util.ArrayList;
import java.util.List;

public class GiveReasonOper{
    private List<GiveReason> list = new ArrayList<>();
    public void insertGiveReason(GiveReason item){
        if(item != null&&item.no!=null&&!"".equals(item.no)){
            list.add(item);
        }
    }
}
