/*
 * Appends retreat reasons to a public list without filtering, so null and duplicate entries are
 * kept.
 */
package com.zaldario.tankmenu.menu_data.oper;

import com.zaldario.tankmenu.menu_data.entity.RetreatReason;

import java.util.ArrayList;
import java.util.List;

public class RetreatReasonOper {
    public List<RetreatReason> list=new ArrayList<>();
    public void insertRetreatReason(RetreatReason item) {
        list.add(item);
    }
}
