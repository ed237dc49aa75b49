// A plain stand-in for the game's server: the character's buffs.
package standin.server;

/**
 * Every character carries two buffs: a blessing that runs out BLESSING_MS after it enters the
 * world and a newcomer's mark that runs out NEWCOMER_MS after (the client's buff list shows a
 * running time only). They go out as 1240 once the character's state is sent.
 */
final class Buffs {
	static final int BLESSING = 1, NEWCOMER = 2;
	static final int BLESSING_MS = 30 * 60 * 1000, NEWCOMER_MS = 24 * 60 * 60 * 1000;

	/** 1240: i32 char, u8 n, {u16 id, i32 ms (0 = permanent), s8 name, i16 icon, i8 show, u8 counts (none)}. */
	static void Enter(GameSession s) {
		Packet p = new Packet(1240).I32(s.m_Char.m_Id).I8(2);
		p.I16(BLESSING).I32(BLESSING_MS).S8("Blessing").I16(0).I8(1).I8(0);
		p.I16(NEWCOMER).I32(NEWCOMER_MS).S8("Newcomer").I16(1).I8(1).I8(0);
		s.m_Conn.Send(p);
	}
}
