/*
 * Turns account actions into JSON requests for the login server: login, register, quick login,
 * password change and activation. Each builds an OP array holding the action name and "DKM", adds
 * a DATA object where the action has fields, serializes the root with toString and passes the
 * string to CGame.s_NetComm.SendLoginServerJSon. Nothing waits for a reply, so true only means the
 * hand-off returned without an exception. The param and extra arguments are never read.
 */
package lormetia.gamevn.classic;

public class DKMService extends CProtocolService {

  @Override
      /*
   *OP = [[LOGIN,DKM]]
       * DATA = [[params]] 格式化的提交参数
       */
        boolean OnLogin(String strUserName, String strPassword, String strIMEI, int iVersion,
          int iBuilderCode, int iSpCode, JSonItem param, JSonItem extra) {
    // Builds {"OP":["LOGIN","DKM"],"DATA":{...}} with six DATA fields: username, userpwd, version,
    // spcode, imei and buildercode.
    try {
      JSonItem op = new JSonItem(JSonItem.TYPE_ARRAY);
      op.add(new JSonItem(JSonItem.TYPE_STRING, "LOGIN"));
      op.add(new JSonItem(JSonItem.TYPE_STRING, "DKM"));

      JSonItem data = new JSonItem(JSonItem.TYPE_OBJECT);
      data.add("username", new JSonItem(JSonItem.TYPE_STRING, strUserName));
      data.add("userpwd", new JSonItem(JSonItem.TYPE_STRING, strPassword));
      // iVersion + "" gives the decimal text, so version 12 becomes a TYPE_NUMBER item holding
      // "12"; spcode and buildercode are converted the same way.
      data.add("version", new JSonItem(JSonItem.TYPE_NUMBER, iVersion + ""));
      data.add("spcode", new JSonItem(JSonItem.TYPE_NUMBER, iSpCode + ""));
      data.add("imei", new JSonItem(JSonItem.TYPE_STRING, strIMEI));
      data.add("buildercode", new JSonItem(JSonItem.TYPE_NUMBER, iBuilderCode + ""));

      // make JSON request packet type
      JSonItem root = new JSonItem(JSonItem.TYPE_OBJECT);
      root.add("OP", op);
      root.add("DATA", data);

      // send request
      String json = root.toString();
      CGame.s_NetComm.SendLoginServerJSon(json);
    } catch (Exception ex) {
      return false;
    }

    return true;
  }

  /**
   * This service does not support the login form without an IMEI: it returns false and sends
   * nothing.
   */
  @Override
  boolean OnLogin(String strUserName, String strPassword, int iVersion,
          int iBuilderCode, int iSpCode, JSonItem param, JSonItem extra) {
    return false;
  }

  @Override
  boolean OnRegister(String strUserName, String strPassword, String strIMEI, int iVersion,
          int iBuilderCode, int iSpCode, JSonItem param, JSonItem extra) {
    // Uses the same fields as LOGIN under the action "REG", plus an "email" field that is always
    // sent as an empty string.
    try {
      JSonItem op = new JSonItem(JSonItem.TYPE_ARRAY);
      op.add(new JSonItem(JSonItem.TYPE_STRING, "REG"));
      op.add(new JSonItem(JSonItem.TYPE_STRING, "DKM"));

      JSonItem data = new JSonItem(JSonItem.TYPE_OBJECT);
      data.add("username", new JSonItem(JSonItem.TYPE_STRING, strUserName));
      data.add("userpwd", new JSonItem(JSonItem.TYPE_STRING, strPassword));
      data.add("version", new JSonItem(JSonItem.TYPE_NUMBER, iVersion + ""));
      data.add("spcode", new JSonItem(JSonItem.TYPE_NUMBER, iSpCode + ""));
      data.add("imei", new JSonItem(JSonItem.TYPE_STRING, strIMEI));
      data.add("buildercode", new JSonItem(JSonItem.TYPE_NUMBER, iBuilderCode + ""));
      data.add("email", new JSonItem(JSonItem.TYPE_STRING, ""));

      // make JSON request packet type
      JSonItem root = new JSonItem(JSonItem.TYPE_OBJECT);
      root.add("OP", op);
      root.add("DATA", data);

      // send request
      String json = root.toString();
      CGame.s_NetComm.SendLoginServerJSon(json);
    } catch (Exception ex) {
      return false;
    }

    return true;
  }

  @Override
  boolean OnQuickLogin(String strIMEI, int iVersion,
          int iBuilderCode, int iSpCode, JSonItem param, JSonItem extra) {
    // FASTREG sends only the OP array with no DATA key, so the IMEI, version, builder code and sp
    // code passed in are not transmitted.
    try {
      JSonItem op = new JSonItem(JSonItem.TYPE_ARRAY);
      op.add(new JSonItem(JSonItem.TYPE_STRING, "FASTREG"));
      op.add(new JSonItem(JSonItem.TYPE_STRING, "DKM"));


      // make JSON request packet type
      JSonItem root = new JSonItem(JSonItem.TYPE_OBJECT);
      root.add("OP", op);

      // send request
      System.out.println(root.toString());
      String json = root.toString();
      CGame.s_NetComm.SendLoginServerJSon(json);
    } catch (Exception ex) {
      return false;
    }

    return true;
  }

  @Override
  boolean OnChangePassword(String strUserName, String strPasswordOld, String strPasswordNew,
          JSonItem param, JSonItem extra) {
    // CHPWD carries only username, oldpwd and newpwd; unlike login, it sends no version or IMEI.
    try {
      JSonItem op = new JSonItem(JSonItem.TYPE_ARRAY);
      op.add(new JSonItem(JSonItem.TYPE_STRING, "CHPWD"));
      op.add(new JSonItem(JSonItem.TYPE_STRING, "DKM"));

      JSonItem data = new JSonItem(JSonItem.TYPE_OBJECT);
      data.add("username", new JSonItem(JSonItem.TYPE_STRING, strUserName));
      data.add("oldpwd", new JSonItem(JSonItem.TYPE_STRING, strPasswordOld));
      data.add("newpwd", new JSonItem(JSonItem.TYPE_STRING, strPasswordNew));

      // make JSON request packet type
      JSonItem root = new JSonItem(JSonItem.TYPE_OBJECT);
      root.add("OP", op);
      root.add("DATA", data);

      // send request
      String json = root.toString();
      CGame.s_NetComm.SendLoginServerJSon(json);
    } catch (Exception ex) {
      return false;
    }

    return true;
  }

  @Override
  boolean OnActiveAccount(String strUserName, String strPassword, String strActiveCode,
          JSonItem param, JSonItem extra) {
    // ACTIVE carries username, userpwd and activecode.
    try {
      JSonItem op = new JSonItem(JSonItem.TYPE_ARRAY);
      op.add(new JSonItem(JSonItem.TYPE_STRING, "ACTIVE"));
      op.add(new JSonItem(JSonItem.TYPE_STRING, "DKM"));

      JSonItem data = new JSonItem(JSonItem.TYPE_OBJECT);
      data.add("username", new JSonItem(JSonItem.TYPE_STRING, strUserName));
      data.add("userpwd", new JSonItem(JSonItem.TYPE_STRING, strPassword));
      data.add("activecode", new JSonItem(JSonItem.TYPE_STRING, strActiveCode));

      // make JSON request packet type
      JSonItem root = new JSonItem(JSonItem.TYPE_OBJECT);
      root.add("OP", op);
      root.add("DATA", data);

      // send request
      String json = root.toString();
      CGame.s_NetComm.SendLoginServerJSon(json);
    } catch (Exception ex) {
      return false;
    }

    return true;
  }
}
