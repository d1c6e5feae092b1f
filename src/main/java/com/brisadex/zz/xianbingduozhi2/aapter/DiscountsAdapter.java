/*
 * Renders coupons from a GetDiscountsBean.DataBean, one item_discounts row each, showing the
 * amount, name, spending threshold and expiry. Money values are cut to whole numbers for display,
 * and the expiry time is divided by 1000 before it is formatted with DateUtil.timedate. A tap on a
 * row reports its position through an Onclikes listener set with setItemOnclikes.
 */
package com.brisadex.zz.xianbingduozhi2.aapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisadex.zz.xianbingduozhi2.Activity.DiscountsActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.GetDiscountsBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.DateUtil;

public class DiscountsAdapter extends RecyclerView.Adapter<DiscountsAdapter.ViewHolder> {

    private Context context;
    private GetDiscountsBean.DataBean data;
    private Onclikes onclikes;


    public DiscountsAdapter(DiscountsActivity discountsActivity, GetDiscountsBean.DataBean getDiscountsBean) {
        this.context = discountsActivity;
        this.data = getDiscountsBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_discounts, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DiscountsAdapter.ViewHolder holder, final int position) {
        // The int cast drops any fraction rather than rounding, so a coupon of 5.9 shows as 5.
        int couponMoney = (int) data.getListData().get(position).getCouponMoney();
        holder.number.setText(couponMoney + "");
        holder.jieshao.setText(data.getListData().get(position).getCouponName());
        // Same truncation for the threshold: a spend of 99.5 shows as 满99元可用.
        int man = (int) data.getListData().get(position).getSpendMoney();
        holder.manjian.setText("满" + man + "元可用");
        holder.youhuiquanname.setText("优惠券");
        // Dividing by 1000L turns the millisecond end time into seconds, and the value is passed
        // to DateUtil.timedate as a string.
        String time = data.getListData().get(position).getValidendTime() / 1000L + "";
        String showTimeString = DateUtil.timedate(time);
        holder.time.setText("有效期：" + showTimeString);
        // The whole row is the tap target; onclikes must be set before a tap, because it is called
        // without a check.
        holder.btview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclikes.itemonclikes(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.getListData().size();
    }

    /**
     * Looks up the five text views once per inflated row, and btview keeps the row itself for the
     * tap listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView manjian;
        TextView youhuiquanname;
        TextView jieshao;
        TextView time;
        View btview;

        public ViewHolder(View itemView) {
            super(itemView);
            btview = itemView;
            number = itemView.findViewById(R.id.number);
            manjian = itemView.findViewById(R.id.manjian);
            youhuiquanname = itemView.findViewById(R.id.youhuiquanname);
            jieshao = itemView.findViewById(R.id.jieshao);
            time = itemView.findViewById(R.id.time);
        }
    }

    public void setItemOnclikes(Onclikes onclikes) {
        this.onclikes = onclikes;
    }

    public interface Onclikes {
        void itemonclikes(int position);
    }
}
