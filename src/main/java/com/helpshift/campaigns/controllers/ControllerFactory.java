/*
 * Gives the whole process one shared UserController, made once when the class loads and reached
 * through getInstance.
 */
package com.helpshift.campaigns.controllers;

public class ControllerFactory {
    private static final ControllerFactory instance = new ControllerFactory();

    public final UserController userController = new UserController();

    public static ControllerFactory getInstance() {
        return instance;
    }
}
