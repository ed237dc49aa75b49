/*
 * Steps and paints one animation of an ASprite and tracks the animation, the frame and the ticks
 * spent on that frame. Callers choose a sprite and an animation, call update once per tick, then
 * paint with draw or paintSprite; updateAndDraw runs both steps in that order. Changing the sprite
 * resets playback, and a negative m_frameTime stops update and paintSprite.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class CAnimation {

    public CAnimation()
    {
        reset();
    }

    public void reset()
    {
        m_anim = 0;
        m_frame = 0;
        m_frameTime = 0;
        m_isActionOver = false;
        m_isCycle = false;
        m_flag = 0;
    }

    /**
     * Playback fields are cleared by the call to reset inside setSprite.
     */
    public CAnimation(ASprite pSprite)
    {
        setSprite(pSprite);
    }

    public CAnimation(ASprite pSprite, int anim)
    {
        setSprite(pSprite);
        setAnim(anim);
    }

    public void setSpriteAndAnim(ASprite pSprite, int anim)
    {
        setSprite(pSprite);
        setAnim(anim);
    }

    public void setAnim(int anim)
    {
        // Selecting the running animation again keeps its progress unless it has finished, so
        // calling this every tick does not restart it. Any restart also clears the cycle flag.
        if((anim != m_anim) || m_isActionOver)
        {
            m_anim = anim;
            m_frame = 0;
            m_frameTime = 0;
            m_isActionOver = false;
            m_isCycle = false;
        }
    }

    public void setAnim(int anim, boolean isCycle)
    {
        setAnim(anim);
        setCycle(isCycle);
    }

    public void setSprite(ASprite ASprite)
    {
        m_sprite = ASprite;
        reset();
    }

    public void setCycle(boolean isCycle)
    {
        this.m_isCycle = isCycle;
    }

    public void setFlag(int flag)
    {
        this.m_flag = flag;
    }

    public boolean isCycle()
    {
        return m_isCycle;
    }

    public boolean isActionOver()
    {
        return m_isActionOver;
    }

    public void setPos(int x, int y)
    {
        this.m_PosX = x;
        this.m_PosY = y;
    }

    public boolean isAnimEnd()
    {
        // This is true on the final tick of the last frame: with frame times 2 and 3, it holds at
        // frame 1 once m_frameTime reaches 2.
        return ((m_frame >= m_sprite.GetAFrames(m_anim) - 1) && (m_frameTime >= m_sprite.GetAFrameTime(m_anim, m_frame) - 1));
    }

    public int getAFrameLength()
    {
        CGame.ASSERT((m_sprite != null && m_anim >= -1), "animation havn't initialized!");
        int allaframetime = 0;
        int size = m_sprite.GetAFrames(m_anim);
        if(m_frame >= size)
            return -1;
        // Sums the full durations from the current frame onward and ignores ticks already spent:
        // times 2, 3, 4 at frame 1 give 7.
        for(int i = m_frame; i < size; i++)
        {
            allaframetime += m_sprite.GetAFrameTime(m_anim, i);
        }
        return allaframetime;
    }

    public void update()
    {
        if(m_sprite != null)
        {
            if(m_frameTime >= 0)
            {
                int actionFrameTime = m_sprite.GetAFrameTime(m_anim, m_frame);
                // A frame time of zero holds the frame until the animation is changed.
                if(actionFrameTime == 0) {
                    return;
                }
                m_frameTime++;
                // A frame lasting n ticks is shown for n updates: with n = 3, the counter passes 1
                // and 2, and on 3 it goes back to 0 and the frame advances.
                if(actionFrameTime > m_frameTime)
                {
                    return;
                }
                m_frameTime = 0;
                m_frame++;
                if(m_frame >= m_sprite.GetAFrames(m_anim))
                {
                    // The flag stays set, even while looping, until setAnim or reset clears it. A
                    // non-looping animation stays on its last frame.
                    m_isActionOver = true;
                    if(!m_isCycle)
                    {
                        m_frame--;

                    }
                    else
                    {
                        m_frame = 0;
                    }
                }
            }
        }
    }

    public void updateAndDraw(Graphics g)
    {
        update();
        draw(g);
    }

    public void updateAndDraw(Graphics g, int nX, int nY)
    {
        update();
        draw(g, nX, nY);
    }

    public void paintSprite(Graphics g)
    {
        if(m_sprite != null)
        {

            if(m_frameTime >= 0)
                m_sprite.PaintAFrame(g, m_anim, m_frame, m_PosX, m_PosY, m_flag, 0, 0);
        }
    }

    /**
     * The draw methods paint at the given point, or at 0,0 in draw(g), with flag 0, except the
     * five-argument form, which passes Transform. None of them use m_flag or the stored position.
     */
    public void draw(Graphics g, int nX, int nY, int m_label)
    {
        if(m_sprite != null)
        {

            m_sprite.PaintAFrame(g, m_anim, m_frame, nX, nY, 0, 0, 0);
        }
    }

    public void draw(Graphics g)
    {
        if(m_sprite != null)
        {
            m_sprite.PaintAFrame(g, m_anim, m_frame, 0, 0, 0, 0, 0);
        }
    }

    public void draw(Graphics g, int nX, int nY)
    {
        if(m_sprite != null)
        {
            m_sprite.PaintAFrame(g, m_anim, m_frame, nX, nY, 0, 0, 0);
        }
    }

    public void draw(Graphics g, int x, int y, int Transform, int i)
    {
        if(m_sprite != null)
        {
            m_sprite.PaintAFrame(g, m_anim, m_frame, x, y, Transform, 0, 0);

        }
    }

    /**
     * The animation index, the frame within it, and the ticks elapsed on that frame.
     */
    public int m_anim;
    public int m_frame;
    public int m_frameTime;
    public boolean m_isActionOver;
    public boolean m_isCycle;
    /**
     * Passed to PaintAFrame only by paintSprite, which also paints at m_PosX and m_PosY.
     */
    public int m_flag;

    public int m_PosX;
    public int m_PosY;
    public ASprite m_sprite;
}
