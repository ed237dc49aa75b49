package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Server list, character list, create, enter the world, walk, leave, delete, back to the main menu. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CharacterTest {

    @Test
    public void fromTheServerListIntoTheWorldAndBack() {
        Game.standIn();
        Game game = new Game();
        try {
            game.register("chartest1", "secret1");
            game.login("chartest1", "secret1");
            // the second server is in maintenance, the first one opens the character list
            assertTrue(((Char.CharServer) CGame.GameServerList.lastElement()).isInMaintain());
            game.chooseServer(2);
            assertEquals(CGame.getNString(295), game.takeMessage());
            assertEquals(Char.CHOOSE_SERVER, Char.getState());
            game.chooseServer();
            // three empty slots
            for (int i = 0; i < 3; i++) {
                assertEquals(-1, Char.m_charData[i].m_CharId);
            }
            // a name with a space is refused by the create screen, a plain one is made
            game.typeCharacter("Char test");
            assertEquals(CGame.getNString(289), game.takeMessage());
            assertEquals(Char.CHAR_CREATE, Char.getState());
            game.key("soft2");
            game.createCharacter("Chartest1");
            // the loading ends in play, the heartbeat is answered
            assertEquals("Chartest1", CGame.s_MainChar.m_Name);
            assertEquals(100, CGame.s_MainChar.m_CurHp);
            assertTrue(game.waitFor(() -> CGame.m_RecvHeartBeatTimer > 0, 5000));
            // walking right; the position sent is kept by the stand-in and comes back after re-entering
            int x0 = CGame.s_MainChar.m_pX;
            for (int i = 0; i < 4; i++) {
                game.key("right");
            }
            assertTrue(CGame.s_MainChar.m_pX > x0);
            assertTrue(game.waitFor(() -> CGame.s_MainCharServerPos[0] == CGame.s_MainChar.m_pX, 5000));
            int x = CGame.s_MainChar.m_pX, y = CGame.s_MainChar.m_pY;
            game.leaveWorld();
            // the list shows the character
            int slot = Game.slotOf("Chartest1");
            assertTrue(slot >= 0);
            assertEquals(1, Char.m_charData[slot].m_Level);
            game.enterWorld("Chartest1");
            assertEquals(x, CGame.s_MainChar.m_pX);
            assertEquals(y, CGame.s_MainChar.m_pY);
            game.leaveWorld();
            // the confirmation opens on "no", which keeps the character; "yes" deletes it
            game.slot(slot);
            game.key("fire");
            game.key("down");
            game.key("fire");
            assertEquals(Char.CHAR_ISDELETE, Char.getState());
            game.key("fire");
            assertEquals(Char.CHAR_INIT, Char.getState());
            assertEquals(slot, Game.slotOf("Chartest1"));
            game.key("fire");
            game.key("down");
            game.key("fire");
            game.key("up");
            game.key("fire");
            game.characterList();
            assertEquals(-1, Game.slotOf("Chartest1"));
            // back leads to the main menu
            game.key("soft2");
            game.mainMenu();
            assertNotEquals(null, CMainMenu.main_menu_name);
        } finally {
            game.quit();
        }
    }
}
