package lormetia.gamevn.mini;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class CHttpConnThread implements Runnable {
	String m_url;

	public CHttpConnThread(String sUrl) {
		this.m_url = sUrl;
	}
	
	public void run()  {
		HttpConnection connection = null;
        InputStream is = null;
        try {
        	String url = m_url;
        	
        	if (!url.startsWith("http://") && !url.startsWith("https://")) {
        		url = "http://" + url;
        	}
        	
            connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
            
            int len = -1;
            
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
            	byte[] hRes;
            	String strServerAnswer;

            	len = (int) (connection.getLength()); 
            	is = connection.openInputStream();
            	ByteArrayOutputStream bos = new ByteArrayOutputStream();
            	byte[] chunk = new byte[1024];

            	int ch; 
            	int index = 0;
            	// A negative len means the length is unknown, so full 1024-byte chunks are read
            	// until read returns -1; otherwise len 3000 takes reads of 1024, 1024 and 952.
            	while (len < 0 || index < len) {
            		int toRead = len < 0 ? chunk.length : Math.min(chunk.length, len - index);
            		ch = is.read(chunk, 0, toRead);
            		if (ch < 0) { break; }
            		bos.write(chunk, 0, ch);
            		index += ch;
            	}
            	
            	is.close();
            	hRes = bos.toByteArray();
            	
            	// Get the text from the server answer
            	strServerAnswer = new String( hRes, 0, index );
            }
            
            connection.close();
            
            
        } catch (Exception e) {
        	System.out.println(e);
        	e.printStackTrace();
		} finally {
            // These closes repeat the ones above so the exception path also releases the stream
            // and connection; errors while closing are ignored.
            try {
            	if (is != null) is.close();
            } catch (Exception e1) {
            }

            try {
            	if (connection != null) connection.close();
            } catch (Exception e2) {
            }
        }
	}
}
