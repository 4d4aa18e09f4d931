/*
 * Stores seats, areas, states and kinds in separate lists filled by insert methods that do no
 * filtering, and resolves seats by code. The getters hand out the live lists; the kind list has no
 * getter.
 */
package com.zaldario.tankmenu.menu_data.oper;

import com.zaldario.tankmenu.menu_data.entity.Seat;
import com.zaldario.tankmenu.menu_data.entity.SeatArea;
import com.zaldario.tankmenu.menu_data.entity.SeatKind;
import com.zaldario.tankmenu.menu_data.entity.SeatState;

import java.util.ArrayList;
import java.util.List;

public class SeatOper{
    public List<Seat> listSeat =new ArrayList<>();
    private List<SeatArea> listSeatArea =new ArrayList<>();
    private List<SeatState> listSeatState =new ArrayList<>();
    private List<SeatKind> listSeatKind =new ArrayList<>();
    /**
     * The live list is returned, so caller changes show up here.
     */
    public List<SeatArea> getSeatArea() {
        return listSeatArea;
    }

    public List<SeatState> getSeatState() {
        return listSeatState;
    }

    public List<Seat> getListSeat() {
        return listSeat;
    }

    public void insertSeat(Seat seat){
        listSeat.add(seat);
    }
    public void insertSeatArea(SeatArea seatArea){
        listSeatArea.add(seatArea);
    }
    public void insertSeatKind(SeatKind seatArea){
        listSeatKind.add(seatArea);
    }
    public void insertSeatState(SeatState seatArea) {
        listSeatState.add(seatArea);
    }

    /**
     * Returns the first seat whose number equals the code; otherwise a new Seat, not stored in the
     * list, with both number and name set to the code, so an unknown "A1" gives a seat named "A1"
     * and the result is never null.
     */
    public Seat findSeatByCode(String seatCode) {
        Seat seat = null;
        for (int i = 0; i < listSeat.size(); i++) {
            // A null code matches nothing and yields a seat with null number and name.
            if (seatCode != null && seatCode.equals(listSeat.get(i).no)) {
                seat = listSeat.get(i);
                break;
            }
        }
        if (null == seat) {
            seat = new Seat();
            seat.no = seatCode;
            seat.name = seatCode;
        }
        return seat;
    }
}
