/*
 * Drives Notification.showNotification with push intents shaped like a campaign push and reads
 * what was posted through Robolectric's shadow of the notification manager. Posted notifications
 * are looked up by tag and id 1, where the tag is the campaign id, or for an inbox push the
 * campaign id, a colon and the user id. The category extra picks the action buttons, and muting
 * stops posting but not storing an inbox push. The factories' singletons are shared state, so the
 * mute setting is reset before each test.
 */
package com.helpshift.supportCampaigns.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.helpshift.campaigns.controllers.ControllerFactory;
import com.helpshift.campaigns.storage.StorageFactory;
import com.helpshift.model.InfoModelFactory;
import com.helpshift.supportCampaigns.NotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the real system service, which records every notification posted during the test.
	 */
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

	@Before
	public void unmute() {
		InfoModelFactory.getInstance().appInfoModel.muteNotifications = null;
	}

	/**
	 * cid becomes the tag, alert the text and category the choice of buttons.
	 */
	private static Intent push(String campaignId, String category) {
		return new Intent().putExtra("cid", campaignId).putExtra("alert", "Spring sale").putExtra("category", category);
	}

	/** The action's label, the class its pending intent starts and that intent's action. */
	private static String action(android.app.Notification.Action action) {
		// getSavedIntent gives the intent the pending intent was made from, so its target class
		// and action can be checked.
		Intent intent = shadowOf(action.actionIntent).getSavedIntent();
		return action.title + " " + intent.getComponent().getClassName() + " " + intent.getAction();
	}

	@Test
	public void pushPostsTaggedNotificationWithItsCategorysActions() {
		// An app_name extra, when present, becomes the title.
		Notification.showNotification(context, push("c1", "hs8").putExtra("app_name", "Star deals"));
		android.app.Notification posted = notifications.getNotification("c1", 1);
		assertEquals("Star deals", shadowOf(posted).getContentTitle());
		assertEquals("Spring sale", shadowOf(posted).getContentText());
		assertEquals("Spring sale", shadowOf(posted).getBigText());
		// Auto-cancel: tapping the notification removes it.
		assertTrue((posted.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0);
		// Category hs8 gives Later, starting NotificationService, and Shop now, opening
		// NotificationActivity. Each action is the campaign id followed by a button id, as in c1
		// and 115; distinct actions keep one pending intent from replacing another.
		assertEquals("Later com.helpshift.supportCampaigns.util.NotificationService c1115", action(posted.actions[0]));
		assertEquals("Shop now com.helpshift.supportCampaigns.NotificationActivity c1114", action(posted.actions[1]));
		// The body opens NotificationActivity.
		assertEquals(NotificationActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void titleAndActionsFollowTheExtras() {
		// Without app_name the title is the application label, Stardroid in this build; a null or
		// unknown category posts no buttons, while hs28 posts Send feedback and Rate.
		Notification.showNotification(context, push("c1", null));
		Notification.showNotification(context, push("c2", "hs99"));
		Notification.showNotification(context, push("c3", "hs28"));
		assertEquals("Stardroid", shadowOf(notifications.getNotification("c1", 1)).getContentTitle());
		assertNull(notifications.getNotification("c1", 1).actions);
		assertNull(notifications.getNotification("c2", 1).actions);
		android.app.Notification.Action[] actions = notifications.getNotification("c3", 1).actions;
		assertEquals("Send feedback com.helpshift.supportCampaigns.NotificationActivity c3155", action(actions[0]));
		assertEquals("Rate com.helpshift.supportCampaigns.NotificationActivity c3154", action(actions[1]));
	}

	@Test
	public void inboxPushIsStoredUnderTheUserEvenWhenMuted() {
		// The anonymous user's random id, fixed for the run, which both the inbox tag and the
		// storage use.
		String userId = ControllerFactory.getInstance().userController.getCurrentUser().getIdentifier();
		// An hsp.a of SHOW_INBOX marks an inbox push: its tag gets the colon and user id, and the
		// campaign is stored under that user.
		Notification.showNotification(context, push("c1", "hs8").putExtra("hsp.a", "SHOW_INBOX").putExtra("hsp.d", "{}"));
		InfoModelFactory.getInstance().appInfoModel.muteNotifications = true;
		// Muted, so nothing more is posted, yet this push, which has no hsp.d, is still stored.
		Notification.showNotification(context, push("c2", "hs8").putExtra("hsp.a", "SHOW_INBOX"));
		assertEquals(1, notifications.size());
		assertEquals("Spring sale", shadowOf(notifications.getNotification("c1:" + userId, 1)).getContentText());
		// Both pushes are stored, and the stored campaign id carries the user suffix too.
		assertEquals(2, StorageFactory.getInstance().campaignSyncModelStorage.getCampaigns(userId).size());
		assertEquals("c1:" + userId, StorageFactory.getInstance().campaignSyncModelStorage.getCampaigns(userId).get(0).campaignId);
	}
}
