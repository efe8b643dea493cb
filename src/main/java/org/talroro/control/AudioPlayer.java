/*
 * Plays PCM audio handed in through enqueue on an AudioTrack in stream mode. start2 builds and
 * starts the track, then starts two consumers that both take frames from the shared buffers list:
 * an AudioWriterThread, and an AudioWriteTask that the timer runs every 128 ms. The player's own
 * monitor guards every change to track, buffers and playing. stop releases the track and cancels
 * the timer, so start2 has to run again before any more audio is played.
 */
package org.talroro.control;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 音频播放器
 *
 */
public class AudioPlayer {
	/**
	 * 音频轨道
	 */
	AudioTrack track;
	/**
	 * 音频缓存
	 */
	public List buffers = new ArrayList();
	/**
	 * 是否播放
	 */
	boolean playing = false;
	/**
	 * 定时器
	 */
	protected Timer timer = new Timer();

	/**
	 * 采样率
	 */
	int sampleRate;
	/**
	 * 声道配置
	 */
	int channelConfig;
	/**
	 * 音频格式
	 */
	int audioFormat;

	/**
	 * 构造
	 * @param sampleRate 采样率
	 * @param channelConfig 通道效果
	 * @param audioFormat 音频格式
	 */
	public AudioPlayer(int sampleRate,int channelConfig,int audioFormat){
		this.sampleRate = sampleRate;
		this.channelConfig = channelConfig;
		this.audioFormat = audioFormat;
	}

	/**
	 * 播放2
	 */
	public void start2(){
		// Any track that is already open is stopped and released first, so calling start2 twice
		// never leaves two tracks open.
		synchronized(this){
			if(null != track)
			{
				stop();
			}
		}
		
		synchronized (this) {
			// 初始化AudioTrack对象
			int bufSize  = AudioTrack.getMinBufferSize(sampleRate,channelConfig,audioFormat);
			try{
				track = new AudioTrack(AudioManager.STREAM_MUSIC,sampleRate,channelConfig,audioFormat,bufSize,AudioTrack.MODE_STREAM);
			}catch (IllegalArgumentException e) {
				// If construction fails, the method returns with no writer or timer started, and
				// enqueue keeps dropping data while track is null.
				return ;
			}

			//启动播放
			try{
				track.play();
			}catch (IllegalStateException e) {
				return ;
			}

			// 开启一个定时线程进行.播放
			this.playing = true;

			startWriter();
			// A Timer cannot be scheduled again once it is cancelled, and stop cancels it, so a
			// fresh Timer is made before scheduling.
			timer.cancel();
			timer = new Timer();
			timer.schedule(new AudioWriteTask(this), 0,128);
		}
	}

	/**
	 * 插入数据
	 * @param bytes 数据
	 * @param size 数据大小
	 */
	public void enqueue(byte[] bytes,int size){
		AudioFrame buf = new AudioFrame();
		buf.setData(bytes, size);
		synchronized (this) {
			if (null != track) {
				// Once more than 20 frames are queued, the whole backlog is dropped and the
				// incoming frame is discarded as well, which keeps playback from falling far
				// behind. Frames that arrive while track is null are ignored.
				if(buffers.size() > 20)
				{
					buffers.clear();
				}
				else
				{
					buffers.add(buf);
				}
			}
		}
	}

	/**
	 * 恢复播放
	 */
	public void resume(){
		synchronized (this) {
			if (null != track) {
				playing = true;
				track.play();
			}
		}
	}

	/**
	 * 暂停播放
	 */
	public void pause(){
		synchronized (this) {
			if (null != track) {
				//定时器暂停
				playing = false;
				// Clearing the queue means frames queued before the pause are thrown away rather
				// than played on resume.
				buffers.clear();
				track.stop();
			}
		}
	}

	/**
	 * 关闭播放
	 */
	public void stop(){
		synchronized (this) {
			this.buffers.clear();
			if (null != track) {
				// The writer thread is not stopped directly; it leaves its loop once it sees
				// playing set to false.
				timer.cancel();
				playing = false;
				track.stop();
				track.release();
				track = null;
			}
		}
	}

	/**
	 * 启动声音播放线程
	 */
	public void startWriter(){
		new AudioWriterThread(this).start();
	}

	/**
	 * 获取缓存大小（最小缓存的两倍）
	 */
	public int getBufferSize(){
		// For example, a minimum buffer of 1280 bytes gives 2560.
		return AudioTrack.getMinBufferSize(sampleRate,channelConfig,audioFormat) * 2;
	}
}
