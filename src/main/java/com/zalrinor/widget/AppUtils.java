/*
 * Static helpers shared across screens: two-digit formatting, one reused custom-layout toast, a
 * click debounce and single-quote escaping for SQL text. The toast and the last click time are
 * static state shared by every caller.
 */
package com.zalrinor.widget;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melritro.msight.GlobalApplication;
import com.melritro.msight.R;

public class AppUtils
{
	private static Toast toast = null;
	
    public static String formatTwoDigits(int i)
    {
        // 7 becomes "07" and 12 stays "12".
        return i >= 10 ? String.valueOf(i) : "0" + String.valueOf(i);
    }
    
    @SuppressLint("InflateParams")
    public static void showToast(String words)
    {
    	// The first call builds the toast from toast_layout. Later calls only replace its text, so
    	// one Toast object is reused.
    	if (toast == null)
    	{
    		toast = new Toast(GlobalApplication.context);
            LayoutInflater inflater = LayoutInflater.from(GlobalApplication.context);
            View view = inflater.inflate(R.layout.toast_layout, null);
            TextView text = (TextView) view.findViewById(R.id.tvTextbox);
            text.setText(words);
            toast.setView(view);
    	}
    	else
    	{
    		TextView text = (TextView) toast.getView().findViewById(R.id.tvTextbox);
    		text.setText(words);
    	}
        
    	toast.show();
	}
    
    private static long lastClickTime;
    /**
     * True when under 200 ms have passed since the previous call. Every call records its time, so
     * taps 150 ms apart all count as fast. The first call compares against 0 and returns false.
     */
    public static boolean isFastClick()
    {
        long time = System.currentTimeMillis();   
        long timeD = time - lastClickTime;   
        lastClickTime = time;   
        if ( 0 < timeD && timeD < 200 )
        {   
            return true;   
        }   
        return false;   
    }
    
    //对单引号进行转义
    public static String escapeSql(String src)
    {
    	// Null or text without a quote is returned as is. Otherwise each quote is doubled, so
    	// "it's" becomes "it''s".
    	if (src == null || src.indexOf("'") == -1)
    	{
    		return src;
    	}
    	
    	return src.replace("'", "''");
    }
}
