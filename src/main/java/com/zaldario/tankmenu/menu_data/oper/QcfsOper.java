/*
 * Holds Qcfs entries that have a non-empty number and reads them by position, returning a new
 * fixed default entry when the position is past the end.
 */
package com.zaldario.tankmenu.menu_data.oper;

import com.zaldario.tankmenu.menu_data.entity.Qcfs;

import java.util.ArrayList;
import java.util.List;

public class QcfsOper{
    public List<Qcfs> list=new ArrayList<>();
    public void insertQcfs(Qcfs item){
        if(item!=null&&item.no!=null&&!"".equals(item.no)){
            list.add(item);
        }
    }

    public int getSize(){
        return list.size();
    }

    /**
     * With three entries, position 2 returns the last entry and position 3 the default; a negative
     * position reaches list.get and throws.
     */
    public Qcfs getItemWithPosi(int pos){
        return list.size()-1<pos?new Qcfs("01","即起"):list.get(pos);
    }
}
