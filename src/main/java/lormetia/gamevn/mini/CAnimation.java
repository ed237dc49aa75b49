/*
 * Plays one animation of an ASprite frame by frame. Each update call counts one tick, and once the
 * count reaches the current frame's time from the sprite it moves to the next frame, then either
 * holds the last frame or wraps to frame 0. setSprite resets the animation, frame, cycle and flag,
 * so it must come before setAnim. The draw methods only paint the current frame and never advance
 * it.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

public class CAnimation {

	public ASprite m_sprite;
	public int     m_anim;
	public int     m_frame;
	/**
	 * A negative value makes update and paintSprite do nothing; reset and every restart set it
	 * back to 0.
	 */
	public int     m_frameTime;    // frme time counter
	public boolean m_isActionOver; //当动作播放完成的时候值为true ,否则为false , 用于非循环动作的未播放完成判断
	
	public boolean m_isCycle;      // cycle action?
	public int     m_flag;
	public int     m_PosX;
	public int     m_PosY;
	
	public void  setPos( int x, int y )
	{
		m_PosX=x;
		m_PosY=y;
	}
	
	public void setCycle( boolean cycle )
	{
		m_isCycle = cycle;
	}
	
	public void setFlag( int flag )
	{
		m_flag = flag;
	}

	public boolean isCycle() {
		return m_isCycle;
	}
	
	public boolean isActionOver() {
		return m_isActionOver;
	}
	
	public boolean isAnimEnd() {
		// True during the last tick of the last frame, one update before the action is marked
		// over; with 3 frames and a last frame time of 4 that is m_frame 2 and m_frameTime 3.
		return (m_frame >= m_sprite.GetAFrames(m_anim) - 1) && (m_frameTime >= m_sprite.GetAFrameTime(m_anim, m_frame) - 1);
	}
	
	public CAnimation() {
		reset();
	}


	public void reset() {
		m_anim     = 0;
		m_frame    = 0;
		m_frameTime= 0;
		m_isActionOver=false;
		m_isCycle  = false;
		m_flag     = 0;
	}


	/**
	 * Without a sprite, as after the no-argument constructor, update and every draw method do
	 * nothing.
	 */
	public CAnimation(ASprite sprite) {
		setSprite(sprite);
	}


	public CAnimation(ASprite sprite, int anim) {
		setSprite(sprite);
		setAnim(anim);
	}


	public void setSpriteAndAnim(ASprite sprite, int anim) {
		setSprite(sprite);
		setAnim(anim);
	}


	/**
	 * Restarts the animation when it changes or when the previous one has finished.
	 */
	public void setAnim(int anim) {
		// Asking again for the anim that is already playing does not restart it unless its
		// previous run has ended; a restart also clears the cycle flag, which is why the
		// two-argument overload sets the cycle flag afterwards.
		if (anim != m_anim || m_isActionOver ) {
			m_anim     = anim;
			m_frame    = 0;
			m_frameTime= 0;
			m_isActionOver=false;
			m_isCycle  = false;
		}
	}


	public void setAnim(int anim, boolean isCycle) {
		setAnim(anim);
		setCycle(isCycle);
	}


	public void setSprite(ASprite sprite) {
		m_sprite = sprite;
		reset();
	}


	/**
	 * @return total time of the remaining frames, or -1 when past the last frame
	 */
	public int getAFrameLength() {
		CGame.ASSERT(m_sprite != null && m_anim >= -1, "animation havn't initialized!");
		int frames = m_sprite.GetAFrames(m_anim);
		// update keeps m_frame below the frame count, so this returns the sum; with frame times 2,
		// 3 and 4 and m_frame 1 the result is 7.
		if (m_frame >= frames) {
			return -1;
		}

		int ret = 0;
		for (int i = m_frame; i < frames; i++) {
			ret += m_sprite.GetAFrameTime(m_anim, i);
		}
		return ret;
	}


	public void update() {
		if (m_sprite == null || m_frameTime < 0) {
			return;
		}

		int a_frame_time = m_sprite.GetAFrameTime(m_anim, m_frame);
//		这帧播放时间为0,就不用播了
		if(a_frame_time == 0){
		    return ;
		}
		
		m_frameTime++;
		if(a_frame_time <= m_frameTime){
			m_frameTime = 0;
			m_frame++;
			if(m_frame >= m_sprite.GetAFrames(m_anim)) {
				m_isActionOver = true;
				// A one-shot animation stays on its last frame with m_isActionOver true; a cycling
				// one wraps to frame 0 but keeps m_isActionOver true until setAnim or reset clears
				// it.
				if(!m_isCycle){
					m_frame --;
				}else{
					m_frame = 0;
				}
			}
		}
	}


	public void updateAndDraw(Graphics g) {
		update();
		draw(g);
	}


	public void updateAndDraw(final Graphics g, final int x, final int y) {
		update();
		draw(g, x, y);
	}

	/**
	 * Unlike the draw overloads, uses the position and flag stored by setPos and setFlag.
	 */
	public void paintSprite(Graphics g){
		if (m_sprite != null && m_frameTime >= 0) {
			m_sprite.PaintAFrame(g, m_anim, m_frame, m_PosX, m_PosY, m_flag, 0, 0);
		}
	}
	
	
		public void draw(Graphics g, int x, int y,int flag) {
		if (m_sprite != null){
			m_sprite.PaintAFrame(g, m_anim, m_frame, x, y, flag, 0, 0);	    			
		}
	}
	
	
	public void draw(Graphics g) {
		if (m_sprite != null){
			m_sprite.PaintAFrame(g, m_anim, m_frame, 0, 0, 0, 0, 0);	    			
		}
	}

	public void draw(final Graphics g, int x, int y) {
		if (m_sprite != null) {
			m_sprite.PaintAFrame(g, m_anim, m_frame, x, y, 0, 0, 0);
		}
	}
	
	public void draw(final Graphics g, int x, int y,int needRotate,int rotateType) {
		if (m_sprite != null){
			m_sprite.PaintAFrame(g, m_anim, m_frame, x, y, needRotate, 0, 0);	    			
		}
	}

}
