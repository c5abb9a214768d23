/*
 * Holds a previous and a current state as shared static integers, both starting at zero.
 */
package com.renvotec.biggifiplay;

public class StateManager {
	public static int mPreState = 0;
	public static int mCurState = 0;
}
