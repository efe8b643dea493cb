package com.zalrinor.channelmanager;

import static com.melritro.msight.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltalin.playback.PlaybackFragment;
import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.channelmanager.timewidget.DateWheelPicker;
import com.zalrinor.channelmanager.timewidget.WheelView;
import com.zalrinor.playback.PlayBackTimeBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The playback picker: a channel of an NVR and a begin and end time on the date wheels, then Play and its checks. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackPickerTest {

	private final SimpleDateFormat label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** The app goes to the background, which ends a playback this test started. */
	@After
	public void background() {
		if (AppTestSupport.frame != null) {
			AppTestSupport.frame.pause();
		}
	}

	/** Opens the begin or end row's wheels and turns them, minutes first, to the target's minute. */
	private static void dial(MainFrameActivity frame, int row, Calendar target) {
		frame.findViewById(row).performClick();
		AppTestSupport.idle();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View wheels = popup.getContentView();
		turn(wheels, R.id.hour, target.get(Calendar.HOUR_OF_DAY));
		turn(wheels, R.id.mins, target.get(Calendar.MINUTE));
		turn(wheels, R.id.day, target.get(Calendar.DAY_OF_MONTH) - 1);
		turn(wheels, R.id.month, target.get(Calendar.MONTH));
		turn(wheels, R.id.year, target.get(Calendar.YEAR) - DateWheelPicker.getMinYear());
		popup.dismiss();
		AppTestSupport.idle();
	}

	/** A finger moves the wheel up by as many items as it should move on, and rests before it lifts. */
	private static void turn(View wheels, int id, int item) {
		WheelView wheel = (WheelView) wheels.findViewById(id);
		int by = item - wheel.getCurrentItem();
		if (by == 0) {
			return;
		}
		AppTestSupport.drag(wheel, 0, -(by * wheel.getHeight() / 5));
	}

	private static Calendar shifted(Calendar from, int field, int by) {
		Calendar c = (Calendar) from.clone();
		c.add(field, by);
		return c;
	}

	private String play(MainFrameActivity frame) throws Exception {
		AppTestSupport.tap(frame, R.id.player_action_play);
		return AppTestSupport.toast();
	}

	@Test
	public void pickAChannelAndTheTimesThenPlay() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		AppTestSupport.login(frame, AppTestSupport.addNvr("Hall"), "Hall");

		AppTestSupport.openPlaybackPicker(frame);
		ListView list = AppTestSupport.list(frame, R.id.anim);
		assertEquals("  Hall(4 - channels)", ((TextView) list.getChildAt(0).findViewById(R.id.play_channel_name)).getText());
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppTestSupport.idle();
		View third = list.getChildAt(3);
		assertEquals("Camera 03", ((TextView) third.findViewById(R.id.play_channel_name)).getText());
		assertEquals("IP: 127.0.0.1 Model: SI-IPC", ((TextView) third.findViewById(R.id.play_channel_busy)).getText());
		list.performItemClick(third, 3, 3);
		AppTestSupport.idle();
		assertTrue(((RadioButton) list.getChildAt(3).findViewById(R.id.playbackchannel_radiobutton)).isChecked());

		Calendar begin = shifted(ChannelController.beginCalendar, Calendar.YEAR, -2);
		Calendar end = shifted(ChannelController.endCalendar, Calendar.YEAR, -1);
		dial(frame, R.id.record_date_begin, begin);
		dial(frame, R.id.record_date_end, end);
		begin.setTimeInMillis(end.getTimeInMillis() - ChannelController.ONE_DAY_MILLIS);
		assertEquals("a range over a day keeps the end and begins a day before it",
				label.format(begin.getTime()), text(frame, R.id.start_data));
		assertEquals(label.format(end.getTime()), text(frame, R.id.end_data));

		AppTestSupport.tap(frame, R.id.player_action_play);
		PlaybackFragment pf = (PlaybackFragment) AppTestSupport.page(frame);
		assertEquals("Playback", AppTestSupport.title(frame));
		assertEquals("Hall-Camera 03 is connecting...", text(frame, R.id.info_live_view_item));
		AppTestSupport.waitFor("playing", 10000, () -> pf.isPlaying);
		assertEquals("Hall-Camera 03 Playing", text(frame, R.id.vTextItem));
		PlayBackTimeBar bar = (PlayBackTimeBar) frame.findViewById(R.id.time_bar_view);
		assertTrue("it plays from the begin time", Math.abs(bar.getMiddleCalendar().getTimeInMillis() - begin.getTimeInMillis()) < 5000);
	}

	@Test
	public void playRefusesNoChannelFutureTimesAndABeginNotBeforeTheEnd() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		AppTestSupport.openPlaybackPicker(frame);
		assertEquals(frame.getString(R.string.select_camera), play(frame));

		Calendar future = shifted(ChannelController.endCalendar, Calendar.HOUR_OF_DAY, 1);
		dial(frame, R.id.record_date_begin, future);
		assertEquals("a begin after the end moves the end a minute past it",
				label.format(shifted(future, Calendar.MINUTE, 1).getTime()), text(frame, R.id.end_data));
		assertEquals(frame.getString(R.string.start_is_max), play(frame));

		Calendar past = shifted(future, Calendar.HOUR_OF_DAY, -2);
		dial(frame, R.id.record_date_begin, past);
		assertEquals(frame.getString(R.string.end_is_max), play(frame));

		dial(frame, R.id.record_date_end, past);
		assertEquals(label.format(past.getTime()), text(frame, R.id.start_data));
		assertEquals(frame.getString(R.string.start_is_earlier), play(frame));

		Calendar earlier = shifted(past, Calendar.YEAR, -1);
		dial(frame, R.id.record_date_end, earlier);
		assertEquals("an end before the begin moves the begin a minute before it",
				label.format(shifted(earlier, Calendar.MINUTE, -1).getTime()), text(frame, R.id.start_data));
		assertTrue(AppTestSupport.page(frame) instanceof ChannelController);
	}
}
