/*
 * An immutable record of one pushed campaign: all four fields are final and set only by the
 * constructor, which checks nothing, so null ids or data pass through.
 */
package com.helpshift.campaigns.models;

/**
 * A campaign received by push: its key, its data, when it arrived (in seconds) and whether it has
 * been synced since.
 */
public class CampaignSyncModel {
    public final String campaignId;
    public final String data;
    public final long createdAt;
    public final boolean synced;

    public CampaignSyncModel(String campaignId, String data, long createdAt, boolean synced) {
        this.campaignId = campaignId;
        this.data = data;
        this.createdAt = createdAt;
        this.synced = synced;
    }
}
