/*
 * Shows one product, whose id arrives as the "ProductsId" extra, and lets the user pick a
 * specification, add the product to the cart or go straight to purchase. Three results (details,
 * recommendations, add-to-cart) are parsed by sendBean and routed by message code through one
 * Handler, which fills the views and stores the detail data in a field. The add-to-cart, buy and
 * specification actions each return early until the detail data exists, and the specification they
 * use comes from an index that the choice dialog updates. The scroll position fades the header
 * from transparent to white, and tapping a recommended product opens another instance of this
 * screen.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.sdk.WebView;
import com.brisadex.zz.xianbingduozhi2.Mode.CommodityDetailsBean;
import com.brisadex.zz.xianbingduozhi2.Mode.TuijianshangpinBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.Jiexiaoshu;
import com.brisadex.zz.xianbingduozhi2.Utils.MyGlideUrl;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.Utils.Xiaoshufenge;
import com.brisadex.zz.xianbingduozhi2.badgeview.BGABadgeImageView;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;
import com.brisadex.zz.xianbingduozhi2.scrollview.GradationScrollView;

import java.util.List;

import ezy.ui.view.BannerView;

/**
 * 商品详情：轮播图、名称、价格、规格、介绍、详情页、推荐商品；加入购物车、立即购买
 */
public class CommodityDetailsActivity extends BaseActivity implements GradationScrollView.ScrollViewListener {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.lun)
    BannerView lun;
    @BindView(R.id.jiaru)
    TextView jiaru;
    @BindView(R.id.goumai)
    TextView goumai;
    @BindView(R.id.xiangqingname)
    TextView xiangqingname;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.yuanjia)
    TextView yuanjia;
    @BindView(R.id.next_step)
    ImageView nextStep;
    @BindView(R.id.qian)
    TextView qian;
    @BindView(R.id.guige)
    RelativeLayout guige;
    @BindView(R.id.gui)
    TextView gui;
    @BindView(R.id.jieshao)
    TextView jieshao;
    @BindView(R.id.songda)
    TextView songda;
    @BindView(R.id.beian)
    RecyclerView beian;
    @BindView(R.id.huiding)
    ImageView huiding;
    @BindView(R.id.touming)
    RelativeLayout touming;
    @BindView(R.id.scroll)
    GradationScrollView scroll;
    @BindView(R.id.gouwuche)
    BGABadgeImageView gouwuche;
    @BindView(R.id.xiangqing)
    WebView xiangqing;
    /**
     * productsId comes from the launching intent; uuid and token come from the same preference
     * keys that the other screens use.
     */
    String productsId, uuid, token;
    /**
     * Stays null until a "200" detail response arrives; the click handlers treat null as "not
     * loaded yet".
     */
    CommodityDetailsBean.DataBean details;
    //选中的规格
    int xuanze = 0;
    /**
     * Assigned only on a "200" recommendation response, just before the adapter that reads it is
     * attached.
     */
    List<TuijianshangpinBean.DataBean.ProductsListBean> tuijian;

    /**
     * Code 1 handles the product details, code 2 the recommendation list and code 3 the
     * add-to-cart result, matching the values passed to sendBean.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //商品详情
                case 1:
                    CommodityDetailsBean bean = (CommodityDetailsBean) msg.obj;
                    // On failure the message is shown and details is left unchanged, so the action
                    // buttons still do nothing.
                    if (!"200".equals(bean.getErrcode())) {
                        ToastUtil.showToast(CommodityDetailsActivity.this, bean.getErrmsg());
                        break;
                    }
                    details = bean.getData();
                    // The banner is given the picture list and started again on each successful
                    // load.
                    lun.setDataList(details.getPictures());
                    lun.start();
                    name.setText(details.getProductsName());
                    xiangqingname.setText(details.getProductsName());
                    // The cost price is passed through Jiexiaoshu.round with 2 and then through
                    // Xiaoshufenge.division as a string; the original price below is shown plainly
                    // with "￥" and struck through.
                    money.setText(Xiaoshufenge.division("" + Jiexiaoshu.round(details.getCostPrice(), 2)));
                    yuanjia.setText("￥" + Jiexiaoshu.round(details.getOriginalPrice(), 2));
                    yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // The selection goes back to the first specification, matching the label set
                    // just below.
                    xuanze = 0;
                    // The label is set only when at least one specification exists; the cart and
                    // buy actions still read the specification at xuanze without this check.
                    if (details.getSpecifications() != null && details.getSpecifications().size() > 0) {
                        gui.setText(details.getSpecifications().get(0).getSpecificationSize());
                    }
                    jieshao.setText(details.getRemark());
                    songda.setText(details.getDelivery());
                    // The HTML detail body is loaded as a string with no base URL, as UTF-8
                    // text/html.
                    xiangqing.loadDataWithBaseURL(null, details.getDetails(), "text/html", "utf-8", null);
                    // The cart badge starts from the count that the detail response reports.
                    showBadge(details.getProductsNum());
                    break;
                //推荐商品
                case 2:
                    TuijianshangpinBean tjspBean = (TuijianshangpinBean) msg.obj;
                    if ("200".equals(tjspBean.getErrcode())) {
                        tuijian = tjspBean.getData().getProductsList();
                        beian.setAdapter(new MyRecyAdapter());
                    }
                    break;
                //加入购物车
                case 3:
                    // The add-to-cart response is parsed with the same bean type as the details,
                    // and its product count then updates the badge.
                    CommodityDetailsBean cart = (CommodityDetailsBean) msg.obj;
                    if ("200".equals(cart.getErrcode())) {
                        ToastUtil.showToast(CommodityDetailsActivity.this, "加入购物车成功");
                        showBadge(cart.getData().getProductsNum());
                    } else {
                        ToastUtil.showToast(CommodityDetailsActivity.this, "加入购物车失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);
        ButterKnife.bind(this);
        // The product id is required: it is read from the extras once and sent with both the
        // detail request and the add-to-cart request.
        productsId = getIntent().getExtras().getString("ProductsId");
        uuid = PrefheUtils.getString(this, "screenId", null);
        token = PrefheUtils.getString(this, "token", null);
        // Recommendations scroll horizontally.
        beian.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        scroll.setScrollViewListener(this);
        initData();
        initTuijian();
    }

    /**
     * A count of 0 hides the badge; any other value is shown as text, so a negative count would be
     * displayed as it is.
     */
    private void showBadge(int num) {
        if (num == 0) {
            gouwuche.hiddenBadge();
        } else {
            gouwuche.showTextBadge("" + num);
        }
    }

    /**
     * Shows the DialogCallback progress while loading; initTuijian uses a plain callback and fills
     * the list in the background.
     */
    private void initData() {
        OkGo.<String>post("https://shop-api.example/xbdz-background/sp/appProductsApi/findProductsDetails")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .params("productsId", productsId)
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        sendBean(1, response.body().toString(), CommodityDetailsBean.class);
                    }
                });
    }

    /**
     * Recommendations do not depend on this product: only the credentials and the fixed
     * productsType "1" are sent.
     */
    private void initTuijian() {
        OkGo.<String>post("https://shop-api.example/xbdz-background/sp/appProductsApi/findTecommendProducts")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .params("productsType", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        sendBean(2, response.body().toString(), TuijianshangpinBean.class);
                    }
                });
    }

    /**
     * Shared by all three requests: Gson parses the JSON into the given class, and the handler
     * casts message.obj back to that class in the branch chosen by what.
     */
    private void sendBean(int what, String json, Class<?> type) {
        Message message = new Message();
        message.what = what;
        message.obj = new Gson().fromJson(json, type);
        handler.sendMessage(message);
    }

    /**
     * The header's opacity follows the vertical scroll relative to the banner height; the Math.max
     * guards against a height of 0 before layout.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        //标题栏随滚动由透明变白
        int height = Math.max(lun.getHeight(), 1);
        // Integer math: with a banner 600 px tall, y = 300 gives 300 * 255 / 600 = 127, and any y
        // of 600 or more is capped at 255.
        int alpha = y <= 0 ? 0 : Math.min(255, y * 255 / height);
        touming.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        // The title text appears only once the header is fully opaque.
        name.setVisibility(alpha == 255 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The add-to-cart, buy and specification actions all need details and return early while it is
     * null; back and scroll-to-top work at any time.
     */
    @OnClick({R.id.back, R.id.jiaru, R.id.goumai, R.id.guige, R.id.huiding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.jiaru:
                if (details == null) {
                    return;
                }
                // Sends the id of the currently selected specification, so the dialog choice
                // decides which variant is added.
                OkGo.<String>post("https://shop-api.example/xbdz-background/sp/shoppingCarApi/addProductsCart")
                        .tag(this)
                        .params("uuid", uuid)
                        .params("token", token)
                        .params("productsId", productsId)
                        .params("specificationId", details.getSpecifications().get(xuanze).getId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                sendBean(3, response.body().toString(), CommodityDetailsBean.class);
                            }
                        });
                break;
            case R.id.goumai:
                if (details == null) {
                    return;
                }
                // Buying skips the cart: the price, name, image URL, product id, specification
                // text and id are handed to GoumaiActivity with a quantity of 1.
                Intent intent = new Intent(this, GoumaiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("money", "" + Jiexiaoshu.round(details.getCostPrice(), 2));
                bundle.putString("xiangqingname", details.getProductsName());
                bundle.putString("ivTjsp", details.getUrl());
                bundle.putString("productsId", productsId);
                bundle.putInt("shuliang", 1);
                bundle.putString("specification", details.getSpecifications().get(xuanze).getSpecificationSize());
                bundle.putString("id", details.getSpecifications().get(xuanze).getId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.guige:
                if (details == null) {
                    return;
                }
                // The dialog items are built from the specification sizes in list order, so an
                // item's index is the same as xuanze.
                String[] sizes = new String[details.getSpecifications().size()];
                for (int i = 0; i < sizes.length; i++) {
                    sizes[i] = details.getSpecifications().get(i).getSpecificationSize();
                }
                // The current selection is preselected, and picking an item stores its index,
                // updates the label and closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("选择规格")
                        .setSingleChoiceItems(sizes, xuanze, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                xuanze = which;
                                gui.setText(details.getSpecifications().get(which).getSpecificationSize());
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.huiding:
                // Scrolling to 0 also triggers onScrollChanged, which fades the header back to
                // transparent.
                scroll.scrollTo(0, 0);
                break;
        }
    }

    /**
     * Each row opens a new CommodityDetailsActivity for its product, so each tap adds another copy
     * of this screen to the back stack.
     */
    class MyRecyAdapter extends RecyclerView.Adapter<MyRecyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(CommodityDetailsActivity.this).inflate(R.layout.item_recommend, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final TuijianshangpinBean.DataBean.ProductsListBean bean = tuijian.get(position);
            if (!TextUtils.isEmpty(bean.getUrl())) {
                Glide.with(CommodityDetailsActivity.this).load(new MyGlideUrl(bean.getUrl())).centerCrop().placeholder(R.mipmap.jiazai).into(holder.tu);
            }
            holder.xiangqingname.setText(bean.getProductsName());
            holder.money.setText("￥" + Jiexiaoshu.round(bean.getCostPrice(), 2));
            // The whole row view is the click target; the bean is captured as final for use inside
            // the listener.
            holder.btview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CommodityDetailsActivity.this, CommodityDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductsId", bean.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads tuijian directly; this adapter is created only after tuijian has been
            // assigned.
            return tuijian.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView tu;
            TextView xiangqingname, money;
            View btview;

            MyViewHolder(View itemView) {
                super(itemView);
                btview = itemView;
                tu = itemView.findViewById(R.id.tu);
                xiangqingname = itemView.findViewById(R.id.xiangqingname);
                money = itemView.findViewById(R.id.money);
            }
        }
    }
}
