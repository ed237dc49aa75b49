// Stands in for the J2ME layer on Android: a Form drop-down choice, shown as a Spinner.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * The selection lives here, so it can be read after the form is gone. A null element array is
 * an empty list. The form's ItemStateListener hears only changes the user makes.
 */
public class ChoiceGroup extends Item {
	private final String[] m_Items;
	private volatile int m_Selected;

	public ChoiceGroup(String label, int type, String[] items, Image[] images) {
		super(label);
		m_Items = items != null ? items.clone() : new String[0];
		m_Selected = m_Items.length > 0 ? 0 : -1;
	}

	/** -1 when the list is empty. */
	public int getSelectedIndex() {
		return m_Selected;
	}

	public String getString(int index) {
		return m_Items[index];
	}

	View CreateView(Context c) {
		Spinner s = new Spinner(c);
		ArrayAdapter<String> a = new ArrayAdapter<String>(c, android.R.layout.simple_spinner_item, m_Items);
		a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(a);
		if (m_Selected >= 0) {
			s.setSelection(m_Selected, false);
		}
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// the Spinner also reports the selection it starts with: that is no change
				if (position == m_Selected) {
					return;
				}
				m_Selected = position;
				Form f = m_Form;
				ItemStateListener l = f != null ? f.m_ItemListener : null;
				if (l != null) {
					l.itemStateChanged(ChoiceGroup.this, position);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return WithLabel(c, s);
	}
}
