/*
 * Maps a push's action string to a constant by exact, case-sensitive name; a null or unknown
 * string matches nothing and gives null.
 */
package com.helpshift.enums;

/**
 * Actions a campaign push can carry, by the name the push gives them.
 */
public enum ACTION_TYPE {
    SHOW_INBOX;

    /**
     * The action named by a push's action string; null when it names none.
     */
    public static ACTION_TYPE getEnum(String value) {
        for (ACTION_TYPE type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
