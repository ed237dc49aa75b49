// Stands in for the J2ME layer on Android: a MIDP Canvas backed by an Android View.
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.Config;
import javax.microedition.midlet.MIDlet;

/**
 * paint() draws into a frame Bitmap of the logical size (Config.SetScreen); the finished frame
 * is copied to a front Bitmap that the View draws scaled (aspect kept, centred). Key and touch
 * events reach the Canvas on the UI thread, in MIDP key codes and logical coordinates.
 */
public abstract class Canvas extends Displayable {
	public static final int UP = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int DOWN = 6;
	public static final int FIRE = 8;
	public static final int KEY_NUM0 = 48;
	public static final int KEY_NUM1 = 49;
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM3 = 51;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM5 = 53;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM7 = 55;
	public static final int KEY_NUM8 = 56;
	public static final int KEY_NUM9 = 57;
	public static final int KEY_STAR = 42;
	public static final int KEY_POUND = 35;

	private volatile boolean m_Dirty;
	private volatile View m_View;
	private final Object m_PaintLock = new Object();
	private final Object m_FrontLock = new Object();
	private Bitmap m_Frame;
	private Graphics m_FrameG;
	private Bitmap m_Front;
	private int[] m_Pixels;

	protected Canvas() {
	}

	/** Logical screen width (Config.SetScreen). */
	public int getWidth() {
		return Config.s_ScreenW;
	}

	public int getHeight() {
		return Config.s_ScreenH;
	}

	/** UP/DOWN/LEFT/RIGHT/FIRE for the device codes -1..-5, else 0. */
	public int getGameAction(int keyCode) {
		switch (keyCode) {
			case -1: return UP;
			case -2: return DOWN;
			case -3: return LEFT;
			case -4: return RIGHT;
			case -5: return FIRE;
		}
		return 0;
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	/** Marks the canvas dirty; serviceRepaints paints it. */
	public final void repaint() {
		m_Dirty = true;
	}

	/** If dirty: paint() now on the calling thread, then the view redraws the frame. */
	public final void serviceRepaints() {
		if (!m_Dirty) {
			return;
		}
		synchronized (m_PaintLock) {
			m_Dirty = false;
			int w = Config.s_ScreenW, h = Config.s_ScreenH;
			if (m_Frame == null || m_Frame.getWidth() != w || m_Frame.getHeight() != h) {
				m_Frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				m_Frame.eraseColor(0xFF000000);
				m_FrameG = new Graphics(m_Frame);
				m_Pixels = new int[w * h];
			}
			m_FrameG.Reset();
			paint(m_FrameG);
			m_Frame.getPixels(m_Pixels, 0, w, 0, 0, w, h);
			synchronized (m_FrontLock) {
				if (m_Front == null || m_Front.getWidth() != w || m_Front.getHeight() != h) {
					m_Front = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				}
				m_Front.setPixels(m_Pixels, 0, w, 0, 0, w, h);
			}
		}
		View v = m_View;
		if (v != null) {
			v.postInvalidate();
		}
	}

	/** A copy of the last finished frame (logical size), or null before the first one. */
	public Bitmap GetFrame() {
		synchronized (m_FrontLock) {
			return m_Front == null ? null : m_Front.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** The View showing this canvas; made on first call, which must be on the UI thread. */
	public View GetView() {
		View v = m_View;
		if (v == null || v.getContext() != MIDlet.s_App) {
			v = new GameView(MIDlet.s_App);
			m_View = v;
		}
		return v;
	}

	/** Android key code -> MIDP key code, 0 for keys the canvas doesn't get (BACK among them). */
	static int KeyCode(int code) {
		switch (code) {
			case KeyEvent.KEYCODE_DPAD_UP: return -1;
			case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
			case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
			case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: return -5;
			case KeyEvent.KEYCODE_SOFT_LEFT:
			case KeyEvent.KEYCODE_MENU: return -6;
			case KeyEvent.KEYCODE_SOFT_RIGHT: return -7;
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_CLEAR: return -8;
			case KeyEvent.KEYCODE_STAR: return KEY_STAR;
			case KeyEvent.KEYCODE_POUND: return KEY_POUND;
		}
		if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
			return KEY_NUM0 + code - KeyEvent.KEYCODE_0;
		}
		return 0;
	}

	private class GameView extends View {
		private final Paint m_Paint = new Paint();
		private final RectF m_Dst = new RectF();

		GameView(Context c) {
			super(c);
			m_Paint.setFilterBitmap(false);
			setBackgroundColor(0xFF000000);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		/** Where the frame goes in the view: scaled with its aspect kept, centred. */
		private float Layout(int w, int h) {
			int vw = getWidth(), vh = getHeight();
			if (vw <= 0 || vh <= 0) {
				m_Dst.set(0, 0, w, h);
				return 1;
			}
			float s = Math.min(vw / (float) w, vh / (float) h);
			float l = (vw - w * s) / 2, t = (vh - h * s) / 2;
			m_Dst.set(l, t, l + w * s, t + h * s);
			return s;
		}

		@Override
		protected void onDraw(android.graphics.Canvas c) {
			synchronized (m_FrontLock) {
				if (m_Front != null) {
					Layout(m_Front.getWidth(), m_Front.getHeight());
					c.drawBitmap(m_Front, null, m_Dst, m_Paint);
				}
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			int k = KeyCode(keyCode);
			if (k == 0) {
				return super.onKeyDown(keyCode, event);
			}
			if (event.getRepeatCount() > 0) {
				keyRepeated(k);
			}
			else {
				keyPressed(k);
			}
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			int k = KeyCode(keyCode);
			if (k == 0) {
				return super.onKeyUp(keyCode, event);
			}
			keyReleased(k);
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			float s = Layout(Config.s_ScreenW, Config.s_ScreenH);
			int x = (int) Math.floor((ev.getX() - m_Dst.left) / s);
			int y = (int) Math.floor((ev.getY() - m_Dst.top) / s);
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					pointerPressed(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					pointerDragged(x, y);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					pointerReleased(x, y);
					break;
			}
			return true;
		}
	}
}
