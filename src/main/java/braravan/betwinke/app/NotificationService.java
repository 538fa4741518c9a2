/*
 * Receives Firebase Cloud Messaging messages. Every message shows a "Message Received" toast. A
 * message with a notification payload is also logged and posted as a system notification that
 * opens MainActivity, and then a "Notified" toast follows.
 */
package braravan.betwinke.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationService extends FirebaseMessagingService {
    private void sendNotification(String messagebody) {
        Intent intent = new Intent(this, MainActivity.class);
        // An existing MainActivity is reused and activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_ONE_SHOT, the tap intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel removes the notification when it is tapped, and the default notification
        // sound plays when it is posted.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_share_black).setContentTitle("Notified").setContentText(messagebody).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id 0 is reused, so each new notification replaces the one still showing.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void showToast(String messagebody) {
        // Shows the fixed text "Notified" on the main thread, whatever the body says.
        toastOnMainThread("Notified");
    }

    // FCM calls in on a worker thread with no looper, so toasts are shown from the main thread.
    private void toastOnMainThread(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NotificationService.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        toastOnMainThread("Message Received");
        // Only a notification payload has a body to show; getNotification() is null for data-only messages.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String notificationBody = remoteMessage.getNotification().getBody();
        Log.d("Notification Received", notificationBody);
        // The notification's content text is this same body, so the notification shows the message
        // text.
        sendNotification(notificationBody);
        showToast(notificationBody);
    }
}
