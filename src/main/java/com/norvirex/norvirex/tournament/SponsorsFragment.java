/*
 * Shows a tournament's sponsors in a two-column grid, fetching them over the API each time
 * loadSponsors or refreshSponsors is called. The response is a JSON array of groups, each holding
 * a "values" array. For type "PREMIUM" the groups become header-plus-sponsor sections that open a
 * detail dialog on tap, and an impression is reported. For any other type the values are flattened
 * into Media items for a plain adapter. Views are bound in onCreateView and mediaList is created
 * in onActivityCreated, so loads must come after both, and onDestroyView cancels each request tag
 * the fragment enqueues.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.SponsorSection;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.scorecard.MatchMediaAdapter;
import com.norvirex.superdad.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorsFragment extends Fragment {
    /**
     * Set on the first non-premium load that parses fully; while it is non-null, later non-premium
     * responses are parsed but leave the grid, its items and its footer unchanged.
     */
    MatchMediaAdapter sponsorAdapter;
    /**
     * Read from the host activity's intent extra "tournamentId", defaulting to 0 when absent; sent
     * with every request, and used to report an impression only when it is above 0.
     */
    int tournamentId;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.txt_error)
    TextView txt_error;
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
    /**
     * Made visible when a request starts and hidden by each response callback.
     */
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Backing list handed to the plain adapter; it is filled only once, when that adapter is
     * created.
     */
    private ArrayList<Media> mediaList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament_sponsor, container, false);
        ButterKnife.bind(this, v);
        // Needs the fragment to be attached, because the id comes from the activity's intent
        // rather than from fragment arguments.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        // Turned off so the list does not take part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh list on each activity creation; the non-premium path adds to it when it first
        // builds the adapter.
        mediaList = new ArrayList<>();
    }

    /**
     * load data again
     *
     * @param type sponsor type, "PREMIUM" shows the sponsors grouped in sections
     */
    public void refreshSponsors(String type) {
        // The progress bar is also shown inside loadSponsors; the response callback is what hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        loadSponsors(type);
    }

    /**
     * With false only the empty view is hidden. With true the empty view gets the sponsor
     * blank-state image and title, the detail text is hidden, and the button opens the premium
     * feature screen for SUPER_SPONSOR.
     */
    private void showEmptyState(boolean isEmpty) {
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            btnAction.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.sponsors_blankstate);
            tvTitle.setText(com.norvirex.norvirex.R.string.sponsors_blank_stat);
            tvDetail.setVisibility(View.GONE);
            // Each call with true sets a new listener, replacing the earlier one.
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PremiumFeatureActivity.class);
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                    SponsorsFragment.this.startActivity(intent);
                    AppUtils.animateActivityTransition(getActivity(), true);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Each tag this fragment passes to ApiCallManager.enqueue is cancelled here, before the
        // view is torn down.
        ApiCallManager.cancelCall("get_sponsor");
        ApiCallManager.cancelCall("get-tournament-sponsor-detail");
        ApiCallManager.cancelCall("get-tournament-sponsor-viewer");
        super.onDestroyView();
    }

    /**
     * Every load runs under the same "get-tournament-sponsor-detail" tag that onDestroyView() cancels.
     */
    public void loadSponsors(String type) {
        progressBar.setVisibility(View.VISIBLE);
        // The request sends the device id, the access token and tournamentId, and a new call is
        // enqueued under the same tag on every load.
        ApiCallManager.enqueue("get-tournament-sponsor-detail", NorviRex.client.getTournamentSponsorsList(
                AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The list is made visible before the outcome is checked, so only the error branch
                // hides it again.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse == null) {
                    try {
                        JSONArray data = baseResponse.getJsonArray();
                        com.orhanobut.logger.Logger.d("getSponsorsList Data " + data);
                        // Only a non-null array with a type equal to "PREMIUM", ignoring case,
                        // takes the sectioned path. A null type or any other value takes the flat
                        // path.
                        if (data != null && type != null && "PREMIUM".equalsIgnoreCase(type)) {
                            com.orhanobut.logger.Logger.d(data.toString());
                            showPremiumSponsors(data, tournamentId);
                        } else {
                            ArrayList<Media> sponsorList = new ArrayList<>();
                            // Each group's values are flattened in order into Media items built
                            // from tournament_sponsor_id, type, logo and orientation, with two
                            // empty strings in between; for example, groups of 3 and 2 values give
                            // 5 items.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                // getJSONArray throws JSONException when a group lacks "values";
                                // the catch below then ends parsing and the adapter is left as it
                                // was.
                                JSONArray jsonArray = jsonObject.getJSONArray("values");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    sponsorList.add(new Media(jsonArray.getJSONObject(j).optInt("tournament_sponsor_id"), jsonArray.getJSONObject(j).optString("type"), jsonArray.getJSONObject(j).optString("logo"), "", "", jsonArray.getJSONObject(j).optString("orientation")));
                                }
                            }

                            // Only the first non-premium response that parses fully builds the
                            // grid and copies its items into mediaList.
                            if (sponsorAdapter == null) {
                                mediaList.addAll(sponsorList);

                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                recyclerView.setLayoutManager(gridLayoutManager);
                                sponsorAdapter = new MatchMediaAdapter(com.norvirex.norvirex.R.layout.raw_sponsor, mediaList);
                                sponsorAdapter.setPreLoadNumber(2);
                                recyclerView.setAdapter(sponsorAdapter);
                                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                                    }
                                });

                                // footer offering the super sponsor feature
                                if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && (((TournamentMatchesActivity) getActivity()).tournamentType == 1 || ((TournamentMatchesActivity) getActivity()).tournamentType == 2)) {
                                    // The footer is added only when the host is
                                    // TournamentMatchesActivity with tournamentType 1 or 2. A tap
                                    // on the footer or its button opens the premium feature screen
                                    // for SUPER_SPONSOR.
                                    sponsorAdapter.addFooterView(createFooterView(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(view.getContext(), PremiumFeatureActivity.class);
                                            intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                                            SponsorsFragment.this.startActivity(intent);
                                        }
                                    }));
                                }
                            }
                        }

                    } catch (JSONException e1) {
                        // A malformed response is only logged. The progress bar is already hidden,
                        // and the list stays visible with whatever it showed before.
                        e1.printStackTrace();
                    }
                } else {
                    com.orhanobut.logger.Logger.d("getSponsorsList err " + errorResponse);
                    // On an API error the blank state, with its upgrade button, takes the list's
                    // place.
                    showEmptyState(true);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private View createFooterView(View.OnClickListener listener) {
        // Inflated with the list's parent to get layout params, but not attached to it; the
        // adapter places it as a footer.
        View footer = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_thank_full, (ViewGroup) recyclerView.getParent(), false);
        footer.setOnClickListener(listener);
        // The same listener is set on the footer root and on its btnKnowMore button, so a tap on
        // either has the same effect.
        Button combinedBottomSheetButton = (Button) footer.findViewById(R.id.btnKnowMore);
        combinedBottomSheetButton.setOnClickListener(listener);
        return footer;
    }


    /**
     * Builds one header entry for each group with a non-empty "key", followed by one entry per
     * sponsor in its "values". For example, group A with 2 sponsors and group B with 1 give A, s1,
     * s2, B, s3. sponsorModelList keeps only the sponsors in the same order, so a sponsor's index
     * there can differ from its list position.
     */
    private void showPremiumSponsors(JSONArray data, int tournamentId) {

        ArrayList<SponsorSection> sponsorSectionList = new ArrayList<>();
        final ArrayList<SponsorModel> sponsorModelList = new ArrayList<>();
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // optString returns an empty string for a missing key, so a group without a key
                // adds no header.
                if (item.optString("key") != null && item.optString("key").length() > 0) {
                    sponsorSectionList.add(new SponsorSection(true, item.optString("key")));
                }
                JSONArray values = item.getJSONArray("values");
                for (int j = 0; j < values.length(); j++) {
                    SponsorModel sponsorModel = new SponsorModel(values.getJSONObject(j));
                    sponsorSectionList.add(new SponsorSection(sponsorModel));
                    sponsorModelList.add(sponsorModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-empty list gets a new adapter on each call. An empty one hides the list and shows
        // the no-data text instead.
        if (sponsorSectionList.size() > 0) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // This local adapter is separate from the sponsorAdapter field, which it leaves
            // unchanged.
            SponsorSectionAdapter sponsorAdapter = new SponsorSectionAdapter(com.norvirex.norvirex.R.layout.raw_sponsor_pro_content, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, sponsorSectionList);
            recyclerView.setAdapter(sponsorAdapter);
            sponsorAdapter.setEnableLoadMore(true);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes sponsorSectionList, which includes header entries; an
                    // entry whose model is null does nothing.
                    SponsorSection sponsorSection = sponsorSectionList.get(position);
                    SponsorModel sponsorModel = sponsorSection.t;
                    // A sponsor with a category name or a description opens the detail dialog,
                    // which gets the whole sponsor list and this sponsor's index in it. A sponsor
                    // with only a logo opens that logo value through AppUtils.openUrl.
                    if (sponsorModel != null && (!AppUtils.isEmptyString(sponsorModel.getSponsorCategoryName())
                            || !AppUtils.isEmptyString(sponsorModel.getDescription()))) {
                        androidx.fragment.app.FragmentManager fm = SponsorsFragment.this.getActivity().getSupportFragmentManager();
                        SponsorDialogFragment editNameDialogFragment = SponsorDialogFragment.newInstance();
                        // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default
                        // theme for that style.
                        editNameDialogFragment.setStyle(1, 0);
                        Bundle args = new Bundle();
                        args.putParcelableArrayList("sponsor_list", sponsorModelList);
                        args.putInt("position", sponsorModelList.indexOf(sponsorModel));
                        args.putInt("tournament_id", tournamentId);
                        args.putInt("extra_match_city_id", 0);
                        args.putBoolean("is_extra_premium", true);
                        editNameDialogFragment.setArguments(args);
                        editNameDialogFragment.show(fm, "fragment_alert");
                    } else if (sponsorModel != null && !AppUtils.isEmptyString(sponsorModel.getLogo())) {
                        AppUtils.openUrl(SponsorsFragment.this.getActivity(), sponsorModel.getLogo());
                    }
                }
            });

        } else {
            // Reached when the array is empty or its first group failed before adding any entry.
            recyclerView.setVisibility(View.GONE);
            txt_error.setText(getString(com.norvirex.norvirex.R.string.no_data));
            txt_error.setVisibility(View.VISIBLE);
        }

        // The impression is sent after every premium display whose id is positive, including one
        // that showed the no-data text.
        if (tournamentId > 0) {
            recordImpression(tournamentId);
        }
    }

    /**
     * Reports one "impression" view for the tournament. The response is only logged, so a failure
     * has no visible effect beyond hiding the progress bar.
     */
    private void recordImpression(int tournamentId) {
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get-tournament-sponsor-viewer", NorviRex.client.getTournamentSponsorViewerCount(
                AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                tournamentId,
                "impression",
                0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Hides the progress bar that this request showed, whatever the outcome.
                progressBar.setVisibility(View.GONE);
                if (errorResponse == null) {
                    try {
                        com.orhanobut.logger.Logger.d("getTournamentSponsorViewerCount " + baseResponse.getJsonObject());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    com.orhanobut.logger.Logger.d("getSponsorsList err " + errorResponse);
                }
            }
        });
    }
}
