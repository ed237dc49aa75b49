/*
 * Represents one NPC on the map: it decides whether the NPC can be picked from the player's
 * current mission conditions, draws it and its name and mission marker, and moves it between idle
 * and walking. Paint, PaintName and Update read shared static state: CPlayer.s_SelActor,
 * CMission.s_CurMisses and the player's gathering skill levels. CanNpcBeSelected drives both Paint
 * and Update, so a type 12 gather node shows and advances its effect only while a current mission
 * asks for its item.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CNpc extends CActor implements DATA, Config, IUnitDef {
   /**
    * When set, the NPC is drawn as this player figure with its title instead of its own sprite,
    * and its name uses the system font.
    */
   public CPlayer m_Statue;
   static final byte NPC_IDLE = 0;
   static final byte NPC_WALK = 1;
   static final byte NPC_ANIM_IDLE = 0;
   static final byte NPC_ANIM_WALK = 1;
   public int anim_offset = 0;
   public int anim_move = 0;
   /**
    * For gather types 21 and 22, PaintName treats this as the node's level and compares it with
    * the player's matching skill level.
    */
   public int m_npcStoreType;
   public int m_npcType;
   public short m_portraitFrame;
   public byte m_invisibleInMiniMap;
   public static final int SCRIPT_DIALOG_CODE = 20009;
   public static final int NPC_AUCTION_SEAL_PUB = 20014;
   public static final int NPC_AUCTION_SELECT_DEFENSE = 20016;
   public static final int NPC_AUCTION_SELECT_RING = 20017;
   public static final int NPC_AUCTION_SELECT_ITEM = 20018;
   public static final int NPC_UCTION_SELECT_WEAPON = 20015;
   public static final int NPC_AUCTION_BUY_NEAR = 20019;
   public static final int NPC_AUCTION_SEAL_NEAR = 20020;
   public static final int NPC_STORE_INDEX_CODE = 20000;
   public static final int NPC_SKILL_INDEX_CODE = 20001;
   public static final int NPC_FIXER_INDEX_CODE = 20002;
   public static final int NPC_FIXER_SHOP_FIXER = 20003;
   public static final int NPC_DEPOT_INDEX_CODE = 20004;
   public static final int NPC_FACTION_INDEX_CODE = 20005;
   public static final int NPC_BATTLEFIELD_CODE = 20007;
   public static final int NPC_BATTLEFIELD_CANNEL_CODE = 20008;
   public static final int CANNEL_NEW_GUIDE = 20006;
   public static final int NPC_DIRECTOR_SKIP_TUTORIAL = 20011;
   public static final int NPC_BINDSTORE_INDEX_CODE = 20013;
   public static final int NPC_DOCTOR_INDEX_CODE = 20010;
   public static final int NPC_AUCTION_CODE = 20012;
   public static CPackage[] s_ShopPack;
   public static int[] s_ShopTabId;
   public static String[] s_ShopTabName;
   public static Vector s_UnvisibleNpcIdList = new Vector();
   /**
    * The literals 11, 12, 21 and 22 used in IsItemCollectNpc, CanNpcBeSelected, Paint and
    * PaintName are the four collect types below.
    */
   public static final int NPC_TYPE_MISS_ONLY = 0;
   public static final int NPC_TYPE_MISS_STORE = 1;
   public static final int NPC_TYPE_MISS_SKILL = 2;
   public static final int NPC_TYPE_MISS_FIXER = 3;
   public static final int NPC_TYPE_MISS_SHOP_FIXER = 4;
   public static final int NPC_TYPE_DEPOT = 5;
   public static final int NPC_TYPE_FACTION = 6;
   public static final int NPC_TYPE_BATTLEFIEL = 7;
   public static final int NPC_TYPE_KUDOS = 8;
   public static final int NPC_TYPE_DOCTOR = 9;
   public static final int NPC_TYPE_MISS_SHOP = 10;
   public static final int NPC_TYPE_NORMAL_COLLECT = 11;
   public static final int NPC_TYPE_SPECIAL_COLLECT = 12;
   public static final int NPC_TYPE_DIRECTOR = 13;
   public static final int NPC_TYPE_AUCTION = 14;
   public static final int NPC_TYPE_GUILD_OFFER_SHOP = 15;
   public static final int NPC_TYPE_STATUES = 16;
   public static final int NPC_TYPE_PET_EQUIP_SHOP = 17;
   public static final int NPC_TYPE_SERVER_DEFINE_SHOP = 20;
   public static final int NPC_TYPE_MEDICINE_COLLECT = 21;
   public static final int NPC_TYPE_MINING_COLLECT = 22;
   /**
    * These values are the cases of m_MissState that PaintNpcMissSign switches on; only 0, 1, 2 and
    * 4 draw a marker.
    */
   public static final int MISSION_STATE_FINISHED = 0;
   public static final int MISSION_STATE_FIRST = 1;
   public static final int MISSION_STATE_UNFINISH = 2;
   public static final int MISSION_STATE_UNFINISH_SNPC = 3;
   public static final int MISSION_STATE_FORBIDDEN = 4;
   public static final int MISSION_STATE_FAR_FORBIDDEN = 5;
   public static final int MISSION_RESPONSE_STATE_HAS_COMPLET = 6;
   public static final int MISSION_STATE_FINISHED_OVER = 7;
   public static final int MISSION_STATE_FAILED = 8;
   /**
    * Starts at -1, which falls to the default case in PaintNpcMissSign and draws no marker.
    */
   public int m_MissState = -1;
   /**
    * Compared with the condition id of type 1 mission conditions to decide whether a type 12 node
    * is selectable.
    */
   public int m_NpcGatherItemId = 0;
   public int m_NpcGatherLoadingTime = 0;

   public CNpc() {
      m_type = 2;
   }

   boolean IsItemCollectNpc() {
      return this.m_npcType == 11 || this.m_npcType == 12 || this.m_npcType == 21 || this.m_npcType == 22;
   }

   /**
    * Collect NPCs of all four types get no shadow.
    */
   boolean IsNoneedShadow() {
      return this.IsItemCollectNpc();
   }

   boolean IsSelectedByPlayer() {
      // Matches by identity, as PaintName does, so only the chosen NPC counts as selected.
      return CPlayer.s_SelActor != null && CPlayer.s_SelActor.IsNpc() ? CPlayer.s_SelActor == this : false;
   }

   /**
    * Visible NPCs of any type except 12 are always selectable; type 12 is selectable only if some
    * current mission has a type 1 condition whose id equals m_NpcGatherItemId.
    */
   boolean CanNpcBeSelected() {
      if (this.m_invisible) {
         return false;
      } else {
         boolean isCollect = false;

         for(int i = 0; i < CMission.s_CurMisses.size(); ++i) {
            CMission mis = (CMission)CMission.s_CurMisses.elementAt(i);
            if (mis != null) {
               for(int j = 0; j < mis.m_MissCond.size(); ++j) {
                  CMission.MissCond mc = (CMission.MissCond)mis.m_MissCond.elementAt(j);
                  if (mc.m_CondType == 1 && mc.m_CondTypeID == this.m_NpcGatherItemId) {
                     isCollect = true;
                     // The break exits only the condition loop; the mission loop keeps running,
                     // but isCollect is never reset to false.
                     break;
                  }
               }
            }
         }

         // Example: a type 12 node with item id 5 and no current condition of type 1 for id 5
         // returns false, while a type 11 node returns true whatever the missions hold.
         return this.m_npcType == 12 && isCollect ? true : this.m_npcType != 12;
      }
   }

   @Override
   void Paint(Graphics g, int cx, int cy) {
      if (!this.m_invisible) {
         int drawx = cx + 0;
         int drawy = cy + 0;
         // For a visible NPC this draws a shadow for every non-collect type, since collect types
         // are excluded by IsNoneedShadow.
         if (this.CanNpcBeSelected() && !this.IsNoneedShadow()) {
            CGame.RenderShadow(g, 34, drawx, drawy, this._flags);
         }

         this.PaintSelEffect(g, drawx, drawy);
         if (this.m_Statue != null) {
            this.m_Statue.PaintCharMode(g, drawx, drawy, true, false);
            if (this.m_Statue.m_Title != null) {
               // The title sits one system font line above the name, which PaintName draws 80
               // pixels above the anchor.
               COMMON.PaintBorderSysFont(g, this.m_Statue.m_Title, drawx, drawy - 80 - CGame.SYS_FONT_HEIGHT, this.m_Statue.m_TitleFColor, this.m_Statue.m_TitleBColor);
            }
         } else {
            this.PaintSprite(g, drawx, drawy);
         }

         // Non-collect NPCs always show their mission marker; collect nodes show it only while
         // they are the selected actor.
         if (!this.IsItemCollectNpc() || this.IsSelectedByPlayer()) {
            this.PaintNpcMissSign(g, drawx, drawy);
         }

         if (this.m_npcType == 12 && this.CanNpcBeSelected()) {
            this.paintEffectsInterface(g, drawx, drawy);
         }
      }

   }

   void Update() {
      try {
         this.UpdateSpriteAnim();
         if (this.m_npcType == 12 && this.CanNpcBeSelected()) {
            this.EffectUpdate();
         }

         // State 0 holds the idle animation; state 1 keeps walking until auto-walk ends, then
         // switches to state 0.
         switch(this.m_State) {
         case 0:
            this.SetAnim(this.anim_offset + 0);
            break;
         case 1:
            if (this.IsAutoWalking()) {
               this.AutoWalking_Update();
               this.updateMove();
            } else {
               this.StateSwitch(0, this.anim_offset + 0);
            }
         }
      } catch (Exception var2) {
         return;
      }

   }

   void PaintName(Graphics g, int cx, int cy) {
      if (!this.m_invisible) {
         if (this == CPlayer.s_SelActor) {
            CFont.setBitMapFontTpye(g, 16777215, -1160170, 4);
         } else if (this.m_npcType == 21) {
            // name colour depends on the player's gathering level relative to this node
            int ds = CPlayer.s_LiveSkillMediLV - this.m_npcStoreType;
            // ds is the player's skill level minus the node level, e.g. level 7 against a level 5
            // node gives 2 and the 1 to 3 colour.
            if (ds == 0) {
               CFont.setBitMapFontTpye(g, 16750080, 0, 4);
            } else if (ds <= 3) {
               CFont.setBitMapFontTpye(g, 16776960, 0, 4);
            } else if (ds > 3) {
               CFont.setBitMapFontTpye(g, 11053224, 0, 4);
            }

            // Negative ds first matches the ds <= 3 branch above, so this later call overrides it;
            // e.g. level 3 on a level 5 node gives -2 and ends with this colour.
            if (ds < 0) {
               CFont.setBitMapFontTpye(g, 16711680, 0, 4);
            }
         } else if (this.m_npcType == 22) {
            // Same colour bands as type 21, but the ranges are written out so each ds matches one
            // branch only.
            int ds = CPlayer.s_LiveSkillMiningLV - this.m_npcStoreType;
            if (ds == 0) {
               CFont.setBitMapFontTpye(g, 16750080, 0, 4);
            } else if (ds <= 3 && ds >= 0) {
               CFont.setBitMapFontTpye(g, 16776960, 0, 4);
            } else if (ds < 0) {
               CFont.setBitMapFontTpye(g, 16711680, 0, 4);
            } else if (ds > 3) {
               CFont.setBitMapFontTpye(g, 11053224, 0, 4);
            }
         } else {
            CFont.setBitMapFontTpye(g, 16777215, -16757082, 4);
         }

         // Statue NPCs get a fixed 80 pixel offset, matching the statue title; other NPCs place
         // the name at the top of their animation.
         if (this.m_Statue != null) {
            COMMON.PaintBorderSysFont(g, this.m_Name, cx, cy - 80, -16757082, 16777215);
         } else {
            CFont.drawString(g, this.m_Name, cx, cy - this.GetAnimHeight() + 0, 3);
         }

      }
   }

   void PaintNpcMissSign(Graphics g, int drawx, int drawy) {
      int spridx = -1;
      int animidx = -1;
      // Places the marker above the animation top by 13 pixels plus the height of UI frame 63.
      int ydif = -13 - CGame.s_sprUi.GetFrameHeight(63);
      switch(this.m_MissState) {
      case 0:
         CGame.s_sprUi.SetCurrentPalette(0);
         animidx = 1;
         break;
      case 1:
         CGame.s_sprUi.SetCurrentPalette(0);
         animidx = 0;
         break;
      case 2:
         // Static frames 179 and 178 are shifted left by their own width from the draw point.
         spridx = 179;
         drawx -= CGame.s_sprUi.GetFrameWidth(spridx);
         break;
      case 3:
      default:
         break;
      case 4:
         spridx = 178;
         drawx -= CGame.s_sprUi.GetFrameWidth(spridx);
      }

      if (spridx != -1) {
         CGame.s_sprUi.PaintFrame(g, spridx, drawx, drawy - this.GetAnimHeight() + ydif, 0);
      }

      if (animidx != -1) {
         CGame.s_NpcMissStateAni[animidx].draw(g, drawx, drawy - this.GetAnimHeight() + ydif);
         // The marker animation advances once per PaintNpcMissSign call, so it moves only while it
         // is being drawn.
         CGame.s_NpcMissStateAni[animidx].update();
      }

      // Resets the shared UI sprite palette so later painting with s_sprUi is not affected by this
      // marker.
      CGame.s_sprUi.SetCurrentPalette(0);
   }
}
