/*
 * Loads local news for a city and tab position page by page into a RecyclerView. Each page comes
 * from loadNews, which is started by creation, swipe refresh or the adapter's load-more callback.
 * The loaded flag and lastResponse link these paths: load-more asks for the next page only when
 * the last call finished and its page data reports one. A row's share icon records the chosen
 * news, its link and its card view, then passes through a storage-permission check to shareNews.
 * shareNews composes the card, a logo and a link line into one bitmap for a share sheet.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.showcase.AppHelper;
import com.norvirex.android.showcase.ShowcaseClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NewsFeed;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged news list for one city and tab position. It also implements the adapter's load-more
 * callback (onLoadMoreRequested), the swipe refresh, and sharing a news card as a composed image.
 */
public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  @BindView(R.id.recycle_news) RecyclerView rvNews;
  @BindView(R.id.swipeLayout) SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.progressBar) ProgressBar progressBar;
  @BindView(R.id.viewEmpty) View viewEmpty;
  @BindView(R.id.tvTitle) TextView tvTitle;
  @BindView(R.id.tvDetail) TextView tvDetail;
  @BindView(R.id.ivImage) ImageView ivImage;

  /**
   * The list behind the adapter after the first successful load; its size decides whether the
   * empty state shows after a response.
   */
  private ArrayList<NewsFeed.News> newsList;
  private NewsAdapter adapter;
  /**
   * False while a request is pending and true after any response, success or error, so load-more
   * cannot start an overlapping page.
   */
  private boolean loaded;
  /**
   * The most recent successful response; its page info supplies the next page number and datetime
   * for load-more and tells when to stop.
   */
  private BaseResponse lastResponse;
  private int cityId;
  private int position;

  public AppHelper helpCard;
  /**
   * Set together when a row's share icon is tapped, and read later by shareNews, possibly after a
   * permission round trip through onRequestPermissionsResult.
   */
  View shareView;
  NewsFeed.News selectedNews;
  private String shareUrl;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_news, container, false);
    ButterKnife.bind(this, view);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
    // cityId comes from the host activity's intent (default 1), and position from the fragment
    // arguments (default 0). The arguments bundle must be set before the view is created.
    cityId = getActivity().getIntent().getIntExtra("cityId", 1);
    position = getArguments().getInt("position", 0);

    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
    rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
    newsList = new ArrayList<>();
    // Only the first tab loads on creation, and only when the network is up. Any other case just
    // hides the spinner and leaves the list empty.
    if (AppUtils.isNetworkAvailable(getActivity()) && position == 0)
      loadNews(null, null, false);
    else
      progressBar.setVisibility(View.GONE);

    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override public void onDestroyView() {
    // Cancels a request still pending under the same tag that loadNews uses, before the views go
    // away.
    ApiCallManager.cancelCall("get_local_news");
    super.onDestroyView();
  }

  /**
   * nextPage and datetime are null for the first page and for a refresh. onLoadMoreRequested
   * passes the values from lastResponse's page. isRefresh picks between replacing the adapter data
   * and appending to it.
   */
  public void loadNews(Long nextPage, Long datetime, boolean isRefresh) {
    // The spinner shows only when the previous load finished. loaded is then cleared so onLoadMoreRequested() will
    // not start a second page while this one is pending.
    if (!loaded) progressBar.setVisibility(View.VISIBLE);

    loaded = false;
    // Hides any earlier error before the request, so a retry does not show a stale message under
    // the spinner.
    showEmptyState(false, "");

    ApiCallManager.enqueue("get_local_news", NorviRex.authClient.getLocalNews(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), cityId, position, nextPage, datetime), new CallbackAdapter() {
      @Override public void onApiResponse(ErrorResponse err, BaseResponse resObj) {
        progressBar.setVisibility(View.GONE);
        rvNews.setVisibility(View.VISIBLE);

        // On error, the request counts as finished and the adapter marks the load-more as failed.
        // If rows are already shown, they stay and no empty state appears.
        if (err != null) {
          loaded = true;
          Logger.d((Object) ("err " + err));

          mSwipeRefreshLayout.setRefreshing(false);
          if (adapter != null)
            adapter.loadMoreFail();

          if (newsList.size() > 0) {
            return;
          }

          // With no rows at all, the error message replaces the list.
          showEmptyState(true, err.getMessage());
          rvNews.setVisibility(View.GONE);
          return;
        }

        lastResponse = resObj;
        ArrayList<NewsFeed.News> newsListArrayList = new ArrayList<>();
        Logger.d((Object) ("getLocalNewsList " + resObj));

        // The data is a Gson array; its string form is reparsed with org.json because
        // NewsFeed.News is built from a JSONObject.
        JsonArray token = (JsonArray) resObj.getData();
        showEmptyState(false, "");
        if (token != null) {
          JSONArray response = null;
          try {
            response = new JSONArray(token.toString());
            JSONObject mainObject;
            for (int i = 0; i < response.length(); i++) {
              mainObject = response.getJSONObject(i);
              newsListArrayList.add(new NewsFeed.News(mainObject));
            }

            // The first successful batch creates the adapter around newsList and wires row clicks
            // and load-more once. Later batches only change the adapter's data.
            if (adapter == null) {
              newsList.addAll(newsListArrayList);
              adapter = new NewsAdapter(NewsFragment.this.getActivity(), R.layout.fragment_dashboard_news_item, newsList, true);
              adapter.setEnableLoadMore(true);
              rvNews.setAdapter(adapter);

              rvNews.addOnItemTouchListener(new OnItemClickListener() {
                @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                  Intent i = new Intent(NewsFragment.this.getActivity(), NewsDetailActivity.class);
                  // The news id is read from the adapter's current data at the tapped position and
                  // passed to the detail screen as "newsId".
                  i.putExtra("newsId", ((ArrayList<NewsFeed.News>) adapter.getData()).get(position).getNewsId());
                  startActivity(i);
                  AppUtils.animateActivityTransition(NewsFragment.this.getActivity(), true);
                }

                @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                  super.onItemChildClick(adapter, view, position);
                  switch (view.getId()) {
                    case R.id.imgShare:
                      // The captured view is the lnrShare child of the tapped row, not the whole
                      // row.
                      shareView = NewsFragment.this.adapter.getViewByPosition(rvNews, position, R.id.lnrShare);
                      NewsFeed.News news = (NewsFeed.News) NewsFragment.this.adapter.getData().get(position);
                      selectedNews = news;
                      // The link path is news id, then city name, then title, with spaces turned
                      // into hyphens. For example, id 42, an empty city and the title "Big Win"
                      // give .../42/ followed by the localized international string and then
                      // /Big-Win. The replace also hyphenates spaces inside that localized string.
                      shareUrl = "https://sports-app.example/cricket-news/" + news.getNewsId() + "/" + (AppUtils.isEmptyString(news.getCityName()) ? getString(R.string.international) : news.getCityName()) + "/" + news.getTitle();
                      shareUrl = shareUrl.replace(" ", "-");
                      checkStoragePermissionAndShare(shareView);
                      break;
                  }
                }
              });

              adapter.setOnLoadMoreListener(NewsFragment.this, rvNews);
              // A first response without page info ends load-more at once, so the adapter never
              // asks for a second page.
              if (lastResponse != null && !lastResponse.hasPage()) {
                adapter.loadMoreEnd(true);
              }
            } else {
              // A refresh clears both the adapter's data and newsList, refills newsList, hands the
              // adapter the new batch, and re-enables load-more that an earlier loadMoreEnd may
              // have switched off.
              if (isRefresh) {
                adapter.getData().clear();
                newsList.clear();
                newsList.addAll(newsListArrayList);
                adapter.setNewData(newsListArrayList);
                adapter.setEnableLoadMore(true);
              } else {
                // A load-more batch is appended, and loadMoreComplete lets the adapter ask again
                // when the user reaches the end.
                adapter.addData((Collection) newsListArrayList);
                adapter.loadMoreComplete();
              }

              // A next page number of 0 marks the last page, so the adapter shows its end state
              // and stops requesting.
              if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                adapter.loadMoreEnd(true);
              }
            }

            showCardHelp();
          } catch (JSONException e1) {
            e1.printStackTrace();
          }
        } else {
          // A response with no data shows the no-more-news message in the empty view.
          showEmptyState(true, getString(R.string.error_no_more_news));
        }

        mSwipeRefreshLayout.setRefreshing(false);
        loaded = true;

        // Even after a successful parse, an empty list still falls back to the no-more-news
        // message.
        if (newsList.size() == 0) {
          showEmptyState(true, getString(R.string.error_no_more_news));
        }
      }
    });
  }

  public void showCardHelp() {
    // The guide is shown at most once per install: a stored preference flag skips it.
    if (PreferenceStore.getInstance(getActivity(), PrefKeys.norvirexPref).getBoolean("key_news_card_help", false))
      return;

    try {
      // The 200 ms delay gives the list time to lay out its first row, which is the guide's
      // anchor. If that row is still missing, no guide appears.
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          if (rvNews != null && rvNews.getLayoutManager().findViewByPosition(0) != null)
            showHelpCase(rvNews.getLayoutManager().findViewByPosition(0));
        }
      }, 200);

      // The flag is stored right after posting, so the guide counts as shown even if the delayed
      // run found no first row.
      PreferenceStore.getInstance(getActivity(), PrefKeys.norvirexPref).putBoolean("key_news_card_help", true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showHelpCase(final View anchor) {
    if (anchor == null)
      return;
    ShowcaseClickListener showCaseClickListener = new ShowcaseClickListener() {
      @Override
      public void onClick(int position, View view) {
        // The listener gets a clicked view id. Tapping the anchor closes the guide. The language
        // item opens the language dialog and then re-shows the guide on the current first row, so
        // its text can appear in the newly chosen language.
        if (position == anchor.getId()) {
          helpCard.dismiss();
        } else if (position == R.id.tvShowCaseLanguage) {
          AppUtils.showLanguageDialog(getActivity());
          helpCard.dismiss();
          if (rvNews.getLayoutManager().findViewByPosition(0) != null)
            showHelpCase(rvNews.getLayoutManager().findViewByPosition(0));
        }
      }
    };

    // Any guide already on screen is dismissed first, so re-showing never stacks two overlays.
    if (helpCard != null)
      helpCard.dismiss();

    helpCard = new AppHelper(getActivity(), anchor);
    helpCard.setType(1)
        .setTitle(AppUtils.getLocalizedString(getActivity(), R.string.news_card_title_help, new Object[0]))
        .setDescription(AppUtils.getLocalizedString(getActivity(), R.string.news_card_detail_help, new Object[0]))
        .setLanguageText(AppUtils.getLocalizedString(getActivity(), R.string.guide_language, new Object[0]))
        .addClickListener(anchor.getId(), showCaseClickListener);
    helpCard.show();
  }

  /**
   * When shown, the empty view displays only the given message: the image is made invisible and
   * the detail text is hidden. When not shown, the whole empty view is hidden.
   */
  private void showEmptyState(boolean pShow, String errorMessage) {
    if (pShow) {
      viewEmpty.setVisibility(View.VISIBLE);
      ivImage.setVisibility(View.INVISIBLE);
      tvTitle.setText(errorMessage);
      tvDetail.setVisibility(View.GONE);
    } else {
      viewEmpty.setVisibility(View.GONE);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Request code 102 matches the one used by the permission dialog below. Permission is
    // re-checked with checkSelfPermission rather than read from grantResults, and the stored
    // shareView is shared.
    if (requestCode == 102) {
      if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        shareNews(shareView);
      } else {
        AppUtils.showToast(getActivity(), getString(R.string.permission_not_granted), 1, false);
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  private void checkStoragePermissionAndShare(View view) {
    // Below API 23 and from API 33 up, no runtime storage check is made and sharing goes ahead
    // directly.
    if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 33) {
      shareNews(view);
    } else {
      if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        shareNews(view);
      } else {
        View.OnClickListener onPositiveClickListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The permission request starts only from the dialog's positive button. The not-now
            // choice simply closes without sharing.
            if (v.getId() == R.id.btnPositive)
              requestPermissions(new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                  102);
          }
        };
        AppUtils.showPermissionDialog(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onPositiveClickListener);
      }
    }
  }

  public void shareNews(View view) {
    // The built link is preferred. If it is empty, the news item's own URL is used in the share
    // text.
    String msg = !AppUtils.isEmptyString(shareUrl) ? getString(R.string.share_news, selectedNews.getTitle(), shareUrl) : getString(R.string.share_news, selectedNews.getTitle(), selectedNews.getNewsUrl());

    Bitmap screenShotBitmap = captureShareImage(view);
    ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(screenShotBitmap);

    Bundle args = new Bundle();
    args.putString("extra_share_type", "image/*");
    args.putString("dialog_title", "Share via");
    args.putString("extra_share_text", msg);
    args.putBoolean("extra_is_share", true);
    args.putString("extra_share_content_type", "News share");
    args.putString("extra_share_content_name", selectedNews.getTitle());
    shareBottomSheetFragment.setArguments(args);
    shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());
  }

  private Bitmap captureShareImage(View view) {
    try {
      // The first bitmap is the card drawn at its current on-screen size, so a view that has not
      // been laid out, with width or height 0, ends in the catch below.
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      final Bitmap norvirexBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);

      view.draw(canvas);

      // An 80 px strip the width of the card holds the centered website line, with its baseline 30
      // px from the top.
      Bitmap websiteLinkBitmap = Bitmap.createBitmap(canvas.getWidth(), 80, Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(websiteLinkBitmap);

      final Typeface typeface_source_sans_pro_regular = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));
      Paint paint = new Paint();
      paint.setColor(ContextCompat.getColor(getActivity(), R.color.black_text));
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTypeface(typeface_source_sans_pro_regular);
      paint.setTextSize(40);
      c.drawText(getString(R.string.website_link), c.getWidth() / 2, 30, paint);


      // The final image stacks logo, card and link strip on white. For a 1000×600 card and a
      // 200×100 logo, the height is 600+100+80=780. The logo is drawn at x=400, y=10, the card at
      // y=120, and the strip at y=730.
      Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + norvirexBitmap.getHeight() + websiteLinkBitmap.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas finalCanvas = new Canvas(finalBitmap);
      finalCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
      finalCanvas.drawBitmap(norvirexBitmap, bitmap.getWidth() / 2 - norvirexBitmap.getWidth() / 2, 10, null);
      finalCanvas.drawBitmap(bitmap, 0, norvirexBitmap.getHeight() + 20, null);
      finalCanvas.drawBitmap(websiteLinkBitmap, 0, norvirexBitmap.getHeight() + bitmap.getHeight() + 30, null);
      return finalBitmap;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // On any failure, null is returned and handed on to the share sheet.
    return null;
  }

  @Override
  public void onRefresh() {
    // A swipe refresh always reloads from the first page and replaces the shown list.
    loadNews(null, null, true);
  }

  @Override
  public void onLoadMoreRequested() {
    Logger.d((Object) ("LOAD MORE " + loaded));
    // The next page is requested only if the previous request has finished and the last response
    // reports one. Its page number and datetime are passed so the server continues the same
    // sequence.
    if (loaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
      loadNews((long) lastResponse.getPage().getNextPage(), (long) lastResponse.getPage().getDatetime(), false);
    } else {
      // Otherwise the adapter's end state is shown after 1.5 s rather than at once.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          adapter.loadMoreEnd(true);
        }
      }, 1500);
    }
  }
}
