package com.melritro.msight;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	/** Numbers the code uses as literals keep the names the old R tables give them. */
	@Test
	public void numericLiteralsResolveToTheirPinnedResources() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals("string/app_name", name(res, 2131492877));
		assertEquals("drawable/launcher", name(res, 2130837843));
		assertEquals("id/liveviewContainer", name(res, 2131427894));
		assertEquals("anim/scale_left_show", name(res, 2130968576));
		assertEquals(res.getString(R.string.app_name), res.getString(2131492877));
	}

	private static String name(Resources res, int id) {
		return res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
	}
}
