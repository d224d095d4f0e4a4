/*
 * Maps tab indexes 0 to 2 to constants by linear search; any other index, such as 3, returns
 * Unknown, whose own code is -1.
 */
package com.vc.data.enums;

public enum ContactTab {
	AddressBook (0),
	Chats (1),
	CallHistory (2),
	
	Unknown (-1),
	;
	
	private final int mValue;

	ContactTab(int val) {
		this.mValue = val;	
	}

	public static ContactTab getType(int id) {
    	for (ContactTab type : ContactTab.values()) {
    		if (type.toInt() == id) {
    			return type;
    		}
    	}
        return Unknown;
    }
    
    public int toInt() { return this.mValue; }

}
