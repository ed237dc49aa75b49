/*
 * Parses JSON text into a tree of JSonItem nodes stored in mRoot, and main builds, prints and
 * re-parses sample trees. parse makes the text the body of a top-level array, so the parsed value
 * becomes element [0] of mRoot. parseItem walks the text recursively through one shared ParseParam
 * cursor. It consumes brackets and separators itself and passes strings, numbers, booleans and
 * null to the ParseParam readers. Each parse call replaces mRoot.
 */
package lormetia.gamevn.mini;

public class JSonParser {
	// 根节点
	public JSonItem mRoot;

	public static void main(String[] args) {
		JSonParser aJP = new JSonParser();
		try
		{
			System.out.println("{\"OP\":[\"REG_R\",\"DKM\"], \"DATA\":{ \"result\":\"OK\",\"username\":\"tiandihaoxia\"}}");
			aJP.parse("{\"OP\":[\"REG_R\",\"DKM\"], \"DATA\":{ \"result\":\"OK\",\"username\":\"tiandihaoxia\"}}");
			System.out.println(aJP.mRoot.toString());

			// 自由式取值
			JSonItem aJI = null;
			try
			{
				// The path starts at [0] because parse stores the parsed object as the first
				// element of the root array.
				aJI = aJP.mRoot.eval("[0].DATA.username");	
			}
			catch (Exception E) {};
			System.out.println(aJI.get());
			
			try
			{
				aJI = aJP.mRoot.eval("[0].OP");
			}
			catch (Exception E) {};
			System.out.println(aJI.toString()); // 获得ArrayItem
			for(int Ai = 0; Ai < aJI.getCount(); Ai++)
				System.out.println(aJI.get(Ai).get()); // 获得值

			// 生成JSON包1
			JSonItem aJIREG = new JSonItem(JSonItem.TYPE_ARRAY);
			aJIREG.add(new JSonItem(JSonItem.TYPE_STRING, "CHPWD"));
			aJIREG.add(new JSonItem(JSonItem.TYPE_STRING, "DKM"));

			// 生成JSON包2
			JSonItem aJIDATA = new JSonItem(JSonItem.TYPE_OBJECT);
			aJIDATA.add("username", new JSonItem(JSonItem.TYPE_STRING, "帐号"));
			aJIDATA.add("oldpwd", new JSonItem(JSonItem.TYPE_STRING, "旧密码"));
			aJIDATA.add("newpwd", new JSonItem(JSonItem.TYPE_STRING, "新密码"));

			// 生成JSON包3
			JSonItem aJI1 = new JSonItem(JSonItem.TYPE_OBJECT);
			aJI1.add("OP", aJIREG);
			aJI1.add("DATA", aJIDATA);

			// 生成JSON包4
			JSonItem aJI2 = new JSonItem(JSonItem.TYPE_OBJECT);
			aJI2.add("CL", aJI1);

			System.out.println(aJI2.toString());

			// Round trip: the generated text is parsed again and the nested value is read back
			// through CL.DATA.username.
			aJP.parse(aJI2.toString());
			aJI = aJP.mRoot.eval("[0].CL.DATA.username");
			System.out.println(aJI.get());
		}
		catch(JSonException E)
		{
			System.out.println(E.toString());
			E.printStackTrace();
		}
	}

	// 尝试解析JSON文本
	public boolean parse(String JSonText) throws JSonException
	{
		mRoot = new JSonItem(JSonItem.TYPE_ARRAY);
		// The appended ']' closes the root array, so the input needs no outer brackets. For
		// example, '{"a":1}' becomes '{"a":1}]', which parses as one object element. A top-level
		// number also needs this ']', because readNumber needs a character after it.
		ParseParam aPP = new ParseParam(JSonText + "]");
		parseItem(mRoot, aPP);

		return true;
	}

	// 解析JSon文本
	private void parseItem(JSonItem PItem, ParseParam PPP) throws JSonException
	{
		JSonItem aNI  = null;
		char Ai;

		if (PItem.mType == JSonItem.TYPE_OBJECT) // JSon对象，此时名-值对
		{
			// The caller has already consumed '{'. An immediate '}' means an empty object; it is
			// consumed before returning.
			if (PPP.detectType() == '}')
			{
				PPP.getCharNext();
				return;
			}
			// Each pass reads a name, the ':' and a value, then needs ',' to continue or '}' to
			// finish. Any other character throws ERR_NO_PAIR.
			while(!PPP.isDone())
			{
				String N = PPP.readString();
				PPP.readComma();
				char T = PPP.detectType();
				if (T == '{')
				{
					aNI = new JSonItem(JSonItem.TYPE_OBJECT);
					PItem.add(N, aNI);
					// Consuming '{' here meets the precondition of the recursive call, which
					// starts at the first member.
					Ai = PPP.getCharNext();
					parseItem(aNI, PPP);
				}
				else if(T == '[')
				{
					aNI = new JSonItem(JSonItem.TYPE_ARRAY);
					PItem.add(N, aNI);
					Ai = PPP.getCharNext();
					parseItem(aNI, PPP);
				}
				else {
					PItem.add(N, PPP.readBaseValue());
				}

				// The child call has already consumed its own closing bracket, so this reads this
				// container's separator.
				PPP.skipSpace();
				Ai = PPP.getCharNext();

				if (Ai == ',')
					continue;
				else if (Ai == '}')
					break;
				else
					throw new JSonException(JSonException.ERR_NO_PAIR, "错误位置：" + PPP.parsePos);
			}
		}
		else if(PItem.mType == JSonItem.TYPE_ARRAY)
		{
			if (PPP.detectType() == ']')
			{
				PPP.getCharNext();
				return;
			}
			// Arrays follow the same steps without a name and ':', and they end at ']'.
			while(!PPP.isDone())
			{
				char T = PPP.detectType();
				if (T == '{')
				{
					aNI = new JSonItem(JSonItem.TYPE_OBJECT);
					PItem.add(aNI);
					Ai = PPP.getCharNext();
					parseItem(aNI, PPP);
				}
				else if (T == '[')
				{
					aNI = new JSonItem(JSonItem.TYPE_ARRAY);
					PItem.add(aNI);
					Ai = PPP.getCharNext();
					parseItem(aNI, PPP);
				}
				else
					PItem.add(PPP.readBaseValue());

				PPP.skipSpace();
				Ai = PPP.getCharNext();

				if (Ai == ',')
					continue;
				else if (Ai == ']')
					break;
				else
					throw new JSonException(JSonException.ERR_NO_PAIR, "错误位置：" + PPP.parsePos);
			}
		}
		else
		{
			// Only object and array items hold children.
			throw new JSonException(JSonException.ERR_UNKNOW_TYPE, "错误位置：" + PPP.parsePos);
		}
	}

	// 解析过程辅助类
	private class ParseParam
	{
		String	text;
		int	textLen;
		/**
		 * parsePos is the index of the next unread character, and every reader moves it past what
		 * it consumes.
		 */
		int	parsePos;

        ParseParam(String sText)
		{
			text = sText;
			textLen = sText.length();
			parsePos = 0;
		}

		// 探测当前解析的是什么类型的数据
        public char detectType() throws JSonException
		{
			skipSpace();
			// Peeks without advancing, so the caller can still read this character.
			return Character.toLowerCase(getChar());
		}

		// 是否解析完毕
		public boolean isDone()
		{
			if(parsePos >= textLen)
				return true;
			else
				return false;
		}

		// 取得当前解析位置字符
		public char getChar() throws JSonException
		{
			if (isDone())
				throw new JSonException(JSonException.ERR_EXCEPTION_EOF);
			else
				return text.charAt(parsePos);
		}

		// 取得了并为下次解析向前移动一个位置
		public char getCharNext() throws JSonException
		{
			if (isDone())
				throw new JSonException(JSonException.ERR_EXCEPTION_EOF);
			else
				return text.charAt(parsePos++);
		}

		// 跳过空格
		public void skipSpace()
		{
			// Only the space character is skipped; tabs and line breaks count as ordinary
			// characters.
			while(!isDone())
				if (text.charAt(parsePos) != ' ')
					return;
				else
					parsePos = parsePos + 1;
		}

		public String readString() throws JSonException
		{
			skipSpace();
			char C = getCharNext(); // 第一字符，应该是个"
			StringBuffer SB = new StringBuffer();

			if (C == '\"')
			{
				while(!isDone())
				{
					C = getCharNext();
					if (C == '\"')
						return SB.toString();
					else if(C == '\\') // 转义符
					{
						// After a backslash, 'u' takes exactly four hex digits as one char, and n,
						// t, r, b and f become control characters. Any other character, such as a
						// quote, is kept, so \" yields a quote.
						C = getCharNext();
						if (C == 'u')
						{
							String S = "";
							S += getCharNext();
							S += getCharNext();
							S += getCharNext();
							S += getCharNext();
							C = (char)Integer.parseInt(S, 16);
						}
						else if (C == 'n')
							C = '\n';
						else if (C == 't')
							C = '\t';
						else if (C == 'r')
							C = '\r';
						else if (C == 'b')
							C = '\b';
						else if (C == 'f')
							C = '\f';
					}

					SB.append(C);
				}
			}

			// Thrown when the first character is not a quote or the text ends before a closing
			// quote.
			throw new JSonException(JSonException.ERR_READ_STRING, "错误位置：" + parsePos);
		}

		// 这个名字不大好，取的是JSon数字
		public String readNumber() throws JSonException
		{
			skipSpace();
			StringBuffer SB = new StringBuffer();

			while(!isDone())
			{
				char C = getChar();
				// Stops at the first character outside digits, signs, '.', 'e' and 'E' without
				// consuming it, so the caller then reads the ',' or the bracket.
				if (C == ' ')
				{
					return SB.toString();
				}
				else if (
					(C == '+') ||
					(C == '-') ||
					(C == '.') ||
					(C == 'e') ||
					(C == 'E') ||
					Character.isDigit(C)
					)
					SB.append(getCharNext());
				else
				{
					return SB.toString();
				}
			}

			// Thrown when the text ends before any terminator.
			throw new JSonException(JSonException.ERR_READ_NUMBER, "错误位置：" + parsePos);
		}

		// 这个名字不大好，取的是JSon布尔值
		public String readBoolean() throws JSonException
		{
			skipSpace();

			char C = getCharNext();
			C=Character.toLowerCase(C);

			// Matching ignores case, but the result is lowercase: 'TRUE' yields "true".
			if (C == 't') // true
			{
				if(text.substring(parsePos, parsePos + 3).toLowerCase().equals("rue"))
				{
					parsePos += 3;
					return "true";
				}
			}
			else if(C == 'f') // false
			{
				if(text.substring(parsePos, parsePos + 4).toLowerCase().equals("alse"))
				{
					parsePos += 4;
					return "false";
				}
			}

			throw new JSonException(JSonException.ERR_READ_BOOLEAN, "错误位置：" + parsePos);
		}

		public String readNull() throws JSonException
		{
			skipSpace();

			char C = getCharNext();
			C=Character.toLowerCase(C);

			if (C == 'n')
				if(text.substring(parsePos, parsePos + 3).toLowerCase().equals("ull"))
				{
					parsePos += 3;
					return "null";
				}

			throw new JSonException(JSonException.ERR_READ_NULL, "错误位置：" + parsePos);
		}

		public JSonItem readBaseValue() throws JSonException
		{
			JSonItem aJI = null;

			skipSpace();
			// Peeks without consuming, because each reader reads the value from its start. A
			// leading '.' or any other unlisted character is rejected.
			char C = getChar();
			C = Character.toLowerCase(C);

			if (C == '\"') // 字符串
				aJI = new JSonItem(JSonItem.TYPE_STRING, readString());
			else if ((C == 't') || (C == 'f')) // 布尔
				aJI = new JSonItem(JSonItem.TYPE_BOOLEAN, readBoolean());
			else if (C == 'n') // null
				aJI = new JSonItem(JSonItem.TYPE_NULL, readNull());
			else if (Character.isDigit(C) || (C == '+') || (C == '-')) // 数字
				aJI = new JSonItem(JSonItem.TYPE_NUMBER, readNumber());
			else
				throw new JSonException(JSonException.ERR_UNKNOW_TYPE, "错误位置：" + parsePos);

			return aJI;
		}

		/**
		 * Despite the name, this consumes the ':' between a name and its value.
		 */
		public void readComma() throws JSonException
		{
			skipSpace();
			if (getCharNext() != ':')	throw new JSonException(JSonException.ERR_SPLIT_CHAR, "错误位置：" + parsePos);
		}
	}
}
