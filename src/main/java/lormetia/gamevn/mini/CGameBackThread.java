/*
 * Runs the game's state update and frame loop on a separate thread, about every 100 ms. Start
 * creates the single thread and pauses sounds. Close clears the run flag and waits until run has
 * finished and reset sIsThreadRunning; it then forces a full redraw, resets keys and restarts
 * scene music. sBakThread and sIsThreadRunning are shared between the caller and the thread, and
 * run clears both as it exits, before calling SetupDisplay.
 */
package lormetia.gamevn.mini;

public class CGameBackThread extends Thread {

    static CGameBackThread sBakThread = null;

    public static boolean sIsThreadRunning = false;

    public boolean mIsRunning = false;
    public long m_CurTime = 0;

    /**
     * Synchronized so that two callers cannot both see no thread and each start one.
     */
    public static synchronized void Start() 
    {
        if (!GetBackThreadIsRun()) 
        {
            Utils.debugLoading("In BackThread Start");
            sBakThread = new CGameBackThread();
            sBakThread.mIsRunning = true;
            sIsThreadRunning = true;
            sBakThread.start();
            Sound.PauseSounds();
        }
    }

    public static void Close() 
    {
        try 
        {
            if (sBakThread == null)
                return;
            // run clears sBakThread as it ends; the join waits for its last SetupDisplay.
            CGameBackThread thread = sBakThread;

            Utils.debugLoading("In BackThread Close");

            // The loop in run checks this flag, so it exits after finishing its current cycle and
            // sleep.
            sBakThread.mIsRunning = false;

            Utils.debugLoading("In BackThread Close Inter");
            // Polls every 10 ms until run has left its loop and cleared the flag.
            while (sIsThreadRunning)
            	{
                try 
                {
                    Thread.sleep(10);
                } 
                catch (Exception e) {}
            }
            
            CGame.s_gamePlayRefreshFlag = 3;
            CGame.key_resetKey();
            CGame.PlayScenceBgMusic();
            sIsThreadRunning = false;

            thread.join();
            
        } 
        catch (Exception e)
        {            
        }
        sBakThread = null;
    }

    public static boolean GetBackThreadIsRun() 
    {
        if (sBakThread == null)
            return false;

        return sIsThreadRunning;
    }

    /**
     * Falls back to System.currentTimeMillis when no background thread exists.
     */
    public static long GetThreadTime() 
    {
        if (sBakThread == null)
            return System.currentTimeMillis();

        return sBakThread.m_CurTime;
    }

    public void run() 
    {
        while (mIsRunning) 
        {
            try 
            {
                // Stops the loop if the game instance is gone.
                if (CMidlet.s_game == null) 
                {
                    break;
                }
                // The state update has its own catch, so a failure there still lets Game_Run
                // execute in this cycle.
                try
                {
                     CGame.SM_GS_update(CGame.GET_CURRENT_STATE(), 1);
                }
                catch( Exception ex )
                {
                }
                CMidlet.s_game.Game_Run();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
            
            try 
            {
                Thread.sleep(100);
            } 
            catch (Exception e) {}
        }
        sBakThread = null;
        sIsThreadRunning = false;
		CGame.s_refreshFlag = 3;
		if (CMidlet.s_game != null) {
			CMidlet.s_game.SetupDisplay();
		}
    }
}
