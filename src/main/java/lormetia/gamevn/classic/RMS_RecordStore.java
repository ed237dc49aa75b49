/*
 * Persists the game's login, first-run flag, settings, chat settings, quick-enter server and
 * network choice as numbered records in one record store. initRMS must run first: it rebuilds the
 * store with seven empty records whenever the count differs and writes default settings. RMS then
 * copies one record between the store and static fields of other classes, in either direction,
 * with a per-id byte layout. Reads skip empty records through hasRecord, and every failure is
 * swallowed, so callers only see a false result.
 */
package lormetia.gamevn.classic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

class RMS_RecordStore {

    /**
     * Record ids used by RMS and resetRMS; ID_RMS_CNT equals the seven records initRMS creates.
     */
    static final int ID_RMS_VERSION = 0;
    static final int ID_RMS_LOGIN = 1;
    static final int ID_RMS_FIRST_IN_GAME = 2;
    static final int ID_RMS_SET = 3;
    static final int ID_RMS_CHAT_SET = 4;
    static final int ID_RMS_QUICK_ENTER = 5;
    static final int ID_RMS_NET_SET = 6;
    static final int ID_RMS_CNT = 7;
    /**
     * Every method passes the same literal instead of this constant, so renaming the store means
     * changing each call.
     */
    static final String CONST_RMS_FILENAME = "TDOL10006";

    /**
     * Must run before any RMS read or write, because setRecord needs the record ids to exist
     * already.
     */
    static void initRMS() {
        try {
            RecordStore store = RecordStore.openRecordStore("TDOL10006", true);
            int count = store.getNumRecords();
            // Any count other than seven, for example five left by an older layout, marks a first
            // run and rebuilds the store.
            if(count != 7) {
                CGame.s_isFirstInGame = true;
                // A store with records of the wrong count is deleted and reopened empty; a store
                // that was just created has zero records and skips this.
                if(count != 0) {
                    store.closeRecordStore();
                    RecordStore.deleteRecordStore("TDOL10006");
                    store = RecordStore.openRecordStore("TDOL10006", true);
                }

                // Adds zero-length records so later setRecord calls have ids to overwrite;
                // hasRecord treats these as absent.
                for(count = 0; count < 7; ++count) {
                    store.addRecord(new byte[0], 0, 0);
                }

                // Writes defaults from the current in-memory values, so later reads of these three
                // ids find data.
                RMS(true, 3);
                RMS(true, 4);
                RMS(true, 5);
            }

            store.closeRecordStore();
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Returns true only when the record opens, has a nonzero size and yields a non-null array; any
     * exception yields false after closing the store.
     */
    static boolean hasRecord(int id) {
        boolean result = false;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("TDOL10006", true);
            result = false;
            if(store.getRecordSize(id) != 0) {
                byte[] data = store.getRecord(id);
                result = false;
                if(data != null) {
                    result = true;
                }
            }

            store.closeRecordStore();
        } catch (Exception e) {
            ;
            try {
                if(store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception ex) {
            }
        }

        return result;
    }

    /**
     * Clears in-memory state for login or first-run ids, then empties the record; with
     * createIfNecessary false, a missing store raises an exception that is ignored.
     */
    static void resetRMS(int id) {
        switch (id) {
            case ID_RMS_LOGIN:
                resetLogin();
                break;
            case ID_RMS_FIRST_IN_GAME:
                resetFirstInGame();
        }

        try {
            RecordStore store = RecordStore.openRecordStore("TDOL10006", false);
            store.setRecord(id, new byte[0], 0, 0);
            store.closeRecordStore();
        } catch (Exception e) {
            ;
        }

    }

    static void resetLogin() {
        Login.m_loginUser = "";
        Login.m_save = false;
        Login.m_loginPassword = "";
        Login.m_tempCount = 1;
    }

    static void resetFirstInGame() {
        CGame.firstEnterGame = true;
    }

    /* 读写RMS入口 */
    static boolean RMS(boolean isWrite, int id) {
        boolean result = false;
        if(!isWrite) {
            result = false;
            if(!hasRecord(id)) {
                return result;
            }
        }

        result = false;

        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("TDOL10006", true);
            switch (id) {
                case ID_RMS_LOGIN:
                    if(isWrite) {
                        // Write Login
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                        try
                        {
                            // Login layout: int tag 65535, one length byte, transformed user
                            // bytes, boolean save flag, one length byte, transformed password
                            // bytes, then an int count.
                            dataOutputStream.writeInt(65535);
                            byte[] user = CGame.TransForm(Login.m_loginUser.getBytes());
                            dataOutputStream.writeByte(user.length);
                            dataOutputStream.write(user, 0, user.length);
                            dataOutputStream.writeBoolean(Login.m_save);
                            byte[] pwd = CGame.TransForm(Login.m_loginPassword.getBytes());
                            dataOutputStream.writeByte(pwd.length);
                            dataOutputStream.write(pwd, 0, pwd.length);
                            // Stores the count one higher than the in-memory value, so each write
                            // followed by a read raises m_tempCount by one.
                            dataOutputStream.writeInt(Login.m_tempCount + 1);
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        store.setRecord(id, byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
                        byteArrayOutputStream.close();
                        dataOutputStream.close();
                        break;
                    } else {
                        // Read Login
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(store.getRecord(id));
                        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        try {
                            int tag = dataInputStream.readInt();
                            // Without the tag, the record is parsed again from its start in the
                            // untagged layout: UTF user, boolean, UTF password, int count.
                            if (tag != 65535) {
                                byteArrayInputStream.close();
                                dataInputStream.close();
                                byteArrayInputStream = new ByteArrayInputStream(store.getRecord(id));
                                dataInputStream = new DataInputStream(byteArrayInputStream);
                                String tmpName = dataInputStream.readUTF();
                                Login.m_loginUser = tmpName;
                                Login.m_save = dataInputStream.readBoolean();
                                tmpName = dataInputStream.readUTF();
                                Login.m_loginPassword = tmpName;
                                Login.m_tempCount = dataInputStream.readInt();
                            } else {
                                byte usersLen = dataInputStream.readByte();
                                byte[] UserBuf = new byte[usersLen];
                                dataInputStream.read(UserBuf, 0, usersLen);
                                String tmpName = Login.m_loginUser;
                                // The decoded user is assigned, but any non-null previous value is
                                // then put back, since a freshly built String never has the same
                                // reference; the decoded value only stays when the field was null.
                                Login.m_loginUser = new String(CGame.TransForm(UserBuf));
                                if (tmpName != null) {
                                    if (tmpName != Login.m_loginUser) {
                                        Login.m_loginUser = tmpName;
                                    }
                                }
                                Login.m_save = dataInputStream.readBoolean();
                                byte passwordLen = dataInputStream.readByte();
                                UserBuf = new byte[passwordLen];
                                dataInputStream.read(UserBuf, 0, passwordLen);
                                tmpName = Login.m_loginPassword;
                                Login.m_loginPassword = new String(CGame.TransForm(UserBuf));
                                if (tmpName != null) {
                                    if (tmpName != Login.m_loginPassword) {
                                        Login.m_loginPassword = tmpName;
                                    }
                                }
                                Login.m_tempCount = dataInputStream.readInt();
                            }
                        } catch (Exception exception) {
                        }

                        break;
                    }
                case ID_RMS_FIRST_IN_GAME:
                    if(isWrite) {
                        store.setRecord(id, Char.recordFirstInGame, 0, Char.recordFirstInGame.length);
                    } else {
                        // Copies the record into the existing buffer; a record longer than the
                        // buffer throws, and RMS then returns false.
                        store.getRecord(id, Char.recordFirstInGame, 0);
                    }
                    break;
                case ID_RMS_SET:
                    if(isWrite) {
                        store.setRecord(id, CMainMenu.coverTableToArray(), 0, CMainMenu.coverTableToArray().length);
                    } else if (store.getRecord(id).length == CMainMenu.GAME_SETTING_GROUP.length) {
                        CMainMenu.coverArrayToTable(store.getRecord(id));
                    } else {
                        RMS(true, 3);
                    }
                    break;
                case ID_RMS_CHAT_SET:
                    if (isWrite) {
                        store.setRecord(id, CMainMenu.recordChatSet, 0, CMainMenu.recordChatSet.length);
                    } else {
                        store.getRecord(id, CMainMenu.recordChatSet, 0);
                    }
                    break;
                case ID_RMS_QUICK_ENTER:
                    if (isWrite) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        DataOutputStream os = new DataOutputStream(byteArrayOutputStream);
                        try {
                            // Quick-enter layout: int server id, UTF server name, int s_QERms[1],
                            // and only the low byte of s_QERms[2].
                            os.writeInt(Char.sCurGameServerId);
                            os.writeUTF(Char.LastChooseServerName);
                            os.writeInt(Login.s_QERms[1]);
                            os.writeByte(Login.s_QERms[2]);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        store.setRecord(id, byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
                        byteArrayOutputStream.close();
                        os.close();
                        break;
                    } else {
                        ByteArrayInputStream byteArrayInputStream;
                        byteArrayInputStream = new ByteArrayInputStream(store.getRecord(id));
                        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        Char.sCurGameServerId = dataInputStream.readInt();
                        Char.LastChooseServerName = dataInputStream.readUTF();
                        Login.s_QERms[1] = dataInputStream.readInt();
                        Login.s_QERms[2] = dataInputStream.readByte();
                        // A nonzero third element, for example 1, sets s_HasSendSpCode to true.
                        if (Login.s_QERms[2] == 0) {
                            CGame.s_HasSendSpCode = false;
                        } else {
                            CGame.s_HasSendSpCode = true;
                        }
                        break;
                    }
                case ID_RMS_NET_SET:
                    if (isWrite) {
                        store.setRecord(id, Login.sNetsetRms, 0, Login.sNetsetRms.length);
                    } else {
                        store.getRecord(id, Login.sNetsetRms, 0);
                        // A first byte of 1 selects the socket CMWAP setting; any other value
                        // clears it, while sIsWapProxy is set on every read.
                        CGame.NET_CONFIG_USE_SOCKETCMWAP = (Login.sNetsetRms[0] == 1)? true : false;
                        Char.sIsWapProxy = true;
                    }
                    break;
                default:
                    break;
            }

            store.closeRecordStore();

            result = true;
        } catch (Exception e) {
            ;
            // Closes the store on failure so the open count opened above is released.
            try {
                if(store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception ex) {
            }
        }

        return result;
    }

    /**
     * Deletes the whole store; errors such as the store being open or absent are ignored, and
     * initRMS rebuilds it later.
     */
    static void cleanRMS()
    {
        try
        {
            RecordStore.deleteRecordStore("TDOL10006");
        }
        catch( Exception exception )
        {
        }
    }
}
