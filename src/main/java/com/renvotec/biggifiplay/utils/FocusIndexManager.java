/*
 * Tracks keyboard focus in a grid of totals items, col per row, and turns each directional move
 * into the flat index row * col + column. All positions start at -1 (no focus), and the first move
 * in any direction focuses index 0. A move that would leave the grid, or pass the last item of a
 * short last row, keeps the index unchanged.
 */
package com.renvotec.biggifiplay.utils;

import com.renvotec.biggifi.util.Log;

/**
 * 布局工具类
 * 
 */
public class FocusIndexManager {
	private final String TAG = "FocusIndexManager";
	private int mRowNum;
	private int mColNum;
	private int mIndex = -1;
	private int mCurRow = -1;
	private int mCurCol = -1;
	private int mTotals;
	private int mLastRowItems;

	public FocusIndexManager(int totals, int col) {
		mTotals = totals;
		mColNum = col;
		// The remainder is the item count of a partial last row; for example, 10 items in 4
		// columns give remainder 2 and 3 rows. A col of 0 throws ArithmeticException.
		mLastRowItems = mTotals % mColNum;

		if (mLastRowItems == 0) {
		    mRowNum = mTotals / mColNum;
		} else {
		    mRowNum = mTotals / mColNum + 1;
		}
		Log.d(TAG, "mRowNum:" + mRowNum + ", mColNum:" + mColNum + ",mLastRowItems:" + mLastRowItems);

	}

	public int curIndex() {
		return mIndex;
	}

	public int downIndex() {
		// downIndex and rightIndex test mCurCol, while upIndex tests mCurRow; both start at -1 and
		// are set together, so either test works.
		if (mCurCol == -1) {
			mCurCol = 0;
			mCurRow = 0;
			mIndex = 0;
		} else if (mCurRow < mRowNum - 1) {
			mCurRow++;

			if (mCurRow < mRowNum - 1) {
				// get down
				mIndex = mCurRow * mColNum + mCurCol;
			} else if (mCurRow == mRowNum - 1) {
				// get down to the last row; a remainder of 0 means the last row is full
				if (mLastRowItems != 0 && mCurCol > (mLastRowItems - 1)) {
					// The column is clamped to the last item: with 10 items in 4 columns, moving
					// down from index 7 (row 1, column 3) lands on row 2, column 1, index 9.
					mCurCol = mLastRowItems - 1;
					mIndex = mCurRow * mColNum + mCurCol;
				} else {
					mIndex = mCurRow * mColNum + mCurCol;
				}
			}
		}

		return mIndex;
	}

	public int upIndex() {
		if (mCurRow == -1) {
			mIndex = 0;
			mCurCol = 0;
			mCurRow = 0;

		} else if (mCurRow > 0) {
			mCurRow--;
			mIndex = mCurRow * mColNum + mCurCol;
		}
		return mIndex;
	}

	public int rightIndex() {
		if (mCurCol == -1) {
			mIndex = 0;
			mCurCol = 0;
			mCurRow = 0;
		} else if (mCurCol < mColNum - 1) {
            // On the last row, a right move is allowed only while the next column still holds an
            // item.
            if ((mCurRow == mRowNum - 1) && (mLastRowItems == 0 || mCurCol < mLastRowItems - 1)) {
                mCurCol += 1;
                mIndex = mCurRow * mColNum + mCurCol;
            } else if (mCurRow < mRowNum -1) {
                mCurCol += 1;
                mIndex = mCurRow * mColNum + mCurCol;
            }
		}
		return mIndex;
	}

	public int leftIndex() {
		if (mCurCol == -1) {
			mIndex = 0;
			mCurCol = 0;
			mCurRow = 0;
		} else if (mCurCol > 0) {
			mCurCol -= 1;
			mIndex = mCurRow * mColNum + mCurCol;
		}
		return mIndex;
	}

}
