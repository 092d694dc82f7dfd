/*
 * Shows a paged, pull-to-refresh list of scorers near a city and lets a logged-in user call one,
 * open a profile or pick a sort order. loadScorers is the single path for list data: it sends
 * cityId, contactType and selectedFilter with an optional page cursor, then either builds the
 * adapter on the first non-empty page or replaces or appends rows. The fields loading, dataLoaded
 * and lastResponse are shared between loadScorers, onRefresh and onLoadMoreRequested and gate when
 * another page may be asked for. Sort options are fetched once and cached, and the chosen value
 * comes back through onFilterSelected, which reloads from the first page.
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

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.util.AppUtils;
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
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookScorerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SortDialog.SortDialogListener {
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.txt_error)
    TextView txt_error;

    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;

    @BindView(R.id.btn_contact)
    TextView btnContact;

    @BindView(R.id.viewEmpty)
    View viewEmpty;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;

    @BindView(com.norvirex.norvirex.R.id.tvCount)
    TextView tvCount;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.btnAction)
    com.norvirex.android.view.Button btnAction;

    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    com.norvirex.android.view.Button btnActionTwo;

    @BindView(R.id.tvTitleTwo)
    TextView tvTitleTwo;

    @BindView(com.norvirex.norvirex.R.id.tvSort)
    TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    LinearLayout lnrTop;

    /**
     * Stays null until the first response that carries at least one row, so every use of it checks
     * for null first.
     */
    private GroundInfoAdapter adapter;
    /**
     * False from the moment a list request starts until its success response is handled; the error
     * path also sets it back to true.
     */
    private boolean dataLoaded;
    /**
     * True while a list request is outstanding; onRefresh and onLoadMoreRequested refuse to start
     * another one while it is set.
     */
    private boolean loading = false;
    /**
     * The last successful list response; its page data decides whether load-more continues and
     * with which cursor.
     */
    private BaseResponse lastResponse;
    private ArrayList<BookGroundModel> scorerList;
    /**
     * Cached sort choices; while empty, tapping sort fetches them from the server instead of
     * opening the dialog.
     */
    private ArrayList<TitleValueModel> sortOptions = new ArrayList<>();

    /**
     * Sent with every list request; loadScorers overwrites it with whatever city it is called
     * with.
     */
    String cityId;
    /**
     * Replaced by "-1" in onCreateView for a logged-in user whose profile city is neither -1 nor
     * 0, and used whenever reloadWithCityId gets an empty id.
     */
    String defaultCityId = "1";
    /**
     * Sent to the list and contact-log APIs and picks among three confirm texts and contact
     * extras; "2" selects the scorer texts and "SCORER".
     */
    String contactType = "2";
    /**
     * Holds the value of the chosen sort option; it is sent with every list request and
     * preselected in the sort dialog.
     */
    String selectedFilter = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is requested here; the first page arrives through reloadWithCityId, onRefresh,
        // onFilterSelected or filterClicked.
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, v);

        AnalyticsHelper.getInstance(getActivity());
        // Crashlytics is initialised again each time the view is created.
        Fabric.with(getActivity(), new Crashlytics());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // These padding values are raw pixels, not dp.
        recyclerView.setPadding(8, 0, 8, 8);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        scorerList = new ArrayList<>();
        // The bottom bar inviting scorers to register stays visible the whole time this view
        // exists.
        lnr_btm.setVisibility(View.VISIBLE);
        showEmptyState(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_scorer));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // The same listener handles whole-row taps and taps on child views inside a row.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An empty adapter or negative position is ignored so get(position) cannot throw.
                if (adapter != null && adapter.getData().size() > 0 && position >= 0) {
                    if (getActivity() == null) {
                        return;
                    }
                    Intent in = new Intent(getActivity(), ServicesProfileActivity.class);
                    // The profile screen receives the row's service id under the "ecosystemId"
                    // key.
                    in.putExtra("ecosystemId", ((BookGroundModel) adapter.getData().get(position)).getServiceId());
                    startActivity(in);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (BookScorerFragment.this.adapter == null) {
                    return;
                }
                // Reads the row from the fragment's own adapter field, so a tap before any adapter
                // exists is dropped by the check above.
                final BookGroundModel scorer = (BookGroundModel) BookScorerFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.btn_contact) {
                    // Only logged-in users may contact a scorer; others just see a login toast.
                    if (!NorviRex.getInstance().isLoggedOut()) {
                        DialogInterface.OnClickListener dialogClickListner = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        // Runs only after the user confirms with YES; it logs the
                                        // contact on the server and then dials.
                                        contactScorer("" + scorer.getServiceId(), scorer.getpMobile(), scorer.getName());
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                        // contactType chooses the confirm text; a value other than "1", "2" or "3"
                        // shows no dialog at all.
                        if (contactType.equalsIgnoreCase("1")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_umpire, scorer.getName()), getString(com.norvirex.norvirex.R.string.msg_call_umpire), "YES", "NO", dialogClickListner, true);
                        } else if (contactType.equalsIgnoreCase("2")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_scorer, scorer.getName()), getString(com.norvirex.norvirex.R.string.msg_call_scorer), "YES", "NO", dialogClickListner, true);
                        } else if (contactType.equalsIgnoreCase("3")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_commentator, scorer.getName()), getString(com.norvirex.norvirex.R.string.msg_call_commentator), "YES", "NO", dialogClickListner, true);
                        }
                    } else {
                        AppUtils.showToast(getActivity(), getResources().getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                    }
                } else if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    // Tapping the photo opens the row's profile picture full screen.
                    AppUtils.showFullImage(getActivity(), scorer.getProfilePhoto());
                }
            }
        });


        if (!NorviRex.getInstance().isLoggedOut()) {
            // With a set profile city (neither -1 nor 0) the default becomes "-1" instead of "1";
            // logged-out users keep "1".
            if (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0) {
                defaultCityId = "-1";
            }
        }
        cityId = defaultCityId;

        setupSortClick();

        // A failure while logging the screen view is printed and does not stop the view from being
        // returned.
        try {
            AnalyticsHelper.getInstance(getActivity()).logScreen("List_Scorers");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap loads options from the server and opens the dialog once they
                // arrive; later taps reuse the cached list.
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    loadSortOptions();
                }
            }
        });
    }

    private void showSortDialog() {
        // Assumes the fragment is attached; getActivity() returning null here would throw.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        SortDialog sort = SortDialog.Companion.newInstance();
        sort.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        // Passes the cached options and the current choice so the dialog can mark which one is
        // selected.
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedFilter);
        bundle.putString("filterExtraNote", "");

        sort.setArguments(bundle);
        sort.setCancelable(true);
        // Setting this fragment as target is how the chosen option reaches onFilterSelected.
        sort.setTargetFragment(BookScorerFragment.this, 0);
        sort.show(fm, "fragment_alert");
    }

    /**
     * Logs the contact on the server, then opens the dialer for the given number, or the
     * contact-us screen if the number is empty.
     */
    private void contactScorer(String serviceId, String mobile, String name) {
        Dialog progressDialog = AppUtils.showProgress(getActivity(), true);

        // The request carries the current contactType, so the server records what kind of service
        // was contacted.
        ServicesContactLogRequest peopleInviteRequest = new ServicesContactLogRequest(serviceId, contactType, mobile, name);

        // This call shares the "get_book_service" tag with the list request, so cancelling that
        // tag in onDestroy covers both.
        ApiCallManager.enqueue("get_book_service", NorviRex.authClient.servicesContactLog(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                                   peopleInviteRequest),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // The progress dialog is closed whatever the outcome; a failed log is only
                        // written to the debug log.
                        AppUtils.dismissProgress(progressDialog);
                        if (errorResponse != null) {
                            com.orhanobut.logger.Logger.d((Object) ("servicesContactLog err " + errorResponse));
                        } else {
                            com.orhanobut.logger.Logger.d((Object) ("servicesContactLog " + (JsonObject) baseResponse.getData()));
                        }


                        // The dial step runs after the log call answers, whether that call
                        // succeeded or failed.
                        if (!AppUtils.isEmptyString(mobile)) {
                            try {
                                // ACTION_DIAL only fills in the number in the dialer; the user
                                // still has to place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, true);
                            }
                        } else {
                            // With no number on the row, the user is sent to the contact-us screen
                            // tagged with the service kind; for contactType "2" that is "SCORER".
                            Intent i = new Intent(getActivity(), ContactUsActivity.class);
                            if (contactType.equalsIgnoreCase("1")) {
                                i.putExtra("extra_contact_type", "UMPIRE");
                            } else if (contactType.equalsIgnoreCase("2")) {
                                i.putExtra("extra_contact_type", "SCORER");
                            } else if (contactType.equalsIgnoreCase("3")) {
                                i.putExtra("extra_contact_type", "COMMENTATOR");
                            }
                            getActivity().startActivity(i);

                        }
                    }
                });

    }

    /**
     * Fetches the scorer sort choices, stores them in sortOptions and opens the sort dialog once
     * they are in.
     */
    public void loadSortOptions() {

        Dialog progressDialog = AppUtils.showProgress(getActivity(), true);

        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.authClient.getEcosystemSortByList(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                                   "SCORER"),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        AppUtils.dismissProgress(progressDialog);
                        if (errorResponse != null) {
                            com.orhanobut.logger.Logger.d((Object) ("err " + errorResponse));
                            // On error the cache stays as it was, so the next tap on sort tries
                            // the server again.
                            AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                            return;
                        }

                        try {
                            JSONArray jsonArray = baseResponse.getJsonArray();
                            com.orhanobut.logger.Logger.d("", "getEcosystemSortByList: " + jsonArray);

                            // Clearing first keeps a second successful load from duplicating
                            // entries.
                            sortOptions.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optString turns a missing key into an empty string rather than
                                // throwing.
                                String title = jsonArray.getJSONObject(i).optString("title");
                                String value = jsonArray.getJSONObject(i).optString("value");
                                sortOptions.add(new TitleValueModel(title, value));
                            }

                            // The dialog opens even if the server sent no entries; in that case
                            // the list is empty and the next tap fetches again.
                            showSortDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels any list or contact-log call still running so its callback cannot touch a
        // destroyed fragment.
        ApiCallManager.cancelCall("get_book_service");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onDestroy();
    }


    public void reloadWithCityId(String cityId) {
        // An empty id falls back to defaultCityId, so a cleared city choice still loads a list.
        if (AppUtils.isEmptyString(cityId)) {
            this.cityId = defaultCityId;
        } else {
            this.cityId = cityId;
        }

        // The list is hidden behind the spinner until the response handler shows it again.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Always a first-page refresh, so existing rows are replaced rather than appended.
        loadScorers(null, null, true, this.cityId);
    }

    /*
     * Load a page of scorers
     */
    public void loadScorers(final Long nextPageId, Long datetime, final boolean isPullToRefresh, String cityId) {
        // Saving the city here means later refreshes and load-more pages ask for the same city.
        this.cityId = cityId;
        // The spinner appears only when the previous load had finished; dataLoaded is then cleared
        // so a second overlapping call does not show it again.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        // Set before the call is enqueued so onRefresh and onLoadMoreRequested ignore further
        // requests until it answers.
        loading = true;
        showEmptyState(false, "");

        ApiCallManager.enqueue("get_book_service", NorviRex.authClient.getBookServiceData(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                                   cityId, contactType, selectedFilter, nextPageId, datetime),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // Once the fragment is detached the response is ignored; loading then
                        // stays true, which is harmless because the view is gone.
                        if (!isAdded()) {
                            return;
                        }

                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Error path: stop both spinners, clear the rows when this was a refresh,
                        // and show the error text only if no rows remain.
                        if (errorResponse != null) {
                            dataLoaded = true;
                            loading = false;
                            com.orhanobut.logger.Logger.d((Object) ("getBookServiceData err " + errorResponse));
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (isPullToRefresh && adapter != null) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                scorerList.clear();
                            }

                            if (adapter != null && adapter.getData().size() > 0) {
                                // Rows already on screen stay, and the adapter's footer switches
                                // to its failed state instead.
                                adapter.loadMoreFail();
                            }
                            if (scorerList.size() > 0) {
                                // Keeps the rows the user already has instead of covering them
                                // with the error view.
                                return;
                            }
                            showEmptyState(true, errorResponse.getMessage());
                            recyclerView.setVisibility(View.GONE);

                            return;
                        }
                        lastResponse = baseResponse;
                        // Only the first page updates the total count; load-more pages always
                        // carry a cursor.
                        if (nextPageId == null && isAdded()) {

                            updateCountText();
                        }

                        ArrayList<BookGroundModel> allMatches = new ArrayList<>();
                        JsonArray mTournamentsJsonArray = (JsonArray) baseResponse.getData();

                        try {
                            // The Gson array is turned into an org.json array via its string form,
                            // so setScorerData can read each row as a JSONObject.
                            JSONArray jsonArray = new JSONArray(mTournamentsJsonArray.toString());
                            com.orhanobut.logger.Logger.d((Object) ("getBookServiceData " + mTournamentsJsonArray));
                            if (jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    BookGroundModel matchMdl = new BookGroundModel();

                                    matchMdl.setScorerData(jo);
                                    allMatches.add(matchMdl);
                                }

                                // The first non-empty response builds the adapter on scorerList
                                // and registers this fragment for load-more.
                                if (adapter == null) {

                                    scorerList.addAll(allMatches);
                                    adapter = new GroundInfoAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, scorerList, contactType);
                                    adapter.setEnableLoadMore(true);
                                    adapter.setMatchLabel("Scored");
                                    recyclerView.setAdapter(adapter);
                                    adapter.setOnLoadMoreListener(BookScorerFragment.this, recyclerView);
                                    // A response without page data means there is nothing further
                                    // to load, so the footer is ended straight away.
                                    if (lastResponse != null && !lastResponse.hasPage()) {
                                        adapter.loadMoreEnd(true);
                                    }
                                } else {
                                    // A refresh swaps in the new rows and turns load-more back on;
                                    // a load-more page is appended and its footer marked complete.
                                    if (isPullToRefresh) {
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                        scorerList.clear();
                                        scorerList.addAll(allMatches);
                                        adapter.setNewData(allMatches);
                                        adapter.setEnableLoadMore(true);
                                    } else {
                                        adapter.addData((Collection<? extends BookGroundModel>) allMatches);
                                        adapter.loadMoreComplete();
                                    }
                                    // Example: a page whose next-page number is 0 ends load-more,
                                    // so scrolling to the bottom asks for nothing more.
                                    if (lastResponse != null && lastResponse.hasPage()
                                            && lastResponse.getPage().getNextPage() == 0) {
                                        adapter.loadMoreEnd(true);
                                    }
                                }

                            } else {
                                // An empty answer to a refresh wipes the old rows so stale scorers
                                // do not stay on screen.
                                if (isPullToRefresh && adapter != null) {
                                    adapter.getData().clear();
                                    adapter.notifyDataSetChanged();
                                    scorerList.clear();
                                }
                                // The footer is ended after a one-second delay, and only if an
                                // adapter already exists.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null) {
                                            adapter.loadMoreEnd(true);
                                        }
                                    }
                                }, 1000);

                            }
                        } catch (JSONException e) {
                            // A malformed payload is only printed; the code below still stops the
                            // spinner and marks the load finished.
                            e.printStackTrace();
                        }

                        mSwipeRefreshLayout.setRefreshing(false);
                        dataLoaded = true;

                        // The empty-state message is decided by the adapter's row count or a
                        // missing adapter, so an empty refresh shows the blank view and a
                        // non-empty one hides it.
                        if (adapter == null || adapter.getData().size() == 0) {
                            showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));

                        } else {
                            showEmptyState(false, "");
                        }

                        // Cleared last, after the list and empty state are updated, so a new
                        // refresh or page can start.
                        loading = false;
                    }
                });
    }

    private void updateCountText() {
        // The top bar is shown on every first page; the count view is hidden when the total is
        // zero or missing.
        lnrTop.setVisibility(View.VISIBLE);
        if (lastResponse != null && lastResponse.getTotalCount() > 0) {
            // Example: a total of 25 fills the scorer_count string with "25".
            tvCount.setText(getString(com.norvirex.norvirex.R.string.scorer_count, String.valueOf(lastResponse.getTotalCount())));
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Another page is asked for only when no request is running, the last one finished and the
        // server reported a next page.
        if (!loading && dataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            // The next-page number and datetime from the last response serve as the cursor, and
            // the current city is kept.
            loadScorers(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityId);
        } else {
            // Otherwise the footer is ended after 1.5 seconds, but only if no request is still
            // running at that point.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataLoaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);

        }
    }

    @Override
    public void onRefresh() {
        // A pull during a running request starts nothing; the spinner is turned off when that
        // request answers.
        if (!loading) {
            loadScorers(null, null, true, cityId);
        }
    }

    /**
     * Bound to the empty-state button labelled reset filter by showEmptyState.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Only works inside BookingActivity, whose scorer filter ids and filter badge count are
        // cleared here.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).scorerFilterIds = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            // Loads with city "-1" rather than the saved cityId, and selectedFilter is left as it
            // is.
            loadScorers(null, null, false, "-1");

        }
    }

    /**
     * Both this bottom-bar button and the empty-state register button open the add-scorer screen
     * for logged-in users only.
     */
    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        if (!NorviRex.getInstance().isLoggedOut()) {
            startActivity(new Intent(getActivity(), AddScorerActivityKt.class));
        } else {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 1, false);
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void registerClicked() {
        if (!NorviRex.getInstance().isLoggedOut()) {
            startActivity(new Intent(getActivity(), AddScorerActivityKt.class));
        } else {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 1, false);
        }
    }

    @Override
    public void onFilterSelected(TitleValueModel filter) {
        if (filter != null) {
            selectedFilter = filter.getValue();
            loadScorers(null, null, true, cityId);
        }
    }

    /**
     * Only touches views while attached, because the callbacks that call it can run after the
     * fragment is detached.
     */
    private void showEmptyState(boolean show, String msg) {
        if (isAdded()) {
            if (!show) {
                viewEmpty.setVisibility(View.GONE);
            } else {

                // The cast needs viewEmpty to sit inside a RelativeLayout; the 10 here is a raw
                // pixel top margin.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                params.setMargins(0, 10, 0, 0); //substitute parameters for left, top, right, bottom
                viewEmpty.setLayoutParams(params);

                viewEmpty.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.VISIBLE);
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
                // The message is the server error text or the no-scorer string, passed in by
                // loadScorers.
                tvTitle.setText(msg);
                tvDetail.setVisibility(View.GONE);
                // The empty view offers two ways on: a reset-filter button (filterClicked) and a
                // register button (registerClicked).
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
                tvTitleTwo.setVisibility(View.VISIBLE);
                tvTitleTwo.setText(getString(com.norvirex.norvirex.R.string.scorer_contact_note));
                btnActionTwo.setVisibility(View.VISIBLE);
                btnActionTwo.setText(getString(com.norvirex.norvirex.R.string.register));
            }
        }
    }

}
