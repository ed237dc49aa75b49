/*
 * Runs the title screen as a small state machine: UpdateStateTitle and PaintStateTitle dispatch on
 * s_state, where TITLE_LIST shows a tabbed four-row list and TITLE_LIST_MENU a popup of actions
 * for the selected row. The tab at CSocialUi.s_selTabIdx picks which static Vector feeds the list:
 * own titles, obtainable titles, or character attributes. A null list is requested from the server
 * with sendQueryTitleList and filled outside this class. Update and paint share s_titleSelectIndex
 * and s_firstShowIndex, and update sets CGame.s_refreshFlag to 3 to ask for a redraw that paint
 * clears to 0.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Each instance holds one title's data; the static members hold the screen's state and its lists.
 */
class CTitle implements DATA
{
	/******************************************************************************/
	//		数据结构
	/******************************************************************************/
		
	public int m_TitleId;								/*序列号*/
	/**
	 * Compared with the character's worn title name so that wearing the title already worn sends
	 * no request.
	 */
	public String m_TitleName;							/*称号名字*/
	public int m_TitleEffortPoint;						/*称号增加的努力值*/
	public int m_TitleFColor,m_TitleBColor;				/*字体色与边框色*/
	/**
	 * Null means not fetched yet; the back key in UpdateTitleList nulls all four lists so the next
	 * visit fetches them again.
	 */
	public static Vector s_myTitleList = null;	//自己获得的称号
	public static Vector s_cangetTitleList = null;//可以获得的称号
	/**
	 * Parallel to s_titleArrtA: element i of both is drawn in row i as label and value, both cast
	 * to String.
	 */
	public static Vector s_titleArrtP = null;	//人物称号信息 字段部分
	public static Vector s_titleArrtA = null;	//人物称号信息 属性部分
	public static int s_titlePoint;		//人物称号点数
	
	/******************************************************************************/
	//		static变量定义
	/******************************************************************************/
	public static final byte TITLE_INIT = 0;
	public static final byte TITLE_LIST = 1;
	public static final byte TITLE_LIST_MENU = 2;
	public static final byte TITLE_MY = 0;
	
	private static int s_state = TITLE_INIT;
	/**
	 * Update keeps it between s_firstShowIndex and s_firstShowIndex + 3 so the selected row stays
	 * among the four visible rows.
	 */
	public static int s_titleSelectIndex = 0;	//当前选中的称号
	public static int s_firstShowIndex = 0;	//列表中第一个显示的称号
	/**
	 * Index into the active popup array, MY_TITLE_MENU or CANGET_TITLE_MENU.
	 */
	public static int s_menuIndex = 0;
	
	/**
	 * Passed to sendQueryTitleList to choose which list the server sends back.
	 */
	public static final byte TILE_CANGET = 1;
	public static final byte TILE_ATTR =2;
	

	/**
	 * String ids shown in the popup; UpdateTitleListMenu switches on these same values to choose
	 * the action.
	 */
	static final int[] MY_TITLE_MENU =
	{
		106,94,101	
	};
	
	static final int[] CANGET_TITLE_MENU =
	{
		94,101	
	};
	
	/**
	 * List that UpdateTitleList navigates; it keeps its previous list when the tab id matches none
	 * of the three checked ids.
	 */
	static Vector data = new Vector();	//当前页签对应的列表
	
	/**
	 * Resetting s_menuIndex makes the popup open on its first entry; refresh flag 3 forces the
	 * next paint.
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
	/*******************************************************************************
	 * 绘制称号总入口函数
	 * PaintStateTitle
	 * @param g
	 * @return void
	*******************************************************************************/
	public static void PaintStateTitle(Graphics g)
	{
		// TITLE_INIT draws nothing; in TITLE_LIST_MENU only the popup is drawn, over whatever the
		// last list paint left on screen, and the attribute tab has no popup array so nothing is
		// drawn for it.
		switch(s_state)
		{
			case TITLE_LIST:		//1
			{
				PaintTitleList(g);
			}break;
			case TITLE_LIST_MENU:	//2
			{
				if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418)
				{
					PaintTitleListMenu(g, CANGET_TITLE_MENU);
				}
				else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1417)
				{
					PaintTitleListMenu(g, MY_TITLE_MENU);
				}
				
			}
			default:{}break;
		}
	}

	/*******************************************************************************
	 * 称号总入口函数
	 * UpdateStateTitle
	 * @return void
	*******************************************************************************/
	public static void UpdateStateTitle()
	{
		// Mirrors PaintStateTitle; the popup receives the list matching the tab so its confirm
		// action reads the selected title from that list.
		switch(s_state)
		{
			/********************************TITLE_LIST*****************************************************/
			case TITLE_LIST:	//TITLE_LIST:1
				{
					UpdateTitleList();
				}break;
				/********************************TITLE_LIST_MENU*****************************************************/
			case TITLE_LIST_MENU:
				{
					if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418)
					{
						UpdateTitleListMenu(CANGET_TITLE_MENU, s_cangetTitleList);
					}
					else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1417)
					{
						UpdateTitleListMenu(MY_TITLE_MENU, s_myTitleList);
					}
				}
			default:{}break;
		}
	}
	
	/*******************************************************************************
	 * 绘制称号列表
	 * PaintTitleList
	 * @param g void
	*******************************************************************************/
	public static void PaintTitleList(Graphics g)
	{
		// Draws background, tabs, list frame and button, then clears the refresh flag to mark the
		// frame as drawn.
		COMMON.paintIngameBG(g, true, 4, 5, CGame.getNString(558));
		//标签
		String[] tabTitle =new String[CSocialUi.TITLE_TAB_NAME.length];
		for(int i = 0; i < tabTitle.length;i++)
		{
			tabTitle[i] = CGame.getNString(CSocialUi.TITLE_TAB_NAME[i]);
		}
		COMMON.PaintTabBorder(g,209,20,30,200,260,15,4,CSocialUi.s_selTabIdx,tabTitle,16);
		//列表
		PaintTitleListFrame(g,30,90,180,4);
		//按钮
		CSocialUi.s_Buttons[0].paint(g,84,294,CGame.getNString(1420));
		CGame.s_refreshFlag = 0;
	}

	/*******************************************************************************
	 * 更新称号列表
	 * UpdateTitleList
	 * @return void
	*******************************************************************************/
	public static void UpdateTitleList()
	{
		// The list is chosen before touch handling because updateCtitleTouchRect reads data.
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
		// Row taps are handled first: they may move the selection or set b_touchMenuChoosed for a
		// second tap on the same row.
		updateCtitleTouchRect();
		int[][] fRect = CGame.getLandscapeTouchRect(CSocialUi.TITLE_TAB_NAME.length,35,25,50,25,15);
		for(byte i = 0;i < CSocialUi.TITLE_TAB_NAME.length;i++)
		{
			// A tab tap restarts selection at the top and either asks for a missing list or
			// rebuilds the scroll slider with the list's size, then returns so no other input is
			// handled this frame. For example, tapping the obtainable tab while s_cangetTitleList
			// is null only sends the query; the slider is built on a later tap once the list
			// exists.
			if(CGame.pointerRInRect(fRect[i]))
			{
				CSocialUi.s_selTabIdx = i;
				s_titleSelectIndex = 0;
				s_firstShowIndex = 0;	
				if(CSocialUi.TITLE_TAB_NAME[i] == 1418 && s_cangetTitleList == null)
				{
					CGame.s_NetComm.sendQueryTitleList(TILE_CANGET);
				}
				else if(CSocialUi.TITLE_TAB_NAME[i] == 1419 && s_titleArrtP == null)
				{
					CGame.s_NetComm.sendQueryTitleList(TILE_ATTR);
				}
				else if(CSocialUi.TITLE_TAB_NAME[i] == 1417 && s_myTitleList != null)
				{
					CSocialUi.s_SocialSlip = new CSlip(30,90,180,39,s_myTitleList.size(),4,2);
				}
				else if(CSocialUi.TITLE_TAB_NAME[i] == 1418 && s_cangetTitleList != null)
				{
					CSocialUi.s_SocialSlip = new CSlip(30,90,180,39,s_cangetTitleList.size(),4,2);
				}
				else if(CSocialUi.TITLE_TAB_NAME[i] == 1419 && s_titleArrtP != null)
				{
					CSocialUi.s_SocialSlip = new CSlip(30,90,180,39,s_titleArrtP.size(),4,2);
				}
				return;
			}
		}
			// The button sends -1, the same request the popup's remove case sends, when a title is
			// worn; without a worn title it shows a notice instead.
			if(CSocialUi.s_Buttons[0].update(84,294))
			{
				if(CGame.s_MainChar.m_Title != null)
					CGame.s_NetComm.sendSelectTitle(-1);
				else
					CGame.showMessageBox(CGame.getNString(1492));	//没有佩戴称号时提示
				return;
			}
		//拖动上下箭头
		if(CGame.pointerDragInRect(120, 70, 16, 20))
		{
			CGame.s_KeyPressed = 16388;
		}
		if(CGame.pointerDragInRect(120, 246, 16, 20))
		{
			CGame.s_KeyPressed = 33024;
		}
		// Leaving the screen drops every cached list so they are fetched fresh on return.
		if(CGame.isKeyPressed(262144))	//返回
		{
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			s_myTitleList = null;
			s_cangetTitleList = null;
			s_titleArrtP = null;
			s_titleArrtA = null;
			return;
		}
		if(!CGame.isKeyPressed(196640) && !CGame.isKeyPressed(196608))
		{
			if(CGame.isKeyPressed(16388))	//上
			{
				// Moving up from the first row wraps to the last and shows it in the bottom row.
				// With 6 items, index 0 becomes 5 and the first shown row 2, so rows 2 to 5 are
				// visible; with 3 items, 3 - 4 = -1 is clamped to 0.
				if(s_titleSelectIndex > 0)
				{
					s_titleSelectIndex--;
					if(s_titleSelectIndex < s_firstShowIndex)
						s_firstShowIndex--;
				}
				else if(data != null && data.size() > 0)
				{
					//循环选择
					s_titleSelectIndex = data.size() - 1;
					s_firstShowIndex = data.size() - 4;
					if(s_firstShowIndex < 0)
						s_firstShowIndex = 0;
				}
			}
			else if(CGame.isKeyPressed(33024))	//下
			{
				// Moving down from the last row, or with no list, wraps to the top.
				if(data != null && s_titleSelectIndex < data.size() - 1)
				{
					s_titleSelectIndex++;
					if(s_titleSelectIndex >= s_firstShowIndex + 4)
						s_firstShowIndex++;
				}
				else
				{
					//循环选择
					s_firstShowIndex = 0;
					s_titleSelectIndex = 0;
				}
			}
			else if(CGame.isKeyPressed(4112))	//左
			{
				if(CSocialUi.s_selTabIdx > 0)
					CSocialUi.s_selTabIdx--;
				s_firstShowIndex = 0;
				s_titleSelectIndex = 0;
			}
			else if(CGame.isKeyPressed(8256))	//右
			{
				// The tab index is capped at 2 here rather than by TITLE_TAB_NAME.length; key tab
				// changes build no slider, and a missing list is requested by the checks at the
				// end of this method.
				if(CSocialUi.s_selTabIdx < 2)
					CSocialUi.s_selTabIdx++;
				s_firstShowIndex = 0;
				s_titleSelectIndex = 0;
			}
		}
		else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)
		{
			CSocialUi.s_CurSelPlayer = CGame.s_MainChar;
		}
		else if(data != null && s_titleSelectIndex < data.size())
		{
			changeState(TITLE_LIST_MENU);
		}
		// While the current tab's list is still null, the query is sent again on each update until
		// a response fills it.
		if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418 && s_cangetTitleList == null)
		{
			CGame.s_NetComm.sendQueryTitleList(TILE_CANGET);
		}
		else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419 && s_titleArrtP == null)
		{
			CGame.s_NetComm.sendQueryTitleList(TILE_ATTR);
		}
		//选中项到达边缘时滚动一行
		else if(s_titleSelectIndex != data.size() - 1 && s_titleSelectIndex == s_firstShowIndex + 4)
		{
			s_firstShowIndex++;
		}
		else if(s_titleSelectIndex != 0 && s_titleSelectIndex == s_firstShowIndex)
		{
			s_firstShowIndex--;
		}
	}

	/*******************************************************************************
	 * 更新触屏点
	 * updateCtitleTouchRect
	 * @return void
	*******************************************************************************/
	public static void updateCtitleTouchRect()
	{
		// Cleared every frame so a choice by tap counts only in the frame it happens; the four row
		// rectangles of height 39 start at y 90, matching PaintTitleListFrame.
		CGame.b_touchMenuChoosed = false;
		int[][] fRect = CGame.getMenuTouchRect(4,90,180,39,0);
		for(int i = 0; i < 4; i++)
		{
			if(CGame.pointerRInRect(fRect[i]))
			{
				// A tap on the already selected row chooses it; a tap on another row selects it
				// only if that row holds an item, so taps on empty rows below a short list are
				// ignored.
				if(s_titleSelectIndex == s_firstShowIndex + i)	//点一次选中
				{
					if(data != null && s_titleSelectIndex < data.size())	//点两次选中
					{
						CGame.b_touchMenuChoosed = true;
					}
				}
				else if(data != null && s_firstShowIndex + i < data.size())
				{
					s_titleSelectIndex = s_firstShowIndex + i;
				}
			}
		}
	}
	/*******************************************************************************
	 * 绘制称号列表菜单 (我的称号 , 可接称号)
	 * PaintTitleListMenu
	 * @param g
	 * @param menuType void
	*******************************************************************************/
	public static void PaintTitleListMenu(Graphics g, int[] menuType)
	{
		// Drawn only while the refresh flag is set and then cleared, so the popup is redrawn once
		// per change instead of every frame.
		if(CGame.s_refreshFlag != 0)
		{
			COMMON.paintInforBorder(g, 2, menuType, 135, s_menuIndex,true, true);				
			CGame.s_refreshFlag = 0;
		}
	}
	

	/*******************************************************************************
	 * 更新称号列表菜单
	 * UpdateTitleListMenu
	 * @return void
	*******************************************************************************/
	public static void UpdateTitleListMenu(int[] menuType , Vector data)
	{
		// A tap on the highlighted entry chooses it; a tap on another entry only moves the
		// highlight and requests a redraw.
		int touchedID = -1;
		touchedID = CGame.GetInforBorderMenuTouchID(menuType.length, 0);
		if(touchedID != -1)
		{
			if(s_menuIndex == touchedID)
			{
				CGame.b_touchMenuChoosed = true;
			}
			else
			{
				s_menuIndex = touchedID;
				CGame.s_refreshFlag = 3;
			}
		}
		
		if(!(CGame.isKeyPressed(196640)
				|| CGame.isKeyPressed(196608)
				))		//如果没有确认
		{
			if(CGame.isKeyPressed(262144))
			{
				changeState(TITLE_LIST);
			}
			else if(CGame.isKeyPressed(16388))
			{
				// The wrap uses the length of the popup for the current tab; with the three-entry
				// MY_TITLE_MENU, index 0 moving up becomes 2.
				int menuCount = 0;
				if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418)
				{
					menuCount = CANGET_TITLE_MENU.length;
				}
				else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1417)
				{
					menuCount = MY_TITLE_MENU.length;
				}
				s_menuIndex--;
				if(s_menuIndex < 0)
					s_menuIndex = menuCount - 1;
			}
			else if(CGame.isKeyPressed(33024))
			{
				int menuCount = 0;
				if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418)
				{
					menuCount = CANGET_TITLE_MENU.length;
				}
				else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1417)
				{
					menuCount = MY_TITLE_MENU.length;
				}
				s_menuIndex++;
				if(s_menuIndex >= menuCount)
					s_menuIndex = 0;
			}		
		}
		else
		{
			boolean b_changeState = false;
			// data here is the parameter, the list matching the tab; UpdateTitleList opens the
			// popup only when s_titleSelectIndex lies inside that list.
			CTitle sel_title = (CTitle)data.elementAt(s_titleSelectIndex);
			if(sel_title != null)
			{
				switch(menuType[s_menuIndex])
				{
				case 106:	//佩戴
				{
					// A wear request is sent unless the selected title is already worn, compared
					// by name; the popup closes either way.
					if(CGame.s_MainChar.m_Title == null)
					{
						CGame.s_NetComm.sendSelectTitle(sel_title.m_TitleId);
					}
					else if(!CGame.s_MainChar.m_Title.equals(sel_title.m_TitleName))
					{
						CGame.s_NetComm.sendSelectTitle(sel_title.m_TitleId);
					}
					b_changeState = true;
				}break;
				case 1420:	//卸下
				{
					changeState(TITLE_LIST);
					if(CGame.s_MainChar.m_Title != null)
						CGame.s_NetComm.sendSelectTitle(-1);
					else
						CGame.showMessageBox(CGame.getNString(1492));
				}break;
				case 94:	//详情
				{
					// Details are only requested here; the reply is handled outside this class.
					CGame.s_NetComm.sendQueryTitleDetail(sel_title.m_TitleId);
					b_changeState = true;
				}break;
				case 101:	//返回
				{
					b_changeState = true;
				}break;
				default:{}break;
				}
				if(b_changeState)
				{
					changeState(TITLE_LIST);
				}
			}
		}
		// A redraw is requested on every update while the popup is open.
		CGame.s_refreshFlag = 3;
	}
	

	/*******************************************************************************
	 * 绘制称号列表框架
	 * PaintTitleListFrame
	 * @param px
	 * @param py
	 * @param w
	 * @param rc void
	*******************************************************************************/
	public static void PaintTitleListFrame(Graphics g,int px,int py,int w,int rc)
	{
		// The default grid has one cell type; the attribute tab uses {1,1} for its two columns,
		// and the local data shadows the static field.
		int[] gridType = {0};
		Vector data = new Vector();
		if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1418)	//可以获得的
			data = s_cangetTitleList;
		else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1417)	//自己获得的
			data = s_myTitleList;
		else if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)	//人物属性
		{
			gridType = new int[]{1,1};
			data = s_titleArrtP;
		}
		if(data != null)
		{
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)	//人物属性
			{
				CFont.drawString(g, CGame.getNString(1421),75, 83, 3);
				CFont.drawString(g, CGame.getNString(505),165, 83, 3);
			}
			else
			{
				CFont.drawString(g, CGame.getNString(31),75, 83, 3);
				CFont.drawString(g, CGame.getNString(1421),165, 83, 3);
			}
			//绘制当前称号
			String s = CGame.getNString(561)+": ";
			if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)	//人物属性
			{
				s = CGame.getNString(1422)+": ";
			}
			CFont.drawString(g,s, 65, 270, 2);
			
			if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)	//人物属性
			{
				CFont.drawString(g,""+s_titlePoint, CFont.getStringWidth(s) + 65, 270, 2);
			}
			else
			{
				COMMON.PaintBorderSysFont(g, CGame.s_MainChar.m_Title,  CFont.getStringWidth(s) + 65, 270,
						CGame.s_MainChar.m_TitleFColor, CGame.s_MainChar.m_TitleBColor,2);		
			}	
			
			int ListSize = data.size();
			// Arrows appear once the list fills the four visible rows, drawn at py and py + 156,
			// which is four rows of 39.
			if(data.size() >= rc)
			{
				CGame.arraw_UpDown.update();
				CGame.arraw_UpDown.draw(g,120,py,2,0);
				CGame.arraw_UpDown.draw(g,120,py + 156,0,0);
			
			}
			Utils.setClip(g, 30 , 90,  181, 157);
			// The grid is drawn at least four rows tall so a short list still shows empty rows.
			COMMON.PaintGrid(g,30,py,180, 39*(ListSize > 4?ListSize:4),ListSize > 4?ListSize:4,gridType);
			for(int i = s_firstShowIndex; i < s_firstShowIndex + rc; i++)
			{
				// The highlight is drawn before the bounds check, so it also appears on a selected
				// row that holds no item.
				if(s_titleSelectIndex == i)
					COMMON.paintChoice(g,px,py + (i - s_firstShowIndex) * 39,w,39);
			
				if(i >= data.size()){
					break;
				}
				//绘制称号列表
				if(CSocialUi.TITLE_TAB_NAME[CSocialUi.s_selTabIdx] == 1419)
				{	//属性
					CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
					CFont.drawString(g, (String)s_titleArrtP.elementAt(i), px+45, py + (i - s_firstShowIndex) * 39 + 19, 3);
					 /******************当前选择属性绘制滚动***************************/
					g.setClip(30, 90, 178, 157);
					// The selected attribute's value scrolls sideways in a 90-pixel box so long
					// values can be read; other values are drawn plainly.
					if(i == s_titleSelectIndex)
					{
						COMMON.DrawPageRollLR(g,(String)s_titleArrtA.elementAt(i), CFont.getStringWidth((String)s_titleArrtA.elementAt(i)),
								px+90+1, py + (i - s_firstShowIndex) * 39 + 19- 7,90,13,false);
					}
					else
					{
						CFont.drawString(g, (String)s_titleArrtA.elementAt(i), px+90+1, py + (i - s_firstShowIndex) * 39 + 19,2);
					}
					Utils.resetClip(g);
				}
				else
				{
					CTitle title = (CTitle)data.elementAt(i);
					CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
					// The effort value's x is px + w/4 + w/2; with px 30 and w 180 that is 30 + 45
					// + 90 = 165, the x of the column header above.
					CFont.drawString(g, ""+title.m_TitleEffortPoint, px + (w >> 2) + (w >> 1), py + (i - s_firstShowIndex) * 39 + 19, 3);	
					COMMON.PaintBorderSysFont(g, title.m_TitleName,px, py + (i - s_firstShowIndex) * 39 + 19,title.m_TitleFColor, title.m_TitleBColor,2);	
				}
			}
			Utils.resetClip(g);
		}
	}
}
