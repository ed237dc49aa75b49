/*
 * Wraps text with embedded font and colour escape pairs into lines, then draws a range of those
 * lines. WraptextB returns a flat int array: the line count, the total height, then five ints per
 * line giving begin index, end index, font, colour and height. DrawPageB reads that array to draw
 * lines start to start+lineNum-1 and returns the y after the last one.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

/**
 * 用来处理UI资源中字体的
 * 
 */
class FontSprite
{
	/** 自适应模式字体 */
	// textInfor(行数和H)+textInforEntry(5个元素 begin end font color h)
	public static final int S_LINE_INFOR_NUM = 5; // 一行码的数目
	public static final int S_LINE_ADD_INFOR = 2;//

	public final static int MAX_PAGR_LINE = 255; // 页长度

	public static int[] WraptextB(String strInfo, int maxWidth, int lineSpace)
	{
		int lineinfor[] = new int[1530];
		byte font = CFont.getFontType();
		int count = strInfo.length();

		int width = 0;
		int Row = 0;
		int color = -1;
		int Rowstart = 0;
		int h = 0;// 总高度

		int Maxh = 0;
		int Rowh = CFont.getCharHightByType(font);
		for (int i = 0; i < count; ++i)
		{
			char charId = strInfo.charAt(i);
			// 判断是否是转义符
			if (CFont.isEscChar(charId) && i + 1 < count)
			{

				// An escape character and the character after it are consumed together. A repeated
				// colour escape switches colour back to -1 instead of setting it again.
				char escId = strInfo.charAt(i + 1);

				if (CFont.getFontTypeByEscChar(escId) != -1)
				{

					font = CFont.getFontTypeByEscChar(escId);

				}

				if (CFont.getFontColorByEscChar(escId) != -1)
				{

					if (color != CFont.getFontColorByEscChar(escId))
					{
						color = CFont.getFontColorByEscChar(escId);
					} else
					{
						color = -1;
					}
				}

				++i;

				if (i != count - 1)
					continue;
			}

			if (Rowh <= Maxh)
			{
				Rowh = Maxh;
			}

			int tempt = CFont.getCharWidth(charId, font);
			int tempt2 = CFont.getCharHightByType(font);

			width += tempt;

			boolean isEnter = charId == '\n';
			boolean isOver = width > maxWidth;
			boolean isLast = i == count - 1;

			if (!isEnter && !isOver && !isLast)
			{
				Maxh = Rowh;
				Rowh = tempt2;
				continue;
			}

			int begin = Rowstart;// 开始位置

			int end = i - 1;// 结束位置

			lineinfor[Row * S_LINE_INFOR_NUM + 0] = begin;
			lineinfor[Row * S_LINE_INFOR_NUM + 1] = end;
			lineinfor[Row * S_LINE_INFOR_NUM + 2] = font;
			lineinfor[Row * S_LINE_INFOR_NUM + 3] = color;
			lineinfor[Row * S_LINE_INFOR_NUM + 4] = Rowh;

			h += Rowh;
			if (isLast)
			{
				lineinfor[Row * S_LINE_INFOR_NUM + 1] += 1;
				break;
			}

			int next = i;
			if (isOver)
			{
				// An over-wide character is pushed to the next line: i is set back one, so after
				// the loop's ++i the same character starts the new line.
				Row++;
				// 超宽的字符放到下一行重新处理
				next = i - 1;
			}

			if (isEnter)
			{
				Row++;
			}
			// Wrapping stops at MAX_PAGR_LINE lines, and any remaining text is dropped.
			if (Row >= MAX_PAGR_LINE)
			{
				break;
			}

			Maxh = 0;
			Rowh = tempt2;
			// For a newline, the next line's begin is the newline's own index.
			Rowstart = i;
			i = next;
			width = 0;
		}

		// Row held the index of the last line, so adding one turns it into the line count.
		Row++;

		int[] textinfor = new int[2 + Row * S_LINE_INFOR_NUM];
		textinfor[0] = Row;
		textinfor[1] = h;

		System.arraycopy(lineinfor, 0, textinfor, 2, Row * S_LINE_INFOR_NUM);

		return textinfor;
	}

	public static int DrawPageB (Graphics g, String strInfo, int[] textInfor,
			int xoff, int yoff, int start, int lineNum, int anchor,
			boolean paint)
	{
		return DrawPageB(g,strInfo,textInfor,xoff,yoff,start,lineNum, anchor,paint,false);
	}
	
	public static int DrawPageB (Graphics g, String strInfo, int[] textInfor,
			int xoff, int yoff, int start, int lineNum, int anchor,
			boolean paint, boolean showNext)
	{

		int tmc = 0;

		if (lineNum == -1)
		{
			lineNum = textInfor[0] + 1;
		}
		if (start + lineNum >= textInfor[0])
		{
			tmc = textInfor[0];
		} else
		{
			tmc = start + lineNum;
		}

		int clor = g.getColor();
		byte fontType = CFont.getFontType();

		// Colour and font start from the values stored on the line before start, so escape state
		// carries over when drawing begins mid-text.
		int beforClor = start == 0 ? clor
				: textInfor[(start - 1) * S_LINE_INFOR_NUM + S_LINE_ADD_INFOR
						+ 3];

		int NextClor = textInfor[(tmc - 1) * S_LINE_INFOR_NUM + S_LINE_ADD_INFOR
				+ 3];

		CFont.changeGColor(g, beforClor);//

		CFont
				.setFontType((byte) (start == 0 ? fontType
						: textInfor[(start - 1) * S_LINE_INFOR_NUM + S_LINE_ADD_INFOR
								+ 2]));
		// isCEnter stays false while the lines are drawn and is set back to true afterwards.
		CFont.isCEnter = false;
		for (int i = start; i < tmc; i++)
		{

			int begin = textInfor[i * S_LINE_INFOR_NUM + S_LINE_ADD_INFOR + 0];
			int end = textInfor[i * S_LINE_INFOR_NUM + S_LINE_ADD_INFOR + 1];

			if (strInfo.length() == 0)
			{
				CFont.drawString(g, "", xoff, yoff, anchor);
			} else
			{

				CFont.drawString(g, strInfo.substring(begin, end + 1), xoff,
						yoff, anchor);
			}

			yoff += textInfor[i * S_LINE_INFOR_NUM + S_LINE_ADD_INFOR + 4];

		}

		CFont.isCEnter = true;

		// Leaves the graphics colour at the last drawn line's colour, so following text continues
		// in it.
		CFont.changeGColor(g, NextClor);

		return yoff;
	}
}
