/*
 * Drives NotificationService by calling onMessageReceived directly with RemoteMessage objects
 * built from Bundles, then inspects the shadow NotificationManager. The tests cover three cases: a
 * notification message posting its body with a tap intent to MainActivity, the same message
 * arriving on a thread without a looper, and a data-only message posting nothing.
 */
package braravan.betwinke.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    @Test
    public void aMessagePostsItsBodyThatOpensTheGames() {
        // FCM is not here: the test hands the service the message as FCM would.
        Bundle bundle = new Bundle();
        // "gcm.n.e" set to "1" marks the bundle as a notification message, and "gcm.n.body"
        // becomes its body. A bundle without these keys, as in the last test, is data-only.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "New tips are in");
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) looks up id 0, so the service is expected to post with that id.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New tips are in", notification.extras.getString(Notification.EXTRA_TEXT));
        // contentIntent is a PendingIntent, and its saved intent shows that a tap opens
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aMessageOnFcmsWorkerThreadStillPostsItsNotification() throws Exception {
        // FCM calls onMessageReceived on a worker thread that has no looper.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "New tips are in");
        final NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        final RemoteMessage message = new RemoteMessage(bundle);
        // An array lets the anonymous Runnable pass a failure back, since captured locals must be
        // effectively final.
        final Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    service.onMessageReceived(message);
                } catch (Throwable e) {
                    thrown[0] = e;
                }
            }
        });
        worker.start();
        worker.join();
        // join waits for the worker to finish. Idling then runs whatever the service posted to the
        // main looper, such as the "Notified" Toast checked below.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(thrown[0]);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Notified", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDataOnlyMessagePostsNothing() {
        Bundle bundle = new Bundle();
        bundle.putString("score", "2-1");
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Size 0 means no notification of any id was posted.
        assertEquals(0, shadowOf(manager).size());
    }
}
