/*
 * Pairs a string with an EnemyBase, set together by the two-argument constructor and read through
 * the getters.
 */
package com.game.adventure.extras;

import com.game.adventure.object.enemies.EnemyBase;

import java.io.Serializable;

public class UserDataCustom implements Serializable {

	private static final long serialVersionUID = 1L;
	String mString;
	EnemyBase mObject;
	
	/**
	 * Leaves both fields null.
	 */
	public UserDataCustom() {
	}
	
	public UserDataCustom(String string, EnemyBase object) {
		mString = string;
		mObject = object;
	}

	public String getString() {
		return mString;
	}

	public EnemyBase getObject() {
		return mObject;
	}
}
