/*
 * Runs the login screen of the game as a small state machine. It builds login server address lists
 * from application properties, moves menu selection by keys and touch, gathers account fields,
 * opens a NetComm connection and records which request to send once connected. update and paint
 * both switch on m_state. changeState also sets CGame.s_refreshFlag to 3, which tells
 * paintRegister and paintQuick to rebuild the cached background in CGame.s_gScreenBuffer before
 * copying it to the screen. StartConnectLoginServer has to run before DoLoginAction: it creates
 * CGame.s_NetComm, stores the request code in s_LoginAction and raises sNeedDoLoginAction.
 * DoLoginAction then reads the stored credentials or CInputForm.m_InputString. The selected rows
 * (registerID, s_ChooseId, quickID) live in static fields so they persist from frame to frame.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Every member is static except m_RemindStringId, so the login screen's state is shared
 * process-wide rather than held per object.
 */
public class Login implements DATA
{
    /**
     * Request codes stored in s_LoginAction. DoLoginAction has a case for 1 to 5 and 12 to 16; any
     * other value sends nothing.
     */
    public static final int ACTIION_NONE = 0; /* <CN> 无操作 </CN> */
    public static final int ACTIION_REG = 1;  /* <CN> 注册 </CN> */
    public static final int ACTIION_CHANGEPASS = 2; /* <CN> 修改密码 </CN> */
    public static final int ACTIION_LOGIN = 3;      /* <CN> 登陆 </CN> */
    public static final int ACTIION_ACCOUNTACTIVE = 4;  /* <CN> 账号激活码 </CN> */
    public static final int ACTIION_QUIKE_REG = 5;      /* <CN> 快速注册 </CN> */

    public static final int CMG_ACTION_CHARGE = 6;
    public static final int CMG_ACTION_INQURE = 7;
    public static final int CMG_ACITON_HISTORY_INQURE = 8;
    public static final int CMG_ACTION_INQURE_CHARGE = 9;
    public static final int CMG_ACTION_INQURE_CONSUME = 10;
    public static final int CMG_ACTION_LOGIN = 11;

    public static final int ACTION_ACCOUNT_BIND = 12;   /* <CN> 账号绑定 </CN> */
    public static final int ACTION_ACCOUNT_FREE_BIND = 13;   /* <CN> 免费账号绑定 </CN> */
    public static final int ACTION_FIND_PASSWORD = 14;  /* <CN> 找回密码 </CN> */
    public static final int ACTION_FIND_ACCOUNT = 15;   /* <CN> 找回账号 </CN> */

    public static final int ACTION_CHECK_VERSION = 16;  /* <CN> 储值中心客户端版本 </CN> */
    public static final int ACTION_BIND_91 = 17;        /* <CN> 91账号绑定 </CN> */

    /* <CN> Login状态 </CN> */
    public static final int LOGIN_REGISTER = 0;
    /**
     * Values for m_state. update and paint switch on them, and a state with no case in a switch
     * does nothing in that method for the frame.
     */
    public static final int LOGIN_CHANGEPS = 1;
    public static final int LOGIN_INIT = 2;
    public static final int LOGIN_CONNECTING = 3;
    public static final int LOGIN_REMIND = 4;
    public static final int LOGIN_NET_SET = 5;
    public static final int LOGIN_GETNAME = 6;
    public static final int LOGIN_FAIL = 7;
    public static final int VALIDATE_EMPTY = 8;
    public static final int VALIDATE_FAIL = 9;
    public static final int UNOPEN = 10;
    public static final int LOGIN_CHECK = 11;
    public static final int LOGIN_ACCOUNTACTIVE = 12;

    /**
     * Most addresses taken from each comma-separated property list. InitLoginUrl reads that many
     * entries from each split result.
     */
    public static final int LOGIN_SERVER_NUM = 2;

    /**
     * Written by StartConnectLoginServer before the connection is used, and read by DoLoginAction
     * to pick the request to send.
     */
    public static int s_LoginAction = 0;

    /**
     * Both lists are built by InitLoginUrl. GetCurLoginUrl uses entry 0, and the whole array goes
     * to NetComm.connect as the address list.
     */
    public static String[] s_loginServerUrlList;   /* <CN> 登陆服务器ip </CN> */
    public static String[] s_loginServerWapUrlList;
    public static String s_loginServerUrl;
    /**
     * Address used when CGame.NET_CONFIG_USE_HTTP is set. Unlike the other addresses, InitLoginUrl
     * gives it no default, so it stays null if the property is absent.
     */
    public static String s_loginServerUrlWap;
    public static String s_loginServerUrlWapProxy;
    /**
     * Address returned by GetCurLoginUrl in the CGame.NET_CONFIG_USE_SPPEDCMWAP mode.
     */
    public static String s_loginServerUrlWapProxy2;

    /* <CN> 菜单标签 LABLE </CN> */
    static int[] menuLabelIds = {8, 13, 77, 14, 16, 10, 6};

    /* <CN> 快速注册菜单标签 ID Quike Register</CN> */
    public static final byte RMS_SERVER = 0;
    public static final byte RMS_CHAR = 1;
    public static final byte RMS_SPCODE = 2;
    static int[] s_QERms = {0, 0, 0};

    static int m_tempCount = 0;
    static String tuiGuanghao = "";

    /**
     * Filled from storage by RMS_RecordStore.RMS(false, 1), which CheckRmsAccount relies on, and
     * checked by updateRegister before a login is started.
     */
    static String m_loginUser;
    static String m_loginPassword;
    static String rPassword;   /* <CN> 用于注册时,重复输入密码 </CN>*/
    static String oldPassword; /* <CN> 用于修改密码时,用于保存原始密码 </CN>*/
    static String m_tempPassword;
    static String m_ActiveCode;
    static int st = 0;
    static int sz = 0;

    static String quickName = "";
    static String quickPassword = "";

    static boolean m_isSend = false;

    /* <CN> 是否保存密码 </CN> */
    public static boolean m_save = false;

    public static boolean m_netset = false;

    /* <CN> 提示添加成功 </CN> */
    public static boolean TIPS_SUCCEED = false;

    public static String m_Tips_String = null;

    static int registerID = 0;

    static RecordStore recordStore = null;
    static boolean changeRandom = true;
    static int quickID = 0;

    public static int LAST_STATE = LOGIN_INIT;

    /* <CN>
     * 下列一组变量是标记Login状态机处于什么状态
     * </CN>
     */
    static boolean s_StartConnect = false; /* <CN> 为true表示开始连接Login服务器 </CN> */
    public static boolean sNeedDoLoginAction = false; /* <CN> 为true表示需要处理登陆请求 </CN> */
    public static boolean sNeedCheckVersion = true;
    public static boolean sNeedShowLoginError = true; /* <CN> 为true表示需要登陆失败时显示提示 </CN> */

    static String s_UpdateVersionURL = "";

    /**
     * Regenerated by paintQuick only while changeRandom is true; updateTemp sets that flag again
     * so a fresh string appears on the next paint.
     */
    static String randomStr = null;
    static String validate = null;

    /**
     * Must run before GetCurLoginUrl or StartConnectLoginServer, because those index into the two
     * lists built here. Missing or empty properties fall back to built-in defaults, except
     * s_loginServerUrlWap.
     */
    public static void InitLoginUrl()
    {
        String portname = null;
        try
        {
            // getAppProperty returns null for an absent property; the check below handles that
            // case together with the empty string.
            portname = CMidlet.s_midlet.getAppProperty("Login-Server");
            s_loginServerUrlWap = CMidlet.s_midlet.getAppProperty("Login-Server-WAP");
        }
        catch(Exception e)
        {
            CGame.updateException("InitLoginUrl()函数有异常", e.toString());
            portname = null;
            s_loginServerUrlWap = null;
        }

        try
        {
            // Reads the same property key as s_loginServerUrlWap above, so both hold the same
            // value unless the default below replaces this one.
            s_loginServerUrlWapProxy = CMidlet.s_midlet.getAppProperty("Login-Server-WAP");
            s_loginServerUrlWapProxy2 = CMidlet.s_midlet.getAppProperty("LOGIN_SERVER_URL_WAP_PROXY2");
        }
        catch(Exception e)
        {
            CGame.updateException("InitLoginUrl()函数有异常", e.toString());
            s_loginServerUrlWapProxy = null;
            s_loginServerUrlWapProxy2 = null;
        }

        // Treats a null or empty property the same way, so the split below always receives a
        // non-empty string.
        if((portname == null)||(portname.compareTo("") == 0))
        {
            portname = "socket://203.0.113.10:28000";
        }

        if((s_loginServerUrlWapProxy == null)||(s_loginServerUrlWapProxy.compareTo("") == 0))
        {
            s_loginServerUrlWapProxy = "socket://203.0.113.11:30001";
        }

        // The loop below indexes entries 0 and 1, so the split result is expected to hold at least
        // LOGIN_SERVER_NUM slots, with null marking an absent entry.
        String[] splitsock = Utils.SplitStr(portname, ",", LOGIN_SERVER_NUM);
        /* <CN> 只保留末尾连续的非空地址 </CN> */
        if(true)
        {
            // Walks back from the last slot while entries are non-null. For {"a", "b"}, i ends at
            // -1 and both are kept. For {null, "b"}, i stops at 0 and only "b" is kept. For {"a",
            // null}, i stops at 1 and nothing is kept.
            int i = LOGIN_SERVER_NUM - 1;
            while(i >= 0)
            {
                if(splitsock[i] != null)
                {
                    i--;
                }
                else
                {
                    break;
                }
            }
            // Length is LOGIN_SERVER_NUM - (i + 1). For i = 0 that is 2 - 1 = 1, and arraycopy
            // starts at index 1, so the list holds just the trailing run.
            s_loginServerUrlList = new String[LOGIN_SERVER_NUM - (i + 1)];
            System.arraycopy(splitsock, i + 1, s_loginServerUrlList, 0, LOGIN_SERVER_NUM - (i + 1));
        }

        // Builds the proxy list with the same trailing-run rule as the socket list above.
        String[] splitwap = Utils.SplitStr(s_loginServerUrlWapProxy, ",", LOGIN_SERVER_NUM);
        /* <CN> 只保留末尾连续的非空地址 </CN> */
        if(true)
        {
            int i = LOGIN_SERVER_NUM - 1;
            while(i >= 0)
            {
                if(splitwap[i] != null)
                {
                    i--;
                }
                else
                {
                    break;
                }
            }
            s_loginServerWapUrlList = new String[LOGIN_SERVER_NUM - (i + 1)];
            System.arraycopy(splitwap, i + 1, s_loginServerWapUrlList, 0, LOGIN_SERVER_NUM - (i + 1));
        }
    }

    /* <CN> 获取当前选中Login服务器的url </CN> */
    static String GetCurLoginUrl()
    {
        // Checks modes in a fixed priority: HTTP, then socket through the WAP proxy list, then the
        // second proxy address, and otherwise the first socket address. List entries are trimmed
        // so spaces after commas in the property do not reach the connection.
        String url = CGame.NET_CONFIG_USE_HTTP ? s_loginServerUrlWap : CGame.NET_CONFIG_USE_SOCKETCMWAP ? s_loginServerWapUrlList[0].trim() : CGame.NET_CONFIG_USE_SPPEDCMWAP ? s_loginServerUrlWapProxy2 : s_loginServerUrlList[0].trim();
        return url;
    }

    /**
     * Returns true only when both stored fields are non-null and non-empty after the load, so an
     * account with only a saved name counts as absent.
     */
    static boolean CheckRmsAccount()
    {
        /* <CN>
         * 读取正常帐号密码
         * </CN>
         */
        RMS_RecordStore.RMS(false, 1);
        if((m_loginUser == null)
           || (m_loginPassword == null)
           || (m_loginUser.equals(""))
           || (m_loginPassword.equals("")))
        {
            return false;
        }
        return true;
    }

    static void InitLoginState()
    {
        // A complete saved account preselects row 3, the "log in" item in updateRegister, so the
        // confirm key starts a login straight away.
        if(CheckRmsAccount())
        {
            registerID = 3;
        }
        // Drops any connection left open before switching state, so the login screen starts with
        // no live NetComm.
        if(CGame.s_NetComm != null)
        {
            CGame.s_NetComm.free();
            CGame.s_NetComm = null;
        }
        CGame.SWITCH_STATE(9);

        changeState(LOGIN_INIT);
        // Also resets m_selectId; the menu row itself is registerID, which keeps its earlier value
        // unless a saved account set it to 3 above.
        m_selectId = 0;
    }

    /**
     * Frees and nulls the shared connection so later null checks see no connection. Calling it
     * when no connection exists does nothing.
     */
    public static void StopConnect()
    {
        if(CGame.s_NetComm != null)
        {
            CGame.s_NetComm.free();
            CGame.s_NetComm = null;
        }
    }

    /* <CN> action 连接成功后需要调用的函数 </CN> */
    public static void StartConnectLoginServer(int action)
    {
        /* <CN>
         * 检查版本以外的动作在登陆失败时需要显示错误信息
         * </CN>
         */
        sNeedShowLoginError = (action!= ACTION_CHECK_VERSION)?true:false;
        // Closes the previous connection first, so only one NetComm exists at a time.
        StopConnect();
        if(CGame.NET_CONFIG_USE_SOCKETCMWAP)
        {
            // This method only ever turns the WAP proxy flag on. Switching it off is left to other
            // code.
            Char.sIsWapProxy = true;
        }
        CGame.s_NetComm = new NetComm();
        // The fallback list follows the proxy flag: the proxy list in WAP socket mode and the
        // socket list otherwise, including HTTP mode.
        CGame.s_NetComm.connect(GetCurLoginUrl(), false, CGame.NET_CONFIG_USE_SOCKETCMWAP ? s_loginServerWapUrlList : s_loginServerUrlList);
        CGame.showWait(3);
        // The action is recorded after connect is called. DoLoginAction reads it only once
        // sNeedDoLoginAction is acted on.
        s_LoginAction = action;
        sNeedDoLoginAction = true;
    }

    /**
     * Needs CGame.s_NetComm to be non-null, so it is valid only after StartConnectLoginServer.
     * Bind, free-bind and the two find requests call endWait right after sending. The other
     * requests leave the wait indicator showing.
     */
    public static void DoLoginAction()
    {
        switch(s_LoginAction)
        {
            /* <CN> 执行修改密码协议 </CN> */
            case ACTIION_CHANGEPASS:
                CGame.showWait(0);
                // Passes CInputForm input slots 0, 1 and 2 in order, so the form that fills them
                // must use that slot order for this request.
                CGame.s_NetComm.sendChangePS(CInputForm.m_InputString[0], CInputForm.m_InputString[1], CInputForm.m_InputString[2]);
                break;
            /* <CN> 执行注册协议 </CN> */
            case ACTIION_REG:
                CGame.showWait(0);
                CGame.s_NetComm.sendRegister(CInputForm.m_InputString[0], CInputForm.m_InputString[1], null);
                break;
            /* <CN> 执行登录协议 </CN> */
            case ACTIION_LOGIN:
                CGame.showWait(1);
                // Login uses the stored m_loginUser and m_loginPassword, not the input form, and
                // shows a different wait indicator (1) from the other requests (0).
                CGame.s_NetComm.sendLogin(20, m_loginUser, m_loginPassword);
                /* <CN> 初始化详细信息 </CN> */
                CGame.InitRemind();
                break;
            /* <CN> 执行账号激活码协议 </CN> */
            case ACTIION_ACCOUNTACTIVE:
                CGame.showWait(0);
                CGame.s_NetComm.sendAccountActive(m_loginUser, m_loginPassword, m_ActiveCode);
                break;
            /* <CN> 执行快速注册协议 </CN> */
            case ACTIION_QUIKE_REG:
                CGame.showWait(0);
                CGame.s_NetComm.sendQuikeReg();
                break;
            /* <CN> 账号绑定请求 </CN> */
            case ACTION_ACCOUNT_BIND:
                CGame.showWait(0);

                CGame.s_NetComm.sendAccountBind(CInputForm.m_InputString[0],  /* <CN> 用户名 </CN> */
                                                CInputForm.m_InputString[1],  /* <CN> 密码 </CN> */
                                                CInputForm.m_InputString[2],  /* <CN> 昵称 </CN> */
                                                CInputForm.m_InputString[3]); /* <CN> 身份证 </CN> */
                CGame.endWait();
                break;
            /* <CN> 免费账号绑定请求 </CN> */
            case ACTION_ACCOUNT_FREE_BIND:
                CGame.showWait(0);

                CGame.s_NetComm.sendAccountFreeBind(CInputForm.m_InputString[0], /* <CN> 用户名 </CN> */
                                                    CInputForm.m_InputString[1], /* <CN> 昵称 </CN> */
                                                    CInputForm.m_InputString[2]);/* <CN> 身份证 </CN> */

                CGame.endWait();
                break;
            /* <CN> 找回密码请求 </CN> */
            case ACTION_FIND_PASSWORD:
                CGame.showWait(0);

                CGame.s_NetComm.sendFindPassword(CInputForm.m_InputString[0]); /* <CN> 昵称 </CN> */
                CGame.endWait();
                break;
            /* <CN> 找回账号请求 </CN> */
            case ACTION_FIND_ACCOUNT:
                CGame.showWait(0);

                CGame.s_NetComm.sendFindAccount(CInputForm.m_InputString[0]); /* <CN> 身份证 </CN> */
                CGame.endWait();
                break;
            // Because StartConnectLoginServer clears sNeedShowLoginError for this action, a failed
            // version check shows no login error.
            case ACTION_CHECK_VERSION:
                CGame.showWait(0);
                CGame.s_NetComm.sendCheckVersion();
                break;


        }
    }

    /**
     * Setting the refresh flag to 3 makes paintRegister and paintQuick redraw their cached
     * background on the next paint, then reset the flag to 0. Some branches of update assign
     * m_state directly and so skip this redraw.
     */
    static void changeState(int state)
    {
        m_state = state;
        CGame.s_refreshFlag = 3;
    }

    public static int getState()
    {
        return m_state;
    }

    static int m_state = LOGIN_INIT;

    /**
     * Handles input for the current state once per frame. States with no case here, such as
     * LOGIN_REGISTER and LOGIN_CONNECTING, do nothing.
     */
    static void update()
    {
        switch(getState())
        {
            case LOGIN_INIT:
                updateRegister();
                break;
            case LOGIN_CHANGEPS:
                /* <CN> 修改密码 </CN> */
                updateChangePS();

                // Resetting the state right after starting the request means the change-password
                // connection is started only once, not on every frame.
                m_state = LOGIN_INIT;
                /* <CN> 切换状态 </CN> */
                CGame.SWITCH_STATE(5);
                break;
            case LOGIN_REMIND:
                break;
            case LOGIN_NET_SET:
                updateSetNet();
                break;
            case LOGIN_GETNAME:
                /* <CN> 取得名字 </CN> */
                updateGetName();
                break;
            case LOGIN_FAIL:
                updateFail();
                break;
            // VALIDATE_EMPTY and VALIDATE_FAIL share updateFail for input. Only paint tells them
            // apart, by the message it shows.
            case VALIDATE_EMPTY:
                /* <CN> 服务器繁忙 </CN> */
                updateFail();
                break;
            case VALIDATE_FAIL:
                /* <CN> 验证码错误 </CN> */
                updateFail();
                break;
            case UNOPEN:
                // Either key or a touch press leaves the "not open" notice and returns to the
                // login menu.
                if(CGame.isKeyPressed(262144) || CGame.isKeyPressed(196640) || CGame.updateTouchEventPress5())
                {
                    changeState(LOGIN_INIT);
                }
                break;
            // Starts the registration request once, then leaves through SWITCH_STATE(5), the same
            // game-state switch GoToMainMenu uses.
            case LOGIN_CHECK:
                CheckRegAccount();
                m_state = LOGIN_INIT;
                /* <CN> 切换状态 </CN> */
                CGame.SWITCH_STATE(5);
                break;
            // Sends the activation request built from m_loginUser, m_loginPassword and
            // m_ActiveCode, then leaves the login screen the same way.
            case LOGIN_ACCOUNTACTIVE:
                StartConnectLoginServer(ACTIION_ACCOUNTACTIVE);
                /* <CN> 切换状态 </CN> */
                m_state = LOGIN_INIT;
                CGame.SWITCH_STATE(5);
                break;
        }
    }

    /**
     * LOGIN_CHECK draws the same screen as LOGIN_INIT. The network and prompt states draw a base
     * screen first and then their overlay on top. States with no case draw nothing.
     */
    static void paint(Graphics g)
    {
        switch(getState())
        {
            case LOGIN_CHECK:
            case LOGIN_INIT:
                /* <CN> 注册 </CN> */
                paintRegister(g);
                break;
            case LOGIN_NET_SET:
                paintRegister(g);
                paintSetNet(g);
                break;
            case LOGIN_GETNAME:
                /* <CN> 获得名称 </CN> */
                paintQuick(g);
                paintGetName(g);
                break;
            case LOGIN_FAIL:
                /* <CN> 显示失败 </CN> */
                paintQuick(g);
                paintFail(g);
                break;
            case VALIDATE_EMPTY:
                /* <CN> 显示失败 </CN> */
                paintQuick(g);
                paintEmpty(g);
                break;
            case VALIDATE_FAIL:
                /* <CN> 验证码错误 </CN> */
                paintQuick(g);
                paintValidateFail(g);
                break;
            case UNOPEN:
                // UNOPEN draws only the information box, with no login screen behind it.
                COMMON.paintInforBorder(g, CGame.getNString(647), 150, 50, false, null, true);
                break;
        }
    }

    /* <CN> 验证码错误 </CN> */
    public static void paintValidateFail(Graphics g)
    {
        CGame.paintPrompt1(g, CGame.getString(177), CGame.getString(297));
    }

    /* <CN> 显示服务器繁忙 </CN> */
    public static void paintEmpty(Graphics g)
    {
        CGame.paintPrompt1(g, CGame.getString(177), CGame.getString(296));
    }

    /* <CN> 显示失败 </CN> */
    public static void updateFail()
    {
        /* <CN> 只读取按键和触摸,不做处理 </CN> */
        if(CGame.isKeyPressed(196608) || CGame.updateTouchEventPress5())
        {
        }
    }

    public static void paintFail(Graphics g)
    {
        CGame.paintPrompt1(g, CGame.getString(177), CGame.getNString(651));
    }

    /* <CN> 获得名称 </CN> */
    public static void updateGetName()
    {
        /* <CN> 只读取按键和触摸,不做处理 </CN> */
        if(CGame.isKeyPressed(196608) || CGame.updateTouchEventPress5())
        {
        }
    }

    public static void paintGetName(Graphics g)
    {
        // Fills the string template with quickName and quickPassword, so those fields must be set
        // before entering LOGIN_GETNAME.
        CGame.paintPrompt1(g, CGame.getString(177), Utils.formatString(CGame.getNString(652), quickName, quickPassword));
    }

    /* <CN> 修改密码状态 </CN> */
    public static void updateTemp()
    {
        // Leaving through the cancel key also sets changeRandom, so the next paintQuick shows a
        // new random string.
        if(CGame.isKeyPressed(262144))
        {
            changeState(LOGIN_INIT);
            changeRandom = true;
        }
    }

    public static void paintSetNet(Graphics g)
    {
        // s_ChooseId selects the highlighted row of sMenuSetNet.
        COMMON.paintInforBorder(g, CGame.getNString(654), sMenuSetNet, s_ChooseId, 300, true, CGame.getNString(655), true);
    }

    static int s_ChooseId = 0;

    /**
     * Must be non-null and non-empty before LOGIN_NET_SET is entered, because updateSetNet reads
     * its length and wraps the selection with len - 1.
     */
    static String[] sMenuSetNet;
    /**
     * One-byte value set to 1 for WAP proxy mode and 0 for direct mode just before
     * RMS_RecordStore.RMS(true, 6) is called.
     */
    static byte[] sNetsetRms = {0};

    public static void updateSetNet()
    {
        int len = sMenuSetNet.length;

        // Touch handling runs first, so a tap can change s_ChooseId or set
        // CGame.b_touchMenuChoosed before the key checks below.
        updateSChooseIDTouchRect(len, 0);

        if(CGame.isKeyPressed(16388))
        {
            /* <CN> 上 </CN> */
            if(s_ChooseId != 0)
            {
                // Moving up wraps: with two rows, pressing up at row 0 selects row 1.
                s_ChooseId--;
            }
            else
            {
                s_ChooseId = len - 1;
            }
        }
        else if(CGame.isKeyPressed(33024))
        {
            /* <CN> 下 </CN> */
            if(s_ChooseId != (len - 1))
            {
                // Moving down wraps: with two rows, pressing down at row 1 returns to row 0.
                s_ChooseId++;
            }
            else
            {
                s_ChooseId = 0;
            }
        }
        else if(CGame.isKeyPressed(262144))
        {
            /* <CN> 取消 </CN> */
            changeState(LOGIN_INIT);
        }
        else if(CGame.isKeyPressed(65536) || CGame.b_touchMenuChoosed)
        {
            /* <CN> 选择 </CN> */
            if(s_ChooseId == 1)
            {
                // Only row 1 selects socket-through-WAP mode. Any other row falls to the else
                // branch and clears all four network flags.
                CGame.NET_CONFIG_USE_HTTP = false;
                CGame.NET_CONFIG_USE_CMWAP = false;
                CGame.NET_CONFIG_USE_SOCKETCMWAP = true;
                CGame.NET_CONFIG_USE_SPPEDCMWAP = false;
                Char.sIsWapProxy = true;
                sNetsetRms[0] = 1;
                RMS_RecordStore.RMS(true, 6);
                Utils.debugInfo(CGame.getNString(656));
                Utils.debugInfo("CMWAP代理");
            }
            else
            {
                CGame.NET_CONFIG_USE_HTTP = false;
                CGame.NET_CONFIG_USE_CMWAP = false;
                CGame.NET_CONFIG_USE_SOCKETCMWAP = false;
                CGame.NET_CONFIG_USE_SPPEDCMWAP = false;
                sNetsetRms[0] = 0;
                RMS_RecordStore.RMS(true, 6);
                Utils.debugInfo(CGame.getNString(268));
            }
            // Both choices return to the login menu after the setting is saved.
            changeState(LOGIN_INIT);
        }
    }

    /**
     * Draws the two-row input panel. Row 0 is at y 145 and row 1 at 145 + 60 = 205, with a white
     * box for the random string. quickID picks which choice bar is highlighted.
     */
    public static void paintQuick(Graphics g)
    {
        int tmpY = 145;
        int plus = 60;
        int textPlus = 1;
        
        int param_a = 165;
        int param_b = 140;

        if(CGame.s_refreshFlag == 3)
        {
            COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, CGame.getString(0, 2));
            CGame.s_sprUi.PaintFrame(CGame.s_gScreenBuffer, 43, 0, 0, 0);
            CGame.s_refreshFlag = 0;
        }
        if(changeRandom)
        {
            // Generated only once per changeRandom request, so the string stays the same from
            // frame to frame until updateTemp asks for a new one.
            randomStr = COMMON.getRandomString(4, 0);
            changeRandom = false;
        }

        // The cached background is copied first, so everything drawn below lies on top of it.
        g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
        {
            CGame.s_sprUi.PaintFrame(44, param_a, param_b, 0);
            if(quickID == 0)
            {
                COMMON.paintChoiceBar(g, 265, tmpY-textPlus, 310, 30, true);
            }
            else
            {
                COMMON.paintChoiceBar(g, 265, tmpY-textPlus, 310, 30, false);
            }
            CFont.setBitMapFontTpye(g, 5385734, -3066322, -1);
            CFont.drawString(g, CGame.getString(0, 286), 180, tmpY, 0);
            CFont.drawString(g, tuiGuanghao, 269, tmpY, 0);
        }
        {
            CGame.s_sprUi.PaintFrame(44, param_a, param_b+plus, 0);
            if(quickID == 1)
            {
                // Highlight bar y is tmpY + plus - textPlus = 145 + 60 - 1 = 204, one pixel above
                // the row's text baseline.
                COMMON.paintChoiceBar(g, 265, tmpY+plus-textPlus, 310, 30, true);
            }
            else
            {
                COMMON.paintChoiceBar(g, 265, tmpY+plus-textPlus, 310, 30, false);
            }
            CFont.setBitMapFontTpye(g, 5385734, -3066322, -1);
            CFont.drawString(g, CGame.getString(0, 295), 180, tmpY+plus, 0);
            CFont.drawString(g, validate, 269, tmpY+plus, 0);
        }
        /* <CN> 随机数显示 </CN> */
        {
            // The white box spans x 380 to 420. The string is drawn at x 400, the box's horizontal
            // middle (380 + 40 / 2).
            g.setColor(0xFFFFFF);
            g.fillRect(380, 260, 40, 30);
            CFont.setBitMapFontTpye(g, 5385734, -3066322, -1);
            if(randomStr != null)
            {
                CFont.drawString(g, randomStr, 400, 265, 1);
            }
        }
    }

    public static void UpdateLoginConnecting()
    {
    }

    /**
     * The background goes to g, but the three boxes are always drawn to CGame.s_gScreenBuffer. The
     * only caller here passes that same buffer. The boxes sit at y 149, 207 and 265: the name
     * field, the password field and the 32-by-32 check box.
     */
    public static void paintBack(Graphics g)
    {
        COMMON.paintIngameBG(g, true, 4, 5, CGame.getString(0, 165));

        COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 305, 149, 210, 30, 203, -1, 0x040000, 8351853, 0x040000, true, 0xC8000000);
        COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 305, 149 + 58, 210, 30, 203, -1, 0x040000, 8351853, 0x040000, true, 0xC8000000);
        COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 305, 206 + 59, 32, 32, 203, -1, 0x040000, 8351853, 0x040000, true, 0xC8000000);
    }

    static int m_selectId = 0;

    /**
     * The background and the highlight for rows 0 to 2 are redrawn only when the refresh flag is
     * 3. Rows 3 to 6 are shown as selected through the last argument of paintTextLoginButton on
     * every frame.
     */
    public static void paintRegister(Graphics g)
    {
        int startY = 157;
        int plus = 60;
        if(CGame.s_refreshFlag == 3)
        {
            paintBack(CGame.s_gScreenBuffer);

            if(registerID == 0)
            {
                // The highlight starts just after the label's text width. Its y is 157 + row * 60
                // - 55, so 102 for row 0 and 162 for row 1.
                COMMON.paintChoice(CGame.s_gScreenBuffer, 300 + CFont.getStringWidth(CGame.getString(0, menuLabelIds[0])) - 3, startY + 0 * plus - 55, 310, 30);
            }
            else if(registerID == 1)
            {
                COMMON.paintChoice(CGame.s_gScreenBuffer, 300 + CFont.getStringWidth(CGame.getString(0, menuLabelIds[0])) - 3, startY + 1 * plus - 55, 310, 30);
            }
            else if(registerID == 2)
            {
                COMMON.paintChoice(CGame.s_gScreenBuffer, 296, 218, 30, 30);
            }
            CGame.s_refreshFlag = 0;
        }
        g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);

        // Label 2 is the check-box caption at (346, 218). Labels 0 and 1 are field captions at y
        // 157 and 215. Labels 3 to 6 become buttons placed from DEF.LOGIN_INTO_X and
        // DEF.LOGIN_INTO_Y at index i - 3, so those arrays need four entries.
        for(int i = 0; i < menuLabelIds.length; i++)
        {
            CFont.setBitMapFontTpye(g, 0, 0, -1);
            if(i == 2)
            {
                CFont.setBitMapFontTpye(g, -13559551, -2242154, 4);
                CFont.drawString(g, CGame.getString(0, menuLabelIds[i]), 346, 218, 0);
            }
            else if(i < 2)
            {
                CFont.setBitMapFontTpye(g, -13559551, -2242154, 4);
                CFont.drawString(g, CGame.getString(0, menuLabelIds[i]), 300, startY + i * 58, 0);
            }
            else
            {
                CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
                COMMON.paintTextLoginButton(g, CGame.getString(0, menuLabelIds[i]),
                                            DEF.LOGIN_INTO_X[i - 3], DEF.LOGIN_INTO_Y[i - 3],
                                            (i == registerID));
            }
        }
        /* <CN> 画打对勾 </CN> */
        if(m_save)
        {
            // The check mark is drawn at (296, 218), the same spot as the row-2 highlight, so it
            // sits inside the check box.
            CGame.s_sprUi.PaintFrame(69, 296, 218, 0);
        }

        if(m_loginUser != null)
        {
            /* <CN> 输入的用户名 </CN> */
            CFont.setBitMapFontTpye(g, 16777215, 16777215, 1);
            CFont.drawString(g, m_loginUser, 320, startY);
        }
        String superstar = "";
        // The password is masked with one asterisk per character: "abc123" shows as "******". With
        // no password, an empty string is drawn.
        if(m_loginPassword != null)
        {
            superstar = "";
            for(int i = 0; i < m_loginPassword.length(); i++)
            {
                superstar += "*";
            }
        }
        CFont.setBitMapFontTpye(g, 16777215, 16777215, 1);
        CFont.drawString(g, superstar, 320, startY + 57);

        // The bottom line shows which network mode is active, WAP or NET, following the socket-WAP
        // flag.
        String localSetNet = CGame.NET_CONFIG_USE_SOCKETCMWAP ? "WAP" : "NET";
        CFont.drawString(g, CGame.getNString(657) + localSetNet, 400, 440, 1);
    }

    /**
     * Rows 0 to 6 are: name, password, remember password, log in, forgot password, phone password
     * and network settings. Moving up stops at row 0 and moving down stops at the last row, with
     * no wrap, unlike updateSetNet.
     */
    public static void updateRegister()
    {
        // Touch is handled first. A second tap on the already selected row sets
        // CGame.b_touchMenuChoosed, which the confirm branch below treats like the confirm key.
        updateRegisterTouchRect();

        if(CGame.isKeyPressed(20500))
        {
            /* <CN> 上 </CN> */
            if(registerID != 0)
            {
                registerID--;
            }
            CGame.s_refreshFlag = 3;
        }
        else if(CGame.isKeyPressed(41280))
        {
            /* <CN> 下 </CN> */
            if(registerID == (menuLabelIds.length - 1))
            {}
            else
            {
                registerID++;
            }

            CGame.s_refreshFlag = 3;
        }
        else if(CGame.isKeyPressed(196608) || CGame.b_touchMenuChoosed || CGame.updateLeftSoftKeyTouchRect())
        {
            /* <CN> 登陆 </CN> */
            if(registerID == 0)
            {
            	CInputForm.Start((byte) 0);
            }
            else if(registerID == 1)
            {
                CInputForm.Start((byte) 1);
            }
            else if(registerID == 2)
            {
                /* <CN> 记住密码 </CN> */
                if(m_save)
                {
                    m_save = false;
                }
                else
                {
                    m_save = true;
                }
            }
            else if(registerID == 3)
            {
                /* <CN> 登陆到服务器... </CN> */
                if((m_loginUser != null)
                   && (m_loginPassword != null))
                {
                    // Only null is rejected here, so an empty name or password still starts a
                    // login.
                    StartConnectLoginServer(ACTIION_LOGIN);
                }
                else
                {
                    // When the name is missing, that message is shown first, even if the password
                    // is missing too.
                    if(m_loginUser == null)
                    {
                        CGame.showMessageBox(CGame.getString(0, 78));
                    }
                    else
                    {
                        CGame.showMessageBox(CGame.getString(0, 79));
                    }
                }
            }
            else if(registerID == 4)
            {
                /* <CN> 忘记密码 </CN> */
            	CInputForm.Start((byte) 2);
            }
            else if(registerID == 5)
            {
                /* <CN> 手机密码 </CN> */
            	CInputForm.Start((byte) 6);
            }
            else if(registerID == 6)
            {
                /* <CN> 联网设置 </CN> */
                changeState(LOGIN_NET_SET);
                // The network menu always opens at row 0.
                s_ChooseId = 0;
            }
        }
        else if(CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect())
        {
            GoToMainMenu();
        }

        // Runs every frame after input handling. A name holding any character that is not an ASCII
        // letter or digit is blanked and a message is shown.
        if(m_loginUser != null)
        {
            if(!inspectString(m_loginUser))
            {
                m_loginUser = "";
                CGame.showMessageBox(CGame.getNString(658), -1, 2000);
            }
        }

    }

    /**
     * Starts the registration connection. DoLoginAction then sends CInputForm input slots 0 and 1
     * as name and password.
     */
    public static void CheckRegAccount()
    {
        /* <CN> 连接账号服务器 </CN> */
        StartConnectLoginServer(ACTIION_REG);

    }

    /**
     * Drives a four-row account form, so moving down stops at row 3. The confirm key checks in
     * order: name filled, password filled, repeat filled, both passwords equal, characters valid,
     * password at least 6 long, then name at least 6 long. Only after all of them does it start a
     * registration.
     */
    public static void updateEnterAccout()
    {
        updateEnterAccoutTouchRect();
        if(CGame.isKeyPressed(16388))
        {
            /* <CN> 上 </CN> */
            if(registerID != 0)
            {
                registerID--;
            }
            CGame.s_refreshFlag = 3;
        }
        else if(CGame.isKeyPressed(33024))
        {
            /* <CN> 下 </CN> */
            if(registerID == 3)
            {}
            else
            {
                registerID++;
            }
            CGame.s_refreshFlag = 3;
        }
        else if(CGame.isKeyPressed(131072) || CGame.updateLeftSoftKeyTouchRect())
        {
            CGame.s_refreshFlag = 3;
            if((m_loginUser != null) && (m_loginUser != ""))
            {
                if((m_loginPassword != null) && (m_loginPassword != ""))
                {
                    if((rPassword != null) && (rPassword != ""))
                    {
                        if(m_loginPassword.compareTo(rPassword) != 0)
                        {
                            /* <CN> 密码不一致 </CN> */
                            CGame.showMessageBox(CGame.getString(0, 80));
                        }
                        else
                        {
                            if(inspectString(m_loginUser) && inspectString(m_loginPassword))
                            {
                                // Password length is checked before name length: name "abcdef"
                                // with password "abc12" fails on the password, since 5 < 6.
                                if(m_loginPassword.length() < 6)
                                {
                                    CGame.showMessageBox(CGame.getNString(659));
                                }
                                else if(m_loginUser.length() < 6)
                                {
                                    CGame.showMessageBox(CGame.getNString(660));
                                }
                                else
                                {
                                    StartConnectLoginServer(ACTIION_REG);
                                }
                            }
                            else
                            {
                                CGame.showMessageBox(CGame.getNString(658));
                            }
                        }
                    }
                    else
                    {
                        /* <CN> 密码重复没填 </CN> */
                        CGame.showMessageBox(CGame.getString(0, 79));
                    }
                }
                else
                {
                    /* <CN> 密码没填 </CN> */
                    CGame.showMessageBox(CGame.getString(0, 79));
                }
            }
            else
            {
                /* <CN> 帐号没填 </CN> */
                CGame.showMessageBox(CGame.getString(0, 78));
            }
        }
        if(CGame.isKeyPressed(65536) || CGame.b_touchMenuChoosed)
        {
            // Opens input form registerID + 2, so rows 0 to 3 map to forms 2 to 5. This check is a
            // separate if, so in a frame it can run as well as the confirm branch above.
            CInputForm.Start((byte) (registerID + 2));
        }

        if(CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect())
        {
            TIPS_SUCCEED = false;
            m_Tips_String = "";
            // Leaving the form pops the game state and clears every typed field. It then reloads
            // the saved account with the same storage call CheckRmsAccount uses, so the login menu
            // shows the stored credentials again.
            CGame.POP_STATE();
            changeState(LOGIN_INIT);
            clearData();
            RMS_RecordStore.RMS(false, 1);
        }

        /* <CN> 判断用户名: </CN> */
        if((m_loginUser != null)
           && (!inspectString(m_loginUser)))
        {
            // Only one of the three character checks fires per frame, because they form an else-if
            // chain. A bad name is reported before a bad password, and a bad password before a bad
            // referral code.
            m_loginUser = "";
            CGame.showMessageBox(CGame.getNString(658), -1, 2000);
        }
        /* <CN> 判断密码 </CN> */
        else if(((m_loginPassword != null)
                 && (!inspectString(m_loginPassword)))
                || ((rPassword != null)
                    && (!inspectString(rPassword))))
        {
            // Both password fields are cleared together when either one holds a bad character, so
            // the two stay comparable.
            rPassword = "";
            m_loginPassword = "";
            CGame.showMessageBox(CGame.getNString(661), -1, 2000);
        }
        else if((tuiGuanghao != null)
                && (!inspectString(tuiGuanghao)))
        {
            tuiGuanghao = "";
            CGame.showMessageBox(CGame.getNString(662), -1, 2000);
        }
    }

    /* <CN> 检测 letter or number </CN> */
    public static boolean inspectString(String s)
    {
        // Accepts only ASCII digits and letters, and returns true for an empty string. A null
        // argument throws NullPointerException at s.length().
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // Rejects anything outside the three ranges. For "ab_1", the '_' (95) lies between 'Z'
            // (90) and 'a' (97), so the method returns false.
            if((c < '0')
               || ((c > '9')
                   && (c < 'A'))
               || ((c > 'Z')
                   && (c < 'a'))
               || (c > 'z'))
            {
                return false;
            }
        }
        return true;
    }

    public static void updateChangePS()
    {
        /* <CN> 连接帐号服务器 </CN> */
        StartConnectLoginServer(ACTIION_CHANGEPASS);
    }

    public static void clearData()
    {
        registerID = 0;
        m_loginUser = null;
        m_loginPassword = null;
        rPassword = null;
        oldPassword = null;
        tuiGuanghao = null;
    }

    public static void GoToMainMenu()
    {
        /* <CN> 切换状态 </CN> */
        CGame.SWITCH_STATE(5);
        // The game state is switched before the connection is freed.
        StopConnect();
    }

    /**
     * Clears CGame.b_touchMenuChoosed first, so a tap counts as a choice for one frame only. No
     * hit testing is done while a message box is showing.
     */
    public static void updateRegisterTouchRect()
    {
        CGame.b_touchMenuChoosed = false;
        if(!CGame.isShowingMessageBox())
        {
            // get touch rect.
            int rects[][] = new int[menuLabelIds.length][4];

            rects[0][0] = 300 - 125;
            rects[1][0] = 300 - 125;
            rects[2][0] = 300 - 125;
            // Rows 0 to 2 are 450 by 50 boxes starting at x 175, with y 146, 206 and 266. That is
            // 157 - 11, then steps of 60.
            rects[0][1] = 157 -  11;
            rects[1][1] = rects[0][1] + 60;
            rects[2][1] = rects[1][1] + 60;
            rects[0][2] = 450;
            rects[1][2] = 450;
            rects[2][2] = 450;
            rects[0][3] = 50;
            rects[1][3] = 50;
            rects[2][3] = 50;

            for(int i = 3; i < menuLabelIds.length; i++)
            {
                // Rows 3 to 6 read positions from the DEF touch arrays at index i - 3 and use a
                // fixed 260 by 55 size.
                rects[i][0] = DEF.TOUCH_LOGIN_CHOICE_BARX[i - 3];
                rects[i][1] = DEF.TOUCH_LOGIN_CHOICE_BARY[i - 3];
                rects[i][2] = 260;
                rects[i][3] = 55;
            }

            for(int i = 0; i < menuLabelIds.length; i++)
            {
                if(CGame.pointerRInRect(rects[i]))
                {
                    if(registerID == i)
                    {
                        CGame.b_touchMenuChoosed = true;
                    }
                    else
                    {
                        registerID = i;
                        CGame.s_refreshFlag = 3;
                    }
                    // The first matching rectangle wins. Tapping a new row only selects it and
                    // asks for a redraw. Tapping the selected row again marks it chosen.
                    return;
                }
            }

        }
    }

    /**
     * Same tap rule as the login menu, for the four registration rows. The refresh flag is set on
     * every hit, including a second tap on the same row.
     */
    public static void updateEnterAccoutTouchRect()
    {
        CGame.b_touchMenuChoosed = false;
        if(!CGame.isShowingMessageBox())
        {
            int rects[][] = CGame.getMenuTouchRect(4, 364, 70, 197, 50, 10);
            for(int i = 0; i < 4; i++)
            {
                if(CGame.pointerRInRect(rects[i]))
                {
                    if(registerID == i)
                    {
                        CGame.b_touchMenuChoosed = true;
                    }
                    else
                    {
                        registerID = i;
                    }
                    CGame.s_refreshFlag = 3;
                    return;
                }
            }

        }
    }

    /**
     * Same four-row tap handling as updateEnterAccoutTouchRect, with rows 310 wide instead of 197.
     */
    public static void updateChangePSTouchRect()
    {
        CGame.b_touchMenuChoosed = false;
        if(!CGame.isShowingMessageBox())
        {
            int rects[][] = CGame.getMenuTouchRect(4, 364, 70, 310, 50, 10);
            for(int i = 0; i < 4; i++)
            {
                if(CGame.pointerRInRect(rects[i]))
                {
                    if(registerID == i)
                    {
                        CGame.b_touchMenuChoosed = true;
                    }
                    else
                    {
                        registerID = i;
                    }
                    CGame.s_refreshFlag = 3;
                    return;
                }
            }

        }
    }

    public static void updateQuickTouchRect()
    {
        // Hit tests the two quick-entry rows and updates quickID. Unlike the other touch handlers,
        // it runs even while a message box is showing.
        int rects[][] = CGame.getMenuTouchRect(2, 364, 120, 310, 30, 10);
        CGame.b_touchMenuChoosed = false;
        for(int i = 0; i < 2; i++)
        {
            if(CGame.pointerRInRect(rects[i]))
            {
                if(quickID == i)
                {
                    CGame.b_touchMenuChoosed = true;
                }
                else
                {
                    quickID = i;
                }
                CGame.s_refreshFlag = 3;
                return;
            }
        }
    }

    public static void updateSChooseIDTouchRect(int menuItems, int x)
    {
        // A result of -1 means no row was hit, and then neither the selection nor the choice flag
        // changes.
        int id = CGame.GetInforBorderMenuTouchID(menuItems, x);
        if(id != -1)
        {
            if(s_ChooseId == id)
            {
                CGame.b_touchMenuChoosed = true;
            }
            else
            {
                s_ChooseId = id;
                CGame.s_refreshFlag = 3;
            }
        }
    }

    static int[][] panelRects =
    {
        /* <CN> 各个矩形 x y w h color. </CN> */
        {0, 0, 240, 28, 0xE0E0E0, 0xE0E0E0},
        {0, 30, 240, 290, 0x4F262C, 0x4F262C},
        {24, 58, 189, 201, 0xDCC7C5, 0xDCC7C5},
    };

    /**
     * Six rows; buttonPoints below also holds six pairs, one for each row here.
     */
    static int[][] buttonRects =
    {
        /* <CN> 各个矩形 x y w h color. </CN> */
        {87, 75, 98, 15, 0xFCF3E2},
        {87, 110, 98, 15, 0xFCF3E2},
        {79, 145, 17, 17, 0xFCF3E2},
        {38, 187, 160, 20, 0xFCF3E2},
        {38, 213, 160, 20, 0xFCF3E2},
        {38, 239, 160, 20, 0xFCF3E2},
    };
    static int[][] buttonPoints =
    {
        {45, 78},
        {45, 112},
        {101, 148},
        {94, 190},
        {94, 216},
        {94, 242},
    };
    
    /**
     * The only instance field; every other member of the class is static.
     */
    public int m_RemindStringId;
}
