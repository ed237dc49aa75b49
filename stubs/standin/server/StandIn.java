// A plain stand-in for the game's server: the program, listening on 127.0.0.1 only.
package standin.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

/**
 * Login server (manifest Login-Server), its WAP variant (Login-Server-WAP: the CMWAP proxy
 * handshake, then the login or game server as the client asks) and the game server that the
 * server list (258) names. Args: [loginPort [wapPort [gamePort]]], default 28000 28001 28010.
 */
public final class StandIn {
	static final String HOST = "127.0.0.1";
	static final int SERVER_ID = 1;
	static int s_LoginPort = 28000, s_WapPort = 28001, s_GamePort = 28010;
	static final World s_World = new World();

	public static void main(String[] args) throws IOException {
		if (args.length > 0) {
			s_LoginPort = Integer.parseInt(args[0]);
		}
		if (args.length > 1) {
			s_WapPort = Integer.parseInt(args[1]);
		}
		if (args.length > 2) {
			s_GamePort = Integer.parseInt(args[2]);
		}
		Listen(s_LoginPort, Conn.LOGIN);
		Listen(s_WapPort, Conn.WAP);
		Listen(s_GamePort, Conn.GAME);
		Log("listening on " + HOST + ": login " + s_LoginPort + ", wap " + s_WapPort + ", game " + s_GamePort);
	}

	private static void Listen(int port, int kind) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(HOST, port));
		new Thread(() -> {
			while (true) {
				try {
					new Conn(ss.accept(), kind).start();
				} catch (IOException e) {
					Log("accept on " + port + ": " + e);
				}
			}
		}, "listen-" + port).start();
	}

	static void Log(String s) {
		System.out.println(LocalTime.now().truncatedTo(ChronoUnit.MILLIS) + " " + s);
	}
}
