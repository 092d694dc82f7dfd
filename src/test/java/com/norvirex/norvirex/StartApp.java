/*
 * Drives the app the way a user would. start() brings up the HTTP server and an MQTT broker,
 * points the app at both and binds the MQTT service; run() then launches the first screen, shows
 * it and applies each tap or typed entry from norvirex.clicks in order. launch(), tap() and
 * follow() work the same way: after each action, follow() runs the main looper and builds every
 * activity the current one started, up to ten in a row, so callers always get back the screen in
 * front. show() lays the window out again, prints its visible texts and the latest toast, and
 * writes one PNG per activity class.
 */
package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.Broker;
import com.norvirex.stubserver.StubServer;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): opens the app the way a user does, from the manifest's launcher
 * activity through the application, follows each screen that starts the next, prints the texts on
 * screen and saves a screenshot of each window under target/screenshots/. The system property
 * norvirex.clicks names the buttons (view id names, comma separated) that the user taps in turn, on the
 * screen or in its dialog; "id=text" types the text into that field.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server comes first because the broker's TCP address is handed to it below.
        StubServer server = TestServer.start();
        // the live-score broker where the app looks for it by default (norvirex.mqtt.url)
        Broker broker = Broker.start(0, URI.create(System.getProperty("norvirex.mqtt.url", "ws://localhost:8884")).getPort());
        // The server is given the broker's TCP address, while the app reaches the broker on the
        // WebSocket port read from norvirex.mqtt.url. Binding paho's service before any screen
        // opens lets the app's MQTT client find it when the first activity starts.
        server.setBroker(broker.getTcpUrl());
        TestServer.bindMqttService();
        // The finally block stops the server and the broker even when a screen throws, so their
        // ports are freed for the next run.
        try {
            run();
            // then signed in (phone and one-time code through the app's own client), the launcher opens the home
            TestServer.signIn(server, "9876500001");
            show(launch());
        } finally {
            server.stop();
            broker.stop();
        }
    }

    /**
     * Works through the clicks list against the current screen. A name with no matching view is
     * logged and leaves the screen as it was; otherwise the screen returned by tap() becomes
     * current and is shown.
     */
    private void run() throws Exception {
        Activity screen = launch();
        show(screen);
        // A value such as "field=abc,button" types abc into field and then taps button. Blank
        // entries, as in "a,,b", are skipped.
        String clicks = System.getProperty("norvirex.clicks", "btnGetStarted");
        for (String id : clicks.split(",")) {
            if (id.trim().isEmpty()) continue;
            Activity next = tap(screen, id.trim());
            if (next == null) {
                System.out.println("(no view '" + id + "' on " + screen.getClass().getSimpleName() + ")");
                continue;
            }
            screen = next;
            show(screen);
        }
    }

    /** Starts the manifest's launcher activity and follows the screens it hands on to. */
    public static Activity launch() throws Exception {
        // The activity class is looked up by the name found in the manifest. setup() takes it
        // through create, start and resume before follow() goes after what it starts.
        return follow(Robolectric.buildActivity(Class.forName(launcherActivity()).asSubclass(Activity.class)).setup().get());
    }

    /** Taps the view with the given id name (or types "id=text"); returns the screen then in front, or null without such a view. */
    public static Activity tap(Activity screen, String idName) throws Exception {
        // The limit of 2 keeps any further "=" inside the typed text: "note=a=b" types "a=b" into
        // note.
        String[] typed = idName.split("=", 2);
        // getIdentifier returns 0 for an unknown name; both searches are then skipped and the
        // method returns null.
        int id = screen.getResources().getIdentifier(typed[0], "id", screen.getPackageName());
        View view = null;
        // a dialog shown in front is searched before the screen under it, which may hold a view of the same id
        if (id != 0 && screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                // The view == null test keeps the first dialog that has the view. Later fragments
                // are still iterated but are not searched.
                if (view == null && fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    view = ((DialogFragment) fragment).getDialog().findViewById(id);
                }
            }
        }
        if (view == null && id != 0) view = screen.findViewById(id);
        if (view == null) return null;
        // Typing returns the same screen without idling or following. The cast throws
        // ClassCastException if the named view is not a TextView.
        if (typed.length == 2) {
            ((TextView) view).setText(typed[1]);
            return screen;
        }
        // The 300 ms idle lets the click handlers, and any calls they made, run before follow()
        // looks for a started activity.
        view.performClick();
        TestServer.idleFor(300);
        return follow(screen);
    }

    /** Builds each activity that the current one started, until none is started. */
    public static Activity follow(Activity screen) throws Exception {
        // The cap of ten stops a screen that keeps starting another from looping forever. Each
        // pass idles the looper first so that posted startActivity calls land. The loop ends at
        // the first screen that started nothing, or that started an intent with no component (an
        // implicit one such as a dial intent).
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            // The new activity is built with the started intent, so its extras reach it as they
            // would on a device.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        // the answers to the calls the screen made reach it
        TestServer.idleFor(1500);
        return screen;
    }

    /**
     * Reads the launcher from the raw manifest text with a regex. android:name must be the
     * activity's first attribute, and the MAIN action the first element of its intent-filter, with
     * only whitespace between them. A relative name such as ".Main" gets the package prefixed. The
     * path is relative to the working directory, so this must run from the module folder.
     */
    static String launcherActivity() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        Matcher m = Pattern.compile("<activity\\s+android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
        if (!m.find()) throw new IllegalStateException("no launcher activity in the manifest");
        String name = m.group(1);
        return name.startsWith(".") ? "com.norvirex.norvirex" + name : name;
    }

    /** Prints the screen's visible texts and saves its window as a PNG. */
    static void show(Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        // lay the window out again: lists filled by the server's answers get their rows
        shadowOf(Looper.getMainLooper()).idle();
        // The window is measured with its own width and height as EXACTLY. This keeps its size but
        // makes lists lay out the rows that the server's answers added since the last pass.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        for (String text : texts) System.out.println("   " + text);
        // ShadowToast keeps the last toast of the test, so a single toast may be printed again
        // under later screens.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        // The file is named after the activity's simple class name only, so a screen of the same
        // class shown again overwrites the earlier picture.
        File out = new File("target/screenshots/" + screen.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        // Math.max(…, 1) is there because createBitmap throws for a zero width or height, which a
        // window that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   [screenshot " + out.getPath() + "]");
    }

    /**
     * Walks the tree depth first in child order, so texts come out in layout order. A view that is
     * INVISIBLE or GONE hides its whole subtree. Blank texts are dropped and the rest are trimmed;
     * buttons are TextViews, so their labels are listed too.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
