/*
 * Static, mutable flags that both start false.
 */
package com.calnotra.ball;

/**
 * Build flags: an ad build reads its own level table, a super user build unlocks every level
 * and has unlimited diamonds. Both are off in this build.
 */
public class BGSettings {
	public static boolean ad = false;
	/**
	 * These flags are public and not final, so code can switch them at run time.
	 */
	public static boolean supersuer = false;
}
