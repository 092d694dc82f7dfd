/*
 * The one callback AppHelper.click calls, after any auto-dismiss, for every click in a showcase.
 */
package com.norvirex.android.showcase;

import android.view.View;

/**
 * Told of a click in a showcase: viewId is the id of the clicked view (the target's id, or
 * R.id.tvShowCaseLanguage, R.id.btnNext, R.id.btnSkip), view is the showcase's anchor.
 */
public interface ShowcaseClickListener {
  void onClick(int viewId, View view);
}
