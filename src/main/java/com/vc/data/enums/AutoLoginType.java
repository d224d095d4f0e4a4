/*
 * Converts stored auto-login codes to constants; getType maps 1 to EMAIL, 2 to COOKIE and every
 * other value to NONE.
 */
package com.vc.data.enums;

public enum AutoLoginType {
	NONE(0),
	EMAIL(1),
	COOKIE(2);

	private final int mValue;

	AutoLoginType(int val) {
		this.mValue = val;
	}

	public static AutoLoginType getType(int id) {
		switch(id){
			case 1 : return EMAIL;
			case 2 : return COOKIE;
			default: return NONE;
		}
	}

	public int toInt() { return this.mValue; }
}
