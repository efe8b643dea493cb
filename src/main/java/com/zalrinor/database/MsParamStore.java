/*
 * Reads and writes three integer settings as strings under fixed keys, using the object that
 * DB_Operators.getInstance returns for MainFrameActivity.instance. Each getter parses the stored
 * text and returns -1 when nothing non-empty is found. As a result, -1 means unset and cannot be
 * told apart from a stored -1.
 */
package com.zalrinor.database;

import com.melritro.msight.MainFrameActivity;

public class MsParamStore {
    static final String SHOW_TYPE_KEY           = "ShowType";
    static final String TCP_CONN_TYPE_KEY       = "TcpConnType";
    static final String SHOW_STREAM_INFO_KEY    = "ShowStreamInfo";
    
    public static int getShowType()
    {
        String str = DB_Operators.getInstance(MainFrameActivity.instance).DBGetMsParam(SHOW_TYPE_KEY);
        if(str != null && str.length() > 0)
        {
            // Text that is not a decimal int, such as "abc", makes Integer.valueOf throw
            // NumberFormatException. For example, after setShowType(2) the stored text is "2" and
            // this returns 2.
            return Integer.valueOf(str);
        }
        return -1;
    }
    
    public static void setShowType(int showType)
    {
        // The value is written as decimal text, so 0 becomes "0", which is non-empty and therefore
        // reads back as 0 rather than -1.
        DB_Operators.getInstance(MainFrameActivity.instance).DBAddMsParam(SHOW_TYPE_KEY, ""+showType);
    }
    
    public static int getTcpConnType()
    {
        String str = DB_Operators.getInstance(MainFrameActivity.instance).DBGetMsParam(TCP_CONN_TYPE_KEY);
        if(str != null && str.length() > 0)
        {
            return Integer.valueOf(str);
        }
        return -1;
    }
    
    public static void setTcpConnType(int connType)
    {
        DB_Operators.getInstance(MainFrameActivity.instance).DBAddMsParam(TCP_CONN_TYPE_KEY, ""+connType);
    }

    public static int getShowStreamInfo()
    {
        String str = DB_Operators.getInstance(MainFrameActivity.instance).DBGetMsParam(SHOW_STREAM_INFO_KEY);
        if(str != null && str.length() > 0)
        {
            return Integer.valueOf(str);
        }
        return -1;
    }
    
    public static void setShowStreamInfo(int isShow)
    {
        DB_Operators.getInstance(MainFrameActivity.instance).DBAddMsParam(SHOW_STREAM_INFO_KEY, ""+isShow);
    }

}
