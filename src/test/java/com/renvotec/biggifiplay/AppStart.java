package com.renvotec.biggifiplay;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the phone launches ModeSelectionActivity, then builds each activity the
 * app opens, printing what each screen shows and saving its screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Phone phone = new Phone();
		Activity a = phone.launch(ModeSelectionActivity.class);
		while (a != null) {
			System.out.println(phone.describe());
			System.out.println("screenshot: " + phone.screenshot(a.getClass().getSimpleName()));
			a = phone.follow();
		}
	}
}
