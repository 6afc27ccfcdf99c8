/*
 * Holds a single UserModel, made once per controller with a random UUID string as its identifier,
 * and returns that same object on every call.
 */
package com.helpshift.campaigns.controllers;

import com.helpshift.campaigns.models.UserModel;

import java.util.UUID;

/**
 * Until a user logs in, the current user is an anonymous one with a generated identifier.
 */
public class UserController {
    private final UserModel currentUser = new UserModel(UUID.randomUUID().toString());

    public UserModel getCurrentUser() {
        return currentUser;
    }
}
