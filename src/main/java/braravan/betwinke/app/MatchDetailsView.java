/*
 * Shows one game's full details by reading the seven string extras that GameAdapter puts on its
 * launch intent and writing them into the views of the full match layout.
 */
package braravan.betwinke.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class MatchDetailsView extends AppCompatActivity {
    TextView dateTv;
    TextView leagueTv;
    TextView matchTv;
    TextView oddsTv;
    TextView pickTv;
    ImageView thumbnailIv;
    TextView timeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, or those lookups return null.
        setContentView(R.layout.full_match_view);
        this.dateTv = (TextView) findViewById(R.id.dateTv);
        this.leagueTv = (TextView) findViewById(R.id.leagueTv);
        this.matchTv = (TextView) findViewById(R.id.matchTv);
        this.timeTv = (TextView) findViewById(R.id.timeTv);
        this.pickTv = (TextView) findViewById(R.id.pickTv);
        this.oddsTv = (TextView) findViewById(R.id.oddsTv);
        this.thumbnailIv = (ImageView) findViewById(R.id.thumbnailIv);
        Intent intent = getIntent();
        // The intent must carry a "thumbnail" extra, because getStringExtra returns null for a
        // missing key and isEmpty below needs a string. A missing text extra just leaves its view
        // blank.
        String thumbnail = intent.getStringExtra("thumbnail");
        String match = intent.getStringExtra("match");
        String date = intent.getStringExtra("date");
        String league = intent.getStringExtra("league");
        String time = intent.getStringExtra("time");
        String pick = intent.getStringExtra("pick");
        String odds = intent.getStringExtra("odds");
        this.dateTv.setText(date);
        // An empty URL shows a transparent image instead of asking Picasso to load anything.
        if (thumbnail.isEmpty()) {
            this.thumbnailIv.setImageResource(android.R.color.transparent);
        } else {
            Picasso.get().load(thumbnail).into(this.thumbnailIv);
        }
        this.leagueTv.setText(league);
        this.matchTv.setText(match);
        this.timeTv.setText(time);
        this.pickTv.setText(pick);
        this.oddsTv.setText(odds);
    }
}
