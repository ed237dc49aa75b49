// A plain stand-in for the game's server: guilds.
package standin.server;

import java.util.ArrayList;
import java.util.List;

/** Guilds and their members. */
final class Guild {
	private Guild() {
	}

	static List<World.Char> Members(World.Char c) {
		return new ArrayList<>();
	}
}
