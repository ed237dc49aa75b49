// Stands in for the J2ME layer on Android: a font is a Paint's text metrics.
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.midlet.Config;

public class Font {
	static Font s_Default;

	/** Holds size and typeface; Graphics copies it to draw. Only read for metrics. */
	final Paint m_Paint;
	final int m_Size;
	/** Above the baseline (positive) and below it. */
	final int m_Ascent;
	final int m_Descent;

	Font(int size) {
		m_Size = size;
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setTypeface(Typeface.DEFAULT);
		m_Paint.setTextSize(size);
		Paint.FontMetricsInt fm = m_Paint.getFontMetricsInt();
		m_Ascent = -fm.ascent;
		m_Descent = fm.descent;
	}

	/** Size follows Config.SetFontSize. Needs no Context. */
	public static synchronized Font getDefaultFont() {
		if (s_Default == null || s_Default.m_Size != Config.s_FontSize) {
			s_Default = new Font(Config.s_FontSize);
		}
		return s_Default;
	}

	/** Line height: ascent + descent. */
	public int getHeight() {
		return m_Ascent + m_Descent;
	}

	public int charWidth(char c) {
		synchronized (m_Paint) {
			return Math.round(m_Paint.measureText(String.valueOf(c)));
		}
	}

	public int stringWidth(String s) {
		synchronized (m_Paint) {
			return Math.round(m_Paint.measureText(s));
		}
	}

	public int substringWidth(String s, int off, int len) {
		synchronized (m_Paint) {
			return Math.round(m_Paint.measureText(s, off, off + len));
		}
	}
}
