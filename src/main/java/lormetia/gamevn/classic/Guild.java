package lormetia.gamevn.classic;

public class Guild {
    
    /**
     * Holds one guild's id, level, name and member counts; all fields are package-private.
     */
    int m_Id;
    int m_level;
    String m_Name;
    /* Guild List property defination */
    int m_maxMember;
    int m_curMember;
}
