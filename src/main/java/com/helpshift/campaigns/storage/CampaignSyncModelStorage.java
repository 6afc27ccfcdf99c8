/*
 * Keeps campaigns in one HashMap of lists keyed by user id; addCampaign goes through getCampaigns,
 * which makes the list on first use, so adding never meets a missing list.
 */
package com.helpshift.campaigns.storage;

import com.helpshift.campaigns.models.CampaignSyncModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each added campaign, in memory, under the user it came for.
 */
public class CampaignSyncModelStorage {
    private final Map<String, List<CampaignSyncModel>> campaigns = new HashMap<>();

    public void addCampaign(CampaignSyncModel campaign, String userId) {
        getCampaigns(userId).add(campaign);
    }

    public List<CampaignSyncModel> getCampaigns(String userId) {
        // Even a plain read stores an empty list for an unknown user, and the stored list itself
        // is returned, so a caller's edits change the storage.
        if (!campaigns.containsKey(userId)) {
            campaigns.put(userId, new ArrayList<CampaignSyncModel>());
        }
        return campaigns.get(userId);
    }
}
