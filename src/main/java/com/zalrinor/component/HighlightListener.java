/*
 * Handles a PTZ callback by colouring and showing one of the group's nav buttons. The button at
 * index-1 gets a border drawable chosen by index (1–8) and level: 1 is green, 2 is yellow and 3 is
 * red. The button highlighted before it is hidden, and group.navImage then points at the newly
 * shown button so the next call can hide it. index must lie between 1 and navButtons.length, or
 * the array access throws.
 */
package com.zalrinor.component;

import android.util.Log;
import android.view.View;

import com.melritro.msight.R;

class HighlightListener implements HighlightCallback {
	final LiveViewGroup group;
	
	HighlightListener(LiveViewGroup liveViewGroup) {
		group = liveViewGroup;
	}
	
	@Override
	public void onPtzCommand(int index, int financials) {
		// The debug line is written only when the group's debugLog flag is set.
		if (group.debugLog)
		{
			Log.e(group.logTag, "~~~~~~~~~~~~~~~~~~"  + index +  "~" + financials +"~~~~~~~");
		}
		
		// Levels 4–6 fold onto 1–3. For example, 5 becomes 2 (yellow), while 7 becomes 4, fails
		// the next test and hides the button instead.
		if (financials > 3)
		{
			financials -=3;
		}
		
		if (financials <= 3)
		{
			// Hide the previously highlighted button
			if (group.navImage != null)
			{
				// The previous button is hidden only when it is a different one, because this one
				// is made visible again below.
				if(group.navImage != group.navButtons[index-1]) 
				{
					group.navImage.setVisibility(View.INVISIBLE);
				}
			}
			
			// Only indexes 1–8 have drawables. Any other index, or a level of 0 or below, keeps
			// the button's current background but still shows it.
			switch(index)
			{
			case 1:
				if (financials == 1)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_green1);
				}
				else if(financials == 2)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_yellow1);
				}
				else if(financials == 3)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_red1);
				}
				break;
			case 2:
				if (financials == 1)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_green2);
				}
				else if(financials == 2)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_yellow2);
				}
				else if(financials == 3)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_red2);
				}
				break;
			case 3:
				if (financials == 1)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_green3);
				}
				else if(financials == 2)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_yellow3);
				}
				else if(financials == 3)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_red3);
				}
				break;
			case 4:
				if (financials == 1)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_green4);
				}
				else if(financials == 2)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_yellow4);
				}
				else if(financials == 3)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_red4);
				}
				break;
			case 5:
				if (financials == 1)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_green5);
				}
				else if(financials == 2)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_yellow5);
				}
				else if(financials == 3)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_red5);
				}
				break;
			case 6:
				if (financials == 1)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_green6);
				}
				else if(financials == 2)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_yellow6);
				}
				else if(financials == 3)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_red6);
				}
				break;
			case 7:
				if (financials == 1)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_green7);
				}
				else if(financials == 2)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_yellow7);
				}
				else if(financials == 3)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_red7);
				}
				break;
			case 8:
				if (financials == 1)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_green8);
				}
				else if(financials == 2)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_yellow8);
				}
				else if(financials == 3)
				{
					group.navButtons[index-1].setBackgroundResource(R.drawable.border_red8);
				}
				break;
			}
			
			group.navButtons[index-1].setVisibility(View.VISIBLE);
	    	group.navButtons[index-1].bringToFront();
	    	group.navButtons[index-1].setFocusable(true);
	    	// This is remembered so the next call can hide this button when another one is
	    	// highlighted.
	    	group.navImage = group.navButtons[index-1];
		}
		else
		{
			group.navButtons[index-1].setVisibility(View.INVISIBLE);
		}
	}
}
