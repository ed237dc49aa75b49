package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Network mode, help, about, exit and the quit dialog. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    /** In WAP mode the login and the game server are reached through the WAP address and its handshake. */
    @Test
    public void wapModeLogsInThroughTheWapAddress() {
        Game.standIn();
        Game game = new Game();
        try {
            game.menu(6);
            assertTrue(Login.m_netset);
            game.key("down");
            game.key("fire");
            assertFalse(Login.m_netset);
            assertTrue(CGame.NET_CONFIG_USE_SOCKETCMWAP);
            game.register("waptest12", "secret12");
            game.login("waptest12", "secret12");
            game.chooseServer(0);
            // the game link went through the proxy handshake (10000/10001/10002) on the WAP address
            assertTrue(CGame.s_NetComm.m_netConn.mUrl.endsWith(":28001"));
            assertEquals(CGame.s_NetComm.m_netConn.mUrl, Char.sWapGameServerUrl);
            assertTrue(CGame.s_NetComm.m_netConn.mTrueConnect);
        } finally {
            // the game link and the mode would outlive this game in the test JVM
            Login.StopConnect();
            CGame.NET_CONFIG_USE_SOCKETCMWAP = false;
            Char.sIsWapProxy = false;
            game.quit();
        }
    }

    /** Help turns its tabs, about shows its page; back returns to the main menu. */
    @Test
    public void helpAndAboutFromTheMainMenu() {
        Game.standIn();
        Game game = new Game();
        try {
            game.menu(71);
            assertEquals(CMainMenu.HELP, CMainMenu.getState());
            String page = CGame.s_PageStr;
            game.key("right");
            assertEquals(1, CMainMenu.titleNum);
            assertNotEquals(page, CGame.s_PageStr);
            game.key("soft2");
            assertEquals(CMainMenu.MAINMENU, CMainMenu.getState());
            game.menu(72);
            assertEquals(CMainMenu.ABOUT, CMainMenu.getState());
            assertTrue(CMainMenu.s_AboutStr.startsWith(CGame.getString(0, CMainMenu.aboutSelectedPage)));
            game.key("soft2");
            assertEquals(CMainMenu.MAINMENU, CMainMenu.getState());
        } finally {
            game.quit();
        }
    }

    /** The exit dialog opens on "back" (a quick confirm keeps the game); "quit" ends it. */
    @Test
    public void exitFromTheMainMenu() {
        Game.standIn();
        Game game = new Game();
        try {
            game.menu(74);
            assertEquals(CMainMenu.EXIT, CMainMenu.getState());
            assertEquals(1, CMainMenu.mainMenuID);
            game.key("fire");
            assertEquals(CMainMenu.MAINMENU, CMainMenu.getState());
            assertFalse(game.activity.isFinishing());
            game.menu(74);
            game.key("up");
            game.key("fire");
            assertTrue(game.activity.isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            ShadowProcess.clearKilledProcesses();
            CMainMenu.changeState(CMainMenu.MAINMENU);
            game.quit();
        }
    }

    /** Back opens the quit dialog; cancel keeps the game, confirm ends it. */
    @Test
    public void backOpensTheQuitDialog() {
        Game.standIn();
        Game game = new Game();
        try {
            game.mainMenu();
            game.key("back");
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            game.pause(200);
            assertFalse(dialog.isShowing());
            assertFalse(game.activity.isFinishing());
            assertEquals(5, CGame.GET_CURRENT_STATE());
            game.key("back");
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            game.pause(200);
            assertTrue(game.activity.isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            ShadowProcess.clearKilledProcesses();
            game.quit();
        }
    }
}
