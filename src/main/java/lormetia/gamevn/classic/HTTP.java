/*
 * Provides an HTTP transport for Net. The constructor stores the host, path, request method,
 * listener and in-game flag, sets a gateway URL only when a proxy is requested, and reports state
 * 2 to the listener.
 */
package lormetia.gamevn.classic;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

public class HTTP extends Net {
	private HttpConnection m_http;
	private boolean m_isUsePOSTMethod; // t:使用http的POST方式传送数据到服务器,f:使用http的GET方式传送数据到服务器
	private String m_xHost;
	private String m_file; // 资源的绝对路径

    private boolean m_isUseProxy;
    private String m_gateUrl;

	// http数据包结束标志
	static final String HTTP_END_MARK = "\r\n\r\n";

	/*
	 * 函数功能:建立一个JavaME的http网络连接
	 * 参数:xHost http服务器的域名或ip地址
	 * file 资源的绝对路径，即域名后的路径名
	 * listener 网络处理类
	 * isInGame 是否是在游戏中的网络连接
	 * isUseProxy 是否使用代理网关
	 * isUsePOSTMethod t:使用http的POST方式传送数据到服务器,f:使用http的GET方式传送数据到服务器
	 * 返回值:无
	 */
	public HTTP(String xHost, String file, INetListener listener,
            boolean isInGame, boolean isUseProxy,
			boolean isUsePOSTMethod) {
		this.m_isUsePOSTMethod = isUsePOSTMethod;
		m_listener = listener;
		this.m_xHost = xHost;
		this.m_file = file;
		m_isInGame = isInGame;

        m_isUseProxy = isUseProxy;

        if (isUseProxy) {
            m_gateUrl = "http://10.0.0.172:80/";
        }

        m_listener.netStateChange(2);
	}

	protected void send() throws IOException {
	}

	/**
	 * Closes the base connection, then the HttpConnection if one is open. Close errors are logged,
	 * the field is nulled, and the listener is given state 2 again.
	 */
	public void close() {
		super.close();
		if (m_http != null) {
			try {
				m_http.close();
			} catch (Exception ex) {
				Utils.debugNetException("close http error! " + ex.getMessage());
			}
			m_http = null;
		}
        m_listener.netStateChange(2);
	}

    public void run() {
        
    }

    public void openURL() {
	}

}
