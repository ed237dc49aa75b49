/*
 * Holds one account-service object in a static field and routes login, register, quick login,
 * password change and account activation through it. Each public operation first stores the
 * caller's listener in a per-instance table under the string form of the op item, then calls the
 * matching abstract On method that a subclass supplies. When a reply arrives, Dispatch reads its
 * OP field and hands the reply to the listener stored under that key. GetInstance creates the
 * service lazily, and only the eST_DKM type builds an object in CreateInstance.
 */
package lormetia.gamevn.mini;

import java.util.Hashtable;

public abstract class CProtocolService
{
	private static CProtocolService ms_pInstance = null;

	protected CProtocolService()
	{
	}

	static final int	eST_DKM = 0;
	static final int	eST_UC = 1;
	static final int	eST_91 = 2;
	static final int	eST_DX = 3;
	static final int	eST_TENCENT = 4;
	static final int	eST_VNCMN = 4;
	static final int	eST_Count = 5;
	
	static String		platFromUserInfo;
	static String		serial;

	// 创建账号协议服务实例
	static void CreateInstance(int nServiceType)
	{
		// Only eST_DKM builds an instance; any other type leaves ms_pInstance as it was, which is
		// null if nothing was created before.
		switch (nServiceType)
		{
		case eST_DKM:
			ms_pInstance = new DKMService();
			break;

		default:
			break;
		}
	}

	// 销毁账号协议服务实例
	static void DestroyInstance()
	{
		ms_pInstance = null;
	}

	// 获取账号协议服务实例
	static CProtocolService GetInstance()
	{
		// Lazy creation falls back to eST_DKM; after DestroyInstance the next call builds a fresh
		// object with an empty callback table, so listeners registered earlier no longer receive
		// replies.
		if (ms_pInstance == null)
		{
			CreateInstance(eST_DKM);
		}
		
		return ms_pInstance;
	}

	boolean Login(String username, String pwd, String vntoken, int srvid, int checkbind, int regbindtype, JSonItem m_Outputs, JSonItem m_Inputs, ICallbackListener listener, JSonItem op)
	{
		// The listener is stored before OnLogin runs, so a reply dispatched even while OnLogin is
		// still running finds it.
		RegisterCallback(op, listener);
		
		return OnLogin(username, pwd, vntoken, srvid, checkbind, regbindtype, m_Outputs, m_Inputs);
	}
	
	// 账号登陆
	boolean Login(String username, String pwd, int srvid, int checkbind, int regbindtype, JSonItem m_Outputs, JSonItem m_Inputs, ICallbackListener listener, JSonItem op)
	{
		RegisterCallback(op, listener);
		
		return OnLogin(username, pwd, srvid, checkbind, regbindtype, m_Outputs, m_Inputs);
	}

	// 注册
	boolean Register(String username, String pwd, String vntoken, int srvid, int checkbind, int regbindtype,JSonItem m_Outputs, JSonItem m_Inputs, ICallbackListener listener, JSonItem op)
	{
		RegisterCallback(op, listener);
		
		return OnRegister(username, pwd, vntoken, srvid, checkbind, regbindtype, m_Outputs, m_Inputs);
	}

	// 快速登陆
	boolean QuickLogin(String username, int srvid, int checkbind, int regbindtype, JSonItem m_Outputs, JSonItem m_Inputs, ICallbackListener listener, JSonItem op)
	{
		RegisterCallback(op, listener);
		
		return OnQuickLogin(username, srvid, checkbind, regbindtype, m_Outputs, m_Inputs);
	}

	// 改密码
	boolean ChangePassword(String username, String oldpwd, String newpwd, JSonItem m_Outputs, JSonItem m_Inputs, ICallbackListener listener, JSonItem op)
	{
		RegisterCallback(op, listener);
		
		return OnChangePassword(username, oldpwd, newpwd, m_Outputs, m_Inputs);
	}

	boolean ActiveAccount(String username, String pwd, String vntoken, JSonItem m_Outputs, JSonItem m_Inputs, ICallbackListener listener, JSonItem op)
	{
		RegisterCallback(op, listener);
		
		return OnActiveAccount(username, pwd, vntoken, m_Outputs, m_Inputs);
	}

	// 派发回报
	void Dispatch(JSonItem m_Inputs)
	{
		try
		{
			// The key is the reply's OP field as a string and must equal op.toString() from
			// registration; a missing listener is ignored, and any exception, such as a reply with
			// no OP field, is swallowed, so the reply is dropped without notice.
			ICallbackListener listener = (ICallbackListener)m_callbackMap.get(m_Inputs.eval("OP").toString());
			if (listener != null)
			{
				listener.OnReply(m_Inputs);
			}
		}
		catch (Exception e) {}
	}

	// 支付接口
	protected void Pay()
	{
	}
	
	private void RegisterCallback(JSonItem op, ICallbackListener listener)
	{
		if (listener != null)
		{
			// Hashtable.put replaces any listener already stored for the same op, and entries stay
			// after a reply; a null listener leaves the table unchanged.
			m_callbackMap.put(op.toString(), listener);
		}
	}
	
	abstract boolean OnLogin(String username, String pwd, String vntoken, int srvid, int checkbind, int regbindtype, JSonItem m_Outputs, JSonItem m_Inputs);
	abstract boolean OnLogin(String username, String pwd, int srvid, int checkbind, int regbindtype, JSonItem m_Outputs, JSonItem m_Inputs);
	abstract boolean OnRegister(String username, String pwd, String vntoken, int srvid, int checkbind, int regbindtype, JSonItem m_Outputs, JSonItem m_Inputs);
	abstract boolean OnQuickLogin(String username, int srvid, int checkbind, int regbindtype, JSonItem m_Outputs, JSonItem m_Inputs);
	abstract boolean OnChangePassword(String username, String oldpwd, String newpwd, JSonItem m_Outputs, JSonItem m_Inputs);
	abstract boolean OnActiveAccount(String username, String pwd, String vntoken, JSonItem m_Outputs, JSonItem m_Inputs);
	
	private Hashtable m_callbackMap = new Hashtable();
}
