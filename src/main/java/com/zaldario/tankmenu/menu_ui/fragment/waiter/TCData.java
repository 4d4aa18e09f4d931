/*
 * Holds one row: it copies 编号, 名称, 数量 and 只数 from a Retreat and starts 退数量 and 退只数 at the full 数量
 * and 只数.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

public class TCData
{
	public String 编号 = "null";
	public String 名称 = "null";
	public String 数量 = "null";
	public String 只数 = "null";
	public String 退数量 = "null";
	public String 退只数 = "null";
	public TCData(Retreat retreat)
	{
		编号 = retreat.编号;
		名称 = retreat.名称;
		数量 = retreat.数量;
		只数 = retreat.只数;
		退数量 = retreat.数量;
		退只数 = retreat.只数;
	}
}
