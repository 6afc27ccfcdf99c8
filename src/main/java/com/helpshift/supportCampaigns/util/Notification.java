/*
 * Turns a campaign push intent into a posted Android notification with up to two action buttons.
 * showNotification reads the push extras and asks getActionsData for a fixed two-slot button
 * layout chosen by the category extra. For inbox campaigns it first records a sync entry under a
 * campaign-and-user key. It then builds the body tap and each button through getPendingIntent,
 * which addAction reuses, and applies title, icons, sound and lock-screen visibility from the app
 * info model. Nothing is kept between calls: every value comes from the intent, resources or the
 * shared factory singletons.
 */
package com.helpshift.supportCampaigns.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.helpshift.R;
import com.helpshift.campaigns.controllers.ControllerFactory;
import com.helpshift.campaigns.models.AnalyticsEvent;
import com.helpshift.campaigns.models.CampaignSyncModel;
import com.helpshift.campaigns.storage.StorageFactory;
import com.helpshift.enums.ACTION_TYPE;
import com.helpshift.model.InfoModelFactory;
import com.helpshift.support.util.Xml;
import com.helpshift.supportCampaigns.NotificationActivity;
import com.helpshift.util.ApplicationUtil;

import java.util.HashMap;

/**
 * Holds only static helpers. showNotification is the single public entry point, and the private
 * methods exist to feed it.
 */
public class Notification {

    /**
     * Runs its steps in a fixed order: layout lookup, inbox storage, mute check, body intent,
     * buttons, then appearance and posting. Because storage comes before the mute check, a muted
     * inbox campaign is still saved even though no notification appears.
     */
    public static void showNotification(Context context, Intent intent) {
        // The body tap carries the action and data found under these two keys. Each button has its
        // own pair, which addAction reads later under keys built from the slot's action id.
        String action = intent.getStringExtra("hsp.a");
        String data = intent.getStringExtra("hsp.d");
        String campaignId = intent.getStringExtra("cid");
        String description = intent.getStringExtra("alert");
        String title = intent.getStringExtra("app_name");
        String category = intent.getStringExtra("category");
        // Always returns arrays of length two. Indexing slots 0 and 1 below therefore cannot go
        // out of bounds, even for a null or unknown category.
        HashMap<String, Object> actionData = getActionsData(context, category);

        // For inbox campaigns the payload is stored per user. Campaign "c1" for user "u9" gives
        // key "c1:u9", and the timestamp is saved in whole seconds.
        if (ACTION_TYPE.SHOW_INBOX == ACTION_TYPE.getEnum(action)) {
            String userId = ControllerFactory.getInstance().userController.getCurrentUser().getIdentifier();
            String key = campaignId + ":" + userId;
            InfoModelFactory.getInstance().sdkInfoModel.setChangeSetId(campaignId, key);
            CampaignSyncModel campaignSyncModel = new CampaignSyncModel(key, data, System.currentTimeMillis()/1000, false);
            StorageFactory.getInstance().campaignSyncModelStorage.addCampaign(campaignSyncModel, userId);
            // From here on the composite key, not the raw campaign id, goes into every pending
            // intent and serves as the notification tag. Two users on one device therefore get
            // separate inbox entries and separate notifications for the same campaign.
            campaignId = key;
        }

        // Treats a null setting as not muted, so only an explicit true suppresses posting.
        Boolean muteNotifications = InfoModelFactory.getInstance().appInfoModel.getMuteNotifications();
        if(muteNotifications != null && muteNotifications) {
            return;
        }

        // The body tap always opens the foreground activity with the VIEW event type. Button taps
        // instead use their own action ids as the type.
        PendingIntent contentIntent = getPendingIntent(context, action, data, campaignId, AnalyticsEvent.AnalyticsEventType.VIEW, true);
        // If no pending intent can be built, the method returns without posting rather than
        // showing a notification that does nothing when tapped.
        if (contentIntent == null) {
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText(description);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(description));
        builder.setWhen(System.currentTimeMillis());
        // The notification is dismissed when the body is tapped.
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);

        // These casts rely on the exact key strings used in getActionsData. If a key is renamed on
        // only one side, get returns null and the indexing below throws a NullPointerException.
        int [] actionIds = (int[]) actionData.get("actionIds");
        int [] actionIcons = (int[]) actionData.get("actionIcons");
        String [] actionLabels = (String[]) actionData.get("actionLabels");
        boolean[] foregroundStatus = (boolean[]) actionData.get("foregroundStatus");
        boolean[] requiresAuth = (boolean[]) actionData.get("requiresAuth");

        // Add notification actions.
        builder = addAction(builder, context, intent, actionIds[1], actionIcons[1], actionLabels[1], campaignId, foregroundStatus[1]);
        builder = addAction(builder, context, intent, actionIds[0], actionIcons[0], actionLabels[0], campaignId, foregroundStatus[0]);

        // Hide content on the lock screen when an action requires authentication
        if (requiresAuth[0] || requiresAuth[1]) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        }

        // Falls back to the application's name when the push carries no title.
        if(title != null) {
            builder.setContentTitle(title);
        } else {
            builder.setContentTitle(ApplicationUtil.getApplicationName(context));
        }

        Integer notificationIconId = InfoModelFactory.getInstance().appInfoModel.getNotificationIconId();
        // Uses the configured small icon when one is set. Otherwise it uses the logo resource
        // resolved by Xml.
        builder.setSmallIcon(notificationIconId == null ? Xml.getLogoResourceValue(context) : notificationIconId);

        Integer largeNotificationIconId = InfoModelFactory.getInstance().appInfoModel.getLargeNotificationIconId();
        if(largeNotificationIconId != null) {
            // decodeResource returns null when the resource cannot be decoded as a bitmap, in
            // which case no large icon is set.
            Bitmap largeNotificationIcon = BitmapFactory.decodeResource(context.getResources(), largeNotificationIconId);
            if(largeNotificationIcon != null) {
                builder.setLargeIcon(largeNotificationIcon);
            }
        }

        Uri notificationSound = null;
        Integer notificationSoundId = InfoModelFactory.getInstance().appInfoModel.getNotificationSoundId();
        if (notificationSoundId != null)
            notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + notificationSoundId);

        // Without a custom sound, the system default sound is used. Vibration is included only
        // when the app holds the vibrate permission, since requesting DEFAULT_VIBRATE without it
        // is not allowed.
        if(notificationSound == null) {
            if (ApplicationUtil.hasVibratePermission(context)) {
                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            } else {
                builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
            }
        } else {
            // Defaults in this branch leave out DEFAULT_SOUND. Including it would make the system
            // default sound play instead of the custom sound set here.
            builder.setSound(notificationSound);
            if (ApplicationUtil.hasVibratePermission(context)) {
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
            } else {
                builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            }
        }

        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is identified by its tag plus id. Since the id is always 1, a new push
        // for the same campaign key replaces the earlier notification, while different campaigns
        // appear side by side.
        notificationManager.notify(campaignId , 1, builder.build());
    }

    /**
     * Builds the intent for the body or for one button. Foreground targets open
     * NotificationActivity, and background ones go to NotificationService. All five values travel
     * as extras so the receiver can handle the tap and report the event type.
     */
    private static PendingIntent getPendingIntent(Context context,
                                                  String action,
                                                  String data,
                                                  String campaignId,
                                                  int type,
                                                  boolean foregroundStatus) {
        Intent intent;
        if (foregroundStatus) {
            intent = new Intent(context, NotificationActivity.class);
            // NEW_TASK is needed to start an activity from a non-activity context such as a
            // receiver or service. CLEAR_TASK makes the activity start in a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(context, NotificationService.class);
        }

        intent.putExtra("action", action);
        intent.putExtra("data", data);
        intent.putExtra("campaignId", campaignId);
        intent.putExtra("type", type);
        intent.putExtra("foregroundStatus", foregroundStatus);
        // Every pending intent here uses request code 1, so this action string is the only thing
        // that keeps them apart. Campaign "c1" gives "c1100" for button 100 and "c1101" for button
        // 101. Without it, the body and all buttons would match one another and each new one would
        // cancel the last.
        intent.setAction(campaignId + type);

        // FLAG_CANCEL_CURRENT cancels any existing matching pending intent before creating a new
        // one. A repeated push for the same campaign and type therefore carries fresh extras
        // instead of stale ones.
        return foregroundStatus ? PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT) :
                PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Adds one button to the builder and returns the same builder, so the caller can chain or
     * reassign it. The button's pending intent uses the slot's action id as its event type, so the
     * receiver can tell which button was pressed.
     */
    private static NotificationCompat.Builder addAction(NotificationCompat.Builder notification,
                                                   Context context, Intent intent,
                                                   int actionId, int actionIcon, String actionLabel,
                                                   String campaignId, boolean foregroundStatus) {

        // A slot is treated as empty when its icon is 0 or its label is null. Both are the
        // defaults in getActionsData for slots a category leaves unset.
        if (actionIcon != 0 && actionLabel != null) {
            PendingIntent actionPendingIntent = getPendingIntent(context,
                    intent.getStringExtra(actionId + ".a"),
                    intent.getStringExtra(actionId + ".d"),
                    campaignId, actionId, foregroundStatus);

            return notification.addAction(actionIcon, actionLabel, actionPendingIntent);
        } else {
            return notification;
        }
    }

    /**
     * Maps the category string to a two-slot layout. Slot 0 is the primary button, and slot 1 is
     * optional. The result holds five parallel arrays, each of length two, under fixed keys.
     * Categories "hs1" through "hs28" are recognised; any other value, or null, returns all slots
     * empty.
     */
    private static HashMap<String, Object> getActionsData(Context context, String category) {
        HashMap<String, Object> actionData = new HashMap<>();
        int [] actionIds = new int[2];
        int [] actionIcons = new int[2];
        String [] actionLabels = new String[2];
        boolean[] foregroundStatus = new boolean[2];
        boolean[] requiresAuth = new boolean[2];
        Resources resources = context.getResources();

        // Switching on a null String throws a NullPointerException, so a missing category skips
        // the switch and keeps the empty defaults.
        if (category != null) {
            switch (category) {
                case "hs1":
                    // Each category gets two consecutive ids starting at 100 and rising by two per
                    // category. "hsN" uses 98 + 2N and 99 + 2N, so "hs5" gets 108 and 109. These
                    // ids become button event types and prefixes for the extras keys, so reusing
                    // one would make two buttons indistinguishable.
                    actionIds[0] = 100;
                    actionIds[1] = 101;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_yes);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_no);

                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;

                    // In two-button categories, slot 0 opens the activity while slot 1 is handled
                    // in the background by the service.
                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs2":
                    actionIds[0] = 102;
                    actionIds[1] = 103;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_yes);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_no);

                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    // Unlike the other two-button categories except hs28, both slots here require
                    // authentication. This matters only to the visibility check, which already
                    // triggers on slot 0.
                    requiresAuth[1] = true;

                    break;

                case "hs3":
                    actionIds[0] = 104;
                    actionIds[1] = 105;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_yes);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_no);

                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs4":
                    actionIds[0] = 106;
                    actionIds[1] = 107;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_accept);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_decline);

                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs5":
                    actionIds[0] = 108;
                    actionIds[1] = 109;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_accept);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_decline);

                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs6":
                    actionIds[0] = 110;
                    actionIds[1] = 111;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_accept);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_decline);

                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs7":
                    // Single-button category: slot 1 keeps its id but has no label or icon, so
                    // addAction skips it. The same pattern holds for every case that sets only
                    // slot 0.
                    actionIds[0] = 112;
                    actionIds[1] = 113;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_shop_now);

                    actionIcons[0] = R.drawable.hs__cam_action_shop_now;

                    foregroundStatus[0] = true;

                    requiresAuth[0] = true;

                    break;

                case "hs8":
                    actionIds[0] = 114;
                    actionIds[1] = 115;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_shop_now);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_later);

                    actionIcons[0] = R.drawable.hs__cam_action_shop_now;
                    actionIcons[1] = R.drawable.hs__cam_action_later;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs9":
                    actionIds[0] = 116;
                    actionIds[1] = 117;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_launch);

                    actionIcons[0] = R.drawable.hs__cam_action_launch;

                    foregroundStatus[0] = true;

                    requiresAuth[0] = true;

                    break;

                case "hs10":
                    actionIds[0] = 118;
                    actionIds[1] = 119;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_launch);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_later);

                    actionIcons[0] = R.drawable.hs__cam_action_launch;
                    actionIcons[1] = R.drawable.hs__cam_action_later;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs11":
                    actionIds[0] = 120;
                    actionIds[1] = 121;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_buy_now);

                    actionIcons[0] = R.drawable.hs__cam_action_shop_now;

                    foregroundStatus[0] = true;

                    requiresAuth[0] = true;

                    break;

                case "hs12":
                    actionIds[0] = 122;
                    actionIds[1] = 123;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_buy_now);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_later);

                    actionIcons[0] = R.drawable.hs__cam_action_shop_now;
                    actionIcons[1] = R.drawable.hs__cam_action_later;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs13":
                    actionIds[0] = 124;
                    actionIds[1] = 125;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_book_now);

                    actionIcons[0] = R.drawable.hs__cam_action_book_now;

                    foregroundStatus[0] = true;

                    requiresAuth[0] = true;

                    break;

                case "hs14":
                    actionIds[0] = 126;
                    actionIds[1] = 127;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_book_now);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_later);

                    actionIcons[0] = R.drawable.hs__cam_action_book_now;
                    actionIcons[1] = R.drawable.hs__cam_action_later;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs15":
                    actionIds[0] = 128;
                    actionIds[1] = 129;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_download);

                    actionIcons[0] = R.drawable.hs__cam_action_download;

                    foregroundStatus[0] = true;

                    requiresAuth[0] = true;

                    break;

                case "hs16":
                    actionIds[0] = 130;
                    actionIds[1] = 131;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_share);

                    actionIcons[0] = R.drawable.hs__cam_action_share;

                    foregroundStatus[0] = true;

                    requiresAuth[0] = true;

                    break;

                case "hs17":
                    actionIds[0] = 132;
                    actionIds[1] = 133;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_like);

                    actionIcons[0] = R.drawable.hs__cam_action_like;

                    foregroundStatus[0] = true;

                    requiresAuth[0] = true;

                    break;

                case "hs18":
                    actionIds[0] = 134;
                    actionIds[1] = 135;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_like);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_dislike);

                    actionIcons[0] = R.drawable.hs__cam_action_like;
                    actionIcons[1] = R.drawable.hs__cam_action_dislike;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs19":
                    actionIds[0] = 136;
                    actionIds[1] = 137;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_like);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_share);

                    actionIcons[0] = R.drawable.hs__cam_action_like;
                    actionIcons[1] = R.drawable.hs__cam_action_share;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs20":
                    actionIds[0] = 138;
                    actionIds[1] = 139;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_send_feedback);

                    actionIcons[0] = R.drawable.hs__cam_action_send_feedback;

                    foregroundStatus[0] = true;

                    requiresAuth[0] = true;

                    break;

                case "hs21":
                    actionIds[0] = 140;
                    actionIds[1] = 141;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_chat_now);

                    actionIcons[0] = R.drawable.hs__cam_action_chat_now;

                    foregroundStatus[0] = true;
                    requiresAuth[0] = true;

                    break;

                case "hs22":
                    actionIds[0] = 142;
                    actionIds[1] = 143;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_read_faqs);
                    actionIcons[0] = R.drawable.hs__cam_action_help;
                    foregroundStatus[0] = true;
                    requiresAuth[0] = true;

                    break;

                case "hs23":
                    actionIds[0] = 144;
                    actionIds[1] = 145;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_read_faq);
                    actionIcons[0] = R.drawable.hs__cam_action_help;
                    foregroundStatus[0] = true;
                    requiresAuth[0] = true;

                    break;

                case "hs24":
                    actionIds[0] = 146;
                    actionIds[1] = 147;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_reply);
                    actionIcons[0] = R.drawable.hs__cam_action_reply;
                    foregroundStatus[0] = true;
                    requiresAuth[0] = true;

                    break;

                case "hs25":
                    actionIds[0] = 148;
                    actionIds[1] = 149;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_open_help);
                    actionIcons[0] = R.drawable.hs__cam_action_help;
                    foregroundStatus[0] = true;
                    requiresAuth[0] = true;

                    break;

                case "hs26":
                    actionIds[0] = 150;
                    actionIds[1] = 151;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_rate);
                    actionIcons[0] = R.drawable.hs__cam_action_rate;
                    foregroundStatus[0] = true;
                    requiresAuth[0] = true;

                    break;

                case "hs27":
                    actionIds[0] = 152;
                    actionIds[1] = 153;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_rate);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_later);

                    actionIcons[0] = R.drawable.hs__cam_action_rate;
                    actionIcons[1] = R.drawable.hs__cam_action_later;

                    foregroundStatus[0] = true;
                    foregroundStatus[1] = false;

                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;

                case "hs28":
                    actionIds[0] = 154;
                    actionIds[1] = 155;

                    actionLabels[0] = resources.getString(R.string.hs__cam_action_rate);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_send_feedback);

                    actionIcons[0] = R.drawable.hs__cam_action_rate;
                    actionIcons[1] = R.drawable.hs__cam_action_send_feedback;

                    foregroundStatus[0] = true;
                    // The only category where both buttons open the activity in the foreground.
                    foregroundStatus[1] = true;

                    requiresAuth[0] = true;
                    requiresAuth[1] = true;

                    break;
            }
        }

        // These key strings must match the ones showNotification reads and casts.
        actionData.put("actionIds", actionIds);
        actionData.put("actionLabels", actionLabels);
        actionData.put("actionIcons", actionIcons);
        actionData.put("foregroundStatus", foregroundStatus);
        actionData.put("requiresAuth", requiresAuth);

        return actionData;
    }
}
