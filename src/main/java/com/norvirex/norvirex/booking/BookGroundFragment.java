/*
 * Shows a paged, pull-to-refresh list of grounds fetched from the server, filtered by city,
 * location and a chosen sort order. Every fetch goes through loadGrounds: refresh, city filter,
 * location, sort choice, filter reset and load-more all call it with either a page cursor
 * (nextPage, datetime) or nulls for the first page, plus a flag that says whether to replace or
 * append. Its callback builds the adapter on the first non-empty page, then replaces or appends
 * rows on later pages, and chooses between the list and the empty state. The loading and loaded
 * flags and lastResponse are shared state that decide when refresh and load-more may start.
 * Tapping a row's contact button asks for confirmation, logs the contact on the server, then opens
 * the dialer or a contact screen.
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

import androidx.fragment.app.Fragment;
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
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-refresh listener, as the adapter's load-more listener, and as the target
 * that SortDialog reports the picked sort option to.
 */
public class BookGroundFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SortDialog.SortDialogListener {


    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.btnActionTwo)
    Button btnActionTwo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTitleTwo)
    TextView tvTitleTwo;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.lnrTop)
    LinearLayout lnrTop;
    @BindView(R.id.tvCount)
    TextView tvCount;
    /**
     * Stays null until the first response that contains at least one ground, so several methods
     * check it before use.
     */
    private BookGroundAdapter adapter;
    /**
     * Most recent successful list response; its page info drives onLoadMoreRequested and its total
     * count drives updateCount.
     */
    private BaseResponse lastResponse;
    /**
     * loaded is false from the start of a request until its response arrives, and loading is true
     * meanwhile; refresh needs !loading, and load-more needs !loading && loaded.
     */
    private boolean loaded, loading;
    private final int pageSize = 5;
    /**
     * Backing list given to the adapter when it is first created; it is cleared on replacing
     * loads.
     */
    private ArrayList<BookGroundModel> groundList;
    /**
     * cityId is the default city value sent when no city name is given; cityFilter is the value
     * actually sent with each list request.
     */
    String cityFilter, cityId = "1";
    /**
     * Sent with every list request and forwarded to the detail screen; they stay 0.0 until
     * setLocation is called.
     */
    double latitude, longitude;
    /**
     * Filled lazily by loadSortOptions on the first sort tap and reused for later dialogs.
     */
    private ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    @BindView(R.id.tvSort)
    TextView tvSort;
    /**
     * Sort value sent with each list request; empty until the user picks an option in SortDialog.
     */
    String selectedSort = "";
    boolean isReload = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        AnalyticsHelper.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // These paddings are raw pixels, not dp.
        recyclerView.setPadding(8, 0, 8, 8);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        //set color for progress indecator
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);

        // Created before any load, because the response callback and the error branch both read
        // it.
        groundList = new ArrayList<>();
        lnr_btm.setVisibility(View.VISIBLE);
        //init empty view
        showEmptyState(false, "");
        txtContactTitle.setText(getActivity().getString(R.string.own_ground));
        btnContact.setText(getString(R.string.register).toUpperCase());

        // A logged-in user whose city id is neither -1 nor 0 gets "-1" as the default city; for
        // example, city id 5 sends "-1", while a logged-out user keeps "1".
        if (!NorviRex.getInstance().isLoggedOut() && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0)) {
            cityId = "-1";
        }

        // No fetch starts here; the first load comes from filterByCity, setLocation, a swipe
        // refresh or a sort choice.
        cityFilter = cityId;
        initListener();
        // A failure in event logging is caught so it can't abort view creation.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("List_Grounds");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initListener() {
        // The first tap fetches the options, and later taps reuse them; if the fetch returned an
        // empty list, the next tap fetches again.
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    loadSortOptions();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onDestroyView() {
        // Cancels the list and sort requests by the same tags used to enqueue them, so their
        // callbacks don't run against views that are gone.
        ApiCallManager.cancelCall("get_book_ground");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onDestroyView();
    }

    /**
     * An empty name falls back to the default cityId. The list is hidden and the spinner shown
     * until the replacing load answers.
     */
    public void filterByCity(String cityName) {
        if (AppUtils.isEmptyString(cityName)) {
            cityFilter = cityId;
        } else {
            cityFilter = cityName;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadGrounds(null, null, true, cityFilter);
    }


    /**
     * The stored coordinates apply to this and every later request. The header is hidden until
     * updateCount shows it again for the first page.
     */
    public void setLocation(String cityName, double latitude, double longitude) {
        lnrTop.setVisibility(View.GONE);

        cityFilter = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
        loadGrounds(null, null, true, cityName);
    }


    /*Show empty view with message*/
    private void showEmptyState(final boolean isRefresh, final String message) {
        if (!isRefresh) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            params.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(params);
            viewEmpty.setVisibility(View.VISIBLE);
            lnrTop.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.ecosystem_blank_state);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(R.string.reset_filter));
            tvTitleTwo.setVisibility(View.VISIBLE);
            tvTitleTwo.setText(getString(R.string.ground_contact_note));
            btnActionTwo.setVisibility(View.VISIBLE);
            btnActionTwo.setText(getString(R.string.register));
        }
    }


    /**
     * Fetches one page. Pass null nextPage and datetime for the first page, or the cursor from
     * lastResponse for a later one. clearList true replaces the current rows and false appends. It
     * also overwrites the cityFilter field, so later pages reuse this filter.
     */
    public void loadGrounds(final Long nextPage, final Long datetime, final boolean clearList, String cityFilter) {
        this.cityFilter = cityFilter;
        // The full-screen spinner appears only when no response has arrived since the last request
        // started; after any response, refreshes and later pages rely on the swipe or load-more
        // indicator instead.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loaded = false;
        loading = true;
        // Any empty state from an earlier result is hidden while this request runs.
        showEmptyState(false, "");

        String token = NorviRex.getInstance().getAccessToken2();
        ApiCallManager.enqueue("get_book_ground", NorviRex.authClient.getGroundDetailList(AppUtils.getDeviceId(getActivity()), token, cityFilter, latitude, longitude, selectedSort, nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // The fragment may have been detached while the call was pending, so no view is
                // touched after that.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The error branch returns early, so it resets the flags and the swipe indicator
                // itself instead of reaching the common tail below.
                if (err != null) {
                    loaded = true;
                    loading = false;
                    Logger.d("getBookChoaching err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);

                    // A replacing load that fails drops the old rows, so stale results for a
                    // previous filter aren't left on screen.
                    if (clearList) {
                        if (adapter != null) {
                            adapter.getData().clear();
                            groundList.clear();
                        }
                    }
                    // With rows still shown, the load-more footer switches to its failed state.
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }
                    // If rows remain, they stay visible and no empty state is shown; otherwise the
                    // server's error message fills the empty state.
                    if (groundList.size() > 0) {
                        return;
                    }

                    showEmptyState(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    // Stored before parsing, so the paging checks below and later load-more calls
                    // use this response's page info.
                    lastResponse = response;

                    // The count header is refreshed only for first-page loads, where nextPage is
                    // null.
                    if (nextPage == null)
                        updateCount();

                    // This local list shadows the field; the field is reached through
                    // BookGroundFragment.this.
                    ArrayList<BookGroundModel> groundList = new ArrayList<>();
                    JsonArray dataArray = (JsonArray) response.getData();
                    try {
                        // The Gson array is reserialized into an org.json array because
                        // BookGroundModel is built from a JSONObject. A parse failure jumps to the
                        // catch, and the shared tail still runs.
                        JSONArray jsonArray = new JSONArray(dataArray.toString());
                        Logger.d("getBookChoaching " + dataArray);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                BookGroundModel model = new BookGroundModel(jsonObject);
                                groundList.add(model);
                            }
                            // The first non-empty page creates the adapter over the field list.
                            // Because this runs only while the adapter is null, the touch listener
                            // below is added only once.
                            if (adapter == null) {
                                BookGroundFragment.this.groundList.addAll(groundList);
                                adapter = new BookGroundAdapter(getActivity(), R.layout.raw_book_ground, BookGroundFragment.this.groundList);
                                adapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(adapter);
                                recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter ad,
                                                  View view, final int position) {
                                        super.onItemChildClick(ad, view, position);
                                        // Guards against a child click arriving while the adapter
                                        // is still null.
                                        if (adapter == null) {
                                            return;
                                        }
                                        // Final so the dialog's click listener can pass this row
                                        // to callGround.
                                        final BookGroundModel model = (BookGroundModel) adapter.getData().get(position);
                                        if (view.getId() == R.id.btn_contact) {
                                            // Logged-out users get a login toast. Otherwise a
                                            // YES/NO dialog opens, and only the positive button
                                            // goes on to callGround.
                                            if (NorviRex.getInstance().isLoggedOut()) {

                                                AppUtils.showToast(getActivity(),
                                                        getResources().getString(R.string.please_login_msg), 3, false);
                                            } else {
                                                DialogInterface.OnClickListener okBtnClickListener = new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        switch (which) {
                                                            /*  Cancel button click event */
                                                            case DialogInterface.BUTTON_NEGATIVE:
                                                                dialog.dismiss();
                                                                break;

                                                            /*  OK button click event */
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                dialog.dismiss();
                                                                callGround(model);
                                                                break;

                                                            default:
                                                                break;
                                                        }

                                                    }
                                                };
                                                AppUtils.showAlertDialog(getActivity(), BookGroundFragment.this.getString(R.string.title_call_ground, model.getName()), BookGroundFragment.this.getString(R.string.msg_call_ground), "YES", "NO", okBtnClickListener, true);


                                            }


                                        }

                                    }

                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // The adapter parameter shadows the field, so the tapped
                                        // row is read from the adapter that reported the click.
                                        // Id, name and the current coordinates go to the detail
                                        // screen.
                                        if (adapter != null && adapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
                                            Intent intent = new Intent(getActivity(), BookGroundDetailActivity.class);
                                            intent.putExtra("groundId", ((BookGroundModel) adapter.getData().get(position)).getGroundId());
                                            intent.putExtra("title", ((BookGroundModel) adapter.getData().get(position)).getName());
                                            intent.putExtra("key_eco_latitude", latitude);
                                            intent.putExtra("key_eco_longitude", longitude);
                                            BookGroundFragment.this.startActivity(intent);

                                        }
                                    }
                                });
                                // Registered only after the adapter is attached to the
                                // RecyclerView.
                                adapter.setOnLoadMoreListener(BookGroundFragment.this, recyclerView);
                                // If the first response carries no page info, there are no more
                                // pages, so load-more ends at once.
                                if (lastResponse != null && !lastResponse.hasPage()) {

                                    adapter.loadMoreEnd(true);
                                }
                            } else {
                                // On a replacing load the rows are swapped for this page, and
                                // load-more is re-enabled in case an earlier load ended it.
                                if (clearList) {
                                    adapter.getData().clear();
                                    BookGroundFragment.this.groundList.clear();
                                    BookGroundFragment.this.groundList.addAll(groundList);
                                    adapter.setNewData(groundList);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    // On an appending load the page is added and the load-more
                                    // footer is told this page arrived.
                                    adapter.addData((Collection) groundList);
                                    adapter.loadMoreComplete();
                                }
                                // A nextPage of 0 marks the last page; for example, page info with
                                // nextPage 0 ends load-more after these rows are added.
                                if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }

                        } else {
                            // An empty page on a replacing load clears the rows. The load-more end
                            // is posted one second later and is skipped if no adapter exists by
                            // then.
                            if (clearList && adapter != null) {
                                adapter.getData().clear();
                                BookGroundFragment.this.groundList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null) {
                                            adapter.loadMoreEnd(true);
                                        }
                                    }
                                }, 1000);

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
                // This shared tail runs after a successful response or a parse failure: it stops
                // the swipe indicator and marks the request as answered.
                mSwipeRefreshLayout.setRefreshing(false);
                loaded = true;

                // The empty state depends on the adapter, not on the response. For example, an
                // empty first page leaves the adapter null and shows the no-grounds message.
                if (adapter == null || adapter.getData().size() == 0) {
                    showEmptyState(true, getString(R.string.error_book_ground));

                } else {
                    showEmptyState(false, "");
                }

                // Cleared last, so refresh and load-more stay blocked until the whole callback has
                // run.
                loading = false;
            }
        });
    }

    public void loadSortOptions() {
        // A progress dialog covers the screen until the sort list answers, and it is dismissed on
        // both error and success.
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        String token = NorviRex.getInstance().getAccessToken2();

        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.authClient.getEcosystemSortByList(AppUtils.getDeviceId(getActivity()), token, "GROUND"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {

                AppUtils.dismissProgress(dialog);
                // On error the options are left unchanged and only a toast is shown, so the next
                // tap retries.
                if (err != null) {
                    Logger.d("err " + err);
                    AppUtils.showToast(getActivity(), err.getMessage(), 1, false);
                    return;
                }

                try {
                    JSONArray data = baseResponse.getJsonArray();
                    Logger.d("getEcosystemSortByList: " + data);

                    // Rebuilt from scratch each time. optString gives an empty string when title
                    // or value is missing.
                    sortOptions.clear();
                    for (int i = 0; i < data.length(); i++) {
                        String title = data.getJSONObject(i).optString("title");
                        String value = data.getJSONObject(i).optString("value");
                        TitleValueModel model = new TitleValueModel(title, value);
                        sortOptions.add(model);
                    }

                    showSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        });
    }

    private void showSortDialog() {
        androidx.fragment.app.FragmentManager ft = getActivity().getSupportFragmentManager();
        // Options and the current selection travel in the arguments bundle, and the target
        // fragment lets the dialog call onFilterSelected on this fragment.
        SortDialog sortDialog = SortDialog.Companion.newInstance();
        sortDialog.setStyle(1, 0);

        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");

        sortDialog.setArguments(bundle);
        sortDialog.setCancelable(true);
        sortDialog.setTargetFragment(this, 0);
        sortDialog.show(ft, "fragment_alert");
    }

    private void updateCount() {
        // The header is shown, and the count is hidden when the total is missing or not positive;
        // otherwise the total fills the count string.
        lnrTop.setVisibility(View.VISIBLE);

        if (lastResponse == null || lastResponse.getTotalCount() <= 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setText(getString(R.string.grounds_count, String.valueOf(lastResponse.getTotalCount())));
        }
    }


    /**
     * save contact log on server
     */
    private void callGround(final BookGroundModel model) {
        // The contact is logged first, and the number is dialed whatever the log result; an error
        // is only written to the log.
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);

        // The ground id becomes a String by concatenation; the primary mobile and contact name go
        // with it.
        ServicesContactLogRequest logRequest = new ServicesContactLogRequest(model.getGroundId() + "", "4", model.getpMobile(), model.getContactname());

        ApiCallManager.enqueue("get_book_service", NorviRex.authClient.servicesContactLog(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), logRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {

                AppUtils.dismissProgress(dialog);
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    Logger.d("servicesContactLog err " + err);
                }
                // The primary mobile is tried first, then the secondary one. With neither, a
                // contact screen opens for the GROUND type. Each dial attempt shows a toast if the
                // device can't open the dialer.
                if (!AppUtils.isEmptyString(model.getpMobile())) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getpMobile()));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(getActivity(), getString(R.string.error_device_not_supported), 1, true);
                    }
                } else if (!AppUtils.isEmptyString(model.getsMobile())) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getsMobile()));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(getActivity(), getString(R.string.error_device_not_supported), 1, true);
                    }
                } else {
                    Intent contactintent = new Intent(getActivity(),
                            ContactUsActivity.class);
                    contactintent.putExtra("extra_contact_type", "GROUND");
                    startActivity(contactintent);
                }
            }
        });
    }

    /**
     * The next page loads only when no request is running, a response has already arrived, and the
     * last response reports a next page. Its nextPage and datetime are passed as the cursor, and
     * the rows are appended. Otherwise load-more is ended 1.5 s later, provided a response has
     * arrived by then.
     */
    @Override
    public void onLoadMoreRequested() {
        /*
            load next page
         */
        if (!loading && loaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {

            loadGrounds(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityFilter);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Ignored while a load is running; that load's callback then stops the swipe indicator.
     * Otherwise the first page is reloaded with the current city filter and replaces the rows.
     */
    @Override
    public void onRefresh() {

        if (!loading) {
            loadGrounds(null, null, true, cityFilter);
        }
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Works only inside BookingActivity. It clears that activity's ground filter ids and badge
        // count, then reloads with "-1" as the city value.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).groundFilterIds = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            loadGrounds(null, null, false, "-1");
        }
    }

    @OnClick(R.id.btnActionTwo)
    public void contactUsClicked() {
        if (NorviRex.getInstance().isLoggedOut()) {

            AppUtils.showToast(getActivity(),
                    getString(R.string.please_login_msg), 1, false);
        } else {
            Intent intent = new Intent(getActivity(), RegisterGroundActivityKt.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        if (NorviRex.getInstance().isLoggedOut()) {

            AppUtils.showToast(getActivity(),
                    getString(R.string.please_login_msg), 1, false);
        } else {
            Intent intent = new Intent(getActivity(), RegisterGroundActivityKt.class);
            startActivity(intent);
        }

    }

    @Override
    public void onFilterSelected(TitleValueModel selectedFilter) {
        if (selectedFilter != null) {
            selectedSort = selectedFilter.getValue();

            loadGrounds(null, null, true, cityFilter);
        }
    }
}
