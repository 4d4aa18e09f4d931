/*
 * Holds practice kinds, taste kinds and memo bills in public lists. Kinds must be inserted first,
 * deduplicated by number, because insertPracticeWithKindNo and insertTasteByKindNo only add into
 * an existing kind with a matching number and otherwise drop the entry. Lookups by item number
 * scan every kind in order and return the first match or null, while getAllPractice and
 * getAllTaste flatten the kinds into new lists. Memo bills are stored flat and grouped by their
 * kind number only when asked.
 */
package com.zaldario.tankmenu.menu_data.oper;

import com.zaldario.tankmenu.menu_data.entity.MemoBill;
import com.zaldario.tankmenu.menu_data.entity.Practice;
import com.zaldario.tankmenu.menu_data.entity.PracticeKind;
import com.zaldario.tankmenu.menu_data.entity.Taste;
import com.zaldario.tankmenu.menu_data.entity.TasteKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeOper {
    public List<PracticeKind> practiceKind=new ArrayList<>();
    public List<MemoBill> memoBillList=new ArrayList<>();
    public List<TasteKind> tasteKindList=new ArrayList<>();
    /**
     * Returns the live list, so changes made by callers affect this object.
     */
    public List<PracticeKind> getPracticeKind() {
        return practiceKind;
    }
    public int getKindListSize() {
        return practiceKind.size();
    }
    public List<TasteKind> getTasteKind() {
        return tasteKindList;
    }

    /**
     * First practice whose number equals no, searching kinds in insertion order; null if none, and
     * every stored practice needs a non-null number.
     */
    public Practice getPracticeByItemNo(String no) {
        for (int j=0;j<practiceKind.size();j++) {
            List<Practice> list=practiceKind.get(j).listPractice;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).no.equals(no)) {
                    return list.get(i);
                }
            }
        }
        return null;
    }
    /**
     * A new list, but the practices in it are the same objects held by the kinds.
     */
    public List<Practice> getAllPractice(){
        List<Practice> list = new ArrayList<>();
        for(int j=0;j<practiceKind.size();j++){
            List<Practice> listP = practiceKind.get(j).listPractice;
            list.addAll(listP);
        }
        return list;
    }
    public Taste getTasteByItemNo(String no) {
        for(int j=0;j<tasteKindList.size();j++){
            List<Taste> list=tasteKindList.get(j).tasteList;
            for(int i=0;i<list.size();i++) {
                if (list.get(i).no.equals(no)) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    public List<Taste> getAllTaste(){
        List<Taste> list = new ArrayList<>();
        for(int j=0;j<tasteKindList.size();j++){
            List<Taste> listP = tasteKindList.get(j).tasteList;
            list.addAll(listP);
        }
        return list;
    }

    /**
     * Stops at the first kind with this number; if none matches, the practice is silently dropped.
     */
    public void insertPracticeWithKindNo(String kindNo,Practice practice) {
        if(kindNo==null||"".equals(kindNo)){
            return;
        }
        if(practice==null||practice.no==null||"".equals(practice.no)){
            return;
        }
        for(int i=0;i<practiceKind.size();i++){
            PracticeKind kind = practiceKind.get(i);
            if(kind.no.equals(kindNo)){
                kind.insertPracticeBy(practice);
                break;
            }
        }
    }
    /**
     * No filtering, so null bills or bills without a kind number are stored as given.
     */
    public void insertMemoBill(MemoBill memoBill){
            memoBillList.add(memoBill);
    }

    public void insertTasteByKindNo(String kindNo,Taste info) {
        if(kindNo==null||"".equals(kindNo)){
            return;
        }
        if(info==null||info.no==null||"".equals(info.no)){
            return;
        }
        for(int i=0;i<tasteKindList.size();i++){
            TasteKind kind = tasteKindList.get(i);
            if(kind.no.equals(kindNo)){
                kind.insertTaste(info);
                break;
            }
        }
    }

    /**
     * A kind whose number is already present is ignored, keeping the first one.
     */
    public void insertPracticeKind(PracticeKind kind) {
        if (kind != null && kind.no != null && !"".equals(kind.no)) {
            for (PracticeKind practice : practiceKind) {
                if (practice.no.equals(kind.no)) {
                    return;
                }
            }
            practiceKind.add(kind);
        }
    }

    public void insertTasteKind(TasteKind kind) {
        if (kind != null && kind.no != null && !"".equals(kind.no)) {
            for (TasteKind practice : tasteKindList) {
                if (practice.no.equals(kind.no)) {
                    return;
                }
            }
            tasteKindList.add(kind);
        }
    }

    /**
     * Builds the distinct kinds in first-seen order as maps with keys "no" and "name"; bills of
     * kinds A, B, A give two maps, A then B, and each name comes from the first bill of that kind.
     */
    public List<Map<String, String>> getAllMemoKind() {
        List<Map<String, String>> list = new ArrayList<>();
        for (MemoBill memoBill : memoBillList) {
            boolean isContain = false;
            for (Map<String, String> map : list) {
                if (map.get("no").equals(memoBill.kindNo)) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                Map<String, String> map = new HashMap<>();
                map.put("no", memoBill.kindNo);
                map.put("name", memoBill.kindName);
                list.add(map);
            }
        }
        return list;
    }

    /**
     * Every stored bill needs a non-null kindNo, since equals is called on it.
     */
    public List<MemoBill> getMemoBillListByKindNo(String kindNo) {
        List<MemoBill> list = new ArrayList<>();
        for (MemoBill memoBill : memoBillList) {
            if (memoBill.kindNo.equals(kindNo)) {
                list.add(memoBill);
            }
        }
        return list;
    }
}
