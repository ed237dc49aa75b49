/*
 * A JSON tree node. An object holds a Hashtable of named children, an array holds a Vector of
 * children, and a string, number, boolean or null holds its text in mValue. Callers build trees
 * with the add methods and read them back with the typed getters or with eval, a dotted path such
 * as "list.[0].name". toString writes a node and its children back out as JSON text.
 */
package lormetia.gamevn.mini;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JSonItem {

	public static int TYPE_OBJECT = 1;
	public static int TYPE_ARRAY = 2;
	public static int TYPE_STRING = 3;
	public static int TYPE_NUMBER = 4;
	public static int TYPE_BOOLEAN = 5;
	public static int TYPE_NULL = 6;

	/**
	 * Only the container that matches mType is created: mKeyValue for objects and mList for
	 * arrays. The other container stays null.
	 */
	public int mType;
	public Hashtable mKeyValue;
	public Vector mList;
	public String mValue;

	JSonItem(int n) {
		mType = n;
		if(n == TYPE_ARRAY) {
			mList = new Vector();
		}
		else if(n == TYPE_OBJECT) {
			mKeyValue = new Hashtable();
		}
	}

	/**
	 * Rejects the array and object types, because only the single-argument constructor creates
	 * their containers.
	 */
	JSonItem(int n, String s) throws JSonException {
		if(n == TYPE_ARRAY || n == TYPE_OBJECT) {
			throw new JSonException(JSonException.ERR_CREATE_PARAM);
		}
		mType = n;
		mValue = s;
	}

	/**
	 * Valid only on TYPE_OBJECT items, since mKeyValue is null otherwise. A repeated key replaces
	 * the earlier child.
	 */
	public void add(String pk, JSonItem pi) {
		mKeyValue.put(pk, pi);
	}

	public void add(JSonItem pi) {
		mList.addElement(pi);
	}

	public String get() {
		return mValue;
	}
	
	/**
	 * Uses Integer.parseInt, so text such as "1.5" throws NumberFormatException.
	 */
	public int getNumber() {
		return Integer.parseInt(mValue);
	}

	/**
	 * Only the exact text "true" gives true. Any other value, including "TRUE", gives false.
	 */
	public boolean getBoolean() {
		if(mValue.equals("true")) {
			return true;
		}
		else {
			return false;
		}
	}

	public JSonItem get(int n) {
		return (JSonItem)mList.elementAt(n);
	}

	public JSonItem get(String sk) {
		return (JSonItem)mKeyValue.get(sk);
	}

	public int getCount() {
		if(mType == TYPE_OBJECT) {
			return mKeyValue.size();
		}
		else if(mType == TYPE_ARRAY) {
			return mList.size();
		}
		// String, number, boolean and null items count as a single value.
		return 1;
	}

	public static String[] split(String src, char split) {
		int slen = src.length();
		if(slen == 0) return new String[0];
		String stmp;
		Vector obj_list = new Vector();
		int spos = 0;
		int epos = src.indexOf(split);
		// A piece is added only while the next separator lies past the current start. "a.b.[2]"
		// gives "a", "b", "[2]", but the first empty piece ends the loop, so "a..b" gives "a" and
		// ".b".
		while(spos < epos) {
			stmp = src.substring(spos, epos);
			obj_list.addElement(stmp);
			spos = epos + 1;
			epos = src.indexOf(split, spos);
		}
		stmp = src.substring(spos, slen);
		obj_list.addElement(stmp);
		String obj[] = new String[obj_list.size()];
		obj_list.copyInto(obj);
		return obj;
	}

	/**
	 * Walks the path one piece at a time from this node. "[k]" indexes an array and any other
	 * piece looks up an object key. An empty path returns this node.
	 */
	public JSonItem eval(String sp) throws JSonException {
		String tmp[] = split(sp, '.');
		JSonItem result = this;
		for(int i=0; i<tmp.length; ++i) {
			if(tmp[i].charAt(0) == '[') {
				if(tmp[i].charAt(tmp[i].length() - 1) != ']') {
					throw new JSonException(JSonException.ERR_NO_PAIR);
				}
				if(result.mType != JSonItem.TYPE_ARRAY) {
					throw new JSonException(JSonException.ERR_NO_ARRAY);
				}
				// A non-numeric index such as "[x]" throws NumberFormatException rather than a
				// JSonException.
				int k = Integer.parseInt(tmp[i].substring(1, tmp[i].length() - 1));
				if(k >= result.getCount()) {
					throw new JSonException(JSonException.ERR_ARRAY_OUT_BOUND);
				}
				result = result.get(k);
			}
			else {
				if(result.mType != JSonItem.TYPE_OBJECT) {
					throw new JSonException(JSonException.ERR_NO_OBJECT);
				}
				result = result.get(tmp[i]);
				if(result == null) {
					throw new JSonException(JSonException.ERR_NO_OBJECT_KEY, tmp[i]);
				}
			}
		}
		return result;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		int index = 0;
		if(mType == TYPE_OBJECT) {
			sb.append("{");
			// Keys come out in the Hashtable's enumeration order, not in insertion order.
			for(Enumeration e=mKeyValue.keys(); e.hasMoreElements(); ++index) {
				if(index != 0) {
					sb.append(',');
				}
				String key = (String)e.nextElement();
				sb.append("\""+key+"\":"+((JSonItem)mKeyValue.get(key)).toString());
			}
			sb.append("}");
		}
		else if(mType == TYPE_ARRAY) {
			sb.append("[");
			for(index=0; index<mList.size(); ++index) {
				if(index != 0) {
					sb.append(',');
				}
				sb.append(((JSonItem)mList.elementAt(index)).toString());
			}
			sb.append("]");
		}
		else if(mType == TYPE_STRING) {
			// The value is written between quotes exactly as stored.
			sb.append("\"");
			sb.append(mValue);
			sb.append("\"");
		}
		else if(mType == TYPE_NUMBER){
			sb.append(mValue);
		}
		else if(mType == TYPE_BOOLEAN) {
			sb.append(mValue);
		}
		else if(mType == TYPE_NULL) {
			// When mValue is null, StringBuffer.append writes the text "null".
			sb.append(mValue);
		}
		return sb.toString();
	}

}
