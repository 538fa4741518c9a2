/*
 * Checks that each of the three page activities shows its title and loads its own address into the
 * WebView. Links to the same host stay in the WebView, while other hosts go out as an ACTION_VIEW
 * intent. Each page also toggles the progress bar with page loads, reloads on pull-to-refresh and
 * finishes on the back button. check runs all of this against one activity, so every page class is
 * held to the same behavior.
 */
package braravan.betwinke.app.NavActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import braravan.betwinke.app.R;

@RunWith(RobolectricTestRunner.class)
public class NavPagesTest {
    @Test
    public void eachPageLoadsItsSiteAndKeepsOtherSitesOut() throws Exception {
        check(ContactActivity.class, "Contact Us", "https://matchtips.example/contact-us");
        check(PrivacyActivity.class, "Privacy Policy", "https://matchtips.example/privacy-policy");
        check(TermsActivity.class, "Terms And Conditions", "https://matchtips.example/terms-and-conditions");
    }

    static void check(Class<? extends AppCompatActivity> page, String title, String url) throws Exception {
        // getLastLoadedUrl records loadUrl calls without fetching anything, so no network is used.
        AppCompatActivity activity = Robolectric.buildActivity(page).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.customTitle)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.navWebView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The engine's part: links, then a page's start and end.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // false means the WebView loads the link itself, and no activity is started for it.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://matchtips.example/tips"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // true means the page took over the link. The next started intent shows where it was sent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://other.example/", intent.getDataString());
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progress1);
        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, progress.getVisibility());

        // Pull-to-refresh: SwipeRefreshLayout keeps its listener private, so the test calls it as the gesture would.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe1);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // setAccessible is needed because mListener is private, so this check depends on that
        // field name inside the library.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Idling lets anything posted during the refresh run before checking that the same URL was
        // loaded again and the spinner is off.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertFalse(swipe.isRefreshing());

        activity.findViewById(R.id.goBack).performClick();
        // isFinishing is true once finish() has been called, even before the activity is
        // destroyed.
        assertTrue(activity.isFinishing());
    }
}
