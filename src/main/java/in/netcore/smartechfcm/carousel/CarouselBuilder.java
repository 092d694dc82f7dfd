/*
 * Works as one shared builder: reset clears the last push, the setters and addCarouselItem fill
 * it, and buildCarousel posts it. The instance and its fields persist between pushes, so anything
 * not reset carries into the next one. buildCarousel reads only the first item, downloads its
 * picture on the calling thread and falls back to a text layout when that fails. A tap goes as a
 * broadcast to StateListener with the link and trid.
 */
package in.netcore.smartechfcm.carousel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import in.netcore.smartechfcm.StateListener;

/**
 * Builds the notification of a carousel push: the carousel's titles over the first item's
 * picture; a tap opens the first item's link (or the carousel's own) through StateListener, like a
 * plain push.
 */
public class CarouselBuilder {

    private static final String TAG = "CarouselBuilder";
    private static final String CHANNEL_ID = "smartechFcmNotification";
    /**
     * Holds the application context, not the caller's, so a kept instance keeps no screen alive.
     */
    private static CarouselBuilder instance;

    private final Context context;
    private final ArrayList<CarouselItem> items = new ArrayList<>();
    /**
     * 0 means unset for both icons, which is the value reset restores.
     */
    private int smallIcon, largeIcon;
    private String contentTitle, contentText, bigContentTitle, summaryText, defaultDeeplink;

    private CarouselBuilder(Context context) {
        this.context = context;
    }

    public static synchronized CarouselBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new CarouselBuilder(context.getApplicationContext());
        }
        return instance;
    }

    public CarouselBuilder reset() {
        items.clear();
        smallIcon = largeIcon = 0;
        contentTitle = contentText = bigContentTitle = summaryText = defaultDeeplink = null;
        return this;
    }

    public CarouselBuilder setSmallIcon(int resId) {
        smallIcon = resId;
        return this;
    }

    public CarouselBuilder setLargeIcon(int resId) {
        largeIcon = resId;
        return this;
    }

    public CarouselBuilder setContentTitle(String title) {
        contentTitle = title;
        return this;
    }

    public CarouselBuilder setContentText(String text) {
        contentText = text;
        return this;
    }

    public CarouselBuilder setBigContentTitle(String title) {
        bigContentTitle = title;
        return this;
    }

    public CarouselBuilder setSummaryText(String text) {
        summaryText = text;
        return this;
    }

    public CarouselBuilder setDefaultDeeplink(String deeplink) {
        defaultDeeplink = deeplink;
        return this;
    }

    public CarouselBuilder addCarouselItem(CarouselItem item) {
        items.add(item);
        return this;
    }

    /** Posts the carousel's notification; trid names the push for the open report. */
    public void buildCarousel(String trid) {
        // With no items there is no picture or link to use, so nothing is posted.
        if (items.isEmpty()) {
            return;
        }
        CarouselItem first = items.get(0);
        // The first item's link wins unless it is null or empty. Otherwise the carousel's default
        // is used, which may itself be null.
        String deeplink = first.deeplink == null || first.deeplink.isEmpty() ? defaultDeeplink : first.deeplink;
        // Math.random() * 100 + 1 lies in [1, 101), so the id is 1 to 100; it is also the
        // PendingIntent request code.
        int notificationId = (int) (Math.random() * 100 + 1);

        Bundle bundle = new Bundle();
        bundle.putString("deeplink", deeplink);
        bundle.putString("trid", trid);
        Intent open = new Intent(context, StateListener.class);
        open.setAction("in.netcore.smartechfcm.NOTIFICATION_LISTENER");
        // Lets the broadcast reach the app even while it is in the stopped state.
        open.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        open.putExtras(bundle);
        // Distinct request codes give distinct PendingIntents, and FLAG_UPDATE_CURRENT refreshes
        // the extras of one that already matches.
        PendingIntent openIntent = PendingIntent.getBroadcast(context, notificationId, open,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, and re-creating an existing one does not add
        // another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "SdkNotification",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setContentIntent(openIntent);
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }
        // Blocks until the download ends or fails.
        Bitmap picture = loadPicture(first.imageUrl);
        if (picture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture)
                    .setBigContentTitle(bigContentTitle).setSummaryText(summaryText));
        } else {
            // Without a picture the expanded view shows the content text instead, with the same
            // title and summary.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText)
                    .setBigContentTitle(bigContentTitle).setSummaryText(summaryText));
        }
        manager.notify(notificationId, builder.build());
    }

    private static Bitmap loadPicture(String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return null;
        }
        try {
            // The content is cast to a stream, so a bad URL, a network error or another content
            // type all end in the catch.
            return BitmapFactory.decodeStream((InputStream) new URL(imageUrl).getContent());
        } catch (Exception e) {
            Log.e(TAG, "Carousel picture not loaded: " + e.getMessage());
            return null;
        }
    }
}
