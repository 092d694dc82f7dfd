/*
 * Binds the views of a graph screen's layout onto the fields of a GraphFragment with ButterKnife,
 * and wires fourteen clickable filter and info icons to the fragment's handler methods. The
 * constructor looks up every view by resource id from the given root view, assigns it to the
 * matching fragment field and, for each icon, attaches a debounced click listener that forwards
 * the tapped view to the fragment. It also keeps its own reference to each icon so that unbind can
 * later detach those listeners. The fragment must call unbind exactly once, after which the
 * fragment fields and this binder's icon references are all null.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WagonWheelImageView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import in.netcore.smartechfcm.R;

/**
 * Holds the fragment as long as bindings are live; unbind uses the null state of the target field
 * to tell whether it has already run.
 */
public class GraphFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind before any field is reset, so a second unbind call sees null and throws
   * instead of clearing twice.
   */
  private GraphFragment target;

  /**
   * Each of these fourteen fields keeps the raw view that received a click listener, separate from
   * the fragment's typed field, so unbind can still reach the view to remove its listener after
   * the fragment fields are nulled.
   */
  private View filterManhattanView;
  private View filterRunRateView;
  private View filterPartnershipView;
  private View filterTypeOfRunsView;
  private View filterWicketsView;
  private View filterWagonWheelView;
  private View filterWormView;
  private View infoWagonWheelView;
  private View infoManhattanView;
  private View infoWormView;
  private View infoRunRateView;
  private View infoPartnershipView;
  private View infoWicketsView;
  private View infoTypeOfRunsView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws
   * IllegalStateException right away, and fields assigned before the failing lookup stay set on
   * the fragment because nothing rolls them back.
   */
  public GraphFragment_ViewBinding(final GraphFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description text names the fragment field, not the id, so an error message for a
    // missing view points at the field to check, for example "field 'progressBar'".
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Ids in this constructor come from three different R classes, so a maintainer moving a view
    // between layouts must keep the id in the R class referenced here or the lookup fails at
    // runtime.
    target.swipeLayout = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The fragment field spinnerWorm is filled from the view whose id is spinnerTeams; renaming
    // either side independently breaks the binding.
    target.spinnerWorm = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerTeams, "field 'spinnerWorm'", Spinner.class);
    target.spinnerRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerRunRate, "field 'spinnerRunRate'", Spinner.class);
    // spinnerManhattan is likewise bound to the id spinnerTeamsManhattan, so the field and id
    // names differ here too.
    target.spinnerManhattan = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerTeamsManhattan, "field 'spinnerManhattan'", Spinner.class);
    target.spinnerPartnership = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerPartnership, "field 'spinnerPartnership'", Spinner.class);
    target.spinnerWickets = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerWickets, "field 'spinnerWickets'", Spinner.class);
    target.layManhattan = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layManhattan, "field 'layManhattan'", LinearLayout.class);
    target.layRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layRunRate, "field 'layRunRate'", LinearLayout.class);
    target.ivShareManhattan = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivShareManhattan, "field 'ivShareManhattan'", SquaredImageView.class);
    target.ivShareWorm = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivShareWorm, "field 'ivShareWorm'", SquaredImageView.class);
    target.ivShareRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivShareRunRate, "field 'ivShareRunRate'", SquaredImageView.class);
    target.ivShareWagonWheel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivShareWagonWheel, "field 'ivShareWagonWheel'", SquaredImageView.class);
    target.ivShareTypeOfRuns = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivShareTypeOfRuns, "field 'ivShareTypeOfRuns'", SquaredImageView.class);
    target.ivSharePartnership = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivSharePartnership, "field 'ivSharePartnership'", SquaredImageView.class);
    // Unlike the other share icons, this one is requested as a plain ImageView, so the fragment
    // field's declared type must be ImageView or a supertype for the cast to succeed.
    target.ivShareWickets = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivShareWickets, "field 'ivShareWickets'", ImageView.class);
    target.spinnerInning = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.spinnerInnings, "field 'spinnerInning'", Spinner.class);
    target.spinnerBatsmen = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerBatsmen, "field 'spinnerBatsmen'", Spinner.class);
    // The field bowlerInning receives the spinnerBowler view; the field name and id name differ.
    target.bowlerInning = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerBowler, "field 'bowlerInning'", Spinner.class);
    target.chartWorm = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.chartWorm, "field 'chartWorm'", LineChart.class);
    target.chartRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.chartRunRate, "field 'chartRunRate'", LineChart.class);
    target.chartManhattan = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.chartManhattan, "field 'chartManhattan'", BarChart.class);
    target.chartPartnership = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.chartPartnership, "field 'chartPartnership'", HorizontalBarChart.class);
    target.chartWickets = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.chartWickets, "field 'chartWickets'", PieChart.class);
    target.typeOfRunBarChart = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.typeOfRunBarChart, "field 'typeOfRunBarChart'", HorizontalBarChart.class);
    target.layWagonData = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layWagonData, "field 'layWagonData'", RelativeLayout.class);
    target.layLagend = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layLagend, "field 'layLagend'", LinearLayout.class);
    target.layWagonSpin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layWagonSpin, "field 'layWagonSpin'", LinearLayout.class);
    target.layInsights = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layInsights, "field 'layInsights'", LinearLayout.class);
    target.spinnerInningWagon = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerInningsWagon, "field 'spinnerInningWagon'", Spinner.class);
    target.spinnerBatsmenWagon = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerBatsmenWagon, "field 'spinnerBatsmenWagon'", Spinner.class);
    target.spinnerBowlerWagon = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerBowlerWagon, "field 'spinnerBowlerWagon'", Spinner.class);
    target.ivGround = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivGround, "field 'ivGround'", WagonWheelImageView.class);
    // Views that need a click handler are first fetched as plain View and then cast in a second
    // step, so the untyped reference stays available for the listener and for unbind; the
    // description names both the field and the method so a failure message covers both.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivFilterMahattan, "field 'ivFilterMahattan' and method 'filterManhattan'");
    target.ivFilterMahattan = Utils.castView(view, com.norvirex.norvirex.R.id.ivFilterMahattan, "field 'ivFilterMahattan'", SquaredImageView.class);
    // Stored before the listener is attached; unbind relies on this reference being non-null, and
    // it always is because findRequiredView throws rather than returning null.
    filterManhattanView = view;
    // ButterKnife's debouncing listener drops further clicks until the first one has been handled,
    // so if the Manhattan and run rate filter icons are tapped in the same frame, only the first
    // one reaches the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through unchanged, so the fragment handler receives the same
        // object that was stored in ivFilterMahattan.
        target.filterManhattan(v);
      }
    });
    // Same three-step pattern as the Manhattan filter: fetch the raw view, cast it into the
    // fragment field, keep it for unbind, then forward clicks to filterRunRate.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivFilterRunRate, "field 'ivFilterRunRate' and method 'filterRunRate'");
    target.ivFilterRunRate = Utils.castView(view, com.norvirex.norvirex.R.id.ivFilterRunRate, "field 'ivFilterRunRate'", SquaredImageView.class);
    filterRunRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterRunRate(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivFilterPartnership, "field 'ivFilterPartnership' and method 'filterPartnership'");
    target.ivFilterPartnership = Utils.castView(view, com.norvirex.norvirex.R.id.ivFilterPartnership, "field 'ivFilterPartnership'", SquaredImageView.class);
    filterPartnershipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterPartnership(v);
      }
    });
    // This id and the next several come from the superdad R class, while neighbouring filter icons
    // use the norvirex R class.
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.ivFilterTypeOfRuns, "field 'ivFilterTypeOfRuns' and method 'filterTypeOfRuns'");
    target.ivFilterTypeOfRuns = Utils.castView(view, com.norvirex.superdad.R.id.ivFilterTypeOfRuns, "field 'ivFilterTypeOfRuns'", SquaredImageView.class);
    filterTypeOfRunsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterTypeOfRuns(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.ivFilterWickets, "field 'ivFilterWickets' and method 'filterWickets'");
    target.ivFilterWickets = Utils.castView(view, com.norvirex.superdad.R.id.ivFilterWickets, "field 'ivFilterWickets'", SquaredImageView.class);
    filterWicketsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterWickets(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.ivFilterWagonWheel, "field 'ivFilterWagonWheel' and method 'filterWagonWheel'");
    target.ivFilterWagonWheel = Utils.castView(view, com.norvirex.superdad.R.id.ivFilterWagonWheel, "field 'ivFilterWagonWheel'", SquaredImageView.class);
    filterWagonWheelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterWagonWheel(v);
      }
    });
    // The worm filter is the last of the seven filter icons; the seven info icons that follow use
    // the same pattern but call the fragment's showInfo methods.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivFilterWorm, "field 'ivFilterWorm' and method 'filterWorm'");
    target.ivFilterWorm = Utils.castView(view, com.norvirex.norvirex.R.id.ivFilterWorm, "field 'ivFilterWorm'", SquaredImageView.class);
    filterWormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterWorm(v);
      }
    });
    // Info icons each forward their click to a separate showInfo method, so every chart has its
    // own handler and none of them shares a dispatch switch.
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.ivInfoWagonWheel, "field 'ivInfoWagonWheel' and method 'showInfoWagonWheel'");
    target.ivInfoWagonWheel = Utils.castView(view, com.norvirex.superdad.R.id.ivInfoWagonWheel, "field 'ivInfoWagonWheel'", SquaredImageView.class);
    infoWagonWheelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoWagonWheel(v);
      }
    });
    // The fragment method is called showInfoManHattan with that capitalization; the listener below
    // must match it exactly or the call does not compile.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivInfoManhattan, "field 'ivInfoManhattan' and method 'showInfoManHattan'");
    target.ivInfoManhattan = Utils.castView(view, com.norvirex.norvirex.R.id.ivInfoManhattan, "field 'ivInfoManhattan'", SquaredImageView.class);
    infoManhattanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoManHattan(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivInfoWorm, "field 'ivInfoWorm' and method 'showInfoWorm'");
    target.ivInfoWorm = Utils.castView(view, com.norvirex.norvirex.R.id.ivInfoWorm, "field 'ivInfoWorm'", SquaredImageView.class);
    infoWormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoWorm(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivInfoRunRate, "field 'ivInfoRunRate' and method 'showInfoRunRate'");
    target.ivInfoRunRate = Utils.castView(view, com.norvirex.norvirex.R.id.ivInfoRunRate, "field 'ivInfoRunRate'", SquaredImageView.class);
    infoRunRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoRunRate(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivInfoPartnership, "field 'ivInfoPartnership' and method 'showInfoPartnership'");
    target.ivInfoPartnership = Utils.castView(view, com.norvirex.norvirex.R.id.ivInfoPartnership, "field 'ivInfoPartnership'", SquaredImageView.class);
    infoPartnershipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoPartnership(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.ivInfoWickets, "field 'ivInfoWickets' and method 'showInfoWickets'");
    target.ivInfoWickets = Utils.castView(view, com.norvirex.superdad.R.id.ivInfoWickets, "field 'ivInfoWickets'", SquaredImageView.class);
    infoWicketsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoWickets(v);
      }
    });
    // Last of the fourteen listener-carrying views; after this point only plain lookups remain.
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.ivInfoTypeOfRuns, "field 'ivInfoTypeOfRuns' and method 'showInfoTypeOfRuns'");
    target.ivInfoTypeOfRuns = Utils.castView(view, com.norvirex.superdad.R.id.ivInfoTypeOfRuns, "field 'ivInfoTypeOfRuns'", SquaredImageView.class);
    infoTypeOfRunsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoTypeOfRuns(v);
      }
    });
    // The remaining lookups assign views that get no listener, so they are not kept in binder
    // fields and unbind only nulls them on the fragment.
    target.tvPartnershipTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPartnershipTeam, "field 'tvPartnershipTeam'", TextView.class);
    target.tvTypeOfRunsNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTypeOfRunsNote, "field 'tvTypeOfRunsNote'", TextView.class);
    target.tvWagonWheelNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWagonWheelNote, "field 'tvWagonWheelNote'", TextView.class);
    target.tvShotsCount = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvShotsCount, "field 'tvShotsCount'", TextView.class);
    // Ten labels from tvOff through tvLongOn are bound as the project's own TextView type rather
    // than android.widget.TextView, so layout entries for these ids must use that class or the
    // cast fails.
    target.tvOff = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvOff, "field 'tvOff'", TextView.class);
    target.tvLeg = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvLeg, "field 'tvLeg'", TextView.class);
    target.tvThirdMan = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvThirdMan, "field 'tvThirdMan'", TextView.class);
    target.tvFineLag = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvFineLag, "field 'tvFineLag'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvPoint, "field 'tvPoint'", TextView.class);
    target.tvSquareLeg = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvSquareLeg, "field 'tvSquareLeg'", TextView.class);
    target.tvCover = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvCover, "field 'tvCover'", TextView.class);
    target.tvMidWicket = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvMidWicket, "field 'tvMidWicket'", TextView.class);
    target.tvLongOff = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvLongOff, "field 'tvLongOff'", TextView.class);
    target.tvLongOn = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvLongOn, "field 'tvLongOn'", TextView.class);
    // The Button here is the com.norvirex.android.view type imported above, not the platform
    // widget.
    target.btnMatchInsights = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnMatchInsights, "field 'btnMatchInsights'", Button.class);
    target.carWagon = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.carWagon, "field 'carWagon'", CardView.class);
    // The four LinearLayout rows from layTop to layBottom are bound last; their order here has no
    // effect because each lookup is independent of the others.
    target.layTop = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layTop, "field 'layTop'", LinearLayout.class);
    target.layTopCenter = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layTopCenter, "field 'layTopCenter'", LinearLayout.class);
    target.layBottomCenter = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layBottomCenter, "field 'layBottomCenter'", LinearLayout.class);
    target.layBottom = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layBottom, "field 'layBottom'", LinearLayout.class);
  }

  /**
   * Releases every view reference so the fragment no longer holds the old view hierarchy; it must
   * be called once, after the constructor succeeded.
   */
  @Override
  public void unbind() {
    GraphFragment target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first marks the binding as released even if a later step in this method fails.
    this.target = null;

    // Sixty-seven fragment fields are reset here, one for every field the constructor assigned,
    // including the icon fields whose listeners are removed below.
    target.progressBar = null;
    target.swipeLayout = null;
    target.spinnerWorm = null;
    target.spinnerRunRate = null;
    target.spinnerManhattan = null;
    target.spinnerPartnership = null;
    target.spinnerWickets = null;
    target.layManhattan = null;
    target.layRunRate = null;
    target.ivShareManhattan = null;
    target.ivShareWorm = null;
    target.ivShareRunRate = null;
    target.ivShareWagonWheel = null;
    target.ivShareTypeOfRuns = null;
    target.ivSharePartnership = null;
    target.ivShareWickets = null;
    target.spinnerInning = null;
    target.spinnerBatsmen = null;
    target.bowlerInning = null;
    target.chartWorm = null;
    target.chartRunRate = null;
    target.chartManhattan = null;
    target.chartPartnership = null;
    target.chartWickets = null;
    target.typeOfRunBarChart = null;
    target.layWagonData = null;
    target.layLagend = null;
    target.layWagonSpin = null;
    target.layInsights = null;
    target.spinnerInningWagon = null;
    target.spinnerBatsmenWagon = null;
    target.spinnerBowlerWagon = null;
    target.ivGround = null;
    target.ivFilterMahattan = null;
    target.ivFilterRunRate = null;
    target.ivFilterPartnership = null;
    target.ivFilterTypeOfRuns = null;
    target.ivFilterWickets = null;
    target.ivFilterWagonWheel = null;
    target.ivFilterWorm = null;
    target.ivInfoWagonWheel = null;
    target.ivInfoManhattan = null;
    target.ivInfoWorm = null;
    target.ivInfoRunRate = null;
    target.ivInfoPartnership = null;
    target.ivInfoWickets = null;
    target.ivInfoTypeOfRuns = null;
    target.tvPartnershipTeam = null;
    target.tvTypeOfRunsNote = null;
    target.tvWagonWheelNote = null;
    target.tvShotsCount = null;
    target.tvOff = null;
    target.tvLeg = null;
    target.tvThirdMan = null;
    target.tvFineLag = null;
    target.tvPoint = null;
    target.tvSquareLeg = null;
    target.tvCover = null;
    target.tvMidWicket = null;
    target.tvLongOff = null;
    target.tvLongOn = null;
    target.btnMatchInsights = null;
    target.carWagon = null;
    target.layTop = null;
    target.layTopCenter = null;
    target.layBottomCenter = null;
    target.layBottom = null;

    // Listeners are detached through the binder's own references, which were kept apart from the
    // fragment fields nulled above; without this step each icon would still call into the fragment
    // after unbinding.
    filterManhattanView.setOnClickListener(null);
    // Dropping the reference after detaching means the binder keeps no view alive once unbind
    // returns.
    filterManhattanView = null;
    filterRunRateView.setOnClickListener(null);
    filterRunRateView = null;
    filterPartnershipView.setOnClickListener(null);
    filterPartnershipView = null;
    filterTypeOfRunsView.setOnClickListener(null);
    filterTypeOfRunsView = null;
    filterWicketsView.setOnClickListener(null);
    filterWicketsView = null;
    filterWagonWheelView.setOnClickListener(null);
    filterWagonWheelView = null;
    // The worm filter is the last of the seven filter icons; the remaining seven pairs below
    // detach the info icons the same way.
    filterWormView.setOnClickListener(null);
    filterWormView = null;
    infoWagonWheelView.setOnClickListener(null);
    infoWagonWheelView = null;
    infoManhattanView.setOnClickListener(null);
    infoManhattanView = null;
    infoWormView.setOnClickListener(null);
    infoWormView = null;
    infoRunRateView.setOnClickListener(null);
    infoRunRateView = null;
    infoPartnershipView.setOnClickListener(null);
    infoPartnershipView = null;
    infoWicketsView.setOnClickListener(null);
    infoWicketsView = null;
    // The last of the fourteen icons; after this line the binder holds no view and no fragment
    // reference.
    infoTypeOfRunsView.setOnClickListener(null);
    infoTypeOfRunsView = null;
  }
}
