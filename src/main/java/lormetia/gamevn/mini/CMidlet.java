/*
 * Starts, pauses and ends the single CGame instance and carries out Android UI requests for the
 * game. The constructor records the singleton and fonts and creates a Handler that runs numbered
 * requests: show the form view, show a toast, open a URL, kill the process, or return to the game
 * view. The remaining methods build the quit dialog, inflate the form and input layouts, and
 * handle back in the form UI.
 */
package lormetia.gamevn.mini;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.Config;
import javax.microedition.midlet.MIDlet;

import lormetia.gamevn.R;

public class CMidlet extends MIDlet {

  //Display
  public static Display s_display  = null;
  //Instance
  public static CMidlet s_midlet    = null;
  public static CGame s_game        = null;

  public CMidlet(){
    s_midlet  = this;

    Config.SetFontSize(13);
    CGame.SYS_FONT_PLAIN = Font.getDefaultFont();
    CGame.SYS_FONT_BOLD  = Font.getDefaultFont();


	/** @brief Handle UI requests posted to the main thread */
    mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what picks the action; the no-argument Handler runs it on the Looper of the
			// thread that constructed this MIDlet, so other threads can post UI work here.
			if (msg.what == 1) {
				// Scrolls to the top before showing, so the form always opens at its start.
				m_ScrollView.scrollTo(0, 0);
				setContentView(m_ScrollView);
				MIDlet.s_CurState = 2;
			}
			else if (msg.what == 2) {
				// Text and duration are read from mShowMsg and mMsgTime when the message is
				// handled, so both must be set before sending code 2.
				Toast.makeText(s_App, mShowMsg, mMsgTime).show();
			}
			else if (msg.what == 3) {
				Uri uri = Uri.parse(mOpenUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(335544324);
				startActivity(it);
			}
			else if (msg.what == 4) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			else if (msg.what == 100) {}
			else if (msg.what == 0) {
				SetGameView();
			}
		}
    };
  }

  //Interface
  @Override
  public void pauseApp() {

	if (s_game != null) {
		s_game.Pause();
	}
  }

  //Interface
  @Override
  public void startApp() {

    s_display = Display.getDisplay(this);
    Config.SetFPS(10);
    Config.SetScreen(240, 320);

    // The game is created and initialised only on the first start; later starts only resume it.
    if (s_game == null) {
    	s_game = new CGame(this, s_display);
    	s_game.Init();
    }
    s_game.Resume();
  }

  //Interface
  @Override
  public void destroyApp(boolean arg0) {

    // Pauses before dropping references, and s_game is set to null so a later startApp builds a
    // new game.
    if(s_game != null){
      s_game.Pause();
    }
    s_game = null;
    Display.getDisplay(this).m_app = null;
    s_display = null;

    notifyDestroyed();
  }

  //Exit application
  public static void exitApp(){
    // s_midlet is set in the constructor, so this needs a constructed CMidlet.
    s_midlet.destroyApp(true);
    s_midlet.notifyDestroyed();
  }



  ////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void InitQuitDialog(MIDlet app) {
		 AlertDialog.Builder Instance = new AlertDialog.Builder(app);
		 Instance.setTitle("Rời");
		 Instance.setMessage("Xác nhận thoát Thiên Địa Quyết OL");
		 Instance.setPositiveButton("Xác nhận", new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog,int which) {

			Quit();
		 }

		});
		Instance.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog,int which) {

			mQuitDialog.dismiss();
		 }

		});

		// The listeners read mQuitDialog only when clicked, so assigning it after creating them is
		// enough.
		mQuitDialog = Instance.create();

	}

	//Set layout
	@Override
	public void SetLayout() {

		LayoutInflater li = getLayoutInflater();
		View mainRoot = li.inflate(R.layout.main, null);
		m_ScrollView = (ScrollView) mainRoot.findViewById(R.id.scrollView1);
		m_FormLayout = (LinearLayout) mainRoot.findViewById(R.id.linearLayout1);

		// obtain the input text field
		LayoutInflater inflater = getLayoutInflater();
		// The input layout is inflated on its own, and only its EditText is kept.
		View layoutView = inflater.inflate(R.layout.input, null);
		mEditText = (EditText) layoutView.findViewById(R.id.editText1);
	}

	@Override
	public void DoBackInAdvUi() {
		CInputForm.DoBackAction();
		CChat.s_uiTempMsg = "";
		CInputForm.s_InputFormInstance.ShutDownDisplay();
	}

}
