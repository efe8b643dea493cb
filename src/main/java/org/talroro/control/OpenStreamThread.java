/*
 * Carries out one deferred open away from the command worker. While holding the slot's timestamp
 * monitor it marks the slot pending and opens the stream, adding the "?tcp" suffix when a TCP
 * connection type is set. It stores the result on the camera, sets the save directories and then
 * clears pending.
 */
package org.talroro.control;

import android.util.Log;

import com.zalrinor.database.MsParamStore;

class OpenStreamThread extends Thread
{
	final CamCommandThread parent;
    private final CamRequest request;
    private final String recordDir;
    private final String thumbDir;
    
    OpenStreamThread(CamCommandThread parent, CamRequest request, String recordDir, String thumbDir)
    {
    	this.parent = parent;
        this.request = request;
        this.recordDir = recordDir;
        this.thumbDir = thumbDir;
    }

    @Override
    public void run()
    {
        // Holding the slot's timestamp monitor makes a deferred close or remove for the same slot
        // wait until this open is done.
        synchronized(request.slot.timestamp)
        {
        	if(parent.owner.logLevel == 1)
            Log.e("lock1", (new StringBuilder("open ")).append(request.slot.timestamp).toString());
        	// While pending is true the worker puts back deferred requests for this slot instead
        	// of starting them.
        	request.slot.pending = true;
        	boolean conFlag = MsParamStore.getTcpConnType() > 0;
        	String ll = request.path;
        	if(conFlag && ll != null && !ll.isEmpty())
        		ll = (new StringBuilder(String.valueOf(ll))).append("?tcp").toString();
        	int op = parent.owner.OpenStream(request.handle, ll);
            if(request.camera != null)
            {
            	request.camera.m_nStreamOpenFlag = op;
                if(parent.owner.debugEnabled)
               	 Log.e(parent.owner.tag, (new StringBuilder(String.valueOf(request.camera.m_sCamIP))).append(" OpenFlag: ").append(request.camera.m_nStreamOpenFlag).toString());
        	}
        	// Save directories are set whatever OpenStream returned.
        	parent.owner.SetSaveDir(request.handle, recordDir, thumbDir);
        	request.slot.pending = false;
        	if(parent.owner.logLevel == 1)
        		Log.e("lock1", (new StringBuilder("open end ")).append(request.slot.timestamp).toString());            
        }
    }
    
}
