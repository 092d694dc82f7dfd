/*
 * Binds the two view fields of MyMatchTeamSelection to required views in a source view by id,
 * casting each to its field type, and nulls them on unbind. unbind may run only once: it clears
 * the stored target first, so a second call throws.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.superdad.R;

public class MyMatchTeamSelection_ViewBinding implements Unbinder {
  private MyMatchTeamSelection target;

  public MyMatchTeamSelection_ViewBinding(MyMatchTeamSelection target, View source) {
    this.target = target;

    target.btnCreateTeam = Utils.findRequiredViewAsType(source, R.id.btnCreateTeam, "field 'btnCreateTeam'", Button.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyMatchTeamSelection target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCreateTeam = null;
    target.layoutNoInternet = null;
  }
}
