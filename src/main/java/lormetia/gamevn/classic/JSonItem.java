/*
 * Tree node for JSON data: objects keep keyed children in a Hashtable, arrays keep ordered
 * children in a Vector, and scalars keep their raw text in mValue. Trees are built with the
 * constructors and add. They are read with get, getNumber or getBoolean, walked by dotted path
 * with eval (which uses split), and written back by a recursive toString.
 */
package lormetia.gamevn.classic;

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
    public int mType;
    public String mValue;
    public Vector mList;
    public Hashtable mKeyValue;

    /**
     * Creates a container only for the matching kind: arrays get mList, objects get mKeyValue,
     * others get neither. Use add and the indexed or keyed get only on the matching type.
     */
    JSonItem(int nType) {
        mType = nType;
        if (mType == TYPE_ARRAY) {
            mList = new Vector();
        }
        else if (mType == TYPE_OBJECT) {
            mKeyValue = new Hashtable();
        }
    }

    /**
     * Scalar constructor; array and object types are refused with ERR_CREATE_PARAM, since they
     * need a container rather than text.
     */
    JSonItem(int nType, String nValue) throws JSonException {
        if (nType == TYPE_ARRAY || nType == TYPE_OBJECT) {
            throw new JSonException(JSonException.ERR_CREATE_PARAM);
        }
        mType = nType;
        mValue = nValue;
    }

    public void add(String nKey, JSonItem nItem) {
        mKeyValue.put(nKey, nItem);
    }

    public void add(JSonItem nItem) {
        mList.addElement(nItem);
    }

    public String get() {
        return mValue;
    }

    /**
     * Integer.parseInt throws NumberFormatException on text such as "1.5", so only integer values
     * read this way.
     */
    public int getNumber() {
        return Integer.parseInt(mValue);
    }

    public boolean getBoolean() {
        // Any text other than exactly "true" gives false.
        return mValue.equals("true");
    }

    public JSonItem get(int nIdx) {
        return (JSonItem) mList.elementAt(nIdx);
    }

    public JSonItem get(String nKey) {
        return (JSonItem) mKeyValue.get(nKey);
    }

    public int getCount() {
        if (mType == TYPE_OBJECT) {
            return mKeyValue.size();
        }
        else if (mType == TYPE_ARRAY) {
            return mList.size();
        }
        else {
            // A scalar counts as one value.
            return 1;
        }
    }

    /**
     * Cuts at each separator and keeps the text after the last one. "a.b.c" on '.' yields "a",
     * "b", "c"; text without a separator comes back whole; "a." yields "a" and "".
     */
    public static String[] split(String nStr, char nSplit) {
        String[] rsRet;
        int len = nStr.length();
        if (len == 0) {
            rsRet = new String[0];
        }
        else {
            Vector tmp = new Vector();
            int offset = 0;
            int lastidx = nStr.indexOf(nSplit);
            while (offset < lastidx) {
                tmp.addElement(nStr.substring(offset, lastidx));
                offset = lastidx + 1;
                lastidx = nStr.indexOf(nSplit, offset);
            }
            tmp.addElement(nStr.substring(offset, len));

            rsRet = new String[tmp.size()];
            tmp.copyInto(rsRet);
        }
        return rsRet;
    }

    /**
     * Resolves one segment at a time: a bracketed segment indexes an array, and any other segment
     * is an object key. For "data.[1].name" on {"data":[x,y]}, "data" picks the array, [1] passes
     * 1 < 2 and picks y, and "name" is looked up in y.
     */
    public JSonItem eval(String nExpression) throws JSonException {
        String[] ekeys = split(nExpression, '.');
        JSonItem tmp = this;
        for (int i = 0; i < ekeys.length; i++) {
            if (ekeys[i].charAt(0) == '[') {
                if (ekeys[i].charAt(ekeys[i].length() - 1) == ']') {
                    if (tmp.mType == TYPE_ARRAY) {
                        // The bracketed text must be a decimal integer, or Integer.parseInt throws
                        // NumberFormatException instead of a JSonException.
                        int idx = Integer.parseInt(ekeys[i].substring(1,
                            ekeys[i].length() - 1));
                        if (idx < tmp.getCount()) {
                            tmp = tmp.get(idx);
                        }
                        else {
                            throw new JSonException(JSonException.
                                ERR_ARRAY_OUT_BOUND);
                        }
                    }
                    else {
                        throw new JSonException(JSonException.ERR_NO_ARRAY);
                    }
                }
                else {
                    throw new JSonException(JSonException.ERR_NO_PAIR);
                }
            }
            else {
                if (tmp.mType == TYPE_OBJECT) {
                    tmp = tmp.get(ekeys[i]);
                    // A missing key is reported with the key text attached, naming the failed
                    // segment.
                    if (tmp == null) {
                        throw new JSonException(JSonException.ERR_NO_OBJECT_KEY,
                            ekeys[i]);
                    }
                }
                else {
                    throw new JSonException(JSonException.ERR_NO_OBJECT);
                }
            }
        }
        return tmp;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        if (mType == TYPE_OBJECT) {
            buf.append("{");
            int ii = 0;
            // Keys follow the Hashtable's enumeration order, not insertion order, so member order
            // in the output is not fixed.
            for (Enumeration e = mKeyValue.keys(); e.hasMoreElements(); ) {
                if (ii != 0) {
                    buf.append(',');
                }
                String key = (String) e.nextElement();
                buf.append("\"" + key + "\":" +
                           ( (JSonItem) mKeyValue.get(key)).toString());
                ii++;
            }
            buf.append("}");
        }
        else if (mType == TYPE_ARRAY) {
            buf.append("[");
            for (int i = 0; i < mList.size(); i++) {
                if (i != 0) {
                    buf.append(',');
                }
                buf.append( ( (JSonItem) mList.elementAt(i)).toString());
            }
            buf.append("]");
        }
        else if (mType == TYPE_STRING) {
            buf.append("\"");
            buf.append(mValue);
            buf.append("\"");
        }
        else if (mType == TYPE_NUMBER) {
            // Numbers, booleans and null are written as their raw text.
            buf.append(mValue);
        }
        else if (mType == TYPE_BOOLEAN) {
            buf.append(mValue);
        }
        else if (mType == TYPE_NULL) {
            buf.append(mValue);
        }
        return buf.toString();
    }
}
