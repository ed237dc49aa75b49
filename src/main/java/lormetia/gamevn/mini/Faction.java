/*
 * Runs the guild screens as a small static state machine: m_state picks which paint and update
 * pair runs each frame, and changeState sets it and asks the game to redraw. Guild search results
 * are kept by page in s_GuildList[page][index], read only through the bounds-checked GetGuild. A
 * page that is not yet loaded is requested from the network with sendGuildSearch. The list leads
 * to a three-item menu for viewing or applying to the selected guild. Init chooses the first
 * screen from factionFrom, and a separate creation screen sends the entered name and declaration
 * to the server.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

public class Faction implements DATA  
{
	/** 工会中最大人数 */
	public static int leaguerMAX = 50; 
	/**
	 * Rows per list page: it bounds s_SelId, sets how many grid rows and touch rects are built,
	 * and is the page size sent with each sendGuildSearch.
	 */
	public final static int MAX_GUILD_SHOW = 10;

	/**
	 * These values are the m_state ids that the switches in paint and update dispatch on;
	 * factionFrom reuses the first two.
	 */
	public static final int FACTION_INTI 			= 0;		///< 用自定义界面进入帮会
	public static final int FACTION_SHOW 			= 1;		///< 创建帮会
	public static final int FACTION_SEARCH 		= 2;		///< 搜索帮会
	public static final int FACTION_SEARCHMENU 	= 3;		///< 搜索帮会后菜单选择
	public static final int FACTION_SHOWINFO 		= 4;	    ///< 帮会信息
	public static final int FACTION_REQ  			= 5;		///< 申请加入帮会

	/**
	 * Read only by Init. With -1 or any value other than FACTION_INTI or FACTION_SHOW, Init does
	 * nothing.
	 */
	public static int factionFrom = -1; /** 从什么途径进入帮会 */

	static int s_MyGuildId;			/** 我的帮会ID */
	static String s_MyGuildName;	/** 我的帮会名字 */
	static String s_MyGuildDesc;	/** 我的帮会描述 */
	static String s_MyGuildNotice;	/** 我的帮会公告 */
	static int s_MyGuildChairId;	/** 我的帮会帮主的Id */
	static String s_MyGuildChair;	/** 我的帮会帮主的名字 */
	static int s_MyGuildNum;		/** 我的帮会人数 */
	static int s_MyGuildHYD;		/** 我的帮会活跃度 */
	static int s_MyGuildHYDLastWeek;/** 我的帮会上周活跃度 */
	static int s_MyGuildLv;			/** 我的帮会等级 */
	static int s_MyGuildExp;		/** 我的帮会经验 */
	static int s_MyGuildSkill;		/** 我的帮会技能点 */
	static int s_MyGuildGold;		/** 我的帮会铜钱 */
	static int s_MyGuildJifen;		/** 我的帮会工会积分 */
	static int s_MyGuildExpend;		/** 我的帮会支出 */

	static int id = 0;
	static int vID = 0;

	/**
	 * Jagged array, one row per page; a null row means that page has not been fetched, and the
	 * whole array is null after ClearState.
	 */
	public static Guild[][] s_GuildList;	/** 帮会列表 */
	static int s_SelId;			/** 选中哪一个帮会 */
	public static int s_CurPage;	/** 帮会列表的当前页 */
	public static int s_MaxPage;	/** 帮会列表的总页数 */
	static int menuid = 0; /** 搜索帮会菜单选项 */
	static int m_state = 0;
	/**
	 * String ids for the chairman, member-count and notice labels in PaintGuildInfor, used in that
	 * order.
	 */
	static int[] sShow = { 257, 258, 259 };
	/**
	 * String ids for the search menu; its length, 3, is the item count, and the order matches the
	 * menuid cases 0, 1 and 2 in updateSerrchMenu.
	 */
	static int[] sMenu = { 342, 256, 44 };
	static String name;		/** 输入的帮会名字 */
	static String common; /** 输入的帮会宣言 */

	public static int infoeBorderW = 176;
	public static int infoeBorderH = 187;
	/**
	 * Centres the info box on a 240x320 screen: (240-176)>>1 = 32, and Y is (320-187)>>1 = 66, so
	 * rows start at 71.
	 */
	public static int infoeBorderX = (240 - infoeBorderW) >> 1;
	public static int infoeBorderY = (320 - infoeBorderH) >> 1;
	public static int infoeBorderRowStartY = infoeBorderY + 5;
	public static int infoeBorderLColOff = 10;
	public static int infoeBorderRowOff = 12;

	/** 背景边框 */
	static int bp1[][] = { { 0, 0, 240, 28, 14737632, 14737632 },
			{ 0, 30, 240, 290, 5187116, 5187116 } };

	/**
	 * Returns null for a missing list, an out-of-range page or index, or a page row not yet
	 * loaded, so callers only need to check for null before using the result.
	 */
	static Guild GetGuild (int page, int index)
	{
		if (s_GuildList == null)
			return null;
		if (page < 0 || page >= s_GuildList.length)
			return null;
		if (s_GuildList[page] == null)
			return null;
		if (index < 0 || index >= s_GuildList[page].length)
			return null;
		return s_GuildList[page][index];
	}

	/**
	 * 清除
	 */
	static void ClearState ()
	{
		s_SelId = 0;
		s_CurPage = 0;
		s_MaxPage = 0;
		s_GuildList = null;
	}
	/**
	 *	选择进入哪个界面
	 */
	public static void Init ()
	{
		if (factionFrom == FACTION_INTI)
		{
			CInputForm.Start ((byte) 18);
		} else if (factionFrom == FACTION_SHOW)
		{
			changeState (FACTION_SEARCH);
		}
	}
	/**
	 * Setting s_refreshFlag to 3 makes every state change trigger a redraw.
	 */
	public static void changeState(int id)
	{
		m_state = id;
		CGame.s_refreshFlag = 3;
	}
	public static int getState()
	{
		return m_state;
	}
	/**
	 * 帮会绘画
	 * @param g
	 */
	public static void paint(Graphics g)
	{
		switch(getState())
		{
			case FACTION_INTI:
				paintInit(g);
				break;
			case FACTION_SHOW:
				paintShow(g);
				break;
			case FACTION_SEARCH:
				paintSearch(g);
				break;
			case FACTION_SEARCHMENU:
				paintSearchMenu(g);
				break;
			case FACTION_SHOWINFO:
				paintShowInfo(g,false);
				break;
			case FACTION_REQ:
				paintREQ(g);
				break;
			default:
				break;
		}
	}

	/**
	 * 帮会更新
	 */
	public static void update()
	{
		// Input is handled only when the game allows gameplay keys; otherwise the current state
		// gets no update this frame.
		if (CGame.canProcessGameplayKey())
		{
			switch(getState())
			{
			case FACTION_INTI:
				updateInit();
				break;
			case FACTION_SHOW:
				updateShow();
				break;
			case FACTION_SEARCH:
				updateSearch();
				break;
			case FACTION_SEARCHMENU:
				updateSerrchMenu();
				break;
			case FACTION_SHOWINFO:
				updateShowInfo();
				break;
			case FACTION_REQ:
				updateREQ();
				break;
			default:
				break;
			}
		} 
	}

	/**
	 * 加入工会
	 */
	public static void updateREQ()
	{
		if (CGame.isKeyPressed(262144) )
		{
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		}
	}
	public static void paintREQ(Graphics g)
	{
		// m_chairman of 0 picks the two-string prompt; any other value picks the single-string
		// prompt.
		if (CGame.s_MainChar.m_chairman==0)//0 不是帮主
		{
			CGame.paintPrompt2(g, CGame.getString(0,177), CGame.getString(0,260), CGame.getString(0,261));
		}else
		{
			CGame.paintPrompt1(g, CGame.getString(0,177), CGame.getString(0,262));
		}
	}
	public static void updateShowInfo()
	{
		if(CGame.isKeyPressed(262144)|| CGame.updateRightSoftKeyTouchRect())
		{
			clearData();
			changeState(FACTION_SEARCH);
		}else if (CGame.isKeyPressed(196608)|| CGame.updateLeftSoftKeyTouchRect())
		{
			clearData();
			changeState(FACTION_SEARCH);
		}
	}
	public static void paintShowInfo(Graphics g, boolean my)
	{
	}

	public static void clearData()
	{
	}
	/**
	 * Lays out text rows at infoeBorderRowStartY plus n times the font height, with n from 0 for
	 * the centred name to 5 for the notice label. The notice is wrapped to 159 pixels and drawn
	 * from row 6 in a 64-pixel-high scrolling area.
	 */
	public static void PaintGuildInfor (Graphics g, String gname, String chairname, String notice, int leaguerN, int hyValue, int level)
	{
		/// 画边框
		COMMON.paintInforBorder(g, infoeBorderX, infoeBorderY, infoeBorderW,
				infoeBorderH, false, "", true);
		/// 绘制文本丰富的属性信息
		g.setColor(0);
		g.setFont(CGame.SYS_FONT_PLAIN);
		g.drawString(gname, 120, infoeBorderRowStartY, Graphics.TOP | Graphics.HCENTER);
		g.drawString(CGame.getString(0, sShow[0]) + ":" + chairname, infoeBorderX+ infoeBorderLColOff, infoeBorderRowStartY+ CGame.SYS_FONT_PLAIN.getHeight(), Graphics.LEFT | Graphics.TOP);

		g.drawString(CGame.getString(0, sShow[1]) + ":" + leaguerN + "/" + leaguerMAX, infoeBorderX
				+ infoeBorderLColOff, infoeBorderRowStartY+ CGame.SYS_FONT_PLAIN.getHeight() * 2, Graphics.LEFT | Graphics.TOP);

		g.drawString(CGame.getNString(597) + hyValue, infoeBorderX + infoeBorderLColOff, infoeBorderRowStartY
				+ CGame.SYS_FONT_PLAIN.getHeight() * 3, Graphics.LEFT | Graphics.TOP);

		g.drawString(CGame.getNString(599) + level, infoeBorderX + infoeBorderLColOff, infoeBorderRowStartY
				+ CGame.SYS_FONT_PLAIN.getHeight() * 4, Graphics.LEFT | Graphics.TOP);

		g.drawString(CGame.getString(0, sShow[2]) + ":", infoeBorderX + infoeBorderLColOff, infoeBorderRowStartY
				+ CGame.SYS_FONT_PLAIN.getHeight() * 5, Graphics.LEFT | Graphics.TOP);

		int startX = infoeBorderX + infoeBorderLColOff;
		int startY = infoeBorderRowStartY+ CGame.SYS_FONT_PLAIN.getHeight() * 6;

		int[] line = COMMON.WraptextB(notice, 159);

		COMMON.DrawSysPageRoll(g, notice, line, startX, startY,
				159, 64, 2,
				Graphics.LEFT | Graphics.TOP, false);

	}
	public static void updateSerrchMenu()
	{
		// Touch is handled before keys, so in the same frame a key move is applied after a touch
		// selection.
		int iMenuItemCount = sMenu.length;
		updateMenuidTouchRect(iMenuItemCount, 0);//触屏
		updateMenuidUD(iMenuItemCount);//按键
		if (CGame.isKeyPressed(262144))
		{
			// menuid is reset before every exit from this menu, so it reopens on the first item.
			menuid = 0;
			changeState(FACTION_SEARCH);
		} else if (CGame.isKeyPressed(196608))
		{
			// The menu acts on the guild under the list selection; if that slot is empty,
			// confirming does nothing.
			Guild info = GetGuild(s_CurPage, s_SelId);
			if (info != null)
			{
				switch(menuid)
				{
				case 0://查看
					menuid = 0;
					// The wait indicator is shown before the state change and the check request
					// are sent.
					CGame.showWait();
					changeState(FACTION_SEARCH);
					CGame.s_NetComm.sendGuildCheck(info.m_Id);
					break;
				case 1://申请
					menuid = 0;
					changeState(FACTION_REQ);
					CGame.s_NetComm.sendJoinGuild(CGame.s_MainChar.m_CharId, info.m_Id);
					CGame.updateSysMsg(CGame.getNString(600));
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
					break;
				case 2://返回
					menuid = 0;
					changeState(FACTION_SEARCH);
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Moves menuid with wrap-around. With 3 items, up from 0 gives 2 and down from 2 gives 0.
	 */
	public static void updateMenuidUD(int iMenuItemCount)
	{
		int antiMenuId_last = iMenuItemCount - 1;

		if (CGame.isKeyPressed(16388))
		{
			menuid = (menuid - 1) >= 0 ? menuid - 1 : antiMenuId_last;

		} else if (CGame.isKeyPressed(33024))
		{
			menuid = (menuid + 1) > antiMenuId_last ? 0 : menuid + 1;
		}
	}
	/**
	 * 搜索帮会菜单
	 * @param g
	 */
	public static void paintSearchMenu(Graphics g)
	{
		COMMON.paintInforBorder(g,0,sMenu,135, menuid,true,true);
	}
	public static void updateSearch()
	{
		// Touch can change s_SelId or the page before key input is read in the same call.
		updateSearchTouchRect();
		boolean bFlag = false;
		if (CGame.isKeyPressed(16388))
		{
			// Up and down clamp s_SelId to 0..MAX_GUILD_SHOW-1 without checking whether that row
			// holds a guild.
			s_SelId--;
			if (s_SelId < 0)
			{
				s_SelId = 0;
			}
		} else if (CGame.isKeyPressed(33024))
		{
			s_SelId++;
			if (s_SelId >= MAX_GUILD_SHOW)
			{
				s_SelId = MAX_GUILD_SHOW - 1;
			}
		} else if (CGame.isKeyPressed(1024))
		{
			s_SelId = 0;
			// Paging wraps. With s_MaxPage 3, next from page 2 gives 0 and previous from 0 gives
			// 2. A page whose row is still null sets bFlag so it is requested below.
			s_CurPage++;
			if (s_CurPage >= s_MaxPage)
			{
				s_CurPage = 0;
			}
			if (s_GuildList != null && s_GuildList[s_CurPage] == null)
			{
				bFlag = true;
			}
		} else if (CGame.isKeyPressed(2048))
		{
			s_SelId = 0;
			s_CurPage--;
			if (s_CurPage < 0)
			{
				s_CurPage = s_MaxPage - 1;
			}
			if (s_GuildList != null && s_GuildList[s_CurPage] == null)
			{
				bFlag = true;
			}
		} else if (CGame.isKeyPressed(196608))
		{
			// Only a row that holds a guild opens the search menu.
			Guild info = GetGuild(s_CurPage, s_SelId);
			if (info != null)
			{
				changeState(FACTION_SEARCHMENU);
			}
		} else if (CGame.isKeyPressed(262144))
		{
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			// Cached pages are dropped on leaving, so reopening the list fetches fresh data.
			ClearState();
		}
		if (bFlag)
		{
			CGame.showWait();
			CGame.s_NetComm.sendGuildSearch(s_CurPage, MAX_GUILD_SHOW);
		}
	}
	public static void paintSearch(Graphics g)
	{
		//帮会列表
		paintBack(g);
		// Draws a 10-row grid with 30-pixel rows starting at y 84; each guild name is centred at x
		// 120, 5 pixels below its row top.
		COMMON.PaintGrid(g,30,84,187,30*10,10);//表格
		for (int i = 0; i < MAX_GUILD_SHOW; ++i)
		{
			if (s_SelId == i)
			{
				// The highlight is drawn before the empty-slot check, so an empty row can still
				// appear selected.
				COMMON.paintChoice(g,30,84+30*i,187,30);	
			}
			Guild info = GetGuild(s_CurPage, i);
			if (info == null)
			{
				continue;
			}
			g.setColor(FONT_WHITE);
			CFont.setFontType((byte) 0);
			CFont.drawString(g, info.m_Name, 120, 84 + 30 * i + 5, Graphics.HCENTER);
			CFont.setFontType((byte) 1);
		}
		CFont.setBitMapFontTpye(g,FONT_WHITE, 0,-1);
		// The page indicator and arrows appear only when there is more than one page; the page
		// number is shown 1-based.
		if (s_MaxPage > 1)
		{
			COMMON.PaintTipsWithAlphaRect(g,
					Utils.formatString (
							CGame.getNString(284),
							String.valueOf (s_CurPage + 1),
							String.valueOf (s_MaxPage)), 120,
					295, 0, 18, 298);
			CGame.s_sprUi.PaintFrame (38, 70, 295, 1);
			CGame.s_sprUi.PaintFrame (38, 170, 295, 0);
		}
	}
	public static void updateShow()
	{
		boolean bFlag = CGame.isKeyPressed(196608) || CGame.updateLeftSoftKeyTouchRect();
		if (bFlag)
		{
			// Creation is sent only if both name and declaration are non-null, non-empty and not
			// "0". The screen returns to gameplay either way.
			if ((name != null && !name.equals("") && !name.equals("0")) && (common != null && !common.equals("") && !common.equals("0")))
			{
				CGame.s_NetComm.sendCreateGuild(CGame.s_MainChar.m_CharId, name, common);
			}
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		} else if (CGame.isKeyPressed(262144)|| CGame.updateRightSoftKeyTouchRect())
		{
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		}
	}
	public static void paintShow(Graphics g)
	{
		paintBack(g);
		CGame.s_sprUi.PaintFrame(40, 25, 89, 0);
		CFont.setFontType((byte) 1);
		CFont.setBitMapFontTpye(g, FONT_WHITE, 0,-1);
		int x;
		int y;
		CFont.drawString(g, CGame.getString(0, 254), 120, 95, Graphics.TOP
				| Graphics.HCENTER);
		// x is a running pen position: the declaration is drawn one character at a time from y
		// 120. It wraps to x = font height + 20 on the next line once x reaches 216 minus the font
		// height.
		x = CGame.SYS_FONT_PLAIN.getHeight() + 25;
		g.setColor(FONT_WHITE);
		g.setFont(CGame.SYS_FONT_PLAIN);
		g.drawString(name, 120, 68, Graphics.TOP | Graphics.HCENTER);
		y = 120;
		int count = common.length();
		while(count > 0)
		{
			if (x >= (196 + 20 - CGame.SYS_FONT_PLAIN.getHeight()))
			{
				x = CGame.SYS_FONT_PLAIN.getHeight() + 20;
				y += CGame.SYS_FONT_PLAIN.getHeight();
			}
			g.drawSubstring(common, common.length() - count, 1, x, y,
					Graphics.LEFT | Graphics.TOP);
			x += CGame.SYS_FONT_PLAIN.substringWidth(common, common
					.length() - count, 1);
			count--;
		}
	}

	public static void updateInit()
	{
		if (CGame.isKeyPressed(196608))
		{
			CInputForm.Start ((byte) 18);
		} else if (CGame.isKeyPressed(262144))
		{
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		}
	}

	public static void paintInit(Graphics g)
	{
		paintBack(g);
		COMMON.paintInforBorder(g, 30, 70, 180, 75, false, "", false);
		CGame.s_sprUi.PaintFrame(40, 22, 146, 0);
		COMMON.paintInforBorder(g, 30, 170, 180, 105, false, "", false);
		
		CFont.setBitMapFontTpye(g, 16577506, 16577506, -1);
		CFont.drawString(g, CGame.getString(0, 252), 120, 50, 1);

		CFont.drawString(g, CGame.getString(0, 254), 120, 150, 1);
	}

	public static void paintBack(Graphics g)
	{
		// The only difference for the join-request state is the third argument, -1 instead of 4,
		// passed to the background painter.
		if (getState() == FACTION_REQ)
		{
			COMMON.paintIngameBG(g, true,-1,5,CGame.getString(0, 85));
		} else
		{
			COMMON.paintIngameBG(g, true,4,5,CGame.getString(0, 85));
		}		
		CGame.s_sprUi.PaintFrame(78, 0, 0, 0);
		CFont.setBitMapFontTpye(g,FONT_WHITE, 0,-1);
		CFont.drawString(g, CGame.getNString(601), 120, 50, Graphics.TOP
				| Graphics.HCENTER);
	}
	public static void updateSearchTouchRect()
	{
		// Builds one touch rect per list row, matching the grid drawn in paintSearch.
		int[][] iMenuTouchRectArray = CGame.getMenuTouchRect(MAX_GUILD_SHOW, 84, 187, 30, 0);
		// Cleared on every call, so a confirming tap counts only in the frame it happens.
		CGame.b_touchMenuChoosed = false;
		for (int i = 0; i < MAX_GUILD_SHOW; i++)
		{
			// A tap on the row that is already selected confirms it, and a tap on another row only
			// selects it. Both return early, so the page buttons are not checked in that frame.
			if (CGame.pointerRInRect(iMenuTouchRectArray[i]))
			{
				if (s_SelId == i)
				{
					CGame.b_touchMenuChoosed = true;
				}else
				{
					if (s_CurPage < s_MaxPage)
					{
						s_SelId = i;
					}
				}
				return;
			}
		}
		
		// The page buttons are two 60x25 areas at y 290: the one at x 45 goes back a page and the
		// one at x 135 goes forward. Both wrap like the key paging.
		boolean ok = CGame.pointerInRect(135,290,60,25);
		boolean quit = CGame.pointerInRect(45,290,60,25);

		if (s_MaxPage > 1)
		{
			if (quit)
			{
				s_CurPage--;
				if (s_CurPage < 0)
				{
					s_CurPage = s_MaxPage - 1;
				}
				if (s_GuildList != null)
				{
					if (s_GuildList[s_CurPage] == null)
					{
						CGame.showWait();
						CGame.s_NetComm.sendGuildSearch(s_CurPage, MAX_GUILD_SHOW);
					}
					s_SelId = 0;
					CGame.s_refreshFlag = 3;
				}
			} else if (ok)
			{
				s_CurPage++;
				if (s_CurPage >= s_MaxPage)
				{
					s_CurPage = 0;
				}
				if (s_GuildList != null)
				{
					if (s_GuildList[s_CurPage] == null)
					{
						CGame.showWait();
						CGame.s_NetComm.sendGuildSearch(s_CurPage, MAX_GUILD_SHOW);
					}
					s_SelId = 0;
					CGame.s_refreshFlag = 3;
				}
			}
		}
	}
	public static void updateMenuidTouchRect(int iMenuItemCount, int offX)
	{
		// -1 means no menu item was touched. A tap on the current item confirms it, and a tap on
		// another item moves the selection and redraws.
		int touchMenuChoosed = CGame.GetInforBorderMenuTouchID(iMenuItemCount, offX);
		if (touchMenuChoosed != -1)
		{
			if (menuid == touchMenuChoosed)
			{
				CGame.b_touchMenuChoosed = true;
			}else
			{
				menuid = touchMenuChoosed;
				CGame.s_refreshFlag = 3;
			}	
		}	
	}
}
