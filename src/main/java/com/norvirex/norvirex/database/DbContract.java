/*
 * Holds only string constants naming the local database's tables and columns; nothing here runs.
 * Each nested class groups one table's name with its columns, and a key value is reused wherever
 * one table refers to another, so "country_id", "city_id", "team_id", "player_id" and "match_id"
 * mean the same thing in every table that carries them. The last group adds no new tables: each
 * TABLE_NAME there is a copy of a scoring table's name, so code written in sync terms reaches the
 * same tables. Every field is a compile-time constant, so its value is inlined into callers, and
 * they must be rebuilt when a value changes.
 */
package com.norvirex.norvirex.database;

/**
 * Tables and columns of the local database (AppDatabase). A column name is also the JSON key of
 * that field: rows exported for sync are JSON objects keyed by column, and the models read the
 * same keys back from the server's copy of a match.
 *
 * The sync payload names some tables by what they hold on the server (ball, batsman, bowler,
 * wicket, over, inning, extra run, match setting); those names stand for the scoring tables below.
 */
public final class DbContract {

    /**
     * Private so this holder of constants is never instantiated; the nested classes are only read
     * statically.
     */
    private DbContract() {
    }

    // ---- metadata (seeded from assets/metadata.json) ----

    public static final class CountryTable {
        public static final String TABLE_NAME = "country";
        public static final String COLUMN_PK_COUNTRY_ID = "country_id";
        public static final String COLUMN_COUNTRY_NAME = "country_name";
        public static final String COLUMN_COUNTRY_CODE = "country_code";
        /**
         * Per-country bounds on a mobile number's length; PlayerTable keeps a player's mobile and
         * country_code under key names matching this table's.
         */
        public static final String COLUMN_MOBILE_MIN_LENGTH = "mobile_min_length";
        public static final String COLUMN_MOBILE_MAX_LENGTH = "mobile_max_length";
    }

    public static final class CityTable {
        public static final String TABLE_NAME = "city";
        public static final String COLUMN_PK_CITY_ID = "city_id";
        public static final String COLUMN_CITY_NAME = "city_name";
        /**
         * Same value as CountryTable.COLUMN_PK_COUNTRY_ID, so a city links to its country under
         * one key name.
         */
        public static final String COLUMN_FK_COUNTRY_ID = "country_id";
    }

    public static final class GroundTable {
        public static final String TABLE_NAME = "ground";
        public static final String COLUMN_PK_GROUND_ID = "ground_id";
        public static final String COLUMN_GROUND_NAME = "ground_name";
        /**
         * Same value as CityTable.COLUMN_PK_CITY_ID; PlayerTable and TeamTable use this city_id
         * key too.
         */
        public static final String COLUMN_FK_CITY_ID = "city_id";
        public static final String COLUMN_IS_ACTIVE = "is_active";
    }

    public static final class BowlingTypeTable {
        public static final String TABLE_NAME = "bowling_type";
        public static final String COLUMN_PK_BOWLING_TYPE_ID = "bowling_type_id";
        /**
         * Same string as TABLE_NAME, but the two are separate constants, so renaming the table
         * leaves this column's name unchanged.
         */
        public static final String COLUMN_TYPE = "bowling_type";
    }

    public static final class PlayingRoleTable {
        public static final String TABLE_NAME = "playing_role";
        public static final String COLUMN_PK_PLAYING_ROLE_ID = "playing_role_id";
        /**
         * Same string as TABLE_NAME, held in a separate constant; the two do not change together.
         */
        public static final String COLUMN_ROLE = "playing_role";
    }

    /** WD, NB, B, LB; a wide or no ball adds COLUMN_RUN penalty runs on top of what is run. */
    public static final class ExtraTypeTable {
        public static final String TABLE_NAME = "extra_type";
        /**
         * BallStatisticsTable.COLUMN_FK_EXTRA_TYPE_ID uses this same "extra_type_id" key, so a
         * ball row points at one extra code here.
         */
        public static final String COLUMN_PK_EXTRA_TYPE_ID = "extra_type_id";
        public static final String COLUMN_CODE = "extra_type_code";
        public static final String COLUMN_RUN = "extra_type_run";
    }

    /** Types of match notes and match events (NEWBALL, LAST_HOUR, OVERS_REDUCED, ...). */
    public static final class MatchNoteTypeTable {
        public static final String TABLE_NAME = "match_note_type";
        /**
         * MatchNoteTable.COLUMN_FK_NOTE_TYPE_ID uses this same "note_type_id" key.
         */
        public static final String COLUMN_PK_NOTE_TYPE_ID = "note_type_id";
        public static final String COLUMN_CODE = "note_type_code";
    }

    // ---- players and teams ----

    public static final class PlayerTable {
        public static final String TABLE_NAME = "player";
        public static final String COLUMN_PK_PLAYER_ID = "player_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_PHOTO = "profile_photo";
        public static final String COLUMN_EMAIL = "email";
        public static final String COLUMN_MOBILE = "mobile";
        public static final String COLUMN_COUNTRY_CODE = "country_code";
        public static final String COLUMN_DOB = "dob";
        public static final String COLUMN_FK_CITY_ID = "city_id";
        public static final String COLUMN_FK_PLAYING_ROLE_ID = "playing_role_id";
        public static final String COLUMN_FK_BOWLING_TYPE_ID = "bowling_type_id";
        /**
         * This constant has no COLUMN_ prefix, and its value is "batting_hand"; when matching JSON
         * keys, search by the value rather than by the constant's name.
         */
        public static final String BATTING_STYLE = "batting_hand";
        /**
         * TeamPlayerTable has a column with this same "player_skill" key, so a skill can be held
         * on the player and on each team membership.
         */
        public static final String COLUMN_PLAYER_SKILL = "player_skill";
        /**
         * PartnershipTable carries per-partner flags is_player_a_pro and is_player_b_pro alongside
         * this per-player one.
         */
        public static final String COLUMN_IS_PLAYER_PRO = "is_player_pro";
    }

    public static final class TeamTable {
        public static final String TABLE_NAME = "team";
        /**
         * The id constant is named ID_COLUMN rather than COLUMN_PK_...; its value "team_id" is the
         * key that TeamPlayerTable and the scoring tables use for a team.
         */
        public static final String ID_COLUMN = "team_id";
        public static final String COLUMN_NAME = "team_name";
        public static final String COLUMN_LOGO = "logo";
        public static final String COLUMN_FK_CITY_ID = "city_id";
        public static final String COLUMN_FK_CAPTAIN_ID = "captain_id";
        public static final String COLUMN_FK_CREATED_BY = "created_by";
    }

    public static final class TeamPlayerTable {
        /**
         * Links players to teams; a row's only keys are team_id and player_id, and it also holds
         * per-membership flags such as is_admin.
         */
        public static final String TABLE_NAME = "team_player";
        public static final String COLUMN_FK_TEAM_ID = "team_id";
        public static final String COLUMN_FK_PLAYER_ID = "player_id";
        public static final String COLUMN_IS_ADMIN = "is_admin";
        public static final String COLUMN_PLAYER_SKILL = "player_skill";
    }

    // ---- a match being scored ----

    public static final class MatchTable {
        public static final String TABLE_NAME = "match";
        public static final String COLUMN_PK_MATCH_ID = "match_id";
        /**
         * One match row names two teams, so they sit under two different keys, team_a_id and
         * team_b_id; the toss winner is a third team id in the same row.
         */
        public static final String COLUMN_FK_A_TEAM_ID = "team_a_id";
        public static final String COLUMN_FK_B_TEAM_ID = "team_b_id";
        public static final String COLUMN_FK_TOSS_WON_TEAM_ID = "toss_won_team_id";
        public static final String COLUMN_FK_GROUND_ID = "ground_id";
        public static final String COLUMN_OVERS = "overs";
        /** innings per side: 1 or 2 */
        public static final String COLUMN_INNING = "inning";
        /**
         * With COLUMN_INNING at 2, a match has up to four ScoreTable rows (two sides times two
         * innings), and current_inning names the inning among them.
         */
        public static final String COLUMN_CURRENT_INNING = "current_inning";
        /**
         * ScoreTable carries revised_target and revised_overs for each side and inning, alongside
         * these match-wide columns.
         */
        public static final String COLUMN_IS_DL = "is_dl";
        public static final String COLUMN_OVER_REDUCE = "over_reduce";
        public static final String COLUMN_MATCH_TYPE = "match_type";
        public static final String COLUMN_START_DATETIME = "start_datetime";
        public static final String COLUMN_STATUS = "status";
    }

    /** One row per side per inning (MatchScore). */
    public static final class ScoreTable {
        public static final String TABLE_NAME = "match_score";
        /**
         * The constant is named MATCH_DET, but its value, which is also the JSON key, is
         * "match_detail_id".
         */
        public static final String COLUMN_PK_MATCH_DET_ID = "match_detail_id";
        public static final String COLUMN_FK_MATCH_ID = "match_id";
        public static final String COLUMN_FK_TEAM_ID = "team_id";
        /**
         * A row is picked by match_id, team_id and inning together; every per-inning table below
         * carries these same three keys.
         */
        public static final String COLUMN_INNING = "inning";
        public static final String COLUMN_TOTAL_RUN = "total_run";
        public static final String COLUMN_TOTAL_WICKET = "total_wicket";
        public static final String COLUMN_TOTAL_EXTRA = "total_extra";
        public static final String COLUMN_OVERS_PLAYED = "overs_played";
        public static final String COLUMN_PENALTY_RUN = "penalty_run";
        public static final String COLUMN_LEAD_BY = "lead_by";
        public static final String COLUMN_TRAIL_BY = "trail_by";
        public static final String COLUMN_IS_DECLARE = "is_declare";
        public static final String COLUMN_IS_FORFEITED = "is_forfeited";
        public static final String COLUMN_IS_FOLLOW_ON = "is_follow_on";
        public static final String COLUMN_REVISED_TARGET = "revised_target";
        public static final String COLUMN_REVISED_OVERS = "revised_overs";
        /**
         * Ball rows in BallStatisticsTable carry striker_id, non_striker_id and bowler_id, so the
         * inning row and a ball row name these players under identical keys.
         */
        public static final String COLUMN_FK_STRIKER_ID = "striker_id";
        public static final String COLUMN_FK_NON_STRIKER_ID = "non_striker_id";
        public static final String COLUMN_FK_BOWLER_ID = "bowler_id";
        public static final String COLUMN_INNING_START_TIME = "inning_start_time";
        public static final String COLUMN_INNING_END_TIME = "inning_end_time";
    }

    /** One row per batsman per inning (PlayerBattingInfo). Status "SB" striker, "NSB" non-striker. */
    public static final class BattingTable {
        public static final String TABLE_NAME = "batting";
        public static final String COLUMN_PK_PLAYER_BAT_ID = "player_bat_id";
        public static final String COLUMN_FK_MATCH_ID = "match_id";
        public static final String COLUMN_FK_TEAM_ID = "team_id";
        public static final String COLUMN_FK_PLAYER_ID = "player_id";
        public static final String COLUMN_INNING = "inning";
        public static final String COLUMN_POSITION = "position";
        /**
         * Here the values are the plural "runs" and "balls", while BowlingTable uses "run" and
         * BallStatisticsTable "run" and "ball"; refer to the constants, not typed strings.
         */
        public static final String COLUMN_RUN_SCORED = "runs";
        public static final String COLUMN_BALL_FACED = "balls";
        public static final String COLUMN_FOURS = "fours";
        public static final String COLUMN_SIXES = "sixes";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_IS_OUT = "is_out";
        /**
         * dismiss_type_id, bowler_id and fielder_id are the same keys a ball row in
         * BallStatisticsTable uses for a dismissal.
         */
        public static final String COLUMN_FK_DISMISS_TYPE_ID = "dismiss_type_id";
        public static final String COLUMN_FK_BOWLER_ID = "bowler_id";
        public static final String COLUMN_FK_FIELDER_ID = "fielder_id";
        public static final String COLUMN_OUT_OTHER = "out_other";
        public static final String COLUMN_CREATED_DATE = "created_date";
        public static final String COLUMN_MODIFIED_DATE = "modified_date";
    }

    public static final class BattingDurationTable {
        /**
         * Shares BattingTable's match_id, team_id, player_id and inning keys, so a duration row
         * matches a batting row through those four values.
         */
        public static final String TABLE_NAME = "batting_duration";
        public static final String COLUMN_PK_DURATION_ID = "batting_duration_id";
        public static final String COLUMN_FK_MATCH_ID = "match_id";
        public static final String COLUMN_FK_TEAM_ID = "team_id";
        public static final String COLUMN_FK_PLAYER_ID = "player_id";
        public static final String COLUMN_INNING = "inning";
        public static final String COLUMN_START_TIME = "start_time";
        public static final String COLUMN_END_TIME = "end_time";
    }

    /** One row per bowler per inning (PlayerBowlingInfo); the team is the bowling side. */
    public static final class BowlingTable {
        public static final String TABLE_NAME = "bowling";
        /**
         * The key constant has no COLUMN_ prefix; its value is "player_bowl_id".
         */
        public static final String PK_PLAYER_BOWL_ID = "player_bowl_id";
        public static final String COLUMN_FK_MATCH_ID = "match_id";
        public static final String COLUMN_FK_TEAM_ID = "team_id";
        public static final String COLUMN_FK_PLAYER_ID = "player_id";
        public static final String COLUMN_INNING = "inning";
        public static final String COLUMN_OVERS = "overs";
        public static final String COLUMN_MAIDENS = "maidens";
        public static final String COLUMN_RUN = "run";
        public static final String COLUMN_WICKETS = "wickets";
        /**
         * These are per-bowler counts; note that the no-ball key is "noball", with no underscore,
         * unlike most keys here.
         */
        public static final String COLUMN_WIDE = "wide";
        public static final String COLUMN_NO_BALL = "noball";
        public static final String COLUMN_CREATED_DATE = "created_date";
        public static final String COLUMN_MODIFIED_DATE = "modified_date";
    }

    /**
     * One row per ball bowled (BallStatistics). COLUMN_RUN is what the batsman scored, COLUMN_EXTRA_RUN
     * what was run or given as byes/leg byes or on a wide/no ball, COLUMN_EXTRA_TYPE_RUN the penalty of
     * a wide/no ball. COLUMN_IS_COUNT_BALL is 0 for a wide or no ball. COLUMN_CURRENT_OVER is the
     * over the ball belongs to (1 for balls 0.1 to 0.6); COLUMN_BALL is "over.ball", e.g. "0.4".
     */
    public static final class BallStatisticsTable {
        public static final String TABLE_NAME = "ball_statistics";
        public static final String COLUMN_PK_MATCH_STAT_ID = "match_stat_id";
        public static final String COLUMN_FK_MATCH_ID = "match_id";
        public static final String COLUMN_FK_TEAM_ID = "team_id";
        public static final String COLUMN_INNING = "inning";
        public static final String COLUMN_CURRENT_OVER = "current_over";
        public static final String COLUMN_BALL = "ball";
        public static final String COLUMN_FK_BOWLER_PLAYER_ID = "bowler_id";
        public static final String COLUMN_FK_STRIKER_PLAYER_ID = "striker_id";
        public static final String COLUMN_FK_NON_STRIKER_PLAYER_ID = "non_striker_id";
        public static final String COLUMN_RUN = "run";
        public static final String COLUMN_EXTRA_RUN = "extra_run";
        public static final String COLUMN_FK_EXTRA_TYPE_ID = "extra_type_id";
        /**
         * Under the split described above, a no ball whose penalty is 1 and which the batsman hits
         * for 4 gives run 4, extra_type_run 1 and is_count_ball 0. It adds 5 to the total but no
         * legal ball.
         */
        public static final String COLUMN_EXTRA_TYPE_RUN = "extra_type_run";
        /**
         * Counting rows with 1 here gives the legal balls bowled: an over of six legal balls plus
         * one wide has seven rows, six of them with 1.
         */
        public static final String COLUMN_IS_COUNT_BALL = "is_count_ball";
        public static final String COLUMN_IS_BOUNDARY = "is_boundary";
        public static final String COLUMN_IS_OUT = "is_out";
        public static final String COLUMN_FK_DISMISS_TYPE_ID = "dismiss_type_id";
        /**
         * This key is separate from striker_id because the batsman dismissed can be the
         * non-striker, as in a run out at the bowler's end.
         */
        public static final String COLUMN_FK_OUT_PLAYER_ID = "out_player_id";
        public static final String COLUMN_FK_FIELDER_ID = "fielder_id";
        public static final String COLUMN_WAGON_WHEEL = "wagon_wheel";
        public static final String COLUMN_CREATED_DATE = "created_date";
    }

    public static final class FallOfWicketTable {
        public static final String TABLE_NAME = "fall_of_wicket";
        public static final String COLUMN_PK_FALL_OF_WICKET_ID = "fall_of_wicket_id";
        public static final String COLUMN_FK_MATCH_ID = "match_id";
        public static final String COLUMN_FK_TEAM_ID = "team_id";
        public static final String COLUMN_INNING = "inning";
        public static final String COLUMN_FK_PLAYER_ID = "player_id";
        /**
         * wicket_no counts wickets within the inning and team_run is the team total when the
         * wicket fell: a third wicket at 45 is wicket_no 3 with team_run 45.
         */
        public static final String COLUMN_WICKET_NO = "wicket_no";
        public static final String COLUMN_TEAM_RUN = "team_run";
        public static final String COLUMN_OVER = "over";
    }

    public static final class PartnershipTable {
        public static final String TABLE_NAME = "partnership";
        public static final String COLUMN_PK_PARTNERSHIP_ID = "partnership_id";
        public static final String COLUMN_FK_MATCH_ID = "match_id";
        public static final String COLUMN_FK_TEAM_ID = "team_id";
        public static final String COLUMN_INNING = "inning";
        /**
         * A and B are the two partners; each has their own run, ball and pro columns, keyed by the
         * same player ids PlayerTable uses.
         */
        public static final String COLUMN_FK_PLAYER_A_ID = "player_a_id";
        public static final String COLUMN_FK_PLAYER_B_ID = "player_b_id";
        public static final String COLUMN_PLAYER_A_RUN = "player_a_run";
        public static final String COLUMN_PLAYER_B_RUN = "player_b_run";
        public static final String COLUMN_PLAYER_A_BALL = "player_a_ball";
        public static final String COLUMN_PLAYER_B_BALL = "player_b_ball";
        public static final String COLUMN_IS_PLAYER_A_PRO = "is_player_a_pro";
        public static final String COLUMN_IS_PLAYER_B_PRO = "is_player_b_pro";
        /**
         * run and ball hold the figures for the partnership as a whole, beside each partner's own
         * columns.
         */
        public static final String COLUMN_RUN = "run";
        public static final String COLUMN_BALL = "ball";
    }

    /** The players of each side in a match; the squad id is the match id. */
    public static final class PlayingSquadTable {
        public static final String TABLE_NAME = "playing_squad";
        /**
         * The constant says SQUAD_ID, but its value is "match_id", the key the match tables use,
         * so a side's squad is found by match_id and team_id.
         */
        public static final String COLUMN_SQUAD_ID = "match_id";
        public static final String COLUMN_TEAM_ID = "team_id";
        public static final String COLUMN_PLAYER_ID = "player_id";
        public static final String COLUMN_PLAYER_NAME = "player_name";
        public static final String COLUMN_IS_CAPTAIN = "is_captain";
        public static final String COLUMN_IS_WICKET_KEEPER = "is_wicket_keeper";
        public static final String COLUMN_IS_SUBSTITUTE = "is_substitute";
        /**
         * These flags are held per player per match, apart from BattingTable's per-inning is_out.
         */
        public static final String COLUMN_IS_OUT = "is_out";
        public static final String COLUMN_IS_BATTING = "is_batting";
    }

    /** Scorer notes and match events; JSON holds the note's details. */
    public static final class MatchNoteTable {
        public static final String TABLE_NAME = "match_note";
        public static final String COLUMN_PK_MATCH_NOTE_ID = "match_note_id";
        public static final String COLUMN_FK_MATCH_ID = "match_id";
        public static final String COLUMN_FK_TEAM_ID = "team_id";
        public static final String COLUMN_INNING = "inning";
        /**
         * Same "note_type_id" key as MatchNoteTypeTable's id, so each note has one type there.
         */
        public static final String COLUMN_FK_NOTE_TYPE_ID = "note_type_id";
        public static final String COLUMN_OVER = "over";
        /**
         * The note's details go in this one column as JSON text, so different note types need no
         * extra columns.
         */
        public static final String COLUMN_JSON = "json_data";
        public static final String COLUMN_CREATED_DATE = "created_date";
    }

    public static final class OverSummaryTable {
        public static final String TABLE_NAME = "over_summary";
        public static final String COLUMN_PK_OVER_SUMMARY_ID = "over_summary_id";
        public static final String COLUMN_FK_MATCH_ID = "match_id";
        public static final String COLUMN_FK_TEAM_ID = "team_id";
        public static final String COLUMN_INNING = "inning";
        public static final String COLUMN_FK_BOWLER_ID = "bowler_id";
        /**
         * Summary rows are keyed per over and bowler within an inning by match_id, team_id and
         * inning, like the other scoring tables.
         */
        public static final String COLUMN_OVER = "over";
        public static final String COLUMN_RUNS = "runs";
        public static final String COLUMN_WICKETS = "wickets";
        public static final String COLUMN_EXTRAS = "extras";
        public static final String COLUMN_SUMMARY = "summary";
    }

    // ---- names of the sync payload ----

    public static final class MatchSettingTable {
        /**
         * Match settings are stored as match_note rows, so code using MatchSettingTable reads and
         * writes the same table as MatchNoteTable.
         */
        public static final String TABLE_NAME = MatchNoteTable.TABLE_NAME;
    }

    public static final class InningTable {
        /**
         * Each alias in this group copies another class's constant, so renaming the scoring table
         * renames the alias with it after a rebuild.
         */
        public static final String TABLE_NAME = ScoreTable.TABLE_NAME;
    }

    public static final class BatsmanTable {
        public static final String TABLE_NAME = BattingTable.TABLE_NAME;
    }

    public static final class BowlerTable {
        public static final String TABLE_NAME = BowlingTable.TABLE_NAME;
    }

    public static final class BallTable {
        public static final String TABLE_NAME = BallStatisticsTable.TABLE_NAME;
    }

    public static final class WicketTable {
        public static final String TABLE_NAME = FallOfWicketTable.TABLE_NAME;
    }

    public static final class OverTable {
        public static final String TABLE_NAME = OverSummaryTable.TABLE_NAME;
    }

    /** A view of the balls that carry an extra. */
    public static final class ExtraRunTable {
        /**
         * Unlike the aliases above, this is a name of its own. It equals the value of
         * BallStatisticsTable.COLUMN_EXTRA_RUN, so "extra_run" alone does not tell the view from
         * that column.
         */
        public static final String TABLE_NAME = "extra_run";
    }
}
