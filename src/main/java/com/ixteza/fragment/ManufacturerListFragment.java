/*
 * Shows manufacturers in a grid, loads pages of them over the socket and opens a detail screen on
 * tap. Page requests pass through a queue of EventQueueDTO entries, and only one entry is sent
 * while another is unanswered. onSuccessListener moves to the UI thread and passes the response to
 * GetManufacturerData, which parses it in the background, appends the rows to the static list,
 * drops the finished queue entry and then either notifies the adapter or rebuilds the grid through
 * setManufacturerData. The list, paging counters, last scroll position and lazy-load switch are
 * static, so a new instance continues from where the previous one stopped. The first page's raw
 * response is also kept in shared preferences.
 */
package com.ixteza.fragment;

import android.annotation.SuppressLint;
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
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixteza.ManufacturerDetailActivity;
import com.ixteza.R;
import com.ixteza.adapter.ManufacturerListAdapter;
import com.ixteza.dto.EventQueueDTO;
import com.ixteza.dto.ManufacturerDTO;
import com.ixteza.dto.ManufacturerDataPassDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManufacturerListFragment extends Fragment implements Constants,SocketAsyncInterfaceUtils.SuccessListener, SwipeRefreshLayout.OnRefreshListener,ManufacturerListAdapter.ManufacturerViewHolder.ClickListener {

    private RecyclerView recyclerView;
    private ManufacturerListAdapter mAdapter;
    /**
     * Static, so rows survive view recreation. onRefresh clears it, and every parsed page is
     * appended to it.
     */
    public static List<ManufacturerDTO> manufacturerList=new ArrayList<>();
    private List<EventQueueDTO> eventQueueList = new ArrayList<>();
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llNoDataFound;
    public static int limit=20;
    public static int manufacturerPageNo =1;
    /**
     * Upper bound on page numbers, derived from totalNumFound in GetManufacturerData. It limits
     * both queue growth and page advancing.
     */
    public static int maxPageNo = 0;
    public static int startNum=0;
    public static boolean disableLazyLoad=false;
    private boolean isLazyLoad,isDestoryData;
    /**
     * Points at the queue entry most recently sent. After a parse, that entry is removed from the
     * queue. After a failed answer, it is marked as not yet called.
     */
    private EventQueueDTO eventQueueDto = new EventQueueDTO();
    private GridLayoutManager layoutManager;
    /**
     * Static last first-visible position, saved by the scroll listener and restored after the grid
     * is rebuilt.
     */
    private static int firstVisiblePosition = 0;
    private RecyclerView.OnScrollListener scrollListener;

    public ManufacturerListFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view=inflater.inflate(R.layout.fragment_manufacturer_list, container, false);
            // The socket is connected before any request can be sent from this view.
            SocketAsyncInterfaceUtils.connectSocket();
            setIDs(view);
            ProgressUtils.initProgressbar(getActivity(),view,recyclerView);
            // The load-more footer and the full-screen progress bar are separate indicators.
            // callSocketAsyncUtils shows one or the other depending on isLazyLoad.
            ProgressUtils.initLoadMore(getActivity(),view,recyclerView);
            swipeRefreshLayout.setOnRefreshListener(this);
            Utils.setSwipeRefreshAttribute(swipeRefreshLayout,getActivity());
            if(manufacturerList!=null&&manufacturerList.size()>0){
                setManufacturerData(manufacturerList);
            }
            else if(!StoreSharedPreference.getString("pref_manufacturer","").equals("")){
                // The saved first page goes through the same background parser as a live answer.
                // Because isLazyLoad is false, the grid is rebuilt afterwards.
                isLazyLoad=false;
                eventQueueDto = new EventQueueDTO(manufacturerPageNo,startNum,false);
                GetManufacturerData getManufacturerData=new GetManufacturerData();
                String manperloadmore = StoreSharedPreference.getString("pref_manufacturer", "");
                getManufacturerData.execute(manperloadmore);
            }else {
                if(manufacturerList!=null){manufacturerList.clear();}
                // With no data anywhere, page 1 is requested with the full progress bar rather
                // than the footer.
                callSocketAsyncUtils(false);
                ProgressUtils.setLoadMore(false);
                ProgressUtils.setProgressbar(true);
            }
        }catch (Exception e){e.printStackTrace();}
        return view;
    }
    /**
     * Method to set IDs and Attributes
     * @param rootVew
     */
    private void setIDs(View rootVew) {
        recyclerView=(RecyclerView) rootVew.findViewById(R.id.recycler_view_manufacturer);
        llNoDataFound=(LinearLayout)rootVew.findViewById(R.id.ll_no_data_found_main);
        swipeRefreshLayout=(SwipeRefreshLayout)rootVew.findViewById(R.id.swipe_refresh_layout_manufacturer);
    }

    /**
     * Call socket related asynctask
     * @param isLazyLoad
     */
    private void callSocketAsyncUtils(boolean isLazyLoad) {
        try {
            boolean isQueueReserved=false;
            // A new entry is queued only for the first page or a page within maxPageNo. For
            // example, with maxPageNo 4, pages 1 to 4 are queued and page 5 adds nothing, though
            // an older waiting entry can still be sent.
            if(manufacturerPageNo<=maxPageNo
                    || manufacturerPageNo==1){
                EventQueueDTO eventQueueDTO = new EventQueueDTO(manufacturerPageNo,startNum,false);
                eventQueueList.add(eventQueueDTO);
            }
            StoreSharedPreference.init(getActivity());
            JSONObject jsonObjectData = new JSONObject();
            int mPageNo = manufacturerPageNo,mStartNum=startNum;
            // Only one request may be in flight; pick the first queued page not yet requested
            for (EventQueueDTO eventQueueData:eventQueueList) {
                // An entry marked called whose isResponseGet is false sets the reserved flag. From
                // then on, no later entry is picked and nothing is sent.
                if(eventQueueData.isEventCalled() && eventQueueData.isResponseGet()==false){ isQueueReserved = true; }
                if(!isQueueReserved && !eventQueueData.isEventCalled()){
                    mPageNo = eventQueueData.getPageNo();
                    mStartNum = eventQueueData.getStart();
                    // The picked entry is marked called and reserved, and becomes eventQueueDto so
                    // that the response handling can find it.
                    eventQueueData.setEventCalled(true);
                    eventQueueData.setQueueReserved(true);
                    eventQueueDto = eventQueueData;
                    ManufacturerDataPassDTO manufacturerDtoData=new ManufacturerDataPassDTO("manufacturers","",
                            mStartNum,mPageNo,limit,true,manufacturerListData);
                    Gson gson = new Gson();
                    String json = gson.toJson(manufacturerDtoData);
                    jsonObjectData = new JSONObject(json);
                    break;
                }
            }
            // The request is sent only when no reserved entry was found. Later pages use the
            // footer spinner and first loads use the full progress bar.
            if(!isQueueReserved) {
                SocketAsyncInterfaceUtils.init(getActivity(), this, "manufacturer", ":getAll",
                        true, isLazyLoad, "", jsonObjectData, null);
                SocketAsyncInterfaceUtils.setProgressbar(recyclerView, view, false);
                SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
                getData.execute();
                ProgressUtils.setLoadMore(isLazyLoad);
                ProgressUtils.setProgressbar(!isLazyLoad);
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * on success response
     * @param responseStatus
     * @param responseString
     * @param responseEventName
     * @param responseEventAction
     * @param isLazyLoad
     * @param isInternetError
     */
    @Override
    public void onSuccessListener(boolean responseStatus, final String responseString, final String responseEventName,
                                  final String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try{
            StoreSharedPreference.init(getActivity());
            this.isLazyLoad=isLazyLoad;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName){
                        // Only this event name is handled. Both spinners are hidden before the
                        // status is checked.
                        case "solr:manufacturer:getAll":
                            ProgressUtils.setProgressbar(false);
                            ProgressUtils.setLoadMore(false);
                            if (responseStatus) {
                                // The raw response is saved only while startNum is 0, so only the
                                // first page is cached.
                                if(startNum==0){StoreSharedPreference.putString("pref_manufacturer",responseString); }
                                new GetManufacturerData().execute(responseString);
                            } else if(eventQueueDto!=null){
                                // On failure the entry is marked not called, so the next
                                // callSocketAsyncUtils call can send it again.
                                eventQueueDto.setEventCalled(false);
                            }
                            break;
                        default:break;
                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // If posting to the UI thread throws during a first load, the placeholder replaces the
            // grid.
            if(!isLazyLoad){
                llNoDataFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    private class GetManufacturerData extends AsyncTask<String,Integer,String> {
        /**
         * Filled in doInBackground and read in onPostExecute on the main thread. It stays null if
         * parsing fails.
         */
        private ManufacturerDTO parsedManufacturer;
        @Override
        protected String doInBackground(String... params) {
            try{
                String responseString = params[0];
                StoreSharedPreference.init(getActivity());
                JSONObject jsonObject = new JSONObject(responseString);
                Gson gson = new Gson();
                parsedManufacturer = gson.fromJson(responseString, ManufacturerDTO.class);
                try {
                    int totalNumFound = jsonObject.getInt("totalNumFound");
                    // Example: with totalNumFound 45 and limit 20, 45/20 is 2, so maxPageNo
                    // becomes 4. A missing count leaves the previous value.
                    maxPageNo = (totalNumFound/limit)+2;
                } catch (JSONException e) { e.printStackTrace(); }
            }catch (Exception e){e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                if(parsedManufacturer!=null){
                    // An empty page turns off lazy loading. The finished queue entry is removed
                    // whether or not it had rows, which frees the queue for the next send.
                    if (parsedManufacturer.getmListManufacturer().size()>0) {
                        manufacturerList.addAll(parsedManufacturer.getmListManufacturer());
                        disableLazyLoad=false;
                    }else{ disableLazyLoad=true; }
                    if(eventQueueDto!=null){eventQueueList.remove(eventQueueDto);}
                }
                // A lazy page only refreshes the existing adapter. Otherwise the whole grid is
                // rebuilt from the static list.
                if(isLazyLoad){mAdapter.notifyDataSetChanged();}
                else{setManufacturerData(manufacturerList);}
            }catch (Exception e){e.printStackTrace();}
        }
    }
    /**
     * set manufacturer data into recycler view
     * @param manufacturerList is data of manufacturer
     */
    private void setManufacturerData(List<ManufacturerDTO> manufacturerList) {
           try{
                if(swipeRefreshLayout.isRefreshing()){swipeRefreshLayout.setRefreshing(false);}
                if(manufacturerList.size()>0){
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    mAdapter=new ManufacturerListAdapter(getActivity(),manufacturerList,this);
                    layoutManager=LayoutManagerUtils.setGridLayoutManager(getActivity(),recyclerView,true);
                    recyclerView.setAdapter(mAdapter);

                    // The position saved by the scroll listener is restored, so a rebuilt grid
                    // reopens where the user left it.
                    if(firstVisiblePosition>0){
                        layoutManager.scrollToPosition(firstVisiblePosition);
                    }

                    // Refresh is enabled only when the first item is at the very top. This is
                    // skipped while no row is laid out.
                    if(recyclerView.getChildAt(0)!=null){
                        swipeRefreshLayout.setEnabled(layoutManager.findFirstVisibleItemPosition() == 0 &&
                                recyclerView.getChildAt(0).getTop() == 0);
                    }

                    // The old listener is removed before the new one is added, so rebuilding does
                    // not stack scroll listeners.
                    if(scrollListener!=null){recyclerView.removeOnScrollListener(scrollListener);}
                    scrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                            int lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
                            // The threshold grows with the page number. For example, on page 2 a
                            // last visible index of 10 or more triggers a request.
                            int maxVisiblePositin=manufacturerPageNo*5;
                            if(firstVisiblePosition == 0){
                                swipeRefreshLayout.setEnabled(true);
                            }else{swipeRefreshLayout.setEnabled(false);}
                            if(newState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                                mAdapter.setAnimationsLocked(true);
                            }
                            // This check runs on every scroll-state change, not only when idle,
                            // and has no in-flight flag. Extra triggers leave entries in the queue
                            // until a later call sends them.
                            if(!disableLazyLoad){
                                if(lastVisiblePosition>=maxVisiblePositin){
                                    // Past maxPageNo the counters stop advancing, but
                                    // callSocketAsyncUtils still runs and may send an entry that
                                    // is waiting.
                                    if(manufacturerPageNo <= maxPageNo){
                                        startNum=limit* manufacturerPageNo;
                                        manufacturerPageNo++;
                                    }
                                    callSocketAsyncUtils(true);
                                }
                            }
                        }
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            swipeRefreshLayout.setEnabled(false);
                        }
                    };
                    recyclerView.addOnScrollListener(scrollListener);
                }else{
                    if(!isLazyLoad){
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){e.printStackTrace();}
    }


    @Override
    public void onRefresh() {
        try{
            manufacturerList.clear();
            manufacturerPageNo=1;
            // Setting maxPageNo to 1 lets only page 1 be queued until a response recalculates it.
            maxPageNo=1;
            startNum=0;
            disableLazyLoad=false;
            firstVisiblePosition=0;
            StoreSharedPreference.putString("pref_manufacturer","");
            // A fresh queue drops every pending and reserved entry, so the refresh request is
            // never blocked by an earlier one.
            eventQueueList = new ArrayList<>();
            callSocketAsyncUtils(false);
        }catch (Exception e){e.printStackTrace();}
    }


    @Override
    public void onItemClicked(int position) {
        try {
            Intent intentManufacturerDetail = new Intent(getActivity(), ManufacturerDetailActivity.class);
            // The position indexes the static list that the adapter was built from. putExtra needs
            // ManufacturerDTO to be Serializable or Parcelable.
            intentManufacturerDetail.putExtra("manufacturer_data", manufacturerList.get(position));
            intentManufacturerDetail.putExtra("manufacturer_type", "manufacturer_type_main");
            startActivity(intentManufacturerDetail);
            Utils.setActivityTransitionAnimation(getActivity());
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onResume() {
        super.onResume();
        ToolbarViewUtils.SetToolBarCartCount(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestoryData=true;
        // The socket opened in onCreateView is closed only when the fragment itself is destroyed,
        // not when just its view is destroyed.
        SocketAsyncInterfaceUtils.disconnectSocket();
    }
}
