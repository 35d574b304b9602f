/*
 * Mutable pair with public fields; in the tests, type 1 means never, 2 weekdays, 3 always.
 */
package co.kr.quarira.smartmom.phone.info;

/**
 * One protected application, stored by ConfigPreference as "packageName|protectType".
 */
public class ProtectAppInfo {
	public String packageName;
	public int protectType;
}
