// Stand-in for easyadapter's EasyRVAdapter: a list adapter with one layout per view type and an optional footer.
package com.yuyh.easyadapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class EasyRVAdapter<T> extends RecyclerView.Adapter<EasyRVHolder> {
    private static final int TYPE_FOOTER = -1;

    protected Context mContext;
    private final List<T> mList;
    private final int[] layoutIds;
    private View mFooterView;
    private OnItemClickListener<T> mListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    public EasyRVAdapter(Context context, List<T> list, int... layoutIds) {
        mContext = context;
        mList = list;
        this.layoutIds = layoutIds;
    }

    protected abstract void onBindData(EasyRVHolder holder, int position, T item);

    public T getData(int position) {
        return mList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    /** 在数据后面加一行尾部视图，返回该视图 */
    public View setFooterView(int layoutId) {
        mFooterView = LayoutInflater.from(mContext).inflate(layoutId, null);
        notifyDataSetChanged();
        return mFooterView;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mList.size() ? 0 : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return mList.size() + (mFooterView != null ? 1 : 0);
    }

    @Override
    public EasyRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) return new EasyRVHolder(mFooterView);
        return new EasyRVHolder(LayoutInflater.from(mContext).inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(EasyRVHolder holder, int position) {
        if (position >= mList.size()) return;
        T item = mList.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) mListener.onItemClick(v, position, item);
        });
        onBindData(holder, position, item);
    }
}
