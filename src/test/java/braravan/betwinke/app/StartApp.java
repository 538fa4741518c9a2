/*
 * Starts the app the way the launcher would, under Robolectric, and prints the toolbar title, each
 * row's match and date, and any Toast. If the gamesUrl system property is set, it is first written
 * to the gamesUrl preference; otherwise MainActivity's built-in address is used. It then pumps the
 * main looper for up to fifteen seconds, until games or a Toast appear.
 */
package braravan.betwinke.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start example, not one of the tests: it does the host's part of starting the app and prints
 * what the screen shows. Run: mvn -q test -Dtest=StartApp -DgamesUrl=http://localhost:8000/games.json
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("gamesUrl") != null) {
            // commit is synchronous, so the preference is stored before the activity is built and
            // reads it.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("gamesUrl", System.getProperty("gamesUrl")).commit();
        }
        // Android creates the manifest's providers, then starts the launcher activity.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The launch intent comes from the manifest, so this starts whichever activity is declared
        // as the launcher rather than naming MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 15000;
        // Ends on the first rows, a Toast, or the deadline. On timeout it still prints whatever is
        // there.
        while (list.getAdapter().getItemCount() == 0 && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        // Layout creates the row views that the loop below reads; without it getChildCount would
        // be 0.
        list.layout(0, 0, 1080, 1920);
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row: " + ((TextView) row.findViewById(R.id.matchTv)).getText() + " | " + ((TextView) row.findViewById(R.id.dateTv)).getText());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
