package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** GM commands, live skills, renaming a pet with a rename tag, weather. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CharJobsTest {
    static final int TAG = 30029;

    /** On an input form: OK with the field blank; the form's own complaint (N650) shows. */
    private static void blank(Game game) {
        int shown = ShadowToast.shownToastCount();
        game.ok();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(CGame.getNString(650), Game.toast());
    }

    @Test
    public void gmCommandLiveSkillsPetRenameAndWeather() {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("charjobs1", "secret1", "Jobber1");

            // a blank GM command is refused by the form itself, a written one goes to the GM
            game.inGameMenu(23);
            blank(game);
            game.text("hello");
            game.ok();
            assertTrue(game.waitFor(() -> EventsTest.popBox("GM: hello"), 5000));

            // the live skills, as the stand-in keeps them
            game.inGameMenu(22);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(93) && !CGame.isShowingWait()
                    && CPlayer.s_LiveSkillMediNeedExp == 10, 5000));
            assertEquals(1, CPlayer.s_LiveSkillMediLV);
            assertEquals(1, CPlayer.s_LiveSkillMakingLV);
            assertEquals(0, CPlayer.s_LiveSkillCookProficiency);
            game.key("soft2");
            assertTrue(CGame.CurSubStateIs(30));

            // the first pet list brings a rename tag; used from the bag, it asks which pet
            game.inGameMenu(4);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(48) && CGame.s_MyPackage.GetItemTotalNum(TAG) == 1, 5000));
            game.key("soft2");
            game.key("4");
            assertTrue(CGame.CurSubStateIs(47));
            ItemsTest.to(game, 6);
            ItemsTest.pick(game, ItemsTest.USE);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(48) && !CGame.isShowingWait(), 5000));
            game.key("fire");
            // the rename form: blank is refused (N650), three letters rename the first pet
            blank(game);
            game.text("Ace");
            game.ok();
            assertTrue(game.waitFor(() -> CPet.s_petsList.size() == 2
                    && "Ace".equals(((CPet) CPet.s_petsList.elementAt(0)).m_petName), 5000));
            assertEquals(0, CGame.s_MyPackage.GetItemTotalNum(TAG));
            game.key("soft2");

            // map 1 is clear; east through the door, map 2 snows
            assertEquals(0, CGame.s_Weather);
            for (int i = 0; i < 40 && CGame.s_ZoneId == 1; i++) {
                game.key("right");
            }
            assertTrue(game.waitFor(() -> CGame.s_ZoneId == 2 && CGame.GET_CURRENT_STATE() == 22
                    && CGame.CurSubStateIs(30), 20000));
            assertEquals(1, CGame.s_Weather);
            short[] flakes = (short[]) Game.get(CWeatherEffect.class, "s_snowY");
            assertTrue(game.waitFor(() -> (boolean) Game.get(CWeatherEffect.class, "s_isInitSnow"), 5000));
            short y = flakes[0];
            assertTrue(game.waitFor(() -> flakes[0] != y, 5000));
        } finally {
            game.quit();
        }
    }
}
