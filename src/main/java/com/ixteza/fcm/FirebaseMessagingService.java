/*
 * Turns Firebase push messages into system notifications, but only for data messages whose store
 * id matches the one saved in shared preferences, and only for the "discount" type.
 * onMessageReceived clears the per-message fields, takes title and body from the notification
 * part, then passes the data map as JSON to handleDataMessage. That method parses the nested
 * "details" object, may pick an image URL and a target fragment, and calls generateNotification.
 * generateNotification reads imageContains to choose a big-image or plain notification.
 */
package com.ixteza.fcm;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixteza.MainActivity;
import com.ixteza.R;
import com.ixteza.dto.DiscountDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.NotificationUtils;
import com.ixteza.utils.StoreSharedPreference;

import org.json.JSONObject;

/**
 * This class is used to receive push notifications for the current store.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService implements Constants {

    private static final String TAG = FirebaseMessagingService.class.getSimpleName();
    /**
     * These three fields carry one message's state from onMessageReceived through
     * handleDataMessage to generateNotification.
     */
    private String message = "";
    private String title = "";
    private boolean imageContains;
    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null) {
            try {
                // Cleared on each call so a title, body or image flag from an earlier message
                // cannot carry into this one.
                title = "";
                message = "";
                imageContains = false;
                if (remoteMessage.getNotification() != null) {
                    title = remoteMessage.getNotification().getTitle();
                    message = remoteMessage.getNotification().getBody();
                }
                // A message with no data payload ends here and shows nothing, even when it has a
                // title and body.
                if (remoteMessage.getData().size() > 0) {
                    JSONObject json = new JSONObject(remoteMessage.getData());
                    handleDataMessage(json);
                }
            } catch (Exception e) {
            }
        }
    }

    private void handleDataMessage(JSONObject json) {
        try{
            // Preferences are initialised before the saved store id is read on the next line.
            StoreSharedPreference.init(FirebaseMessagingService.this);
            String storeId = json.optString("store_id");
            if (storeId.equals(StoreSharedPreference.getString("pref_store_id",""))) {
                String notificationType = json.optString("type");
                // "details" holds a JSON string that is parsed again; if it is missing, getString
                // throws, the outer catch swallows the error and no notification appears.
                JSONObject data = new JSONObject(json.getString("details"));
                String url = "";
                Intent resultIntent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                switch (notificationType) {
                    case "discount":
                        // Image parsing has its own try, so a broken image object still yields a
                        // plain notification with an empty URL.
                        try {
                            boolean fileContains = data.getBoolean("fileContains");
                            if(fileContains) {
                                Gson gson = new Gson();
                                MediaFileDTO mediaFileDTO = gson.fromJson(data.getJSONObject("image").toString(), MediaFileDTO.class);
                                url = mediaFileDTO.getmMediaUrl();
                                // A URL is kept for any media type, but the big-image style is
                                // used only when the type equals "image".
                                imageContains = mediaFileDTO.getmMediaType().equals("image");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Gson gson = new Gson();
                            DiscountDTO discountDTO = gson.fromJson(data.toString(), DiscountDTO.class);
                            // Only a discount valid on all products adds the "fragment" extra;
                            // otherwise the intent carries no extra.
                            if (discountDTO.ismIsDiscountValidOnAll()) {
                                resultIntent.putExtra("fragment", getString(R.string.label_menu_Product));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        generateNotification(resultIntent, url);
                        break;
                    case "promotion":
                        break;
                    case "chat":
                        break;
                    case "order_tracking":
                        break;
                    case "coupon_code":
                        break;
                    // Has no break of its own, so it falls through to default and shows nothing.
                    case "discount_on_wishlist_products":
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }

    }

    private void generateNotification(Intent resultIntent, String url) {
        if (imageContains) {
            showNotificationMessageWithBigImage(getApplicationContext(), title, message, "", resultIntent, url);
        } else {
            showNotificationMessage(getApplicationContext(), title, message, "", resultIntent);
        }
    }

    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // setFlags replaces any earlier flags; NEW_TASK is needed to start an activity from a
        // non-activity context, and CLEAR_TASK clears that task first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Same as the plain path, but uses the overload that also takes the image URL.
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }
}
