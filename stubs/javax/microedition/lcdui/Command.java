// Stands in for the J2ME layer on Android: a Form command, shown as a Button.
package javax.microedition.lcdui;

public class Command {
	final String m_Label;
	final int m_Type;
	final int m_Priority;

	public Command(String label, int type, int priority) {
		m_Label = label;
		m_Type = type;
		m_Priority = priority;
	}
}
