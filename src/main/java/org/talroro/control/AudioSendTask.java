/*
 * Sends the controller's audioBuffer to clientHandle through SendAudioData and holds the
 * controller's lock for the whole send. A buffer longer than 1024 bytes goes out in 1024-byte
 * chunks with sleeps between them; a smaller one goes in a single call. len is only compared with
 * the read error code, and the amount sent always follows the buffer's length.
 */
package org.talroro.control;

import android.media.AudioRecord;
import android.util.Log;

import java.util.Arrays;

/**
 * 音频发送任务
 *
 */
class AudioSendTask implements Runnable
{
	/**
	 * 声音发送
	 */
	final AudioReader reader;
	
	private final int len;
	
	/**
	 * 构造
	 * @param reader 声音发送
	 * @param len 数据大小
	 */
	AudioSendTask(AudioReader reader,int len)
	{
		this.reader = reader;
		this.len = len;
	}
	
	@Override
	public void run()
	{
		synchronized(this.reader.control)
    	{
    		if (this.reader.control.calling 
    				&& AudioRecord.ERROR_INVALID_OPERATION != len)
    		{
    			if (this.reader.control.audioBuffer.length > 1024)
    			{
    				// 按1024字节分块发送
    				for(int i = 0 ; i < this.reader.control.audioBuffer.length / 1024 + 1;i ++)
        			{
    					if (i !=this.reader.control.audioBuffer.length / 1024)
    					{
    						this.reader.control.SendAudioData(this.reader.control.clientHandle, 
    	    						Arrays.copyOfRange(this.reader.control.audioBuffer, i * 1024, i * 1024 + 1024), 1024);
    	    					
    	    					try
    	    					{
    	    						// After every full chunk but the last full one the thread
    	    						// sleeps 128 ms; after the last full one it sleeps (length -
    	    						// i*1024)/8 ms. For 2560 bytes, i=0 sleeps 128 ms and i=1
    	    						// sleeps (2560-1024)/8 = 192 ms.
    	    						if(i != this.reader.control.audioBuffer.length / 1024 - 1)
    	    						{
    	    							Thread.sleep(128);
    	    						}
    	    						else
    	    						{
    	    							Thread.sleep((this.reader.control.audioBuffer.length - i * 1024)/ 8);
    	    						}
    	    						
    	    					}
    	    					catch(InterruptedException e)
    	    					{
    	    						e.printStackTrace();
    	    						Log.i("", "huang se biao ji ");
    	    					}    
    					}
    					else
    					{
    						this.reader.control.SendAudioData(this.reader.control.clientHandle, 
    	    						Arrays.copyOfRange(this.reader.control.audioBuffer, i * 1024, this.reader.control.audioBuffer.length), 
    	    						this.reader.control.audioBuffer.length - i * 1024);
    					}
        			}
    			}
    			else
    			{
    				// Buffers of 1024 bytes or fewer are sent whole in one call.
    				this.reader.control.SendAudioData(this.reader.control.clientHandle, 
    						this.reader.control.audioBuffer,
							this.reader.control.audioBuffer.length);
    			}
    		}
    	}
	}
}
