// Stands in for the J2ME layer on Android: SMS sending is billing, so this connection type never sends.
package javax.wireless.messaging;

import javax.microedition.io.Connection;

/** Only close(); nothing here sends a message. */
public interface MessageConnection extends Connection {
}
