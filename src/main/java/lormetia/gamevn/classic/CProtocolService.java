/*
 * Account requests go through one shared service object. Each request method first stores the
 * caller's listener under the string form of its reserve argument, then hands the other arguments
 * to the matching abstract On* hook that a subclass implements. Replies come back through
 * Dispatch, which finds the listener by the reply's OP value, so reserve must stringify to the OP
 * that a reply will carry. GetInstance builds the single instance lazily.
 */
package lormetia.gamevn.classic;

import java.util.Hashtable;

public abstract class CProtocolService {
	private Hashtable m_callbackMap = new Hashtable();
	
	boolean Login(String loginId,String pwd,String did,int os, int deviceType,int platformId, JSonItem deviceInfo, JSonItem ext,ICallbackListener listener,JSonItem reserve){
		RegisterCallback(reserve,listener);
		return OnLogin(loginId,pwd,did,os,deviceType,platformId,deviceInfo,ext);
	}
	boolean Login(String loginId,String pwd,int os, int deviceType,int platformId, JSonItem deviceInfo, JSonItem ext,ICallbackListener listener,JSonItem reserve){
		RegisterCallback(reserve,listener);
		return OnLogin(loginId,pwd,os,deviceType,platformId,deviceInfo,ext);
	}
	boolean Register(String loginId,String pwd,String did,int os, int deviceType,int registerId, JSonItem deviceInfo, JSonItem ext,ICallbackListener listener,JSonItem reserve){
		RegisterCallback(reserve,listener);
		return OnRegister(loginId,pwd,did,os,deviceType,registerId,deviceInfo,ext);
	}
	boolean QuickLogin(String loginId,int os,int deviceType,int platformId, JSonItem deviceInfo, JSonItem ext,ICallbackListener listener,JSonItem reserve){
		RegisterCallback(reserve,listener);
		return OnQuickLogin(loginId,os,deviceType,platformId,deviceInfo,ext);
	}
	boolean ChangePassword(String loginId,String originPwd,String newPwd, JSonItem ext,JSonItem ext1,ICallbackListener listener,JSonItem reserve){
		RegisterCallback(reserve,listener);
		return OnChangePassword(loginId,originPwd,newPwd,ext,ext1);
	}
	boolean ActiveAccount(String loginId ,String pwd ,String ticket ,JSonItem deviceInfo,JSonItem ext ,ICallbackListener listener,JSonItem reserve){
		RegisterCallback(reserve,listener);
		return OnActiveAccount(loginId, pwd, ticket, deviceInfo, ext);
	}
	void Dispatch(JSonItem reply){
		try{
			// Any exception, from a reply without OP to one thrown inside OnReply, is swallowed. A
			// reply whose OP has no listener is dropped.
			ICallbackListener icl = (ICallbackListener) m_callbackMap.get(reply.eval("OP").toString());	
			if(icl !=null)icl.OnReply(reply);
		}catch(Exception ex){}
	}
	protected void Pay(){}
	private void RegisterCallback(JSonItem reserve,ICallbackListener listener){
		// A null listener registers nothing, and reserve may then be null; otherwise reserve must
		// be non-null. Entries are never removed, so a listener keeps answering every later reply
		// with that OP until another is put under the same key.
		if(listener != null)
		m_callbackMap.put(reserve.toString(), listener);
	}
	
	
	
	abstract boolean OnLogin(String loginId,String pwd,String did,int os, int deviceType,int platformId, JSonItem deviceInfo, JSonItem ext);
	abstract boolean OnLogin(String loginId,String pwd,int os, int deviceType,int platformId, JSonItem deviceInfo, JSonItem ext);
	abstract boolean OnRegister(String loginId,String pwd,String did,int os, int deviceType,int registerId, JSonItem deviceInfo, JSonItem ext);
	abstract boolean OnQuickLogin(String loginId,int os,int deviceType,int platformId, JSonItem deviceInfo, JSonItem ext);
	abstract boolean OnChangePassword(String loginId,String originPwd,String newPwd, JSonItem ext1,JSonItem ext2);
	abstract boolean OnActiveAccount(String loginId ,String pwd ,String ticket ,JSonItem deviceInfo,JSonItem ext);
	
	private static CProtocolService ms_pInstance = null;
	static void CreateInstance(int nType)
	{
		// Only eST_DKM builds an instance; any other type leaves ms_pInstance as it was.
		switch(nType)
		{
			case eST_DKM:
			{
				ms_pInstance = new DKMService();
				break;
			}
		}
	}
	
	static void DestroyInstance(){
		ms_pInstance = null;
	}
	
	static CProtocolService GetInstance()
	{
		// After DestroyInstance, the next call builds a fresh DKMService.
		if (ms_pInstance==null)
		{
			CreateInstance(eST_DKM);
		}
		return ms_pInstance;
	}
	
	final static int eST_DKM = 0;
	final static int eST_UC = 1;
	final static int eST_91 = 2;
	final static int eST_DX = 3;
	final static int eST_TENCENT = 4;
	final static int eST_VNCMN = 4;
	final static int eST_Count = 5;
	
	static String serial;
	static String platFromUserInfo;
	
	
	protected CProtocolService(){
	
	}
	
	

	
}
