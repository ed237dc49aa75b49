package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One sprite of pack "/4": modules (rectangles of one image), frames (lists of placed modules)
 * and animations (lists of timed frames), painted with flips and palettes.
 *
 * Entry format, big-endian:
 *   s32 pngLen, pngLen bytes PNG (the sprite's one image; 0 = none)
 *   u8  nPalettes, nPalettes x s32 ARGB tint (alpha 0: the image as is; otherwise every pixel's
 *       RGB is mixed half and half with the tint's RGB)
 *   u16 nModules, nModules x { u16 sx, sy, sw, sh (a region of the image), u16 w, h (the module's
 *       size; the region is repeated to fill it) }
 *   u16 nFrames, nFrames x { u16 nFModules, nFModules x { u16 module, s16 ox, s16 oy, u8 flags } }
 *   u16 nAnims, nAnims x { u16 nAFrames, nAFrames x { u16 frame, u8 time, s16 ox, s16 oy,
 *       u8 flags } }
 * Flags: 1 flip X, 2 flip Y, 4 rotate 90 degrees clockwise (applied after the flips); other bits
 * are ignored. A flipped or turned frame turns around its origin, so flip X maps a module at
 * [ox, ox + w) to [-ox - w, -ox). An fmodule's flags turn the module in place at (ox, oy).
 * Time is in update ticks, 0 holds the frame.
 * A null, empty or unreadable entry gives a 16x16 grey sprite of one module, frame and anim.
 * Indices out of range paint nothing; sizes of a missing frame are 16.
 */
public class ASprite
{
	/** Set while a player body is painted: its GetModuleTrans maps every module id. */
	public static CPlayer s_CurShowPlayer = null;

	static final int DEFAULT_SIZE = 16;
	static final int MAX_MMAPPINGS = 16;

	// flags (0..7) -> matrix {a, b, c, d}: (x, y) -> (a*x + b*y, c*x + d*y)
	static final int[][] FLAG_MATRIX = new int[8][];
	// s_compose[outer * 8 + inner] = flags of "inner, then outer"
	static final byte[] s_compose = new byte[64];
	// flags -> MIDP drawRegion transform
	static final byte[] s_midpTrans = new byte[8];

	static
	{
		int[] flipX = { -1, 0, 0, 1 };
		int[] flipY = { 1, 0, 0, -1 };
		int[] rot90 = { 0, -1, 1, 0 };
		for (int f = 0; f < 8; f++)
		{
			int[] m = { 1, 0, 0, 1 };
			if ((f & 1) != 0)
				m = MatMul(flipX, m);
			if ((f & 2) != 0)
				m = MatMul(flipY, m);
			if ((f & 4) != 0)
				m = MatMul(rot90, m);
			FLAG_MATRIX[f] = m;
		}
		for (int p = 0; p < 8; p++)
		{
			for (int q = 0; q < 8; q++)
			{
				s_compose[p * 8 + q] = (byte) FindFlags(MatMul(FLAG_MATRIX[p], FLAG_MATRIX[q]));
			}
		}
		// MIDP transforms 0..7 as matrices
		int[][] midp = {
			{ 1, 0, 0, 1 }, { 1, 0, 0, -1 }, { -1, 0, 0, 1 }, { -1, 0, 0, -1 },
			{ 0, 1, 1, 0 }, { 0, -1, 1, 0 }, { 0, 1, -1, 0 }, { 0, -1, -1, 0 } };
		for (int t = 0; t < 8; t++)
		{
			s_midpTrans[FindFlags(midp[t])] = (byte) t;
		}
	}

	static int[] MatMul(int[] m, int[] n)
	{
		return new int[] { m[0] * n[0] + m[1] * n[2], m[0] * n[1] + m[1] * n[3],
				m[2] * n[0] + m[3] * n[2], m[2] * n[1] + m[3] * n[3] };
	}

	static int FindFlags(int[] m)
	{
		for (int f = 0; f < 8; f++)
		{
			int[] k = FLAG_MATRIX[f];
			if (k[0] == m[0] && k[1] == m[1] && k[2] == m[2] && k[3] == m[3])
				return f;
		}
		return 0;
	}

	/** CSpriteMgr's id of this sprite. */
	public int m_index;

	// the image as ARGB pixels
	int[] m_pixels;
	int m_imgW;
	int m_imgH;
	int[] m_palettes;
	int m_curPalette;

	short[] m_modSX, m_modSY, m_modSW, m_modSH, m_modW, m_modH;
	// module images per palette, made on first use
	Image[][] m_modImg;

	// fmodules of frame f are m_frameStart[f] .. m_frameStart[f + 1] - 1
	int[] m_frameStart;
	short[] m_fmModule, m_fmOX, m_fmOY;
	byte[] m_fmFlags;
	// frame bounds {x1, y1, x2, y2} at 4 * f
	int[] m_frameBox;

	int[] m_animStart;
	short[] m_afFrame, m_afOX, m_afOY;
	byte[] m_afTime, m_afFlags;

	// scratch rectangle of PaintFModuleAt
	int[] m_rect = new int[4];

	// module mappings: pairs (from, to) of module ids, unsigned
	byte[][] m_mmaps;
	int m_curMMapping = -1;

	public ASprite()
	{
	}

	public void Load(byte[] data, int offset, int index)
	{
		m_index = index;
		m_curPalette = 0;
		m_curMMapping = -1;
		m_mmaps = null;
		m_modImg = null;
		try
		{
			if (data == null || data.length - offset < 4)
			{
				LoadDefault();
				return;
			}
			int p = offset;
			int pngLen = ReadInt(data, p);
			p += 4;
			if (pngLen > 0)
			{
				Image img = Image.createImage(data, p, pngLen);
				m_imgW = img.getWidth();
				m_imgH = img.getHeight();
				m_pixels = new int[m_imgW * m_imgH];
				img.getRGB(m_pixels, 0, m_imgW, 0, 0, m_imgW, m_imgH);
				img.recycle();
			}
			else
			{
				DefaultImage();
			}
			p += pngLen;
			int n = data[p++] & 0xFF;
			m_palettes = new int[n < 1 ? 1 : n];
			for (int i = 0; i < n; i++, p += 4)
			{
				m_palettes[i] = ReadInt(data, p);
			}
			n = ReadU16(data, p);
			p += 2;
			m_modSX = new short[n];
			m_modSY = new short[n];
			m_modSW = new short[n];
			m_modSH = new short[n];
			m_modW = new short[n];
			m_modH = new short[n];
			for (int i = 0; i < n; i++, p += 12)
			{
				m_modSX[i] = (short) ReadU16(data, p);
				m_modSY[i] = (short) ReadU16(data, p + 2);
				m_modSW[i] = (short) ReadU16(data, p + 4);
				m_modSH[i] = (short) ReadU16(data, p + 6);
				m_modW[i] = (short) ReadU16(data, p + 8);
				m_modH[i] = (short) ReadU16(data, p + 10);
			}
			// frames: count the fmodules first
			int nFrames = ReadU16(data, p);
			p += 2;
			m_frameStart = new int[nFrames + 1];
			int q = p;
			int total = 0;
			for (int f = 0; f < nFrames; f++)
			{
				int k = ReadU16(data, q);
				m_frameStart[f] = total;
				total += k;
				q += 2 + k * 7;
			}
			m_frameStart[nFrames] = total;
			m_fmModule = new short[total];
			m_fmOX = new short[total];
			m_fmOY = new short[total];
			m_fmFlags = new byte[total];
			int j = 0;
			for (int f = 0; f < nFrames; f++)
			{
				int k = ReadU16(data, p);
				p += 2;
				for (int i = 0; i < k; i++, j++, p += 7)
				{
					m_fmModule[j] = (short) ReadU16(data, p);
					m_fmOX[j] = (short) ReadU16(data, p + 2);
					m_fmOY[j] = (short) ReadU16(data, p + 4);
					m_fmFlags[j] = (byte) (data[p + 6] & 7);
				}
			}
			// anims
			int nAnims = ReadU16(data, p);
			p += 2;
			m_animStart = new int[nAnims + 1];
			q = p;
			total = 0;
			for (int a = 0; a < nAnims; a++)
			{
				int k = ReadU16(data, q);
				m_animStart[a] = total;
				total += k;
				q += 2 + k * 8;
			}
			m_animStart[nAnims] = total;
			m_afFrame = new short[total];
			m_afTime = new byte[total];
			m_afOX = new short[total];
			m_afOY = new short[total];
			m_afFlags = new byte[total];
			j = 0;
			for (int a = 0; a < nAnims; a++)
			{
				int k = ReadU16(data, p);
				p += 2;
				for (int i = 0; i < k; i++, j++, p += 8)
				{
					m_afFrame[j] = (short) ReadU16(data, p);
					m_afTime[j] = data[p + 2];
					m_afOX[j] = (short) ReadU16(data, p + 3);
					m_afOY[j] = (short) ReadU16(data, p + 5);
					m_afFlags[j] = (byte) (data[p + 7] & 7);
				}
			}
			if (m_modW.length == 0 || nFrames == 0 || nAnims == 0)
			{
				LoadDefault();
				return;
			}
			ComputeFrameBoxes();
		}
		catch (Exception e)
		{
			Utils.debugError("ASprite " + index + ": " + e);
			LoadDefault();
		}
	}

	static int ReadU16(byte[] d, int p)
	{
		return ((d[p] & 0xFF) << 8) | (d[p + 1] & 0xFF);
	}

	static int ReadInt(byte[] d, int p)
	{
		return ((d[p] & 0xFF) << 24) | ((d[p + 1] & 0xFF) << 16) | ((d[p + 2] & 0xFF) << 8) | (d[p + 3] & 0xFF);
	}

	void DefaultImage()
	{
		m_imgW = DEFAULT_SIZE;
		m_imgH = DEFAULT_SIZE;
		m_pixels = new int[DEFAULT_SIZE * DEFAULT_SIZE];
		for (int i = 0; i < m_pixels.length; i++)
		{
			m_pixels[i] = 0xFF808080;
		}
	}

	/** One grey 16x16 module, one frame, one anim of one aframe. */
	void LoadDefault()
	{
		DefaultImage();
		m_palettes = new int[1];
		m_modSX = new short[1];
		m_modSY = new short[1];
		m_modSW = new short[] { DEFAULT_SIZE };
		m_modSH = new short[] { DEFAULT_SIZE };
		m_modW = new short[] { DEFAULT_SIZE };
		m_modH = new short[] { DEFAULT_SIZE };
		m_frameStart = new int[] { 0, 1 };
		m_fmModule = new short[1];
		m_fmOX = new short[1];
		m_fmOY = new short[1];
		m_fmFlags = new byte[1];
		m_animStart = new int[] { 0, 1 };
		m_afFrame = new short[1];
		m_afTime = new byte[] { 1 };
		m_afOX = new short[1];
		m_afOY = new short[1];
		m_afFlags = new byte[1];
		m_modImg = null;
		ComputeFrameBoxes();
	}

	void ComputeFrameBoxes()
	{
		int n = m_frameStart.length - 1;
		m_frameBox = new int[n * 4];
		for (int f = 0; f < n; f++)
		{
			int x1 = Integer.MAX_VALUE, y1 = Integer.MAX_VALUE, x2 = Integer.MIN_VALUE, y2 = Integer.MIN_VALUE;
			for (int i = m_frameStart[f]; i < m_frameStart[f + 1]; i++)
			{
				int m = m_fmModule[i];
				if (m < 0 || m >= m_modW.length)
					continue;
				int w = m_modW[m], h = m_modH[m];
				if ((m_fmFlags[i] & 4) != 0)
				{
					w = m_modH[m];
					h = m_modW[m];
				}
				x1 = Math.min(x1, m_fmOX[i]);
				y1 = Math.min(y1, m_fmOY[i]);
				x2 = Math.max(x2, m_fmOX[i] + w);
				y2 = Math.max(y2, m_fmOY[i] + h);
			}
			if (x1 > x2)
			{
				x1 = y1 = 0;
				x2 = y2 = DEFAULT_SIZE;
			}
			m_frameBox[f * 4] = x1;
			m_frameBox[f * 4 + 1] = y1;
			m_frameBox[f * 4 + 2] = x2;
			m_frameBox[f * 4 + 3] = y2;
		}
	}

	/** Drops the module images; they are made again when painted. */
	public void FreeMemory()
	{
		if (m_modImg != null)
		{
			for (int p = 0; p < m_modImg.length; p++)
			{
				if (m_modImg[p] == null)
					continue;
				for (int m = 0; m < m_modImg[p].length; m++)
				{
					if (m_modImg[p][m] != null)
						m_modImg[p][m].recycle();
				}
			}
		}
		m_modImg = null;
	}

	/** Drops the pixels too: the sizes stay, painting draws nothing. */
	public void unload()
	{
		FreeMemory();
		m_pixels = null;
		m_mmaps = null;
	}

	// ------------------------------------------------------------------ palettes and mappings

	public void SetCurrentPalette(int pal)
	{
		m_curPalette = pal;
	}

	public int GetCurrentPalette()
	{
		return m_curPalette;
	}

	/** Selects the module mapping set by SetModuleMapping; one never set maps nothing. */
	public void SetCurrentMMapping(int mmp)
	{
		m_curMMapping = mmp;
	}

	/** mmap holds pairs (from, to) of module ids, unsigned bytes. */
	public void SetModuleMapping(int mmp, byte[] mmap)
	{
		if (mmp < 0 || mmp >= MAX_MMAPPINGS)
			return;
		if (m_mmaps == null)
			m_mmaps = new byte[MAX_MMAPPINGS][];
		m_mmaps[mmp] = mmap;
	}

	int MapModule(int m)
	{
		if (m_mmaps != null && m_curMMapping >= 0 && m_curMMapping < MAX_MMAPPINGS)
		{
			byte[] map = m_mmaps[m_curMMapping];
			if (map != null)
			{
				for (int i = 0; i + 1 < map.length; i += 2)
				{
					if ((map[i] & 0xFF) == m)
						return map[i + 1] & 0xFF;
				}
			}
		}
		return m;
	}

	// ------------------------------------------------------------------ sizes

	public int GetFrameCount()
	{
		return m_frameStart.length - 1;
	}

	public int GetAnimationCount()
	{
		return m_animStart.length - 1;
	}

	boolean ValidFrame(int f)
	{
		return f >= 0 && f < m_frameStart.length - 1;
	}

	boolean ValidAFrame(int anim, int af)
	{
		return anim >= 0 && anim < m_animStart.length - 1 && af >= 0 && af < m_animStart[anim + 1] - m_animStart[anim];
	}

	public int GetFrameWidth(int f)
	{
		if (!ValidFrame(f))
			return DEFAULT_SIZE;
		return m_frameBox[f * 4 + 2] - m_frameBox[f * 4];
	}

	public int GetFrameHeight(int f)
	{
		if (!ValidFrame(f))
			return DEFAULT_SIZE;
		return m_frameBox[f * 4 + 3] - m_frameBox[f * 4 + 1];
	}

	public int GetModuleWidth(int m)
	{
		if (m < 0 || m >= m_modW.length)
			return DEFAULT_SIZE;
		return m_modW[m];
	}

	int GetModuleHeight(int m)
	{
		if (m < 0 || m >= m_modH.length)
			return DEFAULT_SIZE;
		return m_modH[m];
	}

	/** Number of aframes of anim, 1 for a missing anim. */
	public int GetAFrames(int anim)
	{
		if (anim < 0 || anim >= m_animStart.length - 1)
			return 1;
		return m_animStart[anim + 1] - m_animStart[anim];
	}

	/** Ticks of the aframe, 1 for a missing one. */
	public int GetAFrameTime(int anim, int af)
	{
		if (!ValidAFrame(anim, af))
			return 1;
		return m_afTime[m_animStart[anim] + af] & 0xFF;
	}

	public int GetAFramesOX(int anim)
	{
		return GetAFramesOX(anim, 0);
	}

	public int GetAFramesOX(int anim, int af)
	{
		if (!ValidAFrame(anim, af))
			return 0;
		return m_afOX[m_animStart[anim] + af];
	}

	public int GetAFramesOY(int anim, int af)
	{
		if (!ValidAFrame(anim, af))
			return 0;
		return m_afOY[m_animStart[anim] + af];
	}

	/** Greatest frame height among the aframes of anim. */
	public int GetAnimMaxHeight(int anim)
	{
		int h = 0;
		for (int af = 0; af < GetAFrames(anim); af++)
		{
			if (ValidAFrame(anim, af))
				h = Math.max(h, GetFrameHeight(m_afFrame[m_animStart[anim] + af]));
		}
		return h > 0 ? h : DEFAULT_SIZE;
	}

	/** out = {x, y, w, h} of fmodule fm of frame f, turned by flags; zeros if there is none. */
	public void GetFrameRect(int f, int fm, int[] out, int flags)
	{
		out[0] = out[1] = out[2] = out[3] = 0;
		if (!ValidFrame(f) || fm < 0 || fm >= m_frameStart[f + 1] - m_frameStart[f])
			return;
		int i = m_frameStart[f] + fm;
		int m = m_fmModule[i];
		int w = GetModuleWidth(m), h = GetModuleHeight(m);
		if ((m_fmFlags[i] & 4) != 0)
		{
			int t = w;
			w = h;
			h = t;
		}
		TurnRect(out, m_fmOX[i], m_fmOY[i], m_fmOX[i] + w, m_fmOY[i] + h, flags & 7);
		out[2] -= out[0];
		out[3] -= out[1];
	}

	/** out = {x1, y1, x2, y2} of frame f painted at (x, y) with flags. */
	public void GetFrameRect(int[] out, int f, int x, int y, int flags)
	{
		if (!ValidFrame(f))
		{
			out[0] = x;
			out[1] = y;
			out[2] = x + DEFAULT_SIZE;
			out[3] = y + DEFAULT_SIZE;
			return;
		}
		TurnRect(out, m_frameBox[f * 4], m_frameBox[f * 4 + 1], m_frameBox[f * 4 + 2], m_frameBox[f * 4 + 3], flags & 7);
		out[0] += x;
		out[1] += y;
		out[2] += x;
		out[3] += y;
	}

	/** out = {left, top, right, bottom} of the aframe painted at (x, y) with flags. */
	public void GetAFrameRect(int[] out, int anim, int af, int x, int y, int flags)
	{
		if (!ValidAFrame(anim, af))
		{
			GetFrameRect(out, -1, x, y, 0);
			return;
		}
		int i = m_animStart[anim] + af;
		int[] m = FLAG_MATRIX[flags & 7];
		int ox = m[0] * m_afOX[i] + m[1] * m_afOY[i];
		int oy = m[2] * m_afOX[i] + m[3] * m_afOY[i];
		GetFrameRect(out, m_afFrame[i], x + ox, y + oy, s_compose[(flags & 7) * 8 + m_afFlags[i]]);
	}

	/** out = the rectangle (x1, y1)-(x2, y2) turned by flags around the origin, as x1, y1, x2, y2. */
	static void TurnRect(int[] out, int x1, int y1, int x2, int y2, int flags)
	{
		int[] m = FLAG_MATRIX[flags];
		int ax = m[0] * x1 + m[1] * y1, ay = m[2] * x1 + m[3] * y1;
		int bx = m[0] * x2 + m[1] * y2, by = m[2] * x2 + m[3] * y2;
		out[0] = Math.min(ax, bx);
		out[1] = Math.min(ay, by);
		out[2] = Math.max(ax, bx);
		out[3] = Math.max(ay, by);
	}

	// ------------------------------------------------------------------ painting

	/** Paints on GLLib's current graphics (GLLib.SetCurrentGraphics). */
	public void PaintFrame(int f, int x, int y, int flags)
	{
		PaintFrame(GLLib.s_libGraphics, f, x, y, flags);
	}

	public void PaintFrame(Graphics g, int f, int x, int y, int flags)
	{
		PaintFrameAlpha(g, f, x, y, flags, 255);
	}

	public void PaintFrame(Graphics g, int f, int x, int y, int flags, int hx, int hy)
	{
		PaintFrameAlpha(g, f, x, y, flags, 255);
	}

	/** alpha 0..255 (255 opaque). */
	public void PaintFrameBlended(Graphics g, int f, int x, int y, int flags, int alpha)
	{
		PaintFrameAlpha(g, f, x, y, flags, alpha < 0 ? 0 : alpha > 255 ? 255 : alpha);
	}

	void PaintFrameAlpha(Graphics g, int f, int x, int y, int flags, int alpha)
	{
		if (g == null || !ValidFrame(f))
			return;
		for (int i = m_frameStart[f]; i < m_frameStart[f + 1]; i++)
		{
			PaintFModuleAt(g, i, x, y, flags & 7, alpha);
		}
	}

	/** Paints fmodule fm of frame f alone (sprite fonts: frame 0, one fmodule per character). */
	public void PaintFModule(Graphics g, int f, int fm, int x, int y, int flags)
	{
		if (g == null || !ValidFrame(f) || fm < 0 || fm >= m_frameStart[f + 1] - m_frameStart[f])
			return;
		PaintFModuleAt(g, m_frameStart[f] + fm, x, y, flags & 7, 255);
	}

	public void PaintAFrame(Graphics g, int anim, int af, int x, int y)
	{
		PaintAFrame(g, anim, af, x, y, 0, 0, 0);
	}

	public void PaintAFrame(Graphics g, int anim, int af, int x, int y, int flags)
	{
		PaintAFrame(g, anim, af, x, y, flags, 0, 0);
	}

	public void PaintAFrame(Graphics g, int anim, int af, int x, int y, int flags, int hx, int hy)
	{
		if (!ValidAFrame(anim, af))
			return;
		int i = m_animStart[anim] + af;
		flags &= 7;
		int[] m = FLAG_MATRIX[flags];
		int ox = m[0] * m_afOX[i] + m[1] * m_afOY[i];
		int oy = m[2] * m_afOX[i] + m[3] * m_afOY[i];
		PaintFrameAlpha(g, m_afFrame[i], x + ox, y + oy, s_compose[flags * 8 + m_afFlags[i]], 255);
	}

	/** Paints fmodule i (index into the fmodule tables) of a frame at (x, y) turned by flags. */
	void PaintFModuleAt(Graphics g, int i, int x, int y, int flags, int alpha)
	{
		int m = MapModule(m_fmModule[i]);
		if (m < 0 || m >= m_modW.length)
			return;
		int fmFlags = m_fmFlags[i];
		int all = s_compose[flags * 8 + fmFlags];
		int[] r = m_rect;
		FModuleRect(r, m, i, flags);
		if (s_CurShowPlayer != null)
		{
			// a mapped id the sprite lacks keeps the original module
			int t = s_CurShowPlayer.GetModuleTrans(m, x + r[0], y + r[1], all);
			if (t != m && t >= 0 && t < m_modW.length)
			{
				m = t;
				FModuleRect(r, m, i, flags);
			}
		}
		Image img = GetModuleImage(m, alpha);
		if (img != null)
		{
			g.drawRegion(img, 0, 0, m_modW[m], m_modH[m], s_midpTrans[all], x + r[0], y + r[1], 0); // 0 = TOP|LEFT
			if (alpha < 255)
				img.recycle();
		}
	}

	/** r = {x1, y1, x2, y2} of module m placed as fmodule i, turned by flags. */
	void FModuleRect(int[] r, int m, int i, int flags)
	{
		int w = m_modW[m], h = m_modH[m];
		if ((m_fmFlags[i] & 4) != 0)
		{
			w = m_modH[m];
			h = m_modW[m];
		}
		TurnRect(r, m_fmOX[i], m_fmOY[i], m_fmOX[i] + w, m_fmOY[i] + h, flags);
	}

	/** The module's pixels in the current palette (palette 0 if it is out of range). */
	Image GetModuleImage(int m, int alpha)
	{
		if (m_pixels == null)
			return null;
		int pal = (m_curPalette >= 0 && m_curPalette < m_palettes.length) ? m_curPalette : 0;
		if (alpha == 255 && m_modImg != null && m_modImg[pal] != null && m_modImg[pal][m] != null)
			return m_modImg[pal][m];
		int w = m_modW[m], h = m_modH[m];
		int sx = m_modSX[m], sy = m_modSY[m], sw = m_modSW[m], sh = m_modSH[m];
		if (w <= 0 || h <= 0 || sw <= 0 || sh <= 0 || sx + sw > m_imgW || sy + sh > m_imgH)
			return null;
		int tint = m_palettes[pal];
		int[] argb = new int[w * h];
		for (int y = 0; y < h; y++)
		{
			int row = (sy + y % sh) * m_imgW + sx;
			for (int x = 0; x < w; x++)
			{
				argb[y * w + x] = Tint(m_pixels[row + x % sw], tint, alpha);
			}
		}
		Image img = Image.createRGBImage(argb, w, h, true);
		if (alpha == 255)
		{
			if (m_modImg == null)
				m_modImg = new Image[m_palettes.length][];
			if (m_modImg[pal] == null)
				m_modImg[pal] = new Image[m_modW.length];
			m_modImg[pal][m] = img;
		}
		return img;
	}

	static int Tint(int c, int tint, int alpha)
	{
		int a = c >>> 24;
		if ((tint >>> 24) != 0)
		{
			int r = (((c >> 16) & 0xFF) + ((tint >> 16) & 0xFF)) >> 1;
			int gr = (((c >> 8) & 0xFF) + ((tint >> 8) & 0xFF)) >> 1;
			int b = ((c & 0xFF) + (tint & 0xFF)) >> 1;
			c = (r << 16) | (gr << 8) | b;
		}
		a = a * alpha / 255;
		return (a << 24) | (c & 0xFFFFFF);
	}
}
