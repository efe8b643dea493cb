/*
 * Applies stream events to one live view tile on the looper of the thread that created this
 * handler, which uses Handler's default constructor. LiveViewPollTask posts these events from its
 * timer thread. Each event message carries the tile as the serializable "liveViewItem" in its data
 * bundle. Message 4643 marks a tile connected, 4644 failed, 4646 reconnecting and 4648 carries
 * stream info, while 4645 hides the play controller's bar. A null tile, or a tile with no camera,
 * is ignored. The failed and reconnecting paths clear the camera's record flag and, for the
 * current item, the controller's record button.
 */
package com.zalrinor.component;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.MsParamStore;
import com.zalrinor.realplay.RealPlayFragment;

class LiveViewHandler extends Handler {
	final LiveViewGroup liveViewGroup;
	
	LiveViewHandler(LiveViewGroup ViewGroup){
		liveViewGroup = ViewGroup;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        	case 4643: // stream connected
        	{
        		// The tile may be null: the poll task sends 4644 with a null item for cameras that
        		// have no tile.
        		LiveViewItem liveViewItem = (LiveViewItem)msg.getData().getSerializable("liveViewItem");
        		
        		if (liveViewItem == null || liveViewItem.camera == null)
        		{
        			break;
        		}
        		
        		// On connect, the spinner and failure icon are hidden and the video surface is
        		// shown.
        		liveViewItem.findViewById(R.id.connectProgress).setVisibility(View.INVISIBLE);
        		liveViewItem.findViewById(R.id.connectFailedIcon).setVisibility(View.INVISIBLE);
        		
    			liveViewItem.surfaceView.setVisibility(View.VISIBLE);
    			
    			// The stream info overlay is shown only when the stored setting is above 0. Its
    			// labels start at placeholder values (H.264, 0*0, 0fps, 0kbps) until a 4648
    			// message brings real values.
    			if (MsParamStore.getShowStreamInfo() > 0) 
        		{
    	    		liveViewItem.zoomPanel.setVisibility(View.VISIBLE);
    	    		// The tile is re-laid out each time the zoom panel's visibility is set.
    	    		liveViewGroup.updateCameraLayout(liveViewItem);
    	    		liveViewItem.widthLabel.setText(MainFrameActivity.instance.getString(R.string.VideoCodec) + " H.264");
    	    		liveViewItem.heightLabel.setText(MainFrameActivity.instance.getString(R.string.Resolution) + " " + "0*0");
    	    		liveViewItem.frameRateLabel.setText(MainFrameActivity.instance.getString(R.string.Framerate) + " " + "0" + "fps");
    	    		liveViewItem.bitrateLabel.setText(MainFrameActivity.instance.getString(R.string.BitRate) + " " + "0" + "kbps");
    	    	} 
        		else 
        		{
    	    		liveViewItem.zoomPanel.setVisibility(View.INVISIBLE);
    	    	}
    			
    			liveViewItem.nameText.setText(liveViewItem.camera.m_sCamName + " " + liveViewGroup.context.getText(R.string.Online));

    			// Only camera type 5 gets the playback text here, and only when the tile has that
    			// view (it can be null).
    			if (liveViewItem.camera.m_nCamType == 5)
    			{
    				if (liveViewItem.playbackText != null)
    				{
    					String strSuffix = liveViewGroup.context.getString(R.string.p2p_osd_mode0);
    					liveViewItem.playbackText.setText(liveViewGroup.context.getString(R.string.str_real_play) + strSuffix);
    				}
    			}
    			
    			break;

        	}
        	case 4644: // stream failed
        	{
        		LiveViewItem liveViewItem = (LiveViewItem)msg.getData().getSerializable("liveViewItem");
        		
        		if (liveViewItem == null || liveViewItem.camera == null)
        		{
        			break;
        		}
        		
        		// The redraw flag is set before requestRender so the requested render pass sees
        		// it.
        		liveViewItem.surfaceView.renderer.needsRedraw = true;
        		liveViewItem.surfaceView.requestRender();
        		
        		liveViewItem.findViewById(R.id.connectProgress).setVisibility(View.INVISIBLE);
        		liveViewItem.findViewById(R.id.connectFailedIcon).setVisibility(View.VISIBLE);
        		
        		// The controller's record button is reset only when the failed tile is the current
        		// item, but the camera's record flag below is cleared for every tile.
        		if(liveViewItem == liveViewGroup.curItem)
        		{
        			liveViewGroup.playController.setRecordSelected(false);
        		}
        		
        		liveViewItem.camera.m_bRecord = false;
        		liveViewItem.snapshotIcon.setVisibility(View.INVISIBLE);
        		
        		// On failure the panel is hidden whatever the show-stream-info setting is, and its
        		// labels return to the placeholders.
        		liveViewItem.zoomPanel.setVisibility(View.INVISIBLE);
        		liveViewGroup.updateCameraLayout(liveViewItem);
        		liveViewItem.widthLabel.setText(MainFrameActivity.instance.getString(R.string.VideoCodec) + " H.264");
        		liveViewItem.heightLabel.setText(MainFrameActivity.instance.getString(R.string.Resolution) + " " + "0*0");
        		liveViewItem.frameRateLabel.setText(MainFrameActivity.instance.getString(R.string.Framerate) + " " + "0" + "fps");
        		liveViewItem.bitrateLabel.setText(MainFrameActivity.instance.getString(R.string.BitRate) + " " + "0" + "kbps");
        		
        		liveViewItem.nameText.setText(liveViewItem.camera.m_sCamName + " " + liveViewGroup.context.getText(R.string.Offline));
        		
        		// For P2P cameras, statusText is shown only when the camera manager reports a user
        		// or password error for this camera's m_pIpCamera, and is hidden otherwise.
        		if (liveViewItem.camera.isP2pCam())
        		{
        			if (liveViewItem.statusText != null)
        			{
        				boolean bUserPwdErr = MainFrameActivity.cameraManager.IsP2pCamUserOrPwdErrByMac(liveViewItem.camera.m_pIpCamera);
                        if (bUserPwdErr)
                        {
                        	liveViewItem.statusText.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            if (liveViewItem.statusText != null)
                            {
                                liveViewItem.statusText.setVisibility(View.INVISIBLE);
                            }
                        }
                        
                        if (liveViewItem.playbackText != null)
    					{
    						liveViewItem.playbackText.setText(liveViewGroup.context.getString(R.string.str_real_play) + liveViewGroup.context.getString(R.string.p2p_osd_mode0));
    					}
					}
        		}
        		
        		break;
        	}
        	// The poll task sends this once pendingIndex has reached 3 in landscape. Setting
        	// pendingIndex to -1 stops the poll from counting or sending again.
        	case 4645:
        	{
        		// Hide the hint once its display time has run out
        		liveViewGroup.playController.controlBar.setVisibility(View.INVISIBLE);
        		liveViewGroup.playController.pendingIndex = -1;
        		break;
        	}
        	case 4646: // reconnecting
        	{
        		if (liveViewGroup.debugLog)
        		{
        			Log.i("LiveViewGroup", "Reconnect when stream failed");
        		}
        			
        		LiveViewItem liveViewItem = (LiveViewItem)msg.getData().getSerializable("liveViewItem");
        		
        		if (liveViewItem != null && liveViewItem.camera != null)
        		{
        			liveViewItem.nameText.setText(liveViewItem.camera.m_sCamName + " " + liveViewGroup.context.getText(R.string.Reconnect));
        			
        			// The record flag is cleared first, so the record icon, snapshot icon and
        			// controller button below all end up unselected or hidden.
        			liveViewItem.camera.m_bRecord = false;
        			liveViewItem.recordIcon.setSelected(liveViewItem.camera.m_bRecord);
        			
        			if(!liveViewItem.camera.m_bRecord){
        				liveViewItem.snapshotIcon.setVisibility(View.INVISIBLE);
        			}
        			
        			if(liveViewGroup.curItem == liveViewItem)
        			{
        				liveViewGroup.playController.setRecordSelected(liveViewItem.camera.m_bRecord);
        			}
        		}
        		
        		// This block runs only when the tile is present.
        		if (liveViewItem != null && RealPlayFragment.sipCtl != null && RealPlayFragment.sipCtl.peerNumber != null)
                {
                    liveViewItem.talkIcon.setSelected(false);
                    
                    // The SIP peer is compared with the current item's camera IP, not with this
                    // tile's camera.
                    if (RealPlayFragment.sipCtl.peerNumber.equals(liveViewGroup.curItem.camera.m_sCamIP))
                    {
                        // Talk state is cleared only when the reconnecting tile is also the
                        // current view item. The talk icon above is deselected in either case.
                        if (liveViewItem != null && liveViewItem == liveViewGroup.getCurViewItem())
                        {
                            RealPlayFragment.sipCtl.peerNumber = null;
                            liveViewGroup.playController.setTalkSelected(false);
                        }
                    }
                }
        		
        		break;
        	}
        	case 4648: // stream status info
        	{
        		LiveViewItem liveViewItem = (LiveViewItem)msg.getData().getSerializable("liveViewItem");
        		// Stream info is attached only on polls where playCounter % 3 == 0. On other polls
        		// it is null, and only the playback text is updated.
        		RespVideoStreamInfo sStreamInfo = (RespVideoStreamInfo)msg.getData().getSerializable("videoStreamInfo");
        		
        		if (liveViewItem == null || liveViewItem.camera == null)
        		{
        			break;
        		}
        		
        		if (liveViewItem.camera.isP2pCam() && liveViewItem.playbackText != null)
				{
					String strSuffix = liveViewGroup.context.getString(R.string.p2p_osd_mode0);
					liveViewItem.playbackText.setText(liveViewGroup.context.getString(R.string.str_real_play) + strSuffix);
				}
        		
        		if (sStreamInfo != null)
            	{
        			if (MsParamStore.getShowStreamInfo() > 0) 
            		{
        	    		// Visibility is set only when it differs from the current state. The
        	    		// layout update still runs on every info message.
        	    		if (liveViewItem.zoomPanel.getVisibility() != View.VISIBLE) 
            			{
        	    			liveViewItem.zoomPanel.setVisibility(View.VISIBLE);
        	    		}
        	    		
        	    		liveViewGroup.updateCameraLayout(liveViewItem);
        	    		
        				String strCodec = MainFrameActivity.instance.getString(R.string.VideoCodec);
        				// Codec 1 shows MJPEG, 2 MPEG4, 3 H.264 and 4 H.265. Any other value falls
        				// back to H.264.
        				switch(sStreamInfo.nVideoCodec)
        				{
        				case 1:
        					strCodec += " MJPEG";
        					break;
        				case 2:
        					strCodec += " MPEG4";
        					break;
        				case 3:
        					strCodec += " H.264";
        					break;
        				case 4:
        					strCodec += " H.265";
        					break;
        				default:
        					strCodec += " H.264";
        					break;
        				}
        	    		
        	    		liveViewItem.widthLabel.setText(strCodec);
        	    		
        				String strResolution = MainFrameActivity.instance.getString(R.string.Resolution);
        				// For example, a width of 1920 and a height of 1080 give the resource
        				// prefix followed by " 1920*1080".
        				strResolution += " "  + sStreamInfo.nVideoWidth + "*" + sStreamInfo.nVideoHeight;
        				liveViewItem.heightLabel.setText(strResolution);
        				
        				String strFrameRate = MainFrameActivity.instance.getString(R.string.Framerate);
        				strFrameRate += " "  + sStreamInfo.nFrameRate + "fps";
        				liveViewItem.frameRateLabel.setText(strFrameRate);
        				
        				String strBitRate = MainFrameActivity.instance.getString(R.string.BitRate);
        				strBitRate += " " + sStreamInfo.nBitrate + "kbps";
        				liveViewItem.bitrateLabel.setText(strBitRate);
        	    	}
            		else 
            		{
            			// With the setting off, the panel is hidden, but its labels keep their
            			// last text.
            			if (liveViewItem.zoomPanel.getVisibility() == View.VISIBLE) 
            			{
        	    			liveViewItem.zoomPanel.setVisibility(View.INVISIBLE);
        	    		}
        	    	}
            	}
        		
        		break;
        	}
        }
	}
}
