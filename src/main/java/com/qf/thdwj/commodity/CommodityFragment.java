/*
 * Lists the products of one classification in a vertical RecyclerView, one section per category.
 * The ClassifyEntity arrives through newInstance's arguments. When the fragment becomes visible,
 * initData requests page 1 of each category once, and every answer, success or failure, goes to
 * initRv. initRv counts the answers and builds the list adapter only when all have come in, using
 * the categories that returned data.
 */
package com.qf.thdwj.commodity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.R;
import com.qf.thdwj.fragments.BaseFragment;
import com.qf.thdwj.interfaces.NetWorkListener;
import com.qf.thdwj.network.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class CommodityFragment extends BaseFragment {
    private static final String BEAN = "BEAN";

    private ClassifyEntity mClassifyBean;
    private View rootView;
    private RecyclerView mRecyclerView;
    public List<CatBean> mCatBeans = new ArrayList<>();
    int answerCount = 0;

    /**
     * Set on the first initData call, so later visibility changes do not send the requests again.
     */
    boolean hadGetData = false;

    public static CommodityFragment newInstance(ClassifyEntity classifyEntity) {
        CommodityFragment fragment = new CommodityFragment();
        Bundle args = new Bundle();
        args.putSerializable(BEAN, classifyEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mClassifyBean = (ClassifyEntity) getArguments().getSerializable(BEAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_commodity, container, false);
        initViews();
        // isPrepared is inherited from BaseFragment and is set only after initViews has found the
        // RecyclerView.
        isPrepared = true;
        return rootView;
    }


    @Override
    protected void onVisible() {
        initData();
    }

    @Override
    protected void onHide() {

    }

    private void initViews() {
        mRecyclerView=rootView.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

    }

    private void initData() {
        if (hadGetData) {
            return;
        }
        hadGetData = true;
        mCatBeans.clear();
        if (mClassifyBean != null && mClassifyBean.getCat() != null && !mClassifyBean.getCat().isEmpty()) {
            for (CatBean lBean : mClassifyBean.getCat()) {
                NetWorkUtil.selectClassifyInfo(lBean.getId(), 1, new NetWorkListener() {
                    @Override
                    public void success(Object data) {
                        if (data != null) {
                            List<ClassifyInfoEntity> infoEntityList = (List<ClassifyInfoEntity>)data;
                            // Each category keeps at most six items; the sublist is copied into a
                            // new list rather than kept as a view of the full answer.
                            if (infoEntityList.size() > 6){
                                infoEntityList = new ArrayList<ClassifyInfoEntity>(infoEntityList.subList(0,6));
                            }
                            lBean.setInfoEntityList(infoEntityList);
                            // Categories are added in answer order, not request order; a null
                            // answer adds nothing but still counts in initRv.
                            mCatBeans.add(lBean);
                        }
                        initRv();
                    }

                    @Override
                    public void fail(String fail) {
                        // A failed category still counts as an answer, or the list would never
                        // show. Example: three categories with one failure reach a count of 3 and
                        // show two sections.
                        initRv();
                    }
                });
            }
        } else {
            // No category is requested, so no answer would hide the spinner.
            rootView.findViewById(R.id.load_pb).setVisibility(View.GONE);
        }
    }

    // Shows the list once every category request has answered
    private void initRv() {
        // Compared with the category count, so answerCount must start at 0 and the requests must
        // be sent only once.
        answerCount++;
        if (answerCount == mClassifyBean.getCat().size()) {
            rootView.findViewById(R.id.load_pb).setVisibility(View.GONE);
            CommodityClassifyRvAdapter adapter = new CommodityClassifyRvAdapter(getContext(), mCatBeans, R.layout.item_commodity_classify_layout);
            mRecyclerView.setAdapter(adapter);
        }
    }

}
