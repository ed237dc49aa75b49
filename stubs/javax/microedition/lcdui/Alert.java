// Stands in for the J2ME layer on Android: a short message, shown as a Toast by Display.setCurrent(Alert, next).
package javax.microedition.lcdui;

/** Model only: no Android view is made here, so it can be built on any thread. */
public class Alert extends Displayable {
	String m_Title;
	String m_Text;
	int m_Timeout = 2000;
	int m_Type;

	public Alert(String title) {
		m_Title = title;
	}

	public void setString(String text) {
		m_Text = text;
	}

	/** Milliseconds; 3500 and more give a long Toast. */
	public void setTimeout(int ms) {
		m_Timeout = ms;
	}

	public void setType(int type) {
		m_Type = type;
	}
}
