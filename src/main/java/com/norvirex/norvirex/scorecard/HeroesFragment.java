/*
 * Shows a match's heroes (player of the match, best batsman, best bowler) as overlapping,
 * swipeable cards. A logged-in user can like a hero, share the visible card as an image, or pick a
 * replacement hero. showTab starts the flow: loadHeroes fetches the heroes, turns each entry that
 * is present into a Player with type code 1, 2 or 3, and builds a new pager adapter whose pages
 * render score lines from that Player's innings data. Scrolling records the visible card and its
 * title in currentView and currentTitle, which the share path reads. Like, share and change-hero
 * handlers all index the shared players list with the pager's current item. A hero change runs
 * through MatchTeamActivity's result, a confirm dialog and updateMatchHeroes, which reloads the
 * heroes when it succeeds.
 */
package com.norvirex.norvirex.scorecard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.OverlapPageTransformer;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.request.UpdateNorviRexRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeroesFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout that onCreateView returns; ButterKnife binds the annotated fields below
     * against it.
     */
    View rootView;
    /**
     * Looked up in setupViews. Its current item is the index every handler uses into players, so
     * pager positions and list indices must stay aligned.
     */
    private ViewPager heroesPager;
    /**
     * Each instance of this fragment holds its own host reference. It is set from the attached
     * context in onAttach and reassigned in the creation callback below.
     */
    private Activity activity;
    /**
     * Heroes in page order. loadHeroes clears and refills the list, adding player of the match,
     * best batsman and best bowler in that order when each is present, so a reply with only a best
     * bowler yields a single page at index 0.
     */
    private List<Player> players = new ArrayList<>();
    /**
     * Replaced by a new instance on each successful load instead of being notified of list
     * changes.
     */
    private HeroesPagerAdapter pagerAdapter;

    /**
     * Read from the "match_id" intent extra in setupViews, defaulting to 0. It is sent with the
     * heroes, endorse and update requests, and placed in the share link.
     */
    private int matchId;
    /**
     * Sent as the team field of the endorse request.
     */
    private int teamId;

    /**
     * Opens MatchTeamActivity to choose a replacement hero. loadHeroes shows it only for a
     * logged-in user whose ScoreBoardActivity host allows a change.
     */
    @BindView(R.id.btnChanHero)
    Button btnChanHero;
    /**
     * Endorse container. It shares the endorse branch of onClick with btnEndorse.
     */
    @BindView(R.id.layEndorse)
    RelativeLayout layEndorse;
    /**
     * Shows the like label that updateEndorseButton builds, for example "LIKE (5)".
     */
    @BindView(R.id.btnEndorse)
    TextView btnEndorse;

    /**
     * Share container. loadHeroes and updateMatchHeroes show it exactly when the change-hero
     * button is hidden.
     */
    @BindView(R.id.layShare)
    RelativeLayout layShare;

    /**
     * Selects the tournament blank-state image in setEmptyState, and adds 3 to the hero type sent
     * by endorsePlayer.
     */
    boolean isTournament;
    /**
     * Progress overlay. loadHeroes and updateMatchHeroes show it, and every reply callback hides
     * it.
     */
    @BindView(R.id.rel_progress)
    RelativeLayout rel_progress;

    /**
     * Blank-state container that setEmptyState toggles; it covers the cards when no heroes can be
     * shown.
     */
    @BindView(R.id.viewEmpty)
    View viewEmpty;

    /**
     * Blank-state image. setEmptyState picks it according to isTournament.
     */
    @BindView(R.id.ivImage)
    ImageView ivImage;

    /**
     * Blank-state message view. It belongs to the fragment layout and differs from the per-card
     * tvTitle that the adapter fills.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Hidden by setEmptyState whenever the blank state is shown.
     */
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    /**
     * Like icon. updateEndorseButton swaps it between the filled and outline drawables, and
     * endorsePlayer animates it on a successful reply.
     */
    @BindView(R.id.btnLike)
    ImageView btnLike;
    /**
     * Tinted white in onCreateView.
     */
    @BindView(R.id.img_like)
    ImageView img_like;

    @BindView(R.id.layBottom)
    LinearLayout layBottom;

    /**
     * Share label. Clicking it goes through the same share branch as ivShare and layShare.
     */
    @BindView(R.id.tvShare)
    TextView tvShare;


    /**
     * Share icon. shareCard animates it before rendering the card.
     */
    @BindView(R.id.ivShare)
    ImageView ivShare;

    /**
     * Filled from the fragment's tvTitle just before the storage permission dialog is shown.
     */
    private String shareTitle;


    /**
     * Card page found by its position tag while the pager scrolls. It is null until the first
     * scroll callback, in which case shareCard looks the page up itself.
     */
    private View currentView;
    /**
     * Text of the visible card's title view; shareImage puts it into the share message.
     */
    private String currentTitle;
    /**
     * Rebuilt on every share click. An empty value makes shareImage use the message template
     * without a link.
     */
    private String shareUrl;
    /**
     * Read from the "fromMatch" intent extra, defaulting to false.
     */
    private boolean fromMatch;
    /**
     * Read from the "showHeroes" intent extra, defaulting to false, in setupViews and again in
     * showTab.
     */
    private boolean showHeroes;

    /**
     * Set when a heroes reply contains player_of_the_match, and passed as the current hero to
     * showChangeHeroDialog. A later reply without that entry does not clear it.
     */
    Player playerOfTheMatch;

    /**
     * Binds the views first, because setupViews and setEmptyState write to bound fields.
     * setupViews also reads the host's intent, so onAttach must already have set activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_heroes, container, false);
        ButterKnife.bind(this, rootView);
        setupViews(rootView);

        // Forces the like image to draw in white whatever its source colours are.
        img_like.setColorFilter(Color.WHITE);
        return rootView;
    }

    /**
     * Hides the blank state, reads the match id and flags from the host intent, routes the click
     * targets to onClick and installs the scroll listener that tracks the visible card.
     */
    private void setupViews(View v) {
        // Starts with the blank state hidden; a heroes reply decides whether to show it again.
        setEmptyState(false, "");
        matchId = activity.getIntent().getIntExtra("match_id", 0);
        btnChanHero.setOnClickListener(this);
        btnEndorse.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        layShare.setOnClickListener(this);

        // layEndorse routes to the endorse branch; btnLike gets no listener here.
        layEndorse.setOnClickListener(this);

        // Found by id because the pager is not among the bound fields.
        heroesPager = (ViewPager) v.findViewById(R.id.overlap_pager);

        fromMatch = activity.getIntent().getBooleanExtra("fromMatch", false);
        showHeroes = activity.getIntent().getBooleanExtra("showHeroes", false);

        Logger.e("getActivity", "= " + showHeroes);


        // Only onPageScrolled does work; the other two callbacks are empty.
        heroesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {



            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager calls this repeatedly during a swipe, with position being the leftmost
                // visible page. findViewWithTag compares tags with equals, so the boxed Integer
                // set in instantiateItem matches by value. Mid-swipe from page 0 to page 1,
                // position stays 0 until the swipe settles.
                currentView=heroesPager.findViewWithTag(position);
                currentTitle= ((TextView)currentView.findViewById(R.id.tvTitle)).getText().toString();

                // Refreshes the like button from the player at the pager's current item, which can
                // differ from position while a swipe is still in progress.
                updateEndorseButton();

            }

            @Override
            public void onPageScrollStateChanged(int value) {

            }

            @Override
            public void onPageSelected(int value) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity returns the same host that onAttach stored.
        activity = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChanHero: {
                // Request code 3 is the value onActivityResult matches to open the change-hero
                // dialog.
                Intent intent = new Intent(getActivity(), MatchTeamActivity.class);
                // MatchTeamActivity receives the "changeHero" flag and the match id under
                // "matchId", a different key from the "match_id" extra this fragment reads.
                intent.putExtra("changeHero", true);
                intent.putExtra("matchId", matchId);
                startActivityForResult(intent, 3);
                break;
            }
            case R.id.tvShare:
            case R.id.ivShare:
            case R.id.layShare:
                // A ScoreBoardActivity host supplies matchSlug. Other hosts get no link.
                shareUrl = getActivity() instanceof ScoreBoardActivity ? "https://scores.example/scorecard/" + matchId + "/individual/" + ((ScoreBoardActivity) getActivity()).matchSlug : "";
                // Turns every space in the built URL into a hyphen, so a slug "a vs b" becomes
                // "a-vs-b". An empty value stays empty.
                shareUrl = shareUrl.replace(" ", "-");
                shareCard();
                break;
            case R.id.btnEndorse:
            case R.id.layEndorse:
            case R.id.btnLike:
                // A logged-out user gets a toast and no request is sent.
                if (NorviRex.getInstance().isLoggedOut()) {
                    AppUtils.showToast(getActivity(), getActivity().getString(R.string.please_login_msg), 3, false);
                    return;
                }

                // Nothing happens when no heroes are loaded, so the player lookups below stay
                // inside the list.
                if (players.size() > 0) {
                    Logger.d("CALL CLICK");
                    // Runs btnLike's click listener, if one is attached, before the request is
                    // sent.
                    btnLike.callOnClick();
                    // Sends the opposite of the current state: a player with isEndorsed 1 sends
                    // action 0, any other value sends 1.
                    endorsePlayer(players.get(heroesPager.getCurrentItem()).getPkPlayerId(), players.get(heroesPager.getCurrentItem()).getIsEndorsed() == 1 ? 0 : 1);
                }

                break;

        }

    }

    /**
     * Picks the card to share, secures the storage permission on the API levels where the code
     * checks it, and hands the card to shareImage.
     */
    private void shareCard() {
        // Before the first scroll callback, the current item's page is found by the same position
        // tag.
        if (currentView == null) {
            currentView = heroesPager.findViewWithTag(heroesPager.getCurrentItem());
        }

        // When no page carries that tag, for example with zero heroes, the share does nothing.
        if (currentView != null) {


            // Re-reads the title so the message matches the card being shared, even if currentView
            // came from the scroll listener.
            currentTitle = ((TextView) currentView.findViewById(R.id.tvTitle)).getText().toString();

            AppUtils.animateView(getActivity(), ivShare);

            // Runtime permissions exist only from API 23, and the code also skips the check from
            // API 33 on, so only API levels 23 through 32 reach the permission path.
            if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 33) {
                shareImage(currentView, currentTitle);

            } else {
                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    shareImage(currentView, currentTitle);
                } else {
                    // Reads the fragment's own tvTitle, the blank-state message view, not the card
                    // title.
                    shareTitle = tvTitle.getText().toString();
                    //request a permission
                    View.OnClickListener okButtonClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.btnPositive) {
                                // Uses the fragment's requestPermissions so the result arrives in
                                // this fragment's onRequestPermissionsResult under code 102.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                            }
                        }
                    };

                    AppUtils.showPermissionDialog(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title),
                            getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), okButtonClick);

                }
            }
        }
    }

    /**
     * Called from outside when the heroes tab is shown: re-reads the showHeroes extra, starts the
     * heroes request and logs a visit event.
     */
    public void showTab() {
        showHeroes = activity.getIntent().getBooleanExtra("showHeroes", false);

        Logger.e("showHeroes", "= " + showHeroes);

        loadHeroes();

        // The heroes request is already enqueued, so an analytics failure is printed and does not
        // stop the load.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEventWithParams("Match_Heroes_Tab_Visits");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends a like or unlike for the current hero under the "endorse-player" tag, which
     * onDestroyView cancels. The reply is applied to the player at the pager's current item when
     * it arrives, not to the item at send time.
     */
    private void endorsePlayer(final int playerId, final int action) {
        // The third field is the current hero's type code shifted by a fixed base: 0 for a match
        // and 3 for a tournament. For example, a best bowler (type 3) in a match is sent as "3",
        // and in a tournament as "6". A match sends 1, 2 and 3, the type codes set in
        // loadHeroes.
        EndorsePlayerRequest updateNorviRexRequest = new EndorsePlayerRequest(String.valueOf(matchId), String.valueOf(teamId), String.valueOf((players.get(heroesPager.getCurrentItem()).getType() + (isTournament ? 3 : 0))), playerId, action);


        ApiCallManager.enqueue("endorse-player", NorviRex.client.endorsePlayer(AppUtils.getDeviceId(activity),
                NorviRex.getInstance().getAccessToken2(), updateNorviRexRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // Hides the progress overlay even though this path never shows it, so an overlay
                // left by another call is cleared.
                rel_progress.setVisibility(View.GONE);
                // An error is only logged; the player's counts and the button stay unchanged.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);

                } else {

                    // A reply with no data object changes nothing.
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                        try {
                            AppUtils.animateView(getContext(), btnLike);
                            // Re-parses the Gson object as org.json so optInt can be used; it
                            // yields 0 for a missing or non-numeric key, so a reply without
                            // total_endorse_count shows plain "LIKE".
                            JSONObject jsonObjectLogin = new JSONObject(jsonObject.toString());

                            players.get(heroesPager.getCurrentItem()).setEndorse(jsonObjectLogin.optInt("total_endorse_count"));
                            players.get(heroesPager.getCurrentItem()).setIsEndorsed(jsonObjectLogin.optInt("is_loggedin_endorse"));
                            // Redraws the icon and label from the counts just stored.
                            updateEndorseButton();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }


            }
        });
    }

    /**
     * Builds the like state from the current item's player: the filled icon when isEndorsed is 1,
     * otherwise the outline icon. The count is added to the label only when it is non-zero, so 5
     * gives "LIKE (5)" and 0 gives "LIKE". A page's own tvEndorse text is not touched.
     */
    private void updateEndorseButton() {
        int endorseCount = players.get(heroesPager.getCurrentItem()).getEndorse();


        if (players.get((heroesPager.getCurrentItem())).getIsEndorsed() == 1) {

            btnLike.setImageResource(R.drawable.like_filled);
        } else
            btnLike.setImageResource(R.drawable.like);


        String label = "LIKE";
        if (endorseCount != 0) {
            label = label + " (" + endorseCount + ")";
        }

        btnEndorse.setText(label);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        // Only code 102 is handled; every code still reaches super below.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // currentView was set by shareCard before the dialog, so the card the user meant
                // to share is rendered now.
                if (currentView != null) {
                    shareImage(currentView, currentTitle);
                }


            } else {

                // A denial only shows a toast; the share is dropped.
                AppUtils.showToast(activity, getString(R.string.permission_not_granted), 1, false);
            }

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Renders the card at its laid-out size into an ARGB_8888 bitmap and opens the share sheet
     * with it and a message. A view with zero width or height makes createBitmap throw, and the
     * catch below swallows that, so nothing is shown.
     */
    private void shareImage(View view, String title) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Draws the view's current state, so the bitmap matches what is on screen, including
            // the like state drawn on the card.
            view.draw(canvas);

            String shareMessage;
            String matchTitle = "";

            // The match text depends on the host: "match between A and B" from a
            // ScoreBoardActivity's team names, the tournament name from a
            // TournamentMatchesActivity, otherwise an empty string.
            if (activity instanceof ScoreBoardActivity) {
                matchTitle = "match between " + ((ScoreBoardActivity) activity).teamAName + " and " + ((ScoreBoardActivity) activity).teamBName;
                Logger.d("TITLE " + matchTitle);
            } else if (activity instanceof TournamentMatchesActivity)
                matchTitle = ((TournamentMatchesActivity) activity).tournamentName;

            // A non-empty shareUrl picks the three-argument template with the link; otherwise the
            // two-argument template gets only the title and the match text.
            if (!AppUtils.isEmptyString(shareUrl))
                shareMessage = getString(R.string.share_crichero_msg_deep_link, title, matchTitle, shareUrl);
            else
                shareMessage = getString(R.string.share_crichero_msg, title, matchTitle);

            // The sheet receives the bitmap through newInstance and the text and labels through
            // the argument keys below.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap);

            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareMessage);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Scorecard share");
            bundle.putString("extra_share_content_name", matchTitle);
            shareBottomSheetFragment.setArguments(bundle);
            // Shown in the host activity's fragment manager, so the sheet is not tied to this
            // fragment's child manager.
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());

        } catch (Exception ex) {
            // Any failure while rendering or showing is printed and nothing is shown.
            ex.printStackTrace();
        }
    }

    /**
     * Shows the progress overlay and fetches the heroes under the "get_match_heroes" tag. On reply
     * it rebuilds players, sets a new adapter and sets the change-hero and share visibility.
     */
    private void loadHeroes() {
        rel_progress.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_match_heroes", NorviRex.client.getMatchHeroes(AppUtils.getDeviceId(activity),
                NorviRex.getInstance().getAccessToken2(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                rel_progress.setVisibility(View.GONE);

                // A server error shows the blank state with the server's message; the existing
                // pages stay under it.
                if (errorResponse != null) {
                    setEmptyState(true, errorResponse.getMessage());

                } else {
                    // Hides any earlier blank state before parsing, so a successful reload after
                    // an error shows the cards again.
                    setEmptyState(false, "");
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    // No data object: show the default blank message and leave players and the
                    // pager as they were.
                    if (jsonObject == null) {
                        setEmptyState(true, activity.getString(R.string.match_heroes_mesg));
                        return;
                    }

                    Logger.d("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject jsonObjectLogin = new JSONObject(jsonObject.toString());
                        // Cleared only after the reply parsed, so a failed parse of the reply
                        // keeps the old list.
                        players.clear();

                        // An entry is added when the key holds an object whose text is not empty.
                        // The last constructor argument is the type code (1, 2 or 3) that the
                        // adapter and endorsePlayer branch on.
                        if ((jsonObjectLogin.optJSONObject("player_of_the_match") != null) && !AppUtils.isEmptyString(jsonObjectLogin.optJSONObject("player_of_the_match").toString())) {
                            playerOfTheMatch = new Player(jsonObjectLogin.optJSONObject("player_of_the_match"),
                                    "Player of the match", true, 1);
                            players.add(playerOfTheMatch);
                        }

                        if ((jsonObjectLogin.optJSONObject("best_batsman") != null) && !AppUtils.isEmptyString(jsonObjectLogin.optJSONObject("best_batsman").toString())) {
                            Player player = new Player(jsonObjectLogin.optJSONObject("best_batsman"),
                                    "Best Batsman", true, 2);
                            players.add(player);
                        }

                        if ((jsonObjectLogin.optJSONObject("best_bowler") != null) && !AppUtils.isEmptyString(jsonObjectLogin.optJSONObject("best_bowler").toString())) {
                            Player player = new Player(jsonObjectLogin.optJSONObject("best_bowler"),
                                    "Best Bowler", true, 3);
                            players.add(player);
                        }

                        // With zero heroes the blank state is shown, but the code below still sets
                        // an adapter with no pages.
                        if (players.size() == 0) {
                            setEmptyState(true, activity.getString(R.string.match_heroes_mesg));
                        }


                        if (activity != null) {
                            Logger.d("activity not null");
                            // Always the compact layout; the adapter's long layout is not chosen
                            // here. A new adapter makes the pager drop and re-create all pages.
                            pagerAdapter = new HeroesPagerAdapter(true);
                            heroesPager.setAdapter(pagerAdapter);
                            if (activity instanceof ScoreBoardActivity) {
                                // Restores the hero index the host keeps. ViewPager clamps an
                                // out-of-range index, so index 5 with two heroes lands on page 1.
                                heroesPager.setCurrentItem(((ScoreBoardActivity) activity).selectedHeroIndex);

                            }


                        }

                        // The offscreen limit equals the number of heroes, so every card stays
                        // instantiated. The scroll listener and shareCard look cards up by their
                        // page's tag and need them attached.
                        heroesPager.setOffscreenPageLimit(players.size());
                        // Together with the side padding this lets the neighbouring cards show at
                        // the edges. With density 3.0 the padding is 30 * 3.0 = 90 pixels on each
                        // side.
                        heroesPager.setClipToPadding(false);
                        heroesPager.setPadding((int) (AppUtils.getDensity(activity) * 30.0f), 0, (int) (AppUtils.getDensity(activity) * 30.0f), 0);
                        if (getActivity() != null) {
                            // Installed only while attached, because the transformer takes an
                            // activity context.
                            heroesPager.setPageTransformer(false, new OverlapPageTransformer(getActivity()));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs even when the JSON parse above failed. Logged-out users keep whatever
                    // visibility the layout gave both views.
                    if (!NorviRex.getInstance().isLoggedOut() && getActivity() != null) {
                        // Change-hero is offered only by a ScoreBoardActivity host that allows it.
                        btnChanHero.setVisibility(getActivity() instanceof ScoreBoardActivity && ((ScoreBoardActivity) getActivity()).canChangeHero ? View.VISIBLE : View.GONE);
                        // Share and change-hero take the same place: exactly one of them is
                        // visible.
                        layShare.setVisibility(btnChanHero.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                }


            }
        });
    }

    @Override
    public void onDestroyView() {
        ApiCallManager.cancelCall("update_match_heroes");
        ApiCallManager.cancelCall("get_match_heroes");
        ApiCallManager.cancelCall("get_tournament_heroes");
        ApiCallManager.cancelCall("endorse-player");
        super.onDestroyView();
    }


    /**
     * Sends the chosen player id as the new hero for this match, with both remaining fields "0".
     * On success it hides the change button, shows share, clears the host's canChangeHero so later
     * loads keep the button hidden, and reloads the heroes.
     */
    private void updateMatchHeroes(int strikeChangeId) {
        rel_progress.setVisibility(View.VISIBLE);

        UpdateNorviRexRequest updateNorviRexRequest = new
                UpdateNorviRexRequest("" + matchId, "" + strikeChangeId, "0", "0");


        Logger.d("request " + updateNorviRexRequest.toString());
        ApiCallManager.enqueue("update_match_heroes", NorviRex.client.updateMatchHeroes(AppUtils.getDeviceId(activity),
                NorviRex.getInstance().getAccessToken2(), updateNorviRexRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                rel_progress.setVisibility(View.GONE);
                // An error is only logged; the button, dialog choice and heroes stay as they were.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);

                } else {
                    btnChanHero.setVisibility(View.GONE);
                    layShare.setVisibility(View.VISIBLE);
                    ((ScoreBoardActivity) getActivity()).canChangeHero = false;

                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject jsonObjectLogin = new JSONObject(jsonObject.toString());
                        // Reloads so the pages show the new hero.
                        loadHeroes();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    /**
     * Shows or hides the blank-state cover. When shown it sets a white background, the match or
     * tournament image chosen by isTournament, and the given message as title, with the detail
     * line hidden.
     */
    private void setEmptyState(boolean emptyState, String mesg) {
        if (emptyState) {
            viewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setBackgroundResource(R.color.white);

            if (isTournament)
                ivImage.setImageResource(R.drawable.tournamentcricheroes_blankstate);
            else
                ivImage.setImageResource(R.drawable.matchcricheroes_blankstate);

            tvTitle.setText(mesg);
            tvDetail.setVisibility(View.GONE);

        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one card per entry in players from the raw_heroes layout. It fills the photo, pro
     * tag, match title, team, name and endorse count, plus HTML batting and bowling rows whose
     * content depends on the hero type and the compact flag.
     */
    private class HeroesPagerAdapter extends PagerAdapter {
        /**
         * Taken from the activity when the adapter is constructed, so activity must be non-null
         * then; loadHeroes checks it first.
         */
        private LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /**
         * True: one row per innings with the short stat set, and a second row when second-innings
         * data exists. False: a single first-innings row with the longer stat set.
         */
        private boolean compact;

        public HeroesPagerAdapter(boolean compact) {
            this.compact = compact;
        }

        @Override
        public int getCount() {
            // Reads the live list; loadHeroes replaces the adapter after refilling the list
            // instead of notifying this one.
            return players.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; the page is added to the container at the end of this
            // method.
            View v = inflater.inflate(R.layout.raw_heroes, container, false);

            TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            TextView tvTeamName = (TextView) v.findViewById(R.id.tvTeamName);
            TextView tvPlayerNames = (TextView) v.findViewById(R.id.tvPlayerName);
            final TextView tvBatting = (TextView) v.findViewById(R.id.tvBatting);
            final TextView tvBowling = (TextView) v.findViewById(R.id.tvBowling);
            TextView tvrunout = (TextView) v.findViewById(R.id.tvrunout);
            TextView tvcatches = (TextView) v.findViewById(R.id.tvcatches);
            TextView txt_batting = (TextView) v.findViewById(R.id.txt_batting);
            TextView txt_bowling = (TextView) v.findViewById(R.id.txt_bowling);
            TextView txt_catches = (TextView) v.findViewById(R.id.txt_catches);
            TextView txt_runout = (TextView) v.findViewById(R.id.txt_runout);
            TextView tvEndorse = (TextView) v.findViewById(R.id.tvEndorse);
            ImageView ivDivider = (ImageView) v.findViewById(R.id.ivDivider);
            ImageView ivProTag = (ImageView) v.findViewById(R.id.ivProTag);
            CircleImageView ivPlayer = (CircleImageView) v.findViewById(R.id.ivPlayer);
            final Player playerItem = players.get(position);

            // The pro tag shows only when getIsPlayerPro returns 1.
            ivProTag.setVisibility(playerItem.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);
            // An empty photo shows the default drawable; otherwise AppUtils.loadImage fetches it
            // into the circle view.
            if (AppUtils.isEmptyString(playerItem.getPhoto())) {
                ivPlayer.setImageResource(R.drawable.default_player);
            } else {
                AppUtils.loadImage(getContext(), playerItem.getPhoto(), ivPlayer, true, true, -1, false, null, "m", "user_profile/");
            }


            // Title and team come from the first non-null innings record, checked in the order
            // first batting, first bowling, second batting, second bowling. With all four null the
            // layout's text stays. This title is what currentTitle and the share message read.
            if (playerItem.getScoreInfoBat1st() != null) {
                tvTitle.setText(playerItem.getScoreInfoBat1st().getMatchTitle());
                tvTeamName.setText(playerItem.getScoreInfoBat1st().getTeamName());
            } else if (playerItem.getScoreInfoBowl1st() != null) {
                tvTitle.setText(playerItem.getScoreInfoBowl1st().getMatchTitle());
                tvTeamName.setText(playerItem.getScoreInfoBowl1st().getTeamName());
            } else if (playerItem.getScoreInfoBat2nd() != null) {
                tvTitle.setText(playerItem.getScoreInfoBat2nd().getMatchTitle());
                tvTeamName.setText(playerItem.getScoreInfoBat2nd().getTeamName());
            } else if (playerItem.getScoreInfoBowl2nd() != null) {
                tvTitle.setText(playerItem.getScoreInfoBowl2nd().getMatchTitle());
                tvTeamName.setText(playerItem.getScoreInfoBowl2nd().getTeamName());
            }

            tvPlayerNames.setText(playerItem.getPlayerName());

            // Type 1 (player of the match) can show batting, bowling or both. Without
            // first-innings batting, bowling shows only when first-innings bowling data exists.
            if (playerItem.getType() == 1) {
                if (playerItem.getScoreInfoBat1st() == null) {
                    tvBatting.setVisibility(View.GONE);
                    ivDivider.setVisibility(View.GONE);
                    txt_batting.setVisibility(View.GONE);

                    // Bowling needs first-innings bowling with a non-null over count; otherwise
                    // both bowling views are hidden.
                    if (playerItem.getScoreInfoBowl1st() != null && playerItem.getScoreInfoBowl1st().getBowlOver() != null) {
                        tvBowling.setVisibility(View.VISIBLE);
                        txt_bowling.setVisibility(View.VISIBLE);
                        String strBuilder = "";
                        if (compact) {

                            // Short bowling row: overs, maidens, runs, wickets, economy, separated
                            // by a light grey bar padded with non-breaking spaces, for example "4
                            // | 0 | 28 | 3 | 7.00".
                            strBuilder = playerItem.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlEco();


                            // A second bowling row follows a line break only when second-innings
                            // bowling has an over count.
                            if (playerItem.getScoreInfoBowl2nd() != null && playerItem.getScoreInfoBowl2nd().getBowlOver() != null) {
                                strBuilder = strBuilder + "<br/>" + playerItem.getScoreInfoBowl2nd().getBowlOver() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                        playerItem.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                        playerItem.getScoreInfoBowl2nd().getBowlRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                        playerItem.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                        playerItem.getScoreInfoBowl2nd().getBowlEco();
                            }

                        } else {

                            // Long bowling row: innings, overs, maidens and getBowlHeighestWicket,
                            // then a line break, then wickets and economy.
                            strBuilder = playerItem.getScoreInfoBowl1st().getInnings() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font><BR/>" +
                                    playerItem.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlEco();
                        }


                        // Html.fromHtml turns the font and line-break tags into styled text.
                        txt_bowling.setText(Html.fromHtml(strBuilder));
                    } else {
                        tvBowling.setVisibility(View.GONE);
                        txt_bowling.setVisibility(View.GONE);
                    }


                } else {
                    // Batting shows for type 1 whenever first-innings batting exists.
                    tvBatting.setVisibility(View.VISIBLE);
                    txt_batting.setVisibility(View.VISIBLE);
                    String strBuilder = "";
                    if (compact) {

                        // Short batting row: runs, fours, sixes, strike rate, for example "45 | 4
                        // | 2 | 150.00".
                        strBuilder = playerItem.getScoreInfoBat1st().getBatRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBat1st().getBatFour() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBat1st().getBatSix() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBat1st().getStrikeRate();

                        // The second batting row is added only when second-innings batting has a
                        // non-null four count.
                        if (playerItem.getScoreInfoBat2nd() != null && playerItem.getScoreInfoBat2nd().getBatFour() != null) {
                            strBuilder = strBuilder + "<br/>" + playerItem.getScoreInfoBat2nd().getBatRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBat2nd().getBatFour() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBat2nd().getBatSix() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBat2nd().getStrikeRate();
                        }


                    } else {

                        // Long batting row: innings, runs, high score and fours, then a line
                        // break, then sixes, strike rate and average.
                        strBuilder = playerItem.getScoreInfoBat1st().getInnings() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBat1st().getBatRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBat1st().getBatHighScore() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBat1st().getBatFour() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font><BR/>" +
                                playerItem.getScoreInfoBat1st().getBatSix() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBat1st().getStrikeRate() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBat1st().getBatAvg();
                    }

                    txt_batting.setText(Html.fromHtml(strBuilder));


                    // Bowling under batting also needs a first-innings over count. The divider
                    // shows only when both sections are visible.
                    if (playerItem.getScoreInfoBowl1st() != null && playerItem.getScoreInfoBowl1st().getBowlOver() != null) {
                        tvBowling.setVisibility(View.VISIBLE);
                        txt_bowling.setVisibility(View.VISIBLE);
                        ivDivider.setVisibility(View.VISIBLE);

                        if (compact) {

                            strBuilder = playerItem.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlEco();


                            if (playerItem.getScoreInfoBowl2nd() != null && playerItem.getScoreInfoBowl2nd().getBowlOver() != null) {
                                strBuilder = strBuilder + "<br/>" + playerItem.getScoreInfoBowl2nd().getBowlOver() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                        playerItem.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                        playerItem.getScoreInfoBowl2nd().getBowlRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                        playerItem.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                        playerItem.getScoreInfoBowl2nd().getBowlEco();
                            }
                        } else {

                            strBuilder = playerItem.getScoreInfoBowl1st().getInnings() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font><BR/>" +
                                    playerItem.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                    playerItem.getScoreInfoBowl1st().getBowlEco();
                        }


                        txt_bowling.setText(Html.fromHtml(strBuilder));
                    } else {
                        tvBowling.setVisibility(View.GONE);
                        txt_bowling.setVisibility(View.GONE);
                        ivDivider.setVisibility(View.GONE);
                    }
                }
            } else if (playerItem.getType() == 2) {
                tvBatting.setVisibility(View.VISIBLE);
                txt_batting.setVisibility(View.VISIBLE);

                String strBuilder = "";
                if (compact) {

                    strBuilder = playerItem.getScoreInfoBat1st().getBatRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBat1st().getBatFour() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBat1st().getBatSix() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBat1st().getStrikeRate();


                    if (playerItem.getScoreInfoBat2nd() != null && playerItem.getScoreInfoBat2nd().getBatFour() != null) {
                        strBuilder = strBuilder + "<br/>" + playerItem.getScoreInfoBat2nd().getBatRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBat2nd().getBatFour() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBat2nd().getBatSix() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBat2nd().getStrikeRate();
                    }

                } else {

                    strBuilder = playerItem.getScoreInfoBat1st().getInnings() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBat1st().getBatRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBat1st().getBatHighScore() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBat1st().getBatFour() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font><BR/>" +
                            playerItem.getScoreInfoBat1st().getBatSix() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBat1st().getStrikeRate() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBat1st().getBatAvg();
                }


                txt_batting.setText(Html.fromHtml(strBuilder));

                // Hides bowling and the divider, so the card holds only the batting row.
                tvBowling.setVisibility(View.GONE);
                txt_bowling.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
            } else if (playerItem.getType() == 3) {
                tvBowling.setVisibility(View.VISIBLE);
                txt_bowling.setVisibility(View.VISIBLE);
                String strBuilder = "";
                if (compact) {

                    strBuilder = playerItem.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBowl1st().getBowlRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBowl1st().getBowlEco();


                    if (playerItem.getScoreInfoBowl2nd() != null && playerItem.getScoreInfoBowl2nd().getBowlOver() != null) {
                        strBuilder = strBuilder + "<br/>" + playerItem.getScoreInfoBowl2nd().getBowlOver() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBowl2nd().getBowlRun() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                                playerItem.getScoreInfoBowl2nd().getBowlEco();
                    }
                } else {

                    strBuilder = playerItem.getScoreInfoBowl1st().getInnings() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font><BR/>" +
                            playerItem.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>" +
                            playerItem.getScoreInfoBowl1st().getBowlEco();
                }

                txt_bowling.setText(Html.fromHtml(strBuilder));

                // Hides batting and the divider. Any type other than 1, 2 or 3 leaves all sections
                // as the layout inflated them.
                tvBatting.setVisibility(View.GONE);
                txt_batting.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
            }


            // Set once when the page is created; endorsement replies change btnEndorse's label,
            // not this text, until the adapter is rebuilt.
            tvEndorse.setText(String.valueOf(playerItem.getEndorse()));
            // Tapping the photo opens it full size through AppUtils.showFullImage, passing the
            // photo value as stored.
            ivPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.showFullImage(getActivity(), playerItem.getPhoto());
                }
            });
            // The page must be added to the container before it is returned, and destroyItem
            // removes that same view. The page's position is its tag, as the pager may add the
            // pages out of order.
            v.setTag(position);
            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }
    }

    /**
     * Reset to false whenever the replacement card is selected. The dialog's positive button sends
     * the update only while it is false.
     */
    boolean isChangingHero = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Activity activity = getActivity();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:

                    if (intent != null && intent.hasExtra("Selected Player")) {
                        Player selectedPlayer = intent.getParcelableExtra("Selected Player");
                        // Compares the current player of the match, which may be null, with the
                        // player picked in MatchTeamActivity.
                        showChangeHeroDialog(playerOfTheMatch, selectedPlayer);
                    }
                    break;
            }
        }
    }


    /**
     * Builds a cancelable confirm dialog from raw_dialog_strike_change with two cards: the current
     * hero and the picked replacement. Only the replacement card is clickable, and it is
     * preselected. Confirming sends updateMatchHeroes with the replacement's player id.
     */
    private void showChangeHeroDialog(final Player player1, final Player player2) {
        View v;
        AlertDialog alertDialog;
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogStyle);
        v = getActivity().getLayoutInflater().inflate(R.layout.raw_dialog_strike_change, null);
        alertDialogBuilder.setView(v);
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(true);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        TextView tvDesc = (TextView) v.findViewById(R.id.tvDesc);
        tvTitle.setText(getString(R.string.title_change_hero));
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText(getString(R.string.title_change_hero_desc));

        final View viewBatsman1 = v.findViewById(R.id.viewBatsman1);
        final View viewBatsman2 = v.findViewById(R.id.viewBatsman2);

        LinearLayout layHeroTag = (LinearLayout) v.findViewById(R.id.layHeroTag);

        layHeroTag.setVisibility(View.VISIBLE);

        // Selecting the replacement highlights it, dims the current hero's card and clears
        // isChangingHero.
        viewBatsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isChangingHero = false;
                selectCard(viewBatsman2);
                deselectCard(viewBatsman1);
            }
        });


        ImageView imgPlayer1 = (ImageView) viewBatsman1.findViewById(R.id.imgPlayer);
        ImageView imgPlayer2 = (ImageView) viewBatsman2.findViewById(R.id.imgPlayer);

        TextView tvPlayerName1 = (TextView) viewBatsman1.findViewById(R.id.tvPlayerName);
        TextView tvPlayerName2 = (TextView) viewBatsman2.findViewById(R.id.tvPlayerName);

        // Without a current hero the first card keeps the layout's name and image.
        if (player1 != null) {
            tvPlayerName1.setText(player1.getPlayerName());
        }
        // The replacement's name comes from getName, while the current hero uses getPlayerName.
        tvPlayerName2.setText(player2.getName());

        if (player1 != null) {
            AppUtils.loadImage(getContext(), player1.getPhoto(), imgPlayer1, false, false, -1, false, null, "m", "user_profile/");
        }
        AppUtils.loadImage(getContext(), player2.getPhoto(), imgPlayer2, false, false, -1, false, null, "m", "user_profile/");

        // Runs the click listener above before the dialog shows, so the replacement starts
        // selected and isChangingHero is false.
        viewBatsman2.callOnClick();

        Button btnNegative = (Button) v.findViewById(R.id.btnNegative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without sending anything.
                alertDialog.dismiss();
            }
        });

        Button btnPositive = (Button) v.findViewById(R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then sends the update, which shows the progress overlay until
                // the server replies.
                alertDialog.dismiss();
                if (!isChangingHero) {
                    updateMatchHeroes(player2.getPkPlayerId());
                }
            }
        });

        alertDialog.show();

    }

    /**
     * Marks a dialog card as chosen: green background, selected tick and background visible,
     * elevation 10. The view must be a CardView or the cast throws.
     */
    private void selectCard(View viewBatsman) {
        CardView cvBatsman = (CardView) viewBatsman;
        cvBatsman.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_background_color));
        viewBatsman.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        viewBatsman.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cvBatsman.setCardElevation(10);
    }

    /**
     * Undoes selectCard: white background, tick and selected background hidden, elevation back to
     * 4.
     */
    private void deselectCard(View viewBatsman) {
        CardView cvBatsman = (CardView) viewBatsman;
        cvBatsman.setCardBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        viewBatsman.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        viewBatsman.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cvBatsman.setCardElevation(4);
    }

}
