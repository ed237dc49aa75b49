/*
 * Overrides both OnLogin forms, OnRegister, OnQuickLogin, OnChangePassword and OnActiveAccount so
 * that each returns false at once, building and sending no request.
 */
package lormetia.gamevn.classic;

public class DLService extends CProtocolService
{

    /**
     * DKMService also returns false when building or sending throws, so a caller gets the same
     * result here as from a failed request and cannot tell the two apart.
     */
    @Override
    boolean OnLogin(String strUserName, String strPassword, String strIMEI, int iVersion, int iBuilderCode, int iSpCode,
        JSonItem param, JSonItem extra)
    {
        return false;
    }

    @Override
    boolean OnLogin(String strUserName, String strPassword, int iVersion, int iBuilderCode, int iSpCode,
        JSonItem param, JSonItem extra)
    {
        return false;
    }

    @Override
    boolean OnRegister(String strUserName, String strPassword, String strIMEI, int iVersion, int iBuilderCode,
        int iSpCode, JSonItem param, JSonItem extra)
    {
        return false;
    }

    @Override
    boolean OnQuickLogin(String strIMEI, int iVersion, int iBuilderCode, int iSpCode, JSonItem param,
        JSonItem extra)
    {
        return false;
    }

    @Override
    boolean OnChangePassword(String strUserName, String strPasswordOld, String strPasswordNew, JSonItem param,
        JSonItem extra)
    {
        return false;
    }

    @Override
    boolean OnActiveAccount(String strUserName, String strPassword, String strActiveCode, JSonItem param,
        JSonItem extra)
    {
        return false;
    }
}
