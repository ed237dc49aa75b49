/*
 * Particle effects such as falling or rising dots and sprite chips, held in a static pool of five
 * slots where slot 0 holds a single exclusive effect. AddEffect creates and initialises an effect,
 * and PaintUpdate, called each frame, advances and paints every live effect and frees those whose
 * loop count has run out. Init places chips in world coordinates offset by the camera unless
 * FLAG_NOCAM is set, and each chip then falls under a shared acceleration of one unit per tick.
 * With FLAG_ANIMA the effect plays a CAnimation instead of chips.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

// 界面飘落特效的实现
public class CGownEffect {
	/**
	 * 点的数据X
	 */
	public static final byte X = 0;
	/**
	 * 点的数据Y
	 */
	public static final byte Y = 1;

	public static final byte SPR_TYPE_FLOWER = 3;
	public static final byte SPR_TYPE_NUMS = 4;
	public static final byte SPR_TYPE_GOLD = 4;

	/**
	 * 常规矩形特效
	 */
	public static final int FLAG_RECT = 0X00000001;
	/**
	 * 自定义SPRITE效果
	 */
	public static final int FLAG_SPRITE = 0X00000002;
	/**
	 * 类似桂花飘落，出界后在边界内重新出现
	 */
	public static final int FLAG_STAY = 0X00000004;
	/**
	 * 类似烟花上升
	 */
	public static final int FLAG_UP = 0X00000008;
	/**
	 * 是否在X轴随机
	 */
	public static final int FLAG_XRANDOM = 0X00000020;
	public static final int FLAG_BOUNDS = 0X00000010;
	/**
	 * 不包含采用相机偏移
	 */
	public static final int FLAG_NOCAM = 0X00000040;
	/**
	 * 特殊标志位，表示为控件特效
	 */
	public static final int FLAG_INUI = 0X00000080;
	/**
	 * 效果需要采用动画实现
	 */
	public static final int FLAG_ANIMA = 0X00000100;
	/**
	 * 特殊标志位，采用金币效果
	 */
	public static final int FLAG_GOLD = 0X00000200;

	public static final int COLOR_CONST[] = { 0xff0000, 0x00ff00, 0x0000ff,
			0xffff00, 0xff00ff, 0x00ffff };

	public int mTypeFlag;
	public int mTimer;
	public Chip mChips[];
	/**
	 * Shared by every effect: each Init overwrites them, and each chip keeps a copy made when it is created.
	 */
	public static short sBoundsMin[] = new short[2];
	public static short sBoundsMax[] = new short[2];

	public int mLoop;
	public int mRecords[];
	public ASprite mEffectSpr;
	public CAnimation mAnima;
	public static final int SCREEN_W = 800;
	public static final int SCREEN_H = 480;
	public static final byte MAX_GOWNS = 5;
	public static CGownEffect sEffects[] = new CGownEffect[MAX_GOWNS];

	/**
	 * 相对点对象
	 * 
	 */
	public static class Chip {
		/**
		 * 点位置
		 */
		short mPos[] = new short[2];
		/**
		 * 点速度
		 */
		short mV[] = new short[2];
		/**
		 * 加速度
		 */
		static short sA[] = new short[2];
		/**
		 * 寿命
		 */
		byte mTimer;
		/**
		 * 点的大小（宽度），SPRITE时用于选择帧组
		 */
		byte mSize;
		/**
		 * 粒子的颜色 (Color)或frameID(Sprite)
		 */
		int mColor;
		short mBoundsMin[] = { sBoundsMin[X], sBoundsMin[Y] };
		short mBoundsMax[] = { sBoundsMax[X], sBoundsMax[Y] };

		void Paint(Graphics g) {

		}

		boolean IsDead() {
			return mTimer < 0;
		}

		public void UpdatePos(boolean isChangeColor, boolean isReset) {
			// Motion happens only while the timer is positive; because of the post-decrement, a
			// chip that reaches 0 becomes dead (-1) on the next call.
			if (mTimer-- > 0) {
				for (int i = 0; i < 2; i++) {
					mV[i] += sA[i];
					mPos[i] += mV[i];
				}

				if (isChangeColor) {
					// For sprite chips this field is a frame offset, re-rolled every tick so the
					// chip flickers within its frame group.
					mColor = CGame.RAND(0, 3);
				}
				// 出界后重新放到边界内随机位置
				if (isReset
						&& (mPos[X] < mBoundsMin[X] || mPos[X] > mBoundsMax[X]
								|| mPos[Y] < mBoundsMin[Y] || mPos[Y] > mBoundsMax[Y])) {
					// Once a chip leaves its bounds it stops moving: it is moved to a random spot
					// inside them if more than 15 ticks remained, then its timer is set to -1 so
					// later calls skip motion.
					if (mTimer > 15) {
						mPos[X] = (short) CGame.RAND(mBoundsMin[X],
								mBoundsMax[X]);
						mPos[Y] = (short) CGame.RAND(mBoundsMin[Y],
								mBoundsMax[Y]);
					}
					mTimer = -1;
				}
			}
		}

		int GetX(boolean isScreen) {
			// With isScreen the stored position is used as is; otherwise it is turned from world
			// into screen coordinates by subtracting the camera.
			return isScreen ? mPos[X] : mPos[X] - CGame.s_cameraX;
		}

		int GetY(boolean isScreen) {
			return isScreen ? mPos[Y] : mPos[Y] - CGame.s_cameraY;
		}
	}

	boolean HasFlag(int flag) {
		return (mTypeFlag & flag) != 0;
	}

	void SetFlag(int flag) {
		// Replaces all flags rather than adding to them.
		mTypeFlag = flag;
	}

	public void Destroy() {
		mChips = null;
		mTimer = 0;
		mTypeFlag = 0;
		mAnima = null;
		mEffectSpr = null;
		mRecords = null;
		GLLib.Gc();
	}

	public void Init(int numbers, int life, int FlagType) {
		Init(numbers, life, FlagType, 10, 20, 0, SCREEN_W, 0, SCREEN_H);
	}

	public void Init(int numbers, int life, int FlagType, int range_v_x,
			int range_v_y, int loop) {
		// Only looping effects record their arguments; PaintAndUpdate reuses these five values,
		// with full-screen bounds, when restarting.
		if (loop > 0) {
			// 记录值，循环时重新初始化
			mRecords = new int[MAX_GOWNS];
			mRecords[0] = numbers;
			mRecords[1] = life;
			mRecords[2] = FlagType;
			mRecords[3] = range_v_x;
			mRecords[4] = range_v_y;
		}
		mLoop = loop;
		Init(numbers, life, FlagType, range_v_x, range_v_y, 0, SCREEN_W, 0,
				SCREEN_H);
	}

	public void Init(int numbers, int life, int FlagType, int range_v_x,
			int range_v_y, int x0, int x1, int y0, int y1) {
		SetFlag(FlagType);
		mTimer = life;

		// 计算参考系
		if (HasFlag(FLAG_NOCAM)) {
			sBoundsMin[X] = 0;
			sBoundsMin[Y] = 0;
			sBoundsMax[X] = SCREEN_W;
			sBoundsMax[Y] = SCREEN_H;
		} else {

			sBoundsMin[X] = (short) (CGame.s_cameraX + x0);
			sBoundsMin[Y] = (short) (CGame.s_cameraY + y0);
			sBoundsMax[X] = (short) (CGame.s_cameraX + x1);
			sBoundsMax[Y] = (short) (CGame.s_cameraY + y1);
		}

		if (HasFlag(FLAG_ANIMA)) {
			// The animation is built from mEffectSpr as it stands at this point, with numbers
			// passed as its second argument.
			mAnima = new CAnimation(mEffectSpr, numbers);
			mAnima.setCycle(false);
		} else {
			// 最多N颗点
			mChips = new Chip[numbers];

			Chip.sA[X] = 0;
			// The acceleration is static, so every chip of every effect shares one downward pull
			// of 1 per tick.
			Chip.sA[Y] = 1;

			int startY = HasFlag(FLAG_UP) ? y1 : 0;
			int _x;
			int _y;
			if (HasFlag(FLAG_NOCAM)) {
				_x = 0;
				_y = 0;
			} else {
				_x = CGame.s_cameraX;
				_y = CGame.s_cameraY;
			}

			for (int i = 0; i < mChips.length; i++) {
				mChips[i] = new Chip();
				// The lifetime is drawn by RAND from life/6 to life*3/4, e.g. life 120 gives 20 to
				// 90; the byte cast holds the value only while that upper end stays within 127.
				mChips[i].mTimer = (byte) CGame
						.RAND(life / 6, life * 3 / 4);
				if (HasFlag(FLAG_XRANDOM)) {
					mChips[i].mPos[X] = (short) (_x + CGame.RAND(x0, x1));
				} else {
					// Without FLAG_XRANDOM chips start at (x1 - x0) / 2 from the camera, e.g. 400
					// for the 0 to 800 range.
					mChips[i].mPos[X] = (short) (_x + (x1 - x0) / 2);
				}
				// Rising effects start at y1, others at the top.
				mChips[i].mPos[Y] = (short) (_y + startY);

				mChips[i].mV[X] = (short) CGame.RAND(-range_v_x, range_v_x);

				if (HasFlag(FLAG_UP)) {
					// Rising chips get an upward speed of up to twice range_v_y, which gravity
					// then slows.
					mChips[i].mV[Y] = (short) CGame.RAND(-range_v_y * 2, 0);
				} else {
					mChips[i].mV[Y] = (short) CGame.RAND(0, range_v_y);
				}

				// Only the first matching type flag is used: RECT picks an RGB color and a size
				// from RAND(1, 3), SPRITE a frame group, GOLD the fixed group 3.
				if (HasFlag(FLAG_RECT)) {
					int rgb = CGame.RAND(0, 5);
					mChips[i].mColor = COLOR_CONST[rgb];
					mChips[i].mSize = (byte) CGame.RAND(1, 3);
				} else if (HasFlag(FLAG_SPRITE)) {
					// 0-2
					mChips[i].mSize = (byte) CGame.RAND(0, 2);
				} else if (HasFlag(FLAG_GOLD)) {
					mChips[i].mSize = 3;
				}
			}
		}
	}

	public void PaintAndUpdate(Graphics g, boolean isCamera) {
		// 更新
		if (mTimer-- < 0) {
			// The effect timer counts frames and nothing is drawn on an expiry frame. Trace with
			// loop 2: expiries leave mLoop at 1, 0 and -1, each restarting, and at -1 PaintUpdate
			// destroys it. With loop 0 there are no records, mLoop becomes -1 and the effect is
			// removed at its first expiry.
			if (mLoop-- >= 0 && mRecords != null) {
				Init(mRecords[0], mRecords[1], mRecords[2], mRecords[3],
						mRecords[4], 0, SCREEN_W, 0, SCREEN_H);
			}
			return;
		}
		if (HasFlag(FLAG_ANIMA) && mAnima != null) {
			mAnima.update();
			// The animation is drawn at the fixed point (400, 240), the middle of the 800 by 480
			// screen.
			mAnima.draw(g, 400, 240, 0, 0);
			if (mAnima.isAnimEnd() && mLoop <= 0) {
				Destroy();
			}
			return;
		}
		if (mChips == null || mLoop < 0) {
			return;
		}
		for (int i = 0; i < mChips.length; i++) {
			// Chips are updated even in frames where they are not drawn.
			mChips[i].UpdatePos(HasFlag(FLAG_GOLD | FLAG_SPRITE),
					HasFlag(FLAG_STAY));
			// With FLAG_STAY, dead chips keep being drawn where they stopped.
			if (mChips[i].IsDead() && !HasFlag(FLAG_STAY)) {
				continue;
			}
			// In a camera pass only effects flagged FLAG_INUI are drawn.
			if (isCamera && !HasFlag(FLAG_INUI)) {
				continue;
			}

			int x = mChips[i].GetX(HasFlag(FLAG_NOCAM));
			int y = mChips[i].GetY(HasFlag(FLAG_NOCAM));

			// 绘制
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			if (HasFlag(FLAG_RECT)) {
				g.setColor(mChips[i].mColor);
				g.fillRect(x, y, mChips[i].mSize, mChips[i].mSize);
			} else if ((HasFlag(FLAG_SPRITE) || HasFlag(FLAG_GOLD))
					&& mEffectSpr != null) {
				// The frame is the group times four plus the offset, e.g. size 2 and offset 3
				// gives frame 11.
				mEffectSpr.PaintFrame(mChips[i].mSize * 4 + mChips[i].mColor,
						x, y, 0);
			}
		}

	}

	public static boolean AddEffect(boolean isSingle, int numbers, int life,
			int FlagType) {
		return AddEffect(isSingle, numbers, life, FlagType, 10, 20);
	}

	public static boolean AddEffect(boolean isSingle, int numbers, int life,
			int FlagType, int range_v_x, int range_v_y) {
		return AddEffect(isSingle, numbers, life, FlagType, range_v_x,
				range_v_y, 0);
	}

	/**
	 * @param FlagType
	 *            参照 FLAG_RECT
	 * @see #FLAG_RECT
	 */
	public static boolean AddEffect(boolean isSingle, int numbers, int life,
			int FlagType, int range_v_x, int range_v_y, int loop) {

		// A single effect only fills an empty slot 0; it never replaces one already there.
		if (isSingle && sEffects[0] != null) {
			return false;
		}

		int index = -1;
		// Slots 1 to 4 serve non-single effects; slot 0 is never searched.
		for (int i = 1; i < MAX_GOWNS; i++) {
			if (sEffects[i] == null) {
				index = i;
				break;
			}
		}
		if (index == -1 && !isSingle) {
			return false;
		}
		CGownEffect effect = new CGownEffect();
		effect.Init(numbers, life, FlagType, range_v_x, range_v_y, loop);

		if (isSingle) {
			sEffects[0] = effect;
		} else {
			sEffects[index] = effect;
		}

		return true;
	}

	public static void PaintUpdate(Graphics g, boolean isCamera) {
		for (int i = 0; i < MAX_GOWNS; i++) {
			if (sEffects[i] == null) {
				continue;
			}
			sEffects[i].PaintAndUpdate(g, isCamera);
			// A negative mLoop marks the effect finished; destroying and nulling it frees the slot
			// for AddEffect.
			if (sEffects[i].mLoop < 0) {
				sEffects[i].Destroy();
				sEffects[i] = null;
			}
		}
	}
}
