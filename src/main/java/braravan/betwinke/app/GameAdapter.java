/*
 * Binds a list of GameModel items to card rows in a RecyclerView, showing each game's thumbnail,
 * match and date. Tapping a row opens MatchDetailsView with all seven of that game's fields. The
 * adapter draws from the list it holds, and setFilter swaps in a copy of a new list and then
 * redraws every row.
 */
package braravan.betwinke.app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.ViewHolder> {
    private Context context;
    private ArrayList<GameModel> games;

    public GameAdapter(ArrayList<GameModel> games, Context context) {
        this.games = games;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and passing parent still
        // lets the card's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_game, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GameModel game = this.games.get(position);
        final String thumbnail = game.getThumbnail();
        final String match = game.getMatch();
        final String date = game.getDate();
        final String league = game.getLeague();
        final String time = game.getTime();
        final String pick = game.getPick();
        final String odds = game.getOdds();
        // getThumbnail must not return null here. Holders are reused, so an empty URL clears the
        // image rather than leaving an earlier row's picture in place.
        if (thumbnail.isEmpty()) {
            holder.thumbnailIv.setImageResource(android.R.color.transparent);
        } else {
            Picasso.get().load(thumbnail).into(holder.thumbnailIv);
        }
        holder.matchTv.setText(match);
        holder.dateTv.setText(date);
        // Open the full match view with all details of this game
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameAdapter.this.context, MatchDetailsView.class);
                // These extra keys must match the ones MatchDetailsView reads. The values were
                // captured when the row was bound, so a tap sends the data of the game the row
                // shows now.
                intent.putExtra("thumbnail", thumbnail);
                intent.putExtra("match", match);
                intent.putExtra("date", date);
                intent.putExtra("league", league);
                intent.putExtra("time", time);
                intent.putExtra("pick", pick);
                intent.putExtra("odds", odds);
                GameAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.games.size();
    }

    public void setFilter(ArrayList<GameModel> newList) {
        // Copying into a fresh list means that adding to or removing from newList later doesn't
        // change the rows, but the GameModel objects themselves are shared.
        this.games = new ArrayList<>();
        this.games.addAll(newList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout descToggleOffL;
        ImageView thumbnailIv;
        TextView matchTv;
        TextView dateTv;

        public ViewHolder(View view) {
            super(view);
            this.thumbnailIv = (ImageView) view.findViewById(R.id.thumbnailIv);
            this.matchTv = (TextView) view.findViewById(R.id.matchTv);
            this.dateTv = (TextView) view.findViewById(R.id.dateTv);
            // itemView is this same view, so the listener set in onBindViewHolder replaces this
            // one and handles the taps.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
