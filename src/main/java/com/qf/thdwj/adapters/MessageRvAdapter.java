/*
 * Binds chat messages into two row layouts, one for other users and one for the device's own
 * messages. Within each row it switches between a red-bag card and a plain text bubble.
 */
package com.qf.thdwj.adapters;

import android.content.Context;

import com.qf.thdwj.R;
import com.qf.thdwj.entitys.MessageBean;
import com.qf.thdwj.utils.GlideUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class MessageRvAdapter extends EasyRVAdapter<MessageBean> {
   public MessageRvAdapter(Context context, List<MessageBean> data) {
      super(context, data, R.layout.item_msg_type_other, R.layout.item_msg_type_own);
   }

   @Override
   public int getItemViewType(int position) {
      // View type 1 marks own messages and 0 marks all others, matching the order of the two
      // layouts given in the constructor.
      if (getData(position).isOwn()) return 1;
      return 0;
   }

   @Override
   protected void onBindData(EasyRVHolder holder, int position, MessageBean messageBean) {
      // A nonzero local avatar resource id takes priority; otherwise the avatar field is loaded
      // through GlideUtils, with corner rounding of 5.
      if (messageBean.getUser_avatar_id() != 0) {
         GlideUtils.setRoundCorner(mContext, holder.getView(R.id.user_avatar), messageBean.getUser_avatar_id(), 5);
      }else{
         GlideUtils.setRoundCorner(mContext, holder.getView(R.id.user_avatar), messageBean.getUser_avatar(), 5);
      }
      holder.setText(R.id.user_name, messageBean.getUser_name());

      // Message type 1 is a red bag, whose card shows the text and whether it has been claimed;
      // any other type hides the card and shows a text bubble instead.
      if (messageBean.getMsg_type() == 1) {
         holder.setVisible(R.id.type_hb_rl, true);
         holder.setVisible(R.id.type_txt_rl, false);
         holder.setText(R.id.hb_txt_tv, messageBean.getMsg());
         if (messageBean.isGet()) {
            holder.setText(R.id.video_tv, "已领取");
            holder.setImageResource(R.id.type_hb_bg, R.mipmap.group_hb_bg_light);
         }else{
            holder.setText(R.id.video_tv, "看视频领红包");
            holder.setImageResource(R.id.type_hb_bg, R.mipmap.group_hb_bg_dark);
         }
      }else{
         holder.setVisible(R.id.type_hb_rl, false);
         holder.setVisible(R.id.type_txt_rl, true);
         holder.setText(R.id.type_txt_tv, messageBean.getMsg());
      }
   }
}
