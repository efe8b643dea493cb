/*
 * Holds one camera with a timestamp, null until set, and a pending flag.
 */
package com.zalrinor.component;

public class StreamState {
    final IpCamera camera;
    public Long timestamp;
    public boolean pending;
	
	public StreamState(IpCamera cam){
		camera = cam;
		timestamp = null;
		pending = false;
	}
}
