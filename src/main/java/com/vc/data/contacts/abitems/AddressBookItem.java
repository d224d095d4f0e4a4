/*
 * Base type for entries in the address book list: subclasses report their ItemType, whether they
 * are recent and their group name, and each item carries a title order value that is set from
 * outside.
 */
package com.vc.data.contacts.abitems;

import java.util.HashMap;
import java.util.Map;

public abstract class AddressBookItem {

    public enum ItemType{
        CONTACT(0),
        CALL(1),
        CHAT(2),
        SEARCH(3),
        CHAT_MULTIRECIPIENT(4),
        CONFERENCE_MULTI(5),
        LOADING(6),
        SEARCH_PLACEHOLDER(7),
        AB_BTN(8),
        GROUP(9),
        AB_TITLE(10),
        GROUP_MEMBER(11),
        GROUP_CHAT_MEMBER(12),
        PHONE(13),
        SEARCH_DIRECTORY(14);

        public int value;

        /**
         * Filled once when the enum loads, keyed by the boxed int value, so valueOf(int) can look
         * a type up by its number.
         */
        private static final Map<Object, Object> map = new HashMap<>();
        static {
            for (ItemType addressBookItemType : ItemType.values()) {
                map.put(addressBookItemType.value, addressBookItemType);
            }
        }

        ItemType(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String); valueOf(10) gives AB_TITLE, while a number with
         * no entry, such as 99, gives null.
         */
        public static ItemType valueOf(int peerType) {
            return (ItemType) map.get(peerType);
        }

        public int getValue() {
            return value;
        }
    }

    public static final int RECENT_GROUP_ID = -1;
    public static final int NO_GROUP_ID = -2;

    public abstract ItemType getItemType();
    public abstract boolean isRecent();
    public abstract String getGroupName();

    /**
     * Stays 0 until setTitleOrderValue is called.
     */
    private int titleOrderValue;

    public int getTitleOrderValue(){
        return titleOrderValue;
    }
    public void setTitleOrderValue(int title){
        this.titleOrderValue = title;
    }
}
