package com.helpshift.supportCampaigns;

import android.app.Activity;

/**
 * Opened by a campaign notification's body or a foreground action button.
 */
public class NotificationActivity extends Activity {
}
