/*
 * Error type for the JSON item code, carrying a numeric code from 1000 to 1012 and optional extra
 * text. toString subtracts 1000 from the code to index mErrMsg, so codes and messages must stay in
 * the same order.
 */
package lormetia.gamevn.classic;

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
    
    private static final String[] mErrMsg = {"到达字串结束", "读取字串错误",
    "读取数值错误", "读取布尔错误", "读取NULL错误",
    "错误数据类型", "参数分割符错误", "没有对象结束标记",
    "不是对象", "不是数组", "不存在的对象key", "数组下标越界", "构造参数错误"};

    private int mErrCode;
    private String mAdditionalMsg = null;

    JSonException(int nErrCode) {
        mErrCode = nErrCode;
    }

    JSonException(int nErrCode, String nAdditionalMsg) {
        mAdditionalMsg = nAdditionalMsg;
        mErrCode = nErrCode;
    }

    public String toString() {
        if (mAdditionalMsg == null) {
            return mErrMsg[mErrCode - 1000];
        }
        else {
            // With extra text the result is the message followed by the text in brackets;
            // ERR_NO_OBJECT_KEY with "name" gives the 1010 message, then "[name]".
            return mErrMsg[mErrCode - 1000] + "[" + mAdditionalMsg +
                           "]";
        }
    }

}
