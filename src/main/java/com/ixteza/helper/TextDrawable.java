/*
 * Draws a coloured circle through ShapeDrawable's oval shape, then a line of text centred in it
 * and sized from the drawable's bounds at draw time. The builder only collects the colours, the
 * font and an upper-case flag. buildRound copies them into a new drawable, so later builder
 * changes do not touch drawables already built.
 */
package com.ixteza.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Round letter avatar: a filled circle with a text centred in it.
 * Built with TextDrawable.builder().beginConfig()...endConfig().buildRound(text, color).
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint mTextPaint;
    private final String mText;

    private TextDrawable(Builder builder) {
        super(new OvalShape());
        getPaint().setColor(builder.mColor);
        getPaint().setAntiAlias(true);
        // Upper-casing uses the default locale and is done once here, not on each draw.
        mText = builder.mToUpperCase ? builder.mText.toUpperCase() : builder.mText;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(builder.mTextColor);
        mTextPaint.setTypeface(builder.mFont);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // With empty text only the circle is drawn; with empty bounds nothing more is drawn.
        if (mText.length() == 0 || bounds.isEmpty()) {
            return;
        }
        // Saving and restoring undo the translate, so the canvas is left as it came in.
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        int width = bounds.width();
        int height = bounds.height();
        // The text size is half the smaller side, e.g. 40 px for 80 × 100 bounds.
        mTextPaint.setTextSize(Math.min(width, height) / 2f);
        // ascent is negative, so subtracting the mean of ascent and descent lowers the baseline
        // until the middle of the glyphs sits on the centre line.
        float baseline = height / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mText, width / 2f, baseline, mTextPaint);
        canvas.restoreToCount(count);
    }

    /**
     * Fades the text together with the circle.
     */
    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    /**
     * No intrinsic size: the drawable takes whatever bounds its view gives it, and the text scales
     * with them.
     */
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    public static class Builder {

        private String mText = "";
        private int mColor = Color.GRAY;
        private int mTextColor = Color.WHITE;
        private Typeface mFont = Typeface.DEFAULT;
        private boolean mToUpperCase;

        private Builder() {
        }

        /**
         * beginConfig and endConfig change nothing; they only let a call chain group its settings.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int color) {
            mTextColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            mFont = font;
            return this;
        }

        public Builder toUpperCase() {
            mToUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * Null text becomes empty, which draw treats as circle only.
         */
        public TextDrawable buildRound(String text, int color) {
            mText = text != null ? text : "";
            mColor = color;
            return new TextDrawable(this);
        }
    }
}
