/*
 * Tallies network traffic per command type in the static cmdList. AddCmd merges a record into an
 * existing entry with the same cmdType, and SortByTotal bubble-sorts entries by total, largest
 * first.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

public class CFlux {
	public static Vector cmdList = new Vector();
		
    public static String startTime;
    public static String endTime;
    
	public  int  cmdType; //命令ID
	public  int  times;  //命令数量；
	public  long total;  //命令总流量；
	
	public CFlux(int cmdType,int total){
		this.cmdType = cmdType;
		this.total = total;
	}
	
	static public void AddCmd(CFlux cmd)
	{
		for(int i = 0 ;i < cmdList.size() ;i++ )
		{
			CFlux tmp = (CFlux)cmdList.elementAt(i);
			if(tmp.cmdType == cmd.cmdType){
				// times counts only merged repeats, since the first stored record keeps times at
				// 0.
				tmp.times++;
				tmp.total+=cmd.total;
				return;
			}		
		}
		cmdList.addElement(cmd);		
	}
	
	static public void SortByTotal()
	{
		CFlux first;
		CFlux second;
		for(int i=0 ;i< cmdList.size() ;i++)
		{
			for(int j=0 ;j< cmdList.size()-i-1 ;j++)
			{
				first = (CFlux)cmdList.elementAt(j);
				second = (CFlux)cmdList.elementAt(j+1);
				if(first.total < second.total)
				{
					cmdList.setElementAt(second, j);
					cmdList.setElementAt(first, j+1);
				}
			}
		}
	}
}
