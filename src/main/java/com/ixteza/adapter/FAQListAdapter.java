/*
 * Backs an expandable list of frequently asked questions: every FAQDTO in the given list is one
 * group showing its question, with a single child row showing its answer. The list view asks for
 * counts, then calls getGroupView and getChildView. Each of these inflates a row layout only when
 * no recycled view is handed in, then fills its TextView. An error while binding a row is logged,
 * and the view that was passed in is returned.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.dto.FAQDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ list of HelpFAQActivity: each group is a question, its only child the answer.
 */
public class FAQListAdapter extends BaseExpandableListAdapter {

    private Activity mActivity;
    /**
     * Starts empty, so a null list passed to the constructor still gives zero groups. A non-null
     * list is kept by reference, so later changes to it show after notifyDataSetChanged.
     */
    private List<FAQDTO> mListFAQ = new ArrayList<>();

    public FAQListAdapter(Activity activity, List<FAQDTO> faqList) {
        mActivity = activity;
        if (faqList != null) {
            mListFAQ = faqList;
        }
    }

    @Override
    public int getGroupCount() {
        return mListFAQ.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every question has exactly one child, its answer, whatever the position.
        return 1;
    }

    @Override
    public FAQDTO getGroup(int groupPosition) {
        return mListFAQ.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Returns the answer text rather than a DTO; FAQDTO turns a missing answer into an empty
        // string, so setText never gets null.
        return mListFAQ.get(groupPosition).getmAnswer();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids equal positions, and positions change when the list changes, hence false.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            // A non-null convertView is a recycled question row; only its text is replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_faq_question, parent, false);
            }
            TextView tvQuestion = (TextView) convertView.findViewById(R.id.tv_faq_question);
            tvQuestion.setText(getGroup(groupPosition).getmQuestion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_faq_answer, parent, false);
            }
            TextView tvAnswer = (TextView) convertView.findViewById(R.id.tv_faq_answer);
            tvAnswer.setText(getChild(groupPosition, childPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Answers are for display only: tapping one does nothing, while tapping a question still
     * expands or collapses it.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
