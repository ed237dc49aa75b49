/*
 * Keeps traffic totals per packet type in one shared static Vector; AddCmd merges records by
 * cmdType and SortByTotal orders them from largest total down.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

public class CFlux 
{
	public CFlux(int typ, int add)
	{
		cmdType = typ;
		total = add;
	}
	
	public int cmdType;		//数据包类型
	public long total;		//当前数据包流量总计
	public int times;		//当前数据包发送次数
	
	public static Vector cmdList = new Vector();	//记录各数据包的流量
	
	public static String startTime;
	public static String endTime;
	
	/**
	 * If the type already exists, its total and times are updated and the argument object is
	 * dropped; otherwise the argument itself is stored.
	 */
	public static void AddCmd(CFlux cmd)
	{
		boolean f = false;
		CFlux ct;
		for(int i = 0; i < cmdList.size(); i++)
		{
			ct = (CFlux)cmdList.elementAt(i);
			if(ct.cmdType == cmd.cmdType)
			{
				f = true;
				ct.times++;
				ct.total += cmd.total;
				break;
			}
		}
		
		if(!f)
		{
			cmdList.addElement(cmd);
		}
	}
	
	/**
	 * Bubble sort in place, descending: totals 5, 9, 2 end as 9, 5, 2. Equal totals are never
	 * swapped.
	 */
	public static void SortByTotal()
	{
		CFlux c1, c2;
		for(int j = 0; j < cmdList.size(); j++)
		{
			for(int k = 0; k < cmdList.size() - j - 1; k++)
			{
				c1 = (CFlux)cmdList.elementAt(k);
				c2 = (CFlux)cmdList.elementAt(k + 1);
				if(c1.total < c2.total)
				{
					cmdList.setElementAt(c2, k);
					cmdList.setElementAt(c1, k + 1);
				}
			}
		}
	}
}
