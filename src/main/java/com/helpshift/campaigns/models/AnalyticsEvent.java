/*
 * Holds event type ids as int constants in a nested class; VIEW is the only one here.
 */
package com.helpshift.campaigns.models;

public class AnalyticsEvent {

    /**
     * Event types sent with a campaign's intents; action buttons use their own ids (100 and up).
     */
    public static class AnalyticsEventType {
        public static final int VIEW = 1;
    }
}
