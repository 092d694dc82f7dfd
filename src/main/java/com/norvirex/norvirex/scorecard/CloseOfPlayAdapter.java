package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.CloseOfPlayModel;

import java.util.List;

public class CloseOfPlayAdapter extends b_2<CloseOfPlayModel, d_2> {
    private List<CloseOfPlayModel> models;
    Activity activity;

    public CloseOfPlayAdapter(int layoutResID, List<CloseOfPlayModel> models, Activity activity) {
        super(layoutResID, models);
        this.models = models;
        this.activity = activity;
    }

    @Override
    protected void a(d_2 helper, CloseOfPlayModel item) {
        // The match-day date must match the "yyyy-MM-dd'T'HH:mm:ss" pattern to be reformatted as
        // "dd MMM, yyyy" after the day number.
        helper.a(R.id.tvNoteTitle, "Day: " + item.getDay() + " " + AppUtils.changeDateFormat(item.getMatchDayDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        helper.a(com.norvirex.superdad.R.id.tvNote, item.getNote());
    }

}
