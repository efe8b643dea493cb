/*
 * Worker loop that carries out the camera commands queued in IpcCtl.camQueue. Every 50 ms it
 * drains the queue, taking the head under the owner lock and switching on the operation code: 1
 * opens, 2 closes, 3 removes. Deferred opens run on an OpenStreamThread. Deferred closes and
 * removes run here under the slot's timestamp monitor, and a deferred request whose slot is
 * pending is put back on the queue. Non-deferred requests call the native method directly on this
 * thread. The native P2P mutex brackets the whole loop, which ends when owner.running is cleared.
 */
package org.talroro.control;

import android.util.Log;

import com.zalrinor.database.MsParamStore;

import java.util.Iterator;

class CamCommandThread extends Thread
{
    final IpcCtl owner;
    private final String recordDir;
    private final String thumbDir;
    
	CamCommandThread(IpcCtl owner, String recordDir, String thumbDir) {
		this.owner = owner;
		this.recordDir = recordDir;
		this.thumbDir = thumbDir;
	}

    @Override
    public void run()
    {
    	// The native P2P mutex is set up before any command runs and torn down after the loop,
    	// both on this thread.
    	owner.initP2pMutex();
        while(owner.running)
        {
            try
            {
            	 // idle stays true while the thread sleeps and turns false once it starts handling
            	 // requests.
            	 owner.idle = true;
                 sleep(50L);
                 // Drains everything queued before sleeping again; a request put back below is
                 // popped again as soon as it reaches the head, without the 50 ms pause.
                 while(owner.camQueue.size() > 0)
                 {
                	 owner.idle = false;
                     CamRequest cr = null;
                     // Taking and removing the head under the owner lock keeps this step in line
                     // with IpcCtl's enqueue methods, which replace queued requests for the same
                     // handle under that lock.
                     synchronized(owner)
                     {
                         cr = (CamRequest)owner.camQueue.get(0);
                         owner.camQueue.remove(0);
                     }
                     if(cr != null)
                     {
                         // Operation codes are set by CamRequest: 1 open, 2 close, 3 remove; any
                         // other value is dropped.
                         switch(cr.operation)
                         {
                         case 1:
                             // A deferred open goes to a new OpenStreamThread unless the slot
                             // already has work pending, in which case the request is put back.
                             if(cr.isDeferred())
                             {
                                 if(!cr.slot.pending)
                                 {
                                     (new OpenStreamThread(this, cr, recordDir, thumbDir)).start();
                                 } 
                                 else
                                 {
                                      synchronized(owner)
                                      {
                                          if(owner.logLevel == 1)
                                         	 Log.e("lock1", (new StringBuilder("open ")).append(cr.slot.timestamp).append(" return while doing").toString());
                                          // re-queue only if no newer request for this camera is waiting
                                          boolean nodup = true;
                                          Iterator it = owner.camQueue.iterator();
                                          do
                                          {
                                              if(!it.hasNext())
                                                  break;
                                              CamRequest cj = (CamRequest)it.next();
                                              if(cj.handle == cr.handle)
                                              {
                                                  nodup = false;
                                                  break;
                                              }
                                          } while(true);
                                          if(nodup)
                                              owner.camQueue.add(cr);
                                      }
                                  }
                                  break;
                              }
                              // Non-deferred open: the native call runs on this thread, so every
                              // later queued request waits until it returns.
                              if(owner.logLevel == 1)
                             	 Log.e("lock1", (new StringBuilder("open ")).append(cr.slot.timestamp).append(" without new thread").toString());
                              // When the TCP connection type is above 0, a path "abc" becomes
                              // "abc?tcp"; a null or empty path is passed unchanged.
                              boolean conFlag = MsParamStore.getTcpConnType() > 0;
                              String ll = cr.path;
                              if(conFlag && ll != null && !ll.isEmpty())
                                  ll = (new StringBuilder(String.valueOf(ll))).append("?tcp").toString();
                              int op = owner.OpenStream(cr.handle, ll);
                              // The open result is stored on the camera when one is set;
                              // SetSaveDir runs whatever OpenStream returned.
                              if(cr.camera != null)
                                  cr.camera.m_nStreamOpenFlag = op;
                              owner.SetSaveDir(cr.handle, recordDir, thumbDir);
                              if(owner.logLevel == 1)
                             	 Log.e("lock1", (new StringBuilder("open end ")).append(cr.slot.timestamp).append(" without new thread").toString());
                              break;

                          case 2:
                              if(cr.isDeferred())
                              {
                                  // A deferred close runs on this thread but under the slot's
                                  // timestamp monitor, the one OpenStreamThread holds, so it waits
                                  // for an open on that slot to finish.
                                  if(!cr.slot.pending)
                                  {
                                	  synchronized(cr.slot.timestamp)
                                      {
                                          if(owner.logLevel == 1)
                                         	 Log.e("lock2", (new StringBuilder("Close ")).append(cr.slot.timestamp).toString());
                                          // pending marks the slot busy while the native close
                                          // runs, so deferred requests for it taken off the queue
                                          // meanwhile are put back.
                                          cr.slot.pending = true;
                                          owner.CloseStream(cr.handle);
                                          cr.slot.pending = false;
                                          if(owner.logLevel == 1)
                                         	 Log.e("lock2", (new StringBuilder("Close end ")).append(cr.slot.timestamp).toString());
                                      }
                                  } else
                                  {
                                      // Same put-back rule as the open case: skipped when another
                                      // request for this handle is already queued, since that one
                                      // replaces it.
                                      synchronized(owner)
                                      {
                                          boolean nodup = true;
                                          Iterator it = owner.camQueue.iterator();
                                          do
                                          {
                                              if(!it.hasNext())
                                                  break;
                                              CamRequest cj = (CamRequest)it.next();
                                              if(cj.handle == cr.handle)
                                              {
                                                  nodup = false;
                                                  break;
                                              }
                                          } while(true);
                                          if(nodup)
                                              owner.camQueue.add(cr);
                                      }
                                  }
                              } else
                              {
                                  // Non-deferred close calls the native method directly, without
                                  // the slot lock or the pending flag.
                                  if(owner.logLevel == 1)
                                 	 Log.e("lock2", (new StringBuilder("Close ")).append(cr.slot.timestamp).append(" without new thread").toString());
                                  owner.CloseStream(cr.handle);
                                  if(owner.logLevel == 1)
                                 	 Log.e("lock2", (new StringBuilder("Close end ")).append(cr.slot.timestamp).append(" without new thread").toString());
                              }
                              break;

                          case 3:
                              if(cr.isDeferred())
                              {
                                  if(!cr.slot.pending)
                                  {
                                	  // Deferred remove follows the close pattern: slot monitor
                                	  // held and pending set for the duration of RemoveCam.
                                	  synchronized(cr.slot.timestamp)
                                      {
                                          if(owner.logLevel == 1)
                                         	 Log.e("lock3", (new StringBuilder("remove ")).append(cr.slot.timestamp).toString());
                                          cr.slot.pending = true;
                                          owner.RemoveCam(cr.handle);
                                          cr.slot.pending = false;
                                          if(owner.logLevel == 1)
                                         	 Log.e("lock3", (new StringBuilder("remove end ")).append(cr.slot.timestamp).toString());
                                      }
                                  } else
                                  {
                                      // Put back under the owner lock only if no other request for
                                      // this handle is waiting.
                                      synchronized(owner)
                                      {
                                          boolean nodup = true;
                                          Iterator it = owner.camQueue.iterator();
                                          do
                                          {
                                              if(!it.hasNext())
                                                  break;
                                              CamRequest cj = (CamRequest)it.next();
                                              if(cj.handle == cr.handle)
                                              {
                                                  nodup = false;
                                                  break;
                                              }
                                          } while(true);
                                          if(nodup)
                                              owner.camQueue.add(cr);
                                      }
                                  }
                              } else
                              {
                            	  // Non-deferred remove calls RemoveCam directly on this thread.
                            	  if(owner.logLevel == 1)
                                 	 Log.e("lock3", (new StringBuilder("remove ")).append(cr.slot.timestamp).append(" without new thread").toString());
                                  owner.RemoveCam(cr.handle);
                                  if(owner.logLevel == 1)
                                 	 Log.e("lock3", (new StringBuilder("remove end ")).append(cr.slot.timestamp).append(" without new thread").toString());
                              }
                              break;
                          }
                      }
                }
            }
            catch(InterruptedException e)
            {
                // An interrupt during the sleep is only printed; the loop ends only when
                // owner.running turns false.
                e.printStackTrace();
            }
        }
        // Reached once running is cleared; any requests still in camQueue at that point stay
        // there.
        if(owner.debugEnabled)
       	 Log.e(owner.tag, "### IpcCtl thread stopped ######");
        owner.uninitP2pMutex();
    }

}
