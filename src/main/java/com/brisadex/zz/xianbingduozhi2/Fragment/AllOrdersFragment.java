/*
 * Lists the user's orders four per page in a pull-to-refresh list, reloading page 1 every time the
 * fragment resumes. A request callback parses the response into a shared field and signals a
 * Handler, which reads that field to update the empty state and either replaces or extends the
 * list. The isRefresh flag and the page number, set before each request, tell the handler whether
 * to rebuild the adapter or to append. Each order row holds a nested list of its items, and
 * tapping an item opens that product's detail screen.
 */
package com.brisadex.zz.xianbingduozhi2.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brisadex.zz.xianbingduozhi2.Activity.CommodityDetailsActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.MyOrderActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.GetUserOrderBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.CustomVRecyclerView;
import com.brisadex.zz.xianbingduozhi2.aapter.OrdersRecycleAdaper;

import java.util.ArrayList;
import java.util.List;

/*
 * 全部订单Fragment
 */
@SuppressLint("ValidFragment")
public class AllOrdersFragment extends Fragment {
    /**
     * Inflated once and cached, so the setup in initView runs only once, however often the view is
     * recreated.
     */
    View mFragment;
    RelativeLayout kong;
    CustomVRecyclerView quanbu;
    SmartRefreshLayout shaxin;
    MyZongRecycleAdapter myadapter;
    /**
     * Written by getUserOrderJson just before the handler is signalled; the handler reads this
     * field rather than message.obj.
     */
    GetUserOrderBean getUserOrderBean;
    String uuid, token;
    //页数
    int pageNo = 1;
    /**
     * The total order count, taken only from a page 1 response and used to work out how many pages
     * exist.
     */
    int count = 1;
    /**
     * True means replace the list and rebuild the adapter; false means append to it. It is set
     * before each request and read when the response arrives.
     */
    boolean isRefresh = true;
    //订单状态，null为全部订单
    String orderStatu;
    /**
     * Holds every loaded page in order; the outer adapter reads it by position.
     */
    List<GetUserOrderBean.DataBean.UserOrderListBean> list = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // A non-"200" response changes nothing on screen, and the load-more counter
                    // stays advanced.
                    if (getUserOrderBean.getErrcode().equals("200")) {
                        if (pageNo == 1) {
                            count = getUserOrderBean.getData().getCount();
                        }
                        // A count of 0 swaps the refresh layout for the empty view.
                        if (count == 0) {
                            kong.setVisibility(View.VISIBLE);
                            shaxin.setVisibility(View.GONE);
                        } else {
                            kong.setVisibility(View.GONE);
                            shaxin.setVisibility(View.VISIBLE);
                        }
                        //每页4条，未超出总页数时才加载数据
                        if (pageNo <= (count + 3) / 4 || pageNo == 1) {
                            // The check above compares pageNo with the ceiling of count/4, letting
                            // page 1 through always: with count 9 there are (9 + 3) / 4 = 3 pages,
                            // so a request for page 4 only shows the "no more data" toast.
                            if (isRefresh) {
                                list.clear();
                                list.addAll(getUserOrderBean.getData().getUserOrderList());
                                // A refresh rebuilds both the layout manager and the adapter, not
                                // just the data.
                                quanbu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                myadapter = new MyZongRecycleAdapter();
                                quanbu.setAdapter(myadapter);
                            } else {
                                list.addAll(getUserOrderBean.getData().getUserOrderList());
                                myadapter.notifyDataSetChanged();
                            }
                        } else {
                            // pageNo is not stepped back here, so each further load-more call asks
                            // for an even higher page and gets the same toast.
                            ToastUtil.showToast(getActivity(), "没有数据了");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Both constructors leave every field at its default, and the arguments here are not stored.
     */
    public AllOrdersFragment(MyOrderActivity myOrderActivity, String s) {
    }

    public AllOrdersFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view is returned as it is; onDestroyView detaches it from its old parent so it
        // can be attached again.
        if (mFragment == null) {
            mFragment = inflater.inflate(R.layout.fragment_all_orders, container, false);
            uuid = PrefheUtils.getString(getActivity(), "screenId", null);
            token = PrefheUtils.getString(getActivity(), "token", null);
            initView(mFragment);
        }
        return mFragment;
    }

    /**
     * Runs on every resume, so returning from an order or product screen always starts again from
     * page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        //每次显示时重新加载第一页
        reload();
    }

    /**
     * Resets to refresh mode before the request, so the handler replaces the list instead of
     * appending to it.
     */
    void reload() {
        isRefresh = true;
        pageNo = 1;
        initData(1);
    }

    private void initView(View view) {
        kong = view.findViewById(R.id.kong);
        quanbu = view.findViewById(R.id.quanbu);
        shaxin = view.findViewById(R.id.shaxin);
        shaxin.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reload();
                // The refresh indicator is closed after a fixed delay, whether or not the response
                // has arrived.
                refreshlayout.finishRefresh(1000);
            }
        });
        shaxin.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The flag and the page number are changed before the request is sent, so the
                // handler appends the result when it arrives.
                isRefresh = false;
                pageNo++;
                initData(pageNo);
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Page size "4" must match the divisor in the handler's page check; orderStatu is sent as it
     * stands, and a null value means all orders, as noted on the field.
     */
    private void initData(int pageNo) {
        OkGo.<String>post("https://shop.example/xbdz-background/sp/appUserOrderApi/getUserOrder")
                .tag(getActivity())
                .params("uuid", uuid)
                .params("token", token)
                .params("productsType", "1")
                .params("orderSource", "2")
                .params("pageNo", pageNo + "")
                .params("pageSize", "4")
                .params("orderStatu", orderStatu)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        getUserOrderJson(json);
                    }
                });
    }

    /**
     * Parses on the callback's thread, then signals the handler with code 3 and no payload.
     */
    private void getUserOrderJson(String json) {
        Gson gson = new Gson();
        getUserOrderBean = gson.fromJson(json, GetUserOrderBean.class);
        handler.sendEmptyMessage(3);
    }

    class MyZongRecycleAdapter extends RecyclerView.Adapter<MyZongRecycleAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_all_orders, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each row gets a fresh nested adapter over that order's item list; tapping an item
            // opens its product by productsId.
            holder.fen.setLayoutManager(new LinearLayoutManager(getActivity()));
            final List<GetUserOrderBean.DataBean.UserOrderListBean.OrderDetailsListBean> orderDetailsList = list.get(position).getOrderDetailsList();
            OrdersRecycleAdaper adapter = new OrdersRecycleAdaper(getActivity(), orderDetailsList);
            holder.fen.setAdapter(adapter);
            adapter.setOnClikeItemView(new OrdersRecycleAdaper.OnItemClicke() {
                @Override
                public void OnClickeitem(int position) {
                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductsId", orderDetailsList.get(position).getProductsId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // A shipping fee of exactly 0.0 leaves the fee out of the summary text; any other
            // value adds it before the amount paid.
            if (list.get(position).getShippingFee() == 0.0) {
                holder.xinxi.setText("共" + list.get(position).getProductsNum() + "件商品，实付款：" + list.get(position).getSalesPrice());
            } else {
                holder.xinxi.setText("共" + list.get(position).getProductsNum() + "件商品，配送费" + list.get(position).getShippingFee() + "元 实付款：￥" + list.get(position).getSalesPrice());
            }
            bindState(holder, position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView ok, no, type, xinxi;
            CustomVRecyclerView fen;

            ViewHolder(View itemView) {
                super(itemView);
                ok = itemView.findViewById(R.id.ok);
                no = itemView.findViewById(R.id.no);
                fen = itemView.findViewById(R.id.fen);
                type = itemView.findViewById(R.id.type);
                xinxi = itemView.findViewById(R.id.xinxi);
            }
        }
    }

    //按订单状态显示，按钮在各状态的页面里
    void bindState(MyZongRecycleAdapter.ViewHolder holder, int position) {
        // Status "1", "2" and "3" map to awaiting payment, awaiting delivery and awaiting receipt;
        // any other value, null included, is shown as completed.
        String statu = list.get(position).getOrderStatu();
        if ("1".equals(statu)) {
            holder.type.setText("待付款");
        } else if ("2".equals(statu)) {
            holder.type.setText("待配送");
        } else if ("3".equals(statu)) {
            holder.type.setText("待收货");
        } else {
            holder.type.setText("已完成");
        }
        // Both action buttons are hidden for every status in this list.
        holder.no.setVisibility(View.GONE);
        holder.ok.setVisibility(View.GONE);
    }

    /**
     * Removing the cached view from its parent lets onCreateView return it again, because a view
     * that still has a parent cannot be added to another one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFragment != null) {
            ((ViewGroup) mFragment.getParent()).removeView(mFragment);
        }
    }
}
