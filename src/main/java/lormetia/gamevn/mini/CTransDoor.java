/*
 * Holds a teleport point's destination zone, door kind and optional description; the description
 * decides whether entry needs asking.
 */
package lormetia.gamevn.mini;

public class CTransDoor extends GroundObject implements DATA,Config,IUnitDef
{
	public static final byte TYPE_COMMON = 0;
	public static final byte TYPE_DUPLITE = 1;

	public static final byte TYPE_DUPLITEPART = 2;
	
	public int m_nextZone;	
	public boolean m_IsOpened=true;
	public byte m_DoorType;//门类型: TYPE_COMMON, TYPE_DUPLITE, TYPE_DUPLITEPART


	public boolean m_EffectCreated;

	public String m_NextZoneName;
	public String m_Descp;
	
	public CTransDoor()
	{
		m_type = 4;	//传送点
	}
	
	public byte m_Pos = 0;
	
	/**
	 * False for a null or empty description, or one starting with 【 whose first 】 is its last
	 * character, like "【A】"; "go 【A】" returns true.
	 */
	boolean IsNeedAskEntray()
	{
		if(m_Descp == null || m_Descp.equals("")) return false;
		int startP,endP;
		startP = m_Descp.indexOf("\u3010");
		endP = m_Descp.indexOf("\u3011");
		//描述整体被\u3010\u3011括起来时不需要询问
		return !(startP == 0 && endP == (m_Descp.length()-1) && endP>startP);
	}

		

}
