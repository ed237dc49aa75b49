/*
 * Splits text into display lines for the bitmap font and draws chosen lines back. WraptextB walks
 * the string once and records five ints for each line: start index, inclusive end index, font
 * type, colour and line height. DrawPageB takes that array with the same string and draws a range
 * of lines, carrying over the style of the line before the first one drawn.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

class FontSprite {

	public static final int S_LINE_INFOR_NUM = 5;

	public static final int S_LINE_ADD_INFOR = 2;
	public static final int MAX_PAGR_LINE = 0xff;

	/**
	 * Returns [lineCount, totalHeight, then 5 ints per line]. An escape character followed by a
	 * code sets the font type or toggles the colour, where repeating the current colour resets it
	 * to 0xffffffff; both characters are skipped. A line ends on '\n', on width over clip_w, or on
	 * the last character. Empty text still gives one all-zero line entry.
	 */
	public static int[] WraptextB(final String text, final int clip_w,
			final int charGap) {

		// Room for 306 lines of 5 ints. Wrapping stops at MAX_PAGR_LINE (255).
		final int[] wrap_info = new int[1530];
		int w = 0;
		byte fontType = CFont.getFontType();
		final int len = text.length();
		
		int line_Count = 0;
		int hight = 0;
		int color = 0xffffffff;
		int idx_begin = 0;
		int highEnd = CFont.getCharHightByType(fontType);
		int highBegin = 0;
		for (int i = 0; i < len; i++) {
			char ch = text.charAt(i);
			if (CFont.isEscChar(ch) && i + 1 < len) {
				final char nextch = text.charAt(i + 1);
				if (CFont.getFontTypeByEscChar(nextch) != -1) {
					fontType = CFont.getFontTypeByEscChar(nextch);
				}
				if (CFont.getFontColorByEscChar(nextch) != -1) {
					if (color == CFont.getFontColorByEscChar(nextch))
						color = 0xffffffff;
					else
						color = CFont.getFontColorByEscChar(nextch);
				}
				i = i + 1;
				if (i != len - 1)
					continue;
			}
			if(highEnd<=highBegin)
				highEnd=highBegin;

			int cr = CFont.getCharWidth(ch, fontType);
			final int cly = CFont.getCharHightByType(fontType);
			w = w + cr;
			final boolean isEnter = ch == '\n';
			// After an overflow, the loop resumes at the same index, so the overflowing character
			// starts the next line.
			final boolean isOver = w > clip_w;
			final boolean isLast = i == len - 1;
			if (isEnter || isOver || isLast) {
				final int idx_end = i - 1;
				wrap_info[line_Count * S_LINE_INFOR_NUM + 0] = idx_begin;
				wrap_info[line_Count * S_LINE_INFOR_NUM + 1] = idx_end;
				wrap_info[line_Count * S_LINE_INFOR_NUM + 2] = fontType;
				wrap_info[line_Count * S_LINE_INFOR_NUM + 3] = color;
				// The line height is a running maximum of the character heights seen on the line,
				// kept through highBegin and highEnd.
				wrap_info[line_Count * S_LINE_INFOR_NUM + 4] = highEnd;
				hight += highEnd;
				if (isLast) {
					wrap_info[line_Count * S_LINE_INFOR_NUM + 1]++;
					break;
				}
				int next_i = i;
				if (isOver) {
					line_Count++;
					// the overflowing character is read again on the next line
					next_i = i - 1;
				}
				if (isEnter) {
					line_Count++;
				}
				if (line_Count >= MAX_PAGR_LINE) {
					break;
				}
				highBegin = 0;
				highEnd = cly;
				idx_begin = i;
				i = next_i;
				w = 0;
			} else {
				highBegin = highEnd;
				highEnd = cly;
			}
		}
		// Turns the index of the last line into a count; one line gives a result of 2 + 5 = 7
		// ints.
		line_Count++;
		final int[] result = new int[line_Count * S_LINE_INFOR_NUM + 2];
		result[0] = line_Count;
		result[1] = hight;
		System.arraycopy(wrap_info, 0, result, 2, line_Count
				* S_LINE_INFOR_NUM);
		return result;

	}

	/**
	 * Same as the full overload with extraAlpha false.
	 */
	public static int DrawPageB(final Graphics g, final String str, final int[] info,
			int x, int y, int idx_begin, final int line_count, final int anchor,
			final boolean showRed) {
		return DrawPageB(g, str, info, x, y, idx_begin, line_count, anchor,
				showRed, false);
	}

	public static int DrawPageB(final Graphics g, final String str, final int[] info,
			int x, int y, int idx_begin, int line_count, final int anchor,
			final boolean showRed, final boolean extraAlpha) {
		int totalLine = info[0];
		if(line_count==-1)
			line_count=totalLine+1;
		
		if (idx_begin + line_count < totalLine)
			totalLine = line_count + idx_begin;
		final int oldColor = g.getColor();
		final byte oldFonttype = CFont.getFontType();

		int color = oldColor;
		if (idx_begin != 0)
			color = info[(idx_begin - 1) * S_LINE_INFOR_NUM + S_LINE_ADD_INFOR
					+ 3];
		final int ec = info[(totalLine - 1) * S_LINE_INFOR_NUM + S_LINE_ADD_INFOR
				+ 3];
		CFont.changeGColor(g, color);
		CFont.setFontType((byte) ((idx_begin == 0) ? oldFonttype
				: info[(idx_begin - 1) * S_LINE_INFOR_NUM + S_LINE_ADD_INFOR
						+ 2]));

		// isCEnter stays false while lines are drawn and is set back to true afterwards.
		CFont.isCEnter = false;
		idx_begin = idx_begin * S_LINE_INFOR_NUM;
		final int len = totalLine * S_LINE_INFOR_NUM;
		final int STEP = S_LINE_INFOR_NUM;
		for (int i = idx_begin; i < len; i += STEP) {
			CFont.drawString(g, (str.length() == 0) ? "" : str.substring(
							info[i + S_LINE_ADD_INFOR + 0], info[i
									+ S_LINE_ADD_INFOR + 1] + 1), x, y, anchor);
			y += info[i + S_LINE_ADD_INFOR + 4];
		}

		CFont.isCEnter = true;
		// Leaves the graphics colour at the last drawn line's colour.
		CFont.changeGColor(g, ec);
		return y;
	}


}
