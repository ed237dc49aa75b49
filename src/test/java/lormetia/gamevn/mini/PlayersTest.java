package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import standin.server.Watch;

/**
 * Jobs between players: this game and a second one (Play, in its own process, driven by typed
 * commands) against the one stand-in: chat, chat settings, friends; nearby
 * players and the player menu, team; another player's sheet, trade, duel,
 * a quest shared with a team mate; a friend asked to pay for a mall item.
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
        // each step once the stand-in shows the one before it done: register (main menu focus 3,
        // row 16); log in (row 41 quick enter); the server; an empty slot, the create screen's
        // name row, then create, which enters the world
        step(() -> Watch.Account("bob0001") == 1, "Bob's account registered", "key down", "key down", "key down", "key down",
                "key down", "key fire", "text bob0001", "text secret1", "text secret1", "ok");
        step(() -> Watch.Account("bob0001") == 2, "Bob's login", "key fire", "key up", "key up", "key fire");
        step(() -> Watch.Account("bob0001") == 3, "Bob's character list", "key fire");
        step(() -> Watch.Char("Bob") == 2, "Bob in the world", "key fire", "key fire", "key down", "key down", "key down",
                "key down", "key fire", "text Bob", "ok", "key soft1");
    }

    /** Types one step's commands into the second game, then waits until the stand-in shows its outcome. */
    private static void step(BooleanSupplier outcome, String what, String... lines) throws IOException {
        send(lines);
        long end = System.currentTimeMillis() + 180000;
        while (!outcome.getAsBoolean()) {
            assertTrue("the second game: " + what + " (target/other-game.log)", System.currentTimeMillis() < end);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    /** Once the stand-in has sent Bob request cmd more than seen times, types his answer into the second game. */
    private static void answer(Game game, int cmd, int seen, String... lines) throws IOException {
        assertTrue("Bob asked (" + cmd + ")", game.waitFor(() -> Watch.Sent("Bob", cmd) > seen, 30000));
        send(lines);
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

    @Test
    public void guildInvite() throws Exception {
        Game.standIn();
        other();
        Game game = new Game();
        try {
            game.mainMenu();
            game.enterNew("ginv0001", "secret1", "Ivy");
            assertTrue("Bob shown", game.waitFor(() -> shown("Bob") != null, 180000));
            int bob = shown("Bob").m_CharId;

            // Ivy's own guild, from the create screen the guild row opens without one
            MailTest.igm(game, 7);
            game.key("fire");
            game.text("Ivies");
            game.text("Green");
            game.ok();
            assertTrue(game.waitFor(() -> CGame.s_MainChar.m_chairman == 1, 10000));

            // Bob speaks on the world channel; from his line, invite him to the guild (popup 4
            // in the other game), and he says yes
            send("key soft2", "wait 500", "key pound", "wait 1000", "text guild me", "ok", "wait 500", "key soft2");
            assertTrue(game.waitFor(() -> line(2, "guild me") != null, 30000));
            game.key("soft2");
            tab(game, 2);
            for (int i = 0; i < 20 && !CChat.msg_list[CChat.s_msgSelIdx].contains("guild me"); i++) {
                game.key("down");
            }
            game.key("soft1");
            assertTrue(CSocialUi.s_isInSocialMenu);
            assertEquals(CChat.CHAT_MENU_TKSB_GUIDE, CSocialUi.s_Menu);
            int asked = Watch.Sent("Bob", 1051);
            game.key("7"); // guild invite
            answer(game, 1051, asked, "wait 1500", "key fire");
            assertTrue(game.waitFor(() -> CActor.GetPlayer(CGame.s_GuildList, bob) != null, 30000));
            assertEquals(2, CGame.s_GuildList.size());

            // the chair's menu on Bob's row: kick him out
            MailTest.igm(game, 7);
            assertEquals(54, CGame.GetCurSubState());
            for (int i = 0; i < 4 && CSocialUi.GULID_TAB_NAME[CSocialUi.s_selTabIdx] != 56; i++) {
                game.key("left");
            }
            row(game, CGame.s_GuildList.indexOf(CActor.GetPlayer(CGame.s_GuildList, bob)));
            game.key("fire");
            assertEquals(CSocialUi.FACTION_LEAD_MENU, CSocialUi.s_Menu);
            game.key("6");
            assertEquals(CSocialUi.STATE_REMIND, CSocialUi.s_State);
            game.key("up");
            game.key("fire");
            assertTrue(game.waitFor(() -> CActor.GetPlayer(CGame.s_GuildList, bob) == null, 10000));
            assertEquals(1, CGame.s_GuildList.size());
        } finally {
            game.quit();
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

    @Test
    public void auctionBidAndBuyOut() throws Exception {
        Game.standIn();
        other();
        Game game = new Game();
        try {
            game.mainMenu();
            game.enterNew("auct0002", "secret1", "Fay");
            assertTrue("Bob shown", game.waitFor(() -> shown("Bob") != null, 180000));
            // Fay publishes two potions on map 2, start 100, buy-out 300
            AuctionTest.toMap2(game);
            AuctionTest.publish(game, 0, 2, 100, 300);
            assertTrue(game.waitFor(() -> ItemsTest.count(CGame.s_MyPackage, ItemsTest.POTION) == 3, 5000));
            ItemsTest.close(game);
            int gold = CPlayer.s_Gold;

            // Bob searches (in-game menu, row 18) and bids what the form offers on the first lot: 100 + 100 / 10
            send("key soft1");
            for (int i = 0; i < 18; i++) {
                send("key down");
            }
            send("key fire", "wait 1000", "ok", "wait 2000", "key fire", "key 3", "wait 1000", "ok", "wait 1500");
            AuctionTest.talk(game, AuctionTest.MY_LOTS);
            AuctionTest.list(game, CSocialUi.INFOR_AUCTION_MY_ISSUE);
            for (int i = 0; i < 20 && CAuction.s_AuctionCurPrice[0] != 110; i++) {
                game.pause(500);
                game.key("fire");
                game.key("2"); // refresh
                AuctionTest.list(game, CSocialUi.INFOR_AUCTION_MY_ISSUE);
            }
            assertEquals(110, CAuction.s_AuctionCurPrice[0]);

            // Bob buys it out (confirmed); his bid comes back to him by mail, the price to Fay
            send("key fire", "key 4", "wait 500", "key up", "key fire", "wait 2500", "key soft2");
            for (int i = 0; i < 20 && CAuction.s_AuctionId.length > 0; i++) {
                game.pause(500);
                game.key("fire");
                game.key("2");
                AuctionTest.list(game, CSocialUi.INFOR_AUCTION_MY_ISSUE);
            }
            assertEquals(0, CAuction.s_AuctionId.length);
            AuctionTest.close(game);
            MailTest.mailbox(game);
            assertEquals(1, CMail.mailList.size());
            game.key("fire");
            game.key("1"); // open
            assertTrue(game.waitFor(() -> CMail.mail_tab_sel == 2 && !CGame.isShowingWait(), 10000));
            assertEquals(300, CMail.openMailGold);
            game.key("fire");
            game.key("3"); // take (gold only: the third row)
            assertEquals(CGame.getNString(886), game.takeMessage());
            assertEquals(gold + 300, CPlayer.s_Gold);
        } finally {
            game.quit();
        }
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
            // the other game's character shows in this zone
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

            // from Bob's line, ask him to be a friend; the other game says yes
            tab(game, 2);
            game.key("soft1");
            int asked = Watch.Sent("Bob", 771);
            game.key("4"); // friend
            answer(game, 771, asked, "wait 1500", "key fire");
            assertTrue("Bob's yes", game.waitFor(() -> Watch.Sent("Alice", 774) > 0, 30000));
            game.key("soft2");
            MailTest.igm(game, 6);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(53) && CSocialUi.s_PlayerList != null && !CGame.isShowingWait(), 10000));
            assertEquals(1, CSocialUi.s_PlayerList.size());
            assertEquals(bob, ((CPlayer) CSocialUi.s_PlayerList.elementAt(0)).m_CharId);

            // the settings on the system tab's menu; one is changed and kept
            game.key("soft2");
            game.key("soft2");
            tab(game, 6);
            game.key("soft1");
            game.key("1");
            assertEquals(4, CChat.s_SubStateInChat);
            game.tap(100, 200); // below the last row: no row
            byte[] before = CMainMenu.recordChatSet.clone();
            game.key("fire");
            assertTrue(CChat.s_chatSetSel >= 1 && CChat.s_chatSetSel < CChat.CHAT_SET_CHOOSE.length);
            game.key("soft1");
            assertEquals(CGame.getNString(174), game.takeMessage());
            assertFalse(java.util.Arrays.equals(before, CMainMenu.recordChatSet));

            // at the mall on map 2 Alice asks Bob, her friend, to pay for the wings (ask for,
            // his row, confirm); he gets popup 23, and his yes (1204) is refused unpaid (930)
            ItemsTest.close(game);
            AuctionTest.toMap2(game);
            ItemsTest.talk(game, 336, 504, 20000);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 2 && CGame.s_TopPack != null
                    && CGame.s_TopPack.GetItemById(ItemsTest.WINGS) != null, 10000));
            game.key("down");
            ItemsTest.to(game, 0);
            ItemsTest.pick(game, 204);
            game.key("fire");
            assertTrue(game.waitFor(() -> CSocialUi.s_PlayerList != null && CSocialUi.s_PlayerList.size() == 1 && !CGame.isShowingWait(), 10000));
            game.key("fire");
            assertEquals(CSocialUi.ASKFOR_CONFIRM_MENU, CSocialUi.s_Menu);
            int asks = Watch.Sent("Bob", 1202), refused = Watch.Sent("Bob", 930);
            game.key("1");
            answer(game, 1202, asks, "wait 1500", "key fire");
            assertTrue("Bob's yes refused", game.waitFor(() -> Watch.Sent("Bob", 930) > refused, 30000));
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

            // the nearby players list, and the menu on Bob's row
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

            // the player menu in the world: select Bob, then his menu (sub-state 72); the attack
            // check: fire on a friendly player opens his menu instead of attacking
            game.key("soft2");
            game.key("soft2");
            assertEquals(30, CGame.GetCurSubState());
            game.key("fire");
            game.key("fire");
            assertEquals(72, CGame.GetCurSubState());
            assertEquals(bob, CSocialUi.s_CurSelPlayer.m_CharId);
            assertEquals(CSocialUi.NEAR_PLAYER_MENU, CSocialUi.s_Menu);

            // invite Bob; the other game says yes
            int asked = Watch.Sent("Bob", 801);
            game.key("3");
            answer(game, 801, asked, "wait 1500", "key fire");
            assertTrue(game.waitFor(() -> CPlayer.IsMcHasTeam() && CGame.s_teamList.size() == 2, 30000));
            assertTrue(CGame.s_MainChar.IsTeamLeader());

            // the team screen: the leader's menu on Bob's row, kick
            assertEquals(30, CGame.GetCurSubState());
            MailTest.igm(game, 5);
            assertEquals(52, CGame.GetCurSubState());
            row(game, 1);
            game.key("fire");
            assertEquals(CSocialUi.TEAMLEADER_MENU, CSocialUi.s_Menu);
            // the lead handed to Bob (confirmed): one leader, Erin's menu on her row a member's
            game.key("4");
            game.key("up");
            game.key("fire");
            assertTrue(game.waitFor(() -> !CGame.s_MainChar.IsTeamLeader() && CGame.s_teamList.size() == 2
                    && CActor.GetPlayer(CGame.s_teamList, bob).IsTeamLeader()
                    && !CActor.GetPlayer(CGame.s_teamList, CGame.s_MainChar.m_CharId).IsTeamLeader(), 10000));
            row(game, CGame.s_teamList.indexOf(CActor.GetPlayer(CGame.s_teamList, CGame.s_MainChar.m_CharId)));
            game.key("fire");
            assertEquals(CSocialUi.TEAM_MENU_SELF, CSocialUi.s_Menu);
            // Bob, the leader now, kicks Erin from his team screen (in-game menu row 5, her row 1)
            send("key soft1", "key down", "key down", "key down", "key down", "key down", "key fire", "wait 500",
                    "key down", "key fire", "key 3");
            assertTrue(game.waitFor(() -> !CPlayer.IsMcHasTeam() && CGame.s_teamList.size() == 0, 30000));
        } finally {
            game.quit();
        }
    }

    /** From play: the nearby players list (in-game menu row 12), and the menu on the row of player id. */
    private static void nearMenu(Game game, int id) {
        MailTest.igm(game, 12);
        assertTrue(game.waitFor(() -> CGame.CurSubStateIs(62) && CSocialUi.s_PlayerList != null && !CGame.isShowingWait(), 10000));
        int at = -1;
        for (int i = 0; i < CSocialUi.s_PlayerList.size(); i++) {
            at = ((CPlayer) CSocialUi.s_PlayerList.elementAt(i)).m_CharId == id ? i : at;
        }
        assertTrue(at >= 0);
        row(game, at);
        game.key("fire");
        assertEquals(CSocialUi.NEAR_PLAYER_MENU, CSocialUi.s_Menu);
    }

    /** In the player menu: row 4 (116) asks the server for further rows; then picks the row of string id. */
    private static void more(Game game, int id) {
        game.key("4");
        assertTrue(game.waitFor(() -> CSocialUi.s_State == CSocialUi.STATE_MENU && CSocialUi.s_Menu != CSocialUi.NEAR_PLAYER_MENU
                && !CGame.isShowingWait(), 10000));
        int at = -1;
        for (int i = 0; i < CSocialUi.s_Menu.length; i++) {
            at = CSocialUi.s_Menu[i] == id ? i : at;
        }
        assertTrue("row " + id, at >= 0);
        game.key(String.valueOf(at + 1));
    }

    /** In play: key 0 changes the target until the actor named name is selected. */
    private static void select(Game game, String name) {
        for (int i = 0; i < 8 && (CPlayer.s_SelActor == null || !name.equals(CPlayer.s_SelActor.m_Name)); i++) {
            game.key("0");
        }
        assertEquals(name, CPlayer.s_SelActor.m_Name);
    }

    @Test
    public void inspectTradeDuelAndShare() throws Exception {
        Game.standIn();
        other();
        Game game = new Game();
        try {
            game.mainMenu();
            game.enterNew("deal0001", "secret1", "Dana");
            assertTrue("Bob shown", game.waitFor(() -> shown("Bob") != null, 180000));
            int bob = shown("Bob").m_CharId;

            // Bob's sheet, from the nearby list's player menu (row 1)
            nearMenu(game, bob);
            game.key("1");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(47) && !CGame.isShowingWait(), 10000));
            assertEquals(1, CGame.s_StatePackageType);
            assertEquals("Bob", CGame.s_StatePackageTitle);
            assertTrue(CGame.s_TopPack == CGame.s_CheckEquipPack);
            ItemsTest.close(game);

            // trade, one of the further rows (99); the other game says yes (popup 1)
            nearMenu(game, bob);
            int asked = Watch.Sent("Bob", 901);
            more(game, 99);
            answer(game, 901, asked, "wait 1500", "key fire");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 5, 30000));
            assertEquals(bob, CGame.s_DealPlayerId);
            CPackage bag = CGame.s_MyPackage;
            int gold = CPlayer.s_Gold;
            // the bound charm can't be offered (N1027); the sword goes on the grid
            ItemsTest.to(game, 5);
            ItemsTest.pick(game, 314);
            assertEquals(CGame.getNString(1027), CPackage.s_RemindMsg);
            game.key("fire");
            ItemsTest.to(game, 1);
            ItemsTest.pick(game, 314);
            assertEquals(1, ItemsTest.count(CGame.s_MyTrans, ItemsTest.SWORD));
            // gold (up to the gold field, IF 22): more than Dana has (N1040), then 10
            game.key("up");
            assertTrue(CPackage.s_IsOnInputGold);
            game.key("fire");
            game.text("999999");
            game.ok();
            assertEquals(CGame.getNString(1040), CPackage.s_RemindMsg);
            game.key("fire");
            game.key("fire");
            game.text("10");
            game.ok();
            assertEquals(10, CPackage.s_MyTransGold);
            // both lock (#), then both confirm (N1054): the goods change hands
            game.key("pound");
            send("key pound");
            assertTrue(game.waitFor(() -> CPackage.s_TransStep == 2, 10000));
            game.key("pound");
            assertEquals(CGame.getNString(1054), CPackage.s_RemindMsg);
            game.key("fire");
            send("wait 500", "key pound", "wait 500", "key fire");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(30) && ItemsTest.count(bag, ItemsTest.SWORD) == 0, 10000));
            assertTrue(game.waitFor(() -> CPlayer.s_Gold == gold - 10, 5000));

            // a duel, from the player menu in the world (sub-state 72) and its further rows (100)
            select(game, "Bob");
            game.key("fire");
            assertEquals(72, CGame.GetCurSubState());
            asked = Watch.Sent("Bob", 1261);
            more(game, 100);
            assertEquals(CGame.getString(304), game.takeMessage());
            answer(game, 1261, asked, "wait 1500", "key fire");
            assertTrue(game.waitFor(() -> CGame.s_MainChar.PK_IsInPK(), 30000));
            // one duel at a time (N471)
            nearMenu(game, bob);
            more(game, 100);
            assertEquals(CGame.getNString(471), game.takeMessage());
            ItemsTest.close(game);
            // after the countdown Dana strikes until Bob's duel HP is gone
            assertTrue(game.waitFor(() -> CPlayer.s_PKState == CPlayer.PK_STATE_PLAYING, 10000));
            select(game, "Bob");
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.getNString(550).equals(CGame.s_MainChar.s_PKDrawFlyingStr), 10000));
            // its replay (sub-state 94), both sides' HP at the start, then the blows as time runs, then the report
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(94), 10000));
            int events = CGame.s_evArenaVideo.length;
            assertTrue(game.waitFor(() -> CGame.s_evArenaStep > 2 && CGame.s_evArenaStep < events, 10000));
            assertTrue(CGame.s_evArenaHp[1] > 0);
            assertTrue(game.waitFor(() -> CGame.s_evArenaStep == events, 60000));
            assertEquals(0, CGame.s_evArenaHp[1]);
            assertEquals("Dana wins", CGame.s_evArenaReport);
            game.key("soft2");
            assertTrue(CGame.CurSubStateIs(30));
            send("key soft2"); // Bob leaves his
            assertTrue(game.waitFor(() -> !CGame.s_MainChar.PK_IsInPK(), 10000));

            // Bob joins Dana's team; she takes a quest from the quest NPC and shares it with him
            nearMenu(game, bob);
            asked = Watch.Sent("Bob", 801);
            game.key("3");
            answer(game, 801, asked, "wait 1500", "key fire");
            assertTrue(game.waitFor(() -> CPlayer.IsMcHasTeam() && CGame.s_teamList.size() == 2, 30000));
            ItemsTest.close(game);
            ItemsTest.walk(game, 600, 456);
            select(game, "Quest");
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(1) && !CGame.isShowingWait(), 5000));
            int row = -1;
            for (int i = 0; i < CGame.MenuIndex.length; i++) {
                row = CGame.MenuIndex[i] == 101 ? i : row;
            }
            assertTrue(row >= 0);
            int quest = row;
            game.keyUntil("down", () -> CGame.s_currentMenuId == quest, "the dialog row of quest 101");
            game.key("soft1");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(57) && Mission.getState() == Mission.MISSION_NPC_MISS_INFO, 5000));
            game.key("soft1");
            assertTrue(game.waitFor(() -> CMission.s_CurMisses.size() == 1 && CGame.CurSubStateIs(68), 5000));
            game.key("soft1");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(1) && !CGame.isShowingWait(), 5000));
            game.key("soft2");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(30), 5000));
            game.inGameMenu(2);
            game.key("soft1");
            assertEquals(101, Mission.s_CurSelMiss.m_MissID);
            game.key("down");
            game.key("fire");
            assertEquals(Mission.MISSION_SHARE_MENU, Mission.getState());
            asked = Watch.Sent("Bob", 608);
            game.key("fire");
            // Bob takes it (its sheet opened in his game, then the quest's tip); Dana drops hers
            answer(game, 608, asked, "wait 1500", "key fire", "wait 1500", "key soft1");
            game.key("soft1");
            game.key("down");
            game.key("down");
            game.key("fire");
            assertEquals(Mission.MISSION_PROMPT_DROPMISSON, Mission.getState());
            game.key("soft1");
            assertTrue(game.waitFor(() -> CMission.s_CurMisses.size() == 0, 5000));
            game.key("soft2");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(30), 5000));
            // Bob shares it back from his log (shortcut 6): its sheet opens here, from him
            send("key 6", "wait 500", "key soft1", "key down", "key fire", "key fire", "wait 500", "key soft2");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(57) && Mission.getState() == Mission.MISSION_NPC_MISS_INFO, 30000));
            assertEquals(101, Mission.s_NpcShowedMission.m_MissID);
            assertEquals(bob, Mission.s_ShareMissPlayer);
            game.key("soft1");
            assertTrue(game.waitFor(() -> CMission.s_CurMisses.size() == 1, 5000));

            // the quest's tip closed; Bob leaves the team as he came (the leader's kick)
            for (int i = 0; i < 4 && !CGame.CurSubStateIs(30); i++) {
                game.key("soft1");
            }
            MailTest.igm(game, 5);
            assertEquals(52, CGame.GetCurSubState());
            row(game, 1);
            game.key("fire");
            game.key("3");
            assertTrue(game.waitFor(() -> !CPlayer.IsMcHasTeam(), 10000));
        } finally {
            game.quit();
        }
    }
}
