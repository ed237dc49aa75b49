// Stands in for the J2ME layer on Android: the MIDlet life cycle on an Activity.
package javax.microedition.midlet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * onCreate: s_App, SetLayout(), InitQuitDialog(this), startApp(). onPause: pauseApp(); a resume
 * after a pause: startApp(). onDestroy: destroyApp(true) unless the app already ended itself.
 * Back: DoBackInAdvUi() while a form is shown, else the quit dialog. The subclass makes
 * mHandler and handles its messages: 0 game view, 1 form, 2 Toast, 3 open mOpenUrl, 4 kill.
 */
public abstract class MIDlet extends Activity {
	/** The running app, set in onCreate. */
	public static Context s_App;
	/** 1 game view shown, 2 form shown. */
	public static int s_CurState;

	protected Handler mHandler;
	public ScrollView m_ScrollView;
	public LinearLayout m_FormLayout;
	public EditText mEditText;
	public AlertDialog mQuitDialog;
	public String mShowMsg;
	public int mMsgTime;
	public String mOpenUrl;

	private boolean m_Paused;
	private boolean m_Finished;

	public MIDlet() {
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/** Builds the form views into m_ScrollView, m_FormLayout, mEditText. */
	public void SetLayout() {
	}

	/** Builds mQuitDialog. */
	public void InitQuitDialog(MIDlet app) {
	}

	/** Back while a form is shown. */
	public void DoBackInAdvUi() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_App = this;
		SetLayout();
		InitQuitDialog(this);
		startApp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_Paused = true;
		pauseApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the first start is onCreate's
		if (m_Paused) {
			m_Paused = false;
			startApp();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!m_Finished) {
			m_Finished = true;
			destroyApp(true);
		}
	}

	/** Ends the Activity; safe to call twice. */
	public final void notifyDestroyed() {
		if (!m_Finished) {
			m_Finished = true;
			finish();
		}
	}

	/** destroyApp(true), then message 4. */
	public void Quit() {
		destroyApp(true);
		mHandler.sendEmptyMessage(4);
	}

	/** Posts an empty message to mHandler. */
	public final void PostMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}

	/** The manifest's application meta-data value for key (the JAD attribute), or null. */
	public final String getAppProperty(String key) {
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Object v = ai.metaData != null ? ai.metaData.get(key) : null;
			return v != null ? v.toString() : null;
		}
		catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The current Canvas's view becomes the content view, focused. */
	public void SetGameView() {
		Displayable d = Display.getDisplay(this).getCurrent();
		if (!(d instanceof Canvas)) {
			return;
		}
		View v = ((Canvas) d).GetView();
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		setContentView(v);
		v.requestFocus();
		s_CurState = 1;
	}

	private void Back() {
		if (s_CurState == 2) {
			DoBackInAdvUi();
		}
		else if (mQuitDialog != null) {
			mQuitDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		Back();
	}

	/** BACK is the MIDlet's; other keys go to the shown Canvas when its view didn't take them. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				Back();
			}
			return true;
		}
		View v = CanvasView();
		if (v != null && v.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		View v = CanvasView();
		if (v != null && v.onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private View CanvasView() {
		Displayable d = Display.getDisplay(this).getCurrent();
		if (s_CurState == 2 || !(d instanceof Canvas)) {
			return null;
		}
		return ((Canvas) d).GetView();
	}
}
