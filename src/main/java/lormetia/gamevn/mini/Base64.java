/*
 * Converts bytes to Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with '=' padding, and
 * converts such text back to bytes. Both lookup tables are built on first use and cached in
 * instance fields, so one instance reuses them across calls. decode2 strips whitespace and control
 * characters and then hands the rest to decode, and getBase64StringofStr wraps encode for strings.
 */
package lormetia.gamevn.mini;

public class Base64
{
	private byte[] decodeMap;
	private char[] encodeMap;

	/**
	 * Decodes the whole array, which is expected to be whole four-character groups.
	 */
	public byte[] decode(char[] data)
	{
		return decode(data, 0, data.length);
	}

	public byte[] decode(char[] data, int off, int len)
	{
		char[] ibuf = data;
		// end is one past the last character; padding is detected from the last two characters.
		int end = off + len;
		// size of output
		int outputSize = (len >>> 1) + (len >>> 2);
		// bytes coming from complete blocks, and bytes coming from the padded last block
		int fullBytes;
		int tail;
		// With two pad characters the final group carries one byte: for len 8 ending in "==",
		// outputSize is 6-2=4, fullBytes is 3 and tail is 1, so the loop writes 3 bytes and the
		// tail writes the fourth.
		if (ibuf[end - 2] == '=')
		{
			outputSize -= 2;
			fullBytes = outputSize - 1;
			tail = 1;
		}
		else if (ibuf[end - 1] == '=')
		{
			// With one pad character the final group carries two bytes: for len 8, outputSize is
			// 5, fullBytes is 3 and tail is 2.
			outputSize -= 1;
			fullBytes = outputSize - 2;
			tail = 2;
		}
		else
		{
			fullBytes = outputSize;
			tail = 0;
		}
		byte[] obuf = new byte[outputSize];

		int ridx = off;
		int widx = 0;

		int bits;

		byte[] decodeMap = getDecodeMap();
		// Each pass packs four 6-bit values into a 24-bit word and splits it into three bytes;
		// fullBytes is a multiple of three, so the loop stops exactly before the padded group.
		while (widx < fullBytes)
		{
			bits = decodeMap[ibuf[ridx++]] << 18 | decodeMap[ibuf[ridx++]] << 12 | decodeMap[ibuf[ridx++]] << 6 | decodeMap[ibuf[ridx++]];
			obuf[widx++] = (byte) (bits >>> 16);
			obuf[widx++] = (byte) (bits >>> 8);
			obuf[widx++] = (byte) bits;
		}
		if (tail != 0)
		{
			// Only three characters are combined. With "==" the third is '=', which has no entry
			// set and reads as 0, and its bits land only in a byte that is not written.
			bits = decodeMap[ibuf[ridx++]] << 18 | decodeMap[ibuf[ridx++]] << 12 | decodeMap[ibuf[ridx++]] << 6;
			if (tail >= 1)
			{
				obuf[widx++] = (byte) (bits >>> 16);
			}
			if (tail == 2)
			{
				obuf[widx++] = (byte) (bits >>> 8);
			}
		}
		return obuf;
	}

	public byte[] decode2(char[] data, int off, int len)
	{
		char[] tmp = new char[len];
		int i = 0;
		for (int off1 = off; off1 < off + len; off1++)
		{
			// Characters at or below space, such as line breaks, tabs and spaces, are dropped so
			// that wrapped text still forms whole groups.
			if (data[off1] > ' ')
			{
				tmp[i] = data[off1];
				i++;
			}
		}
		return decode(tmp, 0, i);
	}

	public char[] encode(byte[] data)
	{
		return encode(data, 0, data.length);
	}

	public char[] encode(byte[] data, int off, int len)
	{
		// Output is four characters per started 3-byte group: for len 5 there is 1 complete block
		// and remaining is 2, which gives 8 characters.
		int remaining = len % 3;

		int completeBlocks = len / 3;
		char[] obuf;
		if (remaining == 0)
		{
			obuf = new char[(completeBlocks << 2)];
		}
		else
		{
			obuf = new char[((completeBlocks + 1) << 2)];
		}

		byte[] ibuf = data;
		int oidx = 0;
		int iidx = off;
		int b1, b2, b0, bits;
		char[] encodeMap = getEncodeMap();
		for (int i = completeBlocks; i > 0; i--)
		{
			// Masking with 0xFF turns a signed byte into 0..255, so negative bytes do not
			// sign-extend into the higher bits.
			b0 = (ibuf[iidx++]) & 0xFF;
			b1 = (ibuf[iidx++]) & 0xFF;
			b2 = (ibuf[iidx++]) & 0xFF;
			bits = b0 << 16 | b1 << 8 | b2;
			obuf[oidx++] = encodeMap[(bits >>> 18) & 0x3F];
			obuf[oidx++] = encodeMap[(bits >>> 12) & 0x3F];
			obuf[oidx++] = encodeMap[(bits >>> 6) & 0x3F];
			obuf[oidx++] = encodeMap[bits & 0x3F];
		}

		if (remaining != 0)
		{
			// One leftover byte yields two characters plus "=="; two leftover bytes yield three
			// characters plus "=".
			b0 = (ibuf[iidx++]) & 0xFF;
			if (remaining == 1)
			{
				bits = b0 << 16;
				obuf[oidx++] = encodeMap[(bits >>> 18) & 0x3F];
				obuf[oidx++] = encodeMap[(bits >>> 12) & 0x3F];
				obuf[oidx++] = ('=');
				obuf[oidx++] = ('=');
			}
			else if (remaining == 2)
			{
				b1 = ibuf[iidx++] & 0xFF;
				bits = b0 << 16 | b1 << 8;
				obuf[oidx++] = encodeMap[(bits >>> 18) & 0x3F];
				obuf[oidx++] = encodeMap[(bits >>> 12) & 0x3F];
				obuf[oidx++] = encodeMap[(bits >>> 6) & 0x3F];
				obuf[oidx++] = ('=');
			}
		}
		return obuf;
	}

	public String getBase64StringofStr(String src)
	{
		// getBytes uses the platform default charset, so the output for non-ASCII text depends on
		// it.
		char[] b = encode(src.getBytes());
		StringBuffer s2 = new StringBuffer();
		for (int i = 0; i < b.length; i++)
		{
			s2.append(b[i]);
		}
		return s2.toString();
	}

	private byte[] getDecodeMap()
	{
		if (decodeMap == null)
		{
			// The 123 entries cover indices up to 'z' (122), so decode expects only alphabet and
			// '=' characters.
			decodeMap = new byte[123];
			// i runs from 0 to 63 in the same order as encodeMap, which makes the two tables
			// inverses of each other.
			byte i = 0;
			for (int j = 'A'; j <= 'Z'; j++)
				decodeMap[j] = i++;
			for (int j = 'a'; j <= 'z'; j++)
				decodeMap[j] = i++;
			for (int j = '0'; j <= '9'; j++)
				decodeMap[j] = i++;
			decodeMap['+'] = i++;
			decodeMap['/'] = i++;
		}
		return decodeMap;
	}

	private char[] getEncodeMap()
	{
		if (encodeMap == null)
		{
			encodeMap = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "0123456789" + "+/").toCharArray();
		}
		return encodeMap;
	}
}
