/*
 * Draws one small outlined circle per page of a ViewPager, plus a filled circle over the current
 * page that slides between them while the user swipes. setViewPager attaches the indicator as the
 * pager's page listener and, through followAdapter, as an observer of the pager's adapter. The
 * page callbacks update the current page and the scroll offset, and a data change re-reads the
 * page count. As a result, onMeasure and onDraw size and place the dots from the adapter's current
 * count. With no pager or no adapter, nothing is drawn.
 */
package com.ixteza.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dot page indicator that follows a ViewPager: one circle per page, the current page filled,
 * the others outlined.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Dot radius and outline width in dp; the constructor scales both by screen density, e.g. 4 dp
     * at density 2 gives an 8 px radius.
     */
    private static final float RADIUS_DP = 4f;
    private static final float STROKE_DP = 1f;

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private int mCurrentPage;
    /**
     * Fraction, from 0 up to but not including 1, of the way from mCurrentPage to the next page
     * during a swipe; it places the filled dot between two outlines.
     */
    private float mPageOffset;

    /**
     * The page count may change when the adapter's data changes, so the view is measured again,
     * not just redrawn, and the current page is re-read from the pager.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mViewPager != null) {
                mCurrentPage = mViewPager.getCurrentItem();
            }
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = RADIUS_DP * density;
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(STROKE_DP * density);
        mPaintStroke.setColor(Color.WHITE);
    }

    /**
     * Follow the given pager: listen to its page changes and redraw.
     */
    public void setViewPager(ViewPager viewPager) {
        try {
            // Detaches from the previous pager first; otherwise that pager would keep moving this
            // indicator.
            if (mViewPager != null) {
                mViewPager.removeOnPageChangeListener(this);
            }
            mViewPager = viewPager;
            if (mViewPager != null) {
                mViewPager.addOnPageChangeListener(this);
                mCurrentPage = mViewPager.getCurrentItem();
            } else {
                mCurrentPage = 0;
            }
            // Registers with the new pager's adapter, or unregisters when the pager or adapter is
            // gone.
            followAdapter();
            mPageOffset = 0;
            requestLayout();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Observe the data set of the pager's current adapter so the dots follow its page count.
     */
    private void followAdapter() {
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        // The same adapter is already observed, and registering the observer a second time would
        // throw.
        if (adapter == mPagerAdapter) {
            return;
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mPagerAdapter = adapter;
        if (mPagerAdapter != null) {
            mPagerAdapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    /**
     * Colour of the current page dot (and of the outline of the others).
     */
    public void setFillColor(int fillColor) {
        // The outline uses the same colour, so filled and outlined dots match.
        mPaintFill.setColor(fillColor);
        mPaintStroke.setColor(fillColor);
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        float strokeWidth = mPaintStroke.getStrokeWidth();
        // The width fits count dots of diameter 2r, gaps of r between them and one stroke width.
        // E.g. 3 pages, r = 8 px, stroke 2 px: 48 + 16 + 2 = 66 px plus padding. With no pages it
        // is only stroke and padding.
        int desiredWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + count * 2 * mRadius + Math.max(count - 1, 0) * mRadius + strokeWidth);
        int desiredHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius + strokeWidth);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Clamps the page in case the adapter lost pages since the last page callback.
        int current = Math.min(mCurrentPage, count - 1);
        float step = 3 * mRadius;
        float strokeHalf = mPaintStroke.getStrokeWidth() / 2;
        float totalWidth = count * 2 * mRadius + (count - 1) * mRadius;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Dots are centred when the view is wider than they need, otherwise they start at the left
        // padding; adding r moves from the left edge to the first dot's centre.
        float left = getPaddingLeft() + Math.max((contentWidth - totalWidth) / 2, 0) + mRadius;
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cy = getPaddingTop() + contentHeight / 2;

        // The outline is drawn on a radius shrunk by half the stroke, so its outer edge lines up
        // with the filled dot: r = 8 and stroke 2 give a ring radius of 7 reaching out to 8.
        float ringRadius = Math.max(mRadius - strokeHalf, 0);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, ringRadius, mPaintStroke);
        }
        // Centres are 3r apart; halfway from page 1 to page 2 (offset 0.5), the filled dot sits at
        // left + 1.5 × 3r.
        float cx = left + (current + mPageOffset) * step;
        canvas.drawCircle(cx, cy, mRadius, mPaintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the first page being displayed during the scroll, so position and offset
        // together give the dot's exact place.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // the pager may have got another adapter meanwhile
        followAdapter();
        // The new adapter may have another page count, so the view is measured again.
        requestLayout();
        mCurrentPage = position;
        mPageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
