/*
 * Shows the user's coupons in a vertical list and, in one mode, lets the user pick one to send
 * back to the caller. onCreate reads the stored uuid and token, then uses the "type" extra to
 * choose a request: with the cart ids for type "1", without them otherwise. Both requests go to
 * the same coupons endpoint. The reply is parsed with Gson into a bean, and handler message 1 then
 * builds the list. In type "1" mode, tapping a coupon the total can cover returns its id and
 * amount as result 1 and closes the screen.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.GetDiscountsBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;
import com.brisadex.zz.xianbingduozhi2.aapter.DiscountsAdapter;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

public class DiscountsActivity extends BaseActivity {


    @BindView(R.id.title)
    TitleView title;
    @BindView(R.id.discount_coupon)
    RecyclerView discountCoupon;
    /**
     * Read from the "screenId" preference; it is sent with token as a request parameter.
     */
    String uuid;
    String token;
    /**
     * shoppcatid and heji are set only when type is "1"; otherwise they stay null and 0.0.
     */
    String shoppcatid, type;
    double heji;
    /**
     * Written by jiexiJson and read later by the handler, so the handler depends on a parse having
     * happened first.
     */
    GetDiscountsBean getDiscountsBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discounts);
        // Binding must come before initView, which calls methods on title.
        ButterKnife.bind(this);
        uuid = PrefheUtils.getString(DiscountsActivity.this, "screenId", null);
        token = PrefheUtils.getString(DiscountsActivity.this, "token", null);
        Bundle extras = getIntent().getExtras();
        type = extras.getString("type");
        Log.d("type",type);
        initView();
        // type decides both which request is sent and whether taps on list items do anything.
        if (type.equals("1")) {
            shoppcatid = extras.getString("shoppcatid");
            heji = extras.getDouble("heji");
            initDatas(shoppcatid);
        } else {
            initData();
        }
    }

    /**
     * Same request as initData, plus shoppingCartIds.
     */
    private void initDatas(String shoppcatid) {

        OkGo.<String>post("https://api.example/xbdz-background/sp/appUserCouponsApi/myCoupons")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .params("shoppingCartIds", shoppcatid)
                .execute(new DialogCallback<String>(DiscountsActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonstr = response.body().toString();
                        jiexiJson(jsonstr);
                    }
                });
    }

    private void initData() {


        OkGo.<String>post("https://api.example/xbdz-background/sp/appUserCouponsApi/myCoupons")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .execute(new DialogCallback<String>(DiscountsActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonstr = response.body().toString();
                        jiexiJson(jsonstr);
                    }
                });
    }

    /**
     * Parses the reply, then posts message 1 so the list is built inside the handler.
     */
    private void jiexiJson(String jsonstr) {
        //解析json
        Gson gson = new Gson();
        getDiscountsBean = gson.fromJson(jsonstr, GetDiscountsBean.class);

        handler.sendEmptyMessage(1);

    }

    private void initView() {
        title.setname("优惠券");
        // The back callback closes the screen; the delete callback does nothing.
        title.titleinterfase(new TitleView.Backs() {
            @Override
            public void quxiao() {
                finish();
            }
        }, new TitleView.Deletes() {
            @Override
            public void shanchu() {

            }
        });

    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only errcode "200" is handled; any other code leaves the screen empty.
                    if (getDiscountsBean.getErrcode().equals("200")) {
                        // An empty list shows a toast and closes the screen instead of showing an
                        // empty list.
                        if (getDiscountsBean.getData().getListData().size() == 0) {
                            ToastUtil.showToast(DiscountsActivity.this, "暂无可用优惠券");
                            finish();
                        } else {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DiscountsActivity.this, LinearLayoutManager.VERTICAL, false);
                            discountCoupon.setLayoutManager(linearLayoutManager);

                            DiscountsAdapter discountsAdapter = new DiscountsAdapter(DiscountsActivity.this, getDiscountsBean.getData());
                            discountCoupon.setAdapter(discountsAdapter);

                            discountsAdapter.setItemOnclikes(new DiscountsAdapter.Onclikes() {
                                @Override
                                public void itemonclikes(int position) {
                                    // Outside type "1", taps are ignored.
                                    if (type.equals("1")) {

                                        // A coupon is usable only when heji covers its
                                        // getSpendMoney: with heji 50.0, a coupon at 30.0 is
                                        // returned, but one at 60.0 does nothing.
                                        if (heji >= getDiscountsBean.getData().getListData().get(position).getSpendMoney()){
                                            Intent intent = new Intent(DiscountsActivity.this, CartActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("pd", "0");
                                            bundle.putString("yhqid", getDiscountsBean.getData().getListData().get(position).getId());
                                            bundle.putDouble("yhjjg", getDiscountsBean.getData().getListData().get(position).getCouponMoney());
                                            intent.putExtras(bundle);
                                            // The caller gets result code 1 with pd "0", yhqid set
                                            // to the coupon id and yhjjg set to its
                                            // getCouponMoney.
                                            setResult(1, intent);
                                            finish();
                                        }
                                    }
                                }
                            });
                        }
                    }
                    break;
                default:

                    break;
            }
        }
    };

}
