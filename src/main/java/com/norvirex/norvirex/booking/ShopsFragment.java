/*
 * Shows a paged list of shops from the "get_cricket_shop" request, with pull-to-refresh,
 * load-more, a sort dialog and an empty state that offers a filter reset and shop registration.
 * Filtering, nearby search, refresh, load-more, sorting and the reset button all end in loadShops.
 * Its callback turns the JSON array into CricketShopsModel rows, then builds the adapter on the
 * first data, replaces the rows on a refresh, or appends them on load-more. The isLoading and
 * dataLoaded flags, together with the page data in lastResponse, decide whether another page is
 * asked for. Tapping a row opens the shop's details, and a row's contact button confirms, logs the
 * contact, then dials or opens the contact screen.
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
import com.norvirex.norvirex.model.CricketShopsModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.superdad.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own refresh, load-more and sort-dialog listener, so the swipe layout, the adapter
 * and SortDialog all call back into this one instance and share its fields.
 */
public class ShopsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SortDialog.SortDialogListener {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.txt_error)
    TextView txt_error;

    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    private ShopListAdapter shopsAdapter;
    /**
     * Most recent successful response. Errors leave it unchanged. Its page data decides whether
     * onLoadMoreRequested fetches again and when load-more is ended.
     */
    private BaseResponse lastResponse;
    /**
     * Cleared at the start of every loadShops call and set again when its callback finishes.
     * onLoadMoreRequested only pages while it is true.
     */
    private boolean dataLoaded;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;

    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;

    @BindView(R.id.btn_contact)
    TextView btnContact;

    @BindView(R.id.tvCount)
    TextView tvCount;

    /**
     * currentFilter is overwritten by every loadShops call, and filterShops falls back to
     * defaultFilter for an empty type. selectedSort stays empty until the sort dialog reports a
     * pick, and it is sent with every shop request.
     */
    String defaultFilter, currentFilter, selectedSort;
    /**
     * Sent with every shop request and passed to the detail screen. Both stay 0.0 until
     * loadShopsNearby sets them.
     */
    double latitude, longitude;

    private final int pageLimit = 5;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.tvTitleTwo)
    TextView tvTitleTwo;
    @BindView(R.id.btnActionTwo)
    Button btnActionTwo;

    @BindView(R.id.lnrTop)
    LinearLayout lnrTop;

    /**
     * True from the start of loadShops until its callback ends, on both the success and error
     * paths. While it is set, onRefresh and onLoadMoreRequested start nothing new.
     */
    private boolean isLoading = false;
    /**
     * Cached sort choices. The list is empty until loadSortOptions succeeds, so the first tap on
     * tvSort fetches them and later taps open the dialog straight away.
     */
    private ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * The list handed to the adapter when it is first built. A refresh clears it and refills it
     * with the new page.
     */
    private ArrayList<CricketShopsModel> shops;
    @BindView(R.id.tvSort)
    TextView tvSort;

    public ShopsFragment() {
        // Both filters start as "1". onCreateView may change defaultFilter before any load runs.
        currentFilter = defaultFilter = "1";
        selectedSort = "";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matches_live, container, false);
        // Binding must come before any use of the annotated views below, or they are still null.
        ButterKnife.bind(this, rootView);
        AnalyticsHelper.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setPadding takes raw pixels, not density-independent units.
        recyclerView.setPadding(8, 0, 8, 8);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        // Created here so that loadShops callbacks and the error path can always read and clear
        // it.
        shops = new ArrayList<>();
        lnr_btm.setVisibility(View.VISIBLE);
        // Keeps the empty view hidden until a response decides what to show.
        showEmptyState(false, "");
        txtContactTitle.setText(getActivity().getString(R.string.are_shop_owner));
        btnContact.setText(getString(R.string.register).toUpperCase());
        //filter cricket shops in my city when user is logged in and cityId is set in his profile
        if (!NorviRex.getInstance().isLoggedOut() && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0)) {
            defaultFilter = "-1";
        }
        // Refreshes and load-more reuse currentFilter until a filter call replaces it.
        currentFilter = defaultFilter;

        setupSortClick();

        // Wrapped so that a failure in analytics logging cannot stop the view from being returned.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("List_Cricket_Shops");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing cached, the options are fetched instead; loadSortOptions opens the
                // dialog itself once they arrive.
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    loadSortOptions();
                }
            }
        });
    }

    /**
     * Passes the cached options and the current selectedSort to SortDialog as arguments, so the
     * dialog can mark the active choice. This fragment is set as the dialog's target, and it
     * implements SortDialogListener, whose onFilterSelected reloads the list.
     */
    private void showSortDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        SortDialog sortDialog = SortDialog.Companion.newInstance();

        sortDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putString("dialog_title", getString(R.string.sort_by));
        args.putString("filterType", "");
        args.putParcelableArrayList("filter_data_list", sortOptions);
        args.putString("selectedFilter", selectedSort);
        args.putString("filterExtraNote", "");
        sortDialog.setArguments(args);

        sortDialog.setCancelable(true);
        sortDialog.setTargetFragment(this, 0);
        sortDialog.show(fm, "fragment_alert");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending shop and sort requests by the same tags they were enqueued with in
        // loadShops and loadSortOptions.
        ApiCallManager.cancelCall("get_cricket_shop");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onDestroy();
    }

    /**
     * A type that AppUtils.isEmptyString judges empty falls back to defaultFilter. The list is
     * hidden behind the progress bar until the callback shows it again, and the call is always a
     * refresh, so the old rows are replaced.
     */
    public void filterShops(String shopType) {
        if (AppUtils.isEmptyString(shopType)) {
            currentFilter = defaultFilter;
        } else {
            currentFilter = shopType;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadShops(null, null, true, currentFilter);
    }

    /**
     * Stores coordinates that every later request sends. It hides the top bar, which
     * updateShopCount shows again when the first page arrives, and reloads from the first page.
     */
    public void loadShopsNearby(String shopType, double lat, double log) {
        lnrTop.setVisibility(View.GONE);
        currentFilter = shopType;
        latitude = lat;
        longitude = log;
        loadShops(null, null, true, currentFilter);
    }

    /**
     * next and datetime are null for a first page and come from lastResponse's page data for later
     * pages. When isRefresh is true the rows are replaced, otherwise they are appended. The
     * callback can arrive after the fragment has detached, hence the isAdded check first.
     */
    public void loadShops(final Long next, Long datetime, final boolean isRefresh, String shopType) {
        currentFilter = shopType;
        // The progress bar shows only when dataLoaded is false, that is before any response has
        // arrived or while another load is still pending. After a load completes, later loads
        // leave it hidden.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        isLoading = true;
        showEmptyState(false, "");
        // The request carries the device id, access token, filter, coordinates, sort value and
        // page cursor. Its tag lets onDestroy cancel it.
        ApiCallManager.enqueue("get_cricket_shop", NorviRex.client.getCricketShop(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                shopType, latitude, longitude, selectedSort, next, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse br) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Both flags are reset first so a later refresh or load-more can run. A failed
                // refresh clears the old rows. If rows remain, for example after a failed
                // load-more, the adapter shows its load-more failure and the list stays. Otherwise
                // the empty state shows the server's message.
                if (errorResponse != null) {
                    dataLoaded = true;
                    isLoading = false;
                    Logger.d((Object) ("get_cricket_shop err " + errorResponse));

                    mSwipeRefreshLayout.setRefreshing(false);
                    if (isRefresh && shopsAdapter != null) {
                        shopsAdapter.getData().clear();
                        shops.clear();
                    }
                    if (shopsAdapter != null && shopsAdapter.getData().size() > 0) {
                        shopsAdapter.loadMoreFail();
                    }

                    if (shops.size() > 0) {
                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;

                }
                // Stored only on success. The page checks below and in onLoadMoreRequested read
                // it.
                lastResponse = br;

                // The count bar is updated only for first-page responses, where next is null.
                if (next == null) {
                    updateShopCount();
                }
                ArrayList<CricketShopsModel> shopList = new ArrayList<>();
                // The payload is cast to a Gson JsonArray, turned back into text for org.json, and
                // each element is parsed with Gson into CricketShopsModel. A JSONException skips
                // the row handling but still reaches the spinner and flag updates after the try.
                JsonArray dataObject = (JsonArray) br.getData();
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(dataObject.toString());

                    Gson gson = new Gson();
                    Logger.d((Object) ("get_cricket_shop " + dataObject));
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonArray.getJSONObject(i);
                            shopList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), CricketShopsModel.class));
                        }
                        // The first non-empty response builds the adapter over shops and attaches
                        // the row click handling and the load-more listener. Every later response
                        // takes the else branch.
                        if (shopsAdapter == null) {
                            if (getActivity() != null && isAdded()) {
                                shops.addAll(shopList);
                                shopsAdapter = new ShopListAdapter(R.layout.raw_cricket_shops, shops, getActivity());
                                shopsAdapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(shopsAdapter);
                                recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // A tap is ignored when there are no rows, when the
                                        // position is negative, or when the fragment has no
                                        // activity.
                                        if (adapter == null || adapter.getData().size() <= 0) {
                                            return;
                                        }
                                        if (position < 0) {
                                            return;
                                        }

                                        if (getActivity() == null) {
                                            return;
                                        }
                                        // The detail screen receives the tapped row's id and name
                                        // plus the current coordinates, which are 0.0 unless
                                        // loadShopsNearby set them.
                                        Intent intent = new Intent(getActivity(), CricketShopDetailActivity.class);
                                        intent.putExtra("extra_shop_id", shopsAdapter.getData().get(position).getShopId());
                                        intent.putExtra("activity_title", shopsAdapter.getData().get(position).getShopName());
                                        intent.putExtra("key_eco_latitude", latitude);
                                        intent.putExtra("key_eco_longitude", longitude);
                                        startActivity(intent);
                                    }
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        super.onItemChildClick(adapter, view, position);
                                        if (shopsAdapter == null)
                                            return;
                                        // The row is read before the switch so the dialog listener
                                        // below can capture it as a final value.
                                        final CricketShopsModel shopsModel = shopsAdapter.getData().get(position);
                                        // Only the row's btn_contact is handled; taps on other
                                        // child views do nothing here.
                                        switch (view.getId()) {
                                            case R.id.btn_contact:
                                                // Logged-out users only get a toast. contactShop
                                                // runs only after the user presses the positive
                                                // button.
                                                if (NorviRex.getInstance().isLoggedOut()) {
                                                    AppUtils.showToast(getActivity(), getResources().getString(R.string.please_login_msg), 3, false);
                                                } else {
                                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            switch (which) {
                                                                case DialogInterface.BUTTON_POSITIVE:
                                                                    dialog.dismiss();
                                                                    contactShop(shopsModel);
                                                                    break;

                                                                case DialogInterface.BUTTON_NEGATIVE:
                                                                    //No button clicked
                                                                    dialog.dismiss();
                                                                    break;
                                                            }
                                                        }
                                                    };
                                                    // The dialog title is built from the shop's contact
                                                    // person name.
                                                    AppUtils.showAlertDialog(
                                                            getActivity(),
                                                            getString(
                                                                    R.string.title_call_ground,
                                                                    shopsModel.getContactPersonName()
                                                            ),
                                                            getString(R.string.msg_call_shop),
                                                            "YES",
                                                            "NO",
                                                            dialogClickListener,
                                                            true
                                                    );
                                                }
                                                break;
                                        }
                                    }
                                });

                                // When the first response carries no page data, load-more is ended
                                // at once, so the adapter never asks for a second page.
                                shopsAdapter.setOnLoadMoreListener(ShopsFragment.this, recyclerView);
                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    shopsAdapter.loadMoreEnd(true);
                                }

                            }
                        } else {
                            // A refresh drops the old rows, loads the new page and switches
                            // load-more back on after any earlier end.
                            if (isRefresh) {
                                shopsAdapter.getData().clear();
                                shops.clear();
                                shops.addAll(shopList);
                                shopsAdapter.setNewData(shopList);
                                shopsAdapter.setEnableLoadMore(true);
                            } else {
                                // A load-more appends the page and marks the adapter's loading
                                // footer as complete.
                                shopsAdapter.addData((Collection) shopList);
                                shopsAdapter.loadMoreComplete();
                            }


                            // A nextPage of 0 marks the last page. For example, a response whose
                            // page reports nextPage 0 adds its rows and then ends load-more.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                shopsAdapter.loadMoreEnd(true);
                            }

                        }
                    } else {
                        // On a refresh, an empty page empties the list. On a load-more, it adds
                        // nothing.
                        if (isRefresh && shopsAdapter != null) {
                            shops.clear();
                            shopsAdapter.setNewData(shopList);
                        }

                        // An empty page can come back while the adapter is still in its
                        // loading-more state, so load-more is turned off one second later instead
                        // of at once. The adapter is null when the very first response is empty,
                        // hence the null check.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (shopsAdapter != null) {
                                        shopsAdapter.loadMoreEnd(true);
                                    }
                                }
                            }, 1000);

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached on success and after a parse failure alike: the swipe spinner stops, and
                // dataLoaded lets load-more resume.
                mSwipeRefreshLayout.setRefreshing(false);
                dataLoaded = true;
                // The empty state is shown when no adapter exists yet or it holds no rows, so an
                // empty first response shows it too.
                if (shopsAdapter == null || shopsAdapter.getData().isEmpty()) {
                    showEmptyState(true, getString(R.string.error_book_ground));
                } else {
                    showEmptyState(false, "");
                }
                // Cleared last, after the rows and the empty state are settled, so a new load
                // cannot start in between.
                isLoading = false;
            }
        });
    }

    /**
     * Shows a blocking progress dialog and fetches the sort entries for the "SHOP" type. On
     * success it rebuilds sortOptions as title/value pairs, and optString gives empty strings for
     * missing keys; then it opens the dialog. On error a toast is shown and the cache stays empty,
     * so the next tap tries again.
     */
    public void loadSortOptions() {
        Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.client.getEcosystemSortByList(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), "SHOP"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse br) {
                AppUtils.dismissProgress(dialog);
                if (error != null) {
                    Logger.d((Object) ("err " + error));
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);
                    return;
                }
                JSONArray data;

                try {
                    data = br.getJsonArray();
                    Logger.d((Object) ("getEcosystemSortByList: " + data));


                    // Cleared before refilling so a repeated fetch does not duplicate the entries.
                    sortOptions.clear();
                    for (int i = 0; i < data.length(); i++) {
                        String title = data.getJSONObject(i).optString("title");
                        String value = data.getJSONObject(i).optString("value");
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
     * Makes the top bar visible. With a positive total from lastResponse the count text is filled
     * in; otherwise only the count view is hidden and the bar stays visible.
     */
    private void updateShopCount() {
        lnrTop.setVisibility(View.VISIBLE);

        if (lastResponse != null && lastResponse.getTotalCount() > 0) {
            tvCount.setText(getString(R.string.shop_count, String.valueOf(lastResponse.getTotalCount())));
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the contact with the server first and acts the same way whatever the result, since an
     * error is only logged. With no primary mobile the contact-us screen opens for the "SHOP"
     * type; otherwise the dialer opens with that number.
     */
    private void contactShop(final CricketShopsModel shopsModel) {
        Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ServicesContactLogRequest servicesContactLogRequest = new ServicesContactLogRequest(shopsModel.getShopId() + "", "6", shopsModel.getPrimaryMobile(), shopsModel.getContactPersonName());
        ApiCallManager.enqueue("get_book_service", NorviRex.client.servicesContactLog(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), servicesContactLogRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse br) {
                // The progress dialog is dismissed before the isAdded check, so it does not stay
                // up when the fragment has detached.
                AppUtils.dismissProgress(dialog);
                if (!isAdded()) {
                    return;
                }
                if (error != null) {
                    Logger.d((Object) ("servicesContactLog err " + error));
                }

                if (AppUtils.isEmptyString(shopsModel.getPrimaryMobile())) {
                    Intent i = new Intent(getActivity(), ContactUsActivity.class);
                    i.putExtra("extra_contact_type", "SHOP");
                    startActivity(i);
                } else {
                    // Starting the dial intent can throw when no app on the device handles it; the
                    // toast then reports the device as unsupported.
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopsModel.getPrimaryMobile()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(
                                getActivity(),
                                getString(R.string.error_device_not_supported),
                                1, true
                        );
                    }
                }
            }
        });
    }


    /**
     * Fetches the next page only when no load is running, the last load has finished, and
     * lastResponse reports a next page; that page's nextPage and datetime are passed as the
     * cursor. For example, with nextPage 3 it calls loadShops(3, datetime, false, currentFilter).
     * In every other case load-more is ended one second later if dataLoaded is true by then.
     */
    @Override
    public void onLoadMoreRequested() {

        if (!isLoading && dataLoaded) {
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                loadShops(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, currentFilter);
                return;
            }
        }
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (dataLoaded) {
                            shopsAdapter.loadMoreEnd(true); //stop pagination
                        }
                    }
                },
                1000
        );

    }

    /**
     * A swipe during a running load starts nothing new; that load's callback stops the spinner on
     * both the success and error paths.
     */
    @Override
    public void onRefresh() {
        if (!isLoading) {
            loadShops(null, null, true, currentFilter);
        }
    }

    /**
     * The empty state's reset button. It clears the host BookingActivity's filterValue, calls
     * updateFilter(0), then loads with type "-1" as a non-refresh load. Nothing happens when the
     * host is another activity or the fragment has detached.
     */
    @OnClick({R.id.btnAction})
    public void filterClicked() {

        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).filterValue = "";
            ((BookingActivity) getActivity()).updateFilter(0);
            loadShops(null, null, false, "-1");
        }
    }


    /**
     * The empty state's second button. Logged-in users open shop registration; logged-out users
     * only get a toast.
     */
    @OnClick(R.id.btnActionTwo)
    public void contactUsClicked() {
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(getActivity(), getString(R.string.please_login_msg), 1, false);
        } else {
            startActivity(new Intent(getActivity(), RegisterShopActivityKt.class));
        }
    }

    /**
     * The bottom bar's register button, which behaves like contactUsClicked.
     */
    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(getActivity(), getString(R.string.please_login_msg), 1, false);
        } else {
            startActivity(new Intent(getActivity(), RegisterShopActivityKt.class));
        }
    }


    /**
     * Returns at once when detached, because it reads resources and bound views. Showing it also
     * hides the top bar, sets a 10-pixel top margin, and sets up both buttons: reset filter and
     * register. Hiding it only hides the empty view and leaves the top bar as it is.
     */
    private void showEmptyState(boolean show, String tit) {
        if (!isAdded()) {
            return;
        }

        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {

            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            rl.setMargins(0, 10, 0, 0);

            viewEmpty.setLayoutParams(rl);
            viewEmpty.setVisibility(View.VISIBLE);
            lnrTop.setVisibility(View.GONE);

            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.ecosystem_blank_state);
            tvTitle.setText(tit);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(R.string.reset_filter));

            tvTitleTwo.setVisibility(View.VISIBLE);
            tvTitleTwo.setText(getString(R.string.shop_contact_note));
            btnActionTwo.setVisibility(View.VISIBLE);
            btnActionTwo.setText(getString(R.string.register));
        }
    }

    /**
     * A null pick is ignored. Otherwise its value becomes selectedSort, which is sent with this
     * request and every later one, and the list reloads from the first page with the current
     * filter.
     */
    @Override
    public void onFilterSelected(TitleValueModel data) {
        if (data != null) {
            selectedSort = data.getValue();
            loadShops(null, null, true, currentFilter);
        }
    }
}
