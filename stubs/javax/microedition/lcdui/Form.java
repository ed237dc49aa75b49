// Stands in for the J2ME layer on Android: a Form laid out in the MIDlet's m_FormLayout.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

/**
 * Items and commands may be added from any thread, also after the form is shown: the layout is
 * then redone on the UI thread. Each Command is a Button (tagged with the Command) that calls
 * the CommandListener on the UI thread.
 */
public class Form extends Displayable {
	private final String m_Title;
	private final ArrayList<Item> m_Items = new ArrayList<Item>();
	private final ArrayList<Command> m_Commands = new ArrayList<Command>();
	volatile CommandListener m_Listener;
	volatile ItemStateListener m_ItemListener;
	private boolean m_LayoutPosted;

	public Form(String title) {
		m_Title = title;
	}

	public int append(Item item) {
		int i;
		synchronized (this) {
			item.m_Form = this;
			m_Items.add(item);
			i = m_Items.size() - 1;
		}
		Changed();
		return i;
	}

	/** A read-only line of text. */
	public int append(String text) {
		return append(new StringItem(text));
	}

	public void addCommand(Command c) {
		synchronized (this) {
			if (m_Commands.contains(c)) {
				return;
			}
			m_Commands.add(c);
		}
		Changed();
	}

	public void setCommandListener(CommandListener l) {
		m_Listener = l;
	}

	public void setItemStateListener(ItemStateListener l) {
		m_ItemListener = l;
	}

	/** Redo the layout if the form is shown. */
	private void Changed() {
		Display d = Display.s_Display;
		if (d != null && d.m_Current == this) {
			PostLayout();
		}
	}

	void PostLayout() {
		synchronized (this) {
			if (m_LayoutPosted) {
				return;
			}
			m_LayoutPosted = true;
		}
		Display.Post(new Runnable() {
			public void run() {
				Layout();
			}
		});
	}

	/** UI thread: fills m_FormLayout with the title, the items and the command buttons. */
	void Layout() {
		Item[] items;
		Command[] commands;
		synchronized (this) {
			m_LayoutPosted = false;
			items = m_Items.toArray(new Item[0]);
			commands = m_Commands.toArray(new Command[0]);
		}
		Display d = Display.s_Display;
		if (d == null || d.m_Current != this || d.m_app == null) {
			return;
		}
		MIDlet app = d.m_app;
		LinearLayout l = app.m_FormLayout;
		if (l == null) {
			return;
		}
		Context c = app;
		l.removeAllViews();
		if (m_Title != null && m_Title.length() > 0) {
			TextView t = new TextView(c);
			t.setText(m_Title);
			l.addView(t);
		}
		for (Item it : items) {
			l.addView(it.GetView(c));
		}
		for (final Command cmd : commands) {
			Button b = new Button(c);
			b.setText(cmd.m_Label);
			b.setTag(cmd);
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CommandListener cl = m_Listener;
					if (cl != null) {
						cl.commandAction(cmd, Form.this);
					}
				}
			});
			l.addView(b);
		}
	}

	/** What append(String) adds. */
	static class StringItem extends Item {
		private final String m_Text;

		StringItem(String text) {
			super(null);
			m_Text = text;
		}

		View CreateView(Context c) {
			TextView t = new TextView(c);
			t.setText(m_Text);
			return t;
		}
	}
}
