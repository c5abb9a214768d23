package com.renvotec.biggifiplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renvotec.biggifi.icp.icpservice.ICPService;

@RunWith(RobolectricTestRunner.class)
public class ModeSelectionTest {

	@Test
	public void startShowsTheModeButtonsAndStartsTheService() {
		Phone phone = new Phone();
		ModeSelectionActivity a = phone.launch(ModeSelectionActivity.class);
		assertTrue(a.findViewById(R.id.local_mode).isShown());
		assertTrue(a.findViewById(R.id.host_mode).isShown());
		assertTrue(a.findViewById(R.id.client_mode).isShown());
		Intent started = shadowOf(phone.app).getNextStartedService();
		assertEquals(ICPService.ICP_SERVICE_ACTION, started.getAction());
	}
}
