// Stands in for the J2ME layer on Android: an http:// connection (HttpURLConnection underneath).
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The request is made by the first call that needs the answer (getResponseCode, getLength,
 * openInputStream...). It is a POST once openOutputStream is called or setRequestMethod(POST).
 */
public interface HttpConnection extends Connection {
	String GET = "GET";
	String POST = "POST";
	int HTTP_OK = 200;

	void setRequestMethod(String method) throws IOException;

	String getRequestMethod();

	void setRequestProperty(String key, String value) throws IOException;

	int getResponseCode() throws IOException;

	String getResponseMessage() throws IOException;

	String getURL();

	String getProtocol();

	String getHost();

	String getFile();

	String getRef();

	String getQuery();

	/** Header n, from 0; null past the end. */
	String getHeaderFieldKey(int n) throws IOException;

	String getHeaderField(int n) throws IOException;

	/** Content-Length, -1 when unknown. */
	long getLength() throws IOException;

	String getType() throws IOException;

	InputStream openInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;
}
