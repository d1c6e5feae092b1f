/*
 * Shows the order-confirmation screen for the cart items whose ids arrive as a comma-separated
 * "shoppcatid" extra, together with the default delivery address, the chosen coupon and the amount
 * to pay, and submits the order. Three POST requests (cart contents, address list, order
 * submission) each parse their JSON with Gson and post the bean to one Handler, whose message code
 * picks the UI update to run. The cart total, the coupon id and amount, and the address id are
 * fields shared by the handler, showMoney and the click handlers. The address is fetched again in
 * onRestart, and a coupon chosen in DiscountsActivity comes back through onActivityResult.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.AllAddressesBean;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.Mode.ShoppingCartBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.Jiexiaoshu;
import com.brisadex.zz.xianbingduozhi2.Utils.MyGlideUrl;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 确认订单：购物车里选中的商品、收货地址、优惠券、实付款，提交后生成待付款订单
 */
public class CartActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleView title;
    @BindView(R.id.shouhuoren)
    TextView shouhuoren;
    @BindView(R.id.juti)
    TextView juti;
    @BindView(R.id.shangpin)
    RecyclerView shangpin;
    @BindView(R.id.yhq)
    TextView yhq;
    @BindView(R.id.heji)
    TextView hejiText;
    @BindView(R.id.shifu)
    TextView shifu;
    /**
     * Read from preferences under the keys "screenId" and "token" in onCreate, and sent with every
     * request this screen makes.
     */
    String uuid, token;
    //选中的购物车id，逗号分隔
    String shoppcatid;
    /**
     * Null until the address response contains an entry whose default status is "1"; while it is
     * null, the submit button only shows a toast.
     */
    String addressId;
    /**
     * An empty string means no coupon has been chosen: showMoney then shows the "choose coupon"
     * label, and submitOrder sends it as couponId unchanged.
     */
    String yhqid = "";
    /**
     * heji is the sum of price times quantity over the selected items; yhjjg is the coupon's
     * deduction, which stays 0 until a coupon result arrives.
     */
    double heji = 0, yhjjg = 0;
    /**
     * Only the cart entries whose ids appear in shoppcatid; MyCartAdapter reads its rows straight
     * from this list.
     */
    List<ShoppingCartBean.DataBean.ShoppingCartListBean> listData = new ArrayList<>();

    /**
     * Message 1 carries a ShoppingCartBean, 2 an AllAddressesBean and 3 the submit response as a
     * PassBean; each code matches the value set by one request method.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //商品
                case 1:
                    ShoppingCartBean shoppingCartBean = (ShoppingCartBean) msg.obj;
                    // The full cart comes back, so it is filtered here against the selected ids;
                    // for example, "12,15" becomes ["12","15"] and every other cart entry is
                    // skipped.
                    List<String> ids = Arrays.asList(shoppcatid.split(","));
                    listData.clear();
                    heji = 0;
                    for (ShoppingCartBean.DataBean.ShoppingCartListBean bean : shoppingCartBean.getData().getShoppingCartList()) {
                        if (ids.contains(bean.getId())) {
                            listData.add(bean);
                            // Prices arrive as strings and are parsed before multiplying; for
                            // example, items at "12.50" x2 and "3.30" x1 add up to 25.0 + 3.3 =
                            // 28.3.
                            heji = heji + Double.parseDouble(bean.getSalesPrice()) * bean.getProductsNum();
                        }
                    }
                    heji = Jiexiaoshu.round(heji, 2);
                    shangpin.setAdapter(new MyCartAdapter());
                    showMoney();
                    break;
                //收货地址
                case 2:
                    AllAddressesBean allAddressesBean = (AllAddressesBean) msg.obj;
                    // Cleared before the scan so that an address which is no longer the default
                    // does not stay selected after onRestart reloads the list.
                    addressId = null;
                    if ("200".equals(allAddressesBean.getErrcode())) {
                        for (AllAddressesBean.DataBean.ListDataBean bean : allAddressesBean.getData().getListData()) {
                            // If more than one entry is marked "1", the last one in the list is
                            // the one that stays shown and used.
                            if ("1".equals(bean.getDefaultStatus())) {
                                addressId = bean.getId();
                                shouhuoren.setText(bean.getUserName() + "  " + bean.getMobile());
                                juti.setText(bean.getProvincesName() + bean.getCityName() + bean.getDistrictName() + bean.getSpecificAddress());
                            }
                        }
                    }
                    // Also covers a response that is not "200", so the screen never shows a stale
                    // address next to a null id.
                    if (addressId == null) {
                        shouhuoren.setText("请选择收货地址");
                        juti.setText("");
                    }
                    break;
                //提交订单
                case 3:
                    PassBean passBean = (PassBean) msg.obj;
                    // Only "200" counts as success; any other code shows the server's errmsg and
                    // leaves the screen open so the user can try again.
                    if ("200".equals(passBean.getErrcode())) {
                        //支付服务不可用，订单留在待付款
                        ToastUtil.showToast(CartActivity.this, "订单已提交，待付款");
                        Intent intent = new Intent(CartActivity.this, MyOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("zd", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showToast(CartActivity.this, passBean.getErrmsg());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);
        uuid = PrefheUtils.getString(this, "screenId", null);
        token = PrefheUtils.getString(this, "token", null);
        // The cart ids are read only once, here; the cart request and the submit request both send
        // this same string.
        shoppcatid = getIntent().getExtras().getString("shoppcatid");
        shangpin.setLayoutManager(new LinearLayoutManager(this));
        title.setname("确认订单");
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
        initData();
        initAddress();
    }

    /**
     * onRestart runs on any return to this screen, including from the coupon screen, so the
     * address request runs again in those cases too.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //从收货地址返回时重新取默认地址
        initAddress();
    }

    /**
     * Recomputes all three amount labels from the fields, so it must be called after heji or the
     * coupon values change.
     */
    private void showMoney() {
        hejiText.setText("￥" + heji);
        yhq.setText(TextUtils.isEmpty(yhqid) ? "选择优惠券" : "-￥" + yhjjg);
        // The payable amount is never negative: with heji 28.3, a coupon of 5 gives 23.3, while a
        // coupon of 30 gives max(-1.7, 0) = 0.
        shifu.setText("实付款：￥" + Jiexiaoshu.round(Math.max(heji - yhjjg, 0), 2));
    }

    /**
     * Uses DialogCallback with this activity, unlike initAddress, which uses a plain
     * StringCallback; productsType "1" is sent as a fixed value.
     */
    private void initData() {
        OkGo.<String>post("https://shop.example/xbdz-background/sp/shoppingCarApi/shoppingCart")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .params("productsType", "1")
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Message message = new Message();
                        message.what = 1;
                        message.obj = new Gson().fromJson(json, ShoppingCartBean.class);
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Called from both onCreate and onRestart; its handler branch rewrites both address labels
     * every time it runs.
     */
    private void initAddress() {
        OkGo.<String>post("https://shop.example/xbdz-background/sp/appAddressApi/getAddAddress")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new Gson().fromJson(json, AllAddressesBean.class);
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Sends the same comma-separated cart ids that filtered the list, the default address id and
     * the coupon id, which is empty when no coupon is chosen.
     */
    private void submitOrder() {
        OkGo.<String>post("https://shop.example/xbdz-background/sp/appUserOrderApi/submitOrder")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .params("shoppingCartIds", shoppcatid)
                .params("addressId", addressId)
                .params("couponId", yhqid)
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Message message = new Message();
                        message.what = 3;
                        message.obj = new Gson().fromJson(json, PassBean.class);
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Tapping the address area opens the address list without waiting for a result; the new
     * default is picked up by the request in onRestart.
     */
    @OnClick({R.id.dizhi, R.id.youhuiquan, R.id.tijiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dizhi:
                startActivity(new Intent(this, AddressAdministrationActivity.class));
                break;
            case R.id.youhuiquan:
                Intent intent = new Intent(this, DiscountsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("shoppcatid", shoppcatid);
                // The current total is passed to the coupon screen, together with the type "1" and
                // the cart ids.
                bundle.putDouble("heji", heji);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tijiao:
                // This check is the only guard before submitting; the cart list and the total are
                // not checked here.
                if (addressId == null) {
                    ToastUtil.showToast(this, "请选择收货地址");
                } else {
                    submitOrder();
                }
                break;
        }
    }

    /**
     * Only accepts request code 1 (the coupon screen), result code 1, a non-null intent and the
     * extra "pd" equal to "0"; any other result leaves the coupon fields as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选中的优惠券
        if (requestCode == 1 && resultCode == 1 && data != null && "0".equals(data.getStringExtra("pd"))) {
            yhqid = data.getStringExtra("yhqid");
            yhjjg = data.getDoubleExtra("yhjjg", 0);
            showMoney();
        }
    }

    /**
     * Recreated on every cart response, so it always reads the current listData; each row shows
     * the image, name, unit price and quantity.
     */
    class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(CartActivity.this).inflate(R.layout.iter_fen_orders, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ShoppingCartBean.DataBean.ShoppingCartListBean bean = listData.get(position);
            // The image load is skipped when the URL is empty, and Glide then shows nothing new in
            // that row.
            if (!TextUtils.isEmpty(bean.getPhotoUrl())) {
                Glide.with(CartActivity.this).load(new MyGlideUrl(bean.getPhotoUrl())).centerCrop().placeholder(R.mipmap.jiazai).into(holder.commoditypicture);
            }
            holder.commodityname.setText(bean.getProductsName());
            holder.price.setText("￥" + bean.getSalesPrice());
            holder.number.setText("x" + bean.getProductsNum());
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView commoditypicture;
            TextView commodityname, price, number;

            ViewHolder(View itemView) {
                super(itemView);
                commoditypicture = itemView.findViewById(R.id.commoditypicture);
                commodityname = itemView.findViewById(R.id.commodityname);
                price = itemView.findViewById(R.id.price);
                number = itemView.findViewById(R.id.number);
            }
        }
    }
}
