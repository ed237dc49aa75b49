package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The anger skill, death and revive, gathering; the world map's refusal to fly to the map the character is on. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FightTest {

    private static void log(String s) {
        System.out.println("FT " + s + " sub=" + CGame.GetCurSubState() + " msg=" + Game.message() + " wait=" + CGame.isShowingWait()
                + " pos " + CGame.s_MainChar.m_pX + "," + CGame.s_MainChar.m_pY + " sel=" + (CPlayer.s_SelActor == null ? null : CPlayer.s_SelActor.m_Name)
                + " hp=" + CGame.s_MainChar.m_CurHp + " anger=" + CGame.s_MainChar.m_CurAngryValue + " exp=" + CGame.s_MainChar.m_Exp
                + " zone=" + CGame.s_ZoneId + " state=" + CGame.s_MainChar.m_State);
    }

    /** Selects the monster (target mode monsters, walking down until it shows). */
    private static CActor monster(Game game) {
        for (int i = 0; i < 3 && CPlayer.s_ProSelType != CPlayer.PRO_SEL_TYPE_MONSTER; i++) {
            game.key("1");
        }
        assertTrue(game.waitFor(() -> CActor.s_MonsterList.size() > 0 && !((CActor) CActor.s_MonsterList.elementAt(0)).isDead(), 10000));
        for (int i = 0; i < 6 && CPlayer.s_SelActor == null; i++) {
            game.key("fire");
            if (CPlayer.s_SelActor == null) {
                game.key("down");
            }
        }
        assertEquals("Monster", CPlayer.s_SelActor.m_Name);
        return CPlayer.s_SelActor;
    }

    /** A quick press, released before the game's next frame (a held fire key stops a walk). */
    private static void tap(Game game, int code) {
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        game.pause(250);
    }

    /** Herbs in the bag. */
    private static int herbs() {
        CItem herb = CGame.s_MyPackage.GetItemById(30002);
        return herb == null ? 0 : herb.m_CurStackable;
    }

    /** True when the chat record holds the system line of string id. */
    private static boolean sysMsg(int id) {
        for (String s : CChat.s_playerMsg[0]) {
            if (s != null && s.contains("^" + CGame.getNString(id) + "^")) {
                return true;
            }
        }
        return false;
    }

    /** Attacks the selected monster, firing again whenever the character stands idle, until done holds. */
    private static boolean fight(Game game, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            if (CGame.s_MainChar.m_State == 0 && CGame.CurSubStateIs(30)) {
                game.key("fire");
            }
            game.waitFor(() -> done.getAsBoolean() || CGame.s_MainChar.m_State == 0, 3000);
        }
        return done.getAsBoolean();
    }

    @Test
    public void angerDeathReviveAndGathering() throws Exception {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("fight1", "secret1", "Fight1");
            assertTrue(game.waitFor(() -> CActor.s_NpcList.size() == 3 && CGame.CurSubStateIs(30) && !CGame.isShowingWait(), 10000));
            game.pause(500);
            if (ShortcutKey.m_skillBarNum != 0) {
                game.key("star");
            }
            log("ready");
            // kill the monster: each hit given or taken adds to the anger, full after one fight
            CActor m = monster(game);
            assertTrue(fight(game, () -> m.isDead()));
            log("killed");
            assertEquals(100, CGame.s_MainChar.m_CurAngryValue);
            // the anger shortcut goes on bar 0, slot 5 (setup: a skill's menu, row 243; function tab)
            game.inGameMenu(27);
            assertEquals(56, CGame.GetCurSubState());
            game.key("soft1");
            game.key("down");
            game.key("soft1");
            assertEquals(59, CGame.GetCurSubState());
            for (int i = 0; i < 4; i++) {
                game.key("right");
            }
            game.key("fire");
            game.key("pound");
            game.key("pound");
            game.key("down");
            for (int i = 0; i < 3; i++) {
                game.key("right");
            }
            game.key("fire");
            assertEquals(ShortcutKey.SC_FUN_HEAD | ShortcutKey.SHORTCUT_NUQI, ShortcutKey.m_shortcut[0][4]);
            game.key("soft2");
            game.key("soft1");
            assertEquals(30, CGame.GetCurSubState());
            log("set");
            CActor m2 = monster(game);
            long exp = CGame.s_MainChar.m_Exp;
            game.key("5");
            assertTrue(game.waitFor(() -> m2.isDead(), 10000));
            log("rage");
            assertEquals(exp + 20, CGame.s_MainChar.m_Exp);
            assertEquals(0, CGame.s_MainChar.m_CurAngryValue);
            // the third monster hits back until the character dies; the revive menu (sub-state 23) brings it back
            monster(game);
            assertTrue(fight(game, () -> CGame.CurSubStateIs(23)));
            log("dead");
            // revive here (row 2): a tenth of HP and MP
            game.key("down");
            assertEquals(1, CGame.s_currentMenuId);
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(30) && !CGame.s_MainChar.isDead() && !CGame.isShowingWait(), 10000));
            log("revived here");
            assertEquals(10, CGame.s_MainChar.m_CurHp);
            assertEquals(5, CGame.s_MainChar.m_CurMp);
            // the strike (10 MP) from the skill list (bar key 2) on the monster wants more MP than is left: the plain
            // attack goes in its place, the strike's cool-down does not start; the monster hits back and the character dies again
            CSkill strike = CSkill.GetSkill(CSkill.GetDefaultSkillId() + 1);
            assertEquals(10, strike.m_MpCost);
            game.key("2");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(56), 5000));
            for (int i = 0; i < 5 && CGame.s_CurLineIndex != 1; i++) {
                game.key("down");
            }
            game.key("fire");
            assertEquals(1, CTextList.s_State);
            assertEquals(0, CTextList.s_MenuIndex);
            game.key("fire");
            for (int i = 0; i < 4 && CGame.CurSubStateIs(56); i++) {
                game.key("soft2");
            }
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(23), 10000));
            log("dead again");
            assertEquals(5, CGame.s_MainChar.m_CurMp);
            assertTrue(!strike.IsInCD());
            // revive at the spawn point (row 1): full HP
            for (int i = 0; i < 2 && CGame.s_currentMenuId != 0; i++) {
                game.key("up");
            }
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(30) && !CGame.s_MainChar.isDead() && !CGame.isShowingWait(), 10000));
            log("revived");
            assertEquals(100, CGame.s_MainChar.m_CurHp);
            assertEquals(600, CGame.s_MainChar.m_pY);
            // the world map (in-game menu) opens on this map; flying there is refused (N711)
            game.inGameMenu(13);
            assertEquals(CGame.SUBSTATE_WORLDMAP, CGame.GetCurSubState());
            assertEquals(13, Map.AREA_MAP_CUR_SELECTED);
            for (int i = 0; i < 2 && CGame.CurSubStateIs(CGame.SUBSTATE_WORLDMAP); i++) {
                game.key("fire");
            }
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(30), 5000));
            assertTrue(sysMsg(711));
            assertEquals(1, CGame.s_ZoneId);
            // from the second bar's map key (also "down" there) up is map 2: fly there
            game.key("star");
            game.key("8");
            game.key("up");
            assertEquals(20, Map.AREA_MAP_CUR_SELECTED);
            for (int i = 0; i < 2 && CGame.CurSubStateIs(CGame.SUBSTATE_WORLDMAP); i++) {
                game.key("fire");
            }
            assertTrue(game.waitFor(() -> CGame.s_ZoneId == 2 && CGame.GET_CURRENT_STATE() == 22 && CGame.CurSubStateIs(30)
                    && !CGame.isShowingWait(), 20000));
            game.key("star");
            log("flown");
            // walk up towards the herb until it is the nearest, select it (target mode all); fire walks to it and gathers
            CActor herb = null;
            for (int i = 0; i < CActor.s_NpcList.size(); i++) {
                herb = "Herb".equals(((CActor) CActor.s_NpcList.elementAt(i)).m_Name) ? (CActor) CActor.s_NpcList.elementAt(i) : herb;
            }
            for (int i = 0; i < 3 && CPlayer.s_ProSelType != CPlayer.PRO_SEL_TYPE_ALL; i++) {
                game.key("1");
            }
            for (int i = 0; i < 10 && CGame.s_MainChar.m_pY > herb.m_pY + 72; i++) {
                game.key("up");
            }
            log("up");
            game.key("fire");
            assertEquals("Herb", CPlayer.s_SelActor.m_Name);
            int herbs = herbs();
            tap(game, KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(game.waitFor(() -> CGame.s_MainChar.m_State == 8, 5000));
            log("gathering");
            assertTrue(game.waitFor(() -> CGame.s_MainChar.m_State == 0 && herbs() == herbs + 1, 8000));
            log("gathered");
        } finally {
            game.quit();
        }
    }
}
