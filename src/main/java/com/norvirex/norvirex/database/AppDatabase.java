/*
 * Stores the app's data in one SQLite file. On first open, onCreate builds every table plus a view
 * of the extra-run balls, and every construction then merges the bundled metadata asset in by
 * replacement. Reads go through rows and row, which turn each cursor row into a JSONObject keyed
 * by column name. The typed getters pass those objects to the models' JSON constructors, and the
 * sync exports return them unchanged. Writes use insert with replace-on-conflict, update by key,
 * or insertNew, which lets SQLite assign a fresh key before the row is read back. Scoring rows are
 * tied together by match id, team id and inning, and the squad table's squad id column is always
 * filled with the match id.
 */
package com.norvirex.norvirex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvirex.norvirex.database.DbContract.BallStatisticsTable;
import com.norvirex.norvirex.database.DbContract.BattingDurationTable;
import com.norvirex.norvirex.database.DbContract.BattingTable;
import com.norvirex.norvirex.database.DbContract.BowlingTable;
import com.norvirex.norvirex.database.DbContract.BowlingTypeTable;
import com.norvirex.norvirex.database.DbContract.CityTable;
import com.norvirex.norvirex.database.DbContract.CountryTable;
import com.norvirex.norvirex.database.DbContract.ExtraRunTable;
import com.norvirex.norvirex.database.DbContract.ExtraTypeTable;
import com.norvirex.norvirex.database.DbContract.FallOfWicketTable;
import com.norvirex.norvirex.database.DbContract.GroundTable;
import com.norvirex.norvirex.database.DbContract.MatchNoteTable;
import com.norvirex.norvirex.database.DbContract.MatchNoteTypeTable;
import com.norvirex.norvirex.database.DbContract.MatchTable;
import com.norvirex.norvirex.database.DbContract.OverSummaryTable;
import com.norvirex.norvirex.database.DbContract.PartnershipTable;
import com.norvirex.norvirex.database.DbContract.PlayerTable;
import com.norvirex.norvirex.database.DbContract.PlayingRoleTable;
import com.norvirex.norvirex.database.DbContract.PlayingSquadTable;
import com.norvirex.norvirex.database.DbContract.ScoreTable;
import com.norvirex.norvirex.database.DbContract.TeamPlayerTable;
import com.norvirex.norvirex.database.DbContract.TeamTable;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local database: metadata (countries, cities, grounds, bowling types, playing roles, extra
 * and note types), teams and players, and the whole state of a match being scored. Rows are read
 * back into the models through their JSON constructors, since a column name is the JSON key.
 */
public class AppDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "norvirex.db";
    /**
     * SQLiteOpenHelper calls onUpgrade when this number is higher than the version stored in an
     * existing file.
     */
    private static final int DATABASE_VERSION = 1;
    /** Bundled metadata in assets, one array of rows per table. */
    static final String METADATA_ASSET = "metadata.json";

    /**
     * Each type string starts with a space so it can be appended directly to a column name; for
     * example, a name column plus TEXT gives "name TEXT".
     */
    private static final String INT = " INTEGER";
    private static final String TEXT = " TEXT";
    /**
     * An INTEGER PRIMARY KEY column is SQLite's rowid, so a row inserted without it gets the next
     * id automatically; insertNew depends on this.
     */
    private static final String KEY = " INTEGER PRIMARY KEY";

    /**
     * Opens (creating on first use) the database and loads the bundled metadata into it; a row
     * already there under the same id is replaced by the bundled one.
     */
    public AppDatabase(Context context) throws IOException, JSONException {
        // The superclass only records the name and version here; the file is opened, and onCreate
        // is run on a fresh install, by the first getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The metadata inserts are the first writes, so on a fresh install they trigger onCreate,
        // and the tables exist before any row is stored. The asset is read and merged again on
        // every construction, and a missing asset or malformed JSON makes the constructor throw.
        loadMetadata(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Metadata tables first: countries, cities, grounds, bowling and playing types, extra
        // types and note types. These are filled from the asset rather than by scoring.
        create(db, CountryTable.TABLE_NAME, CountryTable.COLUMN_PK_COUNTRY_ID + KEY, CountryTable.COLUMN_COUNTRY_NAME + TEXT,
                CountryTable.COLUMN_COUNTRY_CODE + TEXT, CountryTable.COLUMN_MOBILE_MIN_LENGTH + INT, CountryTable.COLUMN_MOBILE_MAX_LENGTH + INT);
        create(db, CityTable.TABLE_NAME, CityTable.COLUMN_PK_CITY_ID + KEY, CityTable.COLUMN_CITY_NAME + TEXT, CityTable.COLUMN_FK_COUNTRY_ID + INT);
        create(db, GroundTable.TABLE_NAME, GroundTable.COLUMN_PK_GROUND_ID + KEY, GroundTable.COLUMN_GROUND_NAME + TEXT,
                GroundTable.COLUMN_FK_CITY_ID + INT, GroundTable.COLUMN_IS_ACTIVE + INT);
        create(db, BowlingTypeTable.TABLE_NAME, BowlingTypeTable.COLUMN_PK_BOWLING_TYPE_ID + KEY, BowlingTypeTable.COLUMN_TYPE + TEXT);
        create(db, PlayingRoleTable.TABLE_NAME, PlayingRoleTable.COLUMN_PK_PLAYING_ROLE_ID + KEY, PlayingRoleTable.COLUMN_ROLE + TEXT);
        create(db, ExtraTypeTable.TABLE_NAME, ExtraTypeTable.COLUMN_PK_EXTRA_TYPE_ID + KEY, ExtraTypeTable.COLUMN_CODE + TEXT, ExtraTypeTable.COLUMN_RUN + INT);
        create(db, MatchNoteTypeTable.TABLE_NAME, MatchNoteTypeTable.COLUMN_PK_NOTE_TYPE_ID + KEY, MatchNoteTypeTable.COLUMN_CODE + TEXT);

        create(db, PlayerTable.TABLE_NAME, PlayerTable.COLUMN_PK_PLAYER_ID + KEY, PlayerTable.COLUMN_NAME + TEXT, PlayerTable.COLUMN_PHOTO + TEXT,
                PlayerTable.COLUMN_EMAIL + TEXT, PlayerTable.COLUMN_MOBILE + TEXT, PlayerTable.COLUMN_COUNTRY_CODE + TEXT, PlayerTable.COLUMN_DOB + TEXT,
                PlayerTable.COLUMN_FK_CITY_ID + INT, PlayerTable.COLUMN_FK_PLAYING_ROLE_ID + INT, PlayerTable.COLUMN_FK_BOWLING_TYPE_ID + INT,
                PlayerTable.BATTING_STYLE + TEXT, PlayerTable.COLUMN_PLAYER_SKILL + TEXT, PlayerTable.COLUMN_IS_PLAYER_PRO + INT);
        create(db, TeamTable.TABLE_NAME, TeamTable.ID_COLUMN + KEY, TeamTable.COLUMN_NAME + TEXT, TeamTable.COLUMN_LOGO + TEXT,
                TeamTable.COLUMN_FK_CITY_ID + INT, TeamTable.COLUMN_FK_CAPTAIN_ID + INT, TeamTable.COLUMN_FK_CREATED_BY + INT);
        // The team and player pair is the key, so inserting the same pair again through insert's
        // replace-on-conflict overwrites the admin flag and skill instead of adding a second row.
        create(db, TeamPlayerTable.TABLE_NAME, TeamPlayerTable.COLUMN_FK_TEAM_ID + INT, TeamPlayerTable.COLUMN_FK_PLAYER_ID + INT,
                TeamPlayerTable.COLUMN_IS_ADMIN + INT, TeamPlayerTable.COLUMN_PLAYER_SKILL + TEXT,
                "PRIMARY KEY (" + TeamPlayerTable.COLUMN_FK_TEAM_ID + ", " + TeamPlayerTable.COLUMN_FK_PLAYER_ID + ")");

        // Overs and overs-reduction values are stored as TEXT, not as numbers.
        create(db, MatchTable.TABLE_NAME, MatchTable.COLUMN_PK_MATCH_ID + KEY, MatchTable.COLUMN_FK_A_TEAM_ID + INT, MatchTable.COLUMN_FK_B_TEAM_ID + INT,
                MatchTable.COLUMN_FK_TOSS_WON_TEAM_ID + INT, MatchTable.COLUMN_FK_GROUND_ID + INT, MatchTable.COLUMN_OVERS + TEXT,
                MatchTable.COLUMN_INNING + INT, MatchTable.COLUMN_CURRENT_INNING + INT, MatchTable.COLUMN_IS_DL + INT,
                MatchTable.COLUMN_OVER_REDUCE + TEXT, MatchTable.COLUMN_MATCH_TYPE + TEXT, MatchTable.COLUMN_START_DATETIME + TEXT,
                MatchTable.COLUMN_STATUS + TEXT);
        create(db, ScoreTable.TABLE_NAME, ScoreTable.COLUMN_PK_MATCH_DET_ID + KEY, ScoreTable.COLUMN_FK_MATCH_ID + INT, ScoreTable.COLUMN_FK_TEAM_ID + INT,
                ScoreTable.COLUMN_INNING + INT, ScoreTable.COLUMN_TOTAL_RUN + INT, ScoreTable.COLUMN_TOTAL_WICKET + INT,
                ScoreTable.COLUMN_TOTAL_EXTRA + INT, ScoreTable.COLUMN_OVERS_PLAYED + TEXT, ScoreTable.COLUMN_PENALTY_RUN + INT,
                ScoreTable.COLUMN_LEAD_BY + INT, ScoreTable.COLUMN_TRAIL_BY + INT, ScoreTable.COLUMN_IS_DECLARE + INT,
                ScoreTable.COLUMN_IS_FORFEITED + INT, ScoreTable.COLUMN_IS_FOLLOW_ON + INT, ScoreTable.COLUMN_REVISED_TARGET + INT,
                ScoreTable.COLUMN_REVISED_OVERS + TEXT, ScoreTable.COLUMN_FK_STRIKER_ID + INT, ScoreTable.COLUMN_FK_NON_STRIKER_ID + INT,
                ScoreTable.COLUMN_FK_BOWLER_ID + INT, ScoreTable.COLUMN_INNING_START_TIME + TEXT, ScoreTable.COLUMN_INNING_END_TIME + TEXT);
        create(db, BattingTable.TABLE_NAME, BattingTable.COLUMN_PK_PLAYER_BAT_ID + KEY, BattingTable.COLUMN_FK_MATCH_ID + INT,
                BattingTable.COLUMN_FK_TEAM_ID + INT, BattingTable.COLUMN_FK_PLAYER_ID + INT, BattingTable.COLUMN_INNING + INT,
                BattingTable.COLUMN_POSITION + INT, BattingTable.COLUMN_RUN_SCORED + INT, BattingTable.COLUMN_BALL_FACED + INT,
                BattingTable.COLUMN_FOURS + INT, BattingTable.COLUMN_SIXES + INT, BattingTable.COLUMN_STATUS + TEXT,
                BattingTable.COLUMN_IS_OUT + INT, BattingTable.COLUMN_FK_DISMISS_TYPE_ID + INT, BattingTable.COLUMN_FK_BOWLER_ID + INT,
                BattingTable.COLUMN_FK_FIELDER_ID + INT, BattingTable.COLUMN_OUT_OTHER + TEXT, BattingTable.COLUMN_CREATED_DATE + TEXT,
                BattingTable.COLUMN_MODIFIED_DATE + TEXT);
        create(db, BattingDurationTable.TABLE_NAME, BattingDurationTable.COLUMN_PK_DURATION_ID + KEY, BattingDurationTable.COLUMN_FK_MATCH_ID + INT,
                BattingDurationTable.COLUMN_FK_TEAM_ID + INT, BattingDurationTable.COLUMN_FK_PLAYER_ID + INT, BattingDurationTable.COLUMN_INNING + INT,
                BattingDurationTable.COLUMN_START_TIME + TEXT, BattingDurationTable.COLUMN_END_TIME + TEXT);
        create(db, BowlingTable.TABLE_NAME, BowlingTable.PK_PLAYER_BOWL_ID + KEY, BowlingTable.COLUMN_FK_MATCH_ID + INT, BowlingTable.COLUMN_FK_TEAM_ID + INT,
                BowlingTable.COLUMN_FK_PLAYER_ID + INT, BowlingTable.COLUMN_INNING + INT, BowlingTable.COLUMN_OVERS + TEXT,
                BowlingTable.COLUMN_MAIDENS + INT, BowlingTable.COLUMN_RUN + INT, BowlingTable.COLUMN_WICKETS + INT, BowlingTable.COLUMN_WIDE + INT,
                BowlingTable.COLUMN_NO_BALL + INT, BowlingTable.COLUMN_CREATED_DATE + TEXT, BowlingTable.COLUMN_MODIFIED_DATE + TEXT);
        create(db, BallStatisticsTable.TABLE_NAME, BallStatisticsTable.COLUMN_PK_MATCH_STAT_ID + KEY, BallStatisticsTable.COLUMN_FK_MATCH_ID + INT,
                BallStatisticsTable.COLUMN_FK_TEAM_ID + INT, BallStatisticsTable.COLUMN_INNING + INT, BallStatisticsTable.COLUMN_CURRENT_OVER + INT,
                BallStatisticsTable.COLUMN_BALL + TEXT, BallStatisticsTable.COLUMN_FK_BOWLER_PLAYER_ID + INT,
                BallStatisticsTable.COLUMN_FK_STRIKER_PLAYER_ID + INT, BallStatisticsTable.COLUMN_FK_NON_STRIKER_PLAYER_ID + INT,
                BallStatisticsTable.COLUMN_RUN + INT, BallStatisticsTable.COLUMN_EXTRA_RUN + INT, BallStatisticsTable.COLUMN_FK_EXTRA_TYPE_ID + INT,
                BallStatisticsTable.COLUMN_EXTRA_TYPE_RUN + INT, BallStatisticsTable.COLUMN_IS_COUNT_BALL + INT,
                BallStatisticsTable.COLUMN_IS_BOUNDARY + INT, BallStatisticsTable.COLUMN_IS_OUT + INT,
                BallStatisticsTable.COLUMN_FK_DISMISS_TYPE_ID + INT, BallStatisticsTable.COLUMN_FK_OUT_PLAYER_ID + INT,
                BallStatisticsTable.COLUMN_FK_FIELDER_ID + INT, BallStatisticsTable.COLUMN_WAGON_WHEEL + TEXT,
                BallStatisticsTable.COLUMN_CREATED_DATE + TEXT);
        create(db, FallOfWicketTable.TABLE_NAME, FallOfWicketTable.COLUMN_PK_FALL_OF_WICKET_ID + KEY, FallOfWicketTable.COLUMN_FK_MATCH_ID + INT,
                FallOfWicketTable.COLUMN_FK_TEAM_ID + INT, FallOfWicketTable.COLUMN_INNING + INT, FallOfWicketTable.COLUMN_FK_PLAYER_ID + INT,
                FallOfWicketTable.COLUMN_WICKET_NO + INT, FallOfWicketTable.COLUMN_TEAM_RUN + INT, FallOfWicketTable.COLUMN_OVER + TEXT);
        create(db, PartnershipTable.TABLE_NAME, PartnershipTable.COLUMN_PK_PARTNERSHIP_ID + KEY, PartnershipTable.COLUMN_FK_MATCH_ID + INT,
                PartnershipTable.COLUMN_FK_TEAM_ID + INT, PartnershipTable.COLUMN_INNING + INT, PartnershipTable.COLUMN_FK_PLAYER_A_ID + INT,
                PartnershipTable.COLUMN_FK_PLAYER_B_ID + INT, PartnershipTable.COLUMN_PLAYER_A_RUN + INT, PartnershipTable.COLUMN_PLAYER_B_RUN + INT,
                PartnershipTable.COLUMN_PLAYER_A_BALL + INT, PartnershipTable.COLUMN_PLAYER_B_BALL + INT,
                PartnershipTable.COLUMN_IS_PLAYER_A_PRO + INT, PartnershipTable.COLUMN_IS_PLAYER_B_PRO + INT,
                PartnershipTable.COLUMN_RUN + INT, PartnershipTable.COLUMN_BALL + INT);
        // The squad table has no single key column. Squad id, team id and player id together make
        // one entry, and because every squad query here passes the match id as the squad id, a
        // side has at most one entry per player per match.
        create(db, PlayingSquadTable.TABLE_NAME, PlayingSquadTable.COLUMN_SQUAD_ID + INT, PlayingSquadTable.COLUMN_TEAM_ID + INT,
                PlayingSquadTable.COLUMN_PLAYER_ID + INT, PlayingSquadTable.COLUMN_PLAYER_NAME + TEXT, PlayingSquadTable.COLUMN_IS_CAPTAIN + INT,
                PlayingSquadTable.COLUMN_IS_WICKET_KEEPER + INT, PlayingSquadTable.COLUMN_IS_SUBSTITUTE + INT, PlayingSquadTable.COLUMN_IS_OUT + INT,
                PlayingSquadTable.COLUMN_IS_BATTING + INT, "PRIMARY KEY (" + PlayingSquadTable.COLUMN_SQUAD_ID + ", "
                        + PlayingSquadTable.COLUMN_TEAM_ID + ", " + PlayingSquadTable.COLUMN_PLAYER_ID + ")");
        create(db, MatchNoteTable.TABLE_NAME, MatchNoteTable.COLUMN_PK_MATCH_NOTE_ID + KEY, MatchNoteTable.COLUMN_FK_MATCH_ID + INT,
                MatchNoteTable.COLUMN_FK_TEAM_ID + INT, MatchNoteTable.COLUMN_INNING + INT, MatchNoteTable.COLUMN_FK_NOTE_TYPE_ID + INT,
                MatchNoteTable.COLUMN_OVER + TEXT, MatchNoteTable.COLUMN_JSON + TEXT, MatchNoteTable.COLUMN_CREATED_DATE + TEXT);
        create(db, OverSummaryTable.TABLE_NAME, OverSummaryTable.COLUMN_PK_OVER_SUMMARY_ID + KEY, OverSummaryTable.COLUMN_FK_MATCH_ID + INT,
                OverSummaryTable.COLUMN_FK_TEAM_ID + INT, OverSummaryTable.COLUMN_INNING + INT, OverSummaryTable.COLUMN_FK_BOWLER_ID + INT,
                OverSummaryTable.COLUMN_OVER + INT, OverSummaryTable.COLUMN_RUNS + INT, OverSummaryTable.COLUMN_WICKETS + INT,
                OverSummaryTable.COLUMN_EXTRAS + INT, OverSummaryTable.COLUMN_SUMMARY + TEXT);
        // ExtraRunTable is a view, not a table: it holds every ball row, with all its columns,
        // whose extra type id is above 0. getExtraRunData can therefore filter it by match and
        // inning like a table. Rows with a null extra type id fail the comparison and are
        // excluded.
        db.execSQL("CREATE VIEW " + ExtraRunTable.TABLE_NAME + " AS SELECT * FROM " + BallStatisticsTable.TABLE_NAME
                + " WHERE " + BallStatisticsTable.COLUMN_FK_EXTRA_TYPE_ID + " > 0");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists so far.
    }

    /**
     * Joins the column definitions with ", " inside one CREATE TABLE statement; for example, ("t",
     * "a INTEGER PRIMARY KEY", "b TEXT") gives "CREATE TABLE t (a INTEGER PRIMARY KEY, b TEXT)". A
     * table constraint such as a composite PRIMARY KEY can be passed as the last element.
     */
    private static void create(SQLiteDatabase db, String table, String... columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(columns[i]);
        }
        db.execSQL(sql.append(")").toString());
    }

    private void loadMetadata(Context context) throws IOException, JSONException {
        // The whole asset is read into memory in 4 KB chunks and decoded as UTF-8 before parsing.
        InputStream in = context.getAssets().open(METADATA_ASSET);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // The stream is closed even when a read throws, and the exception still reaches the
            // caller.
            in.close();
        }
        // The top-level object maps each table name to an array of row objects, each keyed by
        // column name.
        JSONObject metadata = new JSONObject(out.toString("UTF-8"));
        Iterator<String> tables = metadata.keys();
        while (tables.hasNext()) {
            String table = tables.next();
            JSONArray rows = metadata.getJSONArray(table);
            ContentValues[] values = new ContentValues[rows.length()];
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                values[i] = new ContentValues();
                Iterator<String> columns = row.keys();
                while (columns.hasNext()) {
                    String column = columns.next();
                    // Every value is stored as its string form. SQLite's column affinity turns
                    // numeric text in an INTEGER column back into an integer, so ids still compare
                    // and sort as numbers.
                    values[i].put(column, row.get(column).toString());
                }
            }
            // Each table's rows are written in their own transaction, so the tables are committed
            // one by one.
            insert(table, values);
        }
    }

    // ---- generic ----

    /** Inserts the rows in one transaction; a row with the key of a stored one replaces it. */
    public void insert(String table, ContentValues[] values) {
        // If any insert throws, endTransaction runs without setTransactionSuccessful and every row
        // from this call is rolled back.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // Null entries are skipped, so an array with unfilled slots can be passed as it
                // is.
                if (value != null) {
                    db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insert(String table, ContentValues values) {
        // A single row goes through the array overload, which gives it the same transaction and
        // replace behaviour.
        insert(table, new ContentValues[]{values});
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        // Returns the number of rows changed; the where arguments are bound as strings.
        return getWritableDatabase().update(table, values, where, whereArgs);
    }

    public void clearTable(String table) {
        // A null where clause deletes every row but keeps the table itself.
        getWritableDatabase().delete(table, null, null);
    }

    /** Every table of a match names the match in the column "match_id". */
    public void deleteByMatchId(String table, int matchId) {
        getWritableDatabase().delete(table, MatchTable.COLUMN_PK_MATCH_ID + " = ?", args(matchId));
    }

    public void deleteTeamPlayers(int teamId) {
        // Removes every player link of the team in one delete, whatever the players' admin flags.
        getWritableDatabase().delete(TeamPlayerTable.TABLE_NAME, TeamPlayerTable.COLUMN_FK_TEAM_ID + " = ?", args(teamId));
    }

    public void deleteSquadPlayer(int squadId, int teamId, int playerId) {
        // All three key columns are matched, so exactly one squad entry can be removed; the squad
        // id passed here is the match id, as in the other squad queries.
        getWritableDatabase().delete(PlayingSquadTable.TABLE_NAME, PlayingSquadTable.COLUMN_SQUAD_ID + " = ? AND "
                + PlayingSquadTable.COLUMN_TEAM_ID + " = ? AND " + PlayingSquadTable.COLUMN_PLAYER_ID + " = ?", args(squadId, teamId, playerId));
    }

    /** Keeps the signed-in user among the players. */
    public void saveCurrentUser(User user) {
        if (user != null) {
            // With insert's replace-on-conflict, a user row whose player id matches a stored
            // player overwrites that player rather than adding a duplicate. A null user is
            // ignored.
            insert(PlayerTable.TABLE_NAME, user.getContentValue());
        }
    }

    // ---- export for sync: the rows of each table as JSON keyed by column ----

    public JSONArray getMatchData(int matchId) {
        // The export methods return the stored rows unchanged as column-keyed JSON, with no model
        // conversion.
        return rows(MatchTable.TABLE_NAME, MatchTable.COLUMN_PK_MATCH_ID + " = ?", args(matchId), null);
    }

    public JSONArray getMatchSettingData(int matchId) {
        // The filter is written with the note table's match-id column name and is applied to the
        // settings table by that name.
        return rows(DbContract.MatchSettingTable.TABLE_NAME, MatchNoteTable.COLUMN_FK_MATCH_ID + " = ?", args(matchId), null);
    }

    public JSONArray getBallData(int matchId, int inning) {
        return inningRows(DbContract.BallTable.TABLE_NAME, matchId, inning);
    }

    public JSONArray getBatsmanData(int matchId, int inning) {
        return inningRows(DbContract.BatsmanTable.TABLE_NAME, matchId, inning);
    }

    public JSONArray getBowlerData(int matchId, int inning) {
        return inningRows(DbContract.BowlerTable.TABLE_NAME, matchId, inning);
    }

    public JSONArray getExtraRunData(int matchId, int inning) {
        return inningRows(ExtraRunTable.TABLE_NAME, matchId, inning);
    }

    public JSONArray getWicketData(int matchId, int inning) {
        return inningRows(DbContract.WicketTable.TABLE_NAME, matchId, inning);
    }

    public JSONArray getPartnershipData(int matchId, int inning) {
        return inningRows(PartnershipTable.TABLE_NAME, matchId, inning);
    }

    public JSONArray getOverData(int matchId, int inning) {
        return inningRows(DbContract.OverTable.TABLE_NAME, matchId, inning);
    }

    public JSONArray getInningData(int matchId, int inning) {
        return inningRows(DbContract.InningTable.TABLE_NAME, matchId, inning);
    }

    /** The squad is the same for every inning of the match. */
    public JSONArray getPlayingSquadData(int matchId, int inning) {
        // The inning argument is not used. The squad id column is matched against the match id, so
        // the same squad comes back for every inning.
        return rows(PlayingSquadTable.TABLE_NAME, PlayingSquadTable.COLUMN_SQUAD_ID + " = ?", args(matchId), null);
    }

    /** The scoring tables name the match and the inning alike. */
    private JSONArray inningRows(String table, int matchId, int inning) {
        // For example, match 7 and inning 2 bind {"7", "2"} to the match and inning columns of
        // whichever table is passed.
        return rows(table, ScoreTable.COLUMN_FK_MATCH_ID + " = ? AND " + ScoreTable.COLUMN_INNING + " = ?", args(matchId, inning), null);
    }

    private JSONArray rows(String table, String where, String[] whereArgs, String orderBy) {
        JSONArray array = new JSONArray();
        // A null column list selects every column, and a null orderBy leaves the row order to
        // SQLite.
        Cursor cursor = getReadableDatabase().query(table, null, where, whereArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                array.put(toJson(cursor));
            }
        } finally {
            // The cursor is closed even when building the array throws.
            cursor.close();
        }
        return array;
    }

    private JSONObject row(String table, String where, String[] whereArgs, String orderBy) {
        JSONArray array = rows(table, where, whereArgs, orderBy);
        // Only the first row in the query's order is returned. With a null orderBy, SQLite decides
        // which of several matching rows comes first; no match gives null.
        return array.length() == 0 ? null : array.optJSONObject(0);
    }

    /**
     * Copies each column into the object under its own name, keeping SQLite's storage type:
     * integer, real or text.
     */
    private static JSONObject toJson(Cursor cursor) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String column = cursor.getColumnName(i);
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        long value = cursor.getLong(i);
                        // The value is stored as an Integer when the cast to int leaves it
                        // unchanged (42 stays 42); a value outside int range, such as 3000000000,
                        // is stored as a Long.
                        if (value == (int) value) {
                            json.put(column, (int) value);
                        } else {
                            json.put(column, value);
                        }
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        json.put(column, cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        json.put(column, cursor.getString(i));
                        break;
                    // NULL and BLOB columns are left out, so a null column is absent from the
                    // object and a model's opt getters fall back to their defaults for it.
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Binds each value as its string form; for example, (5, 2) gives {"5", "2"}. SQLite applies
     * numeric affinity to a text operand compared with an INTEGER column, so "5" still matches 5.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private int intValue(String sql, String[] selectionArgs) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        try {
            // Reads column 0 of the first row; a query that returns no row gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Inserts a new row: a key of 0 (not yet stored) is left for the database to assign. */
    private long insertNew(String table, String keyColumn, ContentValues values) {
        // getAsLong converts numbers and numeric strings and returns null when the key is absent.
        // A key of 15 is kept and replaces any stored row 15, while a key of 0 is dropped so that
        // SQLite assigns one.
        if (values.getAsLong(keyColumn) != null && values.getAsLong(keyColumn) == 0) {
            values.remove(keyColumn);
        }
        // The return value is the rowid, which for these INTEGER PRIMARY KEY tables is the key the
        // callers read the new row back by.
        return getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static String now() {
        // Uses Locale.US so the digits stay ASCII and the device's default time zone; the
        // zero-padded fields make these strings sort in time order.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---- players and teams ----

    public Player getPlayer(int playerId) {
        JSONObject json = row(PlayerTable.TABLE_NAME, PlayerTable.COLUMN_PK_PLAYER_ID + " = ?", args(playerId), null);
        // Builds the player from the first matching row, or returns null when the id is not
        // stored.
        return json == null ? null : new Player(json);
    }

    public Team getTeam(int teamId) {
        JSONObject json = row(TeamTable.TABLE_NAME, TeamTable.ID_COLUMN + " = ?", args(teamId), null);
        return json == null ? null : new Team(json);
    }

    /** The teams the player plays for, by name, leaving out excludeTeamId. */
    public ArrayList<Team> getTeams(int playerId, int excludeTeamId) {
        ArrayList<Team> teams = new ArrayList<>();
        // The subquery collects the teams the player belongs to through team_player, and one id is
        // then excluded. Names are sorted case-insensitively, so "alpha" comes before "Beta".
        JSONArray rows = rows(TeamTable.TABLE_NAME, TeamTable.ID_COLUMN + " IN (SELECT " + TeamPlayerTable.COLUMN_FK_TEAM_ID + " FROM "
                + TeamPlayerTable.TABLE_NAME + " WHERE " + TeamPlayerTable.COLUMN_FK_PLAYER_ID + " = ?) AND " + TeamTable.ID_COLUMN + " != ?",
                args(playerId, excludeTeamId), TeamTable.COLUMN_NAME + " COLLATE NOCASE");
        for (int i = 0; i < rows.length(); i++) {
            teams.add(new Team(rows.optJSONObject(i)));
        }
        return teams;
    }

    public ArrayList<String> getTeamIds(int playerId, int excludeTeamId) {
        ArrayList<String> ids = new ArrayList<>();
        for (Team team : getTeams(playerId, excludeTeamId)) {
            // The ids come back as strings, in the same name order as getTeams.
            ids.add(String.valueOf(team.getPk_teamID()));
        }
        return ids;
    }

    // ---- metadata ----

    public ArrayList<Country> getCountries() {
        ArrayList<Country> countries = new ArrayList<>();
        // Ordered by country name, with no filter.
        JSONArray rows = rows(CountryTable.TABLE_NAME, null, null, CountryTable.COLUMN_COUNTRY_NAME);
        for (int i = 0; i < rows.length(); i++) {
            countries.add(new Country(rows.optJSONObject(i)));
        }
        return countries;
    }

    /** The country of a dialling code such as "+91", or null. */
    public Country getCountry(String countryCode) {
        // String.valueOf turns a null code into the text "null", so the query binds a string
        // instead of a null argument.
        JSONObject json = row(CountryTable.TABLE_NAME, CountryTable.COLUMN_COUNTRY_CODE + " = ?", new String[]{String.valueOf(countryCode)}, null);
        return json == null ? null : new Country(json);
    }

    public ArrayList<City> getCities() {
        return cities(null, null);
    }

    public ArrayList<City> getCitiesByCountry(int countryId) {
        // Ordered by city name, like getCities, but limited to one country.
        return cities(CityTable.COLUMN_FK_COUNTRY_ID + " = ?", args(countryId));
    }

    private ArrayList<City> cities(String where, String[] whereArgs) {
        ArrayList<City> cities = new ArrayList<>();
        // Both city lists share this query and are sorted by city name.
        JSONArray rows = rows(CityTable.TABLE_NAME, where, whereArgs, CityTable.COLUMN_CITY_NAME);
        for (int i = 0; i < rows.length(); i++) {
            cities.add(new City(rows.optJSONObject(i)));
        }
        return cities;
    }

    /** The city's name, or "" for an id not stored. */
    public String getCityName(int cityId) {
        JSONObject json = row(CityTable.TABLE_NAME, CityTable.COLUMN_PK_CITY_ID + " = ?", args(cityId), null);
        // optString also gives "" when the row exists but its name column is null.
        return json == null ? "" : json.optString(CityTable.COLUMN_CITY_NAME);
    }

    /** The id of the city of that name, ignoring case, or 0 when none is stored. */
    public int getCityIdByName(String cityName) {
        // The name is trimmed before matching and NOCASE ignores ASCII letter case, so " leeds "
        // matches a stored "Leeds". The first matching row's id is returned.
        return intValue("SELECT " + CityTable.COLUMN_PK_CITY_ID + " FROM " + CityTable.TABLE_NAME + " WHERE "
                + CityTable.COLUMN_CITY_NAME + " = ? COLLATE NOCASE", new String[]{String.valueOf(cityName).trim()});
    }

    /** The active grounds of a city. */
    public ArrayList<Ground> getGroundsByCity(int cityId) {
        ArrayList<Ground> grounds = new ArrayList<>();
        // Only grounds whose active flag is exactly 1 are included; 0 or null is excluded. They
        // are sorted by name.
        JSONArray rows = rows(GroundTable.TABLE_NAME, GroundTable.COLUMN_FK_CITY_ID + " = ? AND " + GroundTable.COLUMN_IS_ACTIVE + " = 1",
                args(cityId), GroundTable.COLUMN_GROUND_NAME);
        for (int i = 0; i < rows.length(); i++) {
            grounds.add(new Ground(rows.optJSONObject(i)));
        }
        return grounds;
    }

    public ArrayList<BowlingType> getBowlingTypes() {
        ArrayList<BowlingType> types = new ArrayList<>();
        // Ordered by id, so the list order follows the ids in the metadata.
        JSONArray rows = rows(BowlingTypeTable.TABLE_NAME, null, null, BowlingTypeTable.COLUMN_PK_BOWLING_TYPE_ID);
        for (int i = 0; i < rows.length(); i++) {
            types.add(new BowlingType(rows.optJSONObject(i)));
        }
        return types;
    }

    public ArrayList<PlayingRole> getPlayingRoles() {
        ArrayList<PlayingRole> roles = new ArrayList<>();
        // Ordered by id, like the bowling types.
        JSONArray rows = rows(PlayingRoleTable.TABLE_NAME, null, null, PlayingRoleTable.COLUMN_PK_PLAYING_ROLE_ID);
        for (int i = 0; i < rows.length(); i++) {
            roles.add(new PlayingRole(rows.optJSONObject(i)));
        }
        return roles;
    }

    /** The id of an extra type by its code (WD, NB, B, LB), or 0. */
    public int getExtraTypeId(String code) {
        // Looks up an exact, case-sensitive code; the first match is returned.
        return intValue("SELECT " + ExtraTypeTable.COLUMN_PK_EXTRA_TYPE_ID + " FROM " + ExtraTypeTable.TABLE_NAME
                + " WHERE " + ExtraTypeTable.COLUMN_CODE + " = ?", new String[]{code});
    }

    /** The id of a match note or event type by its code, or 0. */
    public int getMatchNoteTypeId(String code) {
        // Same lookup as getExtraTypeId, run against the note type codes.
        return intValue("SELECT " + MatchNoteTypeTable.COLUMN_PK_NOTE_TYPE_ID + " FROM " + MatchNoteTypeTable.TABLE_NAME
                + " WHERE " + MatchNoteTypeTable.COLUMN_CODE + " = ?", new String[]{code});
    }

    // ---- scoring ----

    public void updateMatch(int matchId, ContentValues values) {
        // Only the columns present in values change, and the row count from update is ignored.
        update(MatchTable.TABLE_NAME, values, MatchTable.COLUMN_PK_MATCH_ID + " = ?", args(matchId));
    }

    public void updateMatchScore(int matchDetId, ContentValues values) {
        // Updates the one score row with this key; the other innings' rows are left alone.
        update(ScoreTable.TABLE_NAME, values, ScoreTable.COLUMN_PK_MATCH_DET_ID + " = ?", args(matchDetId));
    }

    public void updateBattingInfo(int playerBatId, ContentValues values) {
        update(BattingTable.TABLE_NAME, values, BattingTable.COLUMN_PK_PLAYER_BAT_ID + " = ?", args(playerBatId));
    }

    /** Stores a new inning's score row and gives it back with its id. */
    public MatchScore insertMatchScore(MatchScore matchScore) {
        // A MatchScore whose key is 0 gets a fresh id from SQLite; any other key replaces the
        // stored row with that id.
        long id = insertNew(ScoreTable.TABLE_NAME, ScoreTable.COLUMN_PK_MATCH_DET_ID, matchScore.getContentValues());
        // The row is read back by the returned id, so the object reflects the stored columns,
        // including the new key.
        return new MatchScore(row(ScoreTable.TABLE_NAME, ScoreTable.COLUMN_PK_MATCH_DET_ID + " = ?", args(id), null));
    }

    /** Stores a new batsman's row and gives it back with its id. */
    public PlayerBattingInfo insertBattingInfo(PlayerBattingInfo battingInfo) {
        ContentValues values = battingInfo.getContentValues();
        // The creation time is stamped only when the caller has not supplied one, so an existing
        // timestamp is kept.
        if (!values.containsKey(BattingTable.COLUMN_CREATED_DATE)) {
            values.put(BattingTable.COLUMN_CREATED_DATE, now());
        }
        long id = insertNew(BattingTable.TABLE_NAME, BattingTable.COLUMN_PK_PLAYER_BAT_ID, values);
        return new PlayerBattingInfo(row(BattingTable.TABLE_NAME, BattingTable.COLUMN_PK_PLAYER_BAT_ID + " = ?", args(id), null));
    }

    /** Stores a new bowler's row and gives it back with its id. */
    public PlayerBowlingInfo insertBowlingInfo(PlayerBowlingInfo bowlingInfo) {
        // Unlike insertBattingInfo, no creation time is added here; whatever getContentValues
        // carries is stored.
        long id = insertNew(BowlingTable.TABLE_NAME, BowlingTable.PK_PLAYER_BOWL_ID, bowlingInfo.getContentValues());
        return new PlayerBowlingInfo(row(BowlingTable.TABLE_NAME, BowlingTable.PK_PLAYER_BOWL_ID + " = ?", args(id), null));
    }

    /** The batsman's row in that inning, or null when he has not batted in it. */
    public PlayerBattingInfo getBattingInfo(int matchId, int teamId, int playerId, int inning) {
        // All four of match, team, player and inning must match; the first such row is used.
        JSONObject json = row(BattingTable.TABLE_NAME, BattingTable.COLUMN_FK_MATCH_ID + " = ? AND " + BattingTable.COLUMN_FK_TEAM_ID + " = ? AND "
                + BattingTable.COLUMN_FK_PLAYER_ID + " = ? AND " + BattingTable.COLUMN_INNING + " = ?", args(matchId, teamId, playerId, inning), null);
        return json == null ? null : new PlayerBattingInfo(json);
    }

    /** The highest batting position taken in the inning, 0 before anyone batted. */
    public int getLastBattingPosition(int matchId, int teamId, int inning) {
        // For example, with positions 1 to 4 stored, the result is 4.
        return intValue("SELECT MAX(" + BattingTable.COLUMN_POSITION + ") FROM " + BattingTable.TABLE_NAME + " WHERE "
                + BattingTable.COLUMN_FK_MATCH_ID + " = ? AND " + BattingTable.COLUMN_FK_TEAM_ID + " = ? AND "
                + BattingTable.COLUMN_INNING + " = ?", args(matchId, teamId, inning));
    }

    /**
     * Marks the pair at the crease on the score row and in the inning's batting rows: the striker
     * "SB", the non-striker "NSB"; any other batsman still marked at the crease is cleared.
     */
    public void updateCurrentBatsmen(MatchScore batScore, Player striker, Player nonStriker) {
        // The where fragment picks the batting side's rows for this match and inning, and both the
        // clearing and the marking below reuse it.
        String inningRows = BattingTable.COLUMN_FK_MATCH_ID + " = ? AND " + BattingTable.COLUMN_FK_TEAM_ID + " = ? AND "
                + BattingTable.COLUMN_INNING + " = ?";
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(BattingTable.COLUMN_STATUS, "");
            // The old marks are cleared first, so a batsman who moves from striker to non-striker,
            // or who has left the crease, does not keep a stale "SB". Clearing after marking would
            // erase the new marks.
            db.update(BattingTable.TABLE_NAME, values, inningRows + " AND " + BattingTable.COLUMN_STATUS + " IN ('SB', 'NSB')",
                    args(batScore.getFkMatchId(), batScore.getFkTeamId(), batScore.getInning()));
            // For example, after the strike rotates, with A marked SB and B marked NSB, a call
            // passing B as striker and A as non-striker clears both marks, then sets B to SB and A
            // to NSB.
            setStatus(db, inningRows, batScore, striker, "SB");
            setStatus(db, inningRows, batScore, nonStriker, "NSB");
            ContentValues pair = new ContentValues();
            // A missing player is stored as 0 in the score row, and no batting row is marked for
            // that player.
            pair.put(ScoreTable.COLUMN_FK_STRIKER_ID, striker == null ? 0 : striker.getPkPlayerId());
            pair.put(ScoreTable.COLUMN_FK_NON_STRIKER_ID, nonStriker == null ? 0 : nonStriker.getPkPlayerId());
            db.update(ScoreTable.TABLE_NAME, pair, ScoreTable.COLUMN_PK_MATCH_DET_ID + " = ?", args(batScore.getPkMatchDetId()));
            // All three updates commit together; if one throws, the old marks stay.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void setStatus(SQLiteDatabase db, String inningRows, MatchScore batScore, Player player, String status) {
        // A null player changes nothing.
        if (player != null) {
            ContentValues values = new ContentValues();
            values.put(BattingTable.COLUMN_STATUS, status);
            db.update(BattingTable.TABLE_NAME, values, inningRows + " AND " + BattingTable.COLUMN_FK_PLAYER_ID + " = ?",
                    args(batScore.getFkMatchId(), batScore.getFkTeamId(), batScore.getInning(), player.getPkPlayerId()));
        }
    }

    /** A batsman comes in: his squad row is batting and not out. */
    public void updateNewBatsman(int matchId, int teamId, int playerId, int inning) {
        ContentValues values = new ContentValues();
        values.put(PlayingSquadTable.COLUMN_IS_BATTING, 1);
        values.put(PlayingSquadTable.COLUMN_IS_OUT, 0);
        // The squad row is found by passing the match id as the squad id; the inning argument is
        // not part of the filter.
        update(PlayingSquadTable.TABLE_NAME, values, PlayingSquadTable.COLUMN_SQUAD_ID + " = ? AND " + PlayingSquadTable.COLUMN_TEAM_ID
                + " = ? AND " + PlayingSquadTable.COLUMN_PLAYER_ID + " = ?", args(matchId, teamId, playerId));
    }

    /**
     * Closes a forfeited inning: the batting row is marked forfeited and ended, and the batsmen
     * at the crease leave it not out.
     */
    public void updateForfeitedInning(MatchScore batScore, int strikerId, int nonStrikerId, Player bowler, MatchScore bowlScore) {
        ContentValues score = new ContentValues();
        // The score row is flagged as forfeited and given an end time by its own key.
        score.put(ScoreTable.COLUMN_IS_FORFEITED, 1);
        score.put(ScoreTable.COLUMN_INNING_END_TIME, now());
        updateMatchScore(batScore.getPkMatchDetId(), score);
        ContentValues batting = new ContentValues();
        batting.put(BattingTable.COLUMN_STATUS, "");
        // The two ids fill the IN list in the order of the placeholders, and only the batting
        // side's rows for this match and inning have their crease status cleared.
        update(BattingTable.TABLE_NAME, batting, BattingTable.COLUMN_FK_MATCH_ID + " = ? AND " + BattingTable.COLUMN_FK_TEAM_ID + " = ? AND "
                        + BattingTable.COLUMN_INNING + " = ? AND " + BattingTable.COLUMN_FK_PLAYER_ID + " IN (?, ?)",
                args(batScore.getFkMatchId(), batScore.getFkTeamId(), batScore.getInning(), strikerId, nonStrikerId));
    }

    /** Stores a scorer's note or a match event at the batting side's current over. */
    public void addMatchNote(Match match, MatchScore matchScore, String json, int noteTypeId) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.COLUMN_FK_MATCH_ID, match.getPkMatchId());
        values.put(MatchNoteTable.COLUMN_FK_TEAM_ID, matchScore.getFkTeamId());
        values.put(MatchNoteTable.COLUMN_INNING, matchScore.getInning());
        values.put(MatchNoteTable.COLUMN_FK_NOTE_TYPE_ID, noteTypeId);
        // The note is tagged with the overs-played text on the score row at the moment of the
        // call.
        values.put(MatchNoteTable.COLUMN_OVER, matchScore.getOversPlayed());
        values.put(MatchNoteTable.COLUMN_JSON, json);
        values.put(MatchNoteTable.COLUMN_CREATED_DATE, now());
        getWritableDatabase().insert(MatchNoteTable.TABLE_NAME, null, values);
    }

    /** The players of the side's playing squad in the match, substitutes left out. */
    public int getPlayerCount(int matchId, int teamId) {
        // IFNULL counts a row with a null substitute flag as a regular player; for example, 12
        // squad rows including one substitute give 11.
        return intValue("SELECT COUNT(*) FROM " + PlayingSquadTable.TABLE_NAME + " WHERE " + PlayingSquadTable.COLUMN_SQUAD_ID + " = ? AND "
                + PlayingSquadTable.COLUMN_TEAM_ID + " = ? AND IFNULL(" + PlayingSquadTable.COLUMN_IS_SUBSTITUTE + ", 0) = 0", args(matchId, teamId));
    }

    /** The squad is the same in every inning. */
    public int getPlayerCount(int matchId, int teamId, int inning) {
        // Gives the same count as the two-argument form; the inning is ignored.
        return getPlayerCount(matchId, teamId);
    }

    /** Every side's score row of the match, by inning. */
    public ArrayList<MatchScore> getMatchScores(int matchId) {
        ArrayList<MatchScore> scores = new ArrayList<>();
        // Ordered by inning, so the list lists innings in order.
        JSONArray rows = rows(ScoreTable.TABLE_NAME, ScoreTable.COLUMN_FK_MATCH_ID + " = ?", args(matchId), ScoreTable.COLUMN_INNING);
        for (int i = 0; i < rows.length(); i++) {
            scores.add(new MatchScore(rows.optJSONObject(i)));
        }
        return scores;
    }

    /**
     * Sums the balls the bowler bowled to the side in that over: runs off the bat, runs run or
     * given as extras, the wide/no-ball penalties, and wickets. Null when no ball is stored. A ball
     * row carries the bowling side (MatchResumeManager reads it so): the side's balls are the others'.
     */
    public EndOverSummary getEndOverSummary(int matchId, int teamId, int bowlerId, int over, int inning) {
        // COUNT(*) comes first so that a count of 0 can be detected. The team filter is <> because
        // the ball rows hold the bowling side, and the caller passes the batting side.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*), SUM(" + BallStatisticsTable.COLUMN_RUN + "), SUM("
                + BallStatisticsTable.COLUMN_EXTRA_RUN + "), SUM(" + BallStatisticsTable.COLUMN_EXTRA_TYPE_RUN + "), SUM("
                + BallStatisticsTable.COLUMN_IS_OUT + ") FROM " + BallStatisticsTable.TABLE_NAME + " WHERE "
                + BallStatisticsTable.COLUMN_FK_MATCH_ID + " = ? AND " + BallStatisticsTable.COLUMN_FK_TEAM_ID + " <> ? AND "
                + BallStatisticsTable.COLUMN_FK_BOWLER_PLAYER_ID + " = ? AND " + BallStatisticsTable.COLUMN_CURRENT_OVER + " = ? AND "
                + BallStatisticsTable.COLUMN_INNING + " = ?", args(matchId, teamId, bowlerId, over, inning));
        try {
            // SUM over no rows is NULL, so the count is checked before any sum is read.
            if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
                return null;
            }
            EndOverSummary summary = new EndOverSummary();
            // Columns are read by position in the SELECT order: count, runs, extra runs,
            // extra-type runs, wickets.
            summary.setRuns(cursor.getInt(1));
            summary.setExtraRun(cursor.getInt(2));
            summary.setExtraTypeRuns(cursor.getInt(3));
            summary.setWickets(cursor.getInt(4));
            return summary;
        } finally {
            cursor.close();
        }
    }

    /** The last over with a ball stored in the side's inning, "0" before the first ball. */
    public String getLastOver(int teamId, int matchId, int inning) {
        // For example, balls stored in overs 1 to 5 give "5"; with no balls, the query gives 0,
        // returned as "0".
        return String.valueOf(intValue("SELECT MAX(" + BallStatisticsTable.COLUMN_CURRENT_OVER + ") FROM " + BallStatisticsTable.TABLE_NAME
                + " WHERE " + BallStatisticsTable.COLUMN_FK_TEAM_ID + " <> ? AND " + BallStatisticsTable.COLUMN_FK_MATCH_ID + " = ? AND "
                + BallStatisticsTable.COLUMN_INNING + " = ?", args(teamId, matchId, inning)));
    }

    public ArrayList<BallStatistics> getBallsOfOver(int teamId, int matchId, String over) {
        ArrayList<BallStatistics> balls = new ArrayList<>();
        // No inning is passed in. The subquery picks the latest inning that has balls for this
        // side, and the five placeholders are bound in order: team, match, over, then team and
        // match again for the subquery. Rows are sorted by key, so balls come back in the order
        // they were stored.
        JSONArray rows = rows(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.COLUMN_FK_TEAM_ID + " <> ? AND "
                        + BallStatisticsTable.COLUMN_FK_MATCH_ID + " = ? AND " + BallStatisticsTable.COLUMN_CURRENT_OVER + " = ? AND "
                        + BallStatisticsTable.COLUMN_INNING + " = (SELECT MAX(" + BallStatisticsTable.COLUMN_INNING + ") FROM "
                        + BallStatisticsTable.TABLE_NAME + " WHERE " + BallStatisticsTable.COLUMN_FK_TEAM_ID + " <> ? AND "
                        + BallStatisticsTable.COLUMN_FK_MATCH_ID + " = ?)",
                new String[]{String.valueOf(teamId), String.valueOf(matchId), over, String.valueOf(teamId), String.valueOf(matchId)},
                BallStatisticsTable.COLUMN_PK_MATCH_STAT_ID);
        for (int i = 0; i < rows.length(); i++) {
            balls.add(new BallStatistics(rows.optJSONObject(i)));
        }
        return balls;
    }

    /**
     * The result of a one-inning-a-side match once the side that batted first (given) has been
     * chased: "X won by N wickets", "Y won by N runs" or "Match tied"; "" while the given side has
     * yet to bat or the chase has no score. A revised (DL) target of T is reached at T runs.
     */
    public String getMatchResult(MatchScore firstBatting) {
        // A score row from any other inning yields "" at once.
        if (firstBatting.getInning() != 1) {
            return "";
        }
        MatchScore first = null;
        MatchScore chase = null;
        // Only the match id of the given row is used; all the match's score rows are scanned, and
        // the last row for inning 1 or 2 is kept.
        for (MatchScore score : getMatchScores(firstBatting.getFkMatchId())) {
            if (score.getInning() == 1) {
                first = score;
            } else if (score.getInning() == 2) {
                chase = score;
            }
        }
        if (first == null || chase == null) {
            return "";
        }
        // The chase side must pass this number. With a first-innings total of 150, 151 wins, 150
        // ties and 140 loses by 10. With a revised target of 120, the mark is 119, so 120 wins and
        // 119 ties.
        int target = chase.getRevisedTarget() > 0 ? chase.getRevisedTarget() - 1 : first.getTotalRun();
        if (chase.getTotalRun() > target) {
            // The wickets in hand are the squad size minus one minus wickets lost; for example, 11
            // players with 3 wickets down gives "won by 7 wickets".
            int wickets = getPlayerCount(chase.getFkMatchId(), chase.getFkTeamId()) - 1 - chase.getTotalWicket();
            return teamName(chase.getFkTeamId()) + " won by " + wickets + (wickets == 1 ? " wicket" : " wickets");
        } else if (chase.getTotalRun() == target) {
            return "Match tied";
        }
        // For example, a target mark of 150 against 149 gives "won by 1 run", using the singular
        // form.
        int runs = target - chase.getTotalRun();
        return teamName(first.getFkTeamId()) + " won by " + runs + (runs == 1 ? " run" : " runs");
    }

    private String teamName(int teamId) {
        JSONObject json = row(TeamTable.TABLE_NAME, TeamTable.ID_COLUMN + " = ?", args(teamId), null);
        // An unknown team gives an empty name, so the result line starts directly with " won by".
        return json == null ? "" : json.optString(TeamTable.COLUMN_NAME);
    }

    /**
     * The side's playing squad in the match, as players, substitutes marked. notOutOnly keeps only
     * those who can still come in to bat: not out, not batting, not a substitute.
     */
    public ArrayList<Player> getSquadPlayers(int matchId, int teamId, boolean notOutOnly) {
        ArrayList<Player> players = new ArrayList<>();
        // The squad rows are found with the match id as the squad id and are returned in SQLite's
        // order.
        JSONArray squad = rows(PlayingSquadTable.TABLE_NAME, PlayingSquadTable.COLUMN_SQUAD_ID + " = ? AND "
                + PlayingSquadTable.COLUMN_TEAM_ID + " = ?", args(matchId, teamId), null);
        for (int i = 0; i < squad.length(); i++) {
            JSONObject member = squad.optJSONObject(i);
            // A missing flag reads as 0, so that row is treated as not a substitute, not out and
            // not batting.
            boolean substitute = member.optInt(PlayingSquadTable.COLUMN_IS_SUBSTITUTE) == 1;
            if (notOutOnly && (substitute || member.optInt(PlayingSquadTable.COLUMN_IS_OUT) == 1
                    || member.optInt(PlayingSquadTable.COLUMN_IS_BATTING) == 1)) {
                continue;
            }
            // When the player has no row in the player table, a minimal Player is built from the
            // squad row's id and name, so every squad member still appears.
            Player player = getPlayer(member.optInt(PlayingSquadTable.COLUMN_PLAYER_ID));
            if (player == null) {
                player = new Player();
                player.setPkPlayerId(member.optInt(PlayingSquadTable.COLUMN_PLAYER_ID));
                player.setName(member.optString(PlayingSquadTable.COLUMN_PLAYER_NAME));
            }
            // The flag is set on a fresh Player object built from the row, so the stored player is
            // not changed.
            player.setSubstitute(substitute);
            players.add(player);
        }
        return players;
    }
    /** The bowler's row in that inning, or null when he has not bowled in it. */
    public PlayerBowlingInfo getBowlingInfo(int matchId, int teamId, int playerId, int inning) {
        // Matches on all four of match, team, player and inning, like getBattingInfo; the first
        // matching row is used.
        JSONObject json = row(BowlingTable.TABLE_NAME, BowlingTable.COLUMN_FK_MATCH_ID + " = ? AND " + BowlingTable.COLUMN_FK_TEAM_ID + " = ? AND "
                + BowlingTable.COLUMN_FK_PLAYER_ID + " = ? AND " + BowlingTable.COLUMN_INNING + " = ?", args(matchId, teamId, playerId, inning), null);
        return json == null ? null : new PlayerBowlingInfo(json);
    }
}
