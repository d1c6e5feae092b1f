/*
 * Shows the user's orders of status 3 (labelled 待收货) as a paged list of four orders per request,
 * with pull-to-refresh and load-more. Each page is fetched by initData with OkGo, parsed with Gson
 * into the shared getUserOrderBean field, and handed to the Handler as message 3. Message 3 uses
 * the total count to replace the list, append to it, or refuse the page. The finish button posts
 * to cancelOrder; a 200 reply becomes message 1, which schedules message 2 to reload page 1 after
 * 500 ms. pageNo, isRefresh and isGetData are shared by the lifecycle callbacks, the gesture
 * listeners and the Handler.
 */
package com.brisadex.zz.xianbingduozhi2.Fragment;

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
import com.brisadex.zz.xianbingduozhi2.Activity.WuliuActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.GetUserOrderBean;
import com.brisadex.zz.xianbingduozhi2.Mode.PasswordBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.CustomVRecyclerView;
import com.brisadex.zz.xianbingduozhi2.aapter.OrdersRecycleAdaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint check against a fragment constructor that takes arguments; the framework still
 * needs the no-argument constructor below to recreate the fragment, and that path leaves context
 * and s unset.
 */
@SuppressLint("ValidFragment")
public class WaitforreceivingFragment extends Fragment {

    /**
     * Page to request next; raised by load-more and set back to 1 by every refresh path. It only
     * works with the pageSize of 4 sent in initData.
     */
    int pageNo = 1;//上拉加载
    /**
     * Total number of orders, taken from the page-1 reply and reused while later pages load.
     */
    int count = 1;//全部多少个数据


    String[] prams = {"android.permission.CALL_PHONE"};
    //存储订单信息的集合
    private List<GetUserOrderBean.DataBean.UserOrderListBean> list = new ArrayList<>();
    /**
     * Network callbacks only store parsed beans in fields and send a message; the list and view
     * changes happen here. Message 1 is the result of a finish-order request, 2 reloads page 1,
     * and 3 means a page of orders has arrived.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //取消订单
                case 1:
                    // Only an errcode of "200" triggers a reload, which waits 500 ms and goes
                    // through message 2; any other reply leaves the list as it was.
                    if (passwordBean.getErrcode().equals("200")) {
                        handler.sendEmptyMessageDelayed(2, 500);
                    }
                    break;
                //刷新
                case 2:
                    // Setting isRefresh makes case 3 replace the list instead of appending to it.
                    isRefresh = true;
                    pageNo = 1;
                    initData(1);
                    break;

                case 3:
                    //如果正确的话
                    if (getUserOrderBean.getErrcode().equals("200")) {
                        // count is read only from page 1, so later pages are checked against the
                        // total seen at the last refresh.
                        if (pageNo == 1) {
                            count = getUserOrderBean.getData().getCount();
                        }
                        // With no orders the empty view is shown and the refresh layout is hidden.
                        if (count == 0) {
                            kong.setVisibility(View.VISIBLE);
                            shaxin.setVisibility(View.GONE);
                        } else {
                            kong.setVisibility(View.GONE);
                            shaxin.setVisibility(View.VISIBLE);
                            // With four orders per page, count % 4 decides how many pages exist.
                            // For example, count 8 gives pages 1 and 2; a third load-more has
                            // pageNo 3 > 2, so that reply is dropped without a toast.
                            if (count % 4 == 0) {
                                if (pageNo <= (count / 4)) {
                                    if (isRefresh) {
                                        // Refresh path: the list is rebuilt and a new layout
                                        // manager and adapter are set on the RecyclerView.
                                        list.clear();
                                        list.addAll(getUserOrderBean.getData().getUserOrderList());
                                        quanbu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                        myadapter = new MyZongRecycleAdapter();
                                        quanbu.setAdapter(myadapter);
                                    } else {
                                        // Load-more path: appends the page and notifies the
                                        // adapter that an earlier refresh created.
                                        list.addAll(getUserOrderBean.getData().getUserOrderList());
                                        myadapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Partial last page: count 10 gives 10 / 4 = 2 full pages plus
                                // one, so pages 1 to 3 are shown and pageNo 4 only shows the 没有数据了
                                // toast.
                                if (pageNo > ((count / 4) + 1)) {
                                    ToastUtil.showToast(getActivity(), "没有数据了");
                                } else {
                                    if (isRefresh) {
                                        list.clear();
                                        list.addAll(getUserOrderBean.getData().getUserOrderList());
                                        quanbu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                        myadapter = new MyZongRecycleAdapter();
                                        quanbu.setAdapter(myadapter);
                                    } else {
                                        list.addAll(getUserOrderBean.getData().getUserOrderList());
                                        myadapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        }
                    }

                // Case 3 reaches here without a break; default only breaks, so nothing more runs.
                default:
                    break;
            }
        }
    };
    //获取用户订单信息的实体类
    GetUserOrderBean getUserOrderBean;
    //取消或签收订单的返回结果
    PasswordBean passwordBean;
    /**
     * Whether page 1 has been requested since the last pause or exit animation; it keeps
     * onCreateAnimation and onResume from both reloading when the fragment appears.
     */
    private boolean isGetData = false;
    /**
     * Root view is kept across onCreateView calls, so the layout is inflated and the first load
     * happens once per fragment instance.
     */
    View mFragment;
    //提交要用的
    String uuid, token;
    private MyZongRecycleAdapter myadapter;
    private CustomVRecyclerView quanbu;
    private RelativeLayout kong;
    private SmartRefreshLayout shaxin;
    /**
     * True makes the next message 3 replace the list; false makes it append. Only load-more sets
     * it to false.
     */
    boolean isRefresh = true;
    Context context;
    private String s;

    /**
     * Keeps the hosting activity as context along with the string s.
     */
    public WaitforreceivingFragment(MyOrderActivity myOrderActivity, String s) {
        this.context = myOrderActivity;
        this.s = s;
    }

    public WaitforreceivingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and loads only the first time; later calls return the cached view, which
        // onDestroyView has detached from its old parent.
        if (mFragment == null) {
            //填充布局
            mFragment = inflater.inflate(R.layout.fragment_waitforreceiving, container, false);
            // uuid and token are read before the first initData because every request sends them.
            uuid = PrefheUtils.getString(getActivity(), "screenId", null);
            token = PrefheUtils.getString(getActivity(), "token", null);
            initView(mFragment);
            pageNo = 1;
            initData(pageNo);
        }
        Log.d("查看", "44");
        return mFragment;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // On an enter animation with no load since the last pause or exit, page 1 is reloaded and
        // marked loaded. Any other call clears the flag, so the next appearance reloads.
        if (enter && !isGetData) {
            isGetData = true;
            isRefresh = true;
            pageNo = 1;
            initData(pageNo);
        } else {
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 unless onCreateAnimation already did so for this appearance. onPause
        // clears the flag, so each return to the foreground refreshes.
        if (!isGetData) {
            //加载初始化的数据
            Log.d("查看", "1111111");
            isRefresh = true;
            pageNo = 1;
            initData(1);
            isGetData = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isGetData = false;
    }

    public void onHiddenChanged(boolean hidden) {
        Log.d("查看", "4");
        super.onHiddenChanged(hidden);

    }

    public void onAttach(Context context) {
        Log.d("查看", "4444");
        super.onAttach(context);

    }

    public void onStop() {
        Log.d("查看", "444");
        super.onStop();

    }


    /**
     * Binds the empty view, the list and the refresh layout, and connects both gestures to
     * initData.
     */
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
                // The spinner closes after 1 s, whether or not the reply has arrived.
                refreshlayout.finishRefresh(1000);
            }
        });
        shaxin.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page in append mode; case 3 of the Handler decides
                // whether that page is shown.
                isRefresh = false;
                pageNo++;
                initData(pageNo);
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Posts one page request. The parameter shadows the pageNo field, so callers pass the page
     * they want. The pageSize of 4 matches the divisions by 4 in the Handler.
     */
    private void initData(int pageNo) {
        Log.d("2", uuid + "----" + token);
        OkGo.<String>post("https://shop.example/xbdz-background/sp/appUserOrderApi/getUserOrder")
                .tag(getActivity())
                .params("uuid", uuid)
                .params("token", token)
                .params("productsType", "1")
                .params("orderSource", "2")
                .params("pageNo", pageNo + "")
                .params("pageSize", "4")
                .params("orderStatu", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        getUserOrderJson(json);
                    }
                });
    }

    /**
     * Parses a page reply into the shared getUserOrderBean field, then sends message 3 so the
     * Handler applies it.
     */
    private void getUserOrderJson(String json) {
        Gson gson = new Gson();
        getUserOrderBean = gson.fromJson(json, GetUserOrderBean.class);
        handler.sendEmptyMessage(3);
    }


    /**
     * Sends a status change for the order at the given position; list is read now, so the position
     * must still exist in list. The finish button passes "2".
     */
    private void OrderStatusData(int position, String signInStatus) {
        //取消订单 或 签收订单
        OkGo.<String>post("https://shop.example/xbdz-background/sp/appUserOrderApi/cancelOrder")
                .tag(getActivity())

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
     * Stores the reply in passwordBean and sends message 1, where a 200 errcode schedules a
     * reload.
     */
    private void Analysis(String json) {
        Gson gson = new Gson();
        passwordBean = gson.fromJson(json, PasswordBean.class);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root view from its container, so the next onCreateView can return it
        // without it already having a parent.
        if (mFragment != null) {
            ((ViewGroup) mFragment.getParent()).removeView(mFragment);
        }
    }

    /**
     * Adapter for the outer list: one row per order in list, each holding a nested list of that
     * order's items.
     */
    private class MyZongRecycleAdapter extends RecyclerView.Adapter<MyZongRecycleAdapter.ViewHolder> {

        @Override
        public MyZongRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_all_orders, parent, false);
            MyZongRecycleAdapter.ViewHolder holder = new MyZongRecycleAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyZongRecycleAdapter.ViewHolder holder, int position) {
            // A new layout manager and a new OrdersRecycleAdaper are made on every bind for the
            // order's item list.
            holder.fen.setLayoutManager(new LinearLayoutManager(getActivity()));
            //实例化子项适配器
            final List<GetUserOrderBean.DataBean.UserOrderListBean.OrderDetailsListBean> orderDetailsList = list.get(position).getOrderDetailsList();
            final OrdersRecycleAdaper adapter = new OrdersRecycleAdaper(getActivity(), orderDetailsList);
            holder.fen.setAdapter(adapter);
            // A shipping fee of 0 leaves out the fee text. For example, 3 items at 25 gives
            // 共3件商品，实付款：25; with a fee of 5 the text adds 配送费5元 and a ￥ before the price.
            if (list.get(position).getShippingFee() == 0) {
                holder.xinxi.setText("共" + list.get(position).getProductsNum() + "件商品，实付款：" + list.get(position).getSalesPrice());
            } else {
                holder.xinxi.setText("共" + list.get(position).getProductsNum() + "件商品，配送费" + list.get(position).getShippingFee() + "元 实付款：￥" + list.get(position).getSalesPrice());
            }

            adapter.setOnClikeItemView(new OrdersRecycleAdaper.OnItemClicke() {
                @Override
                public void OnClickeitem(int position) {
                    // Here position indexes the order's item list, not the outer list; the product
                    // id goes to CommodityDetailsActivity as "ProductsId".
                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductsId", orderDetailsList.get(position).getProductsId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // The buttons and the status label are fixed for this tab: 完成订单, 查看物流 and 待收货.
            holder.no.setVisibility(View.VISIBLE);
            holder.no.setText("完成订单");
            holder.ok.setText("查看物流");
            holder.type.setText("待收货");
            holder.ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the outer position captured at bind time and passes that order's id as
                    // "id" to WuliuActivity.
                    Log.d("id", list.get(position).getId());
                    Intent intent = new Intent(getActivity(), WuliuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });


            holder.no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends signInStatus "2" to cancelOrder for this row's order.
                    OrderStatusData(position, "2");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows list, which case 3 of the Handler fills.
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView ok, no, type, xinxi;
            CustomVRecyclerView fen;

            /**
             * Looks up both buttons, the status label, the price summary and the nested item list
             * in item_all_orders.
             */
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
}
