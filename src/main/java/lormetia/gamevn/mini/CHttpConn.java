package lormetia.gamevn.mini;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
* @brief Connect to host and get data
* */
public class CHttpConn {
	public static final boolean USE_THREAD = true;
	/**
	 * Set false when a request starts and true once its text is in sHttpConnectRecive; volatile
	 * makes the worker thread's writes visible to the polling thread.
	 */
	static volatile boolean isHttpConnectOver = false;
	static volatile String sHttpConnectRecive = null;

	String mGetPack = null;
	String mUrl = null;

	CHttpConn(String url){
		this.mUrl = url;
	}

	CHttpConn(){
	}

	/** Open the stored url */
	String Open(){
		return this.Open(this.mUrl);
	}

	String Open(String url){
		String result = null;

		HttpConnection hc = null;
		InputStream in = null;
		int ch = -1;
		byte[] recieved = null;
		if(!url.startsWith("http://"))
			return null;
		String end = url.substring(7);
		if(end.indexOf("/") < 0)
			end = end + "/";
		String host = end.substring(0, end.indexOf("/"));
		// Only the path and query of the caller's URL are kept; the host name travels in the
		// header set below.
		String url2 = "http://10.0.0.172:80" + end.substring(end.indexOf("/"));

		//Open and close once before the actual request
		try {
			hc = (HttpConnection) Connector.open(url2);

		    hc.setRequestMethod(HttpConnection.GET);

		    hc.setRequestProperty("X-Online-Host", host);

		    in = hc.openInputStream();

		} catch (Exception e) {
			Utils.debugError("HTTP OPEN: " + e.getMessage());
		}
		finally {
			try{
				if(hc != null){
					hc.close();
					hc = null;
				}
				if(in != null){
					in.close();
					in = null;
				}
			}
			catch(Exception e){
				Utils.debugError("HTTP OPEN: " + e.getMessage());
			}
		}

		/** @brief Open connection */
		try {
			hc = (HttpConnection) Connector.open(url2);

		    hc.setRequestMethod(HttpConnection.GET);

		    hc.setRequestProperty("X-Online-Host", host);

		    // A status other than 200 is only logged, and the body is still read.
		    int res = hc.getResponseCode();
		     if (res != HttpConnection.HTTP_OK) {
	            Utils.debugNetLog("HR code: " + res);
	         }

		     in = hc.openInputStream();

		         Utils.debugNetLog("HRT: " + hc.getType());
	             // getLength is -1 when the server gives no length; a length of 0 also takes the
	             // else branch.
	             int len = (int) (hc.getLength());
	             Utils.debugNetLog("HRL: " + len);
	             if (len > 0) {
	                 int actual = 0;
	                 int bytesread = 0;
	                 ByteArrayOutputStream bos = new ByteArrayOutputStream();
	                 byte[] chunk = new byte[1024];
	                 // Each read asks for at most 1024 bytes or the remainder, so len 2500 takes
	                 // reads of 1024, 1024 and 452; the loop also stops if the stream ends early.
	                 while ((bytesread != len) && (actual != -1)) {
	                   actual = in.read(chunk, 0, Math.min(chunk.length, len - bytesread));
	                    if (actual > 0) {
	                        bos.write(chunk, 0, actual);
	                        bytesread += actual;
	                    }
	                 }
	                 recieved = bos.toByteArray();
	                 Utils.debugNetLog("HTTP response actual: " + actual);
	                 Utils.debugNetLog("HTTP response bytesread: " + bytesread);
	                 Utils.debugNetLog("HTTP getFile() : " + hc.getFile() );
	                 Utils.debugNetLog("HTTP getHost() : " + hc.getHost());
	                 Utils.debugNetLog("HTTP getProtocol() : " + hc.getProtocol() );
	                 Utils.debugNetLog("HTTP getQuery() : " + hc.getQuery() );
	                 Utils.debugNetLog("HTTP getRef() : " + hc.getRef() );
	                 Utils.debugNetLog("HTTP getProtocol() : " + hc.getProtocol() );
	                 Utils.debugNetLog("HTTP getQuery() : " + hc.getQuery() );
	                 Utils.debugNetLog("HTTP getRef() : " + hc.getRef() );
	                 Utils.debugNetLog("HTTP getRequestMethod() : " + hc.getRequestMethod() );
	                 Utils.debugNetLog("HTTP getResponseCode() : " + hc.getResponseCode() );
	                 Utils.debugNetLog("HTTP getResponseMessage() : " + hc.getResponseMessage() );
	                 Utils.debugNetLog("HTTP getURL() : " + hc.getURL() );


	                     int j = 0;
	                     String key = "";
	                     while (true) {
	                             // getHeaderFieldKey returns null past the last header, which ends
	                             // this logging loop.
	                             key = hc.getHeaderFieldKey(j);
	                                 String val = hc.getHeaderField(j);
	                                 if (key == null) {
	                                         break;
	                                 } else {
	                                         Utils.debugNetLog(key + ": " + val);
	                                 }
	                                 j++;
	                     }
	             }
	         else {
	                 // Unknown length: read until end of stream and return the text
	                 ByteArrayOutputStream sb = new ByteArrayOutputStream();
	                 // With an unknown length, all bytes are collected and then decoded as UTF-8.
	                 // The method returns here, and finally still closes the streams.
	                 while ((ch = in.read()) != -1) {
	                         sb.write(ch);
	                 }
	                 result = Utils.newString(sb.toByteArray(), "UTF-8");
	                 Utils.debugNetLog("HRSS: "  + result);
	                 return result;
	         }

		} catch (Exception e) {
			Utils.debugError("HTTP OPEN: " + e.getMessage());
		}
		finally {
			// Runs on every path, including the early return above, closing the connection and
			// then the stream.
			try{
				if(hc != null)
					hc.close();
				if(in != null)
					in.close();
			}
			catch(Exception e){
				Utils.debugError("HTTP CLOSE: " + e.getMessage());
			}
		}

		if(null != recieved){
			for(int i = 0; i < recieved.length; i++)
				Utils.debugError("HttpAyR" + "[" + i + "]: " + recieved[i]);
		}

		// Reached after the known-length branch or an exception, and decodes recieved as UTF-8.
		result = Utils.newString(recieved, "UTF-8");

		return result;
	}

	/**
	 * Inner non-static class, so run reads mUrl and calls Open on the CHttpConn that created it.
	 */
	class CHttpConnThread implements Runnable{
		@Override
		public void run() {

			isHttpConnectOver = false;
			sHttpConnectRecive = Open(mUrl);
			isHttpConnectOver = true;

		}

	}

	/** Open httpConnection on a background thread */
	void openHttpThread(String url){
		this.mUrl = url;

		// Cleared before the thread starts so a poller cannot see a true left from the previous
		// request.
		isHttpConnectOver = false;
		new Thread(new CHttpConnThread()).start();
	}

}
