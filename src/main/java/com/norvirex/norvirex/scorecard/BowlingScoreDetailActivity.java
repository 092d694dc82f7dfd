/*
 * Shows one team's bowling figures in a list. onCreate reads the team name and a JSON array string
 * from the launching intent, and parseBowlingJson turns each array element into an
 * InningBowlingDetail, then hands the list to a BowlingSummaryAdapter with a header row. An
 * element that fails to parse is skipped on its own, while an array that cannot be parsed at all
 * leaves the list with no adapter.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BowlingScoreDetailActivity extends AppCompatActivity {

    @BindView(com.norvirex.superdad.R.id.rvMatches)
    RecyclerView recyclerBowling;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.superdad.R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.img_close)
    AppCompatImageView img_close;
    @BindView(R.id.txt_title)
    TextView txt_title;

    BowlingSummaryAdapter adapter;
    View landHeaderView;
    /**
     * Built fresh on each parse, and it holds only the elements that parsed without error.
     */
    ArrayList<InningBowlingDetail> bowlerDetails;
    String teamName = "";
    String bowlingJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bowling_detail_screen);
        ButterKnife.bind(this);

        // The key is spelled exactly "bowling_jason", and the launching intent must use that same
        // key.
        bowlingJson = getIntent().getStringExtra("bowling_jason");
        teamName = getIntent().getStringExtra("team_name");
        recyclerBowling.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        // Inflated with a null parent and given the header colour, then added to the adapter as
        // its header row.
        landHeaderView = getLayoutInflater().inflate(R.layout.raw_bowling_land, null);
        landHeaderView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
        txt_title.setText(teamName);
        if (!AppUtils.isEmptyString(bowlingJson)) {
            parseBowlingJson(bowlingJson);
        }
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void parseBowlingJson(String bowlingJson) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(bowlingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonArray != null) {
            bowlerDetails = new ArrayList<>();
            // Parse failures are caught for each element separately, so one bad entry drops only
            // that bowler.
            for (int k = 0; k < jsonArray.length(); k++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(k);

                    InningBowlingDetail inningBowlingDetail = new InningBowlingDetail();
                    // optInt and optString fall back to 0 and to an empty string when a key is
                    // missing, so absent fields do not throw.
                    inningBowlingDetail.setPlyearId(jsonObject.optInt("player_id"));
                    inningBowlingDetail.setPlayerName(jsonObject.optString("name"));
                    inningBowlingDetail.setTotalRun(jsonObject.optInt("runs"));
                    inningBowlingDetail.setTotalWkt(jsonObject.optInt("wickets", 0));
                    inningBowlingDetail.setTotalOver(jsonObject.optString("overs"));
                    inningBowlingDetail.setMaiden(jsonObject.optInt("maidens"));
                    inningBowlingDetail.setWd(jsonObject.optString("wide"));
                    inningBowlingDetail.setNb(jsonObject.optString("noball"));
                    // Economy is chosen in three ways. A non-zero "economy_rate" is parsed
                    // directly, so "4.50" gives 4.5. A rate of "0.00" with overs that parse to
                    // zero gives 0, while "0.00" with empty overs or with overs such as "3.2" is
                    // recomputed by calculateEconomy from runs and overs. An empty or missing rate
                    // gives 0.
                    if (jsonObject.optString("economy_rate") != null && jsonObject.optString("economy_rate").length() > 0) {
                        if (jsonObject.optString("economy_rate").equalsIgnoreCase("0.00")) {
                            // Float.valueOf throws NumberFormatException, caught below, if
                            // overs is non-numeric.
                            if (inningBowlingDetail.getTotalOver().length() > 0 && Float.valueOf(inningBowlingDetail.getTotalOver()) == 0) {
                                inningBowlingDetail.setEconomy(0.0f);
                            } else {
                                inningBowlingDetail.setEconomy(AppUtils.calculateEconomy(inningBowlingDetail.getTotalRun(), inningBowlingDetail.getTotalOver()));
                            }
                        } else {
                            // A rate that is not a number throws here, and the catch below then
                            // skips this bowler.
                            inningBowlingDetail.setEconomy(Float.parseFloat(jsonObject.optString("economy_rate")));
                        }
                    } else {

                        inningBowlingDetail.setEconomy(0.0f);
                    }
                    bowlerDetails.add(inningBowlingDetail);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Clears the previous adapter's data before the adapter is replaced.
            if (adapter != null) {
                adapter.clear();
            }
            adapter = new BowlingSummaryAdapter(R.layout.raw_bowling_land, bowlerDetails);
            adapter.addHeaderView(landHeaderView);
            recyclerBowling.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private Context getActivityContext() {
        return BowlingScoreDetailActivity.this;
    }
}
