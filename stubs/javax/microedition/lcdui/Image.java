// Stands in for the J2ME layer on Android: an Image wraps a Bitmap.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Image {
	final Bitmap m_Bitmap;
	final boolean m_Mutable;

	Image(Bitmap b, boolean mutable) {
		m_Bitmap = b;
		m_Mutable = mutable;
	}

	/** Mutable, opaque white. */
	public static Image createImage(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b, true);
	}

	/** Decodes PNG (or any format BitmapFactory reads). */
	public static Image createImage(byte[] data, int off, int len) {
		Bitmap b = BitmapFactory.decodeByteArray(data, off, len);
		if (b == null) {
			throw new IllegalArgumentException("image data can't be decoded");
		}
		return new Image(b, false);
	}

	/** argb may be longer than w*h; without processAlpha every pixel is opaque. */
	public static Image createRGBImage(int[] argb, int w, int h, boolean processAlpha) {
		Bitmap b;
		if (processAlpha) {
			b = Bitmap.createBitmap(argb, 0, w, w, h, Bitmap.Config.ARGB_8888);
		}
		else {
			int[] px = new int[w * h];
			for (int i = 0; i < px.length; i++) {
				px[i] = argb[i] | 0xFF000000;
			}
			b = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
		}
		return new Image(b, false);
	}

	/** A new Graphics over a mutable image. */
	public Graphics getGraphics() {
		if (!m_Mutable) {
			throw new IllegalStateException("image is immutable");
		}
		return new Graphics(m_Bitmap);
	}

	public int getWidth() {
		return m_Bitmap.getWidth();
	}

	public int getHeight() {
		return m_Bitmap.getHeight();
	}

	/** ARGB pixels of a region, like Bitmap.getPixels. */
	public void getRGB(int[] rgb, int off, int scan, int x, int y, int w, int h) {
		m_Bitmap.getPixels(rgb, off, scan, x, y, w, h);
	}

	/** Frees the pixels; a recycled image draws nothing. */
	public void recycle() {
		m_Bitmap.recycle();
	}
}
