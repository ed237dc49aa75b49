package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs between players: this game and a second one (Play, in its own process, driven by typed
 * commands) against the one stand-in. G29 chat, G30 chat settings, G31 friends; G32 nearby
 * players and the player menu, G33 team.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayersTest {
    /** The second game, started once, in the world as "Bob". */
    private static Process s_other;
    private static OutputStream s_otherIn;

    /** Starts the second game, which registers, creates Bob and enters the world. */
    private static void other() throws IOException {
        if (s_other != null) {
            return;
        }
        String cp = new String(Files.readAllBytes(new File("target/play.classpath").toPath()), StandardCharsets.UTF_8).trim();
        s_other = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Drobolectric.usePreinstrumentedJars=false",
                "-cp", cp, "lormetia.gamevn.Play").redirectErrorStream(true).redirectOutput(new File("target/other-game.log")).start();
        s_otherIn = s_other.getOutputStream();
        // main menu: register (focus 3, row 16), then log in (row 41 quick enter), the server,
        // an empty slot, the create screen's name row, then create, which enters the world
        send("wait 4000", "key down", "key down", "key down", "key down", "key down", "key fire", "wait 1000",
                "text bob0001", "text secret1", "text secret1", "ok", "wait 4000", "key fire", "wait 1000",
                "key up", "key up", "key fire", "wait 5000", "key fire", "wait 5000", "key fire", "wait 3000",
                "key fire", "wait 3000", "key down", "key down", "key down", "key down", "key fire", "wait 1000",
                "text Bob", "ok", "wait 500", "key soft1", "wait 8000");
    }

    /** Types commands into the second game. */
    private static void send(String... lines) throws IOException {
        for (String l : lines) {
            s_otherIn.write((l + "\n").getBytes(StandardCharsets.UTF_8));
        }
        s_otherIn.flush();
    }

    @AfterClass
    public static void stopOther() throws Exception {
        if (s_other != null) {
            send("quit");
            if (!s_other.waitFor(20, java.util.concurrent.TimeUnit.SECONDS)) {
                s_other.destroy();
            }
            s_other = null;
        }
    }

    /** The player named name this game shows, or null. */
    private static CPlayer shown(String name) {
        for (int i = 0; i < CActor.s_PlayerList.size(); i++) {
            CPlayer p = (CPlayer) CActor.s_PlayerList.elementAt(i);
            if (p != null && name.equals(p.m_Name)) {
                return p;
            }
        }
        return null;
    }

    /** The newest line of chat tab (channel) tab holding text, or null. */
    private static String line(int tab, String text) {
        String[] l = CChat.GetMgsArray(CChat.s_playerMsg[tab], CChat.s_msgQueHead[tab], CChat.s_msgQueEnd[tab], CChat.s_isMsgQueFull[tab]);
        for (int i = 0; l != null && i < l.length; i++) {
            if (l[i] != null && l[i].contains(text)) {
                return l[i];
            }
        }
        return null;
    }

    /** Goes to chat tab n by the arrow keys. */
    private static void tab(Game game, int n) {
        for (int i = 0; i < 8 && CChat.s_tipBarSelected != n; i++) {
            game.key("right");
        }
        assertEquals(n, CChat.s_tipBarSelected);
    }

    @Test
    public void chatWithAnotherGame() throws Exception {
        Game.standIn();
        other();
        Game game = new Game();
        try {
            game.mainMenu();
            game.enterNew("chat0001", "secret1", "Alice");
            // G32: the other game's character shows in this zone
            assertTrue("Bob shown", game.waitFor(() -> shown("Bob") != null, 120000));
            int bob = shown("Bob").m_CharId;

            // the other game says something on the world channel, with a face
            send("key soft2", "wait 500", "key pound", "wait 1000", "text hi all /03", "ok", "wait 500", "key soft2");
            assertTrue(game.waitFor(() -> line(2, "hi all /03") != null, 30000));
            assertTrue(line(2, "hi all").startsWith(bob + "^2^Bob^hi all /03^"));

            game.key("soft2");
            assertEquals(49, CGame.GetCurSubState());
            tab(game, 5);
            // nothing to answer on the private tab yet
            game.key("pound");
            assertEquals(CGame.getNString(180), game.takeMessage());

            tab(game, 2);
            assertTrue(CChat.msg_list[CChat.s_msgSelIdx].contains("hi all"));
            game.key("soft1");
            assertTrue(CSocialUi.s_isInSocialMenu);
            game.key("5"); // private
            game.text("psst /05");
            game.ok();
            assertEquals(5, CChat.s_tipBarSelected);
            String me = CGame.s_MainChar.m_CharId + "^5^Alice^psst /05^";
            assertTrue(game.waitFor(() -> CChat.msg_list != null && CChat.msg_list[0].startsWith(me), 10000));

            // G31: from Bob's line, ask him to be a friend; the other game says yes
            tab(game, 2);
            game.key("soft1");
            game.key("4"); // friend
            send("wait 1500", "key fire");
            game.pause(2500);
            game.key("soft2");
            MailTest.igm(game, 6);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(53) && CSocialUi.s_PlayerList != null && !CGame.isShowingWait(), 10000));
            assertEquals(1, CSocialUi.s_PlayerList.size());
            assertEquals(bob, ((CPlayer) CSocialUi.s_PlayerList.elementAt(0)).m_CharId);

            // G30: the settings on the system tab's menu; one is changed and kept
            game.key("soft2");
            game.key("soft2");
            tab(game, 6);
            game.key("soft1");
            game.key("1");
            assertEquals(4, CChat.s_SubStateInChat);
            byte[] before = CMainMenu.recordChatSet.clone();
            game.key("fire");
            game.key("soft1");
            assertEquals(CGame.getNString(174), game.takeMessage());
            assertFalse(java.util.Arrays.equals(before, CMainMenu.recordChatSet));
        } finally {
            game.quit();
        }
    }
    /** Moves the list cursor of a social list to row. */
    private static void row(Game game, int row) {
        for (int i = 0; i < 8 && CGame.s_CurLineIndex != row; i++) {
            game.key("down");
        }
        assertEquals(row, CGame.s_CurLineIndex);
    }

    @Test
    public void nearPlayersAndTeam() throws Exception {
        Game.standIn();
        other();
        Game game = new Game();
        try {
            game.mainMenu();
            game.enterNew("team0001", "secret1", "Erin");
            assertTrue("Bob shown", game.waitFor(() -> shown("Bob") != null, 180000));
            int bob = shown("Bob").m_CharId;

            // G32: the nearby players list, and the menu on Bob's row
            MailTest.igm(game, 12);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(62) && CSocialUi.s_PlayerList != null && !CGame.isShowingWait(), 10000));
            int at = -1;
            for (int i = 0; i < CSocialUi.s_PlayerList.size(); i++) {
                if (((CPlayer) CSocialUi.s_PlayerList.elementAt(i)).m_CharId == bob) {
                    at = i;
                }
            }
            assertTrue(at >= 0);
            row(game, at);
            game.key("fire");
            assertEquals(CSocialUi.STATE_MENU, CSocialUi.s_State);
            assertEquals(CSocialUi.NEAR_PLAYER_MENU, CSocialUi.s_Menu);

            // the player menu in the world: select Bob, then his menu (sub-state 72)
            game.key("soft2");
            game.key("soft2");
            assertEquals(30, CGame.GetCurSubState());
            game.key("fire");
            game.key("fire");
            assertEquals(72, CGame.GetCurSubState());
            assertEquals(bob, CSocialUi.s_CurSelPlayer.m_CharId);
            assertEquals(CSocialUi.NEAR_PLAYER_MENU, CSocialUi.s_Menu);

            // G33: invite Bob; the other game says yes
            game.key("3");
            send("wait 1500", "key fire");
            assertTrue(game.waitFor(() -> CPlayer.IsMcHasTeam() && CGame.s_teamList.size() == 2, 30000));
            assertTrue(CGame.s_MainChar.IsTeamLeader());

            // the team screen: the leader's menu on Bob's row, kick
            assertEquals(30, CGame.GetCurSubState());
            MailTest.igm(game, 5);
            assertEquals(52, CGame.GetCurSubState());
            row(game, 1);
            game.key("fire");
            assertEquals(CSocialUi.TEAMLEADER_MENU, CSocialUi.s_Menu);
            game.key("3");
            assertTrue(game.waitFor(() -> !CPlayer.IsMcHasTeam() && CGame.s_teamList.size() == 0, 10000));
        } finally {
            game.quit();
        }
    }
}
