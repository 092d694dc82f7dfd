/*
 * Lays out premium features in alternating styles by picking a right-aligned or left-aligned row
 * for each Content item by its item type. Each row shows a numbered title, detail text and a
 * circular logo.
 */
package com.norvirex.norvirex.premium;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Content;

import java.util.List;

public class PremiumFeatureAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<Content, BaseViewHolder> {
	private Context context;
	private List<Content> items;

	public PremiumFeatureAdapter(Context context, List<Content> data) {
		super(data);
		// Items of type 1 inflate the right layout and items of type 2 the left one.
		addItemType(1, R.layout.raw_premium_feature_right);
		addItemType(2, R.layout.raw_premium_feature_left);
		this.items = data;
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, Content item) {
		// The number is the row position plus one with a "0" in front: position 0 shows "01. " and
		// position 9 shows "010. ".
		helper.setText(com.norvirex.superdad.R.id.tvTitle, "0" + String.valueOf(helper.getLayoutPosition() + 1) + ". " + item.header);
		helper.setText(com.norvirex.superdad.R.id.tvDetail, item.content);
		CircleImageView ivLogo = helper.getView(R.id.ivLogo);
		AppUtils.loadImage(mContext, item.image, ivLogo, true, true, -1, false,
				null, "", "");
	}
}
