/*
 * Shows a logistics tracking timeline from one ShunfengBean, one row per entry in its data list.
 * getItemCount and onBindViewHolder both read getData().getListData() on each call, so the bean
 * and that list must be non-null and keep the same size while the list is shown. Each row gets the
 * entry's date in the time view and its logistics text in the dizhi view.
 */
package com.brisadex.zz.xianbingduozhi2.aapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisadex.zz.xianbingduozhi2.Activity.WuliuActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.ShunfengBean;
import com.brisadex.zz.xianbingduozhi2.R;

public class WuliuAdapter extends RecyclerView.Adapter<WuliuAdapter.Viewholder> {
    private Context context;
    /**
     * Holds the whole response bean rather than just the list, so each lookup walks
     * getData().getListData() again.
     */
    ShunfengBean shunfengBean;

    public WuliuAdapter(WuliuActivity wuliuActivity, ShunfengBean shunfengBean) {

        context=wuliuActivity;
        this.shunfengBean=shunfengBean;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_wuliu, parent, false);
        Viewholder viewholder = new Viewholder(inflate);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        // Position indexes straight into the list, which matches because getItemCount returns that
        // list's size.
        holder.time.setText(shunfengBean.getData().getListData().get(position).getDate());
        holder.dizhi.setText(shunfengBean.getData().getListData().get(position).getLogisticsInfo());

    }

    @Override
    public int getItemCount() {
        return shunfengBean.getData().getListData().size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        ImageView yuan;
        TextView dizhi,phone,time;
        View btview;
        /**
         * The row view and four child views are looked up once per holder, so rebinding a recycled
         * row does no further findViewById calls.
         */
        public Viewholder(View itemView) {
            super(itemView);
            btview=itemView;
            yuan=itemView.findViewById(R.id.yuan);
            dizhi=itemView.findViewById(R.id.dizhi);
            phone=itemView.findViewById(R.id.phone);
            time=itemView.findViewById(R.id.time);
        }
    }


}
