/*
 * Keeps its own copy of the items and a selected index, shows the selected item's text, and on
 * each tap builds a fresh modal ListPopupWindow over that list; a pick goes through
 * setSelectedIndex, closes the popup and then tells the listener.
 */
package com.norvirex.android.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Material spinner. Shows the selected item as text; a tap opens the list of items
 * under it, and choosing one selects it and tells the listener.
 */
public class MaterialSpinner extends AppCompatTextView {
  /**
   * The popup's ArrayAdapter is built on this same list, not on a copy.
   */
  private final List<Object> items = new ArrayList<>();
  private int selectedIndex;
  private OnItemSelectedListener onItemSelectedListener;
  private ListPopupWindow popupWindow;

  public MaterialSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        showList();
      }
    });
  }

  public <T> void setItems(List<T> items) {
    this.items.clear();
    this.items.addAll(items);
    // Selecting index 0 shows the first item; for an empty list the call does nothing, so the old
    // text and index stay.
    setSelectedIndex(0);
  }

  public void setSelectedIndex(int position) {
    // Out-of-range positions are ignored rather than thrown.
    if (position >= 0 && position < items.size()) {
      selectedIndex = position;
      // Each item shows its String.valueOf text, so a null item shows as "null".
      setText(String.valueOf(items.get(position)));
    }
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
    this.onItemSelectedListener = onItemSelectedListener;
  }

  @SuppressWarnings("unchecked")
  private void showList() {
    // An empty list opens no popup.
    if (items.isEmpty()) {
      return;
    }
    popupWindow = new ListPopupWindow(getContext());
    popupWindow.setAnchorView(this);
    // Modal, so a touch outside closes the popup without reaching the views beneath.
    popupWindow.setModal(true);
    popupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
    popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The text and index change before the popup closes and before the listener hears of it,
        // so the listener already sees getSelectedIndex at the new position.
        setSelectedIndex(position);
        popupWindow.dismiss();
        if (onItemSelectedListener != null) {
          onItemSelectedListener.onItemSelected(MaterialSpinner.this, position, id, items.get(position));
        }
      }
    });
    popupWindow.show();
  }

  /**
   * Told of the item chosen from the list.
   */
  public interface OnItemSelectedListener<T> {
    void onItemSelected(MaterialSpinner view, int position, long id, T item);
  }
}
