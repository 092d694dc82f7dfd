package com.norvirex.norvirex.premium;

import android.content.Context;

import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Content;

import java.util.List;

/**
 * Multi-type adapter: type 1 uses the right-aligned layout and type 2 the left-aligned one.
 */
public class PremiumFeatureAdapter extends com.chad.library.a.a.a_2<Content, d_2> {
	private Context context;
	private List<Content> items;

	public PremiumFeatureAdapter(Context context, List<Content> data) {
		super(data);
		d(1, R.layout.raw_premium_feature_right);
		d(2, R.layout.raw_premium_feature_left);
		this.items = data;
		this.context = context;
	}

	@Override
	protected void a(d_2 helper, Content item) {
		// Titles are numbered from one with a leading zero, so position 0 shows "01." and position
		// 11 shows "012.".
		helper.a(com.norvirex.superdad.R.id.tvTitle, "0" + String.valueOf(helper.d() + 1) + ". " + item.header);
		helper.a(com.norvirex.superdad.R.id.tvDetail, item.content);
		CircleImageView ivLogo = helper.d(R.id.ivLogo);
		AppUtils.loadImage(b_4, item.image, ivLogo, true, true, -1, false,
				null, "", "");
	}
}
