// Stands in for the J2ME layer on Android: what Display can show (Canvas, Form, Alert).
package javax.microedition.lcdui;

public abstract class Displayable {
	Displayable() {
	}
}
