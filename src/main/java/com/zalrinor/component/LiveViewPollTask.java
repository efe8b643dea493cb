/*
 * Timer task that polls each camera's stream state and turns changes into messages for
 * group.handler, so view updates run on that handler's thread. It returns at once, without
 * advancing playCounter, while playController is null or the activity's current page is not the
 * live view. Under the group's lock it first advances the landscape hint timeout. It then compares
 * each camera's m_bConnected with IsStreamOK(), where 0 means the stream is up. A change to 0
 * sends 4643, a nonzero result sends 4646 on the first failing poll and 4644 after more than 25,
 * and a steady 0 sends 4648.
 */
package com.zalrinor.component;

import android.os.Bundle;
import android.os.Message;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

import java.util.TimerTask;

class LiveViewPollTask extends TimerTask {
	final LiveViewGroup group;
	
	LiveViewPollTask(LiveViewGroup liveViewGroup) {
		group = liveViewGroup;
	}
	
	@Override
    public void run()
    {
		if (group.playController == null || ((MainFrameActivity)group.context).getCurrentPage() != Page.LIVEVIEW)
		{
			// LiveViewPage is not current page
			return;
		}
		
        synchronized (group)
        {
        	// pendingIndex counts from 0 to 3 over three polls. On the fourth poll 4645 is sent,
        	// and it is sent again on each poll until the handler sets the index to -1.
        	if (group.playController.pendingIndex >= 0 && group.playController.isLandscape)
            {
        		if (group.playController.pendingIndex < 3)
            	{
        			group.playController.pendingIndex ++;
            	}
            	else
            	{
            		Message msg = group.handler.obtainMessage(4645);
            		group.handler.sendMessage(msg);
            	}
            }
        	
            // Check the stream state of every camera
            for (int i = 0; i < group.cameras.size(); i ++)
            {
            	IpCamera ipCamera = group.cameras.get(i);

            	LiveViewItem	liveViewItem = ipCamera.GetLiveViewInfo();

            	if (liveViewItem != null && ipCamera.m_bConnected != ipCamera.IsStreamOK())
            	{
            		if(ipCamera.IsStreamOK() == 0)
            		{
            			ipCamera.m_bConnected = ipCamera.IsStreamOK();
            			// cameraState counts consecutive failing polls and restarts at 0 on
            			// connect. playCounter is also reset and then incremented at the end of
            			// this run, so stream info is next fetched three polls later, when it
            			// reaches 3.
            			liveViewItem.cameraState = 0;
            			Message msg = group.handler.obtainMessage(4643);

            			Bundle bundle = new Bundle();
            			bundle.putSerializable("liveViewItem", liveViewItem);

            			group.playCounter = 0;
            			
            			msg.setData(bundle);
            			group.handler.sendMessage(msg);
            		}
            		else
            		{
            			// Failing polls send 4646 when cameraState reaches 1 and nothing for
            			// counts 2 to 25. At 26, 4644 is sent and m_bConnected is synced to the
            			// failing value, which ends the mismatch.
            			liveViewItem.cameraState ++;
            			if(liveViewItem.cameraState > 25)
            			{
            				ipCamera.m_bConnected = ipCamera.IsStreamOK();
            				Message msg = group.handler.obtainMessage(4644);

            				Bundle bundle = new Bundle();
            				bundle.putSerializable("liveViewItem", liveViewItem);

            				msg.setData(bundle);
            				group.handler.sendMessage(msg);
            			}
            			else if(liveViewItem.cameraState == 1)
            			{
            				Message msg = group.handler.obtainMessage(4646);

            				Bundle bundle = new Bundle();
            				bundle.putSerializable("liveViewItem", liveViewItem);

            				msg.setData(bundle);
            				group.handler.sendMessage(msg);
            			}
            		}
				}
            	else if(liveViewItem != null && ipCamera.IsStreamOK() == 0)
            	{
            		Message msg = group.handler.obtainMessage(4648);

    				Bundle bundle = new Bundle();
    				bundle.putSerializable("liveViewItem", liveViewItem);
    				
    				// Stream info is fetched only every third poll, so the other 4648 messages
    				// carry no info.
    				if (group.playCounter % 3 == 0)
        			{
    					RespVideoStreamInfo sStreamInfo = ipCamera.GetStreamInfo();
        				bundle.putSerializable("videoStreamInfo", sStreamInfo);
        			}

    				msg.setData(bundle);
    				group.handler.sendMessage(msg);
            	}
            	else if (liveViewItem == null)
            	{
            		// A camera with no tile only has m_bConnected synced. The 4644 it sends
            		// carries a null item, which the handler drops on its null check.
            		ipCamera.m_bConnected = ipCamera.IsStreamOK();
            		Message msg = group.handler.obtainMessage(4644);

            		Bundle bundle = new Bundle();
            		bundle.putSerializable("liveViewItem", liveViewItem);

            		msg.setData(bundle);
            		group.handler.sendMessage(msg);
            	}
            }
        }   
        
        // The counter is advanced outside the lock.
        group.playCounter++;
    }
}
