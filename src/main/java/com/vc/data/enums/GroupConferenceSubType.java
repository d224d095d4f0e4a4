/*
 * Maps numeric group conference subtypes to constants by linear search and falls back to
 * GCST_UNDEF when no code matches. getCurrentType returns whatever FSM.GetConferenceSubType
 * reports rather than decoding a code here.
 */
package com.vc.data.enums;

import com.vc.jnilib.FSM;

public enum GroupConferenceSubType {
	GCST_UNDEF(-1),
	GCST_FULL(0),
	GCST_ALL_TO_OWNER(1),
	GCST_PENDING_ALL_TO_OWNER(2),
	GCST_ROLE(3);
	
	private final int mValue;
	private static final String TAG = GroupConferenceSubType.class.getSimpleName();
	
	GroupConferenceSubType(int v){
		this.mValue = v;
	}
	
	public static GroupConferenceSubType getType(int id){
		for (GroupConferenceSubType t : GroupConferenceSubType.values()){
			if (t.mValue == id)
				return t;
		}
		return GCST_UNDEF;
	}
	
	public static GroupConferenceSubType getCurrentType()
    {
        return FSM.GetConferenceSubType();
    }
	

}
