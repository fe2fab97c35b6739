/*
 * Records voice messages to cache files and plays audio from a path or URL. A lazily created
 * singleton owns the current recorder and its output file. The player is static, so playMediaUrl
 * works without an instance. Each new recording or playback first releases the previous one, so at
 * most one of each is active.
 */
package com.talnorel.healthapp.media;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import org.xutils.x;

/**
 * 语音消息的录音(MediaRecorder 录到缓存目录的文件)和播放(MediaPlayer 播放地址或本地文件)
 */
public class MediaHelper {
    private static MediaHelper INSTANCE;
    private static MediaPlayer player;
    private MediaRecorder recorder;
    private File soundFile;

    public static MediaHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MediaHelper();
        }
        return INSTANCE;
    }

    /**
     * 准备好一个录到新文件的录音器，调用者 start() 开始录音
     */
    public MediaRecorder getRecorder() {
        // Releases any unfinished recorder first, so two recorders never hold the microphone and
        // the earlier file is closed.
        stopRecord();
        soundFile = new File(x.app().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(soundFile.getAbsolutePath());
        // prepare must succeed before the caller's start(); a failure here is only logged.
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return recorder;
    }

    public void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 没录到声音时 stop 会抛异常
                e.printStackTrace();
            }
            // release runs even when stop threw, so the native recorder is freed and the field
            // cleared in either case.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 最近一次录音的文件
     */
    public File getSoundFile() {
        // Returns the file from the latest getRecorder call, whether or not that recording was
        // started or stopped; it is null before the first call.
        return soundFile;
    }

    public static void playMediaUrl(String url) {
        stopPlay();
        player = new MediaPlayer();
        // prepareAsync returns at once, so playback begins only in this callback once the source
        // is ready.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the player is released and the static field is set to null, so the
                // next call starts with a fresh player.
                stopPlay();
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    public void stopPlayer() {
        stopPlay();
    }

    /**
     * Shared release path used by completion, an I/O failure, a new playback and stopPlayer.
     */
    private static void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
