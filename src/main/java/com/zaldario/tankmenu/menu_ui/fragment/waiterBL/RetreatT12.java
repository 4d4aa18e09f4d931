/*
 * Plain holder with public fields and a selectBoolean flag that starts false.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import java.util.List;

public class RetreatT12 {
	public String 返回行数据;
	public List<String> list;
	public String 编号;
	public RetreatT12() {
		
	}
	public boolean selectBoolean=false;
}
