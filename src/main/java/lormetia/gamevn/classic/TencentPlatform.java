/*
 * Platform subclass of CProtocolService in which all six account hooks ignore their arguments,
 * write nothing into the result JSON items and return false. The hooks cover login with or without
 * a token, register, quick login by device id, password change and account activation.
 */
package lormetia.gamevn.classic;

public class TencentPlatform extends CProtocolService {
	boolean OnLogin(String userName, String password, String token, int type, int channel, int serverId, JSonItem jsonPara, JSonItem resDataJSon) {
		return false;
	}
	
	boolean OnLogin(String userName, String password, int type, int channel, int serverId, JSonItem resLoginInfoJSon, JSonItem resExtendJSon) {
		return false;
	}
	
	boolean OnRegister(String userName, String password, String email, int type, int channel, int serverId, JSonItem jsonPara, JSonItem resDataJSon) {
		return false;
	}
	
	boolean OnQuickLogin(String deviceid, int type, int channel, int serverId, JSonItem jsonPara, JSonItem resDataJSon) {
		return false;
	}
	
	boolean OnChangePassword(String username, String oldPassword, String newPassword, JSonItem jsonPara, JSonItem resDataJSon) {
		return false;
	}
	
	boolean OnActiveAccount(String activeaccount, String activepassword, String activecode, JSonItem jsonPara, JSonItem resDataJSon) {
		return false;
	}
}
