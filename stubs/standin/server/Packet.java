// A plain stand-in for the game's server: the writer for one server-to-client packet.
package standin.server;

import java.nio.charset.StandardCharsets;

/**
 * Writes the client's wire types, all little-endian as its NetComm/CRWBuffer read them. Frame():
 * u16 total length (header included), u16 command id, payload. Signedness only matters to the
 * reader, so I8 also writes u8, I16 also u16, I32 also u32.
 */
final class Packet {
	private byte[] m_Buf = new byte[128];
	private int m_Pos = 4;
	final int m_Cmd;

	Packet(int cmd) {
		m_Cmd = cmd;
	}

	private void Room(int n) {
		if (m_Pos + n > m_Buf.length) {
			byte[] b = new byte[Math.max(m_Buf.length * 2, m_Pos + n)];
			System.arraycopy(m_Buf, 0, b, 0, m_Pos);
			m_Buf = b;
		}
	}

	Packet I8(int v) {
		Room(1);
		m_Buf[m_Pos++] = (byte) v;
		return this;
	}

	Packet I16(int v) {
		return I8(v).I8(v >> 8);
	}

	Packet I32(int v) {
		return I16(v).I16(v >> 16);
	}

	Packet I64(long v) {
		return I32((int) v).I32((int) (v >>> 32));
	}

	Packet Bytes(byte[] b) {
		Room(b.length);
		System.arraycopy(b, 0, m_Buf, m_Pos, b.length);
		m_Pos += b.length;
		return this;
	}

	static byte[] Utf8(String s) {
		return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
	}

	/** s8: u8 length + UTF-8 (bufReadString8). */
	Packet S8(String s) {
		byte[] b = Cut(Utf8(s), 255);
		return I8(b.length).Bytes(b);
	}

	/** sb: signed i8 length + UTF-8, so at most 127 bytes (NPC names, mission names). */
	Packet Sb(String s) {
		byte[] b = Cut(Utf8(s), 127);
		return I8(b.length).Bytes(b);
	}

	/** s16: u16 length + UTF-8 (bufReadString16). */
	Packet S16(String s) {
		byte[] b = Utf8(s);
		return I16(b.length).Bytes(b);
	}

	/** s32: i32 length + UTF-8 (bufReadString: 1..4095 bytes, else read as ""). */
	Packet S32(String s) {
		byte[] b = Cut(Utf8(s), 4095);
		return I32(b.length).Bytes(b);
	}

	/** Fixed field of n bytes, NUL-padded (f33 names, read up to the first NUL). */
	Packet Fixed(String s, int n) {
		byte[] b = Cut(Utf8(s), n - 1);
		Bytes(b);
		for (int i = b.length; i < n; i++) {
			I8(0);
		}
		return this;
	}

	private static byte[] Cut(byte[] b, int max) {
		if (b.length <= max) {
			return b;
		}
		byte[] c = new byte[max];
		System.arraycopy(b, 0, c, 0, max);
		return c;
	}

	/** The whole frame. The client drops the link on a length over 32767. */
	byte[] Frame() {
		if (m_Pos > 32767) {
			throw new IllegalStateException("packet " + m_Cmd + " too long: " + m_Pos);
		}
		m_Buf[0] = (byte) m_Pos;
		m_Buf[1] = (byte) (m_Pos >> 8);
		m_Buf[2] = (byte) m_Cmd;
		m_Buf[3] = (byte) (m_Cmd >> 8);
		byte[] f = new byte[m_Pos];
		System.arraycopy(m_Buf, 0, f, 0, m_Pos);
		return f;
	}
}
