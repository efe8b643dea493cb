/*
 * Intent extra keys the device screens use to pass the mode and device.
 */
package com.jaltalin.nvr;

public class IntentExtras
{
    public static String extraType = "type";
    public static String extraModel = "model";
    
    public static int modeDefault = 0;
    public static int modeSingle = 1;
}
