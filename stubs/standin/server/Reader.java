// A plain stand-in for the game's server: the reader for one client-to-server packet's payload.
package standin.server;

import java.nio.charset.StandardCharsets;

/** Reads the client's wire types, little-endian as its NetComm bufSend* writes them. */
final class Reader {
	private final byte[] m_Buf;
	private int m_Pos;

	Reader(byte[] payload) {
		m_Buf = payload;
	}

	int Left() {
		return m_Buf.length - m_Pos;
	}

	int I8() {
		return m_Buf[m_Pos++];
	}

	int U8() {
		return m_Buf[m_Pos++] & 0xFF;
	}

	int I16() {
		return (short) (U8() | (U8() << 8));
	}

	int U16() {
		return I16() & 0xFFFF;
	}

	int I32() {
		return U16() | (U16() << 16);
	}

	/** The next i32, left unread. */
	int PeekI32() {
		int v = I32();
		m_Pos -= 4;
		return v;
	}

	long I64() {
		return (I32() & 0xFFFFFFFFL) | ((long) I32() << 32);
	}

	private String Text(int len) {
		String s = new String(m_Buf, m_Pos, len, StandardCharsets.UTF_8);
		m_Pos += len;
		return s;
	}

	/** s8: u8 length + UTF-8 (bufSendString8). */
	String S8() {
		return Text(U8());
	}

	/** s16: u16 length + UTF-8 (bufSendString16, the JSON of 4500). */
	String S16() {
		return Text(U16());
	}

	/** s32: i32 length + UTF-8 (bufSendConcat(len) + bytes). */
	String S32() {
		return Text(I32());
	}

	/** Fixed field of n bytes, text up to the first NUL (f33 names). */
	String Fixed(int n) {
		int len = 0;
		while (len < n && m_Buf[m_Pos + len] != 0) {
			len++;
		}
		String s = new String(m_Buf, m_Pos, len, StandardCharsets.UTF_8);
		m_Pos += n;
		return s;
	}
}
