/*
 * Binds the product rows of one user order into a RecyclerView and reports row taps to a listener.
 * The constructor stores the context and the detail list; onCreateViewHolder inflates one row
 * layout and ViewHolder looks up its views once; onBindViewHolder fills name, picture, price and
 * quantity for a position. Taps go through the OnItemClicke field, which setOnClikeItemView must
 * fill before any row is tapped.
 */
package com.brisadex.zz.xianbingduozhi2.aapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brisadex.zz.xianbingduozhi2.Mode.GetUserOrderBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.MyGlideUrl;

import java.util.List;

public class OrdersRecycleAdaper extends RecyclerView.Adapter<OrdersRecycleAdaper.ViewHolder> {
    private Context context;
    List<GetUserOrderBean.DataBean.UserOrderListBean.OrderDetailsListBean> list;

    /**
     * The activity is kept as the Context for inflating rows and for Glide, and the list is stored
     * as passed, so it must be non-null before getItemCount runs.
     */
    public OrdersRecycleAdaper(FragmentActivity activity, List<GetUserOrderBean.DataBean.UserOrderListBean.OrderDetailsListBean> orderDetailsList) {
        context=activity;
        list=orderDetailsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.iter_fen_orders, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.commodityname.setText(list.get(position).getProductsName());
        // Glide loads the photo through MyGlideUrl, showing the jiazai image until the load ends,
        // then centre-crops it into the row's picture view.
        Glide.with(context)
                .load(new MyGlideUrl(list.get(position).getPhotoUrl()))
                .centerCrop()
                .placeholder(R.mipmap.jiazai)
                .into(holder.commoditypicture);
        // Appending "" turns the numeric price into a String, so setText shows the number as text.
        holder.price.setText(list.get(position).getSalesPrice()+"");
        // The quantity is shown with a leading "x", so 3 items displays as "x3".
        holder.number.setText("x"+list.get(position).getProductsNum());
        // The whole row view is the click target, and the position captured here is the one passed
        // to the listener.
        holder.btview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.OnClickeitem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView commoditypicture;
        TextView commodityname,price,number;
        View btview;
        public ViewHolder(View itemView) {
            super(itemView);
            commoditypicture=itemView.findViewById(R.id.commoditypicture);
            commodityname=itemView.findViewById(R.id.commodityname);
            price=itemView.findViewById(R.id.price);
            number=itemView.findViewById(R.id.number);
            btview=itemView;
        }
    }

    OnItemClicke onClick;
    public interface OnItemClicke{
        void OnClickeitem(int position);
    }
    /**
     * Registers the single tap listener; a later call replaces the earlier one.
     */
    public void setOnClikeItemView(OnItemClicke onClicke){
        this.onClick=onClicke;
    }


}
