// Stands in for the J2ME layer on Android: what Connector.open returns.
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
	/** Safe to call twice and after an error. */
	void close() throws IOException;
}
