/*
 * Reads bytes and big-endian values from an array in order; every read starts at m_pointer and
 * moves it forward.
 */
package lormetia.gamevn.mini;

public class DataReader {

    byte[] m_data;
    int m_pointer;

    public DataReader(byte[] data) {
        m_data = data;
        m_pointer = 0;
    }

    public int read() {
        // Masking with 0xff gives 0 to 255 instead of a negative byte; reading past the end throws
        // ArrayIndexOutOfBoundsException.
        return m_data[m_pointer++] & 0xff;
    }

    public int readInt() {
        // Java evaluates the four reads left to right, so the first byte is the most significant:
        // 00 00 01 02 gives 258.
        return read() << 24 | read() << 16 | read() << 8 | read();
    }

    public char readChar() {
        return (char) (read() << 8 | read());
    }

    // Copies from the current position and moves past the copied bytes
    public int read(byte[] dst) {
        // At the end sz is 0, so the method returns 0, not -1.
        int sz = Math.min(dst.length, m_data.length - m_pointer);
        System.arraycopy(m_data, m_pointer, dst, 0, sz);
        m_pointer += sz;
        return sz;
    }

    public void free() {
        // Any read after this throws NullPointerException.
        m_data = null;
    }
}
