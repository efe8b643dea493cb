/*
 * Robolectric tests of the rules live view enforces, built on LiveViewTest's helpers. Each test
 * stores an NVR with channels in view, starts the app, and continues or resets at the resume
 * prompt. It then presses controls and checks camera flags, toasts, the PTZ command queue, and
 * what is stored in the database and preferences.
 */
package com.zalrinor.realplay;

import static com.melritro.msight.AppTestSupport.toast;
import static com.zalrinor.realplay.LiveViewTest.addNvrInView;
import static com.zalrinor.realplay.LiveViewTest.press;
import static com.zalrinor.realplay.LiveViewTest.startPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.channelmanager.timewidget.WheelView;
import com.zalrinor.component.IpCamera;
import com.zalrinor.database.DB_Operators;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the live-view jobs rest on: NVR relays, preset range, the resume reset. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewRulesTest {

	@Test
	public void channelsOfAnNvrReachedOverP2pHaveNoSoundOrTalk() throws Exception {
		// An NVR registered as P2P: sound and talk presses are refused with the
		// nvr_play_operate_voice toast. The camera's flags stay off and no SIP peer is set.
		addNvrInView("Yard", R.string.reg_type_p2p, 1);
		RealPlayFragment live = startPlaying();
		MainFrameActivity frame = AppTestSupport.frame.get();
		IpCamera camera = live.liveViewGroup.cameras.get(0);

		press(frame, R.id.layoutSound);
		assertEquals(frame.getString(R.string.nvr_play_operate_voice), toast());
		assertFalse(camera.m_bSoundOn);
		press(frame, R.id.layoutTalk);
		assertFalse(camera.m_bTalkOn);
		assertNull(RealPlayFragment.sipCtl.peerNumber);
	}

	@Test
	public void presetsOutsideOneToTenAreRefused() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 1);
		startPlaying();
		MainFrameActivity frame = AppTestSupport.frame.get();
		press(frame, R.id.layoutEnlarge);
		WheelView tens = (WheelView) frame.findViewById(R.id.controlbar_preset_tens);
		WheelView units = (WheelView) frame.findViewById(R.id.controlbar_preset_units);
		String range = frame.getString(R.string.ptz_preset_range);

		// The preset number is tens times ten plus units, so 1 and 5 give 15. Both 15 and 0 are
		// refused with ptz_preset_range, and neither set nor call leaves a command in the queue.
		tens.setCurrentItem(1);
		units.setCurrentItem(5);
		assertEquals(15, RealPlayFragment.ptzCtrl.getPresetNumber());
		press(frame, R.id.controlbar_preset_set);
		assertEquals(range, toast());
		tens.setCurrentItem(0);
		units.setCurrentItem(0);
		press(frame, R.id.controlbar_preset_zoom_tele);
		assertEquals(range, toast());
		assertTrue(RealPlayFragment.ptzCtrl.ptzOperations.commandQueue.isEmpty());
	}

	@Test
	public void resetAtTheResumePromptTakesEveryCameraOutOfView() throws Exception {
		// Two channels in view make the app ask to resume at start. The negative answer clears
		// every camera from the view and the database and stores playOrStop as false.
		addNvrInView("Door", R.string.reg_type_ip, 2);
		AppTestSupport.startApp();
		AppTestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
		AppTestSupport.settle(300);
		MainFrameActivity frame = AppTestSupport.frame.get();
		assertFalse(DB_Operators.getInstance(frame).DBIsSomeIPCToPlay());
		assertEquals(0, MainFrameActivity.realPlayFragment.liveViewGroup.cameras.size());
		assertFalse(AppTestSupport.prefs().getBoolean("playOrStop", true));
	}
}
