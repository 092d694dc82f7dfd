/*
 * Binds a mixed news feed to a RecyclerView: each MainNewsFeed item reports an integer type, which
 * picks both the row layout and the branch that fills it. The constructor registers the
 * type-to-layout table, reads the listener from the context and caches the signed-in user id.
 * onCreateDefViewHolder runs once per inflated row and wires the horizontal carousels, quiz, poll
 * and gallery controls. convert runs on every bind and fills text, images and visibility. Most
 * cards also call bindLikeInfo, whose registered child clicks reach the host through the base
 * adapter, while carousel taps go straight to NewsFeedListener.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.BitmapUtils;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.GravitySnapHelper;
import com.norvirex.android.view.RecyclerViewIndicator;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.GlideHelper;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.CricketTips;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.tournament2.HeroFeedAdapter;
import com.norvirex.norvirex.tournament2.LocalNewsAdapter;
import com.norvirex.norvirex.tournament2.MatchFeedAdapter;
import com.norvirex.norvirex.tournament2.TournamentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-item adapter keyed on each MainNewsFeed's item type. The same number selects the layout
 * registered in the constructor, the setup branch in onCreateDefViewHolder and the binding branch
 * in convert, so all three must agree whenever a type is added or renumbered.
 */
public class NewsFeedAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<MainNewsFeed, BaseViewHolder> {
    /**
     * Host context used for resources, string formatting, image loading and toasts. The
     * constructor also casts it to NewsFeedListener, so it must be the screen that handles feed
     * callbacks.
     */
    private Context context;
    private List<MainNewsFeed> feedList;
    /**
     * Display metrics scratch field. Each convert branch that sizes an image reads it again from
     * the context's resources just before use, so it only ever holds the latest value.
     */
    DisplayMetrics displayMetrics;
    /**
     * HTML fragments placed between stat values before the string goes through Html.fromHtml. Each
     * is a colored pipe padded with two &#160 non-breaking spaces on either side, so numbers stay
     * apart even when the text wraps. The constructor replaces the empty initial values before any
     * row can bind.
     */
    private String greenSeparator = "";
    private String graySeparator = "";
    /**
     * Receives carousel taps, follow requests and "view more" requests. Some handlers check it for
     * null first and others call it directly.
     */
    NewsFeedListener listener;
    /**
     * Shared scratch for the news image and its computed height. Each bind that sizes a news image
     * overwrites both, so they describe the row bound most recently and not any particular row.
     */
    ImageView newsImage;
    int newsImageHeight;
    private boolean hasSeparator = false;
    /**
     * Id of the signed-in user, read once at construction and left at the int default of 0 when
     * nobody is logged in. Hero cards compare it with the featured player's id to decide whether
     * the owner-only action area appears.
     */
    int currentUserId;

    private final int pagerWidth;

    /**
     * The context must implement NewsFeedListener, or the cast below throws ClassCastException at
     * construction. The feed list is handed to the base adapter and also kept in a field.
     */
    public NewsFeedAdapter(Context context, List<MainNewsFeed> feedList) {
        super(feedList);
        // Registers the row layout for every feed type. Several numbers share a layout: 1–3 use
        // the match card, 4 and 6 the hero card, 10 and 17–20 the horizontal carousel, 8, 13–16,
        // 28 and 29 the news card, 26 and 27 the result card, 23 and 24 the trivia card, 7 and 30
        // the media pager, 11 and 12 the ground card. convert tells them apart by type. A new type
        // needs an entry here and a case in convert, or its row is inflated but never filled.
        addItemType(1, R.layout.raw_news_feed_match_past);
        addItemType(2, R.layout.raw_news_feed_match_past);
        addItemType(3, R.layout.raw_news_feed_match_past);
        addItemType(4, R.layout.raw_news_feed_match_hero);
        addItemType(5, R.layout.raw_news_feed_super_hero);
        addItemType(6, R.layout.raw_news_feed_match_hero);
        addItemType(10, R.layout.raw_suggested_list_item);
        addItemType(7, R.layout.raw_news_feed_media);
        addItemType(9, R.layout.raw_news_feed_tournament);
        addItemType(26, R.layout.raw_news_feed_tournament_result);
        addItemType(27, R.layout.raw_news_feed_tournament_result);
        addItemType(8, R.layout.raw_news_feed_news);
        addItemType(11, R.layout.raw_news_feed_ground);
        addItemType(12, R.layout.raw_news_feed_ground);
        addItemType(13, R.layout.raw_news_feed_news);
        addItemType(14, R.layout.raw_news_feed_news);
        addItemType(15, R.layout.raw_news_feed_news);
        addItemType(16, R.layout.raw_news_feed_news);
        addItemType(17, R.layout.raw_suggested_list_item);
        addItemType(18, R.layout.raw_suggested_list_item);
        addItemType(19, R.layout.raw_suggested_list_item);
        addItemType(20, R.layout.raw_suggested_list_item);
        addItemType(21, R.layout.raw_news_feed_quiz);
        addItemType(22, R.layout.raw_news_feed_poll_rule);
        addItemType(23, R.layout.raw_news_feed_trivia_rule);
        addItemType(24, R.layout.raw_news_feed_trivia_rule);
        addItemType(25, R.layout.raw_news_feed_follower_pro);
        addItemType(28, R.layout.raw_news_feed_news);
        addItemType(29, R.layout.raw_news_feed_news);
        addItemType(30, R.layout.raw_news_feed_media);
        addItemType(31, R.layout.raw_related_news_feed_divider);
        addItemType(32, R.layout.raw_news_feed_birthday);
        listener = (NewsFeedListener) context;
        this.feedList = feedList;
        this.context = context;
        // Both separators are HTML strings, so they only render as colored pipes inside text
        // passed through Html.fromHtml. A plain setText call would show the markup itself.
        greenSeparator = "<font color='#14987D'>&#160&#160 | &#160&#160</font>";
        graySeparator = "<font color='#444444'>&#160&#160 | &#160&#160</font>";

        pagerWidth = context.getResources().getDisplayMetrics().widthPixels * 30 / 100;

        // The id is read only while a user is signed in, so getCurrentUser is never called while
        // logged out. In that state currentUserId stays 0 for the life of this adapter, even if
        // the user signs in later.
        if (!NorviRex.getInstance().isLoggedOut()) {
            currentUserId = NorviRex.getInstance().getCurrentUser().getUserId();
        }
    }
    /**
     * Runs once per inflated holder, not on each bind. That is why listeners are attached here:
     * they are not stacked again when a row is rebound. Each handler looks up the tapped item in
     * the inner adapter at tap time, so it follows whatever data convert bound most recently.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Logs every view type inflated. This helps when a type number has no layout registered.
        com.orhanobut.logger.Logger.d((Object) ("VIEW TYPE " + viewType));
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        switch (viewType) {
            // Type 17, matches carousel: a horizontal list whose adapter is attached later in
            // convert.
            case 17:
                RecyclerView recyclerView =
                        holder.getView(R.id.dataViewer);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

                // Clears any existing fling listener first, because a RecyclerView SnapHelper
                // refuses to attach, with an IllegalStateException, when one is already set.
                recyclerView.setOnFlingListener(null);

                // Snaps scrolling so that an item settles against the start edge instead of
                // stopping midway.
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(recyclerView);

                View btnMore = holder.getView(R.id.btnMore);
                // The "more" button reports the card's own type number, so the host knows which
                // full list to open.
                View.OnClickListener onClickListener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onViewMore(17);
                        }
                    }
                };
                btnMore.setVisibility(View.VISIBLE);
                btnMore.setOnClickListener(onClickListener1);
                // A tap on an inner item casts it to NewsFeed.Match. convert must therefore give
                // this carousel an adapter whose data holds matches, which is MatchFeedAdapter for
                // type 17.
                recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onMatchClick((NewsFeed.Match) adapter.getData().get(position));
                    }
                });
                return holder;
            // Type 18, tournaments carousel. It is wired like type 17, plus a follow button
            // handled through child clicks.
            case 18:
                RecyclerView dataViewer =
                        holder.getView(R.id.dataViewer);
                dataViewer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

                dataViewer.setOnFlingListener(null);

                GravitySnapHelper snapHelper1 = new GravitySnapHelper(Gravity.START, false);
                snapHelper1.attachToRecyclerView(dataViewer);

                View btnMore1 = holder.getView(R.id.btnMore);
                View.OnClickListener onClickListener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onViewMore(18);
                        }
                    }
                };
                btnMore1.setVisibility(View.VISIBLE);
                btnMore1.setOnClickListener(onClickListener2);
                dataViewer.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onTournamentClick((TournamentModel) adapter.getData().get(position));
                    }

                    // Child clicks from the tournament cells. When the user is logged out, a login
                    // prompt toast is shown and nothing else happens. Otherwise only the btnFollow
                    // view triggers a callback. It passes the outer row position from
                    // holder.getLayoutPosition() and the inner index, so the host can update both
                    // the tournament and the feed card.
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getInstance().isLoggedOut()) {
                            AppUtils.showToast(context, context.getString(R.string.please_login_msg), 3, true);
                            return;
                        } else {
                            TournamentModel tournament = (TournamentModel) adapter.getData().get(position);
                            if (view.getId() == com.norvirex.superdad.R.id.btnFollow) {
                                listener.onTournamentFollow(tournament, holder.getLayoutPosition(), position);
                            }
                        }
                    }
                });
                return holder;
            // Type 19, local news carousel. Inner taps are cast to NewsFeed.News, which matches
            // the LocalNewsAdapter data set in convert.
            case 19:
                RecyclerView dataViewer1 =
                        holder.getView(R.id.dataViewer);
                dataViewer1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

                dataViewer1.setOnFlingListener(null);

                GravitySnapHelper snapHelper2 = new GravitySnapHelper(Gravity.START, false);
                snapHelper2.attachToRecyclerView(dataViewer1);

                View btnMore2 = holder.getView(R.id.btnMore);
                View.OnClickListener onClickListener3 = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onViewMore(19);
                        }
                    }
                };
                btnMore2.setVisibility(View.VISIBLE);
                btnMore2.setOnClickListener(onClickListener3);
                dataViewer1.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onNewsClick((NewsFeed.News) adapter.getData().get(position));
                    }
                });
                return holder;
            // Type 20, featured players carousel. The "more" button is hidden, and the info icon
            // raises onViewMore(20) instead. The btnMore2 variable from case 19 is reused because
            // the switch cases share one scope.
            case 20:
                RecyclerView dataViewer2 =
                        holder.getView(R.id.dataViewer);

                dataViewer2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

                dataViewer2.setOnFlingListener(null);

                GravitySnapHelper snapHelper3 = new GravitySnapHelper(Gravity.START, false);
                snapHelper3.attachToRecyclerView(dataViewer2);


                btnMore2 =
                        holder.getView(R.id.btnMore);
                btnMore2.setVisibility(View.GONE);
                ImageView ivInfo = holder.getView(R.id.ivInfo);
                ivInfo.setVisibility(View.VISIBLE);
                ivInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onViewMore(20);
                        }
                    }
                });
                dataViewer2.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onPlayerClick((Player) adapter.getData().get(position));
                    }

                    // A follow tap is forwarded only while player.getIsFollow() is 0. Taps on
                    // players already followed are ignored, as are all taps while logged out,
                    // which show the login prompt toast.
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getInstance().isLoggedOut()) {
                            AppUtils.showToast(context, context.getString(R.string.please_login_msg), 3, true);
                            return;
                        } else {
                            Player player = (Player) adapter.getItem(position);
                            if (view.getId() == com.norvirex.superdad.R.id.btnFollow) {
                                if (player.getIsFollow() == 0) {
                                    listener.onPlayerFollow(20, player, holder.getLayoutPosition(), position);
                                }
                            }
                        }
                    }
                });

                return holder;
            // Registers the start buttons as child-click targets, so the base adapter's
            // child-click listener gets the tap together with the row position.
            case 21:
                holder.addOnClickListener(R.id.btnStartQuiz);
                return holder;
            case 22:
                holder.addOnClickListener(R.id.btnStartPoll);
                return holder;
            case 30:
                final ViewPager imagePager = holder.getView(R.id.imageViewPager);
                return holder;
            // Type 7 gallery: keeps the "current/total" label in step with the pager. For a
            // 4-image pager, selecting index 2 shows "3/4". The count is read from the pager
            // adapter at selection time, and convert writes the initial "1/N" when it attaches
            // that adapter.
            case 7:
                final ViewPager pager = holder.getView(R.id.imageViewPager);
                final TextView pagerText = holder.getView(R.id.tvPager);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }
                    @Override
                    public void onPageSelected(int position) {
                        pagerText.setText(String.valueOf(position + 1) + "/" + pager.getAdapter().getCount());
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                return holder;
            // Type 10, suggested players carousel. The info icon raises onViewMore(10) and the
            // "more" button is hidden.
            case 10:
                RecyclerView dataViewer3 =
                        holder.getView(R.id.dataViewer);
                dataViewer3.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

                dataViewer3.setOnFlingListener(null);

                GravitySnapHelper snapHelper4 = new GravitySnapHelper(Gravity.START, false);
                snapHelper4.attachToRecyclerView(dataViewer3);


                btnMore2 =
                        holder.getView(R.id.btnMore);
                btnMore2.setVisibility(View.GONE);
                ivInfo = holder.getView(R.id.ivInfo);
                ivInfo.setVisibility(View.VISIBLE);
                ivInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onViewMore(10);
                        }
                    }
                });
                dataViewer3.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Positions 0–9 are players and open that player. Any position from 10 up
                        // is treated as the trailing "more" cell: it hands the inner adapter's
                        // selected player list to onPlayersMore. For example, with 10 suggestions,
                        // a tap at index 10 goes to onPlayersMore.
                        SuggestedPlayersAdapter adapter1 = (SuggestedPlayersAdapter) adapter;
                        if (position < 10) {
                            Player player1 = (Player) adapter.getData().get(position);
                            listener.onPlayerClick(player1);
                        } else {
                            com.orhanobut.logger.Logger.d((Object) "MORE CLICK");
                            listener.onPlayersMore((ArrayList) adapter1.getSelectedPlayers());
                        }
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getInstance().isLoggedOut()) {
                            AppUtils.showToast(context, context.getString(R.string.please_login_msg), 3, true);
                            return;
                        } else {
                            // Same follow rule as type 20: logged-out users get the login toast,
                            // and only a btnFollow tap on a player with getIsFollow() equal to 0
                            // reaches onPlayerFollow with type 10, the outer row and the inner
                            // index.
                            SuggestedPlayersAdapter adapter1 = (SuggestedPlayersAdapter) adapter;
                            Player player1 = (Player) adapter1.getItem(position);
                            if (view.getId() == com.norvirex.superdad.R.id.btnFollow) {
                                if (player1.getIsFollow() == 0) {
                                    listener.onPlayerFollow(10, player1, holder.getLayoutPosition(), position);
                                }
                            }
                        }
                    }
                });
                return holder;
            default:
                return holder;
        }

    }

    /**
     * Fills one row for its item every time the row is bound or rebound. Views in a recycled
     * holder keep whatever an earlier bind of the same type left in them, so each branch sets
     * text, visibility and color for the views it uses.
     */
    @Override
    protected void convert(final BaseViewHolder holder, MainNewsFeed newsFeed) {
        // Phrases collected by the branch and passed with the composed text to AppUtils.highlight.
        // A new list is made per bind, so phrases never carry over from another row.
        final ArrayList<String> highLightLibs = new ArrayList<>();


        // Records a NEWS_FEED_VIEW event for every card type except the carousels 10 and 17–20,
        // and only when the host is NewsFeedActivity. The call sits in convert, so a card that
        // scrolls off and back is tracked again.
        if (holder.getItemViewType() != 10
                && holder.getItemViewType() != 18
                && holder.getItemViewType() != 17
                && holder.getItemViewType() != 19
                && holder.getItemViewType() != 20) {
            if (context instanceof NewsFeedActivity) {
                ((NewsFeedActivity) context).trackFeedEvent(newsFeed.getId(), "NEWS_FEED_VIEW", newsFeed);
            }
        }

        switch (holder.getItemViewType()) {
            // Type 2, upcoming match, drawn on the shared match card with status text and a status
            // color.
            case 2:
                bindLikeInfo(holder, newsFeed);
                MultipleMatchItem upcomingMatch = newsFeed.getMatchUpcoming();
                String matchTitle;
                // In this adapter's holder, setGone(id, false) sets the view to GONE and
                // setGone(id, true) makes it VISIBLE, which is the reverse of what the name
                // suggests. Every visibility call in convert follows this rule.
                holder.setGone(R.id.tvSummary, false);
                CardView cardView = holder.getView(R.id.cvMatchStatus);
                cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.orange_light));
                holder.setText(R.id.tvMatchStatus, context.getString(R.string.upcoming));
                holder.setGone(com.norvirex.superdad.R.id.tvTeamBScore, false);
                holder.setGone(com.norvirex.superdad.R.id.tvTeamAScore, false);


                // Location phrase made of the city and the start time, reformatted from
                // yyyy-MM-dd'T'HH:mm:ss to dd-MMM-yy. The same phrase is appended to the title,
                // highlighted, and reused in the info line.
                String location2 = upcomingMatch.getCityName() + ", is about begin on "
                        + AppUtils.formatDate(upcomingMatch.getMatchStartTime(),
                        "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                // Title source: when there is a round and a tournament, "Final of Summer Cup";
                // when there is a tournament without a round, the match_of string, a space, then
                // the tournament; with no tournament, the individual-match string alone. The
                // matching pieces go into highLightLibs.
                if (!AppUtils.isEmptyString(upcomingMatch.getTournamentName())) {
                    String tournamentRoundName;
                    if (!AppUtils.isEmptyString(upcomingMatch.getTournamentRoundName())) {
                        tournamentRoundName = upcomingMatch.getTournamentRoundName();
                        matchTitle = tournamentRoundName + " of " + upcomingMatch.getTournamentName();
                    } else {
                        tournamentRoundName = context.getString(R.string.match_of);
                        matchTitle = tournamentRoundName + " " + upcomingMatch.getTournamentName();
                    }
                    highLightLibs.add(tournamentRoundName);
                    highLightLibs.add(upcomingMatch.getTournamentName());
                } else {
                    matchTitle = context.getString(R.string.individual_match_type);
                    highLightLibs.add(context.getString(R.string.individual_match_type));
                }

                matchTitle = matchTitle + ", " + location2;

                highLightLibs.add(location2);

                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, matchTitle, highLightLibs));

                holder.setText(com.norvirex.superdad.R.id.tvTeamAName, upcomingMatch.getTeamA());
                holder.setText(com.norvirex.superdad.R.id.tvTeamBName, upcomingMatch.getTeamB());

                // Only when getMatchInning() is 1 does the info line add the overs after a gray
                // separator, for example "Pune, is about begin on D | 20 Ov."; otherwise it shows
                // the location phrase alone.
                if (upcomingMatch.getMatchInning() == 1) {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(location2 + graySeparator + upcomingMatch.getOvers() + " Ov."));
                } else {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(location2));
                }

                break;
            // Type 1, live match. It builds the title the same way as type 2, except that " of "
            // is inserted even when the round falls back to the match_of string, and there is no
            // "about to begin" wording.
            case 1:
                bindLikeInfo(holder, newsFeed);
                MultipleMatchItem currentMatch = newsFeed.getMatchLive();

                cardView = holder.getView(R.id.cvMatchStatus);
                cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.red_text));
                holder.setText(R.id.tvMatchStatus, context.getString(R.string.live));
                holder.setGone(com.norvirex.superdad.R.id.tvTeamBScore, false);
                holder.setGone(com.norvirex.superdad.R.id.tvTeamAScore, false);

                String location1 = currentMatch.getCityName() + ", "
                        + AppUtils.formatDate(currentMatch.getMatchStartTime(),
                        "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");

                String matchName;
                if (!AppUtils.isEmptyString(currentMatch.getTournamentName())) {
                    String tournamentRoundName;
                    if (!AppUtils.isEmptyString(currentMatch.getTournamentRoundName())) {
                        tournamentRoundName = currentMatch.getTournamentRoundName();
                    } else {
                        tournamentRoundName = context.getString(R.string.match_of);
                    }
                    matchName = tournamentRoundName + " of " + currentMatch.getTournamentName();
                    highLightLibs.add(tournamentRoundName);
                    highLightLibs.add(currentMatch.getTournamentName());
                } else {
                    matchName = context.getString(R.string.individual_match_type);
                    highLightLibs.add(context.getString(R.string.individual_match_type));
                }

                matchName = matchName + ", " + location1;
                highLightLibs.add(location1);
                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, matchName, highLightLibs));
                holder.setText(com.norvirex.superdad.R.id.tvTeamAName, currentMatch.getTeamA());
                holder.setText(com.norvirex.superdad.R.id.tvTeamBName, currentMatch.getTeamB());

                if (currentMatch.getMatchInning() == 1) {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(location1 + graySeparator + currentMatch.getOvers() + " Ov."));
                } else {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(location1));
                }

                // Highlight the team whose inning is in progress
                ArrayList<String> teams1 = new ArrayList<>();
                teams1.add(currentMatch.getTeamA());
                teams1.add(currentMatch.getTeamB());
                // Checks, in order, team A's first and second innings, then team B's, against the
                // current inning number, and paints the first team that matches. For example, with
                // current inning 2, team A innings numbered 1 and 3, and team B's first inning
                // numbered 2, team B is painted. When nothing matches, only team B's name is set
                // back to white.
                if (currentMatch.getTeamAInnings().size() > 0
                        && currentMatch.getCurrentInning() == currentMatch.getTeamAInnings().get(0).getInning()) {
                    holder.setTextColor(com.norvirex.superdad.R.id.tvTeamAName, androidx.core.content.ContextCompat.getColor(context, R.color.green_background_color));
                } else if (currentMatch.getTeamAInnings().size() > 1
                        && currentMatch.getCurrentInning() == currentMatch.getTeamAInnings().get(1).getInning()) {
                    holder.setTextColor(com.norvirex.superdad.R.id.tvTeamAName, androidx.core.content.ContextCompat.getColor(context, R.color.green_background_color));
                } else if (currentMatch.getTeamBInnings().size() > 0
                        && currentMatch.getCurrentInning() == currentMatch.getTeamBInnings().get(0).getInning()) {
                    holder.setTextColor(com.norvirex.superdad.R.id.tvTeamBName, androidx.core.content.ContextCompat.getColor(context, R.color.green_background_color));
                } else if (currentMatch.getTeamBInnings().size() > 1
                        && currentMatch.getCurrentInning() == currentMatch.getTeamBInnings().get(1).getInning()) {
                    holder.setTextColor(com.norvirex.superdad.R.id.tvTeamBName, androidx.core.content.ContextCompat.getColor(context, R.color.green_background_color));
                } else {
                    holder.setTextColor(com.norvirex.superdad.R.id.tvTeamBName, androidx.core.content.ContextCompat.getColor(context, R.color.white));
                }

                // The summary is shown, with both team names highlighted, only when it is
                // non-empty. Otherwise the view is hidden so a recycled row does not show an old
                // summary.
                if (!AppUtils.isEmptyString(currentMatch.getMatchSummary())) {
                    holder.setGone(R.id.tvSummary, true);
                    holder.setText(R.id.tvSummary, AppUtils.highlight(context, currentMatch.getMatchSummary(), teams1));
                } else {
                    holder.setGone(R.id.tvSummary, false);
                }

                break;
            // Type 3, finished match: result status, a "Here's the result of …" title, per-team
            // scores and a winner highlight.
            case 3:
                bindLikeInfo(holder, newsFeed);
                MultipleMatchItem pastMatch = newsFeed.getMatchPast();
                String pastCityNameStr = pastMatch.getCityName() + ", "
                        + AppUtils.formatDate(pastMatch.getMatchStartTime(),
                        "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");


                cardView = holder.getView(R.id.cvMatchStatus);
                cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.match_team_b_bg_color));
                holder.setText(R.id.tvMatchStatus, context.getString(R.string.result));

                if (!AppUtils.isEmptyString(pastMatch.getTournamentName())) {
                    String tournamentRoundName;
                    if (!AppUtils.isEmptyString(pastMatch.getTournamentRoundName())) {
                        tournamentRoundName = pastMatch.getTournamentRoundName();
                        matchTitle = "Here's the result of " + tournamentRoundName + " of " + pastMatch.getTournamentName();
                    } else {
                        tournamentRoundName = context.getString(R.string.match_of);
                        matchTitle = "Here's the result of " + tournamentRoundName + " " + pastMatch.getTournamentName();
                    }

                    highLightLibs.add(tournamentRoundName);
                    highLightLibs.add(pastMatch.getTournamentName());
                } else {
                    matchTitle = "Here's the result of " + context.getString(R.string.individual_match_type);
                    highLightLibs.add(context.getString(R.string.individual_match_type));
                }

                matchTitle = matchTitle + ", " + pastCityNameStr;
                highLightLibs.add(pastCityNameStr);

                // Adds the match event in parentheses only when one exists. For example, summary
                // "Team A won by 5 runs" with event "DLS" shows "Team A won by 5 runs (DLS)". With
                // an empty event, the summary is shown unchanged.
                String matchEvent = AppUtils.isEmptyString(pastMatch.getMatchEvent()) ? "" : " (" + pastMatch.getMatchEvent() + ")";

                String matchSummary = pastMatch.getMatchSummary() + matchEvent;

                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, matchTitle, highLightLibs));
                holder.setText(com.norvirex.superdad.R.id.tvTeamAName, pastMatch.getTeamA());
                holder.setText(com.norvirex.superdad.R.id.tvTeamBName, pastMatch.getTeamB());

                holder.setText(R.id.tvSummary, matchSummary);

                holder.setTextColor(com.norvirex.superdad.R.id.tvTeamAScore, Color.parseColor("#FFFFFF"));
                holder.setTextColor(com.norvirex.superdad.R.id.tvTeamBScore, Color.parseColor("#FFFFFF"));
                // When getMatchInning() is 1, each team shows its first innings score and over
                // summaries and the info line adds the overs. Otherwise each team shows its
                // overall summary with the overs cleared. A team with a null or empty innings list
                // gets blank text in both cases.
                if (pastMatch.getMatchInning() == 1) {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(pastCityNameStr + graySeparator + pastMatch.getOvers() + " Ov."));
                    if (pastMatch.getTeamAInnings() != null && pastMatch.getTeamAInnings().size() > 0) {
                        holder.setText(com.norvirex.superdad.R.id.tvTeamAScore, pastMatch.getTeamAInnings().get(0).getScoreSummary());
                        holder.setText(com.norvirex.superdad.R.id.tvTeamAOvers, pastMatch.getTeamAInnings().get(0).getOverSummary());
                    } else {
                        holder.setText(com.norvirex.superdad.R.id.tvTeamAScore, "");
                        holder.setText(com.norvirex.superdad.R.id.tvTeamAOvers, "");
                    }
                    if (pastMatch.getTeamBInnings() != null && pastMatch.getTeamBInnings().size() > 0) {
                        holder.setText(com.norvirex.superdad.R.id.tvTeamBScore, pastMatch.getTeamBInnings().get(0).getScoreSummary());
                        holder.setText(com.norvirex.superdad.R.id.tvTeamBOvers, pastMatch.getTeamBInnings().get(0).getOverSummary());
                    } else {
                        holder.setText(com.norvirex.superdad.R.id.tvTeamBScore, "");
                        holder.setText(com.norvirex.superdad.R.id.tvTeamBOvers, "");
                    }
                } else {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(pastCityNameStr));
                    if (pastMatch.getTeamAInnings() != null && pastMatch.getTeamAInnings().size() > 0) {
                        holder.setText(com.norvirex.superdad.R.id.tvTeamAScore, pastMatch.getTeamASummary());
                        holder.setText(com.norvirex.superdad.R.id.tvTeamAOvers, "");
                    } else {
                        holder.setText(com.norvirex.superdad.R.id.tvTeamAScore, "");
                        holder.setText(com.norvirex.superdad.R.id.tvTeamAOvers, "");
                    }
                    if (pastMatch.getTeamBInnings() != null && pastMatch.getTeamBInnings().size() > 0) {
                        holder.setText(com.norvirex.superdad.R.id.tvTeamBScore, pastMatch.getTeamBSummary());
                        holder.setText(com.norvirex.superdad.R.id.tvTeamBOvers, "");
                    } else {
                        holder.setText(com.norvirex.superdad.R.id.tvTeamBScore, "");
                        holder.setText(com.norvirex.superdad.R.id.tvTeamBOvers, "");
                    }
                }
                // The winner is found by a case-insensitive comparison of getWinningTeam() with
                // each team name, so the winning team string must be non-null. The winner's name
                // gets the highlight color and semibold font and the other name gets white regular
                // text; when neither matches, both names are white and regular.
                if (pastMatch.getWinningTeam().equalsIgnoreCase(pastMatch.getTeamA())) {
                    holder.setTextColor(com.norvirex.superdad.R.id.tvTeamAName, Color.parseColor("#41AA85"));
                    TextView tvTeamAName = (TextView) holder.getView(com.norvirex.superdad.R.id.tvTeamAName);
                    AppUtils.setFont(mContext, tvTeamAName, mContext.getString(R.string.font_sourcesans_pro_semibold));

                    holder.setTextColor(com.norvirex.superdad.R.id.tvTeamBName, Color.parseColor("#FFFFFF"));
                    TextView tvTeamBName = holder.getView(com.norvirex.superdad.R.id.tvTeamBName);
                    AppUtils.setFont(mContext, tvTeamBName, mContext.getString(R.string.font_sourcesans_pro_regular));
                } else if (pastMatch.getWinningTeam().equalsIgnoreCase(pastMatch.getTeamB())) {
                    holder.setTextColor(com.norvirex.superdad.R.id.tvTeamBName, Color.parseColor("#41AA85"));
                    TextView tvTeamBName = (TextView) holder.getView(com.norvirex.superdad.R.id.tvTeamBName);
                    AppUtils.setFont(mContext, tvTeamBName, mContext.getString(R.string.font_sourcesans_pro_semibold));

                    holder.setTextColor(com.norvirex.superdad.R.id.tvTeamAName, Color.parseColor("#FFFFFF"));
                    TextView tvTeamAName = holder.getView(com.norvirex.superdad.R.id.tvTeamAName);
                    AppUtils.setFont(mContext, tvTeamAName, mContext.getString(R.string.font_sourcesans_pro_regular));
                } else {
                    holder.setTextColor(com.norvirex.superdad.R.id.tvTeamAName, Color.parseColor("#FFFFFF"));
                    holder.setTextColor(com.norvirex.superdad.R.id.tvTeamBName, Color.parseColor("#FFFFFF"));
                    TextView tvTeamBName = holder.getView(com.norvirex.superdad.R.id.tvTeamBName);
                    AppUtils.setFont(mContext, tvTeamBName, mContext.getString(R.string.font_sourcesans_pro_regular));
                    TextView tvTeamAName = (TextView) holder.getView(com.norvirex.superdad.R.id.tvTeamAName);
                    AppUtils.setFont(mContext, tvTeamAName, mContext.getString(R.string.font_sourcesans_pro_regular));
                }

                break;

            // Type 4, match hero card: the player's photo, badge and teams, the award title, and
            // batting and/or bowling lines.
            case 4:
                bindLikeInfo(holder, newsFeed);
                Player heroPlayer = newsFeed.getMatchHero();

                holder.setText(com.norvirex.superdad.R.id.tvPlayerName, heroPlayer.getPlayerName());
                holder.setImageResource(R.id.ivBadgeIcon, heroPlayer.getResHeroIcon());

                String matchInfo = heroPlayer.getTeamName() + " vs " + heroPlayer.getOppTeamName();

                ArrayList<String> teams = new ArrayList<>();
                teams.add(heroPlayer.getTeamName());
                holder.setText(com.norvirex.superdad.R.id.tvTeams, AppUtils.highlight(context, matchInfo, teams));

                // An empty photo path shows the placeholder. Otherwise the image is loaded with
                // the "m" size argument from the user_profile/ folder argument.
                if (AppUtils.isEmptyString(heroPlayer.getPhoto())) {
                    holder.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(context, heroPlayer.getPhoto(), (SquaredImageView) holder.getView(R.id.ivPlayerPhoto), true, true, -1, false,null, "m", "user_profile/");
                }

                if(heroPlayer.getIsPlayerPro() == 1){
                    holder.setGone(com.norvirex.superdad.R.id.ivProTag, true);
                }else{
                    holder.setGone(com.norvirex.superdad.R.id.ivProTag, false);
                }


                String heroDetail;
                // A null first batting record means a bowling-only award, so the code then expects
                // getScoreInfoBowl1st() to be non-null. The bowling line joins overs, maidens,
                // runs, wickets and economy with green separators, for example "4 | 1 | 22 | 3 |
                // 5.5"; the bowling block is hidden if the overs value is null.
                if (heroPlayer.getScoreInfoBat1st() == null) {

                    holder.setGone(R.id.layBatting, false);

                    holder.setText(R.id.tvAwardName, heroPlayer.getScoreInfoBowl1st().getMatchTitle());

                    heroDetail = heroPlayer.getPlayerName() + " won the " + heroPlayer.getScoreInfoBowl1st().getMatchTitle() + " award in this match.";

                    highLightLibs.add(heroPlayer.getScoreInfoBowl1st().getMatchTitle());
                    if (heroPlayer.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        String bowlFirstInning = heroPlayer.getScoreInfoBowl1st().getBowlOver() + greenSeparator + heroPlayer.getScoreInfoBowl1st().getMaidenOvers()
                                + greenSeparator + heroPlayer.getScoreInfoBowl1st().getBowlRun() + greenSeparator + heroPlayer.getScoreInfoBowl1st().getBowlWicket() +
                                greenSeparator + heroPlayer.getScoreInfoBowl1st().getBowlEco();

                        String bowlSecondInning;
                        // A second bowling innings is added on a new line with <br/>, but only
                        // when that record exists and has overs. Html.fromHtml then renders the
                        // two lines.
                        if (heroPlayer.getScoreInfoBowl2nd() != null && heroPlayer.getScoreInfoBowl2nd().getBowlOver() != null) {
                            bowlSecondInning = heroPlayer.getScoreInfoBowl2nd().getBowlOver() + greenSeparator + heroPlayer.getScoreInfoBowl2nd().getMaidenOvers()
                                    + greenSeparator + heroPlayer.getScoreInfoBowl2nd().getBowlRun() + greenSeparator + heroPlayer.getScoreInfoBowl2nd().getBowlWicket() +
                                    greenSeparator + heroPlayer.getScoreInfoBowl2nd().getBowlEco();
                            bowlFirstInning = bowlFirstInning + "<br/>" + bowlSecondInning;
                        }

                        holder.setText(R.id.tvBowling, Html.fromHtml(bowlFirstInning));
                    } else holder.setGone(R.id.layBowling, false);
                } else {
                    // Batting award path. The batting line joins runs, fours, sixes and strike
                    // rate, for example "54 | 6 | 2 | 135.0". A second innings line is added only
                    // when the second record exists and its fours value is not null.
                    holder.setGone(R.id.layBatting, true);
                    holder.setText(R.id.tvAwardName, heroPlayer.getScoreInfoBat1st().getMatchTitle());

                    heroDetail = heroPlayer.getPlayerName() + " won the " + heroPlayer.getScoreInfoBat1st().getMatchTitle() + " award in this match.";

                    highLightLibs.add(heroPlayer.getScoreInfoBat1st().getMatchTitle());

                    String batFirstInning = heroPlayer.getScoreInfoBat1st().getBatRun() + greenSeparator + heroPlayer.getScoreInfoBat1st().getBatFour()
                            + greenSeparator + heroPlayer.getScoreInfoBat1st().getBatSix() + greenSeparator + heroPlayer.getScoreInfoBat1st().getStrikeRate();

                    String batSecondInning;
                    if (heroPlayer.getScoreInfoBat2nd() != null && heroPlayer.getScoreInfoBat2nd().getBatFour() != null) {
                        batSecondInning = heroPlayer.getScoreInfoBat2nd().getBatRun() + greenSeparator + heroPlayer.getScoreInfoBat2nd().getBatFour()
                                + greenSeparator + heroPlayer.getScoreInfoBat2nd().getBatSix() + greenSeparator + heroPlayer.getScoreInfoBat2nd().getStrikeRate();
                        batFirstInning = batFirstInning + "<br/>" + batSecondInning;

                    }

                    holder.setText(R.id.tvBatting, Html.fromHtml(batFirstInning));

                    // In the batting path bowling is optional: the bowling block appears only when
                    // a first bowling record with overs is present.
                    if (heroPlayer.getScoreInfoBowl1st() != null && heroPlayer.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        String bowlFirstInning = heroPlayer.getScoreInfoBowl1st().getBowlOver() + greenSeparator + heroPlayer.getScoreInfoBowl1st().getMaidenOvers()
                                + greenSeparator + heroPlayer.getScoreInfoBowl1st().getBowlRun() + greenSeparator + heroPlayer.getScoreInfoBowl1st().getBowlWicket() +
                                greenSeparator + heroPlayer.getScoreInfoBowl1st().getBowlEco();

                        String bowlSecondInning;
                        if (heroPlayer.getScoreInfoBowl2nd() != null && heroPlayer.getScoreInfoBowl2nd().getBowlOver() != null) {
                            bowlSecondInning = heroPlayer.getScoreInfoBowl2nd().getBowlOver() + greenSeparator + heroPlayer.getScoreInfoBowl2nd().getMaidenOvers()
                                    + greenSeparator + heroPlayer.getScoreInfoBowl2nd().getBowlRun() + greenSeparator + heroPlayer.getScoreInfoBowl2nd().getBowlWicket() +
                                    greenSeparator + heroPlayer.getScoreInfoBowl2nd().getBowlEco();
                            bowlFirstInning = bowlFirstInning + "<br/>" + bowlSecondInning;
                        }

                        holder.setText(R.id.tvBowling, Html.fromHtml(bowlFirstInning));
                    } else holder.setGone(R.id.layBowling, false);
                }
                // Runs after both paths and overrides them: a type of 2 always hides bowling and a
                // type of 3 always hides batting, even if stats for that block were filled in
                // above.
                if (heroPlayer.getType() == 2)
                {
                    holder.setGone(R.id.layBowling, false);
                } else if (heroPlayer.getType() == 3) {

                    holder.setGone(R.id.layBatting, false);
                }

                // The player name is added last, so the title highlights the award title and the
                // player's name.
                highLightLibs.add(heroPlayer.getPlayerName());
                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, heroDetail, highLightLibs));

                // The action area is shown, and registered for child clicks, only when the hero is
                // the signed-in user. While logged out currentUserId is 0, so it stays hidden for
                // any player whose id is not 0.
                if (currentUserId == heroPlayer.getPkPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(R.id.layAction);
                } else {
                    holder.setGone(R.id.layAction, false);
                }

                break;

            // Type 6, tournament hero. It works like type 4, but the subtitle is the tournament
            // name, the title ends with "award in <tournament>.", and bowling lines leave out
            // runs.
            case 6:
                bindLikeInfo(holder, newsFeed);
                Player tournamentHeroPlayer = newsFeed.getTournamentHero();

                holder.setImageResource(R.id.ivBadgeIcon, tournamentHeroPlayer.getResHeroIcon());

                holder.setText(com.norvirex.superdad.R.id.tvPlayerName, tournamentHeroPlayer.getPlayerName());
                holder.setText(com.norvirex.superdad.R.id.tvTeams, tournamentHeroPlayer.getTournamentName());

                if (AppUtils.isEmptyString(tournamentHeroPlayer.getPhoto())) {
                    holder.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(context, tournamentHeroPlayer.getPhoto(), (SquaredImageView) holder.getView(R.id.ivPlayerPhoto), true, true, -1, false,null, "m", "user_profile/");
                }

                if(tournamentHeroPlayer.getIsPlayerPro() == 1){
                    holder.setGone(com.norvirex.superdad.R.id.ivProTag, true);
                }else{
                    holder.setGone(com.norvirex.superdad.R.id.ivProTag, false);
                }

                if (tournamentHeroPlayer.getScoreInfoBat1st() == null) {

                    holder.setGone(R.id.layBatting, false);

                    holder.setText(R.id.tvAwardName, tournamentHeroPlayer.getScoreInfoBowl1st().getMatchTitle());

                    heroDetail = tournamentHeroPlayer.getPlayerName() + " won the " + tournamentHeroPlayer.getScoreInfoBowl1st().getMatchTitle() +
                            " award in " + tournamentHeroPlayer.getTournamentName() + ".";

                    highLightLibs.add(tournamentHeroPlayer.getScoreInfoBowl1st().getMatchTitle());

                    // The bowling line here joins overs, maidens, wickets and economy, four values
                    // in all, for example "4 | 1 | 3 | 5.5". A second line follows after <br/>
                    // when the second bowling record has overs.
                    if (tournamentHeroPlayer.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        String bowlFirstInning = tournamentHeroPlayer.getScoreInfoBowl1st().getBowlOver() + greenSeparator + tournamentHeroPlayer.getScoreInfoBowl1st().getMaidenOvers()
                                + greenSeparator + tournamentHeroPlayer.getScoreInfoBowl1st().getBowlWicket() +
                                greenSeparator + tournamentHeroPlayer.getScoreInfoBowl1st().getBowlEco();

                        String bowlSecondInning;
                        if (tournamentHeroPlayer.getScoreInfoBowl2nd() != null && tournamentHeroPlayer.getScoreInfoBowl2nd().getBowlOver() != null) {
                            bowlSecondInning = tournamentHeroPlayer.getScoreInfoBowl2nd().getBowlOver() + greenSeparator + tournamentHeroPlayer.getScoreInfoBowl2nd().getMaidenOvers()
                                    + greenSeparator + tournamentHeroPlayer.getScoreInfoBowl2nd().getBowlWicket() +
                                    greenSeparator + tournamentHeroPlayer.getScoreInfoBowl2nd().getBowlEco();
                            bowlFirstInning = bowlFirstInning + "<br/>" + bowlSecondInning;
                        }

                        holder.setText(R.id.tvBowling, Html.fromHtml(bowlFirstInning));
                    } else {
                        holder.setGone(R.id.layBowling, false);
                    }

                } else {
                    holder.setGone(R.id.layBatting, true);

                    holder.setText(R.id.tvAwardName, tournamentHeroPlayer.getScoreInfoBat1st().getMatchTitle());

                    heroDetail = tournamentHeroPlayer.getPlayerName() + " won the " + tournamentHeroPlayer.getScoreInfoBat1st().getMatchTitle() + " award in " +
                            tournamentHeroPlayer.getTournamentName() + ".";

                    highLightLibs.add(tournamentHeroPlayer.getScoreInfoBat1st().getMatchTitle());

                    String batFirstInning = tournamentHeroPlayer.getScoreInfoBat1st().getBatRun() + greenSeparator + tournamentHeroPlayer.getScoreInfoBat1st().getBatFour()
                            + greenSeparator + tournamentHeroPlayer.getScoreInfoBat1st().getBatSix() + greenSeparator + tournamentHeroPlayer.getScoreInfoBat1st().getStrikeRate();

                    String batSecondInning;
                    if (tournamentHeroPlayer.getScoreInfoBat2nd() != null && tournamentHeroPlayer.getScoreInfoBat2nd().getBatFour() != null) {
                        batSecondInning = tournamentHeroPlayer.getScoreInfoBat2nd().getBatRun() + greenSeparator + tournamentHeroPlayer.getScoreInfoBat2nd().getBatFour()
                                + greenSeparator + tournamentHeroPlayer.getScoreInfoBat2nd().getBatSix() + greenSeparator + tournamentHeroPlayer.getScoreInfoBat2nd().getStrikeRate();
                        batFirstInning = batFirstInning + "<br/>" + batSecondInning;

                    }

                    holder.setText(R.id.tvBatting, Html.fromHtml(batFirstInning));

                    if (tournamentHeroPlayer.getScoreInfoBowl1st() != null && tournamentHeroPlayer.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        String bowlFirstInning = tournamentHeroPlayer.getScoreInfoBowl1st().getBowlOver() + greenSeparator + tournamentHeroPlayer.getScoreInfoBowl1st().getMaidenOvers()
                                + greenSeparator + tournamentHeroPlayer.getScoreInfoBowl1st().getBowlWicket() +
                                greenSeparator + tournamentHeroPlayer.getScoreInfoBowl1st().getBowlEco();

                        String bowlSecondInning;
                        if (tournamentHeroPlayer.getScoreInfoBowl2nd() != null && tournamentHeroPlayer.getScoreInfoBowl2nd().getBowlOver() != null) {
                            bowlSecondInning = tournamentHeroPlayer.getScoreInfoBowl2nd().getBowlOver() + greenSeparator + tournamentHeroPlayer.getScoreInfoBowl2nd().getMaidenOvers()
                                    + greenSeparator + tournamentHeroPlayer.getScoreInfoBowl2nd().getBowlWicket() +
                                    greenSeparator + tournamentHeroPlayer.getScoreInfoBowl2nd().getBowlEco();
                            bowlFirstInning = bowlFirstInning + "<br/>" + bowlSecondInning;
                        }

                        holder.setText(R.id.tvBowling, Html.fromHtml(bowlFirstInning));
                    } else holder.setGone(R.id.layBowling, false);
                }

                if (tournamentHeroPlayer.getType() == 2)
                {
                    holder.setGone(R.id.layBowling, false);
                } else if (tournamentHeroPlayer.getType() == 3) {

                    holder.setGone(R.id.layBatting, false);
                }

                highLightLibs.add(tournamentHeroPlayer.getPlayerName());
                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, heroDetail, highLightLibs));

                if (currentUserId == tournamentHeroPlayer.getPkPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(R.id.layAction);
                } else {
                    holder.setGone(R.id.layAction, false);
                }

                break;


            // Type 5, gamification card: the player's photo, the unlocked badge icon, the badge
            // name and description, and a title formatted from the super_heroes string with the
            // player's name highlighted.
            case 5:
                bindLikeInfo(holder, newsFeed);
                Gamification superHero = newsFeed.getSuperHero();
                holder.setText(com.norvirex.superdad.R.id.tvPlayerName, superHero.getPlayerName());
                holder.setText(com.norvirex.superdad.R.id.tvName, superHero.getName());
                holder.setText(R.id.tvDesc, superHero.getDescription());

                if (AppUtils.isEmptyString(superHero.getPlayerPhoto())) {
                    holder.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(context, superHero.getPlayerPhoto(), (CircleImageView) holder.getView(R.id.ivPlayerPhoto), true, true, -1, false,null, "m", "user_profile/");
                }

                // The badge icon loads from the gamification_icon/ folder argument. An empty icon
                // path falls back to the player placeholder drawable.
                if (AppUtils.isEmptyString(superHero.getIcon())) {
                    holder.setImageResource(R.id.ivUnlockedBadge, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(context, superHero.getIcon(), (CircleImageView) holder.getView(R.id.ivUnlockedBadge), true, true, -1, false,null, "m", "gamification_icon/");
                }

                String heroText = context.getString(R.string.super_heroes, superHero.getPlayerName());

                highLightLibs.add(superHero.getPlayerName());
                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, heroText, highLightLibs));

                if(superHero.getIsPlayerPro() == 1){
                    holder.setGone(com.norvirex.superdad.R.id.ivProTag, true);
                }else{
                    holder.setGone(com.norvirex.superdad.R.id.ivProTag, false);
                }

                // As with the hero cards, the action area appears only when the badge belongs to
                // the signed-in user, compared by player id.
                if (currentUserId == superHero.getPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(R.id.layAction);
                } else {
                    holder.setGone(R.id.layAction, false);
                }
                break;
            // Type 7, media gallery. The title uses the first media item, and the pager shows the
            // adapter kept on the feed item.
            case 7:
                bindLikeInfo(holder, newsFeed);
                Media media = null;
                // When the media list is empty, no title is written, so the title view keeps
                // whatever text the layout or an earlier bind left there.
                if (newsFeed.getMediaList().size() > 0) {
                    media = newsFeed.getMediaList().get(0);
                }
                if (media != null) {
                    String title;
                    // The title is the tournament name when there is one, otherwise "TeamA vs
                    // TeamB". It is inserted into the media_title_news_feed string and
                    // highlighted.
                    if (AppUtils.isEmptyString(media.getTournamentName())) {
                        title = media.getTeamA() + " vs " + media.getTeamB();
                    } else {
                        title = media.getTournamentName();
                    }
                    String mediaTitle = context.getString(R.string.media_title_news_feed, title);
                    highLightLibs.add(title);
                    holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, mediaTitle, highLightLibs));
                }
                final ViewPager imageViewPager = holder.getView(R.id.imageViewPager);
                // The pager adapter belongs to the feed item and is attached again on each bind.
                // The counter starts at "1/N", and the listener from onCreateDefViewHolder updates
                // it as pages change.
                holder.setText(R.id.tvPager, "1/" + newsFeed.getNewsFeedPagerAdapter().getCount());
                CircleIndicator mCircleIndicator = holder.getView(com.norvirex.superdad.R.id.indicator);

                imageViewPager.setAdapter(newsFeed.getNewsFeedPagerAdapter());
                mCircleIndicator.setViewPager(imageViewPager);

                // With exactly one media item, the dot indicator and the counter are both hidden.
                // With two or more, both show. With zero, the indicator shows and the counter is
                // hidden.
                mCircleIndicator.setVisibility(newsFeed.getMediaList().size() == 1 ? View.GONE : View.VISIBLE);
                holder.setGone(R.id.tvPager, newsFeed.getMediaList().size() > 1 ? true : false);
                break;

            // Type 9, tournament card. The "promoted" label is visible only when getIsPromote() is
            // 1.
            case 9:
                bindLikeInfo(holder, newsFeed);
                holder.setGone(R.id.tvIsPromote, newsFeed.getIsPromote() == 1 ? true : false);
                holder.setText(R.id.tvIsPromote, context.getString(R.string.promoted));
                TournamentModel tournament = newsFeed.getTournament();
                // Tournament type 2 is shown as upcoming with its start date, type 1 as ongoing
                // with its start and end dates, and any other value as past with its end date.
                // Each status also gets its own text and status-card color. The formatted dates
                // are added to highLightLibs so they are highlighted in the title.
                if (tournament.getType() == 2) {
                    matchTitle = tournament.getName() + ", " + tournament.getCityName()
                            + " will begin on " + AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    highLightLibs.add(tournament.getName());
                    highLightLibs.add(AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));

                    cardView = holder.getView(R.id.cvMatchStatus);
                    cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.orange_light));
                    holder.setText(R.id.tvMatchStatus, context.getString(R.string.upcoming));
                } else if (tournament.getType() == 1) {
                    matchTitle = tournament.getName() + ", " + tournament.getCityName()
                            + "  is going on from " + AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")
                            + " to " + AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");

                    highLightLibs.add(tournament.getName());
                    highLightLibs.add(AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    highLightLibs.add(AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));

                    cardView = holder.getView(R.id.cvMatchStatus);
                    cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.red_link));
                    holder.setText(R.id.tvMatchStatus, context.getString(R.string.ongoing));
                } else {
                    matchTitle = tournament.getName() + ", " + tournament.getCityName()
                            + " ended on " + AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");

                    highLightLibs.add(tournament.getName());
                    highLightLibs.add(AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));

                    cardView = holder.getView(R.id.cvMatchStatus);
                    cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.dark_gray));
                    holder.setText(R.id.tvMatchStatus, context.getString(R.string.past));
                }
                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, matchTitle, highLightLibs));
                // The cover photo path decides the folder argument: paths containing
                // "newsfeed_content/" keep that folder, and all others use tournament_cover/. An
                // empty path shows the placeholder.
                if (AppUtils.isEmptyString(tournament.getCoverPhoto())) {
                    holder.setImageResource(R.id.ivTournament, R.drawable.ic_placeholder_player);
                } else if (tournament.getCoverPhoto().contains("newsfeed_content/")) {
                    AppUtils.loadImage(context, tournament.getCoverPhoto(),
                            (ImageView) holder.getView(R.id.ivTournament), true, true, -1, false,null, "l", "newsfeed_content/");
                } else {
                    AppUtils.loadImage(context, tournament.getCoverPhoto(),
                            (ImageView) holder.getView(R.id.ivTournament), true, true, -1, false,null, "l", "tournament_cover/");
                }
                break;

            // Type 27, runner-up result. It shares the type 26 layout but uses its own card
            // background, white text and light divider lines.
            case 27:
                bindLikeInfo(holder, newsFeed);
                TournamentWinner runnerUpTeam = newsFeed.getRunnerUpTeam();
                holder.setBackgroundRes(R.id.layCenterCard, R.drawable.tournament_runner_up_card_bg);

                highLightLibs.add(runnerUpTeam.getTeamName());
                highLightLibs.add(runnerUpTeam.getTournamentName());

                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, context.getString(R.string.title_tournament_runnerUp, runnerUpTeam.getTeamName(),
                        runnerUpTeam.getTournamentName()), highLightLibs));

                holder.setText(R.id.tvWinner, context.getString(R.string.runner_up_of));
                holder.setText(com.norvirex.superdad.R.id.tvTournamentName, runnerUpTeam.getTournamentName());

                if (AppUtils.isEmptyString(runnerUpTeam.getTeamLogo())) {
                    holder.setImageResource(R.id.ivTeamPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(context, runnerUpTeam.getTeamLogo(),
                            (SquaredImageView) holder.getView(R.id.ivTeamPhoto), true, true, -1, false,null, "m", "team_logo/");
                }
                holder.setText(R.id.tvTeamName, runnerUpTeam.getTeamName());
                holder.setText(R.id.tvOppTeamName, runnerUpTeam.getOppositionTeamName());
                // The match date is reformatted from yyyy-MM-dd'T'HH:mm:ss to dd/MM/yyyy and
                // inserted into the match_date string.
                holder.setText(R.id.tvMatchDate, context.getString(R.string.match_date, AppUtils.formatDate(runnerUpTeam.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")));

                holder.setTextColor(R.id.tvWinner, androidx.core.content.ContextCompat.getColor(context, R.color.white));
                holder.setTextColor(com.norvirex.superdad.R.id.tvTournamentName, androidx.core.content.ContextCompat.getColor(context, R.color.white));
                holder.setTextColor(R.id.tvTeamName, androidx.core.content.ContextCompat.getColor(context, R.color.white));
                holder.setTextColor(R.id.tvOppTeamName, androidx.core.content.ContextCompat.getColor(context, R.color.white));
                holder.setTextColor(R.id.tvMatchDate, androidx.core.content.ContextCompat.getColor(context, R.color.white));
                holder.setTextColor(R.id.tvVs, androidx.core.content.ContextCompat.getColor(context, R.color.white));
                holder.setBackgroundRes(R.id.viewLeftLine, R.color.white_10_opacity);
                holder.setBackgroundRes(R.id.viewRightLine, R.color.white_10_opacity);
                break;
            // Type 26, tournament winner. It uses the same layout as 27, with the winner
            // background, dark text and dark divider lines. Each branch sets every color so the
            // two cards look different on the shared layout.
            case 26:
                bindLikeInfo(holder, newsFeed);
                TournamentWinner winningTeam = newsFeed.getWinningTeam();

                holder.setBackgroundRes(R.id.layCenterCard, R.drawable.tournament_winner_card_bg);

                highLightLibs.add(winningTeam.getTeamName());
                highLightLibs.add(winningTeam.getTournamentName());

                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, context.getString(R.string.title_tournament_winner, winningTeam.getTeamName(),
                        winningTeam.getTournamentName()), highLightLibs));

                holder.setText(R.id.tvWinner, context.getString(R.string.winner_of));
                holder.setText(com.norvirex.superdad.R.id.tvTournamentName, winningTeam.getTournamentName());

                if (AppUtils.isEmptyString(winningTeam.getTeamLogo())) {
                    holder.setImageResource(R.id.ivTeamPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(context, winningTeam.getTeamLogo(),
                            (SquaredImageView) holder.getView(R.id.ivTeamPhoto), true, true, -1, false,null, "m", "team_logo/");
                }
                holder.setText(R.id.tvTeamName, winningTeam.getTeamName());
                holder.setText(R.id.tvOppTeamName, winningTeam.getOppositionTeamName());
                holder.setText(R.id.tvMatchDate, context.getString(R.string.match_date, AppUtils.formatDate(winningTeam.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")));

                holder.setTextColor(R.id.tvWinner, androidx.core.content.ContextCompat.getColor(context, R.color.dark_bold_text));
                holder.setTextColor(com.norvirex.superdad.R.id.tvTournamentName, androidx.core.content.ContextCompat.getColor(context, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvTeamName, androidx.core.content.ContextCompat.getColor(context, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvOppTeamName, androidx.core.content.ContextCompat.getColor(context, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvMatchDate, androidx.core.content.ContextCompat.getColor(context, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvVs, androidx.core.content.ContextCompat.getColor(context, R.color.dark_bold_text));
                holder.setBackgroundRes(R.id.viewLeftLine, R.color.black_10_opacity);
                holder.setBackgroundRes(R.id.viewRightLine, R.color.black_10_opacity);
                break;

            // Type 8, news article. The type label is hidden, and tvIsPromote is reused to show
            // whether the news is international or local.
            case 8:
                bindLikeInfo(holder, newsFeed);
                holder.setGone(R.id.tvNewsType, false);
                holder.setGone(R.id.tvIsPromote, true);
                // The label is chosen by comparing the sub type, ignoring case, with the localized
                // news_international string. Any other value, including a different language's
                // text, shows the local label. getSubType() must be non-null.
                if (newsFeed.getSubType().equalsIgnoreCase(context.getString(R.string.news_international)))
                    holder.setText(R.id.tvIsPromote, context.getString(R.string.news_international));
                else
                    holder.setText(R.id.tvIsPromote, context.getString(R.string.news_local));
                // The description is limited to one line on this card. Type 16 sets the same limit
                // on the shared view.
                TextView tvDescription = holder.getView(R.id.tvNewsDesc);
                tvDescription.setMaxLines(1);

                NewsFeed.News newsItem = newsFeed.getNews();

                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ?
                        context.getString(R.string.feed_cricket_news_title) :
                        newsFeed.getHeaderTitle());

                holder.setText(com.norvirex.superdad.R.id.tvTitle, Html.fromHtml(newsItem.getTitle()));
                if (!AppUtils.isEmptyString(newsItem.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(newsItem.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }

                // Fixes the news image height at 250 dp, converted to pixels, and records the view
                // in the shared newsImage field.
                newsImage = holder.getView(R.id.ivNewsImage);
                newsImage.getLayoutParams().height = AppUtils.dpToPx(context, 250);

                if (AppUtils.isEmptyString(newsItem.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    // Media paths containing "newsfeed_content/" load with that folder argument,
                    // and others with news_media/, both at size "l".
                    if (newsItem.getMediaUrl().contains("newsfeed_content/")) {
                        AppUtils.loadImage(context, newsItem.getMediaUrl(),
                                (ImageView) holder.getView(R.id.ivNewsImage), true, true, -1, false,null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(context, newsItem.getMediaUrl(),
                                (ImageView) holder.getView(R.id.ivNewsImage), true, true, -1, false,null, "l", "news_media/");
                    }
                }

                break;

            // Type 10, suggested players carousel. A new SuggestedPlayersAdapter is built on every
            // bind, and the full player list is set as its selected players.
            case 10:
                holder.setText(com.norvirex.superdad.R.id.tvTitle, context.getString(R.string.suggested_player_to_follow));
                RecyclerView dataViewer = (RecyclerView) holder.getView(R.id.dataViewer);
                if (dataViewer != null) {
                   SuggestedPlayersAdapter suggestedPlayersAdapter = new SuggestedPlayersAdapter(context, newsFeed.getSuggestedPlayerList(), true);
                    dataViewer.setAdapter(suggestedPlayersAdapter);
                    suggestedPlayersAdapter.setSelectedPlayers(newsFeed.getSuggestedPlayerListAll());
                    // Stores the adapter on the feed item found at the holder's layout position,
                    // so code holding the item can reach the live carousel. The lookup assumes
                    // that position still points at the item being bound.
                    MainNewsFeed data = getData().get(holder.getLayoutPosition());
                    data.setPlayerAdapter(suggestedPlayersAdapter);
                }
                break;

            // Type 17: a new MatchFeedAdapter over the item's matches, whose entries the tap
            // handler casts to NewsFeed.Match.
            case 17:
                holder.setText(com.norvirex.superdad.R.id.tvTitle, context.getString(R.string.matches_around_you));
                RecyclerView matchesViewer = holder.getView(R.id.dataViewer);
                if (matchesViewer != null) {
                    matchesViewer.setAdapter(new MatchFeedAdapter(context, newsFeed.getMatchesList()));
                }
                break;

            // Type 18: a new TournamentAdapter that is also stored on the feed item. The page
            // indicator is hidden only when the list holds exactly one tournament.
            case 18:
                holder.setText(com.norvirex.superdad.R.id.tvTitle, context.getString(R.string.tournaments_around_you));
                RecyclerView tournamentsViewer = holder.getView(R.id.dataViewer);
                RecyclerViewIndicator tournamentIndicator = holder.getView(R.id.recyclerViewIndicator);
                if (tournamentsViewer != null) {
                    TournamentAdapter tournamentAdapter = new TournamentAdapter(newsFeed.getTournamentsList(), context);
                    tournamentsViewer.setAdapter(tournamentAdapter);
                    tournamentIndicator.setVisibility(newsFeed.getTournamentsList().size() == 1 ? View.GONE : View.VISIBLE);
                    tournamentIndicator.setRecyclerView(tournamentsViewer);
                    getData().get(holder.getLayoutPosition()).setTournamentAdapter(tournamentAdapter);
                }
                break;

            // Type 19: a new LocalNewsAdapter, with the indicator hidden only for a single news
            // entry.
            case 19:
                holder.setText(com.norvirex.superdad.R.id.tvTitle, context.getString(R.string.local_cricket_news));
                RecyclerView newsViewer = holder.getView(R.id.dataViewer);
                RecyclerViewIndicator newsIndicator = holder.getView(R.id.recyclerViewIndicator);
                if (newsViewer != null) {
                    newsViewer.setAdapter(new LocalNewsAdapter(context, newsFeed.getNewsList()));
                    newsIndicator.setVisibility(newsFeed.getNewsList().size() == 1 ? View.GONE : View.VISIBLE);
                    newsIndicator.setRecyclerView(newsViewer);
                }
                break;

            // Type 20: a HeroFeedAdapter on the suggested-player cell layout, stored on the feed
            // item as its dashboard player adapter.
            case 20:
                holder.setText(com.norvirex.superdad.R.id.tvTitle, context.getString(R.string.feature_cric_heroes));
                RecyclerView heroesViewer = holder.getView(R.id.dataViewer);
                if (heroesViewer != null) {
                    HeroFeedAdapter heroFeedAdapter = new HeroFeedAdapter(R.layout.raw_news_feed_suggested_player,
                            context, newsFeed.getHeroesList(), true);
                    heroesViewer.setAdapter(heroFeedAdapter);
                    getData().get(holder.getLayoutPosition()).setDashboardPlayerAdapter(heroFeedAdapter);
                }
                break;

            // Type 25, go-pro prompt. The description is trimmed, so it must be non-null, and then
            // rendered as HTML. The go-pro button is registered as a child-click target.
            case 25:
                bindLikeInfo(holder, newsFeed);
                NewsfeedCommonType followerPro = newsFeed.getFollowerPro();
                holder.setText(com.norvirex.superdad.R.id.tvTitle, followerPro.getTitle());
                holder.setText(com.norvirex.superdad.R.id.tvPlayerName, followerPro.getPlayerName());
                holder.setText(R.id.tvDesc, Html.fromHtml(followerPro.getDescription().trim()));

                holder.addOnClickListener(com.norvirex.superdad.R.id.btnGoPro);

                if (AppUtils.isEmptyString(followerPro.getPhoto())) {
                    holder.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(context, followerPro.getPhoto(), (ImageView) holder.getView(R.id.ivPlayerPhoto), true, true, -1, false,null, "m", "user_profile/");
                }

                break;

            // Type 22, poll card on the trivia/rule layout: the poll label, the poll background
            // and dark detail text. The start button was registered when the holder was created.
            case 22:
                bindLikeInfo(holder, newsFeed);
                NewsfeedCommonType poll = newsFeed.getPoll();
                holder.setText(R.id.tvLabel, context.getString(R.string.poll));
                holder.setText(com.norvirex.superdad.R.id.tvTitle, poll.getTitle());
                holder.setText(com.norvirex.superdad.R.id.tvDetail, Html.fromHtml(poll.getDescription().trim()));
                holder.setTextColor(com.norvirex.superdad.R.id.tvDetail, androidx.core.content.ContextCompat.getColor(context, R.color.black_text));
                holder.setBackgroundRes(R.id.layCenterCard, R.color.poll_bg);
                break;

            // Type 21, quiz. When a photo exists, the image is sized to the full screen width and
            // 60 percent of it in height: a 1080 px wide screen gives 648 px. Without a photo, the
            // placeholder is shown and the size is left as it was.
            case 21:
                bindLikeInfo(holder, newsFeed);
                NewsfeedCommonType quiz = newsFeed.getQuiz();
                holder.setText(com.norvirex.superdad.R.id.tvTitle, quiz.getTitle());
                holder.setText(R.id.tvDesc, quiz.getDescription().trim());

                ImageView quizImage = holder.getView(com.norvirex.superdad.R.id.ivImage);
                if (AppUtils.isEmptyString(quiz.getPhoto())) {
                    holder.setImageResource(com.norvirex.superdad.R.id.ivImage, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(context, quiz.getPhoto(), quizImage, true, true, -1, false,null, "", "survey_media/");
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    int img_height = (60 * displayMetrics.widthPixels) / 100;
                    quizImage.getLayoutParams().height = img_height;
                    quizImage.getLayoutParams().width = displayMetrics.widthPixels;
                }

                break;

            // Type 23, trivia. It differs from 22 and 24 only in the label, the detail text color
            // and the card background.
            case 23:
                bindLikeInfo(holder, newsFeed);
                NewsfeedCommonType trivia = newsFeed.getTrivia();
                holder.setText(R.id.tvLabel, context.getString(R.string.trivia));
                holder.setText(com.norvirex.superdad.R.id.tvTitle, trivia.getTitle());
                holder.setText(com.norvirex.superdad.R.id.tvDetail, Html.fromHtml(trivia.getDescription().trim()));
                holder.setTextColor(com.norvirex.superdad.R.id.tvDetail, androidx.core.content.ContextCompat.getColor(context, R.color.dark_bold_text));
                holder.setBackgroundRes(R.id.layCenterCard, R.color.trivia_bg);
                break;

            // Type 24, rule card, with white detail text on the rule background.
            case 24:
                bindLikeInfo(holder, newsFeed);
                NewsfeedCommonType rule = newsFeed.getRule();
                holder.setText(R.id.tvLabel, context.getString(R.string.rule));
                holder.setText(com.norvirex.superdad.R.id.tvTitle, rule.getTitle());
                holder.setText(com.norvirex.superdad.R.id.tvDetail, Html.fromHtml(rule.getDescription().trim()));
                holder.setTextColor(com.norvirex.superdad.R.id.tvDetail, androidx.core.content.ContextCompat.getColor(context, R.color.white));
                holder.setBackgroundRes(R.id.layCenterCard, R.color.rule_bg);
                break;

            // Type 13, tips video. With a video id, the play button is shown and the thumbnail URL
            // is built from the youtube_thumb_url string resource and the id. Without one, the
            // placeholder is shown and the play button is hidden.
            case 13:
                bindLikeInfo(holder, newsFeed);
                CricketTips cricketTips = newsFeed.getCricketTips();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ?
                        context.getString(R.string.feed_cricket_tips_title) :
                        newsFeed.getHeaderTitle());
                holder.setText(com.norvirex.superdad.R.id.tvTitle, cricketTips.getTitle());
                if (!AppUtils.isEmptyString(cricketTips.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(cricketTips.getDescription()));
                } else holder.setGone(R.id.tvNewsDesc, false);

                if (AppUtils.isEmptyString(cricketTips.getVideoId())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                    holder.setGone(R.id.ivPlayButton, false);
                } else {
                    holder.setGone(R.id.ivPlayButton, true);
                    AppUtils.loadImage(context, context.getString(R.string.youtube_thumb_url, cricketTips.getVideoId()),
                            (ImageView) holder.getView(R.id.ivNewsImage), true, true, -1, false,null, "", "");
                }

                break;

            // Type 14, announcement. The header falls back to the announcement title string when
            // the item's header title is empty.
            case 14:
                bindLikeInfo(holder, newsFeed);
                NewsfeedCommonType announcement = newsFeed.getAnnouncement();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ?
                        context.getString(R.string.feed_anouncement_title) :
                        newsFeed.getHeaderTitle());
                holder.setText(com.norvirex.superdad.R.id.tvTitle, announcement.getTitle());
                if (!AppUtils.isEmptyString(announcement.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(announcement.getDescription()));
                } else holder.setGone(R.id.tvNewsDesc, false);

                if (AppUtils.isEmptyString(announcement.getPhoto())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    newsImage = holder.getView(R.id.ivNewsImage);
                    displayMetrics = context.getResources().getDisplayMetrics();
                    // A photo is shown full width at 52 percent height: a 1080 px wide screen
                    // gives 56160 / 100 = 561 px, since integer division drops the fraction.
                    newsImageHeight = (52 * displayMetrics.widthPixels) / 100;
                    newsImage.getLayoutParams().height = newsImageHeight;
                    newsImage.getLayoutParams().width = displayMetrics.widthPixels;
                    AppUtils.loadImage(context, announcement.getPhoto(), newsImage, true, false, -1, false,null, "", "newsfeed_content/");
                    // The action button appears only when action text exists. Its color comes from
                    // getActionButtonColor() when set; Color.parseColor throws
                    // IllegalArgumentException for a string it cannot parse.
                    if(!AppUtils.isEmptyString(announcement.getActionText())){
                        holder.setGone(com.norvirex.superdad.R.id.btnAction, true);
                        holder.setText(com.norvirex.superdad.R.id.btnAction, announcement.getActionText());
                        if(!AppUtils.isEmptyString(announcement.getActionButtonColor())){
                            holder.setBackgroundColor(com.norvirex.superdad.R.id.btnAction, Color.parseColor(announcement.getActionButtonColor()));
                        }else{
                            // With no explicit color, the photo is fetched again as a bitmap and
                            // the button takes its dominant color once loading finishes. The
                            // callback captures this holder, so the color is applied whenever the
                            // load completes.
                            GlideHelper.with(newsImage.getContext())
                                    .asBitmap()
                                    .load((announcement.getPhoto()))
                                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                                            if(resource != null) {
                                                holder.setBackgroundColor(com.norvirex.superdad.R.id.btnAction, BitmapUtils.getDominantColor(resource));
                                            }
                                        }
                                    });
                        }


                    }else{
                        holder.setGone(com.norvirex.superdad.R.id.btnAction, false);
                    }
                }

                break;
            // Type 11, ground card. The title highlights the ground string, and the ground type
            // line is made visible.
            case 11:
                bindLikeInfo(holder, newsFeed);
                holder.setGone(R.id.tvIsPromote, newsFeed.getIsPromote() == 1 ? true : false);
                holder.setText(R.id.tvIsPromote, context.getString(R.string.promoted));

                //create title
                BookGroundModel ground = newsFeed.getGround();

                matchTitle = context.getString(R.string.newsfeed_ground_title);
                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, matchTitle, context.getString(R.string.ground)));

                holder.setText(com.norvirex.superdad.R.id.tvName, ground.getName());
                holder.setText(com.norvirex.superdad.R.id.tvLocation, ground.getCityName());
                holder.setText(com.norvirex.superdad.R.id.tvGround, ground.getGroundType());

                holder.setText(R.id.btnViewAll, context.getString(R.string.view_other_grounds));

                holder.setGone(com.norvirex.superdad.R.id.tvGround, true);


                if (AppUtils.isEmptyString(ground.getPrice())) {
                    holder.setText(com.norvirex.superdad.R.id.tvCost, "N/A");
                } else {
                    // The price is split on "/": "500/hour" shows "500" with the unit "Per hour".
                    // A price without "/" sets only the cost and leaves tvUnit untouched. An empty
                    // price shows "N/A".
                    String[] costPerView = ground.getPrice().split("/");
                    holder.setText(com.norvirex.superdad.R.id.tvCost, costPerView[0]);
                    if (costPerView.length > 1) {
                        holder.setText(R.id.tvUnit, "Per " + costPerView[1]);
                    }
                }

                // Ground media paths containing "newsfeed_content/" load with that folder argument
                // and others with ground_media/. An empty path shows the placeholder.
                if (AppUtils.isEmptyString(ground.getMedia())) {
                    holder.setImageResource(com.norvirex.superdad.R.id.ivGround, R.drawable.ic_placeholder_player);
                } else if (ground.getMedia().contains("newsfeed_content/")) {
                    AppUtils.loadImage(context, ground.getMedia(),
                            (ImageView) holder.getView(com.norvirex.superdad.R.id.ivGround), true, true, -1, false,null, "l", "newsfeed_content/");
                } else {
                    AppUtils.loadImage(context, ground.getMedia(), (ImageView) holder.getView(com.norvirex.superdad.R.id.ivGround), true, true, -1, false,null, "l", "ground_media/");
                }
                holder.addOnClickListener(R.id.btnViewAll);
                break;

            // Type 12, coaching academy. It uses the ground layout, with a styled two-part name
            // and the ground type line hidden.
            case 12:
                bindLikeInfo(holder, newsFeed);
                holder.setGone(R.id.tvIsPromote, newsFeed.getIsPromote() == 1 ? true : false);
                holder.setText(R.id.tvIsPromote, context.getString(R.string.promoted));

                //create title
                BookCoachModel academyName = newsFeed.getAcademy();

                matchTitle = context.getString(R.string.newsfeed_coach_title);

                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.highlight(context, matchTitle, context.getString(R.string.academy)));

                // The typeface is created from the assets on every bind of this card.
                Typeface robotoSlabRegularFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_roboto_slab_regular));

                // The name is the center name followed directly by the age group, with nothing
                // between them. Both getters must be non-null for the lengths and indexOf calls
                // below.
                String text = academyName.getCenterName() + academyName.getAgrGroup();


                SpannableString ss = new SpannableString(text);
                // The center name, from index 0 to its own length, gets the slab typeface and a
                // dark color. The age group gets the same typeface, a lighter color and a 38 px
                // size, since AbsoluteSizeSpan's one-argument form is in pixels. The age group
                // spans start where indexOf first finds the group text.
                ss.setSpan(new CustomTypefaceSpan("", robotoSlabRegularFont), 0, academyName.getCenterName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2A373F")), 0, academyName.getCenterName().length(), 0);


                if (!AppUtils.isEmptyString(academyName.getAgrGroup())) {
                    ss.setSpan(new CustomTypefaceSpan("", robotoSlabRegularFont), text.indexOf(academyName.getAgrGroup()), text.indexOf(academyName.getAgrGroup()) + academyName.getAgrGroup().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#72797F")), text.indexOf(academyName.getAgrGroup()), text.indexOf(academyName.getAgrGroup()) + academyName.getAgrGroup().length(), 0);
                    ss.setSpan(new AbsoluteSizeSpan(38), text.indexOf(academyName.getAgrGroup()), text.indexOf(academyName.getAgrGroup()) + academyName.getAgrGroup().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                holder.setText(com.norvirex.superdad.R.id.tvName, ss);

                holder.setText(com.norvirex.superdad.R.id.tvLocation, academyName.getAddress());

                holder.setGone(com.norvirex.superdad.R.id.tvGround, false);

                if (AppUtils.isEmptyString(academyName.getPrice())) {
                    holder.setText(com.norvirex.superdad.R.id.tvCost, "N/A");
                } else {
                    // The price is handled as for grounds: the text before "/" is the cost and the
                    // text after it becomes "Per …".
                    String[] costPerView = academyName.getPrice().split("/");
                    holder.setText(com.norvirex.superdad.R.id.tvCost, costPerView[0]);
                    if (costPerView.length > 1) {
                        holder.setText(R.id.tvUnit, "Per " + costPerView[1]);
                    }
                }

                if (AppUtils.isEmptyString(academyName.getMedia())) {
                    holder.setImageResource(com.norvirex.superdad.R.id.ivGround, R.drawable.ic_placeholder_player);
                } else if (academyName.getMedia().contains("newsfeed_content/")) {
                    AppUtils.loadImage(context, academyName.getMedia(),
                            (ImageView) holder.getView(com.norvirex.superdad.R.id.ivGround), true, true, -1, false,null, "l", "newsfeed_content/");
                } else {
                    AppUtils.loadImage(context, academyName.getMedia(), (ImageView) holder.getView(com.norvirex.superdad.R.id.ivGround), true, true, -1, false,null, "l", "coaching_center/");
                }

                holder.setText(R.id.btnViewAll, context.getString(R.string.view_other_academies));

                holder.addOnClickListener(R.id.btnViewAll);
                break;

            // Type 16, cricket video. It works like type 13, except that the description is
            // limited to one line.
            case 16:
                bindLikeInfo(holder, newsFeed);
                CricketTips cricketVideo = newsFeed.getCricketVideo();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ?
                        context.getString(R.string.feed_cricket_video_title) :
                        newsFeed.getHeaderTitle());
                holder.setText(com.norvirex.superdad.R.id.tvTitle, cricketVideo.getTitle());

                TextView description = (TextView) holder.getView(R.id.tvNewsDesc);
                description.setMaxLines(1);

                if (!AppUtils.isEmptyString(cricketVideo.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(cricketVideo.getDescription()));
                } else holder.setGone(R.id.tvNewsDesc, false);

                if (AppUtils.isEmptyString(cricketVideo.getVideoId())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                    holder.setGone(R.id.ivPlayButton, false);
                } else {
                    holder.setGone(R.id.ivPlayButton, true);
                    AppUtils.loadImage(context, context.getString(R.string.youtube_thumb_url, cricketVideo.getVideoId()),
                            (ImageView) holder.getView(R.id.ivNewsImage), true, true, -1, false,null, "", "");
                }

                break;

            // Type 15, sponsored card. It works like type 14 plus the "promoted" label. Here the
            // image load starts before the view is resized to full width and 52 percent height.
            case 15:
                bindLikeInfo(holder, newsFeed);
                holder.setGone(R.id.tvIsPromote, newsFeed.getIsPromote() == 1 ? true : false);
                holder.setText(R.id.tvIsPromote, context.getString(R.string.promoted));

                NewsfeedCommonType sponsorItem = newsFeed.getSponsor();

                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ?
                        context.getString(R.string.feed_sponsered_title) :
                        newsFeed.getHeaderTitle());

                holder.setText(com.norvirex.superdad.R.id.tvTitle, sponsorItem.getTitle());
                if (!AppUtils.isEmptyString(sponsorItem.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(sponsorItem.getDescription()));
                } else holder.setGone(R.id.tvNewsDesc, false);

                if (AppUtils.isEmptyString(sponsorItem.getPhoto())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    newsImage = holder.getView(R.id.ivNewsImage);
                    AppUtils.loadImage(context, sponsorItem.getPhoto(), newsImage, true, false, -1, false,null, "", "newsfeed_content/");

                    displayMetrics = context.getResources().getDisplayMetrics();
                    newsImageHeight = (52 * displayMetrics.widthPixels) / 100;
                    newsImage.getLayoutParams().height = newsImageHeight;
                    newsImage.getLayoutParams().width = displayMetrics.widthPixels;

                    if(!AppUtils.isEmptyString(sponsorItem.getActionText())){
                        holder.setGone(com.norvirex.superdad.R.id.btnAction, true);
                        holder.setText(com.norvirex.superdad.R.id.btnAction, sponsorItem.getActionText());
                        if(!AppUtils.isEmptyString(sponsorItem.getActionButtonColor())){
                            holder.setBackgroundColor(com.norvirex.superdad.R.id.btnAction, Color.parseColor(sponsorItem.getActionButtonColor()));
                        }else{
                            GlideHelper.with(newsImage.getContext())
                                    .asBitmap()
                                    .load((sponsorItem.getPhoto()))
                                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                                            if(resource != null) {
                                                holder.setBackgroundColor(com.norvirex.superdad.R.id.btnAction, BitmapUtils.getDominantColor(resource));
                                            }
                                        }
                                    });
                        }
                    }else{
                        holder.setGone(com.norvirex.superdad.R.id.btnAction, false);
                    }
                }
                break;

            // Type 28, player news. Both the type label and tvIsPromote are hidden, although
            // tvIsPromote still gets the international or local text. The description is always
            // set and never hidden.
            case 28:
                bindLikeInfo(holder, newsFeed);
                holder.setGone(R.id.tvNewsType, false);
                holder.setGone(R.id.tvIsPromote, false);
                if (newsFeed.getSubType().equalsIgnoreCase(context.getString(R.string.news_international)))
                    holder.setText(R.id.tvIsPromote, context.getString(R.string.news_international));
                else
                    holder.setText(R.id.tvIsPromote, context.getString(R.string.news_local));
                NewsFeed.News playerNews = newsFeed.getNews();

                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ?
                        context.getString(R.string.feed_anouncement_title) :
                        newsFeed.getHeaderTitle());

                holder.setText(com.norvirex.superdad.R.id.tvTitle, Html.fromHtml(playerNews.getTitle()));

                holder.setText(R.id.tvNewsDesc, Html.fromHtml(playerNews.getDescription()));

                displayMetrics = context.getResources().getDisplayMetrics();
                newsImage = holder.getView(R.id.ivNewsImage);
                // The image is full width at 66 percent height: a 1080 px wide screen gives 71280
                // / 100 = 712 px. It is sized before the placeholder or the load is chosen.
                newsImageHeight = (66 * displayMetrics.widthPixels) / 100;
                newsImage.getLayoutParams().height = newsImageHeight;
                newsImage.getLayoutParams().width = displayMetrics.widthPixels;
                if (AppUtils.isEmptyString(playerNews.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    if (playerNews.getMediaUrl().contains("newsfeed_content/")) {
                        AppUtils.loadImage(context, playerNews.getMediaUrl(),
                                (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false,null, "", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(context, playerNews.getMediaUrl(),
                                (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false,null, "", "news_media/");
                    }
                }

                break;
            // Type 29, featured stadium. It shows the stadium image, title, city and container,
            // and hides the main title. The same title text is written to both title views.
            case 29:
                bindLikeInfo(holder, newsFeed);
                holder.setGone(R.id.tvNewsType, false);
                holder.setGone(R.id.tvIsPromote, false);
                holder.setGone(R.id.ivStadiumBg, true);
                holder.setGone(R.id.tvStadiumTitle, true);
                holder.setGone(R.id.tvStadiumCity, true);
                holder.setGone(R.id.lnrStadium, true);
                holder.setGone(com.norvirex.superdad.R.id.tvTitle, false);
                if (newsFeed.getSubType().equalsIgnoreCase(context.getString(R.string.news_international)))
                    holder.setText(R.id.tvIsPromote, context.getString(R.string.news_international));
                else
                    holder.setText(R.id.tvIsPromote, context.getString(R.string.news_local));
                NewsFeed.News featuredPlayer = newsFeed.getNews();

                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ?
                        context.getString(R.string.feed_anouncement_title) :
                        newsFeed.getHeaderTitle());

                holder.setText(R.id.tvStadiumTitle, Html.fromHtml(featuredPlayer.getTitle()));
                holder.setText(com.norvirex.superdad.R.id.tvTitle, Html.fromHtml(featuredPlayer.getTitle()));
                // The city is written only when non-empty, so an empty city leaves the view with
                // any text from an earlier bind.
                if(!AppUtils.isEmptyString(featuredPlayer.getCityName())){
                    holder.setText(R.id.tvStadiumCity, Html.fromHtml(featuredPlayer.getCityName()));
                }
                holder.setText(R.id.tvNewsDesc, Html.fromHtml(featuredPlayer.getDescription()));

                displayMetrics = context.getResources().getDisplayMetrics();
                newsImage = holder.getView(R.id.ivNewsImage);
                newsImageHeight = (66 * displayMetrics.widthPixels) / 100;
                newsImage.getLayoutParams().height = newsImageHeight;
                newsImage.getLayoutParams().width = displayMetrics.widthPixels;
                if (AppUtils.isEmptyString(featuredPlayer.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    if (featuredPlayer.getMediaUrl().contains("newsfeed_content/")) {
                        AppUtils.loadImage(context, featuredPlayer.getMediaUrl(),
                                (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false,null, "", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(context, featuredPlayer.getMediaUrl(),
                                (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false,null, "", "news_media/");
                    }
                }
                break;

            // Type 30, banner pager. The pager, counter and action button depend on the banner
            // having both a media list and a pager adapter; when either is missing, only the
            // action button is hidden.
            case 30:
                bindLikeInfo(holder, newsFeed);

                NewsfeedCommonType bannerAd = newsFeed.getBannerOnly();

                holder.setGone(R.id.tvIsPromote, newsFeed.getIsPromote() == 1 ? true : false);
                holder.setText(R.id.tvIsPromote, context.getString(R.string.promoted));
                holder.setText(com.norvirex.superdad.R.id.tvTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ?
                        context.getString(R.string.feed_anouncement_title) :
                        newsFeed.getHeaderTitle());

                // The header title's typeface is loaded from the assets on each bind. The log line
                // only reports the media count, or "null".
                holder.setTypeface(com.norvirex.superdad.R.id.tvTitle, Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_sourcesans_pro_semibold)));
                com.orhanobut.logger.Logger.d((Object) ("media size " + (bannerAd.getMediaList() == null ? "null" : String.valueOf(bannerAd.getMediaList().size()))));

                if (bannerAd.getMediaList() != null && bannerAd.getNewsFeedPagerAdapter() != null) {
                    final ViewPager bannerViewPager = holder.getView(R.id.imageViewPager);
                    displayMetrics = context.getResources().getDisplayMetrics();
                    // Makes the pager square by setting its height to the screen width in pixels.
                    bannerViewPager.getLayoutParams().height = displayMetrics.widthPixels;

                    holder.setText(R.id.tvPager, "1/" + bannerAd.getNewsFeedPagerAdapter().getCount());
                    CircleIndicator circleIndicator = holder.getView(com.norvirex.superdad.R.id.indicator);
                    bannerViewPager.setAdapter(bannerAd.getNewsFeedPagerAdapter());
                    circleIndicator.setViewPager(bannerViewPager);
                    circleIndicator.setVisibility(bannerAd.getMediaList().size() == 1 ? View.GONE : View.VISIBLE);
                    holder.setGone(R.id.tvPager, bannerAd.getMediaList().size() > 1 ? true : false);

                    if(!AppUtils.isEmptyString(bannerAd.getActionText())){
                        holder.setGone(com.norvirex.superdad.R.id.btnAction, true);
                        holder.setText(com.norvirex.superdad.R.id.btnAction, bannerAd.getActionText());
                        // The button color comes from the media item at the pager's current page,
                        // when that item has a color. Otherwise, if the first media item has a
                        // URL, that image is fetched as a bitmap and the button takes its dominant
                        // color once it loads.
                        if(!AppUtils.isEmptyString(bannerAd.getMediaList().get(bannerViewPager.getCurrentItem()).getActionButtonColor())) {
                            holder.setBackgroundColor(com.norvirex.superdad.R.id.btnAction, Color.parseColor(bannerAd.getMediaList().get(bannerViewPager.getCurrentItem()).getActionButtonColor()));
                        }else if (!AppUtils.isEmptyString(bannerAd.getMediaList().get(0).getMediaUrl())) {
                            GlideHelper.with(context)
                                    .asBitmap()
                                    .load(bannerAd.getMediaList().get(0).getMediaUrl())
                                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                                            if(resource != null) {
                                                holder.setBackgroundColor(com.norvirex.superdad.R.id.btnAction, BitmapUtils.getDominantColor(resource));
                                            }
                                        }
                                    });
                        }
                    }else{
                        holder.setGone(com.norvirex.superdad.R.id.btnAction, false);
                    }

                    final TextView pagerCounter = holder.getView(R.id.tvPager);
                    // This page listener is added inside convert, so it is registered on each
                    // bind. On a page change it rewrites the "n/N" counter and, when that page's
                    // media item has a color, recolors the button. Pages without a color keep the
                    // previous color.
                    bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i2) {

                        }

                        @Override
                        public void onPageSelected(int index) {
                            com.orhanobut.logger.Logger.d((Object) ("media size ---  " + bannerAd.getMediaList().size()));

                            int position = index;
                            pagerCounter.setText(String.valueOf(position + 1) + "/" + bannerViewPager.getAdapter().getCount());
                            // The index is checked against the media list size before it is used,
                            // so a pager adapter with more pages than media items only updates the
                            // counter.
                            if(position < bannerAd.getMediaList().size()) {
                                if (!AppUtils.isEmptyString(bannerAd.getMediaList().get(position).getActionButtonColor())) {
                                    holder.setBackgroundColor(com.norvirex.superdad.R.id.btnAction, Color.parseColor(bannerAd.getMediaList().get(position).getActionButtonColor()));
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });

                }else{
                    holder.setGone(com.norvirex.superdad.R.id.btnAction, false);
                }


                break;

            // Type 31, divider between related feeds. The title is shown only when a related-feed
            // title exists, and no like info is bound.
            case 31:
                if(AppUtils.isEmptyString(newsFeed.getRelatedFeedTitle())){
                    holder.setGone(R.id.tvRelatedFeedTitle, false);
                }else{
                    holder.setGone(R.id.tvRelatedFeedTitle, true);
                    holder.setText(R.id.tvRelatedFeedTitle, newsFeed.getRelatedFeedTitle());
                }
                break;
            // Type 32, birthday card. It reads the signed-in user's name and photo, so it expects
            // a user to be logged in when bound.
            case 32:
                bindLikeInfo(holder, newsFeed);
                NewsfeedCommonType birthdayFeed = newsFeed.getBirthdayData();

                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ?
                        context.getString(R.string.feed_birthday_title) :
                        newsFeed.getHeaderTitle());

                holder.setText(R.id.tvBirthdayTitle, AppUtils.isEmptyString(birthdayFeed.getTitle()) ?
                        context.getString(R.string.feed_birthday_title) :
                        birthdayFeed.getTitle());

                holder.setText(com.norvirex.superdad.R.id.tvPlayerName, NorviRex.getInstance().getCurrentUser().getName());

                holder.setText(R.id.tvOfferDesc, Html.fromHtml(birthdayFeed.getDescription()));

                if(!AppUtils.isEmptyString(birthdayFeed.getActionText())){
                    holder.setGone(com.norvirex.superdad.R.id.btnAction, true);
                    holder.setText(com.norvirex.superdad.R.id.btnAction, birthdayFeed.getActionText());
                    // The action button takes the item's explicit color when given, otherwise the
                    // colorPrimary resource. Unlike the announcement and sponsor cards, it never
                    // derives a color from an image.
                    if(!AppUtils.isEmptyString(birthdayFeed.getActionButtonColor())){
                        holder.setBackgroundColor(com.norvirex.superdad.R.id.btnAction, Color.parseColor(birthdayFeed.getActionButtonColor()));
                    }else{
                        holder.setBackgroundRes(com.norvirex.superdad.R.id.btnAction, R.color.colorPrimary);
                    }
                }else{
                    holder.setGone(com.norvirex.superdad.R.id.btnAction, false);
                }

                ImageView mainImg = (ImageView) holder.getView(R.id.ivNewsImage);
                displayMetrics = context.getResources().getDisplayMetrics();
                // The background image is square at screen width. The background and the photo
                // frame load from fixed remote images, and the user's profile photo loads into the
                // frame area.
                newsImageHeight = displayMetrics.widthPixels;
                mainImg.getLayoutParams().height = newsImageHeight;
                mainImg.getLayoutParams().width = displayMetrics.widthPixels;

                AppUtils.loadImage(context, "https://media.feedassets.example/android_resources/bg_img.png", mainImg, false, false, -1, false,null, "", "");

                ImageView ivFrame = (ImageView) holder.getView(R.id.ivFrame);
                AppUtils.loadImage(context, "https://media.feedassets.example/android_resources/photo_frame.png", ivFrame, false, false, -1, false,null, "", "");

                ImageView ivPlayerPhoto = holder.getView(R.id.ivPlayerPhoto);
                AppUtils.loadImage(context, NorviRex.getInstance().getCurrentUser().getProfilePhoto(), ivPlayerPhoto, false, false, -1, false,null, "", "");

                break;
        }

    }

    /**
     * Fills the shared footer used by most card types. When the user has liked the item, the count
     * excludes the user: with 5 likes, like_with_you2 gets "4"; with 2, like_with_you1 gets "1";
     * with 1 or fewer, like_only_you is shown. When the user has not liked it, the raw count is
     * shown if above 0, and otherwise the text is blank.
     */
    private void bindLikeInfo(BaseViewHolder holder, MainNewsFeed newsFeed) {
        if (newsFeed.getIsLike() == 1) {
            if (newsFeed.getTotalLikes() > 2) {
                holder.setText(R.id.tvLikes, context.getString(R.string.like_with_you2, String.valueOf(newsFeed.getTotalLikes() - 1)));
            } else if (newsFeed.getTotalLikes() > 1) {
                holder.setText(R.id.tvLikes, context.getString(R.string.like_with_you1, String.valueOf(newsFeed.getTotalLikes() - 1)));
            } else {
                holder.setText(R.id.tvLikes, context.getString(R.string.like_only_you));
            }
        } else {
            if (newsFeed.getTotalLikes() > 0) {
                holder.setText(R.id.tvLikes, String.valueOf(newsFeed.getTotalLikes()));
            } else {
                holder.setText(R.id.tvLikes, "");
            }
        }
        // The published date is shown as supplied by the item, without reformatting.
        holder.setText(com.norvirex.superdad.R.id.tvDateTime, newsFeed.getPublishedDate());

        TextView tvLike = holder.getView(R.id.tvLike);
        // Swaps the like icon between the filled and outline drawables to match getIsLike(). This
        // is set on every bind so recycled rows do not keep the previous state.
        tvLike.setCompoundDrawablesWithIntrinsicBounds((newsFeed.getIsLike() == 1 ? R.drawable.like_filled_news_feed : R.drawable.like_newsfeed), 0, 0, 0);

        // Registers the like, share and likes-list areas as child-click targets, so the adapter's
        // child-click listener gets the tap with the row position.
        holder.addOnClickListener(R.id.layLike);
        holder.addOnClickListener(R.id.layShare);

        holder.addOnClickListener(R.id.layLikes);
    }


    /**
     * Callbacks the host context must implement. The carousel handlers wired in
     * onCreateDefViewHolder call these, passing the tapped inner item and, for follows, both list
     * positions.
     */
    public interface NewsFeedListener {
        void onMatchClick(NewsFeed.Match matchDetail);

        void onPlayerClick(Player player);

        void onTournamentClick(TournamentModel tournament);

        void onNewsClick(NewsFeed.News news);

        /**
         * Receives the type number of the carousel that asked for more: 10, 17, 18, 19 or 20.
         */
        void onViewMore(int itemType);

        /**
         * feedPosition is the outer feed row from the holder's layout position, and position is
         * the index inside the tournament carousel.
         */
        void onTournamentFollow(TournamentModel tournament, int feedPosition, int position);

        /**
         * itemType tells which carousel sent the request, 10 or 20. The positions follow the same
         * outer-row and inner-index rule as onTournamentFollow.
         */
        void onPlayerFollow(int itemType, Player player, int feedPosition, int position);

        /**
         * Called when the trailing cell at index 10 or later in the suggested players carousel is
         * tapped. It receives that adapter's selected players, which convert set to the item's
         * full suggestion list.
         */
        void onPlayersMore(ArrayList<Player> selectedPlayerList);
    }
}
