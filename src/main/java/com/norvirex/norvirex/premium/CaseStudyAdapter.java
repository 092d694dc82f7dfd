/*
 * Binds each Content item to a case-study row: detail text, action button label and logo image.
 * The action button is registered as a child view, so the adapter's item-child click listener
 * reports taps on it.
 */
package com.norvirex.norvirex.premium;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Content;

import java.util.List;

public class CaseStudyAdapter extends BaseQuickAdapter<Content, BaseViewHolder> {
	private Context context;
	private List<Content> items;

	public CaseStudyAdapter(Context context, List<Content> data) {
		// Every row uses the single case-study layout, so the item type plays no part here.
		super(R.layout.raw_premium_feature_case_studies, data);
		this.items = data;
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, Content item) {
		helper.setText(com.norvirex.superdad.R.id.tvDetail, item.content);
		helper.setText(com.norvirex.superdad.R.id.btnAction, item.buttonText);
		SquaredImageView ivLogo = helper.getView(R.id.ivLogo);
		AppUtils.loadImage(mContext, item.image, ivLogo, true, true, -1, false,
				null, "", "");
		helper.addOnClickListener(com.norvirex.superdad.R.id.btnAction);
	}
}
