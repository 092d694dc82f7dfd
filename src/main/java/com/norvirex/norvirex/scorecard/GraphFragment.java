/*
 * Draws a match's analysis charts from five API responses fetched as a chain of tagged requests:
 * worm, Manhattan, run rate, partnerships, dismissal types, counts per run value and a wagon
 * wheel. reloadGraphs or onRefresh starts loadOverSummaryGraph. Its callback starts
 * loadPartnershipGraph, which then starts both loadWicketsGraph (followed by loadWagonWheelData)
 * and loadTypeOfRunsGraph. Responses fill shared fields (team names and IDs, innings type, parsed
 * lists) that the update methods read, so a chart can only be drawn once the response it needs has
 * arrived. Each chart keeps an integer filter field, set by spinners or filter dialogs through
 * onItemSelected, onFilterSelected and onFilterApplied, and its update method rebuilds the chart
 * from that field. Sharing draws a chart view into a bitmap for a share sheet, asking for storage
 * permission first on API levels 23 to 32 when it is not yet granted.
 */
package com.norvirex.norvirex.scorecard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.tooltip.Tooltip;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WagonWheelImageView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FilterListener;
import com.norvirex.norvirex.InsightsCallback;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.chart.ChartMarkerView;
import com.norvirex.norvirex.chart.PartnershipValueFormatter;
import com.norvirex.norvirex.insights.GraphDataFilterDialog2;
import com.norvirex.norvirex.insights.InsightsFilterDialog;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.GraphData;
import com.norvirex.norvirex.model.MatchGraphData;
import com.norvirex.norvirex.model.MatchGraphDataWickets;
import com.norvirex.norvirex.model.MatchGraphPartnership;
import com.norvirex.norvirex.model.MatchGraphWickets;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerDataItem;
import com.norvirex.norvirex.model.WagonWheelData;
import com.norvirex.norvirex.model.WagonWheelDataItem;
import com.norvirex.norvirex.tournament.PlayerSpinnerAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements the click, spinner, refresh, tooltip and two filter-result interfaces
 * itself. Listeners registered as this therefore land in onClick, onItemSelected, onRefresh, the
 * tooltip methods, onFilterSelected and onFilterApplied. The few anonymous listeners created in
 * onInningsSelected, populateLegend and shareChart are the exceptions.
 */
public class GraphFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, Tooltip.ActivityResultListener, FilterListener, InsightsCallback {
    @BindView(R.id.layTop)
    LinearLayout layTop;
    @BindView(R.id.layTopCenter)
    LinearLayout layTopCenter;
    @BindView(R.id.layBottom)
    LinearLayout layBottom;
    @BindView(R.id.ivShareManhattan)
    SquaredImageView ivShareManhattan;
    @BindView(R.id.ivSharePartnership)
    SquaredImageView ivSharePartnership;
    @BindView(R.id.ivShareRunRate)
    SquaredImageView ivShareRunRate;
    @BindView(R.id.ivShareWickets)
    ImageView ivShareWickets;
    @BindView(R.id.ivShareWorm)
    SquaredImageView ivShareWorm;
    @BindView(R.id.ivShareTypeOfRuns)
    SquaredImageView ivShareTypeOfRuns;
    @BindView(R.id.layManhattan)
    LinearLayout layManhattan;
    @BindView(R.id.layRunRate)
    LinearLayout layRunRate;
    @BindView(R.id.carWagon)
    CardView carWagon;
    @BindView(R.id.layWagonData)
    RelativeLayout layWagonData;
    @BindView(R.id.layLagend)
    LinearLayout layLagend;
    @BindView(R.id.spinnerBatsmen)
    Spinner spinnerBatsmen;
    @BindView(R.id.spinnerRunRate)
    Spinner spinnerRunRate;
    @BindView(R.id.spinnerPartnership)
    Spinner spinnerPartnership;
    @BindView(R.id.spinnerWickets)
    Spinner spinnerWickets;
    /**
     * Bound to the spinnerTeams view, which is the id onItemSelected matches to redraw the worm
     * chart. Renaming either side breaks the routing.
     */
    @BindView(R.id.spinnerTeams)
    Spinner spinnerWorm;
    /**
     * Bound to spinnerTeamsManhattan; onItemSelected matches that id to redraw the Manhattan
     * chart.
     */
    @BindView(R.id.spinnerTeamsManhattan)
    Spinner spinnerManhattan;
    /**
     * Bound to spinnerInnings; its selections go through onInningsSelected, which swaps the
     * batsman and bowler spinner adapters and refilters the run-type bars.
     */
    @BindView(R.id.spinnerInnings)
    Spinner spinnerInning;
    @BindView(R.id.spinnerInningsWagon)
    Spinner spinnerInningWagon;
    @BindView(R.id.spinnerBatsmenWagon)
    Spinner spinnerBatsmenWagon;
    @BindView(R.id.spinnerBowlerWagon)
    Spinner spinnerBowlerWagon;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.ivFilterWorm)
    SquaredImageView ivFilterWorm;
    @BindView(R.id.ivFilterRunRate)
    SquaredImageView ivFilterRunRate;
    @BindView(R.id.ivFilterPartnership)
    SquaredImageView ivFilterPartnership;
    @BindView(R.id.ivFilterWickets)
    SquaredImageView ivFilterWickets;
    @BindView(R.id.ivFilterMahattan)
    SquaredImageView ivFilterMahattan;
    @BindView(R.id.ivFilterTypeOfRuns)
    SquaredImageView ivFilterTypeOfRuns;
    @BindView(R.id.tvPartnershipTeam)
    TextView tvPartnershipTeam;
    /**
     * Bowler spinner that pairs with spinnerBatsmen in filterTypeOfRunsByPlayer. Position 0 there
     * means no bowler filter.
     */
    @BindView(R.id.spinnerBowler)
    Spinner bowlerInning;
    @BindView(R.id.ivInfoWorm)
    SquaredImageView ivInfoWorm;
    @BindView(R.id.ivInfoRunRate)
    SquaredImageView ivInfoRunRate;
    @BindView(R.id.ivInfoPartnership)
    SquaredImageView ivInfoPartnership;
    @BindView(R.id.ivInfoWickets)
    SquaredImageView ivInfoWickets;
    @BindView(R.id.ivInfoManhattan)
    SquaredImageView ivInfoManhattan;
    @BindView(R.id.ivInfoTypeOfRuns)
    SquaredImageView ivInfoTypeOfRuns;
    @BindView(R.id.tvTypeOfRunsNote)
    TextView tvTypeOfRunsNote;
    @BindView(R.id.tvWagonWheelNote)
    TextView tvWagonWheelNote;
    @BindView(R.id.tvShotsCount)
    TextView tvShotsCount;
    @BindView(R.id.tvOff)
    TextView tvOff;
    @BindView(R.id.tvLeg)
    TextView tvLeg;
    @BindView(R.id.tvCover)
    TextView tvCover;
    @BindView(R.id.tvFineLag)
    TextView tvFineLag;
    @BindView(R.id.tvLongOff)
    TextView tvLongOff;
    @BindView(R.id.tvLongOn)
    TextView tvLongOn;
    @BindView(R.id.tvMidWicket)
    TextView tvMidWicket;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.tvSquareLeg)
    TextView tvSquareLeg;
    @BindView(R.id.tvThirdMan)
    TextView tvThirdMan;
    @BindView(R.id.btnMatchInsights)
    Button btnMatchInsights;
    @BindView(R.id.layInsights)
    LinearLayout layInsights;

    /**
     * Returns the host activity through getHostActivity. While the fragment is detached and
     * getActivity is null, callers of getContext still receive the last cached activity.
     */
    @Override
    public Context getContext() {
        return getHostActivity();
    }


    /**
     * Cached by onAttach, onActivityCreated and getHostActivity, so late callbacks can still read
     * resources through it after getActivity starts returning null.
     */
    private Activity mActivity;


    private Typeface mRobotoLight;
    private Typeface mRobotoRegular;
    /**
     * Time in milliseconds of the last refresh that onRefresh let through. Zero means none yet, so
     * the first pull skips the 10-second gap check.
     */
    private long mLastRefreshTime;
    /**
     * Overwritten from match_info by the over-summary, partnership and wickets responses.
     * inningsType 1 selects the three-label one-innings form. Any other value, including 0 when
     * the key is missing, selects the six-label form with first and second innings.
     */
    private int teamAId, teamBId, inningsType;
    /**
     * Used as data-set legend labels, spinner and filter labels, and arguments to the share
     * message strings.
     */
    private String teamAName, teamBName;
    @BindView(R.id.layBottomCenter)
    LinearLayout layBottomCenter;
    @BindView(R.id.ivFilterWagonWheel)
    SquaredImageView ivFilterWagonWheel;
    @BindView(R.id.ivInfoWagonWheel)
    SquaredImageView ivInfoWagonWheel;
    @BindView(R.id.ivShareWagonWheel)
    SquaredImageView ivShareWagonWheel;

    /**
     * Binds views, reads the match id from the host intent and styles every chart. No data is
     * requested here, so the charts stay empty until reloadGraphs or onRefresh starts the load
     * chain.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View v = inflater.inflate(R.layout.graph_fragment, container, false);

        // Must run before initViews and the chart setup methods, which all dereference bound
        // fields.
        ButterKnife.bind(this, v);
        // getIntExtra falls back to 0 when the intent has no match_id; that 0 is then sent in
        // every API call.
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        initViews();
        setupManhattanChart();
        setupWormChart();
        setupRunRateChart();
        setupPartnershipChart();
        setupWicketsChart();
        setupTypeOfRunsChart();
        // Analytics errors are caught and printed so they cannot keep the inflated view from being
        // returned.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("Match_Analysis_Tab_Visits");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }


    /**
     * Loads the two typefaces used by all later styling, sets up the shared description and
     * registers click and refresh listeners. The typefaces must exist before styleLegend,
     * styleLeftAxis and styleXAxis run.
     */
    private void initViews() {
        mRobotoLight = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_light));
        mRobotoRegular = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));

        // One Description instance is shared by the Manhattan, worm and run-rate charts, so the
        // "Overs" text and style set here show on all three.
        chartDescription.setText("Overs");
        chartDescription.setTextSize(12f);
        chartDescription.setTypeface(mRobotoRegular);
        chartDescription.setTextColor(getHostActivity().getResources().getColor(R.color.black_text));
        chartDescription.setTextAlign(Paint.Align.RIGHT);


        // onRefresh receives the pull gesture. The four colour resources cycle in the spinner
        // animation.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);
        // Share buttons and the insights button route to onClick; the filter and most info icons
        // are handled by the @OnClick methods further down.
        ivShareManhattan.setOnClickListener(this);
        ivSharePartnership.setOnClickListener(this);
        ivShareRunRate.setOnClickListener(this);
        ivShareWickets.setOnClickListener(this);
        ivShareWorm.setOnClickListener(this);
        ivShareWagonWheel.setOnClickListener(this);
        ivShareTypeOfRuns.setOnClickListener(this);
        // Registering this fragment replaces the listener ButterKnife attached at bind time, so
        // clicks on this icon reach the ivInfoWagonWheel case in onClick.
        ivInfoWagonWheel.setOnClickListener(this);
        btnMatchInsights.setOnClickListener(this);


        if ("0".equalsIgnoreCase("1")) {
            layInsights.setVisibility(View.VISIBLE);
        } else {
            layInsights.setVisibility(View.GONE);
        }
    }

    /**
     * Made visible at the start of each non-refresh load step and hidden again by every step's
     * callback, whether it succeeds or fails.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.chartWorm)
    LineChart chartWorm;

    @BindView(R.id.chartManhattan)
    BarChart chartManhattan;

    @BindView(R.id.chartRunRate)
    LineChart chartRunRate;

    @BindView(R.id.chartPartnership)
    HorizontalBarChart chartPartnership;

    @BindView(R.id.chartWickets)
    PieChart chartWickets;

    @BindView(R.id.typeOfRunBarChart)
    HorizontalBarChart typeOfRunBarChart;

    @BindView(R.id.ivGround)
    WagonWheelImageView ivGround;

    @BindView(R.id.layWagonSpin)
    LinearLayout layWagonSpin;
    /**
     * Sent with every chart request and embedded in the share link; it is set once in
     * onCreateView.
     */
    private int matchId;


    /**
     * Shared legend style for the Manhattan, worm and run-rate charts: one horizontal row under
     * the plot, outside the drawing area, with square colour keys.
     */
    private void styleLegend(Legend l) {
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setTextColor(getHostActivity().getResources().getColor(R.color.chart_text_color));
        l.setFormSize(9f);
        l.setTypeface(mRobotoRegular);
        l.setStackSpace(8f);
        l.setTextSize(12f);
        l.setYEntrySpace(0f);
        l.setXEntrySpace(12f);
    }


    /**
     * Common value-axis style: labels outside the chart, grid lines on, about eight labels (the
     * count is not forced) and 15 percent headroom above the largest value. The type-of-runs chart
     * reuses it for its right axis.
     */
    private void styleLeftAxis(YAxis leftAxis) {
        leftAxis.setTypeface(mRobotoLight);
        leftAxis.setLabelCount(8, false);
        leftAxis.setTextSize(12f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setGridColor(getHostActivity().getResources().getColor(R.color.grid_line_color));
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(getHostActivity().getResources().getColor(R.color.chart_text_color));
        // A fixed minimum of 0 keeps the library from auto-scaling the bottom of the axis up to
        // the smallest value, so bars and lines always start from zero.
        leftAxis.setAxisMinimum(0f);
    }


    /**
     * Bottom category axis for over-based charts, with up to twelve labels.
     */
    private void styleXAxis(XAxis x1Axis) {
        x1Axis.setTypeface(mRobotoLight);
        x1Axis.setPosition(XAxis.XAxisPosition.BOTTOM);
        x1Axis.setDrawGridLines(false);
        x1Axis.setTextSize(12f);
        x1Axis.setTextColor(getHostActivity().getResources().getColor(R.color.chart_text_color));
        // A granularity of 1 keeps labels on whole indexes, so zooming in never produces
        // fractional over numbers.
        x1Axis.setGranularity(1f);
        x1Axis.setLabelCount(12);
    }


    /**
     * Styles the grouped bar chart of runs per over. Its data is built in updateManhattanChart.
     */
    private void setupManhattanChart() {
        chartManhattan.setPinchZoom(false);
        chartManhattan.setDrawBarShadow(false);
        chartManhattan.setDescription(chartDescription);
        chartManhattan.setDrawGridBackground(false);

        XAxis xAxis = chartManhattan.getXAxis();
        xAxis.setCenterAxisLabels(true);
        // Grouped bars use centred labels, which fall at 0.5, 1.5 and so on. Casting value + 1 to
        // int turns 0.5 into "1" and 9.5 into "10", so over numbers start at 1 although entry
        // indexes start at 0.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) (value + 1));
            }
        });

        styleXAxis(xAxis);

        YAxis leftAxis = chartManhattan.getAxisLeft();
        styleLeftAxis(leftAxis);

        YAxis rightAxis = chartManhattan.getAxisRight();
        rightAxis.setEnabled(false);


        chartManhattan.setDrawValueAboveBar(false);

        Legend l = chartManhattan.getLegend();
        styleLegend(l);
    }


    /**
     * Styles the cumulative-score line chart and enables touch, drag and pinch zoom.
     * updateWormChart supplies the lines and wicket markers.
     */
    private void setupWormChart() {
        chartWorm.setDrawGridBackground(false);

        chartWorm.getDescription().setEnabled(false);
        chartWorm.setDrawBorders(false);
        chartWorm.setTouchEnabled(true);
        chartWorm.setDragEnabled(true);
        chartWorm.setScaleEnabled(true);
        // Swaps in the shared "Overs" description in place of the one disabled above. The chart
        // therefore still shows the caption, because the shared description keeps the library's
        // default enabled state.
        chartWorm.setDescription(chartDescription);
        chartWorm.setPinchZoom(true);

        XAxis xAxis = chartWorm.getXAxis();
        styleXAxis(xAxis);

        // Worm entries use x = 0 for a team's first over, so adding 1 labels it "1".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // "value" represents the position of the label on the axis (x or y)
                return String.valueOf((int) (value + 1));
            }
        });

        YAxis leftAxis = chartWorm.getAxisLeft();
        styleLeftAxis(leftAxis);

        YAxis rightAxis = chartWorm.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chartWorm.getLegend();
        styleLegend(l);
    }


    /**
     * Styles the run-rate line chart the same way as the worm chart, with the same shared
     * description, axis styling and legend.
     */
    private void setupRunRateChart() {
        chartRunRate.setDrawGridBackground(false);

        chartRunRate.getDescription().setEnabled(false);
        chartRunRate.setDrawBorders(false);
        chartRunRate.setTouchEnabled(true);
        chartRunRate.setDragEnabled(true);
        chartRunRate.setScaleEnabled(true);
        // As in the worm setup, this replaces the disabled description with the shared enabled
        // one.
        chartRunRate.setDescription(chartDescription);
        chartRunRate.setPinchZoom(true);

        XAxis xAxis = chartRunRate.getXAxis();
        styleXAxis(xAxis);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // "value" represents the position of the label on the axis (x or y)
                return String.valueOf((int) (value + 1));
            }
        });

        YAxis leftAxis = chartRunRate.getAxisLeft();
        styleLeftAxis(leftAxis);

        YAxis rightAxis = chartRunRate.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chartRunRate.getLegend();
        styleLegend(l);
    }


    /**
     * Styles the horizontal stacked partnership chart. The left axis and x labels are hidden, and
     * the right axis stays enabled because updatePartnershipChart gives it a symmetric range and a
     * formatter.
     */
    private void setupPartnershipChart() {
        chartPartnership.setDrawGridBackground(false);
        chartPartnership.getDescription().setEnabled(false);
        chartPartnership.setPinchZoom(false);
        chartPartnership.setDrawBarShadow(false);
        // With full-bar highlighting off, a tap highlights the one stack segment (one player's
        // runs) under the finger instead of the whole partnership bar.
        chartPartnership.setHighlightFullBarEnabled(false);

        chartPartnership.getAxisRight().setEnabled(false);
        chartPartnership.setDrawValueAboveBar(true);

        YAxis leftAxis = chartPartnership.getAxisLeft();
        leftAxis.setEnabled(false);

        XAxis xAxis = chartPartnership.getXAxis();
        // BOTH_SIDED places the x-axis on both edges of the chart. Its labels and line are hidden
        // by the next calls anyway.
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(12f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularity(1.0f);


        Legend l = chartPartnership.getLegend();
        l.setEnabled(false);
    }


    /**
     * Styles the dismissal-type donut chart. The centre text, naming the filter and the wicket
     * total, is written by updateWicketsChart.
     */
    private void setupWicketsChart() {

        chartWickets.getDescription().setEnabled(false);


        chartWickets.setExtraOffsets(5, 10, 5, 5);

        chartWickets.setDragDecelerationFrictionCoef(0.95f);

        // Rotation is disabled so slices stay at the 0-degree start angle set below, while tapping
        // still highlights a slice.
        chartWickets.setRotationEnabled(false);
        chartWickets.setCenterTextTypeface(mRobotoRegular);
        chartWickets.setCenterTextColor(getHostActivity().getResources().getColor(R.color.black_text));
        chartWickets.setCenterTextSize(14f);

        chartWickets.setDrawHoleEnabled(true);
        chartWickets.setHoleColor(Color.WHITE);

        chartWickets.setTransparentCircleColor(Color.WHITE);
        chartWickets.setTransparentCircleAlpha(110);

        // A hole of 58 percent inside a translucent circle of 61 percent leaves a thin 3-percent
        // ring of white at alpha 110 around the centre text.
        chartWickets.setHoleRadius(58f);
        chartWickets.setTransparentCircleRadius(61f);

        chartWickets.setDrawCenterText(true);

        chartWickets.setRotationAngle(0);
        chartWickets.setHighlightPerTapEnabled(true);

        chartWickets.setEntryLabelColor(getHostActivity().getResources().getColor(R.color.chart_text_color));
        chartWickets.setEntryLabelTypeface(mRobotoRegular);
        chartWickets.setEntryLabelTextSize(12f);

        Legend l = chartWickets.getLegend();
        l.setEnabled(false);
    }


    /**
     * Writes the default both-teams note under this chart and under the wagon wheel, then styles
     * the horizontal run-type bar chart.
     */
    private void setupTypeOfRunsChart() {
        tvTypeOfRunsNote.setText(getText(R.string.both_teams_note));
        tvWagonWheelNote.setText(getText(R.string.both_teams_note));

        typeOfRunBarChart.setPinchZoom(false);

        typeOfRunBarChart.setDrawBarShadow(false);
        typeOfRunBarChart.setDrawGridBackground(false);

        typeOfRunBarChart.setDrawValueAboveBar(false);
        typeOfRunBarChart.getDescription().setEnabled(false);

        XAxis xAxis = typeOfRunBarChart.getXAxis();
        styleXAxis(xAxis);
        xAxis.setCenterAxisLabels(true);

        YAxis leftAxis = typeOfRunBarChart.getAxisLeft();
        styleLeftAxis(leftAxis);
        // Left-axis styling is applied and then the axis is disabled, so only the right axis below
        // shows value labels.
        leftAxis.setEnabled(false);

        YAxis rightAxis = typeOfRunBarChart.getAxisRight();
        styleLeftAxis(rightAxis);
        // A granularity of 1 keeps the axis labels on whole shot counts.
        rightAxis.setGranularity(1);

        Legend l = typeOfRunBarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
    }

    /**
     * Builds the spinner labels and the parallel FilterModel lists from the current team names and
     * inningsType, then attaches adapters. The order of these labels fixes what each filter index
     * means in every update method.
     */
    private void setupFilterSpinners() {
        spinnerWorm.setOnItemSelectedListener(this);
        spinnerManhattan.setOnItemSelectedListener(this);
        spinnerRunRate.setOnItemSelectedListener(this);
        spinnerPartnership.setOnItemSelectedListener(this);
        spinnerWickets.setOnItemSelectedListener(this);
        spinnerInning.setOnItemSelectedListener(this);

        // One-innings matches get Both, team A, team B (indexes 0 to 2). Otherwise six labels
        // repeat that pattern for the first and second innings. In the update methods, indexes 3
        // to 5 select rows whose inning value is 3 or 4.
        ArrayList<String> spinnerData = new ArrayList<>();
        typeOfRunsFilters = new ArrayList<>();
        if (inningsType == 1) {
            spinnerData.add(getString(R.string.both_teams));
            spinnerData.add(teamAName);
            spinnerData.add(teamBName);
            // typeOfRunsFilters mirrors spinnerData entry for entry. It is also handed to the
            // Manhattan, worm, run-rate and wicket filter dialogs, and updateWicketsChart reads
            // its names, so both lists must keep the same order.
            typeOfRunsFilters.add(new FilterModel(getString(R.string.both_teams), true));
            typeOfRunsFilters.add(new FilterModel(teamAName, false));
            typeOfRunsFilters.add(new FilterModel(teamBName, false));
        } else {
            spinnerData.add(getString(R.string.both_teams) + " 1st innings");
            spinnerData.add(teamAName + " 1st innings");
            spinnerData.add(teamBName + " 1st innings");

            spinnerData.add(getString(R.string.both_teams) + " 2nd innings");
            spinnerData.add(teamAName + " 2nd innings");
            spinnerData.add(teamBName + " 2nd innings");

            typeOfRunsFilters.add(new FilterModel(getString(R.string.both_teams) + " 1st innings", true));
            typeOfRunsFilters.add(new FilterModel(teamAName + " 1st innings", false));
            typeOfRunsFilters.add(new FilterModel(teamBName + " 1st innings", false));

            typeOfRunsFilters.add(new FilterModel(getString(R.string.both_teams) + " 2nd innings", false));
            typeOfRunsFilters.add(new FilterModel(teamAName + " 2nd innings", false));
            typeOfRunsFilters.add(new FilterModel(teamBName + " 2nd innings", false));
        }


        ArrayAdapter<String> teamsAdapter = new ArrayAdapter<>(getHostActivity(), R.layout.raw_spinner_item_chart, spinnerData);

        // Partnership labels are team A and team B, or four entries (A 1st, B 1st, A 2nd, B 2nd).
        // These match partnershipFilter 0 to 3 in updatePartnershipChart, which reads the name at
        // the same index.
        spinnerData = new ArrayList<>();
        partnershipFilters = new ArrayList<>();
        if (inningsType == 1) {
            spinnerData.add(teamAName);
            spinnerData.add(teamBName);
            partnershipFilters.add(new FilterModel(teamAName, true));
            partnershipFilters.add(new FilterModel(teamBName, false));
        } else {

            spinnerData.add(teamAName + " 1st innings");
            spinnerData.add(teamBName + " 1st innings");

            spinnerData.add(teamAName + " 2nd innings");
            spinnerData.add(teamBName + " 2nd innings");

            partnershipFilters.add(new FilterModel(teamAName + " 1st innings", true));
            partnershipFilters.add(new FilterModel(teamBName + " 1st innings", true));

            partnershipFilters.add(new FilterModel(teamAName + " 2nd innings", true));
            partnershipFilters.add(new FilterModel(teamBName + " 2nd innings", true));
        }

        ArrayAdapter<String> teamsPartnershipAdapter = new ArrayAdapter<>(getHostActivity(), R.layout.raw_spinner_item_chart, spinnerData);

        teamsAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item);
        teamsPartnershipAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item);
        // One adapter instance backs five spinners, so all show identical labels. After
        // setAdapter, Android reports an initial selection to this fragment's onItemSelected,
        // which redraws the matching chart.
        spinnerWorm.setAdapter(teamsAdapter);
        spinnerManhattan.setAdapter(teamsAdapter);
        spinnerRunRate.setAdapter(teamsAdapter);
        spinnerWickets.setAdapter(teamsAdapter);
        spinnerPartnership.setAdapter(teamsPartnershipAdapter);
        spinnerInning.setAdapter(teamsAdapter);
    }


    /**
     * Refreshes the activity cache once the host activity has finished creating.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    /**
     * Caches the host as soon as the fragment is attached, so getHostActivity has a value even
     * before onActivityCreated.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = (Activity) activity;
    }

    /**
     * Prefers the live activity and refreshes the cache with it. When detached it returns the last
     * cached activity, which is still null if onAttach never ran.
     */
    public Activity getHostActivity() {
        if (getActivity() != null) {
            mActivity = getActivity();
            return mActivity;
        } else {
            return mActivity;
        }
    }


    /**
     * Cancels every request the load chain may have queued before the views go away.
     */
    @Override
    public void onDestroyView() {

        // These tags must equal the strings passed to ApiCallManager.enqueue in the load methods.
        // A tag renamed in only one place leaves that request uncancelled.
        ApiCallManager.cancelCall("get_match_over_summary_graph");
        ApiCallManager.cancelCall("get-match-how-to-out-data");
        ApiCallManager.cancelCall("get-match-type-of-run-data");

        ApiCallManager.cancelCall("get-match-partnership-data");

        ApiCallManager.cancelCall("get-match-wagon-wheel-data");

        super.onDestroyView();
    }

    /**
     * First step of the load chain. isRefresh true means the swipe spinner is already showing, so
     * the progress bar stays hidden. An error or a parse failure stops the spinner and ends the
     * chain.
     */
    private void loadOverSummaryGraph(final boolean isRefresh) {
        if (!isRefresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Each load in the chain uses a fixed tag. The same tags are cancelled in onDestroyView(), so pending
        // callbacks for these requests are dropped there.
        ApiCallManager.enqueue("get_match_over_summary_graph", NorviRex.client.getMatchOverSummaryGraph(AppUtils.getDeviceId((Context) getHostActivity()), NorviRex.getInstance().getAccessToken2(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // A failed request ends the whole chain here; none of the later graphs are
                // requested.
                if (err != null) {
                    if (isRefresh) {
                        swipeLayout.setRefreshing(false);
                    }

                    Logger.d("err " + err);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("get_match_over_summary_graph " + jsonObject.toString());
                JSONObject object = null;
                try {
                    object = new JSONObject(jsonObject.toString());

                    // Team names and IDs are read before anything else, because
                    // setupFilterSpinners and every update method depend on them.
                    JSONObject jsonMatchInfo = object.getJSONObject("match_info");
                    teamAName = jsonMatchInfo.getString("team_a_name");
                    teamBName = jsonMatchInfo.getString("team_b_name");
                    teamAId = jsonMatchInfo.getInt("team_a_id");
                    teamBId = jsonMatchInfo.getInt("team_b_id");
                    // optInt returns 0 when "inning" is absent, which is handled like any value
                    // other than 1.
                    inningsType = jsonMatchInfo.optInt("inning");
                    // Spinners and charts are only touched, and the chain only continues, while
                    // the fragment is attached. When detached, the parsed team info is kept and
                    // nothing else happens.
                    if (getActivity() != null && isAdded()) {

                        // Rebuilt on every load because the labels embed the team names just read.
                        setupFilterSpinners();
                        JSONArray arrGraphData = object.getJSONArray("graph_data");

                        // An empty graph_data array keeps the previous matchGraphData and charts
                        // as they were, but the chain still moves on to the partnerships.
                        if (arrGraphData != null && arrGraphData.length() > 0) {
                            matchGraphData = new ArrayList<>();

                            for (int i = 0; i < arrGraphData.length(); i++) {
                                MatchGraphData item = new MatchGraphData(arrGraphData.getJSONObject(i));
                                matchGraphData.add(item);
                            }
                            // One-innings matches show all three over-based charts. Otherwise the
                            // Manhattan and run-rate cards are hidden and only the worm chart,
                            // which handles innings 3 and 4, is drawn.
                            if (inningsType == 1) {
                                layRunRate.setVisibility(View.VISIBLE);
                                layManhattan.setVisibility(View.VISIBLE);
                                updateManhattanChart();
                                updateWormChart();
                                updateRunRateChart();
                            } else {
                                layRunRate.setVisibility(View.GONE);
                                layManhattan.setVisibility(View.GONE);
                                updateWormChart();
                            }
                        }
                        loadPartnershipGraph(isRefresh);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Second step of the chain. It stores partnerships, redraws that chart, and then starts both
     * remaining branches.
     */
    private void loadPartnershipGraph(final boolean isRefresh) {
        if (!isRefresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiCallManager.enqueue("get-match-partnership-data", NorviRex.client.getPartnershipGraph(AppUtils.getDeviceId((Context) getHostActivity()), NorviRex.getInstance().getAccessToken2(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    if (isRefresh) {
                        swipeLayout.setRefreshing(false);
                    }

                    Logger.d("err " + err);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("get-match-partnership-data " + jsonObject.toString());
                JSONObject object = null;
                try {
                    object = new JSONObject(jsonObject.toString());

                    JSONObject jsonMatchInfo = object.getJSONObject("match_info");
                    teamAName = jsonMatchInfo.getString("team_a_name");
                    teamBName = jsonMatchInfo.getString("team_b_name");
                    teamAId = jsonMatchInfo.getInt("team_a_id");
                    teamBId = jsonMatchInfo.getInt("team_b_id");
                    JSONArray arrGraphData = object.getJSONArray("graph_data");

                    if (arrGraphData != null && arrGraphData.length() > 0) {
                        partnershipGraphData = new ArrayList<>();

                        for (int i = 0; i < arrGraphData.length(); i++) {
                            MatchGraphPartnership item = new MatchGraphPartnership(arrGraphData.getJSONObject(i));
                            partnershipGraphData.add(item);
                        }
                        // Reverses the response order before charting, so bar index 0 holds the
                        // last partnership in the response.
                        Collections.reverse(partnershipGraphData);
                        updatePartnershipChart();
                    }
                    // The wickets branch, followed by the wagon wheel, starts only if the
                    // partnership body parsed without error.
                    loadWicketsGraph(isRefresh);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                }


                // Runs after both a parsed response and a JSONException, so the type-of-runs chart
                // loads even when the partnership body was malformed. A network error returns
                // earlier and skips it.
                loadTypeOfRunsGraph(isRefresh);
            }
        });
    }

    /**
     * Fetches every ball with its run value, team, inning and player IDs, parses the body with
     * Gson into the same WagonWheelData model as the wagon wheel, and rebuilds the run-type
     * buckets. On success it leaves the swipe spinner alone; loadWagonWheelData stops it.
     */
    private void loadTypeOfRunsGraph(final boolean isRefresh) {
        if (!isRefresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiCallManager.enqueue("get-match-type-of-run-data", NorviRex.client.getTypeOfRunsGraph(AppUtils.getDeviceId((Context) getHostActivity()), NorviRex.getInstance().getAccessToken2(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    if (isRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                    Logger.d("err " + err);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("get-match-type-of-run-data" + jsonObject.toString());
                JSONObject object = null;
                try {
                    Gson gson = new Gson();
                    object = baseResponse.getJsonObject();
                    Logger.d("get-match-type-of-run-data" + object.toString());
                    // Gson fills the model from field names in the JSON, so typeOfRunsData is
                    // replaced wholesale on every load.
                    typeOfRunsData = gson.fromJson(object.toString(), WagonWheelData.class);
                    processTypeOfRunsData();

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        });
    }


    /**
     * Buckets filled by processTypeOfRunsData and read by updateTypeOfRunsChart: team A's inning
     * 1, team B's inning 2, and each team's innings 3 and 4.
     */
    ArrayList<WagonWheelDataItem> teamAFirstInningsItems;
    ArrayList<WagonWheelDataItem> teamBSecondInningsItems;
    ArrayList<WagonWheelDataItem> teamASuperOverItems;
    ArrayList<WagonWheelDataItem> teamBSuperOverItems;

    /**
     * Resets the four buckets, sorts each ball into one of them by team ID and inning value, then
     * redraws. It needs teamAId and teamBId from an earlier response, since they are compared to
     * each row's team.
     */
    public void processTypeOfRunsData() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        typeOfRunsData.getMatchInfo();

        teamAFirstInningsItems = new ArrayList<>();

        teamBSecondInningsItems = new ArrayList<>();
        teamASuperOverItems = new ArrayList<>();
        teamBSuperOverItems = new ArrayList<>();


        for (int i = 0; i < typeOfRunsData.getTypeOfRunsGraphData().size(); i++) {
            WagonWheelDataItem dataItem = typeOfRunsData.getTypeOfRunsGraphData().get(i);
            // Rows matching none of the four branches, such as team B in inning 1 or an inning
            // value outside 1 to 4, are not kept in any bucket.
            if (dataItem.getTeamId() == teamAId && dataItem.getInning() == 1) {
                teamAFirstInningsItems.add(dataItem);
            } else if (dataItem.getTeamId() == teamBId && dataItem.getInning() == 2) {
                teamBSecondInningsItems.add(dataItem);
            } else if (dataItem.getTeamId() == teamAId && (dataItem.getInning() == 3 || dataItem.getInning() == 4)) {
                teamASuperOverItems.add(dataItem);
            } else if (dataItem.getTeamId() == teamBId && (dataItem.getInning() == 3 || dataItem.getInning() == 4)) {
                teamBSuperOverItems.add(dataItem);
            }
        }

        updateTypeOfRunsChart();
    }


    /**
     * Counts balls for run values 1 to 6 in the buckets chosen by typeOfRunsFilter, with the
     * player IDs applied by countRunsInList, then rebuilds a two-set grouped bar chart. Dots (run
     * 0) are never counted.
     */
    public void updateTypeOfRunsChart() {
        ArrayList<BarEntry> teamAEntries = new ArrayList<>();
        ArrayList<BarEntry> teamBEntries = new ArrayList<>();

        // Filters 0 and 3 fill both teams' lists. Filters 1 and 4 fill only team A, and 2 and 5
        // only team B, leaving the other data set empty. For example, filter 2 yields six team B
        // entries and no team A bars.
        for (int i = 1; i <= 6; i++) {


            if (typeOfRunsFilter == 0) {
                int countTeamARuns = 0;
                int countTeamBRuns = 0;
                countTeamARuns = countRunsInList(teamAFirstInningsItems, i);
                teamAEntries.add(new BarEntry(i, countTeamARuns, buildShotsCountLabel(i, countTeamARuns)));

                countTeamBRuns = countRunsInList(teamBSecondInningsItems, i);
                teamBEntries.add(new BarEntry(i, countTeamBRuns, buildShotsCountLabel(i, countTeamBRuns)));
            } else if (typeOfRunsFilter == 1) {
                int countTeamARuns = countRunsInList(teamAFirstInningsItems, i);
                teamAEntries.add(new BarEntry(i, countTeamARuns, buildShotsCountLabel(i, countTeamARuns)));
            } else if (typeOfRunsFilter == 2) {
                int countTeamBRuns = countRunsInList(teamBSecondInningsItems, i);
                teamBEntries.add(new BarEntry(i, countTeamBRuns, buildShotsCountLabel(i, countTeamBRuns)));
            } else if (typeOfRunsFilter == 3) {
                int countTeamARuns = 0;
                int countTeamBRuns = 0;
                countTeamARuns = countRunsInList(teamASuperOverItems, i);
                teamAEntries.add(new BarEntry(i, countTeamARuns, buildShotsCountLabel(i, countTeamARuns)));

                countTeamBRuns = countRunsInList(teamBSuperOverItems, i);
                teamBEntries.add(new BarEntry(i, countTeamBRuns, buildShotsCountLabel(i, countTeamBRuns)));
            } else if (typeOfRunsFilter == 4) {
                int countTeamARuns = countRunsInList(teamASuperOverItems, i);
                teamAEntries.add(new BarEntry(i, countTeamARuns, buildShotsCountLabel(i, countTeamARuns)));
            } else if (typeOfRunsFilter == 5) {
                int countTeamBRuns = countRunsInList(teamBSuperOverItems, i);
                teamBEntries.add(new BarEntry(i, countTeamBRuns, buildShotsCountLabel(i, countTeamBRuns)));
            }
        }
        // Clearing drops the old data and highlights before the new sets are built. A new
        // ChartMarkerView is attached each time the chart is redrawn.
        typeOfRunBarChart.clear();
        typeOfRunBarChart.invalidate();
        typeOfRunBarChart.resetTracking();
        ChartMarkerView mv = new ChartMarkerView(getHostActivity());
        mv.setChartView(typeOfRunBarChart);
        typeOfRunBarChart.setMarker(mv);

        if (typeOfRunBarChart.getData() != null &&
                ((BarData) typeOfRunBarChart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) typeOfRunBarChart.getData()).getDataSetByIndex(0);
            BarDataSet set2 = (BarDataSet) ((BarData) typeOfRunBarChart.getData()).getDataSetByIndex(1);

            set1.setValues(teamAEntries);
            set2.setValues(teamBEntries);


            ((BarData) typeOfRunBarChart.getData()).notifyDataChanged();
            typeOfRunBarChart.notifyDataSetChanged();

        } else {
            BarDataSet set1, set2;

            // The data sets take the team names as legend labels, so they always use the names
            // from the latest match_info.
            set1 = new BarDataSet(teamAEntries, teamAName);
            set2 = new BarDataSet(teamBEntries, teamBName);


            set1.setDrawIcons(true);
            set2.setDrawIcons(true);

            set1.setDrawValues(false);
            set2.setDrawValues(false);


            BarData data = new BarData();
            data.setValueTypeface(mRobotoLight);
            // Bar width must be set on BarData before grouping, because getGroupWidth below
            // depends on it.
            data.setBarWidth(0.4f);

            // Team A is always set 0 with colour 0 and team B set 1 with colour 1, whichever
            // filter is active.
            set1.setColor(teamColors[0]);
            set2.setColor(teamColors[1]);

            data.addDataSet(set1);
            data.addDataSet(set2);

            typeOfRunBarChart.setData(data);
            typeOfRunBarChart.getBarData().setBarWidth(0.4f);

            // restrict the x-axis range
            typeOfRunBarChart.getXAxis().setAxisMinimum(1);


            // Both data sets are always added in this branch, so the bars are grouped even when
            // one list is empty.
            if (data.getDataSets().size() > 1) {
                // One group is 2 × (0.4 + 0.03) + 0.14 = 1.0 wide. Six run values therefore give
                // an axis from 1 to 7, and groupBars starts the first group at x = 1.
                typeOfRunBarChart.getXAxis().setAxisMaximum(1 + (typeOfRunBarChart.getBarData().getGroupWidth(0.14f, 0.03f) * (teamAEntries.size() > teamBEntries.size() ? teamAEntries.size() : teamBEntries.size())));
                typeOfRunBarChart.groupBars(1, 0.14f, 0.03f);
            }
            typeOfRunBarChart.invalidate();
        }
    }


    /**
     * Counts items with the given run value that pass the player filter, where -1 means any
     * player. If neither ID is -1, both must match. For example, batsman 12 with bowler -1 counts
     * every such ball faced by player 12, whoever bowled it.
     */
    private int countRunsInList(ArrayList<WagonWheelDataItem> items, int run) {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            WagonWheelDataItem item = items.get(i);
            if (item.getRun() == run) {
                if (typeOfRunsBatsmanId == -1 && typeOfRunsBowlerId == -1) {
                    count++;
                } else if (typeOfRunsBatsmanId == item.getBatPlayerId() && typeOfRunsBowlerId == item.getBowlPlayerId()) {
                    count++;
                } else if (typeOfRunsBatsmanId == item.getBatPlayerId() && typeOfRunsBowlerId == -1) {
                    count++;
                } else if (typeOfRunsBatsmanId == -1 && typeOfRunsBowlerId == item.getBowlPlayerId()) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * Draws the run-type bars from graphData, driven by spinnerInning and the batsman and bowler
     * spinners instead of the filter dialog. firstInnings and setMaxAxisValue each add team A's
     * six values; secondInnings and filterFirstfilterSecond each add team B's.
     */
    private void filterTypeOfRunsByPlayer(Player player, boolean firstInnings, boolean secondInnings, boolean setMaxAxisValue, boolean filterFirstfilterSecond) {
        try {
            // The bucket maps and all fourteen lists are replaced, so counts never carry over from
            // a previous call.
            teamARunBuckets = new HashMap<>();
            teamBRunBuckets = new HashMap<>();
            teamBRun0Items = new ArrayList<>();
            teamBRun1Items = new ArrayList<>();
            teamBRun2Items = new ArrayList<>();
            teamBRun3Items = new ArrayList<>();
            teamBRun4Items = new ArrayList<>();
            teamBRun5Items = new ArrayList<>();
            teamBRun6Items = new ArrayList<>();
            teamARun0Items = new ArrayList<>();
            teamARun1Items = new ArrayList<>();
            teamARun2Items = new ArrayList<>();
            teamARun3Items = new ArrayList<>();
            teamARun4Items = new ArrayList<>();
            teamARun5Items = new ArrayList<>();
            teamARun6Items = new ArrayList<>();

            for (int i = 0; i < graphData.size(); i++) {
                GraphData data = graphData.get(i);
                int run = data.getRun();
                // Innings position 0 is decided by team ID and the two innings flags only.
                // Positions 1 and 2 restrict to team A or team B and then to the chosen batsman,
                // bowler or both.
                if (spinnerInning.getSelectedItemPosition() == 0) {
                    if (data.getTeamId() == teamAId && firstInnings) {
                        addToTeamARunBucket(run, data);
                    } else if (data.getTeamId() == teamBId && secondInnings) {
                        addToTeamBRunBucket(run, data);
                    }
                } else if (spinnerInning.getSelectedItemPosition() == 1) {
                    // Position 0 on each player spinner means no player filter; any higher
                    // position means a specific player has been picked.
                    if (data.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() == 0) {
                        addToTeamARunBucket(run, data);
                    } else if (data.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() == 0) {
                        // With only one player spinner set, the player argument passed in by the
                        // spinner's listener is compared. When both are set, the two spinners'
                        // selected items are read directly instead.
                        if (data.getBatPlayerId() == player.getPkPlayerId()) {
                            addToTeamARunBucket(run, data);
                        }
                    } else if (data.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() > 0) {
                        if (data.getBowlPlayerId() == player.getPkPlayerId()) {
                            addToTeamARunBucket(run, data);
                        }
                    } else if (data.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() > 0) {
                        if (data.getBowlPlayerId() == ((Player) bowlerInning.getSelectedItem()).getPkPlayerId() && data.getBatPlayerId() == ((Player) spinnerBatsmen.getSelectedItem()).getPkPlayerId()) {
                            addToTeamARunBucket(run, data);
                        }
                    }

                } else if (spinnerInning.getSelectedItemPosition() == 2) {
                    if (data.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() == 0) {
                        addToTeamBRunBucket(run, data);
                    } else if (data.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() == 0) {
                        if (data.getBatPlayerId() == player.getPkPlayerId()) {
                            addToTeamBRunBucket(run, data);
                        }
                    } else if (data.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() > 0) {
                        if (data.getBowlPlayerId() == player.getPkPlayerId()) {
                            addToTeamBRunBucket(run, data);
                        }
                    } else if (data.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() > 0) {
                        if (data.getBowlPlayerId() == ((Player) bowlerInning.getSelectedItem()).getPkPlayerId() && data.getBatPlayerId() == ((Player) spinnerBatsmen.getSelectedItem()).getPkPlayerId()) {
                            addToTeamBRunBucket(run, data);
                        }
                    }

                }
            }

            // Clears the chart and attaches a new marker before new entries are built, as
            // updateTypeOfRunsChart does.
            typeOfRunBarChart.clear();
            typeOfRunBarChart.invalidate();
            typeOfRunBarChart.resetTracking();
            ChartMarkerView mv = new ChartMarkerView(getHostActivity());
            mv.setChartView(typeOfRunBarChart);
            typeOfRunBarChart.setMarker(mv);

            ArrayList<BarEntry> valuesTeamA = new ArrayList<>();
            ArrayList<BarEntry> valuesTeamB = new ArrayList<>();
            if (firstInnings) {
                for (int j = 1; j <= 6; j++) {

                    // A run value with no bucket becomes a zero-height entry with an empty label,
                    // so every value 1 to 6 keeps its slot. Bucket 0 is filled but never plotted.
                    if (teamARunBuckets.get(j) != null) {
                        valuesTeamA.add(new BarEntry(j, teamARunBuckets.get(j).size(), buildShotsCountLabel(j, teamARunBuckets.get(j).size())));
                    } else {
                        valuesTeamA.add(new BarEntry(j, 0, ""));
                    }
                }
            }

            // Adds team A's buckets a second time through this flag. The player-spinner listeners
            // reach the chart through this branch and the filterFirstfilterSecond one.
            if (setMaxAxisValue) {
                for (int j = 1; j <= 6; j++) {

                    if (teamARunBuckets.get(j) != null) {
                        valuesTeamA.add(new BarEntry(j, teamARunBuckets.get(j).size(), buildShotsCountLabel(j, teamARunBuckets.get(j).size())));
                    } else {
                        valuesTeamA.add(new BarEntry(j, 0, ""));
                    }
                }
            }


            if (secondInnings) {
                for (int j = 1; j <= 6; j++) {

                    if (teamBRunBuckets.get(j) != null) {
                        valuesTeamB.add(new BarEntry(j, teamBRunBuckets.get(j).size(), buildShotsCountLabel(j, teamBRunBuckets.get(j).size())));
                    } else {
                        valuesTeamB.add(new BarEntry(j, 0, ""));
                    }
                }
            }

            if (filterFirstfilterSecond) {
                for (int j = 1; j <= 6; j++) {

                    if (teamBRunBuckets.get(j) != null) {
                        valuesTeamB.add(new BarEntry(j, teamBRunBuckets.get(j).size(), buildShotsCountLabel(j, teamBRunBuckets.get(j).size())));
                    } else {
                        valuesTeamB.add(new BarEntry(j, 0, ""));
                    }
                }
            }


            Logger.d("valuesTeamA " + valuesTeamA.size());
            Logger.d("valuesTeamB " + valuesTeamB.size());

            if (typeOfRunBarChart.getData() != null && ((BarData) typeOfRunBarChart.getData()).getDataSetCount() > 0) {

                BarDataSet set1 = (BarDataSet) ((BarData) typeOfRunBarChart.getData()).getDataSetByIndex(0);
                BarDataSet set2 = (BarDataSet) ((BarData) typeOfRunBarChart.getData()).getDataSetByIndex(1);

                set1.setValues(valuesTeamA);
                set2.setValues(valuesTeamB);


                ((BarData) typeOfRunBarChart.getData()).notifyDataChanged();
                typeOfRunBarChart.notifyDataSetChanged();

            } else {
                BarDataSet set1, set2;

                set1 = new BarDataSet(valuesTeamA, teamAName);
                set2 = new BarDataSet(valuesTeamB, teamBName);


                set1.setDrawIcons(true);
                set2.setDrawIcons(true);

                set1.setDrawValues(false);
                set2.setDrawValues(false);


                BarData data = new BarData();
                data.setValueTypeface(mRobotoLight);
                data.setBarWidth(0.4f);

                set1.setColor(teamColors[0]);
                set2.setColor(teamColors[1]);

                data.addDataSet(set1);
                data.addDataSet(set2);

                typeOfRunBarChart.setData(data);
                typeOfRunBarChart.getBarData().setBarWidth(0.4f);

                typeOfRunBarChart.getXAxis().setAxisMinimum(1);


                // Same grouping arithmetic as in updateTypeOfRunsChart: each group is 1.0 wide, so
                // with six entries per set the axis runs from 1 to 7.
                if (data.getDataSets().size() > 1) {
                    typeOfRunBarChart.getXAxis().setAxisMaximum(1 + (typeOfRunBarChart.getBarData().getGroupWidth(0.14f, 0.03f) * (valuesTeamA.size() > valuesTeamB.size() ? valuesTeamA.size() : valuesTeamB.size())));
                    typeOfRunBarChart.groupBars(1, 0.14f, 0.03f);
                }
                typeOfRunBarChart.invalidate();
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
    }


    /**
     * Appends to the list for run values 0 to 6 and maps the value to that list. Putting the same
     * list again is harmless, and any other run value is dropped.
     */
    private void addToTeamBRunBucket(int run, GraphData data) {
        if (run == 0) {
            teamBRun0Items.add(data);
            teamBRunBuckets.put(0, teamBRun0Items);
        } else if (run == 1) {
            teamBRun1Items.add(data);
            teamBRunBuckets.put(1, teamBRun1Items);
        } else if (run == 2) {
            teamBRun2Items.add(data);
            teamBRunBuckets.put(2, teamBRun2Items);
        } else if (run == 3) {
            teamBRun3Items.add(data);
            teamBRunBuckets.put(3, teamBRun3Items);
        } else if (run == 4) {
            teamBRun4Items.add(data);
            teamBRunBuckets.put(4, teamBRun4Items);
        } else if (run == 5) {
            teamBRun5Items.add(data);
            teamBRunBuckets.put(5, teamBRun5Items);
        } else if (run == 6) {
            teamBRun6Items.add(data);
            teamBRunBuckets.put(6, teamBRun6Items);
        }
    }


    /**
     * Team A counterpart of addToTeamBRunBucket, following the same rules for run values 0 to 6.
     */
    private void addToTeamARunBucket(int run, GraphData data) {
        if (run == 0) {
            teamARun0Items.add(data);
            teamARunBuckets.put(0, teamARun0Items);
        } else if (run == 1) {
            teamARun1Items.add(data);
            teamARunBuckets.put(1, teamARun1Items);
        } else if (run == 2) {
            teamARun2Items.add(data);
            teamARunBuckets.put(2, teamARun2Items);
        } else if (run == 3) {
            teamARun3Items.add(data);
            teamARunBuckets.put(3, teamARun3Items);
        } else if (run == 4) {
            teamARun4Items.add(data);
            teamARunBuckets.put(4, teamARun4Items);
        } else if (run == 5) {
            teamARun5Items.add(data);
            teamARunBuckets.put(5, teamARun5Items);
        } else if (run == 6) {
            teamARun6Items.add(data);
            teamARunBuckets.put(6, teamARun6Items);
        }
    }

    /**
     * Third step of the chain, on the wickets branch. It stores dismissal counts and redraws the
     * donut before moving on to the wagon wheel.
     */
    private void loadWicketsGraph(final boolean isRefresh) {
        if (!isRefresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiCallManager.enqueue("get-match-how-to-out-data", NorviRex.client.getWicketsGraph(AppUtils.getDeviceId((Context) getHostActivity()), NorviRex.getInstance().getAccessToken2(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    if (isRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                    Logger.d("err " + err);
                    // Unlike the earlier steps, a network error here still moves on to the wagon
                    // wheel, so that card can load without wicket data. A JSON error below stops
                    // this branch.
                    loadWagonWheelData(isRefresh);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("get-match-how-to-out-data " + jsonObject.toString());
                JSONObject object = null;
                try {
                    object = new JSONObject(jsonObject.toString());

                    JSONObject jsonMatchInfo = object.getJSONObject("match_info");
                    teamAName = jsonMatchInfo.getString("team_a_name");
                    teamBName = jsonMatchInfo.getString("team_b_name");
                    teamAId = jsonMatchInfo.getInt("team_a_id");
                    teamBId = jsonMatchInfo.getInt("team_b_id");
                    JSONArray arrGraphData = object.getJSONArray("graph_data");

                    // An empty array keeps the previous wicket list and chart as they were.
                    if (arrGraphData != null && arrGraphData.length() > 0) {
                        wicketsGraphData = new ArrayList<>();

                        for (int i = 0; i < arrGraphData.length(); i++) {
                            MatchGraphWickets item = new MatchGraphWickets(arrGraphData.getJSONObject(i));
                            wicketsGraphData.add(item);
                        }
                        updateWicketsChart();
                    }
                    loadWagonWheelData(isRefresh);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        });
    }


    /**
     * Sums dismissals per innings, merges the same dismissal type across innings into one slice,
     * then shows the set chosen by wicketsFilter with a centre text of the filter name and total.
     * Exceptions are printed and the chart keeps its previous data.
     */
    private void updateWicketsChart() {
        try {
            ArrayList<PieEntry> entriesI1 = new ArrayList<>(),
                    entriesI2 = new ArrayList<>(),
                    entriesInnings = new ArrayList<>(),
                    entriesFollowOnT1 = new ArrayList<>(),
                    entriesFollowOnT2 = new ArrayList<>(),
                    entriesFollowOn = new ArrayList<>();

            // Innings 1 and 2 are told apart by inning value alone; innings 3 and 4 are counted
            // per team by team ID.
            int countInnings1 = 0;
            int countInnings2 = 0;
            // innings 3 and 4 are counted together per team
            int countInnings3T1 = 0;
            int countInnings3T2 = 0;
            for (int i = 0; i < wicketsGraphData.size(); i++) {
                MatchGraphWickets wicketItem = wicketsGraphData.get(i);
                // One slice per response row: value is the row's count, label is its dismissal
                // type.
                PieEntry pieEntry = new PieEntry(wicketItem.getTotalCount(), wicketItem.getDismissType());
                if (wicketItem.getInning() == 1) {
                    countInnings1 += wicketItem.getTotalCount();
                    entriesI1.add(pieEntry);
                    boolean isFoundEntry = false;
                    for (int x = 0; x < entriesInnings.size(); x++) {
                        PieEntry item = entriesInnings.get(x);

                        if (item.getLabel() != null && item.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            // Writes a new PieEntry instead of changing the old one, because that
                            // object also sits in entriesI1 or entriesI2 and must keep its
                            // per-innings count. Caught 3 in innings 1 plus Caught 2 in innings 2
                            // gives one Caught 5 slice here, while entriesI1 still holds 3.
                            entriesInnings.set(x, new PieEntry(pieEntry.getValue() + item.getValue(), item.getLabel()));
                            isFoundEntry = true;
                        }
                    }
                    if (!isFoundEntry) {
                        entriesInnings.add(pieEntry);
                    }

                } else if (wicketItem.getInning() == 2) {
                    countInnings2 += wicketItem.getTotalCount();
                    entriesI2.add(pieEntry);

                    boolean isFoundEntry = false;
                    for (int x = 0; x < entriesInnings.size(); x++) {
                        PieEntry item = entriesInnings.get(x);

                        if (item.getLabel() != null && item.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            entriesInnings.set(x, new PieEntry(pieEntry.getValue() + item.getValue(), item.getLabel()));
                            isFoundEntry = true;
                        }
                    }
                    if (!isFoundEntry) {
                        entriesInnings.add(pieEntry);
                    }
                } else if (wicketItem.getInning() == 3 && wicketItem.getTeamId() == teamAId) {
                    countInnings3T1 += wicketItem.getTotalCount();
                    entriesFollowOnT1.add(pieEntry);

                    boolean isFoundEntry = false;
                    for (int x = 0; x < entriesFollowOn.size(); x++) {
                        PieEntry item = entriesFollowOn.get(x);

                        if (item.getLabel() != null && item.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            entriesFollowOn.set(x, new PieEntry(pieEntry.getValue() + item.getValue(), item.getLabel()));
                            isFoundEntry = true;
                        }
                    }
                    if (!isFoundEntry) {
                        entriesFollowOn.add(pieEntry);
                    }

                } else if (wicketItem.getInning() == 3 && wicketItem.getTeamId() == teamBId) {
                    countInnings3T2 += wicketItem.getTotalCount();
                    entriesFollowOnT2.add(pieEntry);

                    boolean isFoundEntry = false;
                    for (int x = 0; x < entriesFollowOn.size(); x++) {
                        PieEntry item = entriesFollowOn.get(x);

                        if (item.getLabel() != null && item.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            entriesFollowOn.set(x, new PieEntry(pieEntry.getValue() + item.getValue(), item.getLabel()));
                            isFoundEntry = true;
                        }
                    }
                    if (!isFoundEntry) {
                        entriesFollowOn.add(pieEntry);
                    }

                } else if (wicketItem.getInning() == 4 && wicketItem.getTeamId() == teamAId) {
                    countInnings3T1 += wicketItem.getTotalCount();
                    entriesFollowOnT1.add(pieEntry);

                    boolean isFoundEntry = false;
                    for (int x = 0; x < entriesFollowOn.size(); x++) {
                        PieEntry item = entriesFollowOn.get(x);

                        if (item.getLabel() != null && item.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            entriesFollowOn.set(x, new PieEntry(pieEntry.getValue() + item.getValue(), item.getLabel()));
                            isFoundEntry = true;
                        }
                    }
                    if (!isFoundEntry) {
                        entriesFollowOn.add(pieEntry);
                    }

                } else if (wicketItem.getInning() == 4 && wicketItem.getTeamId() == teamBId) {
                    countInnings3T2 += wicketItem.getTotalCount();
                    entriesFollowOnT2.add(pieEntry);

                    boolean isFoundEntry = false;
                    for (int x = 0; x < entriesFollowOn.size(); x++) {
                        PieEntry item = entriesFollowOn.get(x);

                        if (item.getLabel() != null && item.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            entriesFollowOn.set(x, new PieEntry(pieEntry.getValue() + item.getValue(), item.getLabel()));
                            isFoundEntry = true;
                        }
                    }
                    if (!isFoundEntry) {
                        entriesFollowOn.add(pieEntry);
                    }
                }
            }

            PieDataSet dataSet = null;

            // The centre text reads the name at the same index of typeOfRunsFilters, so indexes 3
            // to 5 need the six-entry list built when inningsType is not 1. Index 0 totals innings
            // 1 and 2; index 3 totals both teams' innings 3 and 4.
            if (wicketsFilter == 0) {
                chartWickets.setCenterText(typeOfRunsFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + (countInnings1 + countInnings2));
                dataSet = new PieDataSet(entriesInnings, "");
            } else if (wicketsFilter == 1) {
                chartWickets.setCenterText(typeOfRunsFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + (countInnings1));
                dataSet = new PieDataSet(entriesI1, "");
            } else if (wicketsFilter == 2) {
                chartWickets.setCenterText(typeOfRunsFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + (countInnings2));
                dataSet = new PieDataSet(entriesI2, "");
            } else if (wicketsFilter == 3) {
                chartWickets.setCenterText(typeOfRunsFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + (countInnings3T1 + countInnings3T2));
                dataSet = new PieDataSet(entriesFollowOn, "");
            } else if (wicketsFilter == 4) {
                chartWickets.setCenterText(typeOfRunsFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + (countInnings3T1));
                dataSet = new PieDataSet(entriesFollowOnT1, "");
            } else if (wicketsFilter == 5) {
                chartWickets.setCenterText(typeOfRunsFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + (countInnings3T2));
                dataSet = new PieDataSet(entriesFollowOnT2, "");
            }
            // A filter value outside 0 to 5 builds no data set and leaves the previous pie data in
            // place.
            if (dataSet != null) {
                dataSet.setDrawIcons(false);

                dataSet.setSliceSpace(3f);
                dataSet.setIconsOffset(new MPPointF(0, 40));
                dataSet.setSelectionShift(2f);

                // All eight team colours are cycled over the slices by index, so a ninth dismissal
                // type reuses the first colour.
                dataSet.setColors(teamColors);
                dataSet.setValueLinePart1OffsetPercentage(80.f);
                dataSet.setValueLinePart1Length(0.2f);
                dataSet.setValueLinePart2Length(0.4f);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


                PieData data = new PieData(dataSet);
                // Zero decimal places, so slice values print as whole wicket counts.
                data.setValueFormatter(new DefaultValueFormatter(0));
                data.setValueTextSize(12f);
                data.setValueTextColor(getHostActivity().getResources().getColor(R.color.chart_text_color));
                data.setValueTypeface(mRobotoRegular);
                chartWickets.setData(data);
            }

            // undo all highlights
            chartWickets.highlightValues(null);
            chartWickets.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one bar per over. Inning 1 rows go to team A and every other inning to team B, each
     * bar carrying a wicket icon and a tap label. The teams are shown grouped side by side or
     * alone according to manhattanFilter. Exceptions are printed.
     */
    private void updateManhattanChart() {

        try {
            chartManhattan.clear();
            chartManhattan.invalidate();
            chartManhattan.resetTracking();
            ChartMarkerView mv = new ChartMarkerView(getHostActivity());
            mv.setChartView(chartManhattan);
            chartManhattan.setMarker(mv);

            ArrayList<BarEntry> entriesTeamA = new ArrayList<>(),
                    entriesTeamB = new ArrayList<>();

            for (int i = 0; i < matchGraphData.size(); i++) {
                MatchGraphData item = matchGraphData.get(i);
                if (item.getInning() == 1) {
                    // The x value is the number of bars team A already has, so bars are numbered
                    // by arrival order in matchGraphData rather than by the over field.
                    entriesTeamA.add(new BarEntry(entriesTeamA.size(), item.getRuns(), getWicketDrawable(item), buildManhattanLabel(item)));
                } else {
                    entriesTeamB.add(new BarEntry(entriesTeamB.size(), item.getRuns(), getWicketDrawable(item), buildManhattanLabel(item)));
                }
            }

            BarDataSet set1 = null;
            BarDataSet set2 = null;

            BarData data = new BarData();
            // Filter 0 adds both teams, 1 adds only team A, and any other value adds only team B.
            // An empty team list adds no data set.
            if (manhattanFilter == 0) {
                if (entriesTeamA.size() > 0) {
                    set1 = new BarDataSet(entriesTeamA, teamAName);
                    set1.setDrawValues(false);
                    set1.setColor(teamColors[0]);
                    set1.setDrawIcons(true);
                    data.addDataSet(set1);
                }
                if (entriesTeamB.size() > 0) {
                    set2 = new BarDataSet(entriesTeamB, teamBName);
                    set2.setDrawValues(false);
                    set2.setColor(teamColors[1]);
                    set2.setDrawIcons(true);
                    data.addDataSet(set2);
                }
            } else if (manhattanFilter == 1) {
                if (entriesTeamA.size() > 0) {
                    set1 = new BarDataSet(entriesTeamA, teamAName);
                    set1.setColor(teamColors[0]);
                    set1.setDrawValues(false);
                    set1.setDrawIcons(true);
                    data.addDataSet(set1);
                }
            } else {
                if (entriesTeamB.size() > 0) {
                    set2 = new BarDataSet(entriesTeamB, teamBName);
                    set2.setColor(teamColors[1]);
                    set2.setDrawValues(false);
                    set2.setDrawIcons(true);
                    data.addDataSet(set2);
                }
            }
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTypeface(mRobotoLight);
            chartManhattan.setData(data);
            // Bar width is set after setData, before getGroupWidth reads it below.
            chartManhattan.getBarData().setBarWidth(0.42f);

            // restrict the x-axis range
            chartManhattan.getXAxis().setAxisMinimum(0);

            // Bars are grouped only when both teams have a data set. A single team's bars stay at
            // their plain indexes 0, 1, 2 and so on.
            if (manhattanFilter == 0 && data.getDataSets().size() > 1) {
                // One group is 2 × (0.42 + 0.03) + 0.1 = 1.0 wide. With 20 overs for team A and 18
                // for team B, the axis runs from 0 to 20.
                chartManhattan.getXAxis().setAxisMaximum(0 + (chartManhattan.getBarData().getGroupWidth(0.1f, 0.03f) * (entriesTeamA.size() > entriesTeamB.size() ? entriesTeamA.size() : entriesTeamB.size())));
                chartManhattan.groupBars(0, 0.1f, 0.03f);
            }
            chartManhattan.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tap label for a Manhattan bar. An over with wickets lists each wicket's commentary on its
     * own line followed by "Score: " and the over's runs. An over without wickets gives "Over: "
     * with the over value and then the score line.
     */
    private String buildManhattanLabel(MatchGraphData item) {
        String text = "";
        if (item.getWicket() != null && item.getWicket().size() > 0) {
            for (int c = 0; c < item.getWicket().size(); c++) {
                MatchGraphDataWickets wicketItem = item.getWicket().get(c);
                if (AppUtils.isEmptyString(text)) {
                    text = wicketItem.getCommentary();
                } else {
                    text += "\n" + wicketItem.getCommentary();
                }
            }
            text = text + "\nScore: " + item.getRuns();
        } else {
            text = "Over: " + item.getOver() + "\nScore: " + item.getRuns();
        }
        return text;
    }

    /**
     * Index 0 is team A and index 1 team B in every bar and line chart. The pie chart cycles
     * through all eight.
     */
    private int[] teamColors = {Color.parseColor("#2a98cd"), Color.parseColor("#df7247"), Color.parseColor("#e5b344"), Color.parseColor("#c6dd4e"), Color.parseColor("#36e0a7"), Color.parseColor("#ad56a4"), Color.parseColor("#ed618e"), Color.parseColor("#52d9cb")};
    /**
     * One colour per stack segment: index 0 for player A's negative part, index 1 for player B's
     * positive part.
     */
    private int[] partnershipColors = {Color.parseColor("#2a98cd"), Color.parseColor("#df7247")};

    Description chartDescription = new Description();

    Map<Integer, HashSet<String>> teamALabelsByRun = new HashMap<>();
    Map<Integer, HashSet<String>> teamBLabelsByRun = new HashMap<>();


    /**
     * The run value is not used. The label is a line break followed by the count, so a count of 3
     * gives "Number of shots: 3" on the line after any marker header.
     */
    private String buildShotsCountLabel(int i, int count) {
        String text = "";

        text = text + "\nNumber of shots: " + (count);
        return text;
    }

    /**
     * Builds one cumulative-score line per team plus circle-only sets marking wickets, then picks
     * sets by wormFilter using the same 0 to 5 meaning as the wicket chart. Any exception is
     * swallowed and the chart stays cleared.
     */
    private void updateWormChart() {
        try {
            chartWorm.clear();
            chartWorm.invalidate();
            chartWorm.resetTracking();
            Activity activity = getHostActivity();
            ChartMarkerView mv = new ChartMarkerView(activity);
            mv.setChartView(chartWorm);
            chartWorm.setMarker(mv);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            ArrayList<Entry> entriesT1 = new ArrayList<>(),
                    entriesT1W = new ArrayList<>(),
                    entriesT2 = new ArrayList<>(),
                    entriesT2W = new ArrayList<>(),
                    entriesT1F = new ArrayList<>(),
                    entriesT1FW = new ArrayList<>(),
                    entriesT2F = new ArrayList<>(),
                    entriesT2FW = new ArrayList<>();

            // wicket markers of one over are spread slightly below the over's score so they stay visible
            for (int i = 0; i < matchGraphData.size(); i++) {
                MatchGraphData item = matchGraphData.get(i);
                // Innings 1 and 2 are split by inning value alone. Innings 3 and 4 are split by
                // team ID, so each team's two later innings form one line.
                if (item.getInning() == 1) {
                    if (item.getWicket() != null && item.getWicket().size() > 0) {
                        for (int c = 0; c < item.getWicket().size(); c++) {
                            // The first wicket of an over is drawn at the score and each later one
                            // c + 2 below it. An over ending on 45 with three wickets gives
                            // markers at 45, 42 and 41. Markers take the line's next x so they sit
                            // on that over.
                            entriesT1W.add(new Entry(entriesT1.size(), item.getTotalScore() - (c == 0 ? c : c + 2), buildWormLabel(item)));
                        }
                    }
                    entriesT1.add(new Entry(entriesT1.size(), item.getTotalScore(), buildWormLabel(item)));
                } else if (item.getInning() == 2) {
                    if (item.getWicket() != null && item.getWicket().size() > 0) {
                        for (int c = 0; c < item.getWicket().size(); c++) {
                            entriesT2W.add(new Entry(entriesT2.size(), item.getTotalScore() - (c == 0 ? c : c + 2), buildWormLabel(item)));
                        }
                    }
                    entriesT2.add(new Entry(entriesT2.size(), item.getTotalScore(), buildWormLabel(item)));
                } else if (item.getInning() == 3 && item.getTeamId() == teamAId) {
                    if (item.getWicket() != null && item.getWicket().size() > 0) {
                        for (int c = 0; c < item.getWicket().size(); c++) {
                            entriesT1FW.add(new Entry(entriesT1F.size(), item.getTotalScore() - (c == 0 ? c : c + 2), buildWormLabel(item)));
                        }
                    }
                    entriesT1F.add(new Entry(entriesT1F.size(), item.getTotalScore(), buildWormLabel(item)));
                } else if (item.getInning() == 3 && item.getTeamId() == teamBId) {
                    if (item.getWicket() != null && item.getWicket().size() > 0) {
                        for (int c = 0; c < item.getWicket().size(); c++) {
                            entriesT2FW.add(new Entry(entriesT2F.size(), item.getTotalScore() - (c == 0 ? c : c + 2), buildWormLabel(item)));
                        }
                    }
                    entriesT2F.add(new Entry(entriesT2F.size(), item.getTotalScore(), buildWormLabel(item)));
                } else if (item.getInning() == 4 && item.getTeamId() == teamAId) {
                    if (item.getWicket() != null && item.getWicket().size() > 0) {
                        for (int c = 0; c < item.getWicket().size(); c++) {
                            entriesT1FW.add(new Entry(entriesT1F.size(), item.getTotalScore() - (c == 0 ? c : c + 2), buildWormLabel(item)));
                        }
                    }
                    entriesT1F.add(new Entry(entriesT1F.size(), item.getTotalScore(), buildWormLabel(item)));
                } else if (item.getInning() == 4 && item.getTeamId() == teamBId) {
                    if (item.getWicket() != null && item.getWicket().size() > 0) {
                        for (int c = 0; c < item.getWicket().size(); c++) {
                            entriesT2FW.add(new Entry(entriesT2F.size(), item.getTotalScore() - (c == 0 ? c : c + 2), buildWormLabel(item)));
                        }
                    }
                    entriesT2F.add(new Entry(entriesT2F.size(), item.getTotalScore(), buildWormLabel(item)));
                }
            }
            // Filter 0 shows both teams' innings 1 and 2, 1 team A only and 2 team B only. Filters
            // 3 to 5 do the same for innings 3 and 4. A list with no entries adds no set.
            if (wormFilter == 0) {
                if (entriesT1.size() > 0)
                    dataSets.add(createLineDataSet(entriesT1, teamAName, teamColors[0]));
                if (entriesT2.size() > 0)
                    dataSets.add(createLineDataSet(entriesT2, teamBName, teamColors[1]));
                if (entriesT1W.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT1W, teamColors[0]));
                if (entriesT2W.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT2W, teamColors[1]));
            } else if (wormFilter == 1) {
                if (entriesT1.size() > 0)
                    dataSets.add(createLineDataSet(entriesT1, teamAName, teamColors[0]));
                if (entriesT1W.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT1W, teamColors[0]));
            } else if (wormFilter == 2) {
                if (entriesT2.size() > 0)
                    dataSets.add(createLineDataSet(entriesT2, teamBName, teamColors[1]));
                if (entriesT2W.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT2W, teamColors[1]));
            } else if (wormFilter == 3) {
                if (entriesT1F.size() > 0)
                    dataSets.add(createLineDataSet(entriesT1F, teamAName, teamColors[0]));
                if (entriesT2F.size() > 0)
                    dataSets.add(createLineDataSet(entriesT2F, teamBName, teamColors[1]));

                if (entriesT1FW.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT1FW, teamColors[0]));
                if (entriesT2FW.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT2FW, teamColors[1]));
            } else if (wormFilter == 4) {
                if (entriesT1F.size() > 0)
                    dataSets.add(createLineDataSet(entriesT1F, teamAName, teamColors[0]));
                if (entriesT1FW.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT1FW, teamColors[0]));
            } else if (wormFilter == 5) {
                if (entriesT2F.size() > 0)
                    dataSets.add(createLineDataSet(entriesT2F, teamBName, teamColors[1]));
                if (entriesT2FW.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT2FW, teamColors[1]));
            }

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chartWorm.setData(data);

            chartWorm.invalidate();
        } catch (Exception ex) {
        }
    }


    /**
     * Same structure as the worm chart but plotting each over's run rate. Inning 1 goes to team A
     * and every other inning to team B. A run-rate string that Float.parseFloat rejects throws
     * into the empty catch and leaves the chart cleared.
     */
    private void updateRunRateChart() {
        try {
            chartRunRate.clear();
            chartRunRate.invalidate();
            chartRunRate.resetTracking();
            ChartMarkerView mv = new ChartMarkerView(getHostActivity());
            mv.setChartView(chartRunRate);
            chartRunRate.setMarker(mv);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            ArrayList<Entry> entriesT1 = new ArrayList<>(),
                    entriesT1W = new ArrayList<>(),
                    entriesT2 = new ArrayList<>(),
                    entriesT2W = new ArrayList<>();

            for (int i = 0; i < matchGraphData.size(); i++) {
                MatchGraphData item = matchGraphData.get(i);
                if (item.getInning() == 1) {
                    if (item.getWicket() != null && item.getWicket().size() > 0) {
                        for (float c = 0; c < item.getWicket().size(); c++) {
                            // The first wicket marker sits on the run rate and every later one 0.2
                            // below it. A rate of 7.5 with three wickets gives markers at 7.5, 7.3
                            // and 7.3.
                            entriesT1W.add(new Entry(entriesT1.size(), Float.parseFloat(item.getRunRate()) - (c == 0 ? c : 0.2f), buildWormLabel(item)));
                        }
                    }
                    entriesT1.add(new Entry(entriesT1.size(), Float.parseFloat(item.getRunRate()), buildWormLabel(item)));
                } else {
                    if (item.getWicket() != null && item.getWicket().size() > 0) {
                        for (float c = 0; c < item.getWicket().size(); c++) {
                            entriesT2W.add(new Entry(entriesT2.size(), Float.parseFloat(item.getRunRate()) - (c == 0 ? c : 0.2f), buildWormLabel(item)));
                        }
                    }
                    entriesT2.add(new Entry(entriesT2.size(), Float.parseFloat(item.getRunRate()), buildWormLabel(item)));
                }
            }

            // Filter 0 shows both teams, 1 team A and any other value team B. The run-rate card is
            // only shown for one-innings matches.
            if (runRateFilter == 0) {
                // add the data sets
                if (entriesT1.size() > 0)
                    dataSets.add(createLineDataSet(entriesT1, teamAName, teamColors[0]));
                if (entriesT2.size() > 0)
                    dataSets.add(createLineDataSet(entriesT2, teamBName, teamColors[1]));
                if (entriesT1W.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT1W, teamColors[0]));
                if (entriesT2W.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT2W, teamColors[1]));
            } else if (runRateFilter == 1) {
                if (entriesT1.size() > 0)
                    dataSets.add(createLineDataSet(entriesT1, teamAName, teamColors[0]));
                if (entriesT1W.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT1W, teamColors[0]));
            } else {
                if (entriesT2.size() > 0)
                    dataSets.add(createLineDataSet(entriesT2, teamBName, teamColors[1]));
                if (entriesT2W.size() > 0)
                    dataSets.add(createCircleDataSet(entriesT2W, teamColors[1]));
            }

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chartRunRate.setData(data);

            chartRunRate.invalidate();
        } catch (Exception ex) {
        }
    }


    /**
     * Builds one stacked horizontal bar per partnership, with player A's runs as a negative stack
     * value and player B's as positive, plus a multi-line tap label. The right axis is made
     * symmetric around zero. Exceptions are swallowed and the chart keeps whatever state it
     * reached.
     */
    private void updatePartnershipChart() {
        try {
            chartPartnership.clear();
            chartPartnership.invalidate();
            chartPartnership.resetTracking();
            ChartMarkerView mv = new ChartMarkerView(getHostActivity());
            mv.setChartView(chartPartnership);
            chartPartnership.setMarker(mv);


            ArrayList<BarEntry> entriesT1 = new ArrayList<>(), entriesT2 = new ArrayList<>();
            ArrayList<MatchGraphPartnership> itemsT1 = new ArrayList<>(), itemsT2 = new ArrayList<>();
            ArrayList<BarEntry> entriesT1F = new ArrayList<>(), entriesT2F = new ArrayList<>();
            ArrayList<MatchGraphPartnership> itemsT1F = new ArrayList<>(), itemsT2F = new ArrayList<>();
            int maxValue = 0;
            // player A's runs are stacked to the left (negative), player B's to the right
            for (int i = 0; i < partnershipGraphData.size(); i++) {
                MatchGraphPartnership item = partnershipGraphData.get(i);
                // The maximum is taken over all partnerships, not just the filtered innings, so
                // the axis scale is the same for every filter.
                if (item.getPlayerRunA() > maxValue) {
                    maxValue = item.getPlayerRunA();
                }

                if (item.getPlayerRunB() > maxValue) {
                    maxValue = item.getPlayerRunB();
                }
                // Extras are what the total leaves after both players' runs. A total of 60 with 30
                // and 25 gives "Extras: 5".
                String label = "Total: " + item.getTotalRuns() + "(" + item.getTotalBalls() + ")\n" +
                        "Extras: " + (item.getTotalRuns() - (item.getPlayerRunA() + item.getPlayerRunB())) + "\n" +
                        item.getPlayerNameA() + ": " + item.getPlayerRunA() + "(" + item.getPlayerBallA() + ")\n" + item.getPlayerNameB() + ": " + item.getPlayerRunB() + "(" + item.getPlayerBallB() + ")";
                if (item.getInning() == 1) {
                    itemsT1.add(item);
                    entriesT1.add(new BarEntry(entriesT1.size(), new float[]{item.getPlayerRunA() * -1, item.getPlayerRunB()}, label));
                } else if (item.getInning() == 2) {
                    itemsT2.add(item);
                    entriesT2.add(new BarEntry(entriesT2.size(), new float[]{item.getPlayerRunA() * -1, item.getPlayerRunB()}, label));
                } else if (item.getInning() == 3 && item.getTeamId() == teamAId) {
                    itemsT1F.add(item);
                    entriesT1F.add(new BarEntry(entriesT1F.size(), new float[]{item.getPlayerRunA() * -1, item.getPlayerRunB()}, label));
                } else if (item.getInning() == 3 && item.getTeamId() == teamBId) {
                    itemsT2F.add(item);
                    entriesT2F.add(new BarEntry(entriesT2F.size(), new float[]{item.getPlayerRunA() * -1, item.getPlayerRunB()}, label));
                } else if (item.getInning() == 4 && item.getTeamId() == teamAId) {
                    itemsT1F.add(item);
                    entriesT1F.add(new BarEntry(entriesT1F.size(), new float[]{item.getPlayerRunA() * -1, item.getPlayerRunB()}, label));
                } else if (item.getInning() == 4 && item.getTeamId() == teamBId) {
                    itemsT2F.add(item);
                    entriesT2F.add(new BarEntry(entriesT2F.size(), new float[]{item.getPlayerRunA() * -1, item.getPlayerRunB()}, label));
                }
            }

            // Adds 10 runs of margin and mirrors the range. A largest single contribution of 48
            // makes the axis run from -58 to 58, so the two sides of every bar share one scale.
            maxValue += 10;

            BarDataSet set1 = null;

            YAxis rightAxis = chartPartnership.getAxisRight();
            rightAxis.setAxisMaximum(maxValue);
            rightAxis.setAxisMinimum(maxValue * -1);

            // Filter 0 is inning 1, 1 is inning 2, 2 is team A's innings 3 and 4, and 3 is team
            // B's. This matches the order of partnershipFilters.
            if (partnershipFilter == 0) {
                if (entriesT1.size() > 0) {
                    set1 = new BarDataSet(entriesT1, "");
                    set1.setDrawIcons(false);

                    set1.setDrawValues(true);
                    // The value formatter and the axis formatter get the same item list the
                    // entries were built from, so their index order matches the bars.
                    set1.setValueFormatter(new PartnershipValueFormatter(itemsT1));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipValueFormatter(itemsT1));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getHostActivity().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(mRobotoRegular);
                    set1.setColors(partnershipColors);

                }

            } else if (partnershipFilter == 1) {
                if (entriesT2.size() > 0) {
                    set1 = new BarDataSet(entriesT2, "");
                    set1.setDrawIcons(false);

                    set1.setDrawValues(true);
                    set1.setValueFormatter(new PartnershipValueFormatter(itemsT2));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipValueFormatter(itemsT2));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getHostActivity().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(mRobotoRegular);
                    set1.setColors(partnershipColors);

                }
            } else if (partnershipFilter == 2) {
                if (entriesT1F.size() > 0) {
                    set1 = new BarDataSet(entriesT1F, "");
                    set1.setDrawIcons(false);

                    set1.setDrawValues(true);
                    set1.setValueFormatter(new PartnershipValueFormatter(itemsT1F));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipValueFormatter(itemsT1F));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getHostActivity().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(mRobotoRegular);
                    set1.setColors(partnershipColors);

                }
            } else if (partnershipFilter == 3) {
                if (entriesT2F.size() > 0) {
                    set1 = new BarDataSet(entriesT2F, "");
                    set1.setDrawIcons(false);

                    set1.setDrawValues(true);
                    set1.setValueFormatter(new PartnershipValueFormatter(itemsT2F));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipValueFormatter(itemsT2F));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getHostActivity().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(mRobotoRegular);
                    set1.setColors(partnershipColors);

                }
            }
            // Reads the label at the same index of partnershipFilters, so indexes 2 and 3 need the
            // four-entry list built for matches with a second innings.
            tvPartnershipTeam.setText(partnershipFilters.get(partnershipFilter).getName());

            // When the chosen innings has no partnerships, the chart is cleared instead of keeping
            // the previous bars.
            if (set1 != null) {
                // Tied to the right axis because that axis holds the symmetric range set above,
                // while the left one is disabled.
                set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set1.setStackLabels(new String[]{"Player A", "Player B"});

                BarData data = new BarData(set1);
                chartPartnership.setData(data);
            } else {
                chartPartnership.clear();
            }
            chartPartnership.invalidate();
        } catch (Exception ex) {

        }
    }

    /**
     * Picks an icon for the number of wickets in the over, 1 to 6. The a-set is used for inning 1
     * and the b-set for every other inning. More than six falls back to the one-wicket icon, and
     * an over without wickets returns null, so its bar has no icon.
     */
    private Drawable getWicketDrawable(MatchGraphData item) {
        Drawable drawable = null;
        if (item.getWicket() != null && item.getWicket().size() > 0) {
            if (item.getInning() == 1) {
                switch (item.getWicket().size()) {
                    case 1:
                        drawable = getResources().getDrawable(R.drawable.wicket_a_1);
                        break;
                    case 2:
                        drawable = getResources().getDrawable(R.drawable.wicket_a_2);
                        break;
                    case 3:
                        drawable = getResources().getDrawable(R.drawable.wicket_a_3);
                        break;
                    case 4:
                        drawable = getResources().getDrawable(R.drawable.wicket_a_4);
                        break;
                    case 5:
                        drawable = getResources().getDrawable(R.drawable.wicket_a_5);
                        break;
                    case 6:
                        drawable = getResources().getDrawable(R.drawable.wicket_a_6);
                        break;
                    default:
                        drawable = getResources().getDrawable(R.drawable.wicket_a_1);
                        break;
                }
            } else {
                switch (item.getWicket().size()) {
                    case 1:
                        drawable = getResources().getDrawable(R.drawable.wicket_b_1);
                        break;
                    case 2:
                        drawable = getResources().getDrawable(R.drawable.wicket_b_2);
                        break;
                    case 3:
                        drawable = getResources().getDrawable(R.drawable.wicket_b_3);
                        break;
                    case 4:
                        drawable = getResources().getDrawable(R.drawable.wicket_b_4);
                        break;
                    case 5:
                        drawable = getResources().getDrawable(R.drawable.wicket_b_5);
                        break;
                    case 6:
                        drawable = getResources().getDrawable(R.drawable.wicket_b_6);
                        break;
                    default:
                        drawable = getResources().getDrawable(R.drawable.wicket_b_1);
                        break;
                }
            }
        }
        return drawable;
    }


    /**
     * Same as buildManhattanLabel but ends with the cumulative total score, so worm and run-rate
     * taps show the score so far instead of the over's runs.
     */
    private String buildWormLabel(MatchGraphData item) {
        String text = "";
        if (item.getWicket() != null && item.getWicket().size() > 0) {
            for (int c = 0; c < item.getWicket().size(); c++) {
                MatchGraphDataWickets wicketItem = item.getWicket().get(c);
                if (AppUtils.isEmptyString(text)) {
                    text = wicketItem.getCommentary();
                } else {
                    text += "\n" + wicketItem.getCommentary();
                }
            }
            text = text + "\nScore: " + item.getTotalScore();
        } else {
            text = "Over: " + item.getOver() + "\nScore: " + item.getTotalScore();
        }
        return text;
    }


    /**
     * Wicket-marker set: a zero-width transparent line with radius-4 circles in the team colour
     * and no value text. Only the dots are visible.
     */
    private ILineDataSet createCircleDataSet(ArrayList<Entry> entries, int color) {

        LineDataSet set = new LineDataSet(entries, "");
        set.setLineWidth(0f);
        set.setCircleRadius(4f);
        set.setDrawValues(false);
        set.setDrawCircles(true);
        set.setColor(Color.TRANSPARENT);
        set.setCircleColor(color);

        return set;
    }

    private LineDataSet createLineDataSet(ArrayList<Entry> entries, String label, int color) {
        LineDataSet set = new LineDataSet(entries, label);
        set.setLineWidth(2.5f);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setColor(color);

        return set;
    }

    /**
     * These lists start empty, so update methods called before any response iterate over nothing.
     * Each is replaced only by a non-empty response.
     */
    private ArrayList<MatchGraphData> matchGraphData = new ArrayList<>();
    private ArrayList<MatchGraphPartnership> partnershipGraphData = new ArrayList<>();
    private ArrayList<MatchGraphWickets> wicketsGraphData = new ArrayList<>();

    /**
     * Pull-to-refresh reloads only for live matches, and at most once per 10 seconds. With the
     * last reload at 0 ms, a pull at 6000 ms just stops the spinner, while one at 12000 ms
     * restarts the chain. The host must be a ScoreBoardActivity for the cast to succeed.
     */
    @Override
    public void onRefresh() {
        if (((ScoreBoardActivity) getActivity()).isLiveMatch) {
            if (mLastRefreshTime > 0 && System.currentTimeMillis() - mLastRefreshTime >= 10000) {
                mLastRefreshTime = System.currentTimeMillis();

                loadOverSummaryGraph(true);
            } else if (mLastRefreshTime == 0) {
                mLastRefreshTime = System.currentTimeMillis();
                loadOverSummaryGraph(true);
            } else {
                swipeLayout.setRefreshing(false);
            }
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Public entry for a full load with the progress bar shown. It does nothing while the fragment
     * is detached.
     */
    public void reloadGraphs() {
        if (getActivity() != null && isAdded())
            loadOverSummaryGraph(false);
    }

    /**
     * The spinners share this listener and are told apart by view id. The chart cases redraw from
     * the stored filter fields, not from the spinner position, which is not saved here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerRunRate:
                updateRunRateChart();
                break;
            case R.id.spinnerTeamsManhattan:
                updateManhattanChart();
                break;
            case R.id.spinnerTeams:
                updateWormChart();
                break;
            case R.id.spinnerPartnership:
                updatePartnershipChart();
                break;
            case R.id.spinnerWickets:
                updateWicketsChart();
                break;
            case R.id.spinnerInnings:
                onInningsSelected(parent, position);
                break;
            case R.id.spinnerBatsmenWagon:
            case R.id.spinnerBowlerWagon:
                filterWagonWheelByShot(-1);
                break;
            // Rebuilds the wagon player lists for the chosen innings before redrawing, so the
            // player spinners match it.
            case R.id.spinnerInningsWagon:
                setupPlayerSpinners();
                filterWagonWheelByShot(-1);
                break;
        }
    }

    /**
     * Cleared by onInningsSelected and set by the first callback of the matching player spinner.
     * The automatic selection Android reports after a new adapter is set therefore does not
     * refilter the chart.
     */
    private boolean isPlayerFirstSelectionReady = false;
    private boolean isPlayerSecondSelectionReady = false;
    private boolean isTeamAPlayersLoaded = false;
    private boolean isTeamBPlayersLoaded = false;
    /**
     * Counts onInningsSelected calls. Position 0 rebuilds the player lists only after the first
     * call.
     */
    private int firstSelection = 0;
    /**
     * Player lists for the batsman and bowler spinners. The team A lists are copied once from the
     * "all" lists, and the team B lists from the Source lists.
     */
    ArrayList<Player> allBatsmen = new ArrayList<>();
    ArrayList<Player> teamABatsmen = new ArrayList<>();
    ArrayList<Player> allBowlers = new ArrayList<>();
    ArrayList<Player> teamABowlers = new ArrayList<>();
    ArrayList<Player> teamBBatsmen = new ArrayList<>();
    ArrayList<Player> teamBBowlersSource = new ArrayList<>();
    ArrayList<Player> teamBBatsmenSource = new ArrayList<>();
    ArrayList<Player> teamBBowlers = new ArrayList<>();

    /**
     * Handles a change of the innings spinner: swaps the batsman and bowler adapters for the
     * chosen side, redraws the run-type bars for it, and installs new listeners on both player
     * spinners.
     */
    private void onInningsSelected(AdapterView<?> parent, int position) {
        isPlayerFirstSelectionReady = false;
        isPlayerSecondSelectionReady = false;
        if (position == 0 && firstSelection > 0) {

            allBatsmen.clear();
            allBowlers.clear();
            // Index 0 of this array is not read; only the two placeholder player names at indexes
            // 1 and 2 are used.
            String[] innings = new String[]{"Both Teams", "All Batsmen", "All Bowlers"};

            Player player = new Player();
            player.setPlayerName(innings[1]);
            allBatsmen.add(player);

            Player playerb = new Player();
            playerb.setPlayerName(innings[2]);
            allBowlers.add(playerb);

            PlayerSpinnerAdapter adapter = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, allBatsmen);
            PlayerSpinnerAdapter adapterB = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, allBowlers);

            spinnerBatsmen.setAdapter(adapter);
            bowlerInning.setAdapter(adapterB);
            // Both innings flags are set, so team A's and team B's buckets are both drawn with no
            // player filter.
            filterTypeOfRunsByPlayer(null, true, true, false, false);
        } else if (position == 1) {
            // Team A's lists are filled from the current all-players lists only on the first
            // selection. Later selections reuse them instead of appending duplicates.
            if (!isTeamAPlayersLoaded) {
                teamABatsmen.addAll(allBatsmen);
                teamABowlers.addAll(allBowlers);
            }
            PlayerSpinnerAdapter adapter = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, teamABatsmen);
            PlayerSpinnerAdapter adapterB = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, teamABowlers);

            spinnerBatsmen.setAdapter(adapter);
            bowlerInning.setAdapter(adapterB);
            filterTypeOfRunsByPlayer(null, true, false, false, false);
            isTeamAPlayersLoaded = true;
        } else if (position == 2) {
            if (!isTeamBPlayersLoaded) {
                teamBBatsmen.addAll(teamBBatsmenSource);
                teamBBowlers.addAll(teamBBowlersSource);
            }
            PlayerSpinnerAdapter adapter = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, teamBBatsmen);
            PlayerSpinnerAdapter adapterB = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, teamBBowlers);


            spinnerBatsmen.setAdapter(adapter);
            bowlerInning.setAdapter(adapterB);
            filterTypeOfRunsByPlayer(null, false, true, false, false);
            isTeamBPlayersLoaded = true;
        }

        // Counted after the branches, so the check at position 0 sees the number of earlier calls.
        firstSelection++;
        // Each innings change replaces the previous listener. Both player spinners pass the chosen
        // Player with only the last two flags set, so both teams' buckets are drawn through those
        // branches.
        spinnerBatsmen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isPlayerFirstSelectionReady) {
                    Player player = (Player) parent.getItemAtPosition(position);
                    filterTypeOfRunsByPlayer(player, false, false, true, true);
                } else
                    isPlayerFirstSelectionReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        bowlerInning.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isPlayerSecondSelectionReady) {
                    Player player = (Player) parent.getItemAtPosition(position);
                    filterTypeOfRunsByPlayer(player, false, false, true, true);
                } else
                    isPlayerSecondSelectionReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Ball list read by filterTypeOfRunsByPlayer and bucketed by run value there.
     */
    ArrayList<GraphData> graphData = new ArrayList<>();
    private ArrayList<Player> selectedPlayers = new ArrayList<>();

    ArrayList<Player> teamAManitabSelectedPlayers = new ArrayList<>();
    ArrayList<Player> teamBManitabSelectedPlayers = new ArrayList<>();

    /**
     * Last step of the wickets branch. It shows the wagon wheel card only when some shot has a
     * direction, and stops the swipe spinner on success as well as on errors.
     */
    private void loadWagonWheelData(final boolean isRefresh) {
        if (!isRefresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiCallManager.enqueue("get-match-wagon-wheel-data", NorviRex.client.getWagonGraphData(AppUtils.getDeviceId((Context) getHostActivity()), NorviRex.getInstance().getAccessToken2(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    if (isRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                    Logger.d("err " + err);
                    return;
                }
                JSONObject object = null;
                try {
                    Gson gson = new Gson();
                    object = baseResponse.getJsonObject();
                    Logger.d("get-match-wagon-wheel-data" + object.toString());
                    // The whole body is parsed with Gson, replacing wagonWheelData, which
                    // filterWagonWheelByShot, setupPlayerSpinners and the wagon filter dialog all
                    // read.
                    wagonWheelData = gson.fromJson(object.toString(), WagonWheelData.class);

                    List<WagonWheelDataItem> items = wagonWheelData.getWagonWheelData();
                    boolean isDrawable = false;
                    // the wheel is shown only when at least one shot has a real direction
                    for (int i = 0; i < items.size(); i++) {
                        WagonWheelDataItem item = items.get(i);
                        if (!(item.getWagonDegrees().equalsIgnoreCase("0") &&
                                item.getWagonPercentage().equalsIgnoreCase("0")) &&
                                !(AppUtils.isEmptyString(item.getWagonDegrees()) &&
                                        AppUtils.isEmptyString(item.getWagonPercentage()))) {
                            isDrawable = true;
                            break;
                        }
                    }
                    if (isDrawable) {
                        // The card is sized and filled only while attached, since getResources and
                        // getLayoutInflater need a host.
                        if (isAdded()) {
                            carWagon.setVisibility(View.VISIBLE);
                            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                            ViewGroup.LayoutParams layoutParams = layWagonData.getLayoutParams();
                            // Height is set to the screen width in pixels, so the wheel area is as
                            // tall as it is wide.
                            layoutParams.height = displayMetrics.widthPixels;
                            // The innings spinner and legend are built before the first draw; the
                            // legend rows call filterWagonWheelByShot when tapped.
                            setupInningsSpinner();
                            populateLegend();
                            if (isRefresh) {
                                swipeLayout.setRefreshing(false);
                            }
                            // Draws with no shot filter, using the stored innings and player
                            // filters.
                            filterWagonWheelByShot(-1);
                            // The same unfiltered draw is repeated 500 ms later through a Handler.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    filterWagonWheelByShot(-1);
                                }
                            }, 500);
                        }
                    } else {
                        // Without any placed shot the whole wagon wheel card is hidden.
                        carWagon.setVisibility(View.GONE);
                        if (isRefresh) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        });
    }


    /**
     * Adds one clickable row per entry of the wagon_colors and wagon_legends arrays, which must
     * match in length and order. Each row is tagged with its name, and the click maps the name to
     * a shot code for filterWagonWheelByShot.
     */
    private void populateLegend() {
        // Old rows are removed first, so repeated loads do not stack duplicate legends.
        layLagend.removeAllViews();

        layLagend.setVisibility(View.VISIBLE);

        TypedArray legendColors = getResources().obtainTypedArray(R.array.wagon_colors);
        TypedArray legendNames = getResources().obtainTypedArray(R.array.wagon_legends);
        for (int i = 0; i < legendColors.length(); i++) {
            TableRow tr = (TableRow) getLayoutInflater().inflate(R.layout.table_row_legend, layLagend, false);
            layLagend.addView(tr);
            tr.setTag(legendNames.getText(i));
            LinearLayout layColor = (LinearLayout) tr.getChildAt(0);
            TextView tvLegend = (TextView) tr.getChildAt(1);
            tvLegend.setPadding(10, 0, 5, 0);
            // The underline marks each legend name as tappable.
            tvLegend.setPaintFlags(tvLegend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            layColor.setBackgroundColor(legendColors.getColor(i, 0));
            tvLegend.setText(legendNames.getText(i));
            tvLegend.setSelected(true);

            tr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag must equal one of these names exactly after trimming; a row whose
                    // name matches no case does nothing when tapped. The codes 0, 1, 2, 4, 6 and 7
                    // are the shot codes filterWagonWheelByShot understands.
                    switch (view.getTag().toString().trim()) {

                        case "Dots":
                            filterWagonWheelByShot(0);
                            break;
                        case "Singles":
                            filterWagonWheelByShot(1);
                            break;
                        case "2's and 3's":
                            filterWagonWheelByShot(2);
                            break;
                        case "Fours":
                            filterWagonWheelByShot(4);
                            break;
                        case "Sixes":
                            filterWagonWheelByShot(6);
                            break;
                        case "Out":
                            filterWagonWheelByShot(7);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds the same innings labels as setupFilterSpinners for the wagon innings spinner, so its
     * positions carry the same 0 to 5 meaning.
     */
    private void setupInningsSpinner() {
        ArrayList<String> spinnerData = new ArrayList<>();
        if (inningsType == 1) {
            spinnerData.add(getString(R.string.both_teams));
            spinnerData.add(teamAName);
            spinnerData.add(teamBName);
        } else {
            spinnerData.add(getString(R.string.both_teams) + " 1st innings");
            spinnerData.add(teamAName + " 1st innings");
            spinnerData.add(teamBName + " 1st innings");

            spinnerData.add(getString(R.string.both_teams) + " 2nd innings");
            spinnerData.add(teamAName + " 2nd innings");
            spinnerData.add(teamBName + " 2nd innings");
        }

        ArrayAdapter<String> teamsAdapter = new ArrayAdapter<>(getHostActivity(), R.layout.raw_spinner_item_chart, spinnerData);
        spinnerInningWagon.setAdapter(teamsAdapter);
    }


    /**
     * Contents of the wagon batsman and bowler spinners, rebuilt by setupPlayerSpinners.
     */
    ArrayList<PlayerDataItem> wagonBatsmenItems = new ArrayList<>();
    ArrayList<PlayerDataItem> wagonBowlersItems = new ArrayList<>();
    /**
     * Set by loadWagonWheelData. filterWagonWheelByShot and setupPlayerSpinners dereference it, so
     * they need that load to have succeeded.
     */
    WagonWheelData wagonWheelData;
    /**
     * Set by loadTypeOfRunsGraph and read by processTypeOfRunsData and the type-of-runs filter
     * dialog.
     */
    WagonWheelData typeOfRunsData;

    /**
     * Works in two passes. The first keeps shots that pass the player IDs (-1 means any, same rule
     * as countRunsInList) and wagonInningsFilter. When filter is 0 or more, the second keeps only
     * placed shots of that type and shows their count. With -1, every shot from the first pass is
     * drawn and the count text is cleared.
     */
    private void filterWagonWheelByShot(int filter) {
        // Percentage display on the ground view is switched off before each redraw.
        ivGround.setIsShowPercentage(false);
        List<WagonWheelDataItem> items = new ArrayList<>();
        wagonWheelData.getMatchInfo();

        int selectedBatsmenId = wagonBatsmanId;
        int selectedBowlerId = wagonBowlerId;

        for (int i = 0; i < wagonWheelData.getWagonWheelData().size(); i++) {
            WagonWheelDataItem item = wagonWheelData.getWagonWheelData().get(i);

            boolean addItem = false;
            if (selectedBatsmenId == -1 && selectedBowlerId == -1) {
                addItem = true;
            } else if (selectedBatsmenId == item.getBatPlayerId() && selectedBowlerId == item.getBowlPlayerId()) {
                addItem = true;
            } else if (selectedBatsmenId == item.getBatPlayerId() && selectedBowlerId == -1) {
                addItem = true;
            } else if (selectedBatsmenId == -1 && selectedBowlerId == item.getBowlPlayerId()) {
                addItem = true;
            }

            if (addItem) {
                // Filter 0 keeps innings 1 and 2, 1 keeps team A's inning 1 and 2 keeps team B's
                // inning 2. Filters 3 to 5 cover innings 3 and 4 for both teams, team A or team B.
                if (wagonInningsFilter == 0 && (item.getInning() == 1 || item.getInning() == 2)) {
                    items.add(item);
                } else if (wagonInningsFilter == 1 && item.getInning() == 1 && item.getTeamId() == teamAId) {
                    items.add(item);
                } else if (wagonInningsFilter == 2 && item.getInning() == 2 && item.getTeamId() == teamBId) {
                    items.add(item);
                } else if (wagonInningsFilter == 3 && (item.getInning() == 3 || item.getInning() == 4)) {
                    items.add(item);
                } else if (wagonInningsFilter == 4 && (item.getInning() == 3 || item.getInning() == 4) && item.getTeamId() == teamAId) {
                    items.add(item);
                } else if (wagonInningsFilter == 5 && (item.getInning() == 3 || item.getInning() == 4) && item.getTeamId() == teamBId) {
                    items.add(item);
                }
            }
        }

        // Shot codes: 0 is a dot (no run and no extra), 1 means run or extra is 1, 2 means run or
        // extra above 1 and not a boundary, 4 and 6 are boundaries of that value, and 7 is a
        // dismissal. A non-boundary 3 counts under code 2; a boundary 4 does not.
        if (filter >= 0) {
            List<WagonWheelDataItem> itemsFilter = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                WagonWheelDataItem item = items.get(i);
                if ((item.getWagonDegrees().equalsIgnoreCase("0") &&
                        item.getWagonPercentage().equalsIgnoreCase("0")) ||
                        (AppUtils.isEmptyString(item.getWagonDegrees()) &&
                                AppUtils.isEmptyString(item.getWagonPercentage()))) {
                    // shots without a direction are not drawn
                } else {
                    if (filter == 7 && item.isOut() == 1) {
                        itemsFilter.add(item);
                    } else if (filter == 0 && item.getRun() == 0 && item.getExtraRun() == 0) {
                        itemsFilter.add(item);
                    } else if (filter == 1 && (item.getRun() == 1 || item.getExtraRun() == 1)) {
                        itemsFilter.add(item);
                    } else if (filter == 4 && (item.getRun() == 4 || item.getExtraRun() == 4) && item.isBoundary() == 1) {
                        itemsFilter.add(item);
                    } else if (filter == 6 && (item.getRun() == 6 || item.getExtraRun() == 6) && item.isBoundary() == 1) {
                        itemsFilter.add(item);
                    } else if (filter == 2 && (item.getRun() > 1 || item.getExtraRun() > 1) && item.isBoundary() == 0) {
                        itemsFilter.add(item);
                    }
                }
            }
            ivGround.setDrawDataAll(itemsFilter);
            // The count shows under the ground, for example "Fours : 7", using getShotLabel for
            // the name.
            tvShotsCount.setText(getShotLabel(filter) + " : " + itemsFilter.size());
        } else {
            // Unplaced shots are handed to the ground view here too; only the shot-type pass
            // removes them.
            ivGround.setDrawDataAll(items);
            tvShotsCount.setText("");
        }
    }

    /**
     * Maps the legend shot codes to display names. Codes 3 and 5 and any other value give an empty
     * string.
     */
    public String getShotLabel(int shot) {
        String label = "";
        switch (shot) {
            case 0:
                label = getString(R.string.zeores);
                break;
            case 1:
                label = getString(R.string.singles);
                break;
            case 2:
                label = getString(R.string._2s);
                break;
            case 4:
                label = getString(R.string.fours_label);
                break;
            case 6:
                label = getString(R.string.sixes);
                break;
            case 7:
                label = getString(R.string.outs);
                break;
        }
        return label;
    }

    /**
     * Rebuilds the wagon player lists. A shared "All players" item with -1 IDs heads both. Innings
     * position 0 gives only that item. Position 1 puts team A's players under batsmen and all
     * others under bowlers; any other position does the same for team B.
     */
    private void setupPlayerSpinners() {
        wagonBatsmenItems.clear();
        wagonBowlersItems.clear();

        // The -1 IDs on this item are the "any player" value the wagon filters compare against.
        PlayerDataItem d = new PlayerDataItem(-1, -1, "All players");
        wagonBatsmenItems.add(d);
        wagonBowlersItems.add(d);
        List<PlayerDataItem> players = wagonWheelData.getPlayerData();
        if (spinnerInningWagon.getSelectedItemPosition() != 0) {
            for (int i = 0; i < players.size(); i++) {
                PlayerDataItem player = players.get(i);
                if (spinnerInningWagon.getSelectedItemPosition() == 1) {
                    if (player.getTeamId().equals(wagonWheelData.getMatchInfo().getTeamAId())) {
                        wagonBatsmenItems.add(player);
                    } else {
                        wagonBowlersItems.add(player);
                    }
                } else {
                    if (player.getTeamId().equals(wagonWheelData.getMatchInfo().getTeamBId())) {
                        wagonBatsmenItems.add(player);
                    } else {
                        wagonBowlersItems.add(player);
                    }
                }
            }
        }
        // New adapters are set each time, which resets both player spinners to the "All players"
        // item.
        WagonPlayerAdapter adapterB = new WagonPlayerAdapter(getHostActivity(), R.layout.raw_spinner_item_chart, wagonBatsmenItems);
        WagonPlayerAdapter adapterBl = new WagonPlayerAdapter(getHostActivity(), R.layout.raw_spinner_item_chart, wagonBowlersItems);
        spinnerBatsmenWagon.setAdapter(adapterB);
        spinnerBowlerWagon.setAdapter(adapterBl);
    }


    /**
     * Each share case sets contentName and shareMsg before calling shareChart, because shareBitmap
     * reads them later, possibly after a permission prompt.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivShareTypeOfRuns:
                contentName = "Type Of Runs";
                shareMsg = getString(R.string.share_msg_types_of_runs, teamAName, teamBName);
                shareChart(typeOfRunBarChart);
                break;
            case R.id.ivShareManhattan:
                contentName = "Manhattan";
                shareMsg = getString(R.string.share_msg_manhattan, teamAName, teamBName);
                shareChart(chartManhattan);
                break;
            case R.id.ivSharePartnership:
                contentName = "Partnership";
                // Filters 0 and 2 show team A's partnerships, so team A is named first. Filters 1
                // and 3 put team B first.
                shareMsg = getString(R.string.share_msg_partnership, partnershipFilter == 0 || partnershipFilter == 2 ? teamAName : teamBName, partnershipFilter == 0 || partnershipFilter == 2 ? teamBName : teamAName);
                shareChart(chartPartnership);
                break;
            case R.id.ivShareRunRate:
                contentName = "Run Rate";
                shareMsg = getString(R.string.share_msg_run_rate, teamAName, teamBName);
                shareChart(chartRunRate);
                break;
            case R.id.ivShareWickets:
                contentName = "Wickets";
                // The wicket message depends on wicketsFilter; see getWicketShareText.
                shareMsg = getWicketShareText();
                shareChart(chartWickets);
                break;
            case R.id.ivShareWorm:
                contentName = "Worm";
                shareMsg = getString(R.string.share_msg_worm, teamAName, teamBName);
                shareChart(chartWorm);
                break;
            case R.id.ivShareWagonWheel:
                contentName = "Wagon Wheel";
                shareMsg = getString(R.string.share_msg_wagon_wheel_match, teamAName, teamBName);
                // The ground view is shared as drawn, including the current shot and player
                // filters.
                shareChart(ivGround);
                break;
            // Shows the wagon-wheel help text below the icon with no delay.
            case R.id.ivInfoWagonWheel:
                showTooltip(ivInfoWagonWheel, getString(R.string.help_playing_wagon_wheel_data), 0L);
                break;
            case R.id.btnMatchInsights:
                // The host must be a ScoreBoardActivity. Live matches open insights with the live
                // key and log "LIVE"; finished ones use the analysis key and log "PAST".
                if (((ScoreBoardActivity) getActivity()).isLiveMatch) {
                    ((ScoreBoardActivity) getActivity()).openMatchInsights("LIVE_MATCH_INSIGHTS");
                    try {
                        AnalyticsHelper.getInstance(getActivity()).logEventWithParams("Match_Analysis_To_Match_Insights", "item_name", "LIVE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ((ScoreBoardActivity) getActivity()).openMatchInsights("ANALYSYS_MATCH_INSIGHTS");
                    try {
                        AnalyticsHelper.getInstance(getActivity()).logEventWithParams("Match_Analysis_To_Match_Insights", "item_name", "PAST");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Filters 0 and 3 use the both-teams message. Filters 1 and 4 name team A first, and every
     * other value names team B first.
     */
    private String getWicketShareText() {
        String shareMsg = "";
        if (wicketsFilter == 0 || wicketsFilter == 3) {
            shareMsg = getString(R.string.share_msg_types_of_wicket_both_team, teamAName, teamBName);
        } else if (wicketsFilter == 1 || wicketsFilter == 4) {
            shareMsg = getString(R.string.share_msg_types_of_wicket, teamAName, teamBName);
        } else {
            shareMsg = getString(R.string.share_msg_types_of_wicket, teamBName, teamAName);
        }
        return shareMsg;
    }

    /**
     * Set by onClick just before shareChart and read by shareBitmap. They stay set, so a share
     * completed after a permission prompt uses the same text.
     */
    private String contentName = "";
    private String shareMsg = "";

    /**
     * Below API 23 and from API 33 onward the bitmap is shared at once. In between,
     * WRITE_EXTERNAL_STORAGE must already be granted; otherwise a dialog offers to request it.
     */
    public void shareChart(View view) {
        // Remembered so onRequestPermissionsResult can share the same view once permission
        // arrives.
        shareView = view;
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 33) {
            shareBitmap(view);
        } else {

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                shareBitmap(view);

            } else {


                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btnPositive) {
                            // Request code 102 must match the check in onRequestPermissionsResult;
                            // other codes are ignored there.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                };

                AppUtils.showPermissionDialog(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickListener);
            }

        }
    }


    /**
     * Re-reads the permission state instead of inspecting grantResults, then shares the remembered
     * view or shows a toast if still denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (shareView != null)
                    shareBitmap(shareView);
            } else {
                AppUtils.showToast(getActivity(), getString(R.string.permission_not_granted), Toast.LENGTH_LONG, false);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Draws the view, as currently rendered, into an ARGB_8888 bitmap of its size and opens the
     * share sheet with it. A view not yet laid out has width or height 0, which makes
     * Bitmap.createBitmap throw; the catch only prints the trace.
     */
    private void shareBitmap(View view) {
        try {
            Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas;
            canvas = new Canvas(bmp);
            view.draw(canvas);
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bmp);
            Bundle bundle = new Bundle();
            // Argument keys for ShareBottomSheetFragment, telling it to share an image with the
            // text from buildShareText and the chart name in contentName.
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", buildShareText());
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Graphs share");
            bundle.putString("extra_share_content_name", contentName);

            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Last view passed to shareChart; null until the first share.
     */
    private View shareView;

    /**
     * Appends the deep-link text, built from the match id and the host's match-name slug, to the
     * chart message. The host must be a ScoreBoardActivity.
     */
    private String buildShareText() {
        return shareMsg + " " + getString(R.string.deep_link_common, "https://scores.example/scorecard/" + matchId + "/individual/" + ((ScoreBoardActivity) getActivity()).getMatchNameSlug());
    }


    @OnClick(R.id.ivInfoWagonWheel)
    void showInfoWagonWheel(View view) {
        showTooltip(ivInfoWagonWheel, getString(R.string.manhattan), 0L);
    }

    /**
     * Each info icon with a body here shows the R.string.manhattan text in a tooltip below the
     * icon with no delay.
     */
    @OnClick(R.id.ivInfoManhattan)
    void showInfoManHattan(View view) {
        showTooltip(ivInfoManhattan, getString(R.string.manhattan), 0L);
    }

    @OnClick(R.id.ivInfoWorm)
    void showInfoWorm(View view) {
        showTooltip(ivInfoWorm, getString(R.string.manhattan), 0L);
    }

    @OnClick(R.id.ivInfoRunRate)
    void showInfoRunRate(View view) {
        showTooltip(ivInfoRunRate, getString(R.string.manhattan), 0L);
    }

    @OnClick(R.id.ivInfoWickets)
    void showInfoWickets(View view) {
    }


    @OnClick(R.id.ivInfoPartnership)
    void showInfoPartnership(View view) {
        showTooltip(ivInfoPartnership, getString(R.string.manhattan), 0L);
    }

    @OnClick(R.id.ivInfoTypeOfRuns)
    void showInfoTypeOfRuns(View view) {
    }

    /**
     * Shows a tooltip with id 101 anchored below v, with an arrow, no overlay and fitted to the
     * screen. Events go to this fragment's tooltip callbacks, and delay is passed to the entry
     * animation.
     */
    public void showTooltip(View v, String text, Long delay) {
        Tooltip.make(getActivity(),
                new Tooltip.Builder(101)
                        .withStyleId(R.style.ToolTipLayout)
                        .anchor(v, Tooltip.Position.BOTTOM)
                        .withAnimation(Tooltip.Animation2.DEFAULT, delay)
                        .withArrow(true)
                        .text(text)
                        .withOverlay(false)
                        .withCallback(this)
                        .fitToScreen(true)
                        .typeface(mRobotoRegular).build()).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    @Override
    public void onTooltipShown(Tooltip.TooltipHandle handle) {

    }

    @Override
    public void onTooltipClose(Tooltip.TooltipHandle tooltipHandle, boolean fromUser, boolean containsTouch) {

    }

    @Override
    public void onTooltipFailed(Tooltip.TooltipHandle handle) {

    }

    @Override
    public void onTooltipHidden(Tooltip.TooltipHandle handle) {

    }


    /**
     * Opens the filter dialog with the typeOfRunsFilters labels and the current index. The dialog
     * gets this fragment as target, and the "filterManhattan" string set here is the key
     * onFilterSelected compares.
     */
    @OnClick(R.id.ivFilterMahattan)
    void filterManhattan(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        GraphDataFilterDialog2 fr2 = GraphDataFilterDialog2.Companion.newInstance();
        fr2.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args2 = new Bundle();
        args2.putString("dialog_title", getString(R.string.manhattan));
        args2.putString("filterType", "filterManhattan");
        // typeOfRunsFilters is null until the first over-summary response runs
        // setupFilterSpinners, so the dialog gets no labels before then.
        args2.putParcelableArrayList("filter_data", typeOfRunsFilters);
        args2.putInt("selectedFilter", manhattanFilter);
        fr2.setArguments(args2);
        fr2.setCancelable(true);
        fr2.setTargetFragment(this, 0);
        fr2.show(fm, "fragment_alert");
    }

    /**
     * Same dialog setup as filterManhattan, keyed "filterWorm" and pre-selecting wormFilter.
     */
    @OnClick(R.id.ivFilterWorm)
    void filterWorm(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        GraphDataFilterDialog2 fr2 = GraphDataFilterDialog2.Companion.newInstance();
        fr2.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args2 = new Bundle();
        args2.putString("dialog_title", getString(R.string.worm));
        args2.putString("filterType", "filterWorm");
        args2.putParcelableArrayList("filter_data", typeOfRunsFilters);
        args2.putInt("selectedFilter", wormFilter);
        fr2.setArguments(args2);
        fr2.setCancelable(true);
        fr2.setTargetFragment(this, 0);
        fr2.show(fm, "fragment_alert");
    }

    /**
     * Same dialog setup keyed "filterRunRate" and pre-selecting runRateFilter.
     */
    @OnClick(R.id.ivFilterRunRate)
    void filterRunRate(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        GraphDataFilterDialog2 fr2 = GraphDataFilterDialog2.Companion.newInstance();
        fr2.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args2 = new Bundle();
        args2.putString("dialog_title", getString(R.string.run_rate));
        args2.putString("filterType", "filterRunRate");
        args2.putParcelableArrayList("filter_data", typeOfRunsFilters);
        args2.putInt("selectedFilter", runRateFilter);
        fr2.setArguments(args2);
        fr2.setCancelable(true);
        fr2.setTargetFragment(this, 0);
        fr2.show(fm, "fragment_alert");
    }

    /**
     * Uses the partnership label list, so the dialog offers two or four entries matching
     * partnershipFilter 0 to 3.
     */
    @OnClick(R.id.ivFilterPartnership)
    void filterPartnership(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        GraphDataFilterDialog2 fr2 = GraphDataFilterDialog2.Companion.newInstance();
        fr2.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args2 = new Bundle();
        args2.putString("dialog_title", getString(R.string.partnership));
        args2.putString("filterType", "filterPartnership");
        args2.putParcelableArrayList("filter_data", partnershipFilters);
        args2.putInt("selectedFilter", partnershipFilter);
        fr2.setArguments(args2);
        fr2.setCancelable(true);
        fr2.setTargetFragment(this, 0);
        fr2.show(fm, "fragment_alert");
    }

    /**
     * Same dialog setup keyed "filterWickets" and pre-selecting wicketsFilter.
     */
    @OnClick(R.id.ivFilterWickets)
    void filterWickets(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        GraphDataFilterDialog2 fr2 = GraphDataFilterDialog2.Companion.newInstance();
        fr2.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args2 = new Bundle();
        args2.putString("dialog_title", getString(R.string.wickets));
        args2.putString("filterType", "filterWickets");
        args2.putParcelableArrayList("filter_data", typeOfRunsFilters);
        args2.putInt("selectedFilter", wicketsFilter);
        fr2.setArguments(args2);
        fr2.setCancelable(true);
        fr2.setTargetFragment(this, 0);
        fr2.show(fm, "fragment_alert");
    }

    /**
     * Opens the insights filter dialog with the parsed run-type data and the current innings and
     * player choices. The result returns through onFilterApplied under "filterTypeOfRuns".
     */
    @OnClick(R.id.ivFilterTypeOfRuns)
    void filterTypeOfRuns(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        InsightsFilterDialog fr2 = InsightsFilterDialog.Factory.newInstance();
        fr2.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args2 = new Bundle();
        args2.putString("dialog_title", getString(R.string.type_of_runs));
        args2.putString("filterType", "filterTypeOfRuns");
        args2.putParcelable("filter_data_list", typeOfRunsData);
        args2.putInt("selectedFilter", wicketsFilter);
        args2.putInt("selectedFilter", typeOfRunsFilter);
        args2.putInt("selectedFilterBatId", typeOfRunsBatsmanId);
        args2.putInt("selectedFilterBowlId", typeOfRunsBowlerId);
        fr2.setArguments(args2);
        fr2.setCancelable(true);
        fr2.setTargetFragment(this, 0);
        fr2.show(fm, "fragment_alert");
    }


    /**
     * Opens the insights filter dialog with the wagon data and current filters. The result returns
     * through onFilterApplied under "filterWagonWheel".
     */
    @OnClick(R.id.ivFilterWagonWheel)
    void filterWagonWheel(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        InsightsFilterDialog fr2 = InsightsFilterDialog.Factory.newInstance();
        fr2.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args2 = new Bundle();
        args2.putString("dialog_title", getString(R.string.title_wagon_wheel));
        args2.putString("filterType", "filterWagonWheel");
        args2.putParcelable("filter_data_list", wagonWheelData);
        args2.putInt("selectedFilter", wagonInningsFilter);
        args2.putInt("selectedFilterBatId", wagonBatsmanId);
        args2.putInt("selectedFilterBowlId", wagonBowlerId);
        fr2.setArguments(args2);
        fr2.setCancelable(true);
        fr2.setTargetFragment(this, 0);
        fr2.show(fm, "fragment_alert");
    }


    /**
     * Per-team maps from run value 0 to 6 to the lists below; filterTypeOfRunsByPlayer replaces
     * all of them on each call.
     */
    Map<Integer, ArrayList<GraphData>> teamARunBuckets = new HashMap<>(), teamBRunBuckets = new HashMap<>();

    ArrayList<GraphData> teamBRun0Items = new ArrayList<>();
    ArrayList<GraphData> teamBRun1Items = new ArrayList<>();
    ArrayList<GraphData> teamBRun2Items = new ArrayList<>();
    ArrayList<GraphData> teamBRun3Items = new ArrayList<>();
    ArrayList<GraphData> teamBRun4Items = new ArrayList<>();
    ArrayList<GraphData> teamBRun5Items = new ArrayList<>();
    ArrayList<GraphData> teamBRun6Items = new ArrayList<>();


    ArrayList<GraphData> teamARun0Items = new ArrayList<>();
    ArrayList<GraphData> teamARun1Items = new ArrayList<>();
    ArrayList<GraphData> teamARun2Items = new ArrayList<>();
    ArrayList<GraphData> teamARun3Items = new ArrayList<>();
    ArrayList<GraphData> teamARun4Items = new ArrayList<>();
    ArrayList<GraphData> teamARun5Items = new ArrayList<>();
    ArrayList<GraphData> teamARun6Items = new ArrayList<>();

    /**
     * Current filter state. Player IDs of -1 mean any player, and chart filters start at 0 (both
     * teams, first innings), which is also when filter icons are tinted grey.
     */
    private int wagonInningsFilter = 0, wagonBatsmanId = -1, wagonBowlerId = -1, typeOfRunsBatsmanId = -1, typeOfRunsBowlerId = -1, manhattanFilter = 0, wormFilter = 0, runRateFilter = 0, partnershipFilter = 0, wicketsFilter = 0, typeOfRunsFilter = 0;
    /**
     * Null until setupFilterSpinners runs after the first over-summary response. The filter
     * dialogs, updateWicketsChart and updatePartnershipChart index into them.
     */
    ArrayList<FilterModel> typeOfRunsFilters, partnershipFilters;

    /**
     * Result of the index-only filter dialogs. value is the filterType string set when the dialog
     * opened; the stored index is updated, the chart redrawn and the icon tinted.
     */
    @Override
    public void onFilterSelected(Integer position, String value) {
        if (value.equalsIgnoreCase("filterManhattan")) {
            manhattanFilter = position;
            updateManhattanChart();
            updateFilterIcon(ivFilterMahattan, manhattanFilter);
        } else if (value.equalsIgnoreCase("filterWorm")) {
            wormFilter = position;
            updateWormChart();
            updateFilterIcon(ivFilterWorm, wormFilter);
        } else if (value.equalsIgnoreCase("filterRunRate")) {
            runRateFilter = position;
            updateRunRateChart();
            updateFilterIcon(ivFilterRunRate, runRateFilter);
        } else if (value.equalsIgnoreCase("filterPartnership")) {
            partnershipFilter = position;
            updatePartnershipChart();
            updateFilterIcon(ivFilterPartnership, partnershipFilter);
        } else if (value.equalsIgnoreCase("filterWickets")) {
            wicketsFilter = position;
            updateWicketsChart();
            updateFilterIcon(ivFilterWickets, wicketsFilter);
        }
    }

    /**
     * Grey tint for index 0 (the default), orange for any other index, so a filtered chart is
     * visible at a glance.
     */
    public void updateFilterIcon(SquaredImageView view, int filterValue) {
        if (filterValue == 0) {
            view.setColorFilter(ContextCompat.getColor(getActivity(), R.color.sub_title_color), PorterDuff.Mode.SRC_IN);
        } else {
            view.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Result of the insights filter dialog. batsman and bowler arrive as strings and go through
     * Integer.parseInt, which throws NumberFormatException for non-numeric text; "-1" means any
     * player.
     */
    @Override
    public void onFilterApplied(Integer position, String batsman, String bowler, String value, SpannableString text) {
        if (value.equalsIgnoreCase("filterWagonWheel")) {
            wagonInningsFilter = position;
            wagonBatsmanId = Integer.parseInt(batsman);
            wagonBowlerId = Integer.parseInt(bowler);
            filterWagonWheelByShot(-1);
            // The icon is grey only when the innings filter and both player IDs are at their
            // defaults.
            if (wagonInningsFilter == 0 && wagonBatsmanId == -1 && wagonBowlerId == -1) {
                ivFilterWagonWheel.setColorFilter(ContextCompat.getColor(getActivity(), R.color.sub_title_color), PorterDuff.Mode.SRC_IN);
            } else {
                ivFilterWagonWheel.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange), PorterDuff.Mode.SRC_IN);
            }
            tvWagonWheelNote.setText(text);
            // When the note text contains the R.string.lhb string, tvOff shows the leg-side text
            // and tvLeg the off-side text. With R.string.rhb they are the other way round, and
            // with neither both are blank.
            if (text.toString().contains(getString(R.string.lhb))) {
                tvOff.setText(getString(R.string.leg_side));
                tvLeg.setText(getString(R.string.off_side));
            } else if (text.toString().contains(getString(R.string.rhb))) {
                tvOff.setText(getString(R.string.off_side));
                tvLeg.setText(getString(R.string.leg_side));
            } else {
                tvOff.setText("");
                tvLeg.setText("");
            }
        } else if (value.equalsIgnoreCase("filterTypeOfRuns")) {
            typeOfRunsFilter = position;
            typeOfRunsBatsmanId = Integer.parseInt(batsman);
            typeOfRunsBowlerId = Integer.parseInt(bowler);
            // Redraws from the stored buckets. The run-type data is not fetched again, so the
            // filter applies to the last loaded response.
            updateTypeOfRunsChart();
            if (typeOfRunsFilter == 0 && typeOfRunsBatsmanId == -1 && typeOfRunsBowlerId == -1) {
                ivFilterTypeOfRuns.setColorFilter(ContextCompat.getColor(getActivity(), R.color.sub_title_color), PorterDuff.Mode.SRC_IN);
            } else {
                ivFilterTypeOfRuns.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange), PorterDuff.Mode.SRC_IN);
            }
            tvTypeOfRunsNote.setText(text);
        }
    }
}
