package com.norvirex.norvirex.scorecard;

import android.content.Context;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BowlingType;

import java.util.List;

public class BowlingTypeAdapter extends b_2<BowlingType, d_2> {
    private List<BowlingType> types;
    /**
     * -1 means no type is selected.
     */
    private int selectedPosition = -1;
    private Context context;
    public BowlingType selectedType;

    public BowlingTypeAdapter(Context context, int layoutResID, List<BowlingType> types) {
        super(layoutResID, types);
        this.types = types;
        this.context=context;
    }

    @Override
    protected void a(d_2 helper, BowlingType item) {
        helper.a(R.id.tvStyleName, item.getType());

        CircleImageView imgPlayer = (CircleImageView) helper.d(R.id.ivPlayer);

        // Binding the selected row also stores its item, which keeps selectedType in step with the
        // highlighted row.
        if (selectedPosition == helper.d()) {
            selectedType=item;
            helper.b(R.id.cvSelectedBackground, true);
            helper.b(R.id.imgSelected, true);
        } else {
            helper.b(R.id.cvSelectedBackground, false);
            helper.b(R.id.imgSelected, false);
        }
    }

    @Override
    public int a() {
        return types.size();
    }

    /**
     * Selecting the already selected position clears the selection; any other position replaces
     * it. Only one type is ever selected.
     */
    public void toggleSelection(int position) {
        if (selectedPosition == position) {
            selectedPosition = -1;
            selectedType=null;
        } else {
            selectedPosition = position;
            selectedType=k().get(position);
        }
        d();
    }
    
}
