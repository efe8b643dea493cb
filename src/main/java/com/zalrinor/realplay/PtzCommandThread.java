/*
 * Worker loop that drains operations.commandQueue while operations.ready is true, waking every 50
 * ms. Each command is read from the head under a lock on operations.owner and dispatched on
 * commandType to a PTZ call with its own NVR handle, channel handle and channel id; it is removed
 * only after that call returns. Commands 3 to 8 send a step, sleep 200 ms and then send a stop, so
 * one queued command gives one short step. Commands 9 to 17 send a single call with
 * operations.ptzState and no stop, and 18 sends StopMovePtz alone.
 */
package com.zalrinor.realplay;

class PtzCommandThread extends Thread {
	final NVRPtzCtrl$PtzOperations operations;

	PtzCommandThread(NVRPtzCtrl$PtzOperations operations) {
		this.operations = operations;
	}

	@Override
	public void run() {
		PtzCommand command = null;
		// ready is checked only between drains, so after it is cleared the thread still empties
		// the queue it finds after the next sleep before it exits.
		while (operations.ready) {
			try {
				sleep(50L);
				// Keeps taking commands until the queue is empty, so several queued clicks run
				// back to back without the 50 ms wait between them.
				while (operations.commandQueue.size() > 0) {
					synchronized (this.operations.owner) {
						// Checked again inside the lock in case the queue changed between the
						// unlocked size check and taking the lock.
						if (operations.commandQueue.size() <= 0)
							break;

						// Reads the head without removing it; the remove comes only at the end,
						// after the command's calls have returned.
						command = (PtzCommand) operations.commandQueue.get(0);
						if (command == null)
							break;

						// A commandType outside 0 to 18 matches no case and is simply removed
						// below.
						switch (command.commandType) {
						case 0:
							operations.setPreset(command.nvrHandle,
									command.channelHandle, command.channelId,
									command.presetNumber);
							break;

						case 1:
							operations.callPreset(command.nvrHandle,
									command.channelHandle, command.channelId,
									command.presetNumber);
							break;

						case 2:
							operations.deletePreset(command.nvrHandle,
									command.channelHandle, command.channelId,
									command.presetNumber);
							break;

						// Commands 3 and 4 end with focusStop, 5 and 6 with StopMovePtz then
						// autoFocus, and 7 and 8 with StopMovePtz only.
						case 3:

							operations.addFocus(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							// This sleep holds the owner lock, so other code synchronizing on
							// operations.owner waits the full 200 ms; if it is interrupted,
							// focusStop and the remove are skipped and the same command runs again
							// on the next pass.
							sleep(200L);
							operations.focusStop(command.nvrHandle,
									command.channelHandle, command.channelId);
							break;

						case 4:

							operations.subFocus(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							sleep(200L);
							operations.focusStop(command.nvrHandle,
									command.channelHandle, command.channelId);
							break;

						case 5:
							operations.addFocalLen(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							sleep(200L);
							operations.StopMovePtz(command.nvrHandle,
									command.channelHandle, command.channelId);
							operations.autoFocus(command.nvrHandle,
									command.channelHandle, command.channelId);
							break;

						case 6:
							operations.subFocalLen(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							sleep(200L);
							operations.StopMovePtz(command.nvrHandle,
									command.channelHandle, command.channelId);
							operations.autoFocus(command.nvrHandle,
									command.channelHandle, command.channelId);
							break;

						case 7:
							operations.addAperture(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							sleep(200L);
							operations.StopMovePtz(command.nvrHandle,
									command.channelHandle, command.channelId);
							break;

						case 8:
							operations.subAperture(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							sleep(200L);
							operations.StopMovePtz(command.nvrHandle,
									command.channelHandle, command.channelId);
							break;

						// Commands 9 to 17 send no stop; one comes only from a later command such
						// as 18 or a touch listener's StopMovePtz.
						case 9:
							operations.MoveLeft(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							break;

						case 10:
							operations.MoveLeftTop(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							break;

						case 11:
							operations.MoveTop(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							break;

						case 12:
							operations.MoveRightTop(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							break;

						case 13:
							operations.MoveRight(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							break;

						case 14:
							operations.MoveRightBottom(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							break;

						case 15:
							operations.MoveBottom(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							break;

						case 16:
							operations.MoveLeftBottom(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							break;

						case 17:
							operations.AutoScan(command.nvrHandle,
									command.channelHandle, command.channelId,
									operations.ptzState);
							break;

						case 18:
							operations.StopMovePtz(command.nvrHandle,
									command.channelHandle, command.channelId);
							break;
						}
						// Runs still inside the lock, so the command removed is the one just
						// handled.
						operations.commandQueue.remove(command);
					}
				}
			} catch (InterruptedException e) {
				// An interrupt during either sleep lands here and the outer loop goes on while
				// ready is true, so interrupting alone does not end the thread.
				e.printStackTrace();
			}
		}
	}

}
