/*
 * Runs the game loop on a separate thread: each pass updates the current game state and calls
 * Game_Run, then sleeps 83 ms, until asked to stop or the game object is gone. Start creates the
 * thread only when none is running and pauses sounds; Close clears mIsRunning, waits for run to
 * clear sIsThreadRunning, then resets keys, replays scene music and sets the refresh flag.
 */
package lormetia.gamevn.classic;

public class CGameBackThread extends Thread {

    // ------------------------------------------------------------------
    // 静态成员区域
    // ------------------------------------------------------------------
    static CGameBackThread sBakThread = null;
    public static boolean sIsThreadRunning = false;

    public static synchronized void Start() {
        // Synchronized so two callers cannot both create a thread.
        if (!GetBackThreadIsRun()) {
            Utils.debugLoading("In BackThread Start");

            sBakThread = new CGameBackThread();
            sBakThread.mIsRunning = true;
            sIsThreadRunning = true;
            sBakThread.start();

            Sound.PauseSounds();
        }
    }

    public static void Close() {
        try {
            if (sBakThread != null) {
                Utils.debugLoading("In BackThread Close");

                sBakThread.mIsRunning = false;

                Utils.debugLoading("In BackThread Close Inter");

                // Busy-waits in 10 ms steps; run clears sIsThreadRunning only after its final
                // pass, so this returns once that pass has finished.
                while (sIsThreadRunning) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception exception) {
                    }
                }
                CGame.s_gamePlayRefreshFlag = 3;
                CGame.key_resetKey();

                CGame.PlayScenceBgMusic();
                sIsThreadRunning = false;
            }
        } catch (Exception exception) {
            sBakThread = null;
        }
        if (sBakThread != null) {
            try {
                sBakThread.join();
            } catch (Exception exception) {
            }
        }
        sBakThread = null;
    }

    public static boolean GetBackThreadIsRun() {
        // Also false once run has cleared sBakThread at exit.
        return sBakThread != null ? sIsThreadRunning : false;
    }

    public static long GetThreadTime() {
        // Falls back to the wall clock when no thread exists.
        return sBakThread == null ? System.currentTimeMillis() : sBakThread.m_CurTime;
    }

    // ------------------------------------------------------------------
    // 成员区域
    // ------------------------------------------------------------------
    public boolean mIsRunning = false;
    public long m_CurTime = 0;

    public void run() {
        for (;;) {
            try {
                if (CMidlet.s_game == null) {
                    break;
                }
                try {
                    // State-update exceptions are swallowed here, while those from Game_Run are
                    // printed; either way the loop continues.
                    CGame.SM_GS_update(CGame.GET_CURRENT_STATE(), 1);
                } catch (Exception localException) {
                }
                CMidlet.s_game.Game_Run();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(83);
            } catch (Exception exception) {
            }
            // The flag is checked after the sleep, so the loop always runs at least one pass.
            if (!mIsRunning) {
                break;
            }
        }
        // Clearing these statics is what releases the wait in Close.
        sBakThread = null;
        sIsThreadRunning = false;
        CGame.s_refreshFlag = 3;
        if (CMidlet.s_game != null) {
            CMidlet.s_game.SetupDisplay();
        }
    }
}
