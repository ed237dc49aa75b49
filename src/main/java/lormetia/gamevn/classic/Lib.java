/*
 * Static helpers: a floor base-2 logarithm and big-endian packing of byte arrays into shorts or
 * ints.
 */
package lormetia.gamevn.classic;

public class Lib {	
	//2的n次方求数
	public static short getShiftCount(int len){
		int res = 0;
		while (true) {
			len >>= 1;
			if (len<=0) return (short)res;
			res++;
		}
	}
	
	//数组byte到short
	public static short[] arrayByteToShort(byte[] b) {
		// Bytes pair up big-endian, first byte high; 0x12, 0x34 gives 0x1234, and an odd trailing
		// byte is dropped.
		short[] c = new short[b.length>>1];
		for (int i = 0; i < b.length-1; i+=2) {
			int a1 = b[i]&0xff;
			a1<<=8;
			a1|=(b[i+1]&0xff);
			c[i>>1] = (short)a1;
		}
		return c;
	}

	//从byte[]转为int[]
	public static int[] arrayByteToInteger(byte[] b) {
		// Groups of four bytes are packed high byte first, and any one to three trailing bytes are
		// ignored.
		int[] c = new int[b.length>>2];//每移两位，原数/4
		for (int i = 0; i + 3 < b.length; i+=4) {
			int a1 = b[i]&0xff;//暂存
			a1<<=8;//原高八位左移保证有效位数。
			a1|=(b[i+1]&0xff);//或等于清零并加上
			a1<<=8;//a1应该是中间两位间隔
			a1|=(b[i+2]&0xff);//同上
			a1<<=8;//a1应该是中间两位间隔
			a1|=(b[i+3]&0xff);//同上
			c[i>>2] = (int)a1;
		}
		return c;
	}
}
