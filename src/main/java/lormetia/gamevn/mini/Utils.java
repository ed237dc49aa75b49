/*
 * Static helpers shared across the game: fixed-point wrappers around GLLib, little-endian packing
 * of numbers into byte arrays, a paired byte encoding and decoding for strings, string splitting,
 * replacing and width-based line wrapping, date and time formatting, quicksort over a Vector, and
 * per-category log lists. Most methods are stateless. A few pairs share static fields and must be
 * called in order: setClip saves the clip that resetClip restores, and startTimeClock sets
 * TimeFlag and SpaceTime, which IsTimeUp checks and clears. The debug methods route text into
 * s_LogList by ILOG_ index, and ChangeLogList pages the list that s_LogIndex selects.
 */
package lormetia.gamevn.mini;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Every member is static and the private constructor blocks instances, so the class is used only
 * through its static methods.
 */
public final class Utils {
	/**
	 * Start time in milliseconds of the running timer. Zero means no timer is running, and only
	 * then does startTimeClock accept a new interval.
	 */
	static long TimeFlag;
	static long SpaceTime;
	static boolean TimeUp;
	/**
	 * The clip saved by the latest setClip. A second setClip before resetClip overwrites these
	 * values, so only one level can be restored.
	 */
	private static int clipX, clipY, clipW, clipH;
	/**
	 * Log lines per page. ChangeLogList uses it as the divisor, so 40 entries give (40 - 1) / 19 +
	 * 1 = 3 pages.
	 */
	static final int MAX_LINE = 19;
	public static String[] LogTitle;
	/**
	 * Sort keys that select a comparison branch in SortCondition. Any other value makes
	 * SortCondition return true for non-null pairs.
	 */
	public static final int
	SORT_GUILD_MEMBER = 0,
			SORT_MISSION_LIST = 1,
			SORT_ACTOR_LIST = 2,
			SORT_ACTOR_BYDIS = 3,
			SORT_MAIL_BYATT = 4,
			SORT_CUR_MISSION = 5,
			SORT_NPC_MISSION = 6,
			SORT_AUTO_SKILL = 7;

	static final int DBG_INFO_LINE_X = 2;
	static final int DBG_INFO_LINE_Y = 2;
	static final int DBG_MAX_SHOW_INFO = 14; // 显示Log信息
	static final int DBG_INFO_LINE_H = 16;

	static String[] s_dbgInfos;

	static int s_dbgCurrent;

	static final int LINE_HEIGHT = 15;

	static {
		DBG_Init();
	}

	static void DBG_Init() {

	}

	static void DBG_Clear() {

	}

	static void DBG_Reset() {

	}

	static void DBG_AddInfo(String info) {

	}

	static void DBG_Update() {

	}

	static void DBG_Paint(Graphics g) {

	}

	static int I2F(int i) {
		return GLLib.Math_IntToFixedPoint(i);
	}

	static int F2I(int v) {
		return GLLib.Math_FixedPointToInt(v);
	}

	static int F_Div(int nom, int den) {
		return GLLib.Math_FixedPoint_Divide(nom, den);
	}

	static int F_Mul(int v1, int v2) {
		return GLLib.Math_FixedPoint_Multiply(v1, v2);
	}

	static int F_Round(int f) {
		return GLLib.Math_FixedPoint_Round(f);
	}

	/**
	 * Rounds a value with 8 fractional bits to the nearest integer, with halves rounding up,
	 * because >> floors. For example, 384 (1.5) gives 512 >> 8 = 2, and -384 gives -256 >> 8 = -1.
	 */
	static int F_Round2I(int f) {
		return (f + 128) >> 8;
	}

	static int getSign(int a) {
		return (a > 0) ? 1 : ((a < 0) ? -1 : 0);
	}

	/**
	 * Reads a signed byte as unsigned 0..255, so -1 becomes 255. The getters below depend on this
	 * so that high bytes do not sign-extend into the upper bits.
	 */
	private final static int byte2Int(byte b) {
		return (b < 0) ? b + 256 : b;
	}

	/**
	 * Returns null both for null input and when encoding fails, so callers must check for null. A
	 * failure also prints a stack trace.
	 */
	public final static byte[] getByte(String strValue, String charsetName) {
		byte[] returnvalue = null;
		try {
			returnvalue = (strValue == null) ? null : strValue
					.getBytes(charsetName);
		} catch (Exception e) {
			e.printStackTrace();
			returnvalue = null;
		}
		return returnvalue;
	}

	/**
	 * Never returns null: a null array or a decoding failure both yield "".
	 */
	public final static String newString(byte[] byteValue, String charsetName) {
		String returnvalue = "";
		try {
			returnvalue = (byteValue == null) ? "" : new String(byteValue,
					charsetName);
		} catch (Exception e) {
			returnvalue = "";
		}
		return returnvalue;
	}

	private Utils() {

	}

	public static void InitLogList() {

	}

	public static void GotoLogState(int nextState) {

	}

	public static void LogBack() {
		CGame.POP_STATE(); // 返回

	}

	/**
	 * The set* writers store the value low byte first and return the offset just past the written
	 * bytes, so calls chain as off = setInt(buf, off, v). The caller must size the buffer, or the
	 * store throws ArrayIndexOutOfBoundsException.
	 */
	public final static int setByte(byte[] buffer, int off, byte b) {
		buffer[off++] = b;
		return off;
	}

	public final static int setShort(byte[] buffer, int off, short s) {

		buffer[off++] = (byte) (s & 0xFF);
		buffer[off++] = (byte) ((s >>> 8) & 0xFF);

		return (off);
	}

	/**
	 * For example, 0x01020304 is written as 04 03 02 01.
	 */
	public final static int setInt(byte[] buffer, int off, int i) {
		buffer[off++] = (byte) (i & 0xFF);
		buffer[off++] = (byte) ((i >>> 8) & 0xFF);
		buffer[off++] = (byte) ((i >>> 16) & 0xFF);
		buffer[off++] = (byte) ((i >>> 24) & 0xFF);

		return (off);
	}

	public final static int setLong(byte[] b, int off, long v) {
		b[off++] = (byte) (v & 0xFF);
		b[off++] = (byte) ((v >>> 8) & 0xFF);
		b[off++] = (byte) ((v >>> 16) & 0xFF);
		b[off++] = (byte) ((v >>> 24) & 0xFF);
		b[off++] = (byte) ((v >>> 32) & 0xFF);
		b[off++] = (byte) ((v >>> 40) & 0xFF);
		b[off++] = (byte) ((v >>> 48) & 0xFF);
		b[off++] = (byte) ((v >>> 56) & 0xFF);

		return (off);
	}

	/**
	 * Copies exactly dst.length bytes and returns the advanced offset. In contrast, getShort,
	 * getInt and getLong return the value, so their callers must add 2, 4 or 8 themselves.
	 */
	public static int getArray(byte[] src, int off, byte[] dst) {
		System.arraycopy(src, off, dst, 0, dst.length);
		off += dst.length;
		return off;
	}

	public static int getArrayAsByte(byte[] src, int off, int[] dst) {
		for (int i = 0; i < dst.length; i++) {
			dst[i] = byte2Int(src[off++]);
		}
		return off;
	}

	/**
	 * Reads two bytes low first. The cast back to short restores the sign, so FF FF gives -1.
	 */
	public final static short getShort(byte[] b, int off) {
		int i1 = byte2Int(b[off++]);
		int i2 = byte2Int(b[off++]);

		return (short) (i1 | (i2 << 8));
	}

	/**
	 * The fourth byte shifted by 24 lands in the sign bit, so the full 32-bit pattern comes back,
	 * negative values included.
	 */
	public final static int getInt(byte[] b, int off) {
		int i1 = byte2Int(b[off++]);
		int i2 = byte2Int(b[off++]);
		int i3 = byte2Int(b[off++]);
		int i4 = byte2Int(b[off++]);

		return i1 | (i2 << 8) | (i3 << 16) | (i4 << 24);
	}

	/**
	 * The first three bytes combine to at most 0xFFFFFF, which stays non-negative when widened to
	 * long. Bytes from the fourth on are cast to long before shifting, so a fourth byte of 0x80
	 * does not sign-extend.
	 */
	public static long getLong(byte[] b, int offset) {
		int i1 = byte2Int(b[offset++]);
		int i2 = byte2Int(b[offset++]);
		int i3 = byte2Int(b[offset++]);
		int i4 = byte2Int(b[offset++]);
		int i5 = byte2Int(b[offset++]);
		int i6 = byte2Int(b[offset++]);
		int i7 = byte2Int(b[offset++]);
		int i8 = byte2Int(b[offset++]);

		return i1 | (i2 << 8) | (i3 << 16) | ((long) i4 << 24) | ((long) i5 << 32)
				| ((long) i6 << 40) | ((long) i7 << 48) | ((long) i8 << 56);
	}

	/**
	 * Indexed in gbEncoding by the high nibble of a char below 128. That nibble is 0..7, so only
	 * the first eight entries are reached from there.
	 */
	private final static byte[] gbChar = { (byte) 0xa0, (byte) 0xa0,
			(byte) 0xa0, (byte) 0xb0, (byte) 0xc0, (byte) 0xd0, (byte) 0xe0,
			(byte) 0x10, (byte) 0xa0, (byte) 0xa0, (byte) 0xa0, (byte) 0xa0,
			(byte) 0xa0, (byte) 0xa0, (byte) 0xa0, (byte) 0xa0 };

	/**
	 * Indexed in decodeUnicode by a byte's high nibble, and only when that nibble is 1 or 10..14.
	 */
	private final static byte[] dbChar = { (byte) 0x20, (byte) 0x70,
			(byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20,
			(byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x30,
			(byte) 0x40, (byte) 0x50, (byte) 0x60, (byte) 0x20 };

	// gb2312编码，将中文转换为gb的码组
	protected final static byte[] gbEncoding(String originalStr) {

		ByteArrayOutputStream byteArrOut = new ByteArrayOutputStream();
		char[] chars = originalStr.toCharArray();
		int i, j;
		for (i = 0, j = chars.length; i < j; i++) {

			// For chars of 128 and above, writes the high byte then the low byte of the
			// UTF-16 value. Chars below 128 keep their low nibble, and gbChar supplies the high
			// nibble.
			if (chars[i] >= 128) {
				// OR with 0x10000 forces five hex digits, and substring(1) keeps exactly four with
				// leading zeros. For example, 0x4E2D gives "14e2d", then "4e2d", then the bytes
				// 0x4E and 0x2D.
				String s = Integer.toHexString(0x10000 | chars[i]).substring(1);

				byteArrOut.write((byte) Integer.parseInt(
						s.substring(0, 2), 16));
				byteArrOut.write((byte) Integer.parseInt(s.substring(2), 16));

			} else {

				// Each char below 128 becomes one byte: its low nibble combined with a gbChar
				// entry.
				byteArrOut.write(((byte) (chars[i] & 15))
						| (gbChar[chars[i] >> 4]));

			}

		}
		try {
			byteArrOut.close();
		} catch (IOException e) {
			e.printStackTrace();
			byteArrOut = null;
		}
		return byteArrOut.toByteArray();
	}

	// 解码，将gb的码组转换为Unicode的信息（Unicode）
	protected final static StringBuffer decodeUnicode(byte[] gbBuffer1) {

		// Walks the buffer and decides the width of each unit from the high nibble of its first
		// byte. A nibble of 1 or 10..14 is a one-byte char rebuilt from dbChar. Any other nibble
		// starts a two-byte unit, read high byte then low byte as a single UTF-16 char.
		StringBuffer originalStr = new StringBuffer();
		StringBuffer hexStr = new StringBuffer();
		byte temp;
		int i = 0, j = gbBuffer1.length;
		while (i < j) {
			temp = (byte) ((gbBuffer1[i] >> 4) & 15);
			// if is english
			if (temp == 1 || (temp <= 14 && temp >= 10)) {

				temp = dbChar[temp];
				originalStr.append((char) (temp | (gbBuffer1[i] & 15)));
				i++;
			} else {
				hexStr.setLength(0);
				hexStr.append(Integer.toHexString(gbBuffer1[i] & 255));
				i++;
				// A low byte of 0..15 is padded to two hex digits so that it keeps its place. For
				// example, 0x4E then 0x05 gives "4e05" = 0x4E05; without the pad it would be "4e5"
				// = 0x4E5.
				if (gbBuffer1[i] <= 15 && gbBuffer1[i] >= 0) {

					hexStr.append("0").append(Integer.toHexString(gbBuffer1[i]));
					i++;
				} else {

					hexStr.append(Integer.toHexString(gbBuffer1[i] & 255));
					i++;
				}
				originalStr.append((char) Integer
						.parseInt(hexStr.toString(), 16));
				hexStr.setLength(0);
			} 
		}
		return originalStr;
	}

	/**
	 * Checks lengths first, then compares byte by byte. A null argument throws
	 * NullPointerException.
	 */
	static boolean equal(byte[] b1, byte[] b2) {
		if (b1.length != b2.length) {
			return false;
		}
		for (int i = 0; i < b1.length; i++) {
			if (b1[i] != b2[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Linear interpolation with p as a percentage, using integer division that truncates toward
	 * zero. For example, bv=10, ev=30, p=25 gives 10 + 20 * 25 / 100 = 15.
	 */
	public static int getValueByPercent(int bv, int ev, int p) {
		return bv + (ev - bv) * p / 100;

	}

	/**
	 * Interpolates each ARGB channel separately. The masks keep each result to 8 bits so channels
	 * cannot spill into each other; for example, alpha 0 to 255 at p=50 gives 127.
	 */
	public static int GetColorByPercent(int bc, int ec, int p) {
		int ba = (bc >> 24) & 0xff;
		int br = (bc >> 16) & 0xff;
		int bg = (bc >> 8) & 0xff;
		int bb = bc & 0x000000ff;

		int ea = (ec >> 24) & 0xff;
		int er = (ec >> 16) & 0xff;
		int eg = (ec >> 8) & 0xff;
		int eb = ec & 0x000000ff;

		ba = (ba + (ea - ba) * p / 100) & 0xff;
		br = (br + (er - br) * p / 100) & 0xff;
		bg = (bg + (eg - bg) * p / 100) & 0xff;
		bb = (bb + (eb - bb) * p / 100) & 0xff;

		return ba << 24 | br << 16 | bg << 8 | bb;
	}

	// 切换日志列表，重置页码并计算总页数
	public static void ChangeLogList() {
		// The page count rounds up, and an empty list still gets one page because -1 / 19
		// truncates to 0. So 19 entries give 1 page and 20 give 2. The selected s_LogList slot
		// must be non-null.
		s_CurLogPage = 0;
		if (s_LogIndex >= 0 && s_LogIndex < ILOG_MAX) {
			s_TotalLogPage = (s_LogList[s_LogIndex].size() - 1) / MAX_LINE + 1;
		}
	}

	static void PaintShowLog(Graphics g) {

	}

	static void UpdateShowLog() {

	}

	/**
	 * Tests the rectangles in order and the first hit sets CGame.s_KeyPressed. If no rectangle is
	 * hit, the key value is left unchanged.
	 */
	private static void UpdateLogTouch() {
		int[] key = new int[] { 120, 0, 120, 80 };
		int[] key1 = new int[] { 80, 80, 80, 80 };
		int[] key2 = new int[] { 80, 160, 80, 80 };
		int[] key3 = new int[] { 190, 270, 50, 50 };

		if (CGame.pointerRInRect(new int[] { 0, 0, 120, 80 })) {
			CGame.s_KeyPressed = 4112;
		} else if (CGame.pointerRInRect(key)) {
			CGame.s_KeyPressed = 8256;
		} else if (CGame.pointerRInRect(key1)) {
			CGame.s_KeyPressed = 16388;
		} else if (CGame.pointerRInRect(key2)) {
			CGame.s_KeyPressed = 33024;
		} else if (CGame.pointerRInRect(key3)) {
			CGame.s_KeyPressed = 262144;
		}
	}

	/**
	 * formatBinaryData shows at most FBD_SHOW_LEN bytes, and FBD_SHOW_CL_LEN sets how many bytes
	 * go on one row.
	 */
	static final int FBD_SHOW_LEN = 31;
	static final int FBD_SHOW_CL_LEN = 32;

	/**
	 * Indexes into s_LogList, one list per category. ILOG_MAX is the array size.
	 */
	static final int ILOG_ALL = 0;
	static final int ILOG_ITEM = 1;
	static final int ILOG_SKILL = 2;
	static final int ILOG_NET = 3;
	static final int ILOG_WAP = 4;
	static final int ILOG_ERROR = 5;
	static final int ILOF_FLUX = 6;
	static final int ILOG_MAX = 7;

	public static void AddToLogList(Vector v, String s) {

	}

	/**
	 * Empties each existing list but keeps the Vector objects, so later AddToLogList calls can
	 * reuse them. It then requests garbage collection.
	 */
	public static void ClearLogs() {
		if (s_LogList != null) {
			for (int i = 0; i < s_LogList.length; i++) {
				if (s_LogList[i] != null) {
					s_LogList[i].removeAllElements();
				}
			}
			System.gc();
		}
	}

	/**
	 * Slots start null. Only ClearLogs checks for null; ChangeLogList dereferences the selected
	 * slot directly.
	 */
	static Vector[] s_LogList = new Vector[ILOG_MAX];
	static boolean s_StopRecord = false;
	static int s_LogIndex = 0;
	/**
	 * Zero-based page within the list chosen by s_LogIndex. After ChangeLogList, s_TotalLogPage is
	 * at least 1.
	 */
	static int s_CurLogPage = 0;
	static int s_TotalLogPage = 1;

	/**
	 * Errors go both to the combined list and to the error list, and are also printed to standard
	 * output.
	 */
	public static void debugError(String s) {
		AddToLogList(s_LogList[ILOG_ALL], s);
		AddToLogList(s_LogList[ILOG_ERROR], s);
		System.out.println(s);
	}

	public static void debugItem(String s) {
		AddToLogList(s_LogList[ILOG_ITEM], s);
	}

	public static void debugFlux(String s) {
		AddToLogList(s_LogList[ILOF_FLUX], s);
	}

	public static void debugSkill(String s) {
	}

	public static void debugNetLog(String s) {
		AddToLogList(s_LogList[ILOG_NET], s);
	}

	public static void debugLoading(String s) {
		AddToLogList(s_LogList[ILOG_SKILL], s);
	}

	public static void debugWapLog(String s) {
		AddToLogList(s_LogList[ILOG_WAP], s);
	}

	public static void debugInfo(String s) {
		AddToLogList(s_LogList[ILOG_ALL], s);
	}

	public static void trace(String s) {
	}

	public static void debugMove(String s) {
	}

	public static void debugBuff(String s) {
	}

	public static void debugPK(String s) {
	}

	public static void debugNetSend(String s) {
	}

	public static void debugNetException(String s) {
	}

	public static String formatBinaryData(byte[] info) {
		return formatBinaryData(info, FBD_SHOW_LEN);
	}

	/**
	 * Writes each shown byte as two lowercase hex digits followed by a space, and adds "..." when
	 * bytes were cut off. For example, {0x0A, 0xFF} gives "0a ff ".
	 */
	public static String formatBinaryData(byte[] info, int len) {
		StringBuffer result = new StringBuffer();

		int tmpInt = 0;
		for (int i = 0; i < Math.min(info.length, FBD_SHOW_LEN); ++i) {
			tmpInt = (info[i] & 0xFF);
			if (tmpInt <= 0xF) {
				result.append("0" + Integer.toHexString(tmpInt));
			} else {
				result.append(Integer.toHexString(tmpInt));
			}

			if (i == 0 || i % FBD_SHOW_CL_LEN != (FBD_SHOW_CL_LEN - 1)) {
				result.append(" ");
			} else {
				result.append("\n");
			}
		}

		return (result.toString() + ((info.length > FBD_SHOW_LEN) ? "..." : ""));
	}

	/**
	 * Copies all of myarray or nothing. For example, array length 10, startPos 8 and myarray
	 * length 3 gives 11 > 10, so it returns false and leaves array unchanged.
	 */
	public static boolean ArrayAppend(byte[] array, int startPos, byte[] myarray) {
		if (startPos < 0) {
			return false;
		}

		if (startPos + myarray.length > array.length) {
			return false;
		}

		System.arraycopy(myarray, 0, array, startPos, myarray.length);
		return true;
	}

	/**
	 * Counts the separators first so the result array is exactly separators + 1 long. "a^b^c" with
	 * "^" gives 3 slots, and "a^" gives {"a", ""}. An empty separator yields a single slot holding
	 * all of the text, and a null argument yields null.
	 */
	static String[] SplitStr(String _text, String _spl) {
		if (_text == null || _spl == null) {
			return null;
		}

		int stringCount = 0;
		int curPos = 0;
		String subStr = _text;

		while (subStr != null) {
			curPos = subStr.indexOf(_spl);
			// Counting stops when no separator is left in the remaining text. A leading or doubled
			// separator adds a slot for the empty field it bounds.
			if (curPos >= 0 && _spl.length() > 0 && curPos < subStr.length()) {
				subStr = subStr.substring(curPos + _spl.length());
				stringCount++;
			} else {
				subStr = null;
			}
		}

		return SplitStr(_text, _spl, stringCount + 1);
	}

	/**
	 * Fills the first stringCount - 1 slots from successive separators. If there are fewer
	 * separators than that, it returns early and leaves the rest null. For example, "abc" with 3
	 * slots gives {null, null, "abc"}.
	 */
	static String[] SplitStr(String _text, String _spl, int stringCount) {
		String[] strArr = new String[stringCount];
		int lastPos = 0;
		int curPos = _text.indexOf(_spl);

		if (curPos == -1) {
			strArr[stringCount - 1] = _text;
			return strArr;
		}

		int spl_len = _spl.length();
		for (int i = 0; i < stringCount - 1; i++) {
			if (curPos == -1) {
				return strArr;
			}

			strArr[i] = _text.substring(lastPos, curPos);
			lastPos = curPos + spl_len;
			curPos = _text.indexOf(_spl, curPos + spl_len);
		}

		// The last slot takes all remaining text. For example, "a^b^c" with 2 slots gives "a" and
		// "b^c".
		strArr[stringCount - 1] = _text.substring(lastPos);

		return strArr;
	}

	/**
	 * The end marker is searched from startIndex + 1, and the result is "" when either marker is
	 * missing or the end falls inside the start marker. For example, "<a>x</a>" with "<a>" and
	 * "</a>" gives start 0, end 4, and substring(3, 4) = "x".
	 */
	static String getContentInString(String source, String start, String end) {
		int len = start.length();
		int startIndex = source.indexOf(start, 0);
		int endIndex = 0;
		if (startIndex >= 0) {
			endIndex = source.indexOf(end, startIndex + 1);
		}
		if (startIndex == -1) {
			return "";
		} else {
			if (endIndex == -1) {
				return "";
			}
			if (startIndex + len <= endIndex) {
				return source.substring(startIndex + len, endIndex);
			} else {
				return "";
			}
		}
	}

	/**
	 * Shuffles in place: slot i is swapped with the slot at CGame.RAND(i, uNumber - 1), so slots
	 * before i are not touched again.
	 */
	static void StrList_Shuffle(String words[]) {
		int uNumber = words.length;
		int i;
		int dest;
		String value;

		for (i = 0; i < uNumber; i++) {
			dest = CGame.RAND(i, uNumber - 1);
			value = words[i];
			words[i] = words[dest];
			words[dest] = value;
		}
	}

	/**
	 * The font and colour stay set on g after the call.
	 */
	static void SysFont_DrawString(Graphics g, int crl, String component, int x,
			int y, int anchor) {


		g.setFont(CGame.SYS_FONT_PLAIN);

		// 设置颜色，画字符串
		g.setColor(crl);
		g.drawString(component, x, y, anchor);

	}

	/**
	 * Cuts lines off the front of s until nothing is left. A line ends at a newline if the text
	 * before it is narrower than width; otherwise a width search picks the end. Any exception
	 * stops the loop and returns the lines collected so far.
	 */
	static String[] SysFonts_TextFitToFixedWidth(String s, int width,
			String strSep) {
		// 1 设定字体属性
		// 2 得到字符串
		// 3 加入自动换行
		CGame.s_g.setFont(CGame.SYS_FONT_PLAIN);

		Vector v = new Vector();
		try {
			String strSrc = s; // 把字符串给源串
			String strOut; // 这是用来结束当前的那一行的最后一个字符
			int m_Limit = width;// 这个是你传入的宽度
			// curEndIndex carries over between lines, so each width search starts from the
			// previous line's length instead of from 1.
			int curStartIndex = 1;
			int curEndIndex = curStartIndex;

			while (!strSrc.equals(""))

			{

				int pos = strSrc.indexOf("\n");
				if (pos > 0
						&& CGame.g.getFont().stringWidth(
								strSrc.substring(0, pos)) >= m_Limit) {
					pos = -1;
				}
				int lineLast = pos;
				if (lineLast != -1) {
					curEndIndex = lineLast;
				} else {
					// 看看是否到了最后一个字符
					if (curEndIndex > strSrc.length()) {
						curEndIndex = strSrc.length();
					} else {
						// 判断一个长度到底是多长。
						int dir = 1;
						if (CGame.g.getFont().stringWidth(
								strSrc.substring(0, curEndIndex)) > m_Limit) {
							dir = -1;
						}

						if (curEndIndex < strSrc.length()) {
							do {
								if (CGame.g.getFont().stringWidth(
										strSrc.substring(0, curEndIndex)) <= m_Limit
										&& CGame.g.getFont().stringWidth(
												strSrc.substring(0,
														curEndIndex + 1)) > m_Limit) {
									break;
								}
								curEndIndex += dir;
							} while (curEndIndex != strSrc.length());

						}
					}

					// 将一个单词当作一个整体
					if (!strSep.equals("") && curEndIndex < strSrc.length()
							&& ((strSrc.charAt(curEndIndex) >= 'A' && strSrc
									.charAt(curEndIndex) <= 'Z')
									|| (strSrc.charAt(curEndIndex) >= 'a' && strSrc
											.charAt(curEndIndex) <= 'z'))
					) {
						// When the break falls on a Latin letter, scans back for a char contained
						// in strSep and breaks after it. For example, "go home" with the break at
						// 'm' (index 5) moves back to 3, giving "go ". If no separator is found,
						// the break stays where it was.
						int i = curEndIndex;
						do {
							String tmpStr = strSrc.substring(i - 1, (i - 1) + 1);

							if (strSep.indexOf(tmpStr) != -1) {
								curEndIndex = i;
								break;
							}
						} while (--i != 0);
					}
				}

				strOut = strSrc.substring(0, curEndIndex);// 获取从最开头到最后一个字符之间的东东
				v.addElement(strOut);

				// 判断当前这一行是不是结束。
				if (curEndIndex == strSrc.length()) {
					strSrc = "";
				} else {
					strSrc = strSrc.substring(curEndIndex);
					// Drops one leading newline so that the break char does not begin the next
					// line.
					if (strSrc.substring(0, 1).equals("\n")) {
						strSrc = strSrc.substring(1);
					}
				}

			}
		} catch (Exception e) {
		}

		// 现在应该把vector转换数组了
		String ret[] = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			ret[i] = (String) v.elementAt(i);
		}
		return ret;
	}

	/**
	 * Replaces only the first occurrence.
	 */
	public static String ReplaceString(String org, String from, String to) {
		int pos = org.indexOf(from);
		if (pos >= 0) {

			return org.substring(0, pos) + to
					+ org.substring(pos + from.length(), org.length());
		}
		return org;
	}

	/**
	 * Recurses only on the text after each match, so inserted text is never searched again. For
	 * example, "aa" with "a" replaced by "aa" gives "aaaa".
	 */
	public static String ReplaceAllString(String org, String from, String to) {
		int pos = org.indexOf(from);
		if (pos >= 0) {
			return org.substring(0, pos)
					+ to
					+ ReplaceAllString(
							org.substring(pos + from.length(), org.length()),
							from, to);
		}
		return org;
	}

	public static String MillisToTime(Date ms) {
		String time = "";
		Calendar c = Calendar.getInstance();
		// setTime changes the Date object the caller passed in. The result is "HH:mm" in the
		// default Calendar time zone, with zero padding.
		ms.setTime(ms.getTime() + GLLib.s_game_frameDT);
		c.setTime(ms);

		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		String hourS = (hour < 10) ? "0" + hour : "" + hour;
		String minuteS = (minute < 10) ? "0" + minute : "" + minute;
		String secondS = (second < 10) ? "0" + second : "" + second;

		time = hourS + ":" + minuteS;
		return time;

	}

	public static String MillisToDate(long milliseconds) {
		return MillisToDate(milliseconds, false);
	}

	/**
	 * Formats as yyyy-MM-dd HH:mm:ss in the default time zone, with a newline instead of the space
	 * when isNewline is set.
	 */
	public static String MillisToDate(long milliseconds, boolean isNewline) {
		String date = "";
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(milliseconds));
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1; // 注意month的取值范围是0-11，而不是1-12
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);

		String monthStr = (month < 10) ? "0" + month : "" + month;
		String dayStr = (day < 10) ? "0" + day : "" + day;
		String hourStr = (hour < 10) ? "0" + hour : "" + hour;
		String minuteStr = (minute < 10) ? "0" + minute : "" + minute;
		String secondStr = (second < 10) ? "0" + second : "" + second;

		if (isNewline) {
			date = year + "-" + monthStr + "-" + dayStr + "\n" + hourStr + ":"
					+ minuteStr + ":" + secondStr;
		} else {
			date = year + "-" + monthStr + "-" + dayStr + " " + hourStr + ":"
					+ minuteStr + ":" + secondStr;
		}
		return date;
	}

	/**
	 * Joins the strings with "^", the separator that SplitStr and SORT_MAIL_BYATT split on. {"a",
	 * "b"} gives "a^b", and an empty array gives "".
	 */
	public static String ArrToString(String[] arr) {
		String str = "";
		if (arr.length >= 1) {
			str = arr[0];
		}
		for (int i = 1; i < arr.length; i++) {
			str += "^" + arr[i];
		}

		return str;
	}

	static void setClip(Graphics g, int x, int y, int w, int h) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipW = g.getClipWidth();
		clipH = g.getClipHeight();
		g.setClip(x, y, w, h);
	}

	static void resetClip(Graphics g) {
		g.setClip(clipX, clipY, clipW, clipH);
	}

	/**
	 * Returns true once the interval has passed and sets TimeFlag back to 0, so the next
	 * startTimeClock begins a fresh interval.
	 */
	static boolean IsTimeUp()// check up time
	{
		TimeUp = false;
		if ((System.currentTimeMillis() - TimeFlag) > SpaceTime) {
			TimeFlag = 0;
			TimeUp = true;
		}
		return TimeUp;
	}

	/**
	 * Calls made while a timer runs are ignored, so calling this every frame keeps the first start
	 * time.
	 */
	static void startTimeClock(long _SpaceTime) {
		if (TimeFlag == 0) {
			TimeUp = false;
			TimeFlag = System.currentTimeMillis();
			SpaceTime = _SpaceTime;
		}
	}

	/**
	 * Pads with zeros to at least _digit + 1 digits, then inserts the point before the last _digit
	 * digits. For example, (5, 2) gives "005" then "0.05", and (1234, 2) gives "12.34".
	 */
	static String GetPrecisionStr(int _num, int _digit) {
		int orgLen;
		int i;
		String _numStr = Integer.toString(_num);
		String ret = "";
		orgLen = _numStr.length();

		for (i = 0; i < _digit + 1 - orgLen; i++) {
			ret = ret + "0";
		}
		ret = ret + _numStr;
		String ret1 = ret.substring(0, ret.length() - _digit);
		String ret2 = ret.substring(ret.length() - _digit, ret.length());
		ret = ret1 + "." + ret2;
		return ret;
	}

	/**
	 * In-place quicksort of the inclusive range [i0, i1], using the first element as the pivot and
	 * filling holes from both ends. Callers pass 0 and size - 1. The result is ascending by the
	 * key that SortCondition compares.
	 */
	static void Math_Q_Sort(Vector v, int i0, int i1, int sortType) {
		if (v.size() <= 1) {
			return;
		}

		int ss = i0;
		int dd = i1;
		Object tmp = v.elementAt(ss);

		// The inner loops ask SortCondition whether the element at dd may stay right of the pivot
		// (aes true) or the one at ss may stay left (aes false). Each misplaced element moves into
		// the opposite hole.
		while (ss < dd) {
			while (SortCondition(sortType, tmp, v.elementAt(dd), true)
					&& ss < dd) {
				dd--;
			}
			if (ss != dd) {
				v.setElementAt(v.elementAt(dd), ss);
				ss++;
			}
			while (SortCondition(sortType, tmp, v.elementAt(ss), false)
					&& ss < dd) {
				ss++;
			}
			if (ss != dd) {
				v.setElementAt(v.elementAt(ss), dd);
				dd--;
			}
		}

		v.setElementAt(tmp, ss);
		tmp = null;
		if (i0 < ss) {
			Math_Q_Sort(v, i0, ss - 1, sortType); // sub vector sorts^_^
		}
		if (i1 > ss) {
			Math_Q_Sort(v, ss + 1, i1, sortType);
		}
	}

	/**
	 * Nulls sort last: a null v2 stays right but must leave the left, and a null pivot sends every
	 * element to its left.
	 */
	public static boolean SortCondition(int sortType, Object v1, Object v2,
			boolean aes) {
		if (aes) {
			if (v1 == null) {
				return false;
			}
			if (v2 == null) {
				return true;
			}
		} else {
			if (v1 == null) {
				return true;
			}
			if (v2 == null) {
				return false;
			}
		}
		switch (sortType) {
		case SORT_GUILD_MEMBER:
			return (aes ? ((CPlayer) v2).m_chairman >= ((CPlayer) v1).m_chairman
					: ((CPlayer) v2).m_chairman <= ((CPlayer) v1).m_chairman);
		case SORT_MISSION_LIST:
			return (aes ? ((CMission.UnacceptMissInfo) v2).missTypeAndStatus >= ((CMission.UnacceptMissInfo) v1).missTypeAndStatus
					: ((CMission.UnacceptMissInfo) v2).missTypeAndStatus <= ((CMission.UnacceptMissInfo) v1).missTypeAndStatus);
		case SORT_ACTOR_LIST:
			// The key is m_zOrder << 8 plus m_pY, so z-order dominates while m_pY stays in 0..255.
			// For example, z1,y10 gives 266, which sorts after z0,y200 at 200.
			int v1Tempx = ((GroundObject) v1).m_zOrder << 8;
			int vtempY = ((GroundObject) v1).m_pY + v1Tempx;
			int v2Tempx = ((GroundObject) v2).m_zOrder << 8;
			int vTempy1 = ((GroundObject) v2).m_pY + v2Tempx;

			return (aes ? vTempy1 >= vtempY : vTempy1 <= vtempY);
		case SORT_ACTOR_BYDIS:
			// 坐标差距平方最小的排前面
			int mainX, mainY;
			int v1_wx, v1_wy;
			int v2_wx, v2_wy;
			int dis1;// v1与主角的距离
			int dis2;
			mainX = CGame.s_MainChar.m_pX;
			mainY = CGame.s_MainChar.m_pY;

			v1_wx = ((GroundObject) v1).m_pX;
			v1_wy = ((GroundObject) v1).m_pY;

			v2_wx = ((GroundObject) v2).m_pX;
			v2_wy = ((GroundObject) v2).m_pY;

			// Compares squared distances to the main character, which keeps the same order as true
			// distances without a square root, so the nearest entries come first.
			dis1 = ((v1_wx - mainX) * (v1_wx - mainX) + (v1_wy - mainY)
					* (v1_wy - mainY));
			dis2 = ((v2_wx - mainX) * (v2_wx - mainX) + (v2_wy - mainY)
					* (v2_wy - mainY));

			return (aes ? dis2 >= dis1 : dis2 <= dis1);
		case SORT_MAIL_BYATT:
			// The fifth "^" field is parsed as a byte. An odd value gets key 0 and an even value
			// gets key 1, so odd entries sort first. Each string needs at least four separators.
			int d1 = Byte.parseByte(Utils.SplitStr((String) v1, "^", 5)[4]);
			// 取低位
			d1 = (d1 & 0x01) != 0 ? 0 : 1;

			int d2 = Byte.parseByte(Utils.SplitStr((String) v2, "^", 5)[4]);
			d2 = (d2 & 0x01) != 0 ? 0 : 1;

			return (aes ? d2 >= d1 : d2 <= d1);
		case SORT_CUR_MISSION:
			return (aes ? ((CMission) v2).m_MissStatusFlag >= ((CMission) v1).m_MissStatusFlag
					: ((CMission) v2).m_MissStatusFlag <= ((CMission) v1).m_MissStatusFlag);
		case SORT_NPC_MISSION:
			return (aes ? ((CMission.UnacceptMissInfo) v2).missTypeAndStatus >= ((CMission.UnacceptMissInfo) v1).missTypeAndStatus
					: ((CMission.UnacceptMissInfo) v2).missTypeAndStatus <= ((CMission.UnacceptMissInfo) v1).missTypeAndStatus);
		case SORT_AUTO_SKILL:
			return (aes ? ((CSkill) v2).GetAutoCastProp() >= ((CSkill) v1)
					.GetAutoCastProp()
					: ((CSkill) v2).GetAutoCastProp() <= ((CSkill) v1)
							.GetAutoCastProp()
			);
		}
		return true;
	}

	public static String ParseCombString(String src, String SSC) {
		// Replaces each numeric token between a pair of SSC delimiters with CGame.getString(8, n);
		// the delimiter is treated as a single character. With "#", "Get #12# now" gives tt =
		// "12". A missing closing delimiter or a non-number stops the loop and returns the text
		// replaced so far.
		int i = 0, i1 = 0;
		i1 = src.indexOf(SSC);
		while (i1 != -1) {
			i = src.indexOf(SSC, i1 + 1);
			try {
				String tt = new String(src.substring(i1 + 1, i));
				String t1 = CGame.getString(8, Integer
						.parseInt(tt));

				src = src.substring(0, i1) + t1 + src.substring(i + 1);
			} catch (Exception e) {
				break;
			}
			i1 = src.indexOf(SSC);
		}
		return src;
	}

	/**
	 * Accepts only non-empty strings made entirely of Character.isDigit chars, so signs and points
	 * are rejected.
	 */
	public static boolean isNumberInput(String arg) {
		if (arg == null || arg.length() == 0) {
			return false;
		}

		for (int i = 0; i < arg.length(); i++) {
			if (!Character.isDigit(arg.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Approximates Euclidean distance without a square root. After the swap px1 holds the larger
	 * difference; the shifts then multiply it by 246/256 and py1 by 102/256. For example, (0,0) to
	 * (3,4) gives (4*246 + 3*102) >> 8 = 1290 >> 8 = 5. Differences above about 8.7 million
	 * overflow int.
	 */
	public static int distanceTwoPoint(int px0, int py0, int px1, int py1) {
		int t = 0;
		px1 -= px0;
		py1 -= py0;

		if (px1 < 0)
			px1 = -px1;
		if (py1 < 0)
			py1 = -py1;

		if (px1 < py1) {
			t = px1;
			px1 = py1;
			py1 = t;
		}

		px1 = Math.max(px1, py1);
		py1 = Math.min(px1, py1);

		// 约 0.96 * max + 0.40 * min
		px1 = (px1 << 8) + (px1 << 3) - (px1 << 4) - (px1 << 1);
		py1 = (py1 << 7) - (py1 << 5) + (py1 << 3) - (py1 << 1);

		return (px1 + py1) >> 8;

	}
	
	public static String formatString(String orgStr, String format)
	{
		if(orgStr == null || format == null)
		{
			return null;
		}
		
		return formatString(orgStr, format, "", "");
	}
	
	public static String formatString(String orgStr, String format, String p1)
	{
		if(orgStr == null || format == null || p1 == null)
		{
			return null;
		}
		
		return formatString(orgStr, format, p1, "");
	}
	
	/**
	 * Fills successive "%s" markers with format, then p1, then p2, one occurrence each. The
	 * shorter overloads pass the literal "", which the != "" checks skip, leaving later markers in
	 * place. For example, ("%s has %s", "A", "3") gives "A has 3". Any null argument returns null.
	 */
	public static String formatString(String orgStr, String format, String p1, String p2)
	{
		if(orgStr == null || format == null || p1 == null || p2 == null)
		{
			return null;
		}
		
		String result;
		result = ReplaceString(orgStr, "%s", format);
		if(p1 != null && p1 != "")
		{
			result = ReplaceString(result, "%s", p1);
		}
		if(p2 != null && p2 != "")
		{
			result = ReplaceString(result, "%s", p2);
		}
		
		return result;
	}	
}
