/*
 * Checks the service's rules without a full phone. Robolectric builds the service, and a host stub
 * reports to a main-looper handler that records each command it delivers. One slave stub talks
 * over a real loopback socket. Tests write commands into that socket and decode the replies with
 * next, or they drive the host stub's state through processHostMessage and check both mState and
 * what reached the host and the slave. The layout of a reply depends on its command, so next has
 * to know which commands carry an int and which carry a length-prefixed string.
 */
package com.renvotec.biggifi.icp.icpservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.renvotec.biggifi.icp.ICPMessage;

/** The play host's state machine (122) in ICPHostStub, and what ICPSlaveStub answers a slave, on a socket of its own. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {
	ICPService service;
	ICPHostStub host;
	/**
	 * Commands that the host stub's messenger delivered; the list fills only when the main looper
	 * runs.
	 */
	List<Integer> toHost = new ArrayList<Integer>();
	DataOutputStream out;
	DataInputStream in;

	@Before
	public void setUp() throws Exception {
		service = Robolectric.buildService(ICPService.class).get();
		host = new ICPHostStub(service, new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				toHost.add(msg.getData().getInt("cmd"));
			}
		}));
		ServerSocket server = new ServerSocket(0);
		Socket slave = new Socket("127.0.0.1", server.getLocalPort());
		// Reads fail after five seconds instead of hanging when the service sends nothing.
		slave.setSoTimeout(5000);
		service.mSlaveStubs.add(new ICPSlaveStub(service, server.accept(), 2, "127.0.0.1"));
		server.close();
		out = new DataOutputStream(slave.getOutputStream());
		in = new DataInputStream(slave.getInputStream());
	}

	/** Reads what the service sent the slave, as "cmd" or "cmd:value". */
	String next() throws Exception {
		// Each reply starts with its command as an int. After 112, 121, 122 and 131 comes one more
		// int; after 111, 115 and 215 comes a length and then that many bytes; any other command
		// has nothing after it.
		int cmd = in.readInt();
		if (Arrays.asList(112, 121, 122, 131).contains(cmd))
			return cmd + ":" + in.readInt();
		if (Arrays.asList(111, 115, 215).contains(cmd)) {
			// The length counts bytes, so a name beyond ASCII is read whole only if the service
			// writes its encoded byte length.
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			return cmd + ":" + new String(b);
		}
		return "" + cmd;
	}

	/**
	 * Sends a bare command as a slave would and returns the first reply it finds. If an earlier
	 * reply is still unread, that reply is returned instead.
	 */
	String ask(int cmd) throws Exception {
		out.writeInt(cmd);
		return next();
	}

	void state(int newState) {
		host.processHostMessage(new ICPMessage(122, newState));
	}

	@Test
	public void playHostStateMachine() throws Exception {
		// With the stub set as the play host, each step sends a new state and checks the state
		// held afterwards. For example, 4 from state 0 is refused and the state stays 0, while 4
		// from state 1 is accepted.
		service.mBpHostStub = host;
		// {new state, state after}: refused changes keep the state
		int[][] path = { { 4, 0 }, { 1, 1 }, { 5, 1 }, { 4, 4 }, { 7, 4 }, { 1, 1 }, { 7, 7 }, { 0, 7 }, { 1, 1 }, { 2, 2 },
				{ 7, 2 }, { 5, 5 }, { 3, 5 }, { 2, 2 }, { 8, 8 }, { 2, 2 }, { 3, 3 }, { 6, 6 }, { 1, 6 }, { 3, 3 }, { 9, 9 },
				{ 3, 3 }, { 1, 1 }, { 0, 0 } };
		for (int[] step : path) {
			state(step[0]);
			assertEquals("to " + step[0], step[1], host.mState);
		}
		// entering plugin (4) or built-in (7) asks the host for its info; leaving host mode tells the slaves
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(114, 214), toHost);
		// The slave socket holds the 122 updates the walk produced, in order: 1, 1, 2, 0.
		assertEquals("122:1 122:1 122:2 122:0", next() + " " + next() + " " + next() + " " + next());
	}

	@Test
	public void slaveRequestsAnswers() throws Exception {
		// Before any play host is set, a state query is answered with 0. Once the stub is set, 132
		// is answered by 131 with this slave's id, 2, and both info queries are answered with
		// nonehost.
		assertEquals("121:0", ask(120));
		service.mBpHostStub = host;
		assertEquals("131:2", ask(132));
		assertEquals("215:nonehost", ask(214));
		assertEquals("115:nonehost", ask(114));

		// In state 7 the built-in info reads unknown until the host sends 215. The 215 is pushed
		// to the slave at once and is then given as the answer to later queries.
		state(1);
		state(7);
		assertEquals("121:7", ask(120));
		assertEquals("215:unknown", ask(214));
		host.processHostMessage(new ICPMessage(215, "BiggiFi Jump"));
		assertEquals("215:BiggiFi Jump", next());
		assertEquals("215:BiggiFi Jump", ask(214));

		// Going back to 1 pushes 122:1 to the slave. In state 4 the plugin info follows the same
		// pattern with 115.
		state(1);
		assertEquals("122:1", next());
		state(4);
		assertEquals("115:unknown", ask(114));
		host.processHostMessage(new ICPMessage(115, "Plug:com.plug"));
		assertEquals("115:Plug:com.plug", next());
		assertEquals("115:Plug:com.plug", ask(114));

		host.processHostMessage(new ICPMessage(111, "\u00c4:com.a"));	// a name beyond ASCII keeps its length in bytes
		host.processHostMessage(new ICPMessage(111, "B:com.b"));
		// 110 is answered by 112 with the count of 111 entries sent so far, followed by each entry
		// in the order it was sent.
		assertEquals("112:2 111:\u00c4:com.a 111:B:com.b", ask(110) + " " + next() + " " + next());
	}

	@Test
	public void destroyReleasesEverySlave() throws Exception {
		// A second slave stub, with id 3, on a socket of its own. After onDestroy both sockets
		// read end of stream, so the sockets of both stubs were closed.
		ServerSocket server = new ServerSocket(0);
		Socket other = new Socket("127.0.0.1", server.getLocalPort());
		other.setSoTimeout(5000);
		service.mSlaveStubs.add(new ICPSlaveStub(service, server.accept(), 3, "127.0.0.2"));
		server.close();
		service.onDestroy();
		assertEquals(-1, in.read());
		assertEquals(-1, other.getInputStream().read());
	}
}
