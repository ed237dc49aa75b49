/*
 * Collects text input for the game through a MIDP Form that temporarily replaces the game screen.
 * Start picks the title, labels, length limits and input constraints from a type code, builds the
 * form and shows it through SetupDisplay. The left command checks every field and shows an Alert
 * on error. On success it sets sNeedDoAction and calls ShutDownDisplay, which restores the game
 * and runs DoConfirmAction to hand the values to game state or network requests according to
 * m_Type. All state is static, so only one form exists at a time, and Start discards the previous
 * one.
 */
package lormetia.gamevn.classic;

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
 * The one instance serves only as the command and item listener for the static form; all data
 * lives in static fields shared by Start, the listeners and the action methods.
 */
public class CInputForm implements CommandListener, DATA, ItemStateListener
{
	// <editor-fold defaultstate="collapsed" desc="变量声明">
	public static final byte		TYPE_LOGIN_ACC				= 0;

	public static final byte		TYPE_LOGIN_PASS				= 1;

	public static final byte		TYPE_REG_ACC				= 2;

	public static final byte		TYPE_ACCOUNT_ACTIVE			= 3;

	public static final byte		TYPE_CP_ACC					= 6;

	public static final byte		TYPE_CHAR_NAME				= 10;

	public static final byte		TYPE_DEPOT_IN				= 11;

	public static final byte		TYPE_DEPOT_OUT				= 12;
	
	public static final byte		TYPE_PET_RENAME				= 13;
	
	public static final byte		TYPE_CHAT					= 14;

	public static final byte		TYPE_CHAT_SFRIEND			= 15;
	
	public static final byte		TYPE_QUICK_PROMT			= 16;

	public static final byte		TYPE_QUICK_VERIFY			= 17;
	
	public static final byte		TYPE_GUID_CREATE			= 18;

	public static final byte		TYPE_FRIEND_MSG				= 19;

	public static final byte		TYPE_CHAT_FIND				= 20;

	/** GM命令集 */
	public static final byte		TYPE_GM						= 21;
	
	public static final byte		TYPE_TRANS_GOLD				= 22;

	/** 脚本自定义输入框 **/
	public static final byte		TYPE_SCRIPT_TEXTBOX			= 23;

	/** 所有输入TextBox以及顺序由脚本控件与返回接口传入 **/
	public static final byte		TYPE_SCRIPT_TEXTBOX_EX		= 51;

	public static final byte		TYPE_AUCTION_SEARCH			= 52;

	public static final byte		TYPE_AUCTION_SEAL_PUB		= 53;

	public static final byte		TYPE_AUCTION_CURPRICE		= 54;

	public static final byte		TYPE_CM_ACCOUNT_RECHARGE	= 55;

	public static final byte		TYPE_CM_RECHARGE_HISTORY	= 56;

	public static final byte		TYPE_CM_CONSUME_HISTORY		= 57;

	public static final byte		TYPE_CM_RECHARGE_HISTORY_MONTH	= 58;

	public static final byte		TYPE_CM_CONSUME_HISTORY_MONTH	= 59;

	public static final byte		TYPE_BIND_ACC				= 60;

	public static final byte		TYPE_FREE_BIND_ACC			= 61;

	public static final byte		TYPE_FIND_PASSWORD			= 62;

	public static final byte		TYPE_FIND_ACCOUNT			= 63;

	/**
	 * Start has no case for this type, so it gets the default single field labelled with the
	 * caller's description, and commandAction lets that field be left empty.
	 */
	public static final byte		TYPE_BIND_91				= 64;

	/**
	 * Like TYPE_SCRIPT_TEXTBOX, this type takes its title and field label from the caller instead
	 * of the string table.
	 */
	public static final byte		TYPE_CITY_NAME				= 50;
	
	public static final byte		TYPE_CONTACK_GM				= 28;

	public static final byte		TYPE_MAIL_ADDRESS			= 24;

	public static final byte		TYPE_MAIL_TEXT				= 25;

	public static final byte		TYPE_MAIL_MONEY				= 26;

	public static final byte		TYPE_MAIL_COST				= 27;
	
	/**
	 * Holds one entry per input field, in the order they were appended to the form; index 0 is the
	 * field that single-field types and the chat shortcuts read and write.
	 */
	public static TextField[]	    m_TextField				= null;

	public static Alert				m_Alert					= new Alert("");
	
	public static Form				m_Form					= null;
	
	/**
	 * Filled by commandAction from m_TextField at the same indices; a null field value is stored
	 * as "". DoConfirmAction reads it after the form is gone.
	 */
	public static String[]			m_InputString			= null;
	
	/**
	 * Passed to sendChat as the target of a chat message and reset to 0 once a message is sent.
	 */
	public static int				m_ToId					= 0;

	/**
	 * Set by Start and read later by commandAction and the confirm and back actions, so it must
	 * stay unchanged while the form is on screen.
	 */
	public static byte				m_Type					= 0;

	/**
	 * Set only after validation passes. ShutDownDisplay checks it to decide whether
	 * DoConfirmAction runs, so Start clears it before each new form; otherwise a cancel could
	 * repeat the last confirm.
	 */
	public static boolean			sNeedDoAction			= false;

	public static long				m_CurTime				= 0;

	/**
	 * A non-null instance together with a running background thread is what Start treats as "a
	 * form is already open".
	 */
	public static CInputForm s_InputFormInstance = null;

	/**
	 * Only the contact-GM type creates this group, using CHOICE_MENU as its entries; Start appends
	 * it to any new form whenever it is non-null, so ClearData must null it first.
	 */
	public static ChoiceGroup     sChoiceGroup;

	/**
	 * Left is the confirm command that triggers validation, and right is the cancel command. Both
	 * are rebuilt by every Start call and matched by identity in commandAction.
	 */
	public static Command         m_LeftCommand;

	public static Command         m_RightCommand;

	public static Command         m_InsertFace;

	public static Command         m_InsertItem;
	// </editor-fold>

	CInputForm()
	{
	}

	/**
	 * Stops the background thread only; the form and the game display are left as they are.
	 */
	public static void Close()
	{
		CGameBackThread.Close();
	}

	/**
	 * Convenience overloads that fill the missing arguments with 0, empty strings and null labels;
	 * types that build their own labels do not need the label array.
	 */
	public static void Start(byte _type)
	{
		Start(_type, 0, "", "", null);
	}
	
	public static void Start(byte _type, String title, String des)
	{
		Start(_type, 0, title, des, null);
	}

	public static void Start(byte _type, int _toid)
	{
		Start(_type, _toid, "", "", null);
	}

	/**
	 * Builds and shows the form for _type. Single-field types use max, style and _tip. Multi-field
	 * types replace labels, maxSize and style_Size with arrays of equal length and set
	 * numTextFields to match. Caller-supplied title and des are used only where a case keeps them.
	 */
	public static void Start(byte _type, int _toid, String title, String des, String[] labels)
	{
		String _title = title;

		String _tip = des;

		int max = 0;

		int style = TextField.ANY;

		// Decides the layout later on: above 1, or for TYPE_SCRIPT_TEXTBOX_EX, each field is built
		// from labels, maxSize and style_Size at its own index.
		int numTextFields = 1;

		/** keep a list of maximum sizes for each field **/
		int[] maxSize = { 0 };

		/** keep a list of styles for each field **/
		int[] style_Size = { 0 };

		// Refuses to open a second form while one is already showing and its background thread is
		// running, so a repeated call leaves the current form and its data intact.
		CGame.endWait();
		if (null != s_InputFormInstance && CGameBackThread.GetBackThreadIsRun())
		{
			Utils.debugInfo("");
			return;
		}

		// Key state and the touch-menu flag are reset so that the key press that opened the form
		// does not act again when the game resumes.
		CGame.key_resetKey();
		CGame.b_touchMenuChoosed = false;
		// Drops choice groups and commands from the previous form before any new ones are created;
		// the check on sChoiceGroup further down relies on this.
		ClearData();
		CInputForm.sNeedDoAction = false;
		m_Type = _type;
		m_ToId = _toid;

		switch (_type)
		{
			// Only this type adds a choice group above the text field, so DoConfirmAction can send
			// the selected index together with the text.
			case TYPE_CONTACK_GM:
				_title = CGame.getNString(0x043C);
				_tip = CGame.getNString(0x043D);
				sChoiceGroup = new ChoiceGroup(CGame.getNString(0x043E), 0, CHOICE_MENU, null);
				max = 50;
				break;
			case TYPE_LOGIN_ACC:
				_title = CGame.getString(0, 0x0019);
				_tip = CGame.getString(0, 0x0018);
				max = 15;
				break;
			// Same single-field layout as the account name, but with constraint value 1 instead of
			// ANY.
			case TYPE_LOGIN_PASS:
				_title = CGame.getString(0, 0x001B);
				_tip = CGame.getString(0, 0x001A);
				style = 1;
				max = 15;
				break;
			// Four labelled fields: the first allows any text and the rest use constraint 1. The
			// last field has a limit of 11 characters instead of 15.
			case TYPE_BIND_ACC:
				_title = CGame.getNString(0x017E);
				labels = new String[] { CGame.getString(0, 0x0019), CGame.getNString(0x043F), CGame.getNString(0x0440), CGame.getNString(0x0441) };
				maxSize = new int[4];
				style_Size = new int[4];
				maxSize[0] = 15;
				style_Size[0] = TextField.ANY;
				maxSize[1] = 15;
				style_Size[1] = 1;
				maxSize[2] = 15;
				style_Size[2] = 1;
				maxSize[3] = 11;
				style_Size[3] = 1;
				numTextFields = 4;
				break;
			case TYPE_FREE_BIND_ACC:
				_title = CGame.getNString(0x0442);
				labels = new String[] { CGame.getString(0, 0x0019), CGame.getNString(0x043F), CGame.getNString(0x0440) };
				maxSize = new int[3];
				style_Size = new int[3];
				maxSize[0] = 15;
				style_Size[0] = TextField.ANY;
				maxSize[1] = 15;
				style_Size[1] = 1;
				maxSize[2] = 15;
				style_Size[2] = 1;
				numTextFields = 3;
				break;
			case TYPE_FIND_PASSWORD:
				_title = CGame.getString(0, 0x0019);
				_tip = CGame.getString(0, 0x0018);
				max = 15;
				break;
			case TYPE_FIND_ACCOUNT:
				_title = CGame.getString(0, 0x0019);
				_tip = CGame.getString(0, 0x0018);
				max = 15;
				break;
			// Three fields in the order name, password, repeat. commandAction depends on this
			// order when it compares indices 1 and 2.
			case TYPE_REG_ACC:
				_title = CGame.getString(0, 0x0010);
				numTextFields = 3;
				labels = new String[numTextFields];
				style_Size =  new int[numTextFields];
				labels[0] = CGame.getString(0, 0x0019);
				labels[1] = CGame.getString(0, 0x001B);
				labels[2] = CGame.getNString(0x0443);
				maxSize = new int[3];
				maxSize[0] = 15;
				style_Size[0] = TextField.ANY;
				maxSize[1] = 15;
				style_Size[1] = 1;
				maxSize[2] = 15;
				style_Size[2] = 1;
				break;
			case TYPE_CP_ACC:
				_title = CGame.getNString(0x0454);
				labels = new String[] { CGame.getString(0, 0x0019), CGame.getNString(0x0455), CGame.getNString(0x0456), CGame.getNString(0x0443) };
				maxSize = new int[4];
				style_Size = new int[4];
				maxSize[0] = 15;
				style_Size[0] = TextField.ANY;
				maxSize[1] = 15;
				style_Size[1] = 1;
				maxSize[2] = 15;
				style_Size[2] = 1;
				maxSize[3] = 15;
				style_Size[3] = 1;
				numTextFields = 4;
				break;
			// Passes title and description through unchanged, with a 15-character limit.
			case TYPE_CITY_NAME:
				max = 15;
				_tip = des;
				_title = title;
				break;
			case TYPE_ACCOUNT_ACTIVE:
				_title = CGame.getNString(0x0453);
				_tip = CGame.getNString(0x03AF);
				max = 32;
				break;
			case TYPE_CHAR_NAME:
				_title = CGame.getString(0, 0x001F);
				_tip = CGame.getString(0, 0x001F);
				max = 10;
				break;
			case TYPE_CHAT:
				_title = CGame.getString(0, 0x0039);
				_tip = CGame.getString(0, 0x003A);
				max = 40;
				break;
			case TYPE_CHAT_FIND:
				_title = CGame.getNString(0x0463);
				_tip = CGame.getNString(0x0461);
				max = 12;
				break;
			case TYPE_CHAT_SFRIEND:
				_title = CGame.getNString(0x0461);
				_tip = CGame.getNString(0x0462);
				max = 12;
				break;
			case TYPE_DEPOT_IN:
				_title = CGame.getNString(0x045D);
				_tip = CGame.getNString(0x0459);
				style = TextField.NUMERIC;
				max = 16;
				break;
			case TYPE_DEPOT_OUT:
				_title = CGame.getNString(0x045E);
				style = TextField.NUMERIC;
				_tip = CGame.getNString(0x0459);
				max = 16;
				break;
			case TYPE_PET_RENAME:
				_title = CGame.getNString(0x045F);
				_tip = CGame.getNString(0x0460);
				max = 3;
				break;
			case TYPE_GUID_CREATE:
			{
				style_Size = new int[2];
				_title = CGame.getString(0, 0xFB);
				labels = new String[] { CGame.getString(0, 0xFD), CGame.getString(0, 0xFE) };
				maxSize = new int[2];
				maxSize[0] = 6;
				style_Size[0] = TextField.ANY;
				maxSize[1] = 50;
				style_Size[1] = TextField.ANY;
				numTextFields = 2;
				break;
			}
			case TYPE_FRIEND_MSG:
				_title = CGame.getNString(0x006B);
				_tip = CGame.getString(0, 0x00B2);
				max = 50;
				break;
			case TYPE_GM:
				_title = CGame.getNString(0x0464);
				_tip = CGame.getNString(0x010F);
				max = 20;
				break;
			case TYPE_TRANS_GOLD:
				_title = CGame.getNString(0x01E7);
				_tip = CGame.getNString(0x0465);
				style = TextField.NUMERIC;
				max = 16;
				break;
			case TYPE_SCRIPT_TEXTBOX:
				max = 32;
				_title = title;
				_tip = des;
				break;
			// Builds one 32-character ANY field per caller label, so the labels array must be
			// passed in; even a single label takes the multi-field path because of the type check
			// below.
			case TYPE_SCRIPT_TEXTBOX_EX:
				numTextFields = labels.length;
				maxSize = new int[numTextFields];
				style_Size = new int[numTextFields];
				for (int i = -1; ++i < numTextFields;)
				{
					maxSize[i] = 32;
					style_Size[i] = TextField.ANY;
				}
				_title = title;
				_tip = des;
				break;
			// The title and prompt depend on CAuction.s_AuctionSearchType values 0 to 3; any other
			// value keeps the caller's strings. The choice groups for this type are added after
			// the form is built.
			case TYPE_AUCTION_SEARCH:
			{
				if (CAuction.s_AuctionSearchType == 0)
				{
					_title = CGame.getNString(0x0445);
					_tip = CGame.getNString(0x0446);
				}
				else if (CAuction.s_AuctionSearchType == 1)
				{
					_title = CGame.getNString(0x0447);
					_tip = CGame.getNString(0x0448);
				}
				else if (CAuction.s_AuctionSearchType == 2)
				{
					_title = CGame.getNString(0x0449);
					_tip = CGame.getNString(0x044A);
				}
				else if (CAuction.s_AuctionSearchType == 3)
				{
					_title = CGame.getNString(0x044B);
					_tip = CGame.getNString(0x044C);
				}
				numTextFields = 1;
				max = 6;
				break;
			}
			// Three numeric fields. commandAction reads index 1 as the start price and index 2 as
			// the direct price when it checks the price rule.
			case TYPE_AUCTION_SEAL_PUB:
			{
				_title = CGame.getNString(0x044D);
				labels = new String[]{
						CGame.getNString(0x044E),CGame.getNString(0x044F),CGame.getNString(0x0450)
				};
				style_Size = new int[labels.length];
				maxSize = new int[3];
				maxSize[0] = 2;
				style_Size[0] = TextField.NUMERIC;
				maxSize[1] = 9;
				style_Size[1] = TextField.NUMERIC;
				maxSize[2] = 9;
				style_Size[2] = TextField.NUMERIC;
				numTextFields = 3;
				break;
			}
			case TYPE_AUCTION_CURPRICE:
			{
				_title = CGame.getNString(0x0451);
				_tip = CGame.getNString(0x0452);
				max = 9;
				style = TextField.NUMERIC;
				break;
			}
			case TYPE_MAIL_ADDRESS:
				_title = CGame.getNString(0x0138);
				_tip = CGame.getNString(0x0457);
				max = 6;
				break;
			case TYPE_MAIL_MONEY:
				_title = CGame.getNString(0x0458);
				_tip = CGame.getNString(0x0459);
				max = 9;
				style = TextField.NUMERIC;
				break;
			case TYPE_MAIL_COST:
				_title = CGame.getNString(0x01C3);
				_tip = CGame.getNString(0x045A);
				max = 9;
				style = TextField.NUMERIC;
				break;
			case TYPE_MAIL_TEXT:
				_title = CGame.getNString(0x045B);
				_tip = CGame.getNString(0x045C);
				max = 80;
				break;
			// Unknown types fall through with one ANY field that has a limit of 0, labelled with
			// des.
			default:
				break;
		}

		// A fresh Form is created on every call, so nothing from an earlier form carries over
		// except state held in other classes.
		m_Form = new Form(_title);
		if (sChoiceGroup != null)
		{
			m_Form.append(sChoiceGroup);
		}
		m_TextField = new TextField[numTextFields];

		// For TYPE_LOGIN_ACC, numTextFields stays 1 and the else branch builds a single field
		// labelled with the tip, limit 15. For TYPE_REG_ACC, it is 3 and each field takes
		// labels[i], maxSize[i] and style_Size[i].
		if (numTextFields > 1 || _type == TYPE_SCRIPT_TEXTBOX_EX)
		{
			if (numTextFields > 0)
			{
				for (int i = 0; i < numTextFields; i++)
				{
					m_TextField[i] = new TextField(labels[i], null, maxSize[i], style_Size[i]);
				}
			}
		}
		else if (numTextFields != 0)
		{
			m_TextField[0] = new TextField(_tip, null, max, style);
		}

		// Left and right commands use the same type and priority arguments; commandAction tells
		// them apart by identity, not by type.
		m_LeftCommand = new Command(CGame.getNString(283), 0, 0);
		m_RightCommand = new Command(CGame.getNString(232), 0, 0);

		// The array is sized to match the fields, so indices in commandAction and DoConfirmAction
		// line up with m_TextField.
		m_InputString = (numTextFields == 0) ? null : new String[numTextFields];
		for (int i = 0; i < numTextFields; i++)
		{
			m_Form.append(m_TextField[i]);
			m_InputString[i] = null;
		}

		// The instance must exist before SetupDisplay and before CreateChoice, which registers it
		// as the item listener.
		s_InputFormInstance = new CInputForm();
		m_Form.setCommandListener(s_InputFormInstance);
		s_InputFormInstance.SetupDisplay();

		// Chat adds commands for inserting a face or an item, a channel chooser, a quick-message
		// chooser and the recent history of the selected tab. It then restores text saved by an
		// earlier insert or cancel.
		if (_type == TYPE_CHAT)
		{
			m_InsertItem = new Command(CGame.getNString(0x0466), 0, 0);
			m_InsertFace = new Command(CGame.getNString(0x0467), 0, 0);
			m_Form.addCommand(m_InsertFace);
			m_Form.addCommand(m_InsertItem);
			CreateChoice();
			AppendStrAry(CChat.GetMgsArray(CChat.s_playerMsg[CChat.s_tipBarSelected], CChat.s_msgQueHead[CChat.s_tipBarSelected], CChat.s_msgQueEnd[CChat.s_tipBarSelected], CChat.s_isMsgQueFull[CChat.s_tipBarSelected]));
			m_TextField[0].setString(CChat.s_uiTempMsg);
		}

		// Builds the level and quality choosers for every search type. Job is added for types 1
		// and 2, place and pet for type 2, and a different place list for type 3. DoConfirmAction
		// reads only the groups that match the same type.
		if (_type == TYPE_AUCTION_SEARCH)
		{
			// 创建等级的方法
			CAuction.setAuctionSearchLvlList();
			s_auctionLvlChoice = new ChoiceGroup(CGame.getNString(0x0117) + ":", 0, CAuction.auction_search_lvl_list, null);
			s_auctionQualityChoice = new ChoiceGroup(CGame.getNString(0x020B) + ":", 0, CAuction.AUCTION_SEARCH_QUALITY, null);
			m_Form.append(s_auctionLvlChoice);
			m_Form.append(s_auctionQualityChoice);

			if (CAuction.s_AuctionSearchType == 1 || CAuction.s_AuctionSearchType == 2)
			{
				// 职业
				s_auctionJobChoice = new ChoiceGroup(CGame.getNString(0x0124) + ":", 0, CAuction.AUCTION_SEARCH_JOB, null);
				m_Form.append(s_auctionJobChoice);
			}
			if (CAuction.s_AuctionSearchType == 2)
			{
				// 位置
				s_auctionPlaceChoice = new ChoiceGroup(CGame.getNString(0x0468), 0, CAuction.AUCTION_SEARCH_PLACE, null);
				m_Form.append(s_auctionPlaceChoice);
				s_auctionIsPetChoice = new ChoiceGroup(CGame.getNString(0x0469), 0, CAuction.AUCTION_SEARCH_ISPET, null);
				m_Form.append(s_auctionIsPetChoice);
			}
			if (CAuction.s_AuctionSearchType == 3)
			{
				s_auctionPlaceChoice = new ChoiceGroup(CGame.getNString(0x0468), 0, CAuction.AUCTION_SEARCH_PLACE_SHIPING, null);
				m_Form.append(s_auctionPlaceChoice);
			}
			m_Form.setItemStateListener(s_InputFormInstance);
		}
		// Joins the stored wrapped lines without separators, so the user edits the whole mail as
		// one string; DoConfirmAction wraps it again on confirm.
		if (_type == TYPE_MAIL_TEXT)
		{
			String text = "";
			for (int i = 0; CMail.mailText != null && i < CMail.mailText.length; i++)
			{
				text += CMail.mailText[i];
			}
			m_TextField[0].setString(text);
		}

		// Defaults are 1 for the first value and 0 for both prices, which passes the price check
		// because a direct price of 0 is allowed.
		if (_type == TYPE_AUCTION_SEAL_PUB)
		{
			m_TextField[0].setString("1");
			m_TextField[1].setString("0");
			m_TextField[2].setString("0");
		}
		else if (_type == TYPE_AUCTION_CURPRICE)
		{
			// Suggests a bid of the current price plus a tenth of the start price, with a step of
			// 1 when the start price is 0. For a start price of 250 and a current price of 300
			// this gives 325; a start price of 5 gives a step of 0 through integer division.
			int inc = CAuction.s_AuctionBeginPrice[CGame.s_CurLineIndex] / 10;
			inc = CAuction.s_AuctionBeginPrice[CGame.s_CurLineIndex] == 0 ? 1 : inc;
			int price = CAuction.s_AuctionCurPrice[CGame.s_CurLineIndex] + inc;
			m_TextField[0].setString("" + price);
		}

		// The confirm and cancel commands are added last, after any chat commands.
		m_Form.addCommand(m_LeftCommand);
		m_Form.addCommand(m_RightCommand);
	}

	/**
	 * Handles the form's commands. Insert and cancel save or clear the chat draft and close the
	 * form. Confirm validates, then either shows an Alert and keeps the form open, or marks the
	 * action as pending and closes the form.
	 */
	@Override
	public void commandAction(Command c, Displayable d)
	{
		// The draft is saved to CChat before closing so that the next chat form can restore it
		// with setString. sNeedDoAction is still false, so no confirm action runs.
		if (c == m_InsertFace)
		{
			CChat.InitStateInsertFace();
			CChat.s_uiTempMsg = m_TextField[0].getString();
			s_InputFormInstance.ShutDownDisplay();
		}
		else if (c == m_InsertItem)
		{
			CChat.InitStateInsertItem();
			CChat.s_uiTempMsg = m_TextField[0].getString();
			s_InputFormInstance.ShutDownDisplay();
		}
		else if (c == m_LeftCommand)
		{
			// An empty errorStr means valid; each failing check writes its message here, and the
			// first non-empty value decides whether the form stays open.
			String errorStr = "";
			for (int i = 0; i < m_TextField.length; i++)
			{
				// These types accept empty fields; all others reject a field that is null or only
				// whitespace and stop checking further fields.
				if (!(m_Type == TYPE_MAIL_TEXT || m_Type == TYPE_AUCTION_SEARCH || m_Type == TYPE_REG_ACC || m_Type == TYPE_BIND_91))
				{
					if ((m_TextField[i].getString() == null) || (m_TextField[i].getString().trim().equals("")))
					{
						errorStr = CGame.getNString(0x028A);
						break;
					}
				}

				// Bit test on the field's constraints; numeric text is checked again with
				// Utils.isNumberInput before it is stored.
				if ((m_TextField[i].getConstraints() & TextField.NUMERIC) != 0)
				{
					if (!Utils.isNumberInput(m_TextField[i].getString()))
					{
						errorStr = CGame.getNString(0x046A);
						break;
					}
				}
				if (m_TextField[i].getString() != null)
				{
					// Rejects the bytes ^ ' \ and %. The break leaves only the byte scan, so the
					// value is still stored and later fields are still checked.
					byte[] bytes = m_TextField[i].getString().getBytes();
					for (int j = 0; j < bytes.length; j++)
					{
						if ((bytes[j] == '^') || (bytes[j] == '\'') || (bytes[j] == '\\') || (bytes[j] == '%'))
						{
							errorStr = CGame.getNString(0x046B);
							break;
						}
					}
					m_InputString[i] = m_TextField[i].getString();
				}
				else
				{
					m_InputString[i] = "";
				}
			}

			// Cross-field rules run only when every field passed the checks above.
			if (errorStr.equals(""))
			{
				// For a change of account, the new password and its repeat are at indices 2 and 3
				// instead of 1 and 2. Checks run in order: name length, match, character check
				// with Login.inspectString, then password length. For example, the name "abc"
				// fails on the first check.
				if (m_Type == TYPE_CP_ACC || m_Type == TYPE_REG_ACC)
				{
					String _user = m_InputString[0];
					String _password = m_InputString[1];
					String _password2 = m_InputString[2];
					if (m_Type == TYPE_CP_ACC)
					{
						_password = m_InputString[2];
						_password2 = m_InputString[3];
					}
					if (_user.length() < 6)
					{
						errorStr = CGame.getNString(0x0294);
					}
					else if (!_password.equals(_password2))
					{
						errorStr = CGame.getString(0, 0x50);
					}
					else if (!Login.inspectString(_user) || !Login.inspectString(_password))
					{
						errorStr = CGame.getNString(0x0292);
					}
					// 验证密码位数
					else if (_password.length() < 6)
					{
						errorStr = CGame.getNString(0x0293);
					}
				}
				else if (m_Type == TYPE_AUCTION_SEAL_PUB)
				{
					// The fields passed the numeric check, so parsing normally succeeds. A direct
					// price of 0 means none is set; otherwise it must exceed the start price, so a
					// start of 100 with a direct price of 50 is rejected.
					int startPrice = Integer.parseInt(m_InputString[1]);
					int directPrice = Integer.parseInt(m_InputString[2]);
					if ((startPrice >= directPrice && directPrice != 0))
					{
						// 起始价格必须小于直接价格
						errorStr = CGame.getNString(0x046C);
					}

				}
			}

			// The Alert shows for 5000 ms and then returns to m_Form, so the user can correct the
			// input without losing it.
			if (!errorStr.equals(""))
			{
				m_Alert.setString(errorStr);
				m_Alert.setTimeout(5000);
				m_Alert.setType(0);
				CMidlet.s_display.setCurrent(m_Alert, m_Form);
				return;
			}

			// The flag must be set before ShutDownDisplay because that method decides whether to
			// run DoConfirmAction.
			CInputForm.sNeedDoAction = true;
			s_InputFormInstance.ShutDownDisplay();

			CGame.s_refreshFlag = 3;
		}
		else if (c == m_RightCommand)
		{
			// The back action runs while the form is still current, and the chat draft is cleared
			// so that a later chat form opens empty.
			DoBackAction();
			CChat.s_uiTempMsg = "";
			s_InputFormInstance.ShutDownDisplay();
		}
		// Runs after every command so that key presses made on the form do not reach the game.
		CGame.key_resetKey();
	}

	/**
	 * Reverses SetupDisplay: stops the background thread, requests a redraw and gives the display
	 * back to the game. The confirm action runs only afterwards, so anything it shows appears over
	 * the game and not the form.
	 */
	public void ShutDownDisplay()
	{
		CGameBackThread.Close();
		CGame.s_refreshFlag = 3;
		CMidlet.s_game.SetupDisplay();
		if (sNeedDoAction)
		{
			DoConfirmAction();
		}
	}

	/**
	 * Pauses the game and makes the form current, then starts the background thread that Start
	 * checks to detect an open form.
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
	 * Applies the confirmed input according to m_Type. str is the first field's value; multi-field
	 * types read m_InputString directly. It runs after the game display is back.
	 */
	public static void DoConfirmAction()
	{
		if (m_Type == -1)
		{
			return;
		}

		// With no fields m_InputString is null, and str stays "".
		String str = "";
		if (m_InputString != null)
		{
			str = m_InputString[0];
		}

		switch (m_Type)
		{
			case TYPE_TRANS_GOLD:
				try
				{
					// An amount above the player's gold, or past the int range so that the parse
					// throws, is reset to 0 with a reminder.
					CPackage.s_MyTransGold = Integer.valueOf(m_InputString[0]);
					if (CPackage.s_MyTransGold > CPlayer.s_Gold)
					{
						CPackage.s_MyTransGold = 0;
						CPackage.InitRemind(CGame.getNString(0x0410), 0);
					}
				}
				catch (Exception e)
				{
					CPackage.s_MyTransGold = 0;
					CPackage.InitRemind(CGame.getNString(0x0410), 0);
				}
				break;

			case TYPE_SCRIPT_TEXTBOX:
				CGame.s_NetComm.sendAdvanceUI(str);
				break;

			case TYPE_LOGIN_ACC:
				Login.m_loginUser = str;
				break;

			case TYPE_LOGIN_PASS:
				Login.m_loginPassword = str;
				break;

			case TYPE_CP_ACC:
				CGame.SWITCH_STATE(9);
				Login.m_state = 1;
				break;

			case TYPE_REG_ACC:
				CGame.SWITCH_STATE(9);
				Login.m_state = 11;
				break;
			case TYPE_ACCOUNT_ACTIVE:
				Login.m_ActiveCode = str;
				CGame.SWITCH_STATE(9);
				Login.m_state = 12;
				break;

			case TYPE_CHAR_NAME:
				Char.s_InputName = str;
				break;

			// A value that does not parse is ignored and nothing is sent; the byte argument is 1
			// for this type and 0 for TYPE_DEPOT_OUT.
			case TYPE_DEPOT_IN:
				int nGetGold;
				try
				{
					nGetGold = Integer.valueOf(str);
					CGame.s_NetComm.sendDepotGold((byte)1, nGetGold);
				}
				catch (Exception e)
				{

				}
				break;

			case TYPE_DEPOT_OUT:
				try
				{
					nGetGold = Integer.valueOf(str);
					CGame.s_NetComm.sendDepotGold((byte)0, nGetGold);
				}
				catch (Exception e)
				{

				}
				break;
			case TYPE_GUID_CREATE:
			{
				Faction.name = m_InputString[0];
				Faction.common = m_InputString[1];
				CGame.s_NetComm.sendCreateGuild(CGame.s_MainChar.m_CharId, Faction.name, Faction.common);
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				break;
			}
			case TYPE_PET_RENAME:
			{
				CGame.s_NetComm.sendChangePetName(CPet.s_petSelectIndex, str);
				break;
			}
			// The exact texts "/FPS" and "/PING" toggle debug overlays locally and are never sent.
			case TYPE_CHAT:
				if (str.equals("/FPS"))
				{
					CGame.s_toShowFPS = !CGame.s_toShowFPS;
					break;
				}

				if (str.equals("/PING"))
				{
					CGame.s_toShowNetPing = !CGame.s_toShowNetPing;
					break;
				}

				// Tab 5 builds no channel list in CreateChoice, so it always uses channel 5. Other
				// tabs map the selected label through getChanlByStr.
				byte chanel = 0;
				if (CChat.s_tipBarSelected == 5)
				{
					chanel = 5;
				}
				else
				{
					chanel = getChanlByStr(s_choice.getString(s_choice.getSelectedIndex()));
				}

				// 各频道发言间隔限制
				boolean inTime = CGameBackThread.GetThreadTime() - CChat.s_sendMsgTimer < (CChat.s_chat_timer[0] & 0xff) * 1000;
				if ((chanel == 2) && inTime)
				{
					CGame.updateSysMsg(CGame.getNString(0x046E));
					return;
				}
				// Each limit is a byte read as 0 to 255 seconds. Index 0 applies to channel 2,
				// index 1 to channel 5, and index 2 to every message. With a limit of 3 and the
				// last send at 10000 ms, a send at 12000 ms is blocked because 2000 is less than
				// 3000.
				if (chanel == 5 && CGameBackThread.GetThreadTime() - CChat.s_sendMsgTimer < (CChat.s_chat_timer[1] & 0xff) * 1000)
				{
					CGame.updateSysMsg(CGame.getNString(0x046E));
					return;
				}
				if (CGameBackThread.GetThreadTime() - CChat.s_sendMsgTimer < (CChat.s_chat_timer[2] & 0xff) * 1000)
				{
					CGame.updateSysMsg(CGame.getNString(0x046E));
					return;
				}

				// The send timestamp is updated only after a send goes through, so a blocked
				// attempt does not restart the wait.
				CGame.s_NetComm.sendChat(m_ToId, chanel, str);

				m_ToId = 0;
				CChat.s_uiTempMsg = "";

				CChat.s_sendMsgTimer = CGameBackThread.GetThreadTime();

				break;

			case TYPE_FRIEND_MSG:
				CGame.s_NetComm.sendGuildPlacard(CGame.s_MainChar.m_CharId, str);
				break;

			case TYPE_GM:
				CGame.m_Gm_Cmd = str;
				break;

			case TYPE_CONTACK_GM:
			{
				int nIndex = sChoiceGroup.getSelectedIndex();
				CGame.s_NetComm.sendIssueToGM(nIndex, str);
				CGame.showMessageBox(CGame.getNString(1133));
				break;
			}
			case TYPE_MAIL_ADDRESS:
			{
				CMail.mailAddress = str;
				CMail.mailCharId = 0;
				break;
			}
			case TYPE_MAIL_MONEY:
			{
				int mailMoney = 0;
				try
				{
					mailMoney = Integer.valueOf(str);
					CMail.mailMoney = mailMoney;
				}
				catch (Exception e)
				{
					CMail.mailMoney = 0;
				}
				break;
			}
			case TYPE_MAIL_COST:
			{
				int mailCost = 0;
				try
				{
					mailCost = Integer.valueOf(str);
					CMail.s_mailCost = mailCost;
				}
				catch (Exception e)
				{
					CMail.s_mailCost = 0;
				}
				break;
			}
			case TYPE_MAIL_TEXT:
			{
				// Wraps the text to a width of 560, breaking at the listed characters; the
				// resulting lines are what Start joins when the form is reopened.
				CMail.mailText = Utils.SysFonts_TextFitToFixedWidth(str, 560, " ,.?!");
				break;
			}
			// Resets the search criteria, then fills them from the text field and from the choice
			// groups that Start added for the same search type. The request always asks for page 0
			// with 6 entries.
			case TYPE_AUCTION_SEARCH:
			{
				CAuction.InitSeachTiaojian();
				if (null != m_InputString[0])
				{
					CAuction.s_AuctionSearchName = m_InputString[0].trim();
				}
				CAuction.s_AuctionSearchLvlType = (byte)s_auctionLvlChoice.getSelectedIndex();
				CAuction.s_AuctionSearchQualityType = CAuction.getSearchQualityByIdx(s_auctionQualityChoice.getSelectedIndex());
				if (CAuction.s_AuctionSearchType == 1 || CAuction.s_AuctionSearchType == 2)
				{
					CAuction.s_AuctionSearchJob = CAuction.getSearchJobByIdx(s_auctionJobChoice.getSelectedIndex());
				}
				if (CAuction.s_AuctionSearchType == 2)
				{
					CAuction.s_AuctionSerchPlace = CAuction.getSearchPlaceByIdx(s_auctionPlaceChoice.getSelectedIndex());
				}
				else if (CAuction.s_AuctionSearchType == 3)
				{
					CAuction.s_AuctionSerchPlace = CAuction.getSearchPlaceSHIPINGByIdx(s_auctionPlaceChoice.getSelectedIndex());
				}
				if (CAuction.s_AuctionSearchType == 2)
				{
					CAuction.s_AuctionSerchIsPet = CAuction.getSearchPlaceISPETByIdx(s_auctionIsPetChoice.getSelectedIndex());
				}
				CGame.showWait();
				CGame.s_NetComm.sendAuctionSearch(CAuction.s_AuctionSearchType, CAuction.s_AuctionSearchName, CAuction.s_AuctionSearchLvlType, CAuction.s_AuctionSearchOderby, 0, (byte)6, CAuction.s_AuctionSearchJob, CAuction.s_AuctionSerchPlace,
								CAuction.s_AuctionSerchIsPet, CAuction.s_AuctionSearchQualityType, -1);
				break;
			}
			case TYPE_SCRIPT_TEXTBOX_EX:
			{
				if (m_InputString != null && m_InputString.length > 0)
				{
					CGame.s_NetComm.sendAdvanceUI(m_InputString);
				}
				break;
			}
			// Repeats the price rule from commandAction and sends nothing if it fails. The item
			// sent is the one selected in CPackage.
			case TYPE_AUCTION_SEAL_PUB:
			{
				int firstValue = Integer.parseInt(m_InputString[0]);
				int startPrice = Integer.parseInt(m_InputString[1]);
				int directPrice = Integer.parseInt(m_InputString[2]);
				if ((startPrice >= directPrice && directPrice != 0))
				{
					break;
				}
				CGame.s_NetComm.sendAuctionPub(CPackage.s_CurSelItem.m_Pos, firstValue, startPrice, directPrice);
				break;
			}
			// Sends the bid, then refreshes whichever list the user came from, chosen by
			// CSocialUi.s_preInfor, before showing the wait indicator.
			case TYPE_AUCTION_CURPRICE:
			{
				int price = Integer.parseInt(m_InputString[0]);
				int auctionId = CAuction.s_AuctionId[CGame.s_CurLineIndex];
				CGame.s_NetComm.sendAuctionBid(auctionId, price);
				if (CSocialUi.s_preInfor == 11)
				{
					CGame.s_NetComm.sendAuctionSearch(CAuction.s_AuctionSearchType, CAuction.s_AuctionSearchName, CAuction.s_AuctionSearchLvlType, CAuction.s_AuctionSearchOderby, 0, (byte)6, CAuction.s_AuctionSearchJob,
									CAuction.s_AuctionSerchPlace, CAuction.s_AuctionSerchIsPet, CAuction.s_AuctionSearchQualityType, -1);
				}
				else if (CSocialUi.s_preInfor == 14)
				{
					CGame.s_NetComm.sendAuctionMyBid(0, (byte)6);
				}
				CGame.showWait();
				break;
			}
			// The account types here only switch the game state and set a CMainMenu step; the
			// entered values stay in m_InputString for that step to read.
			case TYPE_BIND_ACC:
				CGame.SWITCH_STATE(5);
				CMainMenu.state = 7;
				break;
			case TYPE_FREE_BIND_ACC:
				CGame.SWITCH_STATE(5);
				CMainMenu.state = 8;
				break;
			case TYPE_FIND_PASSWORD:
				CGame.SWITCH_STATE(5);
				CMainMenu.state = 9;
				break;
			case TYPE_FIND_ACCOUNT:
				CGame.SWITCH_STATE(5);
				CMainMenu.state = 10;
				break;
			default:
				break;
		}
	}

	/**
	 * Runs on cancel, before the form closes: pet rename returns the pet screen to state 1 and
	 * guild creation returns to gameplay. Other types need no clean-up.
	 */
	public static void DoBackAction()
	{
		if (m_Type == -1)
		{
			return;
		}
		switch (m_Type)
		{
			case TYPE_PET_RENAME:
				CPet.changeState(1);
				break;
			case TYPE_GUID_CREATE:
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				break;
			default:
				break;
		}
	}

	/**
	 * Entries for the contact-GM choice group. Nothing shown here fills it, so it must be set
	 * before Start is called with that type.
	 */
	public static String[]	CHOICE_MENU;

	/**
	 * The chat channel chooser; its selected label is turned into a channel number in
	 * DoConfirmAction.
	 */
	static ChoiceGroup				s_choice	= null;

	/**
	 * Quick-message chooser for chat; itemStateChanged copies the selected entry into the text
	 * field.
	 */
	static ChoiceGroup				s_msgChoice	= null;

	static ChoiceGroup				s_auctionLvlChoice	= null;

	static ChoiceGroup				s_auctionQualityChoice	= null;

	static ChoiceGroup				s_auctionJobChoice	= null;

	static ChoiceGroup				s_auctionPlaceChoice	= null;

	static ChoiceGroup				s_auctionIsPetChoice	= null;
			   		
	static ChoiceGroup				s_CMTimeChoice	= null;

	static ChoiceGroup				s_CMTypeChoice	= null;

	static TextField				s_CMMonth	= null;

	/**
	 * Adds the chat channel chooser, listing the current tab's own channel first. Team and guild
	 * channels are removed when the player has none, using equals on the label strings. It then
	 * adds a chooser of recent messages and preset phrases.
	 */
	static void CreateChoice()
	{
		Vector vecMenu = new Vector();
		switch (CChat.s_tipBarSelected)
		{
			case 0:
			{
				vecMenu.addElement(CGame.getString(0, 0x0033));
				vecMenu.addElement(CGame.getString(0, 0x002F));
				vecMenu.addElement(CGame.getString(0, 0x0035));
				vecMenu.addElement(CGame.getString(0, 0x0032));
				break;
			}
			case 1:
			{
				vecMenu.addElement(CGame.getString(0, 0x002F));
				vecMenu.addElement(CGame.getString(0, 0x0033));

				vecMenu.addElement(CGame.getString(0, 0x0035));
				vecMenu.addElement(CGame.getString(0, 0x0032));
				break;
			}
			case 2:
			{
				vecMenu.addElement(CGame.getString(0, 0x0033));
				vecMenu.addElement(CGame.getString(0, 0x002F));
				vecMenu.addElement(CGame.getString(0, 0x0035));
				vecMenu.addElement(CGame.getString(0, 0x0032));
				break;
			}
			case 3:
			{
				vecMenu.addElement(CGame.getString(0, 0x0035));
				vecMenu.addElement(CGame.getString(0, 0x002F));
				vecMenu.addElement(CGame.getString(0, 0x0033));
				vecMenu.addElement(CGame.getString(0, 0x0032));
				break;
			}
			case 4:
			{
				vecMenu.addElement(CGame.getString(0, 0x0032));
				vecMenu.addElement(CGame.getString(0, 0x002F));
				vecMenu.addElement(CGame.getString(0, 0x0033));
				vecMenu.addElement(CGame.getString(0, 0x0035));
				break;
			}
			case 6:
			{
				vecMenu.addElement(CGame.getString(0, 0x0033));
				break;
			}
		}
		if (!CPlayer.IsMcHasTeam())
		{
			vecMenu.removeElement(CGame.getString(0, 0x0032)); // 队伍
		}

		if (CGame.s_MainChar.m_guild == 0)
		{
			vecMenu.removeElement(CGame.getString(0, 0x0035)); // "帮派"
		}
		// With no channels left (tab 5, or an unlisted tab) neither chooser is added and no item
		// listener is set.
		if (vecMenu.size() == 0)
		{
			return;
		}

		String[] choise = new String[vecMenu.size()];
		for (int i = 0; i < vecMenu.size(); i++)
		{
			choise[i] = (String)vecMenu.elementAt(i);
		}

		s_choice = new ChoiceGroup(CGame.getNString(0x046F), 0, choise, null);
		m_Form.append(s_choice);

		String[] curlist = CChat.GetMgsArray(CChat.s_queMsg[2], CChat.s_queHead[2], CChat.s_queEnd[2], CChat.s_isQueFull[2]);
		// The list holds at most 10 entries. With 8 history lines and 4 presets, len is 10:
		// history fills slots 0 to 5 and the presets take slots 9 down to 6.
		int len = curlist.length + CChat.CHAT_TEMP_LIST.length;
		if (len > 10)
		{
			len = 10;
		}
		String[] list = new String[len];

		for (int i = 0; i < len - CChat.CHAT_TEMP_LIST.length; i++)
		{
			list[i] = curlist[i];
		}
		// 预设短语从末尾倒序填入
		int index = list.length - 1;
		for (int i = 0; i < CChat.CHAT_TEMP_LIST.length; index--, i++)
		{
			list[index] = CGame.getString(0, CChat.CHAT_TEMP_LIST[i]);
		}
		s_msgChoice = new ChoiceGroup(CGame.getNString(0x0470), 0, list, null);
		m_Form.append(s_msgChoice);
		m_Form.setItemStateListener(s_InputFormInstance);
	}

	/**
	 * Reverses the label lookup used in CreateChoice: the labels map to channels 1, 2, 3, 4 and 7,
	 * and any other string gives 0.
	 */
	static byte getChanlByStr(String dstStr)
	{
		if (dstStr.equals(CGame.getString(0, 0x002F)))
		{
			return 1;
		}
		else if (dstStr.equals(CGame.getString(0, 0x0033)))
		{
			return 2;
		}
		else if (dstStr.equals(CGame.getString(0, 0x0035)))
		{
			return 3;
		}
		else if (dstStr.equals(CGame.getString(0, 0x0032)))
		{
			return 4;
		}
		else if (dstStr.equals(CGame.getString(0, 0x0037)))
		{
			return 7;
		}
		return 0;
	}

	/**
	 * Appends each chat record, formatted by CChat, as a separate text item ending in a newline; a
	 * null array adds nothing.
	 */
	public static void AppendStrAry(String[] strAry)
	{
		if (strAry != null)
		{
			for (int i = 0; i < strAry.length; i++)
			{
				m_Form.append(CChat.ChatRecordSuperUi(strAry[i]) + "\n");
			}
		}
	}

	/**
	 * Reacts only to the quick-message chooser and replaces the whole text field with the chosen
	 * entry, overwriting what was typed.
	 */
	@Override
	public void itemStateChanged(ChoiceGroup item, int changedIndex)
	{
		if (item == s_msgChoice)
		{
			int index = s_msgChoice.getSelectedIndex();
			m_TextField[0].setString(s_msgChoice.getString(index));
		}
	}

	/**
	 * Nulls the choice groups and commands so that the checks in Start and the identity
	 * comparisons in commandAction only ever see objects created for the current form.
	 */
	static void ClearData()
	{
		s_choice = null;
		s_msgChoice = null;

		s_auctionLvlChoice = null;
		s_auctionQualityChoice = null;
		s_auctionJobChoice = null;
		s_auctionPlaceChoice = null;

		sChoiceGroup = null;
		
		m_RightCommand = null;
		m_LeftCommand = null;
		m_InsertFace = null;
		m_InsertItem = null;

		s_CMTimeChoice = null;
		s_CMTypeChoice = null;
	}
}
