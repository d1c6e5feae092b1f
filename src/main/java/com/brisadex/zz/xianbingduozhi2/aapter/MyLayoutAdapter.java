/*
 * Drives the shopping cart list, giving each ShoppingCartBean item a row with a selection box,
 * image, name, price, specification and quantity buttons. Selection lives in each item's isbl
 * flag, so toggling a row writes to the bean, and the whole list is then redrawn from it. After a
 * toggle the adapter recounts the selected items into pd, sets isSelect when every item is
 * selected, and reports through OnResfreshListener. The plus and minus buttons change the item's
 * quantity in place and report through Onjia and Onjian, and setResfreshListener registers all
 * three listeners before rows are tapped.
 */
package com.brisadex.zz.xianbingduozhi2.aapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brisadex.zz.xianbingduozhi2.Activity.CommodityDetailsActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.ShoppingCartActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.ShoppingCartBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.Jiexiaoshu;
import com.brisadex.zz.xianbingduozhi2.Utils.MyGlideUrl;

import java.util.List;

public class MyLayoutAdapter extends RecyclerView.Adapter<MyLayoutAdapter.MyViewHolder> {
    /**
     * True only when the latest recount found every item selected; it is passed to onResfresh as
     * the select-all state.
     */
    boolean isSelect = false;
    /**
     * Count of selected items after the latest selection tap, or the constructor's value before
     * any tap.
     */
    int pd;
    /**
     * Reassigned on every bind to the bean's cart list and read later by the click listeners.
     */
    List<ShoppingCartBean.DataBean.ShoppingCartListBean> listData;
    private Context context;
    private ShoppingCartBean shbean;
    private WindowManager wm;
    private Onjia myOnjia;


    private Onjian MyOnjian;

    /**
     * selectedCount seeds pd; each tap on a row counts it again from the rows.
     */
    public MyLayoutAdapter(int selectedCount, ShoppingCartBean shbean, ShoppingCartActivity context) {
        this.pd = selectedCount;
        this.shbean = shbean;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_shoppingcart, parent, false
        ));

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.d("判断", shbean.getData().getShoppingCartList().get(position).getIsbl()+"");
        // The icon is drawn from the stored flag on every bind, so after notifyDataSetChanged each
        // row shows what the bean holds.
        if (shbean.getData().getShoppingCartList().get(position).getIsbl()) {
            holder.xuanze.setBackground(context.getResources().getDrawable(R.mipmap.xuanzhong));
        } else {
            holder.xuanze.setBackground(context.getResources().getDrawable(R.mipmap.weixuanze));
        }
        holder.xuanzekuang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                 // The flag is flipped in the bean itself and the icon is updated right away,
                 // before the full redraw below.
                 if (shbean.getData().getShoppingCartList().get(position).getIsbl()) {
                    Log.d("xiao", shbean.getData().getShoppingCartList().get(position).getIsbl()+"");
                    holder.xuanze.setBackground(context.getResources().getDrawable(R.mipmap.weixuanze));
                    shbean.getData().getShoppingCartList().get(position).setIsbl(false);
                } else {
                    Log.d("xiao", shbean.getData().getShoppingCartList().get(position).getIsbl()+"--------");
                    holder.xuanze.setBackground(context.getResources().getDrawable(R.mipmap.xuanzhong));
                    shbean.getData().getShoppingCartList().get(position).setIsbl(true);
                }


                // The recount runs only when a refresh listener is set; otherwise pd keeps its
                // earlier value.
                if (null != mOnResfreshListener) {
                     Log.d("chanshi+3+++", "" + pd);
                    // Counting from zero over the whole list, instead of adding or subtracting
                    // one, keeps pd right whatever its seed was: three items with two flagged give
                    // 2.
                    pd = 0;
                    for (int i = 0; i < shbean.getData().getShoppingCartList().size(); i++) {
                        if (shbean.getData().getShoppingCartList().get(i).getIsbl()) {
                            pd=pd+1;
                            Log.d("chanshi+2+++", "" + pd);
                        }
                    }
                    Log.d("chanshi", "" + pd);
                }

                int ss = shbean.getData().getShoppingCartList().size();
                // With 3 items and all 3 flagged, pd equals the size and isSelect becomes true;
                // clearing one leaves 2, which differs from 3, so isSelect is false.
                if (pd==ss)
                {
                 isSelect=true;
                }
                else {
                    isSelect=false;
                }
                Log.d("chakan+1...", "" + shbean.getData().getShoppingCartList().size());
                mOnResfreshListener.onResfresh(isSelect, position,shbean.getData().getShoppingCartList().get(position).getIsbl());
                // A full redraw makes every row rebind its icon from the bean, not just the tapped
                // one.
                notifyDataSetChanged();//刷新数据
            }
        });

        // Refreshed on each bind so that the listeners created below read the bean's current list.
        listData = shbean.getData().getShoppingCartList();
        Log.d("position", listData.get(position).getProductsId()+"");
        // With an empty URL no load starts; a recycled holder's earlier image gives way to the placeholder.
        if (!TextUtils.isEmpty(listData.get(position).getPhotoUrl())) {
            Glide.with(context).load(new MyGlideUrl(listData.get(position).getPhotoUrl())).placeholder(R.mipmap.jiazai).into(holder.ivTjsp);
        } else {
            Glide.clear(holder.ivTjsp);
            holder.ivTjsp.setImageResource(R.mipmap.jiazai);
        }
            holder.tvTjspName.setText(listData.get(position).getProductsName());
        // A non-numeric price throws NumberFormatException. An empty price empties the
        // text. The rounded double is concatenated as is, so 12.5 prints as ￥12.5, not ￥12.50.
        if (!TextUtils.isEmpty(listData.get(position).getSalesPrice())) {
            double v = Double.parseDouble(listData.get(position).getSalesPrice());
            double round = Jiexiaoshu.round(v, 2);
            holder.tvTjspPrice.setText("￥" + round );
        } else {
            holder.tvTjspPrice.setText("");
        }
        holder.specification.setText("规格：" + listData.get(position).getSpecificationSize() + listData.get(position).getUnit());
        // A row tap opens the product detail screen with the item's ProductsId in the extras
        // bundle.
        holder.btview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ProductsId", listData.get(position).getProductsId());

                Log.d("sssssssssp", position+"");
                Log.d("sssssssss", "" + listData.get(position).getProductsId());
                intent.putExtras(bundle);
                context.startActivity(intent);
                }
            });

        // The quantity is an int, and concatenating it with "" turns it into text; setText with an
        // int would be taken as a resource id.
        holder.number.setText(listData.get(position).getProductsNum() + "");

        holder.jian1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only counts above 1 go down, so the lowest quantity is 1; a tap at 1 changes
                // nothing and no callback fires.
                if (listData.get(position).getProductsNum() > 0&&listData.get(position).getProductsNum()!=1) {
                    // The count changes in the bean and in the shown text directly, without a
                    // redraw, so 3 becomes 2 and onj receives 2 with the item id.
                    listData.get(position).setProductsNum(listData.get(position).getProductsNum() - 1);
                    Log.d("listData.get(position).getProductsNum()-", listData.get(position).getProductsNum()+"");
                    holder.number.setText(listData.get(position).getProductsNum() + "");
                    if (MyOnjian != null) {
                        MyOnjian.onj(position, listData.get(position).getIsbl(), listData.get(position).getProductsNum(),listData.get(position).getId());
                    }
                }
            }
        });
        holder.jia1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper limit; each tap adds one, so 2 becomes 3 and ona receives 3.
                listData.get(position).setProductsNum(listData.get(position).getProductsNum() + 1);
                    Log.d("listData.get(position).getProductsNum()+", listData.get(position).getProductsNum()+"");
                holder.number.setText(listData.get(position).getProductsNum() + "");
                if (myOnjia != null) {
                    myOnjia.ona(position, listData.get(position).getIsbl(), listData.get(position).getProductsNum(),listData.get(position).getId());
                }
            }
        });
    }

    /**
     * Replaces all three listeners at once; the Onjia and Onjian callbacks are skipped while they
     * are null.
     */
    public void setResfreshListener(OnResfreshListener mOnResfreshListener, Onjia myOnjia, Onjian myOnjian) {
        this.mOnResfreshListener = mOnResfreshListener;
        this.myOnjia = myOnjia;

        this.MyOnjian = myOnjian;
    }



    /**
     * Besides receiving selection changes, its presence decides whether the selection listener
     * recounts pd.
     */
    private OnResfreshListener mOnResfreshListener;

    @Override
    public int getItemCount() {
        Log.d("shbean.getData().getShoppingCartList().size()", shbean.getData().getShoppingCartList().size()+"");
        return shbean.getData().getShoppingCartList().size();
    }



    //自定义点击事件回调(全选接口回调)
    public interface OnResfreshListener {
        /**
         * position is the tapped row, and isbl is that item's selection state after the toggle.
         */
        void onResfresh(boolean isSelect, int position, boolean isbl);
    }

    /**
     * Told after a plus tap, with the row, its selection flag, the new quantity and the item id.
     */
    public interface Onjia {
        void ona(int position, boolean isbl, int num, String id);

    }


    /**
     * Told after a minus tap that lowered the quantity, with the same arguments as Onjia.
     */
    public interface Onjian {
        void onj(int position, boolean isbl, int num, String id);

    }

    /**
     * Holds the row views, found once per inflated item; xuanzekuang is the tap area for selection
     * and xuanze shows its icon.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        private final ImageView ivTjsp;
        private final TextView tvTjspName;
        private final TextView tvTjspPrice;
        View btview;
        LinearLayout jia1;
        TextView number;
        LinearLayout shu;
        LinearLayout jian1;
        LinearLayout xuanzekuang;
        ImageView xuanze;
        private TextView specification;


        public MyViewHolder(View itemView) {
            super(itemView);
            btview = itemView;
            xuanze = itemView.findViewById(R.id.xuanze);
            ivTjsp = itemView.findViewById(R.id.iv_tjsp);
            tvTjspName = itemView.findViewById(R.id.tv_tjsp_name);
            tvTjspPrice = itemView.findViewById(R.id.tv_tjsp_price);
            jia1 = itemView.findViewById(R.id.jia1);
            number = itemView.findViewById(R.id.number);
            shu = itemView.findViewById(R.id.shu);
            jian1 = itemView.findViewById(R.id.jian1);
            xuanzekuang = itemView.findViewById(R.id.xuanzekuang);
            specification = itemView.findViewById(R.id.specification);

        }


    }
}
