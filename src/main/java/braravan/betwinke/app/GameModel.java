/*
 * Holds one game's seven text fields, set once by the constructor and read through getters. There
 * are no setters, so values change after construction only if code in the same package writes the
 * package-private fields directly.
 */
package braravan.betwinke.app;

/**
 * One game of the feed, as GameAdapter shows it and hands it on to MatchDetailsView.
 */
public class GameModel {
    String date;
    String league;
    String match;
    String odds;
    String pick;
    String thumbnail;
    String time;

    /**
     * The parameter order (thumbnail, match, date, league, time, pick, odds) differs from the
     * field order, and MainActivity passes the JSON values in exactly this order.
     */
    public GameModel(String thumbnail, String match, String date, String league, String time, String pick, String odds) {
        this.thumbnail = thumbnail;
        this.match = match;
        this.date = date;
        this.league = league;
        this.time = time;
        this.pick = pick;
        this.odds = odds;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getMatch() {
        return this.match;
    }

    public String getDate() {
        return this.date;
    }

    public String getLeague() {
        return this.league;
    }

    public String getTime() {
        return this.time;
    }

    public String getPick() {
        return this.pick;
    }

    public String getOdds() {
        return this.odds;
    }
}
