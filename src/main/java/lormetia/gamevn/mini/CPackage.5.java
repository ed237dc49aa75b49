package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

/**
 * Static state and drawing for the character attribute panel, whose three tabs list labels and
 * matching value strings for s_CurActor.
 */
public class CPackage implements DATA, IUnitDef {
   
	// property
	static public CPlayer s_CurActor;

	// package
	static public byte s_attrSelTabIdx = 0;
	static public int[] s_showAttr;
	static public String[] s_showAttrVal;
	final public static int[] ARRT_TAB_NAME = { 504, 1312, 1313 };
	public static int s_AttribRowIndex = 0;
	static int attribute_x = 0;
	static int attribute_y = 0;
	static int attribute_w = 0;
	static int attribute_h = 0;
	static int attribute_rows = 10;

	/**
	 * Rebuilds the label ids and values for tab sel and resets paging. Each s_showAttrVal entry
	 * must sit at the same index as its label in s_showAttr.
	 */
	public static void InitAttribute(CPlayer player, byte sel) {
		s_CurActor = player;
		switch (sel) {
		case 0:
			s_showAttr = new int[16];
			s_showAttrVal = new String[16];
			// Only the first 14 labels are consecutive ids; the last two are set by hand below.
			for (int j = 0; j < s_showAttr.length - 2; j++)
				s_showAttr[j] = 1314 + j;
			s_showAttr[16 - 2] = 1528;
			s_showAttr[16 - 1] = 1529;
			int t = 0;
			s_showAttrVal[t++] = StringRes.NATION_NAME[player.m_Nation];
			// If m_Job is outside 0..3, t is not advanced, so later values shift up one slot and
			// the last entry stays null.
			switch (player.m_Job) {
			case 0:
				s_showAttrVal[t++] = CGame.getString(0, 152);
				break;
			case 1:
				s_showAttrVal[t++] = CGame.getString(0, 153);
				break;
			case 2:
				s_showAttrVal[t++] = CGame.getString(0, 154);
				break;
			case 3:
				s_showAttrVal[t++] = CGame.getString(0, 155);
				break;
			}
			s_showAttrVal[t++] = player.m_FactionName;
			s_showAttrVal[t++] = "" + player.m_Level;
			s_showAttrVal[t++] = "" + player.m_vipLevel;
			s_showAttrVal[t++] = player.m_UnionJob;
			s_showAttrVal[t++] = "" + player.m_Tili;
			s_showAttrVal[t++] = "" + player.m_Wuxun;
			s_showAttrVal[t++] = "" + player.m_GuidOffer;
			s_showAttrVal[t++] = "" + player.m_kudos;
			s_showAttrVal[t++] = "" + player.m_WulinSW;
			s_showAttrVal[t++] = "" + player.m_PKCrimePoint;
			s_showAttrVal[t++] = "" + player.m_Exp;
			s_showAttrVal[t++] = "" + player.m_MaxExp;
			s_showAttrVal[t++] = "" + player.m_SaveExp;
			// A zero value shows a fixed text; otherwise m_Maridian 1 reads string 1535, 2 reads
			// 1536, and so on.
			if (player.m_Maridian == 0)
				s_showAttrVal[t++] = "无";
			else
				s_showAttrVal[t++] = ""
						+ CGame.getNString(1535 + player.m_Maridian - 1);
			break;

		case 1:
			s_showAttr = new int[31];
			s_showAttrVal = new String[31];
			for (int j = 0; j < s_showAttr.length; j++)
				s_showAttr[j] = 1328 + j;
			// The shown current value is capped at its maximum, so 120 of 100 displays as
			// "100/100".
			int hp = player.m_CurHp > player.m_Properties[14] ? player.m_Properties[14]
					: player.m_CurHp;
			int mp = player.m_CurMp > player.m_Properties[15] ? player.m_Properties[15]
					: player.m_CurMp;
			t = 0;
			s_showAttrVal[t++] = "" + hp + "/" + player.m_Properties[14];
			s_showAttrVal[t++] = "" + mp + "/" + player.m_Properties[15];
			s_showAttrVal[t++] = "" + player.m_CurAngryValue + "/"
					+ player.m_MaxAngryValue;
			s_showAttrVal[t++] = "" + player.m_Properties[30];
			s_showAttrVal[t++] = "" + player.m_Properties[31];
			s_showAttrVal[t++] = "" + player.m_Properties[26];
			s_showAttrVal[t++] = "" + player.m_Properties[27];
			s_showAttrVal[t++] = "" + player.m_Properties[28];
			s_showAttrVal[t++] = "" + player.m_Properties[29];
			s_showAttrVal[t++] = "" + player.m_Properties[0];
			s_showAttrVal[t++] = "" + player.m_Properties[1];
			s_showAttrVal[t++] = "" + player.m_Properties[2];
			s_showAttrVal[t++] = "" + player.m_Properties[3];
			s_showAttrVal[t++] = "" + player.m_Properties[4];
			s_showAttrVal[t++] = "" + player.m_Properties[5];
			s_showAttrVal[t++] = "" + player.m_Properties[6];
			s_showAttrVal[t++] = "" + player.m_Properties[7];
			s_showAttrVal[t++] = "" + player.m_Properties[8];
			s_showAttrVal[t++] = "" + player.m_Properties[9];
			s_showAttrVal[t++] = "" + player.m_Properties[10];
			s_showAttrVal[t++] = "" + player.m_Properties[11];
			s_showAttrVal[t++] = "" + player.m_Properties[12];
			s_showAttrVal[t++] = "" + player.m_Properties[13];
			// These values are kept in hundredths, so 1234 displays as "12.34%".
			s_showAttrVal[t++] = "" + player.m_Properties[20] / 100 + "."
					+ player.m_Properties[20] % 100 + "%";
			s_showAttrVal[t++] = "" + player.m_Properties[19] / 100 + "."
					+ player.m_Properties[19] % 100 + "%";
			s_showAttrVal[t++] = "" + player.m_Properties[21] / 100 + "."
					+ player.m_Properties[21] % 100 + "%";
			s_showAttrVal[t++] = "" + player.m_Properties[17] / 100 + "."
					+ player.m_Properties[17] % 100 + "%";
			s_showAttrVal[t++] = "" + player.m_Properties[18] / 100 + "."
					+ player.m_Properties[18] % 100 + "%";
			s_showAttrVal[t++] = "" + player.m_Properties[23] / 100 + "."
					+ player.m_Properties[23] % 100 + "%";
			s_showAttrVal[t++] = "" + player.m_Properties[24] / 100 + "."
					+ player.m_Properties[24] % 100 + "%";
			s_showAttrVal[t++] = "" + player.m_Properties[25] / 100 + "."
					+ player.m_Properties[25] % 100 + "%";
			break;
		case 2:
			s_showAttr = new int[4];
			s_showAttrVal = new String[4];
			for (int j = 0; j < s_showAttr.length; j++)
				s_showAttr[j] = 1359 + j;
			t = 0;
			s_showAttrVal[t++] = "" + player.m_Properties[35];
			s_showAttrVal[t++] = "" + player.m_Properties[34];
			s_showAttrVal[t++] = "" + player.m_Properties[33];
			s_showAttrVal[t++] = "" + player.m_Properties[36];
			break;
		}
		// With s_TopPack open the panel is shorter, so a page holds 6 rows instead of 10.
		if (CGame.s_TopPack != null) {
			attribute_rows = 6;
		} else {
			attribute_rows = 10;
		}
		// This must follow the row count above, since paging is set up from it.
		CGame.InitPages(s_showAttr.length, attribute_rows, 760, 160, false);
		s_AttribRowIndex = 0;
	}

	static public void PaintAttrib(Graphics g) {
		if (CGame.s_TopPack != null) {
			attribute_x = 17;
			attribute_y = 165;
			// Two rows are added for the tab strip and border; 10 rows give a height of 240.
			attribute_h = (attribute_rows + 2) * 20;
			attribute_w = 195;
		} else {
			attribute_x = 12;
			attribute_y = 60;
			attribute_h = (attribute_rows + 2) * 20;
			attribute_w = 205;
		}
		String[] tabs = new String[ARRT_TAB_NAME.length];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = CGame.getNString(ARRT_TAB_NAME[i]);
		}
		if (CGame.s_TopPack == null) {
			COMMON.PaintTabBorder(g, 209, attribute_x - 5, attribute_y - 28,
					18, 3, s_attrSelTabIdx, tabs, 16, false);
		} else {
			COMMON.PaintTabBorder(g, 209, attribute_x - 5, attribute_y - 28,
					18, 3, s_attrSelTabIdx, tabs, 16,
					CGame.s_ActivePack != null ? false : true);
		}

		int tabH = CGame.s_sprUi.GetFrameHeight(209);
		COMMON.paintInforBorder(g, attribute_x - 5, attribute_y - 28 + tabH,
				attribute_w + 20, attribute_h - tabH, false, "", false);
		COMMON.PaintGrid(g, attribute_x, attribute_y, attribute_w,
				attribute_rows * 20, attribute_rows, new int[] { 1, 1 });

		// paint text
		int tempStart = CPackage.s_AttribRowIndex;

		for (int i = 0; i < attribute_rows; i++, i = (byte) i) {
			if (tempStart >= s_showAttr.length)
				break;
			int fontcolor = 0xf6e1a9;
			int textEffectColor[] = { 0xFF2C58DD, 0xFFFFFFFF };
			CFont.setBitMapFontTpye(g, fontcolor, textEffectColor[0],
					textEffectColor[1]);
			CFont.drawString(g, CGame.getString(2, s_showAttr[tempStart]),
					attribute_x + 51 + 0, 4 + attribute_y + i * 20,
					Graphics.TOP | Graphics.HCENTER);

			CFont.drawString(g, s_showAttrVal[tempStart], attribute_x + 205
					- 51 + 0, 4 + attribute_y + i * 20, Graphics.TOP
					| Graphics.HCENTER);
			tempStart++;
		}
		int sx = attribute_x + attribute_w + 2;
		int sy = attribute_y;
		int sh = attribute_rows * 20;

		// This is negative when a tab has fewer rows than a page, such as tab 2 with 4 rows. Page
		// down then never moves.
		int totalIndex = s_showAttr.length - attribute_rows;
		if (CGame.s_ActivePack != null) {
			COMMON.paintScrollBar(g, sx, sy, 9, sh,
					CPackage.s_AttribRowIndex, totalIndex, true);
		} else {
			COMMON.paintScrollBar(g, sx, sy, 9, sh,
					CPackage.s_AttribRowIndex, totalIndex);
		}

		// paint the select bar
		COMMON.paintChoice(g, attribute_x, attribute_y + CGame.s_CurLineIndex
				* 20, attribute_w, 20);
	}

	static public boolean UpdateAttribCursor() {
		CGame.b_touchMenuChoosed = false;
		// Touch areas cover one page of rows, 20 pixels each.
		int lineToUse = attribute_rows;
		int temp_ret = CGame.GetStateMenuTouchRect(lineToUse, attribute_x,
				attribute_y, attribute_w, 20);
		if (temp_ret != -1) {
			// Tapping the line that is already selected counts as choosing it.
			if (CGame.s_CurLineIndex == temp_ret) {
				CGame.b_touchMenuChoosed = true;
			} else {
				CGame.s_CurLineIndex = temp_ret;
			}
		}
		CGame.updateInforDrag(10, 60, 210, 200, 10, true);
		int[][] tab_rect;
		if (CGame.s_TopPack != null) {
			tab_rect = CGame.getLandscapeTouchRect(ARRT_TAB_NAME.length, 28,
					135, 50, 25, 19);
		} else {
			tab_rect = CGame.getLandscapeTouchRect(ARRT_TAB_NAME.length, 25,
					30, 50, 25, 19);
		}
		for (byte i = 0; i < ARRT_TAB_NAME.length; i++) {
			if (CGame.pointerRInRect(tab_rect[i])) {
				s_attrSelTabIdx = i;
				// This rebuilds the lists and also resets the row index to the first page.
				InitAttribute(s_CurActor, s_attrSelTabIdx);
			}
		}

		// page up / page down
		if (CGame.isKeyPressed(16388)) {
			// Page up moves back one page and stops at the top.
			CPackage.s_AttribRowIndex -= attribute_rows;
			if (CPackage.s_AttribRowIndex < 0)
				CPackage.s_AttribRowIndex = 0;
		} else if (CGame.isKeyPressed(33024)) {
			// Page down stops at the last full page. With 31 rows and 10 per page the index goes
			// 0, 10, 20, then 21.
			int totalIndex = s_showAttr.length - attribute_rows;
			if (CPackage.s_AttribRowIndex < totalIndex) {
				CPackage.s_AttribRowIndex += attribute_rows;
				if (CPackage.s_AttribRowIndex > totalIndex) {
					CPackage.s_AttribRowIndex = totalIndex;
				}
			}
		}

		// The page up above has already run, so this is true only at the very first row. The
		// caller gets true here and false otherwise.
		if (CGame.s_CurLineIndex + CPackage.s_AttribRowIndex == 0
				&& CGame.isKeyPressed(16388)) {
			return true;
		} else if (CGame.isKeyPressed(196608)) {
			// The last page can be partly empty, so only rows that exist open a detail text. That
			// text id is the tab's base id plus the absolute row.
			if (CGame.s_CurLineIndex + CPackage.s_AttribRowIndex < s_showAttr.length) {
				if (s_attrSelTabIdx == 0) {
					int index = 1363 + CGame.s_CurLineIndex
							+ CPackage.s_AttribRowIndex;
					CGame.showMessageBox(CGame.getNString(index));
				} else if (s_attrSelTabIdx == 1) {
					int index = 1377 + CGame.s_CurLineIndex
							+ CPackage.s_AttribRowIndex;
					CGame.showMessageBox(CGame.getNString(index));
				} else if (s_attrSelTabIdx == 2) {
					int index = 1408 + CGame.s_CurLineIndex
							+ CPackage.s_AttribRowIndex;
					CGame.showMessageBox(CGame.getNString(index));
				}
			}
		} else if (CGame.isKeyPressed(4112)) {
			CPackage.s_AttribRowIndex = 0;
			// Tab changes wrap around the three tabs.
			s_attrSelTabIdx--;
			if (s_attrSelTabIdx < 0) {
				s_attrSelTabIdx = (byte) (ARRT_TAB_NAME.length - 1);
			}
			InitAttribute(s_CurActor, s_attrSelTabIdx);
		} else if (CGame.isKeyPressed(8256)) {
			CPackage.s_AttribRowIndex = 0;
			s_attrSelTabIdx++;
			if (s_attrSelTabIdx > (ARRT_TAB_NAME.length - 1)) {
				s_attrSelTabIdx = 0;
			}
			InitAttribute(s_CurActor, s_attrSelTabIdx);
		}
		return false;
	}

	// pet -------------------------------------------------------------
	public static boolean UpdatePetAttriCursor() {

		// Pet attributes page 13 rows at a time. The method returns true only when a paging key
		// was handled.
		CGame.updateInforDrag(10, 60, 210, 200, 10, true);
		if (CGame.isKeyPressed(16388)) {
			CPet.s_targetID -= 13;
			if (CPet.s_targetID < 0)
				CPet.s_targetID = 0;
		} else if (CGame.isKeyPressed(33024)) {
			int totalIndex = CPet.PET_ATTRI_STRING.length - 13;
			if (CPet.s_targetID < totalIndex) {
				CPet.s_targetID += 13;
				if (CPet.s_targetID > totalIndex) {
					CPet.s_targetID = totalIndex;
				}
			}
		} else
			return false;

		return true;
	}
}
