/*
 * A ground object of type 4 describing a door to another zone; IsNeedAskEntray uses its
 * description to decide whether entering needs a prompt.
 */
package lormetia.gamevn.classic;

public class CTransDoor extends GroundObject implements DATA,Config,IUnitDef{
	
	public String m_Descp;
	public String m_NextZoneName;
	public int m_nextZone;
	public byte m_DoorType;
	public byte m_Pos;
	public boolean m_IsOpened = true;
	public boolean m_EffectCreated;
	public final static byte TYPE_COMMON = 0; 
	public final static byte TYPE_DUPLITE = 1; 
	public final static byte TYPE_DUPLITEPART = 2;
	public CTransDoor(){
		m_type = 4;
	}
	/**
	 * Null or empty text needs no prompt, nor does text wrapped entirely as 【...】: "【x】" gives
	 * false, "go 【x】" gives true.
	 */
	boolean IsNeedAskEntray(){
		//是否显示提示信息
		boolean needAsk = false;
		if(m_Descp != null && !m_Descp.equals("")){
			needAsk = true;
			
			int indexStart = m_Descp.indexOf("【");
			int indexEnd   = m_Descp.indexOf("】");
			if(indexStart == 0 && indexEnd == m_Descp.length()-1 && indexEnd > indexStart){
				needAsk = false;
			}
		}
		return needAsk;
	}
	
}
