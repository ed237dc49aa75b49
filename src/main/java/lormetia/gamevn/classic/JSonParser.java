/*
 * Parses JSON-like text into a tree of JSonItem nodes by recursive descent over one shared read
 * cursor. parse wraps the input as the body of a top-level array: it makes an array root and
 * appends a closing bracket to the text, so mRoot ends up as an array whose element 0 is the
 * parsed value. ParseParam holds the text and the read position; each of its readers skips spaces,
 * consumes one token and leaves the position just past it. parseItem drives these readers and
 * recurses into each nested object or array after consuming its opening bracket. Errors surface as
 * JSonException carrying the position reached.
 */
package lormetia.gamevn.classic;

public class JSonParser {
	/**
	 * Keeps the text, its cached length and the index of the next unread character; every reader
	 * moves filepos forward, so calls must follow the order of tokens in the text.
	 */
	private class ParseParam {
		String text;
		int filepos, textLen;

		ParseParam(String str) {
			text = str;
			textLen = text.length();
			filepos = 0;
		}

		public char detectType() throws JSonException { // 跳过空格后查看当前字符（小写），不移动索引
			skipSpace();
			return Character.toLowerCase(getChar());
		}

		public boolean isDone() {
			if (filepos >= textLen) {
				return true;
			} else {
				return false;
			}
		}

		public char getChar() throws JSonException {// 返回当前位置的字符
			if (this.isDone() == true) {
				throw new JSonException(JSonException.ERR_EXCEPTION_EOF);
			}
			return text.charAt(filepos);
		}

		public char getCharNext() throws JSonException {// 返回当前字符并将索引向后移
			if (this.isDone() == true) {
				throw new JSonException(JSonException.ERR_EXCEPTION_EOF);
			}
			return text.charAt(filepos++);
		}

		public void skipSpace() { // 跳过空白，向后推进索引至不是空格
			// Only the space character is skipped; a tab or line break stops here and is then
			// rejected by whichever reader or separator check comes next.
			while (this.isDone() != true && text.charAt(filepos) == ' ') {
				filepos++;
			}
		}

		public String readString() throws JSonException {
			char tempChar;
			skipSpace();
			StringBuffer resultBuffer = new StringBuffer();
			// A first character that is not a quote is still consumed before the error is thrown,
			// and running out of text before the closing quote also ends in an exception.
			if (getCharNext() == '"') {
				while (this.isDone() != true) {
					tempChar = getCharNext();
					if (tempChar == '"') {
						return resultBuffer.toString();
					} else {
						// A backslash-u escape is decoded from exactly four hex digits, and n, t, r,
						// b and f give their control characters. Any other escaped character is
						// appended as itself, so backslash-quote gives a quote.
						if (tempChar == '\\') {// 进行转义字符处理
							tempChar = getCharNext();
							if (tempChar == 'u') {
								StringBuffer temp = new StringBuffer();
								temp.append(getCharNext());
								temp.append(getCharNext());
								temp.append(getCharNext());
								temp.append(getCharNext());
								// Example: the escape with digits 0041 collects "0041", which
								// parses in base 16 to 65, the character 'A'; a non-hex digit
								// makes Integer.parseInt throw NumberFormatException rather than
								// JSonException.
								tempChar = (char) Integer.parseInt(temp.toString(), 16); // 变换Unicode码
							} else if (tempChar == 'n') {
								tempChar = '\n';
							} else if (tempChar == 't') {
								tempChar = '\t';
							} else if (tempChar == 'r') {
								tempChar = '\r';
							} else if (tempChar == 'b') {
								tempChar = '\b';
							} else if (tempChar == 'f') {
								tempChar = '\f';
							}
						}
						resultBuffer.append(tempChar);
					}
				}
			}
			throw new JSonException(JSonException.ERR_READ_STRING, "错误位置：" + filepos);
		}

		/**
		 * Collects the longest run of signs, dots, exponent letters and digits without checking
		 * their order, so "1-2e" comes back as-is, as text rather than a number. The first other
		 * character is left unread for the separator check; because parse appends a closing
		 * bracket, a number at the very end of the input still stops there.
		 */
		public String readNumber() throws JSonException {
			skipSpace();
			StringBuffer resultBuffer = new StringBuffer();
			char tempChar;
			while (this.isDone() != true) {
				tempChar = getChar();
				if (tempChar == ' ') {
					return resultBuffer.toString();
				} else if (tempChar == '+' || tempChar == '-' || tempChar == '.' || tempChar == 'e' || tempChar == 'E'
						|| Character.isDigit(tempChar) == true) {
					resultBuffer.append(getCharNext());
				} else {
					return resultBuffer.toString();
				}
			}
			throw new JSonException(JSonException.ERR_READ_NUMBER, "错误位置：" + filepos);
		}

		public String readBoolean() throws JSonException {
			skipSpace();
			char first = Character.toLowerCase(getCharNext());
			if (first == 't') {
				// The comparison ignores case, so "TRUE" is accepted and returned as "true";
				// regionMatches returns false instead of throwing when fewer than three characters
				// remain.
				if (text.regionMatches(true, filepos, "rue", 0, 3) == true) {
					filepos += 3;
					return "true";
				}
			} else if (first == 'f') {
				if (text.regionMatches(true, filepos, "alse", 0, 4) == true) {
					filepos += 4;
					return "false";
				}
			}
			throw new JSonException(JSonException.ERR_READ_BOOLEAN, "错误位置：" + filepos);
		}

		public String readNull() throws JSonException {
			skipSpace();
			char first = Character.toLowerCase(getCharNext());
			// The comparison is case-insensitive, so "NULL" reads as "null".
			if (first == 'n' && text.substring(filepos, filepos + 3).toLowerCase().equals("ull") == true) {
				filepos += 3;
				return "null";
			}
			throw new JSonException(JSonException.ERR_READ_NULL, "错误位置：" + filepos);
		}

		/**
		 * Picks the reader from the first non-space character without consuming it: quote gives a
		 * string, t or f a boolean, n a null, and a digit or sign a number. A leading '.' matches
		 * none of these and throws.
		 */
		public JSonItem readBaseValue() throws JSonException {
			skipSpace();
			char firstChar = Character.toLowerCase(getChar());
			if (firstChar == '"') {
				return new JSonItem(JSonItem.TYPE_STRING, readString());
			} else if (firstChar == 't' || firstChar == 'f') {
				return new JSonItem(JSonItem.TYPE_BOOLEAN, readBoolean());
			} else if (firstChar == 'n') {
				return new JSonItem(JSonItem.TYPE_NULL, readNull());
			} else if (Character.isDigit(firstChar) == true || firstChar == '+' || firstChar == '-') {
				return new JSonItem(JSonItem.TYPE_NUMBER, readNumber());
			}
			throw new JSonException(JSonException.ERR_UNKNOW_TYPE, "错误位置：" + filepos);
		}

		/**
		 * Despite the name, this requires and consumes the colon between a key and its value.
		 */
		public void readComma() throws JSonException {
			skipSpace();
			if (getCharNext() != ':')
				throw new JSonException(JSonException.ERR_SPLIT_CHAR, "错误位置：" + filepos);
		}
	}

	/**
	 * Root of the most recent parse, replaced on every call: an array whose element 0 is the
	 * document's top-level value.
	 */
	public JSonItem mRoot;

	public static void main(String args[]) {// 测试用
		JSonParser jsp = new JSonParser();
		try {
			String str;
			str = "{\"OP\":[\"REG_R\",\"DKM\"], \"DATA\":{ \"result\":\"OK\",\"username\":\"sample_player\"}}";
			System.out.println(str);
			jsp.parse(str);
			System.out.println(jsp.mRoot.toString());
			JSonItem tempItem = null, tempItem2;
			try {
				// Paths begin with [0] because parse places the document as element 0 of the
				// wrapping root array.
				tempItem = jsp.mRoot.eval("[0].DATA.username");
			} catch (Exception e) {
			}
			System.out.println(tempItem.get());
			try {
				tempItem = jsp.mRoot.eval("[0].OP");
			} catch (Exception e) {
			}
			System.out.println(tempItem.toString());
			for (int i = 0; i < tempItem.getCount(); ++i) {
				System.out.println(tempItem.get(i).get());
			}
			tempItem = new JSonItem(JSonItem.TYPE_ARRAY);
			tempItem.add(new JSonItem(JSonItem.TYPE_STRING, "CHPWD"));
			tempItem.add(new JSonItem(JSonItem.TYPE_STRING, "DKM"));
			tempItem2 = new JSonItem(JSonItem.TYPE_OBJECT);
			tempItem2.add("username", new JSonItem(JSonItem.TYPE_STRING, "帐号"));
			tempItem2.add("oldpwd", new JSonItem(JSonItem.TYPE_STRING, "旧密码"));
			tempItem2.add("newpwd", new JSonItem(JSonItem.TYPE_STRING, "新密码"));
			JSonItem tempItem3 = new JSonItem(JSonItem.TYPE_OBJECT);
			tempItem3.add("OP", tempItem);
			tempItem3.add("DATA", tempItem2);
			JSonItem tempItem0 = new JSonItem(JSonItem.TYPE_OBJECT);
			tempItem0.add("CL", tempItem3);
			System.out.println(tempItem0.toString());
			jsp.parse(tempItem0.toString());
			tempItem = jsp.mRoot.eval("[0].CL.DATA.username");
			System.out.println(tempItem.get());
		} catch (JSonException jx) {
			System.out.println(jx.toString());
			jx.printStackTrace();
		}
	}

	public boolean parse(String str) throws JSonException {
		mRoot = new JSonItem(JSonItem.TYPE_ARRAY); // 轮廓头
		ParseParam pp = new ParseParam(str + "]");// 补齐轮廓的尾部
		// Example: input {"a":1} becomes {"a":1}] and parseItem, treating the root as an array,
		// reads the object as its only element and then stops at the appended bracket. Failures
		// come only as exceptions, so the return value is always true.
		parseItem(mRoot, pp);
		return true;
	}

	/**
	 * Expects the position just past curItem's opening bracket (the start of the text for the
	 * root) and returns with it just past the matching closer. Each child is added to curItem
	 * before it is filled, so an exception deeper down leaves a partly built tree in mRoot.
	 */
	private void parseItem(JSonItem curItem, ParseParam pp) throws JSonException {
		String key;
		char tempChar;
		JSonItem nextItem;
		if (curItem.mType == JSonItem.TYPE_OBJECT) { // 主object循环
			// An empty object is accepted only when the closing brace comes straight after the
			// opening one.
			if (pp.detectType() == '}') {
				pp.getCharNext();
				return;
			}
			while (true) {
				// If the text ends here, the loop exits without having seen a closing brace and
				// raises no error.
				if (pp.isDone() == true)
					break;
				// Keys must be quoted strings.
				key = pp.readString();

				pp.readComma();

				tempChar = pp.detectType();
				if (tempChar == '{') {
					nextItem = new JSonItem(JSonItem.TYPE_OBJECT);
					curItem.add(key, nextItem);
					pp.getCharNext();
					parseItem(nextItem, pp);
				} else if (tempChar == '[') {
					nextItem = new JSonItem(JSonItem.TYPE_ARRAY);
					curItem.add(key, nextItem);
					pp.getCharNext();
					parseItem(nextItem, pp);
				} else {
					nextItem = pp.readBaseValue();
					curItem.add(key, nextItem);
				}
				// After a value, only a comma (another pair follows) or the closing brace may
				// come; a comma directly before the brace then fails in readString, since a key is
				// expected.
				pp.skipSpace();
				tempChar = pp.getCharNext();
				if (tempChar == ',')
					continue;
				if (tempChar == '}')
					break;
				else
					throw new JSonException(JSonException.ERR_NO_PAIR, "错误位置：" + pp.filepos);
			}
		} else if (curItem.mType == JSonItem.TYPE_ARRAY) {// 主array循环
			// The same rule holds for arrays: an empty one must close immediately.
			if (pp.detectType() == ']') {
				pp.getCharNext();
				return;
			}
			while (true) {
				if (pp.isDone() == true)
					break;

				// Elements may be mixed freely: nested objects, nested arrays and base values.
				tempChar = pp.detectType();
				if (tempChar == '{') {
					nextItem = new JSonItem(JSonItem.TYPE_OBJECT);
					curItem.add(nextItem);
					pp.getCharNext();
					parseItem(nextItem, pp);
				} else if (tempChar == '[') {
					nextItem = new JSonItem(JSonItem.TYPE_ARRAY);
					curItem.add(nextItem);
					pp.getCharNext();
					parseItem(nextItem, pp);
				} else {
					nextItem = pp.readBaseValue();
					curItem.add(nextItem);
				}
				pp.skipSpace();
				// Example for [1,2]: after 1 the comma continues the loop, and after 2 the bracket
				// ends it.
				tempChar = pp.getCharNext();
				if (tempChar == ',')
					continue;
				if (tempChar == ']')
					break;
				else
					throw new JSonException(JSonException.ERR_NO_PAIR, "错误位置：" + pp.filepos);
			}
		} else {
			// Only object and array items can hold children; any other type passed here throws.
			throw new JSonException(JSonException.ERR_UNKNOW_TYPE, "错误位置：" + pp.filepos);
		}
	}
}
