package com.renvotec.biggifi.util;

/**
 * Conversions between values and the 4-byte big-endian form used in ICP datagrams.
 */
public class BiggiFiUtil {

	public static byte[] intToByte(int val) {
		return new byte[] { (byte) (val >> 24), (byte) (val >> 16), (byte) (val >> 8), (byte) val };
	}

	public static int byteToInt(byte[] b) {
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	public static byte[] floatToByte(float val) {
		return intToByte(Float.floatToIntBits(val));
	}

	public static float byteToFloat(byte[] b) {
		return Float.intBitsToFloat(byteToInt(b));
	}

	/**
	 * Copies src[begin] to src[end], both ends included.
	 */
	public static byte[] subBytes(byte[] src, int begin, int end) {
		byte[] dst = new byte[end - begin + 1];
		System.arraycopy(src, begin, dst, 0, dst.length);
		return dst;
	}
}
