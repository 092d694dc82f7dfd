/*
 * Stand-in for the app's server, written for this project from the app's callers (api/NorviRexClient and the screens
 * that read its answers): a small working REST server on this machine, plain Java (the JDK's com.sun.net.httpserver)
 * and Gson. It serves the endpoints under /api/v1/ (the base URL the app takes from the setting norvirex.api.url),
 * keeps what the app sends in its Store (started from seed.json beside this file) and answers reads from it, in the
 * envelope that api/response/BaseResponse reads ({"data", "page": {next_page, datetime, serverdatetime},
 * "total_count", "filter", "access_token"}) and errors as api/response/ErrorResponse reads them
 * ({"error": {"code", "message"}} with a non-2xx status).
 *
 * Start alone: java -cp <classes>:<gson.jar>:<paho mqttv3.jar> com.norvirex.stubserver.StubServer [port] (default: the port of
 * norvirex.api.url, else 8080; also starts the Broker, see main). Tests: StubServer.start(0) serves on a free port; getBaseUrl() is the URL to set.
 *
 * Each endpoint is one line of the handler table in routes(); the handlers live in one class per area
 * (UserApi, AssociationApi, OtherApi, ...), each reading and writing the Store.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String API_PATH = "/api/v1/";
    /** Path of the seed file, relative to the working directory (the repository), unless this property names one. */
    public static final String SEED_PROPERTY = "norvirex.stub.seed";
    public static final String DEFAULT_SEED = "stubs/com/norvirex/stubserver/seed.json";
    static final int DEFAULT_PAGE_SIZE = 10;

    /** One endpoint: answers a request with the reply body (an envelope), or throws ApiError. */
    public interface Handler {
        JsonObject handle(Request request);
    }

    /** An answer other than 2xx: the HTTP status, the app-level code and the message the app shows. */
    public static class ApiError extends RuntimeException {
        final int status;
        final int code;

        public ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** What a handler gets: the path values of its route, the query, the headers it reads and the JSON body. */
    public static class Request {
        public final String method;
        public final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        final String authorization;
        final String body;

        Request(String method, String path, String rawQuery, String authorization, String body) {
            this.method = method;
            this.path = path;
            this.authorization = authorization;
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
        }

        /** A value of the route's path, e.g. "association_id" of ".../{association_id}". */
        public String param(String name) {
            return params.get(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        /** A number of the query; the fallback when the app left it out (it leaves out null values). */
        public long queryLong(String name, long fallback) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new ApiError(400, 400, "Invalid value for " + name);
            }
        }

        public JsonObject body() {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) {
                throw new ApiError(400, 400, "A JSON object was expected");
            }
            return element.getAsJsonObject();
        }

        /** The session the app sends as the Authorization header (the user's access token), or null. */
        public String token() {
            return authorization;
        }

        /** The device the app runs on (its udid header), or null. */
        public String udid;

        /** The body's bytes as sent (a multipart upload's file is not text). */
        byte[] raw;
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] path, Map<String, String> params) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                String segment = segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.put(segment.substring(1, segment.length() - 1), path[i]);
                } else if (!segment.equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService threads;
    /** Where scoring syncs are published; null until setBroker. */
    LivePublisher livePublisher;

    public StubServer(Store store) {
        this.store = store;
        ScoringApi.recordSynced(store);
        routes();
    }

    /** The handler table: one line an endpoint, as NorviRexClient names it. */
    private void routes() {
        UserApi users = new UserApi(store);
        route("POST", "user/user-signin", users::signin);
        route("POST", "user/resend-otp", users::resendOtp);
        route("POST", "user/verify-otp", users::verifyOtp);
        route("POST", "user/user-signin-pin", users::signinWithPin);
        route("PUT", "user/update-user-pin", users::setPin);
        route("POST", "user/signout", users::signOut);

        OtherApi other = new OtherApi(store);
        route("GET", "other/get-metadata", other::metadata);
        route("GET", "other/get-all-countries", other::countries);
        route("GET", "other/get-all-cities/{countryId}", other::cities);

        AssociationApi association = new AssociationApi(store);
        route("GET", "association/get-tournaments-by-association/{association_id}", association::tournaments);
        route("GET", "association-news/news/get-news-data/{associationId}", association::news);
        route("GET", "association/get-teams-by-association/{association_id}", association::teams);
        route("GET", "association/get-all-players-by-association/{association_id}", association::players);

        MatchApi matches = new MatchApi(store);
        route("GET", "match/get-matches/{type}/{team_id}/{player_id}", matches::matches);
        route("GET", "match/get-my-matches", matches::myMatches);
        route("GET", "match/get-match-cities", matches::cities);
        route("GET", "match/get-match-type/{match_id}", matches::matchType);

        QuizApi quizzes = new QuizApi(store);
        route("GET", "survey/get-poll-quiz-data/{type}/{filterType}", quizzes::list);
        route("GET", "survey/get-survey-detail-by-id/{quizId}", quizzes::detail);
        route("POST", "survey/complete-survey-factor-data", quizzes::submit);

        NotificationApi notifications = new NotificationApi(store);
        route("GET", "notifications/get-notifications/{userId}", notifications::list);
        route("PUT", "notifications/mark-notification-read", notifications::read);
        route("DELETE", "notifications/remove-notification/{notificationId}", notifications::remove);

        ScoringApi scoring = new ScoringApi(store, this);
        route("POST", "scoring/sync-scoring", scoring::sync);
        route("GET", "scorecard/get-mini-scorecard/{match_id}", scoring.viewed(scoring.liveScore::miniScorecard));
        route("GET", "scorecard/get-scorecard/{match_id}", scoring.liveScore::scorecard);

        CmsApi cms = new CmsApi(store);
        route("POST", "cms/save-contact-us-detail", cms::contactUs);

        ProfileApi profiles = new ProfileApi(store);
        route("PUT", "user/update-profile", profiles::update);

        NewsApi news = new NewsApi(store);
        route("GET", "association-news/news/get-news-detail/{id}", news::detail);
        route("GET", "other/get-local-news-details/{newsId}", news::detail);

        BadgeApi badges = new BadgeApi(store);
        route("GET", "gamification/get-all-gamification/{playerId}", badges::all);
        route("GET", "gamification/get-gamification-info/{gamificationId}", badges::info);
        route("GET", "gamification/get-gamification-detail/{gamificationId}", badges::earners);
        route("GET", "gamification/get-gamification-filter/{playerGamificationId}", badges::filters);
        TeamApi teams = new TeamApi(store);
        route("GET", "team/get-team-profile/{team_id}", teams::profile);
        route("GET", "team/get-team-profile-info/{teamId}", teams::info);
        route("GET", "team/get-team-member/{teamId}", teams::members);
        route("GET", "team/get-team-statistic/{teamId}", teams::statistics);
        route("GET", "team/get-team-match/{teamId}", teams::matches);
        route("PUT", "team/remove-player-from-team", teams::removePlayer);
        route("GET", "leaderboard/get-team-batting-leaderboard/{team_id}", teams::battingLeaderboard);
        route("GET", "leaderboard/get-team-bowling-leaderboard/{team_id}", teams::bowlingLeaderboard);
        route("GET", "leaderboard/get-team-fielding-leaderboard/{team_id}", teams::fieldingLeaderboard);

        PlayerApi players = new PlayerApi(store);
        route("GET", "player/get-player-profile-info/{player_id}", players::profile);
        route("GET", "player/get-player-profile-mini/{player_id}", players::mini);
        route("GET", "player/get-player-statistic/{playerId}", players::statistics);
        route("POST", "player/follow-player", players::follow);
        route("POST", "player/unfollow-player", players::unfollow);

        TournamentApi tournaments = new TournamentApi(store, this);
        route("GET", "tournament/get-tournament-detail/{tournament_id}", tournaments::detail);
        route("GET", "other/get-all-local-news/{cityId}", tournaments::news);
        BookingApi booking = new BookingApi(store);
        route("GET", "booking/get-my-eco-system-list", booking::landing);
        route("GET", "booking/get-ecosystem-sort-list/{type}", booking::sortOptions);
        route("GET", "booking/get-ground-detail-by-city/{cityId}", booking::grounds);
        route("GET", "booking/get-ground-detail/{groundId}", booking::groundDetail);
        route("GET", "booking/get-ground-matches/{groundId}", booking::groundMatches);
        route("GET", "booking/get-cricket-shops-data/{cityId}", booking::shops);
        route("GET", "booking/get-cricket-shops-detail/{shopId}", booking::shopDetail);
        route("GET", "booking/get-coaching-center-data/{cityId}", booking::academies);
        route("GET", "booking/get-coaching-center-detail/{centerId}", booking::academyDetail);
        route("GET", "booking/get-services-data/{cityId}/{type}", booking::services);
        route("GET", "booking/get-services-detail/{id}", booking::serviceDetail);
        route("GET", "booking/rating/rating-information-by-type/{id}/{type}", booking::ratingSummary);
        route("GET", "booking/rating/rating-information-detail-by-type/{id}/{type}", booking::reviews);
        route("GET", "booking/get-my-academy", booking::myAcademies);
        route("POST", "booking/add-ground", booking::addGround);
        route("POST", "booking/add-sport-shop", booking::addShop);
        route("POST", "booking/add-coaching-center", booking::addAcademy);
        route("PUT", "booking/update-coaching-center", booking::updateAcademy);
        route("DELETE", "booking/remove-coaching-center/{centerId}", booking::removeAcademy);
        route("POST", "booking/add-services", booking::addService);
        route("GET", "booking/get-services-matches/{id}/{type}", booking::serviceMatches);
        route("GET", "booking/get-ground-cities", booking::groundCities);
        route("GET", "booking/get-shop-cities", booking::shopCities);
        route("GET", "booking/get-coaching-center-cities", booking::academyCities);
        route("GET", "booking/get-services-cities/{type}", booking::serviceCities);
        route("POST", "booking/services-contact-log", booking::contactLog);
        ScorecardApi scorecards = new ScorecardApi(store);
        route("GET", "scorecard/get-summary-scorecard/{match_id}", scoring.viewed(scorecards::summary));
        route("GET", "scorecard/get-commentary/{match_id}", scorecards::commentary);
        route("GET", "match/get-match-official/{matchId}", scorecards::officials);
        route("GET", "match/get-match-media/{match_id}", scorecards::media);

        route("GET", "tournament/get-tournament-standing/{tournamentid}", tournaments::standings);
        route("GET", "insights/tournament/get-tournament-teams-detail/{tournamentId}", tournaments::teams);
        AnalysisApi analysis = new AnalysisApi(store);
        route("GET", "graph/get-match-over-summary/{matchId}", analysis::overSummary);
        route("GET", "graph/get-match-partnership-data/{matchId}", analysis::partnerships);
        route("GET", "mvp/get-match-player-mvp/{matchId}", analysis::mvp);
        route("GET", "match/get-match-heroes/{match_id}", analysis::heroes);
        SearchApi search = new SearchApi(store);
        route("GET", "search/global-search/{associationId}/{name}", search::associationSearch);
        route("GET", "search/global-search/{name}", search::search);
        // matches: teams, players, squads, toss, scorer permissions, resume, arrange a match
        route("GET", "team/get-my-teams", teams::myTeams);
        route("GET", "team/get-team-players/{team_id}", teams::teamPlayers);
        route("GET", "player/get-my-players/", players::myPlayers);
        route("POST", "match/check-user-can-create-match", matches::canCreateMatch);
        route("POST", "match/create-match", matches::createMatch);
        route("PUT", "match/update-match", matches::createMatch);
        route("POST", "match/add-playing-squad", matches::addPlayingSquad);
        route("PUT", "match/update-toss-details", matches::updateToss);
        route("POST", "match/check-user-can-start-match", matches::canScore);
        route("POST", "match/check-user-has-scoring-token", matches::canScore);
        route("GET", "scoring/get-sync-scoring-data/{match_id}/{type}", scoring::resumeData);
        route("GET", "player/search-players/{name}", players::searchPlayers);
        route("POST", "player/check-player-is-exist", players::checkPlayerExists);
        route("POST", "player/create-player", players::createPlayer);
        route("POST", "player/add-players-to-team", players::addPlayersToTeam);
        route("POST", "player/send-otp-at-player-add-in-team", players::askPlayerToConfirm);
        route("POST", "user/create-user", users::createUser);
        route("GET", "team/search-teams/{name}", teams::searchTeams);
        route("POST", "team/add-team", teams::addTeam);
        route("GET", "match/arrange/get-team-list-by-city/{cityId}", matches::teamsAround);
        route("GET", "match/arrange/search-team-by-name/{name}", matches::arrangeSearch);
        route("GET", "match/arrange/get-grounds-by-city-id/{cityId}", matches::grounds);
        route("GET", "match/arrange/get-my-team-list", matches::myArrangeTeams);
        route("GET", "match/arrange/history-arrange-match/{type}", matches::challenges);
        route("POST", "match/arrange/reject-challenge/{mappingId}", matches::rejectChallenge);
        route("POST", "match/arrange/cancel-challenge/{mappingId}", matches::cancelChallenge);
        route("POST", "match/add-player-in-match-playing-squad/{matchId}/{teamId}/{playerId}/{isSubstitute}", matches::addSquadPlayer);
        route("POST", "match/remove-player-in-match-playing-squad/{matchId}/{teamId}/{playerId}", matches::removeSquadPlayer);
        // the match viewer, live score, chat, team and player profiles
        route("GET", "graph/get-match-how-to-out-data/{matchId}", analysis::wickets);
        route("GET", "graph/get-match-type-of-run-data/{matchId}", analysis::typeOfRuns);
        route("GET", "graph/get-match-wagon-wheel-data/{matchId}", analysis::wagonWheel);
        route("POST", "player/endorse-player", analysis::endorse);
        route("POST", "match/update-match-heroes", analysis::updateHeroes);
        route("GET", "match/get-match-chat/{matchId}", scorecards::chat);
        route("GET", "match/get-match-playing-squad/{matchId}", scorecards::squads);
        route("POST", "match/check-user-can-upload-match-media", scorecards::canUploadMedia);
        route("DELETE", "match/remove-match-media/{uploadedById}/{mediaId}", scorecards::removeMedia);
        route("GET", "player/get-player-award-new/{playerId}/{filterType}", players::awards);
        route("GET", "player/get-player-award/{playerId}", players::awards);
        route("GET", "player/get-player-awards/{player_id}", players::awards);
        route("GET", "player/get-player-gamification/{playerId}", players::badges);
        route("GET", "player/get-player-connections/{playerId}", players::connections);
        route("GET", "player/get-player-match/{playerId}", players::matches);
        route("GET", "player/get-player-team/{playerId}", players::teams);
        route("GET", "team/get-teams/{player_id}", players::teams);
        route("GET", "player/get-player-match-media/{playerId}", players::media);
        route("GET", "team/get-team-match-photo/{teamId}", teams::media);
        route("PUT", "team/follow-unfollow-team/{teamId}/{flag}", teams::follow);
        route("GET", "team/get-my-follow-team", teams::followedTeams);
        route("GET", "team/get-my-opponent-teams", teams::opponents);
        route("PUT", "team/left-from-team/{teamId}", teams::leave);
        route("PUT", "player/update-player", teams::updateMember);
        route("PUT", "team/update-player-profile-in-team", teams::updateMemberProfile);
        // account: sign-up's profile, its photo, suggested players to follow
        route("POST", "other/upload", request -> other.upload(request, "http://127.0.0.1:" + getPort() + OtherApi.MEDIA_PATH));
        NewsFeedApi feed = new NewsFeedApi(store, this);
        route("GET", "newsfeed/get-popular-cricketers", feed::popularCricketers);
        // tournaments: the hub, follow, registration, the tournament's pages, rounds and groups, Smart NRR
        TournamentListApi tournamentList = new TournamentListApi(store, this);
        route("GET", "tournament/get-my-tournaments", tournamentList::mine);
        route("GET", "tournament/get-tournaments/-1", tournamentList::all);
        route("GET", "tournament/get-my-favourite-tournaments", tournamentList::favourites);
        route("GET", "tournament/get-tournaments-filter", tournamentList::filter);
        route("POST", "tournament/set-tournaments-as-favourite", tournamentList::follow);
        route("POST", "tournament/set-tournament-as-interested", tournamentList::interested);
        route("POST", "tournament/create-tournament", tournamentList::register);
        route("POST", "tournament/add-tournament-ground", tournamentList::grounds);
        route("GET", "tournament/get-tournaments-by-scorer", tournamentList::byScorer);
        TournamentStatsApi tournamentStats = new TournamentStatsApi(store, this);
        route("GET", "leaderboard/get-leaderboard-filter/{association_id}/{tournament_id}", tournamentStats::leaderboard);
        route("GET", "tournament/get-tournament-heroes-new/{tournament_id}", tournamentStats::heroes);
        route("GET", "tournament/get-tournament-heroes/{tournament_id}", tournamentStats::heroes);
        route("GET", "special/get-tournament-boundary-tracker-detail/{tournamentId}", tournamentStats::boundaries);
        route("GET", "special/get-tournament-team-boundary-tracker/{tournamentId}", tournamentStats::teamBoundaries);
        route("GET", "tournament/get-tournament-matches-media/{tournament_id}", tournamentStats::media);
        route("GET", "media/get-tournament-default-media/{type}", tournamentStats::defaultMedia);
        route("GET", "tournament/get-tournament-sponsor-detail/{tournamentid}", tournamentStats::sponsors);
        route("GET", "tournament/update-sponsor-viewer", tournamentStats::sponsorView);
        route("PUT", "adsponsor/add-sponsor-viewer", tournamentStats::adSponsorView);
        TournamentRoundsApi tournamentRounds = new TournamentRoundsApi(store);
        route("GET", "tournament/all-rounds", tournamentRounds::allRounds);
        route("GET", "tournament/tournament-rounds/{tournament_id}", tournamentRounds::rounds);
        route("POST", "tournament/add-tournament-round", tournamentRounds::addRounds);
        route("POST", "tournament/add-tournament-group-and-teams", tournamentRounds::addGroup);
        route("GET", "tournament/get-tournament-round-group-teams/{tournament_id}", tournamentRounds::groups);
        route("GET", "tournament/get-tournament-teams-with-group/{tournamentId}", tournamentRounds::teamsByGroup);
        route("GET", "tournament/tournament-groups/{roundId}/{matchId}/{tournamentId}", tournamentRounds::groupsForMatch);
        route("POST", "match/map-match-to-tournament-group", tournamentRounds::mapMatch);
        route("POST", "tournament/add-teams-in-tournament", tournamentRounds::addTeams);
        route("GET", "tournament/remove-teams-in-tournament/{tournamentId}/{teamId}", tournamentRounds::removeTeam);
        route("GET", "tournament/get-group-standing-by-tournament-and-team/{tournamentId}/{teamId}", tournamentRounds::groupStanding);
        route("POST", "tournament/generate-nrr", tournamentRounds::generateNrr);
        route("GET", "user/get-my-profile", users::myProfile);
        // insights and Go Pro: insights/... for a Pro user (or, a match's, one who bought them)
        InsightsPaymentApi pay = new InsightsPaymentApi(store);
        route("GET", "cricinsightspayment/get-pricing-payment-options", pay::plans);
        route("POST", "cricinsightspayment/add-cricinsights-payment", pay::add);
        route("PUT", "cricinsightspayment/update-payment-status", pay::updateStatus);
        route("GET", "cricinsightspayment/get-user-payment-details/{userId}", pay::devices);
        route("DELETE", "cricinsightspayment/remove-user-registered-device/{id}", pay::removeDevice);
        route("POST", "special/apply-coupon-code", pay::applyCoupon);
        route("POST", "insights/match/check-player-has-match-insights/{matchId}", pay::checkMatch);
        route("GET", "insights/match/get-match-insights-faq", pay::faqs);
        route("GET", "insights/match/get-match-insights-whats-included", pay::whatsIncluded);
        InsightsApi insights = new InsightsApi(store);
        route("GET", "insights/match/live/get-fighting-total-insights/{matchId}", pay.match(insights::fightingTotal));
        route("GET", "insights/match/live/get-top-batting-performance-insights/{matchId}", pay.match(insights::topBatting));
        route("GET", "insights/match/live/get-top-bowling-performance-insights/{matchId}", pay.match(insights::topBowling));
        route("GET", "insights/match/live/get-manageable-bowlers-insights/{matchId}", pay.match(insights::manageableBowlers));
        route("GET", "insights/match/live/get-attacking-batsmen-insights/{matchId}", pay.match(insights::attackingBatsmen));
        route("GET", "insights/match/live/get-wicket-taking-bowlers-insights/{matchId}", pay.match(insights::wicketTakers));
        route("GET", "insights/match/live/get-suggested-batting-order-insights/{matchId}", pay.match(insights::suggestedBatting));
        route("GET", "insights/match/live/get-suggested-bowling-order-insights/{matchId}", pay.match(insights::suggestedBowling));
        route("GET", "insights/match/upcoming/get-fighting-total-insights/{matchId}", pay.match(insights::fightingTotal));
        route("GET", "insights/match/upcoming/get-top-batting-performance-insights/{matchId}", pay.match(insights::topBatting));
        route("GET", "insights/match/upcoming/get-top-bowling-performance-insights/{matchId}", pay.match(insights::topBowling));
        route("GET", "insights/match/upcoming/get-manageable-bowlers-insights/{matchId}", pay.match(insights::manageableBowlers));
        route("GET", "insights/match/upcoming/get-attacking-batsmen-insights/{matchId}", pay.match(insights::attackingBatsmen));
        route("GET", "insights/match/upcoming/get-wicket-taking-bowlers-insights/{matchId}", pay.match(insights::wicketTakers));
        route("GET", "insights/match/upcoming/get-suggested-batting-order-insights/{matchId}", pay.match(insights::suggestedBatting));
        route("GET", "insights/match/upcoming/get-suggested-bowling-order-insights/{matchId}", pay.match(insights::suggestedBowling));
        route("GET", "insights/match/live/get-match-score/{matchId}", pay.match(insights::matchDetail));
        route("GET", "insights/match/live/get-actual-batting-order-insights/{matchId}", pay.match(insights::actualBattingOrder));
        route("GET", "insights/match/live/get-over-wise-runs-comparison-insights/{matchId}", pay.match(insights::overWiseComparison));
        route("GET", "insights/match/live/get-set-target-score-insights/{matchId}", pay.match(insights::targetScore));
        route("GET", "insights/match/upcoming/get-match-details/{matchId}", pay.match(insights::matchDetail));
        route("GET", "insights/match/upcoming/get-match-toss-insights/{matchId}", pay.match(insights::toss));
        route("GET", "insights/match/upcoming/get-outcome-of-all-matches-insights/{matchId}", pay.match(insights::outcomes));
        route("GET", "insights/match/get-match-score/{matchId}", pay.match(insights::matchScore));
        route("GET", "insights/match/get-batting-runs-comparison/{matchId}", pay.match(insights::runsComparison));
        route("GET", "insights/match/get-highest-runs-in-over/{matchId}", pay.match(insights::highestRunsInOver));
        route("GET", "insights/match/get-overs-comparison/{matchId}", pay.match(insights::oversComparison));
        route("GET", "insights/match/get-batting-boundaries-comparison/{matchId}", pay.match(insights::boundariesComparison));
        route("GET", "insights/match/get-best-batting-five-overs/{matchId}", pay.match(insights::bestBattingFiveOvers));
        route("GET", "insights/match/get-maiden-overs-in-an-innings/{matchId}", pay.match(insights::maidenOvers));
        route("GET", "insights/match/get-best-batting-performance-in-an-innings/{matchId}", pay.match(insights::bestBatsmen));
        route("GET", "insights/match/get-best-partnership-in-an-innings/{matchId}", pay.match(insights::bestPartnership));
        route("GET", "insights/match/get-extras-given-in-an-innings/{matchId}", pay.match(insights::extrasGiven));
        route("GET", "insights/match/get-types-of-wickets-in-an-innings/{matchId}", pay.match(insights::typesOfWickets));
        route("GET", "insights/match/get-best-bowling-five-overs/{matchId}", pay.match(insights::bestBowlingFiveOvers));
        route("GET", "insights/match/get-boundaries-given-on-first-or-last-ball-in-over/{matchId}", pay.match(insights::boundariesInOver));
        route("GET", "insights/match/get-best-bowling-performance-in-an-innings/{matchId}", pay.match(insights::bestBowlers));
        route("GET", "insights/get-player-profile-insights/{playerId}", pay.pro(insights::playerProfile));
        route("GET", "insights/get-player-faceoff-insights/{playerId}", pay.pro(insights::faceOffPlayers));
        route("GET", "insights/get-player-faceoff-batting-insights/{playerId}/{secondPlayerId}", pay.pro(insights::faceOffBatting));
        route("GET", "insights/get-player-faceoff-bowling-insights/{playerId}/{secondPlayerId}", pay.pro(insights::faceOffBowling));
        route("GET", "insights/player/compare/get-player-compare-batting-insights/{playerId}/{secondPlayerId}", pay.pro(insights::compareBatting));
        route("GET", "insights/player/compare/get-player-compare-bowling-insights/{playerId}/{secondPlayerId}", pay.pro(insights::compareBowling));
        route("GET", "insights/player/compare/get-player-compare-fielding-insights/{playerId}/{secondPlayerId}", pay.pro(insights::compareFielding));
        route("GET", "insights/get-team-best-batsman-wagon-wheel/{playerId}/{teamId}", pay.pro(insights::batsmanWagonWheel));
        route("GET", "insights/get-team-best-bowler-wagon-wheel/{playerId}/{teamId}", pay.pro(insights::bowlerWagonWheel));
        route("GET", "insights/get-team-best-bowler-types-of-wickets/{playerId}/{teamId}", pay.pro(insights::bowlerTypesOfWickets));
        route("GET", "scorecard/get-match-player-wagon-wheel/{matchId}/{playerId}", insights::matchPlayerWagonWheel);
        route("GET", "insights/get-team-profile-insights/{teamId}", pay.pro(insights::teamProfile));
        route("GET", "insights/get-team-stat-insights/{teamId}", pay.pro(insights::teamStats));
        route("GET", "team/get-team-filter/{teamId}", insights::teamFilter);
        route("GET", "insights/team/compare/get-compare-team-list/{teamId}", pay.pro(insights::compareTeams));
        route("GET", "insights/team/compare/get-team-compare-stats/{teamAId}/{teamBId}", pay.pro(insights::compareTeamStats));
        route("GET", "insights/tournament/get-tournament-ground-details-data/{tournamentId}", pay.pro(insights::tournamentGrounds));
        route("GET", "insights/tournament/get-tournament-ground-insights-data/{tournamentId}/{groundId}", pay.pro(insights::groundInsights));
        route("GET", "insights/get-insights-history/{type}", insights::insightsHistory);
        route("GET", "insights/match/get-match-insights-history", insights::matchHistory);
        route("GET", "insights/tournament/get-tournament-insights-history", insights::tournamentHistory);
        route("GET", "insights/get-trial-data-list", insights::trialData);
        route("GET", "insights/match/get-buy-match-insights-history", insights::boughtMatches);
        // home, news feed, notification settings, associations, premium pages, the push SDK
        route("GET", "notifications/get-notifications-settings", notifications::categories);
        route("GET", "notifications/get-notifications-settings-by-category/{subCategoryId}", notifications::settings);
        route("PUT", "notifications/update-notifications-settings-for-user", notifications::updateSettings);
        route("GET", "association/get-associations", association::associations);
        route("GET", "association/get-child-association-by-id/{associationId}", association::children);
        route("GET", "association/get-association-detail/{association_id}", association::detail);
        StaticContentApi content = new StaticContentApi(store);
        route("GET", "staticcontent/get-power-promote-page-data", request -> content.page(request, "POWER_PROMOTE"));
        route("GET", "staticcontent/get-super-sponsor-page-data", request -> content.page(request, "SUPER_SPONSOR"));
        route("GET", "staticcontent/get-your-app-page-data", request -> content.page(request, "WHITE_LABEL_APP"));
        route("GET", "staticcontent/get-your-news-data", request -> content.page(request, "YOUR_NEWS"));
        route("GET", "staticcontent/get-live-streaming-data", request -> content.page(request, "LIVE_STREAMING"));
        route("GET", "newsfeed/get-news-feeds/", feed::feed);
        route("GET", "newsfeed/get-news-feed-info/{id}", feed::feedPost);
        route("GET", "newsfeed/get-related-news-feed/{id}/{type}/{feedSubType}", feed::relatedPosts);
        route("POST", "newsfeed/news-feed-like/{id}/{type}", feed::like);
        route("GET", "newsfeed/get-news-feed-like-player/{id}", feed::likers);
        route("PUT", "newsfeed/set-news-feed-view-and-click", feed::feedEvents);
        route("PUT", "newsfeed/set-sponsor-news-feed-view-and-click", feed::feedEvents);
        route("POST", "smartech/{action}", new PushSdkApi(store)::record);
        // areas: one block each, above this line
    }

    /** Publishes each match's live score to the broker at this MQTT address (Broker.getTcpUrl()) from now on. */
    public void setBroker(String brokerUrl) throws org.eclipse.paho.client.mqttv3.MqttException {
        livePublisher = new LivePublisher(brokerUrl, store);
    }

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Starts a server with a fresh store from the seed; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(Store.fromSeed(Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED))));
        server.listen(port);
        return server;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(API_PATH, this::serve);
        http.createContext(OtherApi.MEDIA_PATH, exchange -> OtherApi.media(store, exchange));
        threads = Executors.newFixedThreadPool(4);
        http.setExecutor(threads);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            threads.shutdown();
            http = null;
        }
        if (livePublisher != null) {
            try {
                livePublisher.close();
            } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
                System.err.println("broker connection not closed: " + e);
            }
            livePublisher = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the app's setting norvirex.api.url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + API_PATH;
    }

    public Store getStore() {
        return store;
    }

    /** The one-time code last sent to the number (the stand-in for the SMS), or null. */
    public String getOtp(String countryCode, String mobile) {
        return store.getOtp(countryCode, mobile);
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getRawPath().substring(API_PATH.length());
        int status = 200;
        JsonObject reply;
        try {
            byte[] raw = read(exchange.getRequestBody());
            Request request = new Request(exchange.getRequestMethod(), path, uri.getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Authorization"), new String(raw, StandardCharsets.UTF_8));
            request.raw = raw;
            request.udid = exchange.getRequestHeaders().getFirst("udid");
            reply = dispatch(request);
        } catch (ApiError e) {
            status = e.status;
            reply = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = error(500, "Server error: " + e);
        }
        System.out.println("[stub-server] " + exchange.getRequestMethod() + " " + path + " -> " + status);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    JsonObject dispatch(Request request) {
        // who is Pro is worked out from the stored payments, which run out with time
        InsightsPaymentApi.markPro(store);
        String[] path = request.path.split("/");
        for (Route route : routes) {
            Map<String, String> params = new HashMap<>();
            if (route.matches(request.method, path, params)) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    request.params.put(param.getKey(), decode(param.getValue()));
                }
                return route.handler.handle(request);
            }
        }
        throw new ApiError(404, 404, "No such endpoint: " + request.method + " " + request.path);
    }

    // ---- the envelope ----

    /** {"data": data}: a reply without paging. */
    public static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** A whole list without paging: {"data": [...], "total_count": n}. */
    public static JsonObject list(List<JsonObject> rows) {
        JsonObject reply = data(Store.toArray(rows));
        reply.addProperty("total_count", rows.size());
        return reply;
    }

    /**
     * One page of the rows, by the request's pageno (from 1), pagesize (or limit; else DEFAULT_PAGE_SIZE) and
     * datetime: only rows stored by that time are listed, so a list read page by page stays as it was when its
     * first page was read. The first page sets datetime to now; next_page is 0 on the last page.
     */
    public static JsonObject page(Request request, List<JsonObject> rows) {
        long now = System.currentTimeMillis();
        long datetime = request.queryLong("datetime", now);
        long pageNo = Math.max(1, request.queryLong("pageno", 1));
        int size = (int) request.queryLong("pagesize", request.queryLong("limit", DEFAULT_PAGE_SIZE));
        if (size <= 0) {
            throw new ApiError(400, 400, "Invalid page size");
        }
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject row : rows) {
            if (Store.storedAt(row) <= datetime) {
                listed.add(row);
            }
        }
        long from = (pageNo - 1) * size;
        List<JsonObject> slice = listed.subList((int) Math.min(from, listed.size()), (int) Math.min(from + size, listed.size()));
        JsonObject page = new JsonObject();
        page.addProperty("next_page", from + size < listed.size() ? pageNo + 1 : 0);
        page.addProperty("datetime", datetime);
        page.addProperty("serverdatetime", now);
        JsonObject reply = data(Store.toArray(slice));
        reply.add("page", page);
        reply.addProperty("total_count", listed.size());
        return reply;
    }

    public static JsonObject message(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        return data(data);
    }

    static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Serves until the process ends, on the port given, else the port of norvirex.api.url, else 8080; with the
     * live-score broker on the port of norvirex.mqtt.url (the app's setting, default 8884).
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : URI.create(System.getProperty("norvirex.api.url", "http://localhost:8080/api/v1/")).getPort();
        StubServer server = start(port < 0 ? 8080 : port);
        Broker broker = Broker.start(0, URI.create(System.getProperty("norvirex.mqtt.url", "ws://localhost:8884")).getPort());
        server.setBroker(broker.getTcpUrl());
        System.out.println("[stub-server] serving " + server.getBaseUrl() + ", live score at " + broker.getWebSocketUrl());
    }
}
