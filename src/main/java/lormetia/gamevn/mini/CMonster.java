/*
 * A monster actor run by a five-state machine. StateUpdate advances animation, walking and death
 * each frame and then updates buffs and effects, while Paint and PaintName draw the monster.
 * SetMonsData loads the sprite whose frame height PaintName uses to place the name.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

public class CMonster extends CActor implements DATA, Config, IUnitDef {
    static final byte MONS_IDLE = 0;
    static final byte MONS_WALK = 1;
    static final byte MONS_ATT = 2;
    static final byte MONS_DIE = 3;
    static final byte MONS_DEAD = 4;
    int m_OrgId;
    byte m_Level;
    boolean m_IsDead;
    byte m_Boss;
    int m_MaxHp;
    int m_MaxMp;
    byte m_EliteMon;

    public CMonster() {
        m_Boss = 0;
        m_MaxHp = 100;
        m_MaxMp = 100;
        m_EliteMon = 0;
        m_type = 1;
    }

    public void SetMonsData(String name, int maxHP, int hp, int sprid) {
        m_SprId = (short)sprid;
        // The stored id is mapped through GetMonsterMapSprId before the sprite lookup, so m_SprId
        // keeps the raw id.
        _sprite = CSpriteMgr.GetSpr(CGame.GetMonsterMapSprId(m_SprId));
        SetData(name, maxHP, hp);
        InitDisplayEffect();
    }

    public void SetHurtEffect() {}

    void StateUpdate() {
        try {
            // A dead monster returns here, which also skips the buff and effect updates at the
            // end.
            if(m_State == MONS_DEAD)
                return;
            if(m_State == MONS_ATT || m_State == MONS_DIE)
                UpdateSpriteAnim(false);
            else
                UpdateSpriteAnim(true);
            // A monster found dead outside the die state jumps straight to dead and hidden,
            // skipping the die animation.
            if(isDead() && m_State != MONS_DIE) {
                StateSwitch(MONS_DEAD, 0);
                m_invisible = true;
            }
            switch(m_State) {
            default:
                break;

            case MONS_IDLE:
                break;

            case MONS_WALK:
                if(IsAutoWalking()) {
                    AutoWalking_Update();
                    updateMove();
                } else
                {
                    StateSwitch(MONS_IDLE, 0);
                }
                break;

            case MONS_ATT: 
                if(true == isAnimEnd())
                    StateSwitch(MONS_IDLE, 0);
                break;

            // The die state lets its animation finish before it resets effects and hides the
            // monster.
            case MONS_DIE: 
                if(true == isAnimEnd())
                {
                    InitDisplayEffect();
                    m_invisible = true;
                    StateSwitch(MONS_DEAD, 0);
                }
                break;

            case MONS_DEAD: 
                break;
            }
        }
        catch(Exception e) {
        }

        // Exceptions in the state logic are swallowed, so buffs and effects still update that
        // frame.
        UpdateBuffEffects();
        EffectUpdate();
    }

    @Override
    void Paint(Graphics g, int psx, int psy) {
        int pdx = psx + 0;
        int pdy = psy + 0;
        paintEffectsButton(g, pdx, pdy);
        // A dead monster still draws its effects and buffs, but no shadow, selection or sprite.
        if(m_State != MONS_DEAD) {
        	CGame.RenderShadow(g, 34, pdx, pdy, _flags);
        	PaintSelEffect(g, pdx, pdy);
        	PaintSprite(g, pdx, pdy);
        }
        paintEffectsInterface(g, pdx, pdy);
        paintBuffEffects(g, pdx, pdy);
    }

    void PaintName(Graphics g, int x, int y) {
        // Bosses and elites always show their name. Other monsters show it only while selected,
        // colored according to CheckTargetIsEnemy, 10 pixels above the height of frame 0.
        if(m_Boss != 0 || m_EliteMon != 0) {
            CFont.setBitMapFontTpye(g, 0xff00f6, 0xffffffff, 4);
            CFont.drawString(g, m_Name, x, y - _sprite.GetFrameHeight(0) - 10, 33);
        } else
        if(CPlayer.s_SelActor == this) {
            if(!CheckTargetIsEnemy(CPlayer.s_SelActor)) {
                CFont.setBitMapFontTpye(g, 0x00bd11, 0xff965719, 4);
                CFont.drawString(g, m_Name, x, y - _sprite.GetFrameHeight(0) - 10, 33);
            } else {
                CFont.setBitMapFontTpye(g, 0xffffff, 0xfff71717, 4);
                CFont.drawString(g, m_Name, x, y - _sprite.GetFrameHeight(0) - 10, 33);
            }
        }
    }

}
