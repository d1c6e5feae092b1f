/*
 * Reuses the order list for one status and turns each row's action into a cancel. The constructor
 * sets the inherited orderStatu to "1". bindState relabels the ok button and wires it to
 * OrderStatusData. That method posts the order id with the inherited token and uuid; when the
 * reply's errcode is "200" it shows a toast and calls reload() to fetch the list again, and any
 * other errcode only shows a failure toast.
 */
package com.brisadex.zz.xianbingduozhi2.Fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Activity.MyOrderActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.PasswordBean;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;

/*
 * 待付款订单Fragment：与全部订单相同，只列待付款订单，每条可取消
 */
@SuppressLint("ValidFragment")
public class PaymentFragment extends AllOrdersFragment {

    public PaymentFragment(MyOrderActivity myOrderActivity, String s) {
        super(myOrderActivity, s);
        // Set after super(...) returns, so code run inside the parent constructor still sees the
        // parent's own value of orderStatu.
        orderStatu = "1";
    }

    /**
     * Passes null for both the activity and the string; orderStatu is still set to "1" by the main
     * constructor.
     */
    public PaymentFragment() {
        this(null, null);
    }

    //待付款订单只能取消
    @Override
    void bindState(MyZongRecycleAdapter.ViewHolder holder, final int position) {
        holder.no.setVisibility(View.GONE);
        holder.ok.setVisibility(View.VISIBLE);
        holder.ok.setText("取消订单");
        holder.type.setText("待付款");
        // position is fixed when the row is bound; the click reads list at that index when it
        // fires.
        holder.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderStatusData(position);
            }
        });
    }

    //取消订单
    private void OrderStatusData(int position) {
        // OkGo tags the request with the activity, so requests can later be cancelled by that tag.
        OkGo.<String>post("https://shop.example/xbdz-background/sp/appUserOrderApi/cancelOrder")
                .tag(getActivity())
                .params("token", token)
                .params("uuid", uuid)
                .params("orderId", list.get(position).getId())
                .params("signInStatus", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PasswordBean passwordBean = new Gson().fromJson(response.body().toString(), PasswordBean.class);
                        if (passwordBean.getErrcode().equals("200")) {
                            ToastUtil.showToast(getActivity(), "订单已取消");
                            reload();
                        } else {
                            ToastUtil.showToast(getActivity(), "取消失败");
                        }
                    }
                });
    }
}
