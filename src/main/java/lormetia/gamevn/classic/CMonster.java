/*
 * Game monster actor driven by a small state machine with idle, walk, attack, die and dead states.
 * StateUpdate advances the animation, walking and state changes, then updates buffs and effects.
 * Paint draws the effects, shadow, selection marker and sprite at doubled view coordinates, and
 * PaintName shows the name only for bosses, elites or the selected monster.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class CMonster extends CActor implements DATA, Config, IUnitDef {

	
	static final byte MONS_IDLE = 0;
	static final byte MONS_WALK = 1;
	static final byte MONS_ATT = 2;	
	static final byte MONS_DIE = 3;
	static final byte MONS_DEAD = 4;

	byte m_Boss = 0;
	byte m_EliteMon = 0;
	byte m_Level;
	int m_MaxHp = 100;
	int m_MaxMp = 100;
	int m_OrgId;

	boolean m_IsDead;

	/**
	 * 设置怪物的数据
	 */
	public void SetMonsData(String name, int x, int y, int m_MonsterMapSprID) {
		m_SprId = (short)m_MonsterMapSprID;
		_sprite = CSpriteMgr.GetSpr(CGame.GetMonsterMapSprId(m_SprId));
		
		SetData(name, x, y);
		InitDisplayEffect();
	}

	public CMonster() {
		m_type = 1;
	}

	public void SetHurtEffect(){
	}
	/**
	 * In the dead state the method returns from inside the try, so buffs and effects are not
	 * updated either. Any exception in the state logic is ignored, and the buff and effect updates
	 * still run afterwards.
	 */
	void StateUpdate() {

		try {
			if (m_State == MONS_DEAD) {// 如果为死亡状态
				return;
			}
			

		// Attack and death animations are not looped, which lets isAnimEnd signal when to change
		// state.
		if (m_State == MONS_ATT || m_State == MONS_DIE) {
			UpdateSpriteAnim(false);
		} else {
			UpdateSpriteAnim(true);
		}

		// A monster whose HP is gone skips the death animation and becomes dead and invisible at
		// once, unless it is already in the dying state.
		if (isDead() && m_State != MONS_DIE) {// 如果为死亡状态
			StateSwitch(MONS_DEAD, 0);
			m_invisible = true;
		}

			switch (m_State) {
			case MONS_WALK:

				// The walk state ends in idle once no auto-walk path is left.
				if (IsAutoWalking()) {// 角色存在寻路信息
					AutoWalking_Update();// 进行角色的寻路更新

					updateMove();
				} else {// 如果角色的寻路信息不存在
					StateSwitch(MONS_IDLE, 0);
				}
				break;
			case MONS_ATT:
				if (true == isAnimEnd()) {
					// 等待攻击动作结束
					StateSwitch(MONS_IDLE, 0);
				}
				break;
			case MONS_DIE:
				if (true == isAnimEnd()) {
					// 等待死亡动画结束
					InitDisplayEffect();
					m_invisible = true;
					StateSwitch(MONS_DEAD, 0);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}

		UpdateBuffEffects();
		
		EffectUpdate();
	}

	@Override
	void Paint(Graphics g, int viewX, int viewY) {

		// View coordinates are doubled before drawing, so (10, 20) is drawn at (20, 40).
		int posx = viewX * 2 + 0;
		int posy = viewY * 2 + 0;

		paintEffectsButton(g, posx, posy);
		
		if (m_State != MONS_DEAD) {
			// 绘制阴影
			CGame.RenderShadow(g, 75, posx,
					posy, _flags);

			PaintSelEffect(g, posx, posy);

			PaintSprite(g, posx, posy);
		}
		paintEffectsInterface(g, posx, posy);
		
		paintBuffEffects(g, posx, posy);
	}

	/**
	 * Bosses and elites always show their name. Other monsters show it only while selected, with
	 * colours chosen by whether they count as an enemy.
	 */
	void PaintName(Graphics g, int posx, int posy) {
		if (m_Boss != 0 || m_EliteMon != 0) {
			CFont.setBitMapFontTpye(g, 16711926, -1, 4);
			CFont.drawString(g, m_Name, posx,
					posy - _sprite.GetFrameHeight(0) - 10,
					Graphics.BOTTOM | Graphics.HCENTER);
		} else {
			if (CPlayer.s_SelActor == this) {
				if(!CActor.CheckTargetIsEnemy(CPlayer.s_SelActor)){
					CFont.setBitMapFontTpye(g, 48401, -6924519, 4);
					CFont.drawString(g, m_Name, posx,
							posy - _sprite.GetFrameHeight(0) - 10,
							Graphics.BOTTOM | Graphics.HCENTER);
				}
				else{
					CFont.setBitMapFontTpye(g, 16777215, -583913, 4);
					CFont.drawString(g, m_Name, posx,
							posy - _sprite.GetFrameHeight(0) - 10,
							Graphics.BOTTOM | Graphics.HCENTER);
				}
			}
		}

	}
}
