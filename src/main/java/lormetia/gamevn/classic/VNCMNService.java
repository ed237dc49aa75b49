/*
 * Builds account requests for the login server as JSON and sends each one through
 * CGame.s_NetComm.SendLoginServerJSon. Each request is an object whose "OP" array holds an action
 * word followed by "CMN", plus, in all but the quick-login case, a "DATA" object with the account
 * fields. The methods override CProtocolService hooks and keep no state of their own; the only
 * shared link is the static CGame.s_NetComm. Any exception while building or sending is caught and
 * dropped, so these methods return true even when nothing went out. The seven-argument OnLogin is
 * the exception: it sends nothing and returns false.
 */
package lormetia.gamevn.classic;

public class VNCMNService extends CProtocolService
{
    /**
     * Sends a "REG" request with uin, pwd, the strIMEI value under "imei", and the three ints; the
     * ints go in as their decimal text tagged TYPE_NUMBER, so iVersion 12 is given as "12".
     */
    @Override
boolean OnRegister( final String strUIN, final String strPassword, final String strIMEI,final  int iVersion,final  int iBuilderCode,final  int iSPCode, final JSonItem oBundle, final JSonItem oTmp)
	{		
		
		try
		{
			JSonItem oDataOP = new JSonItem(JSonItem.TYPE_ARRAY);
			oDataOP.add(new JSonItem(JSonItem.TYPE_STRING, "REG"));
			oDataOP.add(new JSonItem(JSonItem.TYPE_STRING, "CMN"));
			
			JSonItem oDataDAT = new JSonItem(JSonItem.TYPE_OBJECT);
			oDataDAT.add("uin", new JSonItem(JSonItem.TYPE_STRING, strUIN));
			oDataDAT.add("pwd", new JSonItem(JSonItem.TYPE_STRING, strPassword));
			oDataDAT.add("version", new JSonItem(JSonItem.TYPE_NUMBER, (iVersion+"")));
			oDataDAT.add("spcode", new JSonItem(JSonItem.TYPE_NUMBER, (iSPCode+"")));
			oDataDAT.add("imei", new JSonItem(JSonItem.TYPE_STRING, strIMEI));
			oDataDAT.add("buildercode", new JSonItem(JSonItem.TYPE_NUMBER, (iBuilderCode+"")));
			// "email" is always sent, and always as an empty string.
			oDataDAT.add("email", new JSonItem(JSonItem.TYPE_STRING, ""));
			
			JSonItem oData = new JSonItem(JSonItem.TYPE_OBJECT);
			oData.add("OP", oDataOP);
			oData.add("DATA", oDataDAT);
			
			String strdata = oData.toString();			
			// Serializing and sending both sit inside the try, so a failure in either one ends in
			// the empty catch and the method still returns true.
			CGame.s_NetComm.SendLoginServerJSon(strdata);
		}
		catch (Exception e)
		{
		}		
		
		
		return true;
	}
	
    /**
     * Builds the same layout as OnRegister under "LOGIN", but without the "email" field.
     */
    @Override
boolean OnLogin(final  String strUIN, final  String strPassword,  final String strIMEI, final int iVersion, final int iBuilderCode, final int iSPCode, final JSonItem oBundle, final JSonItem oTmp)
	{
		try
		{
			JSonItem oDataOP = new JSonItem(JSonItem.TYPE_ARRAY);
			oDataOP.add(new JSonItem(JSonItem.TYPE_STRING, "LOGIN"));
			oDataOP.add(new JSonItem(JSonItem.TYPE_STRING, "CMN"));
			
			JSonItem oDataDAT = new JSonItem(JSonItem.TYPE_OBJECT);
			oDataDAT.add("uin", new JSonItem(JSonItem.TYPE_STRING, strUIN));
			oDataDAT.add("pwd", new JSonItem(JSonItem.TYPE_STRING, strPassword));
			oDataDAT.add("version", new JSonItem(JSonItem.TYPE_NUMBER, (iVersion+"")));
			oDataDAT.add("spcode", new JSonItem(JSonItem.TYPE_NUMBER, (iSPCode+"")));
			oDataDAT.add("imei", new JSonItem(JSonItem.TYPE_STRING, strIMEI));
			oDataDAT.add("buildercode", new JSonItem(JSonItem.TYPE_NUMBER, (iBuilderCode+"")));
			
			JSonItem oData = new JSonItem(JSonItem.TYPE_OBJECT);
			oData.add("OP", oDataOP);
			oData.add("DATA", oDataDAT);	
			
			String strdata = oData.toString();			
			CGame.s_NetComm.SendLoginServerJSon(strdata);
			
		}
		catch (Exception e)
		{
		}		
		return true;
	}
	
	/**
	 * This overload has no strIMEI parameter; it builds and sends nothing and reports false.
	 */
	@Override
	boolean OnLogin(String pszUIN, String pszPassword, int iVersion, int iBuilderCode, int iSPCode, JSonItem oBundle, JSonItem oTmp)
	{
		return false;
	}


    /**
     * Sends only "OP" ["FASTREG","CMN"] with no DATA object, so none of the parameters reach the
     * message.
     */
    @Override
boolean OnQuickLogin(final String strAPPHOME, final int iVersion, int iBuilderCode, final int iSPCode,final JSonItem oBundle, final JSonItem oTmp)
    {


        try
		{
			JSonItem oDataOP = new JSonItem(JSonItem.TYPE_ARRAY);
			oDataOP.add(new JSonItem(JSonItem.TYPE_STRING, "FASTREG"));
			oDataOP.add(new JSonItem(JSonItem.TYPE_STRING, "CMN"));


			JSonItem oData = new JSonItem(JSonItem.TYPE_OBJECT);
			oData.add("OP", oDataOP);

			// The JSON is printed to standard output before sending, and toString runs twice: once
			// for the print and once for the send.
			System.out.println(oData.toString());
			String strdata = oData.toString();			
			CGame.s_NetComm.SendLoginServerJSon(strdata);

		}
		catch (Exception e)
		{
		}		
		return true;
	}

    /**
     * Sends "CHPWD" with uin, oldpwd and newpwd as strings; no version or device fields are
     * included.
     */
    @Override
boolean OnChangePassword(final String strUIN, final String strOldPassword, final String strNewPassword, final JSonItem oBundle, final JSonItem oTmp)
    {

		try
		{
			JSonItem oDataOP = new JSonItem(JSonItem.TYPE_ARRAY);
			oDataOP.add(new JSonItem(JSonItem.TYPE_STRING, "CHPWD"));
			oDataOP.add(new JSonItem(JSonItem.TYPE_STRING, "CMN"));

			JSonItem oDataDAT = new JSonItem(JSonItem.TYPE_OBJECT);
			oDataDAT.add("uin", new JSonItem(JSonItem.TYPE_STRING, strUIN));
			oDataDAT.add("oldpwd", new JSonItem(JSonItem.TYPE_STRING, strOldPassword));
			oDataDAT.add("newpwd", new JSonItem(JSonItem.TYPE_STRING, strNewPassword));

			JSonItem oData = new JSonItem(JSonItem.TYPE_OBJECT);
			oData.add("OP", oDataOP);
			oData.add("DATA", oDataDAT);

			String strdata = oData.toString();			
			CGame.s_NetComm.SendLoginServerJSon(strdata);

		}
		catch (Exception e)
		{
		}		
		return true;
	}

    /**
     * Sends "ACTIVE" with uin, pwd and activecode as strings.
     */
    @Override
boolean OnActiveAccount(final String strUIN,final  String strPassword,final  String strActiveCode,final JSonItem oBundle,final  JSonItem oTmp)
    {

		try
		{
			JSonItem oDataOP = new JSonItem(JSonItem.TYPE_ARRAY);
			oDataOP.add(new JSonItem(JSonItem.TYPE_STRING, "ACTIVE"));
			oDataOP.add(new JSonItem(JSonItem.TYPE_STRING, "CMN"));

			JSonItem oDataDAT = new JSonItem(JSonItem.TYPE_OBJECT);
			oDataDAT.add("uin", new JSonItem(JSonItem.TYPE_STRING, strUIN));
			oDataDAT.add("pwd", new JSonItem(JSonItem.TYPE_STRING, strPassword));
			oDataDAT.add("activecode", new JSonItem(JSonItem.TYPE_STRING, strActiveCode));



			JSonItem oData = new JSonItem(JSonItem.TYPE_OBJECT);
			oData.add("OP", oDataOP);
			oData.add("DATA", oDataDAT);

			String strdata = oData.toString();			
			CGame.s_NetComm.SendLoginServerJSon(strdata);

		}
		catch (Exception e)
		{
		}		
		return true;
	}
}
