/*
 * Describes one queued camera command. prepareOpen, prepareClose and prepareRemove set the handle
 * and the operation code (1, 2 or 3) that CamCommandThread switches on, and each returns 0. The
 * deferred flag selects the threaded, slot-locked path; path is set only by prepareOpen.
 */
package org.talroro.control;

import com.zalrinor.component.IpCamera;
import com.zalrinor.component.StreamState;

class CamRequest
{
	public StreamState slot;
	private boolean deferred = false;
	public long handle = 0;
	public String path = null;
	public IpCamera camera = null;
	public int operation = 1;	
	public CamRequest()
	{
	}
	
	public int prepareClose(long cam)
	{
		handle = cam;
	    operation = 2;
	    return 0;
	}

	public int prepareOpen(long cam, String connStr)
	{
		handle = cam;
		path = connStr;
	    operation = 1;
	    return 0;
	}

	public void setDeferred(boolean deferred)
	{
		this.deferred = deferred;
	}

	public boolean isDeferred()
	{
		return deferred;
	}

	public int prepareRemove(long cam)
	{
		handle = cam;
	    operation = 3;
	    return 0;
	}	
}
