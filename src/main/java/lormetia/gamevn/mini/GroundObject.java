/*
 * Represents a drawable map object built from a short descriptor row: the constructor reads
 * position, sprite, animation, flags, z-order and palette, then files the object in
 * CGame.s_StaticObjList if its animation has one frame and its z-order is at most 0, otherwise in
 * CGame.s_GroundObjects. Animation advances one tick per UpdateSpriteAnim call, which also
 * refreshes _rect, the world-space box used for the screen test, overlap checks and clipping.
 * Static objects collect dirty regions through AppendClip, and Paint limits drawing to them before
 * restoring the full 240x320 clip.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

public class GroundObject implements DATA, Config {

    public ASprite _sprite;
    public short m_SprId;
    public int m_pX;
    public int m_pY;
    public int m_pXYOffset;
    /**
     * Allocated only for objects filed as static; AppendClip and SetClip need it.
     */
    public int[] mClipRect;
    public int m_zOrder;
    public int _flags;

    public static final int
            TYPE_PLAYER = 0,
            TYPE_MONSTER = 1,
            TYPE_NPC = 2,
            TYPE_OBJECT = 3,
            TYPE_TRANSFERDOOR = 4;

    public int m_type = TYPE_OBJECT;      // 类型 0 玩家 1 怪或者宠物 2 NPC 3 普通物件 4 跳转点
    public int _nCrtAnim = -1;

    /**
     * _nCrtTime counts ticks spent on the current frame; a negative value makes PaintSprite skip
     * drawing.
     */
    public int _nCrtAFrame;// Animation Control.
    public int _nCrtTime;
    public boolean m_Cycle;

    /**
     * World-space left, top, right and bottom of the current frame, as onScreenTest reads it.
     */
    public int[] _rect = new int[4];

    /**
     * Added by SetAnim to every requested animation index.
     */
    public int m_animStartID = 0;

    /**
     * A negative value leaves the sprite's current module mapping unchanged.
     */
    public int m_mouldMapping = -1;

    public int m_paletteId = 0;
    static final int
            ACTOR_FLAG_NOT_ACTIVE = 32,
            ACTOR_FLAG_ALWAYS_ACTIVE = 16,
            ACTOR_FLAG_STAY_LAST_FRAME = 64,
            ACTOR_FLAG_IS_LINK_ACTOR = 256,
            ACTOR_FLAG_NOT_DRAW = 128,
    FACE_TO_UP = 0,
            FACE_TO_RIGHT = 2,
            FACE_TO_DOWN = 4,
            FACE_TO_LEFT = 6;
    public int _OrinalFlags;
    /**
     * The first AppendClip copies its rectangle in; later ones are combined with it through
     * GLLib.AppendRect.
     */
    public boolean mIsActived; // 是否有ClipRect生成,没有需要置0

    public GroundObject() {

    }

    /**
     * Descriptor fields used: des[2] x, des[3] y, des[4] sprite id, des[5] animation, des[6]
     * flags, des[8] z-order, and des[9] palette when len is at least 9.
     */
    public GroundObject(short[] des, int len) {

        m_type = TYPE_OBJECT;

        m_pX = des[2];
        m_pY = des[3];
        m_SprId = des[4];
        _flags = des[6];
        m_zOrder = des[8];
        if (len >= 9) {
            m_paletteId = des[9];
        } else {
            m_paletteId = 0;
        }
        // With id -1 or a missing sprite, _sprite stays null, UpdateRect throws, the catch logs it
        // and the object joins neither list.
        if (m_SprId != -1) {
            _sprite = CSpriteMgr.GetSpr(CGame.GetGroundObjSprId(m_SprId));
        }
        if (_sprite == null) {
            Utils.debugError("SPR ID:" + m_SprId + " NULL!");
        }
        if (_sprite != null && des[5] >= 0 && (des[5] < (_sprite.GetAnimationCount()))) {
            SetAnim(des[5]);
        } else {
            SetAnim(0);
            Utils.debugError("set to actorType:" + m_SprId + " anim:" + des[5] + " is invlaid! please check!");
        }
        try {
            UpdateRect();
            // Single-frame objects at z-order 0 or below go to the static list with a clip
            // rectangle; animated or raised ones go to the dynamic list.
            if ((_sprite.GetAFrames(_nCrtAnim) <= 1) && (m_zOrder <= 0)) {
                mClipRect = new int[4];
                CGame.s_StaticObjList.addElement(this);
            } else {
                CGame.s_GroundObjects.addElement(this);
            }
        } catch (Exception e) {
            Utils.debugError("CreateActorError SPR = " + m_SprId + " Ani=" + _nCrtAnim + " Frame=" + _nCrtAFrame);
        }
    }

    public void AppendClip(int[] clipRect) {
        if (!mIsActived) {
            mClipRect[0] = clipRect[0];
            mClipRect[1] = clipRect[1];
            mClipRect[2] = clipRect[2];
            mClipRect[3] = clipRect[3];
            mIsActived = true;
        } else {
            mClipRect = GLLib.AppendRect(mClipRect, clipRect);
        }
    }

    /**
     * After GLLib.InsertRect, world coordinates become screen coordinates by subtracting the
     * camera; clip (100, 50, 140, 90) with camera (60, 20) gives x 40, y 30, 40 wide and 40 high.
     */
    public void SetClip(Graphics g) {
        mClipRect = GLLib.InsertRect(mClipRect, _rect);
        g.setClip(mClipRect[0] - CGame.s_cameraX,
                mClipRect[1] - CGame.s_cameraY,
                mClipRect[2] - mClipRect[0],
                (mClipRect[3] - mClipRect[1]));
    }

    public static final int OFFSET_DISTANCE = 12;

    void UpdateRect() {
        _sprite.GetAFrameRect(_rect, _nCrtAnim, _nCrtAFrame,
                m_pX, m_pY, _flags);
    }

    void Paint(Graphics g, int x, int y) {
        if (mIsActived) {
            SetClip(g);
        }
        PaintSprite(g, x, y);
        // Restores the full-screen clip so later drawing is not limited to this object.
        g.setClip(0, 0, 240, 320);
    }

    void PaintSprite(Graphics g, int x, int y) {
        if ((_sprite != null) && (_nCrtTime >= 0)) {
            if (m_mouldMapping >= 0) {
                _sprite.SetCurrentMMapping(m_mouldMapping);
            }
            int tmp = _sprite.GetCurrentPalette();
            _sprite.SetCurrentPalette(m_paletteId);
            _sprite.PaintAFrame(g, _nCrtAnim,
                    _nCrtAFrame, x, y, _flags, 0, 0);
            // Restoring the previous palette keeps this object's palette from affecting later
            // draws with the same sprite.
            _sprite.SetCurrentPalette(tmp);
        }
    }

    void PaintShadow(Graphics g, int x, int y, int w, int h) {
        CGame.RenderShadow(g, x, y, w, h);
    }

    void SetAnim(int anim) {
        SetAnimNoOffSet(m_animStartID + anim);
    }

    /**
     * Player objects add their sex animation offset; an index past the sprite's count is logged
     * and replaced by 0. Frame and time reset only when the index changes, so calling this every
     * tick does not restart the animation; STAY_LAST_FRAME is cleared on that change.
     */
    void SetAnimNoOffSet(int anim) {
        if (IsPlayer()) {
            anim += ((CPlayer) this).GetSexAniOff();
        }
        if (_sprite != null && anim >= _sprite.GetAnimationCount()) {
            Utils.debugError("AniOutOfBounds " + anim + "SprId = " + m_SprId);
            anim = 0;
        }
        if (anim != _nCrtAnim) {
            _nCrtAnim = anim;
            _nCrtAFrame = 0;
            _nCrtTime = 0;
            _flags &= (0xffffffff - ACTOR_FLAG_STAY_LAST_FRAME);
        }
    }

    /**
     * True once on the last frame with at least duration - 1 ticks spent; for a last frame of 3
     * ticks that is time 2 or more. setAnimEnd puts the object exactly in this state.
     */
    public boolean isAnimEnd() {
        return _nCrtAFrame >= _sprite.GetAFrames(_nCrtAnim) - 1
                && _sprite.GetAFrameTime(_nCrtAnim, _nCrtAFrame) - 1 <= _nCrtTime;
    }

    public void setAnimEnd() {
        _nCrtAFrame = _sprite.GetAFrames(_nCrtAnim) - 1;
        _nCrtTime = _sprite.GetAFrameTime(_nCrtAnim, _nCrtAFrame) - 1;
    }

    /**
     * Each call adds one tick, and a frame time of 0 holds the frame indefinitely. With a time of
     * 3 the frame advances on the third call, then wraps to 0 or, with STAY_LAST_FRAME, stays on
     * the last frame. Any exception, such as from a null sprite, is swallowed.
     */
    void UpdateSpriteAnim() {
        try {
            final int delta = 1;
            int aframes = _sprite.GetAFrameTime(_nCrtAnim, _nCrtAFrame);
            UpdateRect();
            if (aframes == 0) {
                return;
            }
            _nCrtTime += delta;
            if (aframes <= _nCrtTime) {
                // AFrame Dead
                _nCrtTime = 0;
                _nCrtAFrame += delta;
                if (_nCrtAFrame >= _sprite.GetAFrames(_nCrtAnim)) {
                    if (((_flags & ACTOR_FLAG_STAY_LAST_FRAME) != 0)) {
                        _nCrtAFrame -= delta;
                    } else {
                        _nCrtAFrame = 0;
                    }


                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The box is recomputed only when its cached height is 0.
     */
    int GetAFrameHeight() {
        if (_rect == null) {
            _rect = new int[4];
        }
        final int h = _rect[3] - _rect[1];
        if (h == 0) {
            UpdateRect();
        }
        return _rect[3] - _rect[1];
    }

    int GetAFrameWidth() {
        if (_rect == null) {
            _rect = new int[4];
        }
        final int w = _rect[2] - _rect[0];
        if (w == 0) {
            UpdateRect();
        }
        return _rect[2] - _rect[0];
    }

    int GetAnimHeight() {
        return _sprite.GetAnimMaxHeight(_nCrtAnim);
    }

    /**
     * Same ticking as above, but without STAY_LAST_FRAME a false cycle holds the last frame
     * instead of wrapping; a null sprite returns at once.
     */
    void UpdateSpriteAnim(boolean cycle) {
        if (_sprite == null) {
            return;
        }
        final int delta = 1;
        int aframes = _sprite.GetAFrameTime(_nCrtAnim, _nCrtAFrame);
        UpdateRect();
        if (aframes == 0) {
            return;
        }
        _nCrtTime += delta;
        if (aframes <= _nCrtTime) {
            // AFrame Dead
            _nCrtTime = 0;
            _nCrtAFrame += delta;
            if (_nCrtAFrame >= _sprite.GetAFrames(_nCrtAnim)) {
                if (((this._flags & ACTOR_FLAG_STAY_LAST_FRAME) != 0)) {
                    _nCrtAFrame -= delta;
                } else if (cycle) {
                    _nCrtAFrame = 0;
                } else {
                    _nCrtAFrame = _sprite.GetAFrames(_nCrtAnim) - 1;
                }
            }
        }
    }

    /**
     * Visible if the box overlaps the 240 by 320 screen after subtracting the camera; a box ending
     * exactly at the left or top edge counts as off screen.
     */
    public boolean onScreenTest() {
        int x = _rect[0] - CGame.s_cameraX;
        int x_right = _rect[2] - CGame.s_cameraX;
        int y = _rect[1] - CGame.s_cameraY;
        int y_bottom = _rect[3] - CGame.s_cameraY;
        return (x_right > 0) && (x < 240) &&
                (y_bottom > 0) && (y < 320);
    }

    public boolean IsInRectRang(int[] rect) {
        return IsBoxInsert(rect, _rect);
    }

    /* 区域相交检测 */
    public static boolean IsBoxInsert(int[] m1, int[] m2) {
        int m1_x1, m1_y1, m1_x2, m1_y2;
        int m2_x1, m2_y1, m2_x2, m2_y2;
        m1_x1 = m1[0];
        m1_y1 = m1[1];
        m1_x2 = m1[2];
        m1_y2 = m1[3];
        m2_x1 = m2[0];
        m2_y1 = m2[1];
        m2_x2 = m2[2];
        m2_y2 = m2[3];

        // Bounds are inclusive, so boxes sharing only an edge intersect: (0, 0, 10, 10) and (10,
        // 5, 20, 15) return true.
        return (m1_y1 <= m2_y2) && (m1_y2 >= m2_y1) && (m1_x2 >= m2_x1) && (m1_x1 <= m2_x2);
    }

    public boolean IsNpc() {
        return m_type == TYPE_NPC;
    }

    public boolean IsMonster() {
        return m_type == TYPE_MONSTER;
    }

    public boolean IsPlayer() {
        return m_type == TYPE_PLAYER;
    }

}
