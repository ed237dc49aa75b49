// Stands in for the J2ME layer on Android: the VM heap hack is never installed here.
package javax.microedition.lcdui;

public class VMRuntimeHack {
	/** False: the sprite image pool keeps its normal size. */
	public static boolean isHackInitialized() {
		return false;
	}
}
