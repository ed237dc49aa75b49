/*
 * Represents a map object that plays a sprite animation and is placed in doubled map coordinates.
 * The short-array constructor decodes one map record, looks up the sprite, picks the animation and
 * adds the object to CGame's static list or ground list. UpdateSpriteAnim advances the tick and
 * frame and refreshes _rect, the bounding box used for culling, overlap tests and clipping. Paint
 * applies any clip collected through AppendClip, draws with the object's own palette, and then
 * resets the clip to the full 800 x 480 screen.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class GroundObject implements DATA, Config {

    static final int FACE_TO_UP = 0;
    static final int FACE_TO_RIGHT = 2;
    static final int FACE_TO_DOWN = 4;
    static final int FACE_TO_LEFT = 6;
    //
    static final int ACTOR_FLAG_STAY_LAST_FRAME = 1 << 6; //当显示完动画后，显示最后一帧
    static final int ACTOR_FLAG_NOT_DRAW = 1 << 7;
    /**
     * This object act as a link to an actor.
     */
    static final int ACTOR_FLAG_IS_LINK_ACTOR = 1 << 8;
    static final int ACTOR_FLAG_ALWAYS_ACTIVE = 1 << 4;
    static final int ACTOR_FLAG_NOT_ACTIVE = 1 << 5;
    public static final int OFFSET_DISTANCE = 12;
    // 物体类型 0代表玩家 1代表怪物 2代表NPC 3代表普通物体
    public static final int TYPE_PLAYER = 0;
    public static final int TYPE_MONSTER = 1;
    public static final int TYPE_NPC = 2;
    public static final int TYPE_OBJECT = 3;
    public static final int TYPE_TRANSFERDOOR = 4;
    public int m_type; /*  类型 见上面宏定义   */
    public int _nCrtAnim;
    public ASprite _sprite;
    public int _nCrtAFrame;
    public int _nCrtTime;
    /**
     * Bounding box as {left, top, right, bottom} in doubled map coordinates, filled by UpdateRect.
     */
    public int[] _rect;
    public int _OrinalFlags;
    public int m_animStartID;  /*     动画偏移    */
    public int m_mouldMapping;
    public int m_paletteId;
    /**
     * m_pX and m_pY hold half of the record coordinates; m_pXYOffset keeps the dropped low bits,
     * with x in bit 0 and y in bit 4.
     */
    public int m_pX, m_pY, m_pXYOffset; /*  PX, PY , OFFSET 坐标及奇数位偏移   */
    public short m_SprId; /*     资源序号      */
    public int _flags; /*         Flag       */
    public int m_zOrder; /*      ZOrder      */
    /**
     * Becomes true once AppendClip has started a clip rectangle; Paint clips only while it is set.
     */
    public boolean mIsActived;
    public boolean m_Cycle;
    /** Update clip */
    public int[] mClipRect;

    /**
     * Defaults are no current animation (-1), no mould mapping, palette 0 and type object.
     */
    public GroundObject() {
        _nCrtAnim = -1;
        _rect = new int[4];
        m_animStartID = 0;
        m_mouldMapping = -1;
        m_paletteId = 0;
        m_type = TYPE_OBJECT;
    }

    /**
     * Reads this record layout: m[2] and m[3] are the position, m[4] the sprite id, m[5] the
     * animation, m[6] the flags and m[8] the z-order. m[9] is the palette, read only when mapVer
     * is 9 or more.
     */
    public GroundObject(short[] m, int mapVer) {
        this();

        m_type = TYPE_OBJECT;
        // Example: m[2] = 101 and m[3] = 50 give m_pX = 50, m_pY = 25 and m_pXYOffset = 0x01, so
        // Paint can add the low bit back after doubling: 50 * 2 + 1 = 101.
        m_pX = m[2] * 1 / 2;
        m_pY = m[3] * 1 / 2;

        m_pXYOffset = m[2] & 1;
        m_pXYOffset |= (m[3] & 1) << 4;
        m_SprId = m[4];					/*     资源序号    */
        _flags = m[6];					/*        Flag     */
        m_zOrder = m[8];					/*      ZORDER     */
        if (mapVer >= 9) {
            m_paletteId = m[9];
        } else {
            m_paletteId = 0;
        }
        if (m_SprId != -1) {
            _sprite = CSpriteMgr.GetSpr(CGame.GetGroundObjSprId(m_SprId));
        }
        // Without a sprite, the object is logged and left off both lists, with _nCrtAnim still -1.
        if (_sprite == null) {
            Utils.debugError("SPR ID:" + m_SprId + " NULL!");
            return;
        }
        // An animation index outside the sprite's range falls back to animation 0 and is logged.
        if (m[5] >= 0 && m[5] < _sprite.GetAnimationCount()) {
            SetAnim(m[5]);
        } else {
            SetAnim(0);
            Utils.debugError("set to actorType:" + m_SprId + " anim:" + m[5] + " is invlaid! please check!");
        }
        try {
            UpdateRect();
            // 单帧且不需要排序的物体放入静态列表
            if (_sprite.GetAFrames(_nCrtAnim) <= 1 && m_zOrder <= 0) {
                // Single-frame objects with z-order 0 or less get a clip buffer; everything else
                // goes to s_GroundObjects. If UpdateRect or the frame count throws, the object is
                // logged and joins neither list.
                mClipRect = new int[4];
                CGame.s_StaticObjList.addElement(this);
            } else {
                CGame.s_GroundObjects.addElement(this);
            }

        } catch (Exception ex) {
            Utils.debugError("CreateActorError SPR = " + m_SprId + " Ani=" + _nCrtAnim + " Frame=" + _nCrtAFrame);
        }
    }

    /**
     * The first call while mIsActived is false copies the rectangle into mClipRect, and later
     * calls merge through GLLib.AppendRect. It needs mClipRect, so it applies only to static-list
     * objects.
     */
    public void AppendClip(int[] paraCliP) {
        if (!mIsActived) {
            // Init Clip.
            mClipRect[0] = paraCliP[0];
            mClipRect[1] = paraCliP[1];
            mClipRect[2] = paraCliP[2];
            mClipRect[3] = paraCliP[3];
            mIsActived = true;
        } else {
            mClipRect = GLLib.AppendRect(mClipRect, paraCliP);
        }
    }

    /**
     * Combines the clip with _rect through GLLib.InsertRect and converts it to screen space by
     * subtracting twice the camera position; width is right minus left and height is bottom minus
     * top.
     */
    public void SetClip(Graphics g) {
        mClipRect = GLLib.InsertRect(mClipRect, _rect);
        g.setClip(mClipRect[0] - (CGame.s_cameraX << 1) + 0,
                mClipRect[1] - (CGame.s_cameraY << 1) + 0,
                mClipRect[2] - mClipRect[0],
                mClipRect[3] - mClipRect[1]);
    }

    void UpdateRect() {
        _sprite.GetAFrameRect(_rect, _nCrtAnim, _nCrtAFrame, m_pX << 1, m_pY << 1, _flags);
    }

    /**
     * Doubles the origin and adds the stored odd-coordinate bits before drawing. It then resets
     * the clip to 800 x 480 so later draws are not cut by this object's clip.
     */
    void Paint(Graphics g, int origin_x, int origin_y) {
        if (mIsActived) {
            SetClip(g);
        }

        PaintSprite(g, (origin_x << 1) + 0 + (m_pXYOffset & 0xf), (origin_y << 1) + 0 + ((m_pXYOffset >> 4) & 0xf));
        g.setClip(0, 0, 800, 480);
    }

    /**
     * Draws only when there is a sprite and the tick is not negative. The object's palette is set
     * for this draw and the previous one is restored afterwards; a mould mapping is set when
     * non-negative and is not restored.
     */
    void PaintSprite(Graphics g, int origin_x, int origin_y) {
        if (_sprite != null && (_nCrtTime >= 0)) {
            if (m_mouldMapping >= 0) {
                _sprite.SetCurrentMMapping(m_mouldMapping);
            }
            int origMapping = _sprite.GetCurrentPalette();
            _sprite.SetCurrentPalette(m_paletteId);
            _sprite.PaintAFrame(g, _nCrtAnim, _nCrtAFrame, origin_x, origin_y, _flags, 0, 0);
            _sprite.SetCurrentPalette(origMapping);
        }
    }

    void PaintShadow(Graphics g, int origin_x, int origin_y, int sx, int sy) {
        CGame.RenderShadow(g, origin_x, origin_y, sx, sy);
    }

    /**
     * Adds m_animStartID, so animation numbers are relative to this object's first animation.
     */
    void SetAnim(int nAnimNo) {
        nAnimNo = nAnimNo + m_animStartID;
        SetAnimNoOffSet(nAnimNo);
    }

    /**
     * For players, the sex offset from CPlayer is added too. An index past the sprite's count is
     * logged and replaced by 0. Requesting the running animation changes nothing, while a new one
     * restarts at frame 0 and tick 0 and clears STAY_LAST_FRAME.
     */
    void SetAnimNoOffSet(int nAnimNo) {
        if (IsPlayer()) {
            nAnimNo += ((CPlayer) this).GetSexAniOff();
        }
        if (_sprite != null && nAnimNo >= _sprite.GetAnimationCount()) {
            Utils.debugError("AniOutOfBounds " + nAnimNo + "SprId = " + m_SprId);
            nAnimNo = 0;
        }
        //同一动画不重新开始
        if (nAnimNo != _nCrtAnim)
        {
            _nCrtAnim = nAnimNo;
            _nCrtAFrame = 0;
            _nCrtTime = 0;
            _flags &= ~ACTOR_FLAG_STAY_LAST_FRAME;
        }
    }

    /**
     * True on the last frame once the tick reaches frame time - 1; with 4 frames and a frame time
     * of 3, that means frame 3 with _nCrtTime at least 2.
     */
    public boolean isAnimEnd() {
        return ((_nCrtAFrame >= _sprite.GetAFrames(_nCrtAnim) - 1) && (_sprite.GetAFrameTime(_nCrtAnim, _nCrtAFrame) - 1 <= _nCrtTime));
    }

    /**
     * Jumps to exactly the state isAnimEnd tests for, so isAnimEnd returns true right away.
     */
    public void setAnimEnd() {
        _nCrtAFrame = _sprite.GetAFrames(_nCrtAnim) - 1;
        _nCrtTime = _sprite.GetAFrameTime(_nCrtAnim, _nCrtAFrame) - 1;
    }

    /**
     * A frame time of 0 holds the current frame, though _rect is still refreshed. Otherwise the
     * tick rises on each call; with a time of 3, the frame advances on the third call and the tick
     * resets. Past the last frame it wraps to 0 unless STAY_LAST_FRAME keeps it on the last one.
     * Exceptions are swallowed.
     */
    void UpdateSpriteAnim() {
        try {
            int time = _sprite.GetAFrameTime(_nCrtAnim, _nCrtAFrame);

            UpdateRect();
            if (time == 0) {
                return;
            }
            _nCrtTime++;
            if (time <= _nCrtTime) {
                _nCrtTime = 0;
                _nCrtAFrame++;
                if (_nCrtAFrame >= _sprite.GetAFrames(_nCrtAnim)) {
                    if ((_flags & ACTOR_FLAG_STAY_LAST_FRAME) != 0) {
                        _nCrtAFrame--;
                    } else {
                        _nCrtAFrame = 0;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Recomputes _rect when its height is 0, so an object whose rect was never filled still
     * reports a size.
     */
    int GetAFrameHeight() {
        if (_rect == null) {
            _rect = new int[4];
        }
        if (_rect[3] - _rect[1] == 0) {
            UpdateRect();
        }
        return _rect[3] - _rect[1];
    }

    int GetAFrameWidth() {
        if (_rect == null) {
            _rect = new int[4];
        }
        if (_rect[2] - _rect[0] == 0) {
            UpdateRect();
        }
        return _rect[2] - _rect[0];
    }

    int GetAnimHeight() {
        return _sprite.GetAnimMaxHeight(_nCrtAnim);
    }

    /**
     * Steps the same way as UpdateSpriteAnim() but does nothing without a sprite. With bCycle
     * false, the animation stops on its last frame instead of wrapping.
     */
    void UpdateSpriteAnim(boolean bCycle) {
        if (_sprite != null) {
            int tmpAFrames = _sprite.GetAFrameTime(_nCrtAnim, _nCrtAFrame);
            UpdateRect();
            if (tmpAFrames != 0) {
                _nCrtTime++;
                if (tmpAFrames <= _nCrtTime) {
                    _nCrtTime = 0;
                    _nCrtAFrame++;
                    if (_nCrtAFrame >= _sprite.GetAFrames(_nCrtAnim)) {
                        if ((_flags & ACTOR_FLAG_STAY_LAST_FRAME) != 0) {
                            _nCrtAFrame--;
                        } else if (bCycle) {
                            _nCrtAFrame = 0;
                        } else {
                            _nCrtAFrame = _sprite.GetAFrames(_nCrtAnim) - 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shifts _rect to screen space and tests overlap with the 800 x 480 screen; the strict
     * comparisons mean a box that only touches an edge counts as off screen.
     */
    public boolean onScreenTest() {
        int l = _rect[0] - (CGame.s_cameraX << 1);
        int r = _rect[2] - (CGame.s_cameraX << 1);
        int top = _rect[1] - (CGame.s_cameraY << 1);
        int b = _rect[3] - (CGame.s_cameraY << 1);
        boolean ret = (r > 0 && l < 800);
        ret = ret && (b > 0 && top < 480);
        return ret;
    }

    public boolean IsInRectRang(int[] rect) {
        return IsBoxInsert(rect, _rect);
    }

    /**
     * Inclusive overlap test on {left, top, right, bottom} boxes, so shared edges count:
     * {0,0,10,10} and {10,0,20,10} intersect.
     */
    public static boolean IsBoxInsert(int[] rect0, int[] rect1) {
        return ((rect0[1] <= rect1[3]) && (rect0[3] >= rect1[1])
                && (rect0[2] >= rect1[0]) && (rect0[0] <= rect1[2]));
    }

    public boolean IsNpc() {
        return m_type == TYPE_NPC ? true : false;
    }

    public boolean IsMonster() {
        return m_type == TYPE_MONSTER ? true : false;
    }

    public boolean IsPlayer() {
        return m_type == TYPE_PLAYER ? true : false;
    }
}
