package com.zalrinor.component;

import java.io.Serializable;

/**
 * Serializable holder for a video stream's codec, bitrate, frame rate and frame size.
 */
public class RespVideoStreamInfo implements Serializable{
	private static final long serialVersionUID = -2823904032606629396L;
	
	public int nVideoCodec;
	public int nBitrate;
	public int nFrameRate;
	public int nVideoWidth;
	public int nVideoHeight;
}
