/*
 * Shows a dialog where the user picks a country from a spinner and types a city with autocomplete,
 * then saves both ids. Countries and cities come from the local database. When a country has no
 * cached cities, fetchCities pulls them from the server page by page, inserts them and rebuilds
 * the suggestions. btnAllBadges checks the typed text against the chosen city or a name lookup,
 * and saveAndNavigate stores the ids, dismisses the dialog and hands control to the host activity
 * or starts the next screen.
 */
package com.norvirex.norvirex.login;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.DbContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectionFragment extends DialogFragment {
    @BindView(R.id.atCityTown)
    AutoCompleteTextView atCityTown;

    @BindView(R.id.spCountryPicker)
    AppCompatSpinner spCountryPicker;

    /**
     * Same order as countryNames, so a spinner position indexes this list.
     */
    ArrayList<Country> countries;
    /**
     * Cities of the selected country; stays null when no country is set up, which isSelectedCity
     * checks.
     */
    ArrayList<City> cities;

    /**
     * 0 means no city chosen; set by a suggestion tap or a name lookup.
     */
    private int selectedCityId = 0;
    private int selectedCountryId;
    String[] countryNames;

    /**
     * Created once by fetchCities and reused across its page requests.
     */
    ProgressDialog progressDialog = null;

    public static CitySelectionFragment newInstance() {
        CitySelectionFragment fragment = new CitySelectionFragment();
        return fragment;
    }

    public CitySelectionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Transparent window background, so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.raw_dialog_city_selection, container);
        ButterKnife.bind(this, view);
        countries = NorviRex.getInstance().database.getCountries();
        countryNames = new String[countries.size()];

        int i = 0;
        for (Country country : countries) {
            countryNames[i] = country.getCountryName();
            i++;
        }

        // With no countries in the database, neither the spinner nor the suggestions are set up,
        // and cities stays null.
        if (countries.size() > 0) {
            if (getActivity() != null) {
                ToolbarSpinnerAdapter spinnerAdapter = new ToolbarSpinnerAdapter(getActivity(), countryNames);
                spCountryPicker.setAdapter(spinnerAdapter);

                // Reads the id for the spinner's current position right after the adapter is set,
                // before any selection event.
                selectedCountryId = countries.get(spCountryPicker.getSelectedItemPosition()).getPk_CountryId();
                spCountryPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) {
                        selectedCountryId = countries.get(position).getPk_CountryId();
                        // Cached cities are used directly; an empty result triggers a server fetch
                        // starting from the first page.
                        cities = NorviRex.getInstance().database.getCitiesByCountry(selectedCountryId);
                        if (cities.size() > 0) {
                            setupCityAutoComplete(atCityTown);
                        } else {
                            fetchCities(AppUtils.getDeviceId(getActivity()), null, null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView< ? > parent) {

                    }
                });

                // Suggestions for the initial country come straight from the database and may be
                // empty.
                cities = NorviRex.getInstance().database.getCitiesByCountry(selectedCountryId);
                setupCityAutoComplete(atCityTown);
            }

        }

        return view;
    }

    private void setupCityAutoComplete(AutoCompleteTextView autoCompleteTextView) {
        if (getActivity() == null)
            return;
        String[] values = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            values[i] = cities.get(i).getCityName();
        }

        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.raw_autocomplete_city_item, values);
        // Suggestions appear after one typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
                AppUtils.hideKeyboard(getActivity());
                for (City city : cities) {
                    // position refers to the filtered suggestion list, so the name is read from
                    // the adapter and matched to cities without regard to case; with duplicate
                    // names the last match wins.
                    String cityName = (String) adapter.getItem(position);
                    if (cityName.equalsIgnoreCase(city.getCityName())) {
                        selectedCityId = city.getPkCityId();
                    }
                }
            }
        });
    }

    @OnClick(com.norvirex.superdad.R.id.btnDone)
    void btnAllBadges(View view) {
        if (AppUtils.isEmptyString(atCityTown.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_Please_enter_city_town), Toast.LENGTH_LONG, true);
            return;
        }

        // Drops a stale choice when the text was edited after tapping a suggestion, e.g. picking
        // Lyon with id 5 and then typing Lyons: no city has id 5 and that name, so the id goes
        // back to 0.
        if (selectedCityId != 0 && !isSelectedCity(atCityTown.getText().toString())) {
            selectedCityId = 0;
        }
        if (selectedCityId == 0) {
            // Falls back to a database lookup by the typed name; 0 means no match, and the dialog
            // stays open.
            selectedCityId = NorviRex.getInstance().database.getCityIdByName(atCityTown.getText().toString());
            if (selectedCityId == 0) {
                AppUtils.showToast(getActivity(), getString(R.string.error_Please_enter_valid_city_town), Toast.LENGTH_LONG, true);
                return;
            }
        }

        saveAndNavigate();
    }

    private boolean isSelectedCity(String name) {
        if (cities == null)
            return false;
        for (City city : cities) {
            if (city.getPkCityId() == selectedCityId && name.equalsIgnoreCase(city.getCityName())) {
                return true;
            }
        }
        return false;
    }

    private void saveAndNavigate() {
        //Save logged city for event
        AnalyticsHelper.getInstance(getActivity()).logEvent("City", atCityTown.getText().toString());

        // Stored as Integer values; selectedCountryId is whatever the spinner last set.
        PreferenceStore.getInstance(getActivity(), PrefKeys.norvirexPref).putValue("pref_city_id", Integer.valueOf(selectedCityId));
        PreferenceStore.getInstance(getActivity(), PrefKeys.norvirexPref).putValue("pref_country_id", Integer.valueOf(selectedCountryId));
        // Dismissed before control passes on, in every branch.
        getDialog().dismiss();
        // Sign-up and verification hosts continue their own flow; any other host is replaced by a
        // newly started activity and finished.
        if (getActivity() instanceof SignUpActivity) {//SignUp Class
            ((SignUpActivity) getActivity()).navigateToMain();
        } else if (getActivity() instanceof VerificationActivity) {//Verification Class
            ((VerificationActivity) getActivity()).onCitySelected();
        } else {
            AppUtils.hideKeyboard(getActivity());
            Intent intent = null;
            if ("1".equalsIgnoreCase("1")) {
                if ("1".equalsIgnoreCase("1")) {
                    intent = new Intent(getActivity(), AssociationMainActivity.class);
                } else {
                    intent = new Intent(getActivity(), MainActivity.class);
                }
            } else {
                intent = new Intent(getActivity(), NewsFeedActivity.class);
            }

            startActivity(intent);
            getActivity().finish();
        }
    }


    @OnClick(com.norvirex.superdad.R.id.btnClose)
    void btnBack(View view) {
        getDialog().dismiss();
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host saved its state without
     * throwing; any other failure is only printed.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchCities(String deviceId, Long page, Long datetime) {
        // The dialog opens only if none exists yet and the host is present and not finishing, so
        // the recursive page calls reuse it; a failure to show it is ignored.
        if (progressDialog == null && getActivity() != null && !getActivity().isFinishing()) {
            try {
                progressDialog = AppUtils.showProgress(getActivity(), getString(R.string.loadin_country_data), false);
            } catch (Exception e) {

            }
        }

        // Requests cities of selectedCountryId one page per call, under the "get_metadata" key.
        ApiCallManager.enqueue("get_metadata", NorviRex.client.getCities(deviceId, selectedCountryId, page, datetime, 1000), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // On error the dialog is closed and the suggestions are left as they were.
                if (error != null) {
                    AppUtils.dismissProgress(progressDialog);
                    Logger.d(error.getMessage());
                    return;
                }
                Logger.d("Cities", "response: " + response);

                JSONArray jsonArray;
                try {
                    jsonArray = response.getJsonArray();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Each row becomes ContentValues, and the whole page goes into the city
                        // table in one insert call.
                        ContentValues[] values = new ContentValues[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);

                            City city = new City(json);
                            values[i] = city.getContentValue();
                        }

                        NorviRex.getInstance().database.insert(DbContract.CityTable.TABLE_NAME, values);
                    }
                } catch (JSONException e1) {
                    // A malformed page is printed and skipped; paging still continues below.
                    e1.printStackTrace();
                }

                // Recurses with the next page number and the response's datetime until no next
                // page is reported, e.g. three pages mean three requests; only then are cities
                // reloaded from the database and the suggestions rebuilt.
                if (response.hasPage() && response.getPage().hasNextPage()) {
                    fetchCities(deviceId, response.getPage().getNextPage(), response.getPage().getDatetime());
                } else {
                    AppUtils.dismissProgress(progressDialog);
                    cities = NorviRex.getInstance().database.getCitiesByCountry(selectedCountryId);
                    setupCityAutoComplete(atCityTown);

                }

            }
        });


    }

}
