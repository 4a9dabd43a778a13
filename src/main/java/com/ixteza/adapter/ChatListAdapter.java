/*
 * Shows ChatDTO messages as chat bubbles and styles each row by its sender. Customer messages sit
 * on the right in the stored accent colour, seller messages sit on the left in white, and any
 * other sender is centred in white. A row slides up and fades in the first time a position above
 * the highest animated one is bound. The first animation to finish sets animationsLocked, and no
 * later row animates until setAnimationsLocked(false) is called.
 */
package com.ixteza.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.ixteza.R;
import com.ixteza.dto.ChatDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.CategoryViewHolder> implements Constants {

    private Activity mActivity;
    private List<ChatDTO> chatDataList = new ArrayList<ChatDTO>();

    /**
     * Highest position that has started an entrance animation. Starting at -1 lets position 0
     * animate first, and it is never lowered, so unlocking only affects positions past it.
     */
    private int lastAnimatedPosition = -1;
    private boolean animationsLocked = false;
    /**
     * Stays true within this class, so every entrance animation is staggered by position.
     */
    private boolean delayEnterAnimation = true;

    public ChatListAdapter(Activity mActivity, List<ChatDTO> chatDataList) {
        this.chatDataList = chatDataList;
        this.mActivity = mActivity;

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list, parent, false);

        CategoryViewHolder pvh = new CategoryViewHolder(v);

        return pvh;

    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {

        firstEnterAnimation(holder.itemView, position);
        final ChatDTO chatData = chatDataList.get(position);

        // String concatenation turns a null message into the text "null" instead of throwing.
        holder.tvChatText.setText("" + chatData.getmChatMessage());

        // getDimension returns pixels for the screen density as a float, and the cast drops the
        // fraction.
        final int intDime10 = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_10);
        final int intDime50 = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_50);

        // The accent comes from preferences, falling back to the colorAccent resource;
        // ThemeUtils.colorGet derives from it the colour used for customer text.
        int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
        int contrastColor = ThemeUtils.colorGet(mActivity, colorAccent);

        // Switching on a null sender throws NullPointerException. Every branch sets layout params,
        // card colour, text colour and text background because holders are recycled and would
        // otherwise keep the previous message's style.
        switch (chatData.getMessageFrom()) {

            case "customer":
                LinearLayout.LayoutParams cardLayoutParamsCustomer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 50dp left margin against 10dp on the right, plus right gravity, pushes
                // customer bubbles to the right edge; the seller branch mirrors these margins.
                cardLayoutParamsCustomer.setMargins(intDime50, intDime10, intDime10, intDime10);
                cardLayoutParamsCustomer.gravity = Gravity.RIGHT;
                holder.cardChatLayout.setLayoutParams(cardLayoutParamsCustomer);
                holder.cardChatLayout.setCardBackgroundColor(colorAccent);
                holder.tvChatText.setTextColor(contrastColor);
                holder.tvChatText.setBackgroundColor(colorAccent);
                break;
            case "seller":
                LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cardLayoutParams.setMargins(intDime10, intDime10, intDime50, intDime10);
                cardLayoutParams.gravity = Gravity.LEFT;
                holder.cardChatLayout.setLayoutParams(cardLayoutParams);
                holder.cardChatLayout.setCardBackgroundColor(Color.WHITE);
                holder.tvChatText.setTextColor(mActivity.getResources().getColor(R.color.colorSmokeBlack));
                holder.tvChatText.setBackgroundColor(Color.TRANSPARENT);
                break;

            default:
                LinearLayout.LayoutParams cardLayoutParamsDefault = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cardLayoutParamsDefault.gravity = Gravity.CENTER;
                cardLayoutParamsDefault.setMargins(intDime10, intDime10, intDime10, intDime10);
                holder.cardChatLayout.setLayoutParams(cardLayoutParamsDefault);
                holder.cardChatLayout.setCardBackgroundColor(Color.WHITE);
                holder.tvChatText.setTextColor(mActivity.getResources().getColor(R.color.colorSmokeBlack));
                holder.tvChatText.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    private void firstEnterAnimation(View view, int position) {
        // Example: with the lock off and nothing animated yet, position 3 starts 100 px low and
        // transparent, then after 20 × 3 = 60 ms rises and fades in over 300 ms. Binding position
        // 2 afterwards does not animate, since 2 is not above 3.
        if (!animationsLocked && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationY(100);
            view.setAlpha(0.f);
            view.animate()
                    .translationY(0).alpha(1.f)
                    .setStartDelay(delayEnterAnimation ? 20 * (position) : 0)
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Runs when any started animation ends, so the first one to finish
                            // locks out further entrance animations.
                            animationsLocked = true;
                        }
                    })
                    .start();
        }
    }

    /**
     * Unlocking only animates positions above lastAnimatedPosition; rows already animated stay
     * still.
     */
    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }


    @Override
    public int getItemCount() {
        return chatDataList.size();
    }

    // Provide a reference to the views for each data item
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvChatText;
        public CardView cardChatLayout;

        public CategoryViewHolder(View v) {
            super(v);
            tvChatText = (TextView) v.findViewById(R.id.tv_chat_text);
            cardChatLayout = (CardView) v.findViewById(R.id.card_chat_layout);
        }
    }
}
