/*
 * Streams microphone audio for a call: while owner.calling holds, it reads one buffer and sends
 * it, rechecking the flag under the owner lock so endCall cannot release the recorder mid-read.
 */
package org.talroro.control;

class AudioSendThread extends Thread {
    final MsSipCtl owner;

	AudioSendThread(MsSipCtl owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		while(owner.calling)
		{
			synchronized(owner)
			{
				if (owner.calling) 
				{
					owner.recorder.read(owner.audioBuffer,0,owner.bufferSize);
			        owner.SendAudioData(owner.clientHandle,owner.audioBuffer,owner.audioBuffer.length);
				}
			}
		}
	}
}
