/*
 * Runs a socket link on two threads: openURL connects and starts a receive thread that calls
 * receive in a loop, while run blocks on this object until commands are pending and then polls
 * every 50 ms until they clear. The flags m_IsConnected and m_RecvRunning and the static
 * m_RecvThreadCloseSucess show whether the link and the reader are live. close clears
 * m_RecvRunning, waits 200 ms and drops the reader reference, so a later openURL can start a new
 * one.
 */
package lormetia.gamevn.classic;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public class Socket extends Net {
    public static long m_lastSentTime = CGame.GetSysTime();
    public static boolean m_RecvThreadCloseSucess = true;
    private SocketConnection m_socket;
    private Thread m_recvThread;
    private String m_url;

    public Socket(String url, INetListener listener, boolean isInGame) {
        this.m_url = url;
        this.m_listener = listener;
        this.m_isInGame = isInGame;
        CGame.s_sendThreadCounter = 0;
        CGame.m_HeartBeatTimer = 0L;
        CGame.m_RecvHeartBeatTimer = 0L;
        Utils.DBG_AddInfo(this.m_url);
    }

    public void openURL() {
        try {
            this.m_IsConnected = false;
            // Mode 3 is Connector.READ_WRITE, and false asks for no timeout exceptions; DELAY 0
            // turns off write batching, LINGER 0 turns off lingering on close, and a nonzero
            // KEEPALIVE turns keep-alive on.
            this.m_socket = (SocketConnection) Connector.open(this.m_url, 3, false);
            if (this.m_socket != null) {
                this.m_socket.setSocketOption(SocketConnection.DELAY, 0);
                this.m_socket.setSocketOption(SocketConnection.LINGER, 0);
                this.m_socket.setSocketOption(SocketConnection.KEEPALIVE, 5);
                this.m_inputStream = this.m_socket.openDataInputStream();
                this.m_outputStream = this.m_socket.openOutputStream();
                // Starts a reader only when the reference is null or its thread has ended, so at
                // most one ReceiveThread started here runs at a time.
                if (this.m_recvThread == null || !this.m_recvThread.isAlive()) {
                    this.m_recvThread = new ReceiveThread();
                    this.m_recvThread.start();
                }
                this.m_IsConnected = true;
                Utils.trace("connecting is successful" + this.m_url);
            } else {
                Utils.trace("connecting fail" + this.m_url);
            }
            // Timers and the error count are reset even when the socket came back null, though
            // m_IsConnected then stays false.
            CGame.m_HeartBeatTimer = 0L;
            CGame.m_RecvHeartBeatTimer = 0L;
            this.m_errorCount = 0;
        } catch (Exception e) {
            doException(e);
        }
    }

    public void run() {
        this.m_errorCount = 0;

        while (this.m_thread != null) {
            CGame.s_sendThreadCounter++;
            synchronized (this) {
                // Blocks on this object's monitor when nothing is queued; another thread must call
                // notify on this object to wake the loop.
                if ((this.m_currentCommand == null) && (this.m_commands.isEmpty())) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            try {
                while ((this.m_currentCommand != null) || (!this.m_commands.isEmpty())) {
                    if ((this.m_currentCommand == null) && (this.m_commands.isEmpty())) {
                        continue;
                    }
                    Thread.sleep(50L);
                }
            } catch (Exception e) {
                // Errors only count up here; doException runs only when isOutOfNet reports true.
                this.m_errorCount += 1;
                Utils.debugNetException("send fail!" + this.m_errorCount + " " + e.toString());
                if (isOutOfNet()) {
                    doException(e);
                }
            }
        }
        stopConnection();
    }

    public void close() {
        Utils.trace("close Socket connection");
        super.close();
        if (this.m_socket != null) {
            try {
                this.m_socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.m_socket = null;
        }
        // Clearing the flag ends the reader loop once its current receive call returns or throws;
        // the 200 ms pause comes before the reference is dropped.
        this.m_RecvRunning = false;
        try {
            Thread.sleep(200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.m_recvThread = null;
    }

    class ReceiveThread extends Thread {
        ReceiveThread() {
        }

        public void run() {
            CGame.s_recvThreadCounter = 0;
            Socket.this.m_RecvRunning = true;
            Socket.m_RecvThreadCloseSucess = false;
            while (Socket.this.m_RecvRunning) {
                CGame.s_recvThreadCounter++;
                try {
                    Socket.this.receive();
                } catch (Exception e) {
                    e.printStackTrace();

                    Socket.this.m_errorCount += 1;
                    Socket.this.m_IsConnected = false;
                    Utils.DBG_AddInfo("RecvFail!" + Socket.this.m_errorCount + " " + e.toString());
                    Utils.debugInfo("RecvFail!" + Socket.this.m_errorCount + " " + e.toString());

                    // A receive failure marks the link down and stops this reader at once instead
                    // of retrying.
                    Socket.m_RecvThreadCloseSucess = true;
                    Socket.this.m_RecvRunning = false;
                    if (Socket.this.isOutOfNet()) {
                        Socket.this.doException(e);
                    }
                }
            }
            Socket.m_RecvThreadCloseSucess = true;
        }
    }
}
