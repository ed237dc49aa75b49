/*
 * Plays sound by id on two paths: ids from 0 up to MUSIC_ID.length go to one looping MediaPlayer
 * for music, and any other id goes to a SoundPool of preloaded effects. LoadSounds must run first
 * to build the pool and s_map, which maps effect id to sample id. Each play records its stream id
 * in s_playMap so StopAudio can stop it later, and s_playBGM and s_PlayAduio gate the two paths
 * separately.
 */
package lormetia.gamevn.classic;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

import lormetia.gamevn.R;

public class Sound implements DATA, Config {
    static final int SOUND_UNLOAD_TYPE_ALL = 0;
    static final int SOUND_UNLOAD_TYPE_GAMEPLAY = 1;
    /**
     * Index 4 holds -1, so PlayMusic(4) plays nothing; Android resource IDs are positive, so the >
     * 0 tests pick out real entries.
     */
    public static int[] MUSIC_ID = {R.raw.m_title, R.raw.m_title, R.raw.m_title, R.raw.m_title, -1};
    /**
     * Twenty entries, but only indices 6 to 14 hold resources, so effect ids 6 to 14 are the only
     * ones PlayAudio can play.
     */
    public static int[] SOUNDS_ID = {-1, -1, -1, -1, -1, -1, R.raw.sfx_lvup, R.raw.sfx_chat, R.raw.sfx_chat,
            R.raw.sfx_lvup, R.raw.sfx_fighter, R.raw.sfx_fighter, R.raw.sfx_fighter, R.raw.sfx_die_w, R.raw.sfx_die, -1,
            -1, -1, -1, -1};
    public static int[] CONST_SOUNDS_LEVEL = {2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
    public static HashMap<Integer, Integer> s_map;
    public static HashMap<Integer, Integer> s_playMap;
    public static int s_nbs;
    public static MediaPlayer s_musicPlayer;
    public static boolean s_useSound = false;
    public static boolean s_playBGM = false;
    public static boolean s_PlayAduio = false;
    public static SoundPool s_players;

    public static void StopSounds() {
        // Walks ids 0 to s_nbs - 1, so ids below MUSIC_ID.length go to StopMusic and the rest stop
        // their last recorded effect stream.
        if (s_players != null) {
            for (int i = 0; i < s_nbs; i++) {
                try {
                    StopSound(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void StopAudio(int id) {
        if (s_playMap != null && s_playMap.containsKey(new Integer(id))) {
            int streamId = ((Integer) s_playMap.get(new Integer(id))).intValue();
            s_players.stop(streamId);
        }
    }

    public static void StopMusic(int id) {
        if (s_musicPlayer != null) {
            if (s_musicPlayer.isPlaying()) {
                s_musicPlayer.stop();
            }
            s_musicPlayer.release();
            s_musicPlayer = null;
        }
    }

    public static void StopSound(int id) {
        if ((id >= 0) && (id < MUSIC_ID.length)) {
            StopMusic(id);
        } else {
            StopAudio(id);
        }
    }

    /**
     * Passes -1 as the SoundPool loop count, which repeats an effect until it is stopped;
     * startSoundMixer passes 0, which plays it once.
     */
    public static void PlaySound(int id) {
        PlaySound(id, -1);
    }

    public static void PlayMusic(int id, int playCount) {
        if ((MUSIC_ID[id] > 0) && (s_playBGM)) {
            if (s_musicPlayer != null) {
                if (s_musicPlayer.isPlaying()) {
                    s_musicPlayer.stop();
                }
                s_musicPlayer.release();
            }
            // The previous player is released first, so only one looping music track plays at a
            // time.
            s_musicPlayer = MediaPlayer.create(MIDlet.s_App, MUSIC_ID[id]);
            s_musicPlayer.setLooping(true);
            s_musicPlayer.start();
        }
    }

    public static void PlayAudio(int id, int playCount) {
        if ((s_players != null) && (s_PlayAduio) && (id >= 0) && (id < s_nbs) && (SOUNDS_ID[id] > 0)) {
            int curVolume = 100;
            try {
                AudioManager audioManager = (AudioManager) MIDlet.s_App.getSystemService("audio");
                // Stream 3 is STREAM_MUSIC; if reading its volume throws, 100 is used instead.
                curVolume = audioManager.getStreamVolume(3);
            } catch (Exception e) {
            }
            Integer sampleId = (Integer) s_map.get(new Integer(id));
            if (sampleId == null) {
                return;
            }
            int streamid = s_players.play(sampleId.intValue(), curVolume, curVolume, 1, playCount, 1.0F);
            if (s_playMap == null) {
                s_playMap = new HashMap();
            }
            // Overwrites any earlier stream id for the same sound id, so StopAudio stops only the
            // most recent stream of that effect.
            s_playMap.put(new Integer(id), new Integer(streamid));
        }
    }

    public static void PlaySound(int id, int playCount) {
        if ((id >= 0) && (id < MUSIC_ID.length)) {
            PlayMusic(id, playCount);
        } else {
            PlayAudio(id, playCount);
        }
    }

    public static void startSoundMixer(int aLoops, int aLoopback, int bLoops) {
        PlaySound(aLoops, 0);
    }

    public static void updateSoundMixer() {
    }

    public static void PauseSounds() {
    }

    public static void ResumeSounds() {
    }

    public static void LoadSounds() {
        s_nbs = SOUNDS_ID.length;
        if (s_players != null) {
            s_players.release();
        }
        s_players = null;
        // Allows up to 20 streams at once on STREAM_MUSIC after the old pool is released; s_map
        // keeps old entries, which are overwritten only for ids that load again.
        s_players = new SoundPool(20, 3, 0);
        if (s_map == null) {
            s_map = new HashMap();
        }
        for (int i = 0; i < s_nbs; i++) {
            if (SOUNDS_ID[i] > 0) {
                try {
                    s_map.put(new Integer(i), new Integer(s_players.load(MIDlet.s_App, SOUNDS_ID[i], 1)));
                } catch (Exception e) {
                    s_map.remove(new Integer(i));
                    Utils.debugNetLog("Load Sound Error " + i);
                }
            }
        }
    }

    public static void UnloadSounds(int unLoadType) {
        StopSounds();
    }
}
