/*
 * Supplies spinner views for a string array, building both the closed view and each drop-down row
 * from the same custom layout. The constructors record a background color and an optional text
 * size and gravity, and getCustomView applies them to every row it inflates.
 */
package com.ixteza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteza.R;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private String[] spinnerArray;
    /**
     * -1 means no size was given, so the layout's own size stays; only the two constructors taking
     * textSize set it.
     */
    private int mBgColorCode, mTextSize = -1;
    private Context mContext;
    /**
     * -1 leaves the layout's gravity in place; only the constructors taking textLocation set it.
     */
    private int textGravity = -1;

    public SpinnerAdapter(Context context, int textViewResourceId, String[] objects, int bgcolor) {
        super(context, textViewResourceId, objects);
        spinnerArray = objects;
        mBgColorCode = bgcolor;
        mContext = context;
    }

    public SpinnerAdapter(Context context, int textViewResourceId, String[] objects, int bgcolor, int textSize) {
        super(context, bgcolor, textViewResourceId, objects);
        spinnerArray = objects;
        mBgColorCode = bgcolor;
        mContext = context;
        mTextSize = textSize;
    }

    public SpinnerAdapter(Context context, String[] objects, int bgcolor, int textLocation) {
        super(context, bgcolor, objects);
        spinnerArray = objects;
        mBgColorCode = bgcolor;
        textGravity = textLocation;
        mContext = context;
    }

    public SpinnerAdapter(Context context, String[] objects, int bgcolor, int textSize, int textLocation) {
        super(context, bgcolor, objects);
        spinnerArray = objects;
        mBgColorCode = bgcolor;
        mContext = context;
        mTextSize = textSize;
        textGravity = textLocation;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * A new view is inflated on each call and convertView is never reused. The label is set only
     * when the entry is non-null, and because the size check is >= 0, a textSize of 0 is still
     * applied.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View view;
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            view = layoutInflater.inflate(R.layout.item_spinner, parent, false);
            TextView label = (TextView) view.findViewById(R.id.tv_spinner_title);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_spinner_layout_main);
            if (spinnerArray[position] != null) {
                label.setText(spinnerArray[position]);
            }
            linearLayout.setBackgroundColor(mBgColorCode);
            if (mTextSize >= 0) {
                label.setTextSize(mTextSize);
            }
            if (textGravity != -1) {
                label.setGravity(textGravity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the method returns null instead of a view.
            view = null;
        }
        return view;
    }
}
