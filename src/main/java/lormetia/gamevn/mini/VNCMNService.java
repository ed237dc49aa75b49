/*
 * Builds account requests for the login server and sends them through
 * CGame.s_NetComm.SendLoginServerJSon. Each sending handler assembles a JSON object whose "OP" is
 * a two-string array (an action name followed by "CMN") and, except for quick login, a "DATA"
 * object with the caller's fields. The object is serialized with toString and sent in one call.
 * The extra1 and extra2 arguments are accepted by every handler but are not read here.
 */
package lormetia.gamevn.mini;

public class VNCMNService extends CProtocolService {
	@Override
	boolean OnLogin(
			String uin, String pwd, String imei,
			int version, int buildercode, int spcode,
			JSonItem extra1, JSonItem extra2)
	{
		// Any exception from building or sending the request makes the method return false. True
		// means only that the send call returned, not that the server accepted the login.
		try {
			// Khoi tao noi dung tin gui
			JSonItem op = new JSonItem(JSonItem.TYPE_ARRAY);
			op.add(new JSonItem(JSonItem.TYPE_STRING, "LOGIN"));
			op.add(new JSonItem(JSonItem.TYPE_STRING, "CMN"));
			
			JSonItem data = new JSonItem(JSonItem.TYPE_OBJECT);
			data.add("uin", new JSonItem(JSonItem.TYPE_STRING, uin));
			data.add("pwd", new JSonItem(JSonItem.TYPE_STRING, pwd));
			// Numeric arguments are turned into decimal strings and tagged TYPE_NUMBER; for
			// example, version 105 becomes "105".
			data.add("version", new JSonItem(JSonItem.TYPE_NUMBER, "" + version));
			data.add("spcode", new JSonItem(JSonItem.TYPE_NUMBER, "" + spcode));
			data.add("imei", new JSonItem(JSonItem.TYPE_STRING, imei));
			data.add("buildercode", new JSonItem(JSonItem.TYPE_NUMBER, "" + buildercode));
			
			JSonItem request = new JSonItem(JSonItem.TYPE_OBJECT);
			request.add("OP", op);
			request.add("DATA", data);
			
			String json = request.toString();
			
	        CGame.s_NetComm.SendLoginServerJSon(json);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
    
	@Override
	boolean OnRegister(
			String uin, String pwd, String imei,
			int version, int buildercode, int spcode,
			JSonItem extra1, JSonItem extra2)
	{
		try {
			// Khoi tao noi dung tin gui
			JSonItem op = new JSonItem(JSonItem.TYPE_ARRAY);
			op.add(new JSonItem(JSonItem.TYPE_STRING, "REG"));
			op.add(new JSonItem(JSonItem.TYPE_STRING, "CMN"));
			
			JSonItem data = new JSonItem(JSonItem.TYPE_OBJECT);
			data.add("uin", new JSonItem(JSonItem.TYPE_STRING, uin));
			data.add("pwd", new JSonItem(JSonItem.TYPE_STRING, pwd));
			data.add("version", new JSonItem(JSonItem.TYPE_NUMBER, "" + version));
			data.add("spcode", new JSonItem(JSonItem.TYPE_NUMBER, "" + spcode));
			data.add("imei", new JSonItem(JSonItem.TYPE_STRING, imei));
			data.add("buildercode", new JSonItem(JSonItem.TYPE_NUMBER, "" + buildercode));
			// Registration sends the same fields as login, plus an email field that is never taken
			// from the caller.
			data.add("email", new JSonItem(JSonItem.TYPE_STRING, ""));
			
			JSonItem request = new JSonItem(JSonItem.TYPE_OBJECT);
			request.add("OP", op);
			request.add("DATA", data);
			
			String json = request.toString();
			
	        CGame.s_NetComm.SendLoginServerJSon(json);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
    
	@Override
	boolean OnQuickLogin(
			String account,
			int version, int buildercode, int spcode,
			JSonItem extra1, JSonItem extra2)
	{
		// Unlike login and register, the catch block here is empty, so this method returns true
		// whatever happens in the try block.
		try {
			// Khoi tao noi dung tin gui
			JSonItem op = new JSonItem(JSonItem.TYPE_ARRAY);
			// Quick login sends only the OP array with no DATA object, so the account, version,
			// buildercode and spcode arguments do not reach the request.
			op.add(new JSonItem(JSonItem.TYPE_STRING, "FASTREG"));
			op.add(new JSonItem(JSonItem.TYPE_STRING, "CMN"));
			
			JSonItem request = new JSonItem(JSonItem.TYPE_OBJECT);
			request.add("OP", op);
			
			// The serialized request is printed to standard output before being serialized again
			// for sending.
			System.out.println(request.toString());
			String json = request.toString();
			
	        CGame.s_NetComm.SendLoginServerJSon(json);
		} catch (Exception e) {
			
		}
		
		return true;
	}
    
	@Override
	boolean OnLogin(
			String uin, String pwd,
			int version, int buildercode, int spcode,
			JSonItem extra1, JSonItem extra2)
	{
		// This overload, which takes no IMEI, builds and sends nothing and returns false.
		return false;
	}
	
	@Override
	boolean OnChangePassword(
			String uin, String oldPwd, String newPwd,
			JSonItem extra1, JSonItem extra2)
	{
		try {
			// Khoi tao noi dung tin gui
			JSonItem op = new JSonItem(JSonItem.TYPE_ARRAY);
			op.add(new JSonItem(JSonItem.TYPE_STRING, "CHPWD"));
			op.add(new JSonItem(JSonItem.TYPE_STRING, "CMN"));
			
			JSonItem data = new JSonItem(JSonItem.TYPE_OBJECT);
			data.add("uin", new JSonItem(JSonItem.TYPE_STRING, uin));
			// The old and new passwords go into the same DATA object as uin, and nothing compares
			// or checks them before sending.
			data.add("oldpwd", new JSonItem(JSonItem.TYPE_STRING, oldPwd));
			data.add("newpwd", new JSonItem(JSonItem.TYPE_STRING, newPwd));
			
			JSonItem request = new JSonItem(JSonItem.TYPE_OBJECT);
			request.add("OP", op);
			request.add("DATA", data);
			
			String json = request.toString();
			
	        CGame.s_NetComm.SendLoginServerJSon(json);
		} catch (Exception e) {
			
		}
		return true;
	}
    
    @Override
    boolean OnActiveAccount(
    		String uin, String pwd, String activeCode,
    		JSonItem extra1, JSonItem extra2)
    {
    	// Activation pairs the credentials with the activation code. As in change-password, the
    	// empty catch leaves the result true in every case.
    	try {
			// Khoi tao noi dung tin gui
			JSonItem op = new JSonItem(JSonItem.TYPE_ARRAY);
			op.add(new JSonItem(JSonItem.TYPE_STRING, "ACTIVE"));
			op.add(new JSonItem(JSonItem.TYPE_STRING, "CMN"));
			
			JSonItem data = new JSonItem(JSonItem.TYPE_OBJECT);
			data.add("uin", new JSonItem(JSonItem.TYPE_STRING, uin));
			data.add("pwd", new JSonItem(JSonItem.TYPE_STRING, pwd));
			data.add("activecode", new JSonItem(JSonItem.TYPE_STRING, activeCode));
			
			JSonItem request = new JSonItem(JSonItem.TYPE_OBJECT);
			request.add("OP", op);
			request.add("DATA", data);
			
			String json = request.toString();
			
	        CGame.s_NetComm.SendLoginServerJSon(json);
		} catch (Exception e) {
			
		}
		return true;
    }
}
