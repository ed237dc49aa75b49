package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The bag, using items, equipment and the character sheet; repair; the NPC shop;
 * the depot; the paid mall, whose balance is 0 (unpaid). The stand-in starts each
 * character with a potion stack, a worn sword, an armour, a helm too high for it, herbs and a
 * bound charm.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemsTest {
    static final int POTION = 30001, HERB = 30002, CHARM = 30003, ELIXIR = 30004, SWORD = 20001, ARMOUR = 20002, HELM = 20003, WINGS = 20004;
    // menu rows (string ids)
    static final int USE = 67, INFO = 225, REFRESH = 227, DISCARD = 63, USE_ALL = 474, EQUIP = 62, UNEQUIP = 65;
    static final int REPAIR = 238, BUY = 200, GIVE = 203, SELL = 265, PUT_IN = 194, TAKE_OUT = 195, GOLD_IN = 198;

    /** The number of defId in the pack (0 when none). */
    static int count(CPackage p, int defId) {
        return p == null ? 0 : p.GetItemTotalNum(defId);
    }

    /** On a package screen: opens the menu of the item under the cursor and picks the row showing string id. */
    static void pick(Game game, int row) {
        game.key("fire");
        int at = -1;
        for (int i = 0; CPackage.s_Menus != null && i < CPackage.s_Menus.length; i++) {
            at = CPackage.s_Menus[i] == row ? i : at;
        }
        assertTrue("row " + row + " in " + java.util.Arrays.toString(CPackage.s_Menus), at >= 0 && CGame.s_SubStateInPackage == 1);
        game.key(String.valueOf(at + 1));
    }

    /** On a package screen: moves the cursor of the active pack to grid index. */
    static void to(Game game, int index) {
        for (int i = 0; i < 40 && CGame.s_ActivePack.m_CurSelIndex != index; i++) {
            game.key(CGame.s_ActivePack.m_CurSelIndex > index ? "left" : "right");
        }
        assertEquals(index, CGame.s_ActivePack.m_CurSelIndex);
    }

    /** Closes the package screens back to play, as the next test's game expects. */
    static void close(Game game) {
        for (int i = 0; i < 4 && !CGame.CurSubStateIs(30); i++) {
            game.key("soft2");
        }
        assertTrue(CGame.CurSubStateIs(30));
    }

    /** In play: walks tile by tile to (x, y), across then up or down. */
    static void walk(Game game, int x, int y) {
        for (int i = 0; i < 60 && CGame.s_MainChar.m_pX != x; i++) {
            game.key(CGame.s_MainChar.m_pX > x ? "left" : "right");
        }
        for (int i = 0; i < 60 && CGame.s_MainChar.m_pY != y; i++) {
            game.key(CGame.s_MainChar.m_pY > y ? "up" : "down");
        }
    }

    /** In play: walks to the NPC standing at (x, y), talks to it and picks the dialog row with function id. */
    static void talk(Game game, int x, int y, int function) {
        walk(game, x, y);
        game.key("fire");
        assertTrue(game.waitFor(() -> CGame.CurSubStateIs(1), 5000));
        int row = -1;
        for (int i = 0; i < CGame.MenuIndex.length; i++) {
            row = CGame.MenuIndex[i] == function ? i : row;
        }
        assertTrue(row >= 0);
        for (int i = 0; i < 8 && CGame.s_currentMenuId != row; i++) {
            game.key("down");
        }
        game.key("fire");
    }

    @Test
    public void bagUseAndEquipment() {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("itembag1", "secret1", "Bagger1");
            CPackage bag = CGame.s_MyPackage;
            assertEquals(5, count(bag, POTION));
            assertEquals(1, count(bag, SWORD));
            // the bag (shortcut 4), the potion's info
            game.key("4");
            assertTrue(CGame.CurSubStateIs(47));
            assertEquals(0, CGame.s_StatePackageType);
            to(game, 0);
            pick(game, INFO);
            assertEquals(2, CGame.s_SubStateInPackage);
            game.key("soft2");
            // one potion used; at once again it is still cooling down (N813, a line of the chat record), so none goes
            pick(game, USE);
            assertTrue(game.waitFor(() -> count(bag, POTION) == 4, 5000));
            pick(game, USE);
            game.pause(500);
            assertEquals(4, count(bag, POTION));
            // batch use: the rest of the stack at once
            pick(game, USE_ALL);
            assertTrue(game.waitFor(() -> count(bag, POTION) == 0, 5000));
            // the sword (grid 1) equipped; the helm (grid 3) wants level 10 (N969)
            to(game, 1);
            pick(game, EQUIP);
            assertTrue(game.waitFor(() -> count(CGame.s_MyEquipPack, SWORD) == 1, 5000));
            assertEquals(0, count(bag, SWORD));
            assertEquals(15, CGame.s_MainChar.m_Properties[0]);
            to(game, 3);
            pick(game, EQUIP);
            assertEquals(4, CGame.s_SubStateInPackage);
            assertEquals(CGame.getNString(969), CPackage.s_RemindMsg);
            game.key("fire");
            assertEquals(0, count(CGame.s_MyEquipPack, HELM));
            // discard: the charm (grid 5) asks first (N1026); declined it stays, confirmed it goes
            to(game, 5);
            pick(game, DISCARD);
            assertEquals(CGame.getNString(1026), CPackage.s_RemindMsg);
            game.key("down");
            game.key("fire");
            assertEquals(1, count(bag, CHARM));
            pick(game, DISCARD);
            game.key("fire");
            assertTrue(game.waitFor(() -> count(bag, CHARM) == 0, 5000));
            // refresh: the rest packed to the front (armour, helm, herbs)
            to(game, 4);
            pick(game, REFRESH);
            assertTrue(game.waitFor(() -> bag.GetItem(0) != null && bag.GetItem(0).m_DefId == ARMOUR, 5000));
            assertEquals(HERB, bag.GetItem(2).m_DefId);
            assertNull(bag.GetItem(3));
            // unequip: up from the bag's first row to the worn sword
            game.key("up");
            game.key("up");
            game.key("up");
            pick(game, UNEQUIP);
            assertTrue(game.waitFor(() -> count(bag, SWORD) == 1, 5000));
            assertEquals(0, count(CGame.s_MyEquipPack, SWORD));
            assertEquals(10, CGame.s_MainChar.m_Properties[0]);
            // the character sheet (shortcut 7)
            game.key("soft2");
            game.key("7");
            assertTrue(CGame.CurSubStateIs(47));
            assertEquals(1, CGame.s_StatePackageType);
            close(game);
        } finally {
            game.quit();
        }
    }

    @Test
    public void repairShopAndDepot() {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("itemshop1", "secret1", "Shopper1");
            CPackage bag = CGame.s_MyPackage;
            // the shop NPC also repairs; a potion is no equipment (string 237), the worn sword (grid 1) is
            talk(game, 456, 504, 20002);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 4, 5000));
            to(game, 0);
            game.key("fire");
            assertEquals(CGame.getString(0, 237), CPackage.s_RemindMsg);
            game.key("fire");
            to(game, 1);
            assertEquals(40, bag.GetItem(1).m_CurDue);
            pick(game, REPAIR);
            assertTrue(game.waitFor(() -> CPackage.s_RemindMsg != null && CPackage.s_RemindMsg.equals(CGame.getNString(824) + 60), 5000));
            game.key("fire");
            assertTrue(game.waitFor(() -> bag.GetItem(1).m_CurDue == 100, 5000));
            assertEquals(940, CPlayer.s_Gold);
            game.key("soft2");
            // the shop NPC, two tabs
            talk(game, 456, 504, 20000);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 2 && CGame.s_TopPack != null
                    && CGame.s_TopPack.m_ItemMap.size() == 3, 5000));
            assertEquals(2, CPackage.s_MaxTabNum);
            // a stack of potions at the shop's count
            to(game, 0);
            pick(game, BUY);
            game.key("fire");
            assertTrue(game.waitFor(() -> count(bag, POTION) > 5, 5000));
            int bought = count(bag, POTION) - 5;
            assertEquals(940 - 10 * bought, CPlayer.s_Gold);
            // the elixir costs more than all the gold (N1505 + N1506)
            to(game, 2);
            pick(game, BUY);
            assertTrue(Game.message().startsWith(CGame.getNString(1505)));
            game.key("fire");
            // the second tab
            game.key("pound");
            assertTrue(game.waitFor(() -> CPackage.s_TabIndex == 1 && CGame.s_TopPack.GetItemById(SWORD) != null, 5000));
            // selling the sword (bag grid 1): asked, confirmed
            for (int i = 0; i < 5 && CGame.s_ActivePack != bag; i++) {
                game.key("down");
            }
            to(game, 1);
            int gold = CPlayer.s_Gold;
            pick(game, SELL);
            game.key("fire");
            assertTrue(game.waitFor(() -> count(bag, SWORD) == 0, 5000));
            assertEquals(gold + 50, CPlayer.s_Gold);
            // herbs (grid 4) sell for nothing (N1507)
            to(game, 4);
            pick(game, SELL);
            assertEquals(CGame.getNString(1507), game.takeMessage());
            assertEquals(3, count(bag, HERB));
            game.key("soft2");
            // the depot NPC; a potion put in
            talk(game, 744, 504, 20004);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 6, 5000));
            CPackage depot = CGame.s_DepotPackage;
            to(game, 0);
            pick(game, PUT_IN);
            game.key("fire");
            assertTrue(game.waitFor(() -> count(depot, POTION) == 1, 5000));
            // gold: a word is refused by the form (N1130), a number goes in
            game.key("up");
            assertTrue(CPackage.s_IsOnInputGold);
            game.key("fire");
            assertEquals(GOLD_IN, CPackage.s_Menus[0]);
            game.key("fire");
            game.text("abc");
            game.ok();
            assertEquals(CGame.getNString(1130), Game.toast());
            gold = CPlayer.s_Gold;
            game.text("100");
            game.ok();
            assertTrue(game.waitFor(() -> CPackage.s_DepotGold == 100, 5000));
            assertEquals(gold - 100, CPlayer.s_Gold);
            // the potion taken back
            for (int i = 0; i < 3 && CGame.s_ActivePack != depot; i++) {
                game.key("up");
            }
            pick(game, TAKE_OUT);
            assertTrue(game.waitFor(() -> count(depot, POTION) == 0, 5000));
            close(game);
        } finally {
            game.quit();
        }
    }

    @Test
    public void paidMallRefuses() {
        Game.standIn();
        Game game = new Game();
        try {
            game.enterNew("itemmall1", "secret1", "Mall1");
            // east through the door to map 2, where the mall NPC sells for paid currency
            for (int i = 0; i < 40 && CGame.s_ZoneId == 1; i++) {
                game.key("right");
            }
            assertTrue(game.waitFor(() -> CGame.s_ZoneId == 2 && CGame.GET_CURRENT_STATE() == 22 && CGame.CurSubStateIs(30)
                    && !CGame.isShowingWait(), 20000));
            game.pause(500);
            talk(game, 336, 504, 20000);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 2 && CGame.s_TopPack != null
                    && CGame.s_TopPack.GetItemById(WINGS) != null, 5000));
            assertEquals(0, CPackage.s_GoldType);
            assertEquals(0, CPlayer.s_RmbGold);
            game.key("down");
            to(game, 0);
            // buying asks, then the balance (0) is short (TIP_HUOBI_BUZHU)
            pick(game, BUY);
            game.key("fire");
            assertEquals(CGame.getNString(169), game.takeMessage());
            // giving a paid item to a friend meets the same check
            pick(game, GIVE);
            game.key("fire");
            assertEquals(CGame.getNString(169), game.takeMessage());
            assertEquals(0, count(CGame.s_MyPackage, WINGS));
            close(game);
        } finally {
            game.quit();
        }
    }
}
