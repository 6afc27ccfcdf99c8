/*
 * Gives the whole process one shared CampaignSyncModelStorage, made once when the class loads and
 * reached through getInstance.
 */
package com.helpshift.campaigns.storage;

public class StorageFactory {
    private static final StorageFactory instance = new StorageFactory();

    public final CampaignSyncModelStorage campaignSyncModelStorage = new CampaignSyncModelStorage();

    public static StorageFactory getInstance() {
        return instance;
    }
}
