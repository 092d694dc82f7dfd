/*
 * Shows a pull-to-refresh, page-by-page list of booking-service providers for the role in
 * roleType, and lets the user sort, filter by city, call a provider or register. onCreateView
 * binds views and sets listeners and the default city, but it starts no load; loads start from
 * filterByCity, onRefresh, onFilterSelected, filterClicked and onLoadMoreRequested, and all of
 * them go through loadUmpires. loadUmpires shares state with the rest of the class: cityFilter and
 * selectedSort feed every request, lastResponse's page info drives paging, and the isLoading and
 * dataLoaded flags keep loads from overlapping. Sort options are fetched once by loadSortOptions
 * and reused by showSortDialog, and the choice comes back through onFilterSelected.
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
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks: a swipe refresh runs onRefresh, the adapter's load-more runs
 * onLoadMoreRequested, and the sort dialog's choice runs onFilterSelected.
 */
public class BookUmpireFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SortDialog.SortDialogListener {

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;
    @BindView(R.id.btnActionTwo)
    Button btnActionTwo;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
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
    @BindView(R.id.tvSort)
    TextView tvSort;
    /**
     * Stays null until the first response that has at least one row, which is why so many branches
     * check it for null before use.
     */
    private GroundInfoAdapter adapter;
    /**
     * Collects every row shown so far and is handed to the adapter when the adapter is created; a
     * pull-to-refresh clears it, and a local list of the same name inside the load callback
     * shadows it.
     */
    private ArrayList<BookGroundModel> umpireList;
    /**
     * Set only by successful list responses; its page info supplies the next page and datetime for
     * paging, decides when load-more ends, and holds the total count for the header.
     */
    private BaseResponse lastResponse;
    /**
     * isLoading is true while a list request is in flight; dataLoaded starts false, so the first
     * load shows the centre progress bar, and it is false again during each later request.
     */
    private boolean isLoading = false;
    private boolean dataLoaded;
    /**
     * Filled by loadSortOptions; once it is non-empty, a tap on tvSort opens the dialog without
     * fetching again.
     */
    private ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Becomes "-1" in onCreateView for a logged-in user with a usable city id; filterByCity falls
     * back to it when given an empty city.
     */
    String defaultCityId = "1";
    /**
     * Sent with every list request; paging and pull-to-refresh reuse it, so they stay in the city
     * chosen last.
     */
    String cityFilter;
    String roleType = "1"; // 1 Umpire 2 Scorer 3 Commentator
    /**
     * Empty until a sort option is picked; it goes with each list request and is passed to the
     * dialog as the current selection.
     */
    String selectedSort = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matches_live, container, false);

        ButterKnife.bind(this, rootView);

        AnalyticsHelper.getInstance(getActivity());
        io.fabric.sdk.android.Fabric.with(getActivity(), new Crashlytics());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setPadding takes raw pixels, so this inset does not scale with screen density.
        recyclerView.setPadding(8, 0, 8, 8);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);
        umpireList = new ArrayList<>();

        // The bottom bar holding the register prompt stays visible whatever the list state.
        lnr_btm.setVisibility(View.VISIBLE);
        updateEmptyView(false, "");
        txtContactTitle.setText(getActivity().getString(R.string.are_umpire));
        btnContact.setText(getString(R.string.register).toUpperCase());
        // A row click opens the provider profile; child clicks are told apart by view id, the
        // contact button or the picture.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks when the list is empty or the position is negative, so the
                // get(position) below cannot run on missing data.
                if (adapter != null && adapter.getData().size() > 0 && position >= 0) {
                    if (BookUmpireFragment.this.getActivity() == null)
                        return;

                    Intent intent = new Intent(BookUmpireFragment.this.getActivity(), ServicesProfileActivity.class);
                    // The row's service id goes to the profile screen under the "ecosystemId" key.
                    intent.putExtra("ecosystemId", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getServiceId());
                    BookUmpireFragment.this.startActivity(intent);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (BookUmpireFragment.this.adapter == null)
                    return;

                // Reads the row from the fragment's own adapter, not the adapter passed to the
                // callback.
                final BookGroundModel model = (BookGroundModel) BookUmpireFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.btn_contact) {
                    // A logged-out user only gets a toast; a logged-in user gets a YES/NO dialog,
                    // and YES logs the contact and then dials.
                    if (NorviRex.getInstance().isLoggedOut()) {
                        AppUtils.showToast(BookUmpireFragment.this.getActivity(), BookUmpireFragment.this.getResources().getString(R.string.please_login_msg), 3, false);
                    } else {
                        DialogInterface.OnClickListener acceptBtnClick = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();

                                        logServicesContact(model.getServiceId() + "", model.getpMobile(), model.getName());
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                        // The title and message depend on roleType; a value outside "1" to "3"
                        // shows no dialog, so no contact is logged.
                        if (roleType.equalsIgnoreCase("1")) {
                            AppUtils.showAlertDialog(BookUmpireFragment.this.getActivity(), BookUmpireFragment.this.getString(R.string.title_call_umpire, model.getName()), BookUmpireFragment.this.getString(R.string.msg_call_umpire), "YES", "NO", acceptBtnClick, true);
                        } else if (roleType.equalsIgnoreCase("2")) {
                            AppUtils.showAlertDialog(BookUmpireFragment.this.getActivity(), BookUmpireFragment.this.getString(R.string.title_call_scorer, model.getName()), BookUmpireFragment.this.getString(R.string.msg_call_scorer), "YES", "NO", acceptBtnClick, true);
                        } else if (roleType.equalsIgnoreCase("3")) {
                            AppUtils.showAlertDialog(BookUmpireFragment.this.getActivity(), BookUmpireFragment.this.getString(R.string.title_call_commentator, model.getName()), BookUmpireFragment.this.getString(R.string.msg_call_commentator), "YES", "NO", acceptBtnClick, true);
                        }

                    }
                } else if (view.getId() == R.id.img_pic) {
                    AppUtils.showFullImage(BookUmpireFragment.this.getActivity(), model.getProfilePhoto());
                }
            }
        });

        // Only a logged-in user whose city id is neither -1 nor 0 gets "-1"; for example, a city
        // id of 0 or a logged-out user keeps "1".
        if (!NorviRex.getInstance().isLoggedOut() && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";
        }
        cityFilter = defaultCityId;
        setupSortListener();
        // Wrapped in try so that an analytics failure cannot stop onCreateView from returning the
        // view.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEventWithParams("List_Umpires");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void setupSortListener() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sort options are fetched once, then reused
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    loadSortOptions();
                }
            }
        });
    }

    private void showSortDialog() {

        // Uses the host activity's fragment manager, so getActivity() must be non-null when the
        // dialog opens.
        androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        SortDialog sortDialog = SortDialog.Companion.newInstance();
        sortDialog.setStyle(1, 0);
        Bundle bundle = new Bundle();

        bundle.putString("dialog_title", getString(R.string.sort_by));
        bundle.putString("filterType", "");
        // Passes the cached options as a parcelable list, with selectedSort as the preselected
        // value.
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");
        sortDialog.setArguments(bundle);
        sortDialog.setCancelable(true);
        // Makes this fragment, which implements SortDialogListener, the dialog's target so the
        // chosen option can come back to onFilterSelected.
        sortDialog.setTargetFragment(this, 0);
        sortDialog.show(fragmentManager, "fragment_alert");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cancels the tagged calls so their callbacks do not run against a view that has been
        // destroyed.
        ApiCallManager.cancelCall("get_book_service");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onDestroyView();
    }

    private void logServicesContact(String serviceId, final String phone, String name) {
        // Shows a blocking progress dialog; the callback dismisses it before it does anything
        // else.
        final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);
        // roleType goes into the log request, so the server records which kind of provider was
        // contacted.
        ServicesContactLogRequest requestObject = new ServicesContactLogRequest(serviceId, roleType, phone, name);
        // This call uses the same "get_book_service" tag as the list load, so onDestroyView() cancels it along
        // with the list load.
        ApiCallManager.enqueue("get_book_service", NorviRex.authClient.servicesContactLog(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), requestObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The callback only logs the error and the response; the dial or contact step
                // below runs whether or not the log call succeeded.
                AppUtils.dismissProgress(progressDialog);
                if (error != null) {
                    com.orhanobut.logger.Logger.d((Object) ("servicesContactLog err " + error));
                }

                if (baseResponse != null) {
                    com.orhanobut.logger.Logger.d((Object) ("servicesContactLog " + (JsonObject) baseResponse.getData()));
                }

                // without a phone number the user is sent to the contact screen instead
                if (!AppUtils.isEmptyString(phone)) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call; if the intent cannot start, the catch shows a toast
                        // instead.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(getActivity(), getString(R.string.error_device_not_supported), 1, true);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    // The contact type extra follows roleType, for example "1" gives "UMPIRE";
                    // another value sends no extra.
                    if (roleType.equalsIgnoreCase("1")) {
                        intent.putExtra("extra_contact_type", "UMPIRE");
                    } else if (roleType.equalsIgnoreCase("2")) {
                        intent.putExtra("extra_contact_type", "SCORER");
                    } else if (roleType.equalsIgnoreCase("3")) {
                        intent.putExtra("extra_contact_type", "COMMENTATOR");
                    }
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    public void loadSortOptions() {
        Dialog progressBar = AppUtils.showProgress(getActivity(), true);
        // Always asks for the "UMPIRE" sort list, whatever roleType holds.
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.authClient.getEcosystemSortByList(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), "UMPIRE"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressBar);
                // On error it shows a toast and returns with sortOptions unchanged, so while the
                // list is still empty the next tap fetches again.
                if (error != null) {
                    com.orhanobut.logger.Logger.d((Object) ("err " + error));
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);
                    return;

                }
                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    com.orhanobut.logger.Logger.d("", "getEcosystemSortByList: " + jsonArray);

                    // Cleared first so that a repeated fetch replaces the options rather than
                    // adding duplicates.
                    sortOptions.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optString returns an empty string when a key is missing, so a bad entry
                        // still adds an option with empty fields.
                        String title = jsonArray.getJSONObject(i).optString("title");
                        String value = jsonArray.getJSONObject(i).optString("value");
                        sortOptions.add(new TitleValueModel(title, value));
                    }
                    // Opens the dialog only after a full parse; a JSONException skips it and only
                    // prints the trace.
                    showSortDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void filterByCity(String pCity) {
        // An empty city falls back to defaultCityId, for example "" gives "1", or "-1" for a
        // logged-in user with a set city.
        if (AppUtils.isEmptyString(pCity)) {
            cityFilter = defaultCityId;
        } else {
            cityFilter = pCity;
        }
        // Shows the centre spinner and hides the list until the callback makes it visible again.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Loads the first page as a refresh, so the rows of the previous city are replaced.
        loadUmpires(null, null, true, cityFilter);
    }

    /**
     * Sets cityFilter first, so later paging and pull-to-refresh reuse the same city. A null mPage
     * means the first page. dataLoaded is false and isLoading is true until the callback runs,
     * which stops onLoadMoreRequested and onRefresh from starting overlapping loads.
     */
    public void loadUmpires(final Long mPage, Long mDateTime, final boolean mIsPulltoRefresh, String pCity) {
        cityFilter = pCity;
        // The centre spinner appears only while no load has finished yet; later pages and
        // refreshes rely on the load-more footer or the swipe spinner instead.
        if (!dataLoaded)
            progressBar.setVisibility(View.VISIBLE);
        dataLoaded = false;
        isLoading = true;
        updateEmptyView(false, "");
        // A null page and datetime ask for the first page; onLoadMoreRequested passes the values
        // taken from lastResponse.
        ApiCallManager.enqueue("get_book_service", NorviRex.authClient.getBookServiceData(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), pCity, roleType, selectedSort, mPage, mDateTime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The callback can arrive after the view is gone, so it stops here when isAdded() is
                // false, before touching any bound view.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error the flags are reset and the swipe spinner stops; a refresh also clears
                // both lists.
                if (error != null) {
                    dataLoaded = true;
                    isLoading = false;
                    com.orhanobut.logger.Logger.d((Object) ("getBookServiceData err " + error));
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mIsPulltoRefresh && adapter != null) {
                        adapter.getData().clear();
                        umpireList.clear();
                    }
                    // With rows still shown, the load-more footer is marked failed so the user can
                    // retry the page.
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }

                    // The error empty view appears only when no rows are left; for example, a
                    // failed refresh over 20 rows clears them and then shows the error message.
                    if (umpireList.size() > 0) {
                        return;
                    }

                    updateEmptyView(true, error.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // Stored only on success, so a failed page leaves the paging state as it was.
                lastResponse = baseResponse;

                // The count header is updated only for a first-page load.
                if (mPage == null) {
                    showUmpireCount();
                }

                ArrayList<BookGroundModel> umpireList = new ArrayList<>();
                // The Gson array is converted through its string form into an org.json array,
                // whose opt accessors give defaults for missing keys: 0, an empty string, or NaN
                // for optDouble.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    JSONArray data = new JSONArray(jsonArray.toString());
                    com.orhanobut.logger.Logger.d((Object) ("getBookServiceData " + baseResponse));
                    {


                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                BookGroundModel model = new BookGroundModel();
                                model.setServiceId(jsonObject.optInt("service_id"));
                                model.setName(jsonObject.optString("name"));
                                model.setType(jsonObject.optString("type"));
                                model.setAddress(jsonObject.optString("address"));
                                model.setDescription(jsonObject.optString("description"));
                                model.setpMobile(jsonObject.optString("primary_mobile"));
                                model.setsMobile(jsonObject.optString("secondary_mobile"));
                                model.setPrice(jsonObject.optString("price"));
                                model.setCityId(jsonObject.optInt("city_id"));
                                model.setCityName(jsonObject.optString("city_name"));
                                model.setProfilePhoto(jsonObject.optString("profile_photo"));
                                model.setMatchCount(jsonObject.optString("match_count"));
                                model.setRating((float) jsonObject.optDouble("rating"));
                                model.setTotalRating(jsonObject.optInt("total_rating"));

                                umpireList.add(model);
                            }

                            // On the first page with rows, the rows are copied into the field
                            // list, the adapter is built on that list, and this fragment is
                            // registered for load-more.
                            if (adapter == null) {
                                BookUmpireFragment.this.umpireList.addAll(umpireList);
                                adapter = new GroundInfoAdapter(getActivity(), R.layout.raw_book_umpire, BookUmpireFragment.this.umpireList, roleType);
                                adapter.setEnableLoadMore(true);
                                adapter.setMatchLabel("Umpired");

                                recyclerView.setAdapter(adapter);
                                adapter.setOnLoadMoreListener(BookUmpireFragment.this, recyclerView);
                                // When the response has no page info, load-more ends at once,
                                // because there is nothing to fetch next.
                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }
                            } else {
                                // A refresh replaces the adapter contents with this page's rows;
                                // any other load appends them and closes the load-more footer.
                                if (mIsPulltoRefresh) {
                                    adapter.getData().clear();
                                    adapter.notifyDataSetChanged();

                                    BookUmpireFragment.this.umpireList.clear();
                                    BookUmpireFragment.this.umpireList.addAll(umpireList);
                                    adapter.setNewData(umpireList);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    adapter.addData((Collection<BookGroundModel>) umpireList);
                                    adapter.loadMoreComplete();
                                }
                                // A next page of 0 means there are no more pages, so the load-more
                                // footer is ended.
                                if (lastResponse != null && lastResponse.hasPage())
                                    if (lastResponse.getPage().getNextPage() == 0)
                                        adapter.loadMoreEnd(true);
                            }
                        } else {
                            // An empty page during a refresh clears the old rows; if the server
                            // reports a next page of 0, load-more ends after a one-second delay.
                            if (mIsPulltoRefresh && adapter != null) {
                                adapter.getData().clear();
                                BookUmpireFragment.this.umpireList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null)
                                            adapter.loadMoreEnd(true);
                                    }
                                }, 1000);

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Success path: stops the swipe spinner and marks the data as loaded; isLoading is
                // cleared last.
                mSwipeRefreshLayout.setRefreshing(false);
                dataLoaded = true;

                // The empty view with the no-results text appears when no adapter exists yet or it
                // holds zero rows.
                if (adapter == null || adapter.getData().size() == 0) {
                    updateEmptyView(true, getString(R.string.error_book_ground));
                } else {
                    updateEmptyView(false, "");
                }

                isLoading = false;
            }
        });
    }

    private void showUmpireCount() {
        lnrTop.setVisibility(View.VISIBLE);
        // The count text is set only when the total is above zero; otherwise the count view is
        // hidden.
        if (lastResponse != null && lastResponse.getTotalCount() > 0) {
            tvCount.setText(getString(R.string.umpire_count, String.valueOf(lastResponse.getTotalCount())));
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // While a load is running, it waits 1.5 seconds and then ends load-more, but only if the
        // data has loaded by then; no second request starts.
        if (isLoading || !dataLoaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataLoaded)
                        adapter.loadMoreEnd(true);
                }
            }, 1500);
            return;
        }

        // Requests the next page with the page and datetime from the last response, keeping the
        // current city and sort.
        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadUmpires(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityFilter);
        } else {
            // With no next page, load-more ends after 1.5 seconds, provided the data has loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataLoaded)
                        adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh is dropped while another load is in flight, so two requests never overlap.
        if (isLoading) {
            return;
        }
        // Reloads the first page for the current city and sort and replaces the rows.
        loadUmpires(null, null, true, cityFilter);
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Runs only inside BookingActivity; it clears that activity's umpire filter ids and resets
        // its filter badge to 0.
        if (getActivity() != null && getActivity() instanceof BookingActivity) {
            if (!isAdded())
                return;

            ((BookingActivity) getActivity()).umpireFilterIds = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            // Loads the first page with city "-1", and since loadUmpires stores its city argument,
            // later paging and refresh use "-1" too.
            loadUmpires(null, null, false, "-1");
        }
    }

    @OnClick(R.id.btnActionTwo)
    public void contactUsClicked() {
        // Both buttons follow the same rule: logged-out users get a toast, and logged-in users
        // open the add-provider screen.
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(getActivity(), getString(R.string.please_login_msg), 1, false);
        } else {
            startActivity(new Intent(getActivity(), AddUmpireActivityKt.class));
        }
    }

    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(getActivity(), getString(R.string.please_login_msg), 1, false);
        } else {
            startActivity(new Intent(getActivity(), AddUmpireActivityKt.class));
        }
    }

    @Override
    public void onFilterSelected(TitleValueModel data) {
        // A null choice is ignored; otherwise the new sort value is stored and the first page
        // reloads as a refresh, so the rows come back in the new order.
        if (data != null) {
            selectedSort = data.getValue();
            loadUmpires(null, null, true, cityFilter);
        }
    }

    /**
     * Nothing is done when isAdded() is false, so the bound views are not touched then.
     */
    private void updateEmptyView(boolean visible, String message) {
        if (!isAdded())
            return;

        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The cast requires viewEmpty's parent to be a RelativeLayout; the 10 px top margin is
            // set each time the view is shown.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            params.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(params);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.ecosystem_blank_state);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            // This button is the one bound to filterClicked, so in the empty state it resets the
            // filters and reloads.
            btnAction.setText(getString(R.string.reset_filter));
            tvTitleTwo.setVisibility(View.VISIBLE);
            tvTitleTwo.setText(getString(R.string.umpire_contact_note));
            // btnActionTwo is bound to contactUsClicked, which opens the add-provider screen for
            // logged-in users.
            btnActionTwo.setVisibility(View.VISIBLE);
            btnActionTwo.setText(getString(R.string.register));
        }
    }

}
