/*
 * Loads the user's orders with status "2" from the order API, four per page, and shows them in a
 * pull-to-refresh list where each order offers a popup for calling customer service. initData
 * posts the request and its callback parses the JSON with Gson into getUserOrderBean, then sends
 * message 3 to the handler. The handler updates the empty-state view and either replaces or
 * extends the shared list behind the adapter. pageNo and isRefresh are shared state: the refresh,
 * load-more and lifecycle paths set them before each request, and the handler reads them when the
 * response arrives. Dialling asks for CALL_PHONE through EasyPermissions first.
 */
package com.brisadex.zz.xianbingduozhi2.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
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
import com.brisadex.zz.xianbingduozhi2.Mode.GetUserOrderBean;
import com.brisadex.zz.xianbingduozhi2.Mode.PasswordBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.View.CustomVRecyclerView;
import com.brisadex.zz.xianbingduozhi2.View.DeletePopupWindow;
import com.brisadex.zz.xianbingduozhi2.aapter.OrdersRecycleAdaper;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/*
 *
 * 待配送订单Fragment
 */
@SuppressLint("ValidFragment")
public class FortheshippingFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Root view, inflated once and kept; a non-null value makes onCreateView skip inflation and
     * the first request.
     */
    View mFragment;
    RelativeLayout kong;
    CustomVRecyclerView quanbu;
    SmartRefreshLayout shaxin;
    MyZongRecycleAdapter myadapter;
    /**
     * Holds only the most recent parsed response, written by getUserOrderJson and read when
     * message 3 is handled.
     */
    GetUserOrderBean getUserOrderBean;
    PasswordBean passwordBean;
    String uuid, token;
    //页数
    int pageNo = 1;
    /**
     * Total order count from the server, captured only from page-1 responses, so later pages are
     * range-checked against it.
     */
    int count = 1;

    String Phone = "000_00000000";
    String[] prams = {Manifest.permission.CALL_PHONE};

    /**
     * Orders shown by MyZongRecycleAdapter, which reads this list directly; cleared on refresh,
     * appended to on load-more.
     */
    private List<GetUserOrderBean.DataBean.UserOrderListBean> list = new ArrayList<>();
    boolean isRefresh = true;
    /**
     * Message 3 applies an order response, message 1 schedules message 2 after 500 ms when
     * passwordBean reports 200, and message 2 reloads page 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // A non-200 errcode leaves the list and visibility unchanged.
                    if (getUserOrderBean.getErrcode().equals("200")) {
                        if (pageNo == 1) {
                            count = getUserOrderBean.getData().getCount();
                        }

                        if (count == 0) {
                            kong.setVisibility(View.VISIBLE);
                            shaxin.setVisibility(View.GONE);
                        } else {
                            kong.setVisibility(View.GONE);
                            shaxin.setVisibility(View.VISIBLE);
                        }
                        //每页4条，未超出总页数时才加载数据
                        if (count % 4 == 0) {
                            if (pageNo <= count / 4) {
                                //刷新
                                if (isRefresh) {
                                    // A refresh replaces the list and builds a new adapter. A
                                    // load-more appends to the list and only notifies the existing
                                    // adapter, so isRefresh must be set before each request.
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
                        } else {
                            // Integer division drops the partial last page, so one page is added
                            // back to cover it.
                            if (pageNo <= count / 4 + 1) {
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
                    break;
                case 1:
                    if (passwordBean.getErrcode().equals("200")) {
                        handler.sendEmptyMessageDelayed(2, 500);
                    }
                    break;
                case 2:
                    // initData(1) is called without changing pageNo or isRefresh, so the response
                    // is applied using whatever those fields hold at that moment.
                    initData(1);
                    break;
            }
        }
    };

    private String s;
    /**
     * Set once a page-1 reload has been started by onCreateAnimation or onResume, so the other one
     * does not start a second reload.
     */
    private boolean isGetData = false;
    private Context context;//activity

    @SuppressLint("ValidFragment")
    public FortheshippingFragment(MyOrderActivity myOrderActivity, String s) {
        this.context = myOrderActivity;
        this.s = s;


    }

    public FortheshippingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mFragment == null) {
            mFragment = inflater.inflate(R.layout.fragment_fortheshipping, container, false);
            //请求网络数据
            uuid = PrefheUtils.getString(getActivity(), "screenId", null);
            token = PrefheUtils.getString(getActivity(), "token", null);
            initView(mFragment);
            // isRefresh starts true, so this first response builds the adapter.
            pageNo = 1;
            initData(pageNo);
        }
        Log.d("查看", "33");
        return mFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("查看", "3");
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Context context) {
        Log.d("查看", "3333");
        super.onAttach(context);
    }

    @Override
    public void onStop() {
        Log.d("查看", "333");
        super.onStop();

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // An enter transition with no reload pending reloads page 1 as a refresh; any other call
        // clears the flag so the next enter or resume reloads again.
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
        // Reloads page 1 only if onCreateAnimation has not already done so.
        if (!isGetData) {
            Log.d("查看", "1111111");
            isRefresh = true;
            pageNo = 1;
            initData(1);
            isGetData = true;
        }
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
                // The indicator is closed after a fixed delay, whether or not the response has
                // arrived.
                refreshlayout.finishRefresh(1000);
            }
        });
        shaxin.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request is sent. It is reset to 1 by a
                // pull-to-refresh and when the page is shown again.
                isRefresh = false;
                pageNo++;
                initData(pageNo);
                // A page-out-of-range response is ignored by the handler, so pulling past the end
                // only raises pageNo.
                refreshLayout.finishLoadMore(2000);

            }
        });
    }

    /**
     * The parameter shadows the pageNo field, so the value sent is the one passed in. pageSize 4
     * must match the divisor 4 used in the handler's page limit. Only onSuccess is handled, so a
     * failed request leaves the list as it was.
     */
    private void initData(int pageNo) {
        Log.d("3", uuid + "----");
        // Tagging the request with the activity lets OkGo cancel it by that tag.
        OkGo.<String>post("https://shop.example/background/sp/appUserOrderApi/getUserOrder")
                .tag(getActivity())
                .params("uuid", uuid)
                .params("token", token)
                .params("productsType", "1")
                .params("orderSource", "2")
                .params("pageNo", pageNo + "")
                .params("pageSize", "4")
                .params("orderStatu", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        getUserOrderJson(json);
                    }
                });


    }

    private void getUserOrderJson(String json) {
        Gson gson = new Gson();
        getUserOrderBean = gson.fromJson(json, GetUserOrderBean.class);
        // The list and views are changed only inside the handler, never directly in this callback
        // path.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached after the runtime request started in MakingCalls is granted.
        StartPhone();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Sends the user to the app's settings screen to grant the permission by hand.
        new AppSettingsDialog.Builder(this)
                .setRationale("请给予权限")
                .setTitle("设置")
                .build()
                .show();
    }

    private void MakingCalls(TextView ok) {
        // The button passed in is only used as the anchor for centring the popup.
        final DeletePopupWindow deletePopupWindow = new DeletePopupWindow(getActivity());
        deletePopupWindow.setOutsideTouchable(true);
        deletePopupWindow.setTitle("联系客服");
        deletePopupWindow.setmessage(Phone);
        deletePopupWindow.setLiftButtonText("拨打电话");
        deletePopupWindow.showAtLocation(ok, Gravity.CENTER, 0, 0);
        deletePopupWindow.setOnConfirmClickListener(new DeletePopupWindow.OnConfirmClickListener() {
            @Override
            public void onConfirmListener() {
                // Without the permission, the call is placed later from onPermissionsGranted once
                // the user accepts.
                if (EasyPermissions.hasPermissions(getActivity(), prams)) {
                    //已有拨打电话权限，直接拨打
                    StartPhone();
                } else {
                    //没有权限时申请权限
                    EasyPermissions.requestPermissions(FortheshippingFragment.this, "请允许拨打电话", 1, prams);
                }
                // The popup is closed whether the call is placed now or deferred to the permission
                // request.
                deletePopupWindow.dismiss();
            }

            @Override
            public void onCancelListener() {
                deletePopupWindow.dismiss();
            }
        });
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which is why CALL_PHONE
     * is needed.
     */
    private void StartPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + Phone);
        intent.setData(data);
        // Checked again because this is entered from two paths; without the permission it returns
        // and nothing happens.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把数据交给Easy permission处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Row count comes from the shared list, so notifyDataSetChanged after an append is enough to
     * show new orders.
     */
    private class MyZongRecycleAdapter extends RecyclerView.Adapter<MyZongRecycleAdapter.ViewHolder> {
        @Override
        public MyZongRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_all_orders, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Each bind creates a new layout manager and a nested adapter for that order's detail
            // items, so recycled rows never keep the previous order's items.
            holder.fen.setLayoutManager(new LinearLayoutManager(getActivity()));
            final List<GetUserOrderBean.DataBean.UserOrderListBean.OrderDetailsListBean> orderDetailsList = list.get(position).getOrderDetailsList();
            final OrdersRecycleAdaper adapter = new OrdersRecycleAdaper(getActivity(), list.get(position).getOrderDetailsList());
            holder.fen.setAdapter(adapter);

            // A fee of exactly 0.0 leaves the fee out of the text, for example "共3件商品，实付款：20.0";
            // otherwise the fee is shown as well.
            if (list.get(position).getShippingFee() == 0.0) {
                holder.xinxi.setText("共" + list.get(position).getProductsNum() + "件商品，实付款：" + list.get(position).getSalesPrice());

            } else {
                holder.xinxi.setText("共" + list.get(position).getProductsNum() + "件商品，配送费" + list.get(position).getShippingFee() + "元 实付款：￥" + list.get(position).getSalesPrice());

            }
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
            // Every order on this screen hides the second button and turns the first into the
            // customer-service button.
            holder.no.setVisibility(View.GONE);
            holder.ok.setText("联系客服");
            holder.type.setText("待配送");
            holder.ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MakingCalls(holder.ok);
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
        // The cached root is detached from its parent so that onCreateView can attach the same
        // view again.
        super.onDestroyView();
        if (mFragment != null) {
            ((ViewGroup) mFragment.getParent()).removeView(mFragment);
        }
    }
}
