package standin.server;

/** What the stand-in running in the test's JVM holds, for tests that wait for another game's steps. */
public final class Watch {
    private Watch() {
    }

    /** 0 no account, 1 registered, 2 logged in, 3 at the game server's character list. */
    public static int Account(String name) {
        synchronized (StandIn.s_World) {
            World.Account a = StandIn.s_World.m_Accounts.get(name);
            return a == null ? 0 : a.m_Game != null ? 3 : a.m_Key != null ? 2 : 1;
        }
    }

    /** How many packets of command cmd the stand-in has sent the character named name in its current session. */
    public static int Sent(String name, int cmd) {
        synchronized (StandIn.s_World) {
            World.Char c = StandIn.s_World.CharByName(name);
            return c == null || c.m_Session == null ? 0 : c.m_Session.m_Conn.m_Sent.getOrDefault(cmd, 0);
        }
    }

    /** 0 no character, 1 created, 2 in the world. */
    public static int Char(String name) {
        synchronized (StandIn.s_World) {
            World.Char c = StandIn.s_World.CharByName(name);
            return c == null ? 0 : c.m_Session != null ? 2 : 1;
        }
    }
}
