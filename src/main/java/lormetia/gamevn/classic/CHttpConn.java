/*
 * Fetches a web page by HTTP GET through the fixed proxy and returns its body decoded as UTF-8.
 * Open rewrites the target URL into a proxy URL plus an X-Online-Host header. It opens and closes
 * one connection first, then opens a second one that reads the body. openHttpThread runs Open on a
 * new thread and publishes the outcome in two static volatile fields. A caller polls
 * isHttpConnectOver and then reads sHttpConnectRecive; because both fields are static, all
 * instances share one result slot.
 */
package lormetia.gamevn.classic;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class CHttpConn 
{
	public static final boolean USE_THREAD = true;
	static volatile boolean isHttpConnectOver;
	static volatile String sHttpConnectRecive;
	String mUrl;
	String mGetPack;
	CHttpConn()
	{
		mGetPack = null;
	}
	CHttpConn( String iUrl )
	{
		mUrl = iUrl;
		mGetPack = null;
	}

	String Open(  )
	{
	  return Open( mUrl );
	}
	String Open( String iUrl )
	{		
		InputStream	is     = null;
		HttpConnection	httpConnection = null;
		String			rst;
		int ibyte = 0;
		int actual = 0;
		byte[] ibyterray = null;
		if( !iUrl.startsWith( "http://" ) )
			return null;
		iUrl = iUrl.substring( 7 );
		if( iUrl.indexOf( "/" ) < 0 )
			iUrl = iUrl + "/";
		//Đi qua proxy 10.0.0.172, tên máy thật gửi trong X-Online-Host
		String hostUrl = "http://10.0.0.172:80" + iUrl.substring( iUrl.indexOf( "/" ) );
		String hostServer = iUrl.substring( 0, iUrl.indexOf( "/" ) );
		
		//Trước hết, dành 1 kết nối làm việc đã
		try
		{
			// This connection is closed without reading the body, and its errors are only logged,
			// so the request below runs in every case.
			httpConnection = (HttpConnection) Connector.open( hostUrl );
			httpConnection.setRequestMethod(	HttpConnection.GET );				
			httpConnection.setRequestProperty( "X-Online-Host", hostServer );
			is = httpConnection.openInputStream();
		}
		catch (Exception e) 
		{
			Utils.debugError( "HTTP OPEN: " + e.getMessage() );
		}
		finally
		{
			try
			{
				if ( httpConnection != null )
				{
					httpConnection.close();
					httpConnection = null;
				}
				
				if ( is != null )
				{
					is.close();
					is = null;
				}
			}
			catch( Exception e )
			{
				Utils.debugError( "HTTP OPEN: " + e.getMessage() );
			}
		}		
		
		//Gửi yêu cầu lên máy chủ
		try 
		{
			httpConnection = (HttpConnection) Connector.open( hostUrl );
			httpConnection.setRequestMethod(	HttpConnection.GET );
			httpConnection.setRequestProperty( "X-Online-Host", hostServer );
			
			// A code other than 200 is only logged; the body is still read and returned.
			int responseCode = httpConnection.getResponseCode();
			if( responseCode != HttpConnection.HTTP_OK )
				Utils.debugNetLog( "HR code: " + responseCode );
				
			is = httpConnection.openInputStream();
			Utils.debugNetLog( "HRT: " + httpConnection.getType() );
			// getLength gives -1 when the server sends no length, and that case takes the
			// byte-by-byte branch.
			int len = (int) httpConnection.getLength();
			Utils.debugNetLog( "HRL: " + len );
			// When the length is unknown (-1) or zero, bytes are read one by one until end of
			// stream, then decoded as UTF-8 like the sized path below.
			if( 0 >= len )
			{				
				ByteArrayOutputStream fromk = new ByteArrayOutputStream();
				while( true )
				{
					ibyte = is.read();					
					if( -1 == ibyte )
					   break;
					fromk.write( ibyte );
				}				
				rst = Utils.newString( fromk.toByteArray(), "UTF-8" );
				Utils.debugNetLog( "HRSS: " + rst );
				// Returning here still runs the finally block below, which closes the connection
				// and the stream.
				return rst;
			}
			else 
			{
				ibyterray = new byte[len];
				actual = 0;
				int bytesread = 0;
				// A read of 0 bytes leaves bytesread unchanged, so the loop repeats until it has
				// len bytes or read returns -1.
				while ((bytesread != len) && (actual != -1)) 
				{
					actual = is.read(ibyterray, bytesread, len - bytesread);
					if( actual > 0 )
						bytesread += actual;
				}
				// A body shorter than the announced length is dropped instead of being returned in
				// part.
				if( bytesread != len )
					ibyterray = null;
				Utils.debugNetLog( "HTTP response actual: " + actual );
				Utils.debugNetLog( "HTTP response bytesread: " +  bytesread );				
				
				Utils.debugNetLog( "HTTP getFile() : " +  httpConnection.getFile() );
				Utils.debugNetLog( "HTTP getHost() : " +  httpConnection.getHost() );
				Utils.debugNetLog( "HTTP getProtocol() : " +  httpConnection.getProtocol() );
				Utils.debugNetLog( "HTTP getQuery() : " +  httpConnection.getQuery() );
				Utils.debugNetLog( "HTTP getRef() : " +  httpConnection.getRef() );			
				
				Utils.debugNetLog( "HTTP getProtocol() : " +  httpConnection.getProtocol() );
				Utils.debugNetLog( "HTTP getQuery() : " +  httpConnection.getQuery() );
				Utils.debugNetLog( "HTTP getRef() : " +  httpConnection.getRef() );
				Utils.debugNetLog( "HTTP getRequestMethod() : " +  httpConnection.getRequestMethod() );
				Utils.debugNetLog( "HTTP getResponseCode() : " +  httpConnection.getResponseCode() );
				Utils.debugNetLog( "HTTP getResponseMessage() : " +  httpConnection.getResponseMessage() );
				Utils.debugNetLog( "HTTP getURL() : " +  httpConnection.getURL() );				
						
				int i = 0;
				while( true )
				{
					// Header index i is advanced before the check, and the loop stops at the first
					// null key.
					String headerKey = httpConnection.getHeaderFieldKey( i );
					String headerVal = httpConnection.getHeaderField( i );
					i++;
					if( null == headerKey )
						break;
					Utils.debugNetLog( headerKey + ": " + headerVal );
				}
			}
		}
		catch( Exception e )
		{
			Utils.debugError( "HTTP OPEN: " + e.getMessage() );
		}
		finally
		{
			try 
			{
				if ( httpConnection != null )
					httpConnection.close();
				if ( is != null )
					is.close();
			} 
			catch ( Exception e )
			{
				Utils.debugError( "HTTP CLOSE: " + e.getMessage() );				
			}
		}

		// Each byte of a complete body is also logged one by one through the error log.
		if( null != ibyterray )
		{
			for( int i = 0; i < ibyterray.length; i++ )	   		 		
				Utils.debugError( "HttpAyR[" + i + "]: " + ibyterray[i] );
		}
		rst = Utils.newString( ibyterray, "UTF-8" );
	    return rst;   
	}	

	/**
	 * The flags are reset here on the caller's thread before the thread starts, so a poll that
	 * runs right after this call cannot see the previous result.
	 */
	void openHttpThread( String iUrl )
	{
		mUrl = iUrl;
		isHttpConnectOver = false;
		sHttpConnectRecive = null;
		new Thread( new CHttpConnThread( ) ).start();
	}
	
	/**
	 * Inside CHttpConn this inner class shadows the top-level class of the same name, and it is
	 * the one openHttpThread starts.
	 */
	class CHttpConnThread implements Runnable
	{
		public void run()
		{
			isHttpConnectOver = false;
			sHttpConnectRecive = Open( mUrl );
			// The flag is set only after the result is stored. A reader that sees true therefore
			// finds the final value, which is null when Open failed.
			isHttpConnectOver = true;
		}
	}
}
