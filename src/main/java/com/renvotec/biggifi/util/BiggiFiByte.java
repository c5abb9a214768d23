/*
 * Builds a message by copying into a new array on each append, so chained appends keep their
 * order; getBytes returns the field's current array itself.
 */
package com.renvotec.biggifi.util;

import java.util.Arrays;

/**
 * A growing byte buffer that messages are built in.
 */
public class BiggiFiByte {
	private byte[] mBytes = new byte[0];

	public void empty() {
		mBytes = new byte[0];
	}

	public BiggiFiByte append(byte[] b) {
		int old = mBytes.length;
		mBytes = Arrays.copyOf(mBytes, old + b.length);
		System.arraycopy(b, 0, mBytes, old, b.length);
		return this;
	}

	public byte[] getBytes() {
		return mBytes;
	}

	public int length() {
		return mBytes.length;
	}
}
