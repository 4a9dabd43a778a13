/*
 * Builds a row of six numeric EditTexts in code at construction, each 40 dp wide with 4 dp side
 * margins. Each box has a text watcher and a key listener that move focus forward on input and
 * back on delete. Every change checks whether all boxes are filled, and if so calls the listener
 * held in the static field. setOTP writes all boxes with mIsUpdating set so the watchers stay
 * quiet, then places focus and runs one completion check itself. Because the listener is static,
 * every OtpView in the process shares it and the last registration wins.
 */
package com.ixteza.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-box OTP input: one single-digit box per OTP digit. Typing a digit moves the focus to the
 * next box, deleting in an empty box moves back. When every box is filled the listener registered
 * with {@link #otpView(OTPValidate)} is called.
 */
public class OtpView extends LinearLayout {

    public static final int OTP_LENGTH = 6;

    private static OTPValidate mOTPValidate;

    private final List<EditText> mListOtpBox = new ArrayList<>();
    /**
     * True only while setOTP writes the boxes. The watchers return early then, so focus moves and
     * completion calls happen once, after the loop.
     */
    private boolean mIsUpdating;

    public interface OTPValidate {
        void onOTPValidate();
    }

    public OtpView(Context context) {
        super(context);
        init(context);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Register the listener called when all the boxes are filled.
     */
    public static void otpView(OTPValidate otpValidate) {
        mOTPValidate = otpValidate;
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int boxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int boxMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < OTP_LENGTH; i++) {
            final int index = i;
            final EditText etOtpBox = new EditText(context);
            etOtpBox.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box holds one character; the length filter cuts longer typed or pasted text
            // down to its first character.
            etOtpBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            etOtpBox.setGravity(Gravity.CENTER);
            etOtpBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            etOtpBox.setSingleLine(true);
            // The last box gets Done and the others Next, so the keyboard's action key moves
            // through the boxes in order.
            etOtpBox.setImeOptions(i == OTP_LENGTH - 1 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
            LayoutParams params = new LayoutParams(boxWidth, LayoutParams.WRAP_CONTENT);
            params.setMargins(boxMargin, 0, boxMargin, 0);
            etOtpBox.setLayoutParams(params);

            etOtpBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mIsUpdating) {
                        return;
                    }
                    // Focus moves on only when the box now holds a digit and is not the last one.
                    // Clearing a box leaves focus where it is.
                    if (s.length() > 0 && index < mListOtpBox.size() - 1) {
                        mListOtpBox.get(index + 1).requestFocus();
                    }
                    // Runs after every edit, deletions included, so the listener fires each time
                    // the row becomes full again.
                    checkOTPComplete();
                }
            });

            etOtpBox.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts only on the key-down of DEL in a box that is already empty and is not
                    // the first. It clears the previous box, moves focus there, and returns true
                    // to consume the key. Soft keyboards are not guaranteed to send key events, so
                    // this path depends on the input method.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && etOtpBox.getText().length() == 0 && index > 0) {
                        EditText etPrevious = mListOtpBox.get(index - 1);
                        // Clearing the previous box fires its watcher. With empty text the watcher
                        // does not move focus, and it finds the row incomplete.
                        etPrevious.setText("");
                        etPrevious.requestFocus();
                        return true;
                    }
                    return false;
                }
            });

            mListOtpBox.add(etOtpBox);
            addView(etOtpBox);
        }
    }

    /**
     * @return the digits entered, box after box.
     */
    public String getOTP() {
        // Empty boxes add nothing, so the result can be shorter than six and does not show which
        // box is missing. For example, digits only in the first and third boxes give a
        // two-character string.
        StringBuilder otp = new StringBuilder();
        for (EditText etOtpBox : mListOtpBox) {
            otp.append(etOtpBox.getText().toString());
        }
        return otp.toString();
    }

    /**
     * Fill the boxes with the digits of the given OTP ("" clears them). The listener is called
     * when this fills every box.
     */
    public void setOTP(String otp) {
        try {
            // Non-digits are stripped first, so "12-34 56" gives "123456". Digits past the sixth
            // are ignored, and missing digits leave boxes empty.
            String digits = otp == null ? "" : otp.replaceAll("[^0-9]", "");
            mIsUpdating = true;
            for (int i = 0; i < mListOtpBox.size(); i++) {
                mListOtpBox.get(i).setText(i < digits.length() ? String.valueOf(digits.charAt(i)) : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mIsUpdating = false;
        }
        // Focus goes to the box after the last digit written, capped at the last box. No digits
        // focuses box 0, four digits focus box 4, and six focus box 5.
        int next = Math.min(getOTP().length(), mListOtpBox.size() - 1);
        mListOtpBox.get(next).requestFocus();
        // The watchers were muted during the loop, so this is the only completion check for this
        // write.
        checkOTPComplete();
    }

    private void checkOTPComplete() {
        for (EditText etOtpBox : mListOtpBox) {
            if (etOtpBox.getText().length() == 0) {
                return;
            }
        }
        if (mOTPValidate != null) {
            mOTPValidate.onOTPValidate();
        }
    }
}
