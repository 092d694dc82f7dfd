/*
 * Shows a tournament's about page: an HTML description, a view count, banner and logo images,
 * organizer and tournament detail rows, sponsor logos and a horizontal top menu. onCreateView
 * binds the views through ButterKnife, wires the social icons to fixed URLs and builds the top
 * menu. Tournament data arrives later through the public showTournament and sponsors through
 * loadSponsors, so both need the view to exist first. Detail rows come from one shared row layout,
 * with a divider before every row but the first, and top menu clicks and resumes are passed to the
 * hosting MainActivity.
 */
package com.norvirex.norvirex.tournament;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.GravitySnapHelper;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.TopMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsFragment extends Fragment {
    @BindView(R.id.tvAboutUs)
    WebView web;
    @BindView(com.norvirex.superdad.R.id.viewEmpty)
    View viewEmpty;

    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;

    @BindView(com.norvirex.superdad.R.id.tvTournamentName)
    TextView tvTournamentName;

    @BindView(com.norvirex.superdad.R.id.tvDetail)
    TextView tvDetail;

    @BindView(com.norvirex.superdad.R.id.ivImage)
    ImageView ivImage;


    @BindView(R.id.layOrganizer)
    LinearLayout layOrganizer;

    @BindView(R.id.layOrganizerDetail)
    LinearLayout layOrganizerDetail;

    @BindView(R.id.layTournament)
    LinearLayout layTournament;

    @BindView(R.id.layTournamentDetail)
    LinearLayout layTournamentDetail;

    @BindView(R.id.layAssociations)
    LinearLayout layAssociations;

    @BindView(R.id.cardAssociation)
    CardView cardAssociation;

    @BindView(R.id.imgFacebook)
    ImageView imgFacebook;

    @BindView(R.id.imgTwitter)
    ImageView imgTwitter;

    @BindView(R.id.imgInsta)
    ImageView imgInsta;

    @BindView(R.id.rvTopBar)
    RecyclerView rvTopBar;

    @BindView(R.id.recyclerSponsorsSummary)
    RecyclerView recyclerSponsorSummary;

    @BindView(R.id.lnrSponsorDetails)
    LinearLayout lnrSponsorDetails;

    @BindView(R.id.imgSamvednaBanner)
    ImageView imgBanner;

    @BindView(R.id.imgSamvednaLogo)
    ImageView imgLogo;

    @BindView(R.id.tvTotalViewer)
    com.norvirex.android.view.TextView tvTotalViewer;

    /**
     * loadSponsors adds one photo Media per sponsor logo and never clears the list, so each call
     * appends to what earlier calls added.
     */
    ArrayList<Media> mediaList = new ArrayList<>();

    /**
     * Title for the empty state; a string resource until showTournament replaces it.
     */
    String title;
    /**
     * The "is_display_view" and "total_views" values from the last showTournament call; both are 0
     * when the key is missing.
     */
    int displayViewFlag;
    int totalViews;
    public static String TAG = "AboutUsFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us_new,container,
                false);
        ButterKnife.bind(this, view);

        title = getResources().getString(R.string.about_blank_stat);

        // Each social icon opens its own GlobalConstant URL through AppUtils.openUrl with the
        // hosting activity.
        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openUrl(getActivity(),GlobalConstant.FACEBOOK_URL);
            }
        });

        imgTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openUrl(getActivity(),GlobalConstant.TWITTER_URL);
            }
        });

        imgInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openUrl(getActivity(),GlobalConstant.INSTAGRAM_URL);
            }
        });

        // The sponsor grid then scrolls with its parent instead of on its own.
        recyclerSponsorSummary.setNestedScrollingEnabled(false);

        setupTopMenu();
        return view;
    }

    /**
     * The host is cast to MainActivity, so this fragment works only inside that activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).onChildFragmentResumed();
    }

    /**
     * Flattens an array of groups, each with a "values" array of sponsors, into a single
     * three-column logo grid; for example, groups of 2 and 1 sponsors give 3 logos. Groups and
     * their "values" arrays use the throwing getters, so a missing one throws JSONException before
     * the grid is set. The per-sponsor fields use opt getters and fall back to 0 or an empty
     * string.
     */
    public void loadSponsors(JSONArray sponsorArray, int sportsType) throws JSONException {
        ArrayList<SponsorModel> sponsorModelArrayList = new ArrayList<>();
        ArrayList<SponsorModel> newArray = new ArrayList<>();
        JSONObject jsonObject;
        for (int k = 0; k < sponsorArray.length(); k++) {
            jsonObject = sponsorArray.getJSONObject(k);
            JSONArray jsonArraySponsor = jsonObject.getJSONArray("values");
            for (int i = 0; i < jsonArraySponsor.length(); i++) {
                SponsorModel sp = new SponsorModel();
                sp.setSponsorId(jsonArraySponsor.getJSONObject(i).optInt("tournament_sponsor_id"));
                sp.setLogo(jsonArraySponsor.getJSONObject(i).optString("logo"));
                sp.setDescription(jsonArraySponsor.getJSONObject(i).optString("description"));
                sp.setSponsorCategoryName(jsonArraySponsor.getJSONObject(i).optString("sponsor_name"));
                sp.setSiteUrl(jsonArraySponsor.getJSONObject(i).optString("site_link"));

                Media media = new Media();
                media.setMediaUrl(jsonArraySponsor.getJSONObject(i).optString("logo"));
                media.setDescription(jsonArraySponsor.getJSONObject(i).optString("description"));
                // Each logo is also kept as a sponsor-flagged photo Media with the same URL and
                // description as its SponsorModel.
                media.setIsPhoto(1);
                media.setSponsor(true);
                sponsorModelArrayList.add(sp);
                mediaList.add(media);
            }
        }

        newArray.addAll(sponsorModelArrayList);

        // GridLayoutManager extends LinearLayoutManager, so it fits this variable; 3 is the column
        // count.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        SponsorLogoAdapter adapterSponsors = new SponsorLogoAdapter(sponsorModelArrayList, getContext());
        recyclerSponsorSummary.setLayoutManager(layoutManager);
        recyclerSponsorSummary.setAdapter(adapterSponsors);
        // An empty input array still sets an empty grid and shows the sponsor section.
        lnrSponsorDetails.setVisibility(View.VISIBLE);
    }
    /**
     * Builds the horizontal, start-snapping top menu from two resource arrays and passes each item
     * click to MainActivity.onTopMenuClick by position.
     */
    private void setupTopMenu() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvTopBar.setLayoutManager(layoutManager);
        rvTopBar.setOnFlingListener(null);

        // Snap the top menu items to the start edge
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);

        snapHelper.attachToRecyclerView(rvTopBar);


        rvTopBar.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((MainActivity) getActivity()).onTopMenuClick(position);

            }
        });

        ArrayList<TopMenu> topMenus = new ArrayList<>();
        // Titles and images are paired by index, so both arrays must list entries in the same
        // order; the loop length comes from the titles, and an image entry with no resource gives
        // -1.
        String[] tabsTitle = getResources().getStringArray(R.array.bhantu_sports_home_top_menu_name);
        TypedArray tabsImages = getResources().obtainTypedArray(R.array.bhantu_sports_home_top_menu_images);
        for (int i = 0; i < tabsTitle.length; i++) {
            TopMenu topMenu = new TopMenu();
            topMenu.setName(tabsTitle[i]);
            topMenu.setResImageId(tabsImages.getResourceId(i, -1));
            topMenus.add(topMenu);
        }

        TopMenuAdapter topMenuAdapter = new TopMenuAdapter(topMenus);
        rvTopBar.setAdapter(topMenuAdapter);
    }
    /**
     * Fills the page from one tournament object, or shows the empty state under the given title
     * when the object is null. Each optional key adds its view or row only when present and
     * non-empty, so a sparse object gives a sparse page.
     */
    public void showTournament(JSONObject obj, String title) {
        this.title = title;

        if (obj != null) {
            if (!AppUtils.isEmptyString(obj.optString("about_us"))) {
                // Pinch zoom stays on while the on-screen zoom buttons are hidden.
                web.getSettings().setBuiltInZoomControls(true);

                web.getSettings().setDisplayZoomControls(false);

                web.setScrollbarFadingEnabled(true);

                web.setVerticalScrollBarEnabled(false);

                // loadDataWithBaseURL takes the HTML as-is; no base URL is supplied, so relative links and
                // images in "about_us" do not resolve.
                web.loadDataWithBaseURL(null, obj.optString("about_us"), "text/html", "UTF-8", null);
                web.setVisibility(View.VISIBLE);
            } else
                web.setVisibility(View.GONE);

            // Missing keys read as 0, so the count shows only when the flag is exactly 1 and the
            // count is positive; flag 1 with 0 views hides it.
            totalViews = obj.optInt("total_views");
            displayViewFlag = obj.optInt("is_display_view");
            if (displayViewFlag ==1 && totalViews >0){
                tvTotalViewer.setVisibility(View.VISIBLE);
                tvTotalViewer.setText(String.valueOf(totalViews));
            }
            else
                tvTotalViewer.setVisibility(View.GONE);

            // Cleared first so that calling again replaces the rows instead of adding a second
            // set.
            layOrganizerDetail.removeAllViews();
            layTournamentDetail.removeAllViews();
            layAssociations.removeAllViews();

            // addOrganizerRow uses getActivity without checking it, so this null test protects it.
            if (this.getActivity() != null && !AppUtils.isEmptyString(obj.optString("organizer_name"))) {
                addOrganizerRow("Name", obj.optString("organizer_name"));
            }

            if (this.getActivity() != null && !AppUtils.isEmptyString(obj.optString("tournament_cover"))) {
                AppUtils.loadImage(getActivity(),
                        obj.optString("tournament_cover"), imgBanner, false, false, -1, false, null, "l","tournament_cover/");
            }

            if (this.getActivity() != null && !AppUtils.isEmptyString(obj.optString("tournament_logo"))) {
                AppUtils.loadImage(getActivity(),obj.optString("tournament_logo"), imgLogo, false, false, -1, false, null, "m","tournament_logo/");
            }


            if (!AppUtils.isEmptyString(obj.optString("name"))) {
                tvTournamentName.setText(obj.optString("name"));
                addTournamentRow("Name", obj.optString("name"));
            }

            // The row needs both dates; each is reformatted from the full timestamp pattern to
            // day, short month and year, and the two are joined with " to ".
            if (!AppUtils.isEmptyString(obj.optString("from_date")) && !AppUtils.isEmptyString(obj.optString("to_date"))) {
                addTournamentRow("Date", AppUtils.formatDate(obj.optString("from_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy") + " to " + AppUtils.formatDate(obj.optString("to_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
            }

            // Locations appear only when the top-level "city_name" is set; a non-empty "grounds"
            // array then replaces that string.
            if (!AppUtils.isEmptyString(obj.optString("city_name"))) {

                JSONArray cityArray = obj.optJSONArray("grounds");

                // City name -> comma separated ground names
                HashMap<String, String> map = new HashMap<>();

                // Groups ground names by city, then writes one line per city. Grounds (A, G1), (A,
                // G2), (B, G3) give A mapped to "G1, G2" and B to "G3", so the lines are "A - G1,
                // G2" and "B - G3"; HashMap iteration decides which line comes first.
                if (cityArray != null && cityArray.length() > 0) {
                    try {
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject jsonObject = cityArray.getJSONObject(i);
                            String cityName = jsonObject.getString("city_name");
                            if (map.size() > 0 && map.containsKey(cityName)) {
                                String newgroundname = map.get(cityName) + ", " + jsonObject.getString("ground_name");
                                map.put(jsonObject.getString("city_name"), newgroundname);
                            } else {
                                map.put(cityName, jsonObject.getString("ground_name"));
                            }

                        }

                        String location = "";
                        for (Map.Entry<String, String> entry : map.entrySet()) {

                            String value = entry.getKey();
                            String ground = entry.getValue();

                            if (AppUtils.isEmptyString(location)) {
                                location = value + " - " + ground;
                            } else {
                                location = location + "\n" + value + " - " + ground;
                            }
                        }
                        addTournamentRow("Locations", location);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without grounds, each comma starts a new line, so "A,B" shows as A and B on
                    // two lines.
                    addTournamentRow("Locations", obj.optString("city_name").replace(",", "\n"));
                }
            }

            if (!AppUtils.isEmptyString(obj.optString("ball_type"))) {
                addTournamentRow("Ball Type", obj.optString("ball_type"));
            }

        } else {
            showEmptyState(true);
        }

    }

    /**
     * The title shown is whatever showTournament stored last, or the resource string set in
     * onCreateView.
     */
    private void showEmptyState(boolean show) {

        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.about);
            tvTitle.setText(title);
            tvDetail.setVisibility(View.GONE);

        }
    }



    /**
     * Adds a title and value row to the organizer section and makes the section visible. Unlike
     * addTournamentRow it does not check for a detached fragment, so callers must.
     */
    private void addOrganizerRow(String title, String value) {
        layOrganizer.setVisibility(View.VISIBLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.raw_tournament_about, null);
        View dividerView = getActivity().getLayoutInflater().inflate(R.layout.raw_divider, null);

        TextView tvTitle = (TextView) view.findViewById(com.norvirex.superdad.R.id.tvTitle);
        TextView tvValue = (TextView) view.findViewById(R.id.tvValue);

        tvTitle.setText(title);
        tvValue.setText(value);

        if (layOrganizerDetail.getChildCount() > 0) {
            layOrganizerDetail.addView(dividerView);
        }
        layOrganizerDetail.addView(view);
    }

    /**
     * Uses the same row and divider layout as addOrganizerRow for the tournament section, but adds
     * nothing once the fragment is detached, because the inflater comes from the activity.
     */
    private void addTournamentRow(String title, String value) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        layTournament.setVisibility(View.VISIBLE);

        // A divider is inflated on every call but added only when a row is already there, so
        // dividers sit only between rows.
        View dividerView = getActivity().getLayoutInflater().inflate(R.layout.raw_divider, null);

        View view = getActivity().getLayoutInflater().inflate(R.layout.raw_tournament_about, null);

        TextView tvTitle = (TextView) view.findViewById(com.norvirex.superdad.R.id.tvTitle);
        TextView tvValue = (TextView) view.findViewById(R.id.tvValue);

        tvTitle.setText(title);
        tvValue.setText(value);

        if (layTournamentDetail.getChildCount() > 0) {
            layTournamentDetail.addView(dividerView);
        }
        layTournamentDetail.addView(view);
    }

}
