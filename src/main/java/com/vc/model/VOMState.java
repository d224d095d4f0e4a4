/*
 * Maps an int to a state by position; out-of-range values fall back to offline, so 1 gives
 * v_online and 5 gives offline.
 */
package com.vc.model;

public enum VOMState
{
    offline,
    v_online;

    /**
     * values() returns a new array on each call, so the array is kept once here.
     */
    private static VOMState[] cache = VOMState.values();

    public static VOMState FromInt(int i)
    {
        VOMState res = offline;
        if (i >= 0 && i < cache.length)
        {
            res = cache[i];
        }
        return res;
    }
}
