// Stands in for the J2ME layer on Android: what a Form holds; each item makes its own Android view.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The model lives in the item; its view is made on the UI thread when the form is laid out. */
public abstract class Item {
	String m_Label;
	Form m_Form;
	View m_View;

	Item(String label) {
		m_Label = label;
	}

	abstract View CreateView(Context c);

	/** UI thread only. The view is kept, so what the user typed or picked stays. */
	View GetView(Context c) {
		if (m_View == null || m_View.getContext() != c) {
			m_View = CreateView(c);
		}
		if (m_View.getParent() instanceof ViewGroup) {
			((ViewGroup) m_View.getParent()).removeView(m_View);
		}
		return m_View;
	}

	/** The label above the widget (none when empty). */
	View WithLabel(Context c, View widget) {
		if (m_Label == null || m_Label.length() == 0) {
			return widget;
		}
		LinearLayout l = new LinearLayout(c);
		l.setOrientation(LinearLayout.VERTICAL);
		TextView t = new TextView(c);
		t.setText(m_Label);
		l.addView(t);
		l.addView(widget);
		return l;
	}
}
