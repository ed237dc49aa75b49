/*
 * Shows a tabbed, paged list of recommended play items and sends an open request for the one the
 * player picks. The full list sits in m_Data. The tab chosen by touch or key is turned into a type
 * mask, and filterByType copies the matching items into the static m_showData, then resets paging
 * through CGame.InitPages. paint draws six rows of the current page from m_showData, so m_showData
 * must be set to a non-null Vector before the first paint. update reads tabs, rows, keys and the
 * bottom touch areas, and m_TabType and m_TabName must be assigned before it runs.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CPlayRecommend
{
	/**
	 * One list row: m_Id is what gets sent with the open request, the three strings are the shown
	 * columns, and m_Type is a bit mask matched against tab types.
	 */
	public static class PlayItem
	{
		short	m_Id;
		String	m_Name;
		String	m_Lv;
		String	m_Time;
		int		m_Type;
	};
	
	Vector		m_Data;
	/**
	 * Read in parallel with m_TabName, both indexed by m_selTabIdx, which the left and right keys
	 * keep between 0 and the last tab.
	 */
	int			m_TabType[];
	String		m_TabName[];
	byte		m_selTabIdx;
	
	/**
	 * Static, so every instance paints and reads the same filtered list; it is replaced by a new
	 * Vector on each tab change, never edited in place.
	 */
	static Vector	m_showData;
	CSlip			m_slip;
	
	CPlayRecommend()
	{
		m_Data = new Vector();
		m_selTabIdx = 0;
	}
	
	public void paint(Graphics g)
	{
		COMMON.paintIngameBG(g,true, 4, 5, CGame.getNString(70));
		COMMON.PaintTabBorder(g, 207, 1, 30, 238, 260, 0, (int)m_selTabIdx, m_TabName,16);
	
		COMMON.PaintRectWithCorner(g,	CGame.s_sprUi.GetFrameWidth(207)+1-45
									,70
									,238 - CGame.s_sprUi.GetFrameWidth(207)+34
									,23, 200,true,0x48000000);

		CFont.setBitMapFontTpye(g, 0xF6E1A9, 0, -1);
		CFont.drawString(g, CGame.getNString(613), 30, 75, 0);
		CFont.drawString(g, CGame.getNString(320), 110, 75, 0);
		CFont.drawString(g, CGame.getNString(279), 190, 75, 0);
		
		// At least six grid rows are drawn, so a short list still shows a full empty grid; 9 items
		// give 9 rows, 3 items give 6.
		int gridNum  = (m_showData.size() > 6 ? m_showData.size() : 6);

		Utils.setClip(g, 1,110,571,139);
		COMMON.PaintGrid(g, CGame.s_sprUi.GetFrameWidth(207)+1-45 ,110 , 238 - CGame.s_sprUi.GetFrameWidth(207)+34, 23*gridNum,  gridNum );
		CFont.setBitMapFontTpye(g, 0xF6E1A9, 0, -1);
		
		for (int i = 0; i < 6 ; ++i)
		{
			// Row index within the whole filtered list: page 2, row 3 gives 2*6+3 = 15; slots past
			// the end are skipped, so the last page can show blanks.
			int idx = CGame.s_CurPage * 6 + i;
			if (idx < 0 || idx >= m_showData.size())
			{
				continue;
			}
			PlayItem item = (PlayItem)m_showData.elementAt(idx);
			
			int offy = 110+i*23+11;
			//屏幕按钮内的显示 
			CFont.drawString(g,item.m_Name , 30, offy, 2);
			CFont.drawString(g,item.m_Time , 110, offy, 2);
			CFont.drawString(g,item.m_Lv , 190, offy, 2);
		}
		int curChoiceOffY = 0;
		// A negative line index means no row has been chosen yet, and the highlight then sits on
		// the first row.
		if( CGame.s_CurLineIndex < 0 )
		{
			curChoiceOffY = 110;
		}
		else
		{
			curChoiceOffY = 110 + CGame.s_CurLineIndex * 23;
		}
		COMMON.paintChoice(g,CGame.s_sprUi.GetFrameWidth(207)+1-45
					,curChoiceOffY
					,238 - CGame.s_sprUi.GetFrameWidth(207)+34
					,23);
		Utils.resetClip(g);
		CGame.PaintPagesState(g, 0, 0, true, 0, true, -1, -1, -1);
	}
	public void update()
	{
		// A touched tab selects itself, refilters and resets paging, then returns so no row, key
		// or paging input is handled in the same frame.
		int rects[][] = CGame.getLandscapeTouchRect(m_TabType.length, 1, 30, 60, 20, 1);
		for (byte i = 0; i < m_TabType.length; ++i)
		{
			if(CGame.pointerRInRect(rects[i]))
			{
				m_selTabIdx = i;
				m_showData = filterByType(m_TabType[i]);
				CGame.InitPages(m_showData.size(),6, 760, 160,false);
				return;
			}
		}

		int listIdx = CGame.GetStateMenuTouchRect(6,1,110,570, 23);
		if( listIdx != -1 )
		{
			// The first tap on a row only selects it; a second tap on the already selected row
			// sends the open request, and only if that row holds an item.
			if( CGame.s_CurLineIndex == listIdx && CGame.s_CurPage * 6 + listIdx < m_showData.size() )
			{
				PlayItem item  = (PlayItem)m_showData.elementAt(CGame.s_CurPage * 6 + CGame.s_CurLineIndex);
				CGame.s_NetComm.sendOpenPlayRecommend(item.m_Id);
				CGame.b_touchMenuChoosed = true;
			}
			else
			{
				CGame.s_CurLineIndex = listIdx;
			}
		}

		if (CGame.isKeyPressed(262144))
		{
			CGame.PopSubState();
			CGame.s_playRecommend = null;
		}
		else if (CGame.isKeyPressed(4096))
		{
			// Moves one tab left, staying at 0 when already on the first tab.
			m_selTabIdx -= (m_selTabIdx > 0 ? 1: 0);
			m_showData = filterByType(m_TabType[m_selTabIdx]);
			CGame.InitPages(m_showData.size(),6, 760, 160,false);
		}
		else if(CGame.isKeyPressed(8192))
		{
			// Moves one tab right, staying on the last tab when already there.
			m_selTabIdx += (m_selTabIdx < m_TabName.length-1? 1: 0);
			m_showData = filterByType(m_TabType[m_selTabIdx]);
			CGame.InitPages(m_showData.size(),6, 760, 160,false);
		}
		else if (CGame.isKeyPressed(65536))
		{
			// With no row selected, the first row of the current page is used.
			int idx = CGame.s_CurPage * 6 + (CGame.s_CurLineIndex < 0 ? 0 : CGame.s_CurLineIndex);
			if (idx < m_showData.size())
			{
				PlayItem item  = (PlayItem)m_showData.elementAt(idx);
				CGame.s_NetComm.sendOpenPlayRecommend(item.m_Id);
			}
		}
		else if (CGame.pointerInRect(70-CGame.s_sprUi.GetFrameWidth(38),295,CGame.s_sprUi.GetFrameWidth(38),CGame.s_sprUi.GetFrameHeight(38)))
		{
			// Touching these bottom areas writes a key code into CGame.s_KeyPressed, so later key
			// handling treats the touch as that key press.
			CGame.s_KeyPressed = 1024;
		}
		else if ( CGame.pointerInRect(170,295,CGame.s_sprUi.GetFrameWidth(38),CGame.s_sprUi.GetFrameHeight(38)))
		{
			CGame.s_KeyPressed = 2048;
		}
		CGame.UpdatePagesAction(true, true);
	}
	
	/**
	 * Returns a new Vector and leaves m_Data untouched, keeping the original order; type 0 keeps
	 * every item, and otherwise an item stays when its mask shares a bit with type, e.g. type 2
	 * keeps m_Type 6 (6&2=2) and drops m_Type 5 (5&2=0).
	 */
	public Vector filterByType(int type)
	{
		Vector retVect = new Vector();
		for (int i = 0; i < m_Data.size() ; ++i)
		{
			if (type == 0 || (((PlayItem)m_Data.elementAt(i)).m_Type & type) != 0)
			{
				retVect.addElement(m_Data.elementAt(i));
			}
		}
		
		return retVect;
	}
}
