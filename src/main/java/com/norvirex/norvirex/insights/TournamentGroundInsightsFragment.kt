/*
 * Shows insights for the grounds of one tournament, read from the host activity's intent. A
 * two-page pager of TournamentInsightsFragment instances shows a "tournament" scope on page 0 and
 * an "overall" scope on page 1. The grounds are fetched from the API. The selected ground's image,
 * name, city and description fill the header. Each page gets its tournamentId and groundId lazily
 * the first time it is loaded. setupPagerAdapter must run before fetchGroundData, because the
 * response handler calls loadPageData, which dereferences pagerAdapter. A ground chosen in the
 * filter dialog comes back through onFilterApplied, which refreshes the header and clears the
 * cached page references so the pages are loaded again with the new groundId.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.crashlytics.android.Crashlytics
import com.norvirex.android.showcase.AppHelper
import com.norvirex.android.showcase.ShowcaseClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FilterListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.gson.JsonArray
import io.fabric.sdk.android.Fabric
import org.json.JSONArray
import org.json.JSONException

class TournamentGroundInsightsFragment : Fragment(),FilterListener {



    /**
     * Stays 0 until onViewCreated reads the intent extra; 0 is also the fallback when the extra is
     * missing.
     */
    private var tournamentId = 0
    /**
     * Id of the ground shown in the header; -1 means the synthetic "All Grounds" entry built in
     * fetchGroundData.
     */
    private var groundId = 0
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Cached page-0 fragment. Non-null means setData was already attempted for the current ground,
     * so loadPageData skips it; onFilterApplied resets it to null.
     */
    private var tournamentFragment: TournamentInsightsFragment? = null
    private var overallFragment: TournamentInsightsFragment? = null
    private var showcaseHelper: AppHelper? = null
    /**
     * Filled from the API response and passed whole to the ground filter dialog, so the index that
     * comes back through onFilterApplied points into this same list.
     */
    val groundList = ArrayList<BookGroundModel>()
    /**
     * Index into groundList. With several grounds, index 0 is "All Grounds", so 1 selects the
     * first real ground; fetchGroundData resets it per response.
     */
    private var selectedGroundIndex=1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tournament_ground_insights, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsHelper.getInstance(requireContext())
        // Initialises Crashlytics through Fabric with this fragment's context each time the view
        // is created.
        Fabric.with(requireContext(), Crashlytics())


        tournamentId = requireActivity().intent.getIntExtra("tournament_id", 0)

        // Must come before fetchGroundData, since the API callback calls loadPageData, which uses
        // pagerAdapter with !!.
        setupPagerAdapter(true)
        fetchGroundData()
        setupTabListeners()

    }

    /**
     * Called after every page load. The preference flag is only written inside the delayed
     * runnable, so if the fragment detaches before the delay ends, the flag stays false and the
     * help is tried again on a later load.
     */
    fun showHelpOnce() {
        val prefStore = PreferenceStore.getInstance(requireContext(), PrefKeys.norvirexPref)
        if (prefStore.getBoolean("pref_tab_help", false)) return

        // Show the tab help once, after a short delay
        try {
            // Posts to the current thread's looper after 1000 ms. Several calls within that second
            // can each post a runnable, but showHelpTooltip dismisses any open tooltip first, so
            // one replaces the other.
            Handler().postDelayed({
                // The fragment may have been detached while the runnable waited; requireContext
                // below would throw in that case.
                if (!isAdded) return@postDelayed
                val cardTop = view?.findViewById<CardView>(R.id.cardTop)
                showHelpTooltip(cardTop)
                PreferenceStore.getInstance(
                    requireContext(),
                    PrefKeys.norvirexPref
                ).putBoolean("pref_tab_help", true)
            }, (1 * 1000).toLong()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissHelp() {
        // Safe to call when nothing is showing; showHelpTooltip relies on this to clear an earlier
        // tooltip before creating a new one.
        if (showcaseHelper != null) showcaseHelper!!.dismiss()
    }


    /**
     * Builds a showcase tooltip around the anchor view, with localized title, description and
     * language texts.
     */
    private fun showHelpTooltip(anchor: View?) {
        if (!isAdded) return
        if (anchor == null) return

        val listener: ShowcaseClickListener = object : ShowcaseClickListener {
            override fun onClick(id: Int, view: View) {
                // Tapping the language text opens the language dialog and then rebuilds the
                // tooltip on the same anchor. Tapping the anchor itself only closes it.
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(requireContext())
                    dismissHelp()
                    showHelpTooltip(anchor)
                } else if (id == anchor?.id) {
                    dismissHelp()
                }
            }
        }

        dismissHelp()
        showcaseHelper = AppHelper(requireActivity(), anchor)
        showcaseHelper!!.setType(1)
            .setTitle(AppUtils.getLocalizedString(requireContext(), R.string.tab_help_title))
            .setDescription(AppUtils.getLocalizedString(requireContext(), R.string.tab_help))
            .setLanguageText(AppUtils.getLocalizedString(requireContext(), R.string.guide_language))
            .addClickListener(R.id.tvShowCaseLanguage, listener)
            .addClickListener(anchor.id, listener)
            .setTargetPadding(AppUtils.dpToPx(requireContext(), -4).toFloat())
        showcaseHelper!!.show()
    }

    private fun setupTabListeners() {
        // Page changes recolor the tab labels and then load that page's data through loadPageData.
        val viewPager: WrapContentViewPager = requireView().findViewById(R.id.viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> highlightFirstTab()
                    1 -> highlightSecondTab()
                }
                loadPageData(position)
            }

        })

        // Tapping a tab label moves the pager; the listener above then does the highlighting and
        // loading.
        requireView().findViewById<TextView>(R.id.txtFielder1).setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 0
        }

        requireView().findViewById<TextView>(R.id.txtFielder2).setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 1
        }

        requireView().findViewById<TextView>(R.id.txt_fielding).setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 2
        }

        requireView().findViewById<TextView>(R.id.tvChangeGround).setOnClickListener {
            // setStyle(1, 0) is DialogFragment.STYLE_NO_TITLE with the default theme.
            val newFragment = GroundFilterDialog.create()
            newFragment.setStyle(1,0)

            var bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.change_ground))
            bundle.putString("filterType", "")
            bundle.putParcelableArrayList("filter_data_list",groundList)
            // Tells the dialog which entry of groundList is currently selected.
            bundle.putInt("selectedFilter",selectedGroundIndex)
            bundle.putString("filterExtraNote", "")
            newFragment.arguments = bundle

            newFragment.isCancelable=true
            // This fragment is set as target and implements FilterListener; its onFilterApplied
            // handles the chosen index.
            newFragment.setTargetFragment(this,0)
            newFragment.show(requireActivity().supportFragmentManager, "fragment_alert")
        }
    }

    /**
     * With bindData true, the adapter holds two pages; with false, it holds only page 0.
     */
    private fun setupPagerAdapter(bindData: Boolean) {
        pagerAdapter = TabPagerAdapter(childFragmentManager, 2)

        pagerAdapter!!.addFragment(TournamentInsightsFragment(), "")
        if (bindData) {
            pagerAdapter!!.addFragment(TournamentInsightsFragment(), "")
        }


        // Keeping every page offscreen keeps each page fragment attached. loadPageData only calls
        // setData when the fragment's activity is non-null.
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter!!.count
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).adapter = pagerAdapter
    }


    /**
     * The selected tab gets white text on the dark color; the other labels get dark text on the
     * light gray.
     */
    private fun highlightFirstTab() {
        requireView().findViewById<TextView>(R.id.txtFielder1).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.txtFielder2).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setTextColor(Color.parseColor("#2A373F"))

        requireView().findViewById<TextView>(R.id.txtFielder1).setBackgroundColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txtFielder2).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    private fun highlightSecondTab() {
        requireView().findViewById<TextView>(R.id.txtFielder1).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txtFielder2).setTextColor(Color.WHITE)

        requireView().findViewById<TextView>(R.id.txtFielder1).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txtFielder2).setBackgroundColor(Color.parseColor("#2A373F"))
    }

    /**
     * Position 0 is loaded with scope "tournament" and position 1 with "overall". Once a reference
     * is stored, later calls for that position do nothing until onFilterApplied clears it. The
     * reference is stored even when setData is skipped because the fragment has no activity yet.
     */
    private fun loadPageData(position: Int) {

        println(" position $position")
        // getItem returns the adapter's stored page, so checking the type here makes the casts
        // below succeed.
        if (pagerAdapter!!.getItem(position) is TournamentInsightsFragment) {
            when (position) {
                0 -> {
                    if (tournamentFragment == null) {
                        tournamentFragment = pagerAdapter!!.getItem(position) as TournamentInsightsFragment
                        if (tournamentFragment != null && tournamentFragment!!.activity != null) {
                            tournamentFragment!!.setData(tournamentId,groundId,"tournament")
                        }
                    }
                }
                1 -> {
                    if (overallFragment == null) {
                        overallFragment =  pagerAdapter!!.getItem(position) as TournamentInsightsFragment
                        if (overallFragment != null && overallFragment!!.activity != null) {
                            overallFragment!!.setData(tournamentId, groundId,"overall")
                        }
                    }
                }
            }

        }

        // Runs for every page load; the preference check inside keeps the tooltip to a single
        // showing.
        showHelpOnce()
    }



    override fun onDestroy() {
        super.onDestroy()
        // Cancels the in-flight request by the same tag used in fetchGroundData.
        ApiCallManager.cancelCall("get-tournament-ground-details-data")
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows a progress dialog and requests the tournament's grounds using the device id, the
     * access token and tournamentId. The response fills groundList, picks the default ground,
     * fills the header and loads page 0.
     */
    private fun fetchGroundData() {
        val progressDialog = AppUtils.showProgress(requireContext(), true)
        ApiCallManager.enqueue("get-tournament-ground-details-data",NorviRex.authClient.getTournamentInsightsGroundData(
            AppUtils.getDeviceId(requireContext()), NorviRex.getInstance().accessToken2, tournamentId),
            object : CallbackAdapter() {
                override fun onApiResponse(
                    error: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    // requireContext and requireView below would throw once the fragment is
                    // detached.
                    if (!isAdded) return

                    if (error != null) {
                        AppUtils.dismissProgress(progressDialog)

                        com.orhanobut.logger.Logger.d("err $error")
                        AppUtils.showToast(requireContext(), error.message, 1, false)
                        return
                    }
                    com.orhanobut.logger.Logger.d("get-tournament-ground-details-data ${response!!.data.toString()}")

                    // The payload is expected to be a Gson JsonArray of ground objects. A missing
                    // payload shows a retry toast and stops before any view is changed.
                    val data = response!!.data as JsonArray?
                    if (data == null) {
                        AppUtils.dismissProgress(progressDialog)
                        AppUtils.showToast(requireContext(), "Please try again.", 1, false)
                        return
                    }

                    try {
                        groundList.clear()
                        // Rebuilds the array as an org.json JSONArray so each element can go to
                        // the BookGroundModel JSONObject constructor.
                        val jsonArrayGrounds = JSONArray(data.toString())

                        // Example: 3 grounds give [All Grounds, g1, g2, g3] with index 1, so g1 is
                        // shown and the change button is visible. 1 ground gives [g1] with index 0
                        // and the button hidden. 0 grounds give an empty list with index 0.
                        if (jsonArrayGrounds.length() > 1) {
                            // groundId -1 is the marker that onFilterApplied checks to switch the
                            // pager to single-page mode.
                            groundList.add(BookGroundModel(-1,"All Grounds","","",""))
                            selectedGroundIndex=1
                            requireView().findViewById<TextView>(R.id.tvChangeGround).visibility=View.VISIBLE
                        }
                        else
                        {
                            selectedGroundIndex=0
                            requireView().findViewById<TextView>(R.id.tvChangeGround).visibility=View.GONE
                        }
                        for (i in 0 until jsonArrayGrounds.length()) {
                            val groundObj = jsonArrayGrounds.getJSONObject(i)
                            val groundModel =    BookGroundModel(groundObj)
                            groundList.add(groundModel)
                        }


                        // With no grounds, the header keeps its previous content and groundId
                        // stays unchanged.
                        if(groundList.size>0) {
                            if (AppUtils.isEmptyString(groundList[selectedGroundIndex].media)) {
                                requireView().findViewById<SquaredImageView>(R.id.imgGround).setImageResource(R.drawable.ic_cricket_ground_default)
                            } else {
                                AppUtils.loadImage(
                                    requireContext(),
                                    groundList[selectedGroundIndex].media,
                                    requireView().findViewById(R.id.imgGround),
                                    true,
                                    false,
                                    -1,
                                    false,
                                    null,
                                    "m",
                                    "ground_media/"
                                )
                            }

                            // Must be set before loadPageData(0) below, which passes groundId to
                            // the page fragment.
                            groundId = groundList[selectedGroundIndex].groundId
                            requireView().findViewById<TextView>(R.id.tvGroundName).text =
                                groundList[selectedGroundIndex].name
                            requireView().findViewById<TextView>(R.id.tvGroundCity).text =
                                groundList[selectedGroundIndex].cityName
                            requireView().findViewById<TextView>(R.id.tvGroundDescription).text =
                                Html.fromHtml(groundList[selectedGroundIndex].description)
                        }

                        // onPageSelected does not fire for the initial page, so page 0 is loaded
                        // explicitly.
                        loadPageData(0)

                    } catch (e: JSONException) {
                        // A parse failure leaves groundList with the entries added so far; the
                        // progress dialog is still dismissed below.
                        e.printStackTrace()
                    }

                    AppUtils.dismissProgress(progressDialog)

                }
            }
        )
    }

    /**
     * parentPos is an index into groundList as chosen in the ground filter dialog. A null value
     * makes the !! below throw.
     */
    override fun onFilterApplied(
        parentPos: Int?,
        dialogTag: String?,
        filterType: String?,
        data: String?,
        ss: SpannableString?
    ) {
        // Stored so the next opening of the dialog preselects this ground.
        selectedGroundIndex=parentPos!!

        if (AppUtils.isEmptyString(groundList.get(parentPos).media)) {
            requireView().findViewById<SquaredImageView>(R.id.imgGround).setImageResource(R.drawable.ic_cricket_ground_default)
        } else {
            AppUtils.loadImage(
                requireContext(),
                groundList.get(parentPos).media,
                requireView().findViewById(R.id.imgGround),
                true,
                false,
                -1,
                false,
                null,
                "m",
                "ground_media/"
            )

        }
        groundId = groundList[parentPos].groundId
        requireView().findViewById<TextView>(R.id.tvGroundName).text = groundList[parentPos].name
        requireView().findViewById<TextView>(R.id.tvGroundCity).text = groundList[parentPos].cityName
        requireView().findViewById<TextView>(R.id.tvGroundDescription).text = Html.fromHtml(groundList[parentPos].description)

        // "All Grounds" has only the tournament view. The pager is switched to single-page mode,
        // the second tab is hidden and page 0 is reloaded.
        if(groundId==-1) {
            // Clearing both references makes loadPageData call setData again with the new
            // groundId.
            overallFragment = null
            tournamentFragment=null
            if(!requireView().findViewById<WrapContentViewPager>(R.id.viewPager).isSinglePage())
                requireView().findViewById<WrapContentViewPager>(R.id.viewPager).enableSinglePage()
            requireView().findViewById<TextView>(R.id.txtFielder2).visibility=View.GONE
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem=0
            loadPageData(0)
        } else {
            overallFragment = null
            tournamentFragment=null
            requireView().findViewById<TextView>(R.id.txtFielder2).visibility=View.VISIBLE
            if(requireView().findViewById<WrapContentViewPager>(R.id.viewPager).isSinglePage())
                requireView().findViewById<WrapContentViewPager>(R.id.viewPager).disableSinglePage()

           // Only the visible page is reloaded now. The other page's reference is also null, so it
           // picks up the new groundId when it is next selected.
           loadPageData(requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem)
        }
    }


}
