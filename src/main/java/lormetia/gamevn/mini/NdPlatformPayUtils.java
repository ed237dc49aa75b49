/*
 * Implements the CProtocolService hooks and a set of static account, payment and version entry
 * points without doing any work. The static methods have empty bodies or return a constant value
 * without reading any state. Every OnX override returns false and ignores its arguments, so
 * callers that check these results always take their false branch.
 */
package lormetia.gamevn.mini;

public class NdPlatformPayUtils extends CProtocolService
{
	public static void init()
	{
	}
	
	/**
	 * Always reports not logged in, so any login-dependent path behind this check is skipped.
	 */
	public static boolean isNdLogin(){
		return   false;
	}
	
	public static void NdLogin()
	{
	}
	
	public static void NdLoginEnterGame()
	{
	}
	
	public static void NdLoginBind91()
	{
	}
	
	public   static  String NdgetSessionId()
	{
		String sessionId="";
		return sessionId;
	}
	
	public static String NdgetUin()
	{
		String uin;
		uin="";
		return uin;
	}

	public static void NdEnterPlatform()
	{
	}

	public static void payAsyn()
	{
	}

	public static void NdLoginAndEnterPlatform()
	{
	}

	public static void resetNdBuyInfo()
	{
	}

	public static void doNdRecharge()
	{
	}
	
	 static void updateVersion()
	{  
	}

	 static void autoCheckVersion()
	 {
	 }
	
	//需要重写的函数
	@Override
	boolean OnLogin(String name, String password, String token, int type,
			int lang, int clientVer, JSonItem data, JSonItem extra)
	{
		
		return false;
	}

	/**
	 * Both OnLogin overloads, and the register, quick-login, password and activation hooks below,
	 * return false without touching data or extra.
	 */
	@Override
	boolean OnLogin(String name, String password, int type, int lang,
			int clientVer, JSonItem data, JSonItem extra)
	{
		return false;
	}

	@Override
	boolean OnRegister(String name, String password, String mailAddr,
			int pay_email, int lang, int clientVersion, JSonItem data,
			JSonItem extra)
	{
		return false;
	}

	@Override
	boolean OnQuickLogin(String machid, int type, int lang, int clientVersion,
			JSonItem data, JSonItem extra)
	{
		return false;
	}

	@Override
	boolean OnChangePassword(String userName, String password,
			String newPassword, JSonItem data, JSonItem extra)
	{
		return false;
	}

	@Override
	boolean OnActiveAccount(String email, String validCode,
			String newPassword, JSonItem data, JSonItem extra)
	{
		return false;
	}
}
