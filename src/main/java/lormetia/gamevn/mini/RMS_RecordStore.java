/*
 * Keeps the game's saved settings in one MIDP record store with a fixed set of record slots, one
 * per kind of data. initRMS must run first: it ensures the store holds exactly ID_RMS_CNT records,
 * rebuilding it with empty slots and default values when it does not. RMS then reads or writes one
 * slot, moving bytes between the store and static fields of CGame, Char, Login and CMainMenu. Each
 * method opens and closes the store itself, and most errors are swallowed so that callers only see
 * a boolean result or nothing.
 */
package lormetia.gamevn.mini;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

class RMS_RecordStore {
    
    static final String CONST_RMS_FILENAME = "TDOL10006";
    
    /**
     * Slot identifiers passed directly as record IDs to getRecord/setRecord; ID_RMS_CNT is the
     * number of records initRMS creates.
     */
    static final int ID_RMS_VERSION          = 0,
                     ID_RMS_LOGIN            = 1,
                     ID_RMS_FIRST_IN_GAME    = 2,
                     ID_RMS_SET              = 3,
                     ID_RMS_CHAT_SET         = 4,
                     ID_RMS_QUICK_ENTER      = 5,
                     ID_RMS_NET_SET          = 6,
                     ID_RMS_CNT              = 7;
    
    static void initRMS()
    {
        RecordStore store = null;
        try
        {
            store = RecordStore.openRecordStore( CONST_RMS_FILENAME, true );
            
            // Check if total records matches
            int cnt = store.getNumRecords();
            // A store of any other size, including a newly created empty one, counts as a first
            // run and is rebuilt.
            if( cnt != ID_RMS_CNT ) { // Record count does not match
                // Create new rec
                CGame.s_isFirstInGame = true; // Mark new user logs in for the first time
                
                // Cleanup before creating new
                if( cnt != 0 ) { // RMS file is not empty
                    // Clean up
                    store.closeRecordStore();
                    // deleteRecordStore fails on a store that is still open, which is why the
                    // close comes first; reopening with create=true gives an empty store whose
                    // record IDs start again from 1.
                    RecordStore.deleteRecordStore( CONST_RMS_FILENAME );
                    store = RecordStore.openRecordStore( CONST_RMS_FILENAME, true );
                }
                
                for( int i=0; i<ID_RMS_CNT; i++ ) {
                    // Creates zero-length placeholders so that later setRecord calls on each slot
                    // ID find an existing record; empty slots also make hasRecord report false
                    // until written.
                    store.addRecord( new byte[0], 0, 0 );
                }
                
                // Write into new rec
                RMS( true, ID_RMS_SET );
                RMS( true, ID_RMS_CHAT_SET );
                RMS( true, ID_RMS_QUICK_ENTER );
            }
            
            store.closeRecordStore();
            // Cleared so the finally block does not close the store a second time.
            store = null;
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if( store != null ) {
                try { store.closeRecordStore(); } catch (Exception e) {}
            }
        }
    }
    
    
    /** Check if a record in RMS is available.
     */
    static boolean hasRecord( int idRec )
    {
        boolean ret=false;
        RecordStore store = null;
        try
        {
            // Opening with create=true means a missing store is created rather than reported as an
            // error.
            store = RecordStore.openRecordStore( CONST_RMS_FILENAME, true );
            
            // Record must not be empty. If empty, array size is zero
            ret = ( 0!=store.getRecordSize(idRec) );
            
            // Check for empty record
            if( ret )
            {
                // getRecord returns null for a zero-length record, so this second test repeats the
                // size check by another route; any exception, such as an ID that does not exist,
                // leaves the result false.
                ret = ( null!=store.getRecord( idRec ) );
            }
            
            store.closeRecordStore();
        }
        catch (Exception e) {
            ret = false;
            if( store != null ) {
                try { store.closeRecordStore(); } catch (Exception ex) {}
            }
        }
        return ret;
    }
    
    static void cleanRMS()
    {
        try
        {
            // Removes the whole store with every slot; failures, such as a missing store or one
            // that is still open, are ignored, and the next initRMS recreates it.
            RecordStore.deleteRecordStore( CONST_RMS_FILENAME );
        }
        catch (Exception e) {}
    }
    
    
    /** Reset/clean the record of idRec.
     */
    static void resetRMS( int idRec )
    {
        // Only the login and first-in-game slots also reset their in-memory state; other IDs just
        // get their record emptied.
        switch( idRec )
        {
        case ID_RMS_LOGIN:       resetLogin();        break;
        case ID_RMS_FIRST_IN_GAME: resetFirstInGame(); break;
        }
        
        try
        {
            // create=false: if the store does not exist, the exception is swallowed and nothing is
            // written.
            RecordStore store = RecordStore.openRecordStore( CONST_RMS_FILENAME, false );
            store.setRecord( idRec, new byte[0], 0, 0 );
            store.closeRecordStore();
        }
        catch (Exception e) {}
    }
    
    
    static void resetLogin()
    {
        Login.m_loginUser = "";
        Login.m_save      = false;
        Login.m_loginPassword = ""; // Reset variable
        // Default counter value; a later login save stores this plus one.
        Login.m_tempCount = 1;      // Default
    }
    
    static void resetFirstInGame()
    {
        CGame.firstEnterGame = true;
    }
    
    /** Read/write record data.
     */
    static boolean RMS( boolean isWrite, int idRec )
    {
        boolean ret = false;
        
        // If record is required but does not exist, return false now
        if( !isWrite ) {
            // An empty or unreadable slot ends a read here, so false tells the caller the defaults
            // are still in use.
            if( !hasRecord( idRec ) ) { // Read record but it is empty
                return ret; // Return false
            }
        }
        
        RecordStore store = null;
        try
        {
            // The result becomes true only when the whole switch runs and the store closes without
            // an exception escaping.
            store = RecordStore.openRecordStore( CONST_RMS_FILENAME, true );
            
            byte[] buf;

            switch( idRec )
            {
            case ID_RMS_FIRST_IN_GAME:
            {
                if( isWrite )
                {
                    store.setRecord( idRec, Char.recordFirstInGame, 0, Char.recordFirstInGame.length );
                } else {
                    // Copies into the existing fixed-size array; a record longer than the array
                    // throws, and the read returns false.
                    store.getRecord( idRec, Char.recordFirstInGame, 0 );
                }
            }
            break;

            case ID_RMS_LOGIN:
            {
                if( isWrite )
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream( baos );
                    try {
                        // Login layout: int marker, length byte plus transformed user bytes, save
                        // flag, length byte plus transformed password bytes, int counter. A 3-byte
                        // transformed user and 4-byte password give 4+1+3+1+1+4+4 = 18 bytes. Each
                        // length is one signed byte, so the reader expects each field to fit in
                        // 127 bytes.
                        dos.writeInt( sControlFlag  );
                        
                        buf = CGame.TransForm(Login.m_loginUser.getBytes());
                        dos.writeByte( buf.length );
                        dos.write( buf, 0, buf.length );
                        dos.writeBoolean( Login.m_save );
                        
                        buf = CGame.TransForm(Login.m_loginPassword.getBytes());
                        dos.writeByte( buf.length );
                        dos.write( buf, 0, buf.length );
                        
                        // Maintain last logged in user data
                        dos.writeInt( Login.m_tempCount + 1 );
                        
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    store.setRecord( idRec, baos.toByteArray(), 0, baos.toByteArray().length );
                    baos.close();
                    dos.close();
                }
                else
                {
                    ByteArrayInputStream bais = new ByteArrayInputStream( store.getRecord( idRec ) );
                    DataInputStream dis = new DataInputStream( bais );
                    try
                    {
                        // A record whose first four bytes do not decode to the marker is treated
                        // as the older layout in the else branch.
                        if( dis.readInt() == sControlFlag )
                        {
                            byte len = dis.readByte();
                            buf = new byte[ len ];
                            dis.read( buf, 0, len );
                            String tmp = Login.m_loginUser;
                            Login.m_loginUser = new String( CGame.TransForm(buf) );
                            // new String always yields a distinct object, so this reference test
                            // is false whenever tmp is non-null; the stored user name only
                            // replaces an in-memory value that was null.
                            if( tmp == null || tmp == Login.m_loginUser ) {
                                // Original value not populated
                            } else {
                                Login.m_loginUser = tmp; // Maintain original value
                            }
                            
                            Login.m_save = dis.readBoolean(); // Remember user credential
                            
                            len = dis.readByte();
                            buf = new byte[ len ];
                            dis.read( buf, 0, len );
                            tmp = Login.m_loginPassword;
                            Login.m_loginPassword = new String( CGame.TransForm(buf) );
                            if( tmp == null || tmp == Login.m_loginPassword ) {
                                // Original value not populated
                            } else {
                                Login.m_loginPassword = tmp; // Maintain original value
                            }
                            
                            // Maintain last logged in user data
                            Login.m_tempCount = dis.readInt();
                        }
                        else
                        {
                            // No marker: re-read the record as plain UTF fields
                            bais.close();
                            dis.close();
                            // Restarts from the first byte, because the marker test has already
                            // consumed four bytes; errors here are swallowed, and the method still
                            // returns true.
                            bais = new ByteArrayInputStream( store.getRecord( idRec ) );
                            dis = new DataInputStream( bais );
                            Login.m_loginUser = dis.readUTF(); // User name
                            Login.m_save = dis.readBoolean();  // Remember user credential
                            Login.m_loginPassword = dis.readUTF();
                            
                            // Maintain last logged in user data
                            Login.m_tempCount = dis.readInt();
                        }
                    }
                    catch( Exception e ) {}
                }
                break;
            }
            
            case ID_RMS_NET_SET:
            {
                if( isWrite)
                {
                    store.setRecord( idRec, Login.sNetsetRms,0, Login.sNetsetRms.length );
                }
                else
                {
                    store.getRecord( idRec, Login.sNetsetRms, 0 );
                    // A first byte of exactly 1 selects the CMWAP socket option; any other value
                    // clears it.
                    CGame.NET_CONFIG_USE_SOCKETCMWAP=( (Login.sNetsetRms[0]==1) ) ? true:false;
                    // Set on every successful read of this slot, whatever the stored bytes.
                    Char.sIsWapProxy=true;
                }
                break;
            }

            case ID_RMS_SET:
            {
                byte [] s;
                if( isWrite )
                {
                    s = CMainMenu.coverTableToArray();
                    store.setRecord( idRec, s, 0, s.length );
                }
                else
                {
                    s = store.getRecord( idRec );
                    // A length that differs from the settings table means the stored data is not
                    // used; the record is overwritten with the current table instead.
                    if( s.length == CMainMenu.GAME_SETTING_GROUP.length ) {
                        CMainMenu.coverArrayToTable( s );
                    } else
                    {
                        // Invalidate RMS
                        RMS( true, idRec );
                    }
                }
                break;
            }
            
            case ID_RMS_CHAT_SET:
            {
                if( isWrite )
                {
                    store.setRecord(  idRec,  CMainMenu.recordChatSet, 0,  CMainMenu.recordChatSet.length );
                }
                else
                {
                    // Copies into the fixed chat-settings array; an oversized record throws and
                    // the read returns false.
                    store.getRecord( idRec, CMainMenu.recordChatSet, 0);
                }
                break;
            }
            
            case ID_RMS_QUICK_ENTER:
            {
                if( isWrite)
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream( baos );
                    try
                    {
                        // Quick-enter layout: int server ID, UTF server name, int value, then one
                        // byte; the read below must keep this order.
                        dos.writeInt( Char.sCurGameServerId );
                        dos.writeUTF( Char.LastChooseServerName );
                        dos.writeInt( Login.s_QERms[1] );
                        dos.writeByte( Login.s_QERms[2] );
                    }
                    catch ( IOException e )
                    {
                        e.printStackTrace();
                    }
                    store.setRecord( idRec, baos.toByteArray(), 0, baos.toByteArray().length );
                    baos.close();
                    dos.close();
                }
                else
                {
                    ByteArrayInputStream bais = new ByteArrayInputStream( store.getRecord( idRec ) );
                    DataInputStream dis = new DataInputStream( bais );
                    
                    Char.sCurGameServerId = dis.readInt();
                    Char.LastChooseServerName=dis.readUTF();
                    Login.s_QERms[1] = dis.readInt();
                    Login.s_QERms[2] = dis.readByte();
                    
                    // The stored byte maps to the flag: zero clears it and any other value sets
                    // it.
                    if( Login.s_QERms[2]==0 )
                    {
                        CGame.s_HasSendSpCode = false;
                    }
                    else
                    {
                        CGame.s_HasSendSpCode = true;
                    }
                }
                break;
            }
            
            }
            
            store.closeRecordStore();
            
            ret = true; // Read/write op is done successfully
        }
        catch (Exception e) {
            if( store != null ) {
                // The store is closed on failure as well, and ret stays false.
                try { store.closeRecordStore(); } catch (Exception ex) {}
            }
        }
        
        return ret;
    }
    
    // Marker written at the start of the login record
    private static final int sControlFlag = 0xffff;
}
