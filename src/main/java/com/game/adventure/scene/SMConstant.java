/*
 * Holds one build-time flag, IS_TEST, which is set to false.
 */
package com.game.adventure.scene;

public class SMConstant {
	public static final boolean IS_TEST = false;
	
	
}
