/*
 * Records the latest change set id per campaign id; setting it again for the same campaign
 * replaces the earlier one.
 */
package com.helpshift.model;

import java.util.HashMap;
import java.util.Map;

public class SdkInfoModel {
    /**
     * The latest change set of each campaign.
     */
    private final Map<String, String> changeSetIds = new HashMap<>();

    public void setChangeSetId(String campaignId, String changeSetId) {
        changeSetIds.put(campaignId, changeSetId);
    }
}
