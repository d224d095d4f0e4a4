/*
 * Message templates, each tied to an Android string resource id, that can also give the matching
 * resource name.
 */
package com.vc.data.enums;

import com.prilavel.media.R;

import java.util.Locale;

public enum TextResource {
    /**
     * Each constant stores an R.string id. Its name must stay the uppercase form of that
     * resource's name so that getResName lines up.
     */
    CONFERENCE_VAL1_HAS_STARTED(R.string.conference_val1_has_started),
    USER_VAL1_JOINED_THE_CONFERENCE(R.string.user_val1_joined_the_conference),
    USER_VAL1_HAS_LEFT_THE_CONFERENCE(R.string.user_val1_has_left_the_conference),
    USER_VAL1_SAYS(R.string.user_val1_says),
    USER_VAL1_TYPES(R.string.user_val1_types),
    USER_VAL1_WANTS_TO_JOIN_THE_CONFERENCE(R.string.user_val1_wants_to_join_the_conference),
    USER_VAL1_ASKS_TO_BE_ON_PODIUM(R.string.user_val1_asks_to_be_on_podium),
    VAL1_WANTS_TO_RECORD_YOUR_CONVERSATION(R.string.val1_wants_to_record_your_conversation),
    PODIUM_PROPOSITION(R.string.podium_proposition),
    VAL1_OFFERS_YOU_TO_TAKE_A_PODIUM(R.string.val1_offers_you_to_take_a_podium),
    PODIUM_REQUEST(R.string.podium_request);

    private final int mStringId;

    TextResource(int id) {
        mStringId = id;
    }

    public int getStringId() {
        return mStringId;
    }

    /**
     * Lowercases the constant name with the root locale. For example, USER_VAL1_SAYS gives
     * "user_val1_says", the same name as its R.string entry.
     */
    public String getResName() {
        return toString().toLowerCase(Locale.ROOT);
    }
}
