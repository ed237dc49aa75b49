/*
 * Integer helpers: a base-2 exponent and big-endian unpacking of bytes into shorts or ints.
 */
package lormetia.gamevn.mini;

public class Lib {

	/**
	 * 取得指数位，必须为2的N次方
	 */
	public static short getShiftCount(int PNum)
	{
		short	Result = 0;
		
		// Counts halvings until zero, so 8 gives 3, 10 gives 3, and 1 or less gives 0.
		while( (PNum >>= 1) > 0)
			Result++;
		
		return Result;
	}
	
	// 将一串数字byte转为short类型，即2个一组
	public static short[] arrayByteToShort(byte[] aBuf)
	{
		short[] Ret = new short[aBuf.length >> 1];
		// An odd last byte is dropped; {0x01,0x02} gives 258.
		for(int i = 0; i < aBuf.length - 1; i+=2)
			Ret[i>>1] = (short)(((aBuf[i] & 0x00FF)<<8) | (aBuf[i+1] & 0x00FF));
		
		return Ret;
	}
	
	// 将一串数字byte转为int类型，即四个一组
	public static int[] arrayByteToInteger(byte[] aBuf)
	{
		int[] Ret = new int[aBuf.length >> 2];
		for(int i = 0; i < aBuf.length - 3; i+=4)
			Ret[i>>2] = (aBuf[i] & 0x00FF)<<24 | (aBuf[i+1] & 0x00FF)<<16 | (aBuf[i+2] & 0x00FF)<<8 | (aBuf[i+3] & 0x00FF);
		
		return Ret;
	}
}
