/*
 * Runs a socket connection split across two threads that use state inherited from Net. openURL
 * opens the connection, sets socket options, opens both streams, starts a ReceiveThread that calls
 * receive() until m_RecvRunning is cleared or a call throws, and then sets m_IsConnected. run is
 * the send-side loop: it waits on this object while no command is pending, then sleeps in 50 ms
 * steps until m_currentCommand and m_commands are both empty. Once m_thread becomes null, run
 * calls stopConnection. close shuts the socket and tells the receive loop to stop.
 */
package lormetia.gamevn.mini;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public class Socket extends Net
{
    private SocketConnection m_socket;
    private Thread  m_recvThread;
    private String m_url;
    /**
     * Set once, when the class loads, from CGame.GetSysTime().
     */
    public static long m_lastSentTime=CGame.GetSysTime();

    /**
     * Static, so every Socket shares it. It is false while a receive loop runs, and true once that
     * loop has ended or failed.
     */
    public static boolean m_RecvThreadCloseSucess = true;

    class ReceiveThread extends Thread
    {
        public void run()
        {
            CGame.s_recvThreadCounter = 0;
            m_RecvRunning = true;
            m_RecvThreadCloseSucess = false;
            while (m_RecvRunning)
            {
                CGame.s_recvThreadCounter ++;
                try
                {
                    receive();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A failed read ends this loop for good. The connection flag is cleared, and
                    // the error goes to doException only when isOutOfNet() holds.
                    m_errorCount++;
                    m_IsConnected = false;
                    Utils.DBG_AddInfo("RecvFail!" + m_errorCount + " " + e.toString());
                    Utils.debugInfo("RecvFail!" + m_errorCount + " " + e.toString());
                    m_RecvThreadCloseSucess = true;
                    m_RecvRunning = false;
                    if(isOutOfNet()){
                        doException(e);
                    }
                }
            }
            m_RecvThreadCloseSucess = true;
        }
    }

    /**
     * Only stores state and resets the CGame counters and heartbeat timers; no connection is made
     * until openURL is called.
     */
    public Socket(String url, INetListener listener, boolean isUserGame)
    {
        m_url = url;
        m_listener = listener;
        m_isInGame = isUserGame;
        CGame.s_sendThreadCounter = 0;
        CGame.m_HeartBeatTimer = 0;
        CGame.m_RecvHeartBeatTimer = 0;
        Utils.DBG_AddInfo(m_url);
    }


    public void openURL()
    {
        String url = m_url;

        try
        {
            // Cleared first so that a failed or null open leaves the socket marked as not
            // connected.
            m_IsConnected = false;
            // The third argument, false, tells Connector.open that the caller does not want
            // timeout exceptions.
            m_socket = (SocketConnection) Connector.open(url, Connector.READ_WRITE, false);
            if (m_socket != null)
            {
                // DELAY 0 turns off the delay on small writes, LINGER 0 sets no linger time on
                // close, and a nonzero KEEPALIVE turns keep-alive on.
                m_socket.setSocketOption(SocketConnection.DELAY, 0);
                m_socket.setSocketOption(SocketConnection.LINGER, 0);
                m_socket.setSocketOption(SocketConnection.KEEPALIVE, 5);
                m_inputStream = m_socket.openDataInputStream();
                m_outputStream = m_socket.openOutputStream();
                // A receive thread still alive from an earlier open is reused, so reopening does
                // not start a second receive loop from this object.
                if (m_recvThread == null || !m_recvThread.isAlive())
                {
                    m_recvThread = new ReceiveThread();
                    m_recvThread.start();
                }
                //connect success flag
                m_IsConnected = true;
                Utils.trace("connecting is successful" + m_url);
            }
            else
            {
                Utils.trace("connecting fail" + m_url);
            }
            // The timers and error count are reset on both branches, even when the open returned
            // null.
            CGame.m_HeartBeatTimer = 0;
            CGame.m_RecvHeartBeatTimer = 0;
            m_errorCount = 0;
        }
        catch (Exception e)
        {
            doException(e);
        }
    }



    public void run()
    {
        m_errorCount = 0;
        while (m_thread != null)
        {
            CGame.s_sendThreadCounter++;
            synchronized(this)
            {
                if (m_currentCommand == null && m_commands.isEmpty())
                {
                    try
                    {
                        // wait() returns only on notify or notifyAll on this object, or on an
                        // interrupt, so code that queues a command has to wake this thread that
                        // way.
                        wait();
                    }
                    catch (InterruptedException exc)
                    {
                        exc.printStackTrace();
                    }
                }
            }
            try
            {
                // Nothing is sent in this loop. It only checks every 50 ms until other threads
                // have emptied m_currentCommand and m_commands, then goes back to waiting.
                while(m_currentCommand != null || !m_commands.isEmpty())
                {
                    if(m_currentCommand == null && m_commands.isEmpty()){
                        break;
                    }
                    Thread.sleep(50);
                }
            }
            catch (Exception ex)
            {
                m_errorCount++;
                Utils.debugNetException("send fail!" + m_errorCount + " " + ex.toString());
                if(isOutOfNet()){
                    doException(ex);
                }
            }
        }
        stopConnection();
    }



    public void close()
    {
        Utils.trace("close Socket connection");
        super.close();

        if (m_socket != null)
        {
            try
            {
                m_socket.close();
            }
            catch (Exception ex) {ex.printStackTrace();}
            m_socket = null;
        }
        m_RecvRunning = false;

        try
        {
            // Gives the receive thread 200 ms to see that m_RecvRunning is false. The thread is
            // not joined, so it may still be running when its reference is dropped.
            Thread.sleep(200);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        m_recvThread = null;
    }
}
