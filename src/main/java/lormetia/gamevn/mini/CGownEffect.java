/*
 * Runs short-lived particle and animation effects in five static slots, drawing and advancing each
 * live one every frame. AddEffect builds an effect and stores it in a slot. Init sets the bounds
 * from the camera position, or from the fixed screen with FLAG_NOCAM, and creates either a
 * CAnimation or a set of Chip particles with random timer, velocity, color and size. PaintUpdate
 * calls PaintAndUpdate on each slot, where chips fall under the shared gravity in Chip.sA and are
 * drawn as colored rectangles or sprite frames. When an effect's timer runs out it is rebuilt from
 * mRecords until mLoop drops below zero, and then PaintUpdate frees the slot.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

public class CGownEffect {

	public static final byte MAX_GOWNS      = 5;
	public static final int  COLOR_CONST[]  = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00,0xff00ff, 0x00ffff};
	/**
	 * These bounds are shared by every effect, and each Init overwrites them. Each Chip keeps a
	 * copy made when it is created for its FLAG_STAY check.
	 */
	public static short[]    sBoundsMin     = new short[2];
	public static short[]    sBoundsMax     = new short[2];
	/**
	 * Slot 0 holds only effects added with the destroy-previous option; slots 1 to MAX_GOWNS-1
	 * hold the rest.
	 */
	public static CGownEffect sEffects[]    = new CGownEffect[MAX_GOWNS];

	public static final int SCREEN_W = 240;
	public static final int SCREEN_H = 320;
	/// Type flag
	public static final int FLAG_RECT    = 1;
	public static final int FLAG_SPRITE  = 1 << 1;
	public static final int FLAG_STAY    = 1 << 2;
	public static final int FLAG_UP      = 1 << 3;
	public static final int FLAG_BOUNDS  = 1 << 4;
	public static final int FLAG_XRANDOM = 1 << 5;
	public static final int FLAG_NOCAM   = 1 << 6;
	public static final int FLAG_INUI    = 1 << 7;
	public static final int FLAG_ANIMA   = 1 << 8;
	public static final int FLAG_GOLD    = 1 << 9;
	//// Custum define
	public static final byte X             = 0;
	public static final byte Y             = 1;
	public static final byte SPR_TYPE_NUMS = 4;    //How many animations in one sprite
	public static final byte SPR_TYPE_FLOWER = 3;
	/**
	 * Gold chips get mSize SPR_TYPE_GOLD - 1 = 3, so they draw from the fourth group of
	 * SPR_TYPE_NUMS frames.
	 */
	public static final byte SPR_TYPE_GOLD = 4;

	public CAnimation mAnima;
	public ASprite mEffectSpr;
	public Chip    mChips[];
	public int     mTypeFlag;
	public int     mTimer;
	/**
	 * Counts down once per timer expiry; chips are drawn only while it is zero or more, and
	 * PaintUpdate frees the slot once it is negative.
	 */
	public int     mLoop;       //Times loops
	/**
	 * Holds size, moment, type, disX and disY for rebuilding the effect, and is set only when
	 * loops is above zero.
	 */
	public int     mRecords[];  //Last action record

	//Destroy
	public void Destroy(){
		this.mChips = null;
		this.mTimer = 0;
		this.mTypeFlag = 0;
		this.mAnima = null;
		this.mEffectSpr = null;
		this.mRecords = null;
		GLLib.Gc();
	}

	//Init
	public void Init(int size, int moment, int type){
		// Uses a spread of 10 and 20 and the whole screen as bounds; mLoop and mRecords are not
		// touched.
		this.Init(size, moment, type, 10, 20, 0, SCREEN_W, 0, SCREEN_H);
	}
	public void Init(int size, int moment, int type, int disX, int disY, int loops){

		// With loops of zero mRecords stays null, so the first expiry in PaintAndUpdate ends the
		// effect without a rebuild.
		if(loops > 0){
			mRecords = new int[5];
			mRecords[0] = size;
			mRecords[1] = moment;
			mRecords[2] = type;
			mRecords[3] = disX;
			mRecords[4] = disY;
		}
		this.mLoop = loops;
		Init(size, moment, type, disX, disY, 0, SCREEN_W, 0, SCREEN_H);
	}
	public void Init(int size, int moment, int type, int disX, int disY, int xMin, int xMax, int yMin, int yMax){

		SetFlag(type);
		this.mTimer = moment;
		// Bounds are set before any Chip is created, because each Chip copies sBoundsMin and
		// sBoundsMax in its field initializers.
		if(HasFlag(FLAG_NOCAM)){
			sBoundsMin[X] = 0;
			sBoundsMin[Y] = 0;
			sBoundsMax[X] = SCREEN_W;
			sBoundsMax[Y] = SCREEN_H;
		}
		else{
			// Without FLAG_NOCAM the bounds are world coordinates: the camera position plus the
			// given screen range, cast to short.
			sBoundsMin[X] = (short) (CGame.s_cameraX + xMin);
			sBoundsMin[Y] = (short) (CGame.s_cameraY + yMin);
			sBoundsMax[X] = (short) (CGame.s_cameraX + xMax);
			sBoundsMax[Y] = (short) (CGame.s_cameraY + yMax);
		}

		if(HasFlag(FLAG_ANIMA)){
			mAnima = new CAnimation(this.mEffectSpr, size);
			mAnima.setCycle(false);
		}

		else {
			mChips = new Chip[size];
			// Gravity is shared by the chips of every effect: no horizontal pull, and one unit per
			// step added to the vertical speed.
			Chip.sA[X] = 0; //Gravity
			Chip.sA[Y] = 1;
			// FLAG_UP chips start at yMax and move upward; the others start at the top of the
			// range.
			int yy = HasFlag(FLAG_UP)
					? yMax
					: 0;
			int x = HasFlag(FLAG_NOCAM)  ? 0 : CGame.s_cameraX;
			int y = HasFlag(FLAG_NOCAM)  ? 0 : CGame.s_cameraY;

			for(int i = 0; i < size; i++){

				mChips[i] = new Chip();
				// Lifetime is drawn between a sixth and three quarters of moment, e.g. moment 60
				// gives 10 to 45; mTimer is a byte, so values above 127 wrap.
				mChips[i].mTimer = (byte) CGame.RAND(
						moment / 6,
						moment * 3 / 4);

				//Range
				mChips[i].mPos[X] = HasFlag(FLAG_XRANDOM)
						? (short) (CGame.RAND(xMin, xMax) + x)
						: (short) ((xMax - xMin)/2 + x);
				// Start x is random in xMin..xMax with FLAG_XRANDOM, else the middle of the range,
				// e.g. 0..240 gives 120, plus the camera offset.
				mChips[i].mPos[Y] = (short) (y + yy);

				// Upward chips get a vertical speed from -2*disY to 0, falling ones from 0 to
				// disY.
				mChips[i].mV[X] = (short) CGame.RAND(0 - disX, disX);
				mChips[i].mV[Y] = mChips[i].mV[Y] = HasFlag(FLAG_UP)
						? (short) CGame.RAND(0 - disY*2, 0)
						: (short) CGame.RAND(0, disY);

				// Only the first of FLAG_RECT, FLAG_SPRITE and FLAG_GOLD that is set decides the
				// chip's size and color.
				if(HasFlag(FLAG_RECT)){
					int index = CGame.RAND(0, 5);
					mChips[i].mColor = COLOR_CONST[index];
					mChips[i].mSize = (byte) (CGame.RAND(1, 3));
				}
				else if(HasFlag(FLAG_SPRITE)){
					mChips[i].mSize = (byte) (CGame.RAND(0, 2));
				}
				else if(HasFlag(FLAG_GOLD)){
					mChips[i].mSize = SPR_TYPE_GOLD - 1;
				}

			}
		}
	}

	//Paint
	public void PaintAndUpdate(Graphics g, boolean isUI){
		// With moment 30 the effect draws on 31 calls, and the 32nd call, seeing -1, handles
		// expiry.
		if(mTimer-- < 0){
			// Each expiry uses one loop and rebuilds from mRecords, so loops 2 gives three visible
			// runs: the rebuild made as mLoop falls from 0 to -1 is freed by PaintUpdate in the
			// same frame.
			if(mLoop-- >= 0){
				if(mRecords != null)
					Init(mRecords[0], mRecords[1], mRecords[2], mRecords[3], mRecords[4], 0, SCREEN_W, 0, SCREEN_H);
			}
		}
		else if(HasFlag(FLAG_ANIMA) && mAnima != null){
			mAnima.update();
			mAnima.draw(g, SCREEN_W/2, SCREEN_H/2, 0, 0);
			// The cleared fields make later calls draw nothing until the expiry path drops mLoop
			// below zero and the slot is freed.
			if(mAnima.isAnimEnd() && this.mLoop <= 0)
				this.Destroy();
		}
		else if(mChips != null && mLoop >= 0){
			for(int i = 0; i < mChips.length; i++){

				// A combined mask is true for either sprite or gold chips, which pick a new frame
				// offset each step.
				mChips[i].UpdatePos(HasFlag(FLAG_SPRITE | FLAG_GOLD), HasFlag(FLAG_STAY));

				// && binds tighter than ||: a chip is skipped when it is dead without FLAG_STAY,
				// or when this is the UI pass and the effect lacks FLAG_INUI.
				if( (mChips[i].IsDead() && !HasFlag(FLAG_STAY)) //Dead && !Stay
						||  isUI
						&& !HasFlag(FLAG_INUI) ){
					continue;
				}

				int x = mChips[i].GetX(HasFlag(FLAG_NOCAM));
				int y = mChips[i].GetY(HasFlag(FLAG_NOCAM));

				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				if(HasFlag(FLAG_RECT)){

					g.setColor(mChips[i].mColor);
					g.fillRect(x, y, mChips[i].mSize, mChips[i].mSize);
				}
				else if((HasFlag(FLAG_SPRITE) || HasFlag(FLAG_GOLD)) && mEffectSpr != null){
					// Frame index is SPR_TYPE_NUMS * mSize + mColor, e.g. a gold chip with mSize 3
					// and mColor 2 draws frame 14.
					mEffectSpr.PaintFrame(
							SPR_TYPE_NUMS * mChips[i].mSize + (mChips[i].mColor),
							x, y, 0 );
				}
			}
		}
	}

	/**
	 * Get instance from external enviroment
	 * */
	public static boolean AddEffect(boolean isDestroyPrevious, int size, int moment, int type){
		return AddEffect(isDestroyPrevious, size, moment, type, 10, 20);
	}
	public static boolean AddEffect(boolean isDestroyPrevious, int size, int moment, int type, int distanceX, int distanceY){
		return AddEffect(isDestroyPrevious, size, moment, type, distanceX, distanceY, 0);
	}
	public static boolean AddEffect(boolean destroyPrevious, int size, int moment, int type, int distanceX, int distanceY, int loops){
		// A destroy-previous request fails while slot 0 is occupied; the existing effect is kept.
		if(destroyPrevious && sEffects[0] != null)
			return false;
		int index = -1;
		for(int i = 1; i < MAX_GOWNS; i++){
			if(null == sEffects[i]){
				index = i;
				break;
			}
		}
		// A regular request fails when slots 1 to 4 are full, but a destroy-previous request goes
		// ahead since it uses slot 0.
		if(-1 == index && !destroyPrevious){
			return false;
		}
		CGownEffect setEffect = new CGownEffect();
		setEffect.Init(size, moment, type, distanceX, distanceY, loops);
		if(destroyPrevious){
			sEffects[0] = setEffect;
		}
		else
			sEffects[index] = setEffect;

		return true;
	}

	/** Paint ans update  **/
	public static void PaintUpdate(Graphics g, boolean isInUI){

		for(int i = 0; i < MAX_GOWNS; i++){
			if(null != sEffects[i]){
				sEffects[i].PaintAndUpdate(g, isInUI);
				// The slot is freed in the same call in which its mLoop goes negative.
				if(sEffects[i].mLoop < 0){
					sEffects[i].Destroy();
					sEffects[i] = null;
				}
			}
		}
	}



	//Calculate flag
	boolean HasFlag(int f){
		return (this.mTypeFlag & f) != 0;
	}
	void SetFlag(int f){
		this.mTypeFlag = f;
	}

	/**
	 * Single particle whose position, velocity, lifetime in steps, size and color are set by Init
	 * and read by PaintAndUpdate.
	 */
	public static class Chip{

		static short sA[] = new short[2]; //Gravity
		byte mTimer;  //Timer
		short mPos[] = new short[2];
		short mV[]   = new short[2];
		byte  mSize;  //Size
		int   mColor; //Color
		short mBoundsMin[] = { sBoundsMin[X], sBoundsMin[Y] };
		short mBoundsMax[] = { sBoundsMax[X], sBoundsMax[Y] };



		boolean IsDead(){ return mTimer < 0; }

		//GetX
		int GetX(boolean isUI){
			return isUI ? (int) mPos[X] : (int) mPos[X] - CGame.s_cameraX;
		}

		int GetY(boolean isUI){
			return isUI ? (int) mPos[Y] : (int) mPos[Y] - CGame.s_cameraY;
		}

		void Paint(Graphics g){
		}

		//Update position
		public void UpdatePos(boolean isVaryColor, boolean isStay) {
			// Moves only while the timer was positive: the speed gets gravity first and the
			// position then gets the new speed, so a vertical speed of -10 rises for nine steps
			// and falls from the eleventh.
			if(mTimer-- > 0){
				for(int i = 0; i < 2; i++){
					mV[i] += sA[i];
					mPos[i] += mV[i];
				}
				if(isVaryColor){
					mColor = CGame.RAND(0, 3);
				}
				if(isStay){
					// A chip that leaves its bounds is moved to a random point inside them if more
					// than 15 steps remained, and is marked dead either way; with FLAG_STAY it
					// stays drawn there.
					if(	mPos[X] < mBoundsMin[X] || mPos[X] > mBoundsMax[X]
					|| mPos[Y] < mBoundsMin[Y] || mPos[Y] > mBoundsMax[Y]  ){
						if(mTimer > 15){
							mPos[X] = (short) CGame.RAND(mBoundsMin[X], mBoundsMax[X]);
							mPos[Y] = (short) CGame.RAND(mBoundsMin[Y], mBoundsMax[Y]);
						}
						mTimer = -1;  //Mark as dead
					}
				}
			}
		}
	}
}
