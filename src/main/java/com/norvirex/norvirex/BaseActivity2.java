/*
 * Ties a hidden PIN field to four display boxes for the screens that extend this class. initViews
 * finds the views, and initPinInput calls it when etPin is still null. Every edit of the field
 * then goes through onTextChanged, which redraws the boxes, and afterTextChanged, which passes the
 * whole PIN to onPinChanged for subclasses to override.
 */
package com.norvirex.norvirex;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

/**
 * Base of the PIN screens (sign in with PIN, reset PIN, set PIN, profile): the 4-digit PIN is typed
 * into one hidden field (pin_hidden_edittext) and shown a digit a box in four boxes, masked unless
 * setPinVisible(true). Subclasses hear each change through afterTextChanged / onPinChanged.
 */
public class BaseActivity2 extends BaseActivity implements TextWatcher {

    /** The PIN as typed: the hidden field. */
    public EditText etPin;
    private TextView[] pinBoxes;

    /** Finds the PIN field and its four boxes in the content view. */
    public void initViews() {
        // The hidden field's id comes from com.norvirex.superdad.R and the boxes' ids from this
        // package's R. This must run after the content view is set, or every view stays null.
        etPin = findViewById(com.norvirex.superdad.R.id.pin_hidden_edittext);
        pinBoxes = new TextView[]{findViewById(R.id.pin_first_edittext), findViewById(R.id.pin_second_edittext),
                findViewById(R.id.pin_third_edittext), findViewById(R.id.pin_forth_edittext)};
    }

    /** Listens to the PIN field; a tap on any box hands the typing over to it. */
    public void initPinInput() {
        if (etPin == null) {
            initViews();
        }
        // Added on each call, so calling initPinInput twice delivers every change twice.
        etPin.addTextChangedListener(this);
        for (TextView box : pinBoxes) {
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Focus moves to the hidden field so the keyboard types into it; the boxes
                    // only display.
                    etPin.requestFocus();
                }
            });
        }
    }

    public void setPinVisible(boolean visible) {
        for (TextView box : pinBoxes) {
            // A null transformation shows the digits as typed; the password method masks each box.
            box.setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        for (int i = 0; i < pinBoxes.length; i++) {
            // Box i shows character i, and boxes past the text's length are cleared, so "12" fills
            // the first two boxes and empties the last two. Characters after the fourth are not
            // shown.
            pinBoxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        onPinChanged(s.toString());
    }

    public void onPinChanged(String pin) {
        // A subclass that overrides onPinChanged without calling super skips this log.
        logPin(pin);
    }

    public void logPin(String pin) {
        // Only the length goes to the log.
        Logger.d("PIN length %d", pin.length());
    }

    /** The photo of a screen that has one: its subclass picks it. */
    public void pickProfileImage() {
    }

    public void onImagePickCancelled() {
    }

    public void onImagePickFailed() {
    }
}
