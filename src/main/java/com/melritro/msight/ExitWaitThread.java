/*
 * Runs the exit sequence off the UI thread: posts 4358 to the live view fragment's handler, waits
 * for the camera manager to report idle, then posts 16384 to the activity's uiHandler.
 */
package com.melritro.msight;

import android.os.Handler;
import android.os.Message;

import com.zalrinor.realplay.RealPlayFragment;

class ExitWaitThread extends Thread
{
	final PasswordCheckListener owner;

	ExitWaitThread(PasswordCheckListener passwordcheckListener)
	{
		owner = passwordcheckListener;
	}

	public void run()
	{
		Handler handler = ((RealPlayFragment) owner.activity.currentFragment).handler;
		Message message = handler.obtainMessage(4358);
		((RealPlayFragment) owner.activity.currentFragment).handler.sendMessage(message);
		try
		{
			Thread.sleep(888L);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// Worst case is 888 ms plus six one-second polls, about 6.9 s, before exit is posted even
		// if idle never turns true.
		int time = 6;
		// wait up to six more seconds for the streams to close
		while ((!MainFrameActivity.cameraManager.idle) && (time > 0))
		{
			time--;
			try
			{
				Thread.sleep(1000L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		Message mesExitApp = owner.activity.uiHandler.obtainMessage(16384);
		owner.activity.uiHandler.sendMessage(mesExitApp);
	}

}
