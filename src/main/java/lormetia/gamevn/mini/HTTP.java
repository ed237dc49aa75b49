/*
 * Holds the host, file, proxy and POST settings of an HTTP connection built on Net, and reports
 * listener state 2 both when constructed and after close.
 */
package lormetia.gamevn.mini;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

public class HTTP extends Net {

	static final String HTTP_END_MARK = "\r\n\r\n";
	
	private String m_xHost;
	private String m_file;
	private boolean m_isUseProxy;
	private String m_gateUrl;
	private boolean m_isUsePOSTMethod;
	private HttpConnection m_http;
	
	public HTTP(String xHost, String file, INetListener listener, boolean isInGame, boolean isUseProxy, boolean isUsePOSTMethod) {
		m_isUsePOSTMethod = isUsePOSTMethod;
		m_listener = listener;
		m_xHost = xHost;
		m_file = file;
		m_isInGame = isInGame;
		m_isUseProxy = isUseProxy;
		// The gateway URL is set only when a proxy is requested; otherwise it stays null.
		if (isUseProxy) {
			m_gateUrl = "http://" + "10.0.0.172:80/";
		}
		m_listener.netStateChange(2);
	}
	
	protected void send() throws IOException {

	}

	@Override
	public void close() {
       super.close();
       // A failure while closing the connection is logged, and the reference is still dropped.
       if (m_http != null) {
           try {
               m_http.close();
           } catch (Exception e) {
               Utils.debugNetException("close http error! " + e.getMessage());
           }
           m_http = null;
       }
       m_listener.netStateChange(2);
    }
	
	@Override
	public void run() {
	}
	
	@Override
	public void openURL() {
	}
}
