/*
 * Value holder for one queued request; the constructor copies its five arguments into the fields
 * unchanged.
 */
package com.zalrinor.realplay;

/**
 * One queued NVR PTZ request with the session handles and channel it was queued for.
 */
class PtzCommand {

	int presetNumber = 0;
	int commandType = 0;
	long nvrHandle = 0;
	long channelHandle = 0;
	int channelId = 0;

	PtzCommand(int preset, int type, long nvr, long channel, int chanId) {
		presetNumber = preset;
		commandType = type;
		nvrHandle = nvr;
		channelHandle = channel;
		channelId = chanId;
	}

}
