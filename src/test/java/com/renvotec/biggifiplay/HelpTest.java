/*
 * Opens the help pager that a launch without a help preference shows. It checks that the title and
 * the lit indicator follow the current page, and that the page images match the orientation. Each
 * test builds its own Phone and with it the ICP service, which end destroys.
 */
package com.renvotec.biggifiplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The help pages the first start opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	private Phone phone = new Phone();

	@After
	public void end() {
		phone.service.destroy();
	}

	/**
	 * Nothing marks help as seen here, so the launcher's first follow must land on HelpActivity.
	 */
	private Activity openHelp() {
		phone.launch(ModeSelectionActivity.class);
		Activity help = phone.follow();
		assertEquals(HelpActivity.class, help.getClass());
		return help;
	}

	/** Title and lit indicator (mImageBtn1-3) after moving to each page. */
	@Test
	public void pagesSwipeWithTitleAndIndicatorAndQuitCloses() {
		Activity help = openHelp();
		ViewPager pager = (ViewPager) help.findViewById(R.id.help);
		assertEquals(3, pager.getAdapter().getCount());
		int[] dots = { R.id.mImageBtn1, R.id.mImageBtn2, R.id.mImageBtn3 };
		String[] titles = { "Local", "Host", "Client", "Local" };
		// Ending on page 0 again checks that moving back relights the first dot and clears the
		// third.
		for (int page : new int[] { 0, 1, 2, 0 }) {
			pager.setCurrentItem(page);
			phone.idle(0);
			assertEquals(titles[page], ((TextView) help.findViewById(R.id.title)).getText().toString());
			for (int i = 0; i < 3; i++) {
				Drawable bg = help.findViewById(dots[i]).getBackground();
				// The message names the page and the dot, such as 1/2, so a failure tells which
				// pair was wrong.
				assertEquals(page + "/" + i, i == page ? R.drawable.light_selection : R.drawable.font, shadowOf(bg).getCreatedFromResId());
			}
		}
		assertPages(pager, false);
		phone.step("click:quit_btn");
		assertTrue(help.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeShowsTheLandscapeImages() {
		assertPages((ViewPager) openHelp().findViewById(R.id.help), true);
	}

	/**
	 * Landscape images are wider than tall and portrait ones are not; every child the pager has
	 * built must match, and at least one must exist.
	 */
	private static void assertPages(ViewPager pager, boolean landscape) {
		assertTrue(pager.getChildCount() > 0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			Drawable bg = pager.getChildAt(i).getBackground();
			assertEquals(landscape, bg.getIntrinsicWidth() > bg.getIntrinsicHeight());
		}
	}
}
