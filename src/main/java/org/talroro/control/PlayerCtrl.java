/*
 * Wraps a native file player handle for recorded video. The constructor creates the handle, starts
 * an AudioPlayer and sets the snapshot directory. Play opens a file and registers this object for
 * native callbacks. audioCallback feeds audio frames to the AudioPlayer, and requestRender asks
 * the fragment to redraw. Most wrappers check the handle for 0, so they do nothing after
 * DestroyPlayer zeroes it.
 */
package org.talroro.control;

import android.os.Environment;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.mediacenter.VideoPlayerFragment;
import com.zalrinor.userguide.WelcomeActivity;
import com.zalrinor.widget.AppUtils;

import java.io.File;

public class PlayerCtrl {
    private boolean debugEnabled = WelcomeActivity.debugMode;
    /**
     * Native player handle; 0 means none.
     */
    public long m_Player;
    private PlaySpeed playSpeed;
    private VideoPlayerFragment renderer;
    private String tag = "PlayerCtrl";
    private AudioPlayer audioPlayer = null;
    /**
     * Audio frame last fetched by audioCallback; it is enqueued on later callbacks until replaced.
     */
    public byte[] m_AudioBytes = null;

    public native int GetCurTime(long player);

    public native int GetDuration(long player);

    public native long InitPlayer();

    public native boolean IsPlayFinish(long player);

    public native int PausePlayer(long player);

    public native int PlayFile(long player, String path);

    public native int ResumePlayer(long player);

    public native String SaveJpg(long player);

    public native int SeekPlayerTime(long player, int second);

    public native int SetCallBack(long player, PlayerCtrl callback);

    public native int SetPlaySpeed(long player, int speed);

    public native int SetSaveDir(long player, String dir);

    public native int StopPlayer(long player);

    public native int UnitPlayer(long player);

    public native float getWbH(long player);

    public native void onDrawFrame(long player);

    public native void onSurfaceChanged(long player, int width, int height);

    public native void onSurfaceCreated(long player);

    public PlayerCtrl(VideoPlayerFragment r) {
        this.renderer = r;
        if (this.m_Player != 0) {
            UnitPlayer(this.m_Player);
        }
        // The handle is created here because SetSaveDir below and the callback registration in
        // Play both pass it.
        this.m_Player = InitPlayer();
        // Audio playback is running before any file plays, so callbacks can enqueue frames as soon
        // as they arrive.
        this.audioPlayer = new AudioPlayer(8000, 4, 2);
        this.audioPlayer.start2();
        File externalStorageDirectory = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            externalStorageDirectory = Environment.getExternalStorageDirectory();
        }
        String ShowImgSDKName = MainFrameActivity.instance.getText(R.string.app_name).toString();
        // Snapshots go under <storage root>/<app name>/, the same base directory
        // IpcCtl.startWorker uses.
        String fileDir = String.valueOf(externalStorageDirectory) + "/" + ShowImgSDKName + "/";
        IpcCtl.createDir(fileDir);
        SetSaveDir(this.m_Player, fileDir);
    }

    /**
     * Play must run before Fast, Slow or GetPlaySpeed, because playSpeed stays null until it is
     * set here.
     */
    public void Play(String path) {
        PlayFile(this.m_Player, path);
        SetCallBack(this.m_Player, this);
        this.playSpeed = PlaySpeed.PLAY_SPEED_NORMAL;
    }

    public boolean IsFinish() {
        if (this.m_Player != 0) {
            return IsPlayFinish(this.m_Player);
        }
        return false;
    }

    public void PickPicture() {
        String filePath = null;
        if (this.m_Player != 0) {
            filePath = SaveJpg(this.m_Player);
            // The sound plays only when a sound pool exists and soundId is not negative; the
            // previous stream is stopped first so sounds do not stack.
            if (MainFrameActivity.instance.soundPool != null && MainFrameActivity.instance.soundId >= 0) {
                MainFrameActivity.instance.soundPool.stop(MainFrameActivity.instance.streamId);
                MainFrameActivity.instance.streamId = MainFrameActivity.instance.soundPool.play(MainFrameActivity.instance.soundId, 0.5f, 0.5f, 1, 0, 1.0f);
            }
        }
        // A null path, from a zero handle or from SaveJpg, shows no toast.
        if (filePath != null) {
            AppUtils.showToast("\"" + filePath + "\"");
        }
    }

    public void Pause() {
        if (this.m_Player != 0) {
            PausePlayer(this.m_Player);
        }
    }

    public void Resume() {
        if (this.m_Player != 0) {
            ResumePlayer(this.m_Player);
        }
    }

    public void SeekTime(int nSecond) {
        if (this.m_Player != 0) {
            SeekPlayerTime(this.m_Player, nSecond);
        }
    }

    public void PlayNormalSpeed() {
        if (this.m_Player != 0) {
            this.playSpeed = PlaySpeed.PLAY_SPEED_NORMAL;
            SetPlaySpeed(this.m_Player, this.playSpeed.getValue());
        }
    }

    /**
     * Steps one level faster: -2 to SLOW_2, -1 to NORMAL, 0 to FAST_2, 1 to FAST_4, and 2 wraps to
     * NORMAL; any other value is sent again unchanged.
     */
    public void Fast() {
        if (this.m_Player != 0) {
            if (this.playSpeed.getValue() == -2) {
                this.playSpeed = PlaySpeed.PLAY_SPEED_SLOW_2;
            } else if (this.playSpeed.getValue() == -1) {
                this.playSpeed = PlaySpeed.PLAY_SPEED_NORMAL;
            } else if (this.playSpeed.getValue() == 0) {
                this.playSpeed = PlaySpeed.PLAY_SPEED_FAST_2;
            } else if (this.playSpeed.getValue() == 1) {
                this.playSpeed = PlaySpeed.PLAY_SPEED_FAST_4;
            } else if (this.playSpeed.getValue() == 2) {
                this.playSpeed = PlaySpeed.PLAY_SPEED_NORMAL;
            }
            SetPlaySpeed(this.m_Player, this.playSpeed.getValue());
        }
    }

    /**
     * Mirror of Fast: 2 to FAST_2, 1 to NORMAL, 0 to SLOW_2, -1 to SLOW_4, and -2 wraps to NORMAL.
     * For example, at value 0 Slow selects SLOW_2 and sends that constant's value to the native
     * player.
     */
    public void Slow() {
        if (this.m_Player != 0) {
            if (this.playSpeed.getValue() == 2) {
                this.playSpeed = PlaySpeed.PLAY_SPEED_FAST_2;
            } else if (this.playSpeed.getValue() == 1) {
                this.playSpeed = PlaySpeed.PLAY_SPEED_NORMAL;
            } else if (this.playSpeed.getValue() == 0) {
                this.playSpeed = PlaySpeed.PLAY_SPEED_SLOW_2;
            } else if (this.playSpeed.getValue() == -1) {
                this.playSpeed = PlaySpeed.PLAY_SPEED_SLOW_4;
            } else if (this.playSpeed.getValue() == -2) {
                this.playSpeed = PlaySpeed.PLAY_SPEED_NORMAL;
            }
            SetPlaySpeed(this.m_Player, this.playSpeed.getValue());
        }
    }

    public void requestRender() {
        this.renderer.refreshSurface();
    }

    public int GetPlaySpeed() {
        return this.playSpeed.getValue();
    }

    public int GetVideoCurTime() {
        if (this.m_Player != 0) {
            return GetCurTime(this.m_Player);
        }
        return 0;
    }

    public int GetVideoDuration() {
        if (this.m_Player != 0) {
            return GetDuration(this.m_Player);
        }
        return 0;
    }

    public void Stop() {
        if (this.m_Player != 0) {
            StopPlayer(this.m_Player);
        }
    }

    // called from native code: data == 1 fetches a new audio frame, otherwise the current frame is played
    public void audioCallback(int handler, int data) {
        // Locks this object, the monitor DestroyPlayer holds while clearing audioPlayer, so no
        // frame is enqueued on a player being stopped; audioBuffers is locked inside for the
        // fetch.
        synchronized (this) {
            if (data == 1) {
                synchronized (MainFrameActivity.audioBuffers) {
                    this.m_AudioBytes = MainFrameActivity.audioBuffers.getBuffer(handler);
                }
            } else if (this.m_AudioBytes != null && this.audioPlayer != null) {
                this.audioPlayer.enqueue(this.m_AudioBytes, handler);
            }
        }
    }

    public void DestroyPlayer() {
        // The handle is released and zeroed first so the guarded wrappers do nothing; audio is
        // then stopped under the lock that audioCallback takes.
        UnitPlayer(this.m_Player);
        this.m_Player = 0L;
        synchronized (this) {
            if (this.audioPlayer != null) {
                this.audioPlayer.stop();
                this.audioPlayer = null;
            }
        }
    }
}
