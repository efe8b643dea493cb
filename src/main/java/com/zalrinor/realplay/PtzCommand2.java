/*
 * Holds one queued PTZ request: preset number, command code and channel.
 */
package com.zalrinor.realplay;

class PtzCommand2 {

	int presetNo = 0;
	long channel = 0;
	int command = 0;
	int extra;

	
	PtzCommand2(int preset, int cmd, long ch) {
		presetNo = preset;
		command = cmd;
		channel = ch;
	}

}
