/*
 * Permission flags, each one bit except NONE (0) and ALL (all bits, -1 as an int), with helpers
 * that expand a flag mask into a BitSet and test a BitSet for a flag.
 */
package com.vc.jnilib;

import java.util.BitSet;

public enum CMRFlags   {
	NONE(0),
	CHAT_SEND(1),
	CHAT_RECV(1 << 1),
	SS_SEND(1 << 2),
	SS_RECV(1 << 3),
	WB_SEND(1 << 4),
	WB_RECV(1 << 5),
	FT_SEND(1 << 6),
	FT_RECV(1 << 7),
	DS_ALLOWED(1 << 8),
	REC_ALLOWED(1 << 9), //Record Conference
	AUDIO_SEND(1 << 10),
	AUDIO_RCV(1 << 11),
	VIDEO_SEND(1 << 12),
	VIDEO_RCV(1 << 13),
    ALL(0xFFFFFFFF);

    private int value = 0;


    private CMRFlags(int value)
    {
        this.value = value;
    }

	//Create BitSet with all flags
	public static BitSet getBitSet(int flags) {
		BitSet result = new BitSet();
		for (CMRFlags f: CMRFlags.values()) {
			int i = f.toInt();
			if (i >= 0) {
				// The bit index is the flag's value, not its position: mask 5 sets bits 1 and 4,
				// and checkCMRFlag ANDs those indexes back with a flag; ALL is skipped as
				// negative.
				result.set(i, (flags & i) != 0);
			}
		}

		return result;
	}

    public int toInt() {
        return this.value;
    }

	public static boolean checkCMRFlag(BitSet bset, CMRFlags flags)
	{
		boolean result = false;
		if ((bset != null) && (flags != null))
		{
			int []values = bset.stream().toArray();
			if (values != null)
			{
				for (int i : values)
				{
					if ((i & flags.toInt()) != 0)
					{
						result = true;
						break;
					}
				}			   
			}
		}
		return result;
	}	
}
