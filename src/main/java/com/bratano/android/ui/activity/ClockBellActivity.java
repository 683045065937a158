/*
 * Lists the bell sounds described in a bundled JSON asset, plays each one when tapped, and returns
 * the chosen title to the caller. initData fills bellList through getAudioList, and the adapter
 * shows that same list object. The item listener moves the selection flag and calls play, which
 * feeds the matching MP3 asset to the single MediaPlayer created in initViews. The navigation
 * bar's text action returns the title at curPosition as the "Bell" extra with RESULT_OK. onPause
 * stops playback and onDestroy releases the player.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratano.android.R;
import com.bratano.android.adapter.ClockBellAdapter;
import com.bratano.android.model.BellModel;
import com.bratano.android.widget.NavigationBarView;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ClockBellActivity
        extends BaseActivity {
    private NavigationBarView navbar;
    private RecyclerView mClockRV;
    private ClockBellAdapter mAdapter;
    private MediaPlayer mMediaPlayer;
    private List<BellModel> bellList = new ArrayList<>();
    /**
     * Index in bellList of the chosen bell; it starts at 0, so confirming without tapping anything
     * returns the first bell's title.
     */
    private int curPosition;

    @Override
    public int setLayout() {
        return R.layout.activity_clock_bell;
    }

    @Override
    public void initViews() {
        navbar = findViewById(R.id.nav_bar);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        // The adapter is given bellList itself, so the entries getAudioList adds and the flags the
        // click listener changes are what it displays once notified.
        mAdapter = new ClockBellAdapter(bellList);
        mClockRV = findViewById(R.id.rv_clock_bell);
        mClockRV.setLayoutManager(manager);
        mClockRV.setAdapter(mAdapter);

        // One player is reused for every preview; play() resets it before loading each new source.
        mMediaPlayer = new MediaPlayer();
    }

    @Override
    public void setListener() {
        navbar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The title, not the index, is returned; ClockEditActivity shows it and stores it
                // as the clock's songtype.
                intent.putExtra("Bell", bellList.get(curPosition).getTitle());
                ClockBellActivity.this.setResult(RESULT_OK, intent);
                ClockBellActivity.this.finish();
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping the bell that is already chosen does nothing, so it is neither replayed
                // nor deselected.
                if (curPosition == position) {
                    return;
                }
                // The flag moves from the previous index to the tapped one before curPosition is
                // updated, because the old index is still needed to clear it.
                bellList.get(position).setSelect(true);
                bellList.get(curPosition).setSelect(false);
                curPosition = position;
                play(bellList.get(position).getTitle());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getAudioList();
    }

    private void play(String title) {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            AssetManager manager = getAssets();
            // A title maps to an asset under music/ with an .mp3 suffix. openFd works only on
            // assets stored uncompressed in the package.
            AssetFileDescriptor fd = manager.openFd("music/" + title + ".mp3");
            FileDescriptor fileDescriptor = fd.getFileDescriptor();
            // reset returns the player to its idle state so it can take a new source even while a
            // previous bell is still playing.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(fileDescriptor, fd.getStartOffset(), fd.getLength());
            fd.close();
            // prepare runs synchronously, so the asset is made ready on the UI thread before start
            // is called.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled so that play and stop, which both check for null, do nothing after
        // this point.
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    private void stop() {
        // A playing bell is stopped; the player stays for the next preview, as play() resets it,
        // and is released in onDestroy.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    /**
     * Reads all of json/audio.json as UTF-8, joining lines without separators (harmless for JSON
     * whitespace), and Gson parses the text as a list of BellModel that is appended to bellList.
     */
    private void getAudioList() {
        StringBuilder builder = new StringBuilder();
        AssetManager manager = getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(manager.open("json/audio.json"), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
            String jsonString = builder.toString();
            Type listType = new TypeToken<List<BellModel>>() {
            }.getType();
            List<BellModel> modelList = new Gson().fromJson(jsonString, listType);

            bellList.addAll(modelList);
        } catch (IOException e) {
            // A read failure is only printed, so the list keeps whatever it held before.
            e.printStackTrace();
        }
    }
}
