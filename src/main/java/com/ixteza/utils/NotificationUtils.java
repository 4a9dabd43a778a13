/*
 * Builds and posts a high-priority notification for an incoming message, and tapping it opens the
 * caller's intent. An empty message is dropped. If an http or https image URL downloads and
 * decodes, the big picture style with that image is used under ID 101. Otherwise the big text
 * style is used under ID 100. The timestamp string becomes the notification time, and the current
 * time is used when it cannot be read. On Android 8 and later, each call creates the channel and
 * rebuilds the notification with its ID. Any exception is caught and printed, so a call that
 * throws shows nothing.
 */
package com.ixteza.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ixteza.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the push notifications received by the FCM service.
 */
public class NotificationUtils {

    /**
     * Creating a channel with an ID that already exists keeps that channel, and the system does
     * not change the importance of an existing channel on later calls.
     */
    private static final String CHANNEL_ID = "store_notifications";
    /**
     * Posting with the same ID replaces the notification already shown, so at most one text
     * notification and one picture notification are on screen at a time.
     */
    private static final int NOTIFICATION_ID = 100;
    private static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    private Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * Text notification opening the given intent.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * Notification opening the given intent; with the big picture style when the image of
     * imageUrl can be downloaded. Call it off the UI thread when imageUrl is given.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        try {
            // Nothing is shown for a null or empty message, even when a title is given.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists from API 23. Android 12 and later require a PendingIntent
                // to carry either it or FLAG_MUTABLE.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // With request code 0 and FLAG_UPDATE_CURRENT, an intent that equals an earlier one
            // under filterEquals reuses that PendingIntent and replaces its extras.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);

            // No channel is given here. On Android 8+ the channel ID is added at the end instead.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setWhen(getTimeMilliSec(timeStamp))
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(imageUrl) && isHttpUrl(imageUrl)) {
                // This is a blocking network call on the current thread. It can take up to 15 s to
                // connect plus 30 s for each read.
                bitmap = getBitmapFromURL(imageUrl);
            }
            int notificationId;
            if (bitmap != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(title);
                bigPictureStyle.setSummaryText(message);
                bigPictureStyle.bigPicture(bitmap);
                mBuilder.setStyle(bigPictureStyle);
                mBuilder.setLargeIcon(bitmap);
                notificationId = NOTIFICATION_ID_BIG_IMAGE;
            } else {
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                notificationId = NOTIFICATION_ID;
            }

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = mBuilder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8+ shows only notifications that belong to a channel
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                // recoverBuilder turns the compat-built notification back into a
                // Notification.Builder so setChannelId can be applied. Its result replaces the
                // notification that is posted below.
                notification = Notification.Builder.recoverBuilder(mContext, notification)
                        .setChannelId(CHANNEL_ID)
                        .build();
            }
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Download the image of a url, null when it fails.
     */
    private Bitmap getBitmapFromURL(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.connect();
            // For an HTTP error status, getInputStream throws, so the catch below returns null.
            InputStream input = connection.getInputStream();
            try {
                // decodeStream returns null when the bytes are not an image, and the caller treats
                // that like a failed download.
                return BitmapFactory.decodeStream(input);
            } finally {
                // The stream is closed whether decoding succeeded or threw, and the outer finally
                // then disconnects.
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Time of a "yyyy-MM-dd HH:mm:ss" timestamp, now when it is empty or unreadable.
     */
    private static long getTimeMilliSec(String timeStamp) {
        try {
            if (!TextUtils.isEmpty(timeStamp)) {
                // A new SimpleDateFormat is made on each call and reads the time in the device's
                // default time zone. It is lenient, and parse stops once the pattern is matched,
                // so text after the seconds is ignored.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(timeStamp);
                return date.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both for an empty timestamp and for any parse failure.
        return System.currentTimeMillis();
    }
}
