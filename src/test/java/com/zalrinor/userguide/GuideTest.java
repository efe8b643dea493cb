/*
 * Opens the user guide from general settings under Robolectric and checks its five-page pager. The
 * indicator is read through the Robolectric shadow of its background drawable, which records the
 * resource id the drawable was created from, so each page can be matched to its indicator image.
 * The guide's button is then expected to lead back to the about page.
 */
package com.zalrinor.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.usersetting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user guide: its pages by swipe with the indicator, and the button that leaves it. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void theGuideSwipesThroughItsPagesAndItsButtonLeavesForAbout() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MainFrameActivity frame = AppTestSupport.startApp();
		AppTestSupport.click(frame, R.id.genneral);
		AppTestSupport.click(frame, R.id.more_settings_about);
		AppTestSupport.click(frame, R.id.layout_about);
		assertTrue(AppTestSupport.page(frame) instanceof GuideFragment);
		ViewPager pager = (ViewPager) frame.findViewById(R.id.guide_view_pager);
		View indicator = frame.findViewById(R.id.guide_view_pager_indicator_layout);
		assertEquals(5, pager.getAdapter().getCount());
		// Page index 0 pairs with the drawable named one; after the swipe, index 1 must pair with
		// the one named two.
		assertEquals(R.drawable.guide_view_pager_one_chinese_style, shadowOf(indicator.getBackground()).getCreatedFromResId());

		// The drag runs from 10 pixels inside the right edge to x 10, nearly the whole width
		// leftward, and settle(400) lets the pager finish scrolling.
		AppTestSupport.swipe(pager, pager.getWidth() - 10, 10);
		AppTestSupport.settle(400);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.guide_view_pager_two_chinese_style, shadowOf(indicator.getBackground()).getCreatedFromResId());

		AppTestSupport.click(frame, R.id.guideAboutButton);
		// The button leads to SettingFragment showing the about title, with the bottom bar visible
		// again.
		assertTrue(AppTestSupport.page(frame) instanceof SettingFragment);
		assertEquals(app.getString(R.string.title_about), AppTestSupport.title(frame));
		assertEquals(View.VISIBLE, frame.findViewById(R.id.bottom_bar).getVisibility());
	}
}
