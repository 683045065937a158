/*
 * Plays the video whose path arrives in the "videoPath" extra, with a standard MediaController
 * attached for play, pause and seeking. Playback starts as soon as the views are set up.
 */
package com.bratano.android.ui.activity;

import android.widget.MediaController;
import android.widget.VideoView;

import com.bratano.android.R;

public class CourseActivity extends BaseActivity {
    private MediaController mediaController;
    private VideoView videoView;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback and releases the player when the screen leaves the foreground.
        videoView.stopPlayback();
    }

    @Override
    public void initViews() {
        String videoPath = getIntent().getStringExtra("videoPath");
        videoView = findViewById(R.id.videoView);

        videoView.setVideoPath(videoPath);  //设置播放资源
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);   //设置播放控制器
        videoView.requestFocus();   //获取焦点
        videoView.start();  //开始播放
    }

    @Override
    public int setLayout() {
        return R.layout.activity_course;
    }

    @Override
    public void setListener() {

    }

}
