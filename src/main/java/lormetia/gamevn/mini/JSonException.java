/*
 * An exception that carries one of the numbered JSON error codes, plus an optional detail string.
 * toString maps the code to a message from the table and adds the detail in brackets when one is
 * set.
 */
package lormetia.gamevn.mini;

public class JSonException extends Exception {

	public static int ERR_EXCEPTION_EOF = 1000;
	public static int ERR_READ_STRING = 1001;
	public static int ERR_READ_NUMBER = 1002;
	public static int ERR_READ_BOOLEAN = 1003;
	public static int ERR_READ_NULL = 1004;
	public static int ERR_UNKNOW_TYPE = 1005;
	public static int ERR_SPLIT_CHAR = 1006;
	public static int ERR_NO_PAIR = 1007;
	public static int ERR_NO_OBJECT = 1008;
	public static int ERR_NO_ARRAY = 1009;
	public static int ERR_NO_OBJECT_KEY = 1010;
	public static int ERR_ARRAY_OUT_BOUND = 1011;
	public static int ERR_CREATE_PARAM = 1012;

	/**
	 * The entries are in code order, so entry i belongs to code 1000 + i. A new code needs its
	 * message added at the matching position.
	 */
	private static final String[] mErrMsg = {
		"到达字串结束",
		"读取字串错误",
		"读取数值错误",
		"读取布尔错误",
		"读取NULL错误",
		"错误数据类型",
		"参数分割符错误",
		"没有对象结束标记",
		"不是对象",
		"不是数组",
		"不存在的对象key",
		"数组下标越界",
		"构造参数错误"
	};
	
	private int mErrCode;
	private String mAdditionalMsg = null;

	JSonException(int n) {
		mErrCode = n;
	}

	JSonException(int n, String adm) {
		mAdditionalMsg = adm;
		mErrCode = n;
	}

	public String toString() {
		if(mAdditionalMsg == null) {
			// The code is turned into a table index by subtracting 1000. For example, ERR_NO_PAIR
			// (1007) gives entry 7. Any code outside 1000 to 1012 throws
			// ArrayIndexOutOfBoundsException.
			return mErrMsg[mErrCode - 1000];
		}
		else {
			return mErrMsg[mErrCode - 1000] + "[" + mAdditionalMsg + "]";
		}
	}
}
