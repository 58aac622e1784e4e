/*
 * Exposes the app-specific permission name as a compile-time string constant.
 */
package com.sylador.adventureninja;

public final class Manifest { 
	public static final class permission {
		public static final String C2D_MESSAGE = "com.sylador.adventureninja.permission.C2D_MESSAGE";
	}
}
