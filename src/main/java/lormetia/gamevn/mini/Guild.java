package lormetia.gamevn.mini;

/**
 * A plain record with no logic.
 */
public class Guild {
    //序号
    int m_Id;

    String m_Name;

    // 等级
    int m_level;
    //最大人数
    int m_maxMember;
    //现有人数
    int m_curMember;
}
