/*
 * Shows a list of addresses from an AllAddressesBean, with one inflated item_address row per
 * entry, and passes row gestures back to the caller. The row count and the row contents are read
 * from the bean on every count and bind call, so the bean's list decides what appears. Taps, long
 * presses and taps on the edit icon are forwarded with the row position to a single OnLongDelete
 * listener, which is registered through setOnAddressRecycle and is used by every gesture.
 */
package com.brisadex.zz.xianbingduozhi2.aapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisadex.zz.xianbingduozhi2.Activity.AddressAdministrationActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.AllAddressesBean;
import com.brisadex.zz.xianbingduozhi2.R;

public class AddressRecycleAdapter extends RecyclerView.Adapter<AddressRecycleAdapter.Viewholder> {

    /**
     * Source of all rows; getItemCount and onBindViewHolder both read getData().getListData() from
     * it, so the bean, its data and its list must be non-null when the list is shown.
     */
    private AllAddressesBean allAddressesBean;
    private Context context;
    /**
     * Receiver of every row gesture; it stays null until setOnAddressRecycle is called, and the
     * listeners call it without a check.
     */
    private OnLongDelete onLongDelete;

    /**
     * The activity is kept only as the Context used to inflate rows.
     */
    public AddressRecycleAdapter(AddressAdministrationActivity context, AllAddressesBean allAddressesBean) {
        this.context = context;
        this.allAddressesBean = allAddressesBean;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        Viewholder holder = new Viewholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        // The position captured here is final and is what every listener below reports, so it is
        // the row's place at bind time.
        AllAddressesBean.DataBean.ListDataBean listDataBean = allAddressesBean.getData().getListData().get(position);
        holder.name.setText(listDataBean.getUserName());
        holder.phone.setText(listDataBean.getMobile());
        // The parts are joined with no separator, so province, city, district and street run
        // together into one string.
        holder.juti.setText(listDataBean.getProvincesName() + listDataBean.getCityName() + listDataBean.getDistrictName() + listDataBean.getSpecificAddress());
        // Only a status of exactly "1" shows the default marker; any other value sets GONE, so a
        // recycled row does not keep an earlier marker.
        if (listDataBean.getDefaultStatus().equals("1")) {
            holder.xzk.setVisibility(View.VISIBLE);
        } else {
            holder.xzk.setVisibility(View.GONE);
        }
            //入口
            holder.buttview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLongDelete.Clickok(view, position);
                }
            });


        // Returning true consumes the long press, so the plain click listener above does not also
        // fire for it.
        holder.buttview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onLongDelete.deletes(view, position);
                return true;
            }
        });
        //修改
        holder.bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLongDelete.Clickbj(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allAddressesBean.getData().getListData().size();
    }

    /**
     * Caches the row's views once per inflated item; buttview is the whole row and receives both
     * the tap and the long press.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        View buttview;
        ImageView bianji;

        TextView name;
        TextView phone;
        ImageView xzk;
        TextView juti;

        public Viewholder(View itemView) {
            super(itemView);
            buttview = itemView;
            bianji = itemView.findViewById(R.id.bianji);

            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            juti = itemView.findViewById(R.id.juti);
            xzk = itemView.findViewById(R.id.xzk);
        }
    }

    public void setOnAddressRecycle(OnLongDelete onLongDelete) {
        this.onLongDelete = onLongDelete;
    }

    /**
     * Callbacks for the three row gestures: deletes on long press, Clickok on a row tap, Clickbj
     * on a tap of the edit icon.
     */
    public interface OnLongDelete {
        void deletes(View view, int position);

        void Clickok(View view, int position);

        void Clickbj(View view, int position);
    }
}
