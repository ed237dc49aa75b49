package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The NPC list and the mount, NPC talk and scripts, the world map,
 * targets, fighting and loot, doors, the skill list and skills, PK mode, auto-fight. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldJobsTest {

    private static void log(String s) {
        System.out.println("WJ " + s + " sub=" + CGame.GetCurSubState() + " msg=" + Game.message() + " wait=" + CGame.isShowingWait()
                + " pos " + CGame.s_MainChar.m_pX + "," + CGame.s_MainChar.m_pY + " sel=" + (CPlayer.s_SelActor == null ? null : CPlayer.s_SelActor.m_Name)
                + " hp=" + CGame.s_MainChar.m_CurHp + " exp=" + CGame.s_MainChar.m_Exp + " zone=" + CGame.s_ZoneId + " state=" + CGame.s_MainChar.m_State);
    }

    /** Talks to the selected (or nearest) NPC and presses row label of its dialog; waits for ss. */
    private static void talk(Game game, String label, int ss) {
        if (CPlayer.s_SelActor == null) {
            game.key("fire");
        }
        game.key("fire");
        assertTrue(game.waitFor(() -> CGame.CurSubStateIs(1) && !CGame.isShowingWait(), 5000));
        row(game, label);
        assertTrue(game.waitFor(() -> CGame.CurSubStateIs(ss) && !CGame.isShowingWait(), 5000));
    }

    /** Moves to the dialog row showing label and confirms it. */
    private static void row(Game game, String label) {
        int row = java.util.Arrays.asList(CGame.MenuItem).indexOf(label);
        assertTrue(label, row >= 0);
        game.keyUntil("down", () -> CGame.s_currentMenuId == row, "the dialog row " + label);
        game.key("fire");
    }

    /** Herbs in the bag. */
    private static int herbs() {
        CItem herb = CGame.s_MyPackage.GetItemById(30002);
        return herb == null ? 0 : herb.m_CurStackable;
    }

    private static void ready(Game game) {
        assertTrue(game.waitFor(() -> CActor.s_NpcList.size() == 3 && CGame.CurSubStateIs(30) && !CGame.isShowingWait(), 10000));
        game.pause(500);
        if (ShortcutKey.m_skillBarNum != 0) {
            game.key("star");
        }
        log("ready");
    }

    @Test
    public void npcListTalkAndScripts() throws Exception {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("world1", "secret1", "World1");
            ready(game);
            // key 1 cycles the target mode (all, monsters, enemies); fire with no target in
            // mode "all" selects the nearest actor, the Quest NPC
            int mode = CPlayer.s_ProSelType;
            game.key("1");
            assertEquals((mode + 1) % 3, CPlayer.s_ProSelType);
            for (int i = 0; i < 3 && CPlayer.s_ProSelType != CPlayer.PRO_SEL_TYPE_ALL; i++) {
                game.key("1");
            }
            assertEquals(CPlayer.PRO_SEL_TYPE_ALL, CPlayer.s_ProSelType);
            game.key("fire");
            assertEquals("Quest", CPlayer.s_SelActor.m_Name);
            // the NPC's story row opens the script list; its text input refuses a blank word
            talk(game, "Talk", 73);
            row(game, "Input");
            assertTrue(game.waitFor(() -> CInputForm.m_Type == CInputForm.TYPE_SCRIPT_TEXTBOX, 5000));
            game.pause(300);
            game.ok();
            assertEquals(CGame.getNString(650), Game.toast());
            game.text("hello");
            game.ok();
            assertEquals("Input: hello", game.takeMessage());
            talk(game, "Talk", 73);
            row(game, "Fields");
            assertTrue(game.waitFor(() -> CInputForm.m_Type == CInputForm.TYPE_SCRIPT_TEXTBOX_EX, 5000));
            game.pause(300);
            game.text("one");
            game.text("two");
            game.ok();
            assertEquals("Fields: one two", game.takeMessage());
            talk(game, "Talk", 73);
            row(game, "Notice");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(77) && CGame.MenuItem.length == 2, 5000));
            assertEquals("News", CGame.s_menuLabels[0]);
            game.key("fire");
            assertEquals("News read.", game.takeMessage());
            // the NPC list (second bar, key 1) walks to the Depot and opens its dialog there
            game.key("star");
            game.key("1");
            assertEquals(61, CGame.GetCurSubState());
            int depot = 0;
            while (!"Depot".equals(((CActor) CActor.s_NpcList.elementAt(depot)).m_Name)) {
                depot++;
            }
            // the rows: this map's doors, then its NPCs; a door cannot be flown to (N736)
            assertEquals(1, CMission.s_CurMapTransPos.size());
            game.key("fire");
            game.key("down");
            game.key("fire");
            assertEquals(CGame.getNString(736), game.takeMessage());
            game.key("1");
            assertEquals(61, CGame.GetCurSubState());
            depot += CMission.s_CurMapTransPos.size();
            for (int i = 0; i < 10 && CGame.s_CurLineIndex != depot; i++) {
                game.key("down");
            }
            game.key("fire");
            // walk there (left soft: fire held on would stop the walk)
            for (int i = 0; i < 3 && CGame.s_currentMenuId != 0; i++) {
                game.key("up");
            }
            game.key("soft1");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(1) && !CGame.isShowingWait(), 20000));
            log("at");
            assertEquals("Depot", CGame.s_TitleName);
            assertTrue(Math.abs(CGame.s_MainChar.m_pX - 744) <= 24 && Math.abs(CGame.s_MainChar.m_pY - 504) <= 24);
            // the walk went on the mount
            assertTrue(CGame.s_MainChar.isOnMount());
            // the world map (second bar, key 8) opens on this map; key 8 is also "down" there,
            // so its neighbour below is selected; up from there is map 2: fly there
            game.key("soft2");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(30), 5000));
            game.key("8");
            assertEquals(CGame.SUBSTATE_WORLDMAP, CGame.GetCurSubState());
            assertEquals(Map.AREA_MAP_COORDINATE[0][13][3], Map.AREA_MAP_CUR_SELECTED);
            game.key("up");
            assertEquals(20, Map.AREA_MAP_CUR_SELECTED);
            game.key("fire");
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.s_ZoneId == 2 && CGame.GET_CURRENT_STATE() == 22 && CGame.CurSubStateIs(30), 20000));
            log("flown");
        } finally {
            game.quit();
        }
    }

    @Test
    public void fightLootAndDoor() throws Exception {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("world2", "secret2", "World2");
            ready(game);
            // walk down until the monster shows, select it (monsters only) and attack until it dies
            for (int i = 0; i < 3 && CPlayer.s_ProSelType != CPlayer.PRO_SEL_TYPE_MONSTER; i++) {
                game.key("1");
            }
            for (int i = 0; i < 4; i++) {
                game.key("down");
            }
            game.key("fire");
            assertEquals("Monster", CPlayer.s_SelActor.m_Name);
            CActor monster = CPlayer.s_SelActor;
            int herbs = herbs();
            game.key("fire");
            assertTrue(game.waitFor(() -> monster.isDead(), 20000));
            log("killed");
            assertEquals(20, CGame.s_MainChar.m_Exp);
            // its loot is in the bag
            assertTrue(game.waitFor(() -> herbs() == herbs + 1, 5000));
            // walk up to the door's row, then right into the door to map 2
            for (int i = 0; i < 12 && CGame.s_MainChar.m_pY > 612; i++) {
                game.key("up");
            }
            for (int i = 0; i < 40 && CGame.s_ZoneId == 1 && CGame.s_MainChar.m_pX < 1150; i++) {
                game.key("right");
            }
            assertTrue(game.waitFor(() -> CGame.s_ZoneId == 2 && CGame.GET_CURRENT_STATE() == 22, 20000));
            log("map2");
        } finally {
            game.quit();
        }
    }

    /** In the skill list (bar key 2): selects skill row, opens its menu and runs entry menuRow. */
    private static void skillMenu(Game game, int skillRow, int menuRow) {
        if (!CGame.CurSubStateIs(56)) {
            game.key("2");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(56), 5000));
        }
        if (CTextList.s_State == 1) {
            game.key("soft2");
        }
        for (int i = 0; i < 5 && CGame.s_CurLineIndex != skillRow; i++) {
            game.key("down");
        }
        game.key("fire");
        assertEquals(1, CTextList.s_State);
        for (int i = 0; i < 8 && CTextList.s_MenuIndex != menuRow; i++) {
            game.key("down");
        }
        game.key("fire");
    }

    @Test
    public void skillsAndPkMode() throws Exception {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("world3", "secret3", "World3");
            ready(game);
            int base = CSkill.GetDefaultSkillId();
            // the third skill is listed at level 0: learn it, then forget it
            skillMenu(game, 2, 5);
            assertTrue(game.waitFor(() -> CSkill.GetSkill(base + 2).m_Lv == 1 && !CGame.isShowingWait(), 5000));
            skillMenu(game, 2, 6);
            assertTrue(game.waitFor(() -> CSkill.GetSkill(base + 2) == null && !CGame.isShowingWait(), 5000));
            // auto-cast of the strike off
            assertTrue(CSkill.GetSkill(base + 1).IsAutoCastOpen());
            skillMenu(game, 1, 3);
            assertTrue(game.waitFor(() -> !CSkill.GetSkill(base + 1).IsAutoCastOpen(), 5000));
            for (int i = 0; i < 4 && !CGame.CurSubStateIs(30); i++) {
                game.key("soft2");
            }
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(30), 5000));
            log("skills");
            // the strike on the monster costs 10 MP
            for (int i = 0; i < 3 && CPlayer.s_ProSelType != CPlayer.PRO_SEL_TYPE_MONSTER; i++) {
                game.key("1");
            }
            for (int i = 0; i < 4; i++) {
                game.key("down");
            }
            game.key("fire");
            assertEquals("Monster", CPlayer.s_SelActor.m_Name);
            int mp = CGame.s_MainChar.m_CurMp;
            assertTrue(game.waitFor(() -> CGame.s_MainChar.m_State == 0, 5000));
            skillMenu(game, 1, 0);
            assertTrue(game.waitFor(() -> CGame.s_MainChar.m_CurMp == mp - 10, 10000));
            log("strike");
            for (int i = 0; i < 4 && !CGame.CurSubStateIs(30); i++) {
                game.key("soft2");
            }
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(30), 5000));
            // key 3 sets PK mode 2 and the server keeps it
            game.key("3");
            assertEquals(2, CGame.s_MainChar.m_PKState);
            // auto-fight (second bar, key 7) finishes the monster; a direction key ends it
            long exp = CGame.s_MainChar.m_Exp;
            game.key("star");
            game.key("7");
            assertTrue(CGame.s_autoFight);
            assertTrue(game.waitFor(() -> CGame.s_MainChar.m_Exp == exp + 20, 15000));
            game.key("up");
            assertFalse(CGame.s_autoFight);
            game.key("star");
        } finally {
            game.quit();
        }
    }
}
