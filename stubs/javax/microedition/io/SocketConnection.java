// Stands in for the J2ME layer on Android: a socket:// connection (java.net.Socket underneath).
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

/** close() closes the socket, so a read blocked in another thread throws. */
public interface SocketConnection extends Connection {
	byte DELAY = 0;
	byte LINGER = 1;
	byte KEEPALIVE = 2;

	/** DELAY: 0 turns Nagle's algorithm off. Other options are ignored. */
	void setSocketOption(byte option, int value) throws IOException;

	DataInputStream openDataInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;
}
