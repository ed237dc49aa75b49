package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import javax.microedition.rms.RecordStore;
import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The account form, remember-me, login, register and quick enter against the stand-in. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /** What a new process would start with: the login fields are read from the record store again. */
    private static Game start() {
        Login.m_loginUser = null;
        Login.m_loginPassword = null;
        Login.m_save = false;
        Game game = new Game();
        game.mainMenu();
        return game;
    }

    @Test
    public void registersThenLogsInWithThePasswordChecked() {
        Game.standIn();
        Game game = start();
        try {
            // nothing typed yet
            game.menu(42);
            assertEquals(CGame.getNString(1225), game.takeMessage());
            // the repeated password differs, then the account is made
            game.menu(16);
            game.text("acctest1");
            game.text("secret1");
            game.text("secret2");
            game.ok();
            assertEquals(CGame.getString(0, 80), Game.toast());
            game.text("acctest1");
            game.text("secret1");
            game.text("secret1");
            game.ok();
            assertEquals(CGame.getString(0, 9), game.takeMessage());
            assertEquals("acctest1", Login.m_loginUser);
            // the form's background thread ended with it
            assertTrue(game.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof CGameBackThread), 5000));
            // the stand-in refuses a wrong password, then takes the right one
            game.typeAccount("acctest1", "secret9");
            game.menu(42);
            assertEquals(CGame.getNString(940), game.takeMessage());
            assertEquals(5, CGame.GET_CURRENT_STATE());
            game.login("acctest1", "secret1");
            assertEquals(Char.CHOOSE_SERVER, Char.getState());
            assertTrue(CGame.GameServerList.size() >= 2);
        } finally {
            game.quit();
        }
    }

    @Test
    public void remembersTheAccountAcrossARestartAndEntersQuickly() throws IOException {
        Game.standIn();
        // the stores in a folder of their own, as the README's start names one
        File dir = Files.createTempDirectory(Paths.get("target"), "rms").toFile();
        System.setProperty("rms.dir", dir.getPath());
        Game game = start();
        try {
            // no saved account yet
            game.menu(41);
            assertEquals(CGame.getNString(1225), game.takeMessage());
            assertEquals(5, CGame.GET_CURRENT_STATE());
            game.register("acctest2", "secret2");
            // the form refuses a blank account, then takes both fields; remember-me is ticked
            game.focus(0);
            game.key("fire");
            game.text(" ");
            game.ok();
            assertEquals(CGame.getNString(650), Game.toast());
            game.text("acctest2");
            game.ok();
            game.focus(1);
            game.key("fire");
            game.text("secret2");
            game.ok();
            assertEquals("acctest2", Login.m_loginUser);
            assertEquals("secret2", Login.m_loginPassword);
            game.focus(2);
            game.key("fire");
            assertTrue(Login.m_save);
            game.login("acctest2", "secret2");
            game.chooseServer();
            game.createCharacter("Acctest2");
        } finally {
            game.quit();
        }
        // a new process: nothing in memory, the stores read back from the folder
        assertTrue(new File(dir, "rms_" + RMS_RecordStore.CONST_RMS_FILENAME).exists());
        ((Map<?, ?>) Game.get(RecordStore.class, "s_Stores")).clear();
        game = start();
        try {
            assertEquals("acctest2", Login.m_loginUser);
            assertEquals("secret2", Login.m_loginPassword);
            assertTrue(Login.m_save);
            // the saved account, the last server and character, straight into play
            game.menu(41);
            game.enterWorld();
            assertEquals("Acctest2", CGame.s_MainChar.m_Name);
            assertFalse(CGame.isShowingMessageBox());
        } finally {
            game.quit();
            System.clearProperty("rms.dir");
        }
    }
}
