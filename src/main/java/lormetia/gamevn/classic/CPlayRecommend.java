/*
 * Shows a tabbed, scrolling list of PlayItem rows with name, time and level columns. m_Data holds
 * every entry, and the static m_showData holds the current tab's subset. update rebuilds
 * m_showData and a new CSlip when a tab is touched, so m_showData must be set before paint runs.
 * Tapping a row sends its id to the server, and back pops the sub state and clears
 * CGame.s_playRecommend.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CPlayRecommend {
	static Vector m_showData;
	Vector m_Data = new Vector();
	String m_TabName[];
	int m_TabType[];
	byte m_selTabIdx = 0;
	CSlip m_slip;

	public static class PlayItem {
		short m_Id;
		int m_Type;
		String m_Name;
		String m_Lv;
		String m_Time;
	};

	CPlayRecommend() {

	}

	public Vector filterByType(int type) {
		Vector tmp = new Vector();
		for (int i = 0; i < m_Data.size(); i++) {
			// Type 0 keeps every item; otherwise an item is kept if its m_Type shares any bit with
			// type. Example: an m_Type of 5 is kept for type 4 and dropped for type 2.
			if (type == 0 || (((PlayItem) m_Data.elementAt(i)).m_Type & type) != 0)
				tmp.addElement(m_Data.elementAt(i));
		}
		return tmp;
	}

	public void paint(Graphics g) {
		COMMON.paintIngameBG(g, true, 4, 5, CGame.getNString(70));
		COMMON.PaintTabBorder(g, 211, 20, 60, 720, 400, 15, m_selTabIdx, m_TabName,
				Graphics.LEFT);
		COMMON.PaintRectWithCorner(g, 20 + CGame.s_sprUi.GetFrameWidth(211), 60,
				720 - CGame.s_sprUi.GetFrameWidth(211), 54, 204, true, 0x48000000);
		CFont.setBitMapFontTpye(g, 0xf6e1a9, 0x000000, -1);
		CFont.drawString(g, CGame.getNString(613), 180, 80, 0);
		CFont.drawString(g, CGame.getNString(320), 400, 80, 0);
		CFont.drawString(g, CGame.getNString(279), 650, 80, 0);
		m_slip.paintChoice(g);
		m_slip.paintIndicator(g);

		// The grid always has at least 6 rows of 54 pixels, so a short list still fills the clip
		// area.
		int showLine = m_showData.size() > 6 ? m_showData.size() : 6;
		Utils.setClip(g, 160, 120, 571, 325);
		COMMON.PaintGrid(g, 160, 120 + m_slip.slip_Cur_Y, 570, showLine * 54, showLine);
		CFont.setBitMapFontTpye(g, 0xf6e1a9, 0x000000, -1);
		for (int i = 0; i < m_showData.size(); i++) {
			PlayItem item = (PlayItem) m_showData.elementAt(i);
			int yy = 120 + 54 / 2 + i * 54 + m_slip.slip_Cur_Y;
			CFont.drawString(g, item.m_Name, 180, yy, Graphics.VCENTER);
			CFont.drawString(g, item.m_Time, 400, yy, Graphics.VCENTER);
			CFont.drawString(g, item.m_Lv, 650, yy, Graphics.VCENTER);
		}
		Utils.resetClip(g);

		if (CGame.s_TotalPage > 1) {
			COMMON.PaintTipsWithAlphaRect(g, CGame.getNString(1429), 100, 450, 600, 22, 453);
		}

	}

	public void update() {

		int tabNum = m_TabType.length;
		int rect[][] = CGame.getVerscapeTouchRect(tabNum, 20, 74, 132, 46, 15);
		for (int i = 0; i < m_TabType.length; i++) {
			// A tab touch returns at once, so that frame skips row taps and the back key.
			if (CGame.pointerRInRect(rect[i])) {
				m_selTabIdx = (byte) i;
				m_showData = filterByType(m_TabType[i]);
				CGame.s_playRecommend.m_slip = new CSlip(160, 120, 570, 54, m_showData.size(), 6, 2);
				return;
			}
		}

		int clickIndex = m_slip.updateSlipTouch();
		if (clickIndex != -1) {
			// The row is read from the slip's current selection rather than from the returned
			// index.
			PlayItem item = (PlayItem) m_showData.elementAt(m_slip.slip_CurSelIndex);
			CGame.s_NetComm.sendOpenPlayRecommend(item.m_Id);
		}

		if (CGame.isKeyPressed(262144)) {
			CGame.PopSubState();
			CGame.s_playRecommend = null;
		}
	}

}
