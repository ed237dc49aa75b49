/*
 * Reads big-endian values from a byte array through one cursor that each read advances. ReadShort
 * and ReadChar give 0..65535, while ReadInt is negative when the first byte is 0x80 or above.
 */
package lormetia.gamevn.classic;

public class CRwStream {

	byte[] m_data;
	int m_pointer;

	public CRwStream(byte[] data) {
		m_data = data;
		m_pointer = 0;
	}

	public int ReadByte() {
		return (int) (m_data[m_pointer++] & 0xFF);
	}

	public int ReadShort() {
		return (ReadByte() << 8 | ReadByte());
	}

	public int ReadInt() {
		return (ReadByte() << 24 | ReadByte() << 16 | ReadByte() << 8 | ReadByte());
	}

	public long ReadLong() {
		long res = GLLib.Mem_GetLong(m_data, m_pointer);
		m_pointer += 8;
		return res;
	}

	public char ReadChar() {
		return (char) ((m_data[m_pointer++] & 0xFF) << 8 | (m_data[m_pointer++] & 0xFF));
	}

	/**
	 * Exceptions are swallowed; if the copy throws, the cursor stays where it was.
	 */
	public void ReadToArray(final byte[] des, final int pDes, final int size) {
		try {
			GLLib.Mem_ArrayCopy(m_data, m_pointer, des, pDes, size);
			m_pointer += size;
		} catch (Exception e) {
		}
	}

	public void ReadAllToArray(final byte[] des, final int pDes) {
		ReadToArray(des, pDes, GetAvaible());
	}

	public int GetAvaible() {
		return m_data.length - m_pointer;
	}

	public void Skip(int length) {
		m_pointer += length;
	}

	public void Free() {
		m_pointer = 0;
		m_data = null;
	}
}
