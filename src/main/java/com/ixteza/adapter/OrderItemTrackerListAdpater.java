/*
 * RecyclerView adapter that shows one row per ordered product: price totals, image, quantity and a
 * four-step shipment tracker (confirm, processing, shipping, delivery). For each row,
 * onBindViewHolder finds the shipment record whose product id matches the row's product and passes
 * both to setCartData. setCartData fills the product fields and shows either the cancel action or
 * the return/exchange actions based on the order status. It then sorts the customer-visible
 * shipment entries into per-step lists, highlights the furthest step reached, and calls
 * setPagerData to draw that step's activity rows. Tapping a step header redraws the detail panel
 * from that step's list. Cancel and return taps go to the ClickListener passed to the constructor.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.R;
import com.ixteza.dto.OrderDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.TimeUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are indexed by productDataList. orderShipmentDTOList is not indexed by position; it is
 * searched by product id on every bind.
 */
public class OrderItemTrackerListAdpater extends SelectableAdapter<OrderItemTrackerListAdpater.OrderItemViewHolder>
        implements Constants {
    /**
     * Replaced by the constructor's list reference, so this list alone decides the item count and
     * which product each position shows.
     */
    private List<ProductDTO> productDataList = new ArrayList<>();
    private List<OrderDTO.OrderShipmentDTO> orderShipmentDTOList = new ArrayList<>();
    private int TotalPageCount = 4;
    private List<OrderDTO.ShipmentActivityDTO> shipmentConfirmActivityDataList = new ArrayList<>();
    private List<OrderDTO.ShipmentActivityDTO> shipmentProcessingActivityDataList = new ArrayList<>();
    private List<OrderDTO.ShipmentActivityDTO> shipmentShippingActivityDataList = new ArrayList<>();
    private List<OrderDTO.ShipmentActivityDTO> shipmentDeliveryActivityDataList = new ArrayList<>();
    private Activity mActivity;
    private int adapterType;
    /**
     * Handed to every holder and also called directly from the cancel and return ripple callbacks.
     * Those callbacks run outside any try block, so this must be non-null for those taps to work.
     */
    private OrderItemViewHolder.ClickListener clickListener;

    /**
     * cartDTOList becomes the row source. orderShipmentDTOList is only looked up by product id and
     * may be empty.
     */
    public OrderItemTrackerListAdpater(Activity activity, List<ProductDTO> cartDTOList,
                                       List<OrderDTO.OrderShipmentDTO> orderShipmentDTOList,
                                       int adapterType,
                                       OrderItemViewHolder.ClickListener listener) {
        this.productDataList = cartDTOList;
        mActivity = activity;
        this.adapterType = adapterType;
        this.orderShipmentDTOList = orderShipmentDTOList;
        this.clickListener = listener;
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row correct layout params;
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_product_tracker, parent, false);
        return new OrderItemViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(final OrderItemViewHolder holder, final int position) {
        // Any exception here, such as a null product id in a shipment entry, is printed and stops
        // binding, leaving the row with whatever was already set.
        try {
            ThemeUtils.init(mActivity);
            StoreSharedPreference.init(mActivity);

            // Set on every bind, so a recycled holder always shows the cancel label regardless of
            // earlier content.
            holder.tvProductDelete.setText(mActivity.getString(R.string.label_cancel_order));

            final ProductDTO productData = productDataList.get(position);


            // Fallback used when the list is non-empty but no entry matches this product; the row
            // then keeps this no-argument instance.
            OrderDTO.OrderShipmentDTO orderShipmentDTO = new OrderDTO.OrderShipmentDTO();
            int OrderListCount = orderShipmentDTOList.size();
            if (OrderListCount > 0) {
                // The loop has no break, so the last matching entry wins. For example, if entries
                // 1 and 3 both match the product id, entry 3 is used.
                for (int i = 0; i < OrderListCount; i++) {
                    if (orderShipmentDTOList.get(i).getmItems().getmProduct().getmProduct_id()
                            .equals(productData.get_id())) {
                        orderShipmentDTO = orderShipmentDTOList.get(i);
                    }
                }
            } else {
                // With no shipment data at all, a record with status "confirm" is built. The
                // tracker then rests on the confirm step and the cancel action stays visible.
                orderShipmentDTO = new OrderDTO.OrderShipmentDTO("confirm", "");
            }


            // Must run before the next line: setCartData writes the bare quantity, and the next
            // line overwrites it with the label_qty text, a space, and the quantity (for example
            // the label followed by " 3").
            setCartData(holder, productData, orderShipmentDTO);
            holder.tvProductQty.setText(mActivity.getString(R.string.label_qty) + " " + productData.getmProductQTY());


        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Fills the product fields, then builds the tracker state from orderShipmentDTO. Image
     * loading, icon tinting and the tracker each have their own catch, so a failure in one still
     * lets the earlier parts show.
     */
    private void setCartData(final OrderItemViewHolder holder, final ProductDTO productData, final OrderDTO.OrderShipmentDTO orderShipmentDTO) {
        try {

            holder.tvName.setText(productData.getmProductName());
            holder.tvVariant.setText(productData.getmProductVariant());
            // Both prices are line totals. For example, a sale price of 250 and list price of 300
            // at quantity 2 pass 500 and 600 to setPriceDetails, along with the three text views
            // it fills.
            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice() * productData.getmProductQTY(),
                    productData.getmProductListPrice() * productData.getmProductQTY(), holder.tvProductSellPrice,
                    holder.tvProductListPrice, holder.tvProductDiscount);


            //Main Image
            try {
                // A null URL skips loading, leaving whatever image the recycled holder last
                // showed.
                if (productData.getmProductImageUrl() != null) {
                    String url = productData.getmProductImageUrl();
                    CloudinaryImageSetUtils.LoadImage(mActivity, url, holder.imgProductMain);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                ThemeUtils.init(mActivity);
                // The cancel icon is tinted with the theme divider colour after ThemeUtils is
                // initialised with the activity.
                ThemeUtils.setImageColor(holder.imgProductDelete, ThemeUtils.getDividerColor());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Overwritten right after this method returns by onBindViewHolder's labelled quantity
            // text.
            holder.tvProductQty.setText(productData.getmProductQTY() + "");

            // Everything that depends on the shipment record sits inside this block and its own
            // catch, so a failure here leaves the product fields above intact.
            if (orderShipmentDTO != null) {
                try {


                    /**
                     * Create Arraylist ready in below list type
                     * 1) confirm
                     * 2) processing
                     * 3) shipping
                     * 4) delivered
                     */
                    final List<OrderDTO.ShipmentActivityDTO> shipmentConfirmActivityDataList = new ArrayList<>();
                    // Created fresh on each bind and marked final so the step click listeners
                    // below capture this bind's lists. A recycled holder therefore gets new lists
                    // and new listeners on every bind.
                    final List<OrderDTO.ShipmentActivityDTO> shipmentProcessingActivityDataList = new ArrayList<>();
                    final List<OrderDTO.ShipmentActivityDTO> shipmentShippingActivityDataList = new ArrayList<>();
                    final List<OrderDTO.ShipmentActivityDTO> shipmentDeliveryActivityDataList = new ArrayList<>();


                    /**
                     * Manage button according to order status
                     */
                    String orderStatus = orderShipmentDTO.getStatus();

                    /**
                     * Order Confirm is the default one.
                     */
                    shipmentConfirmActivityDataList.add(new OrderDTO.ShipmentActivityDTO(
                            mActivity.getString(R.string.label_order_confirm), orderShipmentDTO.getmCreatedAt()));

                    // Reset before the switch because holders are recycled and several cases never
                    // touch these views. Without it, a row reused from a delivered item would keep
                    // the return/exchange actions visible.
                    holder.llProductReturnExchange.setVisibility(View.GONE);
                    holder.viewReturnExchange.setVisibility(View.GONE);

                    // A null status throws here. The inner catch then skips the whole tracker and
                    // listener setup. An unknown status hits default and leaves the cancel views
                    // as the recycled holder last had them.
                    switch (orderStatus) {
                        // The cases pending, confirm, unconfirm, paid, fulfilled and underProcess
                        // all have the same effect: the tracker layout and the cancel action with
                        // its divider are shown.
                        case "pending":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        case "confirm":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        case "unconfirm":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        case "paid":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        case "fulfilled":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        // Both shipped and delivered swap cancel for return/exchange. Neither
                        // touches llShipmentLayout, so its visibility stays as previously set.
                        case "shipped":
                            holder.llProductReturnExchange.setVisibility(View.VISIBLE);
                            holder.viewReturnExchange.setVisibility(View.VISIBLE);

                            holder.lrItemCancel.setVisibility(View.GONE);
                            holder.viewCancelOrder.setVisibility(View.GONE);

                            break;
                        case "delivered":
                            holder.llProductReturnExchange.setVisibility(View.VISIBLE);
                            holder.viewReturnExchange.setVisibility(View.VISIBLE);

                            holder.lrItemCancel.setVisibility(View.GONE);
                            holder.viewCancelOrder.setVisibility(View.GONE);
                            break;

                        case "underProcess":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        // Cancelled hides both action groups, leaving no action for the row.
                        // llShipmentLayout is also untouched here.
                        case "cancelled":
                            holder.llProductReturnExchange.setVisibility(View.GONE);
                            holder.viewReturnExchange.setVisibility(View.GONE);

                            holder.lrItemCancel.setVisibility(View.GONE);
                            holder.viewCancelOrder.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                    // Only entries flagged visible to the customer are kept, each sorted into its
                    // step list by type, in source order. Types other than processing, shipping
                    // and delivery are dropped, so the confirm list holds only the synthetic entry
                    // added above.
                    List<OrderDTO.OrderShipmentDTO.OrderShipmentStatusDTO> shipmentStatusList = orderShipmentDTO.getmListShipmentStatus();
                    if (shipmentStatusList != null && shipmentStatusList.size() > 0) {
                        for (int i = 0; i < shipmentStatusList.size(); i++) {
                            OrderDTO.OrderShipmentDTO.OrderShipmentStatusDTO orderShipmentStatusData =
                                    shipmentStatusList.get(i);

                            if (orderShipmentStatusData.ismShipmentVisibleToCustomer()) {
                                switch (orderShipmentStatusData.getmShipmentType()) {

                                    case "processing":
                                        shipmentProcessingActivityDataList.add(new OrderDTO.ShipmentActivityDTO(
                                                orderShipmentStatusData.getmShipmentActivity(), orderShipmentStatusData.getmShipmentDate()));
                                        break;
                                    case "shipping":
                                        shipmentShippingActivityDataList.add(new OrderDTO.ShipmentActivityDTO(
                                                orderShipmentStatusData.getmShipmentActivity(), orderShipmentStatusData.getmShipmentDate()));
                                        break;
                                    case "delivery":
                                        shipmentDeliveryActivityDataList.add(new OrderDTO.ShipmentActivityDTO(
                                                orderShipmentStatusData.getmShipmentActivity(), orderShipmentStatusData.getmShipmentDate()));
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }
                    }

                    // Clears any filters left from a previous bind, so only the steps greyed below
                    // in this bind appear grey.
                    ThemeUtils.init(mActivity);
                    holder.imgShipmentConfirmStatus.clearColorFilter();
                    holder.imgShipmentProcessingStatus.clearColorFilter();
                    holder.imgShipmentShippingStatus.clearColorFilter();
                    holder.imgShipmentDeliveryStatus.clearColorFilter();
                    // The furthest step with entries becomes current, checked from delivery back
                    // to confirm. For example, one processing and two shipping entries with no
                    // delivery entry pick the shipping branch. Shipping gets the 25dp icon,
                    // delivery is greyed, the panel shows the two shipping rows, and delivery gets
                    // a placeholder.
                    if (shipmentDeliveryActivityDataList.size() > 0) {

                        /**
                         * Enlarge the icon of the current step
                         */
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentConfirmStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentProcessingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentShippingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentDeliveryStatus, R.dimen.dmn_dp_25, R.dimen.dmn_dp_25);

                        // Index 3 is the delivery step. It shows the arrow under the delivery
                        // header and fills the panel with the delivery rows.
                        setPagerData(3, holder, holder.llShipmentDetails, shipmentDeliveryActivityDataList);
                    } else if (shipmentShippingActivityDataList.size() > 0) {

                        /**
                         * Enlarge the icon of the current step
                         */
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentConfirmStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentProcessingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentShippingStatus, R.dimen.dmn_dp_25, R.dimen.dmn_dp_25);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentDeliveryStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);

                        // Steps after the current one are greyed.
                        ThemeUtils.setImageColor(holder.imgShipmentDeliveryStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));

                        setPagerData(2, holder, holder.llShipmentDetails, shipmentShippingActivityDataList);
                        // The placeholder is added after the panel is drawn, so it appears only
                        // when the user taps the delivery header. Its empty date makes
                        // setPagerData skip the date and time text.
                        shipmentDeliveryActivityDataList.add(new OrderDTO.ShipmentActivityDTO(
                                mActivity.getString(R.string.label_order_no_delivery), ""));
                    } else if (shipmentProcessingActivityDataList.size() > 0) {
                        /**
                         * Enlarge the icon of the current step
                         */
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentConfirmStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentProcessingStatus, R.dimen.dmn_dp_25, R.dimen.dmn_dp_25);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentShippingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentDeliveryStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);

                        ThemeUtils.setImageColor(holder.imgShipmentDeliveryStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));
                        ThemeUtils.setImageColor(holder.imgShipmentShippingStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));
                        // Index 1 draws the processing rows. The shipping and delivery
                        // placeholders follow so those headers still show a message when tapped.
                        setPagerData(1, holder, holder.llShipmentDetails, shipmentProcessingActivityDataList);

                        shipmentShippingActivityDataList.add(new OrderDTO.ShipmentActivityDTO(
                                mActivity.getString(R.string.label_order_no_shipping), ""));
                        shipmentDeliveryActivityDataList.add(new OrderDTO.ShipmentActivityDTO(
                                mActivity.getString(R.string.label_order_no_delivery), ""));
                    } else {
                        /**
                         * Enlarge the icon of the current step
                         */
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentConfirmStatus, R.dimen.dmn_dp_25, R.dimen.dmn_dp_25);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentProcessingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentShippingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentDeliveryStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);

                        // The confirm list holds only the synthetic entry dated at the order's
                        // creation time.
                        setPagerData(0, holder, holder.llShipmentDetails, shipmentConfirmActivityDataList);

                        shipmentProcessingActivityDataList.add(new OrderDTO.ShipmentActivityDTO(
                                mActivity.getString(R.string.label_order_no_processing), ""));
                        shipmentShippingActivityDataList.add(new OrderDTO.ShipmentActivityDTO(
                                mActivity.getString(R.string.label_order_no_shipping), ""));
                        shipmentDeliveryActivityDataList.add(new OrderDTO.ShipmentActivityDTO(
                                mActivity.getString(R.string.label_order_no_delivery), ""));

                        ThemeUtils.setImageColor(holder.imgShipmentDeliveryStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));
                        ThemeUtils.setImageColor(holder.imgShipmentShippingStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));
                        ThemeUtils.setImageColor(holder.imgShipmentProcessingStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));

                    }
                    // Header taps only redraw the detail panel and move the arrow. Icon sizes and
                    // greying keep the current step set during binding.
                    holder.llShipmentConfirmText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPagerData(0, holder, holder.llShipmentDetails, shipmentConfirmActivityDataList);
                        }
                    });
                    holder.llShipmentProcessingText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPagerData(1, holder, holder.llShipmentDetails, shipmentProcessingActivityDataList);

                        }
                    });

                    holder.llShipmentShippingText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPagerData(2, holder, holder.llShipmentDetails, shipmentShippingActivityDataList);

                        }
                    });

                    holder.llShipmentDeliveryText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPagerData(3, holder, holder.llShipmentDetails, shipmentDeliveryActivityDataList);

                        }
                    });
                    // getAdapterPosition is read at tap time and can be RecyclerView.NO_POSITION
                    // if the row was removed. productData is the product captured when the row was
                    // bound.
                    holder.lrProductReturn.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {
                            clickListener.onReturnItemClicked(holder.getAdapterPosition(), productData);
                        }
                    });

                    // Passes the shipment record chosen during binding, which may be the synthetic
                    // "confirm" record when no shipment data exists.
                    holder.lrItemCancel.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {
                            clickListener.onCancelOrder(holder.getAdapterPosition(), productData, orderShipmentDTO);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is the step index (0 confirm, 1 processing, 2 shipping, 3 delivery), not an adapter
     * position. The method clears the panel and inflates one row per activity entry; a null or
     * empty list leaves the panel empty. It then shows the drop-down arrow only under the chosen
     * step's header.
     */
    private void setPagerData(int position, OrderItemViewHolder holder, LinearLayout llShipmentDetails,
                              List<OrderDTO.ShipmentActivityDTO> shipmentActivityList) {
        try {


            // Cleared first so repeated header taps replace the rows instead of stacking them.
            llShipmentDetails.removeAllViews();

            if (shipmentActivityList != null && shipmentActivityList.size() > 0) {
                for (int i = 0; i < shipmentActivityList.size(); i++) {
                    LayoutInflater inflater = (LayoutInflater) mActivity.
                            getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    // Inflated with a null root, so the XML root's layout attributes are ignored
                    // and addView applies LinearLayout default params.
                    View view = inflater.inflate(R.layout.item_shipment_activity, null, false);

                    TextView tvShipmentActivity = (TextView) view.findViewById(R.id.tv_shipment_activity);
                    TextView tvShipmentDate = (TextView) view.findViewById(R.id.tv_shipment_date);
                    TextView tvShipmentTime = (TextView) view.findViewById(R.id.tv_shipment_time);


                    OrderDTO.ShipmentActivityDTO shipmentActivityData = shipmentActivityList.get(i);
                    try {
                        tvShipmentActivity.setText(shipmentActivityData.getActivityString());
                        // An empty date leaves the date and time views at their layout defaults;
                        // placeholders rely on this. A null date throws, and the inner catch still
                        // lets the row be added with its activity text.
                        if (!shipmentActivityData.getActivityDate().equals("")) {
                            // Each SimpleDateFormat pattern is handed to TimeUtils along with the
                            // raw date: "MMM" gives the abbreviated month in the default locale,
                            // "dd" the day, "HH" the 24-hour hour, and "hh:mm" the 12-hour clock
                            // time.
                            String month = TimeUtils.convertW3CTODeviceTimeZone(shipmentActivityData.getActivityDate(),
                                    new SimpleDateFormat("MMM"));
                            String date = TimeUtils.convertW3CTODeviceTimeZone(shipmentActivityData.getActivityDate(),
                                    new SimpleDateFormat("dd"));
                            int hour = Integer.parseInt(TimeUtils.convertW3CTODeviceTimeZone(shipmentActivityData.getActivityDate(),
                                    new SimpleDateFormat("HH")));
                            String time = TimeUtils.convertW3CTODeviceTimeZone(shipmentActivityData.getActivityDate(),
                                    new SimpleDateFormat("hh:mm"));
                            // The 24-hour value picks the suffix. For example, 14:05 gives HH
                            // "14", which is 12 or more, so the text becomes "02:05" plus the pm
                            // label. 09:30 gives "09:30" plus the am label.
                            if (hour >= 12) {
                                time += " " + mActivity.getString(R.string.label_pm);
                            } else {
                                time += " " + mActivity.getString(R.string.label_am);
                            }
                            // Shown as the day, a space, then the month abbreviation.
                            tvShipmentDate.setText(date + " " + month);
                            tvShipmentTime.setText(time);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Added even when date formatting failed, so every entry produces a row.
                    llShipmentDetails.addView(view);
                }

            }

            ThemeUtils.init(mActivity);

            // All four arrows get the drop-down drawable tinted with the list background colour on
            // every call, before visibility picks the one to show.
            ThemeUtils.setImageColor(mActivity, holder.imgShipmentConfirmText, R.drawable.ic_drop_down_fill, ThemeUtils.getListBackgroundColor());
            ThemeUtils.setImageColor(mActivity, holder.imgShipmentProcessingText, R.drawable.ic_drop_down_fill, ThemeUtils.getListBackgroundColor());
            ThemeUtils.setImageColor(mActivity, holder.imgShipmentShippingText, R.drawable.ic_drop_down_fill, ThemeUtils.getListBackgroundColor());
            ThemeUtils.setImageColor(mActivity, holder.imgShipmentDeliveryText, R.drawable.ic_drop_down_fill, ThemeUtils.getListBackgroundColor());

            // Exactly one arrow is visible when position is 0 to 3; any other value hides all
            // four.
            holder.imgShipmentConfirmText.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.imgShipmentProcessingText.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            holder.imgShipmentShippingText.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            holder.imgShipmentDeliveryText.setVisibility(position == 3 ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts products only. Shipment records without a matching product never get a row.
        return productDataList.size();
    }

    /**
     * Caches every view in a row so binding does not repeat the lookups. The tracker header arrows
     * and status icons are styled once here and then reused across binds.
     */
    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {


        /**
         * Product Layout
         */
        public TextView tvName;
        public TextView tvVariant;
        public TextView tvProductSellPrice;
        public TextView tvProductListPrice;
        public TextView tvProductDiscount;
        public TextView tvProductDelete;
        public TextView tvProductQty;

        public ImageView imgProductMain;
        public ImageView imgProductDelete;
        public LinearLayout llProductMain, llProductLayout;
        public LayoutRipple lrItemCancel;

        public View viewCancelOrder;
        /**
         * Return Exchange Layout
         */
        public LinearLayout llProductReturnExchange;
        public LayoutRipple lrProductReturn;
        public LayoutRipple lrProductExchange;
        public View viewReturnExchange;

        /**
         * Shipment Layot
         */
        public LinearLayout llShipmentLayout;
        public LinearLayout llShipmentConfirmText;
        public LinearLayout llShipmentProcessingText;
        public LinearLayout llShipmentShippingText;
        public LinearLayout llShipmentDeliveryText;
        public LinearLayout llShipmentDetails;

        public ImageView imgShipmentConfirmText;
        public ImageView imgShipmentProcessingText;
        public ImageView imgShipmentShippingText;
        public ImageView imgShipmentDeliveryText;

        public ImageView imgShipmentConfirmStatus;
        public ImageView imgShipmentProcessingStatus;
        public ImageView imgShipmentShippingStatus;
        public ImageView imgShipmentDeliveryStatus;

        /**
         * Kept on the holder, but the adapter's callbacks call the adapter's own clickListener,
         * which is the same object passed in onCreateViewHolder.
         */
        ClickListener listener;

        /**
         * position is the adapter position read at tap time. orderShipmentDTO is the record the
         * row was bound with, possibly the synthetic "confirm" one.
         */
        public interface ClickListener {
            void onReturnItemClicked(int position, ProductDTO productDTO);

            void onCancelOrder(int position, ProductDTO productDTO, OrderDTO.OrderShipmentDTO orderShipmentDTO);
        }

        /**
         * Looks up every view by id from the inflated row. Any id missing from the layout leaves
         * its field null, and binding that field later throws inside the adapter's catches.
         */
        public OrderItemViewHolder(View view, OrderItemViewHolder.ClickListener listener) {
            super(view);

            this.listener = listener;

            tvName = (TextView) view.findViewById(R.id.tv_order_tracker_name);
            tvVariant = (TextView) view.findViewById(R.id.tv_order_tracker_variant);
            tvProductSellPrice = (TextView) view.findViewById(R.id.tv_order_tracker_sale_price);
            tvProductListPrice = (TextView) view.findViewById(R.id.tv_order_tracker_list_price);
            tvProductDiscount = (TextView) view.findViewById(R.id.tv_order_tracker_discount);
            tvProductDelete = (TextView) view.findViewById(R.id.tv_order_tracker_cancel);
            tvProductQty = (TextView) view.findViewById(R.id.tv_order_tracker_qty);
            imgProductMain = (ImageView) view.findViewById(R.id.img_order_tracker);
            imgProductDelete = (ImageView) view.findViewById(R.id.img_order_tracker_cancel);
            llProductMain = (LinearLayout) view.findViewById(R.id.ll_order_main);
            llProductLayout = (LinearLayout) view.findViewById(R.id.ll_order_layout);
            lrItemCancel = (LayoutRipple) view.findViewById(R.id.lr_order_tracker_cancel);
            viewCancelOrder = (View) view.findViewById(R.id.view_tracker_order_cancel);

            llProductReturnExchange = (LinearLayout) view.findViewById(R.id.ll_order_tracker_return_exchange);
            lrProductReturn = (LayoutRipple) view.findViewById(R.id.lr_order_tracker_return);
            lrProductExchange = (LayoutRipple) view.findViewById(R.id.lr_order_tracker_exchange);
            viewReturnExchange = (View) view.findViewById(R.id.view_order_tracker_return_exchang);

            llShipmentLayout = (LinearLayout) view.findViewById(R.id.ll_shipment_layout);
            llShipmentConfirmText = (LinearLayout) view.findViewById(R.id.ll_shipment_confirm_text);
            llShipmentProcessingText = (LinearLayout) view.findViewById(R.id.ll_shipment_processing_text);
            llShipmentShippingText = (LinearLayout) view.findViewById(R.id.ll_shipment_shipping_text);
            llShipmentDeliveryText = (LinearLayout) view.findViewById(R.id.ll_shipment_delivery_text);
            llShipmentDetails = (LinearLayout) view.findViewById(R.id.ll_shipment_details);

            imgShipmentConfirmText = (ImageView) view.findViewById(R.id.img_shipment_confirm_text);
            imgShipmentProcessingText = (ImageView) view.findViewById(R.id.img_shipment_processing_text);
            imgShipmentShippingText = (ImageView) view.findViewById(R.id.img_shipment_shipping_text);
            imgShipmentDeliveryText = (ImageView) view.findViewById(R.id.img_shipment_delivery_text);

            imgShipmentConfirmStatus = (ImageView) view.findViewById(R.id.img_shipment_confirm_status);
            imgShipmentProcessingStatus = (ImageView) view.findViewById(R.id.img_shipment_processing_status);
            imgShipmentShippingStatus = (ImageView) view.findViewById(R.id.img_shipment_shipping_status);
            imgShipmentDeliveryStatus = (ImageView) view.findViewById(R.id.img_shipment_delivery_status);

            // Status icons start with the accent tint. Later greying in setCartData is applied
            // over filters cleared on each bind.
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_shipment_confirm_status),
                    ThemeUtils.getAccentColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_shipment_processing_status),
                    ThemeUtils.getAccentColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_shipment_shipping_status),
                    ThemeUtils.getAccentColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_shipment_delivery_status),
                    ThemeUtils.getAccentColor());

            // The rotation is set once per holder. setPagerData changes only the tint and
            // visibility of these arrows, so the flip stays in place across rebinds.
            imgShipmentConfirmText.setRotation(180);
            imgShipmentProcessingText.setRotation(180);
            imgShipmentShippingText.setRotation(180);
            imgShipmentDeliveryText.setRotation(180);

        }

    }


}
