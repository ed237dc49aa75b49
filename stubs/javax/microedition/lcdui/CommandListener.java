// Stands in for the J2ME layer on Android: gets the clicks on a Form's Command buttons.
package javax.microedition.lcdui;

public interface CommandListener {
	/** Called on the UI thread. */
	void commandAction(Command c, Displayable d);
}
