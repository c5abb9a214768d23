/*
 * Tests InputManager and RemoteInput. InputManager listens for UDP datagrams on its default port
 * and gives each sending address a RemoteInput with an id. RemoteInput decodes a command int plus
 * optional floats and calls its InputProcessor. The tests send datagrams from distinct loopback
 * addresses with send and wait on the manager's state with await. They use RemoteSender or
 * Recorder as the processor to observe the decoded calls. Each manager built through newManager is
 * disposed in finally, so the fixed port is released for the next test.
 */
package com.renvotec.biggifi.input;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.util.BiggiFiByte;
import com.renvotec.biggifi.util.BiggiFiUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Input on a port: each remote's input reaches its processor; a RemoteSender sends on its own codes. */
public class InputTest {

	@Test
	public void eachRemotesInputReachesItsProcessor() throws Exception {
		final InputManager im = newManager();
		DatagramSocket out = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		out.setSoTimeout(3000);
		// Called before any remote exists, so the first datagram that receive gets on out has to
		// come from the sender set as remote 0's processor.
		new RemoteSender("no-such-host.invalid", out.getLocalPort()).enter();	// a name that doesn't resolve: nothing is sent
		try {
			send("127.0.0.1", 0);	// a new remote's first input waits for its processor
			await(new Callable<Boolean>() { public Boolean call() { return im.getRemoteInput(0) != null; } });
			// RemoteSender turns each processor call into a datagram of its own codes sent to
			// out's port. The held up arrives as RemoteSender.UP.
			im.getRemoteInput(0).setProcessor(new RemoteSender("127.0.0.1", out.getLocalPort()));
			assertArrayEquals(BiggiFiUtil.intToByte(RemoteSender.UP), receive(out));
			// The accel comes back as RemoteSender.ACCEL followed by the three floats in order,
			// each encoded by BiggiFiUtil.
			send("127.0.0.1", 40, 1.5f, -2f, 9.5f);
			assertArrayEquals(new BiggiFiByte().append(BiggiFiUtil.intToByte(RemoteSender.ACCEL)).append(BiggiFiUtil.floatToByte(1.5f))
					.append(BiggiFiUtil.floatToByte(-2f)).append(BiggiFiUtil.floatToByte(9.5f)).getBytes(), receive(out));
			// A second address gets id 1, and its processor receives the enter. The manager then
			// counts two remotes.
			send("127.0.0.2", 7);
			await(new Callable<Boolean>() { public Boolean call() { return im.getRemoteInput(1) != null; } });
			Recorder r = new Recorder();
			im.getRemoteInput(1).setProcessor(r);
			assertEquals("enter", r.next());
			assertEquals(2, im.getRemoteInputNum());
		} finally {
			out.close();
			im.dispose();
		}
	}

	@Test
	public void anIdleRemoteFreesItsOwnId() throws Exception {
		final InputManager im = newManager();
		try {
			send("127.0.0.1", 0);
			send("127.0.0.2", 0);
			awaitNum(im, 2);
			// Setting mLastTimeReceiveData to 0 marks a remote as idle, and the next datagram from
			// any remote drops it. getRemoteInput looks a remote up by id and not by its place in
			// the list: after .3 takes id 0 it sits second in the list, yet getRemoteInput(1)
			// still returns .2.
			im.getRemoteInput(0).mLastTimeReceiveData = 0;	// .1 idle for long: dropped
			send("127.0.0.2", 0);
			awaitNum(im, 1);
			send("127.0.0.3", 0);	// takes id 0 again, listed after .2 (id 1)
			awaitNum(im, 2);
			im.getRemoteInput(1).mLastTimeReceiveData = 0;	// .2 dropped: id 1 is free
			send("127.0.0.3", 0);
			awaitNum(im, 1);
			send("127.0.0.4", 0);
			awaitNum(im, 2);
			assertEquals("/127.0.0.3", im.getRemoteInput(0).mHostName);
			assertEquals("/127.0.0.4", im.getRemoteInput(1).mHostName);
			// With both marked idle, a single datagram from .5 drops both of them and leaves only
			// .5.
			im.getRemoteInput(0).mLastTimeReceiveData = im.getRemoteInput(1).mLastTimeReceiveData = 0;	// both idle: both dropped
			send("127.0.0.5", 0);
			awaitNum(im, 1);
		} finally {
			im.dispose();
		}
	}

	@Test
	public void remoteInputDecodesEachCommand() throws Exception {
		// Each case sends one command and then a right, and check consumes the expected call and
		// then the right, so an extra call or a missing one shows up as a mismatch. A raw datagram
		// and an ICPMessage decode differently for some commands: 5 gives down from a datagram but
		// nothing as a message.
		RemoteInput in = new RemoteInput(0);
		Recorder r = new Recorder();
		in.setProcessor(r);
		String accel = "accel 1.5 -2.0 9.5";
		Object[][] datagrams = { { 0, "up" }, { 1, "down" }, { 2, "left" }, { 3, "right" }, { 7, "enter" }, { 40, accel },
				{ 5, "down" }, { 6, "left" }, { 20, "down" }, { 21, "down" }, { 22, "down" }, { 50, null } };
		for (Object[] c : datagrams) {
			// Every datagram carries the three floats. Only 40 reports them, and for every other
			// command the trailing bytes change nothing.
			in.processInputData(datagram((Integer) c[0], 1.5f, -2f, 9.5f));
			in.processInputData(datagram(3));	// then right, to see that nothing else came
			r.check((String) c[1]);
		}
		Object[][] messages = { { 0, "up" }, { 1, "down" }, { 2, "left" }, { 3, "right" }, { 7, "enter" }, { 40, accel }, { 5, null }, { 50, null } };
		for (Object[] c : messages) {
			in.processInputData(new ICPMessage((Integer) c[0], 1.5f, -2f, 9.5f));
			in.processInputData(new ICPMessage(3));
			r.check((String) c[1]);
		}
	}

	/** An ICP slave's datagram: the command, then its values. */
	/** An InputManager on its port, once the last test's closed socket has really let the port go. */
	static InputManager newManager() throws Exception {
		// Binding and then closing the default port probes whether the previous manager has
		// released it. There are up to 100 tries 20 ms apart, about two seconds, after which the
		// manager is built anyway.
		for (int i = 0; i < 100; i++) {
			try {
				new DatagramSocket(InputManager.DEFAULT_PORT).close();
				break;
			} catch (java.net.BindException inUse) {
				Thread.sleep(20);
			}
		}
		return new InputManager();
	}

	static byte[] datagram(int cmd, float... vals) {
		BiggiFiByte b = new BiggiFiByte().append(BiggiFiUtil.intToByte(cmd));
		for (float v : vals)
			b.append(BiggiFiUtil.floatToByte(v));
		return b.getBytes();
	}

	/** Sends a datagram to port 19871 from the loopback address from. */
	public static void send(String from, int cmd, float... vals) throws Exception {
		// Binding the sending socket to from makes from the packet's source address, which is what
		// the manager uses to tell remotes apart.
		DatagramSocket s = new DatagramSocket(0, InetAddress.getByName(from));
		byte[] b = datagram(cmd, vals);
		s.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), InputManager.DEFAULT_PORT));
		s.close();
	}

	static byte[] receive(DatagramSocket s) throws Exception {
		// The buffer holds 128 bytes, and the copy trims it to the datagram's actual length.
		DatagramPacket p = new DatagramPacket(new byte[128], 128);
		s.receive(p);
		return Arrays.copyOf(p.getData(), p.getLength());
	}

	/**
	 * Polls every 10 ms for up to three seconds, then asserts once more, so a success that arrives
	 * right at the deadline still passes.
	 */
	static void await(Callable<Boolean> c) throws Exception {
		for (long end = System.currentTimeMillis() + 3000; !c.call() && System.currentTimeMillis() < end;)
			Thread.sleep(10);
		assertTrue(c.call());
	}

	static void awaitNum(final InputManager im, final int n) throws Exception {
		await(new Callable<Boolean>() { public Boolean call() { return im.getRemoteInputNum() == n; } });
	}

	/** Records what reaches it. */
	static class Recorder implements InputProcessor {
		/**
		 * next waits up to three seconds and returns null on timeout; the assert that compares the
		 * result then fails.
		 */
		final BlockingQueue<String> q = new LinkedBlockingQueue<String>();
		boolean add(String s) { return q.add(s); }
		public boolean enter() { return add("enter"); }
		public boolean scrolled(int amount) { return add("scrolled " + amount); }
		public boolean fling(int dir) { return add("fling " + dir); }
		public boolean accel(float x, float y, float z) { return add("accel " + x + " " + y + " " + z); }
		public boolean up() { return add("up"); }
		public boolean down() { return add("down"); }
		public boolean left() { return add("left"); }
		public boolean right() { return add("right"); }
		String next() throws InterruptedException { return q.poll(3, TimeUnit.SECONDS); }

		/** Takes the expected call (none if null), then the "right" that follows it. */
		void check(String expected) throws InterruptedException {
			// With expected set to null, the first call taken must be the right. For example,
			// command 50 must produce no call before the right.
			String got = next();
			if (expected != null) {
				assertEquals(expected, got);
				got = next();
			}
			assertEquals("right", got);
		}
	}
}
