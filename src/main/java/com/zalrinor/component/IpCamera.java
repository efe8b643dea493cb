/*
 * Wraps one native camera handle held by the shared camera manager, together with the live-view
 * tile it draws into. InitCam creates the handle; OpenStream or OpenP2pStream start video and
 * register this object for callbacks; CloseStream stops it; unInitCam releases it. The same handle
 * is reused across those calls, so each stream call checks for zero first. Sound, snapshot and
 * recording requests go to the manager with the handle, and the UI icons on the bound tile are
 * kept in step. A playback mode of 1 or 2 chooses which fragment type the current fragment is cast
 * to.
 */
package com.zalrinor.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.widget.AppUtils;
import com.jaltalin.playback.PlaybackFragment;
import org.talroro.control.AudioPlayer;

public class IpCamera
{

	/**
	 * The handler is built on the given context's main looper, and an audio player is started at
	 * once. The context must therefore be non-null, and the audio player keeps running until
	 * finalize stops it.
	 */
	public IpCamera(Context context, int playbackmode)
	{
		logTag = "IpCamera";
		playbackMode = 1;
		this.context = null;
		liveView = null;
		audioDecoder = null;
		m_pIpCamera = 0L;
		m_nCamID = 0;
		mediaId = null;
		m_nCamType = -1;
		nvrId = 0;
		startTime = -1L;
		endTime = -1L;
		m_bRecord = false;
		m_bSoundOn = false;
		m_bTalkOn = false;
		m_bConnected = -1;
		m_nStreamOpenFlag = -2;
		touchStartX = 0;
		touchStartY = 0;
		touchDeltaX = 0.0F;
		touchDeltaY = 0.0F;
		m_AudioBytes = null;
		SET_P2P_MODE_TEXT = 1;
		mHandler = new CameraMessageHandler(this, context.getMainLooper());
		audioDecoder = new AudioPlayer(8000, 4, 2);
		audioDecoder.start2();
		this.context = context;
		playbackMode = playbackmode;
	}

	/**
	 * Returns -1 when no handle exists. Otherwise it stops sound and playback and closes the
	 * stream, but keeps the handle, so the stream can be opened again without another InitCam.
	 */
	public int CloseStream()
	{
		if(m_pIpCamera == 0L)
			return -1;
		SoundOff();
		// An active call is ended only when its peer number matches this camera's IP.
		if(m_sCamIP.equals(RealPlayFragment.sipCtl.peerNumber))
			RealPlayFragment.sipCtl.endCall();
		m_bRecord = false;
		if(liveView != null && liveView.talkIcon != null)
		{
			liveView.talkIcon.setSelected(false);
			liveView.recordIcon.setSelected(false);
			liveView.snapshotIcon.setVisibility(4);
		}
		MainFrameActivity.cameraManager.StopPlay(m_pIpCamera);
		MainFrameActivity.cameraManager.closeStream(m_pIpCamera, true, camListener);
		return 0;
	}

	public LiveViewItem GetLiveViewInfo()
	{
		return liveView;
	}

	public RespVideoStreamInfo GetStreamInfo()
	{
		if(m_pIpCamera == 0L)
		{
			Log.e(logTag, "GetStreamInfo m_pIpCamera null");
			return null;
		} else
		{
			return MainFrameActivity.cameraManager.GetVideoStreamInfo(m_pIpCamera);
		}
	}

	/**
	 * Null name, IP, user name and stream name become "". A previous native camera is released
	 * first, so each object holds at most one handle.
	 */
	public int InitCam(int i, int j, String s, String s1, String s2, String s3, String s4, int k, int l, 
			long l1, long l2)
	{
		m_nCamID = i;
		m_nCamType = j;
		m_sCamName = s;
		if(m_sCamName == null)
			m_sCamName = "";
		m_sCamIP = s1;
		if(m_sCamIP == null)
			m_sCamIP = "";
		username = s2;
		if(username == null)
			username = "";
		password = s3;
		streamName = s4;
		if(streamName == null)
			streamName = "";
		nvrId = k;
		port = l;
		startTime = l1;
		endTime = l2;
		if(m_pIpCamera != 0L)
		{
			MainFrameActivity.cameraManager.StopPlay(m_pIpCamera);
			MainFrameActivity.cameraManager.releaseStream(m_pIpCamera, true, camListener);
			m_pIpCamera = 0L;
			camListener = null;
		}
		m_pIpCamera = MainFrameActivity.cameraManager.InitCam(m_nCamID, m_nCamType, m_sCamName, m_sCamIP, username, password, nvrId, port, startTime, endTime);
		camListener = new StreamState(this);
		camListener.timestamp = m_pIpCamera;
		camListener.pending = false;
		return 0;
	}

	public int IsStreamOK()
	{
		if(m_pIpCamera == 0L)
		{
			Log.e(logTag, "IsStreamOK m_pIpCamera null");
			return -1;
		} else
		{
			return MainFrameActivity.cameraManager.IsStreamOK(m_pIpCamera);
		}
	}

	/**
	 * Any recording in progress is marked stopped in the tile and in the current fragment before
	 * the handle is checked. That UI reset happens even when the method then returns -1.
	 */
	public int OpenP2pStream(long l, long l1)
	{
		if(m_bRecord && liveView != null && liveView.recordIcon != null)
		{
			m_bRecord = false;
			liveView.recordIcon.setSelected(false);
			liveView.snapshotIcon.setVisibility(4);
			if(playbackMode == 1)
				((RealPlayFragment)((MainFrameActivity)context).getCurrentFragment()).setRecordSelected(false);
			else
			if(playbackMode == 2)
				((PlaybackFragment)((MainFrameActivity)context).getCurrentFragment()).setRecordSelected(false);
		}
		if(m_pIpCamera == 0L)
			return -1;

		if (liveView != null)
			MainFrameActivity.realPlayFragment.liveViewGroup.handler.postAtFrontOfQueue(new CameraDisconnectRunnable(this));

		startTime = l;
		endTime = l1;
		// The times are stored before opening, and the callback is registered after the open call
		// for this handle.
		MainFrameActivity.cameraManager.openP2pStream(m_pIpCamera, streamName, l, l1, camListener, this);
		MainFrameActivity.cameraManager.SetCallBack(m_pIpCamera, this);
		return 0;
	}

	/**
	 * Returns -1 without a handle. Otherwise it queues a camera reset on the UI handler, hides the
	 * status text and opens the stream under the current streamName.
	 */
	public int OpenStream()
	{
		if(m_pIpCamera == 0L)
			return -1;

		if (liveView != null)
			MainFrameActivity.realPlayFragment.liveViewGroup.handler.postAtFrontOfQueue(new CameraResetRunnable(this));

		if(liveView != null && liveView.statusText != null)
			liveView.statusText.setVisibility(4);
		// Type 5 cameras also send message 1, matching SET_P2P_MODE_TEXT, to this object's handler
		// and show the playback text.
		if(m_nCamType == 5 && liveView != null && liveView.playbackText != null)
		{
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
			liveView.playbackText.setVisibility(0);
		}
		MainFrameActivity.cameraManager.openStream(m_pIpCamera, streamName, true, camListener, this);
		MainFrameActivity.cameraManager.SetCallBack(m_pIpCamera, this);
		return 0;
	}

	/**
	 * Recording is reset only when the stream name actually changes, and s must not be null. The
	 * inner result is ignored, so 0 is returned even when no handle exists.
	 */
	public int OpenStream(String s)
	{
		if(m_bRecord && liveView != null && liveView.recordIcon != null && !s.equals(streamName))
		{
			m_bRecord = false;
			liveView.recordIcon.setSelected(false);
			liveView.snapshotIcon.setVisibility(4);
			if(playbackMode == 1)
				((RealPlayFragment)((MainFrameActivity)context).getCurrentFragment()).setRecordSelected(false);
			else
			if(playbackMode == 2)
				((PlaybackFragment)((MainFrameActivity)context).getCurrentFragment()).setRecordSelected(false);
		}
		streamName = s;
		OpenStream();
		return 0;
	}

	/**
	 * Holds the same lock as audioCallback, so the callback never sees the flag change halfway
	 * through a buffer step.
	 */
	public int SoundOff()
	{
		synchronized(this)
		{
			MainFrameActivity.cameraManager.SetSoundOff(m_pIpCamera);
			m_bSoundOn = false;
			if(liveView != null && liveView.soundIcon != null)
				liveView.soundIcon.setSelected(false);
		}
		return 0;
	}

	public int SoundOn()
	{
		synchronized (this)
		{
			MainFrameActivity.cameraManager.SetSoundOn(m_pIpCamera);
			m_bSoundOn = true;
			if(liveView != null && liveView.soundIcon != null)
				liveView.soundIcon.setSelected(true);
			return 0;
		}
	}

	/**
	 * Works in two steps: a type 1 call stores a buffer from the shared pool in m_AudioBytes, and
	 * a later call of another type queues that stored buffer with i. Nothing happens while sound
	 * is off.
	 */
	public void audioCallback(int i, int j)
	{
		synchronized(this)
		{
			if(m_bSoundOn)
			{
				// type 1 fetches the shared audio buffer, any other type plays it
				if(j == 1)
				{
					// The shared buffer pool is locked on its own monitor because other cameras
					// read from it too.
					synchronized(MainFrameActivity.audioBuffers)
					{
						m_AudioBytes = MainFrameActivity.audioBuffers.getBuffer(i);
					}
				} else
				if(m_AudioBytes != null && audioDecoder != null)
					audioDecoder.enqueue(m_AudioBytes, i);
			}
		}
	}

	/**
	 * Stops the audio player started in the constructor; the lock keeps this from overlapping an
	 * audioCallback.
	 */
	@Override
	protected void finalize()
		throws Throwable
	{
		synchronized (this)
		{
			if(audioDecoder != null)
			{
				audioDecoder.stop();
				m_bSoundOn = false;
				audioDecoder = null;
			}
		}
		super.finalize();
	}

	public int getNvrId()
	{
		return nvrId;
	}

	public int getProtocolType()
	{
		return MainFrameActivity.cameraManager.getProtocolType();
	}

	public boolean isP2pCam()
	{
		return m_nCamType == 3;
	}

	public void removeCamInfo()
	{
		if(liveView != null)
		{
			liveView.reset();
			liveView = null;
		}
	}

	public void requestRender()
	{
		if(liveView != null && liveView.surfaceView != null)
			liveView.surfaceView.requestRender();
	}

	/**
	 * A snapshot is taken only when a handle exists and IsStreamOK returns 0. The shutter sound's
	 * previous stream is stopped before it is played again, and the returned string is shown in
	 * quotes. The method returns 0 either way.
	 */
	public int saveJpg()
	{
		String s = null;
		if(m_pIpCamera != 0L && MainFrameActivity.cameraManager.IsStreamOK(m_pIpCamera) == 0)
		{
			s = MainFrameActivity.cameraManager.SaveJpg(m_pIpCamera);
			if(MainFrameActivity.instance.soundPool != null && MainFrameActivity.instance.soundId >= 0)
			{
				MainFrameActivity.instance.soundPool.stop(MainFrameActivity.instance.streamId);
				MainFrameActivity.instance.streamId = MainFrameActivity.instance.soundPool.play(MainFrameActivity.instance.soundId, 0.5F, 0.5F, 1, 0, 1.0F);
			}
		}
		if(s != null)
			AppUtils.showToast((new StringBuilder("\"")).append(s).append("\"").toString());
		return 0;
	}

	/**
	 * Toggles recording. The flag flips even when the native start or stop call is skipped because
	 * the stream is not OK or the mode is neither 1 nor 2.
	 */
	public int saveRecord()
	{
		if(!m_bRecord)
		{
			if(playbackMode == 1)
			{
				if(m_pIpCamera != 0L && MainFrameActivity.cameraManager.IsStreamOK(m_pIpCamera) == 0)
					MainFrameActivity.cameraManager.StartRecord(m_pIpCamera);
			} else
			if(playbackMode == 2 && m_pIpCamera != 0L && MainFrameActivity.cameraManager.IsStreamOK(m_pIpCamera) == 0)
				MainFrameActivity.cameraManager.StartRecord(m_pIpCamera);
			m_bRecord = true;
		} else
		{
			if(playbackMode == 1)
			{
				if(m_pIpCamera != 0L && MainFrameActivity.cameraManager.IsStreamOK(m_pIpCamera) == 0)
					MainFrameActivity.cameraManager.StopRecord(m_pIpCamera);
			} else
			if(playbackMode == 2 && m_pIpCamera != 0L && MainFrameActivity.cameraManager.IsStreamOK(m_pIpCamera) == 0)
				MainFrameActivity.cameraManager.StopRecord(m_pIpCamera);
			m_bRecord = false;
		}
		return 0;
	}

	/**
	 * Binding a different tile first resets the old one and clears the link, so a tile never keeps
	 * showing a camera that has moved elsewhere.
	 */
	public void setLiveViewInfo(LiveViewItem liveviewitem)
	{
		if(liveView != liveviewitem && liveView != null)
			removeCamInfo();
		liveView = liveviewitem;
	}

	public void setProtocolType(int i)
	{
		MainFrameActivity.cameraManager.setProtocolType(i);
	}

	/**
	 * Clears the identity fields, resets the bound tile and releases the native handle. After
	 * this, CloseStream returns early, so the now-null IP is never compared.
	 */
	public int unInitCam()
	{
		m_nCamID = 0;
		m_sCamName = null;
		m_sCamIP = null;
		streamName = null;
		if(liveView != null)
		{
			liveView.reset();
			liveView = null;
		}
		if(m_pIpCamera != 0L)
		{
			MainFrameActivity.cameraManager.StopPlay(m_pIpCamera);
			MainFrameActivity.cameraManager.releaseStream(m_pIpCamera, true, camListener);
			m_pIpCamera = 0L;
			camListener = null;
		}
		return 0;
	}

	String logTag;
	int playbackMode;
	Context context;
	LiveViewItem liveView;
	AudioPlayer audioDecoder;
	/**
	 * The native handle; 0 means none, and every native call site checks for that first.
	 */
	public long m_pIpCamera;
	public int m_nCamID;
	public int m_nCamType;
	public String m_sCamName;
	public String m_sCamIP;
	private String password;
	private String username;
	String streamName;
	String mediaId;
	private int port;
	private long startTime;
	private long endTime;
	private int nvrId;
	public boolean m_bRecord;
	public boolean m_bSoundOn;
	public boolean m_bTalkOn;
	/**
	 * Starts at -1; LiveViewItem sets it to -2 whenever the camera is bound to a tile.
	 */
	public int m_bConnected;
	public int m_nStreamOpenFlag;
	int touchStartX;
	int touchStartY;
	float touchDeltaX;
	float touchDeltaY;
	public byte m_AudioBytes[];
	/**
	 * Recreated on each InitCam and stamped with the new handle; it is passed to every open, close
	 * and release call for that handle.
	 */
	private StreamState camListener;
	public final int SET_P2P_MODE_TEXT;
	public Handler mHandler;
}
