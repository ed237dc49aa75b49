package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The auction house with one game: publish from the auction NPC's bag (map 2), search (the
 * in-game menu), view, sort, the own-lot mistake, cancel from the seller's list. Bidding and
 * buying out another player's lot: PlayersTest.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuctionTest {
    static final int PUBLISH = 438, MY_LOTS = 20020, BAG = 20014, AUCTION_X = 600, AUCTION_Y = 648;

    /** From play on map 1: flies to map 2 by the world map (second bar, key 8: a row below this map). */
    static void toMap2(Game game) {
        game.key("star");
        game.key("8");
        assertEquals(CGame.SUBSTATE_WORLDMAP, CGame.GetCurSubState());
        game.key("up");
        game.key("fire");
        game.key("fire");
        assertTrue(game.waitFor(() -> CGame.s_ZoneId == 2 && CGame.GET_CURRENT_STATE() == 22 && CGame.CurSubStateIs(30)
                && !CGame.isShowingWait(), 20000));
        game.key("star");
        game.pause(500);
    }

    /** In play: walks to the auction NPC, talks to it and picks the dialog row with function id. */
    static void talk(Game game, int function) {
        ItemsTest.talk(game, AUCTION_X, AUCTION_Y, function);
    }

    /** At the auction NPC: publishes count of the bag's grid at start and buy-out prices. */
    static void publish(Game game, int grid, int count, int start, int fixed) {
        talk(game, BAG);
        assertTrue(game.waitFor(() -> CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 9, 5000));
        ItemsTest.to(game, grid);
        ItemsTest.pick(game, PUBLISH);
        game.text(String.valueOf(count));
        game.text(String.valueOf(start));
        game.text(String.valueOf(fixed));
        game.ok();
    }

    /** Waits for an auction list (sub-state 62) of type infor. */
    static void list(Game game, int infor) {
        assertTrue(game.waitFor(() -> CGame.CurSubStateIs(62) && CSocialUi.s_Infor == infor && CAuction.s_AuctionId != null
                && !CGame.isShowingWait(), 10000));
    }

    /** Back to play from the auction screens. */
    static void close(Game game) {
        for (int i = 0; i < 4 && !CGame.CurSubStateIs(30); i++) {
            game.key("soft2");
        }
        assertTrue(CGame.CurSubStateIs(30));
    }

    @Test
    public void publishSearchAndCancel() {
        Game.standIn();
        Game game = new Game();
        try {
            game.mainMenu();
            game.enterNew("auction1", "secret1", "Seller1");
            CPackage bag = CGame.s_MyPackage;
            assertEquals(5, ItemsTest.count(bag, ItemsTest.POTION));
            toMap2(game);

            // the bound charm (grid 5) cannot be published (N802)
            talk(game, BAG);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 9, 5000));
            ItemsTest.to(game, 5);
            ItemsTest.pick(game, PUBLISH);
            assertEquals(CGame.getNString(802), game.takeMessage());

            // publish: two potions; first a start price not below the buy-out (N1132), then no number (N1130)
            ItemsTest.to(game, 0);
            ItemsTest.pick(game, PUBLISH);
            game.text("2");
            game.text("500");
            game.text("100");
            game.ok();
            assertEquals(CGame.getNString(1132), Game.toast());
            game.text("2");
            game.text("1x");
            game.text("500");
            game.ok();
            assertEquals(CGame.getNString(1130), Game.toast());
            game.text("2");
            game.text("100");
            game.text("500");
            game.ok();
            assertTrue(game.waitFor(() -> ItemsTest.count(bag, ItemsTest.POTION) == 3, 5000));
            ItemsTest.close(game);

            // search (in-game menu): the lot, as the seller published it
            MailTest.igm(game, 18);
            game.ok();
            list(game, CSocialUi.INFOR_AUCTION_LIST);
            assertEquals(1, CAuction.s_AuctionId.length);
            assertEquals("Seller1", CAuction.s_AuctionSeller[0]);
            assertEquals(100, CAuction.s_AuctionCurPrice[0]);
            assertEquals(500, CAuction.s_AuctionFixPrice[0]);
            assertEquals(2, CAuction.s_AuctionItemCount[0]);
            // view: the item's record
            game.key("fire");
            assertSame(CSocialUi.AUCTION_MENU, CSocialUi.s_Menu);
            game.key("1");
            assertTrue(game.waitFor(() -> CSocialUi.s_State == 4 && CPackage.s_CurSelItem != null
                    && CPackage.s_CurSelItem.m_DefId == ItemsTest.POTION, 10000));
            game.key("soft2");
            // sort by price: the list again
            game.key("fire");
            game.key("6");
            list(game, CSocialUi.INFOR_AUCTION_LIST);
            assertEquals(2, CAuction.s_AuctionSearchOderby);
            assertEquals(1, CAuction.s_AuctionId.length);
            // a bid on one's own lot (N1487)
            game.key("fire");
            game.key("3");
            assertEquals(CGame.getNString(1487), game.takeMessage());
            close(game);

            // cancel, from the seller's lots: the potions come back
            talk(game, MY_LOTS);
            list(game, CSocialUi.INFOR_AUCTION_MY_ISSUE);
            assertEquals(1, CAuction.s_AuctionId.length);
            game.key("fire");
            assertSame(CSocialUi.AUCTION_ISSUE_MENU, CSocialUi.s_Menu);
            game.key("3");
            assertTrue(game.waitFor(() -> CAuction.s_AuctionId != null && CAuction.s_AuctionId.length == 0
                    && !CGame.isShowingWait(), 10000));
            assertTrue(game.waitFor(() -> ItemsTest.count(bag, ItemsTest.POTION) == 5, 5000));
            close(game);
        } finally {
            game.quit();
        }
    }
}
