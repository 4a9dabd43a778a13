/*
 * A RelativeLayout that, on each click, draws a translucent black circle over its children,
 * growing from the last touch-down point, and then tells an optional listener once the circle is
 * gone. onTouchEvent records where ACTION_DOWN happened. performClick runs the normal click
 * handling first, then a 250 ms animator that grows the radius from 0 to the view's diagonal.
 * dispatchDraw paints the circle after the children while the radius is above zero. A click that
 * comes without a touch, such as performClick called from code, starts from the last recorded
 * point, or from 0,0 before any touch.
 */
package com.ixteza.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {
    private static final int RIPPLE_DURATION = 250;
    private Paint mRipplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRippleX;
    private float mRippleY;
    private float mRippleRadius;
    private OnRippleCompleteListener mOnRippleCompleteListener;

    public interface OnRippleCompleteListener {
        void onComplete(LayoutRipple layoutRipple);
    }

    public LayoutRipple(Context context) {
        super(context);
        init();
    }

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayoutRipple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // Being clickable lets the superclass onTouchEvent consume the gesture and call
        // performClick on release. Without it, only ACTION_DOWN would reach this view.
        setClickable(true);
        // Alpha 60 out of 255, about a quarter opacity.
        mRipplePaint.setColor(Color.argb(60, 0, 0, 0));
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mOnRippleCompleteListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept, so the circle starts where the finger first landed even
        // if it moves before lifting.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mRippleX = event.getX();
            mRippleY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The click listener runs before the animation starts, so it cannot wait for the ripple.
        // The completion listener is the hook for work that should follow it.
        boolean handled = super.performClick();
        // The final radius is the diagonal, for example 500 for a 300×400 px view. That covers the
        // whole view from any starting point inside it.
        ValueAnimator animator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRippleRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A radius of 0 makes dispatchDraw stop drawing the circle from the next frame.
                mRippleRadius = 0;
                invalidate();
                if (mOnRippleCompleteListener != null) {
                    mOnRippleCompleteListener.onComplete(LayoutRipple.this);
                }
            }
        });
        animator.start();
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The circle is drawn after the children, so it tints them as well.
        super.dispatchDraw(canvas);
        if (mRippleRadius > 0) {
            canvas.drawCircle(mRippleX, mRippleY, mRippleRadius, mRipplePaint);
        }
    }
}
