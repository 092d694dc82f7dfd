/*
 * Declares the HTTP endpoints of the NorviRex server as annotated Retrofit methods; Retrofit
 * builds the implementation that turns each call into a request. Path prefixes group the endpoints
 * by feature: match, scoring, scorecard, team, player, tournament, insights, leaderboard, booking,
 * newsfeed, notifications, association, payment and user. Request data reaches the server in three
 * ways: typed request classes or raw Gson trees as bodies, ids placed in path segments, and
 * optional filters sent as query parameters. The interface holds no state, and calls share only
 * the headers and ids that callers pass in. Several endpoints reuse the same request type or the
 * same path under different method names.
 */
package com.norvirex.norvirex.api;

import com.norvirex.norvirex.api.request.AddCoachToAcademyRequest;
import com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequestWithSecurity;
import com.norvirex.norvirex.api.request.AddPlayingSquadRequest;
import com.norvirex.norvirex.api.request.AddRoundsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddScorerToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddUmpireRequest;
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.request.CreateMatchOfficialRequest;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.api.request.CreatePlayerRequest;
import com.norvirex.norvirex.api.request.CreateUserRequest;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.request.GenerateNrrRequest;
import com.norvirex.norvirex.api.request.GenerateScoringTokenRequest;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.request.RemovePlayerFromTeamRequest;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.request.SetMatchEndRequest;
import com.norvirex.norvirex.api.request.SetMatchOfficialRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.request.SetTournamentHeroRequest;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.TeamIdRequest;
import com.norvirex.norvirex.api.request.TeamVerifyRequest;
import com.norvirex.norvirex.api.request.TournamentInterest;
import com.norvirex.norvirex.api.request.UpdateNorviRexRequest;
import com.norvirex.norvirex.api.request.UpdateGroundLocationRequest;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerProfileInTeamRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerRequest;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.request.UpdatePushToken;
import com.norvirex.norvirex.api.request.UpdateTeamRequest;
import com.norvirex.norvirex.api.request.UpdateTossDetailsRequest;
import com.norvirex.norvirex.api.request.UploadContactRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.AcademyRegistrationRequest;
import com.norvirex.norvirex.model.AddPaymentRequestKt;
import com.norvirex.norvirex.model.GroundRegistrationRequest;
import com.norvirex.norvirex.model.ShopRegistrationRequest;
import com.norvirex.norvirex.model.TournamentRegistrationRequest;
import com.norvirex.norvirex.model.UpdatePaymentRequestKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obromex.android.sdk.TrueProfile;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoint definitions for the NorviRex server. Every method returns a
 * Call<JsonObject>, so callers parse the raw JSON tree themselves. A Call runs once only; use
 * clone() to retry it. Paths have no leading slash, so they resolve under the base URL's path.
 * Most methods take the device id in "udid" and a session value in "Authorization". Retrofit
 * leaves out a header whose value is null.
 */
public interface NorviRexClient {
    /**
     * Sends all four values as path segments and no body, so Retrofit sends the POST with an empty
     * body. The isSubstitute flag travels as a number. For example, (10, 3, 77, 1) builds the path
     * match/add-player-in-match-playing-squad/10/3/77/1. removePlayerFromPlayingSquad undoes this
     * with the same first three segments.
     */
    @POST("match/add-player-in-match-playing-squad/{matchId}/{teamId}/{playerId}/{isSubstitute}")
    Call<JsonObject> AddPlayerInPlayingSquad(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId, @Path("teamId") int teamId, @Path("playerId") int playerId,
            @Path("isSubstitute") int isSubstitute);

    /**
     * updateAcademyDetail sends this same AcademyRegistrationRequest type with PUT to
     * booking/update-coaching-center, so any field added to the class is serialized by both calls.
     */
    @POST("booking/add-coaching-center")
    Call<JsonObject> academyRegistration(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AcademyRegistrationRequest request);

    /**
     * Posts with no body; the challenge is named only by mappingId. cancelChallenge and
     * rejectChallenge take the same id on sibling paths under match/arrange.
     */
    @POST("match/arrange/accept-challenge/{mappingId}")
    Call<JsonObject> acceptChallenge(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("mappingId") int mappingId);

    /**
     * Shares the path booking/add-services with addUmpire; only the serialized body type differs,
     * so the JSON fields are all that separate the two requests on the wire.
     */
    @POST("booking/add-services")
    Call<JsonObject> addCoachToAcademy(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddCoachToAcademyRequest request);

    /**
     * Serializes an AddPaymentRequestKt as the body; updatePaymentStatus later PUTs an
     * UpdatePaymentRequestKt under the same cricinsightspayment prefix.
     */
    @POST("cricinsightspayment/add-cricinsights-payment")
    Call<JsonObject> addCricInsightsPayment(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddPaymentRequestKt request);

    /**
     * Creates an official from a CreateMatchOfficialRequest under booking/. setMatchOfficial
     * assigns one to a match with a separate body type, and removeMatchOfficial deletes by path
     * ids.
     */
    @POST("booking/add-match-official")
    Call<JsonObject> addMatchOfficial(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CreateMatchOfficialRequest request);

    /**
     * Uses the plain request type. The variant on the next endpoint posts an
     * AddPlayerToTeamRequestWithSecurity to a path ending in -with-security.
     */
    @POST("player/add-players-to-team")
    Call<JsonObject> addPlayerToTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddPlayerToTeamRequest request);

    /**
     * Same operation as addPlayerToTeam but with its own request class and path, so the two bodies
     * can evolve independently.
     */
    @POST("player/add-players-to-team-with-security")
    Call<JsonObject> addPlayerToTeamWithSecurity(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Body AddPlayerToTeamRequestWithSecurity request);

    /**
     * Adds a whole squad from a body. AddPlayerInPlayingSquad and removePlayerFromPlayingSquad
     * change single players through path ids, and removePlayingSquad deletes the squad by matchId.
     */
    @POST("match/add-playing-squad")
    Call<JsonObject> addPlayingSquad(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddPlayingSquadRequest request);

    /**
     * Creates a team from an AddTeamRequest; later edits go through updateTeam with PUT and an
     * UpdateTeamRequest.
     */
    @POST("team/add-team")
    Call<JsonObject> addTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddTeamRequest request);

    /**
     * Adds teams through a typed body. The matching removal, removeTeamFromTournament, is a GET
     * with both ids in the path.
     */
    @POST("tournament/add-teams-in-tournament")
    Call<JsonObject> addTeamsToTournament(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddTeamsToTournamentRequestKt request);

    /**
     * Takes a raw JsonObject, so field names are not checked at compile time; the caller must
     * build the exact keys the server reads.
     */
    @POST("tournament/add-tournament-ground")
    Call<JsonObject> addTournamentGroundAndCity(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Body JsonObject request);

    /**
     * Posts an AddGroupToTournamentRequestKt; removeGroupFromTournament deletes a group by its
     * String id in the path.
     */
    @POST("tournament/add-tournament-group-and-teams")
    Call<JsonObject> addTournamentGroup(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddGroupToTournamentRequestKt request);

    /**
     * Posts an AddRoundsToTournamentRequestKt; deleteTournamentRound removes one round by its
     * mapping id.
     */
    @POST("tournament/add-tournament-round")
    Call<JsonObject> addTournamentRound(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddRoundsToTournamentRequestKt request);

    /**
     * Posts an AddScorerToTournamentRequestKt to tournament/add-tournament-scorer.
     */
    @POST("tournament/add-tournament-scorer")
    Call<JsonObject> addTournamentScorer(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddScorerToTournamentRequestKt request);

    /**
     * Same path as addCoachToAcademy but serializes an AddUmpireRequest. updateUmpire mirrors
     * updateCoachDetail in the same way on booking/update-services-detail.
     */
    @POST("booking/add-services")
    Call<JsonObject> addUmpire(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddUmpireRequest request);

    /**
     * The coupon data goes in a hand-built JsonObject, so the caller owns the key names.
     */
    @POST("special/apply-coupon-code")
    Call<JsonObject> applyPromoCode(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body JsonObject request);

    /**
     * The sending team id is an int, but the receiving team id is a String path value. A null
     * String path value makes Retrofit throw IllegalArgumentException when the request is built.
     */
    @POST("match/arrange/arrange-match/{teamSId}/{teamRId}")
    Call<JsonObject> arrangeMatch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamSId") int teamSId, @Path("teamRId") String teamRId);

    /**
     * The search term is a path segment, which Retrofit percent-encodes, slashes included, so a
     * term containing "/" stays one segment. type, pageno and datetime are left off the URL when
     * null.
     */
    @GET("search/global-search/{associationId}/{name}")
    Call<JsonObject> associationGlobalSearch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("associationId") int associationId, @Path("name") String name, @Query("type") String type,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Posts with no body, keyed by the same mappingId used by acceptChallenge and rejectChallenge.
     */
    @POST("match/arrange/cancel-challenge/{mappingId}")
    Call<JsonObject> cancelChallenge(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("mappingId") int mappingId);

    /**
     * The device OS and version are path segments and app is an optional query. For example,
     * ("android", "5.2", null) yields setting/check-app-version/android/5.2 with no query string.
     */
    @GET("setting/check-app-version/{device_os}/{version}")
    Call<JsonObject> checkAppVersion(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("device_os") String deviceOs, @Path("version") String version, @Query("app") String app);

    /**
     * Posts a CheckUserTokenRequest. The same body type is sent by six other methods:
     * checkUserCanDeleteMatch, checkUserCanStartMatch, checkUserCanUloadMedia,
     * checkUserScoringToken, deleteMatch and matchResume.
     */
    @POST("match/check-user-can-change-heroes")
    Call<JsonObject> checkChangeHeroes(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CheckUserTokenRequest request);

    /**
     * A GET with both team ids as int path segments, unlike arrangeMatch, where the receiving id
     * is a String.
     */
    @GET("match/arrange/check-active-challenge/{teamSId}/{teamRId}")
    Call<JsonObject> checkIsChallengeActive(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamSId") int teamSId, @Path("teamRId") int teamRId);

    /**
     * Posts a CheckPlayerExistRequest; the answer comes back in the raw JSON for the caller to
     * read.
     */
    @POST("player/check-player-is-exist")
    Call<JsonObject> checkPlayerExist(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CheckPlayerExistRequest request);

    /**
     * A POST with only matchId in the path and no body, so Retrofit attaches an empty request
     * body.
     */
    @POST("insights/match/check-player-has-match-insights/{matchId}")
    Call<JsonObject> checkUserBuyInsights(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Both ids are path segments and there is no body. For example, (10, 4) builds
     * match/check-scorer-can-add-or-change-scorer/10/4.
     */
    @POST("match/check-scorer-can-add-or-change-scorer/{matchId}/{serviceId}")
    Call<JsonObject> checkUserCanChangeOrSetScorer(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId,
            @Path("serviceId") int serviceId);

    /**
     * The permission check for deleteMatch, which posts the same CheckUserTokenRequest type to
     * match/delete-match.
     */
    @POST("match/check-user-can-delete-match")
    Call<JsonObject> checkUserCanDeleteMatch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CheckUserTokenRequest request);

    /**
     * Posts a CheckUserTokenRequest to ask whether the current user may start the match it names.
     */
    @POST("match/check-user-can-start-match")
    Call<JsonObject> checkUserCanStartMatch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CheckUserTokenRequest request);

    /**
     * Another CheckUserTokenRequest check, on the match media path. Keep its spelling as it stands
     * when calling it.
     */
    @POST("match/check-user-can-upload-match-media")
    Call<JsonObject> checkUserCanUloadMedia(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CheckUserTokenRequest request);

    /**
     * A GET whose two int path segments are the tournament id and then the match id, in that
     * order.
     */
    @GET("tournament/check-scorer-can-map-match-to-tournament-group-or-round/{tournamentId}/{matchId}")
    Call<JsonObject> checkUserCanUpdateMatch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournamentId") int tournamentId, @Path("matchId") int matchId);

    /**
     * teamId is a String here, so a null value throws when the request is built instead of being
     * sent.
     */
    @GET("team/check-user-for-team-scan-code/{teamId}")
    Call<JsonObject> checkUserCanViewTeamQrCode(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("teamId") String teamId);

    /**
     * A permission check by matchId. getMatchCloneData fetches the clone payload from the scoring
     * prefix.
     */
    @GET("match/check-user-can-clone-match/{matchId}")
    Call<JsonObject> checkUserCloneMatch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Uses its own CheckUserCreateMatchRequest rather than the shared CheckUserTokenRequest.
     */
    @POST("match/check-user-can-create-match")
    Call<JsonObject> checkUserCreateMatch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CheckUserCreateMatchRequest request);

    /**
     * Posts the shared CheckUserTokenRequest to check for a scoring token; generateScoringToken
     * and verifyScoringToken handle the token itself.
     */
    @POST("match/check-user-has-scoring-token")
    Call<JsonObject> checkUserScoringToken(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CheckUserTokenRequest request);

    /**
     * Declares no Authorization parameter, so this request carries only the udid header and the
     * ContactUsRequest body.
     */
    @POST("cms/save-contact-us-detail")
    Call<JsonObject> contactUs(@Header("udid") String udid, @Body ContactUsRequest request);

    /**
     * updateMatch sends the same CreateMatchRequest type with PUT to match/update-match, so both
     * share one serialized shape.
     */
    @POST("match/create-match")
    Call<JsonObject> createMatch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CreateMatchRequest request);

    /**
     * Posts a CreatePlayerRequest; updatePlayer later PUTs an UpdatePlayerRequest under the same
     * player prefix.
     */
    @POST("player/create-player")
    Call<JsonObject> createPlayer(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CreatePlayerRequest request);

    /**
     * Posts a CreateUserRequest to user/create-user with both headers.
     */
    @POST("user/create-user")
    Call<JsonObject> createUser(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CreateUserRequest request);

    /**
     * Deletes from the association notification store. deleteNotification targets the user
     * notification path instead, and both take an int id.
     */
    @DELETE("association/notification/remove-in-app-notifications/{notificationId}")
    Call<JsonObject> deleteAssociationNotification(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("notificationId") int notificationId);

    /**
     * Deletion goes through POST with a body rather than DELETE, because the match is identified
     * by a CheckUserTokenRequest body, not a path id.
     */
    @POST("match/delete-match")
    Call<JsonObject> deleteMatch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CheckUserTokenRequest request);

    /**
     * Both the match and the inning number are int path segments. For example, (10, 2) builds
     * scoring/remove-inning-data/10/2.
     */
    @DELETE("scoring/remove-inning-data/{matchId}/{inning}")
    Call<JsonObject> deleteMatchInning(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId, @Path("inning") int inning);

    /**
     * The path carries the uploader's id before the media id; passing them in the wrong order
     * targets a different path.
     */
    @DELETE("match/remove-match-media/{uploadedById}/{mediaId}")
    Call<JsonObject> deleteMatchMedia(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("uploadedById") int uploadedById, @Path("mediaId") int mediaId);

    /**
     * Removes one user notification by int id under notifications/.
     */
    @DELETE("notifications/remove-notification/{notificationId}")
    Call<JsonObject> deleteNotification(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("notificationId") int notificationId);

    /**
     * The rating id is an int and the type is a String path segment; a null type throws when the
     * request is built.
     */
    @DELETE("booking/rating/remove-rating-detail/{ratingId}/{type}")
    Call<JsonObject> deleteRating(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("ratingId") int ratingId, @Path("type") String type);

    /**
     * A DELETE with the team id as an int path segment.
     */
    @DELETE("team/delete-team/{teamId}")
    Call<JsonObject> deleteTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") int teamId);

    /**
     * A POST with a raw JsonObject body, unlike deleteTeam, which uses DELETE with a path id.
     */
    @POST("tournament/delete-tournament")
    Call<JsonObject> deleteTournament(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body JsonObject request);

    /**
     * Takes the tournament round mapping id, the same kind of id the round endpoints return, not a
     * plain round id.
     */
    @DELETE("tournament/delete-tournament-round/{tournamentRoundMappingId}")
    Call<JsonObject> deleteTournamentRound(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournamentRoundMappingId") int tournamentRoundMappingId);

    /**
     * Posts an EndorsePlayerRequest under the player prefix.
     */
    @POST("player/endorse-player")
    Call<JsonObject> endorsePlayer(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body EndorsePlayerRequest request);

    /**
     * unFollowPlayer posts the same PlayerIdRequest type to player/unfollow-player.
     */
    @POST("player/follow-player")
    Call<JsonObject> followPlayer(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body PlayerIdRequest request);

    /**
     * One PUT serves both follow and unfollow; the int flag path segment chooses between them. For
     * example, (7, 1) builds team/follow-unfollow-team/7/1.
     */
    @PUT("team/follow-unfollow-team/{teamId}/{flag}")
    Call<JsonObject> followUnfollowTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") int teamId, @Path("flag") int flag);

    /**
     * Posts a GenerateNrrRequest; getTournamentGroupStandingsForNrr reads standings for a
     * tournament and team pair.
     */
    @POST("tournament/generate-nrr")
    Call<JsonObject> generateNrr(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body GenerateNrrRequest request);

    /**
     * Declares no Authorization header, unlike verifyScoringToken, which sends the same
     * GenerateScoringTokenRequest type with one.
     */
    @POST("match/generate-scoring-token")
    Call<JsonObject> generateScoringToken(@Header("udid") String udid, @Body GenerateScoringTokenRequest request);

    /**
     * Reads a centre's coaches by int centerId; the centre id travels as a String in
     * removeAcademy.
     */
    @GET("booking/get-coach-details/{centerId}")
    Call<JsonObject> getAcademyCoaches(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("centerId") int centerId);

    /**
     * Reads centre photos by int id; removePhotoFromAcademy deletes one by its String media id.
     */
    @GET("booking/get-coaching-center-media/{centerId}")
    Call<JsonObject> getAcademyPhotos(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("centerId") int centerId);

    /**
     * Retrofit binds path values by annotation name, not by position, so the caller passes
     * tournamentId first even though the URL puts cityId first. For example, (5, 2) builds
     * adsponsor/get-ad-sponsor-details/2/5.
     */
    @GET("adsponsor/get-ad-sponsor-details/{cityId}/{tournamentId}")
    Call<JsonObject> getAdSponsorDetails(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournamentId") int tournamentId, @Path("cityId") int cityId);

    /**
     * Takes one int player id and no filters.
     */
    @GET("gamification/get-all-gamification/{playerId}")
    Call<JsonObject> getAllBadges(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId);

    /**
     * The id is a String path segment; setNewsFeedLike posts to the same feed item by id and type.
     */
    @GET("newsfeed/get-news-feed-like-player/{id}")
    Call<JsonObject> getAllLikedUser(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("id") String id);

    /**
     * cityId is always sent, while pageno and datetime are added as query parameters only when not
     * null.
     */
    @GET("other/get-all-moments/{cityId}")
    Call<JsonObject> getAllMoments(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("cityId") int cityId, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * pagesize is a primitive int, so it is always sent. For example, ("quiz", "all", 1L, null,
     * 20) adds ?pageno=1&pagesize=20.
     */
    @GET("survey/get-poll-quiz-data/{type}/{filterType}")
    Call<JsonObject> getAllQuizPollData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("type") String type, @Path("filterType") String filterType, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * A GET with no path or query values; only the two headers vary.
     */
    @GET("tournament/all-rounds")
    Call<JsonObject> getAllRounds(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Declares no Authorization header, and cityId is a String path segment that must not be null.
     */
    @GET("team/get-around-teams/{city_id}")
    Call<JsonObject> getAroundTeam(@Header("udid") String udid, @Path("city_id") String cityId);

    /**
     * type is a path segment, and the paging values are optional queries left out when null.
     */
    @GET("match/arrange/history-arrange-match/{type}")
    Call<JsonObject> getArrangeMatchHistory(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Lists the caller's teams for arranging matches, with optional pageno and datetime queries.
     */
    @GET("match/arrange/get-my-team-list")
    Call<JsonObject> getArrangeMatchTeams(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * category is a primitive int and is always sent, while the two Long paging values are dropped
     * when null.
     */
    @GET("association/get-associations")
    Call<JsonObject> getAssociation(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("category") int category, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * associationId is a String path segment here, though the news endpoints take it as an int.
     */
    @GET("association/get-association-detail/{association_id}")
    Call<JsonObject> getAssociationDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("association_id") String associationId);

    /**
     * Pages association news by int associationId; pageno and datetime are omitted when null.
     */
    @GET("association-news/news/get-news-data/{associationId}")
    Call<JsonObject> getAssociationNews(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("associationId") int associationId, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Reads one news item by int id under association-news/news.
     */
    @GET("association-news/news/get-news-detail/{id}")
    Call<JsonObject> getAssociationNewsDetails(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("id") int id);

    /**
     * Returns the association notification count; there are no parameters beyond the headers.
     */
    @GET("association/notification/get-in-app-notification-count")
    Call<JsonObject> getAssociationNotificationCount(@Header("udid") String udid,
            @Header("Authorization") String authorization);

    /**
     * limit is an int and always sent; status, pageno and datetime are left off when null.
     */
    @GET("association/notification/get-in-app-notification")
    Call<JsonObject> getAssociationNotifications(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Query("status") String status, @Query("limit") int limit,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * All three path values are required. type is a String and must not be null, while the ints
     * are always written.
     */
    @GET("association/get-association-notification-pref-setting/{type}/{matchId}/{tournamentId}")
    Call<JsonObject> getAssociationNotificationsSettings(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("type") String type, @Path("matchId") int matchId,
            @Path("tournamentId") int tournamentId);

    /**
     * yearId is an optional String query, left off when null.
     */
    @GET("association/get-all-players-by-association/{association_id}")
    Call<JsonObject> getAssociationPlayers(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("association_id") String associationId, @Query("yearId") String yearId);

    /**
     * Same association id and yearId shape as getAssociationPlayers, on the teams path.
     */
    @GET("association/get-teams-by-association/{association_id}")
    Call<JsonObject> getAssociationTeams(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("association_id") String associationId, @Query("yearId") String yearId);

    /**
     * Adds optional paging on top of the yearId filter used by the other association list calls.
     */
    @GET("association/get-tournaments-by-association/{association_id}")
    Call<JsonObject> getAssociationTournament(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("association_id") String associationId,
            @Query("yearId") String yearId, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * The upcoming-match variant; getLiveAttackingBatsman reads the live path with the same int
     * matchId.
     */
    @GET("insights/match/upcoming/get-attacking-batsmen-insights/{matchId}")
    Call<JsonObject> getAttackingBatsman(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * The player id comes before the team id in the path; the bowler wagon wheel and
     * types-of-wickets calls use the same order.
     */
    @GET("insights/get-team-best-batsman-wagon-wheel/{playerId}/{teamId}")
    Call<JsonObject> getBatsmanWagonWheelData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("playerId") int playerId, @Path("teamId") int teamId);

    /**
     * Five filters are primitive ints and always sent, so a caller must supply a value even for an
     * unused filter. associationid, filter, pageno and datetime drop out when null.
     */
    @GET("leaderboard/get-batting-leaderboard")
    Call<JsonObject> getBattingLeaderboard(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("associationid") String associationId, @Query("tournamentid") int tournamentId,
            @Query("typeofmatch") int typeOfMatch, @Query("balltype") int ballType, @Query("locationid") int locationId,
            @Query("teamId") int teamId, @Query("filter") String filter, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime);

    /**
     * One of several insights/match calls that take only an int matchId and differ only in path.
     */
    @GET("insights/match/get-best-batting-performance-in-an-innings/{matchId}")
    Call<JsonObject> getBestBatsmanInInning(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * The bowling counterpart of getBestBatsmanInInning, with the same single matchId.
     */
    @GET("insights/match/get-best-bowling-performance-in-an-innings/{matchId}")
    Call<JsonObject> getBestBowlersInInning(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * The bowling counterpart of getBestFiveOvers, on the best-bowling-five-overs path.
     */
    @GET("insights/match/get-best-bowling-five-overs/{matchId}")
    Call<JsonObject> getBestBowlingFiveOvers(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Takes only matchId; pair it with getBestBowlingFiveOvers for both sides.
     */
    @GET("insights/match/get-best-batting-five-overs/{matchId}")
    Call<JsonObject> getBestFiveOvers(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Reads the best partnership per innings for the given matchId.
     */
    @GET("insights/match/get-best-partnership-in-an-innings/{matchId}")
    Call<JsonObject> getBestPartnershipInInning(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * cityId and type are String path segments; sortBy, pageno and datetime are optional queries.
     */
    @GET("booking/get-services-data/{cityId}/{type}")
    Call<JsonObject> getBookServiceData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("cityId") String cityId, @Path("type") String type, @Query("sortBy") String sortBy,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Takes no parameters beyond headers and lists the caller's own ecosystem entries.
     */
    @GET("booking/get-my-eco-system-list")
    Call<JsonObject> getBookingServiceData(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * A single matchId path under insights/match.
     */
    @GET("insights/match/get-boundaries-given-on-first-or-last-ball-in-over/{matchId}")
    Call<JsonObject> getBoundariesInOver(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Reads boundary comparisons for one match by int matchId.
     */
    @GET("insights/match/get-batting-boundaries-comparison/{matchId}")
    Call<JsonObject> getBoundaryComparisonInsight(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * team_id is a primitive int query and is always sent alongside the tournament id.
     */
    @GET("special/get-tournament-boundary-tracker-detail/{tournamentId}")
    Call<JsonObject> getBoundaryData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournamentId") int tournamentId, @Query("team_id") int teamId);

    /**
     * The player id comes first and then the team id, matching getBatsmanWagonWheelData.
     */
    @GET("insights/get-team-best-bowler-types-of-wickets/{playerId}/{teamId}")
    Call<JsonObject> getBowlerTypesOfWicketsData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("playerId") int playerId, @Path("teamId") int teamId);

    /**
     * Same two-id path order as the batsman wagon wheel call.
     */
    @GET("insights/get-team-best-bowler-wagon-wheel/{playerId}/{teamId}")
    Call<JsonObject> getBowlerWagonWheelData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId, @Path("teamId") int teamId);

    /**
     * Same query set as getBattingLeaderboard on the bowling path; the five int filters are always
     * present.
     */
    @GET("leaderboard/get-bowling-leaderboard")
    Call<JsonObject> getBowlingLeaderboard(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("associationid") String associationId, @Query("tournamentid") int tournamentId,
            @Query("typeofmatch") int typeOfMatch, @Query("balltype") int ballType, @Query("locationid") int locationId,
            @Query("teamId") int teamId, @Query("filter") String filter, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime);

    /**
     * The association id is a String path segment, with optional paging queries.
     */
    @GET("association/get-child-association-by-id/{associationId}")
    Call<JsonObject> getChildAssociation(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("associationId") String associationId, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime);

    /**
     * Declares no Authorization header. For example, (5, 1L, null, 20) builds
     * other/get-all-cities/5?pageno=1&pagesize=20.
     */
    @GET("other/get-all-cities/{countryId}")
    Call<JsonObject> getCities(@Header("udid") String udid, @Path("countryId") int countryId,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * Lists coaching-centre cities with optional pageno and datetime.
     */
    @GET("booking/get-coaching-center-cities")
    Call<JsonObject> getCoachingCenterCities(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * latitude and longitude are primitive doubles, so both are always sent; a caller without a
     * location still has to pass numbers. sortBy and paging are optional.
     */
    @GET("booking/get-coaching-center-data/{cityId}")
    Call<JsonObject> getCoachingCenterList(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("cityId") String cityId, @Query("lat") double latitude, @Query("long") double longitude,
            @Query("sortBy") String sortBy, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * isActive is an int query that is always sent, as are the two coordinates.
     */
    @GET("booking/get-coaching-center-detail/{centerId}")
    Call<JsonObject> getCoachingDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("centerId") int centerId, @Query("lat") double latitude, @Query("long") double longitude,
            @Query("isActive") int isActive);

    /**
     * Every filter is a String query, so each one not needed can be passed as null and is left
     * out.
     */
    @GET("scorecard/get-commentary/{match_id}")
    Call<JsonObject> getCommentary(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("match_id") String matchId, @Query("teamId") String teamId, @Query("inning") String inning,
            @Query("wickets") String wickets, @Query("boundaries") String boundaries);

    /**
     * pagesize is always sent; type, pageno and datetime are optional.
     */
    @GET("insights/team/compare/get-compare-team-list/{teamId}")
    Call<JsonObject> getCompareTeamList(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") int teamId, @Query("type") String type, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * Same location and paging shape as getCoachingCenterList, on the shops path.
     */
    @GET("booking/get-cricket-shops-data/{cityId}")
    Call<JsonObject> getCricketShop(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("cityId") String cityId, @Query("lat") double latitude, @Query("long") double longitude,
            @Query("sortBy") String sortBy, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * The shop id is an int path segment; both coordinates are always sent.
     */
    @GET("booking/get-cricket-shops-detail/{shopId}")
    Call<JsonObject> getCricketShopDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("shopId") int shopId, @Query("lat") double latitude, @Query("long") double longitude);

    /**
     * type is a String path segment that selects which ecosystem list is sorted.
     */
    @GET("booking/get-ecosystem-sort-list/{type}")
    Call<JsonObject> getEcosystemSortByList(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("type") String type);

    /**
     * Takes only matchId and reads the extras given in an innings.
     */
    @GET("insights/match/get-extras-given-in-an-innings/{matchId}")
    Call<JsonObject> getExtraRunGivenBowlingInsight(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Takes no parameters at all and sends neither udid nor Authorization; its only header is the
     * fixed content-type declared in the annotation.
     */
    @GET("cms/get-faq")
    @Headers("content-type: application/json")
    Call<JsonObject> getFaqs();

    /**
     * Same query set as the batting and bowling leaderboards, on the fielding path.
     */
    @GET("leaderboard/get-fielding-leaderboard")
    Call<JsonObject> getFieldingLeaderboard(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("associationid") String associationId, @Query("tournamentid") int tournamentId,
            @Query("typeofmatch") int typeOfMatch, @Query("balltype") int ballType, @Query("locationid") int locationId,
            @Query("teamId") int teamId, @Query("filter") String filter, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime);

    /**
     * overs is a String query, omitted when null. getLiveFightingTotal uses the same shape on the
     * live path.
     */
    @GET("insights/match/upcoming/get-fighting-total-insights/{matchId}")
    Call<JsonObject> getFightingTotal(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId, @Query("overs") String overs);

    /**
     * pagesize is always sent; ballType, city and the paging values are optional.
     */
    @GET("gamification/get-gamification-detail/{gamificationId}")
    Call<JsonObject> getGamificationDeail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("gamificationId") int gamificationId, @Query("ballType") String ballType, @Query("city") String city,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * The path takes the player's gamification id, not the gamification id used by
     * getGamificationInfo.
     */
    @GET("gamification/get-gamification-filter/{playerGamificationId}")
    Call<JsonObject> getGamificationFilterData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("playerGamificationId") int playerGamificationId);

    /**
     * Reads one gamification entry by its int id.
     */
    @GET("gamification/get-gamification-info/{gamificationId}")
    Call<JsonObject> getGamificationInfo(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("gamificationId") int gamificationId);

    /**
     * Both queries are Strings, so either is omitted when null.
     */
    @GET("insights/get-insights-static-content")
    Call<JsonObject> getGoProContent(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("is_call_from") String isCallFrom, @Query("language") String language);

    /**
     * Pages ground cities with optional pageno and datetime.
     */
    @GET("booking/get-ground-cities")
    Call<JsonObject> getGroundCities(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Has the same coordinate and isActive shape as getCoachingDetail, on the ground path.
     */
    @GET("booking/get-ground-detail/{groundId}")
    Call<JsonObject> getGroundDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("groundId") int groundId, @Query("lat") double latitude, @Query("long") double longitude,
            @Query("isActive") int isActive);

    /**
     * cityId is a String path segment; the coordinates are always sent and the rest is optional.
     */
    @GET("booking/get-ground-detail-by-city/{cityId}")
    Call<JsonObject> getGroundDetailList(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("cityId") String cityId, @Query("lat") double latitude, @Query("long") double longitude,
            @Query("sortBy") String sortBy, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * cityId is an int path segment here, unlike the booking ground list, which takes a String.
     */
    @GET("match/arrange/get-grounds-by-city-id/{cityId}")
    Call<JsonObject> getGroundsByCity(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("cityId") int cityId);

    /**
     * overs is a String path segment and must not be null; filterType is an optional query.
     */
    @GET("insights/tournament/get-highlights-data-wagon-wheel/{matchId}/{playerId}/{overs}/{inning}")
    Call<JsonObject> getHighlightWagonWheelData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId,
            @Path("playerId") int playerId, @Path("overs") String overs, @Path("inning") int inning,
            @Query("filterType") String filterType);

    /**
     * type is a path segment; pagesize is always sent and the Long paging values are optional.
     */
    @GET("insights/get-insights-history/{type}")
    Call<JsonObject> getInsightHistory(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long datetime,
            @Query("pagesize") int pagesize);

    /**
     * type is a query here rather than a path segment, so it is dropped when null.
     */
    @GET("insights/get-trial-data-list")
    Call<JsonObject> getInsightTrialData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long datetime,
            @Query("pagesize") int pagesize);

    /**
     * Takes only the two headers and reads invitee data from the cms prefix.
     */
    @GET("cms/get-invitee-data")
    Call<JsonObject> getInviteeData(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * associationId is a String path segment and tournamentId an int, so both must be supplied;
     * yearId is optional.
     */
    @GET("leaderboard/get-leaderboard-filter/{association_id}/{tournament_id}")
    Call<JsonObject> getLeaderboardFilter(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("association_id") String associationId, @Path("tournament_id") int tournamentId,
            @Query("yearId") String yearId);

    /**
     * The live-match batting order. getLiveSuggestedBattingOrder reads the suggested order for the
     * same match.
     */
    @GET("insights/match/live/get-actual-batting-order-insights/{matchId}")
    Call<JsonObject> getLiveActualBattingOrder(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * The live counterpart of getAttackingBatsman, with the same single matchId.
     */
    @GET("insights/match/live/get-attacking-batsmen-insights/{matchId}")
    Call<JsonObject> getLiveAttackingBatsman(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * The live counterpart of getFightingTotal; overs is an optional String query.
     */
    @GET("insights/match/live/get-fighting-total-insights/{matchId}")
    Call<JsonObject> getLiveFightingTotal(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId, @Query("overs") String overs);

    /**
     * Live manageable bowlers for the given matchId.
     */
    @GET("insights/match/live/get-manageable-bowlers-insights/{matchId}")
    Call<JsonObject> getLiveManageableBowlers(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Reads the live match score; getMatchScoreInsight reads insights/match/get-match-score
     * without the live segment.
     */
    @GET("insights/match/live/get-match-score/{matchId}")
    Call<JsonObject> getLiveMatchDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * language is an optional query, dropped when null.
     */
    @GET("staticcontent/get-live-streaming-data")
    Call<JsonObject> getLiveStremingData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("language") String language);

    /**
     * Live suggested batting order; getSuggestedBattingOrder is the upcoming-match path.
     */
    @GET("insights/match/live/get-suggested-batting-order-insights/{matchId}")
    Call<JsonObject> getLiveSuggestedBattingOrder(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Live suggested bowling order by matchId.
     */
    @GET("insights/match/live/get-suggested-bowling-order-insights/{matchId}")
    Call<JsonObject> getLiveSuggestedBowlingOrder(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Reads the live target score insight for one match.
     */
    @GET("insights/match/live/get-set-target-score-insights/{matchId}")
    Call<JsonObject> getLiveTargetScore(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Live top batting performances; getTopThreeBattingPerformance is the upcoming variant.
     */
    @GET("insights/match/live/get-top-batting-performance-insights/{matchId}")
    Call<JsonObject> getLiveTopThreeBattingPerformance(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Live top bowling performances by matchId.
     */
    @GET("insights/match/live/get-top-bowling-performance-insights/{matchId}")
    Call<JsonObject> getLiveTopThreeBowlingPerformance(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Live wicket-taking bowlers; getWicketTackingBowlers reads the upcoming path.
     */
    @GET("insights/match/live/get-wicket-taking-bowlers-insights/{matchId}")
    Call<JsonObject> getLiveWicketTackingBowlers(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * internationalNews is a primitive int query, so it is always sent. getTournamentNews hits the
     * same path with a tournamentId query instead.
     */
    @GET("other/get-all-local-news/{cityId}")
    Call<JsonObject> getLocalNews(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("cityId") int cityId, @Query("internationalNews") int internationalNews,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Reads one local news item by its int id.
     */
    @GET("other/get-local-news-details/{newsId}")
    Call<JsonObject> getLocalNewsDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("newsId") int newsId);

    /**
     * Reads per-match MVP data by int matchId.
     */
    @GET("mvp/get-match-player-mvp/{matchId}")
    Call<JsonObject> getMVPData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * teamId is an int query and always sent; associationid is optional.
     */
    @GET("mvp/get-tournament-player-mvp/{tournamentId}")
    Call<JsonObject> getMVPTournamentData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournamentId") int tournamentId, @Query("associationid") String associationId,
            @Query("teamId") int teamId);

    /**
     * Takes only matchId and reads the maiden overs for each innings.
     */
    @GET("insights/match/get-maiden-overs-in-an-innings/{matchId}")
    Call<JsonObject> getMaidenOversInInning(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * The upcoming counterpart of getLiveManageableBowlers.
     */
    @GET("insights/match/upcoming/get-manageable-bowlers-insights/{matchId}")
    Call<JsonObject> getManageableBowlers(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Over-by-over comparison for the given match.
     */
    @GET("insights/match/get-overs-comparison/{matchId}")
    Call<JsonObject> getMatchBattingOverComparisonInsight(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Run comparison for the given match, on the batting-runs path.
     */
    @GET("insights/match/get-batting-runs-comparison/{matchId}")
    Call<JsonObject> getMatchBattingRunComparisonInsight(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Pages match chat with optional pageno and datetime.
     */
    @GET("match/get-match-chat/{matchId}")
    Call<JsonObject> getMatchChat(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * type is a primitive int query and always sent.
     */
    @GET("match/get-match-cities")
    Call<JsonObject> getMatchCitiesFilter(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("type") int type);

    /**
     * Fetches clone data from the scoring prefix, whereas checkUserCloneMatch checks permission
     * under match.
     */
    @GET("scoring/get-clone-match-data/{match_id}")
    Call<JsonObject> getMatchCloneData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("match_id") int matchId);

    /**
     * Reads heroes by matchId; updateMatchHeroes posts changes and checkChangeHeroes checks
     * permission.
     */
    @GET("match/get-match-heroes/{match_id}")
    Call<JsonObject> getMatchHeroes(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("match_id") int matchId);

    /**
     * Highest runs in an over for the given match.
     */
    @GET("insights/match/get-highest-runs-in-over/{matchId}")
    Call<JsonObject> getMatchHighestRunInOverInsight(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Purchase history with pagesize always sent and optional Long paging values.
     */
    @GET("insights/match/get-buy-match-insights-history")
    Call<JsonObject> getMatchInsightBuyHistory(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * Same paging shape as getMatchInsightBuyHistory, on the history path.
     */
    @GET("insights/match/get-match-insights-history")
    Call<JsonObject> getMatchInsightHistory(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * language is optional and left off when null.
     */
    @GET("insights/match/get-match-insights-faq")
    Call<JsonObject> getMatchInsightsFaqs(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("language") String language);

    /**
     * Pages match media by int match id.
     */
    @GET("match/get-match-media/{match_id}")
    Call<JsonObject> getMatchMedia(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("match_id") int matchId, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Lists the officials of one match by int id.
     */
    @GET("match/get-match-official/{matchId}")
    Call<JsonObject> getMatchOfficial(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Reads the over summary graph from the graph prefix.
     */
    @GET("graph/get-match-over-summary/{matchId}")
    Call<JsonObject> getMatchOverSummaryGraph(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * matchId is a String path segment here, although most match calls take an int.
     */
    @GET("match/get-match-playing-squad/{matchId}")
    Call<JsonObject> getMatchPlayers(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") String matchId);

    /**
     * Uses the team prefix with a String match id, unlike getMatchPlayers, which reads the playing
     * squad.
     */
    @GET("team/get-match-team-players/{matchId}")
    Call<JsonObject> getMatchPlayersAll(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") String matchId);

    /**
     * The non-live score path; getLiveMatchDetail reads the live one.
     */
    @GET("insights/match/get-match-score/{matchId}")
    Call<JsonObject> getMatchScoreInsight(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * match id as a String path segment under scorecard.
     */
    @GET("scorecard/get-summary-scorecard/{match_id}")
    Call<JsonObject> getMatchSummary(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("match_id") String matchId);

    /**
     * Reads the match type by int match id.
     */
    @GET("match/get-match-type/{match_id}")
    Call<JsonObject> getMatchType(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("match_id") int matchId);

    /**
     * getTournamentMatches uses the same path with different query types. The three path ints are
     * always written, while every boxed or String query is dropped when null. For example, a null
     * lat and lng send no location.
     */
    @GET("match/get-matches/{type}/{team_id}/{player_id}")
    Call<JsonObject> getMatches(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("type") int type, @Path("team_id") int teamId, @Path("player_id") int playerId,
            @Query("cityid") String cityId, @Query("tournamentid") String tournamentId,
            @Query("associationid") String associationId, @Query("inning_type") String inningType,
            @Query("ball_type") String ballType, @Query("lat") Double lat, @Query("long") Double lng,
            @Query("yearId") String yearId, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Pages the matches played at one ground by int groundId.
     */
    @GET("booking/get-ground-matches/{groundId}")
    Call<JsonObject> getMatchesByGroundId(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("groundId") int groundId, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * The match id is a String path segment under scorecard.
     */
    @GET("scorecard/get-mini-scorecard/{match_id}")
    Call<JsonObject> getMiniScorecard(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("match_id") String matchId);

    /**
     * Takes only headers and lists the caller's academies.
     */
    @GET("booking/get-my-academy")
    Call<JsonObject> getMyAcademies(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Pages favourite tournaments; setTournamentAsFavorite adds to this list.
     */
    @GET("tournament/get-my-favourite-tournaments")
    Call<JsonObject> getMyFavoriteTournament(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * pagesize is always sent; the paging Longs are optional.
     */
    @GET("team/get-my-follow-team")
    Call<JsonObject> getMyFollowingTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * Takes only headers and lists the caller's grounds.
     */
    @GET("booking/get-my-ground-detail")
    Call<JsonObject> getMyGrounds(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Pages the caller's matches by pageno and datetime.
     */
    @GET("match/get-my-matches")
    Call<JsonObject> getMyMatches(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * type is an optional query; pagesize is always sent.
     */
    @GET("team/get-my-opponent-teams")
    Call<JsonObject> getMyOpponentTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long datetime,
            @Query("pagesize") int pagesize);

    /**
     * The path ends with a slash, which Retrofit keeps as written, so the URL is
     * player/get-my-players/ followed by the query.
     */
    @GET("player/get-my-players/")
    Call<JsonObject> getMyPlayer(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * Sends only the udid header; there is no Authorization parameter.
     */
    @GET("user/get-my-profile")
    Call<JsonObject> getMyProfile(@Header("udid") String udid);

    /**
     * Same paging shape as getMyPlayer, on the team prefix without a trailing slash.
     */
    @GET("team/get-my-teams")
    Call<JsonObject> getMyTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * Pages the caller's tournaments by pageno and datetime.
     */
    @GET("tournament/get-my-tournaments")
    Call<JsonObject> getMyTournament(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * serverDateTime is a boxed Long in the path, so a null throws when the request is built
     * instead of being omitted. cityId is always sent.
     */
    @GET("newsfeed/get-new-arrive-news-feed/{serverDateTime}")
    Call<JsonObject> getNewNewsfeed(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("serverDateTime") Long serverDateTime, @Query("cityId") int cityId);

    /**
     * Same path value and city query as getNewNewsfeed; it returns a count instead of items.
     */
    @GET("newsfeed/get-new-arrive-news-feed-count/{serverDateTime}")
    Call<JsonObject> getNewNewsfeedCount(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("serverDateTime") Long serverDateTime, @Query("cityId") int cityId);

    /**
     * Reads badges not yet marked seen; setNewlyBadgesView marks them viewed.
     */
    @GET("gamification/get-newly-achieve-gamification")
    Call<JsonObject> getNewlyBadges(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * lat and lng are boxed Doubles, so they are left out when null, while cityId is always in the
     * path.
     */
    @GET("other/get-news-feeds/{cityId}")
    Call<JsonObject> getNewsFeeds(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("cityId") int cityId, @Query("lat") Double lat, @Query("long") Double lng);

    /**
     * The feed id is a String path segment.
     */
    @GET("newsfeed/get-news-feed-info/{id}")
    Call<JsonObject> getNewsFeedsDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("id") String id);

    /**
     * The path ends with a slash. cityId and pagesize are always sent; lat, lng, pageno and
     * datetime drop out when null.
     */
    @GET("newsfeed/get-news-feeds/")
    Call<JsonObject> getNewsFeedsMain(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("lat") Double lat, @Query("long") Double lng, @Query("cityId") int cityId,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * The count is read for the user id in the path.
     */
    @GET("notifications/get-notifications-count/{userId}")
    Call<JsonObject> getNotificationCount(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("userId") int userId);

    /**
     * limit is always sent; status, pageno and datetime are optional.
     */
    @GET("notifications/get-notifications/{userId}")
    Call<JsonObject> getNotifications(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("userId") int userId, @Query("status") String status, @Query("limit") int limit,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Takes only headers; getNotificationsSettingsByCategory narrows to one subcategory.
     */
    @GET("notifications/get-notifications-settings")
    Call<JsonObject> getNotificationsSettings(@Header("udid") String udid,
            @Header("Authorization") String authorization);

    /**
     * subCategoryId is an int path segment.
     */
    @GET("notifications/get-notifications-settings-by-category/{subCategoryId}")
    Call<JsonObject> getNotificationsSettingsByCategory(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("subCategoryId") int subCategoryId);

    /**
     * Reads outcome insights for an upcoming match.
     */
    @GET("insights/match/upcoming/get-outcome-of-all-matches-insights/{matchId}")
    Call<JsonObject> getOutcomeOfAllInsights(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * The live over-by-over run comparison.
     */
    @GET("insights/match/live/get-over-wise-runs-comparison-insights/{matchId}")
    Call<JsonObject> getOverWiseRunComparision(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Reads partnership data from the graph prefix.
     */
    @GET("graph/get-match-partnership-data/{matchId}")
    Call<JsonObject> getPartnershipGraph(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * The first of three overloads, told apart by their parameter lists. This one sends only udid
     * and takes a String player id.
     */
    @GET("player/get-player-awards/{player_id}")
    Call<JsonObject> getPlayerAwards(@Header("udid") String udid, @Path("player_id") String playerId);

    /**
     * The second overload, on the get-player-award path (singular). All five filters are String
     * queries, omitted when null.
     */
    @GET("player/get-player-award/{playerId}")
    Call<JsonObject> getPlayerAwards(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver);

    /**
     * The third overload adds a filterType path segment and paging. filterType must not be null,
     * while the other filters stay optional.
     */
    @GET("player/get-player-award-new/{playerId}/{filterType}")
    Call<JsonObject> getPlayerAwards(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId, @Path("filterType") String filterType, @Query("teamId") String teamId,
            @Query("tournamentId") String tournamentId, @Query("ballType") String ballType,
            @Query("matchInning") String matchInning, @Query("matchOver") String matchOver,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Pages the player's badges by int player id.
     */
    @GET("player/get-player-gamification/{playerId}")
    Call<JsonObject> getPlayerBadges(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Compares two players' batting with the shared filter set of five String queries.
     */
    @GET("insights/player/compare/get-player-compare-batting-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerBattingComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("playerId") int playerId,
            @Path("secondPlayerId") int secondPlayerId, @Query("teamId") String teamId,
            @Query("tournamentId") String tournamentId, @Query("ballType") String ballType,
            @Query("matchInning") String matchInning, @Query("matchOver") String matchOver);

    /**
     * The same five filters as the comparison calls, but for one player.
     */
    @GET("insights/get-player-batting-insights/{playerId}")
    Call<JsonObject> getPlayerBattingInsight(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver);

    /**
     * The bowling counterpart of getPlayerBattingComparison.
     */
    @GET("insights/player/compare/get-player-compare-bowling-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerBowlingComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("playerId") int playerId,
            @Path("secondPlayerId") int secondPlayerId, @Query("teamId") String teamId,
            @Query("tournamentId") String tournamentId, @Query("ballType") String ballType,
            @Query("matchInning") String matchInning, @Query("matchOver") String matchOver);

    /**
     * The bowling insights for a single player, with the shared filters.
     */
    @GET("insights/get-player-bowling-insights/{playerId}")
    Call<JsonObject> getPlayerBowlingInsight(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver);

    /**
     * Lists a player's connections by int id.
     */
    @GET("player/get-player-connections/{playerId}")
    Call<JsonObject> getPlayerConnections(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId);

    /**
     * Batting face-off between two players given in the path.
     */
    @GET("insights/get-player-faceoff-batting-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerFaceOffBattingInsight(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("playerId") int playerId,
            @Path("secondPlayerId") int secondPlayerId);

    /**
     * Bowling face-off with the same two-player path.
     */
    @GET("insights/get-player-faceoff-bowling-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerFaceOffBowlingInsight(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("playerId") int playerId,
            @Path("secondPlayerId") int secondPlayerId);

    /**
     * type and call_from are optional String queries.
     */
    @GET("insights/get-player-faceoff-insights/{playerId}")
    Call<JsonObject> getPlayerFaceOffInsight(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId, @Query("type") String type, @Query("call_from") String callFrom);

    /**
     * The fielding comparison, with the same shape as the batting and bowling comparisons.
     */
    @GET("insights/player/compare/get-player-compare-fielding-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerFieldingComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("playerId") int playerId,
            @Path("secondPlayerId") int secondPlayerId, @Query("teamId") String teamId,
            @Query("tournamentId") String tournamentId, @Query("ballType") String ballType,
            @Query("matchInning") String matchInning, @Query("matchOver") String matchOver);

    /**
     * Reads the filter options the other player calls accept.
     */
    @GET("player/get-player-filter/{playerId}")
    Call<JsonObject> getPlayerFilter(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId);

    /**
     * The insights-side filter options for a player.
     */
    @GET("insights/get-player-filter-insights/{playerId}")
    Call<JsonObject> getPlayerFilterInsight(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId);

    /**
     * Adds paging on top of the shared five String filters.
     */
    @GET("player/get-player-match/{playerId}")
    Call<JsonObject> getPlayerMatches(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Same shape as getPlayerMatches, on the match-media path.
     */
    @GET("player/get-player-match-media/{playerId}")
    Call<JsonObject> getPlayerMedia(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Full profile by int player id.
     */
    @GET("player/get-player-profile-info/{player_id}")
    Call<JsonObject> getPlayerProfile(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("player_id") int playerId);

    /**
     * Reads profile insights from the insights prefix.
     */
    @GET("insights/get-player-profile-insights/{playerId}")
    Call<JsonObject> getPlayerProfileInsight(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId);

    /**
     * The smaller profile variant, on the get-player-profile-mini path.
     */
    @GET("player/get-player-profile-mini/{player_id}")
    Call<JsonObject> getPlayerProfileMini(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("player_id") int playerId);

    /**
     * The path segment is spelled "progres", and the URL must match it exactly.
     */
    @GET("player/get-player-profile-progres/{player_id}")
    Call<JsonObject> getPlayerProgress(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("player_id") int playerId);

    /**
     * The player id is a String path segment; teamId is an optional query.
     */
    @GET("player/get-player-team-statistics/{playerId}")
    Call<JsonObject> getPlayerStatistics(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") String playerId, @Query("teamId") String teamId);

    /**
     * Statistics filtered by the shared five String queries.
     */
    @GET("player/get-player-statistic/{playerId}")
    Call<JsonObject> getPlayerStats(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver);

    /**
     * The player id is a String path value under team, with optional paging.
     */
    @GET("team/get-teams/{player_id}")
    Call<JsonObject> getPlayerTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("player_id") String playerId, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * The player prefix variant, with an int id plus filters and paging.
     */
    @GET("player/get-player-team/{playerId}")
    Call<JsonObject> getPlayerTeams(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * type is an optional String query.
     */
    @GET("scorecard/get-match-player-wagon-wheel/{matchId}/{playerId}")
    Call<JsonObject> getPlayerWagonWheel(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId, @Path("playerId") int playerId, @Query("type") String type);

    /**
     * Takes only headers and reads popular cricketers for the news feed.
     */
    @GET("newsfeed/get-popular-cricketers")
    Call<JsonObject> getPopularCricketers(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * language is an optional query.
     */
    @GET("staticcontent/get-power-promote-page-data")
    Call<JsonObject> getPowerPramoteData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("language") String language);

    /**
     * Takes only headers and reads the available pricing options.
     */
    @GET("cricinsightspayment/get-pricing-payment-options")
    Call<JsonObject> getPricingPlans(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Reads one survey by int quizId; submitQuizData posts the answers.
     */
    @GET("survey/get-survey-detail-by-id/{quizId}")
    Call<JsonObject> getQuizData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("quizId") int quizId);

    /**
     * pagesize is always sent; id and type form the path.
     */
    @GET("booking/rating/rating-information-detail-by-type/{id}/{type}")
    Call<JsonObject> getRatingDetailsInformation(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("id") int id, @Path("type") String type,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * The summary counterpart of getRatingDetailsInformation, with no paging.
     */
    @GET("booking/rating/rating-information-by-type/{id}/{type}")
    Call<JsonObject> getRatingInformation(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("id") int id, @Path("type") String type);

    /**
     * All three path values are Strings and must not be null; cityId and pagesize are always sent.
     */
    @GET("newsfeed/get-related-news-feed/{id}/{type}/{feedSubType}")
    Call<JsonObject> getRelatedNewsFeed(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("id") String id, @Path("type") String type, @Path("feedSubType") String feedSubType,
            @Query("cityId") int cityId, @Query("pageno") Long pageno, @Query("datetime") Long datetime,
            @Query("pagesize") int pagesize);

    /**
     * The path order is round, then match, then tournament.
     */
    @GET("tournament/tournament-groups/{roundId}/{matchId}/{tournamentId}")
    Call<JsonObject> getRoundWiseTournamentGroups(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("roundId") int roundId, @Path("matchId") int matchId,
            @Path("tournamentId") int tournamentId);

    /**
     * The full scorecard by int match id.
     */
    @GET("scorecard/get-scorecard/{match_id}")
    Call<JsonObject> getScorecard(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("match_id") int matchId);

    /**
     * Hits the same path as getServicesDetails; both build booking/get-services-detail/{id} from
     * an int.
     */
    @GET("booking/get-services-detail/{serviceId}")
    Call<JsonObject> getServiceDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("serviceId") int serviceId);

    /**
     * type is an int path segment here, unlike most type values in this interface, which are
     * Strings.
     */
    @GET("booking/get-services-matches/{id}/{type}")
    Call<JsonObject> getServiceMatches(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("id") int id, @Path("type") int type, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * type is a String path segment, with optional paging.
     */
    @GET("booking/get-services-cities/{type}")
    Call<JsonObject> getServicesCities(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Builds the same request as getServiceDetail.
     */
    @GET("booking/get-services-detail/{id}")
    Call<JsonObject> getServicesDetails(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("id") int id);

    /**
     * Pages shop cities by pageno and datetime.
     */
    @GET("booking/get-shop-cities")
    Call<JsonObject> getShopCities(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Reads the side menu from the other/get-home-data path for one city.
     */
    @GET("other/get-home-data/{cityId}")
    Call<JsonObject> getSideMenuData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("cityId") int cityId);

    /**
     * Posts a raw JsonObject; updateSubscriptionPaymentStatus posts another raw object to the
     * payment prefix.
     */
    @POST("payment/creating-subscription")
    Call<JsonObject> getSubscriptionId(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body JsonObject request);

    /**
     * The upcoming suggested batting order.
     */
    @GET("insights/match/upcoming/get-suggested-batting-order-insights/{matchId}")
    Call<JsonObject> getSuggestedBattingOrder(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * The upcoming suggested bowling order.
     */
    @GET("insights/match/upcoming/get-suggested-bowling-order-insights/{matchId}")
    Call<JsonObject> getSuggestedBowlingOrder(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * language is optional.
     */
    @GET("staticcontent/get-super-sponsor-page-data")
    Call<JsonObject> getSuperSponsorData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("language") String language);

    /**
     * Both the match id and the type are int path segments.
     */
    @GET("scoring/get-sync-scoring-data/{match_id}/{type}")
    Call<JsonObject> getSyncScoring(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("match_id") int matchId, @Path("type") int type);

    /**
     * Compares the average runs given by two teams passed in the path.
     */
    @GET("insights/team/compare/get-team-compare-avg-run-given/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamAverageRunsGivenComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Compares the average runs scored, with the same two-team path.
     */
    @GET("insights/team/compare/get-team-compare-avg-run-scored/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamAverageRunsScoredComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * typeofmatch and locationid are always sent, but ballType and tournamentid are Strings here,
     * unlike the global leaderboards, so they can be omitted.
     */
    @GET("leaderboard/get-team-batting-leaderboard/{team_id}")
    Call<JsonObject> getTeamBattingLeaderboard(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("team_id") int teamId,
            @Query("typeofmatch") int typeOfMatch, @Query("balltype") String ballType,
            @Query("locationid") int locationId, @Query("tournamentid") String tournamentId,
            @Query("filter") String filter, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Same query shape as getTeamBattingLeaderboard.
     */
    @GET("leaderboard/get-team-bowling-leaderboard/{team_id}")
    Call<JsonObject> getTeamBowlingLeaderboard(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("team_id") int teamId,
            @Query("typeofmatch") int typeOfMatch, @Query("balltype") String ballType,
            @Query("locationid") int locationId, @Query("tournamentid") String tournamentId,
            @Query("filter") String filter, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Compares the current form of the two teams.
     */
    @GET("insights/team/compare/get-team-compare-current-form/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCurrentFormComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Compares the extras of two teams.
     */
    @GET("insights/team/compare/get-team-compare-extras/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamExtrasComparison(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Head-to-head data for two teams.
     */
    @GET("insights/team/compare/get-team-compare-faceoff-data/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamFaceOff(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Same query shape as the other team leaderboards.
     */
    @GET("leaderboard/get-team-fielding-leaderboard/{team_id}")
    Call<JsonObject> getTeamFieldingLeaderboard(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("team_id") int teamId,
            @Query("typeofmatch") int typeOfMatch, @Query("balltype") String ballType,
            @Query("locationid") int locationId, @Query("tournamentid") String tournamentId,
            @Query("filter") String filter, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Reads the filter options for one team.
     */
    @GET("team/get-team-filter/{teamId}")
    Call<JsonObject> getTeamFilter(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") int teamId);

    /**
     * type is a String path segment under media.
     */
    @GET("media/get-team-default-media/{type}")
    Call<JsonObject> getTeamGallery(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("type") String type);

    /**
     * Compares the highest partnerships of two teams.
     */
    @GET("insights/team/compare/get-team-compare-partnership/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamHighestPartnershipComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Adds paging on top of four String filters; there is no teamId query because the team is in
     * the path.
     */
    @GET("team/get-team-match/{teamId}")
    Call<JsonObject> getTeamMatches(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") int teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType,
            @Query("matchInning") String matchInning, @Query("matchOver") String matchOver,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Same shape as getTeamMatches, on the team photo path.
     */
    @GET("team/get-team-match-photo/{teamId}")
    Call<JsonObject> getTeamMedia(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") int teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType,
            @Query("matchInning") String matchInning, @Query("matchOver") String matchOver,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * teamId is a boxed Integer path value, so a null throws when the request is built.
     */
    @GET("team/get-team-member/{teamId}")
    Call<JsonObject> getTeamMember(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") Integer teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver);

    /**
     * Overall comparison of the two teams.
     */
    @GET("insights/team/compare/get-team-compare-overall-insights/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamOverAllComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * pagesize is always sent, and the team id is a String path value.
     */
    @GET("team/get-team-players/{team_id}")
    Call<JsonObject> getTeamPlayer(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("team_id") String teamId, @Query("pagesize") int pagesize);

    /**
     * asoc and year are optional String queries.
     */
    @GET("team/get-team-profile/{team_id}")
    Call<JsonObject> getTeamProfile(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("team_id") String teamId, @Query("asoc") String asoc, @Query("year") String year);

    /**
     * mappingId is a primitive int query and is always sent.
     */
    @GET("team/get-team-profile-info/{teamId}")
    Call<JsonObject> getTeamProfileInfo(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") String teamId, @Query("mappingId") int mappingId);

    /**
     * tournamentId is an optional query.
     */
    @GET("insights/get-team-profile-insights/{teamId}")
    Call<JsonObject> getTeamProfileInsight(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") String teamId, @Query("tournamentId") String tournamentId);

    /**
     * Same parameters as getTeamProfileInsight on the stat path.
     */
    @GET("insights/get-team-stat-insights/{teamId}")
    Call<JsonObject> getTeamStatInsight(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") String teamId, @Query("tournamentId") String tournamentId);

    /**
     * Shares its parameter shape with getTeamMember; the Integer path must not be null.
     */
    @GET("team/get-team-statistic/{teamId}")
    Call<JsonObject> getTeamStats(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") Integer teamId, @Query("tournamentId") String tournamentId,
            @Query("ballType") String ballType, @Query("matchInning") String matchInning,
            @Query("matchOver") String matchOver);

    /**
     * Compares the stats of two teams.
     */
    @GET("insights/team/compare/get-team-compare-stats/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamStatsComparison(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Compares the top batsmen of the two teams.
     */
    @GET("insights/team/compare/get-team-compare-top-batsman/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamTopBatsmanComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Compares the top bowlers of the two teams.
     */
    @GET("insights/team/compare/get-team-compare-top-bowler/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamTopBowlerComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Compares the toss records of the two teams.
     */
    @GET("insights/team/compare/get-team-compare-toss/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamTossComparison(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Compares the types of runs given.
     */
    @GET("insights/team/compare/get-team-compare-types-of-run-given/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamTypesOfRunsGivenComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Compares the types of runs scored.
     */
    @GET("insights/team/compare/get-team-compare-types-of-run-scored/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamTypesOfRunsScoredComparison(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * groundId is an optional String query; cityId is an int in the path.
     */
    @GET("match/arrange/get-team-list-by-city/{cityId}")
    Call<JsonObject> getTeamsAroundYou(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("cityId") int cityId, @Query("groundId") String groundId, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime);

    /**
     * The team-level tracker; getBoundaryData reads the tournament detail for one team.
     */
    @GET("special/get-tournament-team-boundary-tracker/{tournamentId}")
    Call<JsonObject> getTeamsBoundaryData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournamentId") int tournamentId);

    /**
     * The upcoming top batting performances.
     */
    @GET("insights/match/upcoming/get-top-batting-performance-insights/{matchId}")
    Call<JsonObject> getTopThreeBattingPerformance(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * The upcoming top bowling performances.
     */
    @GET("insights/match/upcoming/get-top-bowling-performance-insights/{matchId}")
    Call<JsonObject> getTopThreeBowlingPerformance(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * The path ends in the fixed segment -1, which no parameter changes. All five queries are
     * optional and dropped when null.
     */
    @GET("tournament/get-tournaments/-1")
    Call<JsonObject> getTournament(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("ballType") String ballType, @Query("city") String city, @Query("status") String status,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * lastdatetime is a boxed Long, omitted when null.
     */
    @GET("tournament/get-tournament-ad-sponsor-detail/{tournamentid}")
    Call<JsonObject> getTournamentAddSponsorsList(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("tournamentid") int tournamentId,
            @Query("lastdatetime") Long lastDateTime);

    /**
     * Five int path segments in the order tournament, ground, player, match, inning; filterType is
     * optional.
     */
    @GET("insights/tournament/get-tournament-ground-player-batting-wagon-wheel/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentBatsmanWagonWheelData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId,
            @Path("groundId") int groundId, @Path("playerId") int playerId, @Path("matchId") int matchId,
            @Path("inning") int inning, @Query("filterType") String filterType);

    /**
     * Same path order as getTournamentBatsmanWagonWheelData.
     */
    @GET("insights/tournament/get-tournament-ground-player-types-of-wicket/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentBowlerTypesOfWicketsData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId,
            @Path("groundId") int groundId, @Path("playerId") int playerId, @Path("matchId") int matchId,
            @Path("inning") int inning, @Query("filterType") String filterType);

    /**
     * Bowling wagon wheel with the same five-segment path.
     */
    @GET("insights/tournament/get-tournament-ground-player-bowling-wagon-wheel/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentBowlerWagonWheelData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId,
            @Path("groundId") int groundId, @Path("playerId") int playerId, @Path("matchId") int matchId,
            @Path("inning") int inning, @Query("filterType") String filterType);

    /**
     * Takes only headers and lists tournaments for the scorer.
     */
    @GET("tournament/get-tournaments-by-scorer")
    Call<JsonObject> getTournamentByScorer(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Reads detail by int tournament id.
     */
    @GET("tournament/get-tournament-detail/{tournament_id}")
    Call<JsonObject> getTournamentDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournament_id") int tournamentId);

    /**
     * type is an int query and is always sent.
     */
    @GET("tournament/get-tournaments-filter")
    Call<JsonObject> getTournamentFilterData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("type") int type);

    /**
     * The tournament counterpart of getTeamGallery.
     */
    @GET("media/get-tournament-default-media/{type}")
    Call<JsonObject> getTournamentGallery(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("type") String type);

    /**
     * Standings for one team within a tournament.
     */
    @GET("tournament/get-group-standing-by-tournament-and-team/{tournamentId}/{teamId}")
    Call<JsonObject> getTournamentGroupStandingsForNrr(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId,
            @Path("teamId") int teamId);

    /**
     * Lists groups with their teams per round for a tournament.
     */
    @GET("tournament/get-tournament-round-group-teams/{tournament_id}")
    Call<JsonObject> getTournamentGroups(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournament_id") int tournamentId);

    /**
     * The unpaged overload; it hits get-tournament-heroes.
     */
    @GET("tournament/get-tournament-heroes/{tournament_id}")
    Call<JsonObject> getTournamentHeroes(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournament_id") int tournamentId);

    /**
     * The paged overload on the -new path, chosen by the two extra Long parameters.
     */
    @GET("tournament/get-tournament-heroes-new/{tournament_id}")
    Call<JsonObject> getTournamentHeroes(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournament_id") int tournamentId, @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * overs is a String path segment and must not be null.
     */
    @GET("insights/tournament/get-highlights-player-types-of-wicket/{matchId}/{playerId}/{overs}/{inning}")
    Call<JsonObject> getTournamentHighlightsTypesOfWicketsData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId,
            @Path("playerId") int playerId, @Path("overs") String overs, @Path("inning") int inning,
            @Query("filterType") String filterType);

    /**
     * pagesize is always sent.
     */
    @GET("insights/tournament/get-tournament-insights-history")
    Call<JsonObject> getTournamentInsightHistory(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * filterType is optional; both ids are in the path.
     */
    @GET("insights/tournament/get-tournament-ground-insights-data/{tournamentId}/{groundId}")
    Call<JsonObject> getTournamentInsightsData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId,
            @Path("groundId") int groundId, @Query("filterType") String filterType);

    /**
     * Ground data per tournament by int id.
     */
    @GET("insights/tournament/get-tournament-ground-details-data/{tournamentId}")
    Call<JsonObject> getTournamentInsightsGroundData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId);

    /**
     * Leaderboard heroes for one tournament.
     */
    @GET("tournament/get-tournament-leaderboard-heroes/{tournamentId}")
    Call<JsonObject> getTournamentLeaderboardHeroes(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId);

    /**
     * Same path as getMatches, but cityid and tournamentid are ints here and always sent. teamIds
     * and status are Strings and omitted when null.
     */
    @GET("match/get-matches/{type}/{team_id}/{player_id}")
    Call<JsonObject> getTournamentMatches(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("type") int type, @Path("team_id") int teamId, @Path("player_id") int playerId,
            @Query("cityid") int cityId, @Query("tournamentid") int tournamentId, @Query("lat") Double lat,
            @Query("long") Double lng, @Query("pageno") Long pageno, @Query("datetime") Long datetime,
            @Query("teamIds") String teamIds, @Query("status") String status);

    /**
     * pagesize is always sent.
     */
    @GET("tournament/get-tournament-matches-media/{tournament_id}")
    Call<JsonObject> getTournamentMedia(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournament_id") int tournamentId, @Query("pageno") Long pageno, @Query("datetime") Long datetime,
            @Query("pagesize") int pagesize);

    /**
     * Shares the path of getLocalNews, with a String cityId and an int tournamentId query that is
     * always sent.
     */
    @GET("other/get-all-local-news/{cityId}")
    Call<JsonObject> getTournamentNews(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("cityId") String cityId, @Query("tournamentId") int tournamentId, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime);

    /**
     * Lists the rounds of a tournament.
     */
    @GET("tournament/tournament-rounds/{tournament_id}")
    Call<JsonObject> getTournamentRound(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournament_id") int tournamentId);

    /**
     * A GET whose values all travel as queries. tournament_id and sponsor_id are ints and always
     * sent, while type is dropped when null.
     */
    @GET("tournament/update-sponsor-viewer")
    Call<JsonObject> getTournamentSponsorViewerCount(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Query("tournament_id") int tournamentId,
            @Query("type") String type, @Query("sponsor_id") int sponsorId);

    /**
     * Lists sponsors by int tournament id.
     */
    @GET("tournament/get-tournament-sponsor-detail/{tournamentid}")
    Call<JsonObject> getTournamentSponsorsList(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("tournamentid") int tournamentId);

    /**
     * Reads the standings by int tournament id.
     */
    @GET("tournament/get-tournament-standing/{tournamentid}")
    Call<JsonObject> getTournamentStandings(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournamentid") int tournamentId);

    /**
     * Lists teams under the tournament prefix.
     */
    @GET("tournament/get-tournament-teams/{tournamentId}")
    Call<JsonObject> getTournamentTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournamentId") int tournamentId);

    /**
     * The insights variant, with paging and pagesize always sent.
     */
    @GET("insights/tournament/get-tournament-teams-detail/{tournamentId}")
    Call<JsonObject> getTournamentTeams(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("tournamentId") int tournamentId, @Query("pageno") Long pageno, @Query("datetime") Long datetime,
            @Query("pagesize") int pagesize);

    /**
     * Lists teams grouped by group.
     */
    @GET("tournament/get-tournament-teams-with-group/{tournamentId}")
    Call<JsonObject> getTournamentTeamsGroupWise(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId);

    /**
     * Type-of-runs graph data for one match.
     */
    @GET("graph/get-match-type-of-run-data/{matchId}")
    Call<JsonObject> getTypeOfRunsGraph(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Types of wickets for each innings.
     */
    @GET("insights/match/get-types-of-wickets-in-an-innings/{matchId}")
    Call<JsonObject> getTypeOfWicketsBowlingInsight(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * matchInning is a primitive int query and always sent; ballType is optional.
     */
    @GET("insights/get-player-batting-wagon-wheel/{playerId}")
    Call<JsonObject> getUpcomingInsightsBatsmanWagonWheelData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("playerId") int playerId,
            @Query("ballType") String ballType, @Query("matchInning") int matchInning);

    /**
     * Same query shape as getUpcomingInsightsBatsmanWagonWheelData.
     */
    @GET("insights/get-player-bowler-types-of-wickets/{playerId}")
    Call<JsonObject> getUpcomingInsightsBowlerTypesOfWicketsData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("playerId") int playerId,
            @Query("ballType") String ballType, @Query("matchInning") int matchInning);

    /**
     * Bowling wagon wheel with the same query shape.
     */
    @GET("insights/get-player-bowling-wagon-wheel/{playerId}")
    Call<JsonObject> getUpcomingInsightsBowlerWagonWheelData(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("playerId") int playerId,
            @Query("ballType") String ballType, @Query("matchInning") int matchInning);

    /**
     * Both team ids are int path segments.
     */
    @GET("match/upcoming-matches-by-teams/{team_a}/{team_b}")
    Call<JsonObject> getUpcomingMatchByTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("team_a") int teamA, @Path("team_b") int teamB);

    /**
     * Upcoming match details by int id.
     */
    @GET("insights/match/upcoming/get-match-details/{matchId}")
    Call<JsonObject> getUpcomingMatchDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Upcoming match info by int id.
     */
    @GET("scorecard/get-upcoming-scorecard-info/{match_id}")
    Call<JsonObject> getUpcomingMatchInfo(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("match_id") int matchId);

    /**
     * Builds the same path as getUpcomingScorecard but also sends the Authorization header.
     */
    @GET("scorecard/get-upcoming-scorecard/{match_id}")
    Call<JsonObject> getUpcomingMatchScorecard(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("match_id") String matchId);

    /**
     * Toss insights for an upcoming match.
     */
    @GET("insights/match/upcoming/get-match-toss-insights/{matchId}")
    Call<JsonObject> getUpcomingMatchTossInsights(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId);

    /**
     * Sends only udid; getUpcomingMatchScorecard reaches the same path with Authorization.
     */
    @GET("scorecard/get-upcoming-scorecard/{match_id}")
    Call<JsonObject> getUpcomingScorecard(@Header("udid") String udid, @Path("match_id") String matchId);

    /**
     * Payment details for the user id in the path.
     */
    @GET("cricinsightspayment/get-user-payment-details/{userId}")
    Call<JsonObject> getUserPaymentDetails(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("userId") int userId);

    /**
     * Reads a user profile by int id under the player prefix.
     */
    @GET("player/get-user-profile/{userId}")
    Call<JsonObject> getUserProfile(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("userId") int userId);

    /**
     * file_name and file_type are optional queries; saveVideoUploadData sends the same two fields
     * as multipart parts.
     */
    @GET("other/get-video-upload-url")
    Call<JsonObject> getVideoUploadUrl(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("file_name") String fileName, @Query("file_type") String fileType);

    /**
     * Wagon wheel graph data for a match.
     */
    @GET("graph/get-match-wagon-wheel-data/{matchId}")
    Call<JsonObject> getWagonGraphData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * language is optional.
     */
    @GET("insights/match/get-match-insights-whats-included")
    Call<JsonObject> getWhatsIncluded(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("language") String language);

    /**
     * Takes only headers and reads the cms what's-new content.
     */
    @GET("cms/get-whats-new")
    Call<JsonObject> getWhatsNewContent(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Upcoming wicket-taking bowlers; getLiveWicketTackingBowlers is the live path.
     */
    @GET("insights/match/upcoming/get-wicket-taking-bowlers-insights/{matchId}")
    Call<JsonObject> getWicketTackingBowlers(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Dismissal graph data from the how-to-out path.
     */
    @GET("graph/get-match-how-to-out-data/{matchId}")
    Call<JsonObject> getWicketsGraph(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * language is optional.
     */
    @GET("staticcontent/get-your-app-page-data")
    Call<JsonObject> getYourAppData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("language") String language);

    /**
     * language is optional.
     */
    @GET("staticcontent/get-your-news-data")
    Call<JsonObject> getYourNewsData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Query("language") String language);

    /**
     * updateRating edits a rating by path id, and deleteRating removes one.
     */
    @POST("booking/rating/give-rate")
    Call<JsonObject> giveRate(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body GiveRating request);

    /**
     * The name is a percent-encoded path segment; type, pageno and datetime are optional.
     * associationGlobalSearch adds an association segment before the name.
     */
    @GET("search/global-search/{name}")
    Call<JsonObject> globalSearch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("name") String name, @Query("type") String type, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime);

    /**
     * updateGroundDetail posts the same GroundRegistrationRequest type to booking/update-ground,
     * also with POST.
     */
    @POST("booking/add-ground")
    Call<JsonObject> groundRegistration(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body GroundRegistrationRequest request);

    /**
     * A PUT with only the team id in the path and no body.
     */
    @PUT("team/left-from-team/{teamId}")
    Call<JsonObject> leftTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("teamId") int teamId);

    /**
     * Posts a raw JsonObject whose keys the caller must build.
     */
    @POST("match/map-match-to-tournament-group")
    Call<JsonObject> mapRoundsGroupsToMatch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body JsonObject request);

    /**
     * Uses MatchPauseRequest; matchResume posts the shared CheckUserTokenRequest to
     * match/match-start.
     */
    @POST("match/match-pause")
    Call<JsonObject> matchPause(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body MatchPauseRequest request);

    /**
     * Resumes through match/match-start with the shared token body type.
     */
    @POST("match/match-start")
    Call<JsonObject> matchResume(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CheckUserTokenRequest request);

    /**
     * Declares no Authorization header. pagesize is always sent, while countrycode and the three
     * Long values are dropped when null.
     */
    @GET("other/get-metadata")
    Call<JsonObject> metadata(@Header("udid") String udid, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime, @Query("lastdatetime") Long lastdatetime,
            @Query("pagesize") int pagesize, @Query("countrycode") String countrycode);

    /**
     * Sends only udid and takes no other values.
     */
    @GET("other/get-all-countries")
    Call<JsonObject> metadataCountry(@Header("udid") String udid);

    /**
     * Shares ReadNotificationRequest with readNotification, on the association path.
     */
    @PUT("association/notification/mark-notification-read")
    Call<JsonObject> readAssociationNotification(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Body ReadNotificationRequest request);

    /**
     * Marks user notifications read with the shared body type.
     */
    @PUT("notifications/mark-notification-read")
    Call<JsonObject> readNotification(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body ReadNotificationRequest request);

    /**
     * The reject counterpart of acceptChallenge.
     */
    @POST("match/arrange/reject-challenge/{mappingId}")
    Call<JsonObject> rejectChallenge(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("mappingId") int mappingId);

    /**
     * centerId is a String path value, although the reads take it as an int.
     */
    @DELETE("booking/remove-coaching-center/{centerId}")
    Call<JsonObject> removeAcademy(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("centerId") String centerId);

    /**
     * Deletes a booking service by String id; this pairs with addCoachToAcademy.
     */
    @DELETE("booking/remove-booking-service/{serviceId}")
    Call<JsonObject> removeCoachFromAcademy(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("serviceId") String serviceId);

    /**
     * The group id is a String path value.
     */
    @DELETE("tournament/delete-group-from-round/{groupID}")
    Call<JsonObject> removeGroupFromTournament(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("groupID") String groupId);

    /**
     * Both the match id and the official id are path ints.
     */
    @DELETE("match/remove-match-official/{matchId}/{matchOfficialId}")
    Call<JsonObject> removeMatchOfficial(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId, @Path("matchOfficialId") int matchOfficialId);

    /**
     * The media id is a String path segment.
     */
    @DELETE("booking/remove-coaching-center-media/{mediaId}")
    Call<JsonObject> removePhotoFromAcademy(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("mediaId") String mediaId);

    /**
     * The ground media counterpart.
     */
    @DELETE("booking/remove-ground-media/{mediaId}")
    Call<JsonObject> removePhotoFromGround(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("mediaId") String mediaId);

    /**
     * The shop media counterpart.
     */
    @DELETE("booking/remove-shop-media/{mediaId}")
    Call<JsonObject> removePhotoFromShop(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("mediaId") String mediaId);

    /**
     * A POST with no body; it mirrors AddPlayerInPlayingSquad without the substitute flag.
     */
    @POST("match/remove-player-in-match-playing-squad/{matchId}/{teamId}/{playerId}")
    Call<JsonObject> removePlayerFromPlayingSquad(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("matchId") int matchId, @Path("teamId") int teamId,
            @Path("playerId") int playerId);

    /**
     * A PUT with a typed body rather than path ids.
     */
    @PUT("team/remove-player-from-team")
    Call<JsonObject> removePlayerFromTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body RemovePlayerFromTeamRequest request);

    /**
     * Deletes the whole playing squad by match id.
     */
    @DELETE("match/remove-playing-squad/{matchId}")
    Call<JsonObject> removePlayingSquad(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Removes a registered device by int id.
     */
    @DELETE("cricinsightspayment/remove-user-registered-device/{id}")
    Call<JsonObject> removeRegisteredDevice(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("id") int id);

    /**
     * A GET that carries both ids in the path; it is the counterpart of addTeamsToTournament.
     */
    @GET("tournament/remove-teams-in-tournament/{tournamentId}/{teamId}")
    Call<JsonObject> removeTeamFromTournament(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("tournamentId") int tournamentId,
            @Path("teamId") int teamId);

    /**
     * A POST with no body, keyed by matchId.
     */
    @POST("match/report-match/{matchId}")
    Call<JsonObject> reportMatchFake(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("matchId") int matchId);

    /**
     * Declares no Authorization header; verifyOtp follows with the same header shape.
     */
    @POST("user/resend-otp")
    Call<JsonObject> resendOtp(@Header("udid") String udid, @Body ResendOtpRequest request);

    /**
     * Non-null parts are sent in parameter order. matchId is converted by the configured
     * converter, while the RequestBody parts pass through as given. The nameless file part carries
     * its own name, and a null part is skipped.
     */
    @Multipart
    @POST("other/save-video-upload-data")
    Call<JsonObject> saveVideoUploadData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Part("match_id") Integer matchId, @Part("file_name") RequestBody fileName, @Part("orientation") RequestBody orientation,
            @Part("file_type") RequestBody fileType, @Part MultipartBody.Part file);

    /**
     * All three path values must be present; type is an int, and searchBy and keyword are Strings.
     * pagesize is always sent.
     */
    @GET("match/search-match-official/{type}/{searchBy}/{keyword}")
    Call<JsonObject> searchMatchOfficials(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("type") int type, @Path("searchBy") String searchBy, @Path("keyword") String keyword,
            @Query("pageno") Long pageno, @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * The name is a path segment; pagesize is always sent.
     */
    @GET("player/search-players/{name}")
    Call<JsonObject> searchPlayer(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("name") String name, @Query("pageno") Long pageno, @Query("datetime") Long datetime,
            @Query("pagesize") int pagesize);

    /**
     * Same shape as searchPlayer, on the team path.
     */
    @GET("team/search-teams/{name}")
    Call<JsonObject> searchTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("name") String name, @Query("pageno") Long pageno, @Query("datetime") Long datetime,
            @Query("pagesize") int pagesize);

    /**
     * Pages with optional Longs and has no pagesize.
     */
    @GET("match/arrange/search-team-by-name/{name}")
    Call<JsonObject> searchTeamForArrangeMatch(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("name") String name, @Query("pageno") Long pageno,
            @Query("datetime") Long datetime);

    /**
     * Reuses SigninRequest as the body, so its fields also carry the player contact.
     */
    @POST("player/send-otp-at-player-add-in-team")
    Call<JsonObject> sendOTPToPlayer(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body SigninRequest request);

    /**
     * Posts a TeamIdRequest; verifyTeamViaOtp sends the matching TeamVerifyRequest.
     */
    @POST("team/send-otp-to-team-admin-and-captain-at-match-create")
    Call<JsonObject> sendOTPToTeamAdminOrCaptain(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Body TeamIdRequest request);

    /**
     * Posts a ServicesContactLogRequest under booking.
     */
    @POST("booking/services-contact-log")
    Call<JsonObject> servicesContactLog(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body ServicesContactLogRequest request);

    /**
     * A PUT with a raw JsonObject built by the caller.
     */
    @PUT("adsponsor/add-sponsor-viewer")
    Call<JsonObject> setAdSponsorImpression(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body JsonObject requestBody);

    /**
     * Uses SetMatchEndRequest, whereas the inning start and end share a separate type.
     */
    @PUT("match/set-match-end")
    Call<JsonObject> setMatchEnd(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body SetMatchEndRequest request);

    /**
     * Sends the same SetMatchStartInningRequest type as setMatchStartInning.
     */
    @PUT("match/set-match-end-inning")
    Call<JsonObject> setMatchEndInning(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body SetMatchStartInningRequest request);

    /**
     * Sets the official for a match from a SetMatchOfficialRequest.
     */
    @POST("match/set-match-official")
    Call<JsonObject> setMatchOfficial(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body SetMatchOfficialRequest request);

    /**
     * Shares its body type with setMatchEndInning.
     */
    @PUT("match/set-match-start-inning")
    Call<JsonObject> setMatchStartInning(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body SetMatchStartInningRequest request);

    /**
     * A PUT with no body or ids; it clears the badges returned by getNewlyBadges.
     */
    @PUT("gamification/set-newly-achieve-gamification-is-view")
    Call<JsonObject> setNewlyBadgesView(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Both id and type are String path segments; there is no body.
     */
    @POST("newsfeed/news-feed-like/{id}/{type}")
    Call<JsonObject> setNewsFeedLike(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("id") String id, @Path("type") String type);

    /**
     * The body is a JsonArray, so many view or click records go in one request.
     */
    @PUT("newsfeed/set-news-feed-view-and-click")
    Call<JsonObject> setNewsfeedClickView(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body JsonArray requestBody);

    /**
     * The sponsored variant takes a single JsonObject instead of an array.
     */
    @PUT("newsfeed/set-sponsor-news-feed-view-and-click")
    Call<JsonObject> setSponsoredNewsfeedClickView(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Body JsonObject innerObject);

    /**
     * Posts a SetTournametAsFavoriteRequest; the class name must be spelled exactly as declared.
     */
    @POST("tournament/set-tournaments-as-favourite")
    Call<JsonObject> setTournamentAsFavorite(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body SetTournametAsFavoriteRequest request);

    // user interested in tournament API
    @POST("tournament/set-tournament-as-interested")
    Call<JsonObject> setTournamentAsInterested(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Body TournamentInterest request);

    /**
     * Posts a SetTournamentHeroRequest; getTournamentHeroes reads the result.
     */
    @POST("tournament/update-tournament-heroes")
    Call<JsonObject> setTournamentHeroes(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body SetTournamentHeroRequest request);

    /**
     * Reuses SigninPinRequest, the same type as signinWithPin.
     */
    @PUT("user/update-user-pin")
    Call<JsonObject> setUserPin(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body SigninPinRequest request);

    /**
     * A GET whose rating and comment are both path segments. Retrofit percent-encodes the comment,
     * including "/", and a null value throws.
     */
    @GET("setting/set-app-rating/{rating}/{comment}")
    Call<JsonObject> setUserRattingForApp(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("rating") String rating, @Path("comment") String comment);

    /**
     * updateShopDetail posts the same ShopRegistrationRequest type to booking/update-shop.
     */
    @POST("booking/add-sport-shop")
    Call<JsonObject> shopRegistration(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body ShopRegistrationRequest request);

    /**
     * A POST with only the headers and an empty body.
     */
    @POST("user/signout")
    Call<JsonObject> signOut(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Declares no Authorization header; the SigninRequest body is also reused by sendOTPToPlayer.
     */
    @POST("user/user-signin")
    Call<JsonObject> signin(@Header("udid") String udid, @Body SigninRequest request);

    /**
     * Serializes the TrueProfile object as the body and sends only udid.
     */
    @POST("user/signin-with-truecaller")
    Call<JsonObject> signinTruecaller(@Header("udid") String udid, @Body TrueProfile request);

    /**
     * Sends only udid with a SigninPinRequest.
     */
    @POST("user/user-signin-pin")
    Call<JsonObject> signinWithPin(@Header("udid") String udid, @Body SigninPinRequest request);

    /**
     * Posts answers as a raw JsonObject; getQuizData supplies the survey first.
     */
    @POST("survey/complete-survey-factor-data")
    Call<JsonObject> submitQuizData(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body JsonObject request);

    /**
     * A fixed content-type header is declared on top of the JsonObject body, and the caller
     * assembles the whole scoring payload.
     */
    @Headers("content-type: application/json")
    @POST("scoring/sync-scoring")
    Call<JsonObject> syncScoring(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body JsonObject requestBody);

    /**
     * Posts a TournamentRegistrationRequest to tournament/create-tournament.
     */
    @POST("tournament/create-tournament")
    Call<JsonObject> tournamentRegistration(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body TournamentRegistrationRequest request);

    /**
     * The counterpart of followPlayer, with the same body type.
     */
    @POST("player/unfollow-player")
    Call<JsonObject> unFollowPlayer(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body PlayerIdRequest request);

    /**
     * A PUT with no body.
     */
    @PUT("player/unlock-pro-trial-for-player")
    Call<JsonObject> unlock15DayTrial(@Header("udid") String udid, @Header("Authorization") String authorization);

    /**
     * Shares the body type of academyRegistration.
     */
    @PUT("booking/update-coaching-center")
    Call<JsonObject> updateAcademyDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AcademyRegistrationRequest request);

    /**
     * Both the device id and the version are String path segments.
     */
    @PUT("setting/set-app-version/{deviceID}/{version}")
    Call<JsonObject> updateAppVersion(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("deviceID") String deviceId, @Path("version") String version);

    /**
     * Posts a raw JsonObject of preferences.
     */
    @POST("association/set-check-uncheck-association-notification-pref")
    Call<JsonObject> updateAssociationNotificationPref(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Body JsonObject request);

    /**
     * Shares its path with updateUmpire; only the body type differs.
     */
    @PUT("booking/update-services-detail")
    Call<JsonObject> updateCoachDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddCoachToAcademyRequest request);

    /**
     * id is an int and type a String in the path; there is no body.
     */
    @PUT("booking/set-eco-system-publish/{id}/{type}")
    Call<JsonObject> updateEcoSystemForPublish(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Path("id") int id, @Path("type") String type);

    /**
     * Uses POST, not PUT, with the same body type as groundRegistration.
     */
    @POST("booking/update-ground")
    Call<JsonObject> updateGroundDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body GroundRegistrationRequest request);

    /**
     * A PUT with an UpdateGroundLocationRequest body.
     */
    @PUT("match/update-ground-location")
    Call<JsonObject> updateGroundLocation(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body UpdateGroundLocationRequest request);

    /**
     * A PUT with the same CreateMatchRequest type used by createMatch.
     */
    @PUT("match/update-match")
    Call<JsonObject> updateMatch(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body CreateMatchRequest request);

    /**
     * Posts an UpdateNorviRexRequest body.
     */
    @POST("match/update-match-heroes")
    Call<JsonObject> updateMatchHeroes(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body UpdateNorviRexRequest request);

    /**
     * A PUT with an UpdateMatchOversRequest body.
     */
    @PUT("match/update-match-over")
    Call<JsonObject> updateMatchOvers(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body UpdateMatchOversRequest request);

    /**
     * A PUT whose settings are a raw JsonObject.
     */
    @PUT("notifications/update-notifications-settings-for-user")
    Call<JsonObject> updateNotificationForUser(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Body JsonObject request);

    /**
     * A PUT with an UpdatePaymentRequestKt body.
     */
    @PUT("cricinsightspayment/update-payment-status")
    Call<JsonObject> updatePaymentStatus(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body UpdatePaymentRequestKt request);

    /**
     * A PUT with an UpdatePlayerRequest body.
     */
    @PUT("player/update-player")
    Call<JsonObject> updatePlayer(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body UpdatePlayerRequest request);

    /**
     * A PUT with a typed body under the team prefix.
     */
    @PUT("team/update-player-profile-in-team")
    Call<JsonObject> updatePlayerProfileInTeam(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Body UpdatePlayerProfileInTeamRequest request);

    /**
     * Posts an UpdatePushToken body.
     */
    @POST("user/update-push-token")
    Call<JsonObject> updatePushToken(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body UpdatePushToken request);

    /**
     * Combines path ids with a JsonObject body.
     */
    @PUT("booking/rating/update-rating-information-detail/{updateId}/{type}")
    Call<JsonObject> updateRating(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Path("updateId") int updateId, @Path("type") String type, @Body JsonObject requestBody);

    /**
     * Uses POST with the same body type as shopRegistration.
     */
    @POST("booking/update-shop")
    Call<JsonObject> updateShopDetail(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body ShopRegistrationRequest request);

    /**
     * Posts a raw JsonObject to activate a subscription.
     */
    @POST("payment/activate-subscription")
    Call<JsonObject> updateSubscriptionPaymentStatus(@Header("udid") String udid,
            @Header("Authorization") String authorization, @Body JsonObject request);

    /**
     * A PUT with an UpdateTeamRequest body.
     */
    @PUT("team/update-team")
    Call<JsonObject> updateTeam(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body UpdateTeamRequest request);

    /**
     * A PUT with an UpdateTossDetailsRequest body.
     */
    @PUT("match/update-toss-details")
    Call<JsonObject> updateTossDetails(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body UpdateTossDetailsRequest request);

    /**
     * Shares its path with updateCoachDetail.
     */
    @PUT("booking/update-services-detail")
    Call<JsonObject> updateUmpire(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body AddUmpireRequest request);

    /**
     * A PUT with an UpdateProfileRequest body.
     */
    @PUT("user/update-profile")
    Call<JsonObject> updateUserProfile(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body UpdateProfileRequest request);

    /**
     * Posts an UploadContactRequest body.
     */
    @POST("user/upload-contact")
    Call<JsonObject> uploadContacts(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body UploadContactRequest request);

    /**
     * Every id part is a boxed Integer, so a null id part is left out of the multipart body. The
     * two file parts are nameless and are likewise skipped when null. For example, a call with
     * only userId and the first file set sends exactly two parts.
     */
    @Multipart
    @POST("other/upload")
    Call<JsonObject> uploadMedia(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Part("user_id") Integer userId, @Part("team_id") Integer teamId, @Part("match_id") Integer matchId,
            @Part("tournament_id") Integer tournamentId, @Part MultipartBody.Part file, @Part("service_id") Integer serviceId,
            @Part("coach_center_id") Integer coachCenterId, @Part("ground_id") Integer groundId,
            @Part("shop_id") Integer shopId, @Part MultipartBody.Part secondFile);

    /**
     * Declares no Authorization header; verifyUserOtp sends the same body type with one.
     */
    @POST("user/verify-otp")
    Call<JsonObject> verifyOtp(@Header("udid") String udid, @Body VerifyOtpRequest request);

    /**
     * Sends the same GenerateScoringTokenRequest type as generateScoringToken, plus Authorization.
     */
    @POST("match/verify-scoring-token")
    Call<JsonObject> verifyScoringToken(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body GenerateScoringTokenRequest request);

    /**
     * Posts a TeamVerifyRequest, the follow-up to sendOTPToTeamAdminOrCaptain.
     */
    @POST("team/verify-otp-when-match-create")
    Call<JsonObject> verifyTeamViaOtp(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body TeamVerifyRequest request);

    /**
     * The authorized counterpart of verifyOtp, with the same VerifyOtpRequest body type.
     */
    @POST("user/verify-user-otp")
    Call<JsonObject> verifyUserOtp(@Header("udid") String udid, @Header("Authorization") String authorization,
            @Body VerifyOtpRequest request);
}
