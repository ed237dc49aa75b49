/*
 * Plays background music through one MediaPlayer and short effects through a SoundPool, both
 * chosen by a single integer index. PlaySound and StopSound send indices 0 to MUSIC_ID.length - 1
 * (0 to 4) to the music path and every other index to the effect path, which looks it up in
 * SOUNDS_ID. LoadSounds has to run before any effect can play: it builds the pool, fills s_map
 * with sample ids and sets s_nbs. The stream id of each effect that plays is kept in s_playMap so
 * that StopAudio can stop it.
 */
package lormetia.gamevn.mini;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

import lormetia.gamevn.R;

public class Sound implements DATA,Config {

    static final int SOUND_UNLOAD_TYPE_ALL = 0;
    static final int SOUND_UNLOAD_TYPE_GAMEPLAY = 1;


    static public SoundPool s_players;
    static public MediaPlayer s_musicPlayer;
    static public int s_nbs ;

    /**
     * The last entry is -1, so index 4 never starts music; the other four entries all use the same
     * resource.
     */
    public static int[] MUSIC_ID={
            R.raw.m_title,
            R.raw.m_title,
            R.raw.m_title,
            R.raw.m_title,
            -1
    };

    /**
     * Indices 0 to 4 never reach this table through PlaySound because they go to music. Index 5
     * and indices 15 to 19 hold -1, so only 6 to 14 can play.
     */
    public static int[] SOUNDS_ID={
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            R.raw.sfx_lvup,
            R.raw.sfx_chat,
            R.raw.sfx_chat,
            R.raw.sfx_lvup,
            R.raw.sfx_fighter,
            R.raw.sfx_fighter,
            R.raw.sfx_fighter,
            R.raw.sfx_die_w,
            R.raw.sfx_die,
            -1,
            -1,
            -1,
            -1,
            -1
    };


    public static int [] CONST_SOUNDS_LEVEL={
            2,
            2,
            2,
            2,
            2,
            2,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3,
            3
    };


    public static boolean s_useSound = false;
    //background music status
    public  static boolean  s_playBGM = false;
    /**
     * No effect plays unless this is true; music likewise needs s_playBGM.
     */
    public  static boolean  s_PlayAduio = false;


    //For android SoundPool


    public static HashMap<Integer,Integer>s_map;
    public static HashMap<Integer, Integer> s_playMap;

    public static void StopSounds() {
        if(s_players != null){
            // Every index below MUSIC_ID.length goes to StopMusic: the first such call releases
            // the player, and the rest find it null.
            for (int i = 0; i < s_nbs; i++) {
                try {
                    Sound.StopSound(i);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static void StopAudio(int i){
        if(s_playMap != null && s_playMap.containsKey(i)) {
            int streamId = s_playMap.get(i);
            // Only the most recent stream for this index is stopped, because s_playMap keeps one
            // stream id per index.
            s_players.stop(streamId);
        }
    }

    /**
     * The index is ignored; whatever track is current gets stopped and released.
     */
    public static void StopMusic(int i){
        if (s_musicPlayer != null) {
            if(s_musicPlayer.isPlaying()) {
                s_musicPlayer.stop();
            }
            s_musicPlayer.release();
            s_musicPlayer = null;
        }
    }

    /**
     * 停止声音播放
     */
    public static void StopSound(int i) {
        if (i >= 0 && i < MUSIC_ID.length)
            StopMusic(i);
        else
            StopAudio(i);
    }

    public static void PlaySound(int i) {
        // Passes -1 as the loop count, which SoundPool treats as "loop until stopped"; music loops
        // anyway.
        Sound.PlaySound(i,-1);
    }

    public static void PlayMusic(int i, int idx) {
        // Starting a track stops and releases the previous player. Nothing happens when s_playBGM
        // is false or the resource id is not positive.
        if(MUSIC_ID[i] > 0 && s_playBGM) {
            if(s_musicPlayer != null) {
                if(s_musicPlayer.isPlaying()) {
                    s_musicPlayer.stop();
                }
                s_musicPlayer.release();
            }
            s_musicPlayer = MediaPlayer.create(MIDlet.s_App, MUSIC_ID[i]);
            s_musicPlayer.setLooping(true);
            s_musicPlayer.start();
        }
    }

    public static void PlayAudio(int i, int idx) {
        if (s_players != null && s_PlayAduio && i >= 0 && i < s_nbs && SOUNDS_ID[i] > 0) {
            int volume = 100;
            try {
                AudioManager audioManager = (AudioManager) MIDlet.s_App.getSystemService(Context.AUDIO_SERVICE);
                // If the AudioManager lookup throws, volume stays at 100.
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
            }
            Integer sampleId = s_map.get(i);
            // A missing sample id means LoadSounds skipped this index or its load threw.
            if(sampleId == null) {
                return;
            }
            // idx becomes the SoundPool loop count: 0 plays once, and -1 repeats until stopped.
            int streamId = s_players.play(sampleId, volume, volume, 1, idx, 1.0f);
            if(s_playMap == null){
                s_playMap = new HashMap<Integer, Integer>();
            }
            s_playMap.put(i, streamId);
        }
    }

    public static void PlaySound(int i, int idx) {
        if (i >= 0 && i < MUSIC_ID.length)
            PlayMusic(i, idx);
        else
            PlayAudio(i, idx);
    }

    public static void startSoundMixer(int id, int loop, int volume) {
        // The loop and volume arguments are ignored. The sound plays once, or as looping music if
        // id is below MUSIC_ID.length.
        PlaySound(id, 0);
    }

    public static void ResumeSounds(){

    }

    public static void PauseSounds() {

    }

    public static void LoadSounds(){
        s_nbs = SOUNDS_ID.length;
        if(s_players != null) {
            // Releasing the old pool frees its samples, but s_map is not cleared; below, each
            // positive entry is overwritten with a new sample id.
            s_players.release();
        }
        s_players = null;
        // Allows up to 20 streams to play at once.
        s_players = new SoundPool(20, 3, 0);
        if(s_map == null){
            s_map = new HashMap<Integer, Integer>();
        }
        for (int i = 0; i < s_nbs; ++i){
            if(SOUNDS_ID[i] > 0) {
                try {
                    // SoundPool loads samples asynchronously, so a play right after this call may
                    // find the sample not ready yet.
                    int sid = s_players.load(MIDlet.s_App, SOUNDS_ID[i], 1);
                    s_map.put(i, sid);
                }catch (Exception e){
                    s_map.remove(i);
                    Utils.debugNetLog("Load Sound Error " + i);
                }
            }
        }
    }

    public static void updateSoundMixer(){

    }

    public static void UnloadSounds(int types){
        // The types argument is ignored and no pool is released; this only stops every sound.
        Sound.StopSounds();
    }
}
