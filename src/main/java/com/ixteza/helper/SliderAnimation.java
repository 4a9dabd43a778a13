/*
 * Page transform effects for a paging view. Each static method takes a page and a float position,
 * and sets properties on the page such as alpha, scale, pivot, translation or Y rotation according
 * to that position. The methods share no state except the MIN_SCALE constant, which the depth and
 * draw-from-back effects use.
 */
package com.ixteza.helper;

import android.view.View;

public class SliderAnimation {
    private static final float MIN_SCALE = 0.75f;

    public static void UserGuideSliderAnimation(View page, float position) {
        float pageHeight = page.getHeight();
        float pageWidth = page.getWidth();
        // Any negative position gives 1. A positive one gives its distance from 1, so 0.5 gives
        // 0.5 and 2 gives 1.
        float normalizedPosition = position < 0 ? 1 : Math.abs(1.0f - position);


        // The scale is floored at 0.5. For example, position 0.8 gives 0.2, which is raised to
        // 0.5.
        float scaleFactor = min(normalizedPosition, 0.5f);

        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);


        page.setPivotX(pageWidth * 0.5f);
        page.setPivotY(pageHeight * 0.5f);


        // Negative positions slide a full page width per unit, and positive ones only a quarter.
        // For example, 0.4 on a 1000px page gives -100.
        page.setTranslationX(position < 0 ? pageWidth * position : -pageWidth * position * 0.25f);
    }


    // Returns val, raised to min when it falls below it.
    private static final float min(float val, float min) {
        return val < min ? min : val;
    }


    public static void AlphaSliderAnimation(View page, float position) {
        // Position 0 gives alpha 1, ±1 gives 0, and ±1.5 rises back to 0.5.
        float normalizedPosition = Math.abs(Math.abs(position) - 1);
        page.setAlpha(normalizedPosition);
    }


    public static void ScaleSliderAnimation(View page, float position) {
        float normalizedPosition = Math.abs(Math.abs(position) - 1);
        // Maps the range 0..1 onto a scale of 0.5..1.
        page.setScaleX(normalizedPosition / 2 + 0.5f);
        page.setScaleY(normalizedPosition / 2 + 0.5f);
    }


    public static void AccordationSliderAnimation(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }


    public static void CubInSliderAnimation(View page, float position) {
        // The pivot sits on the far edge. Position 1 rotates the page by -90 degrees.
        page.setPivotX(position > 0 ? 0 : page.getWidth());
        page.setPivotY(0);
        page.setRotationY(-90f * position);
    }


    public static void DepthPageSliderAnimation(View page, float position) {
        // Positions at or below zero reset to identity. Positions above 1 leave the page
        // unchanged.
        if (position <= 0f) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1f) {
            // For position 0.5, the scale is 0.75 + 0.25 × 0.5 = 0.875.
            float scaleFactor = MIN_SCALE + (1f - MIN_SCALE) * (1f - Math.abs(position));
            page.setAlpha(1f - (position));
            page.setPivotY(0.5f * page.getHeight());
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }

    }


    public static void StackTransformSliderAnimation(View page, float position) {
        page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
    }


    public static void DrawFromBackSliderAnimation(View page, float position) {
        int pageWidth = page.getWidth();
        // Outside -1..1 only alpha is set.
        if (position < -1) {
            page.setAlpha(0);
        } else if (position > 1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1f + position);
            page.setTranslationX(pageWidth * -position);

            float scaleFactor = MIN_SCALE + (1f - MIN_SCALE) * (1f - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else if (position > 0.5 && position <= 1) {
            page.setAlpha(0);
            page.setTranslationX(pageWidth * -position);
        } else if (position > 0.3 && position <= 0.5) {
            page.setAlpha(1);
            page.setTranslationX(pageWidth * position);
            page.setScaleX(0.75f);
            page.setScaleY(0.75f);
        } else if (position <= 0.3) {
            page.setAlpha(1);
            page.setTranslationX(pageWidth * position);
            // For position 0.1 the scale becomes 0.2, giving 0.95. The cap holds the factor at or
            // below 1.0.
            float scale = (float) (0.3 - position);
            if (scale >= 0.25)
                scale = 0.25f;
            float scaleFactor = MIN_SCALE + (scale);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }


    public static void RotationSliderAnimation(View page, float position) {
        page.setRotationY(-30f * position);
    }


}
