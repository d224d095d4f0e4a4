/*
 * FromInt maps an int by ordinal through a cached values() array, so 2 gives ONDEMAND and -1 or 4
 * gives NOT_SUPPORTED.
 */
package com.vc.hwlib.video;

public enum FECCState
{
	NOT_SUPPORTED,
	ALLOWED,
	ONDEMAND,
	DENIED;

	private static final FECCState cache[] = FECCState.values();

	public static FECCState FromInt(int value)
	{
		return value >= 0 && value < cache.length ? cache[value] : NOT_SUPPORTED;
	}
}
