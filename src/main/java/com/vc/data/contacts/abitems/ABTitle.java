/*
 * A section-header item for the address book whose identity and sort position come only from its
 * TitleType; the title text is carried along for display and plays no part in equality or
 * ordering.
 */
package com.vc.data.contacts.abitems;

public class ABTitle extends AddressBookItem implements Comparable<ABTitle> {
    public enum TitleType {
        NONE(0),
        RECENT(1),
        CHATS(2),
        CALLS(3),
        CONTACTS(4),
        SERVER_SEARCH(5);
        private final int orderValue;
        TitleType(int orderValue){this.orderValue = orderValue;}
        public int getOrderValue(){return orderValue;}
    }

    private final TitleType titleType;
    private final String title;

    public ABTitle(TitleType titleType,String title){
        this.titleType = titleType;
        this.title = title;
    }

    public TitleType getTitleType(){
        return titleType;
    }

    public String getTitle(){
        return title;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ABTitle title1 = (ABTitle) o;
        // Only the type is compared, so two titles of the same type with different text are equal;
        // the getClass check keeps subclasses from ever being equal to an ABTitle.
        return titleType == title1.titleType;
    }

    @Override
    public int hashCode() {
        return titleType == null ? 0 : titleType.hashCode();
    }

    @Override
    public ItemType getItemType() {
        return ItemType.AB_TITLE;
    }

    @Override
    public boolean isRecent() {
        return false;
    }

    @Override
    public String getGroupName() {
        return "";
    }

    @Override
    public int compareTo(ABTitle o) {
        // Ascending by orderValue: CALLS (3) against CONTACTS (4) gives -1, so CALLS sorts first.
        // Values run 0 to 5, so the subtraction cannot overflow.
        return this.getTitleType().orderValue - o.getTitleType().orderValue;
    }
}
