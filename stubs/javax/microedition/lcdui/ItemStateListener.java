// Stands in for the J2ME layer on Android: gets a Form's ChoiceGroup changes (this port passes the group and index).
package javax.microedition.lcdui;

public interface ItemStateListener {
	/** Called on the UI thread when the user picks another element; not for the initial selection. */
	void itemStateChanged(ChoiceGroup item, int index);
}
