/*
 * Feeds the detail page's image pager with one ImageView per URL string in the list, each filling
 * the pager and scaled to fit inside it. Pages are created and added in instantiateItem, loaded
 * with an "http:" prefix, and removed again in destroyItem.
 */
package com.qf.thdwj.commodity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.qf.thdwj.utils.GlideUtils;

import java.util.List;

public class DetailVpAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mStringList;


    public DetailVpAdapter(Context mContext, List<String> stringList) {
        this.mContext = mContext;
        this.mStringList = stringList;
    }

    @Override
    public int getCount() {
        return mStringList.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The stored string gets an "http:" scheme prefix before loading, as in the list cards.
        String imgUrl = "http:" + mStringList.get(position);
        GlideUtils.setPic(mContext, imageView, imgUrl);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView that instantiateItem added, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so identity comparison
        // matches a view to its page.
        return view == object;

    }

}
