package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;
import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Quick register, change password, activation, account admin, version check. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountAdminTest {

    /** Waits for the input form of type to be shown. */
    static void form(Game game, int type) {
        assertTrue("form " + type, game.waitFor(() -> MIDlet.s_CurState == 2 && CInputForm.m_Type == type, 10000));
    }

    /** Confirms a form that its own check refuses: the form stays, its message is shown. */
    static String refused(Game game) {
        game.ok();
        game.pause(200);
        assertEquals(2, MIDlet.s_CurState);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the fields of the form shown, one after the other. */
    static void fill(Game game, String... fields) {
        for (String s : fields) {
            game.text(s);
        }
    }

    /** On the account admin screen: opens row (acc_admin_menu index). */
    static void adminRow(Game game, int row) {
        game.keyUntil("down", () -> CMainMenu.getState() == CMainMenu.ACCADMIN && CMainMenu.accMenuID == row, "the account admin row " + row);
        game.key("fire");
    }

    /** The new account and password are shown, then log in. */
    @Test
    public void quickRegisterShowsAnAccountThatLogsIn() {
        Game.standIn();
        Game game = new Game();
        try {
            game.menu(15);
            assertTrue(game.waitFor(CGame::isInPopMenu, 10000));
            String user = Login.m_loginUser, pwd = Login.m_loginPassword;
            assertTrue(user.startsWith("quick"));
            assertEquals(Utils.formatString(CGame.getNString(995), user, pwd), CGame.s_evPopText);
            game.key("fire");
            assertFalse(CGame.isInPopMenu());
            game.login(user, pwd);
            assertEquals(10, CGame.GET_CURRENT_STATE());
        } finally {
            game.quit();
        }
    }

    /** A repeat that differs is refused by the form; then the old password is refused, the new one accepted. */
    @Test
    public void changedPasswordReplacesTheOldOne() {
        Game.standIn();
        Game game = new Game();
        try {
            game.register("acctest8", "oldpwd8");
            game.menu(17);
            assertEquals(CMainMenu.ACCADMIN, CMainMenu.getState());
            adminRow(game, 2);
            form(game, CInputForm.TYPE_CP_ACC);
            fill(game, "acctest8", "oldpwd8", "newpwd8", "newpwd9");
            assertEquals(CGame.getString(0, 80), refused(game));
            fill(game, "acctest8", "oldpwd8", "newpwd8", "newpwd8");
            game.ok();
            assertEquals(CGame.getNString(957), game.takeMessage());
            assertEquals(CMainMenu.ACCADMIN, CMainMenu.getState());
            game.key("soft2");
            game.typeAccount("acctest8", "oldpwd8");
            game.menu(42);
            assertEquals(CGame.getNString(940), game.takeMessage());
            game.login("acctest8", "newpwd8");
        } finally {
            game.quit();
        }
    }

    /** A login of an account not yet active asks for its code; a blank one is refused, a wrong one too, the right one logs in. */
    @Test
    public void activationCodeOpensTheAccount() {
        Game.standIn();
        Game game = new Game();
        try {
            game.register("inactive9", "secret9");
            game.typeAccount("inactive9", "secret9");
            game.menu(42);
            form(game, CInputForm.TYPE_ACCOUNT_ACTIVE);
            assertEquals(CGame.getNString(650), refused(game));
            game.text("000000");
            game.ok();
            assertEquals(CGame.getNString(945), game.takeMessage());
            game.menu(42);
            form(game, CInputForm.TYPE_ACCOUNT_ACTIVE);
            // the stand-in's code: the account name reversed
            game.text("9evitcani");
            game.ok();
            assertTrue(game.waitFor(() -> CGame.GET_CURRENT_STATE() == 10 && Char.getState() == Char.CHOOSE_SERVER, 20000));
        } finally {
            game.quit();
        }
    }

    /** Bind (a blank field is refused), free bind, find password by the account, find account by the bound number. */
    @Test
    public void accountAdminBindsAndFinds() {
        Game.standIn();
        Game game = new Game();
        try {
            game.register("acctest10", "secret10");
            game.menu(17);
            adminRow(game, 0);
            form(game, CInputForm.TYPE_BIND_ACC);
            fill(game, "acctest10", "secret10", "bind10");
            assertEquals(CGame.getNString(650), refused(game));
            fill(game, "acctest10", "secret10", "bind10", "0900000010");
            game.ok();
            assertEquals(CGame.getNString(953), game.takeMessage());
            adminRow(game, 1);
            form(game, CInputForm.TYPE_FREE_BIND_ACC);
            fill(game, "acctest10", "secret10", "0900000011");
            game.ok();
            assertEquals(CGame.getNString(953), game.takeMessage());
            adminRow(game, 3);
            form(game, CInputForm.TYPE_FIND_PASSWORD);
            game.text("acctest10");
            game.ok();
            assertEquals(CGame.getNString(953), game.takeMessage());
            adminRow(game, 4);
            form(game, CInputForm.TYPE_FIND_ACCOUNT);
            game.text("0900000011");
            game.ok();
            assertEquals(CGame.getNString(953), game.takeMessage());
            adminRow(game, 5);
            assertEquals(CMainMenu.MAINMENU, CMainMenu.getState());
        } finally {
            game.quit();
        }
    }

    /** The version check answers that this version is current. */
    @Test
    public void updateCheckFindsTheVersionCurrent() {
        Game.standIn();
        Game game = new Game();
        try {
            game.menu(3);
            assertEquals(CGame.getNString(1272), game.takeMessage());
            assertTrue(CGame.s_ForceUpdate);
        } finally {
            game.quit();
        }
    }
}
