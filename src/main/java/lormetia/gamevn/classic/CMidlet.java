/*
 * Starts the game as a MIDlet running on Android. The constructor stores the instance in s_midlet
 * and sets the font size. It also builds a Handler that does UI work, chosen by message code, on
 * the thread that created it. startApp creates the CGame once and resumes it on each start,
 * pauseApp pauses it, and destroyApp clears the static references.
 */
package lormetia.gamevn.classic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import lormetia.gamevn.R;

public class CMidlet extends MIDlet 
{
	public static Display s_display;
	public static CMidlet s_midlet = null;
	public static CGame s_game = null;
	
	public CMidlet() 
	{
		s_midlet = this;
				
		javax.microedition.midlet.Config.SetFontSize( 22 );
		CGame.SYS_FONT_PLAIN = Font.getDefaultFont();
		CGame.SYS_FONT_BOLD = Font.getDefaultFont();
		
		//Handler cho GUI
		mHandler = new Handler()
		{
			@Override
			public void handleMessage( Message msg ) 
			{
				super.handleMessage( msg );					
				// Codes: 0 shows the game view, 1 shows the form scroll view, 2 shows a toast, 3
				// opens mOpenUrl in a browser, 4 kills the process, and 100 does nothing.
				if( msg.what == 1 )
				{								
					//Hien thi form trong ScrollView
	        		m_ScrollView.scrollTo( 0, 0 );        		
	        		setContentView( m_ScrollView );
	        		// s_CurState becomes 2 only after the form view is on screen.
	        		s_CurState = 2;
				}
				else if( msg.what == 2 )
				{
					//Hien thi 1 Toast
					Toast.makeText( s_App, mShowMsg, mMsgTime ).show();	
				}
				else if( msg.what == 3 )
				{
					//Mo trinh duyet theo url mOpenUrl
	        		Uri uri = Uri.parse( mOpenUrl );
	        		Intent it = new Intent( Intent.ACTION_VIEW, uri );
	        		it.setFlags( 0x14000004 );
	        		startActivity( it );				
				}
				else if( msg.what == 4 )
				{
					//Thoat: kill process hien tai
					int nPID = android.os.Process.myPid();
					// This ends the process directly, so destroyApp and pauseApp do not run.
					android.os.Process.killProcess( nPID );		        
				}
				else if( msg.what == 100 )
				{
					
				}
				else if( msg.what == 0 )
				{	
					SetGameView();																	
				}
			}
		};
	}

	public void pauseApp() 
	{		
		// Does nothing while no game exists.
		if( null != s_game ) s_game.Pause();
	}

	public void startApp() 
	{
		// The display, frame rate and screen size are set again on every start, but a CGame is
		// built only while s_game is null.
		s_display = Display.getDisplay(this);		
		javax.microedition.midlet.Config.SetFPS( 12 );
		javax.microedition.midlet.Config.SetScreen(800, 480);

        //Khoi tao doi tuong game neu chua tao duoc game tu truoc
		if( null == s_game ) { s_game = new CGame(this, s_display); s_game.Init(); }
		
		//Tiep tuc game
        s_game.Resume();         
	}

	public void destroyApp(boolean unconditional) 
	{
		if( null != s_game )
		{
		}
		
		// With s_game null, a later startApp builds and initialises a new game.
		s_game = null;
		
		Display.getDisplay(this).m_app = null;
		
		CMidlet.s_display = null;		
		
		notifyDestroyed();
	}
	
	//--------------MIDLET SPECIAL-------------------------
	public static void exitApp()
	{
		// Depends on s_midlet, which the constructor sets; destroyApp clears the game and display
		// references before the process is told it is destroyed.
		CMidlet.s_midlet.destroyApp(true);
		CMidlet.s_midlet.notifyDestroyed();		
	}	
	//***Chinh lai phuong thuc Khoi tao, thoat ung dung trong android***//
	public void InitQuitDialog( MIDlet iMidlet )
	{
		// Confirm calls Quit and cancel only hides mQuitDialog. This method must run before
		// mQuitDialog is used.
		AlertDialog.Builder builder = new AlertDialog.Builder(iMidlet);
		builder.setTitle( "Rời" );
		builder.setMessage( "Xác nhận thoát Thiên Địa Quyết OL" );
		builder.setPositiveButton( "Xác nhận" , new DialogInterface.OnClickListener() {
		public void onClick( DialogInterface dialog, int which ) 
		{			
			Quit();
		}});		
		builder.setNegativeButton( "Hủy" , new DialogInterface.OnClickListener() {
		public void onClick( DialogInterface dialog, int which ) 
		{			
			mQuitDialog.hide();
		}});
		mQuitDialog = builder.create();
	}
	
	public void SetLayout()
	{
		View vLayout = getLayoutInflater().inflate( R.layout.main, null );		
		m_ScrollView = (ScrollView) vLayout.findViewById( R.id.scrollView1 );
		m_FormLayout = (LinearLayout) vLayout.findViewById( R.id.linearLayout1 );					
		// The edit text comes from a separately inflated input layout and is not attached to
		// vLayout.
		mEditText = (EditText) getLayoutInflater().inflate( R.layout.input, null ).findViewById( R.id.editText1 );
	}
	
	public void DoBackInAdvUi()
	{
		// The input form's back action runs first, then the chat's temporary message is cleared,
		// and then the form's display is shut down.
		CInputForm.DoBackAction();
        CChat.s_uiTempMsg = "";
        CInputForm.s_InputFormInstance.ShutDownDisplay();
	}
}
