/*
 * Queues pan, tilt, zoom, focus, iris and direction requests for one camera and hands them to a
 * PtzCommandThread that the constructor starts. setCamera turns a camera id into an NVR session
 * handle, a login handle and a channel number, using DB_Operators and the activity's session list.
 * Each queue method copies those three values into a new PtzCommand. Every queue edit here locks
 * the owning NVRPtzCtrl and first drops pending commands of the same kind, so the newest request
 * takes their place. The native methods take the same handle triple that the commands carry.
 */
package com.zalrinor.realplay;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.SessionInfo;
import com.zalrinor.database.DB_Operators;

import java.util.ArrayList;
import java.util.List;

public class NVRPtzCtrl$PtzOperations {
	
	

	/**
	 * Codes stored in PtzCommand.commandType, one per action: pan 0 and its stop 3, tilt 1 and 4,
	 * zoom 2 and 5, focus stop 6, iris stop 7, focus near 8, and the direction group 9 to 18 that
	 * the move methods treat as one set.
	 */
	final int commandCode0 = 0;
	final int commandCode1 = 1;
	final int commandCode2 = 2;
	final int commandCode3 = 3;
	final int commandCode4 = 4;
	final int commandCode5 = 5;
	final int commandCode6 = 6;
	final int commandCode7 = 7;
	final int commandCode8 = 8;
	final int commandCode9 = 9;
	final int commandCode10 = 10;
	final int commandCode11 = 11;
	final int commandCode12 = 12;
	final int commandCode13 = 13;
	final int commandCode14 = 14;
	final int commandCode15 = 15;
	final int commandCode16 = 16;
	final int commandCode17 = 17;
	final int commandCode18 = 18;
	final int commandCode19 = 19;
	final int commandCode20 = 20;

	/**
	 * Starts at 0, so setCamera(0) on a fresh object only empties the queue and leaves both
	 * handles at their zero defaults.
	 */
	private int currentCameraId = 0;
	/**
	 * Set from the matching SessionInfo's getSid; clearCommands resets it to 0, and it stays 0
	 * when setCamera finds no session for the NVR.
	 */
	private long nvrHandle = 0;
	/**
	 * Set from the matching SessionInfo's getLoginID; it starts at 0, but clearCommands sets it to
	 * -1, so a failed lookup leaves -1 rather than 0.
	 */
	private long channelHandle = 0;
	private int channelId = 0;
	
	/**
	 * setCamera sets this to 5 on every camera change; otherwise it changes only through
	 * setPtzState.
	 */
	int ptzState = 0;

	boolean ready = true;
	/**
	 * Lock object for every commandQueue edit in this class; any other code that reads or takes
	 * from the queue must lock the same object to see consistent contents.
	 */
	final NVRPtzCtrl owner;
	/**
	 * Raw list whose entries are cast to PtzCommand in every removal loop, so adding any other
	 * type would make those casts throw ClassCastException.
	 */
	public List commandQueue = new ArrayList();

	public NVRPtzCtrl$PtzOperations(NVRPtzCtrl ptzctrl) {
		this.owner = ptzctrl;
		// The worker starts as soon as the object exists, before any setCamera call, so commands
		// queued that early carry handles 0 and channel 0.
		new PtzCommandThread(this).start();
	}

	public void clearCommands(){

		// The size check runs before the lock is taken; removeAll given the list itself removes
		// every element.
		if (commandQueue.size() > 0)
			synchronized(owner) {
				commandQueue.removeAll(commandQueue);
			}

		// Resets the handles so that commands built after this point, and the getters, no longer
		// refer to the previous session.
		nvrHandle = 0;
		this.channelHandle = -1;
	}

	public void setCamera(int id) {

		// This runs on every call, even for the same id, so commands already built with the old
		// handles are not left in the queue after a switch.
		if (commandQueue.size() > 0)
			synchronized(owner) {
				commandQueue.removeAll(commandQueue);
			}
		
		if (id != currentCameraId) {
			// The queue is already empty here; the call matters for the handle reset, which leaves
			// 0 and -1 in place if no session matches below.
			clearCommands();
			ptzState = 5;

			currentCameraId = id;
			// Both ids are looked up from the database by camera id; the code treats an NVR id of
			// 0 as no NVR.
			DB_Operators db = DB_Operators.getInstance(owner.activity);
			int nvrId = db.DBGetNVRIDByIpcID(id);
			int chanId = db.DBGetChanIDByIpcID(id);
			if (nvrId != 0) {
				// Takes the first session whose getType equals the NVR id and stops there; if none
				// matches, the handles keep their reset values.
				for (int i = 0; i < MainFrameActivity.instance.sessionList.size(); i++) {
					if(((SessionInfo) MainFrameActivity.instance.sessionList.get(i)).getType() == nvrId) {
						nvrHandle = ((SessionInfo) MainFrameActivity.instance.sessionList.get(i)).getSid();
						channelHandle = ((SessionInfo) MainFrameActivity.instance.sessionList.get(i)).getLoginID();
						break;
					}
				}

			} else {
				MainFrameActivity.instance.showMessage("The NVR does not exist in system.");
			}

			// Assigned even when the NVR id was 0, so the channel number can be set while both
			// handles are still reset.
			channelId = chanId;
		}

	}

	public int getPtzState() {
		return ptzState;
	}

	public void setPtzState(int state) {
		this.ptzState = state;
	}

	public void queueStopPan() {
		// The handles are read when the command is built, outside the lock, so the command keeps
		// the values in force at that moment.
		PtzCommand command = new PtzCommand(0, commandCode3, nvrHandle, channelHandle, channelId);

		synchronized(owner) {
			// Only code 3 is matched, so a pending pan (code 0) stays in the queue alongside this
			// stop.
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i)).commandType == commandCode3)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void queuePan(int speed) {
		// The speed travels only in this command; removing older code 0 entries keeps a burst of
		// speed changes from piling up.
		PtzCommand command = new PtzCommand(speed, commandCode0, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i)).commandType == commandCode0)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void queueStopTilt() {
		// Matches only code 4, so a pending tilt (code 1) stays queued next to this stop.
		PtzCommand command = new PtzCommand(0, commandCode4, nvrHandle, channelHandle, channelId);

		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i)).commandType == commandCode4)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void queueTilt(int speed) {
		// Same replace-then-append pattern as queuePan, with the tilt code 1.
		PtzCommand command = new PtzCommand(speed, commandCode1, nvrHandle, channelHandle, channelId);

		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i)).commandType == commandCode1)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void queueStopZoom() {
		// Matches only code 5, so a pending zoom (code 2) is not cancelled here.
		PtzCommand command = new PtzCommand(0, commandCode5, nvrHandle, channelHandle, channelId);

		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i)).commandType == commandCode5)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void queueZoom(int speed) {
		// The zoom speed is carried in the command; earlier code 2 requests are dropped first.
		PtzCommand command = new PtzCommand(speed, commandCode2, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i)).commandType == commandCode2)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void queueStopFocus() {
		// Uses speed 0 and code 6 and replaces only earlier code 6 entries.
		PtzCommand command = new PtzCommand(0, commandCode6, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i)).commandType == commandCode6)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void queueStopIris() {
		// Uses speed 0 and code 7 and replaces only earlier code 7 entries.
		PtzCommand command = new PtzCommand(0, commandCode7, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i)).commandType == commandCode7)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void queueFocusNear() {
		// Focus near carries no speed; its code 8 sits just below the 9 to 18 group, so the move
		// methods do not remove it.
		PtzCommand command = new PtzCommand(0, commandCode8, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i)).commandType == commandCode8)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void moveLeft() {
		// Direction commands always carry speed 0, unlike queuePan, queueTilt and queueZoom.
		PtzCommand command = new PtzCommand(0, commandCode9, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			// Unlike the single-code queue methods, this range removal also drops pending
			// moves, auto scan and stop (codes 9 to 18), not just earlier move-left requests.
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i )).commandType >= commandCode9 &&
						((PtzCommand) commandQueue.get(i )).commandType <= commandCode18)
					commandQueue.remove(i);


			commandQueue.add(command);
		}

	}

	public void moveTop() {
		// Same group replacement as moveLeft, with code 11.
		PtzCommand command = new PtzCommand(0, commandCode11, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i )).commandType >= commandCode9 &&
						((PtzCommand) commandQueue.get(i )).commandType <= commandCode18)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void moveRight() {
		// Same group replacement as moveLeft, with code 13.
		PtzCommand command = new PtzCommand(0, commandCode13, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i )).commandType >= commandCode9 &&
						((PtzCommand) commandQueue.get(i )).commandType <= commandCode18)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void moveBottom() {
		// Same group replacement as moveLeft, with code 15.
		PtzCommand command = new PtzCommand(0, commandCode15, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i )).commandType >= commandCode9 &&
						((PtzCommand) commandQueue.get(i )).commandType <= commandCode18)
					commandQueue.remove(i);


			commandQueue.add(command);
		}
	}

	public void moveLeftTop() {
		// Code 10; any pending direction, scan or stop request is replaced by this one.
		PtzCommand command = new PtzCommand(0, commandCode10, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i )).commandType >= commandCode9 &&
						((PtzCommand) commandQueue.get(i )).commandType <= commandCode18)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void moveRightTop() {
		// Code 12; any pending direction, scan or stop request is replaced by this one.
		PtzCommand command = new PtzCommand(0, commandCode12, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i )).commandType >= commandCode9 &&
						((PtzCommand) commandQueue.get(i )).commandType <= commandCode18)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void moveLeftBottom() {
		// Code 16; note that the diagonal codes do not follow the order of the method names
		// (left-bottom 16, right-bottom 14).
		PtzCommand command = new PtzCommand(0, commandCode16, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i )).commandType >= commandCode9 &&
						((PtzCommand) commandQueue.get(i )).commandType <= commandCode18)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void moveRightBottom() {
		// Code 14; any pending direction, scan or stop request is replaced by this one.
		PtzCommand command = new PtzCommand(0, commandCode14, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i )).commandType >= commandCode9 &&
						((PtzCommand) commandQueue.get(i )).commandType <= commandCode18)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void queueCommand17() {
		// Code 17 is also in the 9 to 18 group, so this request and the moves cancel each other
		// while they are still pending.
		PtzCommand command = new PtzCommand(0, commandCode17, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i )).commandType >= commandCode9 &&
						((PtzCommand) commandQueue.get(i )).commandType <= commandCode18)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	public void stop() {
		// Code 18 is the top of the group, so a stop cancels any pending move or code 17 request
		// instead of queuing behind it.
		PtzCommand command = new PtzCommand(0, commandCode18, nvrHandle, channelHandle, channelId);
		
		synchronized(owner) {
			for (int i = 0; i < commandQueue.size(); i++)
				if (((PtzCommand) commandQueue.get(i )).commandType >= commandCode9 &&
						((PtzCommand) commandQueue.get(i )).commandType <= commandCode18)
					commandQueue.remove(i);

			commandQueue.add(command);
		}
	}

	/**
	 * Returns the current value, which is 0 after clearCommands or when no session matched.
	 */
	public long getNvrHandle() {
		return nvrHandle;
	}

	/**
	 * Returns -1 after clearCommands or a failed lookup, but 0 before setCamera has first run.
	 */
	public long getChannelHandle() {
		return channelHandle;
	}

	public int getChannelId() {
		return channelId;
	}

	/**
	 * The native entry points take the same nvrHandle, channelHandle and channelId triple that
	 * each PtzCommand snapshots; the preset calls take a preset number in place of a speed.
	 */
	public native void AutoScan(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void MoveBottom(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void MoveLeft(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void MoveRight(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void MoveTop(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void MoveLeftTop(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void MoveRightTop(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void MoveLeftBottom(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void MoveRightBottom(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void StopMovePtz(long nvrHandle, long channelHandle, int channelId);
	public native void focusStop(long nvrHandle, long channelHandle, int channelId);
	public native void autoFocus(long nvrHandle, long channelHandle, int channelId);
	public native void addFocus(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void subFocus(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void addFocalLen(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void subFocalLen(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void addAperture(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void subAperture(long nvrHandle, long channelHandle, int channelId, int speed);
	public native void setPreset(long nvrHandle, long channelHandle, int channelId, int preSet);
	public native void callPreset(long nvrHandle, long channelHandle, int channelId, int preSet);
	public native void deletePreset(long nvrHandle, long channelHandle, int channelId, int preSet);
}
