package com.norvirex.norvirex.premium;

import android.content.Context;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Content;

import java.util.List;

/**
 * Binds each case study's text, button label and image into one fixed layout.
 */
public class CaseStudyAdapter extends b_2<Content, d_2> {
	private Context context;
	private List<Content> items;

	public CaseStudyAdapter(Context context, List<Content> data) {
		super(R.layout.raw_premium_feature_case_studies, data);
		this.items = data;
		this.context = context;
	}

	@Override
	protected void a(d_2 helper, Content item) {
		helper.a(com.norvirex.superdad.R.id.tvDetail, item.content);
		helper.a(com.norvirex.superdad.R.id.btnAction, item.buttonText);
		SquaredImageView ivLogo = helper.d(R.id.ivLogo);
		AppUtils.loadImage(b_4, item.image, ivLogo, true, true, -1, false,
				null, "", "");
		// The action button is registered as a child click target so the host can react to its
		// taps.
		helper.c(com.norvirex.superdad.R.id.btnAction);
	}
}
