/*
 * Renders one innings' scorecard from a JSON string and a MatchInning passed as fragment
 * arguments: a collapsible header with team, score and overs, then batting, yet-to-bat, extras,
 * run-rate, bowling and fall-of-wicket sections. onCreateView binds the views and calls initViews,
 * which wires listeners and then calls populateInning straight away. populateInning either shows
 * an empty state or hands each JSON array to its loader, and each loader builds model objects and
 * a fresh adapter. The header row and arrow toggle layExpand through expandView and collapseView,
 * which also rotate the arrow and swap the header colours. bowlingJson and teamName are filled
 * while populating and feed the landscape-score button that opens BowlingScoreDetailActivity.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScoreBoardRefreshListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.model.InningBattingDetail;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.MatchInning;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity is expected to implement ScoreBoardRefreshListener; onAttach tolerates one
 * that does not by logging and leaving listener null.
 */
public class TeamFullScoreFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.recycle_bowling)
    RecyclerView recyclerBowling;
    @BindView(R.id.layExpand)
    RelativeLayout layExpand;
    @BindView(R.id.recycle_batting)
    RecyclerView recyclerBatting;
    @BindView(R.id.txt_score)
    TextView txtScore;
    @BindView(R.id.txt_score_name)
    TextView txtTeamName;
    @BindView(R.id.txt_runRate)
    TextView txtRunRate;
    @BindView(R.id.recycle_wkt)
    RecyclerView recyclerWkt;
    /**
     * Replaced with a new list on every successful loadBatting, so the adapter built in that call
     * and this field share the same list.
     */
    ArrayList<InningBattingDetail> battingDetails;
    @BindView(R.id.txt_to_bat)
    TextView txtToBat;
    @BindView(R.id.rel_to_bat)
    LinearLayout lnrToBat;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.layData)
    RelativeLayout layData;
    @BindView(R.id.txt_team_rr)
    TextView txt_team_rr;
    @BindView(R.id.txt_extras)
    TextView txtExtras;
    @BindView(R.id.img_score_land)
    ImageView imgScoreLand;
    @BindView(R.id.rel_score_name)
    RelativeLayout relTop;
    @BindView(R.id.lnr_wkt)
    LinearLayout lnrWkt;
    @BindView(R.id.txt_penalty_run)
    TextView txtPenaltyRun;
    @BindView(R.id.tvInningName)
    TextView tvInningName;

    /**
     * Starts at 0 and is only read by the log line in initViews.
     */
    private int position = 0;
    public String statusText = "";
    public String teamLabel = "";
    private InningBattingAdapter battingAdapter;
    private InningBowlingAdapter bowlingAdapter;
    private InningBowlingAdapter wicketAdapter;
    /**
     * Rebuilt by loadBowling and shared with bowlingAdapter; both keep their previous values when
     * the bowling array is null.
     */
    ArrayList<InningBowlingDetail> bowlingDetails;

    private boolean attached;
    private ScoreBoardRefreshListener listener;
    /**
     * Inflated once per view creation and reused as the batting list header by every loadBatting
     * call, which is why the old adapter must release it first.
     */
    View battingHeader;
    /**
     * Text form of the last bowling array loaded; it stays empty until loadBowling receives a
     * non-null array, and is what the landscape button sends on.
     */
    private String bowlingJson = "";
    @BindView(R.id.rltExtras)
    RelativeLayout rltExtras;
    @BindView(R.id.rltTotal)
    RelativeLayout rltTotal;
    /**
     * Reset to an empty list at the start of every loadFallOfWickets call; its size decides
     * whether the fall-of-wicket block is shown.
     */
    ArrayList<InningBowlingDetail> wicketDetails;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    /**
     * Set to the teamB argument in populateInning and passed to the bowling detail screen, so it
     * stays empty when the inning is null or has not started.
     */
    private String teamName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_team_full_scorecard, container, false);
        // Must run before initViews, since every @BindView field is null until ButterKnife binds
        // it to this root view.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        battingDetails = new ArrayList<>();
        recyclerBatting.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerBowling.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerWkt.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Nested scrolling is turned off on all three lists so that an enclosing scroll container
        // scrolls them as part of one page.
        recyclerBatting.setNestedScrollingEnabled(false);
        recyclerBowling.setNestedScrollingEnabled(false);
        recyclerWkt.setNestedScrollingEnabled(false);
        // Both the arrow and the header row route to onClick, which toggles the expandable
        // section.
        ivArrow.setOnClickListener(this);
        relTop.setOnClickListener(this);
        com.orhanobut.logger.Logger.e("INIT ", "position " + position);

        // A null parent means the header gets no layout parameters from a container until the
        // adapter attaches it.
        battingHeader = getActivity().getLayoutInflater().inflate(R.layout.raw_battin_score_card_header, null);

        // Each tap reads bowlingJson and teamName at click time, so it sends whatever the latest
        // populateInning call left in them.
        imgScoreLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BowlingScoreDetailActivity.class);
                intent.putExtra("bowling_jason", bowlingJson);
                intent.putExtra("team_name", teamName);
                startActivity(intent);
            }
        });
        // Requires arguments holding all five keys; populateInning runs synchronously here, so the
        // whole scorecard is filled before onCreateView returns.
        populateInning(getArguments().getParcelable("match_inning"), getArguments().getString("json_data"), getArguments().getString("team_A"), getArguments().getString("team_B"), getArguments().getInt("extra_match_innings"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Asks ApiCallManager to cancel any request tagged "get_score_card" so that a late
        // response is not delivered after the bound views are gone.
        ApiCallManager.cancelCall("get_score_card");
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context activity) {
        // attached is set before the cast, so it is true even when the activity is not a
        // ScoreBoardRefreshListener.
        attached = true;
        super.onAttach(activity);
        try {
            // A failed cast is caught and logged, leaving listener null; any code using listener
            // must allow for that.
            listener = (ScoreBoardRefreshListener) activity;
        } catch (ClassCastException e) {
            com.orhanobut.logger.Logger.e("TAG", "must implement RefreshScroreBoard" );
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the detached fragment no longer holds a reference to its activity.
        listener = null;
        super.onDetach();
    }

    /**
     * Parses each batting entry into an InningBattingDetail, then installs a new adapter with the
     * shared header. A null array leaves the previous list and adapter in place, and an entry that
     * is not an object is skipped while the rest are still read.
     */
    private void loadBatting(JSONArray battingDataArray, int matchInnings) {
        InningBattingDetail obj;
        if (battingDataArray != null) {
            battingDetails = new ArrayList<>();
            for (int i = 0; i < battingDataArray.length(); i++) {
                try {
                    JSONObject object = battingDataArray.getJSONObject(i);
                    obj = new InningBattingDetail();
                    obj.setPlyearId(object.optInt("player_id"));
                    obj.setPlayerName(object.optString("name"));
                    obj.setOutType(object.optString("how_to_out"));
                    obj.setTotalRun(object.optInt("runs"));
                    obj.setTotalBall(object.optInt("balls"));
                    obj.setFourRun(object.optInt("4s"));
                    obj.setSixRun(object.optInt("6s"));
                    obj.setMinutes(object.optInt("minutes"));

                    // Strike rate has three cases: an empty "SR" gives 0, "0.00" is recomputed
                    // from runs and balls, and any other text is parsed after its commas are
                    // removed, so "1,250.00" becomes 1250.0.
                    if (object.optString("SR") != null && object.optString("SR").length() > 0) {
                        if (object.optString("SR").equalsIgnoreCase("0.00")) { // recompute the strike rate from runs and balls
                            if (obj.getTotalRun() != 0 && obj.getTotalBall() != 0) {
                                // This is integer arithmetic before the float is stored, so the
                                // result is truncated: 37 runs off 29 balls gives 3700 / 29 = 127,
                                // not 127.59. The earlier check keeps balls non-zero here.
                                obj.setStrick((obj.getTotalRun() * 100) / obj.getTotalBall());
                            } else {
                                obj.setStrick(0f);
                            }
                        } else {
                            try {
                                obj.setStrick(Float.parseFloat(object.optString("SR").replace(",", "")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // An unparseable strike rate falls back to 0 instead of dropping
                                // the whole batsman row.
                                obj.setStrick(0f);
                            }

                        }
                    } else {
                        obj.setStrick(0f);
                    }
                    battingDetails.add(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The previous batting adapter's removeAllHeaderView() is called before a new one is built, because
            // battingHeader is a single view reused across loads and is attached again to each new
            // adapter.
            if (battingAdapter != null)
                battingAdapter.removeAllHeaderView();
            // A new adapter is built on every load rather than reusing the old one, and
            // matchInnings is passed on so the rows can match the header's column layout.
            battingAdapter = new InningBattingAdapter(R.layout.raw_score, battingDetails, getActivity(), matchInnings);
            battingAdapter.addHeaderView(battingHeader);
            TextView textMinutes = (TextView) battingHeader.findViewById(R.id.tvMinutes);
            LinearLayout linearTop = (LinearLayout) battingHeader.findViewById(R.id.lnr_top);
            if (textMinutes != null) {
                // The minutes column is shown only when matchInnings is 2; the weight sum below
                // rises to 1.12 in the same case so the header has room for the extra column.
                textMinutes.setVisibility(matchInnings == 2 ? View.VISIBLE : View.GONE);
            }
            if (linearTop != null) {
                linearTop.setWeightSum(matchInnings == 2 ? 1.12f : 1f);
            }

            recyclerBatting.setAdapter(battingAdapter);

            // A new click listener is registered on every load, so repeated loads stack listeners
            // on the same RecyclerView. Each listener reads from battingAdapter.getData(), the current
            // adapter's list, so the row position maps into the newest data.
            recyclerBatting.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position is used directly as an index into getData(), so it relies on
                    // the click listener reporting positions relative to that data list.
                    InningBattingDetail playerBattingData = (InningBattingDetail) battingAdapter.getData().get(position);
                    AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), playerBattingData.getPlyearId(), null, null);
                }
            });
        }
    }

    /**
     * Parses each bowling entry into an InningBowlingDetail, stores the raw array text for the
     * landscape screen, and installs a new adapter with its boolean flag set to true. A null array
     * leaves the previous data, adapter and bowlingJson in place.
     */
    private void loadBowling(JSONArray bowlingDataArray) {
        InningBowlingDetail obj;
        if (bowlingDataArray != null) {
            bowlingJson = bowlingDataArray.toString();
            bowlingDetails = new ArrayList<>();
            for (int i = 0; i < bowlingDataArray.length(); i++) {
                try {
                    JSONObject object = bowlingDataArray.getJSONObject(i);
                    obj = new InningBowlingDetail();
                    obj.setPlyearId(object.optInt("player_id"));
                    obj.setPlayerName(object.optString("name"));
                    obj.setTotalRun(object.optInt("runs"));
                    // A missing "wickets" key gives 0 explicitly; the other optInt calls also
                    // return 0 when their key is absent.
                    obj.setTotalWkt(object.optInt("wickets", 0));
                    obj.setTotalOver(object.optString("overs"));
                    obj.setMaiden(object.optInt("maidens"));

                    try {
                    // Economy mirrors the strike-rate rules: an empty value gives 0, "0.00" is
                    // recomputed from runs and overs, and any other text is parsed after its
                    // commas are removed.
                    if (object.optString("economy_rate") != null && object.optString("economy_rate").length() > 0) {
                        if (object.optString("economy_rate").equalsIgnoreCase("0.00")) {
                            // Overs of "0" or "0.0" give an economy of 0 without calling
                            // calculateEconomy. An empty overs string falls through to
                            // calculateEconomy, and a non-numeric one leaves the economy at 0.
                            if (obj.getTotalOver().length() > 0 && Float.valueOf(obj.getTotalOver()) == 0) {
                                obj.setEconomy(0f);
                            } else
                                obj.setEconomy(AppUtils.calculateEconomy(obj.getTotalRun(), obj.getTotalOver()));
                        } else
                            obj.setEconomy(Float.parseFloat(object.optString("economy_rate").replace(",", "")));
                    } else {
                        obj.setEconomy(0f);
                    }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        obj.setEconomy(0f);
                    }

                    bowlingDetails.add(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // As with batting, a new adapter is created per load and a further touch listener is
            // added below, which reads from whichever adapter bowlingAdapter refers to at click
            // time.
            bowlingAdapter = new InningBowlingAdapter(R.layout.raw_bowling, bowlingDetails, getActivity(), true);
            recyclerBowling.setAdapter(bowlingAdapter);

            recyclerBowling.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    InningBowlingDetail playerBowlingData = (InningBowlingDetail) bowlingAdapter.getData().get(position);
                    AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), playerBowlingData.getPlyearId(), null, null);
                }
            });
        }

    }

    /**
     * Joins the names of the players still to bat with ", " between them, so ["A","B","C"] becomes
     * "A, B, C". The row is shown first and hidden again for a null or empty array.
     */
    private void loadToBat(JSONArray toBatArr) {
        lnrToBat.setVisibility(View.VISIBLE);
        // The text is cleared before appending, because the loop builds the list by reading back
        // the current text each time.
        txtToBat.setText("");
        if (toBatArr != null) {
            for (int i = 0; i < toBatArr.length(); i++) {
                try {
                    JSONObject object = toBatArr.getJSONObject(i);
                    if (i == toBatArr.length() - 1) {
                        txtToBat.setText(txtToBat.getText().toString() + object.optString("name"));
                    } else {
                        txtToBat.setText(txtToBat.getText().toString() + object.optString("name") + ", ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A bad element hides the row, but the loop goes on appending the later names
                    // into the hidden text.
                    lnrToBat.setVisibility(View.GONE);
                }
            }
            if (toBatArr.length() == 0) {
                lnrToBat.setVisibility(View.GONE);
            }
        } else {
            lnrToBat.setVisibility(View.GONE);
        }
    }

    /**
     * Fills fall-of-wicket entries into InningBowlingDetail objects, reusing the bowling model
     * with the dismissed player as the name and the team score and wicket number as runs and
     * wickets. A false flag on the adapter with the raw_wicket layout selects the wicket row form.
     */
    private void loadFallOfWickets(JSONArray wicketArr) {
        InningBowlingDetail obj;
        wicketDetails = new ArrayList<>();
        if (wicketArr != null) {
            for (int i = 0; i < wicketArr.length(); i++) {
                try {
                    JSONObject object = wicketArr.getJSONObject(i);
                    obj = new InningBowlingDetail();
                    obj.setPlayerName(object.optString("dismiss_player_name"));
                    obj.setTotalRun(object.optInt("run"));
                    obj.setTotalWkt(object.optInt("wicket"));
                    obj.setTotalOver(object.optString("over"));
                    wicketDetails.add(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            wicketAdapter = new InningBowlingAdapter(R.layout.raw_wicket, wicketDetails, getActivity(), false);
            recyclerWkt.setAdapter(wicketAdapter);
        }
        // Runs even when the array is null, and then the freshly emptied list hides the block.
        if (wicketDetails.size() == 0) {
            lnrWkt.setVisibility(View.GONE);
        } else {
            lnrWkt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When b is true, only the title is shown: the image and detail text are hidden, so the title
     * alone carries the message, such as "Yet To Bat" or "Forfeited".
     */
    private void showEmptyState(boolean b, String title) {
        if (!b) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setVisibility(View.GONE);
            tvTitle.setText(title);
            tvDetail.setVisibility(View.GONE);
        }

    }

    /**
     * Exposes the empty-state visibility, which is VISIBLE after the not-yet-batted or null-inning
     * paths and GONE after a full populate.
     */
    public int getEmptyViewVisibility() {
        return viewEmpty.getVisibility();
    }

    /**
     * Shows the progress bar and hides the data layout, then either returns early with an empty
     * state or fills every section before swapping back. When the JSON fails to parse, neither
     * branch runs, so the progress bar stays visible.
     */
    private void populateInning(MatchInning inning, String json, String teamA, String teamB, int innings) {
        layData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        JSONObject scoreObject = null;
        try {
            scoreObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (scoreObject != null) {
            if (inning != null) {
                // An inning counts as not started only when the overs text is exactly "0" or "0.0"
                // and the run total is 0. "0.1" overs, or any runs, goes on to the full scorecard.
                if ((inning.getOverPlayed().equalsIgnoreCase("0") || inning.getOverPlayed().equalsIgnoreCase("0.0")) && inning.getTotalRun() == 0) {
                    progressBar.setVisibility(View.GONE);
                    layData.setVisibility(View.GONE);
                    txtTeamName.setText(teamA);
                    // An isForfeited value of 1 selects "Forfeited"; any other value shows "Yet To
                    // Bat", and the same text goes to the empty-state title.
                    txtScore.setText(inning.getIsForfeited() == 1 ? "Forfeited" : "Yet To Bat");
                    txt_team_rr.setText("");
                    showEmptyState(true, inning.getIsForfeited() == 1 ? "Forfeited" : "Yet To Bat");
                    return;
                }

                txtScore.setText(inning.getScoreSummary());
                txt_team_rr.setText(inning.getOverSummary());
                // The innings label is shown only when the innings argument is 2, matching the
                // minutes column in loadBatting.
                if (innings == 2) {
                    tvInningName.setVisibility(View.VISIBLE);
                    tvInningName.setText(AppUtils.getInningName(inning.getInning()));
                } else {
                    tvInningName.setVisibility(View.GONE);
                }
                txtTeamName.setText(teamA);

                // The penalty line is only ever made visible here; a value of 0 or less leaves it
                // in whatever visibility the layout gives it.
                if (inning.getPenaltyRun() > 0) {
                    txtPenaltyRun.setVisibility(View.VISIBLE);
                    String penaltyRun = getString(R.string.mnu_title_penalty_runs) + " <b>" + inning.getPenaltyRun() + "</b> ";
                    txtPenaltyRun.setText(Html.fromHtml(penaltyRun));
                }
                teamName = teamB;
                //load batting
                loadBatting(scoreObject.optJSONArray("batting"), innings);
                loadToBat(scoreObject.optJSONArray("to_be_bat"));
                // Extras are shown only when the "extras" object exists, with the bold coloured
                // total placed before the breakdown summary.
                if (scoreObject.optJSONObject("extras") != null) {
                    txtExtras.setVisibility(View.VISIBLE);
                    rltExtras.setVisibility(View.VISIBLE);
                    String summary = "<b> <font color='#303c44'> " + scoreObject.optJSONObject("extras").optString("total") + "</font></b> " + scoreObject.optJSONObject("extras").optString("summary");
                    txtExtras.setText(Html.fromHtml(summary));
                }

                // The label reads "CRR" only when a run-rate summary exists and this inning is the
                // match's current inning. Otherwise it reads "RR", even when the summary is empty,
                // and the total row is shown in both cases.
                if (!TextUtils.isEmpty(inning.getRunRateSummary()) && inning.getCurrentInning() == inning.getInning()) {
                    txtRunRate.setVisibility(View.VISIBLE);
                    rltTotal.setVisibility(View.VISIBLE);
                    String summary = "<b><font color='#303c44'>" + inning.getScoreSummary() + "</font></b>  " + inning.getOverSummary() + "<font color='#303c44'><b>&nbsp;&nbsp;&nbsp;&nbsp;CRR " + inning.getRunRateSummary() + "</b></font>";
                    txtRunRate.setText(Html.fromHtml(summary));

                } else {
                    rltTotal.setVisibility(View.VISIBLE);
                    txtRunRate.setVisibility(View.VISIBLE);
                    String summary = "<b><font color='#303c44'>" + inning.getScoreSummary() + "</font></b>  " + inning.getOverSummary() + "<font color='#303c44'><b>&nbsp;&nbsp;&nbsp;&nbsp;RR " + inning.getRunRateSummary() + "</b></font>";
                    txtRunRate.setText(Html.fromHtml(summary));
                }
                //load bowling
                loadBowling(scoreObject.optJSONArray("bowling"));

                // The fall-of-wicket list is nested under "data"; a missing object or array hides
                // the block without calling the loader.
                JSONObject wicketObject = scoreObject.optJSONObject("fall_of_wicket");
                if (wicketObject != null) {
                    JSONArray wicketArr = wicketObject.optJSONArray("data");
                    if (wicketArr != null)
                        loadFallOfWickets(wicketArr);
                    else
                        lnrWkt.setVisibility(View.GONE);
                } else {
                    lnrWkt.setVisibility(View.GONE);
                }
                // The data layout is revealed only after every loader has run, so the progress bar
                // covers the whole fill.
                layData.setVisibility(View.VISIBLE);
                relTop.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                showEmptyState(false, "");
            } else {
                progressBar.setVisibility(View.GONE);
                layData.setVisibility(View.GONE);
                // With no inning, the header shows teamB while the empty-state title shows teamA.
                txtTeamName.setText(teamB);
                showEmptyState(true, teamA);
            }
        }
    }


    /**
     * Measures the view's natural height, then animates its height from 1 up to that value over
     * 200 ms while rotating the arrow from 0 to 180 degrees and applying the expanded colours.
     */
    private void expandView(final View view) {
        view.measure(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // The height is set to 1 before the view is made visible so that it does not flash at full
        // size; this also undoes the small height left by an earlier collapse.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Intermediate frames scale the measured height, so a target of 400 px is 200 px
                // at the halfway point. The last frame switches to WRAP_CONTENT so that content
                // added later can still resize the view.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(200);
        view.startAnimation(a);
        rotateArrow(200, 0, 180);
        setExpandedColors(200);
    }

    /**
     * Shrinks the view linearly from its current measured height to 0 over 200 ms, then sets it
     * GONE on the last frame. The arrow turns back from 180 to 0 and the collapsed colours are
     * applied.
     */
    private void collapseView(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The view stays VISIBLE until the final frame, so a tap during the animation
                // still takes the collapse branch in onClick.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(200);
        view.startAnimation(a);

        rotateArrow(200, 180, 0);
        setCollapsedColors(200);
    }

    /**
     * Rotates around the arrow's centre, and fillAfter keeps it at the end angle once the
     * animation finishes; without it the arrow would snap back to its drawn orientation.
     */
    private void rotateArrow(int duration, int start, int end) {
        RotateAnimation rotateAnimation = new RotateAnimation(
                start, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        ivArrow.startAnimation(rotateAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivArrow:
            case R.id.rel_score_name:
                // The direction is chosen from layExpand's current visibility, so each tap on the
                // arrow or header flips the state.
                if (layExpand.getVisibility() == View.VISIBLE) {
                    collapseView(layExpand);
                } else {
                    expandView(layExpand);
                }
                break;
        }

    }

    /**
     * Switches the header to white text on a dark gray background while the section is open;
     * collapsing restores dark text on white, with gray for the overs line.
     */
    private void setExpandedColors(int duration) {
        txtTeamName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txt_team_rr.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txtScore.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvInningName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        relTop.setBackgroundResource(R.color.dark_gray);
    }

    private void setCollapsedColors(int duration) {
        txtTeamName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        txt_team_rr.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text));
        txtScore.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        tvInningName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        relTop.setBackgroundResource(R.color.white);
    }

    /**
     * Always runs the expand animation without checking the current state, so calling it on an
     * already open section restarts it from a height of 1.
     */
    public void expand() {
        expandView(layExpand);
    }

}
