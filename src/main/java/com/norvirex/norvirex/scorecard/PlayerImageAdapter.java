/*
 * Shows a list of player bitmaps, each row holding the image (or a placeholder when the bitmap is
 * null) and a tick box, with at most one row selected. toggleSelection records the chosen position
 * and bitmap, then rebinds every row so that convert ticks only the row whose layout position
 * matches.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import java.util.List;

public class PlayerImageAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {
    private List<Bitmap> items;
    /**
     * Index of the ticked row, or -1 when none; -1 never equals a layout position, so no row
     * starts ticked.
     */
    private int selectedPosition = -1;
    public Bitmap selectedBitmap;
    private Context context;

    public PlayerImageAdapter(Context context, int layoutResId, List<Bitmap> data) {
        super(layoutResId, data);
        this.items = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Bitmap item) {
        ImageView imageView = (ImageView) helper.getView(R.id.ivPlayer);


        if (item == null) {
            imageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            imageView.setImageBitmap(item);
        }
        // Binding the selected row also refreshes selectedBitmap from the bound item, keeping it
        // in step with what is on screen.
        if (selectedPosition == helper.getLayoutPosition()) {
            selectedBitmap = item;
            helper.setChecked(R.id.cbTick, true);
        } else {
            helper.setChecked(R.id.cbTick, false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Toggling the selected position again clears it; any other position replaces it. For example,
     * with 2 selected, toggle 5 selects 5, and toggling 5 again gives -1 and a null bitmap.
     */
    public void toggleSelection(int position) {
        if (this.selectedPosition == position) {
            this.selectedPosition = -1;
            selectedBitmap = null;
        } else {
            this.selectedPosition = position;
            selectedBitmap = (Bitmap) getData().get(position);
        }
        // Rebinding all rows is what unticks the previously selected row.
        notifyDataSetChanged();
    }

}
