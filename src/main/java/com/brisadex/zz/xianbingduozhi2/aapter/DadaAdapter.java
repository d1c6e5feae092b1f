/*
 * Lists delivery records from a DadaBean, one item_dada row each, and chooses what a row shows
 * from its state string. A state of "6" hides the courier name and phone, while other states show
 * them, and states "7" through "10" also replace the status label. Taps on the phone text are
 * reported by position to a Clike listener registered with setOnClicks.
 */
package com.brisadex.zz.xianbingduozhi2.aapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisadex.zz.xianbingduozhi2.Activity.WuliuActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.DadaBean;
import com.brisadex.zz.xianbingduozhi2.R;

public class DadaAdapter extends RecyclerView.Adapter<DadaAdapter.ViewHolder> {
    /**
     * Null until setOnClicks is called; the phone tap listener calls it without a check.
     */
    Clike clike;
    DadaBean dadaBean;
    private Context context;

    public DadaAdapter(WuliuActivity wuliuActivity, DadaBean dadaBean) {
        this.context = wuliuActivity;
        this.dadaBean = dadaBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dada, parent, false);
        DadaAdapter.ViewHolder holder = new DadaAdapter.ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(DadaAdapter.ViewHolder holder, final int position) {
        // The state string is compared with equals, so it must be non-null. State "6" hides both
        // courier fields, and every other value makes them visible again, which a recycled holder
        // needs because it may have been hidden before.
        if (dadaBean.getData().getListData().get(position).getState().equals("6")) {
            holder.name.setVisibility(View.GONE);
            holder.phone.setVisibility(View.GONE);

        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.phone.setVisibility(View.VISIBLE);
            // The name text ends with the phone label, so the number itself sits in the separate
            // phone view and the two views read as one line.
            holder.name.setText("派送员：" + dadaBean.getData().getListData().get(position).getMember() + " 派送员电话：");
            holder.phone.setText(dadaBean.getData().getListData().get(position).getMobile());
        }
        // States 7 to 10 set their own label. Any other state, including "6", shows the layout's
        // "配送信息".
        if (dadaBean.getData().getListData().get(position).getState().equals("7")) {
            holder.type.setText("等待骑手接单");
        } else if (dadaBean.getData().getListData().get(position).getState().equals("8")) {
            holder.type.setText("等待骑手取货");
        } else if (dadaBean.getData().getListData().get(position).getState().equals("9")) {
            holder.type.setText("配送中");
        } else if (dadaBean.getData().getListData().get(position).getState().equals("10")) {
            holder.type.setText("已完成");
        } else {
            holder.type.setText(R.string.peisong_xinxi);
        }
        // Only the phone view is clickable and reports the position bound here; in state "6" the
        // listener is still set, but the view is GONE and cannot be tapped.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clike.clikes(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dadaBean.getData().getListData().size();
    }

    /**
     * Looks up the three text views once per inflated row; btview keeps the whole row view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView phone;
        TextView type;
        View btview;

        public ViewHolder(View itemView) {
            super(itemView);
            btview = itemView;
            type = itemView.findViewById(R.id.type);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
        }
    }

    public void setOnClicks(Clike clike) {
        this.clike = clike;
    }

    public interface Clike {
        void clikes(int position);
    }
}
