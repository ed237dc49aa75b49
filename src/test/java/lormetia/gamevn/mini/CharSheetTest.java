package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The character's pets, titles and buffs. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CharSheetTest {

    /** Opens the pet list (in-game menu), then the menu of the pet in row. */
    private static void petMenu(Game game, int row) {
        game.inGameMenu(4);
        assertTrue(game.waitFor(() -> CGame.CurSubStateIs(48) && !CGame.isShowingWait(), 5000));
        for (int i = 0; i < row; i++) {
            game.key("down");
        }
        game.key("fire");
        assertEquals(row, CPet.s_petSelectIndex);
    }

    private static void petAction(Game game, int action) {
        game.keyUntil("down", () -> CPet.IGM_PET_MENU[CPet.s_selectmenuID] == action, "the pet menu's action " + action);
        game.key("fire");
    }

    @Test
    public void petsTitlesAndBuffs() {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("sheet1", "secret1", "Sheet1");
            // buffs: the blessing and the newcomer's mark, each with its running time
            game.inGameMenu(11);
            assertEquals(39, CGame.GetCurSubState());
            assertEquals(2, CBuff.s_BuffListSize);
            CBuff blessing = (CBuff) CGame.s_MainChar.m_BuffList.elementAt(0);
            assertEquals("Blessing", blessing.m_Name);
            assertTrue(blessing.m_EndTime > CGame.GetSysTime());
            assertTrue(((CBuff) CGame.s_MainChar.m_BuffList.elementAt(1)).m_EndTime > CGame.GetSysTime());
            game.key("soft2");
            // titles: taking off with none worn, then wearing the first
            game.inGameMenu(10);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(70), 5000));
            assertEquals(2, CTitle.s_myTitleList.size());
            game.tap(100, 300);
            assertEquals(CGame.getNString(1492), game.takeMessage());
            game.key("fire");
            game.key("fire");
            assertTrue(game.waitFor(() -> "Wanderer".equals(CGame.s_MainChar.m_Title), 5000));
            game.tap(100, 300);
            assertTrue(game.waitFor(() -> CGame.s_MainChar.m_Title == null, 5000));
            game.key("soft2");
            // pets: call the first
            petMenu(game, 0);
            assertEquals(2, CPet.s_petsList.size());
            petAction(game, 95);
            assertTrue(game.waitFor(() -> CPet.s_calledPetIndex == 0, 5000));
            // feed it with no food in the bag
            petMenu(game, 0);
            petAction(game, 104);
            game.key("fire");
            assertEquals(CGame.getNString(1251), game.takeMessage());
            game.key("soft2");
            // call it back
            game.key("fire");
            petAction(game, 95);
            assertTrue(game.waitFor(() -> CPet.s_calledPetIndex == -1, 5000));
            // the second: learn its skills, then free it
            petMenu(game, 1);
            petAction(game, 98);
            petAction(game, 100);
            game.key("fire");
            assertTrue(game.waitFor(() -> CPet.s_petsList.size() == 1, 5000));
            assertEquals("Pup", ((CPet) CPet.s_petsList.elementAt(0)).m_petName);
        } finally {
            game.quit();
        }
    }
}
