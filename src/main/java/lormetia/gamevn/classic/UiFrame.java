/*
 * Keeps static layout state for on-screen UI elements and provides a small pressable button type.
 * Each row of sTableUiList holds one element's paint rectangle, touch rectangle, two sprite frames
 * and a blink countdown. The setters fill a row, and the getters and isTabUiBePoint read it. A hit
 * arms the countdown, which updateBlinkTimes runs down. uiBox instances track press state across
 * frames from CGame's pointer fields and paint the normal or pressed frame from CGame.s_sprUi.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class UiFrame
{
	public static final int MENU_DIR_UP = 0;
	public static final int MENU_DIR_DOWN = 1;
	public static final int MENU_DIR_LEFT = 2;
	public static final int MENU_DIR_RIGHT = 3;
	/**
	 * One row per UI element, indexed by the UI_INDEX_* constants. Columns follow UI_P_X..UI_T_H
	 * for the paint and touch rectangles, UI_A_F and UI_B_F for the two frames, and UI_B_P (column
	 * 10) for the blink countdown. It stays null until assigned elsewhere, and every accessor
	 * except updateBlinkTimes dereferences it directly.
	 */
	static int[][] sTableUiList = (int[][])null;
	static int[][] sShortKeyList = null;
	static ASprite sUiSprite = null;
	public static int sScrollHeadL = 0;
	public static int sScrollCoteH = 0;
	public static int sScrollSelH = 0;
	public static int sScrollSelW = 0;
	public static int sCloseBarL = 0;
	public static int sConfimButtonL = 0;
	public static int sConfimButtonH = 0;
	public static int sMenuCoteL = 0;
	public static int sTileBarL = 0;
	public static int sTileBarH = 0;
	public static uiBox menuColseButton = null;
	public static boolean isInIGM = false;
	public static int sDoActionMenuId = 0;
	static final byte UI_INDEX_KEY_1 = 0;
	static final byte UI_INDEX_KEY_2 = 1;
	static final byte UI_INDEX_KEY_3 = 2;
	static final byte UI_INDEX_KEY_4 = 3;
	static final byte UI_INDEX_KEY_5 = 4;
	static final byte UI_INDEX_KEY_6 = 5;
	static final byte UI_INDEX_KEY_7 = 6;
	static final byte UI_INDEX_KEY_8 = 7;
	static final byte UI_INDEX_SHORT_KEY = 8;
	static final byte UI_INDEX_FUNA = 9;
	static final byte UI_INDEX_FUNB = 10;
	static final byte UI_INDEX_HEAD = 11;
	static final byte UI_INDEX_HPMP = 12;
	static final byte UI_INDEX_MAP = 13;
	static final byte UI_INDEX_TAR = 14;
	static final byte UI_INDEX_FAN = 15;
	static final byte UI_INDEX_LIAO = 16;
	static final byte UI_INDEX_MENU = 17;
	static final byte UI_INDEX_CHANGE = 18;
	static final byte UI_INDEX_TEAM = 19;
	static final byte UI_INDEX_HPBAR = 20;
	static final byte UI_INDEX_MPBAR = 21;
	static final byte UI_INDEX_ANBAR = 22;
	static final byte UI_INDEX_TAR_HPBAR = 23;
	static final byte UI_INDEX_EXP_COTE = 24;
	static final byte UI_INDEX_EXP_BAR = 25;
	static final byte UI_INDEX_REGION = 26;
	static final byte UI_INDEX_MOVEBALL = 28;
	static final byte UI_INDEX_NUM = 29;
	static final byte UI_P_X = 0;
	static final byte UI_P_Y = 1;
	static final byte UI_P_W = 2;
	static final byte UI_P_H = 3;
	static final byte UI_T_X = 4;
	static final byte UI_T_Y = 5;
	static final byte UI_T_W = 6;
	static final byte UI_T_H = 7;
	static final byte UI_A_F = 8;
	static final byte UI_B_F = 9;
	static final byte UI_B_P = 10;
	static final byte UI_B_T = 11;
	static final byte UI_N_M = 12;
	/**
	 * Blink length in calls to updateBlinkTimes; isTabUiBePoint writes the same value 5 as a
	 * literal.
	 */
	static final byte UI_BFRAME_TIME = 5;
	public static final byte DECO_TYPE_NONE = 0;
	public static final byte DECO_TYPE_CLOSE = 1;
	public static final byte BAR_TYPE_OUT = 0;
	public static final byte BAR_TYPE_IN = 1;
	public static final byte BAR_TYPE_CON = 2;
	public static final byte COTE_WITH_POT = 0;
	public static final byte COTE_NO_POT = 1;
	public static final byte I_LV1 = 0;
	public static final byte I_LV2 = 1;
	public static final byte I_LV3 = 2;
	public static final byte I_LV_MAX = 3;
	public static final byte A_Lv1_BACK = 0;
	public static final byte A_Lv1 = 1;
	public static final byte A_Lv2 = 2;
	public static final byte A_Lv3 = 3;
	public static final byte A_RIG = 4;
	public static final byte A_INFA = 5;
	public static final byte A_INFB = 6;
	public static final byte A_AREA_MAX = 7;
	public static final byte D_LV2_LA = 0;
	public static final byte D_LV2_RA = 1;
	public static final byte D_LV3_LA = 4;
	public static final byte D_LV3_RA = 5;
	public static final byte D_BACK_BAR = 2;
	public static final byte D_CLOSE_B = 6;
	public static final byte D_APPDIX_MAX = 7;
	public static long[] sI_FrameInfo = null;
	public static long[] sA_AreaInfo = null;
	public static long[] sD_AppenDix = null;
	public static long[] sI_MenuInfo = null;
	/**
	 * Node lists for menu levels 0, 1 and 2, handed out by getMenuNodeList.
	 */
	public static int[] sMLv1NodeList = null;
	public static int[] sMLv2NodeList = null;
	public static int[] sMLv3NodeList = null;
	public static byte[] sMSelList = null;
	public static byte[] sMStartList = null;

	public static void setTabUiRect(int index, int x, int y, int frame)
	{
		// Uses one frame for both the normal and the pressed state.
		setTabUiRect(index, x, y, frame, frame);
	}

	public static void setTabUiRect(int index, int x, int y, int frameA, int frameB)
	{
		// Width and height (columns 2 and 3) must already be set, because they are copied
		// unchanged into the touch size below.
		setTabUiXY(index, x, y);
		sTableUiList[index][8] = frameA;
		sTableUiList[index][9] = frameB;
		// touch size follows the paint size
		sTableUiList[index][6] = sTableUiList[index][2];
		sTableUiList[index][7] = sTableUiList[index][3];
	}

	public static void setTabUiXY(int index, int x, int y)
	{
		// Moves the paint and touch rectangles to the same origin and leaves both sizes as they
		// are.
		sTableUiList[index][0] = x;
		sTableUiList[index][1] = y;
		sTableUiList[index][4] = x;
		sTableUiList[index][5] = y;
	}

	public static int getTabUiPX(int index)
	{
		return sTableUiList[index][0];
	}

	public static int getTabUPY(int index)
	{
		return sTableUiList[index][1];
	}

	public static int getTabUPW(int index)
	{
		return sTableUiList[index][2];
	}

	public static int getTabUPH(int index)
	{
		return sTableUiList[index][3];
	}

	public static int[] getTabUiTouchRect(int index)
	{
		// Returns a new array of x, y, w, h, so callers may change it without touching the table.
		// The order matches what uiBox.update(int[]) expects.
		return new int[] { sTableUiList[index][4], sTableUiList[index][5], sTableUiList[index][6], sTableUiList[index][7] };
	}

	public static void updateBlinkTimes()
	{
		if (sTableUiList == null) {
			return ;
		}
		// Counts each row's column 10 down by one and stops at 0. A value of 5 set by
		// isTabUiBePoint reaches 0 after five calls.
		int _i = 0;
		while (_i < sTableUiList.length)
		{
			sTableUiList[_i][10] = (sTableUiList[_i][10] - 1 > 0 ? sTableUiList[_i][10] - 1 : 0);
			_i++;
		}
	}

	public static boolean isWithQButton(int index)
	{
		// True only for UI_INDEX_FAN, UI_INDEX_LIAO, UI_INDEX_MENU and UI_INDEX_CHANGE (15 to 18).
		return (index == 15) || (index == 17) || (index == 18) || (index == 16);
	}

	public static boolean isTabUiBePoint(int index)
	{
		int[] _rect = { sTableUiList[index][4], sTableUiList[index][5], sTableUiList[index][6], sTableUiList[index][7] };
		boolean _is = CGame.pointerRInRect(_rect);
		// A hit arms the blink countdown. A hit on UI_INDEX_FUNA (9) also arms UI_INDEX_FUNB (10),
		// so both rows count down together.
		if (_is)
		{
			if (index == 9) {
				sTableUiList[10][10] = 5;
			}
			sTableUiList[index][10] = 5;
		}
		return _is;
	}

	public static boolean IsInIGM()
	{
		return (CGame.GET_CURRENT_STATE() == 22) && (isInIGM);
	}

	public static int[] getMenuNodeList(int level)
	{
		int[] _list = null;
		// Levels 0 to 2 map to the first, second and third node lists; any other level returns
		// null.
		switch (level)
		{
		case 0:
			_list = sMLv1NodeList;
			break;
		case 1:
			_list = sMLv2NodeList;
			break;
		case 2:
			_list = sMLv3NodeList;
		}
		return _list;
	}

	public static void setMenuNodeType(int nodeType)
	{
		// Only node type 291 has an effect, setting sDoActionMenuId to 30; any other value leaves
		// it unchanged.
		switch (nodeType)
		{
		case 291:
			sDoActionMenuId = 30;
			return ;
		}
	}

	/**
	 * Rectangular button drawn from the UI sprite. enabledButton records that a press started
	 * inside the box, and isBePress chooses the pressed frame; both carry over between update
	 * calls.
	 */
	static class uiBox
	{
		boolean enabledButton;
		int mx;
		int my;
		int mw;
		int mh;
		int mFrameA;
		int mFrameB;
		boolean isBePress;
		/**
		 * Shared by all boxes: set by any box that sees a press, and cleared by the box whose
		 * update sees the release.
		 */
		static boolean haveButtonPressed = false;

		/**
		 * Position and size stay 0 until setCoord or an update overload with coordinates sets
		 * them.
		 */
		uiBox(int frameA, int frameB)
		{
			mFrameA = frameA;
			mFrameB = frameB;
		}

		uiBox(int x, int y, int w, int h, int frameA, int frameB)
		{
			mx = x;
			my = y;
			mw = w;
			mh = h;
			mFrameA = frameA;
			mFrameB = frameB;

			isBePress = false;
		}

		public void setFrame(int frameA, int frameB)
		{
			mFrameA = frameA;
			mFrameB = frameB;
		}

		public void setCoord(int x, int y, int w, int h)
		{
			mx = x;
			my = y;
			mw = w;
			mh = h;
		}

		public void paint(Graphics g)
		{
			// Draws at the stored position, using frame B while pressed and frame A otherwise.
			CGame.s_sprUi.PaintFrame(g, isBePress ? mFrameB : mFrameA, mx, my, 0);
		}

		public void paint(Graphics g, int x, int y, String text)
		{
			// The text is centred on frame A even when frame B is drawn. For an 80 by 24 frame at
			// (10, 20), it goes to (50, 32).
			paint(g, x, y);
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			CFont.drawString(g, text, (CGame.s_sprUi.GetFrameWidth(mFrameA) >> 1) + x, (CGame.s_sprUi.GetFrameHeight(mFrameA) >> 1) + y, 3);
		}

		public void paint(Graphics g, String text)
		{
			paint(g, mx, my);
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			int _w = CGame.s_sprUi.GetFrameWidth(mFrameA);
			int _h = CGame.s_sprUi.GetFrameHeight(mFrameA);
			CFont.drawString(g, text, (_w >> 1) + mx, (_h >> 1) + my, 3);
		}

		public void paint(Graphics g, String text, int x, int y)
		{
			// Unlike the other text overloads, this one stores the new position, so a later
			// update() tests the pointer against it.
			mx = x;
			my = y;
			paint(g, mx, my);
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			int _w = CGame.s_sprUi.GetFrameWidth(mFrameA);
			int _h = CGame.s_sprUi.GetFrameHeight(mFrameA);
			CFont.drawString(g, text, (_w >> 1) + mx, (_h >> 1) + my, 3);
		}

		public void paint(Graphics g, int x, int y)
		{
			CGame.s_sprUi.PaintFrame(g, isBePress ? mFrameB : mFrameA, x, y, 0);
		}

		// returns true once, when the pointer is released over a pressed button
		public boolean update()
		{
			boolean _b = false;
			// A pointer-down at s_pointerX/Y inside the box arms it. The current point
			// s_ConsCurrentX/Y then decides whether the box stays pressed.
			if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, mx, my, mw, mh))
			{
				enabledButton = true;
				haveButtonPressed = true;
				isBePress = true;
			}
			if (!enabledButton) {
				_b = false;
			} else if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, mx, my, mw, mh))
			{
				if (enabledButton) {
					isBePress = true;
				} else {
					_b = false;
				}
			}
			else
			{
				// When the current point is outside the box, a release disarms the box and returns
				// whether it was pressed after the previous call. True therefore comes back only
				// on that one call. Without a release, the box only shows its normal frame until
				// the point returns inside.
				if (CGame.s_bHasReleasedAction)
				{
					enabledButton = false;
					_b = isBePress;
					haveButtonPressed = false;
				}
				isBePress = false;
			}
			return _b;
		}

		public boolean update(int[] rect)
		{
			// Expects x, y, w, h in elements 0 to 3, the order getTabUiTouchRect returns.
			return update(rect[0], rect[1], rect[2], rect[3]);
		}

		public boolean update(int x, int y)
		{
			// Uses the size of frame A as the touch size.
			return update(x, y, CGame.s_sprUi.GetFrameWidth(mFrameA), CGame.s_sprUi.GetFrameHeight(mFrameA));
		}

		public boolean update(int x, int y, int w, int h)
		{
			// Same press and release logic as update(), after storing the given rectangle so that
			// paint(g) and later update() calls use it.
			boolean _b = false;
			mx = x;
			my = y;
			mw = w;
			mh = h;
			if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, mx, my, w, h))
			{
				enabledButton = true;
				haveButtonPressed = true;
				isBePress = true;
			}
			if (!enabledButton) {
				_b = false;
			} else if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, mx, my, w, h))
			{
				if (enabledButton) {
					isBePress = true;
				} else {
					_b = false;
				}
			}
			else
			{
				if (CGame.s_bHasReleasedAction)
				{
					enabledButton = false;
					_b = isBePress;
					haveButtonPressed = false;
				}
				isBePress = false;
			}
			return _b;
		}

		public int getFrameW()
		{
			return CGame.s_sprUi.GetFrameWidth(mFrameA);
		}

		public int getFrameH()
		{
			return CGame.s_sprUi.GetFrameHeight(mFrameA);
		}

		public void setTouchRectAsFrame()
		{
			// Sizes the touch area to frame A and keeps the current x and y.
			mw = CGame.s_sprUi.GetFrameWidth(mFrameA);
			mh = CGame.s_sprUi.GetFrameHeight(mFrameA);
		}
	}
}
