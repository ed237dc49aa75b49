/*
 * Reads a byte array through one moving cursor: unsigned bytes, big-endian four-byte ints and
 * two-byte chars, and bulk copies clipped to the bytes left. Reading a single value past the end
 * throws ArrayIndexOutOfBoundsException.
 */
package lormetia.gamevn.classic;

public class DataReader {

  public DataReader(byte[] data) {
    m_data = data;
    m_pointer = 0;
  }

  public int read() {
    return (m_data[m_pointer++]) & 0xFF;
  }

  public int readInt() {
    return (read() << 24)
        | (read() << 16)
        | (read() << 8)
        | read();
  }

  public char readChar() {
    return (char) ((read() << 8) | read());
  }

  public int read(byte[] b) {
    int len = Math.min(b.length, m_data.length - m_pointer);
    System.arraycopy(m_data, m_pointer, b, 0, len);
    m_pointer += len;
    return len;
  }

  public void free() {
    m_data = null;
  }
  byte[] m_data;
  int m_pointer;
}
