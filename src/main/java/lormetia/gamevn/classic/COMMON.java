/*
 * Shared static drawing helpers for the game's 800 by 480 UI: framed panels and dialogs centred on
 * screen, menus, tab strips, scroll bars, currency bars, scrolling or typed-out text and a
 * drag-scrollable button list. Most methods read sprites, fonts and screen state from CGame. Many
 * also write hit rectangles back through CGame.setInforBorder*, so input handling can map touches
 * to what was just painted. Several scrolling helpers keep their offsets in static fields (RollY,
 * RollX, RollX_LR, rollCur, rollX), so every caller of the same helper shares and advances one
 * offset. The roll button menu needs intiRollButtonMenu before its update and paint methods. Many
 * helpers reset the clip to the full 800 by 480 area; only those using getCurClipRect and
 * reSetClip restore the caller's clip.
 */
package lormetia.gamevn.classic;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds only static members, so every screen that calls these helpers shares the state declared
 * below.
 */
public class COMMON implements DATA {

	/**
	 * Blink state read by DrawSoftLabel, which clears the flag once GetSysTime is at least 2000
	 * past raySoftLabelTimer; nothing in this class sets them.
	 */
	static boolean raySoftLabel = false;
	static long raySoftLabelTimer = 0;

	static int[] s = { 4, 5 };
	static int[] tips_p = { 56, 147, 129, 70 };
	static Vector attributeList_Up = null;
	static Vector attributeAddList_Up = null;
	static Vector attributeList_Down = null;
	static Vector attributeAddList_Down = null;

	/**
	 * Draws three nested outlines, each one pixel further in and two pixels smaller, which gives a
	 * three-pixel bevel. drawRect covers w + 1 by h + 1 pixels, so the outer line runs from x to x
	 * + w.
	 */
	static void paintThirdColorBorder(Graphics g, int x, int y, int w,
			int h) {
		g.setColor(5374338);
		g.drawRect(x, y, w, h);
		g.setColor(16243314);
		g.drawRect(x + 1, y + 1, w - 2, h - 2);
		g.setColor(13191784);
		g.drawRect(x + 2, y + 2, w - 4, h - 4);
	}

	/**
	 * 画半透背景
	 * 
	 * @param g
	 * @param alpha
	 *            0～100 0全透，100不透
	 */
	public static void paintTranslucence(Graphics g, int x, int y, int width,
			int height, int alpha) {
		// Maps the 0 to 100 scale onto 0 to 255 and puts it in the top byte over a black colour.
		// For example, 50 gives 12800 / 100 = 128, and 100 gives 256, which Math.min caps at 255.
		GLLib.AlphaRect_SetColor((Math.min(alpha * 256 / 100, 255) << 24) | 0x000000);
		GLLib.AlphaRect_Draw(g, x, y, width, height);
	}

	/**
	 * 绘制界面背景
	 * 
	 * @param g
	 * @param isMap
	 *            true 平铺背景图块，false 绘制动态背景
	 */
	public static void paintIngameBG_Image(Graphics g, boolean isMap) {
		if (isMap) {
			// 平铺背景图块
			g.setClip(0, 0, 800, 480);
			// Tile size comes from the width of frame 0xe2. Each loop runs one step past the
			// whole-tile count to cover the remainder: with 64-pixel tiles, 800 / 64 = 12, so 13
			// columns reach 832 and the clip set above trims the overhang.
			int tileSize = CGame.s_sprUi.GetFrameWidth(0xe2);
			int h = (800 / tileSize); // 横
			int v = (480 / tileSize); // 竖
			for (int i = 0; i < h + 1; i++) {
				for (int j = 0; j < v + 1; j++) {
					CGame.s_sprUi.PaintFrame(g, 0xe2, i * tileSize, j
							* tileSize, 0);
				}
			}
		} else {
			// The animated background is painted into CGame.s_gScreenBuffer, not into g.
			CGame.PaintDynamicSplash(CGame.s_gScreenBuffer, false);
		}
		// Frame 0x28 is painted once at the top edge and once at y 460, after the background so it
		// stays on top.
		CGame.s_sprUi.PaintFrame(g, 0x28, 0, 0, 0);
		CGame.s_sprUi.PaintFrame(g, 0x28, 0, 460, 0);
	}

	public static void paintIngameBG_Text(Graphics g, boolean isMap, int L,
			int R, String st, boolean isSysFont) {
		// Frame 0xc2 goes behind the title at 399, 7 before the text is drawn.
		CGame.s_sprUi.PaintFrame(g, 0xc2, 399, 7, 0);
		if (isSysFont)
			PaintBorderSysFont(g, st, 400, 7, -5041, -6924519);
		else {
			// The bitmap branch draws the string twice in the border colour at x 399 and 400, then
			// twice in the fill colour at 400 and 401. The one-pixel spread thickens the glyphs
			// and leaves the border colour showing on the left.
			CFont.setBitMapFontTpye(g, -6924519, -6924519, 4);
			CFont.drawString(g, st, 399, 7, 17);
			CFont.drawString(g, st, 400, 7, 17);
			CFont.setBitMapFontTpye(g, -5041, -6924519, -1);
			CFont.drawString(g, st, 400, 7, 17);
			CFont.drawString(g, st, 401, 7, 17);
		}
	}

	public static void paintIngameBG(Graphics g, boolean isMap, int L, int R,
			String st) {
		// Uses the bitmap font path.
		paintIngameBG(g, isMap, L, R, st, false);
	}

	public static void paintIngameBG(Graphics g, boolean isMap, int L, int R,
			String st, boolean isSysFont) {
		// Background first, then title, then soft keys: each later step paints over the earlier
		// ones.
		paintIngameBG_Image(g, isMap);
		paintIngameBG_Text(g, isMap, L, R, st, isSysFont);
		DrawSoftLabel(g, L, R);
	}

	public static void DrawSoftLabel(Graphics g, int L, int R) {
		DrawSoftLabel(g, L, R, false, false);
	}

	/**
	 * 绘制软键标签
	 * 
	 * @param g
	 *            画笔
	 * @param L
	 *            左软键
	 * @param R
	 *            右软键
	 */
	public static void DrawSoftLabel(Graphics g, int L, int R, boolean left,
			boolean rigth) {
		// Both soft key values are stored before any sub-state check, so CGame sees the caller's L
		// and R even where nothing is drawn. Later changes to R affect only this call and are not
		// written back.
		CGame.left_soft_key = L;
		CGame.right_soft_key = R;

		// Sub-states in this list skip the close button and the blink handling entirely.
		if ((CGame.CurSubStateIs(31))
				|| (CGame.CurSubStateIs(31))
				|| (CGame.CurSubStateIs(35))
				|| (CGame.CurSubStateIs(30))
				|| (CGame.CurSubStateIs(7))
				|| (CGame.CurSubStateIs(9))
				|| (CGame.CurSubStateIs(10))
				|| (CGame.CurSubStateIs(23))
				|| (CGame.CurSubStateIs(24))
				|| (CGame.CurSubStateIs(20))
				|| (CGame.CurSubStateIs(29))
				|| (CGame.CurSubStateIs(26))
				|| (CGame.CurSubStateIs(27))
				|| (CGame.CurSubStateIs(72))
				|| (CGame.CurSubStateIs(33))
				|| (CGame.CurSubStateIs(34))
				|| (CGame.CurSubStateIs(36))
				|| (CGame.CurSubStateIs(45))
				|| (CGame.CurSubStateIs(46))
				|| (CGame.CurSubStateIs(68))
				|| (CGame.CurSubStateIs(69))
				|| (CGame.CurSubStateIs(71))
				|| (CGame.CurSubStateIs(74))
				|| (CGame.CurSubStateIs(73))
				|| (CGame.CurSubStateIs(77))
				|| (CGame.CurSubStateIs(17))) {
			// 不绘制关闭
		} else {
			// Overlays are checked in order: message box, then pop-up menu, then wait screen.
			// Message types 7, 8 and 9 give 44 and any other message type gives -1. A pop-up menu
			// gives 5. Wait types 1 and 3 give 44, and other wait types keep the caller's R.
			if (CGame.isShowingMessageBox()) {
				int type = CGame.getMessageType();
				R = (type == 7 || type == 8 || type == 9) ? 44 : -1;
			} else if (CGame.isInPopMenu() == true) {
				R = 5;
			} else if (CGame.isShowingWait()) {
				switch (CGame.getWaitType()) {
				case 1:
				case 3:
					R = 44;
					break;
				default:
					break;
				}
			}

			// 画关闭按钮
			CGame.sSoftRightColseButton.setCoord(700, 0, 100, 66);
			CGame.sSoftRightColseButton.paint(g);

			// All four conditions must hold: R not -1, the blink flag set, sub-state 30, and a
			// game tick divisible by 3. Then it sets the bitmap font style and drops the flag
			// after 2000 ms; nothing is drawn with R here.
			if (R != -1
					&& raySoftLabel
					&& CGame.CurSubStateIs(30)
					&& (CGame.GameTicks % 3) == 0) {

				CFont.setBitMapFontTpye(g, 65502, -11394001, 4);
				if (CGame.GetSysTime() - raySoftLabelTimer >= 2000) {
					raySoftLabel = false;
				}
			}

		}
	}

	public static void ResetPageRoll() {
		RollY = -30;
	}

	/**
	 * Each of the two key codes moves the shared offset by 10 pixels. No bounds are applied here;
	 * DrawPageRoll wraps the value when it scrolls.
	 */
	public static void KeyPressedPageRoll(int keyCode) {
		switch (keyCode) {
		case 16388:
			RollY -= 10;
			break;
		case 33024:
			RollY += 10;
			break;
		}
	}

	public static void DrawPageRoll(Graphics g, String st, int[] data, int x,
			int y, int w, int h, int level, int maxRow, int h_D,
			boolean autoPage) {
		// The clip is one pixel larger than the box on every side.
		g.setClip(x - 1, y - 1, w + 2, h + 2);
		// data[0] is the line count of a wrapped layout. Text with maxRow lines or fewer is drawn
		// without scrolling.
		if (data[0] <= maxRow) {
		} else {
			// RollY advances by 3 at most once while isAlreadyYRolled is false, and this class
			// never clears the flag. The limit assumes 14-pixel lines: with 20 lines the offset
			// climbs to 266, then jumps to -h so the text re-enters from below the box.
			if (!isAlreadyYRolled) {
				RollY = RollY >= ((data[0] - 1) * 14) ? -h : RollY + 3;
				isAlreadyYRolled = true;
			}
			y -= RollY;
		}
		// maxRow only decides whether to scroll; h_D and autoPage are passed on to
		// FontSprite.DrawPageB unchanged.
		FontSprite.DrawPageB(g, st, data, x, y, 0, -1, h_D, autoPage);
		g.setClip(0, 0, 800, 480);
	}

	public static void DrawSysPageRoll(Graphics g, String st, int[] data,
			int x, int y, int w, int h, int maxRow, int align, boolean autoPage) {
		g.setClip(x - 1, y - 1, w + 2, h + 2);
		if (data[0] <= maxRow) {
		} else {
			// Same wrap-around as DrawPageRoll, but the line height comes from SYS_FONT_PLAIN and
			// there is no once-only guard, so each call moves RollY by 3.
			if (RollY >= (data[0] - 1) * CGame.SYS_FONT_PLAIN.getHeight())
				RollY = -h;
			else
				RollY += 3;

			y -= RollY;
		}
		g.setFont(CGame.SYS_FONT_PLAIN);
		// The layout stores a character count for line i at data[2i + 1], and pos adds them up so
		// each line starts where the last ended. With data {2, 5, 40, 3, 21}, characters 0 to 4
		// are drawn on the first row and 5 to 7 on the second.
		int pos = 0;
		for (int i = 0; i < data[0]; i++) {
			g.drawSubstring(st, pos, data[i * 2 + 1], x, y
					+ CGame.SYS_FONT_PLAIN.getHeight() * i, align);
			pos += data[i * 2 + 1];
		}
		g.setClip(0, 0, 800, 480);
	}

	/**
	 * Greedy wrap measured one character at a time with SYS_FONT_PLAIN. Entry 0 holds the line
	 * count, then one pair per line: character count, then pixel width. With lineW 30 and 10-pixel
	 * characters, "abcdefg" gives {3, 3, 30, 3, 30, 1, 10}.
	 */
	public static int[] WraptextB(String s, int lineW) {
		int length = s.length();
		int index = 1;
		int nLL = 0;
		int lineStart = 0;
		int lineC = 0;
		int temp;
		int k = 0;
		for (k = 0; k < length; k++) {
			temp = nLL + CGame.SYS_FONT_PLAIN.substringWidth(s, k, 1);
			if (temp <= lineW) {
				nLL = temp;
			} else {
				// The current line is full: its length and width are recorded and a new line
				// starts at k.
				_sizes[index++] = k - lineStart;
				_sizes[index++] = nLL;
				lineC++;
				nLL = 0;
				lineStart = k;
				// Stepping k back makes the loop measure the overflowing character again as the
				// first one on the new line.
				k--;
			}
		}
		// Leftover characters become the last line. An empty string stores no pairs, and index 1
		// shifts down to a count of 0.
		if (nLL != 0) {

			if (lineC > 0) {
				_sizes[index++] = length - lineStart;
				_sizes[index++] = nLL;
			} else {
				_sizes[index++] = length;
				_sizes[index++] = nLL;
			}
		}

		// index starts at 1 and grows by 2 per line, so shifting right by one gives the number of
		// lines.
		_sizes[0] = (index >> 1);

		// Returns the shared static buffer. The next call overwrites it, and entries past the
		// current line pairs keep values from earlier, longer texts.
		return _sizes;
	}

	/**
	 * 255 slots hold the count plus 127 line pairs.
	 */
	static int[] _sizes = new int[255];
	/**
	 * Vertical scroll offset shared by ResetPageRoll, KeyPressedPageRoll, DrawPageRoll and
	 * DrawSysPageRoll.
	 */
	static int RollY = 0;
	/**
	 * Once-only guards set by DrawPageRollLR and DrawPageRoll; this class never clears them.
	 */
	public static boolean isAlreadyXRolled = false;
	public static boolean isAlreadyYRolled = false;
	/**
	 * Marquee offset shared by every DrawPageRollRToL variant and DrawPageRollRToLSys.
	 */
	static int RollX = 0;
	/**
	 * Back-and-forth offset for DrawPageRollLR; RollL says whether it is growing.
	 */
	static int RollX_LR = 0;// ->

	static boolean RollL = true;

	public static void DrawPageRollLR(Graphics _g, String _str, int _textW,
			int _left, int _top, int _width, int _height, boolean autoRoll) {
		// The caller's clip is saved, then cut down to the text box. Both are converted to left,
		// top, right, bottom form for GLLib.InsertRect. An empty overlap gives a zero clip, so
		// nothing is drawn, and the saved clip is restored at the end.
		int[] backup = getCurClipRect(_g);
		int[] sect = new int[4];
		int[] fSect = new int[4];

		sect[0] = backup[0];
		sect[1] = backup[1];
		sect[2] = sect[0] + backup[2];
		sect[3] = sect[1] + backup[3];

		fSect[0] = _left;
		fSect[1] = _top;
		fSect[2] = fSect[0] + _width;
		fSect[3] = fSect[1] + _height;
		int[] nSect = GLLib.InsertRect(sect, fSect);
		if (nSect[2] <= nSect[0] || nSect[3] <= nSect[1]) {
			_g.setClip(0, 0, 0, 0);
		} else {
			_g.setClip(nSect[0], nSect[1], nSect[2] - nSect[0], nSect[3]
					- nSect[1]);
		}

		int x, y, an;

		// Text that fits is drawn at the middle of the box and does not scroll.
		if (_textW <= _width) {
			y = _top + (_height >> 1);
			x = _left + (_width >> 1);
			an = 3;
		} else {
			y = _top + (_height >> 1);
			// The offset moves back and forth between 0 and _textW - _width in steps of 3, at most
			// once until the guard is cleared. With text 130 wide in a 100-wide box it goes 3, 6 …
			// 30, then 27 … 0, then climbs again.
			if (!isAlreadyXRolled) {
				isAlreadyXRolled = true;
				if (RollL && RollX_LR >= _textW - _width) {
					RollL = false;
				} else if (!RollL && RollX_LR <= 0) {
					RollL = true;
				}
				RollX_LR = RollL ? RollX_LR + 3 : RollX_LR - 3;
			}

			// Subtracting the offset slides the text left, showing its right part as the offset
			// grows.
			x = _left - RollX_LR;
			an = 2;
		}

		CFont.drawString(_g, _str, x, y, an);

		reSetClip(_g, backup);

	}

	public static void DrawPageRollRToL(Graphics _g, String _str, int _textW,
			int _left, int _top, int _width, int _height, boolean autoRoll,
			boolean useCurClip) {
		DrawPageRollRToL(_g, _str, _textW, _left, _top, _width, _height,
				autoRoll, useCurClip, 16);
	}

	/**
	 * 文字超出宽度时从右向左循环滚动
	 */
	public static void DrawPageRollRToL(Graphics _g, String _str, int _textW,
			int _left, int _top, int _width, int _height, boolean autoRoll,
			boolean useCurClip, int anchor) {
		int clipX, clipY, clipW, clipH;
		// With useCurClip, the vertical range is kept inside CGame's clip. Example: clip y 100,
		// height 200, _top 250, _height 80; the bottom at 330 passes 300, so _height becomes 50,
		// then 52 with the margin. Afterwards CGame's clip is restored instead of the full screen.
		if (useCurClip) {
			clipX = CGame.GetClipX();
			clipY = CGame.GetClipY();
			clipW = CGame.GetClipWidth();
			clipH = CGame.GetClipHeight();
			int top;
			if (_top <= clipY) {
				top = clipY;
			} else {
				top = _top;
			}
			if (_top >= clipY + clipH) {
				top = clipY + clipH;
			}
			if (_top + _height >= clipY + clipH) {
				_height = clipY + clipH - top;
			}
			_height += 2;
			_g.setClip(_left - 1, top - 1, _width + 2, _height);
		} else {
			_height += 2;
			_g.setClip(_left - 1, _top - 1, _width + 2, _height);
			clipH = 480;
			clipY = 0;
			clipX = 0;
			clipW = 800;
		}
		// Text that fits does not scroll. Only the default anchor 16 is switched to 17, with x
		// moved to the box centre; any other anchor is used as given.
		if (_textW <= _width) {
			if (anchor == 16) {
				anchor = 17;
				_left += _width >> 1;
			}
		} else {
			// Marquee: RollX starts at the box width and drops by 3 per call until the whole
			// string has passed the left edge (RollX <= -_textW), then restarts at the right.
			// There is no guard, so each call with long text moves the shared offset; width 100
			// and text 160 take about 87 calls per cycle.
			if (RollX <= -_textW) {
				RollX = _width;
			} else {
				RollX -= 3;
			}
			_left = RollX + _left;
		}
		CFont.drawString(_g, _str, _left, _top, anchor);
		_g.setClip(clipX, clipY, clipW, clipH);
	}

	public static void DrawPageRollRToL(Graphics _g, String _str, int _textW,
			int _left, int _top, int _width, int _height, boolean autoRoll) {
		// Uses the full-screen clip path and the default anchor 16.
		DrawPageRollRToL(_g, _str, _textW, _left, _top, _width, _height,
				autoRoll, false);
	}

	public static void DrawPageRollRToLSys(Graphics _g, String _str,
			int _textW, int _left, int _top, int _width, int _height,
			int speed) {
		_g.setClip(_left - 1, _top - 1, _width + 2, _height + 2);
		int an;
		int x;
		// g.drawString uses the standard Graphics anchors here: 17 is HCENTER | TOP for centred
		// text that fits, and 20 is LEFT | TOP for the marquee.
		if (_textW <= _width) {
			an = 17;
			x = (_width >> 1) + _left;
		} else {
			an = 20;
			// Same wrap rule as the bitmap marquee, but with the caller's speed; it shares the
			// same RollX.
			if (RollX <= -_textW) {
				RollX = _width;
			} else {
				RollX -= speed;
			}
			x = RollX + _left;
		}
		_g.setFont(CGame.SYS_FONT_PLAIN);
		_g.drawString(_str, x, _top, an);
		_g.setClip(0, 0, 800, 480);
	}

	public static int getCharMiddlePos(String temp, int width) {
		// Assumes every character is 13 pixels wide: "ab" in a 100-pixel field starts at (100 -
		// 26) / 2 = 37. The result is negative when the text is wider than the field.
		return (width - (13 * temp.length())) / 2;// 字体宽
	}

	/**
	 * 
	 * 画选择滚动条
	 * 
	 * @param _g
	 * @param _menuStr
	 * @param x
	 * @param y
	 * @param w
	 * @param h_D
	 * @param drawNumPic
	 */
	public static void DrawSelectRoll(Graphics _g, String[] _menuStr, int x,
			int y, int w, int h_D, boolean drawNumPic) {
		// Uses CGame.s_currentMenuId as the current row and turns off auto width.
		DrawSelectRoll(_g, _menuStr, x, y, w, h_D, drawNumPic, false, CGame.s_currentMenuId);
	}
	
	public static void DrawSelectRoll(Graphics _g, String[] _menuStr, int x,
			int y, int w, int h_D, boolean drawNumPic , boolean isAutoCalculate , int curRow) {
		int[] backup;
		if (_menuStr != null) {
			backup = getCurClipRect(_g);
			// The clip shows eight rows of h_D + 2. y is shifted by the slip control's drag offset
			// so rows scroll with it, and the slip's highlight and indicator are painted before
			// the text.
			_g.setClip(x, y, w, (h_D + 2) * 8);
			y = y + CGame.slipInstance.slip_Cur_Y;
			CGame.slipInstance.paintChoice(_g);
			CGame.slipInstance.paintIndicator(_g);

			// 最后一项替换为固定文字
			if(!isAutoCalculate)
			{
				_menuStr[_menuStr.length - 1] = CGame
						.getNString(252);
			}
			int width = w;
			// The narrower width goes only to PaintGuildSword; the row text still uses w.
			if (isAutoCalculate || _menuStr.length > 8) {
				width -= 20;
			}
			int s_curFont = 0;
			if (curRow - (8 - 1) >= 0) {

				if (curRow > _menuStr.length - 8) {
				s_curFont = _menuStr.length - 8;
				} else if (CGame.s_menuIdDown) {
					s_curFont = curRow - 1;
				} else {
				s_curFont = curRow - 1;
				}
			}

			for (int i = 0; i < _menuStr.length; i++) {
				CFont.setBitMapFontTpye(_g, -4426732, -13032703, 4);
				String num = "";
				// Rows get a suffix and icon only with drawNumPic and a MenuIndex strictly between
				// 0 and 20000. Bit 0x40 of the flag picks string 1137 or 1138. The low seven bits
				// pick the frame: 0 gives 0x44 and 1 gives 0x43, both after resetting the palette;
				// 2 gives 183; anything else gives 182.
				if (drawNumPic
						&& CGame.MenuIndex[i] > 0
						&& CGame.MenuIndex[i] < 20000) {

					if ((CGame.MenuFlag[i] & 0x40) == 0x40) {
						num = CGame.getNString(1137);
					} else {
						num = CGame.getNString(1138);
					}

					int frame;
					switch (CGame.MenuFlag[i] & 0x7f) {
					case 0:
						CGame.s_sprUi.SetCurrentPalette(0);
						frame = 0x44;
						break;
					case 1:
						CGame.s_sprUi.SetCurrentPalette(0);
						frame = 0x43;
						break;
					case 2:
						frame = 183;
						break;
					case 4:
					default:
						frame = 182;
						break;
					}
					// Icons are placed at x -55 with a fixed 40-pixel pitch, independent of h_D.
					CGame.s_sprUi.PaintFrame(_g, frame, -55, i * 40 + y + 7, 0);
					CGame.s_sprUi.SetCurrentPalette(0);
				}
				String item = _menuStr[i] + num;

				// Long rows go through DrawPageRollLR, which keeps one shared offset, so every
				// overflowing row slides by the same amount.
				DrawPageRollLR(_g, item, CFont.getStringWidth(item),
						x + 0, y + i * h_D, w, h_D,
						false);
				CGame.PaintGuildSword(_g, x, y,
						w, h_D, width, _menuStr.length);
			}

			// Restores the clip saved at entry so the caller's clipping is unchanged.
			reSetClip(_g, backup);
		}
	}

	/**
	 * a holds x, y, width, height and fill colour. The first colour is spread over four slightly
	 * offset rectangles, then the fill is painted over them, leaving a one-pixel rim with the
	 * corner pixels cut off.
	 */
	public static void paintControel(Graphics g, int[] a) {
		g.setColor(6380883);
		g.fillRect(a[0] + 2, a[1] - 1, a[2] - 2, a[3] + 2);
		g.fillRect(a[0], a[1], a[2], a[3] + 1);
		g.fillRect(a[0] + 1, a[1], a[2], a[3]);
		g.fillRect(a[0] + 1, a[1], a[2] - 2, a[3] + 2);

		g.setColor(a[4]);
		g.fillRect(a[0], a[1], a[2], a[3]);
		g.fillRect(a[0] + 1, a[1] - 1, a[2] - 2, a[3] + 2);

	}

	/**
	 * Same shape as paintControel, with both colours fixed instead of taken from a[4].
	 */
	public static void paintControel1(Graphics g, int[] a) {
		g.setColor(926770);
		g.fillRect(a[0] + 2, a[1] - 1, a[2] - 2, a[3] + 2);
		g.fillRect(a[0], a[1], a[2], a[3] + 1);
		g.fillRect(a[0] + 1, a[1], a[2], a[3]);
		g.fillRect(a[0] + 1, a[1], a[2] - 2, a[3] + 2);

		g.setColor(3701151);
		g.fillRect(a[0], a[1], a[2], a[3]);
		g.fillRect(a[0] + 1, a[1] - 1, a[2] - 2, a[3] + 2);

	}

	/**
	 * a holds x, y, width, height and highlight colour. When isFirst, a highlight extends 52
	 * pixels left and 69 wider (10 and 80 with isEffect). Then the top, left and right edge lines
	 * are drawn, and the cell is filled with one of two colours.
	 */
	public static void paintControel2(Graphics g, int[] a, boolean isFirst, boolean isEffect) {
		if (isFirst) {
			if(!isEffect){
			g.setColor(6380883);
			g.fillRect(a[0] + 2 - 52, a[1] - 2, a[2] - 2 + 69, a[3] + 4);
			g.fillRect(a[0] - 52, a[1] - 1, a[2] + 69, a[3] + 3);
			g.fillRect(a[0] + 1 - 52, a[1] - 1, a[2] + 69, a[3] + 2);
			g.fillRect(a[0] + 1 - 52, a[1] - 1, a[2] - 2 + 69, a[3] + 4);

			g.setColor(a[4]);
			g.fillRect(a[0] - 52, a[1] - 1, a[2] + 69, a[3] + 2);
			g.fillRect(a[0] + 1 - 52, a[1] - 2, a[2] - 2 + 69, a[3] + 4);

			g.setColor(16577506);
			}else{
			g.setColor(6380883);
			g.fillRect(a[0] + 2 - 10, a[1] - 2, a[2] - 2 + 80, a[3] + 4);
			g.fillRect(a[0] - 10, a[1] - 1, a[2] + 80, a[3] + 3);
			g.fillRect(a[0] + 1 - 10, a[1] - 1, a[2] + 80, a[3] + 2);
			g.fillRect(a[0] + 1 - 10, a[1] - 1, a[2] - 2 + 80, a[3] + 4);

			g.setColor(a[4]);
			g.fillRect(a[0] - 10, a[1] - 1, a[2] + 80, a[3] + 2);
			g.fillRect(a[0] + 1 - 10, a[1] - 2, a[2] - 2 + 80, a[3] + 4);

			g.setColor(16577506);
			}

		} else {
			g.setColor(16577506);
			g.fillRect(a[0], a[1], a[2], a[3] + 1);

			g.setColor(3701151);
		}

		g.setColor(926770);
		g.drawLine(a[0], a[1] - 1, a[0] + a[2] - 1, a[1] - 1);
		g.drawLine(a[0] - 1, a[1], a[0] - 1, a[1] + a[3] - 1);
		g.drawLine(a[0] + a[2], a[1], a[0] + a[2], a[1] + a[3] - 1);

		if (isFirst) {
			g.setColor(16577506);
			g.fillRect(a[0], a[1], a[2], a[3] + 1);
		} else {
			g.setColor(3701151);
			g.fillRect(a[0], a[1], a[2], a[3]);
		}
	}

	/**
	 * Same as the isFirst path of paintControel2, with the highlight extended 70 pixels left and
	 * 75 wider.
	 */
	public static void paintControel3(Graphics g, int[] a, boolean isFirst) {
		if (isFirst) {

			g.setColor(6380883);
			g.fillRect(a[0] + 2 - 70, a[1] - 2, a[2] - 2 + 75, a[3] + 4);
			g.fillRect(a[0] - 70, a[1] - 1, a[2] + 75, a[3] + 3);
			g.fillRect(a[0] + 1 - 70, a[1] - 1, a[2] + 75, a[3] + 2);
			g.fillRect(a[0] + 1 - 70, a[1] - 1, a[2] - 2 + 75, a[3] + 4);

			g.setColor(a[4]);
			g.fillRect(a[0] - 70, a[1] - 1, a[2] + 75, a[3] + 2);
			g.fillRect(a[0] + 1 - 70, a[1] - 2, a[2] - 2 + 75, a[3] + 4);

			g.setColor(16577506);

		} else {

			g.setColor(16577506);
			g.fillRect(a[0], a[1], a[2], a[3] + 1);

			g.setColor(3701151);
		}

		g.setColor(926770);
		g.drawLine(a[0], a[1] - 1, a[0] + a[2] - 1, a[1] - 1);
		g.drawLine(a[0] - 1, a[1], a[0] - 1, a[1] + a[3] - 1);
		g.drawLine(a[0] + a[2], a[1], a[0] + a[2], a[1] + a[3] - 1);

		if (isFirst) {
			g.setColor(16577506);
			g.fillRect(a[0], a[1], a[2], a[3] + 1);
		} else {
			g.setColor(3701151);
			g.fillRect(a[0], a[1], a[2], a[3]);
		}

	}

	/**
	 * Returns the clip as x, y, width, height, the form reSetClip takes back.
	 */
	static int[] getCurClipRect(Graphics _g) {
		int[] sect = new int[4];
		sect[0] = _g.getClipX();
		sect[1] = _g.getClipY();
		sect[2] = _g.getClipWidth();
		sect[3] = _g.getClipHeight();
		return sect;
	}

	static void reSetClip(Graphics g, int[] bk) {
		g.setClip(bk[0], bk[1], bk[2], bk[3]);
	}

	final static int RollSpeed = 3;

	/**
	 * paintFlyString state: rollCur is the current rise in pixels, grown by rollSpeed up to
	 * rollMax.
	 */
	public static int rollSpeed = 1;
	public static int rollCur = 0;
	public static int rollMax = 20;
	/**
	 * Number of characters drawStringOneByOne has revealed so far; shared by all its callers.
	 */
	static int rollX = 0;

	public static void paintFlyString(Graphics g, String str, int x, int y,
			int type, int a) {

		paintFlyString(g, str, x, y, type, a, true);
	}

	/**
	 * 飞String
	 * 
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param type
	 *            0-获得物品 1-hp 2-Mp
	 * @param a
	 *            对齐方式
	 */
	public static void paintFlyString(Graphics g, String str, int x, int y,
			int type, int a, boolean isTrimData) {
		// Font 3 is the default. Type 0 adds frame 0x70 80 pixels to the left and forces alignment
		// 4; type 5 also forces 4; type 4 switches to font 4.
		CFont.setFont(3);
		if (type == 0) {
			CGame.s_sprUi.PaintFrame(g, 0x70, x - 80,
					y - rollCur - 13, 8);
			a = 4;
		} else if (type == 5) {
			a = 4;
		} else if (type == 4) {
			CFont.setFont(4);
		}
		if (isTrimData) {
			CFont.setFontType((byte) 2);
			CFont.drawString(g, str, x, y - rollCur, a);
		} else {
			CFont.setFontType((byte) 1);
			CFont.drawString(g, str, x, y - rollCur, a);
		}
		// The font type is set back to 1 whichever branch ran, so later text is not affected.
		CFont.setFontType((byte) 1);
		// The text rises one step per call and restarts. With the defaults 1 and 20, rollCur runs
		// 0 to 20 and then 0 again, a cycle of 21 calls.
		if (rollCur < rollMax) {
			rollCur += rollSpeed;
		} else {
			rollCur = 0;
		}
		// While CGame reports the HP or MP gain starting, types 1 and 2 are held at 1, so the text
		// stays near its start.
		if (type == 1 && CGame.getHpBegin) {
			rollCur = 1;
		}
		if (type == 2 && CGame.getMpBegin) {
			rollCur = 1;
		}
	}

	public static void PaintGradiendBorder(Graphics g, int x, int y, int w,
			int h, int colorH, int colorL, int[] LS) {
		// The height is rounded down to an even number so the two vertical halves match: h 31
		// gives h_2 30, split into 15 and 15.
		int h_2 = 2 * (h >> 1);
		// GLLib draws on its current Graphics, so g is set first and CGame.s_g is put back at the
		// end.
		GLLib.SetCurrentGraphics(g);
		// The top and bottom edges are each two half-width gradients meeting at the middle, with
		// opposite direction flags. The sides are two half-height vertical gradients.
		GLLib.DrawGradientRect(x, y, w >> 1, 0, colorH, colorL, 0x8); // left
		GLLib.DrawGradientRect(x + (w >> 1), y, 2 + (w >> 1), 0, colorH,
				colorL, 0x4);// right
		GLLib.DrawGradientRect(x, y + h_2, w >> 1, 0, colorH, colorL, 0x8);
		GLLib.DrawGradientRect(x + (w >> 1), y + h_2, 2 + (w >> 1), 0, colorH,
				colorL, 0x4);// right
		GLLib.DrawGradientRect(x, y, 0, h_2 >> 1, colorL, colorH, 0x10);
		GLLib.DrawGradientRect(x, y + (h_2 >> 1), 0, h_2 >> 1, colorL, colorH,
				0x20);
		GLLib.DrawGradientRect(x + w, y, 0, h_2 >> 1, colorL, colorH, 0x10);
		GLLib.DrawGradientRect(x + w, y + (h_2 >> 1), 0, h_2 >> 1, colorL,
				colorH, 0x20);
		g.setColor(-10663380);
		g.drawRect(x - 1, y - 1, w + 2, h_2 + 2);
		g.drawRect(x + 1, y + 1, w - 2, h_2 - 2);// border
		// Each LS value is a y offset inside the box where a gradient separator is drawn between
		// two dark lines.
		if (LS != null) {
			for (int i = 0; i < LS.length; i++) {
				int w2 = w - 4;
				int x1 = x + 1;
				GLLib.DrawGradientRect(x1, LS[i] + y, w2 >> 1, 0, colorH,
						colorL, 0x8);
				GLLib.DrawGradientRect(x1 + (w2 >> 1), y + LS[i], 3 + (w2 >> 1),
						0, colorH, colorL, 0x4);
				g.setColor(-10663380);
				g.drawLine(x1, LS[i] + y - 1, x1 + w2 + 1, LS[i] + y - 1);
				g.drawLine(x1, LS[i] + y + 1, x1 + w2 + 1, LS[i] + y + 1);
			}

		}
		GLLib.SetCurrentGraphics(CGame.s_g);
	}

	public static void paintInforBorder(Graphics g, String[] _menu,
			int sy//纵向偏移
			, int menuW
			, int cur//选择的位置
			, boolean drawLines//是否画分割线
			, boolean sMode
			, boolean isBigBorder//是否显示标题栏
	) {
		int count = _menu.length;
		// Rows are 45 pixels high plus 4 padding, and the width is at least 256. Note that 800 -
		// menuW >> 1 means (800 - menuW) / 2, since minus binds tighter. Three rows give menuH
		// 139, x 272 and y 170 + sy.
		int menuH = count * 45 + 4;
		if (menuW < 256) {
			menuW = 256;
		}
		int x = 800 - menuW >> 1;
		int y = (480 - menuH >> 1) + sy;
		// With a title bar, an outer panel 21 pixels taller is drawn first and the menu panel
		// moves down 44.
		if (isBigBorder) {
			paintInforBorder(g, x, y, menuW, menuH + 21, true, "", true);
			y += 44;
		}
		paintInforBorder(g, x, y, menuW, menuH, false, "", true);
		if (drawLines)
			paintBorderLines(g, x, y, menuW, 45, count);

		int innerW = menuW - 4;
		// The highlight is placed on row cur and sized to the inner width.
		paintChoiceBar(g, 800 - innerW >> 1, cur * 45 + (y + 0), innerW, 45 - 2);
		CFont.setBitMapFontTpye(g, 0, -13870883, -1);

		for (int i = 0; i < count; i++) {
			CFont.setBitMapFontTpye(g, 16179625, -13032703, 4);
			CFont.drawString(g, _menu[i], 400, y + 7 + i * 45, 1);
		}
		// Registers the menu and border rectangles and resets the layout to the list style for the
		// next paint.
		CGame.setInforBorderMCoordinate(800 - innerW >> 1, y + 0, innerW, menuH);
		CGame.setInforBorderBCoordinate(x, y, menuW, menuH);
		sInforBorderLayout = 0;
	}

	public static void paintInforBorder(Graphics g, int table, int[] menu_STRING_STR, int ww, int cur, boolean isMode, boolean isbg) {

		int leng = menu_STRING_STR.length;
		String[] menuStr = new String[leng];
		for (int i = 0; i < leng; i++) {
			// 区域标志 2048 时第 11 项改用第 17 项文字
			if (menu_STRING_STR[i] == 11 && CGame.IsZoneFlagHas(2048))
				menuStr[i] = CGame.getString(table, 17);
			else
				menuStr[i] = CGame.getString(table, menu_STRING_STR[i]);
			// Entries are numbered 1., 2. … except the last, which gets 0.; three ids give "1.A",
			// "2.B", "0.C".
			if (i == leng - 1)
				menuStr[i] = 0 + "." + menuStr[i];
			else
				menuStr[i] = (i+1) + "." + menuStr[i];
		}

		// isMode and isbg are passed on as drawLines and sMode.
		paintInforBorder(g, menuStr, ww, cur, isMode, isbg);
	}

	public static void paintInforBorder(Graphics g, String[] _menu,
			int menuW,
			int cur, boolean drawLines//是否画分割线
			, boolean sMode
	) {
		// No vertical offset and no title bar.
		paintInforBorder(g, _menu, 0, menuW, cur, drawLines, sMode, false);
	}

	public static void paintInforBorder(Graphics g,
			String title,
			String[] _menu,
			int cur,
			int menuW,
			boolean isBigBorder//是否显示标题栏
			, String rms
			, boolean sMode1
			, boolean sMode2
	) {
		// Left alignment and both scroll arrows off.
		paintInforBorder(g, title, _menu, cur, menuW, isBigBorder, rms, sMode1, sMode2, false, false, false);
	}

	public static void paintInforBorder(Graphics g,
			CItem item,
			String title,
			String[] _menu,
			int cur,
			String arrStrs[],
			int arrCur,
			int menuW,
			boolean isBigBorder,
			String rms,
			boolean sMode1,
			boolean sMode2,
			boolean leftAlign//选项靠左且不画分割线
			,boolean isArrowUp,boolean isArrowDown//显示上下箭头
			) {
		int count = _menu.length;
		boolean hasMenu = _menu != null && count > 0;
		boolean bArr = arrStrs != null && arrStrs.length > 0;
		int menuH = 0;

		// Only non-null entries count toward menu height, 40 pixels each. With the arrow selector
		// the height becomes (count + 1) rows, including nulls, to make room for the selector row.
		int civLen = 0;
		if (hasMenu) {
			for (int i = 0; i < count; i++) {
				if (_menu[i] != null)
					civLen++;
			}
			menuH = civLen * 40;
		}
		if (bArr)
			menuH = (count + 1) * 40;

		// 总高度：选项高度加标题高度
		int h;
		// The title is wrapped to menuW - 20, before menuW is raised to 256, and adds lines times
		// (string height + 1) + 25. Without a title, three 40-pixel rows are reserved. A title bar
		// adds 40 and an item header 52.
		if (title != null && !title.trim().equals("")) {
			int[] iTitleBorderSizes = FontSprite.WraptextB(title, menuW - 20, 0);
			h = menuH + (iTitleBorderSizes[0] * (CFont.getStringHight(title) + 1) + 25) + (isBigBorder ? 1 : 0) * 40 + 5;
		} else {
			h = menuH + ((isBigBorder ? 1 : 0) + 3) * 40;
		}

		if(item!=null)
			h+=52;
		if (menuW < 256) {
			menuW = 256;
		}
		if (h < 128) {
			h = 128;
		}
		
		// Example: two entries, no title, no item: h = 80 + 120 = 200, y = 140. Rows start at y +
		// h - civLen * 40 = 260, so options always sit at the bottom of the panel.
		int x = 800 - menuW >> 1;
		int y = 480 - h >> 1;

		int innerW = menuW - 4;
		paintInforBorder(g, x, y, menuW, h, isBigBorder, rms, sMode1, sMode2);

		if (item != null) {
			// (810 - innerW) / 2 puts the icon 5 pixels inside the inner area.
			int iconX = 800 - innerW + 10 >> 1;
			int offy  = 20;
			int iconY = y+30+offy;
			CItem.PaintIcon(g, iconX, iconY, item.m_ViewId, item.m_ColorPalette, 1, false,false,-1);
			// The name is wrapped in ^ markers carrying the quality value for CFont.
			String sssss = "^" + (int) item.m_Quality + item.m_Name + "^" + (int) item.m_Quality;
			if (item.m_IncreaseLv > 0) {
				sssss += ("+" + item.m_IncreaseLv);
			}
			String strJob = CGame.getString(0, Config.JOBStr[item.m_Job]);
			String strLv = item.m_UseMinLv + CGame.getNString(321);

			// Only non-pet equipment shows a job. It is wrapped in ^r markers when it is neither
			// the main character's job nor job 4. The level is wrapped in ^r when it is above the
			// character's level.
			if (item.m_Type == 1)//装备
			{
				if (!item.isPetEquip()) {
					if (item.m_Job != CGame.s_MainChar.m_Job && item.m_Job != 4) {
						sssss += " ^r" + strJob + "^r";
					} else {
						sssss += (" " + strJob);
					}
				}

				if (item.m_UseMinLv > CGame.s_MainChar.m_Level && !item.isPetEquip()) {
					sssss += "^r" + strLv + "^r";
				} else {
					sssss += ("" + strLv);
				}

			}
			
			String st = sssss.trim();
			CFont.setBitMapFontTpye(g, 16179625, 0, -1);
			// The item line scrolls right to left in a 25-pixel band at the icon's position.
			DrawPageRollRToL(g, st, CFont.getStringWidth(st),
					iconX, iconY,
					menuW, 25, false);
		}
		if (title != null && !title.trim().equals("")) {
			CFont.setBitMapFontTpye(g, 16179625, -13870883, -1);
			int[] iTitleBorderSizes = FontSprite.WraptextB(title, menuW - 20, 0);
			// A wrapped title without a title bar is moved up 20 pixels. A single short line is
			// centred vertically in the panel.
			int offY = !isBigBorder && iTitleBorderSizes[0] > 1 ? 20 : 0;
			int titleY;
			if(isBigBorder){
				titleY = y + 30 + 20 - offY;
			} else if (iTitleBorderSizes[1] < 128) {
				if(iTitleBorderSizes[0] < 2)
					titleY = (h - iTitleBorderSizes[1] >> 1) - 3 - CFont.getCharHightByType(CFont.getFontType()) + y + 20 - offY;
				else
					titleY = y + 3 + 20 - offY;
			} else {
				titleY = y + 3 + 20 - offY;
			}

			// With an item header the title moves down 52 pixels to clear it.
			FontSprite.DrawPageB(g, title, iTitleBorderSizes, x + 10, item != null ? (titleY + 52) : titleY, 0, h, 20, false, false);
		}
		// Separators and the highlight are drawn only in the list layout; layout 1 shows buttons
		// instead.
		if (hasMenu && sInforBorderLayout == 0) {
			if (!leftAlign) {
				paintBorderLines(g, x, y + h - civLen * 40 - 0, menuW, 40, count);//分割线
			}
			paintChoiceBar(g, 800 - innerW >> 1, y + h - civLen * 40 + cur * 40, innerW, 40);//高亮选项
		}
		CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
		if (sInforBorderLayout == 1) {
			// The button layout puts Confirm at a quarter and Cancel at three quarters of the
			// inner width, labelled with the first two entries.
			if (_menu.length > 0) {
				CGame.Confirm_Button.paint(g, (innerW >> 2) + x - (CGame.Confirm_Button.getFrameW() >> 1), y + h - civLen * 40 + 20, _menu[0]);
				CGame.Cancel_Button.paint(g, (innerW >> 1) + x + (innerW >> 2) - (CGame.Confirm_Button.getFrameW() >> 1), y + h - civLen * 40 + 20, _menu[1]);
			}
		} else {
			for (int i = 0; i < count; i++) {
				if (!leftAlign)
					CFont.drawString(g, _menu[i], 400, y + h - civLen * 40 + 20 + i * 40, 3);//选项字
				else
					CFont.drawString(g, _menu[i], 800 - innerW + 10 >> 1, y + h - civLen * 40 + 20 + i * 40, 6);//选项字
			}
		}

		int offY = 5;
		// The arrow selector row sits one row above the options.
		int arrowY = y + h - (civLen + 1) * 40 + 20 - offY;//左右选择项的位置
		if (bArr) {
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			// Neighbours wrap around: with three choices and arrCur 0, the left one is 2 and the
			// right one is 1.
			int leftCur = (arrCur - 1 + arrStrs.length) % (arrStrs.length);
			int rightCur = (arrCur + 1 + arrStrs.length) % (arrStrs.length);

			CFont.drawString(g, arrStrs[arrCur], 400, arrowY, 3);//当前选项
			g.setColor(7035466);
			CFont.drawString(g, arrStrs[leftCur], 400 - ((CFont.getStringWidth(arrStrs[leftCur]) >> 1) + CFont.sBitMapCharHight), arrowY, 10);//左边选项
			CFont.drawString(g, arrStrs[rightCur], (CFont.getStringWidth(arrStrs[rightCur]) >> 1) + CFont.sBitMapCharHight + 400, arrowY, 6);//右边选项

			CGame.arraw1.update();
			CGame.arraw1.draw(g, 140, arrowY - 20 + 3, 0, 0);
			CGame.selectArraw1.update();
			CGame.selectArraw1.draw(g, 621, arrowY - 20 + 3, 0, 0);
		}
		// The up arrow is at the top of the options and the down arrow at _menu.length rows below.
		if (isArrowUp||isArrowDown) {
			CGame.arraw_UpDown.update();
			if (isArrowUp) {
				CGame.arraw_UpDown.draw(g, 390, y + h - civLen * 40, 2, 0);
			}
			if (isArrowDown) {
				CGame.arraw_UpDown.draw(g, 390, y + h - civLen * 40 + _menu.length * 40, 0, 0);
			}
		}
		// The menu hit area spans count rows, nulls included; the arrow row's y is handed over for
		// touch handling.
		CGame.setInforBorderMCoordinate((800 - innerW >> 1) + 0, y + h - civLen * 40 + 0, innerW + 0, count * 40 + 0);
		CGame.setInforBorderBCoordinate(x, y, menuW, h);
		CGame.setInforBorderHasLRArrow(bArr, arrowY - 20 + 3, arrowY - 20 + 3);
	}

	public static void paintInforBorder(Graphics g,
			String title,
			String[] _menu,
			int cur,
			int menuW,
			boolean isBigBorder//是否显示标题栏
			, String rms
			, boolean sMode1
			, boolean sMode2
			, boolean leftAlign
			, boolean isArrowUp
			, boolean isArrowDown
	) {
		// No item header and no arrow selector.
		paintInforBorder(g,
				null,
				title,
				_menu,
				cur,
				null,
				0,
				menuW,
				isBigBorder,
				rms,
				sMode1,
				sMode2,
				leftAlign,
				isArrowUp,
				isArrowDown
				);
	}

	public static void paintInforBorder(Graphics g,
			String title,
			String[] _menu,
			int cur,
			int menuW,
			boolean isBigBorder//是否显示标题栏
			, String rms
			, boolean sMode1
			) {
		// Forces the list layout, so a button layout left by an earlier call does not carry over.
		sInforBorderLayout = 0;
		paintInforBorder(g, title, _menu, cur, menuW, isBigBorder, rms, sMode1, true);
	}

    public static void paintInforBorder(Graphics g, String title, int[] _menu, int cur,//选择的位置
			int menuW,
			boolean isBigBorder //是否显示标题栏
			, String rms
			, boolean sMode1
			) {
		// 确认/取消菜单使用按钮布局
		if(_menu.equals(CGame.sMenuYC)){
			sInforBorderLayout = 1;
		}else{
			sInforBorderLayout = 0;
		}
		int leng = _menu.length;
		String[] menuStr = new String[leng];
		// Ids are resolved from string table 0.
		for (int i = 0; i < leng; i++) {
			menuStr[i] = CGame.getString(0, _menu[i]);
		}
		paintInforBorder(g, title, menuStr, cur, menuW, isBigBorder, rms, sMode1, true);
	}

	//画边框
	public static void paintInforBorder(Graphics g, String title, int w, int h, boolean isTitle, String subFix, boolean needBg) {

		// Same minimum size as the list panel. Only the height decides y; x is centred inside the
		// call.
		if (w < 256) {
			w = 256;
		}

		if (h < 128) {
			h = 128;
		}

		int y = 480 - h >> 1;
		paintInforBorder(g, 800 - w >> 1, y, w, h, isTitle, subFix, needBg);
		CFont.setBitMapFontTpye(g, 16179625, -13870883, -1);
		// Titled panels start the text 45 pixels below the top; otherwise it is centred on the
		// screen's middle line, y 240.
		if (isTitle)
			FontSprite.DrawPageB(g, title, (FontSprite.WraptextB(title, w - 28, 0)), 400, y + 45, 0, h, 1, false);
		else {
			FontSprite.DrawPageB(g, title, FontSprite.WraptextB(title, w - 28, 0), 400, 240, 0, h, 3, false);
		}
	}

	public static void paintInforBorder(Graphics g, int x, int y, int w, int h, boolean isTitle, String subFix, boolean sMode) {
		// Translucent background by default.
		paintInforBorder(g, x, y, w, h, isTitle, subFix, sMode, true);
	}

	public static void paintInforBorder(Graphics g, int x, int y, int w, int h, boolean isTitle, String subFix, boolean sMode, boolean isAlphaBg) {
		paintInforBorder(g, x, y, w, h, isTitle, subFix, sMode, isAlphaBg, null);
	}

	public static void paintInforBorder(Graphics g, int x, int y, int w, int h, boolean isTitle, String subFix, boolean sMode, boolean isAlphaBg, int[] needLine) {
		paintInforBorder(g, x, y, w, h, isTitle, subFix, sMode, isAlphaBg, needLine, -1207959552);
	}

	//画边框
	public static void paintInforBorder(Graphics g, int x, int y, int w, int h, boolean isTitle, String subFix, boolean sMode, boolean isAlphaBg, int[] needLine, int bgColor) {
		// The clip is reset first, so a clip left by earlier drawing cannot cut the panel.
		g.setClip(0, 0, 800, 480);
		if (isAlphaBg) {
			GLLib.AlphaRect_SetColor(bgColor);
			GLLib.AlphaRect_Draw(g, x, y, w, h);
		} else {
			g.setColor(0);
			g.fillRect(x, y, w, h);
		}

		// Corner frame 0xcc is drawn with the default border colours and no extra fill.
		PaintRectWithCorner(g, x, y, w, h, 0xcc, false, -1);

		// The title bar is 46 pixels high, inset one pixel from the panel edge.
		if (isTitle)
			PaintBarWithTexture(g, x + 1, y + 1, w - 2, 46, subFix);

		CGame.setInforBorderBCoordinate(x, y, w, h);
	}

	//画带纹理的标题
	public static void PaintBarWithTexture(Graphics g, int x, int y, int w, int h, String txt) {

		// The bar extends three pixels past each side and has its own translucent fill.
		PaintRectWithCorner(g, x - 3, y, w + 6, h, 0xcc, true, -1476395008);
		g.setClip(0, 0, 800, 480);
		CFont.setBitMapFontTpye(g, -597591, -10663380, 4);
		int len = CFont.getStringWidth(txt);
		// Long titles scroll through the shared right-to-left offset.
		DrawPageRollRToL(g, txt, len, x, y + 12, w, h, false);
	}

	public static void paintBorderLines(Graphics g, int x, int y, int w, int h, int count) {
		g.setColor(7035466);

		for (int i = 0; i < count; i++) {
			// Each line sits two pixels above its row and is inset three pixels from each side: y
			// 260 with 40-pixel rows gives lines at 258 and 298.
			g.drawLine(x + 3, y - 2 + i * h, x + w - 3, y - 2 + i * h);
		}

	}

	//返回触点所在的表格序号，-1代表没有
	public static int UpdateTableBorder(int frameID, int startX, int startY,
			int wSpace, int midSpace, int hSpace, int CellSelectIndex,
			int CellIndex, String[] text, int Label) {
		int w = CGame.s_sprUi.GetFrameWidth(frameID);
		int h = CGame.s_sprUi.GetFrameHeight(frameID);
		int midY = hSpace;
		int dH = h;
		int[] rect = new int[4];
		// Builds each cell's touch rectangle and returns the first that contains the pointer. The
		// selected cell is one midY larger, and cells before it are shifted by midY. Rectangles
		// can overlap: with dH 40, midY 5, startY 100 and selection 1, cell 1 spans 145 to 195 and
		// cell 2 starts at 190, so the lower index wins.
		for (int i = 0; i < CellIndex; i++) {
			if (Label == 4) {
				if (CellSelectIndex < i) {
					rect[0] = startX;
					rect[1] = (dH + midY) * i + startY;
					rect[2] = w;
					rect[3] = dH + midY;
				} else if (CellSelectIndex == i) {
					rect[0] = startX;
					rect[1] = (dH + midY) * i + startY;
					rect[2] = w;
					rect[3] = dH + midY + midY;

				} else if (CellSelectIndex > i) {
					rect[0] = startX;
					rect[1] = startY + midY + i * (dH + midY);
					rect[2] = w;
					rect[3] = dH + midY;
				}
			} else if (Label == 16) {
				if (CellSelectIndex < i) {
					rect[0] = i * (w + midY) + startX;
					rect[1] = startY;
					rect[2] = w + midY;
					rect[3] = h;
				} else if (CellSelectIndex == i) {
					rect[0] = i * (w + midY) + startX;
					rect[1] = startY;
					rect[2] = w + midY + midY;
					rect[3] = h;
				} else if (CellSelectIndex > i) {
					rect[0] = startX + midY + i * (w + midY);
					rect[1] = startY;
					rect[2] = w + midY;
					rect[3] = h;
				}
			}

			if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, rect[0], rect[1], rect[2], rect[3])) {
				return i;
			}

		}

		return -1;
	}

	public static void PaintTabBorder(Graphics g, int frameId, int x, int y,
			int space, int nFocus, String[] strLine, int mode, boolean sel_drawAnim) {
		// Shows every entry.
		PaintTabBorder(g, frameId, x, y, space, strLine.length, nFocus, strLine, mode, sel_drawAnim);
	}

	//表格框
	/*
	 frameId  页签帧
	 x, y     起始位置
	 space    页签间距
	 lineInLevel 显示选项个数
	 nFocus   当前焦点
	 strLine  选项
	 mode     排列方向
	 */
	public static void PaintTabBorder(Graphics g, int frameId, int x, int y,
			int space, int lineInLevel, int nFocus, String[] strLine, int mode, boolean sel_drawAnim) {
		int w = CGame.s_sprUi.GetFrameWidth(frameId);
		int h = CGame.s_sprUi.GetFrameHeight(frameId);

		int lineCount = strLine.length;
		// No more slots are shown than there are entries.
		if (strLine.length < lineInLevel) {
			lineInLevel = strLine.length;
		}

		if (mode == 4) {

			for (int i = 0; i < lineInLevel; i++) {
				int index = i;
				// Once the focus passes the window, entries are shifted so the focus is the last
				// slot: five tabs, three slots and focus 4 show tabs 2, 3 and 4.
				if (nFocus >= lineInLevel) {
					index = i + (nFocus - lineInLevel + 1);
				}
				// The focused tab uses the next frame, frameId + 1.
				CGame.s_sprUi.PaintFrame(g, index == nFocus ? frameId + 1 : frameId, x, space * (i + 1) + y + i * h, 0);
				CFont.setBitMapFontTpye(g, 0xFFFFFF, 16773327,  0);
				CFont.drawString(g, strLine[index], x + (w >> 1), space
						* (i + 1) + y + i * h + (h >> 1), 3);
			}
		} else if (mode == 16) {
			// Arrow animation frame: the game frame number divided by 4, modulo the frame count of
			// animation 3, so it changes every fourth frame.
			int s_rollAnim = (CGame.s_game_currentFrameNB >> 2) % CGame.s_sprUi.GetAFrames(3);
			for (int i = 0; i < lineInLevel; i++) {
				int index = i;
				// Arrows appear only when not all tabs fit; the right one when the focus is past
				// the first tab and the left one before the last.
				if (lineInLevel < lineCount) {
					if (nFocus >= lineInLevel) {
						index = i + (nFocus - lineInLevel + 1);
					}

					if (nFocus > 0) {
						CGame.s_sprUi.PaintAFrame(g, 3, s_rollAnim, lineInLevel * w + ((lineInLevel + 2) * space + x), y + (h >> 3), 1);
					}
					if (nFocus < lineCount - 1)
					{
						CGame.s_sprUi.PaintAFrame(g, 3, s_rollAnim, x - space, y + (h >> 3), 0);
					}
				}

				CGame.s_sprUi.PaintFrame(g, index == nFocus ? frameId + 1 : frameId, space * (i + 1) + x + i * w, y, 0);
				CFont.setBitMapFontTpye(g, 0xFFFFFF, 16773327, 0);
				CFont.drawString(g, strLine[index], space * (i + 1) + x + i * w
						+ (w >> 1), (h >> 1) + y, 3);
			}
		}
	}

	public static void PaintTabBorder(Graphics g, int frameId, int x, int y,
			int w, int h, int space, int lineInLevel, int nFocus, String[] strLine, int Label) {
		int level = 0;//起始位置
		int lineCount = strLine.length;
		if (lineInLevel < strLine.length) {
			String[] strPro = new String[lineInLevel];
			int Mark = 0;//检测标记
			// Repeats the window adjustment once per entry, so the window moves until the focus is
			// inside it. Six tabs, three slots and focus 5 end at level 3, showing tabs 3 to 5
			// with relative focus 2.
			while (Mark < lineCount) {
				Mark++;
				if (nFocus > level + lineInLevel - 1 && nFocus <= lineCount) {
					level++;
				} else if (nFocus < level && level > 0) {
					level--;
				}
			}

			for (int i = 0; i < lineInLevel; i++) {
				strPro[i] = strLine[level + i];
			}
			PaintTabBorder(g, frameId, x, y, w, h, space, nFocus - level, strPro, Label);
		} else {
			PaintTabBorder(g, frameId, x, y, w, h, space, nFocus, strLine, Label);
			level = 0;
		}

		int s_rollAnim = (CGame.s_game_currentFrameNB >> 2) % CGame.s_sprUi.GetAFrames(3);
		int frameH = CGame.s_sprUi.GetFrameHeight(frameId);
		int frameW = CGame.s_sprUi.GetFrameWidth(frameId);
		// A left arrow shows when tabs are hidden before the window, a right arrow when tabs are
		// hidden after it.
		if (level > 0) {
			CGame.s_sprUi.PaintAFrame(g, 3, s_rollAnim, x - space, y + (frameH >> 3), 0);
		}
		if (lineCount > level + lineInLevel) {
			CGame.s_sprUi.PaintAFrame(g, 3, s_rollAnim, x + (lineInLevel + 2) * space + frameW * lineInLevel, y + (frameH >> 3), 1);
		}

	}

	public static void PaintTabBorder(Graphics g, int frameId, int x, int y,
			int w, int h, int space, int nFocus, String[] strLine, int mode) {
		int frameW = CGame.s_sprUi.GetFrameWidth(frameId);
		int frameH = CGame.s_sprUi.GetFrameHeight(frameId);
		int lineCount;
		if (strLine != null) {
			lineCount = strLine.length;
		} else {
			lineCount = 0;
		}
		// Mode 16 puts tabs on top of the panel, 32 under it with the frame painted with flag 2, 4
		// on the left, and 8 on the right with flag 1. Each tab sits (i + 1) spaces and i frame
		// widths along its edge.
		if (mode == 16) {
			paintInforBorder(g, x, y + frameH, w, h - frameH, false, "", false);
			CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
			for (int i = 0; i < lineCount; i++) {
				CGame.s_sprUi.PaintFrame(g, i == nFocus ? frameId + 1 : frameId, (i + 1) * space + x + i * frameW, y, 0);
				CFont.drawString(g, strLine[i], (i + 1) * space + x + i * frameW + (frameW >> 1), (frameH >> 1) + y, 3);
			}
		} else if (mode == 32) {
			paintInforBorder(g, x, y, w, h - frameH - 1, false, "", false);
			CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
			for (int i = 0; i < lineCount; i++) {
				CGame.s_sprUi.PaintFrame(g, i == nFocus ? frameId + 1 : frameId, (i + 1) * space + x + i * frameW, y + h, 2);
				CFont.drawString(g, strLine[i], (i + 1) * space + x + i * frameW + (frameW >> 1),
						y + h - frameH + (frameH >> 1), 3);
			}
		} else if (mode == 4) {
			paintInforBorder(g, x + frameW, y, w - frameW, h, false, "", false);
			CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
			for (int i = 0; i < lineCount; i++) {
				CGame.s_sprUi.PaintFrame(g, i == nFocus ? frameId + 1 : frameId, x, (i + 1) * space + y + i * frameH, 0);
				CFont.drawString(g, strLine[i], (frameW >> 1) + x, (i + 1) * space + y + i * frameH + (frameH >> 1), 3);
			}
		} else if (mode == 8) {
			paintInforBorder(g, x, y, w - frameW - 1, h, false, "", false);
			CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
			for (int i = 0; i < lineCount; i++) {
				CGame.s_sprUi.PaintFrame(g, i == nFocus ? frameId + 1 : frameId, x + w, (i + 1) * space + y + i * frameH, 1);
				CFont.drawString(g, strLine[i], x + w - (frameW >> 1), (i + 1) * space + y + i * frameH + (frameH >> 1), 3);
			}
		}
	}

	// 按文字宽度绘制的页签
	public static void paintTabBorder(Graphics g, int x, int y, int w, int h,
			int tabH, int tabSpace, int offsetX, int nFocus, int[] strIds) {
		int count = strIds.length;
		int startX = offsetX + x;
		int i = 0;
		int tabX = 0;
		while (i < count) {
			// Each tab is its text width plus 25, text drawn 12 pixels in; the next tab starts
			// tabSpace after the previous one ends.
			int tabW = CFont.getStringWidth(CGame.getString(0, strIds[i])) + 25;
			// The selected tab is outlined, and the panel's top edge is drawn in two parts that
			// stop at the tab's sides, so the tab opens into the panel.
			if (i == nFocus) {
				g.setColor(16702595);
				g.drawLine(startX + tabX, y, startX + tabX + tabW, y);
				g.drawLine(startX + tabX, y, startX + tabX, y + tabH);
				g.drawLine(startX + tabX + tabW, y, startX + tabX + tabW, y + tabH);
				g.drawLine(x, y + tabH, startX + tabX, y + tabH);
				g.drawLine(startX + tabX + tabW, y + tabH, x + w, y + tabH);
				g.drawLine(x, y + tabH + h, x + w, y + tabH + h);
				g.drawLine(x, y + tabH, x, y + tabH + h);
				g.drawLine(x + w, y + tabH, x + w, y + tabH + h);
				CFont.setBitMapFontTpye(g, -9080, -13032703, 4);
			} else {
				// Unselected tabs get a gradient and a darker outline three sides round.
				GLLib.SetCurrentGraphics(g);
				GLLib.DrawGradientRect(startX + tabX, y + 2, tabW, tabH - 2, 1512467, 2953219, 16);
				GLLib.SetCurrentGraphics(CGame.s_g);
				g.setColor(6968095);
				g.drawLine(startX + tabX, y + 1, startX + tabX + tabW, y + 1);
				g.drawLine(startX + tabX, y + 1, startX + tabX, y + tabH - 1);
				g.drawLine(startX + tabX + tabW, y + 1, startX + tabX + tabW, y + tabH - 1);
				CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 6902561, -13032703, -1);
			}
			CFont.drawString(g, CGame.getString(0, strIds[i]), startX + tabX + 12, y + 5, 0);
			i++;
			tabX = tabSpace + tabW + tabX;
		}
	}

	// 固定宽度的页签
	public static void paintTabBorder(Graphics g, int x, int y, int w, int h,
			int tabW, int tabH, int tabSpace, int offsetX, int nFocus, int count) {
		int startX = offsetX + x;
		int i = 0;
		int tabX = 0;
		while (i < count) {
			if (i == nFocus) {
				g.setColor(16702595);
				g.drawLine(startX + tabX, y, startX + tabX + tabW, y);
				g.drawLine(startX + tabX, y, startX + tabX, y + tabH);
				g.drawLine(startX + tabX + tabW, y, startX + tabX + tabW, y + tabH);
				g.drawLine(x, y + tabH, startX + tabX, y + tabH);
				g.drawLine(startX + tabX + tabW, y + tabH, x + w, y + tabH);
				g.drawLine(x, y + tabH + h, x + w, y + tabH + h);
				g.drawLine(x, y + tabH, x, y + tabH + h);
				g.drawLine(x + w, y + tabH, x + w, y + tabH + h);
			} else {
				GLLib.SetCurrentGraphics(g);
				GLLib.DrawGradientRect(startX + tabX, y + 2, tabW, tabH - 2, 1512467, 2953219, 16);
				GLLib.SetCurrentGraphics(CGame.s_g);
				g.setColor(6968095);
				g.drawLine(startX + tabX, y + 1, startX + tabX + tabW, y + 1);
				g.drawLine(startX + tabX, y + 1, startX + tabX, y + tabH - 1);
				g.drawLine(startX + tabX + tabW, y + 1, startX + tabX + tabW, y + tabH - 1);
			}
			i++;
			tabX = tabSpace + tabW + tabX;
		}
	}

	public static void paintBorder(Graphics g, int x, int y, int w, int h, int fillColor, int borderColor) {
		g.setColor(fillColor);
		g.fillRect(x, y, w, h);
		g.setColor(borderColor);
		// drawRect covers one more pixel than fillRect, so the outline ends one pixel past the
		// fill on the right and bottom.
		g.drawRect(x, y, w, h);
	}

	public static void paintGuideAnim(Graphics g, int count, int menuW, int cur) {
		// Follows the 45-pixel row and 256 minimum width layout of the list panel and adds the 44
		// offset for two-entry menus. A type of 0 draws the guide arrow instead of a bar; cur -1
		// draws nothing.
		if (cur != -1) {
			int menuH = count * 45 + 4;
			if (menuW < 256) {
				menuW = 256;
			}
			int x = 800 - menuW >> 1;
			int y = 480 - (menuH < 128 ? 128 : menuH) >> 1;
			if (count == 2) {
				y += 44;
			}
			y += 0;
			paintChoiceBar(g, 800 - (menuW - 48) >> 1, cur * 45 + y, menuW - 48, 43, 0);
		}
	}

	public static void paintChoiceBar(Graphics g, int x, int y, int w, int h, int type) {
		// Any type other than -1 draws the animated guide arrow 15 pixels above y; -1 draws a
		// translucent bar with four outline colours.
		if (type != -1) {
			CGame.guideArrow.update();
			CGame.guideArrow.draw(g, x, y - 15, 0, 0);
		} else {
			PaintRectWithCorner(g, x, y, w, h, -1, 1644306, 1640201, 9668973, 5658709, true, -1738007531);
		}
	}

	public static void paintChoiceBarBG(Graphics g, int x, int y, int w, int h) {
		g.setColor(65535);
		g.drawRect(x, y, w, h);
		g.drawRect(x + 2, y + 2, w - 4, h - 4);
		g.setColor(16764549);
		g.drawRect(x + 1, y + 1, w - 2, h - 2);
	}

	public static void paintChoiceBar(Graphics g, int x, int sMultiChooseBarY, int w, int h) {
		// The bar's y is stored in CGame.sMultiChooseBarY before drawing.
		CGame.sMultiChooseBarY = sMultiChooseBarY;
		paintChoiceBar(g, x, sMultiChooseBarY, w, h, -1);
	}

	public static void paintChoiceBar(Graphics g, int x, int y, int w, int h, boolean isBar) {
		if (isBar) {
			paintChoiceBar(g, x, y, w, h);
		} else {
			paintChoice(g, x, y, w, h);
		}
	}

	public static void paintChoice(Graphics g, int x, int y, int w, int h) {
		g.setColor(-1737949419);
		g.drawRoundRect(x, y, w, h, 10, 10);
	}

	public static void paintScrollBar(Graphics g, int x, int y, int w, int h, int cur, int total) {
		paintScrollBar(g, x, y, w, h, cur, total, false);
	}

	public static void paintScrollBar(Graphics g, int x, int y, int w, int h, int cur, int total, boolean isHighlight) {
		g.setColor(-10663380);
		g.drawRect(x, y, w, h);
		g.setColor(-597591);
		g.drawRect(x + 1, y + 1, w - 2, h - 2);
		g.setColor(-10663380);
		g.drawRect(x + 2, y + 2, w - 4, h - 4);
		int blockH = CGame.s_sprUi.GetFrameHeight(63);
		int pos;
		// The thumb position grows with cur / total, and a total of 0 or 1 keeps it at the top.
		// The thumb is kept inside the track: h 200, total 10, cur 9, thumb 30 gives 180, clamped
		// to 170.
		if (total > 1) {
			pos = h * cur / total;
		} else {
			pos = 0;
		}
		if (isHighlight) {
			// The highlight palette is reset to 0 after the thumb is drawn.
			CGame.s_sprUi.SetCurrentPalette(1);
		} else {
			CGame.s_sprUi.SetCurrentPalette(0);
		}
		int offY = pos + blockH >= h ? h - blockH : pos;
		CGame.s_sprUi.PaintFrame(g, 63, x, y + offY, 0);
		CGame.s_sprUi.SetCurrentPalette(0);
	}

	public static void paintMiddleFrame(Graphics g) {
		// Sub-state 66 draws the frame without the aspect overlay.
		if (CGame.GetCurSubState() != 66) {
			CGame.s_sprUi.PaintFrame(g, 83, 0, 0, 0);
			CGame.paintAspect(g, 25, 240);
		} else {
			CGame.s_sprUi.PaintFrame(g, 83, 0, 0, 0);
		}
	}

	public static void paintGoodsNum(Graphics g, int x, int y, int num) {
		CFont.setFont(2);
		CFont.drawString(g, "" + num, x, y, 8);
		// Font type 1 is set back after drawing with font 2.
		CFont.setFontType((byte) 1);
	}

	public static void paintAlphaFrame(Graphics g, int x, int y, ASprite sprite, int frame, int alpha, int flags) {
		sprite.PaintFrameBlended(g, frame, x, y, flags, alpha);
	}

	public static void paintGold(Graphics g, int value, int type) {
		// Default position 393, 285, 200 wide, as a bar, with the name shown.
		paintGold(g, value, type, 393, 285, 200, true, false);
	}

	public static void paintGold(Graphics g, int value, int type, int x, int y, int w, boolean isBar, boolean sMode) {
		paintGold(g, value, type, x, y, w, isBar, sMode, true);
	}

	public static void paintGold(Graphics g, int value, int type, int x, int y, int w, boolean isBar, boolean sMode,
			boolean showName) {
		// The icon frame is 48 plus the type, with type 14 using the same frame as 13. The name
		// comes from HUOBI_STR when the type indexes it, otherwise it is empty.
		paintGold(g, value, (type == 14 ? type - 1 : type) + 48, type >= 0 && type < HUOBI_STR.length ? HUOBI_STR[type] : "",
				x, y, w, isBar, sMode, showName);
	}

	public static void paintGold(Graphics g, int value, int iconFrame, String name, int x, int y, int w, boolean isBar,
			boolean sMode, boolean showName) {
		int iconW;
		if (iconFrame >= 0) {
			// Every icon reserves the width of frame 48 plus 5, whatever iconFrame is; a negative
			// iconFrame reserves nothing.
			iconW = CGame.s_sprUi.GetFrameWidth(48) + 5;
		} else {
			iconW = 0;
		}
		if (isBar) {
			CFont.setBitMapFontTpye(g, 16179625, -16777216, -1);
			int stringWidth = CFont.getStringWidth(name);
			int nameW;
			if (showName) {
				CFont.drawString(g, name, x + 1, y + 5, 20);
				nameW = stringWidth;
			} else {
				nameW = 0;
			}
			// The bar fills what is left of w after the name, and the value is offset by the icon
			// space.
			PaintTextBar(g, x + nameW, y, w - nameW, 34, iconW, "", value + "", sMode);
			if (iconFrame >= 0) {
				CGame.s_sprUi.PaintFrame(g, iconFrame, x + nameW + 2, y + 5, 0);
			}
		} else {
			if (iconFrame >= 0) {
				// Without a bar the icon sits 34 pixels left of x.
				CGame.s_sprUi.PaintFrame(g, iconFrame, x - 34, y + 2, 0);
			}
			CFont.setBitMapFontTpye(g, 16179625, 0, -1);
			CFont.drawString(g, value + "", x + iconW, y - 0 + 2, 0);
		}
	}

	public static void paintShopGold(Graphics g, int value, int x, int y, int w, boolean isBar, boolean sMode,
			boolean showName) {
		paintGold(g, value, CGame.s_StatePackageGoldIcon, CGame.s_StatePackageGoldName, x, y, w, isBar, sMode, showName);
	}

	public static void paintSinglePackage(Graphics g, int x, int y, int page, int rows, int cols, int total) {
		// Cells are 66 pixels apart in row-major order. With total -1 every cell is drawn;
		// otherwise drawing stops at the first index page * cols + i >= total. cols 4, page 1,
		// total 10 draws 6 cells.
		for (int i = 0; i < rows * cols; i++) {
			if (total == -1) {
				PaintSingleItemBg(g, i % cols * 66 + x, i / cols * 66 + y);
			} else {
				if (page * cols + i >= total) {
					return;
				}
				PaintSingleItemBg(g, i % cols * 66 + x, i / cols * 66 + y);
			}
		}
	}

	public static void PaintSingleItemBg(Graphics g, int x, int y) {
		PaintSingleItemBg(g, x, y, 1);
	}

	/**
	 * 画道具/装备框
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param style
	 *            0 图片框，1 线框
	 */
	public static void PaintSingleItemBg(Graphics g, int x, int y, int style) {
		// Style 0 paints a frame, style 1 a 58 by 58 outline, and other styles nothing.
		if (style == 0) {
			PaintSingleItemBg_FR(g, x, y);
		} else if (style == 1) {
			PaintRectWithCorner(g, x, y, 58, 58, -1, 1644306, 1640201, 9668973, 5658709, false, -1);
		}
	}

	public static void PaintSingleItemBg(Graphics g, int x, int y, int sizeW, int sizeH) {
		PaintRectWithCorner(g, x, y, sizeW, sizeH, 0xcb, 1644306, 1640201, 9668973, 5658709, false, -1);
	}

	public static void PaintSingleItemBg_FR(Graphics g, int x, int y) {
		CGame.s_sprUi.PaintFrame(g, 0x9a, x, y, 0);

	}

	public static void PaintRectWithCorner(Graphics g, int x, int y, int w,
			int h, int set, boolean isFl, int col1, String txt) {
		// Default outline colours, with the text centred in the box.
		PaintRectWithCorner(g, x, y, w, h, set, 0x40000, 12762279, 0x40000, 0x736749, isFl, col1);
		CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
		CFont.drawString(g, txt, x + (w >> 1), y + (h >> 1), 3);
	}

	public static void PaintRectWithCorner(Graphics g, int x, int y, int w,
			int h, int set, boolean isFl, int col1) {
		PaintRectWithCorner(g, x, y, w, h, set, 0x40000, 12762279, 0x40000, 0x736749, isFl, col1);
	}

	/*
	 col1 最外层边框色
	 col2 第二层边框色
	 gui  第三层边框色
	 aim  最内层边框色
	 col3 填充色，-1 不填充
	 margin 四角图片帧，小于0不画
	 */
	public static void PaintRectWithCorner(Graphics g, int x, int y, int w, int h, int margin, int col1, int col2, int gui, int aim, boolean isFL, int col3) {
		// isFL gives a translucent fill in col3. Otherwise col3 is an opaque fill, skipped when
		// -1.
		if (isFL) {
			GLLib.AlphaRect_SetColor(col3);
			GLLib.AlphaRect_Draw(g, x, y, w, h);
		} else if (!isFL) {
			if (col3 != -1) {
				g.setColor(col3);
				g.fillRect(x, y, w, h);
			}
		}
		// Each outline colour can be -1 to skip it. The outer one starts one pixel outside x, y;
		// the next three step one pixel inward each.
		if (col1 != -1) {
			g.setColor(col1);
			g.drawRect(x - 1, y - 1, w + 1, h + 1);
		}
		if (col2 != -1) {
			g.setColor(col2);
			g.drawRect(x, y, w - 1, h - 1);
		}
		if (gui != -1) {
			g.setColor(gui);
			g.drawRect(x + 1, y + 1, w - 3, h - 3);
		}
		if (aim != -1) {
			g.setColor(aim);
			g.drawRect(x + 2, y + 2, w - 5, h - 5);
		}
		// With a corner frame, the same frame is painted at all four corners with transforms 0 to
		// 3. They move out one pixel when the outer outline is drawn so they cover it.
		if (margin < 0)
			return;
		int x2 = x + w;
		int y2 = y + h;
		if (col1 != -1) {

			x2 = x + w + 1;
			y2 = y + h + 1;
			y -= 1;
			x -= 1;
		}
		CGame.s_sprUi.PaintFrame(g, margin, x, y, 0);
		CGame.s_sprUi.PaintFrame(g, margin, x2, y, 1);
		CGame.s_sprUi.PaintFrame(g, margin, x, y2, 2);
		CGame.s_sprUi.PaintFrame(g, margin, x2, y2, 3);

	}

	public static String getRandomString(int length, int type) {
		String text = new String();
		Random rand = new Random();
		// Type 0 gives digits, 1 capital letters from 'A' plus CGame.RAND(0, 25), and 2 picks one
		// of the two per character. Any other type returns an empty string.
		switch (type) {
		case 0://纯数字
			for (int i = 0; i < length; i++) {
				text += CGame.RAND(0, 9);
			}
			break;
		case 1://纯大写字母
			for (int i = 0; i < length; i++) {
				text += (char) (CGame.RAND(0, 25) + 'A');
			}
			break;
		case 2://字母与数字混合
			for (int i = 0; i < length; i++) {
				if (CGame.RAND(0, 1) == 0) {
					text += CGame.RAND(0, 9);
				} else {
					text += (char) (CGame.RAND(0, 25) + 'A');
				}
			}
			break;
		}
		return text;
	}

	public static boolean drawStringOneByOne(Graphics g, String text, int x, int y, int speed, int col3, boolean isSystemFont, int anchor) {
		boolean result = false;
		// A speed of 0 or less would never reveal anything, so it becomes 1; null text is treated
		// as empty.
		if (speed <= 0) {
			speed = 1;
		}
		if (text == null) {
			text = "";
		}
		if (text.length() <= rollX) {
			rollX = text.length();
		}
		// A right anchor moves x left by the full string width, so the text is laid out for its
		// final length while it is revealed.
		if (anchor == Graphics.RIGHT) {
			x = x - CFont.getStringWidth(text);
		}
		String sub = text.substring(0, rollX);
		if (isSystemFont) {
			CFont.setFont(3);
			CFont.setSpriteFontPalette(1);
			CFont.drawString(g, sub, x, y, 4);
			CFont.setSpriteFontPalette(0);
			CFont.setFontType((byte) 1);
		} else {
			CFont.setBitMapFontTpye(g, col3, 0xFFFFFFFF, -1);
			CFont.drawString(g, sub, x, y, 4);
		}
		// Reveal trace for "hello" at speed 2: calls draw "", "he", "hell", then the count of 6 is
		// clamped to 5. That call draws "hello", returns true and resets to 0 for the next text.
		if (text.length() == rollX) {
			rollX = 0;
			result = true;
		} else {
			rollX += speed;
			result = false;
		}
		return result;
	}

	static int waitCount = 0;
	static int waitNum = 0;

	public static void paintWait(Graphics g, String[] str) {
		// Shows str[waitNum] as a panel title with no options.
		paintInforBorder(g, str[waitNum], new String[] {}, 0, 270, false,
				null, true);
		// Each message stays for 10 calls and the index wraps at the end: three messages make a
		// 30-call cycle.
		waitCount++;
		waitCount %= 10;
		if (waitCount == 0) {
			waitNum++;
			if (waitNum == str.length) {
				waitNum = 0;
			}
		}
	}

	/**
	 * 在状态菜单中绘制角色的造型
	 */
	public static void PaintActorEffectInStatePackage(Graphics g,
			CPlayer actor_used) {
		// The character's position comes from per-job tables, and the clip is reset after it
		// draws.
		actor_used.PaintCharMode(g, CharacterAttribute.CHAR_POS_X[actor_used.m_Job],
				CharacterAttribute.CHAR_POS_Y[actor_used.m_Job], false);
		g.setClip(0, 0, 800, 480);
	}

	public static void PaintTipsWithAlphaRect(Graphics g, String txt, int x, int y, int w, int h, int textY) {
		// Both short overloads pass needBg false, so only the full version can draw the
		// translucent box.
		PaintTipsWithAlphaRect(g, txt, x, y, w, h, textY, false, true);
	}

	public static void PaintTipsWithAlphaRect(Graphics g, String txt, int x, int y, int w, int h, int textY,
			boolean isCenter) {
		PaintTipsWithAlphaRect(g, txt, x, y, w, h, textY, false, isCenter);
	}

	public static void PaintTipsWithAlphaRect(Graphics g, String txt, int x, int y, int w, int h, int textY,
			boolean needBg, boolean isCenter) {
		if (needBg) {
			GLLib.AlphaRect_SetColor(Integer.MIN_VALUE);
			GLLib.AlphaRect_Draw(g, x, y, w, h);
		}
		CFont.setBitMapFontTpye(g, 16179625, 16179625, -1);
		CFont.drawString(g, txt, x, textY, !isCenter ? 6 : 17);
	}

	public static void PaintBorderSysFont(Graphics g, String txt, int x, int y, int color, int borderColor) {
		PaintBorderSysFont(g, txt, x, y, color, borderColor, 1);
	}

	public static void PaintBorderSysFont(Graphics g, String txt, int x, int y, int color, int borderColor,
			int anchor) {
		// Switches to font type 0 for the outline, then restores type 1.
		CFont.setFontType((byte) 0);
		g.setColor(borderColor);
		// The border colour is drawn one pixel down and one pixel right, then the text on top,
		// which leaves an edge below and to the right.
		CFont.drawString(g, txt, x, y + 1, anchor);
		CFont.drawString(g, txt, x + 1, y, anchor);
		g.setColor(color);
		CFont.drawString(g, txt, x, y, anchor);
		CFont.setFontType((byte) 1);
	}

	public static void FillDiamond(Graphics g, int x, int y, int r) {
		// The centre column spans 2r + 1 pixels, and each column d away spans 2(r - d) + 1. With r
		// 2, columns are 5, 3 and 1 pixels high.
		g.drawLine(x, y - r, x, y + r);
		for (int i = r; i > 0; i--) {
			int d = r - i + 1;
			g.drawLine(x - d, y - (i - 1), x - d, y + i - 1);
			g.drawLine(x + d, y - (i - 1), d + x, y + i - 1);
		}
	}

	public static void PaintDiamond(Graphics g, int x, int y, int r) {
		int left = x - r;
		int right = x + r;
		int top = y - r;
		int bottom = y + r;
		g.drawLine(x, top, left, y);
		g.drawLine(left, y, x, bottom);
		g.drawLine(x, bottom, right, y);
		g.drawLine(right, y, x, top);
	}

	public static void paintGradientRoundRect(Graphics g, int x, int y, int w, int h, int colorBottom, int colorTop) {
		g.setColor(colorTop);
		// The single lines at the top and bottom are inset one pixel at each end, which softens
		// the corners around the gradient.
		g.drawLine(x + 1, y + 1, x + w - 1, y + 1);
		GLLib.SetCurrentGraphics(g);
		GLLib.DrawGradientRect(x, y + 2, w, h - 3, colorBottom, colorTop, 16);
		GLLib.SetCurrentGraphics(CGame.s_g);
		g.setColor(colorBottom);
		g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
	}

	public static void PaintTextBar(Graphics g, int x, int y, int w, int h, int textOffset, String label,
			String text, boolean sMode) {
		// A label moves the bar right by its width plus 1 without shrinking w.
		if (label != null && !label.equals("")) {
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			CFont.drawString(g, label, x, y + 5, 16);
			x += CFont.getStringWidth(label) + 1;
		}
		g.setClip(x, y, w, h);
		g.setColor(526344);
		g.fillRect(x, y, w, h);
		CGame.s_sprUi.GetFrameWidth(225);
		g.setClip(0, 0, 800, 480);
		// Corner frame 223 with three inner outline colours and no fill; the fill was painted just
		// above.
		PaintRectWithCorner(g, x, y, w, h, 223, -1, 262144, 8351853, 262144, false, -1);
		if (text != null && !text.equals("")) {
			CFont.setBitMapFontTpye(g, 16777215, -13032703, -1);
			// The text starts textOffset + 2 pixels into the bar.
			CFont.drawString(g, text, x + textOffset + 2, y + 5);
		}
	}

	public static void PaintGrid(Graphics g, int x, int y, int w, int h, int rows) {
		PaintGrid(g, x, y, w, h, rows, new int[] { 0 });
	}

	public static void PaintGrid(Graphics g, int x, int y, int w, int h, int rows, int[] cols) {
		if (rows > 0) {
			g.setColor(7035466);
			g.drawRect(x, y, w, h);
			// For positive values the second term is always zero, so rows are h / rows high and
			// the last row takes the remainder: h 100 with 3 rows gives lines at y + 33 and y +
			// 66.
			int rowH = h / rows + h % rows / rows;
			for (int i = 1; i < rows; i++) {
				g.drawLine(x, i * rowH + y, x + w, i * rowH + y);
			}
			int total = 0;
			// cols are relative widths: {1, 2, 1} across 200 pixels gives a unit of 50 and lines
			// at x + 50 and x + 150. The default {0} sums to 0, so no vertical lines are drawn.
			for (int i = 0; i < cols.length; i++) {
				total += cols[i];
			}
			if (total != 0) {
				int unitW = w / total + w % total / total;
				int offX = 0;
				for (int i = 1; i < cols.length; i++) {
					g.drawLine(x + offX + cols[i - 1] * unitW, y, x + offX + cols[i - 1] * unitW, y + h);
					offX += cols[i - 1] * unitW;
				}
			}
		}
	}

	public static void PaintSpriteFrameWithAlphaBg(Graphics g, ASprite sprite, int frame) {
		int[] rect = new int[4];
		// The frame rectangle comes back as two corners, so width and height are differences. The
		// translucent box is drawn at the frame's bounds before the frame itself.
		sprite.GetFrameRect(rect, frame, 0, 0, 0);
		GLLib.AlphaRect_SetColor(-1207959552);
		GLLib.AlphaRect_Draw(g, rect[0], rect[1], rect[2] - rect[0], rect[3] - rect[1]);
		sprite.PaintFrame(g, frame, 0, 0, 0);
	}

	public static void paintTextLoginButton(Graphics g, String txt, int x, int y, boolean isSelected) {
		// The text is centred on frame 205's size in whatever bitmap font style is current.
		int w = CGame.s_sprUi.GetFrameWidth(205);
		int h = CGame.s_sprUi.GetFrameHeight(205);
		int stringWidth = CFont.getStringWidth(txt);
		if (isSelected) {
			CGame.s_sprUi.PaintFrame(g, 206, x, y, 0);
		} else {
			CGame.s_sprUi.PaintFrame(g, 205, x, y, 0);
		}
		CFont.drawString(g, txt, (w - stringWidth >> 1) + x, (h - CFont.sBitMapCharHight >> 1) + y);
	}

	public static void paintTextButton(Graphics g, String txt, int frame, int frameSelected, int x, int y,
			boolean isSelected) {
		int w = CGame.s_sprUi.GetFrameWidth(frame);
		int h = CGame.s_sprUi.GetFrameHeight(frame);
		int stringWidth = CFont.getStringWidth(txt);
		if (isSelected) {
			CGame.s_sprUi.PaintFrame(g, frameSelected, x, y, 0);
		} else {
			CGame.s_sprUi.PaintFrame(g, frame, x, y, 0);
		}
		// Same centring as paintTextLoginButton, but with the caller's frames and a fixed font
		// style.
		CFont.setBitMapFontTpye(g, 16179625, -16777216, -1);
		CFont.drawString(g, txt, (w - stringWidth >> 1) + x, (h - CFont.sBitMapCharHight >> 1) + y);
	}

	/**
	 * 带图标与数量选择的对话框
	 */
	public static void paintIconBorder(Graphics g, String[] _menu, int cur, String text, String title,
			String itemName, int iconId, int palette, int num) {
		int charH = CFont.sBitMapCharHight;
		int halfH = CFont.sBitMapCharHight >> 1;
		int textW;
		int lineW = textW = 300 - charH;
		int[] sizes = FontSprite.WraptextB(text, textW, 0);
		int textH = sizes[1];
		// Fixed panel at x 250, 300 wide. Height = 2 * (textH + halfH) + (options + 1) * 40 + 46,
		// plus halfH + 52 for an icon and 2 * charH for a count. textH is entry 1 of
		// FontSprite.WraptextB's result.
		int h = (textH + halfH << 1) + (_menu.length + 1) * 40 + 46;
		if (iconId != -1) {
			h += halfH + 52;
		}
		if (num != -1) {
			h += charH * 2;
		}
		int y = 480 - h >> 1;
		paintInforBorder(g, 250, y, 300, h, true, title, true, true, null);
		CGame.setInforBorderBCoordinate(250, y, 300, h);
		int textX = 250 + (CFont.sBitMapCharHight >> 1);
		int textY = y + 46 + (CFont.sBitMapCharHight >> 1);
		FontSprite.DrawPageB(g, text, sizes, textX, textY, 0, -1, 20, false);
		int curY = textY + (halfH + textH);
		if (iconId != -1) {
			// The icon and name are centred together. When an icon is shown, lineW is recalculated
			// to centre the count row.
			int iconX = 800 - (CFont.getStringWidth(itemName) + 52 + charH) >> 1;
			CItem.PaintIcon(g, iconX, curY, iconId, palette, 1, true, false, 0);
			CFont.setBitMapFontTpye(g, -597591, -10663380, 4);
			DrawPageRollRToL(g, itemName, CFont.getStringWidth(itemName), iconX + (charH + 52), curY, 175, 25, false);
			lineW = CFont.getStringWidth(CGame.getString(0, 69)) + 26 + 40 + (charH << 1);
			curY = halfH + 52 + curY;
		}
		String numStr = Integer.toString(num);
		if (num != -1) {
			int boxW = CFont.getStringWidth(numStr) + charH;
			int labelX = 800 - lineW >> 1;
			CFont.drawString(g, CGame.getString(0, 69), labelX, curY);
			int leftArrowX = labelX + (CFont.getStringWidth(CGame.getString(0, 69)) + charH);
			CGame.arraw2.draw(g, leftArrowX, curY, 0, 0);
			int boxX = leftArrowX + charH;
			PaintRectWithCorner(g, boxX, curY - (halfH >> 1), boxW, charH + halfH, 223, -1, 262144, 8351853,
					262144, false, -1743778807);
			CFont.setBitMapFontTpye(g, 16179625, 5385734, 4);
			CFont.drawString(g, numStr, boxX + halfH, curY);
			int rightArrowX = boxX + (charH + boxW);
			CGame.arraw2.draw(g, rightArrowX, curY, 1, 0);
			// Registers touch areas for the count's left and right arrows, 70 by 70, from the
			// painted arrow positions.
			CGame.setInforBorderLRInputBox(leftArrowX + 13 - 70, curY - 35, rightArrowX - 13, curY - 35, 70, 70);
			curY = charH * 2 + curY;
		}
		CFont.setBitMapFontTpye(g, -597591, -10663380, 4);
		// 按已兑换次数累计所需花费
		if (CGame.s_useCurrencyType == GOLD_TIKET_TO_EXP) {
			// Exchange k of the day costs (k + 1) times the base. Two done today and num 3 with
			// base 10 cost (3 + 4 + 5) * 10 = 120. The silver rate also multiplies by the
			// character level.
			int times = CPlayer.s_EverydayExChangeOffExpTimes;
			int end = CPlayer.s_EverydayExChangeOffExpTimes + num;
			int cost = 0;
			for (; times < end; times++) {
				cost += (times + 1) * s_GoldToExpParameter[0];
			}
			CFont.drawString(g, CGame.getNString(1265) + cost,
					(CFont.sBitMapCharHight >> 1) + 250, curY);
			curY += halfH + textH;
		} else if (CGame.s_useCurrencyType == SILVER_TO_EXP) {
			int times = CPlayer.s_EverydayExChangeOffExpTimes;
			int end = CPlayer.s_EverydayExChangeOffExpTimes + num;
			int cost = 0;
			for (; times < end; times++) {
				cost += (times + 1) * s_SilverToExpParameter[0] * CGame.s_MainChar.m_Level;
			}
			CFont.drawString(g, CGame.getNString(1266) + cost,
					(CFont.sBitMapCharHight >> 1) + 250, curY);
			curY += halfH + textH;
		}
		// Option rows are 40 pixels high from curY, with the highlight on row cur.
		paintBorderLines(g, 250, curY, 300, 40, _menu.length);
		CGame.setInforBorderMCoordinate(250, curY, 300, _menu.length * 40);
		for (int i = 0; i < _menu.length; i++) {
			if (i == cur) {
				paintChoiceBar(g, 250, i * 40 + curY, 300, 40);
			}
			int itemX = 800 - CFont.getStringWidth(_menu[i]) >> 1;
			CFont.setBitMapFontTpye(g, -597591, -10663380, 4);
			CFont.drawString(g, _menu[i], itemX, i * 40 + curY + (40 - charH >> 1));
		}
		CGame.arraw2.update();
	}

	public static void paintCountDown(Graphics g, int x, int y, int w, int h, long endTime, String label,
			boolean sMode) {
		// Remaining time in minutes and seconds. Seconds are not zero-padded: 125000 ms shows
		// "2:5", and under a minute the prefix is "00:", as in "00:45".
		long minutes = (endTime - CGame.GetSysTime()) / 60000L;
		long seconds = (endTime - CGame.GetSysTime()) / 1000L - 60L * minutes;
		String timeStr = "" + (minutes > 0L ? minutes + ":" : "00:") + seconds;
		// Nothing is drawn once the end time has passed.
		if (endTime - CGame.GetSysTime() >= 0L) {
			g.setColor(7035466);
			g.drawRect(x, y, w, h);
			GLLib.AlphaRect_SetColor(Integer.MIN_VALUE);
			GLLib.AlphaRect_Draw(g, x + 1, y + 1, w - 1, h - 1);
			CFont.setBitMapFontTpye(g, 16179625, 5385734, 0);
			CFont.drawString(g, label, x + 3, y + 2);
			CFont.drawString(g, timeStr, x + 3, y + 14);
		}
	}

	/**
	 * 花费货币类型
	 */
	public static final int YUAN_BAO = 0;
	public static final int RONG_YU = 1;//荣誉
	public static final int GOLD = 2;
	public static final int YU_BI = 3;//鱼币
	public static final int RENWU_LING = 4;
	public static final int BINDGOLD = 9;//绑定礼金
	public static final int DIANQUAN = 5;//点券
	public static final int DUPJIFEN = 6;
	public static final int HUODONGJIFEN = 7; //活动积分
	public static final int RECHARGEJIFEN = 8;  //充值积分
	public static final int PAY = 11;        //充值金额
	public static final int TEM_EXCHANGE = 10;        //临时兑换符
	public static final int TICKET_SHOP = 12;        //商店
	public static final int YUANQI = 13;        //元气
	public static final int EXPRIEND = 14;

	/**
	 * Values of CGame.s_useCurrencyType that paintIconBorder checks to show an experience exchange
	 * cost.
	 */
	public static final int GOLD_TIKET_TO_EXP = 1;
	public static final int SILVER_TO_EXP = 2;

	/**
	 * HUOBI_STR is indexed by currency type in paintGold. paintIconBorder reads only entry 0 of
	 * each exchange parameter array.
	 */
	public static String[] HUOBI_STR;
	public static String S_HUOBI;
	public static int[] s_GoldToExpParameter;
	public static int[] s_SilverToExpParameter;

	public static final byte sInforBorderTypeVer = 0;
	public static final byte sInforBorderTypeLan = 1;
	/**
	 * Layout of the big paintInforBorder: 0 is a list with separators and highlight, 1 is
	 * confirm/cancel buttons. Only some overloads reset it, so a value left by another call
	 * carries over to the next paint.
	 */
	public static int sInforBorderLayout = 0;

	public static int RollButtonMenu_Start_X,
			RollButtonMenu_Start_Y, RollButtonMenu_Space_H,
			RollButtonMenu_Frame_W, RollButtonMenu_Frame_H,
			RollButtonMenu_MenuLength, RollButtonMenu_MaxMenuLength,
			RollButtonMenu_Delta_H;

	public static int RollButtonMenu_ROLL_SENSITIVITY = 0;

	/**
	 * Scroll state: the END values are the target offset and CUR the animated offset, applied to
	 * the buttons' y.
	 */
	private static int ROLL_BUTTON_MENU_END_X = 0, ROLL_BUTTON_MENU_END_Y = 0;

	private static int ROLL_BUTTON_MENU_CUR_Y = 0;

	public static String s_MenuString[] = null;

	public static int Menu_STRING_STR[] = null;
	public static UiFrame.uiBox s_MenuButtons[];

	public static UiFrame.uiBox RollButtonMenuPageUp = new UiFrame.uiBox(190, 191);

	public static UiFrame.uiBox RollButtonMenuPageDown = new UiFrame.uiBox(190, 191);

	/**
	 * Last touch point packed as x + (y << 16), or -1 when no drag is active; x 300, y 200 packs
	 * to 13107500.
	 */
	private static int s_RollButtonMenu_Pre_Pos;

	public static void intiRollButtonMenu(final int _FRAME_NB,
			final int _FRAME_NB_SELECT, final int _startX, final int _startY,
			final int _spaceH, final int _menu[], final int _menuLength,
			final int _MaxMenuLength, final int _ROLL_SENSITIVITY) {
		RollButtonMenu_Start_X = _startX;
		RollButtonMenu_Start_Y = _startY;
		ROLL_BUTTON_MENU_CUR_Y = 0;
		ROLL_BUTTON_MENU_END_Y = 0;
		// -1 takes every entry but the last, 0 takes every entry, and a positive value takes that
		// many.
		if (_menuLength == -1) {
			RollButtonMenu_MenuLength = _menu.length - 1;
		} else if (_menuLength == 0) {
			RollButtonMenu_MenuLength = _menu.length;
		} else if (_menuLength > 0) {
			RollButtonMenu_MenuLength = _menuLength;
		} else if (_menuLength > _menu.length) {
			RollButtonMenu_MenuLength = _menu.length;
		}
		RollButtonMenu_MaxMenuLength = _MaxMenuLength;
		RollButtonMenu_Space_H = _spaceH;
		// No more slots are shown than there are entries.
		if (RollButtonMenu_MaxMenuLength > RollButtonMenu_MenuLength) {
			RollButtonMenu_MaxMenuLength = RollButtonMenu_MenuLength;
		}

		RollButtonMenu_ROLL_SENSITIVITY = _ROLL_SENSITIVITY;
		Menu_STRING_STR = _menu;
		RollButtonMenu_Frame_W = CGame.s_sprUi.GetFrameWidth(_FRAME_NB);
		RollButtonMenu_Frame_H = CGame.s_sprUi.GetFrameHeight(_FRAME_NB);
		// The lowest allowed scroll offset, zero or negative: 8 entries, 5 slots and a 70-pixel
		// pitch give -210.
		RollButtonMenu_Delta_H = RollButtonMenu_MaxMenuLength
				* (RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
				- RollButtonMenu_MenuLength
				* (RollButtonMenu_Frame_H + RollButtonMenu_Space_H);
		s_MenuString = new String[RollButtonMenu_MenuLength];
		s_MenuButtons = new UiFrame.uiBox[RollButtonMenu_MenuLength];
		for (int i = 0; i < RollButtonMenu_MenuLength; ++i) {
			final int newStartY = RollButtonMenu_Start_Y
					+ (RollButtonMenu_Frame_H + RollButtonMenu_Space_H) * i;
			s_MenuString[i] = CGame.getString(0, Menu_STRING_STR[i]);
			s_MenuButtons[i] = new UiFrame.uiBox(RollButtonMenu_Start_X,
					newStartY, RollButtonMenu_Frame_W,
					RollButtonMenu_Frame_H, _FRAME_NB, _FRAME_NB_SELECT);
		}
		// The page buttons are rebuilt with frames 190/191 and 192/193 only when the list is
		// longer than the window.
		if (RollButtonMenu_MaxMenuLength < RollButtonMenu_MenuLength) {
			RollButtonMenuPageUp = new UiFrame.uiBox(190, 191);
			RollButtonMenuPageDown = new UiFrame.uiBox(192, 193);
		}
	}

	public static void paintRollButtonMenu(final Graphics _g) {
		if (RollButtonMenu_MaxMenuLength < RollButtonMenu_MenuLength) {
			// The page buttons are painted at positions stored by their last update call.
			RollButtonMenuPageUp
					.paint(
							_g,
							RollButtonMenuPageUp.mx + 26
									- (RollButtonMenuPageUp.getFrameW() >> 1),
							RollButtonMenuPageUp.my);
			RollButtonMenuPageDown
					.paint(
							_g,
							RollButtonMenuPageDown.mx + 26
									- (RollButtonMenuPageDown.getFrameW() >> 1),
							RollButtonMenuPageDown.my);
		}
		// Buttons are painted at positions set by updateRollButtonMenu, clipped to the visible
		// window; the window is outlined afterwards.
		_g.setClip(RollButtonMenu_Start_X, RollButtonMenu_Start_Y,
				RollButtonMenu_Frame_W,
				(RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
						* RollButtonMenu_MaxMenuLength);
		for (int i = 0; i < RollButtonMenu_MenuLength; ++i) {
			s_MenuButtons[i].paint(_g, s_MenuString[i]);
		}
		_g.setClip(0, 0, 800, 480);
		_g.setColor(0xFFFF00);
		_g.drawRect(RollButtonMenu_Start_X, RollButtonMenu_Start_Y,
				RollButtonMenu_Frame_W,
				(RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
						* RollButtonMenu_MaxMenuLength);
	}

	public static int updateRollButtonMenu() {
		int result = -1;
		if (RollButtonMenu_MaxMenuLength < RollButtonMenu_MenuLength) {
			// The page-up hit area is 52 by 52, centred above the window. Java's % keeps the sign
			// of a negative offset, so -100 with pitch 70 gives -30; subtracting 70 + (-30) lands
			// on the row boundary -140.
			if (RollButtonMenuPageUp.update(RollButtonMenu_Start_X
					+ (RollButtonMenu_Frame_W >> 1) - 26,
					RollButtonMenu_Start_Y - 52 - RollButtonMenu_Space_H, 52,
					52)) {
				ROLL_BUTTON_MENU_END_Y -= RollButtonMenu_Frame_H
						+ RollButtonMenu_Space_H
						+ ROLL_BUTTON_MENU_END_Y
						% (RollButtonMenu_Frame_H + RollButtonMenu_Space_H);
			}
			if (RollButtonMenuPageDown.update(RollButtonMenu_Start_X
					+ (RollButtonMenu_Frame_W >> 1) - 26,
					RollButtonMenu_Start_Y
							+ (RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
							* RollButtonMenu_MaxMenuLength
							+ RollButtonMenu_Space_H, 52, 52)) {
				// Page down on an offset between rows first snaps toward zero to the row boundary
				// (-100 becomes -70); an aligned offset moves one full row.
				if (ROLL_BUTTON_MENU_END_Y
						% (RollButtonMenu_Frame_H + RollButtonMenu_Space_H) != 0) {
					ROLL_BUTTON_MENU_END_Y += -(ROLL_BUTTON_MENU_END_Y % (RollButtonMenu_Frame_H + RollButtonMenu_Space_H));
				} else {
					ROLL_BUTTON_MENU_END_Y += RollButtonMenu_Frame_H
							+ RollButtonMenu_Space_H;
				}
			}
		}
		// A touch inside the window starts a drag, and a release anywhere clears it.
		if (CGame.pointerInRect(RollButtonMenu_Start_X, RollButtonMenu_Start_Y,
				RollButtonMenu_Frame_W,
				(RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
						* RollButtonMenu_MaxMenuLength)) {
			s_RollButtonMenu_Pre_Pos = CGame.s_pointerX + (CGame.s_pointerY << 16);
		}
		if (CGame.pointerInRect(CGame.s_ReleasedX, CGame.s_ReleasedY, 0, 0,
				864, 528)) {
			s_RollButtonMenu_Pre_Pos = -1;
		}
		final int tempCurY = ROLL_BUTTON_MENU_END_Y;
		if (RollButtonMenu_MaxMenuLength < RollButtonMenu_MenuLength
				&& CGame.pointerInRect(CGame.s_ConsCurrentX,
						CGame.s_ConsCurrentY, 0, 0, 864,
						528)
				&& CGame.s_bPointerDragging && s_RollButtonMenu_Pre_Pos != -1
				&& s_RollButtonMenu_Pre_Pos != CGame.s_ConsCurrentX
						+ (CGame.s_ConsCurrentY << 16)) {
			// While dragging, the target moves by the pointer's change since the last frame; the
			// unpacked x and y are the low and high 16 bits.
			ROLL_BUTTON_MENU_END_X += CGame.s_ConsCurrentX
					- (s_RollButtonMenu_Pre_Pos & 0xFFFF);
			ROLL_BUTTON_MENU_END_Y += CGame.s_ConsCurrentY
					- (s_RollButtonMenu_Pre_Pos >> 16);
			s_RollButtonMenu_Pre_Pos = CGame.s_ConsCurrentX
					+ (CGame.s_ConsCurrentY << 16);
		}
		// Moving more than the sensitivity in one frame disables every button and clears its
		// pressed state, so a drag is not also taken as a tap.
		if (Math.abs(tempCurY - ROLL_BUTTON_MENU_END_Y) > RollButtonMenu_ROLL_SENSITIVITY) {
			for (int i = 0; i < RollButtonMenu_MenuLength; ++i) {
				s_MenuButtons[i].enabledButton = false;
				s_MenuButtons[i].isBePress = false;
			}
		}
		// Any movement this frame is then snapped a full row in that direction, the same way as
		// the page buttons: a 20-pixel drag up from 0 ends at -70.
		if (tempCurY - ROLL_BUTTON_MENU_END_Y > 0) {
			//往上滑动
			ROLL_BUTTON_MENU_END_Y -= RollButtonMenu_Frame_H
					+ RollButtonMenu_Space_H
					+ ROLL_BUTTON_MENU_END_Y
					% (RollButtonMenu_Frame_H + RollButtonMenu_Space_H);
		} else if (tempCurY - ROLL_BUTTON_MENU_END_Y < 0) {
			//往下滑
			if (ROLL_BUTTON_MENU_END_Y
					% (RollButtonMenu_Frame_H + RollButtonMenu_Space_H) != 0) {
				ROLL_BUTTON_MENU_END_Y += -(ROLL_BUTTON_MENU_END_Y % (RollButtonMenu_Frame_H + RollButtonMenu_Space_H));
			} else {
				ROLL_BUTTON_MENU_END_Y += RollButtonMenu_Frame_H
						+ RollButtonMenu_Space_H;
			}
		}
		final int rollSpeed = 3;
		int deltaY = 0;
		// Easing: each frame covers a quarter of the remaining distance, or 3 pixels once distance
		// / 5 drops below 3. From 0 to -70 the first step is 17.
		if (Math.abs(ROLL_BUTTON_MENU_CUR_Y - ROLL_BUTTON_MENU_END_Y) / 5 < rollSpeed) {
			deltaY = rollSpeed;
		} else {
			deltaY = Math.abs(ROLL_BUTTON_MENU_CUR_Y
					- ROLL_BUTTON_MENU_END_Y)
					/ 4;
		}
		// The target is clamped between Delta_H and 0 before the current offset moves toward it.
		if (ROLL_BUTTON_MENU_END_Y > 0) {
			ROLL_BUTTON_MENU_END_Y = 0;
		} else if (ROLL_BUTTON_MENU_END_Y < RollButtonMenu_Delta_H) {
			ROLL_BUTTON_MENU_END_Y = RollButtonMenu_Delta_H;
		}
		if (ROLL_BUTTON_MENU_CUR_Y > ROLL_BUTTON_MENU_END_Y) {
			//往上的滑动
			ROLL_BUTTON_MENU_CUR_Y -= deltaY;
			if (ROLL_BUTTON_MENU_CUR_Y <= ROLL_BUTTON_MENU_END_Y) {
				ROLL_BUTTON_MENU_CUR_Y = ROLL_BUTTON_MENU_END_Y;
			}
		} else if (ROLL_BUTTON_MENU_CUR_Y < ROLL_BUTTON_MENU_END_Y) {
			//往下的滑动
			ROLL_BUTTON_MENU_CUR_Y += deltaY;
			if (ROLL_BUTTON_MENU_CUR_Y >= ROLL_BUTTON_MENU_END_Y) {
				ROLL_BUTTON_MENU_CUR_Y = ROLL_BUTTON_MENU_END_Y;
			}
		} else {
			ROLL_BUTTON_MENU_CUR_Y = ROLL_BUTTON_MENU_END_Y;
		}
		for (int i = 0; i < RollButtonMenu_MenuLength; ++i) {
			final int newStartY = RollButtonMenu_Start_Y
					+ (RollButtonMenu_Frame_H + RollButtonMenu_Space_H) * i
					+ ROLL_BUTTON_MENU_CUR_Y;
			// A button counts only if it reports activation and its top lies within the window,
			// shifted up by half a frame, so buttons mostly scrolled out cannot be chosen. When
			// several qualify, the highest index is returned; -1 means none.
			if (s_MenuButtons[i]
					.update(RollButtonMenu_Start_X, newStartY,
							RollButtonMenu_Frame_W, RollButtonMenu_Frame_H)
					&& s_MenuButtons[i].my > RollButtonMenu_Start_Y
							- (RollButtonMenu_Frame_H >> 1)
					&& s_MenuButtons[i].my < RollButtonMenu_Start_Y
							- (RollButtonMenu_Frame_H >> 1)
							+ (RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
							* RollButtonMenu_MaxMenuLength) {
				result = i;
			}
		}
		return result;
	}

	public static void paintStrChooseButton(final Graphics _g,
			final int _frameNB, final int _startX, final int _startY,
			final String _st) {
		final int w = CGame.s_sprUi.GetFrameWidth(_frameNB);
		final int h = CGame.s_sprUi.GetFrameHeight(_frameNB);
		final int strH = CFont.getStringHight(_st);
		CFont.setBitMapFontTpye(_g, 16179625, 0xFF000000, -1);
		CGame.s_sprUi.PaintFrame(_g, _frameNB, _startX, _startY,
				0x0);
		// The text starts at the frame's right edge, with its bottom level with the frame's
		// bottom.
		CFont.drawString(_g, _st, _startX + w, _startY + h - strH);
	}

}
