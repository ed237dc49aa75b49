/*
 * Gives a second platform variant of CProtocolService with the same six account handlers: two
 * logins, registration, quick login, password change and account activation. Each of them returns
 * false and uses none of its parameters, so callers get false for every request made through this
 * class.
 */
package lormetia.gamevn.mini;

public class UCplantform extends CProtocolService {
    boolean OnLogin(String userName, String password, String passportKey, int state,
                    int memLevel, int thirdEntry, JSonItem jsItem1, JSonItem jsItem0) {
        return false;
    }

    /**
     * This overload logs in with a sessionId instead of a password and passport key; like the
     * others, it returns false.
     */
    boolean OnLogin(String userName, String sessionId, int state, int memLevel,
                    int thirdEntry, JSonItem jsItem1, JSonItem jsItem0) {
        return false;
    }

    boolean OnRegister(String userName, String password, String passportKey,
                       int nickNameLength, int state, int memLevel, JSonItem jsItem1, JSonItem jsItem0) {
        return false;
    }

    boolean OnQuickLogin(String userName, int state, int memLevel, int thirdEntry,
                         JSonItem jsItem1, JSonItem jsItem0) {
        return false;
    }

    boolean OnChangePassword(String userName, String old, String newPassword, JSonItem jsItem1, JSonItem jsItem0) {
        return false;
    }

    boolean OnActiveAccount(String userName, String password, String verify, JSonItem jsItem1, JSonItem jsItem0) {
        return false;
    }
}
