/*
 * Hands out byte arrays by index. Each array is created on first request and then kept, so every
 * caller asking for the same index gets the same array.
 */
package com.melritro.msight;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio frame buffers shared by the native decoders and the Java players: buffer i is filled by
 * the native side, fetched by audioCallback(i, 1) and then played by audioCallback(size, 0).
 */
public class AudioBufferPool {
	// room for the largest decoded frame
	public static final int BUFFER_SIZE = 16 * 1024;

	/**
	 * Slots that have not been asked for yet hold null.
	 */
	private final List<byte[]> buffers = new ArrayList<byte[]>();

	/**
	 * Buffer i, created on first use; the same array is returned for i until the process ends.
	 */
	public synchronized byte[] getBuffer(int index) {
		// The list grows with empty slots up to the index. Asking for 3 on an empty pool gives
		// four slots, and only slot 3 gets an array. A negative index skips this loop and get
		// throws.
		while (buffers.size() <= index) {
			buffers.add(null);
		}
		if (buffers.get(index) == null) {
			// The method is synchronized, so two threads asking at once for a new index still
			// share one 16384-byte array.
			buffers.set(index, new byte[BUFFER_SIZE]);
		}
		return buffers.get(index);
	}
}
