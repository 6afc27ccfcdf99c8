/*
 * Gives the whole process one shared SdkInfoModel and one AppInfoModel, made once when the class
 * loads and reached through getInstance.
 */
package com.helpshift.model;

public class InfoModelFactory {
    private static final InfoModelFactory instance = new InfoModelFactory();

    public final SdkInfoModel sdkInfoModel = new SdkInfoModel();
    public final AppInfoModel appInfoModel = new AppInfoModel();

    public static InfoModelFactory getInstance() {
        return instance;
    }
}
