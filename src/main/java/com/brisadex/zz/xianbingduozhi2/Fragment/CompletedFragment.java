/*
 * Shows a paged, pull-to-refresh list of the user's orders, fetched from the shop server with a
 * fixed status filter and a page size of 4. Each request posts the stored uuid and token, the
 * reply is parsed with Gson into a shared field, and a Handler message then updates the views. The
 * fields pageNo, isRefresh and count are shared by the refresh listeners, lifecycle callbacks and
 * the Handler: refresh paths set pageNo to 1 and isRefresh to true so the list is replaced, while
 * load-more increments pageNo and clears isRefresh so rows are appended. Each row's button posts a
 * status change for that order, and a successful reply reloads page 1 after half a second.
 */
package com.brisadex.zz.xianbingduozhi2.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.brisadex.zz.xianbingduozhi2.Mode.PasswordBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.View.CustomVRecyclerView;
import com.brisadex.zz.xianbingduozhi2.aapter.OrdersRecycleAdaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because of the constructor with arguments; when the
 * system recreates the fragment it uses the no-argument constructor, so context and s stay null in
 * that case.
 */
@SuppressLint("ValidFragment")
public class CompletedFragment extends Fragment {

    CustomVRecyclerView quanbu;
    SmartRefreshLayout shaxin;
    RelativeLayout kong;
    
    /**
     * Page of the latest request, starting at 1; the Handler reads this field when a reply arrives
     * to decide whether the page is in range.
     */
    int pageNo = 1;
    /**
     * Total order count from the server, taken only from replies that arrive while pageNo is 1.
     */
    int count = 1;

    Unbinder unbinder;
    String uuid;
    String token;
    /**
     * Root view, inflated once and reused each time the fragment's view is created again.
     */
    View mFargment;
    private Context context;
    private String s;

    public CompletedFragment(MyOrderActivity myOrderActivity, String s) {
        this.context = myOrderActivity;
        this.s = s;
    }

    public CompletedFragment() {
    }

    String[] prams = new String[]{Manifest.permission.CALL_PHONE};
    private List<GetUserOrderBean.DataBean.UserOrderListBean> list = new ArrayList<>();
    MyZongRecycleAdapter myadapter;
    PasswordBean passwordBean;
    GetUserOrderBean getUserOrderBean;
    /**
     * True means the next list reply replaces the rows; false means it is appended to them.
     */
    boolean isRefresh = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, the preference reads and the first load happen only on the first call; later
        // calls return the cached view.
        if (mFargment == null) {
            mFargment = inflater.inflate(R.layout.fragment_complelete, container, false);
            uuid = PrefheUtils.getString(getActivity(), "screenId", null);
            token = PrefheUtils.getString(getActivity(), "token", null);
            initView(mFargment);
            pageNo = 1;
            initData(pageNo);
        }
        Log.d("查看", "55");
        // Binding runs on every call because onDestroyView unbinds each time.
        unbinder = ButterKnife.bind(this, mFargment);
        return mFargment;
    }

    /**
     * Set once a load has started on entry, so that onResume does not start a second page-1 load;
     * cleared when the fragment animates out, so the next entry loads again.
     */
    private boolean isGetData = false;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // An enter transition with no load yet started resets to page 1 and reloads; any other
        // transition clears the flag.
        if (enter && !isGetData) {
            isGetData = true;
            isRefresh = true;
            pageNo = 1;
            //加载数据的方法
            initData(pageNo);
        } else {
            isGetData = false;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads page 1 on resume only if the enter animation has not already done so.
        if (!isGetData) {
            isRefresh = true;
            pageNo = 1;
            initData(1);
            isGetData = true;
        }
    }

    @Override
    public void onStop() {
        Log.d("查看", "555");
        super.onStop();
    }


    @Override
    public void onAttach(Context context) {
        Log.d("查看", "5555");
        super.onAttach(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("查看", "5");
        super.onHiddenChanged(hidden);
    }

    private void initView(View view) {
        kong = view.findViewById(R.id.kong);
        quanbu = view.findViewById(R.id.quanbu);
        shaxin = view.findViewById(R.id.shaxin);

        shaxin.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                pageNo = 1;
                initData(1);
                // The header closes after a fixed delay, whether or not the reply has arrived.
                refreshlayout.finishRefresh(1000);
            }
        });

        shaxin.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                // The page number is raised before the request. If it is past the last page, the
                // Handler ignores the reply.
                pageNo++;
                initData(pageNo);
                refreshLayout.finishLoadMore(2000);
            }
        });
    }


    /**
     * The parameter shadows the field: only the parameter is sent, while the Handler checks the
     * field.
     */
    private void initData(int pageNo) {
        Log.d("1", uuid);
        OkGo.<String>post("https://shop.example/background/sp/appUserOrderApi/getUserOrder").tag(getActivity())
                .params("uuid", uuid)
                .params("token", token)
                .params("productsType", "1")
                .params("orderSource", "2")
                .params("pageNo", pageNo + "")
                .params("pageSize", "4")
                .params("orderStatu", "4").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                getUserOrderJson(json);
            }
        });
    }

    /**
     * Stores the parsed reply in a field that message 3 then reads in the Handler.
     */
    private void getUserOrderJson(String json) {
        Gson gson = new Gson();
        getUserOrderBean = gson.fromJson(json, GetUserOrderBean.class);
        handler.sendEmptyMessage(3);
    }

    /**
     * Message codes: 1 checks a status-change reply, 2 reloads page 1, 3 applies an order-list
     * reply. The no-argument Handler is bound to the looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (passwordBean.getErrcode().equals("200")) {
                        handler.sendEmptyMessageDelayed(2,500);
                    }
                    break;
                case 2:
                    //刷新加载的数据
                    isRefresh = true;
                    pageNo = 1;
                    initData(1);
                    break;
                case 3:
                    if (getUserOrderBean.getErrcode().equals("200")) {
                        // Only a first-page reply sets the total. For example, count 0 shows the
                        // empty view and hides the refresh layout.
                        if (pageNo == 1) {
                            count = getUserOrderBean.getData().getCount();
                        }

                        Log.d("ceshi", "" + count + "");
                        //判断是否没有数据
                        if (count == 0) {
                            Log.d("ceshi", count + "...");
                            kong.setVisibility(View.VISIBLE);
                            shaxin.setVisibility(View.GONE);
                        } else {
                            kong.setVisibility(View.GONE);
                            shaxin.setVisibility(View.VISIBLE);
                        }

                        // With 4 items per page, count 8 allows pages up to 8/4 = 2, and count 10
                        // allows up to 10/4 + 1 = 3; a reply for a higher page changes nothing.
                        if (count % 4 == 0) {
                            if (pageNo <= ((count / 4))) {
                                //判断是否为刷新
                                if (isRefresh) {
                                    // A refresh clears the rows and attaches a new layout manager
                                    // and adapter, so the list starts again from the top.
                                    list.clear();
                                    list.addAll(getUserOrderBean.getData().getUserOrderList());
                                    //加载数据展示
                                    quanbu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    myadapter = new MyZongRecycleAdapter();
                                    quanbu.setAdapter(myadapter);
                                } else {
                                    // A load-more reply adds its rows after the existing ones, and
                                    // the existing adapter is notified.
                                    list.addAll(getUserOrderBean.getData().getUserOrderList());
                                    //刷新更多
                                    myadapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            if (pageNo <= (count / 4 + 1)) {
                                //判断是否为刷新
                                if (isRefresh) {
                                    list.clear();
                                    list.addAll(getUserOrderBean.getData().getUserOrderList());
                                    //加载数据展示
                                    quanbu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    myadapter = new MyZongRecycleAdapter();
                                    quanbu.setAdapter(myadapter);
                                } else {
                                    list.addAll(getUserOrderBean.getData().getUserOrderList());
                                    //刷新更多
                                    myadapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * 适配器
     */
    private class MyZongRecycleAdapter extends RecyclerView.Adapter<MyZongRecycleAdapter.ViewHolder> {

        @Override
        public MyZongRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_all_orders, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Each order row holds a nested list of its order details with its own adapter; tapping a
         * detail opens the product page with that detail's product id.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.fen.setLayoutManager(new LinearLayoutManager(getActivity()));
            final List<GetUserOrderBean.DataBean.UserOrderListBean.OrderDetailsListBean> orderDetailsList = list.get(position).getOrderDetailsList();
            OrdersRecycleAdaper adapter = new OrdersRecycleAdaper(getActivity(),list.get(position).getOrderDetailsList());
            holder.fen.setAdapter(adapter);
            adapter.setOnClikeItemView(new OrdersRecycleAdaper.OnItemClicke() {
                @Override
                public void OnClickeitem(int position) {
                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // This position is the index within the detail list, shadowing the row
                    // position of the outer method.
                    bundle.putString("ProductsId",orderDetailsList.get(position).getProductsId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // A shipping fee of exactly 0.0 selects the shorter summary with no fee part.
            if (list.get(position).getShippingFee()==0.0){
                holder.xinxi.setText("共"+list.get(position).getProductsNum()+"件商品，实付款："+list.get(position).getSalesPrice());
            }else {
                holder.xinxi.setText("共"+list.get(position).getProductsNum()+"件商品，配送费"+list.get(position).getShippingFee()+"元 实付款：￥"+list.get(position).getSalesPrice());
            }
            //已完成订单
            holder.no.setVisibility(View.GONE);
            holder.ok.setText("结束订单");
            holder.type.setText("已完成");

            //按钮点击事件
            holder.ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts status "2" for the order at the row position captured when the row was
                    // bound.
                    OrderStatusData(position, "2");
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView ok;
            TextView no;
            CustomVRecyclerView fen;
            TextView type;
            TextView xinxi;

            public ViewHolder(View itemView) {
                super(itemView);
                ok = itemView.findViewById(R.id.ok);
                no = itemView.findViewById(R.id.no);
                fen = itemView.findViewById(R.id.fen);
                type = itemView.findViewById(R.id.type);
                xinxi = itemView.findViewById(R.id.xinxi);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the cached root from its old parent so the next onCreateView can attach it
        // again.
        unbinder.unbind();
        if (mFargment != null) {
            ((ViewGroup) mFargment.getParent()).removeView(mFargment);
        }
    }

    //提交订单状态
    private void OrderStatusData(int position, String signInStatus) {
        // Sends the token, uuid, the order id of the given row and the requested status.
        OkGo.<String>post("https://shop.example/background/sp/appUserOrderApi/cancelOrder").tag(getActivity())
                .params("token", token)
                .params("uuid", uuid)
                .params("orderId", list.get(position).getId())
                .params("signInStatus", signInStatus)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Analysis(json);
                    }
                });
    }

    /**
     * Parses the status-change reply into passwordBean, then message 1 checks its error code.
     */
    private void Analysis(String json) {
        Gson gson = new Gson();
        passwordBean = gson.fromJson(json, PasswordBean.class);
        handler.sendEmptyMessage(1);
    }
}
