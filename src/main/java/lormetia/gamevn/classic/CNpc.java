/*
 * Represents a non-player character on the map. It decides whether the NPC can be selected,
 * advances its idle or auto-walk animation on each update, and draws its shadow, sprite or statue,
 * name and mission marker. Selectability drives painting: a special-collect NPC (type 12) draws no
 * shadow and no effects until a current mission has a type-1 condition naming its gather item ID.
 * The marker depends on m_MissState, which this class only reads. The name colour of medicine and
 * mining collection points comes from comparing the player's life-skill level with m_npcStoreType.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CNpc extends CActor implements DATA, Config, IUnitDef
{
    public static Vector s_UnvisibleNpcIdList = new Vector();
    public int anim_offset = 0;	// current animation index offset
    public int anim_move = 0;
    public static CPackage[] s_ShopPack;
    public static int[] s_ShopTabId;
    public static String[] s_ShopTabName;
    static final byte NPC_IDLE = 0;
    static final byte NPC_WALK = 1;
    static final byte NPC_ANIM_IDLE = 0;
    static final byte NPC_ANIM_WALK = 1;
    /**
     * Starts at -1, which PaintNpcMissSign treats like any unlisted state, so no marker is drawn.
     * Only states 0, 1, 2 and 4 produce a marker.
     */
    public int m_MissState = -1;
    public static final int MISSION_STATE_FINISHED = 0;
    public static final int MISSION_STATE_FIRST = 1;
    public static final int MISSION_STATE_UNFINISH = 2;
    public static final int MISSION_STATE_UNFINISH_SNPC = 3;
    public static final int MISSION_STATE_FORBIDDEN = 4;
    public static final int MISSION_STATE_FAR_FORBIDDEN = 5;
    public static final int MISSION_RESPONSE_STATE_HAS_COMPLET = 6;
    public static final int MISSION_STATE_FINISHED_OVER = 7;
    public static final int MISSION_STATE_FAILED = 8;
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
    public static final int NPC_STORE_INDEX_CODE = 20000;
    public static final int NPC_SKILL_INDEX_CODE = 20001;
    public static final int NPC_FIXER_INDEX_CODE = 20002;
    public static final int NPC_FIXER_SHOP_FIXER = 20003;
    public static final int NPC_DEPOT_INDEX_CODE = 20004;
    public static final int NPC_FACTION_INDEX_CODE = 20005;
    public static final int CANNEL_NEW_GUIDE = 20006;
    public static final int NPC_BATTLEFIELD_CODE = 20007;
    public static final int NPC_BATTLEFIELD_CANNEL_CODE = 20008;
    public static final int SCRIPT_DIALOG_CODE = 20009;
    public static final int NPC_DOCTOR_INDEX_CODE = 20010;
    public static final int NPC_DIRECTOR_SKIP_TUTORIAL = 20011;
    public static final int NPC_AUCTION_CODE = 20012;
    public static final int NPC_BINDSTORE_INDEX_CODE = 20013;
    public static final int NPC_AUCTION_SEAL_PUB = 20014;
    public static final int NPC_UCTION_SELECT_WEAPON = 20015;
    public static final int NPC_AUCTION_SELECT_DEFENSE = 20016;
    public static final int NPC_AUCTION_SELECT_RING = 20017;
    public static final int NPC_AUCTION_SELECT_ITEM = 20018;
    public static final int NPC_AUCTION_BUY_NEAR = 20019;//附近购买
    public static final int NPC_AUCTION_SEAL_NEAR = 20020;//封存，邻近
    
    /**
     * Compared against the NPC_TYPE_* values. Types 11, 12, 21 and 22 count as collection points.
     */
    public int m_npcType;
    /**
     * For medicine and mining collection points, PaintName subtracts this from the player's
     * matching life-skill level to pick the name colour.
     */
    public int m_npcStoreType;
    /**
     * When set, Paint and PaintName draw this character model and its title in place of the NPC's
     * own sprite.
     */
    public CPlayer m_Statue;
    /**
     * Matched against the ID of type-1 mission conditions in CanNpcBeSelected.
     */
    public int m_NpcGatherItemId = 0;
    public int m_NpcGatherLoadingTime = 0;
    public byte m_invisibleInMiniMap;
    public short m_portraitFrame;
    
    public CNpc() {
        m_type = 2;
    }
    
    boolean IsItemCollectNpc() {
        return m_npcType == 11 || m_npcType == 12 || this.m_npcType == NPC_TYPE_MEDICINE_COLLECT ||
    			this.m_npcType == NPC_TYPE_MINING_COLLECT;
    }
    
    /**
     * Collection points draw no ground shadow.
     */
    boolean IsNoneedShadow() {
        return this.IsItemCollectNpc();
    }
    
    boolean IsSelectedByPlayer() {
        if (CPlayer.s_SelActor != null && CPlayer.s_SelActor.IsNpc()) {
            // This matches by identity, as PaintName does, so only the chosen NPC counts as selected.
            return CPlayer.s_SelActor == this;
        }
        return false;
    }
    
    /**
     * Invisible NPCs are never selectable. Otherwise every current mission's conditions are
     * scanned for a type-1 condition whose ID equals m_NpcGatherItemId. The break leaves only the
     * inner loop, so scanning continues through later missions. Only type 12 depends on that
     * match; every other visible type is selectable.
     */
    boolean CanNpcBeSelected() {
        if (m_invisible) {
            return false;
        }
        boolean flag = false;
        for (int i = 0; i < CMission.s_CurMisses.size(); i++) {
            final CMission mission = (CMission)CMission.s_CurMisses.elementAt(i);
            if (mission != null) {
                for (int j = 0; j < mission.m_MissCond.size(); j++) {
                    final CMission.MissCond missCond = (CMission.MissCond)mission.m_MissCond.elementAt(j);
                    if (missCond.m_CondType == 1 && missCond.m_CondTypeID == this.m_NpcGatherItemId) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        if ((m_npcType == 12 && flag) || m_npcType != 12) {
            return true;
        }
        return false;
    }
    
    @Override
    void Paint(final Graphics graphics, final int offsetX, final int offsetY) {
        if (m_invisible) {
            return;
        }
        // Both offsets are doubled before use, so an offset of (10, 5) puts the anchor at (20,
        // 10). Every later draw call uses this doubled point.
        int s_Offset_x = offsetX;
        int s_Offset_y = offsetY;
        s_Offset_x *= 2;
        final int n = 0 + s_Offset_x;
        s_Offset_y *= 2;
        final int n2 = 0 + s_Offset_y;
        
        if (CanNpcBeSelected() && !IsNoneedShadow()) {
            CGame.RenderShadow(graphics, 75, n, n2, _flags);
        }
        PaintSelEffect(graphics, n, n2);
        // A statue NPC shows a player model, with its title 138 pixels plus one system-font line
        // above the anchor.
        if (m_Statue != null) {
            m_Statue.PaintCharMode(graphics, n, n2, true, false);
            if (m_Statue.m_Title != null) {
                COMMON.PaintBorderSysFont(graphics, m_Statue.m_Title, n, n2 - 138 - CGame.SYS_FONT_HEIGHT, m_Statue.m_TitleFColor, m_Statue.m_TitleBColor);
            }
        }
        else {
            PaintSprite(graphics, n, n2);
        }
        
        // Collection points show their mission marker only while the player has them selected;
        // other NPCs always show it.
        if (!IsItemCollectNpc() || IsSelectedByPlayer()) {
            PaintNpcMissSign(graphics, n, n2);
        }
        
        // Special collection points draw their effects only while selectable, matching the
        // EffectUpdate gate in Update.
        if (m_npcType == 12 && CanNpcBeSelected()) {
            paintEffectsInterface(graphics, n, n2);
        }
    }
    
    void Update() {
        // Any exception from the animation or walk step is swallowed, so the NPC simply skips the
        // rest of that update.
        try {
            UpdateSpriteAnim();
            
            if (m_npcType == 12 && CanNpcBeSelected()) {
                EffectUpdate();
            }
            
            switch (m_State) {
                case NPC_IDLE: {
                    SetAnim(anim_offset + 0);
                    break;
                }
                case NPC_WALK: {
                    if (IsAutoWalking()) {
                        AutoWalking_Update();
                        updateMove();
                        break;
                    }
                    // Once auto-walk has ended, the NPC drops back to the idle state with its idle
                    // animation.
                    StateSwitch(0, anim_offset + 0);
                    break;
                }
            }
        }
        catch (Exception ex) {}
    }
    
    void PaintName(final Graphics graphics, int n, int n2) {
        if (m_invisible) {
            return;
        }
        n += 0;
        // The selected NPC's highlight colours take precedence over the collection-level colours
        // below.
        if (CPlayer.s_SelActor == this) {
            CFont.setBitMapFontTpye(graphics, 16777215, -1160170, 4);
        }
        else if (m_npcType == NPC_TYPE_MEDICINE_COLLECT) {
        	// The difference is the player's medicine level minus this NPC's value. A difference
        	// of 0 gets one colour, 1 to 3 another, and above 3 a third. A negative value first
        	// takes the 1-to-3 branch and is then overridden below. For example, level 5 against 7
        	// gives -2 and ends with the last colour set.
        	final int n3 = CPlayer.s_LiveSkillMediLV - m_npcStoreType;
        	if (n3 == 0) {
                CFont.setBitMapFontTpye(graphics, 16750080, 0, 4);
            }
        	else if (n3 <= 3) {
                CFont.setBitMapFontTpye(graphics, 16776960, 0, 4);
            }
        	else if (n3 > 3) {
                CFont.setBitMapFontTpye(graphics, 11053224, 0, 4);
            }
        	
        	if (n3 < 0) {
                CFont.setBitMapFontTpye(graphics, 16711680, 0, 4);
            }
        } else if (m_npcType == NPC_TYPE_MINING_COLLECT) {
        	// Uses the same grading as the medicine case, but the ranges are written out so the
        	// negative case is set only once.
        	final int n3 = CPlayer.s_LiveSkillMiningLV - m_npcStoreType;
        	if (n3 == 0) {
                CFont.setBitMapFontTpye(graphics, 16750080, 0, 4);
            }
            else if (n3 <= 3 && n3 >= 0) {
                CFont.setBitMapFontTpye(graphics, 16776960, 0, 4);
            }
        	else if (n3 < 0){
                CFont.setBitMapFontTpye(graphics, 16711680, 0, 4);
        	}
        	
            if (n3 > 3) {
                CFont.setBitMapFontTpye(graphics, 11053224, 0, 4);
            }
            
        } else {
            CFont.setBitMapFontTpye(graphics, 16777215, -16757082, 4);
        }
        // Statue names use a bordered system font at the same fixed height as the statue title.
        // Other NPCs place the name at their current animation height.
        if (m_Statue != null) {
            COMMON.PaintBorderSysFont(graphics, m_Name, n, n2 - 138, -16757082, 16777215);
        }
        else {
            CFont.drawString(graphics, m_Name, n, n2 - GetAnimHeight() + 0, 3);
        }
    }
    
    void PaintNpcMissSign(final Graphics graphics, final int n, int n2) {
        // The marker sits above the top of the animation, raised by the height of UI frame 67 plus
        // 22 more pixels.
        n2 += 0 - GetAnimHeight();
        n2 = n2 - CGame.s_sprUi.GetFrameHeight(67) - 22;
        int n3 = 0;
        int n4 = -1;
        int n5 = -1;
        // States 0 and 1 play an animated marker (animations 1 and 0). States 2 and 4 draw static
        // UI frames 183 and 182, shifted left by their width. Any other state draws nothing.
        switch (m_MissState) {
            case 0: {
                n5 = -1;
                n4 = 1;
                CGame.s_sprUi.SetCurrentPalette(0);
                break;
            }
            case 1: {
                n5 = -1;
                n4 = 0;
                CGame.s_sprUi.SetCurrentPalette(0);
                break;
            }
            case 2: {
                n5 = 183;
                n4 = -1;
                n3 -= CGame.s_sprUi.GetFrameWidth(n5);
                break;
            }
            case 4: {
                n5 = 182;
                n4 = -1;
                n3 -= CGame.s_sprUi.GetFrameWidth(n5);
                break;
            }
            default: { }
        }
        final int n6 = n + n3;
        if (n5 != -1) {
            CGame.s_sprUi.PaintFrame(graphics, n5, n6, n2, 0);
        }
        if (n4 != -1) {
            CGame.s_NpcMissStateAni[n4].draw(graphics, n6, n2);
            // The animation advances once per paint call, so its speed follows the paint rate.
            CGame.s_NpcMissStateAni[n4].update();
        }
        // The palette is reset to 0 afterwards so later UI frame draws are not affected.
        CGame.s_sprUi.SetCurrentPalette(0);
    }
}
