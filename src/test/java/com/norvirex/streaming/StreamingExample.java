/*
 * Shows how the streaming client binds and calls its services. The intent factories make the bind
 * intents; bind registers a local binder for each intent with the application's shadow and binds
 * to it; asInterface turns the returned binder into the service interface. Each service here is a
 * small subclass of the generated stub that returns a string built from its arguments, so the
 * assertions check that every argument reaches the service in order. bind must idle the main
 * looper, because onServiceConnected is delivered there and the list stays empty until it runs.
 */
package com.norvirex.streaming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Example (README) of the streaming client (com.norvirex.streaming): the app binds the audio player's and the video
 * analyst's services by the intents their factories make, and calls each through its interface's proxy, which carries
 * the call across the binder to the service's stub. The services are other apps'; here each is a small one of this
 * example, registered where Android would find it on this machine. Run: mvn test -Dtest=StreamingExample
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingExample {

    /** The audio player's side: says what it queues for the innings. */
    static class AudioPlayer extends IAudioPlayerService.AudioPlayerServiceStub {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public String sendRequest(int requestCode, int timeStamp, String inningNumber, String set1, String set2, String set3) {
            // For the call in the test, request 1 at 1700 with innings 2 and the three sets gives
            // the whole expected sentence, with the sets joined by commas.
            return "request " + requestCode + " at " + timeStamp + ": innings " + inningNumber + " plays " + set1 + ", " + set2 + ", " + set3;
        }
    }

    /** The video analyst's side: says what it analyses. */
    static class VideoAnalyst extends IVideoAnalystService.VideoAnalystServiceStub {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public String requestAnalysis(int requestCode, int over, String batsman, String bowler, int ball) {
            // Over and ball are joined with a dot, so over 12 and ball 3 read as 12.3; the bowler
            // comes before the batsman.
            return "request " + requestCode + ": over " + over + "." + ball + ", " + bowler + " to " + batsman;
        }
    }

    /** Binds the service the intent names and gives back its binder, once connected. */
    private static IBinder bind(android.content.Intent intent, IBinder service) {
        Application app = RuntimeEnvironment.getApplication();
        // The ComponentName takes the intent's package, so a factory intent without a package
        // would fail here; its class part is only the label Service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(intent.getPackage(), "Service"), service);
        // A list is used because the anonymous callback cannot assign a local variable; the
        // callback adds the binder once it connects.
        final List<IBinder> bound = new ArrayList<>();
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound.add(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) throws IndexOutOfBoundsException if the connection was never made.
        return bound.get(0);
    }

    @Test
    public void bindBothServicesAndCallThem() throws Exception {
        IAudioPlayerService audio = IAudioPlayerService.AudioPlayerServiceStub.asInterface(
                bind(AudioPlayerIntentFactory.createBindIntent(), new AudioPlayer()));
        assertEquals("request 1 at 1700: innings 2 plays four, six, wicket", audio.sendRequest(1, 1700, "2", "four", "six", "wicket"));

        IVideoAnalystService analyst = IVideoAnalystService.VideoAnalystServiceStub.asInterface(
                bind(VideoAnalystIntentFactory.createBindIntent(), new VideoAnalyst()));
        assertEquals("request 7: over 12.3, Dev Patel to Arjun Mehta", analyst.requestAnalysis(7, 12, "Arjun Mehta", "Dev Patel", 3));
    }
}
