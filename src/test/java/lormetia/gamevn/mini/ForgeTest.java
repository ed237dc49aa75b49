package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The smith on map 2 enhances a piece of equipment (and tells its auto mode's level range);
 * herbs compose into gems in a batch; two gems make a fine gem. Costs are taken in gold.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForgeTest {
    static final int SWORD = 20001, HERB = 30002, GEM = 30011, FINE_GEM = 30012;
    // menu rows (string ids)
    static final int PUT_IN = 196, TAKE_OUT = 197, GEMS = 439, BATCH = 473;

    /** True when the chat record holds the system line of string id. */
    static boolean sysMsg(int id) {
        for (String s : CChat.s_playerMsg[0]) {
            if (s != null && s.contains("^" + CGame.getNString(id) + "^")) {
                return true;
            }
        }
        return false;
    }

    /** On the forge screen: the forge's grids filled. */
    static int grids() {
        return CGame.s_IncreasePack.m_ItemMap.size();
    }

    @Test
    public void enhanceComposeAndGems() {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("forge1", "secret1", "Forger1");
            CPackage bag = CGame.s_MyPackage;
            // east through the door to map 2, then up to the smith
            for (int i = 0; i < 40 && CGame.s_ZoneId == 1; i++) {
                game.key("right");
            }
            assertTrue(game.waitFor(() -> CGame.s_ZoneId == 2 && CGame.GET_CURRENT_STATE() == 22 && CGame.CurSubStateIs(30)
                    && !CGame.isShowingWait(), 20000));
            game.pause(500);
            ItemsTest.walk(game, 240, 504);
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(1), 5000));
            assertEquals("Enhance", CGame.MenuItem[0]);
            game.key("fire");
            // the enhance GUI (type 1); going on with its grid empty is refused (N641)
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 3 && CPackage.s_IncreaseType == 1, 5000));
            game.key("0");
            assertTrue(sysMsg(641));
            // nor can its auto mode be set up (N643)
            game.key("star");
            assertTrue(sysMsg(643));
            assertEquals(0, grids());
            // the sword (bag grid 1) put in, taken out, put in again
            ItemsTest.to(game, 1);
            ItemsTest.pick(game, PUT_IN);
            assertEquals(SWORD, CGame.s_IncreasePack.GetItem(0).m_DefId);
            game.key("up");
            assertTrue(CGame.s_ActivePack == CGame.s_IncreasePack);
            ItemsTest.pick(game, TAKE_OUT);
            assertEquals(0, grids());
            for (int i = 0; i < 3 && CGame.s_ActivePack != bag; i++) {
                game.key("down");
            }
            ItemsTest.to(game, 1);
            ItemsTest.pick(game, PUT_IN);
            // asked the cost, confirmed: the sword is +1, 100 gold paid
            game.key("0");
            assertTrue(game.waitFor(() -> CGame.s_SubStateInPackage == 4, 5000));
            assertEquals("Enhance to +1 for 100 gold?", CPackage.s_RemindMsg);
            game.key("fire");
            assertTrue(game.waitFor(() -> bag.GetItemById(SWORD).m_IncreaseLv == 1, 5000));
            assertEquals(900, CPlayer.s_Gold);
            // the auto mode's level range for the +1 sword, back in the grid: +2 up to +31
            assertEquals(SWORD, CGame.s_IncreasePack.GetItem(0).m_DefId);
            game.key("star");
            assertTrue(game.waitFor(() -> CGame.sIncresMinLv == 2 && CGame.sIncresMaxLv == 31, 5000));
            ItemsTest.close(game);
            // batch compose (bag, herbs at grid 4): two herbs make two gems, 10 gold each
            game.key("4");
            ItemsTest.to(game, 4);
            ItemsTest.pick(game, BATCH);
            assertTrue(game.waitFor(() -> CGame.s_SubStateInPackage == 6, 5000));
            assertEquals(3, CPackage.s_TotalMaxNum);
            for (int i = 0; i < 12 && CPackage.s_ComposeAmount != 2; i++) {
                game.tap(185, 160);
                game.pause(300); // the press lasts some frames, each a step
            }
            assertEquals(2, CPackage.s_ComposeAmount);
            for (int i = 0; i < 3 && CPackage.s_CurMenuIndex != 0; i++) {
                game.key("up"); // a tap on the amount may also pick a row of the confirm menu
            }
            game.key("fire");
            assertTrue(game.waitFor(() -> ItemsTest.count(bag, GEM) == 2, 5000));
            assertEquals(1, ItemsTest.count(bag, HERB));
            assertTrue(game.waitFor(() -> CPlayer.s_Gold == 880, 5000));
            // a gem's menu opens the gem GUI (type 3); going on with it empty is refused (N642)
            ItemsTest.to(game, 6);
            ItemsTest.pick(game, GEMS);
            assertTrue(game.waitFor(() -> CGame.s_StatePackageType == 3 && CPackage.s_IncreaseType == 3, 5000));
            game.key("0");
            assertTrue(sysMsg(642));
            // both gems put in: a fine gem for 10 gold
            ItemsTest.to(game, 6);
            ItemsTest.pick(game, PUT_IN);
            ItemsTest.pick(game, PUT_IN);
            game.key("0");
            assertTrue(game.waitFor(() -> CGame.s_SubStateInPackage == 4, 5000));
            game.key("fire");
            assertTrue(game.waitFor(() -> ItemsTest.count(bag, FINE_GEM) == 1, 5000));
            assertEquals(0, ItemsTest.count(bag, GEM));
            assertTrue(game.waitFor(() -> CPlayer.s_Gold == 870, 5000));
            ItemsTest.close(game);
        } finally {
            game.quit();
        }
    }
}
