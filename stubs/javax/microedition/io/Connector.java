// Stands in for the J2ME layer on Android: opens socket:// and http(s):// connections.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

/** "socket://host:port" -> SocketConnection, "http://" or "https://" -> HttpConnection. */
public class Connector {
	public static final int READ_WRITE = 3;

	public static Connection open(String url) throws IOException {
		return open(url, READ_WRITE, false);
	}

	public static Connection open(String url, int mode) throws IOException {
		return open(url, mode, false);
	}

	/** An unknown host or scheme throws ConnectionNotFoundException. */
	public static Connection open(String url, int mode, boolean timeouts) throws IOException {
		// The mode and timeouts arguments are ignored in this stub, whereas MIDP's Connector takes
		// both into account.
		if (url.startsWith("socket://")) {
			String hp = url.substring(9);
			int i = hp.lastIndexOf(':');
			if (i < 0) {
				throw new ConnectionNotFoundException("no port: " + url);
			}
			try {
				return new SocketConn(new Socket(hp.substring(0, i), Integer.parseInt(hp.substring(i + 1))));
			}
			catch (UnknownHostException e) {
				throw new ConnectionNotFoundException(e.getMessage());
			}
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return new HttpConn(url);
		}
		throw new ConnectionNotFoundException("unknown scheme: " + url);
	}

	/** An unknown host, found when the request is made, becomes ConnectionNotFoundException. */
	static IOException Map(IOException e) {
		if (e instanceof UnknownHostException) {
			return new ConnectionNotFoundException(e.getMessage());
		}
		return e;
	}

	private static class SocketConn implements SocketConnection {
		private final Socket m_Socket;

		SocketConn(Socket s) {
			m_Socket = s;
		}

		public void setSocketOption(byte option, int value) throws IOException {
			if (option == 0) {
				m_Socket.setTcpNoDelay(value == 0);
			}
		}

		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream(m_Socket.getInputStream());
		}

		public OutputStream openOutputStream() throws IOException {
			return m_Socket.getOutputStream();
		}

		public void close() throws IOException {
			m_Socket.close();
		}
	}

	private static class HttpConn implements HttpConnection {
		private final String m_Url;
		private final URL m_URL;
		private final HttpURLConnection m_Conn;
		private ArrayList<String[]> m_Headers;

		HttpConn(String url) throws IOException {
			m_Url = url;
			m_URL = new URL(url);
			m_Conn = (HttpURLConnection) m_URL.openConnection();
		}

		public void setRequestMethod(String method) throws IOException {
			m_Conn.setRequestMethod(method);
		}

		public String getRequestMethod() {
			return m_Conn.getRequestMethod();
		}

		public void setRequestProperty(String key, String value) {
			m_Conn.setRequestProperty(key, value);
		}

		public int getResponseCode() throws IOException {
			try {
				return m_Conn.getResponseCode();
			}
			catch (IOException e) {
				throw Map(e);
			}
		}

		public String getResponseMessage() throws IOException {
			try {
				return m_Conn.getResponseMessage();
			}
			catch (IOException e) {
				throw Map(e);
			}
		}

		public String getURL() {
			return m_Url;
		}

		public String getProtocol() {
			return m_URL.getProtocol();
		}

		public String getHost() {
			return m_URL.getHost();
		}

		public String getFile() {
			return m_URL.getPath();
		}

		public String getRef() {
			return m_URL.getRef();
		}

		public String getQuery() {
			return m_URL.getQuery();
		}

		/** The response headers with a key, in order (the status line has none). */
		private ArrayList<String[]> Headers() throws IOException {
			if (m_Headers == null) {
				getResponseCode();
				ArrayList<String[]> h = new ArrayList<String[]>();
				for (int i = 0; ; i++) {
					String v = m_Conn.getHeaderField(i);
					if (v == null) {
						break;
					}
					String k = m_Conn.getHeaderFieldKey(i);
					if (k != null) {
						h.add(new String[] {k, v});
					}
				}
				m_Headers = h;
			}
			return m_Headers;
		}

		public String getHeaderFieldKey(int n) throws IOException {
			ArrayList<String[]> h = Headers();
			return n >= 0 && n < h.size() ? h.get(n)[0] : null;
		}

		public String getHeaderField(int n) throws IOException {
			ArrayList<String[]> h = Headers();
			return n >= 0 && n < h.size() ? h.get(n)[1] : null;
		}

		public long getLength() throws IOException {
			getResponseCode();
			return m_Conn.getContentLengthLong();
		}

		public String getType() throws IOException {
			getResponseCode();
			return m_Conn.getContentType();
		}

		/** The body, also of an error answer. */
		public InputStream openInputStream() throws IOException {
			try {
				return m_Conn.getInputStream();
			}
			catch (IOException e) {
				InputStream err = m_Conn.getErrorStream();
				if (err != null) {
					return err;
				}
				throw Map(e);
			}
		}

		public OutputStream openOutputStream() throws IOException {
			if ("GET".equals(m_Conn.getRequestMethod())) {
				m_Conn.setRequestMethod("POST");
			}
			m_Conn.setDoOutput(true);
			try {
				return m_Conn.getOutputStream();
			}
			catch (IOException e) {
				throw Map(e);
			}
		}

		public void close() {
			m_Conn.disconnect();
		}
	}
}
