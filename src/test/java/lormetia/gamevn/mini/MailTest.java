package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Write and send a mail with an item and gold; the addressee's mailbox: list, read, take, delete. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailTest {

    /** Opens the in-game menu and runs its row for action. */
    static void igm(Game game, int action) {
        game.key("soft1");
        for (int i = 0; i < CGame.IGM_ACTIONS.length && CGame.IGM_ACTIONS[CGame.s_igmSel] != action; i++) {
            game.key("down");
        }
        game.key("fire");
    }

    /** From play: back to the character list (in-game menu, leave the character). */
    static void toCharacters(Game game) {
        igm(game, 20);
        game.characterList();
    }

    /** The mailbox (sub-state 64) with its list. */
    static void mailbox(Game game) {
        igm(game, 8);
        assertTrue(game.waitFor(() -> CGame.CurSubStateIs(64) && CMail.mailList != null && !CGame.isShowingWait(), 10000));
    }

    @Test
    public void sendAMailAndTakeItFromTheMailbox() {
        Game.standIn();
        Game game = new Game();
        try {
            game.mainMenu();
            game.enterNew("mail0001", "secret1", "Carol");
            toCharacters(game);
            game.createCharacter("Dave");
            int gold = CPlayer.s_Gold;

            // the compose tab: address, no text yet
            mailbox(game);
            assertEquals(0, CMail.mailList.size());
            game.key("right"); // the tab, and the row right of the address
            assertEquals(1, CMail.mail_tab_sel);
            game.key("up");
            game.key("fire"); // address
            game.text("Carol");
            game.ok();
            for (int i = 0; i < 6; i++) {
                game.key("down"); // to the send row
            }
            game.key("fire");
            assertEquals(CGame.getNString(306), game.takeMessage());
            game.key("up");
            game.key("up");
            game.key("up");
            game.key("up"); // the text
            game.key("fire");
            game.text("A sword for you");
            game.ok();
            game.key("down"); // the item: the bag's second grid, the sword
            game.key("fire");
            assertEquals(51, CGame.GetCurSubState());
            game.key("right");
            String sword = CGame.s_MyPackage.GetItem(CGame.s_MyPackage.m_CurSelIndex).m_Name;
            game.key("fire");
            assertEquals(1, CChat.insertStfItemCount);
            game.key("down"); // gold
            game.key("fire");
            game.text("50");
            game.ok();
            game.key("down");
            game.key("down");
            game.key("fire"); // send
            assertEquals(CGame.getNString(889), game.takeMessage());
            assertEquals(gold - 50, CPlayer.s_Gold);
            assertNull(CGame.s_MyPackage.GetItem(1));

            // Carol's mailbox lists it, unread
            toCharacters(game);
            game.enterWorld("Carol");
            mailbox(game);
            assertEquals(1, CMail.mailList.size());
            String[] row = ((String) CMail.mailList.elementAt(0)).split("\\^");
            assertEquals("Dave", row[2]);
            assertTrue("A sword for you".startsWith(row[3]));
            assertEquals("1", row[4]); // unread
            game.key("fire");
            game.key("1"); // open
            assertTrue(game.waitFor(() -> CMail.mail_tab_sel == 2 && !CGame.isShowingWait(), 10000));
            assertTrue(CMail.openMailMsg.contains("A sword for you"));
            assertTrue(game.waitFor(() -> CGame.s_TotalPage == 1, 5000)); // its one wrapped line fits one page
            assertEquals(50, CMail.openMailGold);
            assertEquals(sword, CMail.openMailAttItem.m_Name);
            game.key("fire");
            game.key("4"); // take the gold and the item
            assertEquals(CGame.getNString(886), game.takeMessage());
            assertEquals(gold + 50, CPlayer.s_Gold);
            assertEquals(sword, CGame.s_MyPackage.GetItem(6).m_Name); // the first free grid
            game.key("soft2"); // back to the list
            game.key("fire");
            game.key("4"); // delete, confirmed
            game.key("fire");
            assertEquals(CGame.getNString(885), game.takeMessage());
            assertEquals(0, CMail.mailList.size());

            // Dave mails Carol twice; she opens the second and deletes it from its menu: the first stays
            game.key("soft2");
            toCharacters(game);
            game.enterWorld("Dave");
            for (String text : new String[] {"Mail one", "Mail two"}) {
                mailbox(game);
                game.key("right");
                game.key("up");
                game.key("fire"); // address
                game.text("Carol");
                game.ok();
                game.key("down");
                game.key("down");
                game.key("fire"); // the text
                game.text(text);
                game.ok();
                game.key("soft1"); // send
                assertEquals(CGame.getNString(889), game.takeMessage());
            }
            toCharacters(game);
            game.enterWorld("Carol");
            mailbox(game);
            assertEquals(2, CMail.mailList.size());
            game.key("down");
            game.key("fire");
            game.key("1"); // open
            assertTrue(game.waitFor(() -> CMail.mail_tab_sel == 2 && !CGame.isShowingWait(), 10000));
            assertTrue(CMail.openMailMsg.contains("Mail two"));
            game.key("fire");
            game.key("3"); // delete, confirmed
            game.key("fire");
            assertEquals(CGame.getNString(885), game.takeMessage());
            assertEquals(1, CMail.mailList.size());
            assertEquals("Mail one", ((String) CMail.mailList.elementAt(0)).split("\\^")[3]);
        } finally {
            game.quit();
        }
    }
}
