/*
 * A plain settings holder read through getters; the fields are public and boxed, so they can be
 * set directly and each may be null, which callers must handle before unboxing.
 */
package com.helpshift.model;

/**
 * The app's notification settings; null until the SDK's configuration sets them.
 */
public class AppInfoModel {
    public Boolean muteNotifications;
    public Integer notificationIconId;
    public Integer largeNotificationIconId;
    public Integer notificationSoundId;

    public Boolean getMuteNotifications() {
        return muteNotifications;
    }

    public Integer getNotificationIconId() {
        return notificationIconId;
    }

    public Integer getLargeNotificationIconId() {
        return largeNotificationIconId;
    }

    public Integer getNotificationSoundId() {
        return notificationSoundId;
    }
}
