/*
 * Process-wide mutable flag, read by ConfirmToServer before each Log call.
 */
package co.kr.quarira.smartmom.global;

public class Global {
	/** Turns on the app's debug logging. */
	public static boolean debug = false;
}
