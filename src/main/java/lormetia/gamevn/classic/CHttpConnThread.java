/*
 * Downloads m_url on its own thread and reads the body into memory, only when the response code is
 * 200. Errors are printed to standard output and end the run. The finally block closes the stream
 * and connection again and ignores any error from that.
 */
package lormetia.gamevn.classic;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class CHttpConnThread implements Runnable
{
	String m_url;
	public CHttpConnThread( String aUrl )
	{
		m_url = aUrl;
	}

	public void run()
	{
		HttpConnection hc = null;
		InputStream in = null;
		try
		{
			String url = m_url;
			if (!url.startsWith("http://") && !url.startsWith("https://"))
				url = "http://" + url;
			hc = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
		}
		catch (Exception ex)
		{
			System.out.println(ex);
			ex.printStackTrace();
			return;
		}
		try
		{
			int rc = hc.getResponseCode();
			if( rc == 200 )
			{
				int len = (int)hc.getLength();
				in = hc.openInputStream();
				int bytesread = 0;
				byte[] data;
				// When the length is unknown, the body is read in 256-byte chunks. Then len and
				// bytesread are both set to its size, so the sized read loop below does nothing.
				if( len < 0 )
				{
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[256];
					int n;
					while( (n = in.read(buf)) != -1 )
						bos.write(buf, 0, n);
					data = bos.toByteArray();
					len = bytesread = data.length;
				}
				else
					data = new byte[len];
				int actual = 0;
				while( bytesread < len )
				{
					actual = in.read(data, bytesread, len - bytesread);
					if( actual <= -1 )
						break;
					bytesread += actual;
				}
				in.close();
				// The String constructor used here decodes with the platform default charset, not
				// UTF-8.
				String s = new String( data, 0, bytesread );
			}
			hc.close();
		}
		catch (Exception ex)
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
		finally
		{
			if( in != null )
			{
				try
				{
					in.close();
				}
				catch( Exception ex )
				{
				}
			}
			if( hc != null )
			{
				try
				{
					hc.close();
				}
				catch( Exception ex )
				{
				}
			}
		}
	}
}
