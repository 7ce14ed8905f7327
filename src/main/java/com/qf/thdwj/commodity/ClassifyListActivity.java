/*
 * Shows the products of one category as a paged vertical list, taking the category id and name
 * from the launching intent. The first page is loaded as soon as the view is set up. Later pages
 * are requested when the list is scrolled to its end. The flags canLoad and isLoading, together
 * with page, control those requests, and each callback clears isLoading. Results are appended to
 * the list the adapter was built on, so the adapter's notify calls are what make them appear. A
 * failed or null first page replaces the list with the error text. A later failure instead ends
 * paging and adds a footer.
 */
package com.qf.thdwj.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.R;
import com.qf.thdwj.interfaces.NetWorkListener;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.LogUtil;
import com.sheldonchen.itemdecorations.decorations.LinearLayoutDivider;

import java.util.ArrayList;
import java.util.List;

public class ClassifyListActivity extends AppCompatActivity {

    // data
    private String mClassifyId;
    private String mClassifyName;
    /**
     * 1-based number of the last page requested. loadPageData raises it before each request, so
     * the first scroll to the bottom asks for page 2.
     */
    private int page = 1;
    /**
     * Set to false once a page returns null or a later page fails, after which no more pages are
     * requested.
     */
    private boolean canLoad = true;
    /**
     * True while a request is in flight. loadPageData checks it so that repeated bottom-of-list
     * scroll events start only one request.
     */
    private boolean isLoading = false;
    /**
     * The adapter is built on this same list, so an append here followed by a notify call is what
     * the RecyclerView shows.
     */
    private List<ClassifyInfoEntity> mInfoEntityList;
    ClassifyListRvAdapter mListRvAdapter;

    // plug
    TextView mTittleTv;
    ImageView mBackIv;
    RecyclerView mListRv;
    TextView mErrorTv;
    ProgressBar mLoadPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_list);

        mTittleTv = findViewById(R.id.tittle_tv);
        mBackIv = findViewById(R.id.back_iv);
        mListRv = findViewById(R.id.list_rv);
        mErrorTv = findViewById(R.id.error_tv);
        mLoadPb = findViewById(R.id.load_pb);

        mBackIv.setOnClickListener(v -> onBackPressed());
        mErrorTv.setOnClickListener(v -> onBackPressed());

        mClassifyId = getIntent().getStringExtra("classify_id");
        mClassifyName = getIntent().getStringExtra("classify_name");

        // Both extras must be non-empty. Otherwise only the error text is shown, no adapter or
        // scroll listener is set up, and no request is ever made.
        if (!TextUtils.isEmpty(mClassifyId) && !TextUtils.isEmpty(mClassifyName)) {
            initView();
            initData();
        } else {
            showNull();
        }

    }

    private void showNull() {
        mTittleTv.setVisibility(View.GONE);
        mListRv.setVisibility(View.GONE);
        mLoadPb.setVisibility(View.GONE);
        mErrorTv.setVisibility(View.VISIBLE);
    }

    private void initView() {
        mTittleTv.setVisibility(View.VISIBLE);
        mListRv.setVisibility(View.VISIBLE);
        mLoadPb.setVisibility(View.VISIBLE);
        mErrorTv.setVisibility(View.GONE);

        mTittleTv.setText(mClassifyName);
        mListRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Puts a 15dp divider between rows and also before the first row and after the last one.
        new LinearLayoutDivider.Builder()
                .setDividerThickness(DpiUtils.dipTopx(15))
                .drawFirstDivider(true)
                .drawLastDivider(true)
                .apply(mListRv);

        //Adapter
        mInfoEntityList = new ArrayList<>();
        mListRvAdapter = new ClassifyListRvAdapter(this, mInfoEntityList, R.layout.item_classify_list);
        // The tapped entity is passed as the "BEAN" extra, the same key the category grid uses
        // when it opens the detail screen.
        mListRvAdapter.setOnItemClickListener((holder, pos, bean) -> {
            Intent intent = new Intent(this,CommodityDetailActivity.class);
            intent.putExtra("BEAN",bean);
            startActivity(intent);
        });
        mListRv.setAdapter(mListRvAdapter);

        // 上拉加载更多
        mListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("onScrollStateChanged:" + newState);
                // canScrollVertically(1) is false once the list cannot move further down, meaning
                // its end is visible. Because this runs on every scroll state change, the guards
                // in loadPageData filter out the repeats.
                if (!mListRv.canScrollVertically(1)) {
                    LogUtil.i("onScrollStateChanged:到达底部");
                    loadPageData();
                }

                // Reaching the top is only logged and triggers nothing.
                if (!mListRv.canScrollVertically(-1)) {
                    LogUtil.i("onScrollStateChanged:到达顶部");
                }
            }
        });
    }

    private void initData() {
        LogUtil.i("分页加载:" + page);
        // Setting the flag here means a bottom scroll during the first request does not also
        // request page 2.
        isLoading = true;
        NetWorkUtil.selectClassifyInfo(mClassifyId, page, new NetWorkListener() {
            @Override
            public void success(Object info) {
                isLoading = false;
                if (info != null) {
                    List<ClassifyInfoEntity> infos = (List<ClassifyInfoEntity>) info;
                    mInfoEntityList.addAll(infos);
                    // A full refresh is used here because the list was empty before. The progress
                    // bar is hidden only on this path.
                    mListRvAdapter.notifyDataSetChanged();
                    mLoadPb.setVisibility(View.GONE);
                } else {
                    LogUtil.i("分页全部加载完成");
                    // Nothing to list: paging stops and the error text is shown, as for a failure.
                    canLoad = false;
                    fail(null);
                }
            }

            @Override
            public void fail(String failStr) {
                // A failed first page hides the list and progress bar and shows the error text,
                // which goes back when tapped.
                isLoading = false;
                LogUtil.i("分页加载失败");
                mListRv.setVisibility(View.GONE);
                mLoadPb.setVisibility(View.GONE);
                mErrorTv.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadPageData() {
        if (!canLoad) {
            LogUtil.i("无法加载...");
            return;
        }
        if (isLoading) {
            LogUtil.i("加载中...");
            return;
        }
        // page is raised before the request and is not lowered on failure. A failure also sets
        // canLoad to false, so that page number is never reused.
        isLoading = true;
        page++;
        LogUtil.i("分页加载:" + page);
        NetWorkUtil.selectClassifyInfo(mClassifyId, page, new NetWorkListener() {
            @Override
            public void success(Object info) {
                isLoading = false;
                if (info != null) {
                    // startPos is read before addAll. With 10 items shown and 5 returned, items 10
                    // to 14 are announced as inserted.
                    int startPos = mInfoEntityList.size();
                    List<ClassifyInfoEntity> infos = (List<ClassifyInfoEntity>) info;
                    mInfoEntityList.addAll(infos);
                    mListRvAdapter.notifyItemRangeInserted(startPos, infos.size());
                } else {
                    canLoad = false;
                    LogUtil.i("分页全部加载完成");
                }
            }

            @Override
            public void fail(String failStr) {
                isLoading = false;
                // A failed later page stops paging and adds a full-width, wrap-content footer
                // below the rows already shown, instead of hiding them.
                canLoad = false;
                LogUtil.i("分页加载,没有了");
                mListRvAdapter.setFooterView(R.layout.foot_view).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
    }
}
