/*
 * Adapts PlaybackControl calls to the fragment: start runs its clock timer, seek moves the time
 * bar, setSource opens a URL stream and stop opens a P2P stream.
 */
package com.jaltalin.playback;

class PlaybackCallbackImpl implements PlaybackControl {
    final PlaybackFragment fragment;

    PlaybackCallbackImpl(PlaybackFragment playbackFragment) {
        this.fragment = playbackFragment;
    }

    @Override
    public void start() {
        // 开启定时器
        fragment.startClockTimer();
    }

    /**
     * Seconds become milliseconds, e.g. 12 becomes 12000.
     */
    @Override
    public void seek(long second) {
        // 更新进度条播放时间
        fragment.updateTimeBar(1000L * second);

    }

    /**
     * A new task is made per call because an AsyncTask instance can execute only once.
     */
    @Override
    public void setSource(String url) {
        // 拉流
        new OpenStreamTask(this, url).execute();
    }

    @Override
    public void stop() {
        // P2P时
        new OpenP2pStreamTask(this).execute();
    }
}
