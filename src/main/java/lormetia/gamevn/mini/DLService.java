/*
 * Has the same method signatures as DKMService but sends no request. Each of its six methods
 * ignores its arguments and returns false at once, so a caller that reads the result as success
 * sees every operation fail.
 */
package lormetia.gamevn.mini;

public class DLService extends CProtocolService
{

	boolean OnLogin(String logParam1, String logParam2, String logParam3, int logParam4, int logParam5, int logParam6, JSonItem param7, JSonItem param8)
	{
	        
        return false;
	}
	
	boolean OnRegister(String regParam1, String regParam2, String imei, int regParam3, int regParam4, int regParam5, JSonItem param7, JSonItem param8) 
	{
		return false;
	}
	
	boolean OnQuickLogin(String quickParam1, int quickParam2, int quickParam3, int quickParam4, JSonItem param5, JSonItem param6) 
	{
            return false;
	}
	
	boolean OnChangePassword(String chgParam1, String chgParam2, String chgParam3, JSonItem param4, JSonItem param5) 
	{
            return false;
	}
	
	boolean OnActiveAccount(String actParam1, String actParam2, String actParam3, JSonItem param4, JSonItem param5) 
	{
            return false;
	}
	
	boolean OnLogin(String logParam1, String logParam2, int logParam3, int logParam4, int logParam5, JSonItem param6, JSonItem param7) 
	{
            return false;
	}
	
}
