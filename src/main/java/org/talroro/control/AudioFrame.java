/*
 * Holds a copy of one audio buffer together with its timestamp.
 */
package org.talroro.control;

class AudioFrame
{
	public byte[] data = null;
	public int timestamp = 0;
	
	public int setData(byte[] d,int timestamp)
	{
		this.timestamp = timestamp;
		data = d.clone();
	    return 0;
	}
}
