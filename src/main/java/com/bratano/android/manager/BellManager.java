/*
 * Plays sound files from the app's assets music folder through one shared MediaPlayer, held by a
 * lazily created singleton. init stores the context and the listener, then builds a fresh player
 * whose prepared, completion and error events go to that listener. play must come after init,
 * since it uses both. play resets the player for each file, so starting a new sound stops the one
 * before.
 */
package com.bratano.android.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

public class BellManager {

    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private OnStateChangeListener mStateChangeListener;
    private static final String TAG = "AudioManager";
    private static BellManager mInstance;

    public static BellManager getInstance(){
        if(mInstance == null) {
            synchronized (BellManager.class) {
                if (mInstance == null) {
                    mInstance = new BellManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Every call releases the previous player, makes a new one and replaces the listener, so only
     * the latest registration is notified.
     */
    public void init(Context context,OnStateChangeListener listener){
        mContext = context;
        mStateChangeListener = listener;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mStateChangeListener != null) {
                    mStateChangeListener.onPrepared();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mStateChangeListener != null) {
                    mStateChangeListener.onComplete();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mStateChangeListener != null) {
                    mStateChangeListener.onError();
                }
                // Returning false makes MediaPlayer also call the completion listener, so after an
                // error the listener gets onError and then onComplete.
                return false;
            }
        });
    }


    public void play(String name){
        try {
            AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("music/"+name);
            FileDescriptor fd = fileDescriptor.getFileDescriptor();
            // reset returns the player to idle from any state, which setDataSource needs when a
            // sound has played before.
            mMediaPlayer.reset();
            // An asset's descriptor can point into the packed app file, so the offset and length
            // mark where this file lies within it.
            mMediaPlayer.setDataSource(fd,fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // Closing here is allowed because MediaPlayer keeps its own reference once
            // setDataSource returns.
            fileDescriptor.close();
            // prepare blocks the calling thread until the file is ready to play.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            // A failure is logged and the listener is told, as for a player error.
            e.printStackTrace();
            if (mStateChangeListener != null) {
                mStateChangeListener.onError();
            }
        }
    }

    /**
     * 状态改变监听器
     */
    public interface OnStateChangeListener {
        void onPrepared();
        void onError();
        void onComplete();
    }

}
