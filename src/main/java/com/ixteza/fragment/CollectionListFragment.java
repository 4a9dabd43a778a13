/*
 * Shows a paged list of collections in a RecyclerView, filled from a static list shared across
 * instances, from a JSON copy of the first page saved in shared preferences, or else from a socket
 * search request. onCreateView uses the first of these sources that has data. callSocketAsyncUtils
 * builds the "search:collections" request, and onSuccessListener handles the answer on the UI
 * thread: it either replaces the list and rebuilds the view through setCollectionData, or appends
 * a later page to the existing adapter. A scroll listener set up in setCollectionData asks for the
 * next page when scrolling stops near the end of the list, and pull-to-refresh resets paging and
 * the saved copy before asking for page one again.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.R;
import com.ixteza.adapter.CollectionListAdapter;
import com.ixteza.dto.CollectionDTO;
import com.ixteza.dto.GetAllListDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class CollectionListFragment extends Fragment implements Constants,SocketAsyncInterfaceUtils.SuccessListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private CollectionListAdapter mAdapter;
    /**
     * Static, so loaded rows outlive the fragment's view and a new instance shows them at once
     * instead of asking again. onSuccessListener may replace this reference with a freshly parsed
     * list, and onRefresh clears it in place.
     */
    public static List<CollectionDTO> collectionList=new ArrayList<>();

    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llNoDataFound;
    private int limit=20;
    /**
     * Static and shared across instances. It stays 0 until the first lazy load, and a response is
     * saved to preferences only while it is 0.
     */
    public static int startNum=0;
    /**
     * One-based page number sent in the request filters. It is raised before each lazy request and
     * reset to 1 by onRefresh. For example, after page 1 a scroll sets startNum to 20*1 = 20 and
     * the page number to 2.
     */
    public static int collectionPageNo =1;
    private String NoDataString="";
    /**
     * Set true when a response comes back empty so that scrolling stops asking for pages, and
     * cleared again by any non-empty page or a refresh.
     */
    private boolean disableLazyLoad=false;
    private boolean isLazyLoad;
    /**
     * Blocks a second page request from the scroll listener until onSuccessListener receives an
     * answer.
     */
    private boolean isLoadingMore;
    private RecyclerView.OnScrollListener scrollListener;

    public CollectionListFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view=inflater.inflate(R.layout.fragment_collection_list,container,false);
            setIDs(view);
            ProgressUtils.initProgressbar(getActivity(),view,recyclerView);
            swipeRefreshLayout.setOnRefreshListener(this);
            Utils.setSwipeRefreshAttribute(swipeRefreshLayout,getActivity());
            NoDataString=getString(R.string.message_no)+" "+getString(R.string.label_menu_collection)+" "+getString(R.string.message_found);
            // Source order is the in-memory list, then the saved first page, then the network.
            // Only the last case clears the list and sends a request.
            if(collectionList!=null&&collectionList.size()>0){ setCollectionData(collectionList); }
            else if(!StoreSharedPreference.getString("pref_collection","").equals("")){
                Gson gson = new Gson();
                // The preference holds the raw first-page response, so it parses with the same
                // type that onSuccessListener uses for a live answer.
                collectionList = gson.fromJson(StoreSharedPreference.getString("pref_collection",""),
                        new TypeToken<Collection<CollectionDTO>>(){}.getType());
                setCollectionData(collectionList);
            }else {
                if(collectionList!=null){collectionList.clear();}
                // The first request is posted to run on the main thread 100 ms later, after
                // onCreateView has returned its view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callSocketAsyncUtils(false);
                    }
                },100);
            }
        }catch (Exception e){e.printStackTrace();}
        return view;
    }
    /**
     * Method to set IDs and Attributes
     * @param rootVew
     */
    private void setIDs(View rootVew) {
        recyclerView=(RecyclerView) rootVew.findViewById(R.id.recycler_view_collection);
        swipeRefreshLayout=(SwipeRefreshLayout)rootVew.findViewById(R.id.swipe_refresh_layout_collection);
        llNoDataFound=(LinearLayout)rootVew.findViewById(R.id.ll_no_data_found_main);
        // The bottom filter bar belongs to the host activity's layout, so it is looked up through
        // getActivity() and hidden while this list is showing. This requires the fragment to be
        // attached.
        LinearLayout llFilterBottomMain=(LinearLayout)getActivity().findViewById(R.id.ll_filter_bottom_layout);
        llFilterBottomMain.setVisibility(View.GONE);
    }
    /**
     * Call socket related asynctask
     * @param isLazyLoad
     */
    private void callSocketAsyncUtils(boolean isLazyLoad) {
        try {
            // Preferences must be initialised before the user id is read.
            StoreSharedPreference.init(getActivity());
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id",""));
            jsonObjectData.put("auth",jsonObjectAuthenticationData);

            GetAllListDTO getAllListDTO=new GetAllListDTO();
            // The request body is the Gson form of the filter DTO, with page collectionPageNo and
            // size 30. A sort of priority descending is added to it as JSON afterwards.
            getAllListDTO.setFilters(new GetAllListDTO.Filters("collections", "***", collectionPageNo, 30));
            Gson g=new Gson();
            String s=g.toJson(getAllListDTO);
            JSONObject jsonObjectData1 = new JSONObject(s);
            JSONObject jsonObjectSortData=new JSONObject();

            jsonObjectSortData.put("priority","desc");
            jsonObjectData1.put("sort",jsonObjectSortData);
            // The shared socket helper is configured with this fragment as its listener, the event
            // name and the lazy-load flag, and then the task is started.
            SocketAsyncInterfaceUtils.init(getActivity(), this, "search:collections",
                    "", false, isLazyLoad, "", jsonObjectData1,null);
            SocketAsyncInterfaceUtils.setProgressbar(recyclerView, view, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, view, getString(R.string.label_menu_collection));
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * set collection related data into recycler view
     * @param collectionList is data of collection
     */
    private void setCollectionData(final List<CollectionDTO> collectionList) {
        try {
            if(swipeRefreshLayout.isRefreshing()){swipeRefreshLayout.setRefreshing(false);}
            if(collectionList!=null&&collectionList.size()>0){
                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter and layout manager are built on every full reload. Later pages are
                // appended through notifyDataSetChanged in onSuccessListener instead.
                mAdapter=new CollectionListAdapter(getActivity(),collectionList,"collection_fragment_adapter");
                final LinearLayoutManager layoutManager=LayoutManagerUtils.setLinerLayoutManager(getActivity(),recyclerView);
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                recyclerView.setAdapter(mAdapter);
                // Pull-to-refresh is allowed only when the first item sits exactly at the top.
                // getChildAt(0) is null before any row is laid out, so the check is skipped then.
                if(recyclerView.getChildAt(0)!=null){
                    swipeRefreshLayout.setEnabled(layoutManager.findFirstVisibleItemPosition() == 0 &&
                            recyclerView.getChildAt(0).getTop() == 0);
                }
                // The old listener is removed before a new one is added, so repeated reloads keep
                // only one scroll listener.
                if(scrollListener!=null){recyclerView.removeOnScrollListener(scrollListener);}
                scrollListener=new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        int firstVisiblePosition=layoutManager.findFirstVisibleItemPosition();
                        int lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
                        int minLimit=10;
                        // Loading starts when the last visible row is within 10 of the end. For
                        // example, with 20 rows maxLimit is 10, so stopping with row 10 or later
                        // visible asks for the next page. With fewer than 10 rows maxLimit is
                        // negative and any stop qualifies.
                        int maxLimit=collectionList.size()-minLimit;

                        if(firstVisiblePosition == 0){ swipeRefreshLayout.setEnabled(true); }
                        else{swipeRefreshLayout.setEnabled(false);}
                        // Adapter animations are locked while a finger drags the list. A new page
                        // is requested only once scrolling comes to rest.
                        if(newState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){mAdapter.setAnimationsLocked(true); }
                        else if(newState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                            if(!disableLazyLoad&&!isLoadingMore){
                                if(lastVisiblePosition>=maxLimit){
                                    startNum=limit* collectionPageNo;
                                    collectionPageNo++;
                                    isLoadingMore=true;
                                    callSocketAsyncUtils(true);
                                }
                            }
                        }
                    }
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Any movement turns refresh off. onScrollStateChanged turns it back on
                        // when the first visible position is 0.
                        swipeRefreshLayout.setEnabled(false);
                    }
                };
                recyclerView.addOnScrollListener(scrollListener);
            }else{
                // An empty result during a lazy load leaves the current rows in place. Only an
                // empty first load shows the no-data layout.
                if(!isLazyLoad){
                    recyclerView.setVisibility(View.GONE);
                    Utils.NoDataFoundLayout(getActivity(),view,R.drawable.ic_nodata_thumb_down,NoDataString,"","",recyclerView,0); }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onRefresh() {
        try{
            // Paging and guard flags are reset, and the list and saved copy are cleared so that a
            // later onCreateView cannot reuse stale rows.
            collectionPageNo=1;
            disableLazyLoad=false;
            isLoadingMore=false;
            collectionList.clear();
            StoreSharedPreference.putString("pref_collection","");
            callSocketAsyncUtils(false);
            ProgressUtils.setProgressbar(false);
            // The spinner is stopped after 2 seconds even if no answer has arrived.
            // setCollectionData also stops it when data does arrive.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(swipeRefreshLayout.isRefreshing()){swipeRefreshLayout.setRefreshing(false);}
                }
            }, 2000);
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
        try {
            // Kept so that setCollectionData can tell a lazy load from a first load when the
            // result is empty.
            this.isLazyLoad=isLazyLoad;
            // The callback may arrive off the main thread, so all view and list changes are posted
            // to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressUtils.setProgressbar(false);
                    // Cleared for every response, including failures and other event names, so the
                    // scroll listener can ask again.
                    isLoadingMore=false;
                    if (responseEventName.equals("search:collections")) {
                        if (responseStatus) {
                            Gson gson = new Gson();
                            List<CollectionDTO> page = gson.fromJson(responseString, new TypeToken<Collection<CollectionDTO>>() {
                            }.getType());
                            if (page != null && page.size()>0) {
                                disableLazyLoad=false;
                                if (startNum == 0) {
                                    StoreSharedPreference.putString("pref_collection", responseString);
                               }
                               // A lazy page is appended to the list the adapter already shows.
                               // Anything else replaces the list and rebuilds the view, which also
                               // covers a lazy answer that arrives before any adapter exists.
                               if (isLazyLoad && mAdapter != null && collectionList != null) {
                                   collectionList.addAll(page);
                                   mAdapter.notifyDataSetChanged();
                               } else {
                                   collectionList = page;
                                   setCollectionData(collectionList);
                               }
                            }else{
                                // An empty page stops further lazy loads. The placeholder is shown
                                // only when this was not a lazy load.
                                disableLazyLoad=true;
                                if(!isLazyLoad) {llNoDataFound.setVisibility(View.VISIBLE);}
                            }
                        }
                    }

                }
            });
        }catch(IllegalStateException e){e.printStackTrace();}
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onResume() {
        super.onResume();
        ToolbarViewUtils.SetToolBarCartCount(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket is disconnected both here and in onDestroyView, so it closes as soon as the
        // view goes away, even if the fragment instance itself is kept.
        SocketAsyncInterfaceUtils.disconnectSocket();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SocketAsyncInterfaceUtils.disconnectSocket();
    }
}
