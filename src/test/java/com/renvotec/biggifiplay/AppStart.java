package com.renvotec.biggifiplay;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the phone launches ModeSelectionActivity (or -Dactivity=CLASS), then builds each activity the
 * app opens, printing what each screen shows and saving its screenshot under target/screens/.
 * With -Dsteps="click:host_mode;wait:2000;show" it then does what a user does, step by step (see
 * Phone.step), printing each screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Phone phone = new Phone();
		Activity a = phone.launch(Class.forName(System.getProperty("activity", ModeSelectionActivity.class.getName())).asSubclass(Activity.class));
		while (a != null) {
			show(phone);
			a = phone.follow();
		}
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			if (step.trim().length() == 0)
				continue;
			System.out.println("> " + step.trim());
			if (step.trim().equals("show"))
				show(phone);
			else if (step.trim().startsWith("wait:")) {
				// screens that open while waiting (a client's command, say) come up at once
				long end = System.currentTimeMillis() + Long.parseLong(step.trim().substring(5));
				while (System.currentTimeMillis() < end) {
					phone.idle(50);
					while (phone.follow() != null)
						show(phone);
				}
			} else {
				phone.step(step.trim());
				while (phone.follow() != null)
					show(phone);
			}
		}
	}

	private static void show(Phone phone) throws Exception {
		System.out.println(phone.describe());
		if (phone.top() != null)
			System.out.println("screenshot: " + phone.screenshot(phone.top().getClass().getSimpleName()));
	}
}
