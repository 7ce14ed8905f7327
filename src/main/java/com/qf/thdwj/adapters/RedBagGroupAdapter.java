/*
 * Shows chat groups with an avatar, a name, an unread badge and a preview of the last message, and
 * colours the red-bag tag and any @-mention prefix red. onBindData does a full bind. refreshItem
 * rewrites only the badge and the preview on a row that is already on screen, or falls back to
 * notifyItemChanged so the next bind draws the row.
 */
package com.qf.thdwj.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.R;
import com.qf.thdwj.entitys.GroupBean;
import com.qf.thdwj.entitys.MessageBean;
import com.qf.thdwj.utils.GlideUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class RedBagGroupAdapter extends EasyRVAdapter<GroupBean> {

    public RedBagGroupAdapter(Context context, List<GroupBean> data) {
        super(context, data, R.layout.item_group_layout);
    }

    /**
     * Updates one row in place without rebinding. position is the adapter position; a row that is
     * not laid out is marked changed instead, so it is bound afresh when it scrolls in.
     */
    public void refreshItem(int position, RecyclerView recyclerView, GroupBean item) {
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView == null) {
            notifyItemChanged(position);
            return;
        }
        TextView red_tv = itemView.findViewById(R.id.group_red_tv);
        int unreadMsgCount = item.getUnreadMsgCount();
        if (unreadMsgCount == 0) {
            red_tv.setVisibility(View.GONE);
        } else {
            red_tv.setVisibility(View.VISIBLE);
            red_tv.setText(String.valueOf(unreadMsgCount));
        }
        MessageBean lastMsg = item.getLastMsg();
        // When lastMsg is null, the preview text on screen is left as it was.
        if (lastMsg != null) {
            // Unlike onBindData, a red-bag preview here keeps the message text after the tag
            // instead of using the fixed greeting.
            String tips = lastMsg.getUser_name() + ":";
            if (lastMsg.getMsg_type() == 1) {
                tips += "[红包]";
            }
            tips += lastMsg.getMsg();
            if (lastMsg.isAtYour()) {
                tips = "有人@你 " + tips;
            }

            SpannableString spannableString = new SpannableString(tips);
            int index = tips.indexOf("[红包]");
            if (index >= 0) {
                // The tag "[红包]" is four characters long, so index + 4 ends the span right after
                // it.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (lastMsg.isAtYour()) {
                // The prefix "有人@你" is four characters long, so 0..4 colours it without the
                // trailing space; for example "有人@你 A:[红包]..." gets spans 0..4 and 7..11.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView msgtv = itemView.findViewById(R.id.group_msg);
            msgtv.setText(spannableString);
        }
    }

    @Override
    protected void onBindData(EasyRVHolder holder, int position, GroupBean item) {
        // The group avatar is a resource id, loaded with corner rounding of 5.
        GlideUtils.setRoundCorner(mContext, holder.getView(R.id.group_iv), item.getAvatar_id(), 5);
        holder.setText(R.id.item_group_name, item.getName());

        // Zero unread hides the badge; any other count is shown as a number.
        int unreadMsgCount = item.getUnreadMsgCount();
        if (unreadMsgCount == 0) {
            holder.setVisible(R.id.group_red_tv, false);
        } else {
            holder.setVisible(R.id.group_red_tv, true);
            holder.setText(R.id.group_red_tv, String.valueOf(unreadMsgCount));
        }

        MessageBean lastMsg = item.getLastMsg();
        if (lastMsg != null) {
            String tips = lastMsg.getUser_name() + ":";
            // For a bag sent by user A the preview is "A:[红包] 恭喜发财，大吉大利", with the tag found at
            // index 2.
            if (lastMsg.getMsg_type() == 1) {
                tips += "[红包] 恭喜发财，大吉大利";
            } else {
                tips += lastMsg.getMsg();
            }
            if (lastMsg.isAtYour()) {
                tips = "有人@你 " + tips;
            }

            SpannableString spannableString = new SpannableString(tips);
            int index = tips.indexOf("[红包]");
            if (index >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (lastMsg.isAtYour()) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView msgtv = holder.getView(R.id.group_msg);
            msgtv.setText(spannableString);
        } else {
            // A group with no last message gets an empty preview, so a recycled row shows no old
            // text.
            holder.setText(R.id.group_msg, "");
        }
    }
}
