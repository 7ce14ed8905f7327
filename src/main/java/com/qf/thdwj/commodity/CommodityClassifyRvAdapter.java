/*
 * Binds each category bean into a section with a title, a nested two-column product grid and a
 * "more" link. Tapping a product opens CommodityDetailActivity with that product as the "BEAN"
 * extra. Tapping "more" opens ClassifyListActivity with the category's id and name, the two extras
 * it needs before it will load. Sections whose product list is null or empty are hidden.
 */
package com.qf.thdwj.commodity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.R;
import com.qf.thdwj.utils.DpiUtils;
import com.sheldonchen.itemdecorations.decorations.GridLayoutDivider;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class CommodityClassifyRvAdapter extends EasyRVAdapter<CatBean> {


    public CommodityClassifyRvAdapter(Context context, List<CatBean> infos, int... layoutIds) {
        super(context, infos, layoutIds);
    }

    @Override
    protected void onBindData(EasyRVHolder holder, int position, CatBean bean) {
        if (bean.getInfoEntityList() != null && !bean.getInfoEntityList().isEmpty()) {
            holder.setVisible(R.id.item_view, View.VISIBLE);
            RecyclerView recyclerView = holder.getView(R.id.item_rv);
            // A new layout manager and adapter are set on every bind, because a recycled nested
            // list may still hold another category's products.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            // Decorations accumulate on a reused RecyclerView, so the 15dp grid divider is added
            // only on the first bind of this view. Without the check, spacing would grow with each
            // rebind.
            if (recyclerView.getItemDecorationCount() == 0) {
                new GridLayoutDivider.Builder().setSideDividerThickness(DpiUtils.dipTopx(15)).setDividerThickness(DpiUtils.dipTopx(15)).apply(recyclerView);
            }
            CommodityRvAdapter adapter = new CommodityRvAdapter(mContext, bean.getInfoEntityList(), R.layout.item_commodity_layout);
            adapter.setOnItemClickListener((view, pos, node) -> {
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtra("BEAN", node);
                mContext.startActivity(intent);
            });
            recyclerView.setAdapter(adapter);
            holder.setText(R.id.cl_tittle_tv,bean.getName());
            holder.setOnClickListener(R.id.more_tv,(v) -> {
                Intent intent = new Intent(mContext,ClassifyListActivity.class);
                intent.putExtra("classify_id",bean.getId());
                intent.putExtra("classify_name",bean.getName());
                mContext.startActivity(intent);
            });
        } else {
            // An empty category keeps its row but sets item_view to GONE.
            holder.setVisible(R.id.item_view, View.GONE);
        }
    }
}
