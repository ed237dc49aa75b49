package lormetia.gamevn.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import lormetia.gamevn.Game;
import lormetia.gamevn.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The game starts on its splash and main menu, and keys move through the menu. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsOnTheMainMenuAndKeysMoveThroughIt() {
        Game game = new Game();
        try {
            game.pause(2000);
            assertEquals(5, CGame.GET_CURRENT_STATE());
            Bitmap menu = game.frame();
            assertNotNull(menu);
            assertEquals(240, menu.getWidth());
            assertEquals(320, menu.getHeight());
            // account, password, remember, then the menu rows
            for (int i = 0; i < 4; i++) {
                game.key("down");
            }
            // Four presses end with the focus in area 3 on menu row 1.
            assertEquals(3, CMainMenu.s_focusArea);
            assertEquals(1, CMainMenu.mainMenuID);
            // The earlier frame must differ from a fresh capture, so the moves changed what is
            // drawn.
            assertFalse(menu.sameAs(game.frame()));
        } finally {
            // Quitting in finally shuts the game down even when an assertion fails.
            game.quit();
        }
    }
}
