package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The shortcut bar and its setup; the system and character settings, kept across a restart. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortcutSettingsTest {

    @Test
    public void shortcutsAndSettingsOutlastARestart() {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("short1", "secret1", "Short1");
            // key 6 runs bar 0, slot 6: the quest log
            assertEquals(ShortcutKey.SC_FUN_HEAD | ShortcutKey.SHORTCUT_MISS, ShortcutKey.m_shortcut[0][5]);
            game.key("6");
            assertEquals(57, CGame.GetCurSubState());
            game.key("soft2");
            // the setup: a skill's menu in the skill list, its row 243
            game.inGameMenu(27);
            assertEquals(56, CGame.GetCurSubState());
            game.key("soft1");
            game.key("down");
            game.key("soft1");
            assertEquals(59, CGame.GetCurSubState());
            // slot 1 of bar 0 gets the first skill
            game.key("fire");
            game.key("fire");
            int skillSlot = ShortcutKey.SC_SKILL_HEAD | ShortcutKey.m_skillCanChoose[0].m_Id;
            assertEquals(skillSlot, ShortcutKey.m_shortcut[0][0]);
            // the bag tab: the herb (bag grid 4) cannot be used
            game.key("pound");
            game.key("fire");
            for (int i = 0; i < 4; i++) {
                game.key("right");
            }
            game.key("fire");
            assertEquals(CGame.getNString(1065), game.takeMessage());
            assertEquals(skillSlot, ShortcutKey.m_shortcut[0][0]);
            // save
            game.key("soft2");
            game.key("soft2");
            assertEquals(ShortcutKey.S_ISSURE, ShortcutKey.getState());
            game.key("soft1");
            assertEquals(30, CGame.GetCurSubState());
            // system settings: row 0 to its next value
            game.inGameMenu(14);
            assertEquals(43, CGame.GetCurSubState());
            int sys = CMainMenu.getGameSettingOption(0);
            game.key("fire");
            game.key("soft1");
            int sysNew = CMainMenu.getGameSettingOption(0);
            assertNotEquals(sys, sysNew);
            // character settings: pick up (row 4) to its next value
            game.inGameMenu(15);
            for (int i = 0; i < 4; i++) {
                game.key("down");
            }
            game.key("fire");
            game.key("soft1");
            assertEquals(30, CGame.GetCurSubState());
            int pick = CMainMenu.s_CRecordSet[CMainMenu.CSET_PICK_UP];
            assertEquals(1, pick);
            game.pause(500);
            game.quit();
            // a new start: the game holds its defaults until the kept ones come back
            CMainMenu.setGameSettingOption(0, sys);
            CMainMenu.ReSetCharSet();
            ShortcutKey.SetDefault();
            game = new Game();
            game.login("short1", "secret1");
            game.chooseServer();
            game.enterWorld("Short1");
            Game g = game;
            g.waitFor(() -> CMainMenu.s_CRecordSet[CMainMenu.CSET_PICK_UP] == pick, 5000);
            assertEquals(sysNew, CMainMenu.getGameSettingOption(0));
            assertEquals(pick, CMainMenu.s_CRecordSet[CMainMenu.CSET_PICK_UP]);
            assertEquals(skillSlot, ShortcutKey.m_shortcut[0][0]);
        } finally {
            game.quit();
        }
    }
}
