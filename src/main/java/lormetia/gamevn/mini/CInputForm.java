/*
 * Collects player text for login, registration, chat, mail, auction, depot and scripted dialogs by
 * swapping the game screen for a form whose fields and checks depend on a type code. Start reads
 * the code, builds the form's fields, commands and extra choice groups, and hands the screen to
 * the form through SetupDisplay. commandAction checks the entries and copies them into
 * m_InputString. ShutDownDisplay then gives the screen back to the game, and only after that does
 * DoConfirmAction act on the stored text for the type that is still in m_Type. All state lives in
 * static fields, so there is one form at a time, and each Start call clears what the last form
 * left behind.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * Only one live instance is kept, in s_InputFormInstance, and it serves as the command listener of
 * whichever form Start built last.
 */
public class CInputForm implements CommandListener, DATA, ItemStateListener{
	/**
	 * A single alert is reused for every validation error, so each failing check overwrites its
	 * text.
	 */
	public static Alert m_Alert = new Alert("");

	public static Form m_Form;
	/**
	 * Holds one field per entry that Start creates, in label order, and commandAction reads the
	 * entries back by the same index.
	 */
	public static TextField m_TextField[];

	public static Command m_LeftCommand;
	public static Command m_RightCommand;

	public static Command m_InsertFace;
	public static Command m_InsertItem;
	
	/**
	 * Parallel to m_TextField: slot i receives the text of field i once the confirm command has
	 * checked it, and it stays null when Start made no fields.
	 */
	public static String m_InputString[];
	/**
	 * Set by Start and read later by commandAction and DoConfirmAction, so it must not change
	 * while a form is on screen.
	 */
	public static byte m_Type;
	/**
	 * Target id that a chat message is sent to; it is reset to 0 after a successful send, so a
	 * following message has no target unless Start supplies one again.
	 */
	public static int m_ToId = 0;

	/**
	 * Checked by Start together with the background thread's state so that a second form cannot
	 * open over one that is still shown.
	 */
	public static CInputForm s_InputFormInstance;

	//类型
	public static final byte TYPE_LOGIN_ACC			= 0;		//登陆ACCOUNT
	public static final byte TYPE_LOGIN_PASS 		= 1;		//登陆密码
	public static final byte TYPE_REG_ACC 			= 2;		//注册
	public static final byte TYPE_CP_ACC			= 6;		//修改
	public static final byte TYPE_ACCOUNT_ACTIVE	= 3;		//帐号激活
	public static final byte TYPE_CHAR_NAME			= 10;		//人物名字
	public static final byte TYPE_DEPOT_IN			= 11;		//放入钱币
	public static final byte TYPE_DEPOT_OUT			= 12;		//取出钱币
	public static final byte TYPE_PET_RENAME		= 13;		//宝宝改名
	public static final byte TYPE_CHAT				= 14;		//聊天
	public static final byte TYPE_CHAT_SFRIEND		= 15;		//添加好友
	public static final byte TYPE_CHAT_FIND			= 20;		//查找玩家
	public static final byte TYPE_GM				= 21;		//GM命令
	public static final byte TYPE_TRANS_GOLD		= 22;		//交易金钱
	public static final byte TYPE_SCRIPT_TEXTBOX	= 23;
	public static final byte TYPE_MAIL_ADDRESS		= 24;		//邮件地址
	public static final byte TYPE_MAIL_TEXT			= 25;		//邮件内容
	public static final byte TYPE_MAIL_MONEY		= 26;		//邮寄钱币
	public static final byte TYPE_MAIL_COST			= 27;		//消费数
	public static final byte TYPE_CONTACK_GM		= 28;		//GM request
	public static final byte TYPE_GUID_CREATE		= 18;		//向集合社请求
	public static final byte TYPE_FRIEND_MSG		= 19;
	public static final byte TYPE_SCRIPT_TEXTBOX_EX		= 51;
	public static final byte TYPE_CITY_NAME		= 50;
		
	//拍卖行
	public static final byte TYPE_AUCTION_SEARCH = 52;			//拍卖行搜索物品
	public static final byte TYPE_AUCTION_SEAL_PUB	= 53;		// 拍卖行发布故品
	public static final byte TYPE_AUCTION_CURPRICE	= 54;		//拍卖行竞价
	
	public static final byte TYPE_CM_ACCOUNT_RECHARGE = 55;		//防沉迷：查帐户余额
	public static final byte  TYPE_CM_RECHARGE_HISTORY = 56;		//防沉迷：查充值历史记录
	public static final byte TYPE_CM_CONSUME_HISTORY = 57;	//防沉迷：查消费历史记录
	public static final byte TYPE_CM_RECHARGE_HISTORY_MONTH = 58;	//防沉迷：查充值历史记录 月份
	public static final byte TYPE_CM_CONSUME_HISTORY_MONTH = 59;	//防沉迷：查消费历史记录	月份
	public static final byte TYPE_BIND_ACC 			= 60;		//绑定已有帐号
	public static final byte TYPE_FREE_BIND_ACC		= 61;		//自由绑定已有帐号
	public static final byte TYPE_FIND_PASSWORD		= 62;		//找回密码
	public static final byte TYPE_FIND_ACCOUNT		= 63;		//找回帐号
	public static final byte TYPE_BIND_91		= 64;		//绑定91帐号
	

	/**
	 * Set only when every check in commandAction passes, and read by ShutDownDisplay to decide
	 * whether DoConfirmAction runs; Start clears it, so backing out never triggers the action.
	 */
	public static boolean sNeedDoAction = false;
	/**
	 * Built only for TYPE_CONTACK_GM, and its selected index is sent with the GM request.
	 */
	public static ChoiceGroup sChoiceGroup;
	/**
	 * Gives the options of the choice group built for TYPE_CONTACK_GM, so it has to be filled
	 * before Start is called with that type.
	 */
	public static String CHOICE_MENU[];
	public static long m_CurTime = 0;//系统时间
	CInputForm()
	{
	}

	/**
	 * Stops the background thread that SetupDisplay started.
	 */
	public static void Close()
	{
		CGameBackThread.Close();
	}

	/**
	 * Opens a form with no target, empty title and text, and no extra labels, so the type branch
	 * must supply everything it needs.
	 */
	public static void Start(byte type)
	{
		Start(type, 0, "", "", null);
	}

	public static void Start(byte type, String title, String text)
	{
		Start(type, 0, title, text, null);
	}

	public static void Start(byte type, int toId)
	{
		Start(type, toId, "", "", null);
	}

	/**
	 * Picks the title, the prompt or labels, the field sizes and the constraints for the type,
	 * then builds and shows the form. Afterwards it adds the type's extras: chat choices and
	 * history, auction filters, or preset values. toTextfield is read only for
	 * TYPE_SCRIPT_TEXTBOX_EX and must be non-null for that type, because its length sets the field
	 * count.
	 */
	public static void Start(byte type, int toId, String title, String text, String [] toTextfield)
	{
		//	未释放资源的TextBox不能再次弹出
		CGame.endWait();
		// Refuses to open while an earlier form's background thread is still running, which leaves
		// the existing form and its state as they were.
		if( s_InputFormInstance != null && CGameBackThread.GetBackThreadIsRun() )
		{
			Utils.debugInfo("");
			return;
		}
		CGame.key_resetKey();
		CGame.b_touchMenuChoosed = false;
		// Drops the choice groups and commands of the previous form, so that handlers for this
		// type never see stale items.
		ClearData();
		sNeedDoAction = false;
		m_Type = type;
		m_ToId = toId;
		// Defaults describe one field with constraint 0 and no labels; multi-field types replace
		// these arrays, and single-field types change only maxSize and tempConstraints[0].
		int [] tempConstraints = new int []{0};
		int [] extendedSizes = new int[0];
		String [] labels = new String[0];
		
		String titleString = title;
		int maxSize = 0;
		// A length above 1 switches field creation to the labels, extendedSizes and
		// tempConstraints arrays, which the multi-field branches below fill to exactly this
		// length.
		int length = 1;
		String text_string = text;
		
		
		// The chain up to TYPE_CP_ACC is one else-if; the blocks after it are separate ifs, and
		// each tests a different type, so at most one of them applies.
		if ( type == TYPE_CONTACK_GM )
		{
			titleString = CGame.getNString(1084);
			text_string = CGame.getNString(1085);
			maxSize = 50;
			sChoiceGroup = new ChoiceGroup(CGame.getNString(1086), 0, CHOICE_MENU, null);
		}
		else if( type == TYPE_LOGIN_ACC )
		{
			titleString = CGame.getString( 0, 25 );
			text_string = CGame.getString( 0, 24 );
			maxSize = 15;
		}
		else if( type == TYPE_LOGIN_PASS )
		{
			titleString = CGame.getString( 0, 27 );
			text_string = CGame.getString( 0, 26 );
			tempConstraints[0] = 1;
			maxSize = 15;
		}
		else if (type == TYPE_BIND_ACC)
		{
			titleString = CGame.getNString(382);
			labels = new String []{CGame.getString(0, 25),CGame.getNString(1087), CGame.getNString(1088),CGame.getNString(1089)};
			extendedSizes = new int[4];
			tempConstraints = new int[4];
			extendedSizes[0] = 15;
			tempConstraints[0] = 0;
			extendedSizes[1] = 15;
			tempConstraints[1] = 1;		
			extendedSizes[2] = 15;
			tempConstraints[2] = 1;	
			extendedSizes[3] = 11;
			tempConstraints[3] = 1;	
			text_string = text;
			length = 4;
		}
		else if (type == TYPE_FREE_BIND_ACC)
		{
			titleString = CGame.getNString(1090);//1090
			labels = new String []{CGame.getString(0, 25),CGame.getNString(1087), CGame.getNString(1088)};
			extendedSizes = new int[3];
			tempConstraints = new int[3];
			extendedSizes[0] = 15;
			tempConstraints[0] = 0;
			extendedSizes[1] = 15;
			tempConstraints[1] = 1;		
			extendedSizes[2] = 15;
			tempConstraints[2] = 1;
			text_string = text;
			length = 3;
		}
		else if (type == TYPE_FIND_PASSWORD)
		{
			titleString = CGame.getString(0, 25);
			text_string = CGame.getString(0, 24);		
			maxSize = 15;
		}
		else if (type == TYPE_FIND_ACCOUNT)
		{
			titleString = CGame.getString(0, 25);
			text_string = CGame.getString(0, 24);		
			maxSize = 15;
		}
		else if( type == TYPE_REG_ACC )
		{
			titleString = CGame.getString( 0, 16 );
			labels = new String []{CGame.getString(0, 25),CGame.getString(0, 27), CGame.getNString(1091)};
			extendedSizes = new int[3];
			tempConstraints = new int[3];
			extendedSizes[0] = 15;
			tempConstraints[0] = 0;
			extendedSizes[1] = 15;
			tempConstraints[1] = 1;		
			extendedSizes[2] = 15;
			tempConstraints[2] = 1;	
			text_string = text;
			length = 3;
		}
		else if( type == TYPE_AUCTION_SEARCH )
		{
			//根据CAuction.s_AuctionSearchType设置提示框内容
			if(CAuction.s_AuctionSearchType==0)
			{
				titleString = CGame.getNString(1093);
				text_string = CGame.getNString(1094);
			}
			else if(CAuction.s_AuctionSearchType==1)
			{
				titleString = CGame.getNString(1095);
				text_string = CGame.getNString(1096);

			}
			else if(CAuction.s_AuctionSearchType==2)
			{
				titleString = CGame.getNString(1097);
				text_string = CGame.getNString(1098);
			}
			else if(CAuction.s_AuctionSearchType==3)
			{
				titleString = CGame.getNString(1099);
				text_string = CGame.getNString(1100);
			}
			else
			{
				titleString = title;
				text_string = text;
			}
			maxSize = 6;
		}
		else if( type == TYPE_AUCTION_SEAL_PUB )
		{
			titleString = CGame.getNString(1101);
			labels = new String []{CGame.getNString(1102),CGame.getNString(1103), CGame.getNString(1104)};
			extendedSizes = new int[3];
			tempConstraints = new int[3];
			extendedSizes[0] = 2;
			// Constraint 2 marks a field as numeric for the check in commandAction, which tests
			// that bit before accepting the input.
			tempConstraints[0] = 2;
			extendedSizes[1] = 9;
			tempConstraints[1] = 2;		
			extendedSizes[2] = 9;
			tempConstraints[2] = 2;	
			text_string = text;
			length = 3;
		}
		else if (type == TYPE_AUCTION_CURPRICE)
		{
			titleString = CGame.getNString(1105);
			text_string = CGame.getNString(1106);
			tempConstraints[0] = 2;
			maxSize = 9;
		}
		else if (type == TYPE_ACCOUNT_ACTIVE)
		{
			titleString = CGame.getNString(1107);
			text_string = CGame.getNString(943);
			maxSize = 32;
		}
		else if( type == TYPE_CP_ACC )
		{
			titleString = CGame.getNString(1108);
			labels = new String []{CGame.getString(0, 25),CGame.getNString(1109), CGame.getNString(1110),CGame.getNString(1091)};
			extendedSizes = new int[4];
			tempConstraints = new int[4];
			extendedSizes[0] = 15;
			tempConstraints[0] = 0;
			extendedSizes[1] = 15;
			tempConstraints[1] = 1;		
			extendedSizes[2] = 15;
			tempConstraints[2] = 1;	
			extendedSizes[3] = 15;
			tempConstraints[3] = 1;	
			text_string = text;
			length = 4;
		}
		if( type == TYPE_CHAR_NAME )
		{
			titleString = CGame.getString( 0, 31 );
			text_string = CGame.getString( 0, 31 );
			maxSize = 10;
		}
		if (type == TYPE_MAIL_ADDRESS)
		{
			titleString = CGame.getNString(312);
			text_string = CGame.getNString(1111);
			maxSize = 6;
		}
		if (type == TYPE_MAIL_MONEY)
		{
			titleString = CGame.getNString(1112);
			text_string = CGame.getNString(1113);
			tempConstraints[0] = 2;
			maxSize = 9;
		}
		if (type == TYPE_MAIL_COST)
		{
			titleString = CGame.getNString(451);
			text_string = CGame.getNString(1114);
			tempConstraints[0] = 2;
			maxSize = 9;
		}
		if (type == TYPE_MAIL_TEXT)
		{
			titleString = CGame.getNString(1115);
			text_string = CGame.getNString(1116);
			maxSize = 80;
		}
		if (type == TYPE_DEPOT_IN)
		{
			titleString = CGame.getNString(1117);
			text_string = CGame.getNString(1113);
			tempConstraints[0] = 2;
			maxSize = 16;
		}
		if (type == TYPE_DEPOT_OUT)
		{
			titleString = CGame.getNString(1118);
			text_string = CGame.getNString(1113);
			tempConstraints[0] = 2;
			maxSize = 16;
		}
		if (type == TYPE_PET_RENAME)
		{
			titleString = CGame.getNString(1119);
			text_string = CGame.getNString(1120);
			maxSize = 3;
		}
		if (type == TYPE_CHAT)
		{
			titleString = CGame.getString( 0, 57);
			text_string = CGame.getString( 0, 58 );
			maxSize = 40;
		}
		if (type == TYPE_CHAT_SFRIEND)
		{
			titleString = CGame.getNString(1121);
			text_string = CGame.getNString(1122);
			maxSize = 12;
		}
		if (type == TYPE_GUID_CREATE)
		{
			tempConstraints = new int[2];
			titleString = CGame.getString(0, 251);
			labels = new String []{CGame.getString(0, 253), CGame.getString(0, 254)};
			extendedSizes = new int[2];
			extendedSizes[0] = 6;
			tempConstraints[0] = 0;
			extendedSizes[1] = 50;
			tempConstraints[1] = 0;
			text_string = text;
			length = 2;
		}
		if (type == TYPE_FRIEND_MSG)
		{
			titleString = CGame.getNString(107);
			text_string = CGame.getString(0, 178);
			maxSize = 50;
		}
		if (type == TYPE_CHAT_FIND)
		{
			titleString = CGame.getNString(1123);
			text_string = CGame.getNString(1121);
			maxSize = 12;
		}
		if (type == TYPE_GM)
		{
			titleString	= CGame.getNString(1124);
			text_string = CGame.getNString(271);
			maxSize = 20;
		}
		if (type == TYPE_TRANS_GOLD)
		{
			titleString	= CGame.getNString(487);
			text_string = CGame.getNString(1125);
			tempConstraints[0] = 2;
			maxSize = 16;
		}
		if (type == TYPE_SCRIPT_TEXTBOX)
		{
			maxSize = 32;
			text_string = text;
			titleString = title;
		}
		// For scripted multi-field dialogs each label from toTextfield gets its own 32-character
		// field with constraint 0; an empty array gives a form with no text fields.
		if(type==TYPE_SCRIPT_TEXTBOX_EX)
		{
			length = toTextfield.length;
			extendedSizes = new int[length];
			tempConstraints = new int[length];
			for( int i = 0; i < length; ++i )
			{
				extendedSizes[i] = 32;
				tempConstraints[i] = 0;
			}
			text_string = text;
			titleString = title;
			labels = toTextfield;
		}
		else if (type == TYPE_CITY_NAME)
		{
			maxSize = 15;
			text_string = text;
			titleString = title;
		}
		
		
		
		// The GM choice group is appended before the text fields, so for that type it appears at
		// the top of the form.
		m_Form = new Form( titleString );
		if( type == TYPE_CONTACK_GM )
		{
			m_Form.append(sChoiceGroup);
		}
		m_TextField = new TextField[length];
		// A scripted dialog with exactly one label still takes this path, so its only field uses
		// that label instead of text_string.
		if( length > 1 || (type == TYPE_SCRIPT_TEXTBOX_EX &&length>0) )
		{
			for( int i = 0; i < length; ++i )
			{
				m_TextField[i] = new TextField( labels[i], null, extendedSizes[i], tempConstraints[i]);				
			}
		}
		else if( length != 0 )
		{				
			// Single-field forms use the prompt as the field label, with maxSize as its limit.
			m_TextField[0] = new TextField( text_string, null, maxSize, tempConstraints[0]);
		}
		m_LeftCommand = new Command(CGame.getNString(283), 0, 0);
		m_RightCommand = new Command(CGame.getNString(232), 0, 0);
		// With zero fields m_InputString stays null, which DoConfirmAction treats as an empty
		// first input.
		m_InputString = length == 0 ? null : new String[length];
		for( int i = 0; i < length; ++i )
		{
			m_Form.append( m_TextField[i] );
			m_InputString[i] = null;
		}
		// The form is handed to the display here, before the chat, auction and preset extras below
		// are added, so those items are appended to a form that is already shown.
		s_InputFormInstance = new CInputForm();
		m_Form.setCommandListener( s_InputFormInstance );
		s_InputFormInstance.SetupDisplay();
		if(type==TYPE_CHAT)
		{
			m_InsertItem = new Command(CGame.getNString(1126), 0, 0 );
			m_InsertFace = new Command(CGame.getNString(1127), 0, 0 );
			m_Form.addCommand(m_InsertFace);
			m_Form.addCommand(m_InsertItem);
			
			CreateChoice();
			// Below the choices, the form lists the stored messages of the currently selected chat
			// tab as plain text lines.
			AppendStrAry(CChat.GetMgsArray(CChat.s_playerMsg[CChat.s_tipBarSelected], CChat.s_msgQueHead[CChat.s_tipBarSelected], CChat.s_msgQueEnd[CChat.s_tipBarSelected], CChat.s_isMsgQueFull[CChat.s_tipBarSelected]));
			// Puts back a draft that was saved when the player left to insert a face or an item.
			m_TextField[0].setString(CChat.s_uiTempMsg);
		}
		else if ( type == TYPE_AUCTION_SEARCH )
		{	CAuction.setAuctionSearchLvlList();
			// The level and quality filters appear for every search type; job appears for types 1
			// and 2, place and pet for type 2, and a shipping place list for type 3.
			// DoConfirmAction reads the same set back under the same conditions.
			s_auctionLvlChoice = new ChoiceGroup(CGame.getNString(279)+":", 0,CAuction.auction_search_lvl_list, null);
			s_auctionQualityChoice = new ChoiceGroup(CGame.getNString(523)+":", 0,CAuction.AUCTION_SEARCH_QUALITY, null);
			m_Form.append(s_auctionLvlChoice);
			m_Form.append(s_auctionQualityChoice);
		if(CAuction.s_AuctionSearchType==1 ||CAuction.s_AuctionSearchType==2)
			{
				s_auctionJobChoice = new ChoiceGroup(CGame.getNString(292)+":", 0,CAuction.AUCTION_SEARCH_JOB, null);
				m_Form.append(s_auctionJobChoice);
			}
			if(CAuction.s_AuctionSearchType==2)
			{
				s_auctionPlaceChoice = new ChoiceGroup(CGame.getNString(1128), 0, CAuction.AUCTION_SEARCH_PLACE, null);
				m_Form.append(s_auctionPlaceChoice); 
				s_auctionIsPetChoice = new ChoiceGroup(CGame.getNString(1129), 0, CAuction.AUCTION_SEARCH_ISPET, null);
				m_Form.append(s_auctionIsPetChoice); 
			}
			if(CAuction.s_AuctionSearchType==3)
			{
				s_auctionPlaceChoice = new ChoiceGroup(CGame.getNString(1128), 0, CAuction.AUCTION_SEARCH_PLACE_SHIPING, null);
				m_Form.append(s_auctionPlaceChoice);
			}
			m_Form.setItemStateListener(s_InputFormInstance);
		}
		else if (type == TYPE_MAIL_TEXT)
		{
			// Joins the stored wrapped mail lines back into one string, so the player edits the
			// whole text at once; with no stored text the field starts empty.
			String tempMailTextString = "";
			for (int i = 0; CMail.mailText != null && i < CMail.mailText.length; ++i)
			{
				tempMailTextString += CMail.mailText[i];
			}
			m_TextField[0].setString(tempMailTextString);
		}
		else if (type == TYPE_AUCTION_SEAL_PUB)
		{
			// The form starts with 1 in the first field and 0 in the two price fields; a maximum
			// of 0 passes the price check below.
			m_TextField[0].setString("1");
			m_TextField[1].setString("0");
			m_TextField[2].setString("0");
		}
		else if(type == TYPE_AUCTION_CURPRICE)
		{
			// Suggested bid is the current price plus one tenth of the start price, or plus 1 when
			// the start price is 0: start 250 and current 300 give 325, and start 0 and current 40
			// give 41.
			int temp = CAuction.s_AuctionBeginPrice[CGame.s_CurLineIndex] / 10;
			temp = CAuction.s_AuctionBeginPrice[CGame.s_CurLineIndex] == 0 ? 1 : temp;
			temp += CAuction.s_AuctionCurPrice[CGame.s_CurLineIndex];
			String temptext = "" + temp;
			m_TextField[0].setString(temptext);
		}
		m_Form.addCommand(m_LeftCommand);
		m_Form.addCommand(m_RightCommand);
	}
	
	/**
	 * Handles the form's commands. Insert face and insert item save the draft and return to the
	 * game. The left command checks the fields and either shows an alert over the form or
	 * confirms. The right command runs the back action and discards the chat draft.
	 */
	public void commandAction(Command c, Displayable d)
	{
		if( c == m_InsertFace )
		{
			CChat.InitStateInsertFace();
			// Saving the text before leaving lets Start(TYPE_CHAT) restore it when the chat form
			// is opened again.
			CChat.s_uiTempMsg = m_TextField[0].getString();
			ShutDownDisplay();
		}
		else if( c == m_InsertItem )
		{
			CChat.InitStateInsertItem();
			CChat.s_uiTempMsg = m_TextField[0].getString();
			ShutDownDisplay();
		}
		else if( c == m_LeftCommand )
		{
			String errorString = "";
			// Stops at the first field that is empty or non-numeric; a field with a forbidden
			// character only ends the inner scan, so later fields are still checked and a later
			// failure can replace that message.
			for( int i = 0; i < m_TextField.length; ++i )
			{
				// Empty fields are allowed only for mail text, auction search, registration and
				// TYPE_BIND_91; for every other type a blank or whitespace-only entry is refused.
				if( m_Type != TYPE_MAIL_TEXT && m_Type != TYPE_AUCTION_SEARCH && m_Type != TYPE_REG_ACC && m_Type != TYPE_BIND_91 && (m_TextField[i].getString() == null || m_TextField[i].getString().trim().equals("") ) )
				{
					errorString = CGame.getNString(650);
					break;
				}
				else if( ( m_TextField[i].getConstraints() & 2 ) != 0 && !Utils.isNumberInput( m_TextField[i].getString() ) )
				{
					errorString = CGame.getNString(1130);
					break;
				}
				else if( m_TextField[i].getString() != null )
				{
					// The bytes come from the platform default encoding, but each of the four
					// ASCII characters tested below encodes as its own single byte, so the scan
					// still finds them.
					byte tempBytes[] = m_TextField[i].getString().getBytes();
					for (int j = 0; j < tempBytes.length; ++j)
					{
						if (tempBytes[j] == '^' || tempBytes[j] == '\'' || tempBytes[j] == '\\' || tempBytes[j] == '%')
						{
							errorString = CGame.getNString(1131);
							break;
						}
					}
					// The text is stored even when it contains a forbidden character; it is used
					// only if errorString ends up empty.
					m_InputString[i] = m_TextField[i].getString();
				}
				else
				{
					m_InputString[i] = "";
				}
			}
			if( errorString.equals("") )
			{
				//	登入注册判断完整性
				if( m_Type == TYPE_REG_ACC || m_Type == TYPE_CP_ACC )
				{
					// Registration fields are account, password and repeat; the change form has an
					// extra field at index 1, so its two compared passwords are at indexes 2 and
					// 3.
					String acc = m_InputString[0];
					String pwd1 = m_InputString[1];
					String pwd2 = m_InputString[2];
					if( m_Type == TYPE_CP_ACC )
					{
						pwd1 = m_InputString[2];
						pwd2 = m_InputString[3];
					}
					// Checks run in a fixed order and only the first failure is reported: account
					// of at least 6 characters, matching passwords, characters accepted by
					// Login.inspectString, then password of at least 6 characters.
					if (acc.length() < 6)
					{
						errorString = CGame.getNString(660);
					}
					else if( !pwd1.equals(pwd2) )
					{
						errorString = CGame.getString(0, 80);						
					}
					else if (!Login.inspectString(acc) || !Login.inspectString(pwd1))
					{
						errorString = CGame.getNString(658);
					}
					else if (pwd1.length() < 6)
					{
						errorString = CGame.getNString(659);
					}
				}
				else if( m_Type == TYPE_AUCTION_SEAL_PUB )
				{
					// Both prices already passed the numeric check. A minimum of 500 with a
					// maximum of 300 is refused, while a maximum of 0 is accepted for any minimum;
					// DoConfirmAction repeats this test before sending.
					int min = Integer.parseInt(m_InputString[1]);
					int max = Integer.parseInt(m_InputString[2]);
					if (min >= max && max != 0)
					{
						errorString = CGame.getNString(1132);
					}
				}
			}
			if( !errorString.equals("") )
			{
				m_Alert.setString( errorString );
				m_Alert.setTimeout( 5000 );
				m_Alert.setType( 0 );
				// The alert shows for 5000 ms and then returns to the same form with the entries
				// kept, so the player can correct them.
				CMidlet.s_display.setCurrent(m_Alert, m_Form );
				return ;
			}
			// The flag must be set before ShutDownDisplay, which runs the confirm action only when
			// it is true.
			sNeedDoAction = true;
			ShutDownDisplay();
			CGame.s_refreshFlag = 3;
		}
		else if( c == m_RightCommand )
		{
			// sNeedDoAction stays false from Start, so closing after this runs only the back
			// action.
			DoBackAction();
			CChat.s_uiTempMsg = "";
			ShutDownDisplay();
		}
		CGame.key_resetKey();
	}

	/**
	 * Hands the screen back to the game and only then runs the confirm action, so states and
	 * message boxes set by that action apply to the game screen.
	 */
	public void ShutDownDisplay()
	{
		CGameBackThread.Close();
		CGame.s_refreshFlag = 3;
		CMidlet.s_game.SetupDisplay();
		if( sNeedDoAction )
		{
			DoConfirmAction();
		}
	}

	/**
	 * Pauses the game and marks it as not displayed before showing the form, and starts the
	 * background thread that Close and ShutDownDisplay stop.
	 */
	public void SetupDisplay()
	{
		CGame.s_refreshFlag = 3;
		CGame.key_resetKey();
		CGame.s_is_display = false;
		CMidlet.s_game.Pause();
		CMidlet.s_display.setCurrent(m_Form);
		CGameBackThread.Start();
	}

	/**
	 * Applies the checked input for the current type, using only the first entry except for
	 * multi-field types, which read m_InputString directly. It returns at once when m_Type is -1.
	 */
	public static void DoConfirmAction()
	{
		if( m_Type == -1 )
		{
			return ;
		}
		String inputString = "";
		if( m_InputString != null )
		{
			inputString = m_InputString[0];
		}
		switch(m_Type)
		{
			case TYPE_LOGIN_ACC:
				Login.m_loginUser = inputString;
				break;

			case TYPE_LOGIN_PASS:
				Login.m_loginPassword = inputString;
				break;

			case TYPE_REG_ACC:
				CGame.SWITCH_STATE(9);
				Login.m_state = 11;
				break;

			case TYPE_CP_ACC:				//修改密码
				CGame.SWITCH_STATE(9);
				Login.m_state = 1;
				break;
				
			case TYPE_ACCOUNT_ACTIVE:	 	//账号激活
				Login.m_ActiveCode = inputString;
				CGame.SWITCH_STATE(9);
				Login.m_state = 12;
				break;
				
			case TYPE_CHAR_NAME:
				Char.s_InputName = inputString;
				break;

			case TYPE_DEPOT_IN:
				try
				{
					// A number that cannot be parsed or fits no int is caught and ignored, so no
					// deposit request is sent; the byte 1 here and 0 in TYPE_DEPOT_OUT tell the
					// two directions apart.
					int money = Integer.valueOf(inputString);
					CGame.s_NetComm.sendDepotGold( (byte) 1, money );
				}
				catch( Exception ex )
				{ }
				break;

			case TYPE_DEPOT_OUT:
				try
				{
					int money = Integer.valueOf(inputString);
					CGame.s_NetComm.sendDepotGold( (byte) 0, money );
				}
				catch( Exception ex )
				{ }
				break;

			case TYPE_PET_RENAME:
				CGame.s_NetComm.sendChangePetName( CPet.s_petSelectIndex, inputString );
				break;

			case TYPE_CHAT:
				{
					// The exact commands /FPS and /PING toggle on-screen displays and are never
					// sent as chat.
					if( inputString.equals("/FPS") )
					{
						CGame.s_toShowFPS = ! CGame.s_toShowFPS;
					}
					else if( inputString.equals("/PING") )
					{
						CGame.s_toShowNetPing = !CGame.s_toShowNetPing;
					}
					else
					{
						// Tab 5 always sends on channel 5; any other tab maps the selected label
						// through getChanlByStr, and an unmatched label gives channel 0.
						byte chat_chanl = 0;
						if( CChat.s_tipBarSelected != 5 )
						{
							chat_chanl = getChanlByStr( s_choice.getString(s_choice.getSelectedIndex()) );
						}
						else
						{
							chat_chanl = 5;
						}
						boolean canSend = true;
						// Each limit is an unsigned byte of seconds turned into milliseconds: a
						// value of 3 blocks sending until 3000 ms after the last send. The first
						// limit applies to channel 2, the second to channel 5, and the third to
						// every channel.
						if( (chat_chanl == 2 && CGameBackThread.GetThreadTime() - CChat.s_sendMsgTimer < ((CChat.s_chat_timer[0] & 0x00FF) * 1000))
							|| (chat_chanl == 5 && CGameBackThread.GetThreadTime() - CChat.s_sendMsgTimer < ((CChat.s_chat_timer[1] & 0x00FF) * 1000))
							|| (CGameBackThread.GetThreadTime() - CChat.s_sendMsgTimer < ((CChat.s_chat_timer[2] & 0x00FF) * 1000)) )
						{
							canSend = false;
							CGame.updateSysMsg(CGame.getNString(1134));
						}
						if( canSend )
						{
							CGame.s_NetComm.sendChat( m_ToId, chat_chanl, inputString );
							m_ToId = 0;
							CChat.s_uiTempMsg = "";
							CChat.s_sendMsgTimer = CGameBackThread.GetThreadTime();
						}
					}
				}
				break;

			case TYPE_GUID_CREATE:
				Faction.name = m_InputString[0];
				Faction.common = m_InputString[1];
				CGame.s_NetComm.sendCreateGuild(CGame.s_MainChar.m_CharId, Faction.name, Faction.common);
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				break;

			case TYPE_FRIEND_MSG:
				CGame.s_NetComm.sendGuildPlacard( CGame.s_MainChar.m_CharId, inputString );
				break;

			case TYPE_GM:
				CGame.m_Gm_Cmd	= inputString;
				break;

			case TYPE_TRANS_GOLD:
				try
				{
					// An amount above the player's gold, or an entry that cannot be parsed, resets
					// the amount to 0 and shows the same reminder.
					CPackage.s_MyTransGold = Integer.valueOf( m_InputString[0] );
					if (CPackage.s_MyTransGold > CPlayer.s_Gold)
					{
						CPackage.s_MyTransGold = 0;
						CPackage.InitRemind( CGame.getNString(1040) , 0);
					}
				}
				catch( Exception ex )
				{
					CPackage.s_MyTransGold = 0;
					CPackage.InitRemind( CGame.getNString(1040) , 0);
				}
				break;
				
			case TYPE_SCRIPT_TEXTBOX:
				CGame.s_NetComm.sendAdvanceUI(inputString);
				break;
				
			case TYPE_MAIL_ADDRESS:
				CMail.mailAddress = inputString;
				CMail.mailCharId = 0;
				break;
				
			case TYPE_MAIL_MONEY:
				try
				{
					CMail.mailMoney = Integer.valueOf( inputString );
				}
				catch( Exception ex )
				{
					CMail.mailMoney = 0;
				}
				break;
				
			case TYPE_MAIL_COST:
				try
				{
					CMail.s_mailCost = Integer.valueOf(inputString);
				}
				catch( Exception ex )
				{
					CMail.s_mailCost = 0;
				}
				break;

			case TYPE_MAIL_TEXT:
				// Wraps the text to a width of 200, breaking at a space or at one of the
				// punctuation marks listed, and stores the lines that Start joins back for the
				// next edit.
				CMail.mailText = Utils.SysFonts_TextFitToFixedWidth(inputString, 200, " ,.?!");
				break;

			case TYPE_CONTACK_GM:
					// The selected index of the choice group is sent as the request type, followed
					// by a confirmation message box.
					int type = sChoiceGroup.getSelectedIndex();

					CGame.s_NetComm.sendIssueToGM(type, inputString);
					CGame.showMessageBox( CGame.getNString( 1133 ) );
				break;
			case TYPE_SCRIPT_TEXTBOX_EX:
				// Sends every field's text at once, in label order.
				if( m_InputString != null && m_InputString.length > 0 )
					CGame.s_NetComm.sendAdvanceUI( m_InputString );
				break;
			case TYPE_BIND_ACC:
				CGame.SWITCH_STATE( 5 );
				CMainMenu.state = 7;
				break;
			case TYPE_FREE_BIND_ACC:
				CGame.SWITCH_STATE( 5 );
				CMainMenu.state = 8;
				break;
			case TYPE_FIND_PASSWORD:
				CGame.SWITCH_STATE( 5 );
				CMainMenu.state = 9;
				break;
			case TYPE_FIND_ACCOUNT:
				CGame.SWITCH_STATE( 5 );
				CMainMenu.state = 10;
				break;
		case TYPE_AUCTION_SEAL_PUB:
			
				// All three entries passed the numeric check in commandAction, and the min/max
				// test repeats the one there, so an accepted form always sends.
				int cell = Integer.parseInt(m_InputString[0]);
				int min = Integer.parseInt(m_InputString[1]);
				int max = Integer.parseInt(m_InputString[2]);
				if (min < max || max == 0)
					{
				CGame.s_NetComm.sendAuctionPub(CPackage.s_CurSelItem.m_Pos, cell, min, max);
				}
				break;
			case TYPE_AUCTION_SEARCH:
				// Resets the search conditions first, then fills them from the name field and from
				// the choice groups that Start created for this search type.
				CAuction.InitSeachTiaojian();
			if(m_InputString[0]!=null)	
				CAuction.s_AuctionSearchName = m_InputString[0].trim();
				CAuction.s_AuctionSearchLvlType = (byte)s_auctionLvlChoice.getSelectedIndex();
			CAuction.s_AuctionSearchQualityType = CAuction.getSearchQualityByIdx(s_auctionQualityChoice.getSelectedIndex());
			// The job, place and pet readings follow the same search-type conditions that Start
			// used to add those groups, so every group read here exists.
			if(CAuction.s_AuctionSearchType == 1 ||CAuction.s_AuctionSearchType == 2)
				CAuction.s_AuctionSearchJob = CAuction.getSearchJobByIdx(s_auctionJobChoice.getSelectedIndex());	
			if(CAuction.s_AuctionSearchType == 2)
			CAuction.s_AuctionSerchPlace = CAuction.getSearchPlaceByIdx(s_auctionPlaceChoice.getSelectedIndex());
			else if(CAuction.s_AuctionSearchType == 3)
				CAuction.s_AuctionSerchPlace =  CAuction.getSearchPlaceSHIPINGByIdx(s_auctionPlaceChoice.getSelectedIndex());
				
			if(CAuction.s_AuctionSearchType == 2)
			CAuction.s_AuctionSerchIsPet = CAuction.getSearchPlaceISPETByIdx(s_auctionIsPetChoice.getSelectedIndex());
							
				CGame.showWait();
			CGame.s_NetComm.sendAuctionSearch(CAuction.s_AuctionSearchType, CAuction.s_AuctionSearchName, 
					CAuction.s_AuctionSearchLvlType, CAuction.s_AuctionSearchOderby, 0, (byte)7,CAuction.s_AuctionSearchJob, 
					CAuction.s_AuctionSerchPlace, CAuction.s_AuctionSerchIsPet, CAuction.s_AuctionSearchQualityType,-1);
				break;
			case TYPE_AUCTION_CURPRICE:
			// After the bid, the matching list is requested again when s_preInfor is 11 or 14, and
			// the wait indicator is shown in every case.
			int price = Integer.parseInt(m_InputString[0]);
			int auctionId = CAuction.s_AuctionId[CGame.s_CurLineIndex];
			CGame.s_NetComm.sendAuctionBid(auctionId, price);
			if(CSocialUi.s_preInfor == 11)
			{
				CGame.s_NetComm.sendAuctionSearch(CAuction.s_AuctionSearchType, CAuction.s_AuctionSearchName, 
					CAuction.s_AuctionSearchLvlType, CAuction.s_AuctionSearchOderby, 0, (byte)7,CAuction.s_AuctionSearchJob, 
					CAuction.s_AuctionSerchPlace, CAuction.s_AuctionSerchIsPet, CAuction.s_AuctionSearchQualityType,-1);
			}
			else if(CSocialUi.s_preInfor == 14)
			{
				CGame.s_NetComm.sendAuctionMyBid(0,(byte)7);
			}
			CGame.showWait();
				break;
				
			default:
				break;
		}
	}

	/**
	 * Only pet rename and guild creation need extra work on back; every other type just closes.
	 */
	public static void DoBackAction()
	{
		if( m_Type == -1 )
		{
			return ;
		}
		switch(m_Type)
		{
			case TYPE_PET_RENAME:
				CPet.changeState(1);
				break;
			case TYPE_GUID_CREATE:
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				break;
		}
	}

	/**
	 * Turns a chat-channel label back into its channel number by comparing it with the label
	 * strings; any label that matches none of them gives 0.
	 */
	static byte getChanlByStr(String str)
	{
		return str.equals(CGame.getString(0, 47)) ? (byte)1
				: str.equals(CGame.getString(0, 51)) ? (byte)2
				: str.equals(CGame.getString(0, 53)) ? (byte)3
				: str.equals(CGame.getString(0, 50)) ? (byte)4
				: str.equals(CGame.getString(0, 55)) ? (byte)7
						: (byte)0;
	}
	
	/**
	 * Channel picker for the chat form; it stays null when CreateChoice finds no channels for the
	 * tab.
	 */
	static ChoiceGroup s_choice = null;
	/**
	 * Quick-message picker whose choice is copied into the chat field.
	 */
	static ChoiceGroup s_msgChoice = null;
	
	//拍卖行
	static ChoiceGroup s_auctionLvlChoice = null;
	static ChoiceGroup s_auctionQualityChoice = null;
	static ChoiceGroup s_auctionJobChoice = null;
	static ChoiceGroup s_auctionPlaceChoice = null;
	static ChoiceGroup s_auctionIsPetChoice = null;
	
	//防沉迷
	static ChoiceGroup s_CMTimeChoice = null;
	static ChoiceGroup s_CMTypeChoice = null;
	static TextField s_CMMonth = null;
	
	/**
	 * Builds the channel choice, with the current tab's channel listed first, and a quick-message
	 * choice for the chat form. The team and guild channels are dropped when the player has no
	 * team or no guild. If no channel is left, it returns before adding either group.
	 */
	static void CreateChoice()
	{
		Vector vec = new Vector();
		switch( CChat.s_tipBarSelected )
		{
			case 0:
				{
					vec.addElement(CGame.getString(0, 51));
					vec.addElement(CGame.getString(0, 47));
					vec.addElement(CGame.getString(0, 53));
					vec.addElement(CGame.getString(0, 50));			
				}
				break;
			case 1:
				{
					vec.addElement(CGame.getString(0, 47));
					vec.addElement(CGame.getString(0, 51));
					vec.addElement(CGame.getString(0, 53));
					vec.addElement(CGame.getString(0, 50));	
				}
				break;
			case 2:
				{
					vec.addElement(CGame.getString(0, 51));
					vec.addElement(CGame.getString(0, 47));
					vec.addElement(CGame.getString(0, 53));
					vec.addElement(CGame.getString(0, 50));	
				}
				break;
			case 3:
				{
					vec.addElement(CGame.getString(0, 53));
					vec.addElement(CGame.getString(0, 47));
					vec.addElement(CGame.getString(0, 51));
					vec.addElement(CGame.getString(0, 50));	
				}
				break;
			case 4:
				{
					vec.addElement(CGame.getString(0, 50));
					vec.addElement(CGame.getString(0, 47));
					vec.addElement(CGame.getString(0, 51));
					vec.addElement(CGame.getString(0, 53));
				}
				break;
			case 6:
				{
					vec.addElement(CGame.getString(0, 51));
				}
				break;
			default:
				break;
		}
		//当没有组队时，聊天框不提供组队频道.
		//当玩家没有公会时，聊天框不提供公会频道；
		if( !CPlayer.IsMcHasTeam() )
		{
			vec.removeElement(CGame.getString(0, 50));
		}
		// removeElement matches by equals, so the guild label is removed by its text whatever its
		// place in the list.
		if( CGame.s_MainChar.m_guild == 0 )
		{
			vec.removeElement(CGame.getString(0, 53));
		}
		if( vec.size() == 0 )
		{
			return ;
		} 

		String chatMsg[] = new String[vec.size()];
		for( int i = 0; i < vec.size(); ++i )
		{
			chatMsg[i] = (String)vec.elementAt(i);
		}
		s_choice = new ChoiceGroup( CGame.getNString(1135), 0, chatMsg, null );
		m_Form.append(s_choice);

		// The quick list holds up to 10 entries: as many stored messages as fit first, and the
		// fixed phrases filling the end in reverse order.
		String[] surMsgString = CChat.GetMgsArray(CChat.s_queMsg[2], CChat.s_queHead[2], CChat.s_queEnd[2], CChat.s_isQueFull[2]);
		
		int surLength = surMsgString.length + CChat.CHAT_TEMP_LIST.length;
		// With 8 stored messages and 4 fixed phrases the total of 12 is capped at 10. The first
		// loop copies 6 messages into slots 0 to 5, and the second puts phrase 0 in slot 9 down to
		// phrase 3 in slot 6.
		surLength = surLength > 10 ? 10 : surLength;
		
		String[] fixedMsgString = new String[surLength];
		
		for (int i = 0; i < surLength - CChat.CHAT_TEMP_LIST.length; ++i)
		{
			fixedMsgString[i] = surMsgString[i];
		}
		
		for (int i = surLength - 1, j = 0; j < CChat.CHAT_TEMP_LIST.length; ++j, --i)
		{
			fixedMsgString[i] = CGame.getString(0, CChat.CHAT_TEMP_LIST[j]);
		}
		
		s_msgChoice = new ChoiceGroup(CGame.getNString(1136), 0, fixedMsgString, null);
		
		m_Form.append(s_msgChoice);
		m_Form.setItemStateListener(s_InputFormInstance);
	}
	
	/**
	 * Adds each message to the form as a text item ending in a newline, after passing it through
	 * CChat.ChatRecordSuperUi; a null array adds nothing.
	 */
	public static void AppendStrAry( String[] str )
	{
		if( str != null )
		{
			for( int i = 0; i < str.length; ++i )
			{
				m_Form.append( CChat.ChatRecordSuperUi(str[i]) + "\n" );
			}
		}
	}
	
	/**
	 * Called at the start of Start so that the handlers of the new form never see the groups or
	 * commands of the previous one.
	 */
	static void ClearData()
	{
		s_choice = null;
		s_msgChoice = null;
		s_auctionLvlChoice = null;
		s_auctionQualityChoice = null;
		s_auctionJobChoice = null;
		s_auctionPlaceChoice = null;
		sChoiceGroup=null;
		m_RightCommand = null;
		m_LeftCommand = null;
		m_InsertFace = null;
		m_InsertItem = null;
		s_CMTimeChoice = null;
		s_CMTypeChoice = null;
	}
	
	/**
	 * When the quick-message group is the one passed in, its selected entry replaces the whole
	 * text of the chat field; any other group is ignored.
	 */
	public void itemStateChanged(ChoiceGroup group, int index) 
	{
		if (group == s_msgChoice)
		{
			int selectedIndex = s_msgChoice.getSelectedIndex();
			m_TextField[0].setString(s_msgChoice.getString(selectedIndex));
		}
	}
	

}
