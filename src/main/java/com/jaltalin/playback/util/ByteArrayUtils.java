package com.jaltalin.playback.util;

/**
 * This is the class for providing tool functions of byte array.
 */
public class ByteArrayUtils {
	
	/**
	 * Converts the byte array to a string for print out.
	 * @param varName		The name of the variable to describe the byte array
	 * @param byteArray	    To handled byte array
	 * @return the converted string
	 */
	public static String toDebugString(String varName, byte[] byteArray) {
		StringBuffer debugStringBuffer;
        int i;

		debugStringBuffer = new StringBuffer();
		// Each element is printed as a signed decimal followed by a space, so a byte 0xFF shows as
		// "-1 " and the result ends with a trailing space.
		debugStringBuffer.append(varName + " = ");
		// A null array and an empty array print differently ("Null" versus "Empty"), which tells
		// them apart in logs.
		if (byteArray == null) {
			debugStringBuffer.append("Null");
		} else if (byteArray.length == 0) {
			debugStringBuffer.append("Empty");
		} else {
			for (i = 0; i < byteArray.length; i++) {
				debugStringBuffer.append(byteArray[i] + " ");
			}
		}
		
		return debugStringBuffer.toString();
	}

	/**
	 * Checks if the byte array is all zero.
	 * @param byteArray	The byte array.
	 * @return True if the byte array is all zero and False if not.
	 */
	public static boolean isAllZero(byte[] byteArray) {
		// An empty array has no nonzero element, so it returns true; a null array throws
		// NullPointerException.
		for (int i = 0; i < byteArray.length; i++) {
			if (byteArray[i] != 0) {
				return false;
			}
		}
		return true;
	}
}
