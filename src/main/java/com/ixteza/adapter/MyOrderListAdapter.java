/*
 * Binds a list of orders into RecyclerView rows. Each row shows the order id, the status, the
 * placement date, the total converted by a stored currency rate, the comma-joined item names and a
 * collage of up to three item images. onBindViewHolder fills the text, picks the collage sizes
 * from the item count, then calls setCollectionProductData once per slot to inflate an image view
 * into that slot. The ItemCount field is shared between these two methods and must hold the
 * current order's count before setCollectionProductData runs, because the "+N" overlay reads it.
 * Tapping a row or any of its images opens SingleOrderActivity for that order.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.R;
import com.ixteza.SingleOrderActivity;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.OrderDTO;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.TimeUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyOrderListAdapter extends SelectableAdapter<MyOrderListAdapter.OrderViewHolder>
{

    /**
     * Replaced in the constructor by the list passed in, so the initial empty list is never the
     * one read.
     */
    private List<OrderDTO> orderDataList = new ArrayList<>();
    /**
     * Passed to Utils.firstEnterAnimation on every bind and changed only through
     * setAnimationsLocked.
     */
    private boolean animationsLocked = false;
    /**
     * Item count of the order bound most recently, updated only when that order has at least one
     * item; setCollectionProductData reads it to compute the overflow count.
     */
    private int ItemCount = 0;
    private Activity mActivity;
    /**
     * A value of -1 means every order in the list is shown; getItemCount returns any other value
     * as it is.
     */
    private int orderCount;


    public MyOrderListAdapter(Activity activity, int orderCount, List<OrderDTO> productList)
    {
        this.orderDataList = productList;
        this.mActivity = activity;
        this.orderCount = orderCount;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position)
    {
        try
        {
            ThemeUtils.init(mActivity);

            Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);

            final OrderDTO orderData = orderDataList.get(position);
            // When nothing is stored, the symbol falls back to the Rs string resource and the rate
            // to 1.0. A stored rate that is not a number throws here, and the outer catch then
            // skips the rest of this bind.
            String currencySymbol = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));
            float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));

            // Both branches print the converted total, for example a total of 200 with rate 0.5
            // formats 100. They differ only in the trailing item count, which is 0 when the order
            // has no product list.
            if (orderData.getmListOrderProduct() != null)
            {
                SpannableString orderItemAmountText = ThemeUtils.setTitleText(currencySymbol + " " + Utils.PriceFormat(orderData.getmOrderTotalAmount() * currencyRate));
                holder.tvItemTotalAmount.setText(orderItemAmountText.toString());

                holder.tvItemTotalAmount.append(" - " + orderData.getmListOrderProduct().size() + " " + mActivity.getResources().getString(R.string.label_order_item));
            }
            else
            {
                SpannableString orderItemAmountText = ThemeUtils.setTitleText(currencySymbol + " " + Utils.PriceFormat(orderData.getmOrderTotalAmount() * currencyRate));
                holder.tvItemTotalAmount.setText(orderItemAmountText.toString());
                holder.tvItemTotalAmount.append(" - " + "0" + " " + mActivity.getResources().getString(R.string.label_order_item));
            }

            holder.tvId.setText(orderData.getmOrderID());

            try
            {
                // The date is converted through TimeUtils with a yyyy-MM-dd pattern. If the
                // conversion throws, the exception is logged and the date view keeps whatever text
                // it already had.
                holder.tvOrderDate.setText(mActivity.getResources().getString(R.string.label_order_placed_on) + " " + TimeUtils.convertW3CTODeviceTimeZone(orderData.getmOrderDate(), new SimpleDateFormat("yyyy-MM-dd")));
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }

            holder.tvOrderStatus.setText(orderData.getmOrderStatus());

            String oderItem = "";
            // Slot sizes in pixels chosen by the switch below; they stay 0 when the order has no
            // items.
            int subLayoutHeight = 0;
            int subLayoutWidth = 0;
            int mainLayoutWidth = 0;
            int mainLayoutHeight = 0;


            List<OrderDTO.OrderItemsDTO> orderItemsList = orderData.getmListOrderProduct();

            if (orderItemsList != null && orderItemsList.size() > 0)
            {
                ItemCount = orderItemsList.size();


                // Full-width, 120dp-high params used to enlarge one slot when fewer than three
                // images are shown.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_120));
                // Holders are recycled, so the params saved in OrderViewHolder and the visibility
                // of both second-column views are restored first. Without this, a row that last
                // showed one or two items would keep its collapsed layout.
                holder.llFirstImageLayout.setLayoutParams(holder.firstImageLayoutParams);
                holder.llFirstImageSubLayout.setLayoutParams(holder.firstImageSubLayoutParams);
                holder.llSecondImageLayout.setVisibility(View.VISIBLE);
                holder.llSecondImageSubLayout.setVisibility(View.VISIBLE);
                switch (ItemCount)
                {
                    // One item: the first slot becomes 120dp high, the whole second column is
                    // hidden and the image is 120 by 120dp.
                    case 1:
                        holder.llFirstImageLayout.setLayoutParams(param);
                        holder.llSecondImageLayout.setVisibility(View.GONE);
                        mainLayoutWidth = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_120);
                        mainLayoutHeight = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_120);
                        break;
                    // Two items: the first sub slot becomes 120dp high and the second sub slot is
                    // hidden, so the two images sit side by side, each 60dp wide.
                    case 2:
                        mainLayoutWidth = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_60);
                        mainLayoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                        subLayoutWidth = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_60);
                        subLayoutHeight = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_120);
                        holder.llFirstImageSubLayout.setLayoutParams(param);
                        holder.llSecondImageSubLayout.setVisibility(View.GONE);
                        break;
                    // Three or more items: one 60 by 120dp image next to two 60 by 60dp images.
                    case 3:
                    default:
                        mainLayoutWidth = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_60);
                        mainLayoutHeight = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_120);
                        subLayoutWidth = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_60);
                        subLayoutHeight = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_60);
                        break;
                        
                }
                // Slots are assigned by index: item 0 goes to the first layout, item 1 to the
                // first sub layout and item 2 to the second sub layout.
                for (int i = 0; i < ItemCount; i++)
                {
                    OrderDTO.OrderItemsDTO orderItemData = orderItemsList.get(i);
                    oderItem += orderItemData.getOrderItemDTO().getName();
                    if (i != ItemCount - 1)
                    {
                        oderItem += ", ";
                    }
                    switch (i)
                    {
                        case 0:
                            setCollectionProductData(i, orderData, holder.llFirstImageLayout, orderItemData, false, mainLayoutWidth, mainLayoutHeight, subLayoutWidth, subLayoutHeight);
                            break;
                        case 1:

                            setCollectionProductData(i, orderData, holder.llFirstImageSubLayout, orderItemData, false, mainLayoutWidth, mainLayoutHeight, subLayoutWidth, subLayoutHeight);

                            break;
                        case 2:
                            setCollectionProductData(i, orderData, holder.llSecondImageSubLayout, orderItemData, false, mainLayoutWidth, mainLayoutHeight, subLayoutWidth, subLayoutHeight);
                            break;
                        default:


                            // On the fourth item, the three slots are redrawn from items 0 to 2,
                            // and the last slot carries the overflow text. Later items only add
                            // their names. Because the position argument is 3, all three redraws
                            // take the sub sizes. For example, 5 items give the names "A, B, C, D,
                            // E" and the overlay "+ 2".
                            if (i == 3)
                            {
                                setCollectionProductData(i, orderData, holder.llFirstImageLayout, orderItemsList.get(0), false, mainLayoutWidth, mainLayoutHeight, subLayoutWidth, subLayoutHeight);
                                setCollectionProductData(i, orderData, holder.llFirstImageSubLayout, orderItemsList.get(1), false, mainLayoutWidth, mainLayoutHeight, subLayoutWidth, subLayoutHeight);
                                setCollectionProductData(i, orderData, holder.llSecondImageSubLayout, orderItemsList.get(2), true, mainLayoutWidth, mainLayoutHeight, subLayoutWidth, subLayoutHeight);
                            }
                            break;
                    }
                }
            }
            // Names are joined with ", " and no trailing separator, so items A, B and C give "A,
            // B, C". The text is empty when the order has no items.
            holder.tvOrderItemName.setText(oderItem);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intentOrderTracker = new Intent(mActivity, SingleOrderActivity.class);
                    // Both the internal _id and the displayed order number are passed to the
                    // detail screen.
                    intentOrderTracker.putExtra("order_id", orderData.get_id());
                    intentOrderTracker.putExtra("orderId", orderData.getmOrderID());
                    mActivity.startActivity(intentOrderTracker);
                    Utils.setActivityTransitionAnimation(mActivity);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Inflates layout_image, sizes its image, loads the item's images and attaches the result to
     * llOrderItemLayout. Position 0 takes width and height; any other position takes the sub
     * sizes. isTextDisplay turns on the overflow overlay.
     */
    private void setCollectionProductData(final int position, final OrderDTO orderData, LinearLayout llOrderItemLayout, OrderDTO.OrderItemsDTO orderItemData, boolean isTextDisplay, int width, int height, int subLayoutWidth, int subLayoutHeight)
    {
        try
        {
            // Clearing first keeps repeated binds, including the redraw on the fourth item, from
            // stacking several images in one slot.
            llOrderItemLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and attached to the slot only at the end, after sizing,
            // image loading and listener setup.
            View itemView = inflater.inflate(R.layout.layout_image, null, false);
            ImageView imgOrderItem = (ImageView) itemView.findViewById(R.id.img_image_layout);
            LinearLayout llImageTextLayout = (LinearLayout) itemView.findViewById(R.id.ll_image_text_layout);
            TextView tvImageLayout = (TextView) itemView.findViewById(R.id.tv_image_layout);
            if (position == 0)
            {
                imgOrderItem.getLayoutParams().width = width;
                imgOrderItem.getLayoutParams().height = height;
                imgOrderItem.requestLayout();
            }
            else
            {
                imgOrderItem.getLayoutParams().width = subLayoutWidth;
                imgOrderItem.getLayoutParams().height = subLayoutHeight;
                imgOrderItem.requestLayout();
            }

            try
            {
                List<MediaFileDTO> imagesList = orderItemData.getOrderItemDTO().getImages();
                // Images are requested at 180 by 180. A failure here is logged and the slot is
                // still added, just without an image.
                CloudinaryImageSetUtils.SetImageLayout(mActivity, imagesList, imgOrderItem,true, 180, 180);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            // Overlay showing how many items are not displayed, for example ItemCount 5 gives "+
            // 2". It relies on ItemCount already holding the current order's count.
            if (isTextDisplay)
            {
                llImageTextLayout.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_60);
                llImageTextLayout.requestLayout();
                llImageTextLayout.setVisibility(View.VISIBLE);
                tvImageLayout.setText("+ " + (ItemCount - 3));

            }

            // A view with its own click listener handles its own taps, so each image repeats the
            // row's navigation to the order screen.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        Intent intentProductDetail = new Intent(mActivity, SingleOrderActivity.class);
                        intentProductDetail.putExtra("order_id", orderData.get_id());
                        intentProductDetail.putExtra("orderId", orderData.getmOrderID());
                        mActivity.startActivity(intentProductDetail);
                        Utils.setActivityTransitionAnimation(mActivity);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

            llOrderItemLayout.addView(itemView);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Stores the flag, which is read by later binds; rows that are already bound are not touched.
     */
    public void setAnimationsLocked(boolean animationsLocked)
    {
        this.animationsLocked = animationsLocked;
    }


    @Override
    public int getItemCount()
    {
        // Returns orderCount unless it is -1, which lets a caller cap the number of rows; with -1
        // and 7 orders it returns 7.
        return orderCount == -1 ? orderDataList.size() : orderCount;
    }

    /**
     * Provide a reference to the views for each data item
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvId;
        public TextView tvItemTotalAmount;
        public TextView tvOrderDate;
        public TextView tvOrderItemName;
        public TextView tvOrderStatus;
        public LinearLayout llFirstImageLayout;
        public LinearLayout llSecondImageLayout;
        public LinearLayout llFirstImageSubLayout;
        public LinearLayout llSecondImageSubLayout;
        /**
         * Params captured when the holder is created, before any bind changes them, so
         * onBindViewHolder can restore the slots on recycled holders.
         */
        public ViewGroup.LayoutParams firstImageLayoutParams;
        public ViewGroup.LayoutParams firstImageSubLayoutParams;

        public OrderViewHolder(View view)
        {
            super(view);
            tvId = (TextView) view.findViewById(R.id.tv_order_id);
            tvItemTotalAmount = (TextView) view.findViewById(R.id.tv_order_item_total_amount);
            tvOrderDate = (TextView) view.findViewById(R.id.tv_order_date);
            tvOrderItemName = (TextView) view.findViewById(R.id.tv_order_item_name);
            tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
            llFirstImageLayout = (LinearLayout) view.findViewById(R.id.ll_multiple_view_first_layout);
            llSecondImageLayout = (LinearLayout) view.findViewById(R.id.ll_multiple_view_second_layout);
            llFirstImageSubLayout = (LinearLayout) view.findViewById(R.id.ll_multiple_view_first_sub_layout);
            llSecondImageSubLayout = (LinearLayout) view.findViewById(R.id.ll_multiple_view_second_sub_layout);
            firstImageLayoutParams = llFirstImageLayout.getLayoutParams();
            firstImageSubLayoutParams = llFirstImageSubLayout.getLayoutParams();

        }
    }
}
