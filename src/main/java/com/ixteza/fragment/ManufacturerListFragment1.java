/*
 * Shows a paged grid of manufacturers loaded through a socket request, with the first page's reply
 * cached in shared preferences and pull-to-refresh to reload. onCreateView picks one of three
 * sources: the static list kept from an earlier instance, the cached reply string, or a fresh
 * request through callSocketAsyncUtils. Replies reach onSuccessListener, which passes the JSON to
 * GetManufacturerData to be parsed off the main thread. Its onPostExecute then either rebuilds the
 * grid through setManufacturerData or appends a lazily loaded page to the adapter. Paging counters
 * and the list are static, so they outlive the fragment, and eventQueueList holds back a new page
 * request while an earlier one still awaits its reply.
 */
package com.ixteza.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixteza.ManufacturerDetailActivity;
import com.ixteza.R;
import com.ixteza.adapter.manufacturerAdapter1;
import com.ixteza.dto.EventQueueDTO;
import com.ixteza.dto.ManufacturerDTO;
import com.ixteza.dto.ManufacturerDataPassDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the socket reply listener, the swipe refresh listener and the grid item click
 * listener, so all three callbacks share the paging fields below.
 */
public class ManufacturerListFragment1 extends Fragment implements Constants, SocketAsyncInterfaceUtils.SuccessListener, SwipeRefreshLayout.OnRefreshListener, manufacturerAdapter1.ManufacturerViewHolder.ClickListener {
    private RecyclerView recyclerView;
    private LinearLayout llNoDataFound;
    /**
     * Static, so a recreated fragment finds the earlier rows here and onCreateView reuses them
     * instead of loading again; the adapter is bound to this same list.
     */
    public static List<ManufacturerDTO> manufacturerList = new ArrayList<>();
    private manufacturerAdapter1 mAdapter;
    private GridLayoutManager layoutManager;
    /**
     * manufacturerPageNo is the page the next request asks for and limit is the page size.
     * maxPageNo stays 0 until a reply carries totalNumFound, and only page 1 may be queued before
     * then.
     */
    public static int manufacturerPageNo = 1, limit = 20, maxPageNo = 0;
    /**
     * Row offset of the page being requested; 0 marks the first page, and only a first-page reply
     * is written to the preference cache.
     */
    public static int startNum = 0;
    /**
     * Set when a parsed page holds no rows, which stops the scroll listener from asking for more.
     */
    public static boolean disableLazyLoad = false;
    private boolean isLazyLoad, isDestoryData;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page requests in order; an entry stays here from its send until its reply is handled, and
     * while it does, later requests are held back.
     */
    private List<EventQueueDTO> eventQueueList = new ArrayList<>();
    /**
     * Entry whose request was sent last; it is removed from eventQueueList when its reply is
     * parsed or fails.
     */
    private EventQueueDTO eventQueueDto = new EventQueueDTO();
    private View view;
    /**
     * Static scroll position, restored when the adapter is rebuilt so the grid does not jump back
     * to the top.
     */
    private static int firstVisiblePosition = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_manufacturer_list, container, false);
            // Opened here and closed in onDestroy, so the connection follows the fragment's
            // lifetime.
            SocketAsyncInterfaceUtils.connectSocket();
            setIDs(view);
            ProgressUtils.initProgressbar(getActivity(), view, recyclerView);/*initialize progress dialog*/
            ProgressUtils.initLoadMore(getActivity(), view, recyclerView);/*initialize load more functionality*/
            swipeRefreshLayout.setOnRefreshListener(this);
            Utils.setSwipeRefreshAttribute(swipeRefreshLayout, getActivity());

            if (manufacturerList != null && manufacturerList.size() > 0) {
                /*already data available so set manufacturer data with existing data*/
                setManufacturerData(manufacturerList);
            } else {
                if (!StoreSharedPreference.getString("pref_manufacturer", "").equals("")) {
                    /*If online data is not available take manufacturer data from preferences*/
                    isLazyLoad = false;
                    // This entry is not added to eventQueueList, so removing it after parsing the
                    // cached string leaves the queue unchanged.
                    eventQueueDto = new EventQueueDTO(manufacturerPageNo, startNum, false);
                    new GetManufacturerData().execute(StoreSharedPreference.getString("pref_manufacturer", ""));
                } else {
                    /*If online data and preference data not available then call server api call*/
                    if (manufacturerList != null) {
                        manufacturerList.clear();
                    }

                    // Sent as a non-lazy request, so its reply rebuilds the whole grid through
                    // setManufacturerData.
                    callSocketAsyncUtils(false);
                    /*show progress bar as first time data is loading for particular list*/
                    ProgressUtils.setLoadMore(false);
                    ProgressUtils.setProgressbar(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * {@link #setIDs(View)} method is used to initialize all id's.
     *
     * @param rootVew is use for initialize all id's with rootview
     */
    private void setIDs(View rootVew) {
        recyclerView = (RecyclerView) rootVew.findViewById(R.id.recycler_view_manufacturer);
        llNoDataFound = (LinearLayout) rootVew.findViewById(R.id.ll_no_data_found_main);
        swipeRefreshLayout = (SwipeRefreshLayout) rootVew.findViewById(R.id.swipe_refresh_layout_manufacturer);
    }

    private void callSocketAsyncUtils(boolean isLazyLoad) {
        try {
            boolean isQueueReserved = false;
            EventQueueDTO eventQueueDTO;
            int pageNo, start;
            // Queues the current page only while it is within maxPageNo, or when it is page 1. For
            // example, with maxPageNo 4 a scroll that reaches page 5 adds nothing.
            if (manufacturerPageNo <= maxPageNo || manufacturerPageNo == 1) {
                eventQueueDTO = new EventQueueDTO(manufacturerPageNo, startNum, false);
                eventQueueList.add(eventQueueDTO);
            }

            StoreSharedPreference.init(getActivity());
            JSONObject jsonObjectData = new JSONObject();
            pageNo = manufacturerPageNo;
            start = startNum;
            // Any entry already sent but not yet removed blocks the send. Otherwise the first
            // unsent entry is marked sent and supplies the page number and offset for the payload.
            for (EventQueueDTO eventQueueData : eventQueueList) {
                if ((eventQueueData.isEventCalled() && !eventQueueData.isResponseGet())) {
                    isQueueReserved = true;
                }

                if (!isQueueReserved && !eventQueueData.isEventCalled()) {
                    eventQueueData.setEventCalled(true);
                    eventQueueData.setQueueReserved(true);
                    eventQueueDto = eventQueueData;
                    pageNo = eventQueueData.getPageNo();
                    start = eventQueueData.getStart();
                    ManufacturerDataPassDTO manufacturerDataPassDTO = new ManufacturerDataPassDTO("manufacturers", "", start, pageNo, limit, true, manufacturerListData);
                    // Gson turns the payload DTO into JSON, which is then wrapped as the
                    // JSONObject the socket helper sends.
                    jsonObjectData = new JSONObject(new Gson().toJson(manufacturerDataPassDTO));
                    break;
                }
            }
            if (!isQueueReserved) {
                // The fragment registers itself as the listener, so the reply comes back through
                // onSuccessListener with the same isLazyLoad flag.
                SocketAsyncInterfaceUtils.init(getActivity(), this, "manufacturer", ":getAll", true, isLazyLoad, "", jsonObjectData, null);
                SocketAsyncInterfaceUtils.setProgressbar(recyclerView, view, false);
                SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
                getData.execute();
                ProgressUtils.setLoadMore(isLazyLoad);
                // A lazy load shows the load-more footer, while a first load shows the full
                // progress bar instead.
                ProgressUtils.setProgressbar(!isLazyLoad);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, boolean isInternetError) {
        try {
            StoreSharedPreference.init(getActivity());
            // Stored so GetManufacturerData.onPostExecute knows whether to append rows or rebuild
            // the grid.
            this.isLazyLoad = isLazyLoad;
            // The reply may come from a background thread, and view changes must run on the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        // Only replies to this event are handled; any other event name is ignored.
                        case "solr:manufacturer:getAll":
                            /*remove loading and progressbar object*/
                            ProgressUtils.setProgressbar(false);
                            ProgressUtils.setLoadMore(false);

                            if (responseStatus) {
                                // Only the first page is cached, so the cache path in onCreateView
                                // restores one page of rows.
                                if (startNum == 0) {
                                    /*If data comes from server and it is first time request, store manufacturer data in preferences*/
                                    StoreSharedPreference.putString("pref_manufacturer", responseString);
                                }
                                /*parse the received manufacturer data into the list*/
                                new GetManufacturerData().execute(responseString);
                            } else {
                                // Dropping the failed entry from the queue lets the next scroll
                                // send a new request rather than stay blocked.
                                if (eventQueueDto != null) {
                                    eventQueueList.remove(eventQueueDto);
                                }
                                if (!isLazyLoad) {
                                    llNoDataFound.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
            // Only a first load hides the grid on error; a failed lazy load keeps the rows already
            // shown.
            if (!isLazyLoad) {
                //non-lazyload request failed: Show no data found
                llNoDataFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * <p><b>SetManufacturerData</b> method is used to set manufacturer data into adapter</p>
     *
     * @param manufacturerList is the list of manufacturers to display
     */
    private void setManufacturerData(List<ManufacturerDTO> manufacturerList) {
        try {

            // Stops the refresh spinner once onRefresh's data has arrived.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (manufacturerList.size() > 0) {
                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // A new adapter is built on each call, bound to the shared list and to this
                // fragment as click listener.
                mAdapter = new manufacturerAdapter1(getActivity(), manufacturerList, this);
                layoutManager = LayoutManagerUtils.setGridLayoutManager(getActivity(),recyclerView,true);

                mAdapter.setLoadMoreListener(new manufacturerAdapter1.ManufacturerViewHolder.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Posting defers the insert until the RecyclerView can accept changes. The
                        // "load" row appended here is the last item that onPostExecute removes
                        // before appending a lazy page.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                /*add a loading placeholder item at the bottom of the recyclerview*/
                                manufacturerList.add(new ManufacturerDTO("load"));
                                mAdapter.notifyItemInserted(manufacturerList.size() - 1);
                            }
                        });

                    }
                });
                recyclerView.setAdapter(mAdapter);
                // Restores the position saved by the scroll listener after the adapter swap.
                if (firstVisiblePosition > 0) {
                    layoutManager.scrollToPosition(firstVisiblePosition);
                }
                // Pull-to-refresh is allowed only when the first item sits flush at the top, so a
                // downward drag elsewhere scrolls the grid instead.
                if (recyclerView.getChildAt(0) != null) {
                    if (layoutManager.findFirstVisibleItemPosition() == 0 && recyclerView.getChildAt(0).getTop() == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
                // setManufacturerData runs again on each rebuild, and clearing first keeps the
                // scroll listeners from stacking up.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // Grows with the page count. On page 2 the threshold is 10, so a drag
                        // starts the next request once item 10 or later is visible.
                        int threshold = manufacturerPageNo * 5;

                        if (firstVisiblePosition == 0) {
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !disableLazyLoad && lastVisiblePosition >= threshold) {
                            if (manufacturerPageNo <= maxPageNo) {
                                // Offset first, then the page number: from page 1 with limit 20,
                                // startNum becomes 20 and manufacturerPageNo becomes 2. Past
                                // maxPageNo neither changes, and the call below queues nothing
                                // new.
                                startNum = limit * manufacturerPageNo;
                                manufacturerPageNo++;
                            }
                            callSocketAsyncUtils(true);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Any scroll disables refresh; onScrollStateChanged enables it again once
                        // the first visible item is 0.
                        swipeRefreshLayout.setEnabled(false);
                    }
                });
            } else if (!isLazyLoad) {
                //non-lazyload request with no data: Show no data found
                llNoDataFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p><b>GetManufacturerData</b> class is used to parse manufacturer data and add it to the manufacturer list</p>
     */
    private class GetManufacturerData extends AsyncTask<String, Integer, String> {
        /**
         * Filled on the background thread and read only in onPostExecute, which runs after
         * doInBackground finishes.
         */
        private final List<ManufacturerDTO> parsedList = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            try {
                String responseString = params[0];
                StoreSharedPreference.init(getActivity());

                JSONObject jsonObject = new JSONObject(responseString);

                final Gson gson = new Gson();
                // The whole reply is mapped onto a ManufacturerDTO, whose getmListManufacturer
                // list holds this page's rows.
                ManufacturerDTO manufacturerDTO = gson.fromJson(responseString, ManufacturerDTO.class);

                if (manufacturerDTO.getmListManufacturer().size() > 0) {
                    parsedList.addAll(manufacturerDTO.getmListManufacturer());

                    disableLazyLoad = false;
                } else {
                    disableLazyLoad = true;
                }
                // Parsing marks the reply as handled, which releases the queue for the next page
                // request.
                if (eventQueueDto != null) {
                    eventQueueList.remove(eventQueueDto);
                }
                try {
                    int totalNumFound = jsonObject.getInt("totalNumFound");
                    // With 45 found and a limit of 20, maxPageNo becomes 45 / 20 + 2 = 4. If
                    // totalNumFound is missing, the earlier maxPageNo is kept.
                    maxPageNo = (totalNumFound / limit) + 2;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Reads the flag that onSuccessListener last stored; the cached-string path in
                // onCreateView set it to false.
                if (isLazyLoad) {
                    /*lazy load request: remove dummy object and update  dataset*/
                    if (manufacturerList.size() > 0) {
                        // Removes the last item, which is the "load" placeholder row that
                        // onLoadMore appended.
                        manufacturerList.remove(manufacturerList.size() - 1);
                    }
                    manufacturerList.addAll(parsedList);
                    if (disableLazyLoad) {
                        // An empty page tells the adapter to stop offering more rows.
                        mAdapter.setMoreDataAvailable(false);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    /*non lazy load request: display list with data*/
                    manufacturerList.addAll(parsedList);
                    setManufacturerData(manufacturerList);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        try {

            // Clears every paging counter and the cached string, so the reply is treated as a
            // fresh first page and cached again.
            manufacturerList.clear();
            manufacturerPageNo = 1;
            maxPageNo = 1;
            startNum = 0;
            disableLazyLoad = false;
            firstVisiblePosition = 0;
            StoreSharedPreference.putString("pref_manufacturer", "");
            // A new list drops any entry still waiting for a reply, which would otherwise block
            // this request.
            eventQueueList = new ArrayList<>();
            callSocketAsyncUtils(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClicked(int position) {
        try {
            Intent intentManufacturerDetail = new Intent(getActivity(), ManufacturerDetailActivity.class);
            // The position indexes the shared list that backs the adapter, so the clicked
            // manufacturer object is passed to the detail screen.
            intentManufacturerDetail.putExtra("manufacturer_data", manufacturerList.get(position));
            intentManufacturerDetail.putExtra("manufacturer_type", "manufacturer_type_main");
            startActivity(intentManufacturerDetail);
            Utils.setActivityTransitionAnimation(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestoryData = true;
        // Closes the connection opened in onCreateView.
        SocketAsyncInterfaceUtils.disconnectSocket();
    }


}
