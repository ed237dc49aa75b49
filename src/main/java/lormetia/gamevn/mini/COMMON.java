/*
 * Static painting helpers for a fixed 240x320 screen: framed boxes and menus, soft-key labels, tab
 * bars, scrolling and revealing text, currency bars, simple shapes, and a pointer-scrolled button
 * menu. Most methods draw on the passed Graphics with frames from CGame.s_sprUi and text from
 * CFont, and many finish by resetting the clip to the full screen rather than to the caller's
 * clip. Animation lives in shared static counters (RollY, RollX, RollX_LR, rollCur, rollX,
 * waitNum), which each call advances, so calling a method once per frame drives its motion. The
 * info-border methods report their box and list rectangles to CGame through the setInforBorder*
 * calls. intiRollButtonMenu must run before paintRollButtonMenu and updateRollButtonMenu, which
 * read the arrays and sizes it builds.
 */
package lormetia.gamevn.mini;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class COMMON implements DATA{
	
	/**
	 * Layout tag; the vertical paintInforBorder overloads set it to sInforBorderTypeVer, and
	 * sInforBorderTypeLan is not assigned in this class.
	 */
	public static int sInforBorderLayout = 0;
	public final static byte sInforBorderTypeVer = 0;
	public final static byte sInforBorderTypeLan = 1;
	
	/**
	 * Flag and start time for the soft-label effect; DrawSoftLabel clears the flag once 2000 ms
	 * have passed since raySoftLabelTimer while substate 30 is active.
	 */
	static boolean raySoftLabel = false;
	static long raySoftLabelTimer = 0;

	/**
	 * Currency type indices. paintGold uses them both as an index into HUOBI_STR and as an offset
	 * from sprite frame 44, so GOLD (2) selects frame 46.
	 */
	public static final int YUAN_BAO	= 0;
	public static final int RONG_YU		= 1;
	public static final int GOLD		= 2;
	public static final int YU_BI		= 3;
	public static final int RENWU_LING	= 4;
	public static final int DIANQUAN	= 5;

	public static final int DUPJIFEN = 6;
	public static final int HUODONGJIFEN = 7;
	public static final int RECHARGEJIFEN = 8;
	public static final int BINDGOLD = 9;
	
	public static final int TEM_EXCHANGE = 10;
	public static final int PAY = 11;
	public static final int TICKET_SHOP = 12;
	public static final int YUANQI		= 13;
	public static final int EXPRIEND		= 14;

	/**
	 * These values equal the literals 1 and 2 that paintIconBorder tests against
	 * CGame.s_useCurrencyType.
	 */
	public static final int GOLD_TIKET_TO_EXP = 1;
	public static final int SILVER_TO_EXP = 2;
	
	/**
	 * Labels indexed by currency type. The iconType overload of paintGold reads HUOBI_STR.length
	 * unconditionally, so this must be assigned before that overload is called.
	 */
	public static String[] HUOBI_STR = null;
	public static String S_HUOBI;

	/**
	 * paintIconBorder reads only element 0 of each array, as the per-exchange cost factor for its
	 * two currency modes.
	 */
	public static int[] s_GoldToExpParameter;
	public static int[] s_SilverToExpParameter;

	/**
	 * Once-per-frame guards. After DrawPageRollLR or DrawPageRoll sets one of these, it skips its
	 * scroll step until the flag is reset to false; this class only ever sets them to true.
	 */
	public static boolean isAlreadyXRolled;
	public static boolean isAlreadyYRolled;

	static final int RollSpeed = 1;

	static int[] s = {4, 5};
	static int[] tips_p = {56, 147, 129, 70};
	static Vector attributeList_Up = null;
	static Vector attributeAddList_Up = null;
	static Vector attributeList_Down = null;
	static Vector attributeAddList_Down = null;
	/**
	 * Vertical scroll offset shared by DrawPageRoll and DrawSysPageRoll. Text is drawn at y -
	 * RollY, so a positive value moves text up. Two panes scrolled in the same frame share this
	 * one offset.
	 */
	static int RollY = 0;
	/**
	 * Output buffer for WraptextB, laid out as [lineCount, chars0, width0, chars1, width1, ...].
	 * Each call overwrites it and returns this same array, so callers must use the result before
	 * wrapping again. It holds at most (255 - 1) / 2 = 127 lines.
	 */
	static int[] _sizes = new int[255];
	/**
	 * Marquee offset for DrawPageRollRToL and DrawPageRollRToLSys. RollX_LR and RollL hold the
	 * back-and-forth offset and direction for DrawPageRollLR.
	 */
	static int RollX = 0;
	static int RollX_LR = 0;
	static boolean RollL = true;
	/**
	 * paintFlyString lifts its text by rollCur; each call adds rollSpeed until rollCur reaches
	 * rollMax, then it restarts at 0.
	 */
	public static int rollSpeed = 1;
	public static int rollCur = 0;
	public static int rollMax = 20;
	/**
	 * Number of characters drawStringOneByOne currently reveals; shared by every caller of that
	 * method.
	 */
	static int rollX = 0;
	/**
	 * paintWait counts calls in waitCount (0 to 9) and moves to the next message in waitNum each
	 * time the count wraps to 0.
	 */
	static int waitCount = 0;
	static int waitNum = 0;

	/**
	 * Three nested outlines, each inset one pixel more and two pixels smaller than the previous
	 * one, each in its own colour.
	 */
	static void paintThirdColorBorder(Graphics g,int x,int y,int width,int height){
		g.setColor(5374338);
		g.drawRect(x, y, width, height);
		g.setColor(16243314);
		g.drawRect(x + 1, y + 1, width - 2, height-2);
		g.setColor(13191784);
		g.drawRect(x+2, y+2, width-4, height-4);
	}
	
	/**
	 * translucence is a percentage that becomes the alpha byte of a black fill: 50 gives
	 * 50*256/100 = 128, and 100 gives 256, which is capped at 255. Values above 100 therefore also
	 * give full alpha.
	 */
	public static void paintTranslucence(Graphics g, int x, int y,int w, int h, final int translucence) {
		GLLib.AlphaRect_SetColor((Math.min(translucence * 256 / 100, 255) << 24) | (0));
		GLLib.AlphaRect_Draw(g, x, y, w, h);
	}
	
	/**
	 * When paintframe is set, tile frame 222 over the screen. One extra tile on each axis covers
	 * the remainder: with a 32-pixel tile, 240/32 = 7 becomes 8 columns and 320/32 = 10 becomes 11
	 * rows. Frame 36 is always painted at the origin afterwards.
	 */
	public static void paintIngameBG_Image(Graphics g,boolean paintframe){
		if(paintframe){
			g.setClip(0, 0, 240, 320);
			int frame_width = CGame.s_sprUi.GetFrameWidth(222);
			int row_num = 240/frame_width;
			int col_num = 320 / frame_width;
			for (int i = 0; i < row_num+1; i++) {
				for (int j = 0; j < col_num+1; j++) {
					CGame.s_sprUi.PaintFrame(g, 222, i*frame_width, j*frame_width, 0);
				}
			}
		}
		CGame.s_sprUi.PaintFrame(g, 36, 0, 0, 0);
	}
	
	/**
	 * Title plate frame 190, then the title centred at x 120. With indgege the system font gets a
	 * 1-pixel border. Otherwise each colour pass draws the bitmap text at two neighbouring x
	 * positions to widen it, and the second pass sits one pixel right of the first.
	 */
	public static void paintIngameBG_Text(Graphics g,boolean paintframe,int leftkey,int rightkey,String title,boolean indgege){
		CGame.s_sprUi.PaintFrame(g, 190, 119, 7, 0);
		if (indgege) {
			PaintBorderSysFont(g, title, 120, 7, -5041, -6924519);
		} else {
			CFont.setBitMapFontTpye(g, -6924519, -6924519, 4);
			CFont.drawString(g, title, 119, 7, 17);
			CFont.drawString(g, title, 120, 7, 17);
			CFont.setBitMapFontTpye(g, -5041, -6924519, -1);
			CFont.drawString(g, title, 120, 7, 17);
			CFont.drawString(g, title, 121, 7, 17);
		}
	}
	
	public static void paintIngameBG(Graphics g,boolean paintframe,int leftkey,int rightkey,String title){
		paintIngameBG(g,paintframe,leftkey,rightkey,title,false);
	}
	
	/**
	 * Order matters: background, then title, then soft labels, so the labels are painted on top.
	 */
	public static void paintIngameBG(Graphics g,boolean paintframe,int leftkey,int rightkey,String title,boolean indgege){
		paintIngameBG_Image(g, paintframe);
		paintIngameBG_Text(g, paintframe, leftkey, rightkey, title, indgege);
		DrawSoftLabel(g, leftkey, rightkey);
	}
	
	public static void DrawSoftLabel(Graphics g, int left_soft_key, int right_soft_key){
		DrawSoftLabel(g, left_soft_key, right_soft_key, false, false);
	}
	
	/**
	 * The caller's keys are stored in CGame before any override below, so CGame keeps the
	 * requested keys even when a dialog changes what is drawn. A key value of -1 means no label;
	 * any other value is a string id in group 0.
	 */
	public static void DrawSoftLabel(Graphics g, int left_soft_key, int right_soft_key, boolean isAlined, boolean isBuffer){
		CGame.left_soft_key = left_soft_key;
		CGame.right_soft_key = right_soft_key;

		// In any of the listed substates nothing is painted and only the keys are stored.
		if (!CGame.CurSubStateIs(31) && !CGame.CurSubStateIs(31) && !CGame.CurSubStateIs(35) && !CGame.CurSubStateIs(30)
				&& !CGame.CurSubStateIs(7) && !CGame.CurSubStateIs(9) && !CGame.CurSubStateIs(10)
				&& !CGame.CurSubStateIs(23) && !CGame.CurSubStateIs(24) && !CGame.CurSubStateIs(20)
				&& !CGame.CurSubStateIs(29) && !CGame.CurSubStateIs(26) && !CGame.CurSubStateIs(27)
				&& !CGame.CurSubStateIs(72) && !CGame.CurSubStateIs(33) && !CGame.CurSubStateIs(34)
				&& !CGame.CurSubStateIs(36) && !CGame.CurSubStateIs(45) && !CGame.CurSubStateIs(46)
				&& !CGame.CurSubStateIs(68) && !CGame.CurSubStateIs(69) && !CGame.CurSubStateIs(71)
				&& !CGame.CurSubStateIs(74) && !CGame.CurSubStateIs(73) && !CGame.CurSubStateIs(77)
				&& !CGame.CurSubStateIs(17)) {
			// Dialog overrides. A message box shows key 4 on the left unless its type is 4, and
			// shows key 44 on the right only for types 7, 8 and 9. A pop menu forces 4 and 5. Wait
			// types 1 and 3 hide the left label and show 44 on the right; other wait types keep
			// the caller's keys.
			if (CGame.isShowingMessageBox()) {
				if (CGame.getMessageType() != 4) {
					left_soft_key = 4;
				} else {
					left_soft_key = -1;
				}
				if (CGame.getMessageType() != 7 && CGame.getMessageType() != 8
						&& CGame.getMessageType() != 9) {
					right_soft_key = -1;
				} else {
					right_soft_key = 44;
				}
			} else if (CGame.isInPopMenu()) {
				left_soft_key = 4;
				right_soft_key = 5;
			} else if (CGame.isShowingWait()) {
				switch (CGame.getWaitType()) {
				case 1:
					left_soft_key = -1;
					right_soft_key = 44;
					break;
				case 3:
					left_soft_key = -1;
					right_soft_key = 44;
					break;
				default:
					break;
				}
			}
			// isAlined moves both label bars 3 pixels in from the screen edges.
			int offset;
			if (isAlined) {
				offset = 3;
			} else {
				offset = 0;
			}
			int barY;
			// The bar sits 2 pixels above the bottom edge of the screen.
			barY = 320 - CGame.s_sprUi.GetFrameHeight(205) - 2;
			// Direct mode paints frame 205 at both screen edges with different transform flags.
			// Buffered mode repaints the off-screen UI buffer only when s_UIrefreshFlag is 3 and
			// then resets the flag to 0, so the buffer is rebuilt once per request. The buffer
			// image is copied at y 295 on every call, and the shortcut bar is drawn over it.
			if (!isBuffer) {
				CGame.s_sprUi.PaintFrame(g, 205, offset, barY, 16);
				CGame.s_sprUi.PaintFrame(g, 205, 240 - offset, barY, 1);
			} else {
				if (CGame.s_UIrefreshFlag == 3) {
					CGame.s_sprUi.PaintFrame(CGame.s_gUiBuffer, 205, offset, 0, 16);
					CGame.s_sprUi.PaintFrame(CGame.s_gUiBuffer, 205, 240 - offset, 0, 1);
					CGame.s_UIrefreshFlag = 0;
				}
				if (CGame.s_imgUiBuffer != null) {
					CGame.s_g.drawImage(CGame.s_imgUiBuffer, 0, 295, 0);
				}
				ShortcutKey.PaintCurShortcurKeyBar(g,ShortcutKey.m_shortcut[ShortcutKey.m_skillBarNum],ShortcutKey.m_skillBarNum,8,298,true,false);
			}
			// Each label is centred on its bar: half the frame width in from the left edge, or the
			// same distance in from the right edge.
			CFont.setBitMapFontTpye(g, 16249567, -11394001, 4);
			if (left_soft_key != -1) {
				CFont.drawString(g, CGame.getString(0, left_soft_key), (CGame.s_sprUi.GetFrameWidth(205) >> 1) + offset, 320 - CGame.s_sprUi.GetFrameHeight(205) + 3, 17);
			}
			if (right_soft_key != -1) {
				CFont.drawString(g, CGame.getString(0, right_soft_key), (240 - offset) - (CGame.s_sprUi.GetFrameWidth(205) >> 1), 320 - CGame.s_sprUi.GetFrameHeight(205) + 3, 17);
			}
			// In substate 30 the label font colour changes on every third game tick, and the
			// effect flag turns off after 2000 ms.
			if (right_soft_key != -1 && raySoftLabel) {
				if (CGame.CurSubStateIs(30)) {
					if (CGame.GameTicks % 3 == 0) {
						CFont.setBitMapFontTpye(g, 65502, -11394001, 4);
						if (CGame.GetSysTime() - raySoftLabelTimer >= 2000) {
							raySoftLabel = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Starts at -30 so that, with y -= RollY, text first appears 30 pixels below its anchor before
	 * scrolling up.
	 */
	public static void ResetPageRoll() {
		RollY = -30;
	}

	/**
	 * Key codes 16388 and 33024 move the page by 10 pixels in opposite directions; all other keys
	 * leave RollY unchanged.
	 */
	public static void KeyPressedPageRoll(int key) {
		switch (key) {
		case 16388:
			RollY -= 10;
			break;
		case 33024:
			RollY += 10;
			break;
		default:
			break;
		}
	}

	/**
	 * Scrolls only when the wrap has more than maxLines lines. RollY rises by 1 per frame until it
	 * reaches (lines - 1) * 14, with 14 taken as the line height, and then jumps to -h so the text
	 * comes back in from below. For 5 lines and h 40 it climbs to 56 and then restarts at -40. The
	 * clip is widened by 1 pixel on each side and afterwards reset to the full screen.
	 */
	public static void DrawPageRoll(Graphics g, String text, int[] wrap, int x, int y, int w, int h, int extra,
			int maxLines, int anchor, boolean flag) {
		g.setClip(x - 1, y - 1, w + 2, h + 2);
		if (wrap[0] > maxLines) {
			// scroll at most once per frame
			if (!isAlreadyYRolled) {
				RollY = RollY >= (wrap[0] - 1) * 14 ? -h : RollY + 1;
				isAlreadyYRolled = true;
			}
			y -= RollY;
		}
		FontSprite.DrawPageB(g, text, wrap, x, y, 0, -1, anchor, flag);
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * Same wrap format and restart rule as DrawPageRoll, but the line height comes from
	 * SYS_FONT_PLAIN and there is no once-per-frame guard, so every call moves the text.
	 */
	public static void DrawSysPageRoll(Graphics g, String text, int[] wrap, int x, int y, int w, int h, int maxLines,
			int anchor, boolean flag) {
		g.setClip(x - 1, y - 1, w + 2, h + 2);
		if (wrap[0] > maxLines) {
			RollY = RollY >= (wrap[0] - 1) * CGame.SYS_FONT_PLAIN.getHeight() ? -h : RollY + 1;
			y -= RollY;
		}
		g.setFont(CGame.SYS_FONT_PLAIN);
		int offset = 0;
		// Odd entries of wrap are per-line character counts; offset adds them up to find where
		// each line starts in text. The width entries are not read here.
		for (int line = 0; line < wrap[0]; line++) {
			g.drawSubstring(text, offset, wrap[line * 2 + 1], x, y + CGame.SYS_FONT_PLAIN.getHeight() * line, anchor);
			offset = wrap[line * 2 + 1] + offset;
		}
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * Wraps text with the system font. Result: [lineCount, chars0, width0, chars1, width1, ...]
	 */
	public static int[] WraptextB(String text, int maxWidth) {
		// Greedy wrap using system-font widths. With maxWidth 20, 8-pixel characters and "abcde",
		// it records (2 chars, 16 px), (2, 16) and (1, 8), so index ends at 7 and the count is 7
		// >> 1 = 3. Empty text returns a line count of 0.
		int length = text.length();
		int index = 1;
		int lineStart = 0;
		int lineWidth = 0;
		int lineCount = 0;
		for (int i = 0; i < length; i++) {
			int nextWidth = CGame.SYS_FONT_PLAIN.substringWidth(text, i, 1) + lineWidth;
			if (nextWidth > maxWidth) {
				_sizes[index++] = i - lineStart;
				_sizes[index++] = lineWidth;
				lineCount++;
				lineWidth = 0;
				// the current char starts the next line
				lineStart = i--;
			} else {
				lineWidth = nextWidth;
			}
		}
		// Stores the trailing partial line. Both branches store length - lineStart, because
		// lineStart is still 0 when no break occurred. index starts at 1 and grows by 2 per line,
		// so index >> 1 equals the line count.
		if (lineWidth != 0) {
			if (lineCount > 0) {
				_sizes[index++] = length - lineStart;
				_sizes[index++] = lineWidth;
			} else {
				_sizes[index++] = length;
				_sizes[index++] = lineWidth;
			}
		}
		_sizes[0] = index >> 1;
		return _sizes;
	}

	/**
	 * The clip becomes the intersection of the current clip and the box; GLLib.InsertRect works on
	 * corner pairs [x1, y1, x2, y2]. An empty intersection sets a zero-size clip, so nothing
	 * shows. Text that fits is centred with anchor 3. Wider text slides between offsets 0 and
	 * textWidth - w, one pixel per frame. The caller's clip is restored at the end.
	 */
	public static void DrawPageRollLR(Graphics g, String text, int textWidth, int x, int y, int w, int h, boolean flag) {
		int[] curClipRect = getCurClipRect(g);
		int[] rect = GLLib.InsertRect(new int[]{curClipRect[0], curClipRect[1], curClipRect[0] + curClipRect[2],
				curClipRect[1] + curClipRect[3]}, new int[]{x, y, x + w, y + h});
		if (rect[2] > rect[0] && rect[3] > rect[1]) {
			g.setClip(rect[0], rect[1], rect[2] - rect[0], rect[3] - rect[1]);
		} else {
			g.setClip(0, 0, 0, 0);
		}
		int anchor;
		int drawX;
		int drawY;
		if (textWidth <= w) {
			anchor = 3;
			drawX = x + (w >> 1);
			drawY = y + (h >> 1);
		} else {
			drawY = y + (h >> 1);
			// scroll back and forth, once per frame
			if (!isAlreadyXRolled) {
				isAlreadyXRolled = true;
				// Direction flips at the ends. With textWidth 100 and w 80, RollX_LR climbs to 20,
				// turns and falls back to 0, so the hidden 20 pixels are shown and then hidden
				// again.
				if (RollL && RollX_LR >= textWidth - w) {
					RollL = false;
				} else if (!RollL && RollX_LR <= 0) {
					RollL = true;
				}
				RollX_LR = RollL ? RollX_LR + 1 : RollX_LR - 1;
			}
			drawX = x - RollX_LR;
			anchor = 2;
		}
		CFont.drawString(g, text, drawX, drawY, anchor);
		reSetClip(g, curClipRect);
	}

	public static void DrawPageRollRToL(Graphics g, String text, int textWidth, int x, int y, int w, int h, boolean flag,
			boolean useCurClip) {
		DrawPageRollRToL(g, text, textWidth, x, y, w, h, flag, useCurClip, 16);
	}

	/**
	 * Right-to-left marquee: RollX drops by 1 per call. Once the text has moved fully out on the
	 * left (RollX <= -textWidth), it restarts at w, the right edge. Text that fits is not moved,
	 * and with anchor 16 it is centred instead.
	 */
	public static void DrawPageRollRToL(Graphics g, String text, int textWidth, int x, int y, int w, int h, boolean flag,
			boolean useCurClip, int anchor) {
		int clipY;
		int clipH;
		int clipX;
		int clipW;
		if (useCurClip) {
			clipX = CGame.GetClipX();
			clipY = CGame.GetClipY();
			clipW = CGame.GetClipWidth();
			clipH = CGame.GetClipHeight();
			int top;
			// With useCurClip, the top of the text clip is kept inside CGame's clip, and h is cut
			// so it does not pass the clip bottom. For clip y 100 and height 50, with y 140 and h
			// 20, the bottom 160 exceeds 150, so h becomes 150 - 140 = 10, and then 12 after the
			// 2-pixel margin. Afterwards the clip read from CGame is restored.
			if (y <= clipY) {
				top = clipY;
			} else {
				top = y;
			}
			if (y >= clipY + clipH) {
				top = clipY + clipH;
			}
			if (y + h >= clipY + clipH) {
				h = clipY + clipH - top;
			}
			h += 2;
			g.setClip(x - 1, top - 1, w + 2, h);
		} else {
			h += 2;
			g.setClip(x - 1, y - 1, w + 2, h);
			clipH = 320;
			clipY = 0;
			clipX = 0;
			clipW = 240;
		}
		// Fitting text leaves RollX untouched, so another marquee that shares RollX keeps its
		// position.
		if (textWidth <= w) {
			if (anchor == 16) {
				anchor = 17;
				x += w >> 1;
			}
		} else {
			if (RollX <= -textWidth) {
				RollX = w;
			} else {
				RollX--;
			}
			x = RollX + x;
		}
		CFont.drawString(g, text, x, y, anchor);
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public static void DrawPageRollRToL(Graphics g, String text, int textWidth, int x, int y, int w, int h, boolean flag) {
		DrawPageRollRToL(g, text, textWidth, x, y, w, h, flag, false);
	}

	/**
	 * Same marquee rule as DrawPageRollRToL, but it moves speed pixels per call, uses the system
	 * font, and ends with a full-screen clip. It shares RollX with the other right-to-left
	 * marquees.
	 */
	public static void DrawPageRollRToLSys(Graphics g, String text, int textWidth, int x, int y, int w, int h, int speed) {
		g.setClip(x - 1, y - 1, w + 2, h + 2);
		int anchor;
		int drawX;
		if (textWidth <= w) {
			anchor = 17;
			drawX = (w >> 1) + x;
		} else {
			anchor = 20;
			if (RollX <= -textWidth) {
				RollX = w;
			} else {
				RollX -= speed;
			}
			drawX = RollX + x;
		}
		g.setFont(CGame.SYS_FONT_PLAIN);
		g.drawString(text, drawX, y, anchor);
		g.setClip(0, 0, 240, 320);
	}

	public static void DrawSelectRoll(Graphics g, String[] items, int x, int y, int w, int h, boolean withFlags) {
		DrawSelectRoll(g, items, x, y, w, h, withFlags, false, CGame.s_currentMenuId);
	}

	/**
	 * Three rows are visible, since the clip height is (h + 2) * 3. Unless noBackItem is set, the
	 * last entry of the caller's items array is overwritten with string 252. A 9-pixel scroll bar
	 * takes space from the text width when there is no back item or there are more than three
	 * items.
	 */
	public static void DrawSelectRoll(Graphics g, String[] items, int x, int y, int w, int h, boolean withFlags,
			boolean noBackItem, int selected) {
		if (items != null) {
			int[] curClipRect = getCurClipRect(g);
			g.setClip(x, y, w, (h + 2) * 3);
			if (!noBackItem) {
				items[items.length - 1] = CGame.getNString(252);
			}
			int barWidth;
			if (!noBackItem && items.length <= 3) {
				barWidth = w;
			} else {
				barWidth = w - 9;
				paintScrollBar(g, x + barWidth, y + 2, 9, h * 3, selected, items.length);
			}
			// First visible item: 0 while selected < 2, otherwise selected - 1 capped at length -
			// 3. For 6 items with selected 4, the cap gives 3, so rows show items 3 to 5.
			int index = selected - 2 < 0 ? 0 : selected > items.length - 3 ? items.length - 3 : CGame.s_menuIdDown ? selected - 1 : selected - 1;
			int row = 0;
			// The loop runs items.length rows; index can pass the end of items, and such rows get
			// no item text because of the range check below.
			while (row < items.length) {
				if (index == selected) {
					paintChoiceBar(g, x, row * 20 + y + 2, barWidth, h);
				}
				CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
				String text;
				// Flag decoration applies only when MenuIndex for the row is between 1 and 19999.
				// Bit 0x40 of MenuFlag chooses suffix string 1137 or 1138, and the low seven bits
				// choose the icon frame, with frame 178 for any value other than 0, 1 and 2. The
				// flags are read by row, not by item index.
				if (withFlags && CGame.MenuIndex[row] > 0 && CGame.MenuIndex[row] < 20000) {
					text = (CGame.MenuFlag[row] & 0x40) == 64 ? CGame.getNString(1137) : CGame.getNString(1138);
					int frameId;
					switch (CGame.MenuFlag[row] & 0x7f) {
					case 0:
						CGame.s_sprUi.SetCurrentPalette(0);
						frameId = 64;
						break;
					case 1:
						CGame.s_sprUi.SetCurrentPalette(0);
						frameId = 63;
						break;
					case 2:
						frameId = 179;
						break;
					case 4:
						frameId = 178;
						break;
					default:
						frameId = 178;
						break;
					}
					CGame.s_sprUi.PaintFrame(g, frameId, 50, row * 20 + y + 7, 0);
					CGame.s_sprUi.SetCurrentPalette(0);
				} else {
					text = "";
				}
				if (index >= 0 && index < items.length && items[index] != null) {
					text = items[index] + text;
				}
				// Each row scrolls through DrawPageRollLR, so all rows share the one RollX_LR
				// offset and its once-per-frame guard.
				DrawPageRollLR(g, text, CFont.getStringWidth(text), x, row * 20 + y + 4, w - w / 30, 18, false);
				CGame.PaintGuildSword(g, x, y, w, h, barWidth, items.length);
				row++;
				index++;
			}
			reSetClip(g, curClipRect);
		}
	}

	/**
	 * Assumes 13 pixels per character: a width of 100 and "abcd" give (100 - 52) / 2 = 24. The
	 * result is negative when the string is wider than width.
	 */
	public static int getCharMiddlePos(String s, int width){
		return (width - (13 * s.length())) / 2;
	}
	
	/**
	 * textArr is {x, y, w, h, fillColor}. Four overlapping fills in the first colour are partly
	 * covered by two fills in textArr[4], so only the uncovered slivers of the first colour remain
	 * as an edge.
	 */
	public static void paintControel(Graphics g,int textArr[]){
		//{x,y,w,h,select_color}
		g.setColor(6380883);
		g.fillRect(textArr[0] + 2, textArr[1]  -1 , textArr[2] - 2, textArr[3]  + 2);
		g.fillRect(textArr[0], textArr[1] , textArr[2], textArr[3]  +1 );
		g.fillRect(textArr[0] + 1, textArr[1] , textArr[2], textArr[3] );
		g.fillRect(textArr[0] + 1, textArr[1] , textArr[2] - 2 , textArr[3]  + 2);
		g.setColor(textArr[4]);
		g.fillRect(textArr[0] , textArr[1]  , textArr[2], textArr[3] );
		g.fillRect(textArr[0] + 1, textArr[1] -1  , textArr[2] - 2 , textArr[3]  +2 );
	}
	
	/**
	 * Same overlapping-fill shape as paintControel, with both colours fixed.
	 */
	public static void paintControel1(Graphics g,int textArr[]){
		//{x,y,w,h}
		g.setColor(926770);
		g.fillRect(textArr[0] + 2, textArr[1]  -1 , textArr[2] - 2, textArr[3]  + 2);
		g.fillRect(textArr[0], textArr[1] , textArr[2], textArr[3]  +1 );
		g.fillRect(textArr[0] + 1, textArr[1] , textArr[2], textArr[3] );
		g.fillRect(textArr[0] + 1, textArr[1] , textArr[2] - 2 , textArr[3]  + 2);
		g.setColor(3701151);
		g.fillRect(textArr[0] , textArr[1]  , textArr[2], textArr[3] );
		g.fillRect(textArr[0] + 1, textArr[1] -1  , textArr[2] - 2 , textArr[3]  +2 );
	}

	/**
	 * When select is set, a wider highlight is drawn behind the cell before the cell itself: 52
	 * pixels left and 69 wider, or 10 pixels left and 80 wider when left is set. The cell then
	 * gets top, left and right edge lines and a fill whose colour depends on select.
	 */
	public static void paintControel2(Graphics g,int textArr[], boolean select,boolean left){
		//{x,y,w,h,select_color}
		if(select){
			if(!left){
				g.setColor(6380883);
				g.fillRect(textArr[0] + 2-52, textArr[1]  -2 , textArr[2] - 2 +69, textArr[3]  + 4);
				g.fillRect(textArr[0]-52, textArr[1] -1, textArr[2] +69, textArr[3]  +3 );
				g.fillRect(textArr[0] + 1 - 52, textArr[1] - 1, textArr[2] +69, textArr[3] + 2);
				g.fillRect(textArr[0] + 1-52, textArr[1] -1 , textArr[2] - 2 + 69, textArr[3]  + 4 );
			
				g.setColor(textArr[4]);
				g.fillRect(textArr[0] -52, textArr[1]  -1, textArr[2] + 69, textArr[3] + 2);
				g.fillRect(textArr[0] + 1-52, textArr[1]-2 , textArr[2] - 2+69, textArr[3]   + 4);
			
				g.setColor(16577506);
			}else{
				g.setColor(6380883);
				g.fillRect(textArr[0] + 2-10, textArr[1]  -2 , textArr[2] - 2 + 80, textArr[3]  + 4);
				g.fillRect(textArr[0]-10, textArr[1] -1, textArr[2] + 80, textArr[3]  +3 );
				g.fillRect(textArr[0] + 1-10, textArr[1] - 1, textArr[2] + 80, textArr[3] + 2);
				g.fillRect(textArr[0] + 1-10, textArr[1] -1 , textArr[2] - 2 + 80, textArr[3]  + 4 );
			
				g.setColor(textArr[4]);
				g.fillRect(textArr[0] -10, textArr[1]  -1, textArr[2] + 80, textArr[3] + 2);
				g.fillRect(textArr[0] + 1-10, textArr[1]-2 , textArr[2] - 2+80, textArr[3]   + 4);
				g.setColor(16577506);
			}
		}else{
			g.setColor(16577506);
			g.fillRect(textArr[0] , textArr[1]  , textArr[2], textArr[3] + 1);		
			g.setColor(3701151);		
		}
		// Only the top, left and right edges are outlined; the fill below covers the bottom.
		g.setColor(926770);
		g.drawLine(textArr[0], textArr[1]-1, textArr[0]+textArr[2]-1, textArr[1]-1);
		g.drawLine(textArr[0]-1, textArr[1], textArr[0]-1, textArr[1]+textArr[3]-1);
		g.drawLine(textArr[0]+textArr[2], textArr[1], textArr[0]+textArr[2], textArr[1]+textArr[3]-1);
		
		if(select){
			g.setColor(16577506);
			g.fillRect(textArr[0] , textArr[1]  , textArr[2], textArr[3] + 1);		
		}else{
			g.setColor(3701151);		
			g.fillRect(textArr[0] , textArr[1]  , textArr[2], textArr[3]  );		
		}
	}

	/**
	 * Same as paintControel2 with a single highlight shape, 70 pixels left and 75 wider.
	 */
	public static void paintControel3(Graphics g,int textArr[], boolean select){
		//{x,y,w,h,select_color}
		if(select){
			g.setColor(6380883);
			g.fillRect(textArr[0] + 2-70, textArr[1]  -2 , textArr[2] - 2 +75, textArr[3]  + 4);
			g.fillRect(textArr[0]-70, textArr[1] -1, textArr[2] +75, textArr[3]  +3 );
			g.fillRect(textArr[0] + 1 - 70, textArr[1] - 1, textArr[2] +75, textArr[3] + 2);
			g.fillRect(textArr[0] + 1-70, textArr[1] -1 , textArr[2] - 2 + 75, textArr[3]  + 4 );
			
			g.setColor(textArr[4]);
			g.fillRect(textArr[0] -70, textArr[1]  -1, textArr[2] + 75, textArr[3] + 2);
			g.fillRect(textArr[0] + 1-70, textArr[1]-2 , textArr[2] - 2+75, textArr[3]   + 4);
			g.setColor(16577506);
		}else{
			g.setColor(16577506);
			g.fillRect(textArr[0] , textArr[1]  , textArr[2], textArr[3] + 1);		
			g.setColor(3701151);		
		}
		g.setColor(926770);
		g.drawLine(textArr[0], textArr[1]-1, textArr[0]+textArr[2]-1, textArr[1]-1);
		g.drawLine(textArr[0]-1, textArr[1], textArr[0]-1, textArr[1]+textArr[3]-1);
		g.drawLine(textArr[0]+textArr[2], textArr[1], textArr[0]+textArr[2], textArr[1]+textArr[3]-1);
		
		if(select){
			g.setColor(16577506);
			g.fillRect(textArr[0] , textArr[1]  , textArr[2], textArr[3] + 1);		
		}else{
			g.setColor(3701151);		
			g.fillRect(textArr[0] , textArr[1]  , textArr[2], textArr[3]  );		
		}
	}
	
	public static void paintFlyString(Graphics g, String message,int x, int y, int type,int align) {
		paintFlyString(g, message, x, y, type, align, true);
	}	
	
	/**
	 * Text is drawn rollCur pixels above y. With speed 1 and max 20, it rises for 20 calls and
	 * then snaps back. Type 0 adds frame 108 and forces anchor 4, type 5 also forces anchor 4, and
	 * type 4 uses font 4 instead of font 3. While CGame.getHpBegin (type 1) or getMpBegin (type 2)
	 * is set, rollCur is pinned at 1, which holds the text near its start.
	 */
	public static void paintFlyString(Graphics g, String message,int x, int y, int type,int align,boolean bold) {
		CFont.setFont(3);
		if(type == 0){
			CGame.s_sprUi.PaintFrame(g, 108, x-40, y-rollCur-8, 8);
			align = 4;
		} else if(type == 5){
			align = 4;
		} else if(type == 4){
			CFont.setFont(4);
		}
		if (bold) {
			CFont.setFontType((byte) 2);
			CFont.drawString(g, message, x, y - rollCur, align);
		} else {
			CFont.setFontType((byte) 1);
			CFont.drawString(g, message, x, y - rollCur, align);
		}
		CFont.setFontType((byte) 1);
		if (rollCur < rollMax) {
			rollCur += rollSpeed;
		} else {
			rollCur = 0;
		}
		if (type == 1 && CGame.getHpBegin) {
			rollCur = 1;
		}
		if (type == 2 && CGame.getMpBegin) {
			rollCur = 1;
		}
	}
	
	/**
	 * Each horizontal edge is two gradient halves that meet at the centre, and each vertical edge
	 * is two halves with the colours reversed, with two plain outlines around them. lineArray
	 * holds y offsets of inner separators; each separator is a gradient line between two plain
	 * lines. GLLib is pointed back at CGame.s_g afterwards.
	 */
	public static void PaintGradiendBorder(Graphics g,int xstart,int y,int width,int height,final int CoverColorA,final int CoverColorB,int []lineArray)
	{
		height = (height >> 1) << 1;//偶数才好计算,否则还得+1
		GLLib.SetCurrentGraphics(g);
		GLLib.DrawGradientRect(xstart, y, width>>1, 0, CoverColorA, CoverColorB,8);
		GLLib.DrawGradientRect(xstart+(width>>1), y, (width>>1) + 2, 0, CoverColorA, CoverColorB,4);
		
		GLLib.DrawGradientRect(xstart, y+height, width>>1, 0, CoverColorA, CoverColorB,8);
		GLLib.DrawGradientRect(xstart+(width>>1), y+height, (width>>1) + 2, 0, CoverColorA, CoverColorB,4);

		GLLib.DrawGradientRect(xstart, y, 0, height>>1, CoverColorB, CoverColorA,16);
		GLLib.DrawGradientRect(xstart, y + (height>>1), 0, height>>1, CoverColorB, CoverColorA,32);
		GLLib.DrawGradientRect(xstart+width, y, 0, height>>1, CoverColorB, CoverColorA,16);
		GLLib.DrawGradientRect(xstart+width, y + (height>>1), 0, height>>1, CoverColorB, CoverColorA,32);
		
		g.setColor(-10663380);
		g.drawRect(xstart-1, y-1, width+2, height+2);
		g.drawRect(xstart+1, y+1, width-2, height-2);
		
		if(lineArray != null)	{
			for (int i = 0; i < lineArray.length; i++) {
				int w = width - 4;
				int x = xstart + 1;
				GLLib.DrawGradientRect(x, y + lineArray[i], w>>1,  0, CoverColorA, CoverColorB,8);
				GLLib.DrawGradientRect(x+(w>>1), y + lineArray[i], (w>>1) + 3,  0, CoverColorA, CoverColorB,4);
				g.setColor(-10663380);
				g.drawLine(x, y + lineArray[i] - 1, x + w + 1, y + lineArray[i] - 1);
				g.drawLine(x, y + lineArray[i] + 1, x + w + 1, y + lineArray[i] + 1);
			}
		}
		
		GLLib.SetCurrentGraphics(CGame.s_g);
	}

	/**
	 * Box height is items * 21 + 4, and the width is at least 48. The box is centred horizontally
	 * and vertically, then moved by offset_y. For 3 items, (320 - 67) >> 1 = 126. With a title, a
	 * title box is drawn first and the list box 20 pixels lower with the same height. Items are
	 * centred on x 120, the box and list rectangles are reported to CGame, and the layout is
	 * marked vertical.
	 */
	public static void paintInforBorder(Graphics g,String[] textlist,int offset_y,int width,int selected,boolean hasBar,boolean needPersonIcon,boolean hasTitle){
		int itemLen = textlist.length;
		int barhight = itemLen*21 + 4;
		if(width < 48){
			width = 48;
		}
		int x = (240-width) >> 1;
		int y = ((320-barhight) >> 1) + offset_y;
		if(hasTitle){
			paintInforBorder(g, x, y, width, barhight, true, "", true);
			y+=20;
		}
		paintInforBorder(g, x, y, width, barhight, false, "", true);
		if(hasBar){
			paintBorderLines(g, x, y, width, 21, itemLen);
		}
		int interWidth = width -4;
		paintChoiceBar(g, (240 - interWidth)>>1, (y+1) + selected*21, interWidth, 19);
		CFont.setBitMapFontTpye(g, 0, -13870883, -1);
		for (int i = 0 ;i<itemLen;i++){
			CFont.setBitMapFontTpye(g, 16179625, -13032703, 4);
			CFont.drawString(g, textlist[i], 120, y+3+(i*21), 1);
		}
		CGame.setInforBorderMCoordinate((240 - interWidth)>>1, y+1, interWidth, barhight);
		CGame.setInforBorderBCoordinate(x, y, width, barhight);
		sInforBorderLayout = sInforBorderTypeVer;
	}
	
	/**
	 * Numbers the entries "1.", "2." and so on, but the last entry gets "0.", so three ids give
	 * "1.A", "2.B", "0.C". Id 11 is replaced by id 17 while zone flag 2048 is set.
	 */
	public static void paintInforBorder(Graphics g,int stringGroup,int[] strIds,int width,int selected,boolean hasBar,boolean needPersonIcon){
		int itemLen = strIds.length;
		String[] textlist = new String[itemLen];
		for(int i = 0; i < itemLen; i++){
			if(strIds[i] == 11 && CGame.IsZoneFlagHas(2048)){
				textlist[i] = CGame.getString(stringGroup, 17);
			}else{
				textlist[i] = CGame.getString(stringGroup, strIds[i]);
			}
			textlist[i] = i==(itemLen-1) ? ("0." + textlist[i]) : (i + 1) + "." + textlist[i];
		}
		paintInforBorder(g, textlist, width, selected, hasBar, needPersonIcon);
	}
	
	public static void paintInforBorder(Graphics g,String[] textlist , int width, int selected, boolean hasBar, boolean needPersonIcon){
		paintInforBorder(g, textlist, 0, width, selected, hasBar, needPersonIcon, false);
	}
	
	public static void paintInforBorder(Graphics g, String desc, String[] textlist, int selected, 
			int width, boolean hasBar, String title, boolean needPersonIcon, boolean isTransparent) {
		paintInforBorder(g, desc, textlist, selected, width, hasBar, title, needPersonIcon, isTransparent, false, false, false);
	}
	
	//道具详细信息
	public static void paintInforBorder(Graphics g, CItem item, String desc, String[] textlist, int selected, String[] sideText, int sideSelected,
			int width, boolean hasTitle, String title, boolean needPersonIcon, 
			boolean isTransparent, boolean alignLeft, boolean hasUp, boolean hasDown) {
		// textlist must be non-null, because its length is read before the null test. List height
		// counts only non-null entries at 21 pixels each. When side text is present, it becomes
		// (itemLen + 1) * 21 to make room for the arrow row.
		int itemLen = textlist.length;
		boolean hasItems = (textlist != null && itemLen > 0) ? true : false;
		boolean hasSideText = (sideText != null && sideText.length > 0) ? true : false;
		int listHeight = 0;
		int textNum = 0;
		if (hasItems) {
			for (int i = 0; i < itemLen; i++) {
				if (textlist[i] != null) {
					textNum++;
				}
			}
			listHeight = textNum * 21;
		} else {
			textNum = 0;
		}
		if (sideText != null && sideText.length > 0) {
			listHeight = 21 * (itemLen + 1);
		}
		int barHeight;
		// Box height = list + wrapped description + title row + 5. For 2 items, a 2-line
		// description in 12-pixel text and a title: 42 + (2 * 13 + 15) + 21 + 5 = 109. Without a
		// description, 3 padding rows are used, or 4 when CGame.isShowDOD is set.
		if (null != desc && desc.trim().length() != 0) {
			barHeight = listHeight + (FontSprite.WraptextB(desc, width - 20, 0)[0] * (CFont.getStringHight(desc) + 1) + 15)
					+ (hasTitle ? 1 : 0) * 21 + 5;
		} else if (CGame.isShowDOD) {
			barHeight = listHeight + ((hasTitle ? 1 : 0) + 4) * 21;
		} else {
			barHeight = listHeight + ((hasTitle ? 1 : 0) + 3) * 21;
		}
		// An item header adds 16 pixels. The minimums of 48 by 64 are applied after all the parts
		// are added.
		if (item != null) {
			barHeight += 16;
		}
		
		if (width < 48) {
			width = 48;
		}
		if (barHeight < 64) {
			barHeight = 64;
		}
		
		int x = (240 - width) >> 1;
		int y = (320 - barHeight) >> 1;
		int s_width = width - 4;

		paintInforBorder(g, x, y, width, barHeight, hasTitle, title, needPersonIcon, isTransparent);

		// Item header: icon, then the name between '^'+quality markers, with the upgrade level
		// appended. For type 1 items that are not pet equipment, the job name gets '^r' markers
		// when the job differs and is not 4. For type 1 items, the level requirement gets '^r'
		// markers when it is above the player's level and the item is not pet equipment. The line
		// scrolls in a 14-pixel strip.
		if (item != null) {
			int iconX = (240 - s_width + 10) >> 1;
			int iconY = y + 13 + 10;
			CItem.PaintIcon(g, iconX, iconY, item.m_ViewId, item.m_ColorPalette, 1, false, false, -1);

			String tempStr = "^" + (int) item.m_Quality + item.m_Name + "^" + (int) item.m_Quality;
			if (item.m_IncreaseLv > 0) {
				tempStr += "+" + item.m_IncreaseLv;
			}
			String jobStr = CGame.getString(0, Config.JOBStr[item.m_Job]);
			String minLevelStr = item.m_UseMinLv + CGame.getNString(321);
			if (item.m_Type == 1) {
				if (!item.isPetEquip()) {
					if (item.m_Job != CGame.s_MainChar.m_Job && item.m_Job != 4) {
						tempStr += " ^r" + jobStr + "^r";
					} else {
						tempStr += " " + jobStr;
					}
				}
				if (item.m_UseMinLv > CGame.s_MainChar.m_Level && !item.isPetEquip()) {
					tempStr += "^r" + minLevelStr + "^r";
				} else {
					tempStr += "" + minLevelStr;
				}
			}
			tempStr = tempStr.trim();
			CFont.setBitMapFontTpye(g, 16179625, 0, -1);
			DrawPageRollRToL(g, tempStr, CFont.getStringWidth(tempStr), iconX, iconY, width, 14, false);
		}

		if (null != desc && desc.trim().length() != 0) {
			CFont.setBitMapFontTpye(g, 16179625, -13870883, -1);
			int[] dateArr = FontSprite.WraptextB(desc, width - 20, 0);
			// Without a title, descriptions of more than one line start 10 pixels higher; with an
			// item header they start 16 pixels lower.
			int startPosY = y + 13 + 10 - ((!hasTitle && dateArr[0] > 1) ? 10 : 0);
			FontSprite.DrawPageB(g, desc, dateArr, (240 - width >> 1) + 10, item != null ? startPosY + 16 : startPosY, 0, barHeight, 20, false, false);
		}

		// The list is anchored to the bottom of the box: its top is y + barHeight - textNum * 21,
		// and the choice bar sits selected rows below that.
		if (hasItems) {
			if (!alignLeft) {
				paintBorderLines(g, x, y + barHeight - textNum * 21, width, 19, itemLen);
			}
			paintChoiceBar(g, (240 - s_width) >> 1, y + barHeight - textNum * 21 + selected * 21, s_width, 19);
		}
		CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
		for (int i = 0; i < itemLen; i++) {
			if (!alignLeft) {
				CFont.drawString(g, textlist[i], 120, y + barHeight - textNum * 21 + 10 + i * 21, 3);
			} else {
				CFont.drawString(g, textlist[i], (240 - s_width + 10) >> 1, y + barHeight - textNum * 21 + 10 + i * 21, 6);
			}
		}
		
		// The arrow row is the row just above the list, centred 5 pixels up.
		int y_arrow = y + barHeight - (textNum + 1) * 21 + 10 - 5;
		if (hasSideText) {
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			// Adding length before the modulo keeps the index non-negative: with selected 0 and 3
			// entries, the previous index is (0 - 1 + 3) % 3 = 2.
			int preIdx = (sideSelected - 1 + sideText.length) % sideText.length;
			int nextIdx = (sideSelected + 1 + sideText.length) % sideText.length;
			CFont.drawString(g, sideText[sideSelected], 120, y_arrow, 3);
			g.setColor(7035466);
			// Neighbouring labels sit left and right of the centred one, offset by half a label
			// width plus one character height.
			CFont.drawString(g, sideText[preIdx], 120 - ((CFont.getStringWidth(sideText[preIdx]) >> 1) + CFont.sBitMapCharHight),
					y_arrow, 10);
			CFont.drawString(g, sideText[nextIdx], (CFont.getStringWidth(sideText[preIdx]) >> 1) + CFont.sBitMapCharHight + 120,
					y_arrow, 6);
			CGame.arraw1.update();
			CGame.arraw1.draw(g, 25, y_arrow - 10 + 3, 0, 0);
			CGame.selectArraw1.update();
			CGame.selectArraw1.draw(g, 196, y_arrow - 10 + 3, 0, 0);
		}
		
		// The shared up/down arrow animates once per call; the up arrow marks the top of the list
		// and the down arrow its bottom.
		if (hasUp || hasDown) {
			CGame.arraw_UpDown.update();
			if (hasUp) {
				CGame.arraw_UpDown.draw(g, 110, y + barHeight - textNum * 21, 2, 0);
			}
			if (hasDown) {
				CGame.arraw_UpDown.draw(g, 110, y + barHeight - textNum * 21 + textlist.length * 21, 0, 0);
			}
		}

		// Reports the list rectangle, the box rectangle and the arrow-row y to CGame.
		CGame.setInforBorderMCoordinate((240 - s_width) >> 1, y + barHeight - textNum * 21, s_width, itemLen * 21);
		CGame.setInforBorderBCoordinate(x, y, width, barHeight);
		CGame.setInforBorderHasLRArrow(hasSideText, y_arrow - 10 + 3, y_arrow - 10 + 3);
	}
	
	public static void paintInforBorder(Graphics g, String desc, String[] textlist, int selected, int width, boolean hasTitle, String title, boolean needPersonIcon, boolean isTransparent, boolean alignLeft, boolean hasUp, boolean hasDown) {
		paintInforBorder(g, null, desc, textlist, selected, null, 0, width, hasTitle, title, needPersonIcon, isTransparent, alignLeft, hasUp, hasDown); 
	}
	
	public static void paintInforBorder(Graphics g, String desc, String[] textlist, int selected, int width, boolean hasTitle, String title, boolean needPersonIcon) {
		sInforBorderLayout = sInforBorderTypeVer;
		paintInforBorder(g, desc, textlist, selected, width, hasTitle, title, needPersonIcon, true);
	}
	
	public static void paintInforBorder(Graphics g, String desc, int[] textlist, int selected, int width, boolean hasTitle, String title, boolean needPersonIcon) {
		sInforBorderLayout = sInforBorderTypeVer; 
		int itemLen = textlist.length;
		String[] textStrList = new String[itemLen];
		for(int i = 0; i < itemLen; i++){
			textStrList[i] = CGame.getString(0, textlist[i]);
		}
		paintInforBorder(g, desc, textStrList, selected, width, hasTitle, title, needPersonIcon, true);
	}
	
	/**
	 * Supplies a fixed ARGB fill for the translucent case.
	 */
	public static void paintInforBorder(Graphics g,int x,int y,int w,int h,boolean title,String string,boolean needPersonIcon,boolean isTransparent,int[] lineArray){
		paintInforBorder(g,x,y,w,h,title,string,needPersonIcon,isTransparent,lineArray,-1207959552);
	}
	
	/**
	 * Resets the clip to the whole screen, then fills the box: translucent through GLLib when
	 * isTransparent is set, otherwise opaque black. A corner frame (200) and, if requested, a
	 * 21-pixel title bar inset by 1 pixel follow, and the box rectangle is reported to CGame.
	 */
	public static void paintInforBorder(Graphics g,int x,int y,int w,int h,boolean title,String string,boolean needPersonIcon,boolean isTransparent,int[] lineArray,int fillColor){
		g.setClip(0, 0, 240, 320);
		if(isTransparent){
			GLLib.AlphaRect_SetColor(fillColor);
			GLLib.AlphaRect_Draw(g, x, y, w, h);
		}else{
			g.setColor(0);
			g.fillRect(x, y, w, h);
		}
		PaintRectWithCorner(g, x, y, w, h, 200, false, -1);
		if(title){
			PaintBarWithTexture(g, x+1, y+1, w-2, 21, string);
		}
		CGame.setInforBorderBCoordinate(x, y, w, h);
	}

	public static void paintInforBorder(Graphics g,int x,int y,int w,int h,boolean title,String string,boolean needPersonIcon){
		paintInforBorder(g,x,y,w,h,title,string,needPersonIcon,true);
	}

	public static void paintInforBorder(Graphics g,int x,int y,int w,int h,boolean title,String string,boolean needPersonIcon,boolean isTransparent){
		paintInforBorder(g,x,y,w,h,title,string,needPersonIcon,isTransparent,null);
	}
	
	/**
	 * not support scroll page
	 */
	public static void paintInforBorder(Graphics g,String string,int width, int height, boolean title, String title2, boolean needPersonIcon){
		// Plain text panel at least 48 by 64, centred, with text wrapped to width - 28. With a
		// title the text starts below it at y + 25, centred horizontally; without one it is
		// centred on the screen middle (120, 160).
		if(width < 48){
			width = 48;
		}
		if(height < 64){
			height = 64;
		}
		int y = (320-height) >> 1;
		
		paintInforBorder(g,(240-width) >> 1,y,width,height,title,title2,needPersonIcon);
		
		CFont.setBitMapFontTpye(g, 16179625, -13870883, -1);
		
		if(title){
			FontSprite.DrawPageB(g, string, FontSprite.WraptextB(string, width - 28, 0), 120, y + 25, 0, height, 1, false);
		}else{
			FontSprite.DrawPageB(g, string, FontSprite.WraptextB(string, width - 28, 0), 120, 160, 0, height, 3, false);
		}
	}
	
	/**
	 * The bar extends 3 pixels past x on each side and is drawn translucent. The title then
	 * marquees inside it 5 pixels down; that call leaves the clip at full screen.
	 */
	public static void PaintBarWithTexture(Graphics g, int x, int y, int xw, int yw, String title) {
		PaintRectWithCorner(g, x-3, y, xw+6, yw, 200, true, -1476395008);
		g.setClip(0, 0, 240, 320);
		CFont.setBitMapFontTpye(g, -597591, -10663380, 4);
		DrawPageRollRToL(g, title, CFont.getStringWidth(title), x, y+5, xw, yw, false);
	}

	/**
	 * Draws count separators, spacing pixels apart and inset 3 pixels, with the first one on y
	 * itself.
	 */
	public static void paintBorderLines(Graphics g, int x, int y, int w, int spacing, int count) {
		g.setColor(7035466);
		for (int i = 0; i < count; i++) {
			g.drawLine(x + 3, y + i * spacing, x + w - 3, y + i * spacing);
		}
	}

	/**
	 * Returns the index of the tab under the pointer, or -1.
	 */
	public static int UpdateTableBorder(int frameId, int x, int y, int w, int h, int space, int selected, int count,
			String[] titles, int direction) {
		int frameW = CGame.s_sprUi.GetFrameWidth(frameId);
		int frameH = CGame.s_sprUi.GetFrameHeight(frameId);
		int[] rect = new int[4];
		for (int i = 0; i < count; i++) {
			if (direction == 4) {
				if (selected < i) {
					rect[0] = x;
					rect[1] = (frameH + space) * i + y;
					rect[2] = frameW;
					rect[3] = frameH + space;
				} else if (selected == i) {
					rect[0] = x;
					rect[1] = (frameH + space) * i + y;
					rect[2] = frameW;
					rect[3] = frameH + space + space;
				} else if (selected > i) {
					rect[0] = x;
					rect[1] = y + space + (frameH + space) * i;
					rect[2] = frameW;
					rect[3] = frameH + space;
				}
			} else if (direction == 16) {
				if (selected < i) {
					rect[0] = (frameW + space) * i + x;
					rect[1] = y;
					rect[2] = frameW + space;
					rect[3] = frameH;
				} else if (selected == i) {
					rect[0] = (frameW + space) * i + x;
					rect[1] = y;
					rect[2] = frameW + space + space;
					rect[3] = frameH;
				} else if (selected > i) {
					rect[0] = x + space + (frameW + space) * i;
					rect[1] = y;
					rect[2] = frameW + space;
					rect[3] = frameH;
				}
			}
			if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, rect[0], rect[1], rect[2], rect[3])) {
				return i;
			}
		}
		return -1;
	}

	public static void PaintTabBorder(Graphics g, int frameId, int x, int y, int space, int selected, String[] titles,
			int direction, boolean flag) {
		PaintTabBorder(g, frameId, x, y, space, titles.length, selected, titles, direction, flag);
	}

	/**
	 * Shows visibleCount tabs. When selected is beyond the window, the window shifts so that the
	 * selected tab is the last one shown: 5 titles, 3 visible and selected 4 show tabs 2, 3 and 4.
	 * The selected tab uses frameId + 1. In the horizontal layout, animated side arrows appear
	 * when titles are hidden.
	 */
	public static void PaintTabBorder(Graphics g, int frameId, int x, int y, int space, int visibleCount, int selected,
			String[] titles, int direction, boolean flag) {
		int frameW = CGame.s_sprUi.GetFrameWidth(frameId);
		int frameH = CGame.s_sprUi.GetFrameHeight(frameId);
		int length = titles.length;
		if (titles.length < visibleCount) {
			visibleCount = titles.length;
		}
		if (direction == 4) {
			for (int row = 0; row < visibleCount; row++) {
				int index;
				if (selected >= visibleCount) {
					index = selected + 1 + row - visibleCount;
				} else {
					index = row;
				}
				CGame.s_sprUi.PaintFrame(g, index == selected ? frameId + 1 : frameId, x, (row + 1) * space + y + row * frameH, 0);
				CFont.setBitMapFontTpye(g, 16777215, 16773327, 0);
				CFont.drawString(g, titles[index], (frameW >> 1) + x, (row + 1) * space + y + row * frameH + (frameH >> 1), 3);
			}
		} else if (direction == 16) {
			// The arrow animation advances one frame every 4 game frames and wraps at the
			// animation's frame count.
			int animFrame = (CGame.s_game_currentFrameNB >> 2) % CGame.s_sprUi.GetAFrames(3);
			for (int col = 0; col < visibleCount; col++) {
				int index;
				if (visibleCount < length) {
					index = selected >= visibleCount ? selected + 1 + col - visibleCount : col;
					if (selected > 0) {
						CGame.s_sprUi.PaintAFrame(g, 3, animFrame, visibleCount * frameW + ((visibleCount + 2) * space + x), y + (frameH >> 3), 1);
					}
					if (selected < length - 1) {
						CGame.s_sprUi.PaintAFrame(g, 3, animFrame, x - space, y + (frameH >> 3), 0);
					}
				} else {
					index = col;
				}
				CGame.s_sprUi.PaintFrame(g, index == selected ? frameId + 1 : frameId, (col + 1) * space + x + col * frameW, y, 0);
				CFont.setBitMapFontTpye(g, 16777215, 16773327, 0);
				CFont.drawString(g, titles[index], (col + 1) * space + x + col * frameW + (frameW >> 1), (frameH >> 1) + y, 3);
			}
		}
	}

	/**
	 * Each loop pass moves first by at most one step toward the selected tab, so after length
	 * passes selected lies in [first, first + visibleCount - 1]. With 6 titles, 3 visible and
	 * selected 5, first goes 0, 1, 2, 3 and then stays at 3. While selected < length, first +
	 * visibleCount never exceeds length, so the copy stays in range. Arrows mark hidden tabs on
	 * either side.
	 */
	public static void PaintTabBorder(Graphics g, int frameId, int x, int y, int w, int h, int space, int visibleCount,
			int selected, String[] titles, int direction) {
		int first = 0;
		int length = titles.length;
		if (visibleCount < titles.length) {
			String[] visibleTitles = new String[visibleCount];
			int k = 0;
			while (k < length) {
				k++;
				first = selected > first + visibleCount - 1 && selected <= length ? first + 1 : selected < first && first > 0 ? first - 1 : first;
			}
			for (int i = 0; i < visibleCount; i++) {
				visibleTitles[i] = titles[first + i];
			}
			PaintTabBorder(g, frameId, x, y, w, h, space, selected - first, visibleTitles, direction);
		} else {
			PaintTabBorder(g, frameId, x, y, w, h, space, selected, titles, direction);
			first = 0;
		}
		int animFrame = (CGame.s_game_currentFrameNB >> 2) % CGame.s_sprUi.GetAFrames(3);
		int frameH = CGame.s_sprUi.GetFrameHeight(frameId);
		int frameW = CGame.s_sprUi.GetFrameWidth(frameId);
		if (first > 0) {
			CGame.s_sprUi.PaintAFrame(g, 3, animFrame, x - space, y + (frameH >> 3), 0);
		}
		if (length > first + visibleCount) {
			CGame.s_sprUi.PaintAFrame(g, 3, animFrame, x + (visibleCount + 2) * space + frameW * visibleCount, y + (frameH >> 3), 1);
		}
	}

	/**
	 * The box goes on the side opposite the tabs: tabs on top for 16, at the bottom for 32, on the
	 * left for 4, and on the right for 8. Any other direction draws nothing, and null titles draw
	 * the box with no tabs.
	 */
	public static void PaintTabBorder(Graphics g, int frameId, int x, int y, int w, int h, int space, int selected,
			String[] titles, int direction) {
		int frameW = CGame.s_sprUi.GetFrameWidth(frameId);
		int frameH = CGame.s_sprUi.GetFrameHeight(frameId);
		int length;
		if (titles != null) {
			length = titles.length;
		} else {
			length = 0;
		}
		if (direction == 16) {
			paintInforBorder(g, x, y + frameH, w, h - frameH, false, "", false);
			CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
			for (int i = 0; i < length; i++) {
				CGame.s_sprUi.PaintFrame(g, i == selected ? frameId + 1 : frameId, (i + 1) * space + x + i * frameW, y, 0);
				CFont.drawString(g, titles[i], (i + 1) * space + x + i * frameW + (frameW >> 1), (frameH >> 1) + y, 3);
			}
		} else if (direction == 32) {
			paintInforBorder(g, x, y, w, h - frameH - 1, false, "", false);
			CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
			for (int i = 0; i < length; i++) {
				CGame.s_sprUi.PaintFrame(g, i == selected ? frameId + 1 : frameId, (i + 1) * space + x + i * frameW, y + h, 2);
				CFont.drawString(g, titles[i], (i + 1) * space + x + i * frameW + (frameW >> 1),
						y + h - frameH + (frameH >> 1), 3);
			}
		} else if (direction == 4) {
			paintInforBorder(g, x + frameW, y, w - frameW, h, false, "", false);
			CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
			for (int i = 0; i < length; i++) {
				CGame.s_sprUi.PaintFrame(g, i == selected ? frameId + 1 : frameId, x, (i + 1) * space + y + i * frameH, 0);
				CFont.drawString(g, titles[i], (frameW >> 1) + x, (i + 1) * space + y + i * frameH + (frameH >> 1), 3);
			}
		} else if (direction == 8) {
			paintInforBorder(g, x, y, w - frameW - 1, h, false, "", false);
			CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
			for (int i = 0; i < length; i++) {
				CGame.s_sprUi.PaintFrame(g, i == selected ? frameId + 1 : frameId, x + w, (i + 1) * space + y + i * frameH, 1);
				CFont.drawString(g, titles[i], x + w - (frameW >> 1), (i + 1) * space + y + i * frameH + (frameH >> 1), 3);
			}
		}
	}

	/**
	 * Tabs run left to right from x + margin, each 6 pixels wider than its text. With margin 4,
	 * gap 2 and texts 30 and 40 wide, the tabs start at x + 4 and x + 42. The selected tab's
	 * outline joins the panel outline: the baseline is drawn only on either side of it, so the tab
	 * opens into the panel. Other tabs get a gradient fill and edges starting 1 to 2 pixels lower.
	 */
	public static void paintTabBorder(Graphics g, int x, int y, int w, int h, int tabH, int gap, int margin, int selected,
			int[] titleIds) {
		int length = titleIds.length;
		int tabStartX = margin + x;
		int i = 0;
		int offset = 0;
		while (i < length) {
			int tabW = CFont.getStringWidth(CGame.getString(0, titleIds[i])) + 6;
			int tabX = tabStartX + offset;
			if (i == selected) {
				g.setColor(16702595);
				g.drawLine(tabX, y, tabX + tabW, y);
				g.drawLine(tabX, y, tabX, y + tabH);
				g.drawLine(tabX + tabW, y, tabX + tabW, y + tabH);
				g.drawLine(x, y + tabH, tabX, y + tabH);
				g.drawLine(tabX + tabW, y + tabH, x + w, y + tabH);
				g.drawLine(x, y + tabH + h, x + w, y + tabH + h);
				g.drawLine(x, y + tabH, x, y + tabH + h);
				g.drawLine(x + w, y + tabH, x + w, y + tabH + h);
				CFont.setBitMapFontTpye(g, -9080, -13032703, 4);
			} else {
				GLLib.SetCurrentGraphics(g);
				GLLib.DrawGradientRect(tabX, y + 2, tabW, tabH - 2, 1512467, 2953219, 16);
				GLLib.SetCurrentGraphics(CGame.s_g);
				g.setColor(6968095);
				g.drawLine(tabX, y + 1, tabX + tabW, y + 1);
				g.drawLine(tabX, y + 1, tabX, y + tabH - 1);
				g.drawLine(tabX + tabW, y + 1, tabX + tabW, y + tabH - 1);
				CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 6902561, -13032703, -1);
			}
			CFont.drawString(g, CGame.getString(0, titleIds[i]), tabX + 3, y + 5, 0);
			i++;
			offset = gap + tabW + offset;
		}
	}

	/**
	 * Same layout as the id-based version, using the given strings directly.
	 */
	public static void paintTabBorder(Graphics g, int x, int y, int w, int h, int tabH, int gap, int margin, int selected,
			String[] titles) {
		int length = titles.length;
		int tabStartX = margin + x;
		int i = 0;
		int offset = 0;
		while (i < length) {
			int tabW = CFont.getStringWidth(titles[i]) + 6;
			int tabX = tabStartX + offset;
			if (i == selected) {
				g.setColor(16702595);
				g.drawLine(tabX, y, tabX + tabW, y);
				g.drawLine(tabX, y, tabX, y + tabH);
				g.drawLine(tabX + tabW, y, tabX + tabW, y + tabH);
				g.drawLine(x, y + tabH, tabX, y + tabH);
				g.drawLine(tabX + tabW, y + tabH, x + w, y + tabH);
				g.drawLine(x, y + tabH + h, x + w, y + tabH + h);
				g.drawLine(x, y + tabH, x, y + tabH + h);
				g.drawLine(x + w, y + tabH, x + w, y + tabH + h);
				CFont.setBitMapFontTpye(g, -9080, -13032703, 4);
			} else {
				GLLib.SetCurrentGraphics(g);
				GLLib.DrawGradientRect(tabX, y + 2, tabW, tabH - 2, 1512467, 2953219, 16);
				GLLib.SetCurrentGraphics(CGame.s_g);
				g.setColor(6968095);
				g.drawLine(tabX, y + 1, tabX + tabW, y + 1);
				g.drawLine(tabX, y + 1, tabX, y + tabH - 1);
				g.drawLine(tabX + tabW, y + 1, tabX + tabW, y + tabH - 1);
				CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 6902561, -13032703, -1);
			}
			CFont.drawString(g, titles[i], tabX + 3, y + 5, 0);
			i++;
			offset = gap + tabW + offset;
		}
	}

	/**
	 * Fixed-width tabs with no text; total is the tab count.
	 */
	public static void paintTabBorder(Graphics g, int x, int y, int w, int h, int tabW, int tabH, int gap, int margin,
			int selected, int total) {
		int tabStartX = margin + x;
		int i = 0;
		int offset = 0;
		while (i < total) {
			int tabX = tabStartX + offset;
			if (i == selected) {
				g.setColor(16702595);
				g.drawLine(tabX, y, tabX + tabW, y);
				g.drawLine(tabX, y, tabX, y + tabH);
				g.drawLine(tabX + tabW, y, tabX + tabW, y + tabH);
				g.drawLine(x, y + tabH, tabX, y + tabH);
				g.drawLine(tabX + tabW, y + tabH, x + w, y + tabH);
				g.drawLine(x, y + tabH + h, x + w, y + tabH + h);
				g.drawLine(x, y + tabH, x, y + tabH + h);
				g.drawLine(x + w, y + tabH, x + w, y + tabH + h);
			} else {
				GLLib.SetCurrentGraphics(g);
				GLLib.DrawGradientRect(tabX, y + 2, tabW, tabH - 2, 1512467, 2953219, 16);
				GLLib.SetCurrentGraphics(CGame.s_g);
				g.setColor(6968095);
				g.drawLine(tabX, y + 1, tabX + tabW, y + 1);
				g.drawLine(tabX, y + 1, tabX, y + tabH - 1);
				g.drawLine(tabX + tabW, y + 1, tabX + tabW, y + tabH - 1);
			}
			i++;
			offset = gap + tabW + offset;
		}
	}

	/**
	 * Under MIDP, drawRect covers one pixel more than fillRect in each direction, so the border
	 * falls on the right and bottom edges of the fill.
	 */
	public static void paintBorder(Graphics g, int x, int y, int w, int h, int fillColor, int borderColor) {
		g.setColor(fillColor);
		g.fillRect(x, y, w, h);
		g.setColor(borderColor);
		g.drawRect(x, y, w, h);
	}

	/**
	 * Repeats paintInforBorder's row geometry so the guide arrow lands on the selected row;
	 * selected -1 draws nothing. The shift binds after the subtraction, so 3 items give y = (320 -
	 * 67) >> 1 = 126, then 127, and row 1 is at 148. A count of 2 adds 20 pixels.
	 */
	public static void paintGuideAnim(Graphics g, int itemCount, int width, int selected) {
		if (selected != -1) {
			int barHeight = itemCount * 21 + 4;
			if (width < 48) {
				width = 48;
			}
			int y = 320 - (barHeight < 64 ? 64 : barHeight) >> 1;
			if (itemCount == 2) {
				y += 20;
			}
			y++;
			paintChoiceBar(g, 240 - (width - 48) >> 1, selected * 21 + y, width - 48, 19, 0);
		}
	}

	/**
	 * 选择项时，选择条的绘制
	 */
	public static void paintChoiceBar(Graphics g,int x,int y_move,int width,int height,int style) {
		// Any style other than -1 draws the animated guide arrow 15 pixels above the row; -1 draws
		// a filled bar with fixed corner colours.
		if (style != -1) {
			CGame.guideArrow.update();
			CGame.guideArrow.draw(g, x, y_move - 15, 0, 0);
		} else {
			PaintRectWithCorner(g, x, y_move, width, height, -1, 1644306, 1640201, 9668973, 5658709, false, -1738007531);
		}
	}

	public static void paintChoiceBarBG(Graphics g,int x,int y_move,int width,int height){
		g.setColor(65535);
		g.drawRect(x, y_move, width, height);
		g.drawRect(x+2, y_move+2, width - 4, height - 4);
		g.setColor(16764549);
		g.drawRect(x+1, y_move+1, width - 2, height - 2);
	}

	/**
	 * Records the bar's y in CGame.sMultiChooseBarY before painting.
	 */
	public static void paintChoiceBar(Graphics g,int x,int y_move,int width,int height){
		CGame.sMultiChooseBarY = y_move;
		paintChoiceBar(g, x, y_move, width, height, -1);
	}
	
	public static void paintChoiceBar(Graphics g,int x,int y_middle,int width,int height,boolean multiChoices) {
		if (multiChoices) {
			paintChoiceBar(g, x, y_middle, width, height);//如果支持多选
		} else {
			paintChoice(g, x, y_middle, width, height);
		}
	}
		
	/**
	 * Under MIDP setColor ignores the top byte, so this outline is opaque.
	 */
	public static void paintChoice(Graphics g, int x, int y_move, int width,int height) {
		g.setColor(-1737949419);
		g.drawRoundRect(x, y_move, width, height, 10,10);
	}
	
	public static void paintScrollBar(Graphics g,int x,int y_scroll,int width,int height_bar,int index,int total_itemNB) {
		paintScrollBar(g, x, y_scroll, width, height_bar, index, total_itemNB, false);
	}

	/**
	 * The thumb (frame 59) is placed at height * index / total and kept inside the bar. Height 60
	 * with 10 items puts index 5 at 30 and index 9 at 54. With a 12-pixel thumb, 54 + 12 >= 60
	 * clamps it to 48. With one item or none, the thumb stays at the top. Palette 1 is used for
	 * isOpenGl and palette 0 is restored afterwards.
	 */
	public static void paintScrollBar(Graphics g,int x,int y_scroll,int width,int height_bar,int index,int total_itemNB, boolean isOpenGl){
		g.setColor(-10663380);
		g.drawRect(x, y_scroll, width, height_bar);
		g.setColor(-597591);
		g.drawRect(x + 1, y_scroll + 1, width-2, height_bar-2);
		g.setColor(-10663380);
		g.drawRect(x + 2, y_scroll + 2, width-4, height_bar-4);
		int s_SrollFrameHeight = CGame.s_sprUi.GetFrameHeight(59);
		int temp;
		if(total_itemNB>1){
			temp = (height_bar * index / total_itemNB);
		}else{
			temp = 0;
		}
		if(isOpenGl){
			CGame.s_sprUi.SetCurrentPalette(1);
		}else{
			CGame.s_sprUi.SetCurrentPalette(0);
		}
		temp = ((temp + s_SrollFrameHeight) >= height_bar) ? (height_bar - s_SrollFrameHeight) : temp;
		CGame.s_sprUi.PaintFrame(g, 59, x, y_scroll + temp, 0);
		CGame.s_sprUi.SetCurrentPalette(0);
	}

	public static void paintMiddleFrame(Graphics g) {
		CGame.s_sprUi.PaintFrame(g, 79, 0, 0, 0);
	}

	/**
	 * Right-anchored (anchor 8) number in font 2; the font type is reset to 1 afterwards.
	 */
	public static void paintGoodsNum(Graphics g, int x, int y, int num) {
		CFont.setFont(2);
		CFont.drawString(g, "" + num, x, y, 8);
		CFont.setFontType((byte) 1);
	}

	public static void paintAlphaFrame(Graphics g, int x, int y, ASprite cresp, int frameNB, int transLevel, int colorFormat) {
		cresp.PaintFrameBlended(g, frameNB, x, y, colorFormat, transLevel);
	}

	public static void paintGold(Graphics g, int gold, int iconType) {
		// Defaults: x 65, y 257, width 100, with background and without the bar frame.
		paintGold(g, gold, iconType, 65, 257, 100, true, false);
	}

	public static void paintGold(Graphics g, int gold, int iconType, int x, int y, int barWidth, boolean needBg, boolean needBar) {
		paintGold(g, gold, iconType, x, y, barWidth, needBg, needBar, true);
	}

	/**
	 * Icon frame = type + 44, so DIANQUAN (5) maps to frame 49 and EXPRIEND (14) to 57. The label
	 * comes from HUOBI_STR when the type is in range, otherwise it is empty.
	 */
	public static void paintGold(Graphics g, int gold, int iconType, int x, int y, int barWidth, boolean needBg, boolean needBar, boolean title) {
		// currency icon frames start at 44; EXPRIEND shares the YUANQI icon
		paintGold(g, gold, (iconType == 14 ? iconType - 1 : iconType) + 44,
				iconType >= 0 && iconType < HUOBI_STR.length ? HUOBI_STR[iconType] : "",
				x, y, barWidth, needBg, needBar, title);
	}
	
	/**
	 * 绘制货币
	 */
	public static void paintGold(Graphics g, int gold, int iconId, String iconText, int x, int y, int barWidth, boolean needBg, boolean needBar, boolean title) {
		// Room for the icon is measured on frame 44 whatever iconId is; -1 means no icon and no
		// room. With background, the label is drawn first and the text bar fills the rest of
		// barWidth. Without background, the icon sits 36 pixels left of x.
		int offset_x;
		if(iconId >= 0){
			offset_x = CGame.s_sprUi.GetFrameWidth(44) + 5;
		}else{
			offset_x = 0;
		}
		if (needBg) {
			CFont.setBitMapFontTpye(g, 16179625, -16777216, -1);
			int textLen = CFont.getStringWidth(iconText);
			int titleWidth;
			if(title){
				CFont.drawString(g, iconText, x + 1, y + 3, 20);
				titleWidth = textLen;
			}else{
				titleWidth = 0;
			}
			PaintTextBar(g, x + titleWidth, y, barWidth - titleWidth, 18, offset_x, "", gold + "", needBar);
			if(iconId >= 0){
				CGame.s_sprUi.PaintFrame(g, iconId, x + titleWidth + 2, y + 3, 0);
			}
		} else {
			if(iconId >= 0){
				CGame.s_sprUi.PaintFrame(g, iconId, x - 36, y + 2, 0);
			}
			CFont.setBitMapFontTpye(g, 16179625, 0, -1);
			CFont.drawString(g, gold + "", x + offset_x, y - 0 + 2, 0);
		}
	}
	
	/**
	 * 绘制背包中的货币
	 */
	public static void paintShopGold(Graphics g, int gold,int x,int y,int barWidth,boolean needBg,boolean needBar,boolean title) {
		// Icon and label come from the package state held in CGame.
		paintGold(g, gold, CGame.s_StatePackageGoldIcon, CGame.s_StatePackageGoldName, x, y, barWidth, needBg, needBar, title);
	}

	/**
	 * Cells are 20 pixels apart on a rows by cols grid. total -1 fills every cell. Otherwise
	 * drawing stops at the first cell where page * cols + a >= total: with cols 5, page 2 and
	 * total 12, it stops at a = 2 after two cells.
	 */
	public static void paintSinglePackage(Graphics g, int x, int y, int page, int rows, int cols, int total) {
		for (int a = 0; a < rows * cols; a++) {
			if (total == -1) {
				PaintSingleItemBg(g, x + (a % cols) * 20, y + (a / cols) * 20);
			} else {
				if (page * cols + a >= total) {
					return;
				}
				PaintSingleItemBg(g, x + (a % cols) * 20, y + (a / cols) * 20);
			}
		}
	}

	public static void PaintSingleItemBg(Graphics g, int x, int y) {
		PaintSingleItemBg(g, x, y, 1);
	}

	/**
	 * Type 0 uses sprite frame 150, type 1 draws an 18 by 18 cornered square, and any other type
	 * draws nothing.
	 */
	public static void PaintSingleItemBg(Graphics g, int x, int y, int type) {
		if (type == 0) {
			PaintSingleItemBg_FR(g, x, y);
		} else if (type == 1) {
			PaintRectWithCorner(g, x, y, 18, 18, -1, 12762279, 5658709, -1, -1, false, -1);
		}
	}

	public static void PaintSingleItemBg(Graphics g, int x, int y, int w, int h) {
		g.setColor(4204306);
		g.drawRect(x, y, w , h);
		g.setColor(10182707);
		g.drawRect(x + 1, y + 1, w - 2, h - 2);
	}

	public static void PaintSingleItemBg_FR(Graphics g, int x, int y) {
		CGame.s_sprUi.PaintFrame(g, 150, x, y, 0);
	}

	public static void PaintRectWithCorner(Graphics g, int x, int y, int w, int h, int frameId, boolean paintTrans,
			int alpha_color, String string) {
		PaintRectWithCorner(g, x, y, w, h, frameId, 262144, 12762279, 262144, 7563081, paintTrans, alpha_color);
		CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
		CFont.drawString(g, string, x+(w>>1), y+(h>>1), 3);
	}
	
	public static void PaintRectWithCorner(Graphics g, int x, int y, int w, int h, int frameId, boolean paintTrans,
			int alpha_color) {
		PaintRectWithCorner(g, x, y, w, h, frameId, 262144, 12762279, 262144, 7563081, paintTrans, alpha_color);
	}

	/**
	 * Layers: fill (translucent when paintTrans; opaque when alpha_color is not -1), then up to
	 * four outlines from x - 1 inward to x + 2, each skipped when its colour is -1. fillColor
	 * colours the innermost outline, not a fill. Four corner frames with transforms 0 to 3 follow;
	 * when the outer edge is drawn they move out 1 pixel to sit on it.
	 */
	public static void PaintRectWithCorner(Graphics g, int x, int y, int w, int h, int frameId,
			int edgeColor, int borderColor, int borderEdgeColor, int fillColor, boolean paintTrans, int alpha_color) {

		if (paintTrans) {
			GLLib.AlphaRect_SetColor(alpha_color);
			GLLib.AlphaRect_Draw(g, x, y, w , h);
		} else if (!paintTrans && alpha_color != -1) {
			g.setColor(alpha_color);
			g.fillRect(x, y, w , h );
		}

		if (edgeColor != -1) {
			g.setColor(edgeColor);
			g.drawRect(x - 1, y - 1, w + 1, h + 1);
		}

		if (borderColor != -1) {
			g.setColor(borderColor);
			g.drawRect(x, y, w - 1, h - 1);
		}

		if (borderEdgeColor != -1) {
			g.setColor(borderEdgeColor);
			g.drawRect(x + 1, y + 1, w - 3, h - 3);
		}

		if (fillColor != -1) {
			g.setColor(fillColor);
			g.drawRect(x + 2, y + 2, w - 5, h - 5);
		}

		if (frameId >= 0) {
			int x2 = x + w;
			int y2 = y + h;
			int top;
			if (edgeColor != -1) {
				x2 = x + w + 1;
				top = y - 1;
				x--;
				y2 = y + h + 1;
			} else {
				top = y;
			}
			CGame.s_sprUi.PaintFrame(g, frameId, x, top, 0);
			CGame.s_sprUi.PaintFrame(g, frameId, x2, top, 1);
			CGame.s_sprUi.PaintFrame(g, frameId, x, y2, 2);
			CGame.s_sprUi.PaintFrame(g, frameId, x2, y2, 3);
		}
	}

	/**
	 * type 0: digits, 1: upper-case letters, 2: mixed
	 */
	public static String getRandomString(int length, int type) {
		String result = new String();
		new Random();
		switch (type) {
		case 0:
			for (int i = 0; i < length; i++) {
				result = result + CGame.RAND(0, 9);
			}
			break;
		case 1:
			for (int i = 0; i < length; i++) {
				result = result + (char) (CGame.RAND(0, 25) + 65);
			}
			break;
		case 2:
			for (int i = 0; i < length; i++) {
				if (CGame.RAND(0, 1) == 0) {
					result = result + CGame.RAND(0, 9);
				} else {
					result = result + (char) (CGame.RAND(0, 25) + 65);
				}
			}
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Reveals the text a few chars per call; returns true once the whole text is shown.
	 */
	public static boolean drawStringOneByOne(Graphics g, String text, int x, int y, int step, int color,
			boolean spriteFont, int anchor) {
		// Shows rollX characters, then adds step, with at least 1 per call. For "abcde" and step
		// 2, the calls show 0, 2 and 4 characters and then the whole text, returning true on the
		// fourth call and resetting rollX to 0. Null text counts as empty and finishes on the
		// first call. Anchor 8 moves x left by the full width, then draws with anchor 4.
		int charStep = step <= 0 ? 1 : step;
		String str;
		if (text == null) {
			str = "";
		} else {
			str = text;
		}
		if (str.length() <= rollX) {
			rollX = str.length();
		}
		if (anchor == 8) {
			x -= CFont.getStringWidth(str);
		}
		String shown = str.substring(0, rollX);
		if (spriteFont) {
			CFont.setFont(3);
			CFont.setSpriteFontPalette(5);
			CFont.drawString(g, shown, x, y, 4);
			CFont.setSpriteFontPalette(0);
			CFont.setFontType((byte) 1);
		} else {
			CFont.setBitMapFontTpye(g, color, -1, -1);
			CFont.drawString(g, shown, x, y, 4);
		}
		boolean finished;
		if (str.length() == rollX) {
			rollX = 0;
			finished = true;
		} else {
			rollX = charStep + rollX;
			finished = false;
		}
		return finished;
	}

	public static void paintWait(Graphics g, String[] texts) {
		// Shows texts[waitNum] in a 170-wide box with no items and moves to the next message every
		// 10 calls, wrapping at the end; texts must not be empty.
		paintInforBorder(g, texts[waitNum], new String[0], 0, 170, false, null, true);
		waitCount++;
		waitCount %= 10;
		if (waitCount == 0) {
			waitNum++;
			if (waitNum == texts.length) {
				waitNum = 0;
			}
		}
	}

	public static void PaintActorEffectInStatePackage(Graphics g, CPlayer player) {
		// Character position is looked up per job in CharacterAttribute tables; the clip is reset
		// afterwards.
		player.PaintCharMode(g, CharacterAttribute.CHAR_POS_X[player.m_Job],
				CharacterAttribute.CHAR_POS_Y[player.m_Job], false);
		g.setClip(0, 0, 240, 320);
	}

	public static void PaintTipsWithAlphaRect(Graphics g, String text, int x, int y, int w, int h, int textY) {
		PaintTipsWithAlphaRect(g, text, x, y, w, h, textY, false, true);
	}

	public static void PaintTipsWithAlphaRect(Graphics g, String text, int x, int y, int w, int h, int textY,
			boolean centered) {
		PaintTipsWithAlphaRect(g, text, x, y, w, h, textY, false, centered);
	}

	public static void PaintTipsWithAlphaRect(Graphics g, String text, int x, int y, int w, int h, int textY,
			boolean withBg, boolean centered) {
		// The backdrop covers the box, but the text is placed at textY, independent of y: anchor
		// 17 when centred, otherwise anchor 6.
		if (withBg) {
			GLLib.AlphaRect_SetColor(Integer.MIN_VALUE);
			GLLib.AlphaRect_Draw(g, x, y, w, h);
		}
		CFont.setBitMapFontTpye(g, 16179625, 16179625, -1);
		CFont.drawString(g, text, x, textY, !centered ? 6 : 17);
	}
	
	public static void PaintBorderSysFont(Graphics g, String string, int x, int y, int fontColor, int borderColor) {
		PaintBorderSysFont(g, string, x, y, fontColor, borderColor, 1);
	}

	/**
	 * Two copies in the border colour, 1 pixel down and 1 pixel right, then the main text, all in
	 * font type 0; the type is set back to 1 afterwards.
	 */
	public static void PaintBorderSysFont(Graphics g, String string, int x, int y, int fontColor, int borderColor, int alignType) {
		CFont.setFontType((byte) 0);
		g.setColor(borderColor);
		CFont.drawString(g, string, x, y + 1, alignType);
		CFont.drawString(g, string, x + 1, y, alignType);
		g.setColor(fontColor);
		CFont.drawString(g, string, x, y, alignType);
		CFont.setFontType((byte) 1);
	}

	/**
	 * Column pairs shrink toward the tips: with r = 2, column cx is 5 pixels tall, cx ± 1 are 3
	 * pixels, and cx ± 2 are 1 pixel.
	 */
	public static void FillDiamond(Graphics g, int cx, int cy, int r) {
		g.drawLine(cx, cy - r, cx, cy + r);
		for(int i = r ; i > 0; i--){
			g.drawLine(cx - r + i - 1, cy - i + 1, cx - r + i - 1, cy + i - 1);
			g.drawLine(cx + r - i + 1, cy - i + 1, cx + r - i + 1, cy + i - 1);
		}
	}

	public static void PaintDiamond(Graphics g, int cx, int cy, int r) {
		int left = cx - r;
		int right = cx + r;
		int top = cy - r;
		int bottom = cy + r;

		g.drawLine(cx, top, left, cy);
		g.drawLine(left, cy, cx, bottom);
		g.drawLine(cx, bottom, right, cy);
		g.drawLine(right, cy, cx, top);
	}

	/**
	 * The gradient fills between two 1-pixel lines: the top line uses the bottom colour and the
	 * bottom line uses the top colour.
	 */
	public static void paintGradientRoundRect(Graphics g , int x, int y, int w , int h, int topColor, int bottomColor){
		g.setColor(bottomColor);
		g.drawLine(x + 1, y + 1, x + w - 1, y + 1);
		GLLib.SetCurrentGraphics(g);
		GLLib.DrawGradientRect(x, y + 2, w , h - 3, topColor, bottomColor, 16);
		GLLib.SetCurrentGraphics(CGame.s_g);
		
		g.setColor(topColor);		
		g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
	}

	public static void PaintTextBar(Graphics g,int x,int y,int width,int height,int preLen,String title,String content,boolean needFrame){
		// An optional title goes first, and the bar starts 1 pixel after it. The dark fill is
		// clipped to the bar. needFrame passes a colour that PaintRectWithCorner fills opaquely;
		// -1 skips that fill. Content starts preLen + 2 pixels in.
		if(title != null && title.length() != 0){
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			CFont.drawString(g, title, x, y + 3, 16);
			x += CFont.getStringWidth(title) + 1;
		}
		g.setClip(x, y, width, height);
		g.setColor(526344);
		g.fillRect(x, y, width, height);
		CGame.s_sprUi.GetFrameWidth(221);
		int color = needFrame ? -395174377 : -1;
		g.setClip(0, 0, 240, 320);
		PaintRectWithCorner(g, x, y, width, height, 219, -1, 262144, 8351853, 262144, false, color);
		if(content != null && content.length() != 0){
			CFont.setBitMapFontTpye(g, 16777215, -13032703, -1);
			CFont.drawString(g, content, x + preLen + 2, y + 3);
		}
	}

	public static void PaintGrid(Graphics g, int x, int y, int w, int h, int rows) {
		PaintGrid(g, x, y, w, h, rows, new int[]{0});
	}

	public static void PaintGrid(Graphics g, int x, int y, int w, int h, int rows, int[] colWeights) {
		if (rows > 0) {
			g.setColor(7035466);
			g.drawRect(x, y, w, h);
			// For positive values the second term is 0, so rows are h / rows tall: h 100 with 3
			// rows gives 33, lines at 33 and 66, and a 34-pixel last row.
			int rowH = h / rows + h % rows / rows;
			for (int r = 1; r < rows; r++) {
				g.drawLine(x, r * rowH + y, x + w, r * rowH + y);
			}
			int totalWeight = 0;
			for (int c = 0; c < colWeights.length; c++) {
				totalWeight += colWeights[c];
			}
			// Columns split w by weight: w 100 with {1, 2, 1} gives a unit of 25 and lines at 25
			// and 75. The default {0} has zero total weight and draws no columns.
			if (totalWeight != 0) {
				int unit = w / totalWeight + w % totalWeight / totalWeight;
				int offset = 0;
				for (int c = 1; c < colWeights.length; c++) {
					g.drawLine(x + offset + colWeights[c - 1] * unit, y, x + offset + colWeights[c - 1] * unit, y + h);
					offset += colWeights[c - 1] * unit;
				}
			}
		}
	}

	public static void PaintSpriteFrameWithAlphaBg(Graphics g, ASprite sprite, int frameId) {
		int[] rect = new int[4];
		// The frame rectangle comes back as corners [x1, y1, x2, y2] at the origin, so width and
		// height are differences of corners.
		sprite.GetFrameRect(rect, frameId, 0, 0, 0);
		GLLib.AlphaRect_SetColor(-1207959552);
		GLLib.AlphaRect_Draw(g, rect[0], rect[1], rect[2] - rect[0], rect[3] - rect[1]);
		sprite.PaintFrame(g, frameId, 0, 0, 0);
	}

	public static void paintTextLoginButton(Graphics g, String text, int x, int y, boolean selected) {
		int frameW = CGame.s_sprUi.GetFrameWidth(201);
		int frameH = CGame.s_sprUi.GetFrameHeight(201);
		int stringWidth = CFont.getStringWidth(text);
		if (selected) {
			CGame.s_sprUi.PaintFrame(g, 202, x, y, 0);
		} else {
			CGame.s_sprUi.PaintFrame(g, 201, x, y, 0);
		}
		// Subtraction binds before the shift, so the text is centred in frame 201, one pixel
		// lower.
		CFont.drawString(g, text, (frameW - stringWidth >> 1) + x, (frameH - CFont.sBitMapCharHight >> 1) + y + 1);
	}

	public static void paintTextButton(Graphics g, String text, int normalFrame, int selectedFrame, int x, int y,
			boolean selected) {
		int frameW = CGame.s_sprUi.GetFrameWidth(normalFrame);
		int frameH = CGame.s_sprUi.GetFrameHeight(normalFrame);
		int stringWidth = CFont.getStringWidth(text);
		if (selected) {
			CGame.s_sprUi.PaintFrame(g, selectedFrame, x, y, 0);
		} else {
			CGame.s_sprUi.PaintFrame(g, normalFrame, x, y, 0);
		}
		// Centres the text on normalFrame's size for either state.
		CFont.setBitMapFontTpye(g, 16179625, -16777216, -1);
		CFont.drawString(g, text, (frameW - stringWidth >> 1) + x, (frameH - CFont.sBitMapCharHight >> 1) + y);
	}

	public static void paintIconBorder(Graphics g, String[] items, int selected, String desc, String title,
			String iconName, int iconId, int palette, int count) {
		int charH = CFont.sBitMapCharHight;
		int halfH = CFont.sBitMapCharHight >> 1;
		int descWidth;
		// The box is fixed at x 49 and 142 pixels wide. Its height sums the description, the item
		// rows plus one, a character row and a title row, then adds room for the icon and count
		// rows when they are requested. The shift binds after the addition, so (descH + halfH) is
		// doubled.
		int rowWidth = descWidth = 142 - charH;
		int[] wrap = FontSprite.WraptextB(desc, descWidth, 0);
		int descH = wrap[1];
		int boxH = (descH + halfH << 1) + (items.length + 1) * 21 + charH + 21;
		if (iconId != -1) {
			boxH += halfH + 16;
		}
		if (count != -1) {
			boxH += charH * 2;
		}
		int boxY = 320 - boxH >> 1;
		paintInforBorder(g, 49, boxY, 142, boxH, true, title, true, true, null);
		CGame.setInforBorderBCoordinate(49, boxY, 142, boxH);
		int textX = 49 + (CFont.sBitMapCharHight >> 1);
		int textY = boxY + 21 + (CFont.sBitMapCharHight >> 1);
		FontSprite.DrawPageB(g, desc, wrap, textX, textY, 0, -1, 20, false);
		int curY = textY + (halfH + descH);
		if (iconId != -1) {
			int iconX = 240 - (CFont.getStringWidth(iconName) + 16 + charH) >> 1;
			CItem.PaintIcon(g, iconX, curY, iconId, palette, 1, true, false, 0);
			CFont.setBitMapFontTpye(g, -597591, -10663380, 4);
			DrawPageRollRToL(g, iconName, CFont.getStringWidth(iconName), iconX + (charH + 16), curY, 87, 14, false);
			rowWidth = CFont.getStringWidth(CGame.getString(0, 69)) + 24 + 22 + (charH << 1);
			curY = halfH + 16 + curY;
		}
		String countText = Integer.toString(count);
		// Count row: label, left arrow, framed number, right arrow. The arrow boxes are reported
		// to CGame.
		if (count != -1) {
			int countBoxW = CFont.getStringWidth(countText) + charH;
			int labelX = 240 - rowWidth >> 1;
			CFont.drawString(g, CGame.getString(0, 69), labelX, curY);
			int leftArrowX = labelX + (CFont.getStringWidth(CGame.getString(0, 69)) + charH);
			CGame.arraw2.draw(g, leftArrowX, curY, 0, 0);
			int countBoxX = leftArrowX + charH;
			PaintRectWithCorner(g, countBoxX, curY - (halfH >> 1), countBoxW, charH + halfH, 219, -1, 262144, 8351853,
					262144, false, -1743778807);
			CFont.setBitMapFontTpye(g, 16179625, 5385734, 4);
			CFont.drawString(g, countText, countBoxX + halfH, curY);
			int rightArrowX = countBoxX + (charH + countBoxW);
			CGame.arraw2.draw(g, rightArrowX, curY, 1, 0);
			CGame.setInforBorderLRInputBox(leftArrowX + 12 - 20, curY - 7, rightArrowX - 12, curY - 7, 20, 15);
			curY = charH * 2 + curY;
		}
		CFont.setBitMapFontTpye(g, -597591, -10663380, 4);
		// Cost sums the next count exchanges from today's total: with 2 done, count 3 and factor
		// 10, 30 + 40 + 50 = 120. The silver mode also multiplies each term by the player's level.
		if (CGame.s_useCurrencyType == 1) {
			int times = CPlayer.s_EverydayExChangeOffExpTimes;
			int endTimes = CPlayer.s_EverydayExChangeOffExpTimes + count;
			int cost = 0;
			for (; times < endTimes; times++) {
				cost += (times + 1) * s_GoldToExpParameter[0];
			}
			CFont.drawString(g, CGame.getNString(1265) + cost, (CFont.sBitMapCharHight >> 1) + 49, curY);
			curY += halfH + descH;
		} else if (CGame.s_useCurrencyType == 2) {
			int times = CPlayer.s_EverydayExChangeOffExpTimes;
			int endTimes = CPlayer.s_EverydayExChangeOffExpTimes + count;
			int cost = 0;
			for (; times < endTimes; times++) {
				cost += (times + 1) * s_SilverToExpParameter[0] * CGame.s_MainChar.m_Level;
			}
			CFont.drawString(g, CGame.getNString(1266) + cost, (CFont.sBitMapCharHight >> 1) + 49, curY);
			curY += halfH + descH;
		}
		paintBorderLines(g, 49, curY, 142, 21, items.length);
		CGame.setInforBorderMCoordinate(49, curY, 142, items.length * 21);
		for (int i = 0; i < items.length; i++) {
			if (i == selected) {
				paintChoiceBar(g, 49, i * 21 + curY, 142, 19);
			}
			int itemX = 240 - CFont.getStringWidth(items[i]) >> 1;
			CFont.setBitMapFontTpye(g, -597591, -10663380, 4);
			CFont.drawString(g, items[i], itemX, i * 21 + curY + (21 - charH >> 1));
		}
		CGame.arraw2.update();
	}

	public static void paintCountDown(Graphics g, int x, int y, int w, int h, long endTime, String label, boolean flag) {
		// 125000 ms left gives 2 minutes and 125 - 120 = 5 seconds, shown as "2:5". Under a minute
		// the prefix is "00:". Nothing is drawn once the end time has passed.
		long minutes = (endTime - CGame.GetSysTime()) / 60000L;
		long seconds = (endTime - CGame.GetSysTime()) / 1000L - 60L * minutes;
		String timeText = "" + (minutes > 0L ? minutes + ":" : "00:") + seconds;
		if (endTime - CGame.GetSysTime() >= 0L) {
			g.setColor(7035466);
			g.drawRect(x, y, w, h);
			GLLib.AlphaRect_SetColor(Integer.MIN_VALUE);
			GLLib.AlphaRect_Draw(g, x + 1, y + 1, w - 1, h - 1);
			CFont.setBitMapFontTpye(g, 16179625, 5385734, 0);
			CFont.drawString(g, label, x + 3, y + 2);
			CFont.drawString(g, timeText, x + 3, y + 14);
		}
	}

	/**
	 * Drag distance above which every button's press state is cleared, so a scroll is not taken as
	 * a tap.
	 */
	public static int RollButtonMenu_ROLL_SENSITIVITY = 0;

	/** 总共的menu的数量，总共显示menu的最大数量 **/
	public static int RollButtonMenu_MenuLength, RollButtonMenu_MaxMenuLength;

	/** ROLL_BUTTON_MENU的位置，间隔距离 **/
	public static int RollButtonMenu_Start_X, RollButtonMenu_Start_Y,
			RollButtonMenu_Space_H;

	/** ROLL_BUTTON_MENU的滚动区域上下限制的范围，帧的大小 **/
	public static int RollButtonMenu_Delta_H, RollButtonMenu_Frame_W,
			RollButtonMenu_Frame_H;

	/** ROLL_BUTTON_MENU的自动翻页的向上向下的箭头 **/
	public static UiFrame.uiBox RollButtonMenuPageUp = new UiFrame.uiBox(186, 187);
	public static UiFrame.uiBox RollButtonMenuPageDown = new UiFrame.uiBox(186, 187);

	private static int ROLL_BUTTON_MENU_END_X = 0;
	/**
	 * END_Y is the target scroll offset, kept between RollButtonMenu_Delta_H and 0; CUR_Y eases
	 * toward it each update.
	 */
	private static int ROLL_BUTTON_MENU_END_Y = 0;
	private static int ROLL_BUTTON_MENU_CUR_Y = 0;

	/** 记录执行roll的时候上一次的坐标 **/
	private static int s_RollButtonMenu_Pre_Pos;

	/** 和界面相关的数据 **/
	public static String[] s_MenuString = null;
	public static int[] Menu_STRING_STR = null;
	public static UiFrame.uiBox[] s_MenuButtons;

	/**
	 * 函数说明：初始化一个界面中的menubutton，采用滚动的效果 (滚动)
	 */
	public static void intiRollButtonMenu(int uinormal_id, int uiselect_id,
			int mStart_X, int mStart_Y, int space_H, int[] menu_string_str,
			int mMenuLength, int mMaxMenuLength, int mSENSITIVITY) {
		// Length: -1 takes all entries but the last, 0 or a too-large value takes all, and a
		// positive value is taken as given. Any other negative keeps the previous length. Delta_H
		// is the most negative scroll: 6 entries, 4 visible and a 35-pixel step give -70. Page
		// arrows get distinct frames only when scrolling is possible.
		RollButtonMenu_Start_X = mStart_X;
		RollButtonMenu_Start_Y = mStart_Y;
		ROLL_BUTTON_MENU_CUR_Y = 0;
		ROLL_BUTTON_MENU_END_Y = 0;
		if(mMenuLength == -1){
			RollButtonMenu_MenuLength = menu_string_str.length - 1;
		}else if (mMenuLength == 0) {
			RollButtonMenu_MenuLength = menu_string_str.length;
		}else if(mMenuLength > menu_string_str.length){
			RollButtonMenu_MenuLength = menu_string_str.length;
		}else if(mMenuLength > 0){
			RollButtonMenu_MenuLength = mMenuLength;
		}
		
		RollButtonMenu_MaxMenuLength = mMaxMenuLength;
		RollButtonMenu_Space_H = space_H;
		if (RollButtonMenu_MaxMenuLength > RollButtonMenu_MenuLength) {
			RollButtonMenu_MaxMenuLength = RollButtonMenu_MenuLength;
		}
		RollButtonMenu_ROLL_SENSITIVITY = mSENSITIVITY;

		Menu_STRING_STR = menu_string_str;
		RollButtonMenu_Frame_W = CGame.s_sprUi.GetFrameWidth(uinormal_id);
		RollButtonMenu_Frame_H = CGame.s_sprUi.GetFrameHeight(uinormal_id);

		RollButtonMenu_Delta_H = (RollButtonMenu_MaxMenuLength
				* (RollButtonMenu_Frame_H + RollButtonMenu_Space_H))
				- (RollButtonMenu_MenuLength * (RollButtonMenu_Frame_H + RollButtonMenu_Space_H));

		s_MenuString = new String[RollButtonMenu_MenuLength];
		s_MenuButtons = new UiFrame.uiBox[RollButtonMenu_MenuLength];
		for (int index = 0; index < RollButtonMenu_MenuLength; index++) {
			int space_y = RollButtonMenu_Start_Y
					+ ((RollButtonMenu_Frame_H + RollButtonMenu_Space_H) * index);
			s_MenuString[index] = CGame.getString(
					0, menu_string_str[index]);
			s_MenuButtons[index] = new UiFrame.uiBox(
					RollButtonMenu_Start_X,
					space_y,
					RollButtonMenu_Frame_W,
					RollButtonMenu_Frame_H,
					uinormal_id,
					uiselect_id);
		}

		if (RollButtonMenu_MaxMenuLength < RollButtonMenu_MenuLength) {
			RollButtonMenuPageUp = new UiFrame.uiBox(186, 187);
			RollButtonMenuPageDown = new UiFrame.uiBox(188, 189);
		}
	}
	
	public static void paintRollButtonMenu(Graphics g){
		// Buttons paint at the positions from their last update, clipped to the visible window,
		// which is then outlined.
		if (RollButtonMenu_MaxMenuLength < RollButtonMenu_MenuLength) {
			RollButtonMenuPageUp.paint(g, RollButtonMenuPageUp.mx+26-(RollButtonMenuPageUp.getFrameW()>>1), RollButtonMenuPageUp.my);
			RollButtonMenuPageDown.paint(g, RollButtonMenuPageDown.mx+26-(RollButtonMenuPageDown.getFrameW()>>1), RollButtonMenuPageDown.my);
		}

		g.setClip(RollButtonMenu_Start_X,
				RollButtonMenu_Start_Y,
				RollButtonMenu_Frame_W,
				(RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
						* RollButtonMenu_MaxMenuLength);
		for (int index = 0; index < RollButtonMenu_MenuLength; index++) {
			s_MenuButtons[index].paint(g, s_MenuString[index]);
		}
		g.setClip(0, 0, 240, 320);
		
		g.setColor(16776960);
		g.drawRect(RollButtonMenu_Start_X,
				RollButtonMenu_Start_Y, RollButtonMenu_Frame_W,
				(RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
						* RollButtonMenu_MaxMenuLength);
	}
	
	/**
	 * 函数说明：刷新一个界面中的menubutton，采用滚动的效果 (滚动)
	 */
	public static int updateRollButtonMenu() {
		// Returns the index of the button whose update reports it and whose y lies inside the
		// window (with half a frame of tolerance), or -1. Arrow presses and drags move END_Y, and
		// END_Y is then snapped to a whole step.
		int returnIndex = -1;
		
		if (RollButtonMenu_MaxMenuLength < RollButtonMenu_MenuLength) {
			if (RollButtonMenuPageUp.update(RollButtonMenu_Start_X
					+ (RollButtonMenu_Frame_W >> 1) - 26, RollButtonMenu_Start_Y - 52
					- (RollButtonMenu_Space_H), 52, 52)) {
				ROLL_BUTTON_MENU_END_Y -= (RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
						+ (ROLL_BUTTON_MENU_END_Y % (RollButtonMenu_Frame_H + RollButtonMenu_Space_H));
			}
			if (RollButtonMenuPageDown.update(RollButtonMenu_Start_X
					+ (RollButtonMenu_Frame_W >> 1) - 26, RollButtonMenu_Start_Y
					+ (RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
					* RollButtonMenu_MaxMenuLength + RollButtonMenu_Space_H, 52, 52)) {
				if (ROLL_BUTTON_MENU_END_Y % (RollButtonMenu_Frame_H + RollButtonMenu_Space_H) != 0) {
					ROLL_BUTTON_MENU_END_Y += (- (ROLL_BUTTON_MENU_END_Y % (RollButtonMenu_Frame_H + RollButtonMenu_Space_H)));
				} else {
					ROLL_BUTTON_MENU_END_Y += RollButtonMenu_Frame_H + RollButtonMenu_Space_H;
				}
			}
		}
		if (CGame.pointerInRect(RollButtonMenu_Start_X,
				RollButtonMenu_Start_Y, RollButtonMenu_Frame_W,
				(RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
						* RollButtonMenu_MaxMenuLength)) {
			// Records the pointer position while it is in the window; a release anywhere on the
			// screen clears it, which ends the drag.
			s_RollButtonMenu_Pre_Pos = CGame.s_pointerX
					+ (CGame.s_pointerY << 16);
		}
		if (CGame.pointerInRect(CGame.s_ReleasedX, CGame.s_ReleasedY, 0, 0, 264, 360)) {
			s_RollButtonMenu_Pre_Pos = -1;
		}
		int RollButtonMenu_END_Y = ROLL_BUTTON_MENU_END_Y;
		if (RollButtonMenu_MaxMenuLength < RollButtonMenu_MenuLength
				&& CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, 0, 0, 264, 360)
				&& CGame.s_bPointerDragging
				&& (s_RollButtonMenu_Pre_Pos != -1)
				&& s_RollButtonMenu_Pre_Pos != (CGame.s_ConsCurrentX + (CGame.s_ConsCurrentY << 16))) {
			ROLL_BUTTON_MENU_END_X += CGame.s_ConsCurrentX - (s_RollButtonMenu_Pre_Pos & 0x0000ffff);
			ROLL_BUTTON_MENU_END_Y += CGame.s_ConsCurrentY - (s_RollButtonMenu_Pre_Pos >> 16);

			s_RollButtonMenu_Pre_Pos = CGame.s_ConsCurrentX
					+ (CGame.s_ConsCurrentY << 16);
		}
		// Movement beyond the sensitivity disables every button for this update.
		if ((Math.abs(RollButtonMenu_END_Y - ROLL_BUTTON_MENU_END_Y) > RollButtonMenu_ROLL_SENSITIVITY)) {
			for (int sel_id = 0; sel_id < RollButtonMenu_MenuLength; sel_id++) {
				s_MenuButtons[sel_id].enabledButton = false;
				s_MenuButtons[sel_id].isBePress = false;
			}
		}
		// Snap to the next multiple of the step in the direction of travel. With step 35, a drag
		// from 0 to -40 gives -40 - (35 + (-5)) = -70; a drag from -70 to -60 adds 25, giving -35.
		if (RollButtonMenu_END_Y - ROLL_BUTTON_MENU_END_Y > 0) {
			ROLL_BUTTON_MENU_END_Y -= (RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
					+ (ROLL_BUTTON_MENU_END_Y % (RollButtonMenu_Frame_H + RollButtonMenu_Space_H));
		} else if (RollButtonMenu_END_Y - ROLL_BUTTON_MENU_END_Y < 0) {
			if (ROLL_BUTTON_MENU_END_Y % (RollButtonMenu_Frame_H + RollButtonMenu_Space_H) != 0) {
				ROLL_BUTTON_MENU_END_Y += (- (ROLL_BUTTON_MENU_END_Y % (RollButtonMenu_Frame_H + RollButtonMenu_Space_H)));
			} else {
				ROLL_BUTTON_MENU_END_Y += RollButtonMenu_Frame_H + RollButtonMenu_Space_H;
			}
		}

		// Easing step: a quarter of the remaining distance, or 3 when distance / 5 < 3. A distance
		// of 70 moves 17 pixels; a distance of 10 moves 3. The last step lands exactly on the
		// target.
		int afp1 = Math.abs(ROLL_BUTTON_MENU_CUR_Y
				- ROLL_BUTTON_MENU_END_Y) / 5;
		if (afp1 < 3) {
			afp1 = 3;
		} else {
			afp1 = (Math.abs(ROLL_BUTTON_MENU_CUR_Y
					- ROLL_BUTTON_MENU_END_Y) / 4);
		}
		if (ROLL_BUTTON_MENU_END_Y > 0) {
			ROLL_BUTTON_MENU_END_Y = 0;
		} else if (ROLL_BUTTON_MENU_END_Y < RollButtonMenu_Delta_H) {
			ROLL_BUTTON_MENU_END_Y = RollButtonMenu_Delta_H;
		}

		if (ROLL_BUTTON_MENU_CUR_Y > ROLL_BUTTON_MENU_END_Y) {
			ROLL_BUTTON_MENU_CUR_Y = -afp1 + ROLL_BUTTON_MENU_CUR_Y;
			if (ROLL_BUTTON_MENU_CUR_Y <= ROLL_BUTTON_MENU_END_Y) {
				ROLL_BUTTON_MENU_CUR_Y = ROLL_BUTTON_MENU_END_Y;
			}
		} else if (ROLL_BUTTON_MENU_CUR_Y < ROLL_BUTTON_MENU_END_Y) {
			ROLL_BUTTON_MENU_CUR_Y = afp1 + ROLL_BUTTON_MENU_CUR_Y;
			if (ROLL_BUTTON_MENU_CUR_Y >= ROLL_BUTTON_MENU_END_Y) {
				ROLL_BUTTON_MENU_CUR_Y = ROLL_BUTTON_MENU_END_Y;
			}
		} else {
			ROLL_BUTTON_MENU_CUR_Y = ROLL_BUTTON_MENU_END_Y;
		}

		for (int sel_id = 0; sel_id < RollButtonMenu_MenuLength; sel_id++) {
			int space_y = RollButtonMenu_Start_Y
					+ ((RollButtonMenu_Frame_H + RollButtonMenu_Space_H) * sel_id)
					+ (ROLL_BUTTON_MENU_CUR_Y);
			if (s_MenuButtons[sel_id].update(RollButtonMenu_Start_X, space_y,
					RollButtonMenu_Frame_W, RollButtonMenu_Frame_H)) {
				if (s_MenuButtons[sel_id].my > RollButtonMenu_Start_Y
						- (RollButtonMenu_Frame_H >> 1)
						&& s_MenuButtons[sel_id].my < (RollButtonMenu_Start_Y
								- (RollButtonMenu_Frame_H >> 1) + (RollButtonMenu_Frame_H + RollButtonMenu_Space_H)
								* RollButtonMenu_MaxMenuLength)) {
					returnIndex = sel_id;
				}
			}
		}
		return returnIndex;
	}

	public static void paintStrChooseButton(Graphics g, int uibox, int x, int y,
			String strTitle) {
		// Frame first, then the title to its right, bottom-aligned with the frame.
		int fram_width = CGame.s_sprUi.GetFrameWidth(uibox);
		int fram_height = CGame.s_sprUi.GetFrameHeight(uibox);

		int cfont_height = CFont.getStringHight(strTitle);

		CFont.setBitMapFontTpye(g, 16179625, -16777216, -1);

		CGame.s_sprUi.PaintFrame(g, uibox, x, y, 0);
		CFont.drawString(g, strTitle, x + fram_width, y + fram_height
				- cfont_height);
	}

	/**
	 * Pair with reSetClip to save and restore the caller's clip around a temporary one.
	 */
	static int[] getCurClipRect(Graphics g) {
		return new int[]{g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
	}

	static void reSetClip(Graphics g, int[] rect) {
		g.setClip(rect[0], rect[1], rect[2], rect[3]);
	}

	/**
	 * Four nested fills, each inset 2 pixels more, leaving 2-pixel bands of alternating colour.
	 */
	public static void paintShortKeyRect(Graphics g, int x, int y, int w, int h) {
		g.setColor(4671303);
		g.fillRect(x, y, w, h);
		g.setColor(16179625);
		g.fillRect(x + 2, y + 2, w - 4, h - 4);
		g.setColor(4671303);
		g.fillRect(x + 4, y + 4, w - 8, h - 8);
		g.setColor(196609);
		g.fillRect(x + 6, y + 6, w - 12, h - 12);
	}
}
