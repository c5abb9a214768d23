/*
 * Pins down the rules the ICP code rests on: a message rebuilt from its Bundle keeps its command,
 * id and the field its command uses; a raw packet is read up to the length given; BiggiFiUtil's
 * byte order is big-endian; released ids come back lowest first; and focus moves on an item grid
 * stop at its edges. Each test checks concrete values, so a change to any of these rules fails
 * here.
 */
package com.renvotec.biggifi.icp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renvotec.biggifi.input.IDAllocator;
import com.renvotec.biggifi.util.BiggiFiByte;
import com.renvotec.biggifi.util.BiggiFiUtil;
import com.renvotec.biggifiplay.utils.FocusIndexManager;

/** The rules the ICP jobs rest on: message forms, byte order, id reuse and the host grid's focus moves. */
@RunWith(RobolectricTestRunner.class)
public class IcpRulesTest {

	/**
	 * Sets id 2, rebuilds the message from its Bundle and checks that command and id survive; each
	 * caller then checks its command's own field.
	 */
	static ICPMessage trip(ICPMessage m) {
		m.mId = 2;
		ICPMessage r = new ICPMessage(m.getBundle());
		assertEquals(m.mCmd, r.mCmd);
		assertEquals(2, r.mId);
		return r;
	}

	@Test
	public void bundleFormKeepsEachCommandGroupsFields() {
		// One command per field group: accelerometer triple, int value, string value, touch x and
		// y, raw bytes and a bare command.
		assertArrayEquals(new float[] { 1f, -2f, 9.5f }, trip(new ICPMessage(40, 1f, -2f, 9.5f)).mAccel, 0);
		assertEquals(-5, trip(new ICPMessage(20, -5)).mVal);
		assertEquals(3, trip(new ICPMessage(142, 3)).mVal);
		assertEquals(7, trip(new ICPMessage(122, 7)).mVal);
		assertEquals("BiggiFi Jump", trip(new ICPMessage(215, "BiggiFi Jump")).mStrVal);
		assertEquals("Me:dev", trip(new ICPMessage(134, "Me:dev")).mStrVal);
		ICPMessage touch = trip(new ICPMessage(51, 10.5f, 20f));
		assertEquals(10.5f, touch.xPos, 0);
		assertEquals(20f, touch.yPos, 0);
		assertArrayEquals("hi".getBytes(), trip(new ICPMessage(100, "hi".getBytes())).mByteVal);
		assertEquals(3, trip(new ICPMessage(3)).mCmd);
	}

	static byte[] packet(int cmd, byte[] rest) {
		// A 128-byte packet: the 4-byte big-endian command, the given bytes, then zero padding.
		return Arrays.copyOf(new BiggiFiByte().append(BiggiFiUtil.intToByte(cmd)).append(rest).getBytes(), 128);
	}

	@Test
	public void byteFormReadsUpToTheLengthInclusive() {
		byte[] custom = packet(100, new BiggiFiByte().append(new byte[4]).append("abcd".getBytes()).getBytes());
		// Each length passed is header plus payload: 4 + 4 + 4 = 12 here, 4 + 4 + 7 = 15 for
		// "P:com.p" and 4 + 4 = 8 for the int, so the zero padding after it is no part of the
		// result.
		assertArrayEquals("abcd".getBytes(), ICPMessage.getMessage(custom, 12).mByteVal);
		byte[] info = packet(115, new BiggiFiByte().append(new byte[4]).append("P:com.p".getBytes()).getBytes());
		assertEquals("P:com.p", ICPMessage.getMessage(info, 15).mStrVal);
		assertEquals(-9, ICPMessage.getMessage(packet(121, BiggiFiUtil.intToByte(-9)), 8).mVal);
	}

	@Test
	public void bytesAreBigEndianAndSubBytesIncludesBothEnds() {
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, BiggiFiUtil.intToByte(0x01020304));
		assertArrayEquals(new byte[] { -1, -1, -1, -2 }, BiggiFiUtil.intToByte(-2));
		assertEquals(-2, BiggiFiUtil.byteToInt(new byte[] { -1, -1, -1, -2 }));
		// 1.0f has the IEEE 754 bits 0x3F800000, so its bytes start with 0x3f, 0x80.
		assertArrayEquals(new byte[] { 0x3f, (byte) 0x80, 0, 0 }, BiggiFiUtil.floatToByte(1f));
		assertEquals(-9.8f, BiggiFiUtil.byteToFloat(BiggiFiUtil.floatToByte(-9.8f)), 0);
		// Indexes 1 to 3 give end - begin + 1 = 3 bytes.
		assertArrayEquals(new byte[] { 1, 2, 3 }, BiggiFiUtil.subBytes(new byte[] { 0, 1, 2, 3, 4 }, 1, 3));
	}

	@Test
	public void idsAreReusedAfterRelease() {
		IDAllocator ids = new IDAllocator();
		// Four ids are handed out as 0 to 3, then -1 once none is free.
		assertEquals("0 1 2 3 -1", ids.getId() + " " + ids.getId() + " " + ids.getId() + " " + ids.getId() + " " + ids.getId());
		ids.freeId(3);
		ids.freeId(1);
		// After freeing 3 and then 1, the next calls give 1 then 3, lowest first, and -1 again.
		assertEquals("1 3 -1", ids.getId() + " " + ids.getId() + " " + ids.getId());
	}

	static String moves(FocusIndexManager f, String keys) {
		StringBuilder sb = new StringBuilder();
		for (char k : keys.toCharArray())
			sb.append(k == 'U' ? f.upIndex() : k == 'D' ? f.downIndex() : k == 'L' ? f.leftIndex() : f.rightIndex()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void focusMovesStayOnTheGrid() {
		// 7 items in 3 columns: the last row holds only item 6
		assertEquals("0 1 2 2 5 6 6 3 3 6 6", moves(new FocusIndexManager(7, 3), "RRRRDDRULDD"));
		// With two full rows the first move gives 0, left stays at column 0, right gives 1, down
		// gives 4, and a second down stays on the bottom row.
		assertEquals("0 0 1 4 4", moves(new FocusIndexManager(6, 3), "ULRDD"));
		// the host's grid: one tile
		assertEquals("0 0 0 0", moves(new FocusIndexManager(1, 3), "DULR"));
	}
}
