/*
 * Full-screen video fragment that plays a fixed file name under Constant.FILE_PATH_MENU and loops
 * it, starting at a position passed in its arguments. Any touch on the video reports the current
 * position through the constructor's listener, stops playback and removes the fragment. The caller
 * can then resume at the same point.
 */
package com.zaldario.tankmenu.menu_ui.fragment;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_tool.Constant;

import java.io.File;

/**
 * 首页全屏视频播放器
 *
 */
public class FullVideoFrag extends BaseFragment {
    public static final String TAG = "FullVideoFrag";
    private FullVideoFragListener fullVideoFragListener;//视频关闭监听
    private VideoView videoFull;//视频View

    public FullVideoFrag(FullVideoFragListener listener) {
        super();
        id = R.layout.frag_main_cover_fullvideo;//设置fragment目录
        fullVideoFragListener = listener;

    }

    @Override
    protected void initFrag() {
        videoFull = (VideoView) rootView.findViewById(R.id.video_frag_main_cover_full);
        // If the file is missing nothing plays, but the touch handler below is still installed, so
        // a touch still closes the fragment.
        File file = new File(Constant.FILE_PATH_MENU + "TANK_HomeVideo.mp4");
        if (file.exists()) {
            videoFull.setVideoPath(file.getAbsolutePath());//设置路径
            videoFull.setMediaController(new MediaController(getActivity()));//设置控制器，此处是系统
            videoFull.start();//开始播放
            // Needs an arguments bundle; if the video_position key is absent, getInt yields 0 and
            // playback starts from the beginning.
            videoFull.seekTo(getArguments().getInt("video_position"));//设置播放点
            videoFull.requestFocus();//获取焦点
            videoFull.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //循环播放
                    videoFull.start();
                }
            });//设置监听，播放过程结束
        }
        videoFull.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The position, in milliseconds, is read before stopPlayback, so the reported
                // point is where viewing stopped.
                fullVideoFragListener.onFragClose(videoFull.getCurrentPosition());//返回当前的播放点
                videoFull.stopPlayback();
                close();
                return false;
            }
        });

    }

    @Override
    protected void initClick() {

    }

    @Override
    protected void close() {
        super.close();
    }



    public interface FullVideoFragListener{
        /**
         * 返回播放点给首页视频播放器
         * @param currentposition
         */
        public void onFragClose( int currentposition);

    }
}
