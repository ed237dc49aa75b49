package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Guild: create, members, info, notice, search, dissolve; alliance: members and its tabs. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildTest {

    /** Steps the guild or alliance tabs right until tab (a string id) shows. */
    private static void tab(Game game, int[] tabs, int tab) {
        for (int i = 0; i < tabs.length && tabs[CSocialUi.s_selTabIdx] != tab; i++) {
            game.key("right");
        }
        assertEquals(tab, tabs[CSocialUi.s_selTabIdx]);
    }

    @Test
    public void createAGuildAndItsAlliance() {
        Game.standIn();
        Game game = new Game();
        try {
            game.mainMenu();
            game.enterNew("guild001", "secret1", "Hana");

            // no guild yet, so the guild row opens the create screen (IF 18)
            MailTest.igm(game, 7);
            assertEquals(36, CGame.GetCurSubState());
            game.key("fire");
            game.text("Ha%l");
            game.text("All welcome");
            game.ok();
            assertEquals(CGame.getNString(1131), Game.toast());
            game.text("Hall");
            game.text("All welcome");
            game.ok();
            assertTrue(game.waitFor(() -> CGame.s_MainChar.m_guild != 0 && "Hall".equals(Faction.s_MyGuildName), 10000));
            assertEquals("All welcome", Faction.s_MyGuildDesc);
            assertEquals("Hana", Faction.s_MyGuildChair);

            // the guild screen: its only member is the chair
            MailTest.igm(game, 7);
            assertEquals(54, CGame.GetCurSubState());
            assertEquals(1, CGame.s_GuildList.size());
            assertEquals(1, CGame.s_MainChar.m_chairman);

            // the notice, through the server's menu for one's own guild (426 -> 341, IF 19)
            tab(game, CSocialUi.GULID_TAB_NAME, 1268);
            game.key("fire");
            assertTrue(game.waitFor(() -> CSocialUi.s_State == CSocialUi.STATE_MENU && CSocialUi.s_Menu[0] == 341, 10000));
            game.key("1");
            game.text("Meet at dawn");
            game.ok();
            assertTrue(game.waitFor(() -> "Meet at dawn".equals(Faction.s_MyGuildNotice), 10000));

            // the search tab lists the guild; the chair's menu on it has no "apply"
            tab(game, CSocialUi.GULID_TAB_NAME, 55);
            assertTrue(game.waitFor(() -> Faction.GetGuild(0, 0) != null && !CGame.isShowingWait(), 10000));
            assertEquals("Hall", Faction.GetGuild(0, 0).m_Name);
            assertEquals(1, Faction.GetGuild(0, 0).m_curMember);
            game.key("fire");
            assertEquals(CSocialUi.STATE_MENU, CSocialUi.s_State);
            assertEquals(2, CSocialUi.s_Menu.length);
            game.key("soft2");
            // an empty row below it: a second tap opens its menu, whose view does nothing
            game.tap(118, 115);
            game.tap(118, 115);
            assertEquals(CSocialUi.STATE_MENU, CSocialUi.s_State);
            game.key("1"); // view
            assertEquals(CSocialUi.STATE_NONE, CSocialUi.s_State);
            assertFalse(CGame.isShowingWait());
            game.key("soft2");
            assertEquals(30, CGame.GetCurSubState());

            // the alliance (in-game menu row 19): its members, then notice, fight and civility tabs
            MailTest.igm(game, 19);
            assertTrue(game.waitFor(() -> CGame.CurSubStateIs(81) && !CGame.isShowingWait(), 10000));
            assertEquals(1, CSocialUi.s_PlayerList.size());
            assertEquals("Hall", ((CPlayer) CSocialUi.s_PlayerList.elementAt(0)).m_UnionJob);
            tab(game, CSocialUi.ALLIANCE_TAB_NAME, 432); // the tab index is shared with the guild screen
            assertTrue(game.waitFor(() -> !CGame.isShowingWait(), 10000));
            game.key("fire");
            assertTrue(game.waitFor(() -> CSocialUi.s_State == CSocialUi.STATE_MENU && CSocialUi.s_Menu.length == 4, 10000));
            game.key("soft2");
            tab(game, CSocialUi.ALLIANCE_TAB_NAME, 433);
            assertTrue(game.waitFor(() -> CSocialUi.s_Alliance_Notice != null && !CGame.isShowingWait(), 10000));
            assertTrue(CSocialUi.s_CanModifyAllianceNotice);
            tab(game, CSocialUi.ALLIANCE_TAB_NAME, 434);
            assertTrue(game.waitFor(() -> "Hall".equals(CSocialUi.s_Alliance_FightInfo), 10000));
            tab(game, CSocialUi.ALLIANCE_TAB_NAME, 435);
            assertTrue(game.waitFor(() -> "1".equals(CSocialUi.s_Alliance_WenmingInfo), 10000));
            game.key("soft2");
            assertEquals(30, CGame.GetCurSubState());

            // the chair's own row: dissolve, confirmed
            MailTest.igm(game, 7);
            tab(game, CSocialUi.GULID_TAB_NAME, 56);
            game.key("fire");
            assertEquals(CSocialUi.FACTION_LEADSELF_MENU, CSocialUi.s_Menu);
            game.key("1");
            assertEquals(CSocialUi.STATE_REMIND, CSocialUi.s_State);
            game.key("up");
            game.key("fire");
            assertTrue(game.waitFor(() -> CGame.s_MainChar.m_guild == 0 && CGame.s_GuildList.size() == 0, 10000));
        } finally {
            game.quit();
        }
    }
}
