/*
 * Builds account requests as JSON and hands each string to CGame.s_NetComm.SendLoginServerJSon.
 * Each sending method builds an object whose "OP" is a two-string array, the operation word and
 * then "DKM". Apart from the quick-login request, it also carries a "DATA" object holding the
 * fields, and the object's toString() is what gets sent. A method returns true once the send call
 * returns and false if building or sending throws, so true says nothing about the server's reply.
 * The seven-parameter OnLogin sends nothing and returns false.
 */
package lormetia.gamevn.mini;

public class DKMService extends CProtocolService
{

	/**
	 * param7 and param8 are not read. Each int is sent as a TYPE_NUMBER item built from its
	 * decimal text, so logParam4 = 3 becomes "3" under "version".
	 */
	boolean OnLogin(String logParam1, String logParam2, String logParam3, int logParam4, int logParam5, int logParam6, JSonItem param7, JSonItem param8)
	{
	    try
	    {
	        JSonItem OP = new JSonItem( JSonItem.TYPE_ARRAY);
	        OP.add(new JSonItem( JSonItem.TYPE_STRING,"LOGIN"));
	        OP.add(new JSonItem(JSonItem.TYPE_STRING,"DKM"));
	        
	        JSonItem DATE = new JSonItem(JSonItem.TYPE_OBJECT);
	        DATE.add("username",new JSonItem( JSonItem.TYPE_STRING,logParam1));
	        DATE.add("userpwd",new JSonItem(JSonItem.TYPE_STRING,logParam2));
	        // The arguments are placed out of order: logParam4 goes to version, logParam6 to
	        // spcode and logParam5 to buildercode.
	        DATE.add("version",new JSonItem(JSonItem.TYPE_NUMBER,"" + logParam4));
	        DATE.add("spcode",new JSonItem(JSonItem.TYPE_NUMBER,"" + logParam6));
	        DATE.add("imei",new JSonItem(JSonItem.TYPE_STRING,logParam3) );
	        DATE.add("buildercode",new JSonItem(JSonItem.TYPE_NUMBER,"" + logParam5));
	        
	        JSonItem obj = new JSonItem(JSonItem.TYPE_OBJECT);
	        obj.add("OP", OP);
	        obj.add("DATA", DATE);
	        
	        String sJsonStr = obj.toString();
	        CGame.s_NetComm.SendLoginServerJSon(sJsonStr);
	    }
	    catch (Exception e){ return false; }
        return true;
	}
	
	/**
	 * Follows the same pattern as OnLogin, plus an "email" field that is always the empty string;
	 * param7 and param8 are not read.
	 */
	boolean OnRegister(String regParam1, String regParam2, String imei, int regParam3, int regParam4, int regParam5, JSonItem param7, JSonItem param8) 
	{
	    try
	    {
	        JSonItem OP = new JSonItem( JSonItem.TYPE_ARRAY);
	        OP.add(new JSonItem( JSonItem.TYPE_STRING,"REG"));
	        OP.add(new JSonItem(JSonItem.TYPE_STRING,"DKM"));
	        
	        JSonItem DATE = new JSonItem(JSonItem.TYPE_OBJECT);
	        DATE.add("username",new JSonItem( JSonItem.TYPE_STRING,regParam1));
	        DATE.add("userpwd",new JSonItem(JSonItem.TYPE_STRING,regParam2));
	        // The ints fill the same slots as in OnLogin: the fourth argument is version, the
	        // fifth buildercode and the sixth spcode.
	        DATE.add("version",new JSonItem(JSonItem.TYPE_NUMBER,"" + regParam3));
	        DATE.add("spcode",new JSonItem(JSonItem.TYPE_NUMBER,"" + regParam5));
	        DATE.add("imei",new JSonItem(JSonItem.TYPE_STRING,imei));
	        DATE.add("buildercode",new JSonItem(JSonItem.TYPE_NUMBER,"" + regParam4));
	        DATE.add("email",new JSonItem(JSonItem.TYPE_STRING,""));
	        
	        JSonItem obj = new JSonItem(JSonItem.TYPE_OBJECT);
	        obj.add("OP", OP);
	        obj.add("DATA", DATE);

	        String sJsonStr = obj.toString();
	        CGame.s_NetComm.SendLoginServerJSon(sJsonStr);
	    }
	    catch (Exception e){ return false; }
        return true;
	}
	
	/**
	 * All six parameters are ignored; the request carries only the OP array with "FASTREG" and no
	 * DATA object.
	 */
	boolean OnQuickLogin(String quickParam1, int quickParam2, int quickParam3, int quickParam4, JSonItem param5, JSonItem param6) 
	{
	    try
	    {
	        JSonItem OP = new JSonItem( JSonItem.TYPE_ARRAY);
	        OP.add(new JSonItem( JSonItem.TYPE_STRING,"FASTREG")); 
	        OP.add(new JSonItem(JSonItem.TYPE_STRING,"DKM"));

	        JSonItem obj = new JSonItem(JSonItem.TYPE_OBJECT);
	        obj.add("OP", OP);
	        
	        // Prints the JSON to standard output on every call, then serializes it a second time
	        // for sending.
	        System.out.println(obj.toString());
	        String sJsonStr = obj.toString();
	        CGame.s_NetComm.SendLoginServerJSon(sJsonStr);
	    }
	    catch (Exception e){ return false; }
        return true;
	}
	
	/**
	 * username, oldpwd and newpwd come from the three strings in that order; param4 and param5 are
	 * not read.
	 */
	boolean OnChangePassword(String chgParam1, String chgParam2, String chgParam3, JSonItem param4, JSonItem param5) 
	{
	    try
	    {
	        JSonItem OP = new JSonItem( JSonItem.TYPE_ARRAY);
	        OP.add(new JSonItem( JSonItem.TYPE_STRING,"CHPWD"));
	        OP.add(new JSonItem(JSonItem.TYPE_STRING,"DKM"));
	        
	        JSonItem DATE = new JSonItem(JSonItem.TYPE_OBJECT);
	        DATE.add("username",new JSonItem( JSonItem.TYPE_STRING,chgParam1));
	        DATE.add("oldpwd",new JSonItem(JSonItem.TYPE_STRING,chgParam2));
	        DATE.add("newpwd",new JSonItem(JSonItem.TYPE_STRING,chgParam3));
	        
	        JSonItem obj = new JSonItem(JSonItem.TYPE_OBJECT);
	        obj.add("OP", OP);
	        obj.add("DATA", DATE);

	        String sJsonStr = obj.toString();
	        CGame.s_NetComm.SendLoginServerJSon(sJsonStr);
	    }
	    catch (Exception e){ return false; }
        return true;
	}
	
	/**
	 * Same pattern, with username, userpwd and activecode taken from the three strings in order.
	 */
	boolean OnActiveAccount(String actParam1, String actParam2, String actParam3, JSonItem param4, JSonItem param5) 
	{
	    try
	    {
	        JSonItem OP = new JSonItem( JSonItem.TYPE_ARRAY);
	        OP.add(new JSonItem( JSonItem.TYPE_STRING,"ACTIVE"));
	        OP.add(new JSonItem(JSonItem.TYPE_STRING,"DKM"));
	        
	        JSonItem DATE = new JSonItem(JSonItem.TYPE_OBJECT);
	        DATE.add("username",new JSonItem( JSonItem.TYPE_STRING,actParam1));
	        DATE.add("userpwd",new JSonItem(JSonItem.TYPE_STRING,actParam2));
	        DATE.add("activecode",new JSonItem(JSonItem.TYPE_STRING,actParam3));
	        
	        JSonItem obj = new JSonItem(JSonItem.TYPE_OBJECT);
	        obj.add("OP", OP);
	        obj.add("DATA", DATE);
	        
	        String sJsonStr = obj.toString();
	        CGame.s_NetComm.SendLoginServerJSon(sJsonStr);
	    }
	    catch (Exception e){ return false; }
        return true;
	}
	
	/**
	 * This overload takes an int as its third argument; it sends nothing and always returns false.
	 */
	boolean OnLogin(String logParam1, String logParam2, int logParam3, int logParam4, int logParam5, JSonItem param6, JSonItem param7) 
	{
	    return false;
	}
	
}
