/*
 * Shows a paged, pull-to-refresh list of commentator service providers fetched from the server,
 * filtered by a city id and an optional sort value. A logged-in user can record a contact with a
 * provider and then dial them or open a contact form. Refresh, city reload, sort choice, filter
 * reset and load-more all go through loadCommentators with different offset, refresh and city
 * arguments. Its callback creates the adapter on the first non-empty page, replaces rows on
 * refresh, or appends a page. Sort options are fetched on the first tap of the sort label, cached,
 * and handed to a SortDialog whose choice returns through onFilterSelected.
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
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the swipe-refresh listener, the adapter's load-more listener
 * and the sort dialog's listener, so all three callbacks come back into this class.
 */
public class BookCommentatorFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SortDialog.SortDialogListener {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(R.id.txt_error)
    TextView txt_error;
    /**
     * Stays null until a response with at least one row arrives, so the click, error and load-more
     * paths check it for null before using it.
     */
    private GroundInfoAdapter commentatorAdapter;

    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Holds the latest successful list response; its page data (hasPage, next page, datetime)
     * decides whether load-more fetches again or ends.
     */
    private BaseResponse lastResponse;
    /**
     * False until the first callback finishes, so the first load shows the full-screen progress
     * bar and load-more is refused until then.
     */
    private boolean dataLoaded;
    private boolean loading = false;

    /**
     * Passed to the adapter as its list when the adapter is created, and cleared together with the
     * adapter data on refresh.
     */
    private ArrayList<BookGroundModel> bookGrounds;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;

    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    Button btnActionTwo;
    @BindView(R.id.tvTitleTwo)
    TextView tvTitleTwo;

    /**
     * Empty until loadSortOptions succeeds; while it is empty, tapping the sort label fetches it
     * instead of opening the dialog.
     */
    private ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    TextView tvSort;

    /**
     * cityFilter is the city id sent with each list request, and later pages reuse it.
     * defaultCityId replaces an empty city id. contactType "3" chooses the commentator wording and
     * is sent with both server requests. An empty selectedSortValue means no sort has been chosen.
     */
    String cityFilter;
    String defaultCityId = "1";
    String contactType = "3";
    String selectedSortValue = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        AnalyticsHelper.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // These padding values are raw pixels, not dp.
        recyclerView.setPadding(8, 0, 8, 8);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        bookGrounds = new ArrayList<>();
        lnr_btm.setVisibility(View.VISIBLE);
        // Keeps the empty-state view hidden until a response decides whether it is needed.
        showEmptyState(false, "");

        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_commentator));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View v, int position) {
                // The position and data-size guards stop a tap that arrives while the list is
                // empty or being rebuilt from reading a row.
                if (adapter != null && adapter.getData().size() > 0 && position >= 0) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                        intent.putExtra("ecosystemId", ((BookGroundModel) adapter.getData().get(position)).getServiceId());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (commentatorAdapter == null) {
                    return;
                }

                // Reads the row whose child view was tapped; the same model feeds both the contact
                // flow and the photo viewer.
                final BookGroundModel ground = (BookGroundModel) commentatorAdapter.getData().get(position);

                // The contact button asks for confirmation first; only the positive button logs
                // the contact and starts a call.
                if (view.getId() == R.id.btn_contact) {
                    if (NorviRex.getInstance().isLoggedOut()) {
                        AppUtils.showToast(getActivity(), getContext().getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                    } else {

                        DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();

                                        // Appending "" turns the numeric service id into the
                                        // string the request takes.
                                        contactCommentator(ground.getServiceId() + "", ground.getpMobile(), ground.getName());
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        // All three branches share the same listener. With contactType fixed at
                        // "3", the commentator title and message are the ones shown.
                        if (contactType.equalsIgnoreCase("1")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_umpire, ground.getName()), getString(com.norvirex.norvirex.R.string.msg_call_umpire), "YES", "NO", o, true);
                        } else if (contactType.equalsIgnoreCase("2")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_scorer, ground.getName()), getString(com.norvirex.norvirex.R.string.msg_call_scorer), "YES", "NO", o, true);
                        } else if (contactType.equalsIgnoreCase("3")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_commentator, ground.getName()), getString(com.norvirex.norvirex.R.string.msg_call_commentator), "YES", "NO", o, true);
                        }
                    }
                } else if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    AppUtils.showFullImage(getActivity(), ground.getProfilePhoto());
                }
            }
        });

        // A logged-in user whose city id is neither -1 nor 0 gets "-1" as the default city. For
        // example, city id 5 gives "-1", while a logged-out user or city id 0 keeps "1".
        // onCreateView starts no list request itself.
        if (!NorviRex.getInstance().isLoggedOut()
                && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";
        }
        cityFilter = defaultCityId;


        setupSortListener();

        // Analytics errors are caught so the view is still returned.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("List_Commentators");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setupSortListener() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches the options and opens the dialog from that callback; later
                // taps reuse the cached list.
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    loadSortOptions();
                }
            }
        });
    }

    /**
     * Passes the cached options and the current selection to the dialog, and sets this fragment as
     * its target so the choice can come back to onFilterSelected.
     */
    private void showSortDialog() {
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        SortDialog sortDialog = SortDialog.Companion.newInstance();
        sortDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle data = new Bundle();
        data.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        data.putString("filterType", "");
        data.putParcelableArrayList("filter_data_list", sortOptions);
        data.putString("selectedFilter", selectedSortValue);
        data.putString("filterExtraNote", "");
        sortDialog.setArguments(data);
        sortDialog.setCancelable(true);
        sortDialog.setTargetFragment(this, 0);
        sortDialog.show(supportFragmentManager, "fragment_alert");
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public void onDestroy() {
        // Cancels by tag. The contact log call uses the same "get_book_service" tag as the list
        // fetch, so a pending contact log is cancelled here too.
        ApiCallManager.cancelCall("get_book_service");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onDestroy();
    }

    /**
     * A null or empty city id falls back to defaultCityId; for example, reloadForCity("") for a
     * logged-in user with a city sends "-1". The list is hidden behind the progress bar and
     * reloaded as a refresh from the first page.
     */
    public void reloadForCity(String cityId) {
        if (AppUtils.isEmptyString(cityId)) {
            cityFilter = defaultCityId;
        } else {
            cityFilter = cityId;
        }

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        loadCommentators(null, null, true, cityFilter);
    }

    /**
     * Shows a blocking progress dialog, logs the contact on the server, and then continues
     * whatever the result; an error is only written to the log. With a mobile number it opens the
     * dialer; without one it opens the contact form tagged with the type that matches contactType,
     * "COMMENTATOR" for "3".
     */
    private void contactCommentator(String id, String mobile, String contactName) {
        final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);
        ServicesContactLogRequest request = new ServicesContactLogRequest(id, contactType, mobile, contactName);
        ApiCallManager.enqueue("get_book_service", NorviRex.client.servicesContactLog(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (err != null) {
                    Logger.d("servicesContactLog err " + err);
                } else {
                    Logger.d("servicesContactLog " + ((JsonObject) baseResponse.getData()));
                }
                if (!AppUtils.isEmptyString(mobile)) {
                    try {
                        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                        // NEW_TASK lets the dial intent start even though the callback runs
                        // outside the normal click flow.
                        intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intentCall);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, true);
                    }
                } else {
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
     * A null offset asks for the first page, and datetime repeats the page anchor from the
     * previous response. With refresh true the rows are replaced; with refresh false they are
     * appended. The city id is stored in cityFilter so later pages and refreshes reuse it.
     */
    public void loadCommentators(Long offset, Long datetime, boolean refresh, final String selectedCityId) {

        cityFilter = selectedCityId;
        // The full-screen spinner is shown only before the first load finishes; after that, the
        // swipe spinner or the load-more footer shows progress.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Clearing dataLoaded and setting loading marks a request as in flight. onLoadMoreRequested and onRefresh
        // check these flags, so no second request starts until the callback resets them.
        dataLoaded = false;
        loading = true;

        showEmptyState(false, "");

        ApiCallManager.enqueue("get_book_service", NorviRex.client.getBookServiceData(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                selectedCityId, contactType, selectedSortValue, offset, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // If the fragment has been detached, it stops here before touching any views.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error the in-flight flags are cleared first. A refresh drops the old rows. If
                // rows are still present, the list stays and the error is not shown; otherwise the
                // server message appears in the empty state.
                if (err != null) {
                    dataLoaded = true;
                    loading = false;
                    Logger.d("getBookServiceData err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (refresh && commentatorAdapter != null) {
                        commentatorAdapter.getData().clear();
                        bookGrounds.clear();
                    }
                    // Only closes the load-more footer when there are rows that could show it.
                    if (commentatorAdapter != null && commentatorAdapter.getData().size() > 0) {
                        commentatorAdapter.loadMoreComplete();
                    }
                    if (bookGrounds.size() > 0) {
                        return;
                    }

                    showEmptyState(true, err.getMessage());

                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                lastResponse = baseResponse;
                // The total count is updated only for a first-page response, where offset is null,
                // so later pages leave the header alone.
                if (offset == null) {
                    updateCountText();
                }

                ArrayList<BookGroundModel> bookGroundModels = new ArrayList<>();
                // The Gson array is copied into an org.json array because the model's setter reads
                // JSONObject rows.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                JSONArray dataArray = null;
                try {
                    dataArray = new JSONArray(jsonArray.toString());
                    JSONObject data;
                    Logger.d("getBookServiceData " + baseResponse);
                    if (dataArray.length() > 0) {

                        for (int i = 0; i < dataArray.length(); i++) {
                            data = dataArray.getJSONObject(i);
                            BookGroundModel bookGroundModel = new BookGroundModel();
                            bookGroundModel.setCommentatorData(data);
                            bookGroundModels.add(bookGroundModel);
                        }

                        // The first non-empty response builds the adapter from bookGrounds. If the
                        // response has no page data, load-more is ended at once because there is
                        // nothing further to fetch.
                        if (commentatorAdapter == null) {
                            bookGrounds.addAll(bookGroundModels);
                            commentatorAdapter = new GroundInfoAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, bookGrounds, contactType);
                            commentatorAdapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(commentatorAdapter);
                            commentatorAdapter.setMatchLabel("");
                            commentatorAdapter.setOnLoadMoreListener(BookCommentatorFragment.this, recyclerView);
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                commentatorAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // A refresh swaps in the new rows and turns load-more back on, since
                            // an earlier page may have ended it; otherwise the page is appended
                            // and the footer released.
                            if (refresh) {
                                commentatorAdapter.getData().clear();
                                bookGrounds.clear();
                                bookGrounds.addAll(bookGroundModels);
                                commentatorAdapter.setNewData(bookGroundModels);
                                commentatorAdapter.setEnableLoadMore(true);
                            } else {
                                commentatorAdapter.addData((Collection<BookGroundModel>) bookGroundModels);
                                commentatorAdapter.loadMoreComplete();
                            }
                            // A next page of 0 in the page data marks the last page, so the footer
                            // switches to its end state.
                            if (lastResponse != null && lastResponse.hasPage()) {
                                if (lastResponse.getPage().getNextPage() == 0) {
                                    commentatorAdapter.loadMoreEnd(true);
                                }
                            }
                        }
                    } else {
                        // An empty page during a refresh empties the existing list; an empty page
                        // during load-more leaves the current rows in place.
                        if (refresh && commentatorAdapter != null) {
                            commentatorAdapter.getData().clear();
                            bookGrounds.clear();
                            commentatorAdapter.notifyDataSetChanged();
                        }

                        if (lastResponse != null && lastResponse.hasPage()) {
                            if (lastResponse.getPage().getNextPage() == 0) {
                                (new Handler()).postDelayed(new Runnable() {
                                    public void run() {
                                        if (commentatorAdapter != null) {
                                            commentatorAdapter.loadMoreEnd(true);
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                dataLoaded = true;
                // The empty state is shown when no adapter exists yet or the adapter holds no
                // rows. If the first response was empty, no adapter was created, so the empty
                // view is shown.
                if (commentatorAdapter == null || commentatorAdapter.getData().size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    showEmptyState(false, "");
                }
                // loading is cleared last, so a refresh or load-more cannot start while this
                // callback is still updating the list.
                loading = false;
            }
        });
    }

    /**
     * Makes the header row visible, and hides just the count text when the total is missing or 0.
     */
    private void updateCountText() {
        lnrTop.setVisibility(View.VISIBLE);
        if (lastResponse != null && lastResponse.getTotalCount() > 0) {
            tvCount.setText(getString(com.norvirex.norvirex.R.string.commentator_count, String.valueOf(lastResponse.getTotalCount())));
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches sort choices for the "COMMENTATOR" type behind a progress dialog. An error shows the
     * server message as a toast and leaves the cache empty. On success the cache is rebuilt from
     * each item's title and value, where a missing key becomes "", and the dialog opens.
     */
    public void loadSortOptions() {
        final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.client.getEcosystemSortByList(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), "COMMENTATOR"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);
                    AppUtils.showToast(getActivity(), err.getMessage(), 1, false);
                    return;
                }

                try {
                    JSONArray array = baseResponse.getJsonArray();
                    Logger.d("", "getEcosystemSortByList: " + array);
                    sortOptions.clear();
                    for (int i = 0; i < array.length(); i++) {
                        String name = array.getJSONObject(i).optString("title");
                        String value = array.getJSONObject(i).optString("value");
                        sortOptions.add(new TitleValueModel(name, value));
                    }
                    showSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // Load-more callback: fetches the next page if there is one, otherwise ends loading
    @Override
    public void onLoadMoreRequested() {
        // Fetches only when no request is in flight and a load has finished. For example, with a
        // next page of 2 it calls loadCommentators(2, datetime, false, cityFilter). In every other
        // case it falls through to the delayed block, which ends load-more after 1.5 s only if a
        // load has finished by then.
        if (!loading && dataLoaded) {
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                loadCommentators(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityFilter);
                return;
            }
        }
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                if (dataLoaded) {
                    commentatorAdapter.loadMoreEnd(true);
                }
            }
        }, 1500);
    }

    @Override
    public void onRefresh() {
        // A pull made while a request is in flight starts no second request.
        if (!loading) {
            loadCommentators(null, null, true, cityFilter);
        }
    }

    /**
     * btnAction is the reset-filter button in the empty state. Only when the host is
     * BookingActivity and the fragment is attached, it clears the activity's commentator filter
     * ids, sets the filter badge to 0 and reloads with city "-1" without refresh.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        if (getActivity() != null && getActivity() instanceof BookingActivity) {
            if (isAdded()) {
                ((BookingActivity) getActivity()).commentatorFilterIds = "";
                ((BookingActivity) getActivity()).updateFilterCount(0);
                loadCommentators(null, null, false, "-1");
            }
        }
    }

    /**
     * When logged in, the list's bottom contact button opens the screen for adding a commentator;
     * when logged out, it shows a login prompt.
     */
    @OnClick({R.id.btn_contact})
    public void contactUsClicked() {
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 1, false);
        } else {

            startActivity(new Intent(getActivity(), AddCommentatorActivityKt.class));
        }
    }

    /**
     * The register button in the empty state acts the same way as the bottom contact button.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void registerClicked() {
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 1, false);
        } else {

            startActivity(new Intent(getActivity(), AddCommentatorActivityKt.class));
        }
    }


    /**
     * A null choice is ignored. Otherwise the chosen value becomes the sort for every later
     * request, and the list reloads from the first page as a refresh in the current city.
     */
    @Override
    public void onFilterSelected(TitleValueModel value) {
        if (value != null) {
            selectedSortValue = value.getValue();
            loadCommentators(null, null, true, cityFilter);
        }
    }


    /**
     * Does nothing when the fragment is detached, because the getString calls below need an
     * attached fragment. Showing the state sets a 10-pixel top margin, the blank-state image, the
     * given message as the title, the reset button, and the register note and button.
     */
    private void showEmptyState(boolean showState, String message) {
        if (!isAdded()) {
            return;
        }
        if (!showState) {
            viewEmpty.setVisibility(View.GONE);
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
        params.setMargins(0, 10, 0, 0);
        viewEmpty.setLayoutParams(params);
        viewEmpty.setVisibility(View.VISIBLE);
        ivImage.setVisibility(View.VISIBLE);
        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
        tvTitle.setText(message);
        tvDetail.setVisibility(View.GONE);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));

        tvTitleTwo.setVisibility(View.VISIBLE);
        tvTitleTwo.setText(getString(com.norvirex.norvirex.R.string.commentator_contact_note));
        btnActionTwo.setVisibility(View.VISIBLE);
        btnActionTwo.setText(getString(com.norvirex.norvirex.R.string.register));

    }
}
