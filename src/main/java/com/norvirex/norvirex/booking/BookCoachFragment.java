/*
 * Shows a paged, pull-to-refresh list of coaching centres for a city or location, along with a
 * sort dialog, an empty state and a register entry point. loadCoaches is the one path to the
 * server. reloadForCity, loadByLocation, onRefresh, filterClicked, onFilterSelected and
 * onLoadMoreRequested all go through it. Its callback creates the adapter on the first page that
 * has rows, and after that either replaces or appends rows. The loading and loaded flags,
 * lastResponse's paging data, cityFilter, the coordinates and selectedSort are shared between
 * calls, so refreshes and later pages repeat the same query. Sort options are fetched on the first
 * sort tap, cached in sortOptions, and the chosen option comes back through onFilterSelected.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for swipe-to-refresh, the adapter's load-more trigger and the sort
 * dialog's selection callback, so each of these reaches loadCoaches without extra glue objects.
 */
public class BookCoachFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SortDialog.SortDialogListener {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;

    @BindView(R.id.txt_error)
    TextView txt_error;

    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    LinearLayout lnrTop;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    Button btnActionTwo;
    @BindView(R.id.tvTitleTwo)
    TextView tvTitleTwo;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    TextView tvSort;

    /**
     * Stays null until a response with at least one row arrives, so every use outside that
     * first-page branch checks for null.
     */
    private BookCoachAdapter adapter;

    /**
     * Backing list handed to the adapter when it is created; on a replacing load it is cleared and
     * refilled with the new page.
     */
    private ArrayList<BookCoachModel> coachList;
    /**
     * False while a request is in flight or before the first response, true once a callback has
     * finished; it gates the progress spinner and load-more.
     */
    private boolean loaded;
    /**
     * Last successful response, read for its total count and for the paging block (hasPage,
     * nextPage, datetime) that drives the next load-more request.
     */
    private BaseResponse lastResponse;

    private final int pageSize = 5;
    /**
     * Guards against overlapping requests: onRefresh and onLoadMoreRequested do nothing while it
     * is true.
     */
    private boolean loading = false;

    /**
     * City id sent with every request, kept so that refreshes, next pages and sort changes reuse
     * the current city.
     */
    String cityFilter;
    String defaultCityId;
    /**
     * Both stay 0.0 until loadByLocation sets them; they go out with every list request and are
     * passed on to the detail screen.
     */
    double latitude, longitude;
    private ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Empty until the user picks a sort option; its value goes out with every list request.
     */
    String selectedSort = "";
    boolean filterApplied;

    /**
     * The default city starts as "1" and may be changed to "-1" in onCreateView, depending on the
     * signed-in user.
     */
    public BookCoachFragment() {
        defaultCityId = "1";
        filterApplied = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // Binding must happen before any annotated view field is touched; every view call below
        // depends on it.
        ButterKnife.bind(this, view);

        AnalyticsHelper.getInstance(getActivity());

        io.fabric.sdk.android.Fabric.with(getActivity(), new Crashlytics());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setPadding takes raw pixels, so this gives 8 px of padding, not 8 dp.
        recyclerView.setPadding(8, 0, 8, 8);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        coachList = new ArrayList<>();

        lnr_btm.setVisibility(View.VISIBLE);
        // Hides the empty view until a response decides whether it is needed.
        showEmptyState(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.want_to_register_academy));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // A signed-in user whose city id is neither -1 nor 0 gets "-1" as the default city. For
        // example, a user with city 12 loads with "-1", while a signed-out user loads with "1".
        if (!NorviRex.getInstance().isLoggedOut() && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";
        }
        // No request is sent here; the first load comes from a caller such as reloadForCity or
        // loadByLocation.
        cityFilter = defaultCityId;

        setSortClickListener();

        // An analytics failure is caught and printed, so it cannot stop the view from being
        // returned.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEventWithParams("List_Academies");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * A tap opens the dialog straight away when options are cached; otherwise fetchSortOptions
     * loads them and opens the dialog itself on success.
     */
    private void setSortClickListener() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    fetchSortOptions();
                }
            }
        });
    }

    /**
     * Needs an attached activity for its fragment manager. The target fragment lets the dialog
     * call onFilterSelected, and selectedFilter lets it mark the current choice.
     */
    private void showSortDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        SortDialog alertDialog = SortDialog.Companion.newInstance();
        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");
        alertDialog.setArguments(bundle);
        alertDialog.setCancelable(true);
        alertDialog.setTargetFragment(this, 0);
        alertDialog.show(fm, "fragment_alert");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        // Cancels the list and sort-option requests by their tags, so their callbacks do not run
        // against a stopped fragment.
        ApiCallManager.cancelCall("get_book_coach");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onStop();
    }

    /**
     * An empty cityId falls back to defaultCityId. The spinner is shown and the list hidden before
     * a first-page load that replaces all rows.
     */
    public void reloadForCity(String cityId) {
        if (AppUtils.isEmptyString(cityId))
            cityFilter = defaultCityId;
        else
            cityFilter = cityId;

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadCoaches(null, null, true, cityFilter);
    }

    /**
     * The top bar with the count and sort controls is hidden until a first-page success calls
     * showAcademyCount. The coordinates stored here go out with all later requests, including next
     * pages.
     */
    public void loadByLocation(String cityId, double lat, double lng) {
        lnrTop.setVisibility(View.GONE);
        this.cityFilter = cityId;
        this.latitude = lat;
        this.longitude = lng;
        loadCoaches(null, null, true, cityId);
    }

    /**
     * A null page and datetime request the first page. showLoader true replaces the current rows,
     * and false appends to them. cityId also overwrites cityFilter, so later refreshes use it.
     */
    public void loadCoaches(Long page, Long datetime, final boolean showLoader, String cityId) {
        this.cityFilter = cityId;
        // The full-screen spinner appears only before the first response or while an earlier
        // request is still unfinished; afterwards, the swipe indicator or the load-more footer
        // shows progress.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The flags are set before enqueueing, so refresh and load-more triggers are ignored until
        // this callback resets them.
        loaded = false;
        loading = true;
        showEmptyState(false, "");
        // The tag "get_book_coach" is the one onStop cancels; selectedSort and the stored
        // coordinates are sent along with the city and paging values.
        ApiCallManager.enqueue("get_book_coach", NorviRex.client.getCoachingCenterList(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), cityId, latitude, longitude, selectedSort, page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse successRes) {
                // A detached fragment can no longer touch its views or resources, so the response
                // is dropped.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (error != null) {
                    loaded = true;
                    loading = false;
                    com.orhanobut.logger.Logger.d("getBookCoaching err " + error);
                    mSwipeRefreshLayout.setRefreshing(false);

                    // On a replacing load the old rows are removed even though the request failed;
                    // on an append, existing rows stay and the footer switches to its failed
                    // state.
                    if (showLoader && adapter != null) {
                        adapter.getData().clear();
                        coachList.clear();
                    }

                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }

                    // With rows still on screen the error is left to the footer; only an empty
                    // list shows the server's message in the empty state.
                    if (coachList.size() > 0)
                        return;

                    showEmptyState(true, error.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // Stored before parsing, so the count and paging checks below read this response
                // rather than the previous one.
                lastResponse = successRes;
                // The count is refreshed only for a first-page load; next pages keep the count
                // already shown.
                if (page == null)
                    showAcademyCount();

                ArrayList<BookCoachModel> searchModels = new ArrayList<>();

                // The Gson array is serialised and parsed again as an org.json array because
                // BookCoachModel is built from a JSONObject.
                JsonArray searchJsonArray = (JsonArray) successRes.getData();
                try {
                    JSONArray jsonArray = new JSONArray(searchJsonArray.toString());
                    com.orhanobut.logger.Logger.d("getBookChoaching " + searchJsonArray);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            searchModels.add(new BookCoachModel(jsonObject));
                        }

                        // The first non-empty page builds the adapter and wires the click and
                        // load-more listeners once; every later page goes through the else branch.
                        if (adapter == null) {
                            coachList.addAll(searchModels);

                            adapter = new BookCoachAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_coaching, coachList);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Here adapter is the listener's parameter, which shadows the
                                    // field; the tapped row's id, name and the current coordinates
                                    // open the detail screen.
                                    if (adapter != null && adapter.getData().size() > 0) {
                                        if (position >= 0 && getActivity() != null) {
                                            Intent intent = new Intent(getActivity(), CoachDetailActivity.class);
                                            intent.putExtra("centerId", ((ArrayList<BookCoachModel>) adapter.getData()).get(position).getCenterId());
                                            intent.putExtra("title", ((ArrayList<BookCoachModel>) adapter.getData()).get(position).getCenterName());
                                            intent.putExtra("key_eco_latitude", latitude);
                                            intent.putExtra("key_eco_longitude", longitude);
                                            startActivity(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);

                                    // Child clicks read the row from the fragment's adapter field,
                                    // not from the parameter.
                                    if (BookCoachFragment.this.adapter == null) {
                                        return;
                                    }

                                    final BookCoachModel model = BookCoachFragment.this.adapter.getData().get(position);
                                    switch (view.getId()) {
                                        // A signed-out user only gets a toast. Otherwise a YES/NO
                                        // dialog asks for confirmation, and YES runs contactCoach
                                        // for this row.
                                        case R.id.btn_contact:
                                            if (NorviRex.getInstance().isLoggedOut()) {
                                                AppUtils.showToast(getActivity(), getResources().getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);

                                            } else {
                                                DialogInterface.OnClickListener contactCoachListener = new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        switch (which) {
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                dialog.dismiss();
                                                                contactCoach(model);
                                                                break;

                                                            case DialogInterface.BUTTON_NEGATIVE:
                                                                dialog.dismiss();
                                                                break;
                                                        }
                                                    }
                                                };

                                                AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_ground, model.getContactPersonName()), getString(com.norvirex.norvirex.R.string.msg_call_coach), "YES", "NO", contactCoachListener, true);
                                            }

                                            break;

                                    }
                                }

                            });

                            // The adapter calls onLoadMoreRequested when the list scrolls near its
                            // end.
                            adapter.setOnLoadMoreListener(BookCoachFragment.this, recyclerView);

                            // A response without a paging block means there is nothing more to
                            // load, so paging is ended right away.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }

                        } else {
                            // A replacing load swaps in this page's rows and re-enables load-more,
                            // which an earlier end may have switched off; an append adds the rows
                            // and clears the footer's loading state.
                            if (showLoader) {
                                adapter.getData().clear();
                                coachList.clear();
                                coachList.addAll(searchModels);
                                adapter.setNewData(searchModels);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData((Collection) searchModels);
                                adapter.loadMoreComplete();
                            }
                            // A next page of 0 marks the last page. For example, nextPage 0 ends
                            // paging, while nextPage 3 leaves the footer ready for another
                            // request.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty page on a replacing load clears the old rows, so a new city,
                        // sort or refresh with no results does not keep stale entries.
                        if (showLoader && adapter != null) {
                            adapter.getData().clear();
                            coachList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            // Posted to run one second later, and skipped if no adapter exists
                            // yet.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // the adapter is only created once a page with results has arrived
                                    if (adapter != null)
                                        adapter.loadMoreEnd(true);
                                }
                            }, 1000);

                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; execution continues below, so the refresh
                    // indicator still stops and the flags are reset.
                    e.printStackTrace();
                }

                // Runs after every successful response, including one whose parsing failed, so a
                // later refresh or load-more is not blocked.
                mSwipeRefreshLayout.setRefreshing(false);
                loaded = true;

                // The empty state is decided after parsing: a missing adapter or one with no rows
                // shows the no-results message, and anything else hides it.
                if (adapter == null || adapter.getData().size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    showEmptyState(false, "");
                }

                // Cleared last, so refresh and load-more stay blocked until the whole callback has
                // run.
                loading = false;
            }
        });
    }

    /**
     * Shows a blocking progress dialog while fetching. On error it shows a toast and leaves
     * sortOptions empty, so the next tap tries again. On success it rebuilds the options from
     * title/value pairs and opens the dialog.
     */
    public void fetchSortOptions() {
        final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.client.getEcosystemSortByList(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), "ACADEMY"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse successRes) {
                AppUtils.dismissProgress(progressDialog);
                if (error != null) {
                    com.orhanobut.logger.Logger.d("err " + error);
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);
                    return;
                }

                try {
                    JSONArray ja = successRes.getJsonArray();
                    com.orhanobut.logger.Logger.d("", "getEcosystemSortByList: " + ja);
                    // Cleared before refilling, so a second fetch does not duplicate entries.
                    sortOptions.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        // optString returns an empty string for a missing key, so an incomplete
                        // entry still yields an option instead of throwing.
                        String title = ja.getJSONObject(i).optString("title");
                        String value = ja.getJSONObject(i).optString("value");

                        sortOptions.add(new TitleValueModel(title, value));
                    }

                    showSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Makes the top bar visible again after loadByLocation or showEmptyState hid it. A missing
     * response or a total of 0 or less hides the count text.
     */
    private void showAcademyCount() {
        lnrTop.setVisibility(View.VISIBLE);
        if (lastResponse == null || lastResponse.getTotalCount() <= 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setText(getString(com.norvirex.norvirex.R.string.academies_count, String.valueOf(lastResponse.getTotalCount())));
        }
    }

    /**
     * Logs the contact attempt to the server first. Whether or not that call fails, the callback
     * then dials the centre's number, or opens the contact-us screen when the number is empty.
     */
    private void contactCoach(final BookCoachModel model) {
        final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);
        final ServicesContactLogRequest request = new ServicesContactLogRequest("" + model.getCenterId(), "5", model.getContactNumber(), model.getContactPersonName());
        ApiCallManager.enqueue("get_book_service", NorviRex.client.servicesContactLog(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse successRes) {
                // The progress dialog is dismissed before the attachment check, so it is closed
                // even when the fragment is gone.
                AppUtils.dismissProgress(progressDialog);
                if (!isAdded()) {
                    return;
                }
                // A logging error is only written to the log; the user still gets the dialer or
                // the contact screen.
                if (error != null) {
                    com.orhanobut.logger.Logger.d("servicesContactLog err " + error);
                }

                if (!AppUtils.isEmptyString(model.getContactNumber())) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in without placing
                        // the call; if no app can handle it, the catch shows a not-supported
                        // toast.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getContactNumber()));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, true);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    intent.putExtra("extra_contact_type", "COACH");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the next page only when no request is running, the last one finished, and the paging
     * block reports another page; the stored nextPage and datetime are sent and rows are appended.
     * Otherwise paging is ended after one second if a load has completed.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!loading && loaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadCoaches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityFilter);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded)
                        adapter.loadMoreEnd(true);
                }
            }, 1000);
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is running; otherwise it reloads the first page for the current
        // city and sort, replacing the rows.
        if (!loading)
            loadCoaches(null, null, true, cityFilter);
    }



    /**
     * Filters are reset on the host activity, and all cities are reloaded by sending "-1". The
     * existing rows are replaced, because showLoader is true.
     */
    @OnClick(R.id.ivFilter)
    public void filterClicked() {
        // loadCoaches also stores "-1" in cityFilter, so later refreshes and pages stay on all
        // cities.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).coachFilterIds = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            loadCoaches(null, null, true, "-1");
        }

    }

    /**
     * Both the bottom register button and the empty state's second button open academy
     * registration, and only for a signed-in user.
     */
    @OnClick({R.id.btn_contact, com.norvirex.norvirex.R.id.btnActionTwo})
    public void contactUsClicked() {
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 1, false);
            return;
        }
        Intent i = new Intent(getActivity(), RegisterAcademyActivityKt.class);
        startActivity(i);
    }

    /**
     * false hides just the empty view. true fills it with the message, the reset and register
     * actions, and hides the top bar, which showAcademyCount shows again on the next first-page
     * success.
     */
    private void showEmptyState(boolean isShow, String msg) {
        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            // setMargins takes raw pixels, so the top margin is 10 px.
            rlParams.setMargins(0, 0 + 10, 0, 0);
            viewEmpty.setLayoutParams(rlParams);
            viewEmpty.setVisibility(View.VISIBLE);
            lnrTop.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
            tvTitleTwo.setVisibility(View.VISIBLE);
            tvTitleTwo.setText(getString(com.norvirex.norvirex.R.string.academies_contact_note));
            btnActionTwo.setVisibility(View.VISIBLE);
            btnActionTwo.setText(getString(com.norvirex.norvirex.R.string.register));
        }

    }

    /**
     * A null selection is ignored. Otherwise the new sort value is stored and the first page is
     * reloaded for the current city, replacing the rows.
     */
    @Override
    public void onFilterSelected(TitleValueModel titleValueModel) {
        if (titleValueModel != null) {
            selectedSort = titleValueModel.getValue();
            loadCoaches(null, null, true, cityFilter);
        }
    }
}
