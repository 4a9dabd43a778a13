/*
 * Builds the product specification screen from JSON strings on
 * ProductDetailDescriptionActivity.productData, parsing them with Gson into feature and attribute
 * lists, each shown in its own RecyclerView. onCreateView inflates the layout and resolves views
 * through setIDs. It then fills the features list, and fills the attributes list only when
 * SplashActivity.addonStaticList holds "PRODUCT_ATTRIBUTES". Finally it shows the no-data layout
 * if both lists are empty. Each stage has its own try block, so a failure in one is printed and
 * skipped while the inflated view is still returned.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.ProductDetailDescriptionActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.ProductAttributeAdapter;
import com.ixteza.adapter.ProductFeaturesListAdapter;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductSpecificationFragment extends Fragment implements Constants {
    private RecyclerView recyclerViewFeature, recyclerViewAttributes;
    private TextView tvKeyFeatures;
    private LinearLayout llNoDataFound;
    private View view;
    /**
     * Both lists start empty rather than null, so the final emptiness check still works when a
     * stage never assigns them.
     */
    private List<ProductDTO.ProductFeature> productFeatureList = new ArrayList<>();
    /**
     * Stays the empty list when the attributes add-on is absent, which lets the check at the end
     * treat attributes as having no data.
     */
    private List<ProductDTO.ProductGroup> productAttributeDataList = new ArrayList<>();
    private ProductFeaturesListAdapter mAdapterFeature ;
    private ProductAttributeAdapter mAdapterAttribute;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            view = inflater.inflate(R.layout.fragment_specification, container, false);
            setIDs(view);

            try {
                // Gson yields null for a null JSON source, hence the null check before the size
                // test.
                productFeatureList = new Gson().fromJson(ProductDetailDescriptionActivity.productData.getmProductVariantFeature(),
                        new TypeToken<Collection<ProductDTO.ProductFeature>>() {}.getType());
                if(productFeatureList != null && productFeatureList.size() >0){
                    tvKeyFeatures.setVisibility(View.VISIBLE);
                    recyclerViewFeature.setVisibility(View.VISIBLE);
                    // The true flag is passed through to the adapter unchanged.
                    mAdapterFeature = new ProductFeaturesListAdapter(getActivity(),productFeatureList,true);
                    LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerViewFeature);
                    recyclerViewFeature.setAdapter(mAdapterFeature);
                }else{
                    tvKeyFeatures.setVisibility(View.GONE);
                    recyclerViewFeature.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            try{
                // Attributes are parsed and shown only when this add-on key is enabled; otherwise
                // the attributes view keeps its layout-defined visibility.
                if(SplashActivity.addonStaticList.contains("PRODUCT_ATTRIBUTES")){
                    productAttributeDataList = new Gson().fromJson(ProductDetailDescriptionActivity.productData.getmListProductGroups(),
                            new TypeToken<Collection<ProductDTO.ProductGroup>>() {}.getType());
                    if(productAttributeDataList.size() >0){
                        recyclerViewAttributes.setVisibility(View.VISIBLE);
                        mAdapterAttribute = new ProductAttributeAdapter(getActivity(),productAttributeDataList);
                        LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerViewAttributes);
                        recyclerViewAttributes.setAdapter(mAdapterAttribute);
                    }else{
                        recyclerViewAttributes.setVisibility(View.GONE);
                    }

                }
                // Example: features parse to null and the add-on is absent, so attributes stay an
                // empty list; both lists hide and the no-data layout appears.
                if((productFeatureList == null || productFeatureList.size()<=0) && productAttributeDataList.size() <=0){
                    recyclerViewFeature.setVisibility(View.GONE);
                    recyclerViewAttributes.setVisibility(View.GONE);
                    llNoDataFound.setVisibility(View.VISIBLE);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Takes no arguments because all data is read from static activity fields, which must be set
     * before the view is created.
     */
    public static ProductSpecificationFragment newInstance(){
        ProductSpecificationFragment fragment = new ProductSpecificationFragment();
        return fragment;
    }


    /**
     * Must run before any visibility change in onCreateView, since the view fields stay null until
     * assigned here.
     */
    private void setIDs(View rootVew){

        recyclerViewFeature = (RecyclerView) rootVew.findViewById(R.id.rv_product_specification_key_features);
        recyclerViewAttributes = (RecyclerView) rootVew.findViewById(R.id.rv_product_specification_attributes);
        tvKeyFeatures = (TextView) rootVew.findViewById(R.id.tv_product_specification_key_features);
        llNoDataFound = (LinearLayout) rootVew.findViewById(R.id.ll_no_data_found_main);
    }
}
