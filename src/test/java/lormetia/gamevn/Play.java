package lormetia.gamevn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game and takes commands on standard input, one a line: key NAME, tap X Y,
 * drag X1 Y1 X2 Y2, text STRING, ok, cancel, wait MS, shot FILE.png, quit.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Play.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line.trim());
                }
            } catch (Exception e) {
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        Game game = new Game();
        try {
            game.mainMenu(); // typing starts once the first screen shows, as a player's would
        } catch (IllegalStateException e) {
            System.out.println(e);
        }
        for (;;) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line == null) {
                game.pause(20);
                continue;
            }
            String[] w = line.split(" +");
            try {
                switch (w[0]) {
                    case "key": game.key(w[1]); break;
                    case "tap": game.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
                    case "drag": game.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
                    case "text": game.text(line.substring(4).trim()); break;
                    case "ok": game.ok(); break;
                    case "cancel": game.cancel(); break;
                    case "wait": game.pause(Long.parseLong(w[1])); break;
                    case "shot": game.shot(w[1]); break;
                    case "quit": game.quit(); return;
                    case "": break;
                    default: System.out.println("unknown command: " + line);
                }
            } catch (Exception e) {
                System.out.println(line + ": " + e);
            }
        }
    }
}
