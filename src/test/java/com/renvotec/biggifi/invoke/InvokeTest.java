/*
 * Runs Invoke.main on a daemon thread and talks to it over loopback. A SCN datagram sent to port
 * 19870 must be answered with BiggiFiLand, and input datagrams sent to 19871 must appear as
 * messages of the Invoke logger. main binds fixed ports and is never stopped, so the test can run
 * only once per JVM. main also starts asynchronously, so each step retries or waits.
 */
package com.renvotec.biggifi.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvotec.biggifi.input.InputTest;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/** The desktop receiver as its main runs it, on the fixed ports 19870 and 19871 (once per JVM). */
public class InvokeTest {
	/**
	 * Held in a static field so that the logger, along with the handler added to it, stays
	 * reachable while the test runs.
	 */
	static final Logger LOGGER = Logger.getLogger("Invoke");

	@Test
	public void answersScansAndLogsEachRemotesInput() throws Exception {
		final BlockingQueue<String> log = new LinkedBlockingQueue<String>();
		LOGGER.addHandler(new Handler() {
			public void publish(LogRecord r) { log.add(r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		// Exceptions from main are swallowed, so a failed start shows up only as timeouts further
		// down.
		Thread main = new Thread(new Runnable() {
			public void run() {
				try {
					Invoke.main(new String[0]);
				} catch (Exception e) {
				}
			}
		});
		// A daemon thread, so that main left blocked doesn't keep the JVM alive after the test.
		main.setDaemon(true);
		main.start();

		DatagramSocket scan = new DatagramSocket();
		scan.setSoTimeout(200);
		byte[] b = new byte[128];
		DatagramPacket answer = new DatagramPacket(b, b.length);
		// answer's length stays 128 until a reply arrives, because receive shrinks it to the
		// datagram's size. Up to 25 sends, each waiting 200 ms, give main about five seconds to
		// bind.
		for (int i = 0; answer.getLength() == b.length && i < 25; i++) {
			scan.send(new DatagramPacket("SCN".getBytes(), 3, InetAddress.getByName("127.0.0.1"), 19870));
			try {
				scan.receive(answer);
			} catch (SocketTimeoutException e) {
			}
		}
		scan.close();
		assertEquals("BiggiFiLand", new String(b, 0, answer.getLength()));

		String first = null;	// resent while the input socket may still be unbound
		for (int i = 0; first == null && i < 5; i++) {
			InputTest.send("127.0.0.1", 0);
			first = log.poll(2500, TimeUnit.MILLISECONDS);
		}
		assertEquals("up", first);
		// Commands 1, 2, 3 and 7 and an accel are logged in send order as down, left, right,
		// clicked and the accel text.
		for (int cmd : new int[] { 1, 2, 3, 7 })
			InputTest.send("127.0.0.1", cmd);
		InputTest.send("127.0.0.1", 40, 1.5f, -2.25f, 9.75f);
		for (String s : new String[] { "down", "left", "right", "clicked", "accel x:1.5, y:-2.25, z:9.75" })
			assertEquals(s, log.poll(3, TimeUnit.SECONDS));
		InputTest.send("127.0.0.2", 7);	// a second remote, on its own thread: its first input is logged too
		assertEquals("clicked", log.poll(3, TimeUnit.SECONDS));

		// a fifth sender finds no id left; the receiver carries on
		for (int n = 3; n <= 5; n++)
			InputTest.send("127.0.0." + n, 0);
		// Only two more ups are expected, from .3 and .4. The pause gives main time to handle .5
		// before the liveness check.
		assertEquals("up", log.poll(3, TimeUnit.SECONDS));
		assertEquals("up", log.poll(3, TimeUnit.SECONDS));
		Thread.sleep(300);
		assertTrue(main.isAlive());
	}
}
