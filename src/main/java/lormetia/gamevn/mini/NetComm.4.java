package lormetia.gamevn.mini;

import java.util.Vector;

/**
 * Turns one received server command into client state and UI changes. Each handler reads its
 * payload fields from m_cmdToParse in a fixed order, so the reads must stay in the order the
 * fields arrive.
 */
public class NetComm implements DATA, IUnitDef, ICmdDef
{
	public GameNet m_netConn;
	byte m_curCmdResp;
	
	byte m_cmdToParse[] = null;
	/**
	 * Current read position in m_cmdToParse. Case 1268 compares it with m_curCmdLen to tell
	 * whether any payload bytes remain.
	 */
	int  m_cmdToParseOff = 0;
	short m_curCmdType = 0;
	int   m_curCmdLen  = 0;
	int   m_curLen     = 0;
	
	/**
	 * Handles the command stored in m_curCmdType. Returns false only for types not listed here.
	 * Every listed case returns true, including cases that break out on an unexpected response
	 * code.
	 */
	private boolean parseData2()
	{
		switch(m_curCmdType)
		{
			case 5:
			{
				// Also kept in m_curCmdResp, as the later response-code cases do.
				m_curCmdResp = bufReadByte();
				CGame.s_CheckVer = m_curCmdResp;
			}
			return true;
			case 265:
			{
				// Types 9 and 18 open the popup with final argument 0, type 20 opens it with 44,
				// and any other type only shows a message box, and only when s_ForceUpdate is set.
				byte type = bufReadByte();
				String msg = bufReadString8();
				// The second string is read and discarded so the reads stay in field order.
				bufReadString8();
				if (type != 9 && type != 18)
				{
					if (type == 20)
					{
						CGame.enterPopMenu(28, CGame.getNString(1273), msg, 44);
					}
					else if (CGame.s_ForceUpdate)
					{
						CGame.showMessageBox(CGame.getNString(1272));
					}
				}
				else
				{
					CGame.enterPopMenu(28, CGame.getNString(1273), msg, 0);
				}
				CGame.endWait();
			}
			return true;
			case 529:
				CMD_SC_INMAPCOUNTDOWN();
				return true;
			case 534:
				CMD_SC_SEND_BASE_CONFIG();
				return true;
			case 620:
				CMD_SC_UPDATA_LVUP();
				return true;
			case 641:
				CGame.updateSysMsg(CGame.getNString(803), true);
				CGame.s_refreshFlag = 3;
				return true;
			case 642:
				CMD_SC_HIDE_SHOW_NPC();
				return true;
			case 647:
				// Java evaluates arguments left to right, so the int is read before the byte.
				// Swapping the arguments would change the read order.
				CMD_SC_AUTO_FIGHT(bufReadInt(), bufReadByte());
				return true;
			case 648:
				CMD_SC_MISS_GUILD();
				return true;
			case 649:
				CMD_SC_SHOW_HEAD_STRING();
				return true;
			case 650:
				CMD_SC_BROADCAST_PROPERTY_UPDATE();
				return true;
			case 651:
				CGame.s_MainChar.StopGather(true);
				return true;
			case 652:
				CMD_SC_NOTIFY_GATHER_ITEM_POS();
				return true;
			case 655:
				// The three timers follow only when this byte is non-zero. A zero byte leaves the
				// previous timer values in place.
				CGame.show_business_time = bufReadByte();
				if (CGame.show_business_time != 0)
				{
					// Values are multiplied by 1000, so 30 becomes 30000. Results stay within int
					// range only for inputs up to 2147483.
					CGame.cur_used_time = bufReadInt() * 1000;
					CGame.refresh_time_left = bufReadInt() * 1000;
					CGame.valid_time = bufReadInt() * 1000;
					return true;
				}
				break;
			case 656:
			{
				int targetMap = bufReadInt();
				byte targetNation = bufReadByte();
				int npcDefId = bufReadInt();
				// A non-zero NPC id routes to that NPC's position, and no coordinates follow it.
				// When the NPC is not found, nothing happens. An id of 0 means two shorts with the
				// target x and y follow.
				if (npcDefId != 0)
				{
					CActor actor = CActor.GetNPCByDefineId(npcDefId);
					if (actor != null)
					{
						CGame.m_Destination = actor.m_Name;
						Mission.CheckActivePathFind(targetMap, targetNation, actor.m_pX, actor.m_pY, 1);
					}
				}
				else
				{
					Mission.CheckActivePathFind(targetMap, targetNation, bufReadShort(), bufReadShort(), 0);
				}
			}
			return true;
			case 657:
				CMD_SC_ADD_QUICK_ROUTING_INFO();
				return true;
			case 771:
				CMD_SC_APPLY_ADD_FRIEND();
				return true;
			case 777:
				CMD_CS_BLACK_MSG();
				return true;
			case 778:
				CMD_SC_REFUSE_FRIEND();
				return true;
			case 835:
				CMD_SC_GUILD_PLACARD();
				return true;
			case 838:
				CMD_SC_GUILD_FAIL();
				return true;
			case 839:
				CMD_SC_GUILD_JOIN();
				return true;
			case 842:
				CMD_SC_GUILD_INFO();
				return true;
			case 845:
				CMD_SC_GUILD_SEARCH();
				return true;
			case 847:
				CMD_SC_GUILD_CHECK();
				return true;
			case 848:
				CGame.updateSysMsg(CGame.getNString(792), true);
				return true;
			case 849:
				CMD_SC_GUILD_APPLY();
				return true;
			case 853:
				CGame.s_MainChar.m_guild = 0;
				CGame.s_MainChar.m_chairman = 0;
				CGame.updateSysMsg(CGame.getNString(807), true);
				CPlayer.ClearGuidMembers();
				CGame.s_refreshFlag = 3;
				return true;
			case 854:
			{
				int CharId 		= bufReadInt();
				byte IsOnline	= bufReadByte();
				// Length prefix for the name. It is stored in m_curLen and passed as the length to
				// bufReadString.
				m_curLen		= bufReadInt();
				String Name 	= bufReadString(0, m_curLen);
				
				// Every guild entry with this CharId is updated, not only the first one.
				for(int i =0; i<CGame.s_GuildList.size(); i++){
					if(((CPlayer)CGame.s_GuildList.elementAt(i)).m_CharId == CharId)
					{
						((CPlayer)CGame.s_GuildList.elementAt(i)).m_IsOnline = IsOnline;
						((CPlayer)CGame.s_GuildList.elementAt(i)).m_Name = Name;
					}
				}
			}
			return true;
			case 882:
				CMD_CS_NPC_BUYFAIL();
				return true;
			case 884:
				bufReadInt();
				return true;
			case 885:
				return true;
			case 901:
				CMD_CS_DEAL_APPLY();
				return true;
			case 905:
				CMD_CS_DEAL_OPEN();
				return true;
			case 907:
				return true;
			case 908:
				CMD_CS_DEAL_FAILD();
				return true;
			case 909:
				CGame.updateSysMsg(CGame.getNString(787), true);
				return true;
			case 910:
				CMD_CS_DEAL_START();
				return true;
			case 912:
				CGame.endWait();
				CPackage.ClearExeItem();
				CPackage.TransEnd(true);
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				CGame.updateSysMsg(CGame.getNString(788), true);
				return true;
			case 913:
				CGame.updateSysMsg(CGame.getNString(782), true);
				return true;
			case 914:
				CGame.updateSysMsg(CGame.getNString(783), true);
				return true;
			case 915:
				CGame.updateSysMsg(CGame.getNString(784) + CGame.getString(284), true);
				return true;
			case 916:
				CGame.updateSysMsg(CGame.getNString(785), true);
				return true;
			case 917:
				CGame.updateSysMsg(CGame.getNString(786), true);
				return true;
			case 930:
			{
				CPackage.ClearExeItem();
				// 0 carries the new gold amount, 127 and 1 show messages, and any other code is
				// consumed without further action.
				m_curCmdResp = bufReadByte();// 1: not enough yuanbao
				if(m_curCmdResp == 0)
				{
					int gold = bufReadInt();
					CPlayer.s_RmbGold = gold;
					return true;
				}
				if(127 == m_curCmdResp)
				{
					CGame.updateSysMsg(CGame.getNString(790));
					return true;
				}
				if(1 == m_curCmdResp)
				{
					// Message 791 is formatted with the currency name.
					CGame.updateSysMsg(Utils.formatString(CGame.getNString(791), COMMON.S_HUOBI), true);
					return true;
				}
			}
			break;
			case 931:
			{
				CGame.endWait();
				CGame.updateSysMsg(CGame.getNString(789), true);
			}
			return true;
			case 932:
			{
				m_curCmdResp = bufReadByte();
				// The raw code is stored even when it is not 0 and no gold amount follows.
				CGame.Rmb_Check_Responce_State = m_curCmdResp;
				if(m_curCmdResp == 0)
				{
					int gold = bufReadInt();
					CPlayer.s_RmbGold = gold;
					return true;
				}
			}
			break;
			case 950:
				CMD_CS_INIT_ITEM();
				return true;
			case 951:
				CMD_SC_ENTER_SHOP();
				return true;
			case 953:
				return true;
			case 954:
				CMD_SC_UPDATE_ONE_ITEM();
				return true;
			case 955:
				CMD_CS_GET_ITEM();
				return true;
			case 958:
				return true;
			case 964:
				return true;
			case 966:
			{
				int itemId = bufReadUnsignedShort();
				String descp = bufReadString();
				CGame.UpdateItemDescp(itemId, descp);
				// The open item panel is refreshed only if the selected item is the one whose
				// description was requested.
				if (CPackage.s_CurSelItem != null && CPackage.s_CurSelItem.m_DefId == itemId
						&& CPackage.s_CheckItemId == itemId)
				{
					CPackage.s_CurSelItem.m_Descp = descp;
					CPackage.InitInfor(false, null, null);
				}
				CGame.endWait();
			}
			return true;
			case 973:
				CGame.updateSysMsg(CGame.getNString(800), true);
				CGame.endWait();
				CGame.s_refreshFlag = 3;
				return true;
			case 974:
				CGame.endWait();
				CGame.updateSysMsg(CGame.getNString(802), true);
				return true;
			case 975:
				CGame.updateSysMsg(CGame.getNString(801), true);
				CGame.endWait();
				return true;
			case 976:
				CMD_SC_DEL_ITEM();
				return true;
			case 977:
				CMD_SC_UPDATE_ITEM();
				return true;
			case 980:
				CMD_SC_FIXOUT_EQUIP();
				return true;
			case 981:
				CMD_SC_UPDATE_GOLD();
				return true;
			case 982:
				CMD_SC_UPDATE_SHOP_GOLD();
				return true;
			case 983:
				CMD_SC_UPDATE_ITEM_EXPAND();
				return true;
			case 985:
				CMD_SC_REPAIR_GOLD(bufReadByte(), bufReadInt());
				return true;
			case 986:
				CMD_SC_LEARNSKILL_ICON(bufReadByte());
				return true;
			case 987:
				CMD_SC_KILLMONSTER_GET_EQUIP(bufReadUnsignedShort(), 
											 bufReadUnsignedByte());
				return true;
			case 988:
				CMD_SC_UPDATE_SHOP_ITEM_NUM();
				return true;
			case 989:
				CMD_CS_WUXING_QIANGHUA(true);
				return true;
			case 1000:
				CMD_SC_GUILD_INIT();
				return true;
			case 1001:
				CMD_SC_GUILD_MEMBERINIT();
				return true;
			case 1004:
				CMD_CS_CHECK_INFO();
				return true;
			case 1009:
				CMD_CS_CHAR_PROINFO();
				return true;
			case 1012:
				CMD_CS_RIGITEM_ALLAY();
				return true;
			case 1013:
				bufReadInt();
				bufReadInt();
				bufReadInt();
				return true;
			case 1015:
			case 2111:
				// Both command types share one handler, and the flag is true only for 2111.
				CMD_SC_CHAR_HPMP((m_curCmdType == 2111));
				return true;
			case 1016:
				return true;
			case 1018:
				CMD_SC_CHAR_CRIME();
				return true;
			case 1019:
				CMD_SC_CHAR_PK_STATE_BOARDCAST();
				return true;
			case 1020:
				CMD_SC_CHAR_PK_STATE();
				return true;
			case 1051:
				CMD_SC_INVITE_GUILD();
				return true;
			case 1053:
				CMD_CS_INVITE_GUILD();
				return true;
			case 1072:
				CGame.updateSysMsg(CGame.getNString(1495));
				CGame.s_refreshFlag = 3;
				return true;
			case 1092:
				CMD_SC_TEAMMEMBER_HPMP();
				return true;
			case 1100:
				CMD_SC_CHANGE_NAME();
				return true;
			case 1102:
				CMD_SC_KILL_CHAR();
				return true;
			case 1103:
				CMD_SC_KILL();
				return true;
			case 1104:
				CMD_SC_FIXSUCCEED();
				return true;
			case 1106:
				CMD_SC_USEADDATTRIBUTE();
				return true;
			case 1107:
				CMD_SC_TIMES_EXP();
				return true;
			case 1108:
				m_curCmdResp = bufReadByte();
				if(m_curCmdResp == 0)
				{
					return true;
				}
				break;
			case 1109:
				CMD_SC_GETWISH();
				return true;
			case 1110:
				m_curCmdResp = bufReadByte();
				if(m_curCmdResp == 0)
				{
					CGame.updateSysMsg(CGame.getNString(797), true);
					return true;
				}
				break;
			case 1112:
				CMD_SC_EXAMINE_CHAR_POS();
				return true;
			case 1113:
				CMD_SC_GETSTONE();
				return true;
			case 1114:
				CMD_SC_TEAMMUSTER_INVITE(); 
				return true; 
			case 1115:
				CMD_SC_TEAMMUSTER_SUCCEED(); 
				return true; 
			case 1118:
				CMD_SC_MOVETOTEAMMATE_POS();
				return true;
			case 1124:
			{
				m_curCmdResp = bufReadByte();
				if (m_curCmdResp == 0)
				{
					CGame.endWait();
					CGame.updateSysMsg(CGame.getNString(798), true);
				} else {
					CGame.updateSysMsg(CGame.getNString(799), true);
				}
			}
			return true;
			case 1126:
				if(Mission.before_state == 6){
					Mission.changeState(Mission.before_state);
				} else {
					Mission.changeState(0);
				}
				CGame.updateSysMsg(CGame.getNString(804), true);
				CGame.s_refreshFlag = 3;
				return true;
			case 1127:
				CGame.endWait();
				CGame.updateSysMsg(CGame.getNString(805));
				return true;
			case 1128:
				CMD_SC_MAX_USE();
				return true;
			case 1129:
				CMD_SC_RUSH_PRICE();
				return true;
			case 1202:
				CMD_SC_RMBITEM_ASKFOR_APPLY(); 
				return true; 
			case 1220:
				CMD_SC_CHAR_SKILL_UPDATED();
				return true;
			case 1221:
			{
				CGame.endWait();
				
				// The skill is parsed straight from the remaining payload through a separate
				// CRWBuffer, so m_cmdToParseOff is not advanced. This works only because nothing
				// is read after it.
				CSkill skill = CSkill.InitOneSkill(
						new CRWBuffer(m_cmdToParse, m_cmdToParseOff), null, false);
				
				// The skill list entry is rebuilt only while the skill list UI (sub-state 56, UI
				// type 0) is showing. Otherwise nothing is refreshed.
				if(CGame.GetCurSubState() == 56 && CTextList.s_UiType == 0 && CTextList.s_List != null)
				{
					for(int i=0; i<CTextList.s_List.size(); i++)
					{
						CTextList.CList tempList = (CTextList.CList)CTextList.s_List.elementAt(i);
						if(skill.m_Id == CSkill.GetSkill(tempList.m_EventId).m_Id){
							// The entry is removed and the new one inserted at the same index, so
							// the list keeps its length and order.
							CTextList.s_List.removeElementAt(i);
							CTextList.CList menu = new CTextList.CList();                 
							menu.m_Content = new String[]{ 
									"" + (int)skill.m_Icon,
									"" + (int)skill.m_Lv, 
									"" + skill.m_Name};
							menu.m_EventId = skill.m_Id;
							menu.m_Descp = skill.m_Descp;
							CTextList.s_List.insertElementAt(menu, i);
						}
					}
					return true; 
				}
			}
			break;
			case 1224:
				CMD_SC_CHAR_SHORTCUT_UPDATED();
				return true;
			case 1225:
			{
				int charId = bufReadInt();
				// The damage is read as an unsigned 32-bit value into a long, so values above the
				// int maximum stay positive.
				long damage = bufReadUint();
				CActor actor = CGame.GetActorByCharID(charId);
				// Unknown or already dead actors ignore the damage.
				if (actor == null)
				{
					return true;
				}
				if (actor.isDead())
				{
					return true;
				}
				CActor.Hurt_GetDamage(damage);
				actor.Hurt_GetHurt(damage);
				if (actor.IsMonster())
				{
					((CMonster) actor).SetHurtEffect();
				}
				// The shake time is set only on other actors, never on the main character.
				if (actor != CGame.s_MainChar)
				{
					actor.m_hurtShakingTime = 500;
					return true;
				}
			}
			break;
			case 1227:
			{
				int skillId = bufReadUnsignedShort();
				byte err = bufReadByte();
				int cdTime = bufReadInt();
				CPlayer.SetSkillCDRemainTime(skillId, cdTime);
				Utils.debugInfo("SkillError skillId=" + skillId + " err=" + (int) err
						+ "   Lcd " + cdTime);
			}
			return true;
			case 1228:
				if (bufReadByte() == 0)
				{
					CGame.quitBattle();
					return true;
				}
				CGame.joinBattle();
				return true;
			case 1229:
			{
				byte clearAll = bufReadByte();
				byte menuFlag = bufReadByte();
				if (clearAll == 1)
				{
					CSkill.ClearSkills();
				}
				else
				{
					CSkill.RemoveSkill(bufReadInt());
				}
				if (menuFlag == 0)
				{
					CGame.SkillMenu(false);
					return true;
				}
			}
			break;
			case 1240:
			{
				CActor actor = CGame.GetActorByCharID(bufReadInt());
				if (actor != null)
				{
					// Existing buffs are cleared first, so the message replaces the actor's whole
					// buff set.
					actor.Buff_ClearAll();
					int buffCount = bufReadUnsignedByte();
					for (int i = 0; i < buffCount; i++)
					{
						// Each buff is parsed through its own CRWBuffer at the current offset. The
						// offset is then moved by the size that buffer consumed, so the next buff
						// starts right after this one.
						CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
						CBuff buff = new CBuff();
						buff.Init(buffer);
						actor.Buff_Add(buff);
						m_cmdToParseOff += buffer.getSize();
					}
					return true;
				}
			}
			break;
			case 1241:
			{
				CActor actor = CGame.GetActorByCharID(bufReadInt());
				if (actor != null)
				{
					// The single buff is the last field, so the offset is not advanced after it.
					CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
					CBuff buff = new CBuff();
					buff.Init(buffer);
					actor.Buff_Add(buff);
					return true;
				}
			}
			break;
			case 1242:
			{
				int charId = bufReadInt();
				CActor actor = CGame.GetActorByCharID(charId);
				int effectCount = bufReadUnsignedByte();
				if (actor != null)
				{
					for (int i = 0; i < effectCount; i++)
					{
						// Masking with 0xff maps the signed byte to 0..255. For example, byte -1
						// becomes effect 255.
						int effectId = bufReadByte() & 0xff;
						Utils.debugSkill("add effect: " + effectId + " to unit: " + charId);
						boolean added = actor.EffectAdd(effectId);
						// an optional position follows the effect id
						if (bufReadByte() == 1)
						{
							// Both shorts are read even when EffectAdd fails, so the following
							// effect entries stay aligned.
							short[] pos = {bufReadShort(), bufReadShort()};
							if (added)
							{
								actor.m_EffectPosMap.put(new Integer(effectId), pos);
							}
						}
					}
					return true;
				}
			}
			break;
			case 1243:
			{
				int charId = bufReadInt();
				short buffId = bufReadShort();
				CActor actor = CGame.GetActorByCharID(charId);
				if (actor != null)
				{
					actor.BuffClear(actor.BuffGetBuff(buffId));
					return true;
				}
			}
			break;
			case 1244:
				return true;
			case 1245:
				CMD_SC_SET_BUFF_TIME();
				return true;
			case 1246:
				// Arguments are read in order: a flag byte (1 means true), five shorts, then a
				// byte.
				CGownEffect.AddEffect(bufReadByte() == 1, bufReadShort(), bufReadShort(), bufReadShort(),
						bufReadShort(), bufReadShort(), bufReadByte());
				return true;
			case 1247:
			{
				int charId = bufReadInt();
				int neigongIcon = bufReadInt();
				short neigongId = bufReadShort();
				CPlayer player = CActor.GetPlayerById(charId);
				if (player != null)
				{
					player.m_NeigongIcon = neigongIcon;
					player.m_NeigongId = neigongId;
				}
			}
			return true;
			case 1260:
				Utils.debugNetException("Client should not receive CMD_CS_PK_MESSAGE message!");
				return true;
			case 1261:
				parsePKMessage();
				return true;
			case 1262:
				CGame.updateSysMsg(CGame.getNString(806));
				CGame.s_refreshFlag = 3;
				return true;
			case 1263:
				CGame.updateSysMsg(CGame.getNString(811));
				return true;
			case 1264:
			{
				CPlayer player = CActor.GetPlayerById(bufReadInt());
				byte displayType = bufReadByte();
				short displayId = bufReadShort();
				if (player != null)
				{
					player.ChangeDisplay(displayType, displayId);
					return true;
				}
			}
			break;
			case 1268:
			{
				CPlayer player = CActor.GetPlayerById(bufReadInt());
				// mount data present: ride on, otherwise ride off
				if (m_cmdToParseOff < m_curCmdLen)
				{
					int mountType = bufReadUnsignedByte();
					short mountId = bufReadShort();
					int mountData = bufReadInt();
					if (player != null)
					{
						player.rideOnMount(mountType, mountId, mountData);
					}
					return true;
				}
				// No mount data remains, so the player dismounts.
				if (player != null)
				{
					player.rideOffMount(false);
					return true;
				}
			}
			break;
			case 1269:
				CGame.endWait();
				if (bufReadByte() == 1)
				{
					CGame.updateSysMsg(CGame.getNString(781), true);
					return true;
				}
				break;
			case 1281:
				CMD_SC_COUNTERPART();
				return true;
			case 1283:
				return true;
			case 1288:
				CGame.duplicateErrFailing = true;
				CGame.duplicateState = 2;
				return true;
			case 1289:
				CGame.duplicateErrOngoing = true;
				CGame.duplicateState = 2;
				return true;
			case 1290:
				CGame.duplicateErrNotCaptain = true;
				CGame.duplicateState = 2;
				return true;
			case 1291:
				CGame.duplicateErrUnLevel = true;
				CGame.duplicateState = 2;
				return true;
			case 1292:
			{
				int doorInfo = bufReadUnsignedByte();
				// The low 7 bits give the door position. For example, 0x85 and 0x05 both give
				// position 5.
				byte doorPos = (byte) (doorInfo & 0x7f);
				int nextZone = bufReadInt();
				int posX = bufReadInt();
				int posY = bufReadInt();
				Utils.debugNetLog(CGame.getNString(793) + doorInfo);
				for (int i = 0; i < CGame.s_GroundObjects.size(); i++)
				{
					GroundObject object = (GroundObject) CGame.s_GroundObjects.elementAt(i);
					if (object != null && object.m_type == 4)
					{
						CTransDoor door = (CTransDoor) object;
						if (door.m_Pos == doorPos && door.m_DoorType == 2)
						{
							break;
						}
					}
				}
				CGame.CreateTransDoor(doorPos, posX, posY, nextZone, null, null, (byte) 2, false);
			}
			return true;
			case 1293:
			{
				// Resets the monster count for the zone before the door state is applied.
				CGame.monsterInZoneNumber = 0;
				int doorInfo = bufReadUnsignedByte();
				// low 7 bits: door position, high bit clear: door opened
				byte doorPos = (byte) (doorInfo & 0x7f);
				// For example, 0x85 gives a closed door and 0x05 gives an opened door, both at
				// position 5.
				boolean isOpened = doorInfo >> 7 == 0;
				byte tipType = bufReadByte();
				Utils.debugNetLog(CGame.getNString(794) + doorInfo);
				for (int i = 0; i < CGame.s_GroundObjects.size(); i++)
				{
					GroundObject object = (GroundObject) CGame.s_GroundObjects.elementAt(i);
					if (object != null && object.m_type == 4)
					{
						CTransDoor door = (CTransDoor) object;
						if (door.m_Pos == doorPos)
						{
							door.m_IsOpened = isOpened;
							if (door.m_IsOpened)
							{
								// Tip type 1 also records the door as a map transfer point and
								// uses message 795. Type 2 shows no tip, and any other type uses
								// message 796. The effect is created in every case.
								if (tipType == 1)
								{
									new CMission().AddMapTransPos(0, door.m_NextZoneName, door.m_pX, door.m_pY);
									CGame.ShowNextToGoTip(CGame.getNString(795), CGame.s_CurNation,
											CGame.s_MainChar.m_ZoneId, (short) door.m_pX, (short) door.m_pY, 0,
											door.m_NextZoneName);
								}
								else if (tipType != 2)
								{
									CGame.ShowNextToGoTip(CGame.getNString(796), CGame.s_CurNation,
											CGame.s_MainChar.m_ZoneId, (short) door.m_pX, (short) door.m_pY, 0,
											door.m_NextZoneName);
								}
								CGame.CreateTransDoorEffect(door);
							}
						}
					}
				}
			}
			return true;
			case 1294:
				CMD_SC_COUNTMARK_TO_PLAYER();
				return true;
			case 1296:
				CGame.duplicateErrDelFall = true;
				CGame.duplicateErrOngoing = false;
				return true;
			case 1297:
				CGame.duplicateErrDelSucc = true;
				CGame.duplicateErrOngoing = false;
				// -1 means no active party or first zone. Cases 1298 and 1299 use the same
				// convention.
				CGame.duplicatePartyID = -1;
				CGame.duplicateZoneFirstID = -1;
				return true;
			case 1298:
				CGame.duplicateWaitTime = CGame.GetSysTime();
				CGame.updateSysMsg(CGame.getNString(809), true);
				CGame.duplicateCloseNow = true;
				CGame.duplicatePartyID = -1;
				CGame.duplicateZoneFirstID = -1;
				return true;
			case 1299:
				CGame.duplicatePartyID = bufReadInt();
				CGame.duplicateZoneFirstID = bufReadInt();
				CGame.updateSysMsg(CGame.getNString(810), true);
				return true;
			case 1401:
				// Any non-zero byte turns the guide on.
				CGame.s_toProcessGuide = bufReadUnsignedByte() != 0;
				return true;
			case 1402:
				CGame.endWait();
				CGame.showMessageBox(CGame.getNString(808));
				return true;
			case 1421:
				CMD_SC_ALL_PET_INFO();
				return true;
			case 1423:
				CMD_SC_VIEW_PET();
				return true;
			case 1425:
				CMD_SC_VIEW_PET_EQUIP();
				return true;
			case 1431:
				CMD_SC_CALL_PET();
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				return true;
			case 1433:
				CMD_SC_CALLBACK_PET();
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				return true;
			case 1435:
				CMD_SC_FREE_PET();
				return true;
			case 1437:
				CMD_SC_ALL_PET_SKILL();
				return true;
			case 1439:
				CMD_SC_FEED_PET();
				return true;
			case 1441:
				CMD_SC_LEARN_PET_SKILLS();
				return true;
			case 1443:
				CMD_SC_PET_RENAME();
				return true;
			case 1444:
				CMD_SC_PET_RENAME_BROADCAST();
				return true;
			case 1445:
				CMD_SC_CALL_PET_BROADCAST();
				return true;
			case 1446:
				CMD_SC_CALLBACK_PET_BROADCAST();
				return true;
			case 1447:
				CMD_SC_UPDATE_PET_LVUP();
				return true;
			case 1448:
				CMD_SC_UPDATE_PET_FULL_VALUE();
				return true;
			case 1449:
				CGame.showMessageBox(CGame.getNString(814));
				return true;
			case 1450:
				if (CGame.s_MainChar.m_calledPet != null)
				{
					CPet.s_ExpAdd = bufReadInt();
					CPlayer.s_EffectStrTicker = 16;
					return true;
				}
				break;
			case 1500:
			{
				CGame.endWait();
				m_curCmdResp = bufReadByte();
				if (m_curCmdResp == 0)
				{
					bufReadInt();
					bufReadString();
					CInputForm.Start((byte) 15);
				}
				else
				{
					CGame.showMessageBox(CGame.getNString(812), 0, 3000);
				}
			}
			return true;
			case 1505:
			{
				int count = bufReadUnsignedByte();
				int cdType = bufReadUnsignedByte();
				for (int i = 0; i < count; i++)
				{
					int id = bufReadInt();
					int remain = bufReadInt();
					// cdType 1 means the ids are skills. Any other value treats them as package
					// item ids.
					if (cdType == 1)
					{
						CPlayer.SetSkillCDRemainTime(id, remain);
						Utils.debugInfo("SkillId=" + id + " Remain=" + remain);
					}
					else
					{
						CGame.s_MyPackage.SetCdTimer(id, remain);
					}
				}
				// Flags the gameplay view for redraw.
				CGame.s_gamePlayRefreshFlag = 3;
			}
			return true;
			case 1506:
			{
				int itemId = bufReadUnsignedShort();
				int cdTime = bufReadInt();
				CGame.s_MyPackage.SetCdTimer(itemId, cdTime);
				CGame.updateSysMsg(CGame.getNString(813));
			}
			return true;
			case 1507:
				CPlayer.SetSkillCDRemainTime(bufReadUnsignedShort(), bufReadInt());
				return true;
			case 1508:
				CMD_SC_TEAM_INIT();
				return true;
			case 1952:
			{
				// kind of the list
				byte info = bufReadByte();                
				// total pages
				byte page = bufReadByte();  
				// current page
				byte cur_page = bufReadByte();  
				// number of menu entries
				byte menuCount = bufReadByte();  
				// menuCount is a signed byte, so counts above 127 read as negative and produce no
				// menu.
				if (menuCount > 0)
				{
					CSocialUi.s_Menu = new int[menuCount];
					CSocialUi.s_MenuStr = new String[menuCount];
					for (int i = 0; i < menuCount; i++)
					{
						CSocialUi.s_Menu[i] = bufReadInt();
						// Menu labels are numbered from 1. For example, the first entry becomes
						// "1.<name>".
						CSocialUi.s_MenuStr[i] = i + 1 + "." + bufReadString8();
					}
				}
				// number of lines
				byte line = bufReadByte();
				CGame.s_CurLineIndex = 0;
				CGame.s_TotalPage = page;
				CGame.s_CurPage = cur_page;
				// The player list is rebuilt from scratch on every page.
				CSocialUi.s_PlayerList = new Vector<>();
				// line is also signed, so counts above 127 skip the loop entirely.
				for (int i = 0; i < line; i++)
				{
					int charId = bufReadInt();
					String name = bufReadString8();
					byte teamState = bufReadByte();
					byte level = bufReadByte();
					// The low 7 bits hold the job and the high bit holds the sex. For example,
					// 0x83 gives job 3 and sex 1.
					int jobAndSex = bufReadUnsignedByte();
					CPlayer player = new CPlayer();
					player.m_CharId = charId;
					player.SetPlayerData(name, charId, (byte) (jobAndSex & 0x7f), (byte) 0);
					player.m_Sex = (byte) (jobAndSex >> 7);
					player.m_Level = level;
					player.m_TeamState = teamState;
					player.m_IsOnline = 1;
					// Team state 3 or higher marks the player offline. The assignment above covers
					// the other states.
					if (teamState >= 3)
					{
						player.m_IsOnline = 0;
					}
					else
					{
						player.m_IsOnline = 1;
					}
					if (info == 101)
					{
						// Only list kind 101 carries the extra job string per line. It is read
						// before the charId check, so skipped rows still consume it.
						player.m_UnionJob = bufReadString8();
					}
					// Rows with charId 0 are read but not listed.
					if (charId != 0)
					{
						CSocialUi.s_PlayerList.addElement(player);
					}
				}
				// Kinds 0, 101 and 2 also set up page touch areas and a scroll slip sized to the
				// new list. Kinds 3 and 2 push a sub-state, while the others replace it.
				if (info == 0)
				{
					if (!CGame.CurSubStateIs(62))
					{
						CGame.SetSubState(62);
					}
					CSocialUi.Init((byte) 8);
					CGame.setPageTouchRect(760, 160, CGame.s_pageTouchRect_Up, CGame.s_pageTouchRect_Down, false);
					CSocialUi.s_SocialSlip = new CSlip(13, 70, 210, 30, CSocialUi.s_PlayerList.size(),
							CSocialUi.MAX_LINES[CSocialUi.s_Infor], 2);
				}
				else if (info == 101)
				{
					if (!CGame.CurSubStateIs(81))
					{
						CGame.SetSubState(81);
					}
					CSocialUi.Init((byte) 15);
					CGame.setPageTouchRect(760, 160, CGame.s_pageTouchRect_Up, CGame.s_pageTouchRect_Down, false);
					CSocialUi.s_SocialSlip = new CSlip(13, 70, 210, 30, CSocialUi.s_PlayerList.size(),
							CSocialUi.MAX_LINES[CSocialUi.s_Infor], 2);
				}
				else if (info == 4)
				{
					if (!CGame.CurSubStateIs(62))
					{
						CGame.SetSubState(62);
					}
					CSocialUi.Init((byte) 2);
				}
				else if (info == 100)
				{
					if (!CGame.CurSubStateIs(62))
					{
						CGame.SetSubState(62);
					}
					CSocialUi.Init((byte) 10);
				}
				else if (info == 1)
				{
					if (!CGame.CurSubStateIs(62))
					{
						CGame.SetSubState(62);
					}
					CSocialUi.Init((byte) 9);
				}
				else if (info == 3)
				{
					if (!CGame.CurSubStateIs(55))
					{
						CGame.PushSubState(55);
					}
					CSocialUi.Init((byte) 1);
				}
				else if (info == 2)
				{
					if (!CGame.CurSubStateIs(53))
					{
						CGame.PushSubState(53);
					}
					CSocialUi.Init((byte) 0);
					CGame.setPageTouchRect(760, 160, CGame.s_pageTouchRect_Up, CGame.s_pageTouchRect_Down, false);
					CSocialUi.s_SocialSlip = new CSlip(13, 70, 210, 30, CSocialUi.s_PlayerList.size(),
							CSocialUi.MAX_LINES[CSocialUi.s_Infor], 2);
				}
				CGame.s_refreshFlag = 3;
				CGame.endWait();
			}
			return true;
			case 2100:
				OnRecv_UnitEnterView();
				return true;
			case 2101:
				OnRecv_UnitLeaveView();
				return true;
			case 2102:
				OnRecv_GetPlayerFullData();
				return true;
			case 2103:
				OnRecv_GetPlayerUpdateData();
				return true;
			case 2104:
				OnRecv_GetMonsterFullData();
				return true;
			case 2105:
				OnRecv_GetMonsterUpdateData();
				return true;
			case 2107:
				CMD_SC_NPC_UPDATE_DATA();
				return true;
			case 2108:
				OnRecv_Attack();
				return true;
			case 2109:
				OnRecv_Dead();
				return true;
			case 2110:
				OnRecv_Reborn();
				return true;
			case 2112:
				OnRecv_EntryScene();
				return true;
			case 2113:
				ParseNpcIn(true);
				return true;
			case 2114:
				CMD_SC_UPDATE_STATUE_TITLE();
				return true;
			case 2601:
				CMD_SC_TITLE_LIST();
				return true;
			case 2605:
				CMD_SC_SELECT_TITLE();
				return true;
			case 2607:
				CMD_SC_DROP_TITLE();
				return true;
			case 2608:
				CMD_SC_GET_TITLE();
				return true;
			case 2609:
				CMD_SC_LOST_TITLE();
				return true;
			case 2610:
				CMD_SC_UPDATE_TITLE();
				return true;
			case 2611:
				CMD_SC_SELECT_TITLE_BROADCASE();
				return true;
			case 2700:
			{
				byte len = bufReadByte();
				// The record set is read only when the sent length matches the local array.
				// Otherwise its bytes are left unread.
				if (len != CMainMenu.s_CRecordSet.length)
				{
					Utils.debugNetLog("CHAR Set Len ERROR" + (int) len);
				}
				else
				{
					for (int i = 0; i < len; i++)
					{
						CMainMenu.s_CRecordSet[i] = bufReadByte();
					}
				}
			}
			return true;
			case 2705:
				// Parsed through a separate CRWBuffer, so the offset is not advanced. This works
				// only because nothing is read after it.
				CActor.InitSupplyList(new CRWBuffer(m_cmdToParse, m_cmdToParseOff));
				return true;
			case 2707:
				CMD_SC_SKILL_PRIORITY_SET();
				return true;
			case 2709:
				CMD_CS_CLOSE_AUTO_SKILL();
				return true;
			case 2710:
				CSkill.SKILL_PUBLIC_CD_TIME = bufReadInt();
				return true;
			case 2711:
				CGame.s_showPlayerListInit[0] = bufReadInt();
				return true;
			case 2712:
				CMainMenu.AddMustShowPlayer(CPlayer.GetPlayerById(bufReadInt()));
				return true;
			case 3007:
				CMD_SC_SCRIPT_DYNMENU_LIST();
				return true;
			case 3050:
				CMD_SC_GM_CHECKCLIENTINFO();
				return true;
			case 3100:
				CGame.endWait();
				CGame.OpenUrl(bufReadString8());
				return true;
			case 3110:
        		CMD_SC_NOTIFY_PAYOFF();
        		return true;
			case 3200:
				CMD_SC_UI_LIST();
				return true;
			case 3201:
				CMD_SC_UI_COIN();
				return true;
			case 3301:
				CMD_SC_CM_ACCOUNT_SERVER();
				return true;
			case 4050:
        		CGame.s_RMBOpenCharge = bufReadByte() == 1;
        		return true;
			case 4101:
				CMD_SC_QUIKE_REG();
				return true;
			case 4300:
        		CGame.s_ActivityList.addElement(bufReadString8()); 
        		return true; 
			case 5500:
				CMD_SC_ON_BUILD_ORDER_INFO();
				return true;
			case 10000:
				// 1 routes traffic through the WAP proxy, using the current URL as the game server
				// address. Any other value marks the direct connection as established.
				if (bufReadByte() == 1)
				{
					Char.sIsWapProxy = true;
					Char.sWapGameServerUrl = m_netConn.mUrl;
					sendWapProxyCmd();
				}
				else
				{
					Char.sIsWapProxy = false;
					m_netConn.mTrueConnect = true;
				}
				return true;
			case 10002:
				Utils.debugNetLog("WapProxyConn OK");
				// Only here does the proxy path count as connected.
				m_netConn.mTrueConnect = true;
				return true;
			case 10003:
			{
				byte err = bufReadByte();
				Utils.debugNetLog("WapProxyConn Fail:" + (int) err);
				CGame.showMessageBox(CGame.getNString(780) + (int) err);
				// A failed proxy connection reports the error code and closes the connection.
				m_netConn.stopConnection();
			}
			return true;
			case 20010:
				CMD_SC_OPEN_BATCHHECHENG_RE();
				return true;
			case 20017:
				CMD_SC_NOTICELASTEXP();
				return true;
			default:
				// Unknown command type. The caller can tell it was not parsed.
				return false;
		}
		// every handled command that did not return above counts as parsed
		return true;
	}
}
