/*
 * Shows the signed-in user's notifications in a swipe-to-refresh list that pages 100 items at a
 * time. Tapping an unread item marks it read before opening its target screen, and swiping a row
 * left deletes it. loadNotifications is the single fetch path: the first success builds the
 * adapter, wires the click, load-more and swipe handlers and may start the delete guide, and later
 * successes either replace the list on refresh or append a page. The loaded and loading flags,
 * together with the last response's page info, keep refresh and paging from starting while a fetch
 * is pending. The delete guide chains into the settings guide through the shared guide field.
 */
package com.norvirex.norvirex.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.showcase.AppHelper;
import com.norvirex.android.showcase.ShowcaseClickListener;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentLinearLayoutManager;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NotificationModel;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, as the adapter's load-more listener and as the swipe listener
 * for SwipeCallback, so all three gestures are routed into the methods below.
 */
public class NotificationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeCallback.OnSwipeListener {

    @BindView(R.id.layoutEmptyView)
    View viewEmpty;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;

    @BindView(R.id.recycle_notification)
    RecyclerView recycleNotification;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(in.netcore.smartechfcm.R.id.toolbar)
    Toolbar toolbar;

    NotificationAdapter adapter;

    /**
     * Backing list handed to the adapter on the first load. A refresh clears and refills it, and
     * both the empty view and the swipe bounds check read its size.
     */
    ArrayList<NotificationModel> notifications = new ArrayList<>();
    /**
     * Last successful response. Its page info supplies the next page number and the datetime
     * cursor for load-more, and it decides when paging ends.
     */
    private BaseResponse lastResponse;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * True once a fetch has finished, whether it succeeded, failed or returned unparsable data,
     * and false while one is pending. It also decides whether the full-screen spinner shows at the
     * start of a load.
     */
    private boolean loaded;
    /**
     * Set from the start of loadNotifications until its callback settles. onRefresh and
     * onLoadMoreRequested do nothing while it is set.
     */
    private boolean loading = false;

    /**
     * Current showcase overlay. It is replaced each time a guide is shown and closed through
     * dismissGuide.
     */
    public AppHelper guide;
    /**
     * Settings action view that showSettingsHelp finds in the toolbar. The settings guide's click
     * listener compares against its id.
     */
    View settingsButton;

    final ThreadLocal<com.chad.library.adapter.base.listener.SimpleClickListener> guideHolder = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createValue();
        }


        protected com.chad.library.adapter.base.listener.SimpleClickListener createValue() {
            return new com.chad.library.adapter.base.listener.SimpleClickListener() {
            };
        }
    };


    /**
     * Binds the views and installs the toolbar as the action bar. With a network it loads the
     * notifications. With no network it hides the spinner and hands the no-internet and list
     * layouts to bindRetryState, with a retry that runs setUpViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_notification);
        ButterKnife.bind(this);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        layoutNoInternet.setVisibility(View.GONE);

        if (!AppUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            bindRetryState(R.id.layoutNoInternet, R.id.swipeLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUpViews();
                }
            });
        } else {
            setUpViews();
        }

        // The title is set after setSupportActionBar, so the overridden setTitle finds an action
        // bar and applies the custom font.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(com.norvirex.norvirex.R.string.title_notification_activity));
    }

    /**
     * Prepares the list and the pull gesture, then starts the first fetch with no page or datetime
     * cursor. It is also the no-network retry action, so it can run more than once.
     */
    private void setUpViews() {
        layoutManager = new WrapContentLinearLayoutManager(this);
        recycleNotification.setLayoutManager(layoutManager);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        loadNotifications(null, null, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_squd_refresh, menu);
        menu.findItem(com.norvirex.norvirex.R.id.action_settings).setVisible("1".equalsIgnoreCase("0"));
        // The refresh item is always hidden; refreshing is done by pulling the list.
        menu.findItem(com.norvirex.norvirex.R.id.action_refresh).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        // Home finishes the activity with the app's transition, and settings opens the
        // notification categories screen. In both cases the item is still passed to the
        // superclass.
        if (itemId == android.R.id.home) {
            AppUtils.finishActivity(this);
        } else if (itemId == com.norvirex.norvirex.R.id.action_settings) {
            Intent intent = new Intent(this, NotificationCategoriesActivityKt.class);
            startActivity(intent);
            AppUtils.animateActivityTransition(this, true);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Load notifications async
     */
    private void loadNotifications(Long page, Long datetime, final boolean isRefresh) {
        // Only the first load, or one after an unfinished load, shows the full-screen
        // spinner; paging relies on the adapter's own footer.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Reset before the request is sent, so onLoadMoreRequested and onRefresh ignore gestures
        // until the callback runs.
        loaded = false;
        loading = true;
        "1".equalsIgnoreCase("1");

        // Requests up to 100 notifications of type ALL for the current user. Page and datetime are
        // null on the first load and on refresh; when paging they come from the previous
        // response's page info.
        ApiCallManager.enqueue("endorse-player", NorviRex.client.getNotifications(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), NorviRex.getInstance().getCurrentUser().getUserId()
                , "ALL", 100, page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The spinner and the refresh indicator are cleared for every outcome before the
                // result is examined.
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // On error the flags are released and a pending page load is marked failed, except
                // during a refresh. The error message replaces the list only when nothing is shown
                // yet.
                if (errorResponse != null) {
                    loaded = true;
                    loading = false;
                    if (adapter != null && !isRefresh) {
                        adapter.loadMoreFail();
                    }
                    Logger.d("err " + errorResponse);
                    if (notifications.size() == 0) {
                        showEmptyView(true, errorResponse.getMessage());
                    }
                    return;
                }

                showEmptyView(false, "");
                lastResponse = baseResponse;

                // If the data array is null or fails to parse, the load is ended and a pending
                // page load is marked as failed.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                if (jsonArray != null) {
                    Logger.d("jsonArray " + jsonArray.toString());
                    try {
                        ArrayList<NotificationModel> notificationAdapterArrayList = new ArrayList<>();

                        // Each Gson element is re-read through org.json so NotificationModel can
                        // be built from a JSONObject. One bad element abandons the whole page
                        // through the JSONException handler.
                        JSONArray array = new JSONArray(jsonArray.toString());
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            notificationAdapterArrayList.add(new NotificationModel(jsonObject));
                        }

                        // First successful load: the adapter is created over the shared list, and
                        // every list handler is attached here exactly once.
                        if (adapter == null) {
                            notifications.addAll(notificationAdapterArrayList);

                            adapter = new NotificationAdapter(NotificationActivity.this, notifications);
                            recycleNotification.setItemAnimator(new DefaultItemAnimator());
                            adapter.setEnableLoadMore(true);
                            recycleNotification.setAdapter(adapter);
                            recycleNotification.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // An unread item is marked READ locally at once, and the
                                    // server request then opens its target. A read item opens
                                    // directly, but only if an intent can be built from its type,
                                    // id and mapping id.
                                    if (NotificationActivity.this.adapter.getData().get(position).getStatus().equalsIgnoreCase("UNREAD")) {
                                        markReadAndOpen(NotificationActivity.this.adapter.getData().get(position));
                                        NotificationActivity.this.adapter.getData().get(position).setStatus("READ");
                                        NotificationActivity.this.adapter.notifyDataSetChanged();
                                    } else {
                                        //READ
                                        Intent intent = AppUtils.getNotificationIntent(NotificationActivity.this, NotificationActivity.this.adapter.getData().get(position).getType(), NotificationActivity.this.adapter.getData().get(position).getId(), NotificationActivity.this.adapter.getData().get(position).getMappingId(), true, false);
                                        if (intent != null) {
                                            startActivity(intent);
                                            AppUtils.animateActivityTransition(NotificationActivity.this, true);
                                        }
                                    }
                                }
                            });
                            adapter.setOnLoadMoreListener(NotificationActivity.this, recycleNotification);

                            // A first response without page info has nothing more to load, so the
                            // load-more footer is ended immediately.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }

                            // Left swipes on rows are handled by SwipeCallback, which reports them
                            // to this activity's onItemSwiped.
                            SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, NotificationActivity.this);
                            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(swipeCallback);
                            mItemTouchHelper.attachToRecyclerView(recycleNotification);


                            // After 100 ms the list scrolls to the top and the delete guide
                            // targets the first row's card. If that row has no view yet, the
                            // resulting exception is caught and only printed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        recycleNotification.smoothScrollToPosition(0);
                                        showDeleteHelpIfNeeded(recycleNotification.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.norvirex.R.id.card_view));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, 100);

                            // Counts first loads in preferences. When system notifications are
                            // off, the settings prompt appears only when the stored count is 1, 5
                            // or 10 before the increment. For example, a stored 4 shows nothing
                            // and saves 5, and the next first load then shows the prompt.
                            int count = PreferenceStore.getInstance(NotificationActivity.this, PrefKeys.norvirexPref).getInteger("pref_dialog_shown_for_noti_settings_count");
                            Logger.d("count " + count);
                            if (!NotificationManagerCompat.from(NotificationActivity.this).areNotificationsEnabled()) {
                                if (count == 1 || count == 5 || count == 10) {
                                    View.OnClickListener listener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only the positive button opens the notification
                                            // categories screen; this listener does nothing for
                                            // other buttons.
                                            if (v.getId() == R.id.btnPositive) {
                                                Intent intentNoti = new Intent(NotificationActivity.this, NotificationCategoriesActivityKt.class);
                                                startActivity(intentNoti);
                                                AppUtils.animateActivityTransition(NotificationActivity.this, true);
                                            }
                                        }
                                    };

                                    AppUtils.showAlertDialog(NotificationActivity.this, getString(com.norvirex.norvirex.R.string.notification_setting_info_title), getString(com.norvirex.norvirex.R.string.notification_setting_info_msg), getString(com.norvirex.norvirex.R.string.goto_settings),
                                            getString(com.norvirex.norvirex.R.string.btn_cancel), true, listener, true);


                                }
                            }
                            // Incremented on every first load, whether or not the prompt was shown
                            // and whether or not notifications are enabled.
                            count++;
                            PreferenceStore.getInstance(NotificationActivity.this, PrefKeys.norvirexPref).putValue("pref_dialog_shown_for_noti_settings_count", count);

                        } else {
                            // A refresh replaces the whole list and re-enables paging, which an
                            // earlier page may have ended. Otherwise the page is appended and the
                            // footer is reset for the next request.
                            if (isRefresh) {
                                adapter.getData().clear();
                                notifications.clear();
                                notifications.addAll(notificationAdapterArrayList);
                                adapter.setNewData(notifications);
                                adapter.setEnableLoadMore(true);

                            } else {
                                adapter.addData((Collection) notificationAdapterArrayList);
                                adapter.loadMoreComplete();
                            }
                            // A next page number of 0 means the server has no further page, so the
                            // footer is ended.
                            if (lastResponse != null && lastResponse.hasPage()) {
                                if (lastResponse.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        }
                        swipeLayout.setRefreshing(false);
                        loaded = true;
                        // Checked after both the first-load and the later branches, so an empty
                        // result at any point shows the no-data message.
                        if (notifications.size() == 0) {
                            showEmptyView(true, getString(com.norvirex.norvirex.R.string.no_notification_data_found));
                        }
                        loading = false;

                    } catch (JSONException je) {
                        je.printStackTrace();
                        loaded = true;
                        loading = false;
                        if (adapter != null && !isRefresh) {
                            adapter.loadMoreFail();
                        }
                    }
                } else {
                    loaded = true;
                    loading = false;
                    if (adapter != null && !isRefresh) {
                        adapter.loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Sends the read request for the notification's id. Its target screen opens only when a
     * response body arrives; an error with no body leaves the user on this list.
     */
    private void markReadAndOpen(final NotificationModel notification) {
        progressBar.setVisibility(View.VISIBLE);
        ReadNotificationRequest readNotificationRequest = new ReadNotificationRequest(notification.getNotificationId());
        "1".equalsIgnoreCase("1");

        ApiCallManager.enqueue("endorse-player", NorviRex.client.readNotification(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), readNotificationRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);

                // The refresh indicator is cleared as well, in case a pull started while this
                // request was running.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                }

                if (baseResponse != null) {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());

                    }
                    Intent intent = AppUtils.getNotificationIntent(NotificationActivity.this, notification.getType(), notification.getId(), notification.getMappingId(), true, false);

                    if (intent != null) {
                        startActivity(intent);
                        AppUtils.animateActivityTransition(NotificationActivity.this, true);
                    }
                }
            }
        });
    }


    /**
     * Deletes the notification on the server by its id. onItemSwiped has already removed the row,
     * and this callback only hides the spinner and logs the result.
     */
    private void deleteNotification(final NotificationModel notification) {
        progressBar.setVisibility(View.VISIBLE);

        "1".equalsIgnoreCase("1");

        ApiCallManager.enqueue("endorse-player", NorviRex.client.deleteNotification(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), notification.getNotificationId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);

                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                }

                if (baseResponse != null) {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                    }
                }
            }
        });
    }

    /**
     * When showing, sets the notification blank-state image and the given title and hides the
     * detail text. Passing false only hides the layout.
     */
    private void showEmptyView(boolean isShow, String title) {
        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.notification_blankstate);
            tvTitle.setText(title);
            tvDetail.setVisibility(View.GONE);
        }
    }


    /**
     * swipe to refresh list
     */
    @Override
    public void onRefresh() {
        // A pull during a pending fetch is ignored. Otherwise the list restarts from the first
        // page with no cursor, and the result replaces it.
        if (!loading) {
            loadNotifications(null, null, true);
        }
    }


    /**
     * Fetches the next page with the stored page number and datetime cursor, but only when no
     * fetch is pending and the last response says another page exists. In every other case the
     * footer is ended 1500 ms later, provided loaded is true at that moment.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!loading && loaded) {
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                loadNotifications(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
                return;
            }
        }
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (loaded) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
    }

    /**
     * set toolbar tittle in custom font
     *
     * @param title tittle string
     */
    @Override
    public void setTitle(CharSequence title) {
        // Wraps the whole title in the typeface span named by font_roboto_slab_regular. It also
        // passes the plain text to AppUtils.setActionBarTitle.
        if (getSupportActionBar() != null) {
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(spannableString);
            AppUtils.setActionBarTitle(spannableString.toString(), getSupportActionBar(), this);
        } else {
            // Fall back to the parent class
            super.setTitle(title);
        }
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Ignores adapter positions outside the backing list. For example, position 10 is ignored
        // when only 10 items remain.
        if (viewHolder.getAdapterPosition() >= notifications.size()) {
            return;
        }

        // The item is read before it is removed so the delete request still has it. The row
        // disappears locally before the server answers.
        NotificationModel item = notifications.get(viewHolder.getAdapterPosition());
        adapter.remove(viewHolder.getAdapterPosition());
        deleteNotification(item);
    }

    /**
     * Returns when the first row had no view. The preference flag is saved as soon as the guide is
     * scheduled 500 ms ahead, so the guide is not offered again even if it never appears.
     */
    private void showDeleteHelpIfNeeded(final View view) {
        if (view == null) {
            Logger.d("VIEW NULL");
            return;
        }
        if (PreferenceStore.getInstance(NotificationActivity.this, PrefKeys.norvirexPref).getBoolean("key_notification_delete", false))
            return;


        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDeleteGuide(view);
                }
            }, 500);

            PreferenceStore.getInstance(NotificationActivity.this, PrefKeys.norvirexPref).putValue("key_notification_delete", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissGuide() {
        if (guide != null) {
            guide.dismiss();
        }
    }

    /**
     * Highlights the given row with a showcase that has next and skip buttons. Tapping the row or
     * Next moves on to the settings guide, and Skip only closes it. The language link opens the
     * language dialog, then rebuilds this guide from freshly localized strings.
     */
    private void showDeleteGuide(final View view) {
        if (view == null) {
            return;
        }
        ShowcaseClickListener showCaseListener = new ShowcaseClickListener() {

            @Override
            public void onClick(int id, View clickedView) {
                if (id == view.getId()) {
                    dismissGuide();
                    showSettingsHelp();
                } else if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(NotificationActivity.this);
                    dismissGuide();
                    showDeleteGuide(view);
                } else if (id == R.id.btnNext) {
                    dismissGuide();
                    showSettingsHelp();
                } else if (id == R.id.btnSkip) {
                    dismissGuide();
                }
            }
        };

        // Any earlier guide is dismissed first, so only one overlay is on screen.
        if (guide != null) {
            guide.dismiss();
        }
        guide = new AppHelper(this, view);

        guide.setType(1)
                .setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.noti_delete_help_title))
                .setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.delete_noti_help_detail))
                .setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language))
                .showNextButton(true).showSkipButton(true)
                .addClickListener(view.getId(), showCaseListener);

        guide.show();

    }

    /**
     * Waits 200 ms, then looks up the settings action in the toolbar. showSettingsGuide stops if
     * the action is not found.
     */
    public void showSettingsHelp() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    settingsButton = toolbar.findViewById(com.norvirex.norvirex.R.id.action_settings);
                    showSettingsGuide(settingsButton);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSettingsGuide(final View view) {
        if (view == null) {
            return;
        }

        // The previous overlay, such as the delete guide, is closed before this one replaces the
        // guide field.
        dismissGuide();
        ShowcaseClickListener showCaseListener = new ShowcaseClickListener() {

            @Override
            public void onClick(int id, View clickedView) {

                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(NotificationActivity.this);
                    dismissGuide();
                    // The language choice rebuilds the same guide on the same target, as the
                    // delete guide does.
                    showSettingsGuide(view);
                } else if (id == settingsButton.getId()) {
                    dismissGuide();
                }
            }
        };
        guide = new AppHelper(this, view);

        // Unlike the delete guide, this one registers both the target and the language text
        // explicitly and adds 4 dp of padding around the target.
        guide.setType(0)
                .setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.notification_settings_help_title))
                .setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.notification_settings_help))
                .setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language))
                .setTargetPadding((float) AppUtils.dpToPx(this, 4))
                .addClickListener(view.getId(), showCaseListener)
                .addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showCaseListener);

        guide.show();
    }
}
