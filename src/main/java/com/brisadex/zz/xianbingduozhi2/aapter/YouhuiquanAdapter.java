/*
 * Lists discount coupons from one MainDiscountcouponBean, using one card layout for every row. Row
 * count is the size of the coupon list. onBindViewHolder fills the name, description, amount,
 * minimum spend and picture only when the first coupon's name equals one fixed label; otherwise a
 * row is inflated but its views are left as the layout set them. The amount is formatted by
 * Jiagefenge into a SpannableString and the picture is loaded with Glide through MyGlideUrl.
 */
package com.brisadex.zz.xianbingduozhi2.aapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brisadex.zz.xianbingduozhi2.Mode.MainDiscountcouponBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.Jiagefenge;
import com.brisadex.zz.xianbingduozhi2.Utils.MyGlideUrl;

public class YouhuiquanAdapter extends RecyclerView.Adapter<YouhuiquanAdapter.ViewHolder> {
    private Context content;
    MainDiscountcouponBean mainDiscountcouponBean;

    public YouhuiquanAdapter(Context context, MainDiscountcouponBean mainDiscountcouponBean) {
        content=context;
        this.mainDiscountcouponBean=mainDiscountcouponBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(content).inflate(R.layout.item_choujiang, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The test always reads the first coupon, whatever row is being bound, so it gives the
        // same answer for all rows; an empty list never gets here because getItemCount is then 0.
        if(mainDiscountcouponBean.getData().getCouponsList().get(0).getCouponName().equals("新用户专用卷(通用)")){
            holder.quanming.setText(mainDiscountcouponBean.getData().getCouponsList().get(position).getCouponName());
            holder.jieshao.setText(mainDiscountcouponBean.getData().getCouponsList().get(position).getCouponDes());
            // The (int) cast drops any fraction, so an amount of 9.9 is shown as 9.
            int couponMoney = (int)mainDiscountcouponBean.getData().getCouponsList().get(position).getCouponMoney();
            // The currency sign is put before the whole amount and the string, for example "￥50",
            // is handed to Jiagefenge, whose styled result goes into the price view.
            SpannableString s = Jiagefenge.fenge("￥"+couponMoney);
            holder.youhuijia.setText(s);
            int spendMoney = (int) mainDiscountcouponBean.getData().getCouponsList().get(position).getSpendMoney();
            // The minimum spend is also cut to a whole number and placed between the fixed prefix
            // and suffix, so 100 gives "满100元可用".
            holder.manjian.setText("满"+spendMoney+"元可用");

            // Until the picture loads, the jiazai placeholder is shown.
            Glide.with(content)
                    .load(new MyGlideUrl(mainDiscountcouponBean.getData().getCouponsList().get(position).getPhoneUrl()))
                    .placeholder(R.mipmap.jiazai)
                    .into(holder.img);

        }

    }

    @Override
    public int getItemCount() {
        return mainDiscountcouponBean.getData().getCouponsList().size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView quanming,jieshao,youhuijia,manjian;
        View btview;
        public ViewHolder(View itemView) {
            super(itemView);
            btview=itemView;
            img=itemView.findViewById(R.id.img);
            quanming=itemView.findViewById(R.id.quanming);
            jieshao=itemView.findViewById(R.id.jieshao);
            youhuijia=itemView.findViewById(R.id.youhuijia);
            manjian=itemView.findViewById(R.id.manjian);
        }
    }

}
