/*
 * Background work started after the playback confirmation: for each NVR it clears that NVR's
 * stored IPCs from the database and initialises playback, posting progress text, then renumbers
 * the view index of each listed channel still in the database and sends the renumbered count to
 * the fragment's handler as message 4357.
 */
package com.zalrinor.realplay;

import android.os.Message;

import com.melritro.msight.DeviceInfo;
import com.zalrinor.database.DB_Operators;
import com.jaltalin.playback.model.RespPlaybackInit;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

class IndexUpdateTask implements Runnable {
	final PlaybackConfirmListener owner;
	private final String title;
	private final Set devIds;
	private final DB_Operators db;
	private final List externIds;
	private final List chanIds;

	IndexUpdateTask(PlaybackConfirmListener owner, String title, Set devIds, DB_Operators db, List externIds,
                    List chanIds) {
		this.owner = owner;
		this.title = title;
		this.devIds = devIds;
		this.db = db;
		this.externIds = externIds;
		this.chanIds = chanIds;
	}

	@Override
	public void run() {
		int total = 0;
		owner.owner.sendMessage(4356, title + " " + 0 + "/" + devIds.size());
		// total counts finished NVRs, so three NVRs give "title 0/3", then 1/3, 2/3 and 3/3.
		for(Iterator it = devIds.iterator(); it.hasNext(); total++) {
			int devId = ((Integer)it.next());
			DeviceInfo removeNvrInfo = db.DBGetCamBasicInfoByID(devId);
			db.DBClearIpcFromNVRByNVRID(devId);
			RespPlaybackInit playbackInfo = owner.owner.initPlayback(removeNvrInfo);
			long sid = (playbackInfo != null) ? playbackInfo.sid : -1;
			long loginID = (playbackInfo != null) ? playbackInfo.loginID : -1;
			if (sid == -1 && loginID == -1) {
				owner.owner.sendMessage(4356, title + " " + (total + 1) + "/" + devIds.size());
			} else {
				owner.owner.sendMessage(4356, title + " " + (total + 1) + "/" + devIds.size());
			}
        }

        int checkedCount = 0;
        // externIds and chanIds are parallel lists, index i of each naming one channel; only
        // channels found get the next index, so indexes stay gapless from 1.
        for(total = 0; total < externIds.size(); total++) {
            DeviceInfo devInfo = db.DBGetCamBasicInfoByExternIDAndChanID((Integer)externIds.get(total), (Integer)chanIds.get(total));
            if(devInfo != null) {
                db.DBModifyCamViewIndexByExternIdAndChanId((Integer)externIds.get(total), (Integer)chanIds.get(total), ++checkedCount);
            }
        }

        Message msg = owner.owner.handler.obtainMessage();
        msg.what = 4357;
        msg.obj = checkedCount;
        owner.owner.handler.sendMessage(msg);
    }
}
