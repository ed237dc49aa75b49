/*
 * Gathers static helpers used across the game, plus a few pieces of shared static state. Numbers
 * are packed into and read from byte arrays low byte first, and the setters return the next offset
 * so writes can be chained. Text helpers split, join, replace, wrap and format strings; gbEncoding
 * writes strings as mixed one- and two-byte units, and decodeUnicode reads such units back into
 * chars. Math_Q_Sort reorders a Vector in place, asking SortCondition for every comparison with a
 * SORT_ type code. Static fields hold per-category log lists indexed by the ILOG_ constants with
 * their paging state, a single one-shot timer, and a saved clip rectangle.
 */
package lormetia.gamevn.classic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * Contents are compared only when the lengths match, so arrays of different length give false
	 * without a scan, and two empty arrays are equal; a null argument throws on the length read.
	 */
	static boolean equal(byte[] a, byte[] b) {
		if (a.length == b.length) {
			for (int i = 0; i < a.length; i++) {
				if (a[i] != b[i]) {
					return false;
				}
			}
			return true;
		}
		return false;

	}

	/**
	 * High nibbles used to convert single-byte characters according to the GB
	 * code table.
	 */
	private static final byte[] gbChar = { (byte) 0xA0, (byte) 0xA0, (byte) 0xA0, (byte) 0xb0, (byte) 0xc0, (byte) 0xd0, (byte) 0xe0, (byte) 0x10, (byte) 0xA0, (byte) 0xA0, (byte) 0xA0,
			(byte) 0xA0, (byte) 0xA0, (byte) 0xA0, (byte) 0xA0, (byte) 0xA0 };

	/**
	 * The result carries no length prefix and mixes unit widths, so a reader must tell one-byte
	 * from two-byte units by the leading byte, as decodeUnicode does with the high nibble.
	 */
	protected static byte[] gbEncoding(String str) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		char[] cs = str.toCharArray();
		int c = cs.length;
		for (int i = 0; i < c; i++) {
			// Unicode value greater than 127, however it is displayed as 2byte,
			// i.e. Chinese.
			if (cs[i] >= 128) {
				// The upper eight bits become the high byte and the lower eight the low byte; 0x4E2D
				// writes 0x4E, then 0x2D.
				int a = (cs[i] >> 8) & 0xFF;
				int b = cs[i] & 0xFF;
				bo.write((byte) a);
				bo.write((byte) b);

			}
			// Unicode value less than 127, however it is displayed as 1byte,
			// i.e. English.
			else {
				// Chars here are below 128, so cs[i] >> 4 is 0 to 7 and only the first eight
				// gbChar entries are reachable; the low nibble passes through unchanged.
				byte b = (byte) (gbChar[cs[i] >> 4] | (cs[i] & 0x0f));
				bo.write(b);
			}
		}

		try {
			bo.close();
		} catch (IOException e) {
			e.printStackTrace();
			bo = null;
		}
		return bo.toByteArray();
	}

	/**
	 * Bits OR'd onto the low nibble of a one-byte unit in decodeUnicode, indexed by that byte's
	 * high nibble; only indexes 1 and 10 to 14 are ever read.
	 */
	private static final byte[] dbChar = { (byte) 0x20, (byte) 0x70, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20,
			(byte) 0x30, (byte) 0x40, (byte) 0x50, (byte) 0x60, (byte) 0x20 };

	/**
	 * decode the byte[] data to unicode string
	 * 
	 * @param data
	 *            encoded bytes
	 * @return decoded text
	 */
	protected static StringBuffer decodeUnicode(final byte[] data) {
		int len = data.length;
		int value = 0;
		int i = 0;
		StringBuffer sBuffer = new StringBuffer();
		StringBuffer sTmp = new StringBuffer();

		// Each pass consumes one unit: a byte whose high nibble is 1 or 10 to 14 becomes one char,
		// and any other byte starts a two-byte unit read high byte first.
		while (i < len) {
			// The shift keeps the sign of a negative byte, so the 0x0f mask is what yields a
			// nibble in 0 to 15; for example 0xB3 is -77, -77 >> 4 is -5, and -5 & 0x0f is 0xB.
			byte bi = (byte) (((int) (data[i] >> 4)) & 0x0f);
			if (bi == 0x01 || (bi <= 0x0e && bi >= 0x0a)) {

				value = data[i] & 0x0f;
				value |= dbChar[bi];
				sBuffer.append((char) value);
				i++;
			} else {

				// The two bytes are joined as hex text and parsed. Only the second byte is padded,
				// because it supplies the low digits: 0x4E then 0x05 gives "4e" + "05", which is
				// 0x4E05 rather than 0x4E5, while a short first byte just yields fewer leading
				// digits.
				sTmp.setLength(0);
				sTmp.append(Integer.toHexString(data[i++] & 0xff));
				if (data[i] <= 0x0f && data[i] >= 0) {
					sTmp.append("0").append(Integer.toHexString(data[i++]));
				} else {
					sTmp.append(Integer.toHexString(data[i++] & 0xff));
				}
				value = Integer.parseInt(sTmp.toString(), 16);
				sBuffer.append((char) value);
			}
		}
		return sBuffer;
	}

	/**
	 * Write a byte into the buffer.
	 * 
	 * @return the offset after the written byte
	 */
	public static int setByte(byte[] array, int posOffs, byte content) {
		// Returns posOffs + 1 so the next write can start there; the caller must keep the index
		// within the array.
		array[posOffs++] = (byte) (content & 0xFF);

		return posOffs;
	}

	/**
	 * Write a short into the buffer, low byte first.
	 * 
	 * @return the offset after the written bytes
	 */
	public static int setShort(byte[] array, int posOffs, short content) {
		// Example: 0x1234 at offset 0 stores 0x34 then 0x12 and returns 2; getShort reads the same
		// order back.
		array[posOffs++] = (byte) ((content) & 0xFF);
		array[posOffs++] = (byte) (((content) >>> 8) & 0xFF);

		return posOffs;
	}

	/**
	 * Write an int into the buffer, low byte first.
	 * 
	 * @return the offset after the written bytes
	 */
	public static int setInt(byte[] array, int posOffs, int content) {
		// Example: 0x11223344 written at offset 4 fills indexes 4 to 7 with 0x44, 0x33, 0x22 and
		// 0x11 and returns 8; getInt reverses this.
		array[posOffs++] = (byte) ((content) & 0xFF);
		array[posOffs++] = (byte) (((content) >>> 8) & 0xFF);
		array[posOffs++] = (byte) (((content) >>> 16) & 0xFF);
		array[posOffs++] = (byte) (((content) >>> 24) & 0xFF);
		return posOffs;
	}

	/**
	 * Write a long into the buffer, low byte first.
	 * 
	 * @return the offset after the written bytes
	 */
	public static int setLong(byte[] array, int posOffs, long content) {
		// Same low-first order over eight bytes; the array needs room up to posOffs + 8, and the
		// return value is that offset.
		array[posOffs++] = (byte) ((content) & 0xFF);
		array[posOffs++] = (byte) (((content) >>> 8) & 0xFF);
		array[posOffs++] = (byte) (((content) >>> 16) & 0xFF);
		array[posOffs++] = (byte) (((content) >>> 24) & 0xFF);
		array[posOffs++] = (byte) (((content) >>> 32) & 0xFF);
		array[posOffs++] = (byte) (((content) >>> 40) & 0xFF);
		array[posOffs++] = (byte) (((content) >>> 48) & 0xFF);
		array[posOffs++] = (byte) (((content) >>> 56) & 0xFF);

		return posOffs;
	}

	/**
	 * @param buffer
	 *            byte[] array
	 * @param posOffs
	 *            offset of the array
	 * @param content
	 *            the byte array which is returned
	 * @return posOffs
	 */
	public static int getArray(byte[] buffer, int posOffs, byte[] content) {
		// The length of the array passed in decides how many bytes are copied, and the returned
		// offset points just past them for the next read.
		System.arraycopy(buffer, posOffs, content, 0, content.length);
		posOffs += content.length;
		return posOffs;
	}

	/**
	 * @param buffer
	 *            byte[] array
	 * @param posOffs
	 *            offset of the array
	 * @param content
	 *            the int[] array which is returned
	 * @return posOffs
	 */
	public static int getArrayAsByte(byte[] buffer, int posOffs, int[] content) {
		// Each byte is widened without its sign, so 0xFF reads as 255 rather than -1; one byte is
		// consumed per int slot.
		for (int i = 0; i < content.length; i++) {
			content[i] = (buffer[posOffs] & 0xFF);
			posOffs++;
		}
		return posOffs;
	}

	/**
	 * Read a short stored low byte first.
	 */
	public static short getShort(byte[] buffer, int posOffs) {
		// Java evaluates operands left to right, so the first posOffs++ reads the low byte and the
		// second the high byte; narrowing to short makes 0xFF 0xFF come out as -1. Unlike the
		// setters, no offset is returned, so callers advance by 2 themselves.
		return (short) (((buffer[posOffs++] & 0xFF) | ((buffer[posOffs++] & 0xFF) << 8)));
	}

	public static int getInt(byte[] buffer, int posOffs) {
		// The top byte shifted by 24 sets the int's sign, so FF FF FF FF reads as -1; the caller
		// advances the offset by 4 itself.
		return ((buffer[posOffs++] & 0xFF) | ((buffer[posOffs++] & 0xFF) << 8) | ((buffer[posOffs++] & 0xFF) << 16) | ((buffer[posOffs++] & 0xFF) << 24));

	}

	public static long getLong(byte[] buffer, int posOffs) {
		// The first three bytes can be combined as an int because their value stays below 2^24 and
		// is not negative. The remaining bytes are cast to long before shifting, because an int
		// shift count is taken modulo 32 and a byte at 0x80 shifted by 24 as an int would turn
		// negative.
		long lValue = (long) ((buffer[posOffs++] & 0xFF) | ((buffer[posOffs++] & 0xFF) << 8) | ((buffer[posOffs++] & 0xFF) << 16)) | ((long) (buffer[posOffs++] & 0xFF) << 24)
				| ((long) (buffer[posOffs++] & 0xFF) << 32) | ((long) (buffer[posOffs++] & 0xFF) << 40) | ((long) (buffer[posOffs++] & 0xFF) << 48) | ((long) (buffer[posOffs++] & 0xFF) << 56);
		return lValue;
	}

	/**
	 * Calculate value scale by percent.
	 * 
	 * @param a
	 * @param b
	 * @param p
	 *            0~100
	 * @return b*p%+a*(1-p%)
	 */
	public static int getValueByPercent(int a, int b, int p) {
		// Multiplying before dividing truncates only once: a=10, b=30, p=25 gives 10 + 20*25/100 =
		// 15. A p outside 0..100 extrapolates, and a large (b - a) * p can exceed the int range.
		return a + (b - a) * p / 100;
	}

	/**
	 * Calculate color by percent.
	 * 
	 * @param src
	 *            int
	 * @param dst
	 *            int
	 * @param percent
	 *            int
	 * @return int
	 */
	public static int GetColorByPercent(int src, int dst, int percent) {
		// Each channel is isolated by shift-then-mask, since >> copies the sign bit of the alpha
		// byte. In the sums below, + binds tighter than &, so the 0xFF mask applies to the blended
		// channel. Example at 50 percent from 0xFF000000 to 0xFF0000FF: alpha stays 255, blue is 0
		// + 255*50/100 = 127, giving 0xFF00007F.
		int scrA = src >> 24 & 0xFF, scrR = src >> 16 & 0xFF, scrG = src >> 8 & 0xFF, scrB = src >> 0 & 0xFF;
		int A = scrA + (((dst >> 24 & 0xFF) - scrA) * percent / 100) & 0xFF;
		int R = scrR + (((dst >> 16 & 0xFF) - scrR) * percent / 100) & 0xFF;
		int G = scrG + (((dst >> 8 & 0xFF) - scrG) * percent / 100) & 0xFF;
		int B = scrB + (((dst >> 0 & 0xFF) - scrB) * percent / 100) & 0xFF;
		return (A << 24 | R << 16 | G << 8 | B << 0);
	}

	public static String[] LogTitle;

	static final int LINE_HEIGHT = 15;

	// 当前选中调试信息的下标
	static int s_dbgCurrent;

	/**
	 * Entries per log page, used as the divisor when ChangeLogList counts pages.
	 */
	static final int MAX_LINE = 19;

	public static void InitLogList() {
	}

	public static void GotoLogState(int state) {
	}

	public static void LogBack() {
		CGame.POP_STATE();
	}

	/**
	 * Resets to the first page and recounts pages for the selected category; an index outside
	 * 0..ILOG_MAX-1 keeps the old total. The selected Vector must already exist, since its size is
	 * read. Integer division truncates toward zero, so an empty list gives (0 - 1) / 19 = 0, plus
	 * 1, that is one page.
	 */
	public static void ChangeLogList() {
		s_CurLogPage = 0;
		if (s_LogIndex >= 0 && s_LogIndex < ILOG_MAX) {
			// 19 lines per page: 0 to 19 entries give 1 page, and 20 give 2.
			s_TotalLogPage = (int) ((s_LogList[s_LogIndex].size() - 1) / (MAX_LINE)) + 1;
		}
	}

	static void PaintShowLog(final Graphics g) {
	}

	static void UpdateShowLog() {
	}

	/**
	 * The rectangles are tested in order and the first hit sets CGame.s_KeyPressed, so earlier
	 * rectangles win wherever they overlap later ones; a pointer outside all of them leaves the
	 * key value unchanged.
	 */
	private static void UpdateLogTouch() {
		int[] rect0 = { 400, 0, 400, 120 };
		int[] rect1 = { 266, 120, 266, 120 };
		int[] rect2 = { 266, 240, 266, 120 };
		int[] rect3 = { 750, 430, 50, 50 };
		int[] rect0_1 = { 0, 0, 400, 120 };

		if (CGame.pointerRInRect(rect0_1)) {
			CGame.s_KeyPressed = 4112;
		} else if (CGame.pointerRInRect(rect0)) {
			CGame.s_KeyPressed = 8256;
		} else if (CGame.pointerRInRect(rect1)) {
			CGame.s_KeyPressed = 16388;
		} else if (CGame.pointerRInRect(rect2)) {
			CGame.s_KeyPressed = 33024;
		} else if (CGame.pointerRInRect(rect3)) {

			CGame.s_KeyPressed = 262144;
		}
	}

	public static void AddToLogList(final Vector list, final String msg) {
	}

	/**
	 * Empties each existing category Vector without dropping it, so later additions reuse the same
	 * objects; null slots are skipped, and System.gc only requests a collection.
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

	static final int DBG_INFO_LINE_X = 2;
	static final int DBG_INFO_LINE_Y = 2;
	static final int DBG_INFO_LINE_H = 16;
	static final int DBG_MAX_SHOW_INFO = 14;

	static final int FBD_SHOW_LEN = 31;
	static final int FBD_SHOW_CL_LEN = 32;

	/**
	 * Indexes into s_LogList; ILOG_MAX is the slot count, so every index must stay below it.
	 */
	static final int ILOG_ALL = 0;
	static final int ILOG_ITEM = 1;
	static final int ILOG_SKILL = 2;
	static final int ILOG_NET = 3;
	static final int ILOG_WAP = 4;
	static final int ILOG_ERROR = 5;
	static final int ILOF_FLUX = 6;
	static final int ILOG_MAX = 7;
	/**
	 * Start of the running interval in milliseconds, or 0 when none runs; startTimeClock arms only
	 * at 0, and IsTimeUp sets it back to 0.
	 */
	static long TimeFlag = 0;
	static long SpaceTime = 0;
	static boolean TimeUp = false;

	/**
	 * The array is allocated here, but each slot holds null until a Vector is stored in it.
	 */
	static Vector[] s_LogList = new Vector[ILOG_MAX];
	static boolean s_StopRecord = false;
	/**
	 * Selected category for the log view, an ILOG_ index; s_CurLogPage is a 0-based page and
	 * s_TotalLogPage a page count, both set by ChangeLogList.
	 */
	static int s_LogIndex = 0;
	static int s_CurLogPage = 0;
	static int s_TotalLogPage = 1;
	static String[] s_dbgInfos;

	static {
		// Runs once at class initialisation, after the static fields declared above it have been
		// assigned.
		DBG_Init();
	}

	static void DBG_Clear() {
	}

	static void DBG_AddInfo(final String msg) {
	}

	static void DBG_Update() {
	}

	static void DBG_Paint(final Graphics g) {
	}

	/**
	 * Routes the message to both the all-messages list and the error list, and is the only debug
	 * helper here that also prints to standard output.
	 */
	public static void debugError(final String msg) {
		AddToLogList(s_LogList[ILOG_ALL], msg);
		AddToLogList(s_LogList[ILOG_ERROR], msg);

		System.out.println(msg);
	}

	public static void debugItem(final String msg) {
		AddToLogList(s_LogList[ILOG_ITEM], msg);
	}

	public static void debugFlux(final String msg) {
		AddToLogList(s_LogList[ILOF_FLUX], msg);
	}

	public static void debugSkill(final String msg) {
	}

	public static void debugNetLog(final String msg) {
		AddToLogList(s_LogList[ILOG_NET], msg);
	}

	public static void debugLoading(final String msg) {
		AddToLogList(s_LogList[ILOG_SKILL], msg);
	}

	public static void debugWapLog(final String msg) {
		AddToLogList(s_LogList[ILOG_WAP], msg);
	}

	public static void debugInfo(final String msg) {

		AddToLogList(s_LogList[ILOG_ALL], msg);
	}

	public static void trace(final String msg) {
	}

	public static void debugMove(final String msg) {
	}

	public static void debugBuff(final String msg) {
	}

	public static void debugPK(final String msg) {
	}

	public static void debugNetSend(final String msg) {
	}

	public static void debugNetException(final String msg) {
	}

	/**
	 * 把byte[]数组转为十六进制数据，最多显示31个字节
	 * 
	 * @param data
	 *            byte[]
	 */
	public static String formatBinaryData(final byte[] data) {
		return formatBinaryData(data, 31);
	}

	/**
	 * 把byte[]数组转为十六进制数据，最多显示31个字节
	 * 
	 * @param data
	 *            byte[]
	 * @param length
	 *            未使用
	 * @return String
	 */
	public static String formatBinaryData(final byte[] data, final int length) {
		// Shows at most 31 bytes whatever length is passed; longer input ends with "...". Example:
		// {0x0A, 0xFF} gives "0a ff " with a trailing space.
		int tmpVal;
		StringBuffer sb = new StringBuffer();
		int count = Math.min(data.length, 31);
		for (int i = 0; i < count; i++) {
			// The mask maps negative bytes to 128..255 so that toHexString does not print a
			// sign-extended ffffff prefix.
			tmpVal = data[i] & 0xff;
			if (tmpVal <= 0x0f) {
				sb.append("0" + Integer.toHexString(tmpVal));
			} else {
				sb.append(Integer.toHexString(tmpVal));
			}
			if (i != 0 && i % 32 == 0x1f) {
				sb.append("\n");
			} else {
				sb.append(" ");
			}
		}
		return sb.toString() + (data.length > 31 ? "..." : "");
	}

	static void DBG_Init() {
	}

	static void DBG_Reset() {
	}

	static int I2F(final int i) {
		return (GLLib.Math_IntToFixedPoint(i));
	}

	static int F2I(final int i) {
		return (GLLib.Math_FixedPointToInt(i));
	}

	static int F_Div(final int n1, final int n2) {
		return (GLLib.Math_FixedPoint_Divide(n1, n2));
	}

	static int F_Mul(final int n1, final int n2) {
		return (GLLib.Math_FixedPoint_Multiply(n1, n2));
	}

	static int F_Round(final int i) {
		return (GLLib.Math_FixedPoint_Round(i));
	}

	static int F_Round2I(final int i) {
		// Rounds a value with 8 fractional bits to the nearest int by adding half (128) before the
		// shift: 384 (1.5) gives 512 >> 8 = 2 and 383 gives 1, while -384 gives -256 >> 8 = -1, so
		// negative halves round upward.
		return ((i + 128) >> 8);
	}

	static int getSign(final int a) {
		return ((a > 0) ? (1) : ((a < 0) ? (-1) : (0)));
	}

	/**
	 * Same result as intValue & 0xFF: -1 gives 255 and 127 stays 127.
	 */
	private static int byte2Int(final byte intValue) {
		return (int) (intValue < 0 ? 256 + intValue : intValue);
	}

	/**
	 * 转化string成为byte[]。如遇异常则返回null给调用函数。
	 * 
	 * @param str
	 *            String
	 * @return byte[]
	 */
	public static byte[] getByte(final String str, final String code) {
		// A null string also yields null, so callers must check for null in both cases.
		byte[] bs = null;
		try {
			bs = str == null ? null : str.getBytes(code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}

	/**
	 * 转化byte[]成为string。如遇异常则返回空字符串""给调用函数。
	 * 
	 * @param data
	 *            byte[]
	 * @return String
	 */
	public static String newString(final byte[] data, final String code) {
		// A null array also gives "", so an empty result does not tell the caller which case
		// happened.
		String str = "";
		try {
			str = data == null ? "" : new String(data, code);
		} catch (Exception ignored) {
		}
		return str;
	}

	/**
	 * Rejects a negative position or a copy that would run past the end of big, returning false
	 * without writing: big of 10, pos 8, small of 3 gives 11 > 10 and fails.
	 */
	public static boolean ArrayAppend(final byte[] big, final int pos, final byte[] small) {
		if (pos < 0 || pos + small.length > big.length)
			return false;
		System.arraycopy(small, 0, big, pos, small.length);
		return true;
	}

	/**
	 * 分隔string。
	 * 
	 * @param s
	 *            将要分隔的String。
	 * @param delim
	 *            指定分隔点。
	 * @return 子串数组，参数为null时返回null。
	 */

	static String[] SplitStr(String s, final String delim) {
		// First counts delimiter matches by cutting the text after each one, then asks the
		// three-argument form for count + 1 parts. Example: "a^b^" with "^" counts two and gives
		// "a", "b" and "". An empty delimiter counts nothing, so the whole string becomes the only
		// element.
		String ret[] = null;
		if (s != null && delim != null) {
			int add = 0;
			String rest = s;
			while (rest != null) {
				int pos = rest.indexOf(delim);
				// Counting stops when no delimiter is left in the remaining text. A leading or
				// doubled delimiter adds a slot for the empty field it bounds.
				if (pos < 0 || delim.length() == 0 || pos >= rest.length()) {
					rest = null;
					continue;
				}
				rest = rest.substring(pos + delim.length());
				add++;
			}
			ret = SplitStr(s, delim, add + 1);
		}
		return ret;
	}

	/**
	 * 分隔string。
	 * 
	 * @param src
	 *            将要分隔的String。
	 * @param delim
	 *            指定分隔字符串。
	 * @param n
	 *            指定分隔子串数量。
	 * @return 子串List。
	 */
	static String[] SplitStr(final String src, final String delim, final int n) {
		// Walks the matches with indexOf, starting just past the previous one, and takes the text
		// between them as fields. n must be at least 1 since it sizes the array. Example:
		// "a^b^c^d" with n 3 gives "a", "b" and "c^d".
		final String strs[] = new String[n];
		int nsrc = 0;
		int ndelim = delim.length();
		int pos = src.indexOf(delim);
		if (pos == -1) // 如果找不到分隔符，传回未分割的字串(把整个字串当做最后一项)
		{
			strs[n - 1] = src;
			return strs;
		}
		for (int index = 0; index < n - 1; index++) {
			if (pos == -1)
				return strs;
			strs[index] = src.substring(nsrc, pos); // 分段取出子串
			nsrc = pos + ndelim;
			pos = src.indexOf(delim, pos + ndelim); // 返回delim在src中下一次出现的位置
		}
		// This is the text after the last split delimiter,
		// including any further delimiters.
		strs[n - 1] = src.substring(nsrc);
		return strs;
	}

	/**
	 * Returns the text between the first head and the next end found after it, or "" if either is
	 * missing: "<a>x</a>" with "<a>" and "</a>" gives "x". The end search begins one char after
	 * head starts, so an end match that begins inside head yields "".
	 */
	static String getContentInString(final String src, final String head, final String end) {
		int len = head.length();
		int start = src.indexOf(head, 0);
		int stop = 0;
		if (start >= 0)
			stop = src.indexOf(end, start + 1); // 返回end在head之后第一次出现的位置
		if (start == -1 || stop == -1 || start + len > stop)
			return "";
		return src.substring(start + len, stop);
	}

	/**
	 * Shuffles in place by swapping each slot with one picked from itself to the last slot; this
	 * is a Fisher-Yates shuffle provided CGame.RAND returns a value within that inclusive range.
	 */
	static void StrList_Shuffle(final String[] list) {
		final int N = list.length;
		for (int i = 0; i < N; ++i) {
			int r = CGame.RAND(i, N - 1);
			String tmp = list[i];
			list[i] = list[r];
			list[r] = tmp;
		}
	}

	/**
	 * Leaves the plain system font and the colour set on g for any drawing that follows.
	 */
	static void SysFont_DrawString(final Graphics g, final int color, final String str, final int x, final int y, final int anchor) {
		g.setFont(CGame.SYS_FONT_PLAIN);
		g.setColor(color);
		g.drawString(str, x, y, anchor);
	}

	/**
	 * Breaks text into lines no wider than width, measured with the font of CGame.g. A newline
	 * ends a line when the text before it fits; otherwise the longest fitting prefix is searched,
	 * starting from the previous line's cut. Any exception ends the loop quietly, and the lines
	 * gathered so far are returned.
	 */
	static String[] SysFonts_TextFitToFixedWidth(String text, final int width, final String tailSymbol) {
		CGame.s_g.setFont(CGame.SYS_FONT_PLAIN);
		Vector stringV = new Vector();
		try {
			int next = 1;
			int sepLength;
			while (!(text.equals("") == true)) {
				int idx = text.indexOf("\n");
				// A newline at index 0 skips the width test and gives an empty line below; a
				// newline whose preceding text is too wide is ignored, so the width search runs
				// instead.
				if (idx > 0) {
					if (CGame.g.getFont().stringWidth(text.substring(0, idx)) >= width) {
						idx = -1;
					}
				}
				if (idx == -1) {
					// When the remainder is shorter than the previous cut, all of it becomes the
					// line without being measured.
					if (next > text.length()) {
						next = text.length();
					} else {
						// sign picks the direction, shrinking while the prefix is too wide and
						// growing while it fits. The loop stops at the first next whose prefix
						// fits while one more char does not, or at the end of the text.
						int sign = CGame.g.getFont().stringWidth(text.substring(0, next)) > width ? -1 : 1;
						if (next < text.length()) {
							while (!((CGame.g.getFont().stringWidth(text.substring(0, next)) <= width) && (CGame.g.getFont().stringWidth(text.substring(0, next + 1)) > width))) {
								next += sign;
								if (next == text.length()) {
									break;
								}
							}
						}
					}
					// 英文单词按word过滤断句
					if (tailSymbol.equals("") != true) {
						if (next < text.length()) {
							// Only a cut that falls right before an ASCII letter is moved; the
							// scan walks back to just after the nearest char found in tailSymbol,
							// and if none occurs before index 0 the cut stays where it was.
							if (((text.charAt(next) >= 'A') && (text.charAt(next) <= 'Z')) || ((text.charAt(next) >= 'a') && (text.charAt(next) <= 'z'))) { // 取得字首为文字
								int temp = next;
								while (true) {
									if (tailSymbol.indexOf(text.substring(temp - 1, temp)) != -1) {
										next = temp;
										break;
									}
									temp--;
									if (temp == 0) {
										break;
									}
								}

							}
						}
					}
				} else {
					next = idx;
				}
				sepLength = next;
				stringV.addElement(text.substring(0, sepLength));
				if (next == text.length()) {
					text = "";
				} else {
					text = text.substring(next);
					// Only one newline is dropped, so "a\n\nb" yields "a", "" and "b", keeping the
					// blank line.
					if (text.substring(0, 1).equals("\n")) {
						text = text.substring(1);
					}
				}
			}
		} catch (Exception e) {
		}
		String[] splits = new String[stringV.size()];
		for (int i = 0; i < stringV.size(); i++) {
			splits[i] = (String) stringV.elementAt(i);
		}

		return splits;
	}

	/**
	 * 修改string中某一段内容。
	 * 
	 * @param src
	 *            待修改的String。
	 * @param rep
	 *            需要修改的内容String。
	 * @param with
	 *            被替换进去的内容String。
	 * @return String 修改完成的String。
	 */
	public static String ReplaceString(final String src, final String rep, final String with) {
		// Replaces only the first match: ("a%sb%s", "%s", "X") gives "aXb%s".
		final int pos = src.indexOf(rep);
		if (pos >= 0)
			return src.substring(0, pos) + with + src.substring(pos + rep.length(), src.length());
		return src;
	}

	/**
	 * 修改string中所有内容符合规则的段落。
	 * 
	 * @param src
	 *            待修改的String。
	 * @param rep
	 *            需要修改的内容String。
	 * @param with
	 *            被替换进去的内容String。
	 * @return String 修改完成的String。
	 */
	public static String ReplaceAllString(final String src, final String rep, final String with) {
		// Recurses on the text after each match, so inserted text is never rescanned: replacing
		// "a" with "aa" in "aa" gives "aaaa". The recursion depth equals the number of matches.
		final int pos = src.indexOf(rep);
		if (pos >= 0) {
			return src.substring(0, pos) + with + ReplaceAllString(src.substring(pos + rep.length(), src.length()), rep, with);
		} else {
			return src;
		}
	}

	/**
	 * Adds GLLib.s_game_frameDT to the caller's Date in place before reading it, so the passed
	 * object changes. Only hours and minutes are returned, in 24-hour HH:mm form with zero
	 * padding.
	 */
	public static String MillisToTime(final Date record) {
		Calendar calendar = Calendar.getInstance();
		record.setTime(record.getTime() + GLLib.s_game_frameDT);
		calendar.setTime(record);

		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		final int second = calendar.get(Calendar.SECOND);

		String hou = (hour < 10) ? ("0" + hour) : ("" + hour);
		String min = (minute < 10) ? ("0" + minute) : ("" + minute);
		String sec = (second < 10) ? ("0" + second) : ("" + second);

		return (hou + ":" + min);
	}

	public static String MillisToDate(final long millis) {
		return MillisToDate(millis, false);
	}

	/**
	 * 把时间转换成string显示出来。
	 * 
	 * @param millis
	 *            时间(毫秒)。
	 * @param newlineSplit
	 *            日期与时间之间是否换行。
	 * @return String 时间。
	 */
	public static String MillisToDate(final long millis, boolean newlineSplit) {
		// Uses the default time zone through Calendar.getInstance; Calendar.MONTH counts from 0,
		// hence the + 1. The output has the form yyyy-MM-dd HH:mm:ss, with a newline instead of
		// the space when newlineSplit is set.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(millis));

		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		final int second = calendar.get(Calendar.SECOND);

		String mon = month < 10 ? "0" + month : "" + month;
		String da = day < 10 ? "0" + day : "" + day;
		String hou = hour < 10 ? "0" + hour : "" + hour;
		String min = minute < 10 ? "0" + minute : "" + minute;
		String sec = second < 10 ? "0" + second : "" + second;

		return newlineSplit ? (year + "-" + mon + "-" + da + "\n" + hou + ":" + min + ":" + sec) : (year + "-" + mon + "-" + da + " " + hou + ":" + min + ":" + sec);

	}

	/**
	 * Joins with "^" and no trailing separator, the same separator that SortCondition splits mail
	 * strings on: {"a", "b"} gives "a^b", and an empty array gives "".
	 */
	public static String ArrToString(final String[] strs) {
		String str = "";
		if (strs.length >= 1)
			str += strs[0];
		for (int i = 1; i < strs.length; i++) {
			str += "^" + strs[i];
		}
		return str;
	}

	/**
	 * Hold the clip saved by the latest setClip. A second setClip before resetClip overwrites
	 * them, so calls must pair one to one and must not nest.
	 */
	private static int clipX, clipY, clipW, clipH;

	static void setClip(final Graphics g, final int x, final int y, final int width, final int height) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipW = g.getClipWidth();
		clipH = g.getClipHeight();
		g.setClip(x, y, width, height);
	}

	static void resetClip(final Graphics g) {
		g.setClip(clipX, clipY, clipW, clipH);
	}

	/**
	 * Once SpaceTime has elapsed, TimeFlag drops to 0 so the next startTimeClock can arm a new
	 * interval. While no clock is armed, the elapsed value is the whole current time, so the call
	 * reports true.
	 */
	static boolean IsTimeUp() {
		TimeUp = false;
		if ((System.currentTimeMillis() - TimeFlag) > SpaceTime) {
			TimeFlag = 0; // clear start time
			TimeUp = true;
		}
		return TimeUp;
	}

	/**
	 * Arms only when no interval is running, so calling it every frame keeps the first start time
	 * and length; a new length takes effect only after IsTimeUp has fired.
	 */
	static void startTimeClock(long spaceTime) {
		if (TimeFlag == 0) {
			TimeUp = false;
			TimeFlag = System.currentTimeMillis();
			SpaceTime = spaceTime;
		}
	}

	/**
	 * 将传进来的整数改换进行精度显示,并以String型传出。
	 * 
	 * @param value
	 *            int
	 * @param precision
	 *            小数点后的位数
	 * @return 带小数点的String。
	 */
	static String GetPrecisionStr(int value, final int precision) {
		// Pads with leading zeros to at least precision + 1 digits, then puts a point before the
		// last precision digits: 5 with precision 2 becomes "005" and then "0.05", and 1234 with 2
		// gives "12.34".
		String numStr = Integer.toString(value);
		String numStrPreFix = "";
		int length = numStr.length();
		if (length < precision + 1) {
			for (int i = 0; i < precision + 1 - length; i++) {
				numStrPreFix += "0";
			}
		}
		numStr = new String(numStrPreFix + numStr);
		numStr = numStr.substring(0, numStr.length() - precision) + "." + numStr.substring(numStr.length() - precision, numStr.length());
		return numStr;
	}

	/**
	 * 快速排序
	 * 
	 * @param array
	 *            待排序的数组
	 * @param lowPos
	 *            低下标
	 * @param highPos
	 *            高下标
	 * @param type
	 *            排序的类型
	 */
	static void Math_Q_Sort(final Vector array, final int lowPos, final int highPos, final int type) {
		// Sorts lowPos..highPos in place, using the first element as pivot. From the high end it
		// skips elements that SortCondition keeps there, moves the first other one into the hole
		// at low, then does the mirror step from the low end until the two meet, where the pivot
		// goes. Both sides then recurse, so the depth can reach the range length on input that is
		// already in order.
		if (array.size() > 1) {
			int low = lowPos;
			int high = highPos;
			// temp用来记录枢轴元素
			Object temp = array.elementAt(lowPos);
			while (low < high) {
				while (SortCondition(type, temp, array.elementAt(high), true) && low < high) {
					high--;
				}
				if (low != high) {
					array.setElementAt(array.elementAt(high), low++);
				}

				while (SortCondition(type, temp, array.elementAt(low), false) && low < high) {
					low++;
				}

				if (low != high) {
					array.setElementAt(array.elementAt(low), high--);
				}
			}
			array.setElementAt(temp, low);

			if (lowPos < low) {
				Math_Q_Sort(array, lowPos, low - 1, type);
			}
			if (highPos > low) {
				Math_Q_Sort(array, low + 1, highPos, type);
			}
		}
	}

	/**
	 * @param type
	 *            排序的类型
	 * @param temp
	 *            枢轴元素
	 * @param o2
	 *            要比较的元素
	 * @param b
	 *            前面参数/后面参数
	 */
	public static boolean SortCondition(int type, Object temp, Object o2, boolean b) {
		// Says whether o2 may stay on its side of the pivot temp: with b true (high-end scan) true
		// means o2 ranks at or after temp, and with b false (low-end scan) it means at or before.
		// Nulls are checked first so that they end up last, and a null pivot ranks after
		// everything. An unknown type returns true, so nothing moves.
		boolean isPass = true;

		// null元素放后面(temp放后面)
		if (b) {
			if (temp == null) {
				return false;
			} else if (o2 == null) {
				return true;
			}
			// null元素放前面(temp放前面)
		} else {
			if (temp == null) {
				return true;
			} else if (o2 == null) {
				return false;
			}
		}

		switch (type) {

		// Each case compares a single key so that smaller keys come first; SORT_MISSION_LIST and
		// SORT_NPC_MISSION use the same key.
		case SORT_GUILD_MEMBER:
			isPass = b ? (((CPlayer) o2).m_chairman >= ((CPlayer) temp).m_chairman) : (((CPlayer) o2).m_chairman <= ((CPlayer) temp).m_chairman);
			break;

		case SORT_MISSION_LIST:
			isPass = b ? (((CMission.UnacceptMissInfo) o2).missTypeAndStatus >= ((CMission.UnacceptMissInfo) temp).missTypeAndStatus)
					: (((CMission.UnacceptMissInfo) o2).missTypeAndStatus <= ((CMission.UnacceptMissInfo) temp).missTypeAndStatus);
			break;

		case SORT_ACTOR_LIST:
			// The key is m_zOrder * 256 + m_pY, so z-order decides first and y breaks ties while
			// m_pY stays in 0..255: zOrder 1 with y 10 gives 266, which sorts after zOrder 0 with
			// y 200 (200).
			int a = (((GroundObject) o2).m_zOrder << 8) + ((GroundObject) o2).m_pY;
			int b2 = (((GroundObject) temp).m_zOrder << 8) + ((GroundObject) temp).m_pY;
			isPass = b ? (a >= b2) : (a <= b2);
			break;

		case SORT_ACTOR_BYDIS:
			// Compares squared distances to CGame.s_MainChar, which keeps the same order without a
			// square root, so nearer objects come first.
			int x = CGame.s_MainChar.m_pX;
			int y = CGame.s_MainChar.m_pY;
			int distFront = (((GroundObject) temp).m_pX - x) * (((GroundObject) temp).m_pX - x)
					+ (((GroundObject) temp).m_pY - y) * (((GroundObject) temp).m_pY - y);
			int distLat = (((GroundObject) o2).m_pX - x) * (((GroundObject) o2).m_pX - x) + (((GroundObject) o2).m_pY - y) * (((GroundObject) o2).m_pY - y);
			isPass = b ? (distLat >= distFront) : (distLat <= distFront);
			break;

		case SORT_MAIL_BYATT:
			// Reads the fifth "^"-separated field as a byte and keys on its lowest bit: a set bit
			// maps to 0 and sorts first, a clear bit maps to 1. A field that is not a number in
			// byte range throws NumberFormatException.
			String[] temp1 = SplitStr((String) temp, "^", 5);
			String[] temp2 = SplitStr((String) o2, "^", 5);
			byte att1_1 = Byte.parseByte(temp1[4]);
			byte att2_1 = Byte.parseByte(temp2[4]);
			int v_1 = (att1_1 & 1) != 0 ? 0 : 1;
			int v_2 = (att2_1 & 1) != 0 ? 0 : 1;
			isPass = b ? (v_2 >= v_1) : (v_2 <= v_1);
			break;

		case SORT_CUR_MISSION:
			isPass = b ? (((CMission) o2).m_MissStatusFlag >= ((CMission) temp).m_MissStatusFlag) : (((CMission) o2).m_MissStatusFlag <= ((CMission) temp).m_MissStatusFlag);
			break;

		case SORT_NPC_MISSION:
			isPass = b ? (((CMission.UnacceptMissInfo) o2).missTypeAndStatus >= ((CMission.UnacceptMissInfo) temp).missTypeAndStatus)
					: (((CMission.UnacceptMissInfo) o2).missTypeAndStatus <= ((CMission.UnacceptMissInfo) temp).missTypeAndStatus);
			break;

		case SORT_AUTO_SKILL:
			isPass = b ? (((CSkill) o2).GetAutoCastProp() >= ((CSkill) temp).GetAutoCastProp()) : (((CSkill) o2).GetAutoCastProp() <= ((CSkill) temp).GetAutoCastProp());
			break;

		default:
			break;
		}
		return isPass;
	}

	/**
	 * @param str
	 *            =原字符串%{XXXXX}
	 * @param sign
	 *            =通配符?或者=
	 * @return 替换后的字符串
	 */
	public static String ParseCombString(String str, String sign) {
		// Replaces each span between a pair of sign characters with CGame.getString(8, n), where n
		// is the number inside: with "=" the text "a=12=b" gets "=12=" replaced by getString(8,
		// 12). sign is treated as one char long, since the number starts at start + 1 and the tail
		// resumes at end + 1. A missing closing sign or a non-numeric span throws inside the try,
		// which stops the loop and leaves the rest unchanged.
		int start = str.indexOf(sign);

		int end;
		String oldStr, newStr;
		while (start != -1) {
			end = str.indexOf(sign, start + 1);
			try {
				newStr = CGame.getString(8, Integer.parseInt(new String(str.substring(start + 1, end))));
			} catch (Exception e) {
				break;
			}
			oldStr = str.substring(0, start);
			str = oldStr + newStr + str.substring(end + 1);

			// 继续找下一段
			start = str.indexOf(sign);
		}

		return str;
	}

	/**
	 * 判断输入String 是否都是数字
	 * 
	 * @param number
	 *            String
	 * @return boolean
	 */
	public static boolean isNumberInput(String number) {
		// Null or empty gives false, and any sign or decimal point also gives false, so only
		// unsigned whole numbers pass.
		if (number != null && number.length() != 0) {
			for (int i = 0; i < number.length(); i++) {
				if (!Character.isDigit(number.charAt(i)))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Approximates Euclidean distance with shifts: the sum is 246 * max + 102 * min, then divided
	 * by 256, about 0.96 max + 0.40 min. Example: (0,0) to (3,4) gives (984 + 306) >> 8 = 1290 >>
	 * 8 = 5.
	 */
	public static int distanceTwoPoint(int startX, int startY, int endX, int endY) {
		int resX = endX - startX;
		int resY = endY - startY;
		if (resX < 0) {
			resX = -resX;
		}
		if (resY < 0) {
			resY = -resY;
		}
		int maxxy = Math.max(resX, resY);
		int minxy = Math.min(resX, resY);
		int realDisf = (maxxy << 8) + (maxxy << 3) - (maxxy << 4) - (maxxy << 1) + (minxy << 7) - (minxy << 5) + (minxy << 3) - (minxy << 1);
		return realDisf >> 8;
	}

	/**
	 * 目标字符串中%s将会被替换为传进来的原字符串
	 * 
	 * @return 替换后的字符串，参数为null时返回null
	 */
	public static String formatString(String story1, String str) {
		// Fills only the first %s; the "" arguments passed on make the four-argument form skip its
		// later replacements.
		if (story1 == null || str == null) {
			return null;
		}

		return Utils.formatString(story1, str, "", "");
	}

	public static String formatString(String story1, String str1, String str2) {
		if (story1 == null || str1 == null || str2 == null) {
			return null;
		}

		return Utils.formatString(story1, str1, str2, "");
	}

	public static String formatString(String story1, String str1, String str2, String str3) {
		if (story1 == null || str1 == null || str2 == null || str3 == null) {
			return null;
		}

		// Each argument fills the next remaining %s in turn, so "%s+%s" with "1", "2" and "" gives
		// "1+2".
		String result = ReplaceString(story1, "%s", str1);
		if (str2 != null && str2 != "") {
			result = ReplaceString(result, "%s", str2);
		}
		if (str3 != null && str3 != "") {
			result = ReplaceString(result, "%s", str3);
		}

		return result;
	}

	/**
	 * Type codes read by SortCondition's switch; Math_Q_Sort passes its type argument through
	 * unchanged on every recursive call.
	 */
	public static final int SORT_GUILD_MEMBER = 0;
	public static final int SORT_MISSION_LIST = 1;
	public static final int SORT_ACTOR_LIST = 2;
	public static final int SORT_ACTOR_BYDIS = 3;
	public static final int SORT_MAIL_BYATT = 4;
	public static final int SORT_CUR_MISSION = 5;
	public static final int SORT_NPC_MISSION = 6;
	public static final int SORT_AUTO_SKILL = 7;
}
