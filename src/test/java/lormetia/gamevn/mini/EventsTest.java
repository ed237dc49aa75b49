package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Events and services, reached through the contact-GM form, whose requests the stand-in's GM
 * answers: contact a GM, pop boxes, reminders and the form's toast, rankings, web
 * links, payment (unpaid), reconnecting, leaving the world and being kicked; then
 * dungeons, the battlefield, the arena, nation vote and statue comments, roulette,
 * card flip and play-recommend.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsTest {

    /** In play: the in-game menu's contact-GM row (action 17), reached upwards from the first row. */
    private static void contactGm(Game game) {
        int at = 0;
        for (int i = 0; i < CGame.IGM_ACTIONS.length; i++) {
            at = CGame.IGM_ACTIONS[i] == 17 ? i : at;
        }
        game.key("soft1");
        for (int i = 0; i < CGame.IGM_ACTIONS.length - at; i++) {
            game.key("up");
        }
        game.key("fire");
    }

    /** Sends a GM request and closes the game's "sent" message. */
    private static void askGm(Game game, String text) {
        contactGm(game);
        game.text(text);
        game.ok();
        assertEquals(CGame.getNString(1133), game.takeMessage());
    }

    static boolean popBox(String text) {
        for (Object o : CPopBox.s_List.toArray()) {
            if (o != null && text.equals(((CPopBox) o).m_Text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gmDeskRankingsLinksReconnectLeaveAndKick() throws Exception {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("events1", "secret1", "Events1");

            // a blank request is refused by the form itself, a written one is sent
            contactGm(game);
            game.ok();
            assertEquals(CGame.getNString(650), Game.toast());
            game.text("remind me");
            game.ok();
            assertEquals(CGame.getNString(1133), game.takeMessage());
            // the GM's answer in a pop box, and a reminder with its own box
            assertTrue(game.waitFor(() -> popBox("GM: remind me") && (CGame.s_reminds & 2) != 0, 5000));
            assertTrue(popBox("Reminder: Events1"));

            // the rank menu, then the level table holding this character
            askGm(game, "rank");
            assertTrue(game.waitFor(() -> CGame.GetCurSubState() == 91, 5000));
            assertEquals("Level", CGame.s_RankMenuStr[0]);
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.GetCurSubState() == 92, 5000));
            assertEquals("Level", CGame.s_RankTitleName);
            assertTrue(java.util.Arrays.asList(CGame.s_RankName).contains("Events1"));
            game.key("soft2");
            assertEquals(91, CGame.GetCurSubState());
            game.key("soft2");
            assertEquals(30, CGame.GetCurSubState());

            // the link the server names goes to the system as a view Intent, never opened here
            askGm(game, "link");
            assertTrue(game.waitFor(() -> shadowOf(game.activity).peekNextStartedActivity() != null, 5000));
            Intent it = shadowOf(game.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, it.getAction());
            assertEquals("http://game.example/notice", it.getDataString());

            // recharge is closed, the balance stays 0, and a payment order opens and sends nothing
            CGame.s_RMBOpenCharge = true;
            askGm(game, "pay");
            assertTrue(game.waitFor(() -> !CGame.s_RMBOpenCharge && !CGame.isShowingWait(), 5000));
            assertEquals(0, CPlayer.s_RmbGold);
            assertEquals(null, shadowOf(game.activity).peekNextStartedActivity());
            assertEquals(null, shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());

            // the link drops; the game reconnects by itself and plays on
            GameNet net = CGame.s_NetComm.m_netConn;
            int retries = net.GetReConnectingTimer();
            CGame.s_isGuiding = false; // set again by the server's "reconnected" answer (401)
            net.mSocket.close();
            assertTrue(game.waitFor(() -> net.GetReConnectingTimer() > retries && CGame.s_isGuiding
                    && CGame.s_ReconnectCounter == 0 && CGame.s_NetComm.IsConnected(), 15000));
            assertEquals(22, CGame.GET_CURRENT_STATE());

            // out of the world to the character list, and back in
            game.leaveWorld();
            game.enterWorld("Events1");

            // kicked by the server: back on the main menu with its message
            contactGm(game);
            game.text("kick");
            game.ok();
            assertTrue(game.waitFor(() -> CGame.GET_CURRENT_STATE() == 5 && (CGame.getNString(895) + 1).equals(Game.message()), 10000));
            game.key("fire");
            game.mainMenu();
        } finally {
            game.quit();
        }
    }

    @Test
    public void dungeonBattlefieldAndPrizes() throws Exception {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("events2", "secret2", "Events2");

            // a level above the character's is refused with the dungeon's own message
            askGm(game, "dungeon");
            assertTrue(game.waitFor(() -> CGame.GetCurSubState() == 90, 5000));
            game.key("down");
            game.key("fire");
            assertEquals(CGame.getNString(1172), game.takeMessage());
            // the first level: into the dungeon, with its countdown
            askGm(game, "dungeon");
            assertTrue(game.waitFor(() -> CGame.GetCurSubState() == 90, 5000));
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.GET_CURRENT_STATE() == 22 && CGame.inDuplicate && CGame.s_MapId == 10001, 20000));
            assertEquals(600, CGame.duplicateTimeLimit);
            // out through its door: map 1, then the score shows (soft2 closes it: fire would also pick a target)
            for (int i = 0; i < 30 && CGame.s_ZoneId != 1 && CGame.GET_CURRENT_STATE() == 22; i++) {
                game.key("right");
            }
            assertTrue(game.waitFor(() -> CGame.GET_CURRENT_STATE() == 22 && CGame.s_ZoneId == 1 && !CGame.inDuplicate
                    && CGame.GetCurSubState() == 28, 20000));
            assertEquals("13", StringRes.dupSucceedPrise[4][1]);
            game.key("soft2");

            // the battlefield opens, the player joins, and its count shows
            askGm(game, "battle");
            assertTrue(game.waitFor(CGame::isInPopMenu, 5000));
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.GetCurSubState() == 29, 5000));
            assertEquals("Battlefield", CGame.sBattleTileStr);
            assertEquals(10, CGame.sBattleEndValuePerson[1]);
            game.key("fire");
            assertEquals(30, CGame.GetCurSubState());

            // the arena's contestants, then on the next tab this character's record
            askGm(game, "arena");
            assertTrue(game.waitFor(() -> CGame.GetCurSubState() == 83 && CTextList.s_TypeId == 20, 5000));
            assertTrue(CTextList.GetListByKey(CGame.s_MainChar.m_CharId) != null);
            // befriending oneself (the first row) from the list is refused by the list itself
            assertEquals(CGame.s_MainChar.m_CharId, ((CTextList.CList) CTextList.s_List.elementAt(0)).m_EventId);
            game.key("fire");
            game.key("down");
            game.key("fire");
            assertEquals(CGame.getNString(183), game.takeMessage());
            game.key("soft2");
            assertEquals(83, CGame.GetCurSubState());
            game.key("right");
            assertTrue(game.waitFor(() -> CGame.s_AreaneSubstate == 1 && !CGame.isShowingWait(), 5000));
            assertEquals("Events2", CGame.s_Arena_Result[8]);
            game.key("soft2");
            assertEquals(30, CGame.GetCurSubState());

            // the nation vote lists this nation's characters, the voter first; a ballot for oneself counts
            askGm(game, "vote");
            assertTrue(game.waitFor(() -> CGame.GetCurSubState() == 56 && CTextList.s_TypeId == 8, 5000));
            assertEquals(CGame.s_MainChar.m_CharId, ((CTextList.CList) CTextList.s_List.elementAt(0)).m_EventId);
            game.key("fire");
            game.key("fire");
            assertEquals("Voted for Events2", game.takeMessage());
            assertTrue(game.waitFor(() -> "1".equals(CTextList.GetListByKey(CGame.s_MainChar.m_CharId).m_Content[1]), 5000));
            game.key("soft2");
            // the statue's comments: a praise joins them
            askGm(game, "statue");
            assertTrue(game.waitFor(() -> CGame.GetCurSubState() == 56 && CTextList.s_TypeId == 10, 5000));
            game.key("fire");
            game.key("fire");
            assertEquals("Praised", game.takeMessage());
            assertTrue(game.waitFor(() -> CTextList.s_List.size() > 0
                    && "Events2".equals(((CTextList.CList) CTextList.s_List.lastElement()).m_Content[0]), 5000));
            game.key("soft2");
            assertEquals(30, CGame.GetCurSubState());

            // the roulette stops on the item the server drew
            askGm(game, "roulette");
            assertTrue(game.waitFor(() -> CGame.GetCurSubState() == 87, 5000));
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.s_rouletteState == 3, 15000));
            assertEquals(CGame.s_desItemDefineId, CGame.s_rouletteItems[CGame.s_curSelItemIndex].m_DefId);
            game.key("soft2");
            // a card turned shows its item
            askGm(game, "cards");
            assertTrue(game.waitFor(() -> CGame.GetCurSubState() == 86, 5000));
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.s_FP_AnPai[0][3] == 1, 5000));
            game.key("soft2");
            // the plays recommended, one opened
            askGm(game, "plays");
            assertTrue(game.waitFor(() -> CGame.GetCurSubState() == 84, 5000));
            game.key("fire");
            assertEquals("Hunt 12:00-13:00", game.takeMessage());
            game.key("soft2");
            assertEquals(30, CGame.GetCurSubState());
        } finally {
            game.quit();
        }
    }
}
