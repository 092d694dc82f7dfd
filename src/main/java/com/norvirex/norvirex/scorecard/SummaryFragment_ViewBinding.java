/*
 * Looks up each view that SummaryFragment needs from its inflated layout by resource id, checks
 * its widget type and stores it in the fragment's fields. It also attaches debounced click
 * listeners on three of those views that call the fragment's handler methods. The constructor runs
 * once per view hierarchy, and unbind is then called once to release every reference. The shared
 * state is the fragment reference: the constructor sets it, unbind reads and clears it, and a
 * second unbind fails because of that. Three clickable views are also kept in this object's own
 * fields, so their listeners can still be removed after the fragment's fields are set to null.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of a SummaryFragment layout into its fields (and its click handlers), and clears them on unbind
 * (what butterknife-compiler would generate).
 */
public class SummaryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bindings. It is non-null from construction until the first
   * unbind, and null afterwards, which marks this binding as used up.
   */
  private SummaryFragment target;
  /**
   * Holds the player-of-the-match card apart from target.cardPlayerOfMatch, so unbind can still
   * remove its click listener after that fragment field has been set to null.
   */
  private View view1;
  /**
   * Holds the pin-score view for the same reason: target.tvPinScore is set to null in unbind
   * before the listener is removed.
   */
  private View view2;
  /**
   * Holds the "more" view so its listener can be removed after target.tvMore has been cleared.
   */
  private View view3;

  /**
   * source is the root of the inflated layout, and every lookup searches beneath it. A missing id
   * or a view of an incompatible class makes the Utils call throw IllegalStateException with the
   * quoted description in its message. Fields assigned before that point stay set, because nothing
   * here rolls them back.
   */
  public SummaryFragment_ViewBinding(final SummaryFragment target, View source) {
    // Kept so unbind can reach the fragment later. The anonymous click listeners below capture the
    // final parameter instead, so they do not read this field.
    this.target = target;
    // lnrBat is filled from the lnr_teamA container and lnrBall from lnr_teamB. The id, not the
    // field name, decides which view lands in each field.
    target.lnrBat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_teamA, "field 'lnrBat'", android.widget.LinearLayout.class);
    target.lnrBall = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_teamB, "field 'lnrBall'", android.widget.LinearLayout.class);
    target.lnrRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrRunRate, "field 'lnrRunRate'", android.widget.LinearLayout.class);
    // Several fields take the app's own TextView, Button and CircleImageView classes from
    // com.norvirex.android.view. The layout must declare that class or a subclass at each id, or
    // the type check in the lookup fails.
    target.txtRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtRunRate, "field 'txtRunRate'", com.norvirex.android.view.TextView.class);
    target.lnrTeamAView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_teamA_hdr, "field 'lnrTeamAView'", android.widget.RelativeLayout.class);
    target.lnrTeamBView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_teamB_hdr, "field 'lnrTeamBView'", android.widget.RelativeLayout.class);
    target.lnrBowlingHeader = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrBowlingHeader, "field 'lnrBowlingHeader'", android.widget.LinearLayout.class);
    target.tvTeamInning = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamInning, "field 'tvTeamInning'", com.norvirex.android.view.TextView.class);
    target.imgTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.img_teamA, "field 'imgTeamA'", com.norvirex.android.view.CircleImageView.class);
    target.imgTeamB = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.img_teamB, "field 'imgTeamB'", com.norvirex.android.view.CircleImageView.class);
    target.txtTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA, "field 'txtTeamA'", com.norvirex.android.view.TextView.class);
    target.txtTeamB = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamB, "field 'txtTeamB'", com.norvirex.android.view.TextView.class);
    target.txtTeamBRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamB_rr, "field 'txtTeamBRunRate'", com.norvirex.android.view.TextView.class);
    target.txtTeamARunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA_rr, "field 'txtTeamARunRate'", com.norvirex.android.view.TextView.class);
    // txtTeamAScore and txtTeamBScore are separate views from tvTeamAScore, tvTeamBScore and the
    // Score2 views bound further down. Setting text on one of them changes none of the others.
    target.txtTeamAScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA_score, "field 'txtTeamAScore'", com.norvirex.android.view.TextView.class);
    target.txtTeamBScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamB_score, "field 'txtTeamBScore'", com.norvirex.android.view.TextView.class);
    target.tvPinScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPinScore, "field 'tvPinScore'", com.norvirex.android.view.TextView.class);
    target.txtRecentOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_recent_over, "field 'txtRecentOver'", com.norvirex.android.view.TextView.class);
    target.txtLastWkt = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_last_wkt, "field 'txtLastWkt'", com.norvirex.android.view.TextView.class);
    target.btnInfo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnInfo, "field 'btnInfo'", com.norvirex.android.view.Button.class);
    target.txtPtnr = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_ptnr, "field 'txtPtnr'", com.norvirex.android.view.TextView.class);
    target.txtBallType = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_ball_type, "field 'txtBallType'", com.norvirex.android.view.TextView.class);
    target.txtPtnrTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_ptnr_title, "field 'txtPtnrTitle'", com.norvirex.android.view.TextView.class);
    target.btnFullCommentary = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnFullCommentary, "field 'btnFullCommentary'", com.norvirex.android.view.Button.class);
    // The RecyclerViews are only located here. No adapter or layout manager is set, so they show
    // nothing until the fragment sets them up.
    target.commentaryRecyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_commentary, "field 'commentaryRecyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    target.officialRecyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_official, "field 'officialRecyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    target.notesRecyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_Notes, "field 'notesRecyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    target.cardCommentary = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardCommentary, "field 'cardCommentary'", android.widget.LinearLayout.class);
    target.txtComtry = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtComtry, "field 'txtComtry'", com.norvirex.android.view.TextView.class);
    target.txtMatchOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_match_over, "field 'txtMatchOver'", com.norvirex.android.view.TextView.class);
    // These lookups use the androidx CardView class, so the layout must declare
    // androidx.cardview.widget.CardView or a subclass at these ids.
    target.cardMatchOfficial = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardMatchOfficial, "field 'cardMatchOfficial'", androidx.cardview.widget.CardView.class);
    target.cardMatchNotes = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardMatchNotes, "field 'cardMatchNotes'", androidx.cardview.widget.CardView.class);
    target.cardCloseOfPlay = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardCloseOfPlay, "field 'cardCloseOfPlay'", androidx.cardview.widget.CardView.class);
    target.closeOfPlayRecyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_closeOfPlay, "field 'closeOfPlayRecyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    target.cardBestPerform = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardBestPerform, "field 'cardBestPerform'", androidx.cardview.widget.CardView.class);
    target.txtLastWktTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_last_wkt_title, "field 'txtLastWktTitle'", com.norvirex.android.view.TextView.class);
    target.layBatBowl = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layBatBowl, "field 'layBatBowl'", android.widget.LinearLayout.class);
    // tvTeamBScore2, tvTeamAScore2 and the two Over2 views each have their own id. Each is a
    // separate view next to the non-2 versions bound below, not an alias for them.
    target.tvTeamBScore2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamBScore2, "field 'tvTeamBScore2'", com.norvirex.android.view.TextView.class);
    target.tvTeamAScore2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamAScore2, "field 'tvTeamAScore2'", com.norvirex.android.view.TextView.class);
    target.tvTeamAOver2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamAOver2, "field 'tvTeamAOver2'", com.norvirex.android.view.TextView.class);
    target.tvTeamBOver2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamBOver2, "field 'tvTeamBOver2'", com.norvirex.android.view.TextView.class);
    target.tvTeamAScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamAScore, "field 'tvTeamAScore'", com.norvirex.android.view.TextView.class);
    target.tvTeamBScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamBScore, "field 'tvTeamBScore'", com.norvirex.android.view.TextView.class);
    target.tvTeamAOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamAOver, "field 'tvTeamAOver'", com.norvirex.android.view.TextView.class);
    target.tvTeamBOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamBOver, "field 'tvTeamBOver'", com.norvirex.android.view.TextView.class);
    target.tvTeamAName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamAName, "field 'tvTeamAName'", com.norvirex.android.view.TextView.class);
    target.tvTeamBName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamBName, "field 'tvTeamBName'", com.norvirex.android.view.TextView.class);
    target.rltTeamBDetails = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rltTeamBDetails, "field 'rltTeamBDetails'", android.widget.RelativeLayout.class);
    // The swipe-refresh container is bound like any other view. No refresh listener is attached
    // here.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class);
    target.relError = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rel_error, "field 'relError'", android.widget.RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.progressBar, "field 'progressBar'", android.widget.ProgressBar.class);
    // txt_error and txt_tournament keep their underscore field names. The quoted description
    // repeats the field name exactly, so a failed lookup names the field as it appears in the
    // fragment.
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_error, "field 'txt_error'", com.norvirex.android.view.TextView.class);
    target.txt_tournament = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_tournament, "field 'txt_tournament'", com.norvirex.android.view.TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.nestedScrollView, "field 'nestedScrollView'", androidx.core.widget.NestedScrollView.class);
    target.tvTotalViews = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTotalViews, "field 'tvTotalViews'", com.norvirex.android.view.TextView.class);
    target.tvLiveViews = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvLiveViews, "field 'tvLiveViews'", com.norvirex.android.view.TextView.class);
    target.tvMatchType = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchType, "field 'tvMatchType'", com.norvirex.android.view.TextView.class);
    target.layLiveViews = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layLiveViews, "field 'layLiveViews'", android.widget.LinearLayout.class);
    target.layViews = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layViews, "field 'layViews'", android.widget.LinearLayout.class);
    target.layStreaming = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layStreaming, "field 'layStreaming'", android.widget.RelativeLayout.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivPlay, "field 'ivPlay'", android.widget.ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvInfo, "field 'tvInfo'", com.norvirex.android.view.TextView.class);
    target.tvCurrentRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCurrentRunRate, "field 'tvCurrentRunRate'", com.norvirex.android.view.TextView.class);
    target.tvCurrentPartnership = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCurrentPartnership, "field 'tvCurrentPartnership'", com.norvirex.android.view.TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMore, "field 'tvMore'", com.norvirex.android.view.TextView.class);
    target.layBestBatsman = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layBestBatsman, "field 'layBestBatsman'", android.widget.LinearLayout.class);
    target.layBestBowler = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layBestBowler, "field 'layBestBowler'", android.widget.LinearLayout.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTarget, "field 'tvTarget'", com.norvirex.android.view.TextView.class);
    target.tvTargetTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTargetTitle, "field 'tvTargetTitle'", com.norvirex.android.view.TextView.class);
    target.tvLast5OverRR = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvLast5OverRR, "field 'tvLast5OverRR'", com.norvirex.android.view.TextView.class);
    target.tvRPO = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRPO, "field 'tvRPO'", com.norvirex.android.view.TextView.class);
    // Only the views are located here and no text is set, so whether run rate or projected score
    // appears in them is left to the fragment.
    target.tvRROrProjectedScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRROrProjectedScore, "field 'tvRROrProjectedScore'", com.norvirex.android.view.TextView.class);
    target.tvRROrProjectedScoreText = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRROrProjectedScoreText, "field 'tvRROrProjectedScoreText'", com.norvirex.android.view.TextView.class);
    target.ivRRDivider = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivRRDivider, "field 'ivRRDivider'", android.widget.ImageView.class);
    target.lnrRROrProjectedScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrRROrProjectedScore, "field 'lnrRROrProjectedScore'", android.widget.LinearLayout.class);
    // btnViewInsights, like btnInfo and btnFullCommentary, is bound as a field only. Unlike the
    // three views below, it gets no click listener here.
    target.btnViewInsights = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnViewInsights, "field 'btnViewInsights'", com.norvirex.android.view.Button.class);
    target.tvTossDetail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTossDetail, "field 'tvTossDetail'", com.norvirex.android.view.TextView.class);
    target.txtWinBy = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtWinBy, "field 'txtWinBy'", com.norvirex.android.view.TextView.class);
    target.cvMatchStatus = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cvMatchStatus, "field 'cvMatchStatus'", androidx.cardview.widget.CardView.class);
    // cardPlayerOfMatch is stored in a field here and looked up again at the same id for its click
    // handler below. Both lookups search the same root for the same id, so they return the same
    // view.
    target.cardPlayerOfMatch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardPlayerOfMatch, "field 'cardPlayerOfMatch'", androidx.cardview.widget.CardView.class);
    target.layMatchDetail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layMatchDetail, "field 'layMatchDetail'", android.widget.LinearLayout.class);
    target.lnrShareView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrShareView, "field 'lnrShareView'", android.widget.LinearLayout.class);
    // The id is recyclerSponsorsSummary, plural, while the field is recyclerSponsorSummary, and
    // sponsorName comes from txtSponsorName. A rename on either side must keep this id argument in
    // step with the layout.
    target.recyclerSponsorSummary = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recyclerSponsorsSummary, "field 'recyclerSponsorSummary'", androidx.recyclerview.widget.RecyclerView.class);
    target.sponsorName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtSponsorName, "field 'sponsorName'", com.norvirex.android.view.TextView.class);
    target.tvHowPlayerOfTheMatch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvHowPlayerOfTheMatch, "field 'tvHowPlayerOfTheMatch'", com.norvirex.android.view.TextView.class);
    // findRequiredView is used without a type because only View.setOnClickListener is needed. The
    // description names the handler method so that a missing id points to the method that would
    // not be wired.
    view1 = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.cardPlayerOfMatch, "method 'onPlayerOfTheMatchClicked'");
    // ButterKnife's DebouncingOnClickListener ignores a click while another debounced click is
    // still pending, and re-enables clicks through a post to the main thread. A fast double tap
    // therefore calls the handler only once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is ignored because the handler takes no arguments. Which action runs
        // depends only on which listener fired.
        target.onPlayerOfTheMatchClicked();
      }
    });
    // tvPinScore is also bound to a field above. Both refer to the same view, so text set through
    // the field and this click handler act on one widget.
    view2 = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvPinScore, "method 'onPinMatchScoreClicked'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Called on the main thread through the view's click dispatch, so the handler can update
        // views directly.
        target.onPinMatchScoreClicked();
      }
    });
    // tvMore is also held in target.tvMore. Its listener is attached only here, so tapping any
    // other view never reaches onMoreClicked.
    view3 = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvMore, "method 'onMoreClicked'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Like the other handlers, this calls the captured fragment directly. After unbind it
        // stays reachable only because the listener is removed there.
        target.onMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared first while the fragment's view fields are
    // still reachable through the local.
    SummaryFragment target = this.target;
    // On a second call target is already null, so unbind throws IllegalStateException. Each
    // binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any view field, so any later call, even a nested one, fails at the check
    // above instead of clearing the fields twice.
    this.target = null;
    // Every field assigned in the constructor is set back to null, so the fragment keeps no view
    // from this hierarchy. Fragment code that reads these fields after unbind gets null; for
    // example, txtRunRate.setText would throw a NullPointerException.
    target.lnrBat = null;
    target.lnrBall = null;
    target.lnrRunRate = null;
    target.txtRunRate = null;
    target.lnrTeamAView = null;
    target.lnrTeamBView = null;
    target.lnrBowlingHeader = null;
    target.tvTeamInning = null;
    target.imgTeamA = null;
    target.imgTeamB = null;
    target.txtTeamA = null;
    target.txtTeamB = null;
    target.txtTeamBRunRate = null;
    target.txtTeamARunRate = null;
    target.txtTeamAScore = null;
    target.txtTeamBScore = null;
    target.tvPinScore = null;
    target.txtRecentOver = null;
    target.txtLastWkt = null;
    target.btnInfo = null;
    target.txtPtnr = null;
    target.txtBallType = null;
    target.txtPtnrTitle = null;
    target.btnFullCommentary = null;
    target.commentaryRecyclerView = null;
    target.officialRecyclerView = null;
    target.notesRecyclerView = null;
    target.cardCommentary = null;
    target.txtComtry = null;
    target.txtMatchOver = null;
    target.cardMatchOfficial = null;
    target.cardMatchNotes = null;
    target.cardCloseOfPlay = null;
    target.closeOfPlayRecyclerView = null;
    target.cardBestPerform = null;
    target.txtLastWktTitle = null;
    target.layBatBowl = null;
    target.tvTeamBScore2 = null;
    target.tvTeamAScore2 = null;
    target.tvTeamAOver2 = null;
    target.tvTeamBOver2 = null;
    target.tvTeamAScore = null;
    target.tvTeamBScore = null;
    target.tvTeamAOver = null;
    target.tvTeamBOver = null;
    target.tvTeamAName = null;
    target.tvTeamBName = null;
    target.rltTeamBDetails = null;
    // The swipe layout is cleared along with the others. Any refresh callback the fragment
    // attached to it stays on the view, which becomes unreachable from the fragment.
    target.mSwipeRefreshLayout = null;
    target.relError = null;
    target.progressBar = null;
    target.txt_error = null;
    target.txt_tournament = null;
    target.nestedScrollView = null;
    target.tvTotalViews = null;
    target.tvLiveViews = null;
    target.tvMatchType = null;
    target.layLiveViews = null;
    target.layViews = null;
    target.layStreaming = null;
    target.ivPlay = null;
    target.tvInfo = null;
    target.tvCurrentRunRate = null;
    target.tvCurrentPartnership = null;
    target.tvMore = null;
    target.layBestBatsman = null;
    target.layBestBowler = null;
    target.tvTarget = null;
    target.tvTargetTitle = null;
    target.tvLast5OverRR = null;
    target.tvRPO = null;
    target.tvRROrProjectedScore = null;
    target.tvRROrProjectedScoreText = null;
    target.ivRRDivider = null;
    target.lnrRROrProjectedScore = null;
    target.btnViewInsights = null;
    target.tvTossDetail = null;
    target.txtWinBy = null;
    target.cvMatchStatus = null;
    // The fragment's reference to the card is gone, but view1 still holds it, which is why the
    // listener below is removed through view1.
    target.cardPlayerOfMatch = null;
    target.layMatchDetail = null;
    target.lnrShareView = null;
    target.recyclerSponsorSummary = null;
    target.sponsorName = null;
    target.tvHowPlayerOfTheMatch = null;
    // Removing each listener drops the anonymous object that captured the fragment. The old views
    // then no longer keep the fragment reachable, and a late click cannot call a handler on an
    // unbound fragment.
    view1.setOnClickListener(null);
    // Set to null after its listener is removed, so this binding object no longer holds part of
    // the old view hierarchy.
    view1 = null;
    // Same step for the pin-score view. The order matters: view2 must still be non-null when
    // setOnClickListener is called on it.
    view2.setOnClickListener(null);
    view2 = null;
    // The last listener is removed through view3. A second unbind never gets this far because of
    // the check at the top, so these fields are never dereferenced while null.
    view3.setOnClickListener(null);
    view3 = null;
  }
}
