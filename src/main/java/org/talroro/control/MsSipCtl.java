/*
 * Runs a voice call through a native SIP client. startCall sets up the client and an AudioRecord,
 * starts recording, places the call and starts an AudioSendThread. That thread reads and sends
 * microphone buffers while calling is true. endCall clears calling and then, under this object's
 * monitor shared with the sender, stops the recorder and closes the call.
 */
package org.talroro.control;

import android.media.AudioRecord;

public class MsSipCtl
{
    private static int channelConfig = 16;
    AudioRecord recorder;
    private static int audioFormat = 2;
    int bufferSize = 0;
    public  byte[] audioBuffer;
    public int sessionId = 0;
    public long clientHandle = 0;
    boolean calling = false;
    public String peerNumber = null;
    private static int sampleRate = 8000;
    private int audioSource = 1;
    
    public MsSipCtl()
    {
    }
    
    static
    {
        System.loadLibrary("MsSipCtl");
    }
    
    public native long InitSipClient(int session);
    
    public native int UnitSipClient(long client, int session);
    
    public native long SipCallNew(long client, int session, String number, String peerIp, int peerPort);
    
    public native long SipCloseCall(long client, int session);
    
    public native int SendAudioData(long client, byte[] audioData, int dataLen);
    
    public void initClient()
    {
        // The session id is the low 32 bits of the current time in milliseconds.
        sessionId = (int)(System.currentTimeMillis());
        clientHandle = InitSipClient(sessionId);
        
        // The recorder and audioBuffer share the platform's minimum buffer size for these
        // settings, so each send carries one such buffer.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,audioFormat);
        
        recorder = new AudioRecord(audioSource,sampleRate, channelConfig, audioFormat, bufferSize);
        audioBuffer = new byte[bufferSize];
    }
    
    public void startCall(String sNumber)
    {
    	initClient();
    	
        // If recording cannot start, the recorder and native client are torn down and no call is
        // placed; calling stays false.
        try {
			recorder.startRecording();
		} 
		catch (IllegalStateException e) 
		{
			recorder.release();
			recorder = null;
			UnitSipClient(clientHandle,sessionId);
			clientHandle = 0;
			sessionId = 0;
			return ;
		}
		
        peerNumber = sNumber;
        
        // calling must be true before the send thread starts, or its loop would exit at once.
        calling = true;
        SipCallNew(clientHandle,sessionId,"508",sNumber,5060   );
        new AudioSendThread(this).start();
    }
    
    public void endCall()
    {
    	if(calling)
    	{
    		// Cleared before taking the lock so the sender's loop stops; the lock then waits for
    		// any read and send in progress before the recorder is released.
    		calling = false;
    		synchronized(this)
    		{
    			stopRecording();
    			
	            
	            // A zero handle or session id means there is no native client to close.
	            if(clientHandle != 0 && sessionId != 0)
	            {
	            	SipCloseCall(clientHandle,sessionId);
	            	UnitSipClient(clientHandle,sessionId);
	            	
	            	clientHandle = 0;
	            	sessionId = 0;
	            	peerNumber = null;
				}
    		}
		}
    }
    
    private void stopRecording()
    {
        if (null != recorder) {
            System.out.println("stopSipCall");
        	calling = false;
    	    try 
    	    {
    	    	recorder.stop();
    	    	recorder.release();
    	    	recorder = null;
    		} 
    	    catch(IllegalStateException e)
    	    {
			}
        }
    }
}
