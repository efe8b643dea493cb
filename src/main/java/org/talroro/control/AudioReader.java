/*
 * Loop run on its own thread while the controller's calling flag stays true: each pass blocks
 * until the recorder fills the shared audioBuffer, then sends it on this same thread through
 * AudioSendTask.
 */
package org.talroro.control;

/**
 *接收音频数据
 *
 */
class AudioReader implements Runnable
{   
	/**
	 * 声音接收
	 */
	final MsSipCtl control;
	
	/**
	 * 构造
	 * @param control 声音接收器
	 */
	AudioReader(MsSipCtl control)
	{
		this.control = control;
	}
	
    @Override
    public void run()
    {
    	int readedLength = 0;
    	while(this.control.calling)
    	{
    		// The count may be AudioRecord.ERROR_INVALID_OPERATION, which the send task checks
    		// before sending.
    		readedLength = this.control.recorder.read(this.control.audioBuffer, 0, this.control.bufferSize);
    		new AudioSendTask(this,readedLength).run();
    	}
    }
}
