/*
 * Splits PIN entry into a hidden text field that receives the typing and four digit boxes that
 * only display it. bindViews fills the fields and setListeners then hooks the hidden field's text
 * and key events and the boxes' focus and key events, so both must run in that order before
 * anything else; setPinVisible also needs the mask that bindViews creates. Focus on any box moves
 * focus and the keyboard to the hidden field. onTextChanged copies each new character into its box
 * and moves the highlight, and a Delete key trims the hidden text. When the fourth character
 * arrives the keyboard is hidden and the four-character string goes to onPinEntered.
 */
package com.norvirex.norvirex.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.R;

public class PinEntryFragment extends DialogFragment implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Holds the real PIN text; the digit boxes are rewritten from it and never read back.
     */
    public EditText hiddenInput;
    private EditText firstDigit, secondDigit, thirdDigit, fourthDigit;
    /**
     * Shared by all four boxes and created in bindViews; it masks them when setPinVisible(false)
     * is called.
     */
    private PasswordTransformationMethod maskTransform;

    /**
     * Empty here and reached only through hideKeyboard; a subclass can override it to receive the
     * entered text.
     */
    public void onPinEntered(String pin) {
    }


    public void hideKeyboard(EditText ed) {

        if (ed == null) return;

        // Needs an attached activity, since getActivity() supplies the system service.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);

        // Reports the hidden field's whole text, so the call from onTextChanged at length four
        // delivers all four characters.
        onPinEntered(hiddenInput.getText().toString());
    }


    public void bindViews(View v) {
        firstDigit = v.findViewById(R.id.pin_first_edittext);
        secondDigit = v.findViewById(R.id.pin_second_edittext);
        thirdDigit = v.findViewById(R.id.pin_third_edittext);
        fourthDigit = v.findViewById(R.id.pin_forth_edittext);
        hiddenInput = v.findViewById(com.norvirex.superdad.R.id.pin_hidden_edittext);

        // One instance masks every box with '*', the first character of the given string.
        maskTransform = new MaskingTransformation("*");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    // Any focused digit box hands the focus and keyboard over to the hidden input
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only the first box also gets the active background here; the other boxes are highlighted
        // only by onTextChanged.
        switch (v.getId()) {
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    setActiveBackground(firstDigit);
                    focusEditText(hiddenInput);
                    showKeyboard(hiddenInput);
                }
                break;

            case R.id.pin_second_edittext:
                if (hasFocus) {
                    focusEditText(hiddenInput);
                    showKeyboard(hiddenInput);
                }
                break;

            case R.id.pin_third_edittext:
                if (hasFocus) {
                    focusEditText(hiddenInput);
                    showKeyboard(hiddenInput);
                }

                break;

            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    focusEditText(hiddenInput);
                    showKeyboard(hiddenInput);
                }

                break;

            default:
                break;
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled, so one Delete press removes one character and is not
        // repeated on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case com.norvirex.superdad.R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Clears the box holding the last character; for "123" the third box is
                        // emptied before the text shrinks.
                        if (hiddenInput.getText().length() == 4)
                            fourthDigit.setText("");
                        else if (hiddenInput.getText().length() == 3)
                            thirdDigit.setText("");
                        else if (hiddenInput.getText().length() == 2)
                            secondDigit.setText("");
                        else if (hiddenInput.getText().length() == 1)
                            firstDigit.setText("");

                        // Dropping the last character fires onTextChanged, which moves the
                        // highlight back: "123" becomes "12" and the third box is active again.
                        if (hiddenInput.length() > 0)
                            hiddenInput.setText(hiddenInput.getText().subSequence(0, hiddenInput.length() - 1));

                        // Consuming the event stops the field's own delete from removing a second
                        // character.
                        return true;
                    }

                    break;

                default:
                    // Keys pressed on the digit boxes fall through here unhandled.
                    return false;
            }
        }

        return false;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // All four boxes are reset first so that only one ends up highlighted.
        setInactiveBackground(firstDigit);
        setInactiveBackground(secondDigit);
        setInactiveBackground(thirdDigit);
        setInactiveBackground(fourthDigit);

        if (s.length() == 0) {
            // Empty text: the first box is cleared and highlighted.
            setActiveBackground(firstDigit);
            firstDigit.setText("");
        } else if (s.length() == 1) {
            // With one character every later box is cleared, which also resets the display after
            // deleting back to the start.
            setActiveBackground(secondDigit);
            firstDigit.setText(s.charAt(0) + "");
            secondDigit.setText("");
            thirdDigit.setText("");
            fourthDigit.setText("");
        } else if (s.length() == 2) {
            // With "12" the second box shows '2' and the third is highlighted; earlier boxes keep
            // what they already show.
            setActiveBackground(thirdDigit);
            secondDigit.setText(s.charAt(1) + "");
            thirdDigit.setText("");
            fourthDigit.setText("");
        } else if (s.length() == 3) {
            setActiveBackground(fourthDigit);
            thirdDigit.setText(s.charAt(2) + "");
            fourthDigit.setText("");
        } else if (s.length() == 4) {
            // Fourth character: no box stays highlighted and hideKeyboard reports the PIN. Text
            // longer than four characters matches no branch, so only the reset backgrounds change.
            fourthDigit.setText(s.charAt(3) + "");
            hideKeyboard(fourthDigit);
        }
    }

    public void setPinVisible(boolean visible) {
        if (visible) {
            // A null transformation shows the characters as typed.
            firstDigit.setTransformationMethod(null);
            secondDigit.setTransformationMethod(null);
            thirdDigit.setTransformationMethod(null);
            fourthDigit.setTransformationMethod(null);
        } else {
            firstDigit.setTransformationMethod(maskTransform);
            secondDigit.setTransformationMethod(maskTransform);
            thirdDigit.setTransformationMethod(maskTransform);
            fourthDigit.setTransformationMethod(maskTransform);
        }
    }

    private void setInactiveBackground(EditText et) {
        // The same drawable is used for every box that is not the next to fill.
        this.setBackground(et, getResources().getDrawable(R.drawable.input));
    }

    public static void focusEditText(EditText ed) {

        if (ed == null) return;

        // The hidden field is made focusable first so that requestFocus can take effect.
        ed.setFocusable(true);
        ed.setFocusableInTouchMode(true);
        ed.requestFocus();

    }

    private void setActiveBackground(EditText et) {
        this.setBackground(et, getResources().getDrawable(R.drawable.input_active));
    }


    public void setListeners() {
        // Text changes are watched only on the hidden field; the boxes are filled by code.
        hiddenInput.addTextChangedListener(this);

        firstDigit.setOnFocusChangeListener(this);
        secondDigit.setOnFocusChangeListener(this);
        thirdDigit.setOnFocusChangeListener(this);
        fourthDigit.setOnFocusChangeListener(this);


        // Key listeners on the boxes have no effect, since onKey handles only the hidden field.
        firstDigit.setOnKeyListener(this);
        secondDigit.setOnKeyListener(this);
        thirdDigit.setOnKeyListener(this);
        fourthDigit.setOnKeyListener(this);
        hiddenInput.setOnKeyListener(this);
    }

    public void setBackground(View view, Drawable background) {
        if (view == null || background == null)
            return;

        // setBackground exists from API 16; older devices use setBackgroundDrawable. A null view
        // or drawable is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }


    public void showKeyboard(EditText ed) {

        if (ed == null) return;

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs an attached activity, like hideKeyboard.
        imm.showSoftInput(ed, 0);

    }

    // Shows every character as the given mask character
    private class MaskingTransformation extends PasswordTransformationMethod {

        String maskChar;

        public MaskingTransformation(String mask) {
            maskChar = mask;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // A new wrapper is made on each call and reads source live, so its length follows the
            // text.
            return new MaskedCharSequence(source);
        }

        private class MaskedCharSequence implements CharSequence {

            private CharSequence source;

            public MaskedCharSequence(CharSequence source) {
                this.source = source;
            }

            @Override
            public char charAt(int index) {
                // Every index maps to the first mask character, so "1234" shows as "****".
                return maskChar.charAt(0);
            }

            @Override
            public int length() {
                // The number of mask characters equals the number of real characters.
                return source.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // Slices are taken from the source text itself, so they are not masked.
                return source.subSequence(start, end);
            }
        }
    }
}
