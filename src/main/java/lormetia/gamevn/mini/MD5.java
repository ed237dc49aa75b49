package lormetia.gamevn.mini;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes (CGame.md5). Login, register and activation send the hex form;
 * the password change sends the 16 digest bytes.
 */
public class MD5
{
	static final char[] HEX = "0123456789abcdef".toCharArray();

	/** The 16 digest bytes. */
	public byte[] getMD5ofStr(String s)
	{
		try
		{
			return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		} catch (Exception e)
		{
			return new byte[16];
		}
	}

	/** The digest as 32 lowercase hex digits. */
	public String getMD5StringofStr(String s)
	{
		byte[] d = getMD5ofStr(s);
		char[] c = new char[d.length * 2];
		for (int i = 0; i < d.length; i++)
		{
			c[i * 2] = HEX[(d[i] >> 4) & 0xf];
			c[i * 2 + 1] = HEX[d[i] & 0xf];
		}
		return new String(c);
	}
}
