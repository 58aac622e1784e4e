/*
 * Exit-dialog hooks for AdsExecute.quit; ok replaces the default finish-and-exit.
 */
package com.game.unity.ads;

public abstract class ConfirmCallback {
	public void ok() {

	}

	public void cancel() {

	}
}
