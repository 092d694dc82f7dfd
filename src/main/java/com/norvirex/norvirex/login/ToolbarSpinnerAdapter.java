/*
 * Backs a spinner with a fixed array of strings, using each index as both the item position and
 * its id. The closed view and each drop-down row inflate the same layout and reuse recycled views
 * through a ViewHolder kept in the view's tag. Each row shows only the name, with the arrow and
 * line hidden. getView also records the last position it bound.
 */
package com.norvirex.norvirex.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class ToolbarSpinnerAdapter  extends BaseAdapter {
    /**
     * Starts at 0 and is overwritten with the position each time getView binds the closed spinner
     * view.
     */
    private int selectedPosition=0;

    private Context context;
    String items[];

    private LayoutInflater inflater;


    public ToolbarSpinnerAdapter(Context context, String items[]) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the three child views so that a recycled row can skip findViewById.
     */
    private class ViewHolder {
        public TextView nameView;
        public TextView arrowView;
        public ImageView lineView;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing a null root means the layout's own layout_ attributes are not applied to the
            // inflated row.
            convertView = inflater.inflate(R.layout.toolbar_spinner_item_dropdown, null);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(com.norvirex.superdad.R.id.txt_name);
            holder.arrowView = (TextView) convertView.findViewById(R.id.txt_arrow);
            holder.lineView = (ImageView)convertView.findViewById(R.id.img_line);
            convertView.setTag(holder);
        }
        else {
            // A recycled view is expected to carry the holder set above; a view without that tag
            // would fail this cast.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(items[position]);

        holder.arrowView.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.toolbar_spinner_item_dropdown, null);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(com.norvirex.superdad.R.id.txt_name);
            holder.arrowView = (TextView) convertView.findViewById(R.id.txt_arrow);
            holder.lineView = (ImageView)convertView.findViewById(R.id.img_line);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(items[position]);
        holder.arrowView.setVisibility(android.view.View.GONE);
        holder.arrowView.setTextColor(ContextCompat.getColor(context,R.color.gray_text));
        holder.lineView.setVisibility(android.view.View.GONE);

        // A Spinner calls getView for its currently selected item, so this ends up holding the
        // last selected position.
        selectedPosition = position;
        return convertView;
    }
}
