package lormetia.gamevn.mini;

/**
 * Tile path search over the map physics (CGame.s_mapDataP, CGame.s_mapTWidth x s_mapTHeight,
 * 24 px tiles), passability as CActor.CheckTPhysical reads it. A*, 8 directions; a diagonal
 * step needs both side tiles free so the straight walk between tile centres does not clip a
 * block.
 * The path is kept as tile nodes, node 0 the goal and node len-1 the first step after the start
 * tile, so CPlayer walks it from the highest index down to 0.
 */
public class PathFinding
{
	static final int[] DIR_X = { 1, -1, 0, 0, 1, 1, -1, -1 };
	static final int[] DIR_Y = { 0, 0, 1, -1, 1, -1, 1, -1 };

	int[] m_pathX = new int[0];
	int[] m_pathY = new int[0];
	int m_pathLen;

	/**
	 * Finds a path from tile (sx, sy) to tile (ex, ey) and returns its node count, 0 when there
	 * is none or the start is the goal. When the goal is blocked or cut off, the path ends at the
	 * reachable tile nearest to it.
	 */
	public int PathFinding_FindPath(int sx, int sy, int ex, int ey)
	{
		m_pathLen = 0;
		int w = CGame.s_mapTWidth;
		int h = CGame.s_mapTHeight;
		if (CGame.s_mapDataP == null || sx < 0 || sy < 0 || sx >= w || sy >= h)
			return 0;
		int size = w * h;
		int[] cost = new int[size];
		int[] parent = new int[size];
		byte[] state = new byte[size];	// 0 new, 1 open, 2 closed
		long[] heap = new long[size + 1];
		int heapLen = 0;

		int start = sy * w + sx;
		int best = start;
		int bestH = Heuristic(sx, sy, ex, ey);
		parent[start] = -1;
		state[start] = 1;
		heap[heapLen++] = ((long) bestH << 32) | start;
		while (heapLen > 0)
		{
			long top = heap[0];
			heap[0] = heap[--heapLen];
			for (int i = 0;;)
			{
				int l = i * 2 + 1, m = i;
				if (l < heapLen && heap[l] < heap[m])
					m = l;
				if (l + 1 < heapLen && heap[l + 1] < heap[m])
					m = l + 1;
				if (m == i)
					break;
				long t = heap[i];
				heap[i] = heap[m];
				heap[m] = t;
				i = m;
			}
			int cur = (int) top;
			if (state[cur] == 2)
				continue;
			state[cur] = 2;
			int cx = cur % w;
			int cy = cur / w;
			int ch = Heuristic(cx, cy, ex, ey);
			if (ch < bestH || (ch == bestH && cost[cur] < cost[best]))
			{
				best = cur;
				bestH = ch;
			}
			if (ch == 0)
				break;
			for (int d = 0; d < 8; d++)
			{
				int nx = cx + DIR_X[d];
				int ny = cy + DIR_Y[d];
				if (CActor.CheckTPhysical(nx, ny))
					continue;
				if (d >= 4 && (CActor.CheckTPhysical(nx, cy) || CActor.CheckTPhysical(cx, ny)))
					continue;
				int n = ny * w + nx;
				int g = cost[cur] + (d >= 4 ? 14 : 10);
				if (state[n] == 2 || (state[n] == 1 && g >= cost[n]))
					continue;
				state[n] = 1;
				cost[n] = g;
				parent[n] = cur;
				if (heapLen == heap.length)
				{
					long[] more = new long[heap.length * 2];
					System.arraycopy(heap, 0, more, 0, heapLen);
					heap = more;
				}
				int i = heapLen++;
				heap[i] = ((long) (g + Heuristic(nx, ny, ex, ey)) << 32) | n;
				while (i > 0 && heap[(i - 1) / 2] > heap[i])
				{
					long t = heap[i];
					heap[i] = heap[(i - 1) / 2];
					heap[(i - 1) / 2] = t;
					i = (i - 1) / 2;
				}
			}
		}

		int len = 0;
		for (int n = best; n != start; n = parent[n])
			len++;
		if (m_pathX.length < len)
		{
			m_pathX = new int[len];
			m_pathY = new int[len];
		}
		int k = 0;
		for (int n = best; n != start; n = parent[n])
		{
			m_pathX[k] = n % w;
			m_pathY[k] = n / w;
			k++;
		}
		m_pathLen = len;
		return len;
	}

	/** Tile column of path node i (0 = goal). */
	public int PathFinding_GetPathPositionX(int node)
	{
		return node >= 0 && node < m_pathLen ? m_pathX[node] : 0;
	}

	/** Tile row of path node i (0 = goal). */
	public int PathFinding_GetPathPositionY(int node)
	{
		return node >= 0 && node < m_pathLen ? m_pathY[node] : 0;
	}

	/** Octile distance in the step costs (10 straight, 14 diagonal). */
	static int Heuristic(int x, int y, int ex, int ey)
	{
		int dx = Math.abs(x - ex);
		int dy = Math.abs(y - ey);
		return 10 * Math.max(dx, dy) + 4 * Math.min(dx, dy);
	}
}
