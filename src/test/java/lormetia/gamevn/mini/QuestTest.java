package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Quests searched, routed to, accepted, kept in the log, dropped, shared and handed in. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestTest {

    private static boolean near(int x, int y, int d) {
        return Math.abs(CGame.s_MainChar.m_pX - x) <= d && Math.abs(CGame.s_MainChar.m_pY - y) <= d;
    }

    /** In the NPC dialog: moves to the row of mission id and confirms it; waits for the sheet. */
    private static void pickMission(Game game, int id) {
        int row = -1;
        for (int i = 0; i < CGame.MenuIndex.length; i++) {
            if (CGame.MenuIndex[i] == id) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        int at = row;
        game.keyUntil("down", () -> CGame.s_currentMenuId == at, "the dialog row of quest " + id);
        game.key("soft1");
        assertTrue(game.waitFor(() -> CGame.CurSubStateIs(57) && Mission.getState() == Mission.MISSION_NPC_MISS_INFO
                && Mission.s_NpcShowedMission.m_MissID == id, 5000));
    }

    private static void talk(Game game) {
        game.key("fire");
        if (!CGame.CurSubStateIs(1)) {
            game.key("fire");
        }
        assertTrue(game.waitFor(() -> CGame.CurSubStateIs(1) && !CGame.isShowingWait(), 5000));
    }

    /** Opens the quest log from the in-game menu. */
    private static void openLog(Game game) {
        game.inGameMenu(2);
        assertEquals(57, CGame.GetCurSubState());
    }

    /** In the quest log: opens the menu of the quest id (its places, share, drop, back). */
    private static void selectQuest(Game game, int id) {
        for (int i = 0; i < 3; i++) {
            game.key("soft1");
            assertEquals(Mission.MISSION_CHOOSE1, Mission.getState());
            if (Mission.s_CurSelMiss.m_MissID == id) {
                return;
            }
            game.key("soft2");
            game.key("down");
        }
        throw new AssertionError("no quest " + id + " in the log");
    }

    @Test
    public void questsFromTheQuestNpc() {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("quest1", "secret1", "Quest1");
            // search the quests to take (key 0 in the log), their detail, then walk to its NPC
            openLog(game);
            game.key("0");
            assertTrue(game.waitFor(() -> Mission.getState() == Mission.MISSION_INFO_QUERY, 5000));
            assertEquals(2, CMission.s_UnacceptInfoVec.size());
            game.key("soft1");
            assertTrue(game.waitFor(() -> Mission.getState() == Mission.MISSION_INFO_DETAIL, 5000));
            assertEquals("Quest", CMission.s_MissDetial.npcName);
            game.key("soft1");
            assertTrue(game.waitFor(() -> near(600, 456, 30), 20000));
            // accept both quests: the dialog comes back for the second
            talk(game);
            pickMission(game, 101);
            game.key("soft1");
            assertTrue(game.waitFor(() -> CMission.s_CurMisses.size() == 1, 5000));
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(68), 5000));
            assertEquals("Say hello to the Quest NPC. You may drop this one.", CGame.m_strMissTips);
            game.key("soft1");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(1) && !CGame.isShowingWait(), 5000));
            pickMission(game, 102);
            game.key("soft1");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(68), 5000));
            game.key("soft1");
            assertEquals(2, CMission.s_CurMisses.size());
            // the log is kept by the server: out of the world and back in
            game.leaveWorld();
            game.enterWorld("Quest1");
            assertTrue(game.waitFor(() -> CMission.s_CurMisses.size() == 2, 5000));
            // the log: a quest offers its places (a path only where the zone allows one), share, drop, back
            openLog(game);
            selectQuest(game, 102);
            game.key("fire");
            assertEquals(Mission.MISSION_SEND, Mission.getState());
            game.keyUntil("up", () -> CGame.s_currentMenuId == 0, "the first place of quest 102");
            game.key("soft1");
            assertEquals(CGame.getNString(740), game.takeMessage());
            openLog(game);
            selectQuest(game, 102);
            game.key("down");
            game.key("fire");
            assertEquals(Mission.MISSION_SHARE_MENU, Mission.getState());
            game.key("fire");
            assertEquals(CGame.getNString(769), game.takeMessage());
            selectQuest(game, 102);
            game.key("down");
            game.key("down");
            game.key("fire");
            assertEquals(Mission.MISSION_PROMPT_DROPMISSON, Mission.getState());
            game.key("soft1");
            assertEquals(CGame.getNString(770), game.takeMessage());
            game.key("soft2");
            // drop 101
            selectQuest(game, 101);
            game.key("down");
            game.key("down");
            game.key("fire");
            game.key("soft1");
            assertTrue(game.waitFor(() -> CMission.s_CurMisses.size() == 1, 5000));
            game.key("soft2");
            assertEquals(30, CGame.GetCurSubState());
            // hand in 102: a reward must be picked first
            talk(game);
            pickMission(game, 102);
            game.key("soft1");
            assertEquals(CGame.getString(0, 387), game.takeMessage());
            int gold = CPlayer.s_Gold;
            game.tap(150, Mission.sMissBonusY + 20);
            game.key("soft1");
            assertTrue(game.waitFor(() -> CMission.s_CurMisses.size() == 0, 5000));
            assertTrue(game.waitFor(() -> CPlayer.s_Gold == gold + 100, 5000));
        } finally {
            game.quit();
        }
    }
}
