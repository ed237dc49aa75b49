/*
 * Reads big-endian values in sequence from a byte array, moving m_pointer forward by the size of
 * each value read. Unlike the plain CRWBuffer reads, ReadShort and ReadInt take the high byte
 * first. ReadLong and ReadToArray hand the work to GLLib helpers.
 */
package lormetia.gamevn.mini;

public class CRwStream
{
	byte[]	m_data;
	int		m_pointer;

	public CRwStream(byte[] data)
	{
		m_data = data;
		m_pointer = 0;
	}

	public int ReadByte()
	{
		return (m_data[m_pointer++] & 0xff);
	}

	public int ReadShort()
	{
		// Java evaluates left to right, so the first byte read is the high one: 01 02 gives 258.
		return ReadByte() << 8 | ReadByte();
	}

	public int ReadInt()
	{
		return ReadByte() << 24 | ReadByte() << 16 | ReadByte() << 8 | ReadByte();
	}

	public long ReadLong()
	{
		long r = GLLib.Mem_GetLong(m_data, m_pointer);
		m_pointer += 8;
		return r;
	}

	public char ReadChar()
	{
		return (char) (((m_data[m_pointer++] & 255) << 8) | (m_data[m_pointer++] & 255));
	}

	public void ReadToArray(byte[] buf, int start, int len)
	{
		try
		{
			// Any exception from the copy is swallowed, and m_pointer then stays where it was
			// because the add is skipped.
			GLLib.Mem_ArrayCopy(m_data, m_pointer, buf, start, len);
			m_pointer += len;
		} catch (Exception e)
		{
		}
	}

	public void ReadAllToArray(byte[] buf, int start)
	{
		// Copies everything not yet read, so buf needs at least GetAvaible() free bytes from
		// start.
		ReadToArray(buf, start, GetAvaible());
	}

	public int GetAvaible()
	{
		return m_data.length - m_pointer;
	}

	public void Skip(int size)
	{
		m_pointer += size;
	}

	/**
	 * Clears the data, so later reads or GetAvaible throw NullPointerException.
	 */
	public void Free()
	{
		m_pointer = 0;
		m_data = null;
	}
}
