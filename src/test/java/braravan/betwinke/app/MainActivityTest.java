/*
 * Runs MainActivity under Robolectric against a local HttpServer that serves a fixed feed. setUp
 * starts the server on a free port. start writes that port's URL into the gamesUrl preference,
 * builds the activity, then pumps the main looper until games or a Toast arrive. rows lays out the
 * list and reads back each row's match and date. The tests cover listing, opening details, search,
 * a non-JSON feed and the menu.
 */
package braravan.betwinke.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import braravan.betwinke.app.NavActivities.ContactActivity;
import braravan.betwinke.app.NavActivities.PrivacyActivity;
import braravan.betwinke.app.NavActivities.TermsActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by setUp, the handler, start and tearDown. Because setUp binds port 0, the real port
     * is known only from getAddress after create.
     */
    HttpServer server;

    @Before
    public void setUp() throws IOException {
        // The feed: /games.json holds three games, one without a thumbnail; any other path is not JSON.
        this.server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        this.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The thumbnail URL is built per request from the live port, so it points back at
                // this server. /t.png, like every path other than /games.json, returns the HTML
                // body.
                String image = "http://localhost:" + MainActivityTest.this.server.getAddress().getPort() + "/t.png";
                String body = !exchange.getRequestURI().getPath().equals("/games.json") ? "<html>not found</html>"
                        : "[{\"thumbnail\":\"\",\"match\":\"Arsenal v Chelsea\",\"date\":\"Dec 20\",\"league\":\"Premier League\",\"time\":\"15:00\",\"pick\":\"Home\",\"odds\":\"1.80\"},"
                        + "{\"thumbnail\":\"" + image + "\",\"match\":\"Roma v Lazio\",\"date\":\"Dec 21\",\"league\":\"Serie A\",\"time\":\"20:45\",\"pick\":\"Draw\",\"odds\":\"3.10\"},"
                        + "{\"thumbnail\":\"" + image + "\",\"match\":\"Real Madrid v Sevilla\",\"date\":\"Dec 22\",\"league\":\"La Liga\",\"time\":\"21:00\",\"pick\":\"Away\",\"odds\":\"4.50\"}]";
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The length sent is the byte count, not the character count, which matters once
                // the body holds non-ASCII text.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        this.server.start();
        // Android creates Picasso's provider at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        this.server.stop(0);
    }

    MainActivity start(String path) throws InterruptedException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("gamesUrl", "http://localhost:" + this.server.getAddress().getPort() + path).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed is read on another thread, whose result reaches the main looper.
        long end = System.currentTimeMillis() + 10000;
        // Stops when the adapter has items, a Toast has appeared, or ten seconds pass. Idling the
        // main looper runs the Runnable that loadGames posted with runOnUiThread. On timeout it
        // still returns and leaves the assertions to fail.
        while (activity.gameAdapter.getItemCount() == 0 && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    // The rows that the list lays out now, each as its match and date.
    static String rows(MainActivity activity) {
        // Idling first applies any pending adapter notifications from setFilter before layout.
        shadowOf(Looper.getMainLooper()).idle();
        activity.recyclerView.measure(0, 0);
        // A RecyclerView creates child views only during layout, so only rows inside this
        // 1080x1920 area are read.
        activity.recyclerView.layout(0, 0, 1080, 1920);
        String rows = "";
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            View row = activity.recyclerView.getChildAt(i);
            // Each row ends with "; ", so three games give a string with a trailing separator, as
            // the expected values show.
            rows += ((TextView) row.findViewById(R.id.matchTv)).getText() + " " + ((TextView) row.findViewById(R.id.dateTv)).getText() + "; ";
        }
        return rows;
    }

    @Test
    public void listsTheGamesOfTheFeed() throws Exception {
        MainActivity activity = start("/games.json");
        assertEquals("Arsenal v Chelsea Dec 20; Roma v Lazio Dec 21; Real Madrid v Sevilla Dec 22; ", rows(activity));
    }

    @Test
    public void tappingARowShowsThatGamesDetails() throws Exception {
        MainActivity activity = start("/games.json");
        rows(activity);
        // Child 1 is the second laid-out row, Roma v Lazio, which has a non-empty thumbnail.
        activity.recyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailsView.class.getName(), intent.getComponent().getClassName());
        // Building MatchDetailsView from the captured intent checks that its extras carry every
        // field through to the detail views.
        MatchDetailsView details = Robolectric.buildActivity(MatchDetailsView.class, intent).setup().get();
        assertTrue(intent.getStringExtra("thumbnail").endsWith("/t.png"));
        assertEquals("Roma v Lazio Serie A Dec 21 20:45 Draw 3.10", details.matchTv.getText() + " " + details.leagueTv.getText() + " "
                + details.dateTv.getText() + " " + details.timeTv.getText() + " " + details.pickTv.getText() + " " + details.oddsTv.getText());
    }

    @Test
    public void searchShowsOnlyMatchesContainingTheText() throws Exception {
        MainActivity activity = start("/games.json");
        // The mixed case checks that matching ignores case. Passing submit=false fires only
        // onQueryTextChange.
        activity.searchView.setQuery("rEAL", false);
        assertEquals("Real Madrid v Sevilla Dec 22; ", rows(activity));
        activity.searchView.setQuery("", false);
        assertEquals("Arsenal v Chelsea Dec 20; Roma v Lazio Dec 21; Real Madrid v Sevilla Dec 22; ", rows(activity));
    }

    @Test
    public void aFeedThatIsNotJsonLeavesTheListEmptyAndSaysSo() throws Exception {
        // /missing returns HTML with status 200, so the failure comes from JSON parsing, not from
        // HTTP.
        MainActivity activity = start("/missing");
        assertEquals(0, activity.gameAdapter.getItemCount());
        assertEquals("The games could not be loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuOpensEachPage() throws Exception {
        MainActivity activity = start("/games.json");
        int[] items = {R.id.contactUs, R.id.privacyPolicy, R.id.termsAndConditions};
        Class<?>[] pages = {ContactActivity.class, PrivacyActivity.class, TermsActivity.class};
        for (int i = 0; i < items.length; i++) {
            // true shows the item was handled by the activity. The next started intent must name
            // the page class at the same index.
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(pages[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
