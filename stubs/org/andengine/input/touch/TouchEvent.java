// Stand-in for AndEngine (not the real engine): one pointer's touch, in surface, scene or camera coordinates.
package org.andengine.input.touch;

import android.view.MotionEvent;

/**
 * Holds one pointer's position, action code and pointer ID; offset shifts the position in place,
 * and the isAction checks compare against MotionEvent's action codes.
 */
public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	private float mX;
	private float mY;
	private final int mAction;
	private final int mPointerID;

	public TouchEvent(float pX, float pY, int pAction, int pPointerID) {
		mX = pX;
		mY = pY;
		mAction = pAction;
		mPointerID = pPointerID;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void offset(float pDeltaX, float pDeltaY) {
		mX += pDeltaX;
		mY += pDeltaY;
	}

	public int getAction() {
		return mAction;
	}

	public int getPointerID() {
		return mPointerID;
	}

	public boolean isActionDown() {
		return mAction == ACTION_DOWN;
	}

	public boolean isActionUp() {
		return mAction == ACTION_UP;
	}

	public boolean isActionMove() {
		return mAction == ACTION_MOVE;
	}

	public boolean isActionCancel() {
		return mAction == ACTION_CANCEL;
	}
}
