/*
 * Drives a phone's ICP service end to end on loopback: a play host connects, two slaves scan and
 * connect, messages travel from a slave to the host and from the host to the slaves, and then the
 * slaves leave. Each step starts asynchronous work and then calls until, which idles the phone
 * until a condition holds, so every assertion runs only after delivery has happened. The host's
 * listener collects every message it gets into got, and later steps search that queue by command
 * and value.
 */
package com.renvotec.biggifi.icp.icpservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.icp.ICPSlave;
import com.renvotec.biggifiplay.Phone;

/** The phone's ICP service between a play host (ICPHost) and two slaves (ICPSlave) over loopback. */
@RunWith(RobolectricTestRunner.class)
public class ICPServiceTest {
	Phone phone;

	/**
	 * Polls up to 250 times and idles the phone 20 ms between polls, which gives a condition about
	 * five seconds; the final assert fails the test if the condition still doesn't hold.
	 */
	void until(BooleanSupplier done) {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
			phone.idle(20);
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Starts a fresh slave's host scan and returns every host list its callback reported. Each
	 * list is joined with commas into one string, so an empty list reads as an empty string.
	 */
	List<String> scan() {
		List<String> hosts = new CopyOnWriteArrayList<String>();
		ICPSlave s = new ICPSlave();
		s.setHostScanCallback(list -> hosts.add(String.join(",", list)));
		s.scanHost();
		until(() -> !hosts.isEmpty());
		return hosts;
	}

	@Test
	public void serviceAnswersScansNumbersSlavesAndRelaysBothWays() {
		// Set before the phone and its service are built, so that scans are aimed at loopback.
		System.setProperty("biggifi.scan.address", "127.0.0.1");
		phone = new Phone();
		ICPService service = phone.service.get();
		ICPHost host = ICPHost.getInstance(phone.app);
		ConcurrentLinkedQueue<ICPMessage> got = new ConcurrentLinkedQueue<ICPMessage>();
		host.registerMessageListener(got::add);
		host.connectService(ICPHost.HOST_TYPE_BIGGIFIPLAY);
		// Waits for a 130 from the service before scanning.
		until(() -> got.stream().anyMatch(m -> m.mCmd == 130));
		// Until the host sends a state with 122, a scan reports an empty host list.
		assertEquals("", scan().get(0));
		host.sendMessage(new ICPMessage(122, 1));
		// After state 1 the same scan returns one host entry that names the loopback address.
		assertEquals("BiggiFi Host:default:127.0.0.1", scan().get(0));

		ICPSlave a = new ICPSlave(), b = new ICPSlave();
		ConcurrentLinkedQueue<ICPMessage> gotA = new ConcurrentLinkedQueue<ICPMessage>(), gotB = new ConcurrentLinkedQueue<ICPMessage>();
		a.setMessageReceivedListener(gotA::add);
		b.setMessageReceivedListener(gotB::add);
		a.connect("127.0.0.1");
		b.connect("127.0.0.1");
		// one address, one id
		until(() -> a.getId() == 0 && b.getId() == 0 && got.stream().anyMatch(m -> m.mCmd == 142 && m.mVal == 2));

		// Slave a's accelerometer message and byte message both reach the host stamped with id 0.
		a.sendMessage(new ICPMessage(40, 1f, -2f, 9.5f));
		a.sendMessage(new ICPMessage(100, "up".getBytes()));
		until(() -> got.stream().anyMatch(m -> m.mCmd == 40 && m.mId == 0 && m.mAccel[1] == -2f && m.mAccel[2] == 9.5f)
				&& got.stream().anyMatch(m -> m.mCmd == 100 && m.mId == 0 && "up".equals(new String(m.mByteVal))));

		// Sent to id 0, the message reaches both slaves, because both of them hold that id.
		ICPMessage down = new ICPMessage(100, "down".getBytes());
		down.mId = 0;
		host.sendMessage(down);
		until(() -> !gotA.isEmpty() && !gotB.isEmpty());
		assertArrayEquals("down".getBytes(), gotA.peek().mByteVal);
		assertArrayEquals("down".getBytes(), gotB.peek().mByteVal);

		// The host sees 142 with 1 after a leaves, and id 0 stays mapped while b still uses the
		// address. After b leaves, the map is empty and the allocator's next id is 0 again.
		a.disconnect();
		until(() -> got.stream().anyMatch(m -> m.mCmd == 142 && m.mVal == 1));
		assertEquals(0, (int) service.mSlaveIdMap.get("127.0.0.1"));
		b.disconnect();
		until(() -> got.stream().anyMatch(m -> m.mCmd == 142 && m.mVal == 0) && service.mSlaveIdMap.isEmpty());
		assertEquals(0, service.mIdAllocator.getId());
	}
}
