/*
 * Plain record of one event with its buffer, kind, timestamp, actor and value.
 */
package lormetia.gamevn.classic;

public class ArenaVideoData {
	    CBuff m_Buf;
	    int m_eEvent;
	    int m_iTimeStamp;
	    int m_iWho;
	    int m_iValue;
}
