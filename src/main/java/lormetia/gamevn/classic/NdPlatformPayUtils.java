/*
 * Gives do-nothing versions of platform login, payment and version calls. The login check reports
 * false, the id getters return empty strings, and each CProtocolService callback override returns
 * false without reading its arguments.
 */
package lormetia.gamevn.classic;

public class NdPlatformPayUtils extends CProtocolService {
	public static void init() {
	}

	static public boolean isNdLogin() {
		return false;
	}

	public static void NdLogin() {

	}

	public static void NdLoginEnterGame() {

	}

	static public void NdLoginBind91() {

	}

	/**
	 * Returns an empty string rather than null, so callers can concatenate it directly.
	 */
	public static String NdgetSessionId() {
		return "";
	}

	public static String NdgetUin() {
		return "";
	}

	public static void NdEnterPlatform() {

	}

	public static void payAsyn() {
	}

	// ndlogin 和 进入平台先登录
	public static void NdLoginAndEnterPlatform() {
	}

	// 重置支付参数
	public static void resetNdBuyInfo() {

	}

	public static void doNdRecharge() {

	}

	static void updateVersion() {

	}

	static void autoCheckVersion() {

	}

	/**
	 * Both OnLogin overloads return false. This one takes SN and user id, and session comes before
	 * url; the other takes a password, and url comes first.
	 */
	@Override
	boolean OnLogin(String SN, String UserID, String UserName, int Sex,
			int Age, int AdultFlag, JSonItem session, JSonItem url) {
		return false;
	}

	@Override
	boolean OnLogin(String UserName, String Password, int Sex, int Age,
			int AdultFlag, JSonItem url, JSonItem session) {
		return false;
	}

	@Override
	boolean OnRegister(String SN, String UserName, String Password, int Sex,
			int Age, int AdultFlag, JSonItem url, JSonItem session) {
		return false;
	}

	@Override
	boolean OnQuickLogin(String SN, int Sex, int Age, int AdultFlag,
			JSonItem session, JSonItem url) {
		return false;
	}

	@Override
	boolean OnChangePassword(String OldPassword, String NewPassword,
			String Signature, JSonItem session, JSonItem url) {
		return false;
	}

	@Override
	boolean OnActiveAccount(String NewPassword, String Signature,
			String Challenge, JSonItem session, JSonItem url) {
		return false;
	}
}
