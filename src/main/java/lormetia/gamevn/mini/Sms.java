/*
 * Sends text messages on a background thread and keeps a shared list of strings. SendMessage drops
 * any earlier sender, closing its mConn first if one is set. It then starts a new SendThread,
 * which passes the number and text to Android's default SmsManager. PushLog appends to
 * s_RecvMessage while holding the Vector's lock.
 */
package lormetia.gamevn.mini;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;

public class Sms
{
    public static String SMS_LISTEN_PORT = ":3388";
    public static Vector s_RecvMessage = new Vector();
    static SendThread s_smsThread = null;

    public static void SendMessage(String phoneNumber, String message, boolean bPort)
    {
        // Only one sender reference is kept. A new call replaces it without waiting for or
        // stopping the old thread, so an earlier send can still be running at the same time.
        if (s_smsThread != null)
        {
            try
            {
                if (s_smsThread.mConn != null)
                {
                    s_smsThread.mConn.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            s_smsThread = null;
        }
        s_smsThread = new SendThread(phoneNumber, message, bPort);
        s_smsThread.start();
    }

    static class SendThread extends Thread
    {
        MessageConnection mConn;
        private String mPhone;
        private String mContent;
        private boolean mUsePort;

        SendThread(String phoneNumber, String message, boolean bPort)
        {
            mPhone = phoneNumber;
            mContent = message;
            mUsePort = bPort;
        }

        public void run()
        {
            try
            {
                SmsManager smsManager = SmsManager.getDefault();
                // The broadcast intent is empty, with request code 0 and flags 0. It is passed as
                // the sent intent, so the platform has an intent to fire once the message leaves.
                PendingIntent sentIntent = PendingIntent.getBroadcast(MIDlet.s_App, 0, new Intent(), 0);
                // No delivery intent is given. Any failure is only printed below, so callers get no
                // result.
                smsManager.sendTextMessage(mPhone, null, mContent, sentIntent, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void PushLog(String other){
        // Locking the Vector itself makes this add happen as one step with any other block that
        // synchronizes on s_RecvMessage.
        synchronized (s_RecvMessage)
        {
            s_RecvMessage.addElement(other);
        }
    }
}
