// Stands in for the J2ME layer on Android: switches the MIDlet's content between the game Canvas and Forms.
package javax.microedition.lcdui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import javax.microedition.midlet.MIDlet;

/**
 * One Display per app. setCurrent never blocks: view work is posted to the UI thread, and the
 * MIDlet's handler gets message 0 (show the Canvas), 1 (show the form) or 2 (Toast).
 */
public class Display {
	static Display s_Display;
	private static Handler s_Ui;

	public MIDlet m_app;
	volatile Displayable m_Current;

	/** A fresh Display once m_app was cleared (destroyApp). */
	public static synchronized Display getDisplay(MIDlet m) {
		if (s_Display == null || s_Display.m_app == null) {
			s_Display = new Display();
			s_Display.m_app = m;
		}
		return s_Display;
	}

	/** Runs r on the UI thread, later, in posting order. */
	static synchronized void Post(Runnable r) {
		if (s_Ui == null) {
			s_Ui = new Handler(Looper.getMainLooper());
		}
		s_Ui.post(r);
	}

	public Displayable getCurrent() {
		return m_Current;
	}

	public void setCurrent(Displayable d) {
		if (d == null || d instanceof Alert) {
			if (d != null) {
				setCurrent((Alert) d, m_Current);
			}
			return;
		}
		Displayable prev = m_Current;
		m_Current = d;
		if (prev != d && prev instanceof Canvas) {
			((Canvas) prev).hideNotify();
		}
		if (d instanceof Canvas) {
			if (prev != d) {
				((Canvas) d).showNotify();
			}
			Send(0);
		}
		else if (d instanceof Form) {
			((Form) d).PostLayout();
			Send(1);
		}
	}

	/** The alert's text as a Toast (long from 3500 ms), then next stays or becomes current. */
	public void setCurrent(Alert a, Displayable next) {
		MIDlet app = m_app;
		if (app != null) {
			String text = a.m_Text != null ? a.m_Text : a.m_Title;
			app.mShowMsg = text != null ? text : "";
			app.mMsgTime = a.m_Timeout >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
			Send(2);
		}
		if (next != null && next != m_Current) {
			setCurrent(next);
		}
	}

	private void Send(int what) {
		MIDlet app = m_app;
		if (app != null) {
			app.PostMessage(what);
		}
	}
}
