/*
 * Binds each MatchNotesModel to one row: its title into tvNoteTitle and its text into tvNote. The
 * activity given to the constructor is kept in a field; binding does not use it.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchNotesModel;

import java.util.List;

/**
 * Rows of the match notes card: the note's title (team / day) over its text.
 */
public class MatchNotesAdapter extends BaseQuickAdapter<MatchNotesModel, BaseViewHolder> {
    Activity activity;

    public MatchNotesAdapter(int layoutResID, List<MatchNotesModel> models, Activity activity) {
        super(layoutResID, models);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchNotesModel item) {
        // Both values are set as they come, so a null title or note shows as empty text.
        helper.setText(R.id.tvNoteTitle, item.getMatchNoteTitle());
        helper.setText(R.id.tvNote, item.getMatchNote());
    }
}
