package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.norvirex.R;

import java.util.List;

public class PlayerImageAdapter extends b_2<Bitmap, d_2> {
    private List<Bitmap> items;
    private int selectedPosition = -1;
    public Bitmap selectedBitmap;
    private Context context;

    public PlayerImageAdapter(Context context, int layoutResId, List<Bitmap> data) {
        super(layoutResId, data);
        this.items = data;
        this.context = context;
    }

    @Override
    protected void a(d_2 helper, Bitmap item) {
        ImageView imageView = (ImageView) helper.d(R.id.ivPlayer);


        if (item == null) {
            imageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            imageView.setImageBitmap(item);
        }
        if (selectedPosition == helper.d()) {
            selectedBitmap = item;
            helper.c(R.id.cbTick, true);
        } else {
            helper.c(R.id.cbTick, false);
        }
    }

    @Override
    public int a() {
        return items.size();
    }

    public void toggleSelection(int position) {
        if (this.selectedPosition == position) {
            this.selectedPosition = -1;
            selectedBitmap = null;
        } else {
            this.selectedPosition = position;
            selectedBitmap = (Bitmap) k().get(position);
        }
        d();
    }

}
