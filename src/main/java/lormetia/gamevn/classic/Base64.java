/*
 * Converts between bytes and standard Base64 text that uses the A–Z, a–z, 0–9, +, / alphabet and
 * '=' padding. decode turns each group of four characters into three bytes, decode2 first strips
 * whitespace and control characters, and encode does the reverse. Both lookup tables are built on
 * first use and kept in instance fields.
 */
package lormetia.gamevn.classic;

public class Base64 {

	public byte[] decode(char[] c) {
		return decode(c, 0, c.length);
	}

	public byte[] decode(char[] c, int offset, int len) {

		// The input length is taken as a multiple of four, and len/2 + len/4 equals 3*len/4, so 8
		// characters give 6 bytes before padding trims the result.
		int len2 = (len >>> 1) + (len >>> 2);
		int len1;
		// pad holds the number of bytes carried by the final, padded group
		int pad = 0;
		// For "abcdef==", len2 becomes 4 and len1 becomes 3, so the loop decodes one full group
		// and the padded branch adds the last byte.
		if (c[offset + len - 2] == '=') {
			len2 -= 2;
			len1 = len2 - 1;
			pad = 1;
		} else if (c[offset + len - 1] == '=') {
			len2 -= 1;
			len1 = len2 - 2;
			pad = 2;
		} else {
			len1 = len2;
		}
		byte[] b = new byte[len2];
		int i = 0;
		byte[] alpha = getDecodeMap();
		while (i < len1) {
			int val = alpha[c[offset++]] << 18;
			val |= alpha[c[offset++]] << 12;
			val |= alpha[c[offset++]] << 6;
			val |= alpha[c[offset++]];
			b[i++] = (byte) (val >>> 16);
			b[i++] = (byte) (val >>> 8);
			b[i++] = (byte) val;
		}
		if (pad > 0) {
			// Only three characters are read here; a third '=' has no table entry and so decodes
			// as 0.
			int val = alpha[c[offset++]] << 18;
			val |= alpha[c[offset++]] << 12;
			val |= alpha[c[offset++]] << 6;
			if (pad >= 1) {
				b[i++] = (byte) (val >>> 16);
			}
			if (pad == 2) {
				b[i++] = (byte) (val >>> 8);
			}
		}
		return b;
	}

	public byte[] decode2(char[] c, int offset, int len) {
		char[] len1 = new char[len];
		int i = 0;
		for (len += offset; offset < len; offset++) {
			// Characters at or below space are dropped, so line breaks in wrapped text keep the
			// four-character grouping intact.
			if (c[offset] > 32) {
				len1[i] = c[offset];
				i++;
			}
		}

		return decode(len1, 0, i);
	}

	public char[] encode(byte[] b) {
		return encode(b, 0, b.length);
	}

	public char[] encode(byte[] b, int offset, int len) {

		// Each started group of three bytes takes four characters, so 5 bytes give len2 1 and len1
		// 2, which makes 8 characters.
		int len1 = len % 3;
		int len2 = len / 3;
		char[] c = null;
		if (len1 == 0)
			c = new char[len2 << 2];
		else
			c = new char[(len2 << 2) + 4];
		int i = 0;
		char[] alpha = getEncodeMap();
		while (len2 > 0) {
			int val = (b[offset++] & 0xff) << 16;
			val |= (b[offset++] & 0xff) << 8;
			val |= b[offset++] & 0xff;
			c[i++] = alpha[val >>> 18 & 0x3f];
			c[i++] = alpha[val >>> 12 & 0x3f];
			c[i++] = alpha[val >>> 6 & 0x3f];
			c[i++] = alpha[val & 0x3f];
			len2--;
		}

		if (len1 != 0) {
			if (len1 == 1) {
				int val = (b[offset] & 0xff) << 16;
				c[i++] = alpha[val >>> 18 & 0x3f];
				c[i++] = alpha[val >>> 12 & 0x3f];
				c[i++] = '=';
				c[i] = '=';
			} else if (len1 == 2) {
				int val = (b[offset++] & 0xff) << 16;
				val |= (b[offset] & 0xff) << 8;
				c[i++] = alpha[val >>> 18 & 0x3f];
				c[i++] = alpha[val >>> 12 & 0x3f];
				c[i++] = alpha[val >>> 6 & 0x3f];
				c[i] = '=';
			}
		}

		return c;
	}
	
	
	public String getBase64StringofStr(String str){
		char[] data=encode(str.getBytes());
		
		StringBuffer sbuffer=new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			sbuffer.append(data[i]);
		}
		return sbuffer.toString();
	}

	/**
	 * Indexes are character codes up to 'z', which map to values 0 to 63.
	 */
	private byte[] getDecodeMap() {
		if (decodeMap == null) {
			decodeMap = new byte[123];
			byte i = 0;
			for (int j = 65; j <= 90; j++)
				decodeMap[j] = i++;

			for (int j = 97; j <= 122; j++)
				decodeMap[j] = i++;
			for (int j = 48; j <= 57; j++)
				decodeMap[j] = i++;

			decodeMap[43] = i++;
			decodeMap[47] = i++;
		}
		return decodeMap;
	}

	private char[] getEncodeMap() {
		if (encodeMap == null) {
			encodeMap = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
					.toCharArray();
		}
		return encodeMap;
	}

	private byte decodeMap[];

	private char encodeMap[];
}
