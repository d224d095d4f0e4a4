/*
 * Invite channels, each with a string id and an integer id, plus the drawable and string resources
 * shown for it. getType resolves either id back to a constant and falls back to UNKNOWN. getIconId
 * and getTitleId pick resources by switching on the constant.
 */
package com.vc.data.enums;

import com.prilavel.media.R;

public enum SocialInviteType {
    EMAIL("email", 1),
    SMS("sms", 2),
    COMMON("share", 3),
    SEARCH("search", 4),
    UNKNOWN("", -1);



    SocialInviteType(String id, int intId){
        this.mId = id;
        this.mIntId = intId;
    }

    /**
     * Calls equals on each stored id with the argument, so a null id matches nothing and returns
     * UNKNOWN.
     */
    public static SocialInviteType getType(String id) {
        for (SocialInviteType t : SocialInviteType.values()) {
            if(t.getId().equals(id)){
                return t;
            }
        }
        return UNKNOWN;
    }

    /**
     * -1 also returns UNKNOWN, since that is UNKNOWN's own integer id.
     */
    public static SocialInviteType getType(int id) {
        for (SocialInviteType t : SocialInviteType.values()) {
            if(t.toInt() == id){
                return t;
            }
        }
        return UNKNOWN;
    }

    public String getId(){
        return mId;
    }

    public int toInt(){
        return mIntId;
    }

    /**
     * UNKNOWN has no case and returns 0. SEARCH has no break but is the last case, so nothing
     * falls through.
     */
    public int getIconId(){
        int id = 0;
        switch (this){
            case EMAIL:
                id = R.drawable.im_btn_invite_email;
                break;
            case SMS:
                id = R.drawable.im_btn_invite_sms;
                break;
            case COMMON:
                id = R.drawable.im_btn_share;
                break;
            case SEARCH:
                id = R.drawable.ic_idaddfriends_inv;
        }
        return id;
    }

    /**
     * UNKNOWN keeps the initial 0, which is not a valid Android resource id.
     */
    public int getTitleId(){
        int id = 0;
        switch (this){
            case EMAIL:
                id = R.string.invite_friends_menu_email_item;
                break;
            case SMS:
                id = R.string.invite_friends_menu_sms_item;
                break;
            case COMMON:
                id = R.string.invite_friends_menu_other_services_item;
                break;
            case SEARCH:
                id = R.string.invite_friends_menu_by_id;
                break;
        }
        return id;
    }

    private final int mIntId;
    private final String mId;

}
