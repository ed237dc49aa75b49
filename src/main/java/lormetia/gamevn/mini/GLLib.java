package lormetia.gamevn.mini;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.Config;

/**
 * The game's canvas and library: frame loop, key and pointer state, drawing helpers, fixed-point
 * math, the resource pack and the string tables. CGame extends it and supplies paint and
 * Game_Run.
 */
public abstract class GLLib extends Canvas implements Runnable {

	// ------------------------------------------------------------------ loop and timing

	/** Milliseconds between the start of the previous frame and this one. */
	public static int s_game_frameDT;
	/** Number of the current frame, from 1. */
	public static int s_game_currentFrameNB;

	// The loop runs while m_thread is the thread running it; Pause clears it.
	private volatile Thread m_thread;
	// One frame at a time, so a resumed loop never overlaps the end of a paused one.
	private static final Object s_frameLock = new Object();

	public abstract void Game_Run();

	/** Stops the loop after its current frame. Safe to call from inside Game_Run. */
	public synchronized void Pause() {
		m_thread = null;
	}

	/** Starts the loop unless it is running. */
	public synchronized void Resume() {
		if (m_thread == null) {
			m_thread = new Thread(this);
			m_thread.start();
		}
	}

	public void run() {
		Thread me = Thread.currentThread();
		long last = System.currentTimeMillis() - 1000 / Config.s_FPS;
		while (m_thread == me) {
			long start = System.currentTimeMillis();
			synchronized (s_frameLock) {
				if (m_thread != me) {
					break;
				}
				s_game_frameDT = (int) (start - last);
				last = start;
				s_game_currentFrameNB++;
				key_update();
				pointer_update();
				try {
					Game_Run();
					// Game_Run may have paused the game to show a form; the canvas is then left alone.
					if (m_thread == me) {
						repaint();
						serviceRepaints();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			long wait = 1000 / Config.s_FPS - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void Gc() {
		System.gc();
	}

	public static long GetRealTime() {
		return System.currentTimeMillis();
	}

	// ------------------------------------------------------------------ keys

	/**
	 * Keys pressed since the previous frame, as a mask (digits 0..9 bits 0..9, '#' 1<<10, '*'
	 * 1<<11, left 1<<12, right 1<<13, up 1<<14, down 1<<15, fire 1<<16, left soft 1<<17, right
	 * soft 1<<18). Set at the start of each frame; callers may overwrite it during the frame.
	 */
	public static int s_KeyPressed;
	/** Masks of the digit keys, index = digit. */
	public static final int[] DK_NUM = { 1, 1 << 1, 1 << 2, 1 << 3, 1 << 4, 1 << 5, 1 << 6, 1 << 7, 1 << 8, 1 << 9 };

	private static final int KEY_DIRS = 0xF000;
	// A second press of a key within this time is a double press.
	private static final int DOUBLE_PRESS_MS = 300;

	private static int s_keyHold;
	private static int s_keyDoublePressed;
	// Event side, written on the UI thread and latched once a frame under s_keyLock.
	private static final Object s_keyLock = new Object();
	private static int s_keyDownRaw;
	private static int s_keyPressedRaw;
	private static int s_keyDoubleRaw;
	private static final long[] s_keyLastPress = new long[19];

	private static int key_getMask(int keyCode) {
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			return 1 << (keyCode - Canvas.KEY_NUM0);
		}
		switch (keyCode) {
		case Canvas.KEY_STAR: // the keypad's face grid puts '*' on 2048 and '#' on 1024
			return 1 << 11;
		case Canvas.KEY_POUND:
			return 1 << 10;
		case -3:
			return 1 << 12;
		case -4:
			return 1 << 13;
		case -1:
			return 1 << 14;
		case -2:
			return 1 << 15;
		case -5:
			return 1 << 16;
		case -6:
			return 1 << 17;
		case -7:
		case -8: // clear works as back
			return 1 << 18;
		}
		return 0;
	}

	private int key_getMaskOrAction(int keyCode) {
		int mask = key_getMask(keyCode);
		if (mask == 0) {
			switch (getGameAction(keyCode)) {
			case Canvas.LEFT:
				return 1 << 12;
			case Canvas.RIGHT:
				return 1 << 13;
			case Canvas.UP:
				return 1 << 14;
			case Canvas.DOWN:
				return 1 << 15;
			case Canvas.FIRE:
				return 1 << 16;
			}
		}
		return mask;
	}

	protected void keyPressed(int keyCode) {
		int mask = key_getMaskOrAction(keyCode);
		if (mask == 0) {
			return;
		}
		long now = System.currentTimeMillis();
		int bit = Integer.numberOfTrailingZeros(mask);
		synchronized (s_keyLock) {
			s_keyDownRaw |= mask;
			s_keyPressedRaw |= mask;
			if (s_keyLastPress[bit] != 0 && now - s_keyLastPress[bit] < DOUBLE_PRESS_MS) {
				s_keyDoubleRaw |= mask;
				s_keyLastPress[bit] = 0;
			} else {
				s_keyLastPress[bit] = now;
			}
		}
	}

	protected void keyReleased(int keyCode) {
		int mask = key_getMaskOrAction(keyCode);
		synchronized (s_keyLock) {
			s_keyDownRaw &= ~mask;
		}
	}

	// Once a frame: the presses since the last frame become s_KeyPressed. A key pressed and
	// released between two frames still counts as held for that frame.
	private static void key_update() {
		synchronized (s_keyLock) {
			s_KeyPressed = s_keyPressedRaw;
			s_keyHold = s_keyDownRaw | s_keyPressedRaw;
			s_keyDoublePressed = s_keyDoubleRaw;
			s_keyPressedRaw = 0;
			s_keyDoubleRaw = 0;
		}
	}

	/** True if any key of mask was pressed since the previous frame (or was set by a caller). */
	public static boolean isKeyPressed(int mask) {
		return (s_KeyPressed & mask) != 0;
	}

	/** True while any key of mask is down (including a key tapped since the previous frame). */
	public static boolean isKeyHold(int mask) {
		return (s_keyHold & mask) != 0;
	}

	/** True for the frame after a second press of a key of mask within a short time. */
	public static boolean isKeyDoublePressed(int mask) {
		return (s_keyDoublePressed & mask) != 0;
	}

	public static boolean isAnyKeyPressed() {
		return s_KeyPressed != 0;
	}

	/**
	 * The digit of the key pressed this frame, or -1. A mask that also holds a direction is a
	 * direction set by a caller (e.g. up|NUM2), not a digit.
	 */
	public static int GetNumByKey() {
		if ((s_KeyPressed & KEY_DIRS) != 0) {
			return -1;
		}
		for (int i = 0; i < DK_NUM.length; i++) {
			if ((s_KeyPressed & DK_NUM[i]) != 0) {
				return i;
			}
		}
		return -1;
	}

	/** Forgets every key, pressed or down. */
	public static void key_resetKey() {
		synchronized (s_keyLock) {
			s_KeyPressed = 0;
			s_keyHold = 0;
			s_keyDoublePressed = 0;
			s_keyDownRaw = 0;
			s_keyPressedRaw = 0;
			s_keyDoubleRaw = 0;
			for (int i = 0; i < s_keyLastPress.length; i++) {
				s_keyLastPress[i] = 0;
			}
		}
	}

	/** Forgets every key and the pointer state. */
	public static void key_resetKeyAndTouch() {
		key_resetKey();
		synchronized (s_pointerEvents) {
			s_pointerEvents.removeAllElements();
			s_pointerDown = false;
			s_pointerX = -1;
			s_pointerY = -1;
			s_ConsCurrentX = -1;
			s_ConsCurrentY = -1;
			s_ReleasedX = -1;
			s_ReleasedY = -1;
			s_bPointerDragging = false;
			s_bHasReleasedAction = false;
		}
	}

	// ------------------------------------------------------------------ pointer

	/** Press point, for the one frame after the press; -1 otherwise. */
	public static int s_pointerX = -1;
	public static int s_pointerY = -1;
	/** Current point while the pointer is down (press point, then drags); -1 when up. */
	public static int s_ConsCurrentX = -1;
	public static int s_ConsCurrentY = -1;
	/** Release point, for the one frame after the release; -1 otherwise. */
	public static int s_ReleasedX = -1;
	public static int s_ReleasedY = -1;
	/** True while the pointer is down and has moved since the press. */
	public static boolean s_bPointerDragging;
	/** True for the one frame after a release. */
	public static boolean s_bHasReleasedAction;

	private static final int PE_PRESS = 0;
	private static final int PE_DRAG = 1;
	private static final int PE_RELEASE = 2;
	// Events from the UI thread as int[]{type, x, y}; consecutive drags are merged.
	private static final Vector s_pointerEvents = new Vector();
	private static boolean s_pointerDown;

	private static void pointer_addEvent(int type, int x, int y) {
		synchronized (s_pointerEvents) {
			int n = s_pointerEvents.size();
			if (type == PE_DRAG && n > 0) {
				int[] e = (int[]) s_pointerEvents.elementAt(n - 1);
				if (e[0] == PE_DRAG) {
					e[1] = x;
					e[2] = y;
					return;
				}
			}
			s_pointerEvents.addElement(new int[] { type, x, y });
		}
	}

	protected void pointerPressed(int x, int y) {
		pointer_addEvent(PE_PRESS, x, y);
	}

	protected void pointerDragged(int x, int y) {
		pointer_addEvent(PE_DRAG, x, y);
	}

	protected void pointerReleased(int x, int y) {
		pointer_addEvent(PE_RELEASE, x, y);
	}

	// Once a frame. At most one press or release is taken per frame, so a tap that ends before
	// the next frame still shows its press in one frame and its release in the next.
	private static void pointer_update() {
		synchronized (s_pointerEvents) {
			s_pointerX = -1;
			s_pointerY = -1;
			s_ReleasedX = -1;
			s_ReleasedY = -1;
			s_bHasReleasedAction = false;
			boolean changed = false;
			while (s_pointerEvents.size() > 0) {
				int[] e = (int[]) s_pointerEvents.elementAt(0);
				if (e[0] == PE_DRAG) {
					if (s_pointerDown && (e[1] != s_ConsCurrentX || e[2] != s_ConsCurrentY)) {
						s_ConsCurrentX = e[1];
						s_ConsCurrentY = e[2];
						s_bPointerDragging = true;
					}
				} else {
					if (changed) {
						break;
					}
					changed = true;
					if (e[0] == PE_PRESS) {
						s_pointerDown = true;
						s_pointerX = s_ConsCurrentX = e[1];
						s_pointerY = s_ConsCurrentY = e[2];
						s_bPointerDragging = false;
					} else {
						s_pointerDown = false;
						s_ReleasedX = e[1];
						s_ReleasedY = e[2];
						s_ConsCurrentX = -1;
						s_ConsCurrentY = -1;
						s_bPointerDragging = false;
						s_bHasReleasedAction = true;
					}
				}
				s_pointerEvents.removeElementAt(0);
			}
		}
	}

	private static boolean pointInRect(int px, int py, int x, int y, int w, int h) {
		return px >= 0 && py >= 0 && px >= x && px < x + w && py >= y && py < y + h;
	}

	/** The press point (this frame only) is inside x,y,w,h. */
	public static boolean pointerInRect(int x, int y, int w, int h) {
		return pointInRect(s_pointerX, s_pointerY, x, y, w, h);
	}

	/** px,py is inside x,y,w,h (false when px or py is -1). */
	public static boolean pointerInRect(int px, int py, int x, int y, int w, int h) {
		return pointInRect(px, py, x, y, w, h);
	}

	/** px,py is inside rect {x, y, w, h}. */
	public static boolean pointerInRect(int px, int py, int[] rect) {
		return pointInRect(px, py, rect[0], rect[1], rect[2], rect[3]);
	}

	/** The press point (this frame only) is inside rect {x, y, w, h}. */
	public static boolean pointerRInRect(int[] rect) {
		return pointInRect(s_pointerX, s_pointerY, rect[0], rect[1], rect[2], rect[3]);
	}

	/** The pointer is down (pressed or dragging) and its current point is inside x,y,w,h. */
	public static boolean pointerDragInRect(int x, int y, int w, int h) {
		return pointInRect(s_ConsCurrentX, s_ConsCurrentY, x, y, w, h);
	}

	// ------------------------------------------------------------------ drawing

	static Graphics s_libGraphics;
	private static int s_alphaRectColor;
	private static int[] s_alphaRectBuf;
	// Number of leading entries of s_alphaRectBuf that hold s_alphaRectColor.
	private static int s_alphaRectFilled;

	/** Graphics used by SetClip, DrawRect and DrawGradientRect. */
	public static void SetCurrentGraphics(Graphics g) {
		s_libGraphics = g;
	}

	public static void SetClip(int x, int y, int w, int h) {
		s_libGraphics.setClip(x, y, w, h);
	}

	/** Outline in the current colour, MIDP drawRect (w+1 x h+1 pixels). */
	public static void DrawRect(int x, int y, int w, int h) {
		s_libGraphics.drawRect(x, y, w, h);
	}

	/** ARGB colour of the next AlphaRect_Draw. */
	public static void AlphaRect_SetColor(int argb) {
		if (argb != s_alphaRectColor) {
			s_alphaRectColor = argb;
			s_alphaRectFilled = 0;
		}
	}

	/** Blends a w x h rectangle of the AlphaRect_SetColor colour over g. */
	public static void AlphaRect_Draw(Graphics g, int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int n = w * h;
		if (s_alphaRectBuf == null || s_alphaRectBuf.length < n) {
			s_alphaRectBuf = new int[n];
			s_alphaRectFilled = 0;
		}
		for (int i = s_alphaRectFilled; i < n; i++) {
			s_alphaRectBuf[i] = s_alphaRectColor;
		}
		if (n > s_alphaRectFilled) {
			s_alphaRectFilled = n;
		}
		g.drawRGB(s_alphaRectBuf, 0, w, x, y, w, h, true);
	}

	/**
	 * Gradient fill of x,y,w,h (a zero size draws one pixel line) on the current Graphics. colorA
	 * is at the edge the flag names (4 left, 8 right, 16 top, 32 bottom), colorB at the opposite
	 * edge.
	 */
	public static void DrawGradientRect(int x, int y, int w, int h, int colorA, int colorB, int flags) {
		Graphics g = s_libGraphics;
		int oldColor = g.getColor();
		if (w <= 0) {
			w = 1;
		}
		if (h <= 0) {
			h = 1;
		}
		boolean horizontal = (flags & (4 | 8)) != 0;
		int n = horizontal ? w : h;
		for (int i = 0; i < n; i++) {
			// t runs from 0 at colorA's edge to n - 1 at colorB's.
			int t = (flags & (8 | 32)) != 0 ? n - 1 - i : i;
			g.setColor(Lerp(colorA, colorB, t, n - 1));
			if (horizontal) {
				g.fillRect(x + i, y, 1, h);
			} else {
				g.fillRect(x, y + i, w, 1);
			}
		}
		g.setColor(oldColor);
	}

	private static int Lerp(int c0, int c1, int t, int n) {
		if (n <= 0) {
			return c0;
		}
		int r = ((c0 >> 16) & 0xFF) + (((c1 >> 16) & 0xFF) - ((c0 >> 16) & 0xFF)) * t / n;
		int gr = ((c0 >> 8) & 0xFF) + (((c1 >> 8) & 0xFF) - ((c0 >> 8) & 0xFF)) * t / n;
		int b = (c0 & 0xFF) + ((c1 & 0xFF) - (c0 & 0xFF)) * t / n;
		return (r << 16) | (gr << 8) | b;
	}

	/** Union of two rects {x1, y1, x2, y2}, as a new array. */
	public static int[] AppendRect(int[] a, int[] b) {
		return new int[] { Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[2], b[2]), Math.max(a[3], b[3]) };
	}

	/** Intersection of two rects {x1, y1, x2, y2}, as a new array (empty when x2 <= x1 or y2 <= y1). */
	public static int[] InsertRect(int[] a, int[] b) {
		return new int[] { Math.max(a[0], b[0]), Math.max(a[1], b[1]), Math.min(a[2], b[2]), Math.min(a[3], b[3]) };
	}

	/** Post effects are not drawn, so there is nothing to disable. */
	public static void PFX_DisableEffect(int effect) {
	}

	// ------------------------------------------------------------------ math and memory

	// Fixed point with 8 fraction bits (Utils.F_Round2I).
	private static final int FIXED_SHIFT = 8;
	private static final Random s_random = new Random();

	public static int Math_IntToFixedPoint(int i) {
		return i << FIXED_SHIFT;
	}

	public static int Math_FixedPointToInt(int f) {
		return f >> FIXED_SHIFT;
	}

	public static int Math_FixedPoint_Multiply(int a, int b) {
		return (int) (((long) a * b) >> FIXED_SHIFT);
	}

	public static int Math_FixedPoint_Divide(int a, int b) {
		return (int) (((long) a << FIXED_SHIFT) / b);
	}

	/** Rounds to the nearest whole value, staying in fixed point (halves go up). */
	public static int Math_FixedPoint_Round(int f) {
		return (f + (1 << (FIXED_SHIFT - 1))) & ~((1 << FIXED_SHIFT) - 1);
	}

	/** Any int, negative too. */
	public static int Math_Rand() {
		return s_random.nextInt();
	}

	/** min <= result < max (min when max <= min). */
	public static int Math_Rand(int min, int max) {
		if (max <= min) {
			return min;
		}
		return min + s_random.nextInt(max - min);
	}

	public static void Mem_ArrayCopy(byte[] src, int srcPos, byte[] dst, int dstPos, int len) {
		System.arraycopy(src, srcPos, dst, dstPos, len);
	}

	/** Big-endian long at off. */
	public static long Mem_GetLong(byte[] data, int off) {
		long r = 0;
		for (int i = 0; i < 8; i++) {
			r = (r << 8) | (data[off + i] & 0xFF);
		}
		return r;
	}

	// ------------------------------------------------------------------ resources

	private static byte[] s_packData;
	private static int[] s_packOffsets;
	// First byte after the offset table.
	private static int s_packBase;

	// Resource of this package, e.g. "4" or "/4"; null if missing.
	private static byte[] ReadResource(String name) {
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		try {
			InputStream in = GLLib.class.getResourceAsStream(name);
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Loads a pack: u16 n, (n+1) s32 offsets from the end of the table, then the entries. */
	public static void Pack_Open(String name) {
		byte[] data = ReadResource(name);
		s_packData = null;
		s_packOffsets = null;
		if (data == null || data.length < 2) {
			return;
		}
		int n = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
		int[] off = new int[n + 1];
		for (int i = 0; i <= n; i++) {
			int p = 2 + 4 * i;
			off[i] = ((data[p] & 0xFF) << 24) | ((data[p + 1] & 0xFF) << 16) | ((data[p + 2] & 0xFF) << 8) | (data[p + 3] & 0xFF);
		}
		s_packBase = 2 + 4 * (n + 1);
		s_packOffsets = off;
		s_packData = data;
	}

	/** A copy of entry i of the open pack, or null when out of range or empty. */
	public static byte[] Pack_ReadData(int i) {
		if (s_packData == null || i < 0 || i >= s_packOffsets.length - 1) {
			return null;
		}
		int len = s_packOffsets[i + 1] - s_packOffsets[i];
		if (len <= 0) {
			return null;
		}
		byte[] r = new byte[len];
		System.arraycopy(s_packData, s_packBase + s_packOffsets[i], r, 0, len);
		return r;
	}

	public static void Pack_Close() {
		s_packData = null;
		s_packOffsets = null;
	}

	private static final int TEXT_TABLES = 5;
	private static String[][] s_texts = new String[TEXT_TABLES][];

	/** Loads the string tables text0.txt..text4.txt: UTF-8, line i = id i, "\n" (two chars) = newline. */
	public static void Text_Init() {
		for (int t = 0; t < TEXT_TABLES; t++) {
			byte[] data = ReadResource("text" + t + ".txt");
			if (data == null) {
				s_texts[t] = new String[0];
				continue;
			}
			String[] lines;
			try {
				lines = new String(data, "UTF-8").split("\n", -1);
			} catch (Exception e) {
				lines = new String[0];
			}
			for (int i = 0; i < lines.length; i++) {
				String s = lines[i];
				if (s.endsWith("\r")) {
					s = s.substring(0, s.length() - 1);
				}
				lines[i] = s.replace("\\n", "\n");
			}
			s_texts[t] = lines;
		}
	}

	/** String id of table (0 main, 1 N, 2 tips, 3 scenes, 4 server keys); "" if missing. */
	public static String Text_GetString(int table, int id) {
		if (table < 0 || table >= TEXT_TABLES) {
			return "";
		}
		String[] lines = s_texts[table];
		if (lines == null || id < 0 || id >= lines.length) {
			return "";
		}
		return lines[id];
	}
}
