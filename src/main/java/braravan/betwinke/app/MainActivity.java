/*
 * Shows games read from a JSON feed in a RecyclerView and narrows them by search text. onCreate
 * wires up the toolbar, list, adapter and search listener, then calls loadGames with the URL from
 * default shared preferences. loadGames reads and parses the feed on a new thread and posts the
 * result back to the main thread. There the games are appended to gameList and handed to the
 * adapter. gameList stays the full list, while the search listener gives the adapter filtered
 * copies. The options menu starts one of three page activities.
 */
package braravan.betwinke.app;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import braravan.betwinke.app.NavActivities.ContactActivity;
import braravan.betwinke.app.NavActivities.PrivacyActivity;
import braravan.betwinke.app.NavActivities.TermsActivity;

/**
 * Lists the site's games as cards, filters them by match and opens the site's pages from the menu.
 */
public class MainActivity extends AppCompatActivity {
    GameAdapter gameAdapter;
    /**
     * The full, unfiltered list. The adapter is built around this same instance, and the search
     * filter always scans it, not what the adapter is currently showing.
     */
    ArrayList<GameModel> gameList = new ArrayList<>();
    RecyclerView recyclerView;
    SearchView searchView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before loadGames runs, because the background thread's result
        // calls setFilter on it.
        this.gameAdapter = new GameAdapter(this.gameList, this);
        this.recyclerView.setAdapter(this.gameAdapter);
        this.searchView = (SearchView) findViewById(R.id.searchView);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty text is contained in every match, so all games show again.
                String text = newText.toLowerCase();
                ArrayList<GameModel> newList = new ArrayList<>();
                for (GameModel game : MainActivity.this.gameList) {
                    // Both sides are lowercased, so "rEAL" matches "Real Madrid v Sevilla". A game
                    // with no match key has "" here and shows only for an empty search.
                    if (game.getMatch().toLowerCase().contains(text)) {
                        newList.add(game);
                    }
                }
                MainActivity.this.gameAdapter.setFilter(newList);
                return true;
            }
        });
        // The setting lets a run point the app at another copy of the feed.
        loadGames(PreferenceManager.getDefaultSharedPreferences(this).getString("gamesUrl", "https://matchtips.example/games.json"));
    }

    // Reads the feed off the main thread; the list and the Toast are touched only on it.
    void loadGames(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<GameModel> games = new ArrayList<>();
                // Closing the Scanner closes the connection's stream too.
                try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                    // The \A delimiter makes next() return the whole stream as one token. An empty
                    // body gives "", which JSONArray rejects, so it reaches the catch like any
                    // body that is not an array.
                    JSONArray array = new JSONArray(scanner.hasNext() ? scanner.next() : "");
                    for (int i = 0; i < array.length(); i++) {
                        // optString gives "" for a missing key, so thumbnail is never null.
                        JSONObject game = array.getJSONObject(i);
                        games.add(new GameModel(game.optString("thumbnail"), game.optString("match"), game.optString("date"), game.optString("league"), game.optString("time"), game.optString("pick"), game.optString("odds")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "The games could not be loaded", Toast.LENGTH_LONG).show();
                        }
                    });
                    // Returning here skips the success post, so gameList and the adapter stay as
                    // they were.
                    return;
                }
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // addAll appends rather than replaces. setFilter then shows the whole list
                        // even if search text was typed before the feed arrived.
                        MainActivity.this.gameList.addAll(games);
                        MainActivity.this.gameAdapter.setFilter(MainActivity.this.gameList);
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unrecognised ids go to the superclass, whose result is returned. The three handled ids
        // always report true.
        int id = item.getItemId();
        if (id == R.id.contactUs) {
            startActivity(new Intent(this, ContactActivity.class));
        } else if (id == R.id.privacyPolicy) {
            startActivity(new Intent(this, PrivacyActivity.class));
        } else if (id == R.id.termsAndConditions) {
            startActivity(new Intent(this, TermsActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
