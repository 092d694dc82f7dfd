/*
 * Shows a searchable, checkable list of either teams or cities in a filter screen and hands the
 * checked ids back to the host activity. onCreateView reads the filter name from the arguments
 * and, after a 400 ms delay, starts one loader. Teams come from the local database for the
 * signed-in player, or else from the server. Cities come from one of four server endpoints chosen
 * by the intent's type extra, with ground cities as the default. Each server loader appends every
 * page to filterList and calls itself with the next page and timestamp until no page remains;
 * updateList then sorts the list and attaches or refreshes the adapter. The search box swaps the
 * adapter's data between filterList and a substring match, and getSelectedValue returns the
 * adapter's checked ids and notifies the host.
 */
package com.norvirex.norvirex.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RefreshListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.Team;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a FilterActivity, because onCreateView casts getActivity() to it, and
 * the fragment expects a "filterMap" string argument.
 */
public class FilterFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.txt_filter_error)
    TextView txt_error;
    @BindView(R.id.filter_progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.superdad.R.id.img_tool_cross)
    ImageView imgClear;
    /**
     * Built by the first call to updateList and null until then, so search, getSelectedValue and
     * clearSelection do nothing before a load finishes.
     */
    FilterAdapter adapter;
    /**
     * Master list shown whenever the search box holds fewer than two non-blank characters; loaders
     * append to it page by page, and updateList reorders it in place.
     */
    ArrayList<FilterModel> filterList;
    private boolean initialized = false;
    /**
     * Raw type extra from the intent: "0", "4" and "5" pick the coaching-center, ground and shop
     * endpoints, and any other value picks the services endpoint, which also receives it.
     */
    String filterType;
    /**
     * Host activity cast in onAttach; it stays null if the host is not a RefreshListener and is
     * cleared again in onDetach.
     */
    RefreshListener applyFilterListener;
    /**
     * Read from the intent's playerId extra, defaulting to 0, and only for the teams filter; local
     * teams are used only when it equals the signed-in user's id.
     */
    int playerId;
    /**
     * Ids already chosen in the host activity; the city loaders mark matching rows as checked. It
     * is replaced by the activity's list only when that list is non-empty.
     */
    ArrayList<Integer> selectedIds = new ArrayList<>();
    int filterIndex = 0;
    String filterName = "";
    /**
     * Text shown in txt_error when a load ends with no rows; each fetch method sets it before its
     * first request.
     */
    String emptyMessage = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.filter_fragment, container, false);

        // Assigns the bound view fields from this layout; every later use of edtSearch,
        // recyclerView, txt_error, progressBar and imgClear depends on this call.
        ButterKnife.bind(this, v);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        imgClear.setOnClickListener(this);

        // The argument is compared, ignoring case, with string resources to choose the teams
        // loader, the location loaders or the default ground-city loader.
        filterName = getArguments().getString("filterMap");
        filterIndex = ((FilterActivity) getActivity()).getFilterIndex();

        filterList = new ArrayList<>();

        // The initial empty list is kept unless the host already has selections, which the city
        // loaders then pre-check.
        if (getActivity() != null && ((FilterActivity) getActivity()).getSelectedIds().size() > 0) {
            selectedIds = ((FilterActivity) getActivity()).getSelectedIds();
        }

        Logger.d("filterName " + filterName);

        if (filterName.equalsIgnoreCase(getString(R.string.title_teams))) {
            playerId = getActivity().getIntent().getIntExtra("playerId", 0);

            // The load is posted on the RecyclerView with a 400 ms delay, so it runs on the main
            // thread after this view has been returned.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTeams();
                }
            }, 400);
        } else if (filterName.equalsIgnoreCase(getString(R.string.title_loaction)) && getActivity().getIntent().getStringExtra("type") != null) {
            // The location branch runs only when the intent carries a type extra; a location
            // filter without one falls through to ground cities below.
            filterType = getActivity().getIntent().getStringExtra("type");
            Logger.d("TYPE " + filterType);

            //load cities according to tabs
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each loader starts at the first page, so page and timestamp are both passed
                    // as null.
                    if (filterType.equalsIgnoreCase("0")) {
                        fetchCoachingCenterCities(null, null);
                    } else if (filterType.equalsIgnoreCase("5")) {
                        fetchShopCities(null, null);
                    } else if (filterType.equalsIgnoreCase("4")) {
                        fetchGroundCities(null, null);
                    } else {
                        fetchServicesCities(null, null);
                    }
                }
            }, 400);
        } else {
            // Any other filter name loads ground cities.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchGroundCities(null, null);
                }
            }, 400);
        }
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A failed cast is only logged, and applyFilterListener is left null.
        try {
            applyFilterListener = (RefreshListener) context;
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length test trims, but matching uses the untrimmed text. For example, " de"
                // trims to two characters, so it filters, and only names containing " de" with the
                // leading space match.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    ArrayList<FilterModel> temp;
                    if (adapter != null) {
                        temp = filterByName(edtSearch.getText().toString());
                        adapter.setNewData(temp);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (adapter != null) {
                        adapter.setNewData(filterList);
                        adapter.notifyDataSetChanged();
                    }

                    // The clear icon is set to enabled and then switched back to disabled when the
                    // text is blank; it is not updated while a search is active.
                    imgClear.setImageResource(R.drawable.ic_clear_enabled);
                    if (edtSearch.getText().toString().trim().length() == 0) {
                        imgClear.setImageResource(R.drawable.ic_clear_disabled);
                    }
                }
            }
        });
    }

    /**
     * Case-insensitive substring search over filterList using default-locale lowercasing. It
     * returns a new list holding the same model objects, so a check stored on a returned model is
     * also seen in filterList. Empty text matches every row.
     */
    private ArrayList<FilterModel> filterByName(String text) {
        String filterKeyword = text.toLowerCase();
        ArrayList<FilterModel> suggestedList = new ArrayList<>();

        for (FilterModel model : filterList) {
            if (model.getName().toLowerCase().contains(filterKeyword)) {
                suggestedList.add(model);
            }
        }
        return suggestedList;
    }

    @Override
    public void onDetach() {
        applyFilterListener = null;
        super.onDetach();
    }

    /**
     * Uses local teams only when a user is signed in and playerId is that user's id. If that
     * produces no rows, it falls back to the paginated fetchTeams; otherwise it goes straight to
     * updateList.
     */
    public void loadTeams() {
        // Replaces filterList with a new empty list before filling it.
        filterList = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<Team> temp = new ArrayList<>();

        if (!NorviRex.getInstance().isLoggedOut()) {
            if (playerId == NorviRex.getInstance().getCurrentUser().getUserId()) {
                temp = NorviRex.database.getTeams(playerId, 0);

                for (int i = 0; i < temp.size(); i++) {
                    FilterModel filterModel = new FilterModel();
                    // Ids are stored as strings; team rows are never pre-checked from selectedIds,
                    // unlike city rows.
                    filterModel.setId("" + temp.get(i).getPk_teamID());
                    filterModel.setName(temp.get(i).getName());
                    filterModel.setCheck(false);
                    filterList.add(filterModel);
                }
            }
        }

        // temp is still the empty list when the sign-in or player check fails, so the server is
        // queried in that case too.
        if (temp.size() == 0) {
            fetchTeams(null, null);
        } else {
            updateList();
        }
    }

    /**
     * Runs after every load completes. It orders the list, attaches the adapter or refreshes it,
     * and toggles the empty message. The reordering and adapter work only happen while getActivity() is
     * non-null.
     */
    private void updateList() {
        // Hidden first, even when the fragment no longer has an activity.
        progressBar.setVisibility(View.GONE);

        if (getActivity() != null) {
            sortByName(filterList);

            // move checked items to the top, each group sorted by name
            ArrayList<FilterModel> selected = new ArrayList<>();

            // Walks backwards so that remove(i) does not shift indices still to be visited.
            // Example: sorted [A, b checked, c checked] gives selected [c, b] and filterList [A];
            // sorting selected gives [b, c], and the final list is [b, c, A].
            for (int i = filterList.size() - 1; i >= 0; i--) {
                if (filterList.get(i).isCheck()) {
                    selected.add(filterList.get(i));
                    filterList.remove(i);
                }
            }

            sortByName(selected);
            // filterList keeps its identity; only its contents are replaced.
            selected.addAll(filterList);
            filterList.clear();
            filterList.addAll(selected);

            // The first completed load builds the adapter and styles the index bar; later loads
            // replace the adapter's data instead.
            if (adapter == null) {
                adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filterList, true);
                recyclerView.setAdapter(adapter);
                recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
                recyclerView.setIndexBarHighLateTextVisibility(true);
                recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
                recyclerView.setIndexBarColor(getString(R.string.index_bar_color));

                // The alphabet index bar is hidden for lists shorter than 40 rows. This is decided
                // only when the adapter is first built, so a later load that grows the list does
                // not show the bar again.
                if (filterList.size() < 40) {
                    recyclerView.setIndexBarVisibility(false);
                }

                // A row tap toggles that row's check through the adapter; this listener is added
                // once, together with the adapter.
                recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

                    @Override
                    public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        adapter.toggleItem(position);
                    }
                });
            } else {
                // Clearing and then adding refills the adapter's own data list in place.
                adapter.getData().clear();
                adapter.addData((Collection) filterList);
            }
        }

        // Runs even without an activity, so an empty result still shows emptyMessage and hides the
        // index bar.
        if (filterList.size() == 0) {
            recyclerView.setIndexBarVisibility(false);
            txt_error.setText(emptyMessage);
            txt_error.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the list by name, ignoring case.
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> arrayList) {
        // Sorting is in place and stable, and the same list is returned for chaining.
        Collections.sort(arrayList, new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel obj1, FilterModel obj2) {
                return compareModels(obj1, obj2);
            }

            public int compareModels(FilterModel model1, FilterModel model2) {
                return model1.getName().compareToIgnoreCase(model2.getName());
            }
        });

        return arrayList;
    }

    @Override
    public void onDestroyView() {
        // Cancels by tag any requests still pending. Coaching-center requests are enqueued under
        // the services tag, so that cancel covers them too.
        ApiCallManager.cancelCall("get_teams");
        ApiCallManager.cancelCall("get_ground_cities");
        ApiCallManager.cancelCall("get_services_cities");
        ApiCallManager.cancelCall("get_shop_cities");

        super.onDestroyView();
    }

    /**
     * Requests one page of the player's teams and appends them to filterList. The callback calls
     * this method again with the response's next page and datetime until hasNextPage is false,
     * then calls updateList once. A first call passes null for both.
     */
    private void fetchTeams(final Long nextPage, final Long timeStamp) {
        progressBar.setVisibility(View.VISIBLE);
        emptyMessage = "No teams found";

        ApiCallManager.enqueue("get_teams", NorviRex.client.getPlayerTeam(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), playerId + "", nextPage, timeStamp), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Error text from an earlier page or load is hidden at the start of every
                // response.
                txt_error.setVisibility(View.GONE);

                // On a failed page, rows from earlier pages are still shown through updateList;
                // with no rows, only the empty message is shown and the adapter is left unchanged.
                if (null != errorResponse) {
                    Logger.d("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (filterList.size() > 0)
                        updateList();
                    else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                progressBar.setVisibility(View.GONE);
                // The Gson data is converted to org.json by serializing it and parsing it again.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);

                // A JSONException stops parsing at the bad element; rows added before it stay, and
                // the paging step below still runs.
                try {
                    JSONArray jsonArrayTeam = new JSONArray(jsonArray.toString());

                    if (jsonArrayTeam.length() > 0) {
                        for (int i = 0; i < jsonArrayTeam.length(); i++) {
                            Team team = new Team(jsonArrayTeam.getJSONObject(i));

                            FilterModel filterModel = new FilterModel();
                            filterModel.setId("" + team.getPk_teamID());
                            filterModel.setName(team.getName());
                            filterModel.setCheck(false);
                            filterList.add(filterModel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Example: a response whose page reports next page 2 and datetime T issues
                // fetchTeams(2, T); only the last page reaches updateList.
                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchTeams(Long.valueOf(baseResponse.getPage().getNextPage()),
                            Long.valueOf(baseResponse.getPage().getDatetime()));
                } else {
                    progressBar.setVisibility(View.GONE);
                    updateList();
                }
            }
        });
    }

    /**
     * Same paging and error flow as fetchTeams, but each row is built from an object's id and text
     * fields and is pre-checked when its id appears in selectedIds.
     */
    private void fetchGroundCities(final Long nextPage, final Long timeStamp) {
        emptyMessage = "No cities found";

        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_ground_cities", NorviRex.client.getGroundCities(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), nextPage, timeStamp), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                txt_error.setVisibility(View.GONE);

                if (null != errorResponse) {
                    Logger.d("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (filterList.size() > 0)
                        updateList();
                    else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                progressBar.setVisibility(View.GONE);
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    JSONArray jsonArrayTeam = new JSONArray(jsonArray.toString());
                    if (jsonArrayTeam.length() > 0) {
                        for (int i = 0; i < jsonArrayTeam.length(); i++) {
                            JSONObject object = jsonArrayTeam.getJSONObject(i);
                            FilterModel filterModel = new FilterModel();
                            // optInt gives 0 for a missing or non-numeric id, so such a row is
                            // still added, with id "0".
                            filterModel.setId(object.optInt("id") + "");
                            filterModel.setName(object.optString("text"));
                            filterModel.setCheck(false);

                            // Linear scan of selectedIds for each row. The id goes through a
                            // string and back through parseInt, so id 12 becomes "12" and matches
                            // a selected 12.
                            for (int j = 0; j < selectedIds.size(); j++) {
                                if (Integer.parseInt(filterModel.getId()) == selectedIds.get(j)) {
                                    filterModel.setCheck(true);
                                    break;
                                }
                            }
                            filterList.add(filterModel);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchGroundCities(Long.valueOf(baseResponse.getPage().getNextPage()),
                            Long.valueOf(baseResponse.getPage().getDatetime()));
                } else {
                    progressBar.setVisibility(View.GONE);
                    updateList();
                }
            }
        });
    }

    /**
     * Identical to fetchGroundCities except for the endpoint and its "get_shop_cities" tag.
     */
    private void fetchShopCities(final Long nextPage, final Long timeStamp) {
        emptyMessage = "No cities found";

        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_shop_cities", NorviRex.client.getShopCities(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), nextPage, timeStamp), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                txt_error.setVisibility(View.GONE);

                if (null != errorResponse) {
                    Logger.d("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (filterList.size() > 0)
                        updateList();
                    else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                progressBar.setVisibility(View.GONE);
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    JSONArray jsonArrayTeam = new JSONArray(jsonArray.toString());
                    if (jsonArrayTeam.length() > 0) {
                        for (int i = 0; i < jsonArrayTeam.length(); i++) {
                            JSONObject object = jsonArrayTeam.getJSONObject(i);
                            FilterModel filterModel = new FilterModel();
                            filterModel.setId(object.optInt("id") + "");
                            filterModel.setName(object.optString("text"));
                            filterModel.setCheck(false);

                            for (int j = 0; j < selectedIds.size(); j++) {
                                if (Integer.parseInt(filterModel.getId()) == selectedIds.get(j)) {
                                    filterModel.setCheck(true);
                                    break;
                                }
                            }
                            filterList.add(filterModel);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchShopCities(Long.valueOf(baseResponse.getPage().getNextPage()),
                            Long.valueOf(baseResponse.getPage().getDatetime()));
                } else {
                    progressBar.setVisibility(View.GONE);
                    updateList();
                }
            }
        });
    }

    /**
     * Like the other city loaders, but passes filterType to the endpoint.
     */
    private void fetchServicesCities(final Long nextPage, final Long timeStamp) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_services_cities", NorviRex.client.getServicesCities(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), filterType, nextPage, timeStamp), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                txt_error.setVisibility(View.GONE);

                // Unlike the other loaders, an error with no rows leaves the index bar visibility
                // as it is.
                if (null != errorResponse) {
                    Logger.d("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (filterList.size() > 0)
                        updateList();
                    else {
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                progressBar.setVisibility(View.GONE);
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    JSONArray jsonArrayTeam = new JSONArray(jsonArray.toString());
                    if (jsonArrayTeam.length() > 0) {
                        for (int i = 0; i < jsonArrayTeam.length(); i++) {
                            JSONObject object = jsonArrayTeam.getJSONObject(i);
                            FilterModel filterModel = new FilterModel();
                            filterModel.setId(object.optInt("id") + "");
                            filterModel.setName(object.optString("text"));
                            filterModel.setCheck(false);

                            for (int j = 0; j < selectedIds.size(); j++) {
                                if (Integer.parseInt(filterModel.getId()) == selectedIds.get(j)) {
                                    filterModel.setCheck(true);
                                    break;
                                }
                            }
                            filterList.add(filterModel);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchServicesCities(Long.valueOf(baseResponse.getPage().getNextPage()),
                            Long.valueOf(baseResponse.getPage().getDatetime()));
                } else {
                    progressBar.setVisibility(View.GONE);
                    updateList();
                }
            }
        });
    }

    /**
     * Loads coaching-center cities. The callback returns early whenever isAdded() is false.
     */
    private void fetchCoachingCenterCities(final Long nextPage, final Long timeStamp) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);

        // Enqueued under the "get_services_cities" tag, the same tag the services loader uses.
        ApiCallManager.enqueue("get_services_cities", NorviRex.client.getCoachingCenterCities(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), nextPage, timeStamp), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Once the fragment is no longer added, the whole response is skipped, including
                // further paging and updateList.
                if(!isAdded()) return;
                txt_error.setVisibility(View.GONE);

                if (null != errorResponse) {
                    Logger.d("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (filterList.size() > 0)
                        updateList();
                    else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                progressBar.setVisibility(View.GONE);
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    JSONArray jsonArrayTeam = new JSONArray(jsonArray.toString());
                    if (jsonArrayTeam.length() > 0) {
                        for (int i = 0; i < jsonArrayTeam.length(); i++) {
                            JSONObject object = jsonArrayTeam.getJSONObject(i);
                            FilterModel filterModel = new FilterModel();
                            filterModel.setId(object.optInt("id") + "");
                            filterModel.setName(object.optString("text"));
                            filterModel.setCheck(false);

                            for (int j = 0; j < selectedIds.size(); j++) {
                                if (Integer.parseInt(filterModel.getId()) == selectedIds.get(j)) {
                                    filterModel.setCheck(true);
                                    break;
                                }
                            }
                            filterList.add(filterModel);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchCoachingCenterCities(Long.valueOf(baseResponse.getPage().getNextPage()),
                            Long.valueOf(baseResponse.getPage().getDatetime()));
                } else {
                    progressBar.setVisibility(View.GONE);
                    updateList();
                }
            }
        });
    }

    /**
     * Reads the checked ids from the adapter, then notifies the host through applyFilter before
     * returning them. With no adapter it returns an empty string and the host is not notified.
     */
    public String getSelectedValue() {
        if (adapter != null) {
            String selectedIds = adapter.getCheckedIds();
            applyFilter();
            return selectedIds;
        }

        return "";
    }

    /**
     * Unchecks every row in filterList, including rows hidden by an active search, and redraws; it
     * does nothing before the adapter exists.
     */
    public void clearSelection() {
        if (adapter != null) {

            for (int i = 0; i < filterList.size(); i++) {
                filterList.get(i).setCheck(false);
            }

            adapter.notifyDataSetChanged();
        }
    }

    public void applyFilter() {
        // Relies on onAttach having cast the host; the listener is null before attach and after
        // detach.
        applyFilterListener.onRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.norvirex.superdad.R.id.img_tool_cross) {
            // Clearing the text fires afterTextChanged, which restores the full list and shows the
            // disabled clear icon.
            edtSearch.setText("");
        }
    }
}
