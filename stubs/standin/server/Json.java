// A plain stand-in for the game's server: a small reader for the JSON the client sends in 4500.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects become Map, arrays List, strings String; numbers, true/false/null stay as their raw
 * text. The client writes no escapes (JSonItem.toString), but escapes are read anyway.
 */
final class Json {
	private final String m_S;
	private int m_Pos;

	private Json(String s) {
		m_S = s;
	}

	static Object Parse(String s) {
		return new Json(s).Value();
	}

	/** Text of key k in object o, or "" when o is no object or k is missing. */
	static String Str(Object o, String k) {
		Object v = o instanceof Map ? ((Map<?, ?>) o).get(k) : null;
		return v == null ? "" : v.toString();
	}

	private void Skip() {
		while (m_Pos < m_S.length() && Character.isWhitespace(m_S.charAt(m_Pos))) {
			m_Pos++;
		}
	}

	private Object Value() {
		Skip();
		char c = m_S.charAt(m_Pos);
		if (c == '{') {
			Map<String, Object> m = new HashMap<>();
			m_Pos++;
			Skip();
			while (m_S.charAt(m_Pos) != '}') {
				Skip();
				String k = Text();
				Skip();
				m_Pos++; // ':'
				m.put(k, Value());
				Skip();
				if (m_S.charAt(m_Pos) == ',') {
					m_Pos++;
				}
				Skip();
			}
			m_Pos++;
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			m_Pos++;
			Skip();
			while (m_S.charAt(m_Pos) != ']') {
				l.add(Value());
				Skip();
				if (m_S.charAt(m_Pos) == ',') {
					m_Pos++;
				}
				Skip();
			}
			m_Pos++;
			return l;
		}
		if (c == '"') {
			return Text();
		}
		int start = m_Pos;
		while (m_Pos < m_S.length() && ",}] \t\r\n".indexOf(m_S.charAt(m_Pos)) < 0) {
			m_Pos++;
		}
		return m_S.substring(start, m_Pos);
	}

	private String Text() {
		StringBuilder sb = new StringBuilder();
		m_Pos++; // opening quote
		char c;
		while ((c = m_S.charAt(m_Pos++)) != '"') {
			if (c == '\\') {
				c = m_S.charAt(m_Pos++);
				if (c == 'u') {
					c = (char) Integer.parseInt(m_S.substring(m_Pos, m_Pos + 4), 16);
					m_Pos += 4;
				} else if (c == 'n') {
					c = '\n';
				} else if (c == 't') {
					c = '\t';
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
