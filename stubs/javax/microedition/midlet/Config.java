// Stands in for the J2ME layer on Android: the device settings the MIDlet sets before the game starts.
package javax.microedition.midlet;

/** Font size, frame rate and logical screen size, read by the layer and the game. */
public class Config {
	public static int s_FPS = 10;
	public static int s_ScreenW = 240;
	public static int s_ScreenH = 320;
	public static int s_FontSize = 13;

	/** Pixel size of Font.getDefaultFont(). */
	public static void SetFontSize(int px) {
		s_FontSize = px;
	}

	public static void SetFPS(int fps) {
		s_FPS = fps;
	}

	/** Logical screen: Canvas size and frame size, scaled into the view. */
	public static void SetScreen(int w, int h) {
		s_ScreenW = w;
		s_ScreenH = h;
	}
}
