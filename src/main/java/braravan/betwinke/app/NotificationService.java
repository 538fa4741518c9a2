package braravan.betwinke.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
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
        // 67108864 is FLAG_ACTIVITY_CLEAR_TOP: an existing MainActivity is reused and activities
        // above it are cleared.
        intent.addFlags(67108864);
        // 1073741824 is FLAG_ONE_SHOT, so the pending intent can fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 1073741824);
        // Type 2 is the default notification sound.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(2);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_share_black).setContentTitle("Notified").setContentText(messagebody).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        // The fixed id 0 makes each new message replace the previous notification.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void sendSnackbar(String messagebody) {
        // FCM calls in on a worker thread with no looper, so the toast is shown from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NotificationService.this, "Notified", 1).show();
            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NotificationService.this, "Message Received", 1).show();
            }
        });
        // Only a notification payload has a body to show; getNotification() is null for data-only messages.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String notificationBody = remoteMessage.getNotification().getBody();
        Log.d("Notification Received", notificationBody);
        sendNotification(remoteMessage.getNotification().getBody());
        sendSnackbar(remoteMessage.getNotification().getBody());
    }
}
