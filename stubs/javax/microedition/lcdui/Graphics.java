// Stands in for the J2ME layer on Android: MIDP drawing rules on an android.graphics.Canvas.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	final android.graphics.Canvas m_Canvas;
	final int m_Width;
	final int m_Height;

	// save count that holds the unclipped state; the clip is replaced by restoring to it
	private int m_SaveBase;
	private int m_TransX, m_TransY;
	// clip in surface coordinates
	private int m_ClipX, m_ClipY, m_ClipW, m_ClipH;
	private int m_Color;
	private Font m_Font;

	private final Paint m_Fill = new Paint();
	private final Paint m_Stroke = new Paint();
	private final Paint m_Img = new Paint();
	private final Paint m_Text = new Paint();
	private final Rect m_Src = new Rect();
	private final Rect m_Dst = new Rect();
	private final RectF m_RectF = new RectF();
	private final Matrix m_Matrix = new Matrix();

	Graphics(Bitmap b) {
		m_Canvas = new android.graphics.Canvas(b);
		m_Width = b.getWidth();
		m_Height = b.getHeight();
		m_Fill.setAntiAlias(false);
		m_Fill.setStyle(Paint.Style.FILL);
		m_Stroke.setAntiAlias(false);
		m_Stroke.setStyle(Paint.Style.STROKE);
		m_Stroke.setStrokeWidth(0);
		m_Img.setFilterBitmap(false);
		m_SaveBase = m_Canvas.save();
		Reset();
	}

	/** MIDP start state: no translation, full clip, black, default font. */
	void Reset() {
		m_TransX = 0;
		m_TransY = 0;
		ApplyClip(0, 0, m_Width, m_Height);
		m_Color = 0;
		setFont(null);
	}

	private void ApplyClip(int x, int y, int w, int h) {
		m_ClipX = x;
		m_ClipY = y;
		m_ClipW = w < 0 ? 0 : w;
		m_ClipH = h < 0 ? 0 : h;
		m_Canvas.restoreToCount(m_SaveBase);
		m_SaveBase = m_Canvas.save();
		m_Canvas.clipRect(m_ClipX, m_ClipY, m_ClipX + m_ClipW, m_ClipY + m_ClipH);
	}

	public void translate(int x, int y) {
		m_TransX += x;
		m_TransY += y;
	}

	public int getTranslateX() {
		return m_TransX;
	}

	public int getTranslateY() {
		return m_TransY;
	}

	/** Replaces the clip. */
	public void setClip(int x, int y, int w, int h) {
		ApplyClip(x + m_TransX, y + m_TransY, w, h);
	}

	/** Intersects the clip. */
	public void clipRect(int x, int y, int w, int h) {
		int x1 = Math.max(m_ClipX, x + m_TransX);
		int y1 = Math.max(m_ClipY, y + m_TransY);
		int x2 = Math.min(m_ClipX + m_ClipW, x + m_TransX + w);
		int y2 = Math.min(m_ClipY + m_ClipH, y + m_TransY + h);
		ApplyClip(x1, y1, x2 - x1, y2 - y1);
	}

	public int getClipX() {
		return m_ClipX - m_TransX;
	}

	public int getClipY() {
		return m_ClipY - m_TransY;
	}

	public int getClipWidth() {
		return m_ClipW;
	}

	public int getClipHeight() {
		return m_ClipH;
	}

	/** The alpha byte is ignored. */
	public void setColor(int rgb) {
		m_Color = rgb & 0xFFFFFF;
	}

	public int getColor() {
		return m_Color;
	}

	/** null means the default font. */
	public void setFont(Font f) {
		m_Font = f != null ? f : Font.getDefaultFont();
		synchronized (m_Font.m_Paint) {
			m_Text.set(m_Font.m_Paint);
		}
	}

	public Font getFont() {
		return m_Font;
	}

	private Paint Fill() {
		m_Fill.setColor(0xFF000000 | m_Color);
		return m_Fill;
	}

	private Paint Stroke() {
		m_Stroke.setColor(0xFF000000 | m_Color);
		return m_Stroke;
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		x += m_TransX;
		y += m_TransY;
		m_Canvas.drawRect(x, y, x + w, y + h, Fill());
	}

	/** Outline covering (w+1) x (h+1) pixels. */
	public void drawRect(int x, int y, int w, int h) {
		if (w < 0 || h < 0) {
			return;
		}
		fillRect(x, y, w + 1, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y, 1, h + 1);
		fillRect(x + w, y, 1, h + 1);
	}

	/** Both end points are drawn (Bresenham, runs filled as rectangles). */
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 || y1 == y2) {
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
			return;
		}
		int dx = Math.abs(x2 - x1), dy = Math.abs(y2 - y1);
		int sx = x1 < x2 ? 1 : -1, sy = y1 < y2 ? 1 : -1;
		int err = dx - dy;
		int rx = x1, ry = y1;
		int x = x1, y = y1;
		while (x != x2 || y != y2) {
			int e2 = 2 * err;
			int nx = x, ny = y;
			if (e2 > -dy) {
				err -= dy;
				nx += sx;
			}
			if (e2 < dx) {
				err += dx;
				ny += sy;
			}
			// a run ends when the line leaves its row (x-major) or column (y-major)
			if (dx >= dy ? ny != y : nx != x) {
				fillRect(Math.min(rx, x), Math.min(ry, y), Math.abs(x - rx) + 1, Math.abs(y - ry) + 1);
				rx = nx;
				ry = ny;
			}
			x = nx;
			y = ny;
		}
		fillRect(Math.min(rx, x), Math.min(ry, y), Math.abs(x - rx) + 1, Math.abs(y - ry) + 1);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path p = new Path();
		p.moveTo(x1 + m_TransX, y1 + m_TransY);
		p.lineTo(x2 + m_TransX, y2 + m_TransY);
		p.lineTo(x3 + m_TransX, y3 + m_TransY);
		p.close();
		m_Canvas.drawPath(p, Fill());
	}

	/** MIDP angles: degrees, 0 at 3 o'clock, counter-clockwise. */
	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		float tx = m_TransX + 0.5f, ty = m_TransY + 0.5f;
		m_RectF.set(x + tx, y + ty, x + w + tx, y + h + ty);
		m_Canvas.drawArc(m_RectF, -startAngle, -arcAngle, false, Stroke());
	}

	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		m_RectF.set(x + m_TransX, y + m_TransY, x + w + m_TransX, y + h + m_TransY);
		m_Canvas.drawArc(m_RectF, -startAngle, -arcAngle, true, Fill());
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		float tx = m_TransX + 0.5f, ty = m_TransY + 0.5f;
		m_RectF.set(x + tx, y + ty, x + w + tx, y + h + ty);
		m_Canvas.drawRoundRect(m_RectF, arcW / 2f, arcH / 2f, Stroke());
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		m_RectF.set(x + m_TransX, y + m_TransY, x + w + m_TransX, y + h + m_TransY);
		m_Canvas.drawRoundRect(m_RectF, arcW / 2f, arcH / 2f, Fill());
	}

	/**
	 * Anchors are not checked here: a mixed value such as HCENTER|RIGHT takes HCENTER, and
	 * BASELINE on an image acts as TOP. MIDP throws IllegalArgumentException for an invalid
	 * anchor; it treats 0 as TOP|LEFT, as this stub does.
	 */
	private static int AnchorX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - w;
		}
		return x;
	}

	private static int AnchorY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - h;
		}
		return y;
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.m_Bitmap;
		if (b.isRecycled()) {
			return;
		}
		x = AnchorX(x, b.getWidth(), anchor) + m_TransX;
		y = AnchorY(y, b.getHeight(), anchor) + m_TransY;
		m_Canvas.drawBitmap(b, x, y, m_Img);
	}

	/**
	 * Draws region (xs,ys,w,h) of src turned by a MIDP transform (0 NONE, 1 MIRROR_ROT180,
	 * 2 MIRROR, 3 ROT180, 4 MIRROR_ROT270, 5 ROT90, 6 ROT270, 7 MIRROR_ROT90); the anchor
	 * applies to the turned region.
	 */
	public void drawRegion(Image src, int xs, int ys, int w, int h, int transform, int xd, int yd, int anchor) {
		Bitmap b = src.m_Bitmap;
		// The region is not checked against the bitmap's bounds in this stub, while MIDP throws
		// IllegalArgumentException when the region exceeds the source image.
		if (b.isRecycled() || w <= 0 || h <= 0) {
			return;
		}
		boolean swap = transform >= 4;
		int dw = swap ? h : w;
		int dh = swap ? w : h;
		int x = AnchorX(xd, dw, anchor) + m_TransX;
		int y = AnchorY(yd, dh, anchor) + m_TransY;
		m_Src.set(xs, ys, xs + w, ys + h);
		if (transform == 0) {
			m_Dst.set(x, y, x + w, y + h);
			m_Canvas.drawBitmap(b, m_Src, m_Dst, m_Img);
			return;
		}
		// (u,v) in the region -> (a*u + c*v + e, b*u + d*v + f) in the turned region
		float a = 0, c = 0, e = 0, bb = 0, d = 0, f = 0;
		switch (transform) {
			case 1: a = 1; d = -1; f = h; break;
			case 2: a = -1; e = w; d = 1; break;
			case 3: a = -1; e = w; d = -1; f = h; break;
			case 4: c = 1; bb = 1; break;
			case 5: c = -1; e = h; bb = 1; break;
			case 6: c = 1; bb = -1; f = w; break;
			case 7: c = -1; e = h; bb = -1; f = w; break;
			// A transform outside 0..7 draws the region unturned here (though swap is still set
			// when it is 4 or more), unlike MIDP, which throws IllegalArgumentException for an
			// invalid transform.
			default: a = 1; d = 1; break;
		}
		m_Matrix.setValues(new float[] {a, c, e, bb, d, f, 0, 0, 1});
		m_Matrix.preTranslate(-xs, -ys);
		m_Matrix.postTranslate(x, y);
		m_Canvas.save();
		m_Canvas.concat(m_Matrix);
		m_Canvas.drawBitmap(b, m_Src, new RectF(m_Src), m_Img);
		m_Canvas.restore();
	}

	/** ARGB pixels, scan apart; without processAlpha every pixel is opaque. */
	public void drawRGB(int[] rgb, int off, int scan, int x, int y, int w, int h, boolean processAlpha) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int[] px = new int[w * h];
		for (int r = 0; r < h; r++) {
			System.arraycopy(rgb, off + r * scan, px, r * w, w);
		}
		if (!processAlpha) {
			for (int i = 0; i < px.length; i++) {
				px[i] |= 0xFF000000;
			}
		}
		Bitmap b = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
		m_Canvas.drawBitmap(b, x + m_TransX, y + m_TransY, m_Img);
		b.recycle();
	}

	/** Anchors: LEFT/HCENTER/RIGHT with TOP/BASELINE/BOTTOM (VCENTER centres the line). */
	public void drawString(String s, int x, int y, int anchor) {
		Font f = m_Font;
		int w = (anchor & (HCENTER | RIGHT)) != 0 ? f.stringWidth(s) : 0;
		x = AnchorX(x, w, anchor) + m_TransX;
		int base;
		if ((anchor & BASELINE) != 0) {
			base = y;
		}
		else if ((anchor & BOTTOM) != 0) {
			base = y - f.m_Descent;
		}
		else if ((anchor & VCENTER) != 0) {
			base = y - f.getHeight() / 2 + f.m_Ascent;
		}
		else {
			base = y + f.m_Ascent;
		}
		m_Text.setColor(0xFF000000 | m_Color);
		m_Canvas.drawText(s, x, base + m_TransY, m_Text);
	}

	public void drawSubstring(String s, int off, int len, int x, int y, int anchor) {
		drawString(s.substring(off, off + len), x, y, anchor);
	}

	public void drawChar(char c, int x, int y, int anchor) {
		drawString(String.valueOf(c), x, y, anchor);
	}
}
