/*
 * Wraps one SoundPool. initSounds must run first, because it creates the pool and the map.
 * addSound then stores each id that load returns, and playSound looks those ids up.
 */
package com.ixlafen.ixlafen2014games;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays short sounds through a SoundPool. Each sound is loaded from a raw resource and kept under
 * the index the caller gives it.
 */
public class SoundManager {
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundPoolMap;
    private Context mContext;

    public void initSounds(Context theContext) {
        mContext = theContext;
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<Integer, Integer>();
    }

    public void addSound(int index, int soundId) {
        mSoundPoolMap.put(index, mSoundPool.load(mContext, soundId, 1));
    }

    public void playSound(int index) {
        // An index never passed to addSound gives null from the map, and unboxing it throws
        // NullPointerException.
        mSoundPool.play(mSoundPoolMap.get(index), 1f, 1f, 1, 0, 1f);
    }
}
