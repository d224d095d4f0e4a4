/*
 * Profile fields keyed by lowercase strings, which toString returns in place of the constant name.
 * getField and parseFieldsSet turn those strings back into constants, so both match on the key,
 * not on the enum name.
 */
package com.vc.data.enums;

import java.util.HashSet;
import java.util.Set;

public enum ProfileField {

    DISPLAY_NAME("displayname"),
    NAME("firstname"),
    LAST_NAME("lastname"),
    ORGANIZATION("company"),
    PHONE("phone");

    private final String value;

    ProfileField(String value){
        // A null or empty key fails during enum initialization, which would make the whole type
        // unusable.
        if(value == null || value.length() == 0){
            throw new IllegalArgumentException("Illegal value " + value);
        }
        this.value = value;
    }

    public static ProfileField getField(final String fieldStr){
        for (ProfileField field : ProfileField.values()){
            // Exact, case-sensitive match on the key: "company" gives ORGANIZATION, while
            // "ORGANIZATION" or "Company" give null.
            if(field.toString().equals(fieldStr)){
                return field;
            }
        }
        return null;
    }

    public static Set<ProfileField> parseFieldsSet(final String fieldsStr){
        Set<ProfileField> set = new HashSet<>();
        // Null or empty input returns an empty set, never null.
        if(fieldsStr != null && fieldsStr.length() > 0){
            String [] fieldsStrArr = fieldsStr.split(",");
            if(fieldsStrArr != null){
                for (String fieldStr : fieldsStrArr){
                    if(fieldStr != null && fieldStr.length() > 0){
                        // Each piece is trimmed and unknown names are dropped, so " firstname, foo
                        // ,phone" yields {NAME, PHONE}. Duplicates collapse in the set.
                        ProfileField field = getField(fieldStr.trim());
                        if(field != null){
                            set.add(field);
                        }
                    }
                }
            }
        }
        return set;
    }

    @Override
    public String toString(){
        return value;
    }
}
