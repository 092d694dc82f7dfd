/*
 * Feeds Bundles into CricHeroFirebaseMessagingService.onMessageReceived as RemoteMessages and
 * inspects the single Notification the service posts. Robolectric shadows read its title, its
 * text, its tap intent and its action intents. The Config swaps the app's own Application class
 * for a plain Application in these tests. receive is the shared step, and the tests check button
 * behaviour by calling NotificationActionReceiver.onReceive directly with the payload map that a
 * button carries.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedDetailActivity;
import com.norvirex.norvirex.notification.NotificationActionReceiver;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** A push handed to the app's messaging service becomes a notification that opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CricHeroFirebaseMessagingServiceTest {

    /**
     * Starts the service, delivers the message, requires exactly one posted notification and
     * returns it. The manager counts everything posted so far in the test, so a second receive in
     * the same test needs the earlier notifications cancelled first.
     */
    private Notification receive(Bundle message) {
        CricHeroFirebaseMessagingService service = Robolectric.setupService(CricHeroFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void dataPushShowsItsTextAndButtonAndOpensTheHome() {
        Bundle message = new Bundle();
        message.putString("type", "GENERAL_MSG");
        message.putString("title", "Final today");
        message.putString("body", "Toss at ten");
        // A single button text key should give exactly one action, which is read below as
        // actions[0].
        message.putString("button_1_push_text", "VIEW");

        Notification notification = receive(message);

        assertEquals("Final today", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Toss at ten", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // a type with no screen of its own opens the home
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AssociationMainActivity.class.getName(), tap.getComponent().getClassName());
        // the button hands the payload to the action receiver
        assertEquals(1, notification.actions.length);
        Intent action = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(NotificationActionReceiver.class.getName(), action.getComponent().getClassName());
        assertEquals("ACTION_ONE", action.getAction());
        // The whole data map travels as a serializable HashMap under filter_data_list, so the
        // receiver sees the push's type unchanged.
        assertEquals("GENERAL_MSG", ((HashMap<?, ?>) action.getSerializableExtra("filter_data_list")).get("type"));
    }

    @Test
    public void notificationOnlyPushShowsItsBodyUnderTheAppName() {
        Bundle message = new Bundle();
        // Keys with the gcm.n. prefix form the RemoteMessage's notification part rather than its
        // data. No title is given, so the title falls back to the app name.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Match starts soon");

        Notification notification = receive(message);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Match starts soon", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.contentIntent);
    }

    @Test
    public void feedPushWithoutLinkTextStillShowsThePost() {
        Bundle message = new Bundle();
        message.putString("type", "ADMIN_NEWSFEED");
        message.putString("id", "news-6");
        message.putString("title", "Premier League opens");
        message.putString("body", "Four clubs opened the league");

        // Carries the same payload as the next test except linktext. Only the opened screen is
        // checked here, not its feed id extra.
        Intent tap = shadowOf(receive(message).contentIntent).getSavedIntent();
        assertEquals(NewsFeedDetailActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void feedPushOpensThePostAndEachTypesButtonOpensItsScreen() {
        Bundle message = new Bundle();
        message.putString("type", "ADMIN_NEWSFEED");
        message.putString("id", "news-6");
        message.putString("linktext", "post");
        message.putString("title", "Premier League opens");
        message.putString("body", "Four clubs opened the league");

        Intent tap = shadowOf(receive(message).contentIntent).getSavedIntent();
        assertEquals(NewsFeedDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("news-6", tap.getStringExtra("EXTRA_DEEPLINK_FEED_ID"));

        // a button of each type the app names opens the screen of its mapping id: a match (its score), an upcoming
        // match, a tournament's heroes, a player; a type with no screen of its own opens the home
        String[][] screens = {{"MATCH", ScoreBoardActivity.class.getName(), "match_id"},
                {"UPCOMING_MATCH", UpcomingMatchInfoActivityKt.class.getName(), "matchId"},
                {"UPCOMING_MATCH_SCHEDULE", UpcomingMatchInfoActivityKt.class.getName(), "matchId"},
                {"HEROES_TOURNAMENT", TournamentMatchesActivity.class.getName(), "tournamentId"},
                {"BATSMAN_TOURNAMENT", TournamentMatchesActivity.class.getName(), "tournamentId"},
                {"BOWLER_TOURNAMENT", TournamentMatchesActivity.class.getName(), "tournamentId"},
                {"PRO_FOLLOWER_NOTIFY", PlayerProfileActivity.class.getName(), "playerId"},
                {"GENERAL_MSG", MainActivity.class.getName(), null}};
        // The buttons are simulated by calling onReceive directly with the application context.
        // Each started activity lands on the application's shadow and is taken one at a time with
        // getNextStartedActivity.
        Application app = RuntimeEnvironment.getApplication();
        for (String[] screen : screens) {
            HashMap<String, String> data = new HashMap<>();
            data.put("type", screen[0]);
            // id and mapping_id differ (1 and 8) so the asserts show which one a screen receives.
            // Every screen with an id key must get 8, as an int.
            data.put("id", "1");
            data.put("mapping_id", "8");
            new NotificationActionReceiver().onReceive(app, new Intent("ACTION_ONE").putExtra("filter_data_list", data));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(screen[0], screen[1], opened.getComponent().getClassName());
            if (screen[2] != null) {
                assertEquals(screen[0], 8, opened.getIntExtra(screen[2], 0));
            } else {
                // For GENERAL_MSG the default of true means the assert passes only if the home
                // intent sets extra_is_quiz to false explicitly.
                assertEquals(false, opened.getBooleanExtra("extra_is_quiz", true));
            }
            if (screen[0].endsWith("_TOURNAMENT")) {
                // All three _TOURNAMENT types must open at position 4; the default of 0 catches a
                // missing extra.
                assertEquals("the Heroes tab", 4, opened.getIntExtra("position", 0));
            }
        }

        // a challenge from team 3 (ARRANGE_MATCH): tapped, its body opens that team with the challenge, as its button does
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The same Bundle is reused, so its title, body and linktext from the feed push stay; only
        // type, id, mapping_id and the status are changed.
        message.putString("type", "ARRANGE_MATCH");
        message.putString("id", "3");
        message.putString("mapping_id", "12");
        message.putString("arrange_match_status", "ACCEPT");
        tap = shadowOf(receive(message).contentIntent).getSavedIntent();
        assertEquals(TeamDetailProfileActivity.class.getName(), tap.getComponent().getClassName());
        // teamId arrives as the string "3" taken from id, while arrangeMatchId is the int 12 taken
        // from mapping_id.
        assertEquals("3", tap.getStringExtra("teamId"));
        assertEquals(12, tap.getIntExtra("arrangeMatchId", 0));
        assertEquals(true, tap.getBooleanExtra("isArrangeMatch", false));
    }
}
