/*
 * Runs the title screen of the social UI as a small state machine: changeState sets s_state, and
 * the paint and update entry points dispatch on it to either the tabbed title list or a pop-up
 * action menu drawn over it. The id of the selected tab in CSocialUi.TITLE_TAB_NAME picks the
 * list: 1417 maps to s_myTitleList, 1418 to s_cangetTitleList, and 1419 to s_titleArrtP, with
 * s_titleArrtA as its parallel text column. A tap on a tab sends a network query when that tab's
 * list is still null. Otherwise it rebuilds the shared CSocialUi.s_SocialSlip, whose selection
 * feeds s_titleSelectIndex for the menu actions.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

class CTitle implements DATA
{
	public int m_TitleId;
	public int m_TitleEffortPoint;
	public String m_TitleName;
	public int m_TitleFColor;
	public int m_TitleBColor;
	
	public final static byte TITLE_MY = 0;
	public final static byte TITLE_LIST = 1;
	public final static byte TITLE_LIST_MENU = 2;
	public final static byte TITLE_INIT = 0;
	public final static byte TILE_CANGET = 1;
	public final static byte TILE_ATTR = 2;
	
	/**
	 * A null list means it is not loaded yet: tab taps query for 1418 and 1419 while theirs are
	 * null, and the back key in the list resets all four to null.
	 */
	public static Vector s_myTitleList = null;
	public static Vector s_cangetTitleList = null;
	/**
	 * Unlike the other two lists, these hold Strings rather than CTitle entries, and they are
	 * indexed in step, so entry i of one pairs with entry i of the other.
	 */
	public static Vector s_titleArrtP = null;
	public static Vector s_titleArrtA = null;
	public static int s_titlePoint;
	/**
	 * TITLE_MY and TITLE_INIT share the value 0 and no paint or update branch handles 0, so both
	 * entry points do nothing until changeState is called.
	 */
	private static int s_state = TITLE_INIT;
	public static int s_titleSelectIndex = 0;
	public static int s_firstShowIndex = 0;
	public static int s_menuIndex = 0;
	/**
	 * Action ids for the pop-up menu, dispatched by value in UpdateTitleListMenu; the tab 1418
	 * menu lacks 106, so no equip request can be sent from that tab.
	 */
	final static int[] MY_TITLE_MENU = {106,94,101};
	final static int[] CANGET_TITLE_MENU = {94,101};
	// 当前标题栏对应的列表
	static Vector data = new Vector();
	
	/**
	 * Also resets the menu cursor to its first entry and sets the refresh flag to 3; the menu
	 * painter draws only while that flag is nonzero.
	 */
	public static void changeState(int state)
	{
		s_state = state;
		s_menuIndex = 0;
		CGame.s_refreshFlag = 3;
	}

	public static int getState()
	{
		return s_state;
	}
	
	public static void PaintStateTitle(Graphics g)
	{
		switch(s_state)
		{
		  case TITLE_LIST: 
			  PaintTitleList(g);
			  break;
		  case TITLE_LIST_MENU: 
			  // Under tab 1419 neither branch matches, so the menu state paints nothing there; the
			  // confirm key in the list also never opens the menu for that tab.
			  if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418)
			  {
				  PaintTitleListMenu(g, CANGET_TITLE_MENU);
			  }
			  else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1417)
			  {
				  PaintTitleListMenu(g, MY_TITLE_MENU);
			  }
			  break;
			
		}
	}
	
	public static void UpdateStateTitle()
	{
		switch(s_state)
		{
		  case TITLE_LIST: 
			  UpdateTitleList();
			  break;
		  case TITLE_LIST_MENU: 
			  if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418)
			  {
				  UpdateTitleListMenu(CANGET_TITLE_MENU, s_cangetTitleList);
			  }
			  else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1417)
			  {
				  UpdateTitleListMenu(MY_TITLE_MENU, s_myTitleList);
			  }
			  
			  break;
		}
	}
	
	// 标题主页面的显示
	public static void PaintTitleList(Graphics g)
	{	
		//背景
		COMMON.paintIngameBG(g, true, 4, 5, CGame.getNString(558));
		//标题栏
		String [] tabNames = new String[CSocialUi.TITLE_TAB_NAME.length];
		for(int i=0; i<tabNames.length; i++)
		{
			tabNames[i] = CGame.getNString(CSocialUi.TITLE_TAB_NAME[i]);
		}
		COMMON.PaintTabBorder(g, 211, 20, 60, 720, 400, 15, CSocialUi.s_selTabIdx, tabNames, 4);
		
		COMMON.PaintRectWithCorner(g, 20 + CGame.s_sprUi.GetFrameWidth(211), 60, 720 - CGame.s_sprUi.GetFrameWidth(211), 66, 204, true, 0x48000000);
		PaintTitleListFrame(g, 160, 130, 570, 4);
		//按钮
		CSocialUi.s_Buttons[0].paint(g, 15, 388, CGame.getNString(1420));
		//等级,经验值
		CGame.paintAspect(g, 25, 240);
		CGame.s_refreshFlag = 0;
	}
	
	/**
	 * Within a frame, data is first pointed at the current tab's list so updateCtitleTouchRect,
	 * which bounds rows by data.size(), sees that tab. Slip touch, tab taps, the button and keys
	 * follow, and a tab tap returns before any button or key is read.
	 */
	public static void UpdateTitleList()
	{
		if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1417)
		{
			data = s_myTitleList;
		}
		else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418)
		{
			data = s_cangetTitleList;
		}
		else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)
		{
			data = s_titleArrtP;
		}
		//等级，经验值更新框更新
		CGame.updateAspect(20, 240);
		//列表的更新
		if(CSocialUi.s_SocialSlip != null)
		{
			if(CSocialUi.s_SocialSlip.updateSlipTouch() != -1)
			{
				CGame.b_touchMenuChoosed = true;
			}
			// Copying the slip's index every frame keeps s_titleSelectIndex in line with touch
			// scrolling; the menu actions read only this copy.
			s_titleSelectIndex = CSocialUi.s_SocialSlip.slip_CurSelIndex;
		}
		//标题栏的更新
		int [][] rect = CGame.getVerscapeTouchRect(CSocialUi.TITLE_TAB_NAME.length, 20, 74, 132, 46, 15);
		// A tap on tab i makes it current. A null 1418 or 1419 list sends sendQueryTitleList with
		// 1 or 2 and stops. A null 1417 list sends nothing and keeps the old slip. A loaded list
		// gets a fresh slip built from its size, with 4 and the same 160, 130, 570 and 66 the
		// frame painter uses.
		for(byte i=0; i < CSocialUi.TITLE_TAB_NAME.length; i++)
		{
			if(CGame.pointerRInRect(rect[i]))
			{
				CSocialUi.s_selTabIdx = i;
				if(CSocialUi.TITLE_TAB_NAME[i] == 1418 && s_cangetTitleList == null)
				{
					CGame.s_NetComm.sendQueryTitleList((byte)1);
					return;
				}
				if(CSocialUi.TITLE_TAB_NAME[i] == 1419 && s_titleArrtP == null)
				{
					CGame.s_NetComm.sendQueryTitleList((byte)2);
					return;
				}
				if(CSocialUi.TITLE_TAB_NAME[i] == 1417 && s_myTitleList != null)
				{
					CSocialUi.s_SocialSlip = new CSlip(160, 
							130, 
							570, 
							66, 
							s_myTitleList.size(), 
							4, 
							2);
					return;
				}
				if(CSocialUi.TITLE_TAB_NAME[i] == 1418 && s_cangetTitleList != null)
				{
					CSocialUi.s_SocialSlip = new CSlip(160, 
							130,
							570, 
							66, 
							s_cangetTitleList.size(), 
							4, 
							2);
					return;
				}
				if(CSocialUi.TITLE_TAB_NAME[i] == 1419 && s_titleArrtP != null)
				{
					CSocialUi.s_SocialSlip = new CSlip(160, 
							130, 
							570, 
							66, 
							s_titleArrtP.size(), 
							4, 
							2);
					return;
				}
				return;
			}
		}
		//按钮的更新
		if(CSocialUi.s_Buttons[0].update(15,388))
		{
			// The button sends select id -1 when the character wears a title, and shows a message
			// box otherwise.
			if(CGame.s_MainChar.m_Title != null)
			{
				CGame.s_NetComm.sendSelectTitle(-1);
			}
			else
			{
				CGame.showMessageBox(CGame.getNString(1492));
			}
			
		}
		//返回
		else if(CGame.isKeyPressed(262144))
		{
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			// Dropping all four lists on exit means tabs 1418 and 1419 query again the next time
			// they are tapped.
			s_myTitleList = null;
			s_cangetTitleList = null;
			s_titleArrtP = null;
			s_titleArrtA = null;
		}
		//左键确定
		else if(CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608))
		{
			// Tab 1419 rows are plain strings, so confirm there only sets the main character as
			// the selected player instead of opening the action menu.
			if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)
			{
				CSocialUi.s_CurSelPlayer = CGame.s_MainChar;
			}
			else
			{
				changeState(TITLE_LIST_MENU);
			}
		}
	}
	
	/**
	 * Two-tap touch selection over 4 visible rows counted from s_firstShowIndex. Tapping another
	 * row moves s_titleSelectIndex there if data has that entry; tapping the already selected row
	 * sets b_touchMenuChoosed. Example: with s_firstShowIndex 2, tapping row 1 selects index 3
	 * only if data holds at least 4 entries.
	 */
	public static void updateCtitleTouchRect()
	{
		CGame.b_touchMenuChoosed = false;
		int [][] rect = CGame.getMenuTouchRect(4, 
				130, 
				570, 
				66, 
				0);
		for (int i = 0; i < 4; i++) 
		{	
			if(CGame.pointerRInRect(rect[i]))
			{
				if(s_titleSelectIndex == s_firstShowIndex + i)
				{
					if(s_titleSelectIndex < data.size())
					{
						CGame.b_touchMenuChoosed = true;
					}
				}
				else
				{
					if(s_firstShowIndex + i < data.size())
					{
						s_titleSelectIndex = s_firstShowIndex + i;
					}
				}
			}
		}
	}
	
	//标题列表的子菜单的显示
	public static void PaintTitleListMenu(Graphics g,int[] menu)
	{
		// Draws only while the refresh flag is nonzero, then clears it; UpdateTitleListMenu sets
		// the flag to 3 on every call, so the menu repaints each frame it is updated.
		if ( CGame.s_refreshFlag != 0 )
		{
			COMMON.paintInforBorder(g, 2, menu, 250, s_menuIndex, true, true);
			CGame.s_refreshFlag = 0;
		}
	}
	
	//标题列表的子菜单的更新
	public static void UpdateTitleListMenu(int[] menu, Vector list)
	{
		// Same two-tap rule as the list: a touch on another entry moves the cursor and forces a
		// redraw, while a touch on the current one sets b_touchMenuChoosed.
		int index = CGame.GetInforBorderMenuTouchID(menu.length, 0);
		if(index != -1)
		{
			if(s_menuIndex == index)
			{
				CGame.b_touchMenuChoosed = true;
			}
			else
			{
				s_menuIndex = index;
				CGame.s_refreshFlag = 3;
			}
		}
		//等级，经验值更新框更新
		CGame.updateAspect(20, 240);
		//左键确定
		if(CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608))
		{
			// s_titleSelectIndex comes from the slip; an index outside list gives no title.
			CTitle title = (list != null && s_titleSelectIndex >= 0 && s_titleSelectIndex < list.size()) ? (CTitle)list.elementAt(s_titleSelectIndex) : null;
			if(title != null)
			{
				// The action is chosen by the id at the cursor rather than its position, and every
				// handled action returns to TITLE_LIST.
				switch(menu[s_menuIndex])
				{
					//装备到人物身上
					case 106:
						// Equip compares names with the character's current title, so choosing the
						// title already worn sends no request but still closes the menu.
						if(CGame.s_MainChar.m_Title == null || ! CGame.s_MainChar.m_Title.equals(title.m_TitleName))
						{
							CGame.s_NetComm.sendSelectTitle(title.m_TitleId);
						}
						changeState(TITLE_LIST);
						break;
					//查看详细资料
					case 94:
						CGame.s_NetComm.sendQueryTitleDetail(title.m_TitleId);
						changeState(TITLE_LIST);
						break;
					//返回
					case 101:
						changeState(TITLE_LIST);
						break;
					//卸载
					case 1420:
						changeState(TITLE_LIST);
						if(CGame.s_MainChar.m_Title != null)
						{
							CGame.s_NetComm.sendSelectTitle(-1);
						}
						else
						{
							CGame.showMessageBox(CGame.getNString(1492));
						}
						break;
				}
			}
		}
		//右键返回
		else if(CGame.isKeyPressed(262144))
		{
			changeState(TITLE_LIST);
		}
		//↑键
		else if(CGame.isKeyPressed(16388))
		{
			int count = 0;
			if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418)
			{
				count = CANGET_TITLE_MENU.length;
			}
			else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1417)
			{
				count = MY_TITLE_MENU.length;
			}
			// Up and down wrap around the current tab's menu length: with 3 entries, up from 0
			// gives -1 and lands on 2, and down from 2 lands on 0.
			s_menuIndex --;
			if(s_menuIndex < 0)
			{
				s_menuIndex = count - 1;
			}
		}
		//↓键
		else if(CGame.isKeyPressed(33024))
		{
			int count = 0;
			if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418)
			{
				count = CANGET_TITLE_MENU.length;
			}
			else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1417)
			{
				count = MY_TITLE_MENU.length;
			}
			 s_menuIndex ++;
			if(s_menuIndex >= count)
			{
				s_menuIndex = 0;
			}
		}
		
		CGame.s_refreshFlag = 3;
	}
	
	/**
	 * Draws the list body for the current tab: column headers, a footer line, then rows inside a
	 * clip, offset by the slip's scroll. Tab 1419 passes {1,1} column widths to PaintGrid and
	 * draws string rows; the other tabs pass {0} and draw CTitle rows.
	 */
	public static void PaintTitleListFrame(Graphics g, int nX, int nY, int nW, int itemCount)
	{
		int[] aColumnWidths = {0};
		Vector list = new Vector();
		if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418)
		{
			list = s_cangetTitleList;
		}
		else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1417)
		{
			list = s_myTitleList;
		}
		else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)
		{
			aColumnWidths = new int[]{1,1};;
			list = s_titleArrtP;
		}
		
		// A null list skips everything here, including headers and footer.
		if(list != null)
		{
			//画内容的边框列表描述
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)
			{
				CFont.drawString(g, CGame.getNString(1421), 302, 93, 3);
				CFont.drawString(g, CGame.getNString(505), 587, 93, 3);
			}
			else
			{
				CFont.drawString(g, CGame.getNString(31), 302, 93, 3);
				CFont.drawString(g, CGame.getNString(1421), 587, 93, 3);
			}
			
			
			// 画效力点
			String pointTitle = CGame.getNString(561) + ": ";
			if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)
			{
				pointTitle = CGame.getNString(1422) + ": ";
			}
			CFont.drawString(g, pointTitle, 200, 427, 2);
			
			// Tab 1419 shows the shared s_titlePoint after the label; the other tabs show the main
			// character's current title in its own colours.
			if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)
			{
				CFont.drawString(g, s_titlePoint + "", 200 + CFont.getStringWidth(pointTitle), 427, 2);		
			}
			else
			{
				COMMON.PaintBorderSysFont(g, 
						CGame.s_MainChar.m_Title, 
						200 + CFont.getStringWidth(pointTitle), 
						427, 
						CGame.s_MainChar.m_TitleFColor, 
						CGame.s_MainChar.m_TitleBColor, 
						2);
			}
			
			// draw slip
			int total = list.size();
			// This branch needs CSocialUi.s_SocialSlip to be set whenever the list is non-null,
			// because the slip is used here without a check.
			CSocialUi.s_SocialSlip.paintChoice(g);
			CSocialUi.s_SocialSlip.paintIndicator(g,7,0,0,0);
			int _startY = nY + CSocialUi.s_SocialSlip.slip_Cur_Y;
			Utils.setClip(g, 160, 130, 571, 265);
			// At least 4 grid rows are drawn: with 2 entries the grid has 4 rows and is 264 pixels
			// tall, and with 7 entries it has 7 rows and is 462.
			COMMON.PaintGrid( g, 160, _startY, 570, (total > 4 ? total : 4) * 66, total > 4 ? total : 4, aColumnWidths);
			// The two bounds reduce to running from s_firstShowIndex to the last entry; each row's
			// text sits at (i - s_firstShowIndex) * 66 + startY + 33, the middle of its 66-pixel
			// row.
			for (int i = CTitle.s_firstShowIndex; i < CTitle.s_firstShowIndex + total && i < list.size(); i++) {
				if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)
				{
					CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
					CFont.drawString(g,(String)s_titleArrtP.elementAt(i), nX + 142, (i - CTitle.s_firstShowIndex)*66+_startY + 33, 3);
					//效果
					if(i == CSocialUi.s_SocialSlip.slip_CurSelIndex)
					{
						// Only the selected row's s_titleArrtA text goes through DrawPageRollLR,
						// placed 10 pixels above the row centre; the other rows use drawString.
						COMMON.DrawPageRollLR(g, (String)s_titleArrtA.elementAt(i), CFont.getStringWidth((String)s_titleArrtA.elementAt(i)), nX + 285 + 1, (i - CTitle.s_firstShowIndex)*66+_startY + 33 - 10, 285, 22, false);
					}
					else
					{
						CFont.drawString(g,(String)s_titleArrtA.elementAt(i), nX + 285 + 1, (i - CTitle.s_firstShowIndex)*66+_startY + 33, 2);
					}
		        }
				else
				{
					CTitle title = (CTitle)list.elementAt(i);
					CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
					// With nW 570 the name sits at nX + 142 and the points at nX + 427, which for
					// nX 160 gives 302 and 587, the same x positions as the headers.
					CFont.drawString(g,title.m_TitleEffortPoint + "", nX + (nW>>2) + (nW>>1), (i - CTitle.s_firstShowIndex)*66+_startY + 33, 3);
					COMMON.PaintBorderSysFont(g, title.m_TitleName, nX + (nW>>2), (i - CTitle.s_firstShowIndex)*66+_startY + 33, title.m_TitleFColor, title.m_TitleBColor, 3);
				}
			}
			Utils.resetClip(g);
		}
	}
}
