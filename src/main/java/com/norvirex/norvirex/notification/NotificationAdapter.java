/*
 * Binds each notification to a row that shows its message, age, photo and read state. The message
 * is built in stages: admin newsfeed quiz and poll entries get a localized title prefix, and a
 * ((time)) placeholder is replaced with a formatted time. The text is then either styled with
 * spans that turn the link text green and bold and the time dark and bold, or rendered as HTML
 * when no link text is found. Tapping the photo opens it full size, and removeItem takes a row out
 * of the adapter's data with a removal animation.
 */
package com.norvirex.norvirex.notification;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NotificationModel;

import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<NotificationModel, BaseViewHolder> {

	private List<NotificationModel> notifications;
	private Context context;

	public NotificationAdapter(Context context, List<NotificationModel> dataList) {
		super(R.layout.raw_notification, dataList);
		this.notifications = dataList;
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, final NotificationModel item) {
		helper.setText(R.id.tvMag, item.getNotificationMsg().trim());
		helper.setText(R.id.tvAgo, item.getAgo());

		String text = item.getNotificationMsg().trim();
		String linkText = item.getLinkText();
		TextView tvMag = helper.getView(R.id.tvMag);
		String time = item.getTime();
		ForegroundColorSpan clrGreenText;
		StyleSpan boldTextStyleSpan;
		boolean isQuiz = false, isPoll = false;

		// Quiz and poll are recognized only for ADMIN_NEWSFEED items, and both checks ignore case,
		// so "Quiz" and "POLL" also match.
		isQuiz = item.getType().equalsIgnoreCase("ADMIN_NEWSFEED") && item.getLinkText().equalsIgnoreCase("quiz");
		isPoll=item.getType().equalsIgnoreCase("ADMIN_NEWSFEED") && item.getLinkText().equalsIgnoreCase("poll");
		if (isQuiz) {
			text = context.getString(R.string.quiz_title) + " " + text;
		}
		else if (isPoll){
			text = context.getString(R.string.poll_title) + " " + text;
		}

		// Replace the ((time)) placeholder with the formatted time
		if (!AppUtils.isEmptyString(time) && text.contains("((time))")) {
			// Turns a value such as 14:05:00 in the input pattern into a 12-hour form like 02:05
			// PM, with the day and short month in front.
			time = AppUtils.formatDate(time, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, hh:mm a");
			com.orhanobut.logger.Logger.d((Object) ("TIME " + time));
			// replace swaps every occurrence of the placeholder, not just the first.
			text = text.replace("((time))", time);
		}
		if (!AppUtils.isEmptyString(linkText) && text.contains(linkText)) {

			// Only the first occurrence is styled; for the text "Join the poll now" with link text
			// "poll", the span covers 9 to 13.
			int startTextIndex = text.indexOf(linkText);
			com.orhanobut.logger.Logger.d((Object) ("POS " + helper.getLayoutPosition() + "   " + linkText + " INDEXT " + text.indexOf(linkText) + "  LAST INDEX " + text.lastIndexOf(linkText)));
			clrGreenText = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.green_background_color));
			SpannableString sPassText = new SpannableString(text);
			// SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either edge from joining the span;
			// the bold span uses flag 0.
			sPassText.setSpan(clrGreenText, startTextIndex, startTextIndex + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			boldTextStyleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
			sPassText.setSpan(boldTextStyleSpan, startTextIndex, startTextIndex + linkText.length(), 0);

			// time holds the formatted value only if the placeholder was replaced; otherwise the
			// raw value must appear word for word to be styled.
			if (!AppUtils.isEmptyString(time) && text.contains(time)) {

				int startTime = text.indexOf(time);
				ForegroundColorSpan boldGreyText = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_text));
				sPassText.setSpan(boldGreyText, startTime, startTime + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
				sPassText.setSpan(bold, startTime, startTime + time.length(), 0);
			}

			// The SPANNABLE buffer type keeps the spans, and LinkMovementMethod handles taps on
			// any clickable spans in the text.
			tvMag.setText(sPassText, android.widget.TextView.BufferType.SPANNABLE);
			tvMag.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			// Without a link-text match, the message is parsed as HTML so that its markup tags
			// render as styling.
			tvMag.setText(Html.fromHtml(text));
		}

		ImageView ivPlayer = null;
		ivPlayer = helper.getView(com.norvirex.superdad.R.id.imgPlayer);
		// With no photo, an empty URL is loaded with default_player as the fallback image;
		// otherwise -1 is passed in that position.
		if (AppUtils.isEmptyString(item.getPhoto())) {
			AppUtils.loadImage(mContext, "", ivPlayer, true, true, R.drawable.default_player, false,
					null, "", "");
		} else
			AppUtils.loadImage(mContext, item.getPhoto(), ivPlayer, true, true, -1, false,
					null, "", "");
		helper.addOnClickListener(com.norvirex.superdad.R.id.imgPlayer);
		// Tapping the photo opens the item's photo URL in a full-image view.
		ivPlayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.showFullImage(context, item.getPhoto());
			}
		});

		CardView cardView = helper.getView(R.id.card_view);
		// Only a status equal to UNREAD, in any case, gets the highlight color; every other status
		// gets white.
		if (item.getStatus().equalsIgnoreCase("UNREAD")) {
			cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.unread_notification));
		} else
			cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
	}

	/**
	 * The check covers only the upper bound; a valid position is removed from the adapter's own
	 * list and the RecyclerView animates the removal.
	 */
	public void removeItem(int position) {
		if (getData().size() > position) {
			getData().remove(position);
			notifyItemRemoved(position);
		}
	}
}
