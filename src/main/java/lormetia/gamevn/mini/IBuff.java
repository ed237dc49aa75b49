package lormetia.gamevn.mini;

//状态
interface IBuff {
    //状态显示
    int
    BUFF_HUD_ICON_W = 16,
        BUFF_HUD_DISPLAY = 1,
        BUFF_HUD_ICON_X = 43,
        BUFF_HUD_ICON_Y = 46,
        BUFF_HUD_ICON_SIZE = 3;
}
