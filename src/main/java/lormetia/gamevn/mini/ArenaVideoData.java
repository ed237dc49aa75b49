/*
 * Mutable record: timestamp, event code, a CBuff and two ints.
 */
package lormetia.gamevn.mini;

public class ArenaVideoData
{
	int m_iTimeStamp;
	int m_eEvent;
	CBuff m_Buf;
	int m_iWho;
	int m_iValue;
}
