/*
 * An immutable holder of a user's identifier, returned unchanged by getIdentifier; null is
 * accepted as is.
 */
package com.helpshift.campaigns.models;

public class UserModel {
    private final String identifier;

    public UserModel(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
