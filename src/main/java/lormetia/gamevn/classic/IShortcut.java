/*
 * Layout constants for the shortcut slots and for the skill and function info panels.
 */
package lormetia.gamevn.classic;

interface IShortcut {
    /**
     * Equals the horizontal count plus the vertical count: 5 + 3 = 8.
     */
    final static int SHORTCUT_SLOT_TOTAL_NUM=8;
    final static int SHORTCUT_SLOT_HORIZONTAL_NUM=5;
    final static int SHORTCUT_SLOT_VERTICAL_NUM=3;
    final static int SHORTCUT_SLOT_SPACE=79;
    //SHORTCUT SLOT 相关的属性
    final static int SHORTCUT_SLOT1_X=342;
    final static int SHORTCUT_SLOT1_Y=390;
    final static int SHORTCUT_SLOT2_X=734;
    final static int SHORTCUT_SLOT2_Y=150;
    final static int SKILL_INFO_BG_X=134;
    final static int SKILL_INFO_BG_Y=80;
    final static int SKILL_INFO_BG_W=532;
    final static int SKILL_INFO_BG_H=320;
    /**
     * The function panel reuses the skill panel's X and width and is 80 shorter: 320 - 80 = 240.
     */
    final static int FUNC_INFO_BG_X=SKILL_INFO_BG_X;
    final static int FUNC_INFO_BG_Y=120;
    final static int FUNC_INFO_BG_W=SKILL_INFO_BG_W;
    final static int FUNC_INFO_BG_H=SKILL_INFO_BG_H-80;
    final static int SKILL_INFO_LINES=15;
    final static int FUNC_INFO_LINES=11;
    final static int SKILL_INFO_OFFSET=5;
    final static int FUNC_INFO_OFFSET=5;
}
