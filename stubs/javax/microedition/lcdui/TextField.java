// Stands in for the J2ME layer on Android: a Form text field, shown as an EditText.
package javax.microedition.lcdui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * The text lives here (kept up to date from the EditText), so it can be read on any thread and
 * after the form is gone. Constraints: 0 any, 1 password, 2 numeric.
 */
public class TextField extends Item {
	private volatile String m_Text;
	private final int m_MaxSize;
	private final int m_Constraints;
	private volatile EditText m_Edit;

	public TextField(String label, String text, int maxSize, int constraints) {
		super(label);
		m_MaxSize = maxSize;
		m_Constraints = constraints;
		m_Text = Clip(text);
	}

	private String Clip(String s) {
		if (s == null) {
			return "";
		}
		return s.length() > m_MaxSize ? s.substring(0, m_MaxSize) : s;
	}

	public String getString() {
		return m_Text;
	}

	/** Any thread; a shown EditText picks it up on the UI thread. */
	public void setString(String text) {
		m_Text = Clip(text);
		if (m_Edit != null) {
			Display.Post(new Runnable() {
				public void run() {
					if (!m_Edit.getText().toString().equals(m_Text)) {
						m_Edit.setText(m_Text);
					}
				}
			});
		}
	}

	public int getConstraints() {
		return m_Constraints;
	}

	View CreateView(Context c) {
		EditText e = new EditText(c);
		switch (m_Constraints & 0xFFFF) {
			case 1:
				e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			case 2:
				e.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			default:
				e.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
		}
		e.setFilters(new InputFilter[] {new InputFilter.LengthFilter(m_MaxSize)});
		// set before the text is read, so a setString from another thread is never lost
		m_Edit = e;
		e.setText(m_Text);
		e.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				m_Text = s.toString();
			}
		});
		return WithLabel(c, e);
	}
}
