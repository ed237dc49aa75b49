/*
 * Sends one SMS per call on a new background thread through Android's SmsManager, and holds a
 * shared vector that PushLog appends to under the vector's own lock. SendMessage drops its
 * reference to any earlier thread before it starts the next, so s_smsThread only ever points at
 * the latest one.
 */
package lormetia.gamevn.classic;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;

public class Sms {
    public static String SMS_LISTEN_PORT = ":3388";
    public static Vector s_RecvMessage = new Vector();
    static SendThread s_smsThread;

    public static void SendMessage(String aPhone, String str, boolean usePort) {
        if (s_smsThread != null) {
            try {
                // A failure while closing the earlier connection is only printed, and the new send
                // still starts.
                if (s_smsThread.mConn != null) {
                    s_smsThread.mConn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            s_smsThread = null;
        }
        s_smsThread = new SendThread(aPhone, str, usePort);
        s_smsThread.start();
    }

    public static void PushLog(String dstr) {
        synchronized (s_RecvMessage) {
            s_RecvMessage.addElement(dstr);
        }
    }

    static class SendThread extends Thread {
        MessageConnection mConn;
        private String mPhone;
        private String mContent;
        private boolean mUsePort;

        SendThread(String aPhone, String str, boolean usePort) {
            this.mPhone = aPhone;
            this.mContent = str;
            this.mUsePort = usePort;
        }

        public void run() {
            try {
                SmsManager manager = SmsManager.getDefault();
                PendingIntent pi = PendingIntent.getBroadcast(MIDlet.s_App, 0, new Intent(), 0);
                // A null service-center address uses the default one, the broadcast intent is the
                // sent callback and no delivery callback is set; any exception is swallowed, so
                // callers get no failure signal.
                manager.sendTextMessage(this.mPhone, null, this.mContent, pi, null);
            } catch (Exception e) {
            }
        }
    }
}
