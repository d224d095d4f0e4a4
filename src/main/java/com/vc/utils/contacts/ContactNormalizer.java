package com.vc.utils.contacts;

import android.telephony.PhoneNumberUtils;

import java.util.Locale;

public class ContactNormalizer {
    private static final String TEL_PREFIX = "#tel:";
    // Digits with an optional leading '+' and the usual separators, nothing else.
    private static final String PHONE_LIKE = "^\\+?[0-9()\\-.\\s]*[0-9][0-9()\\-.\\s]*$";

    /**
     * A search input that is a phone number becomes a "#tel:" peer id in E.164 form; any other
     * input is returned unchanged.
     */
    public static String mapSearchInputIfNeed(String input) {
        if (input == null || !input.trim().matches(PHONE_LIKE)) return input;
        String tel = normalizeOrDropPhoneNumber(input.trim(), DefaultCountry.getUserCountry(), true);
        return tel != null ? tel : input;
    }

    /**
     * The number in E.164 form ("+15551234567"), read with defaultRegion for numbers without a
     * country code, with the "#tel:" prefix when asked; null when it is not a valid number.
     */
    public static String normalizeOrDropPhoneNumber(String number, String defaultRegion, boolean withTelPrefix) {
        if (number == null || number.trim().isEmpty()) return null;
        String region = defaultRegion == null ? "" : defaultRegion.toUpperCase(Locale.ROOT);
        String e164 = PhoneNumberUtils.formatNumberToE164(number, region);
        if (e164 == null) return null;
        return withTelPrefix ? TEL_PREFIX + e164 : e164;
    }
}
