/*
 * Drives a shop home screen: it fetches a carousel of product grids and the cart count, pages in
 * sale and per-category product rows as the user pulls up, offers a coupon popup shortly after
 * start, and adds products to the cart with a flying animation. Every network reply is parsed with
 * Gson and posted as a numbered message to one Handler, which updates views on the thread that
 * created it. A floating control button grows into a menu of cart, search and profile buttons,
 * tracked by the pd flag. While the menu is collapsed, messages 21 to 24 fade it into a side tab,
 * and later messages from the menu or cart buttons cancel or undo that. The sale row and category
 * rows read the shared lists SaleList and Specieslist, which only grow as pages arrive.
 */
package com.brisadex.zz.xianbingduozhi2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cunoraz.gifview.library.GifView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brisadex.zz.xianbingduozhi2.Activity.BaseActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.CommodityDetailsActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.FenleiActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.LoginActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.MyActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.SeekActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.ShoppingCartActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.LunboBean;
import com.brisadex.zz.xianbingduozhi2.Mode.MainDiscountcouponBean;
import com.brisadex.zz.xianbingduozhi2.Mode.MainxialaBean;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.Mode.ShoppingCartBean;
import com.brisadex.zz.xianbingduozhi2.Parabola.ShoppingCartAnimationView;
import com.brisadex.zz.xianbingduozhi2.Utils.MyGlideUrl;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.Utils.Xiaoshufenge;
import com.brisadex.zz.xianbingduozhi2.View.CarouselViewPager;
import com.brisadex.zz.xianbingduozhi2.View.CustomHRecyclerView;
import com.brisadex.zz.xianbingduozhi2.View.ListViewForScrollView;
import com.brisadex.zz.xianbingduozhi2.View.PromptDialog;
import com.brisadex.zz.xianbingduozhi2.View.YouhuiquanPopupwindow;
import com.brisadex.zz.xianbingduozhi2.aapter.CarouselPagerAdapter;
import com.brisadex.zz.xianbingduozhi2.badgeview.BGABadgeImageView;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;
import com.brisadex.zz.xianbingduozhi2.scrollview.GradationScrollView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the scroll listener of the page's scroll view, so it can show or hide the
 * pull-down hint at the top of the page.
 */
public class MainActivity extends BaseActivity implements GradationScrollView.ScrollViewListener{

    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.lun)
    CarouselViewPager lun;
    /**
     * Last parsed home-page reply. Besides the carousel, ParseJson reads its product count to seed
     * the cart badge.
     */
    LunboBean lunboshuju;
    @BindView(R.id.kongzhi)
    ImageView kongzhi;
    @BindView(R.id.cart)
    BGABadgeImageView cart;
    @BindView(R.id.seek)
    ImageView seek;
    @BindView(R.id.geren)
    ImageView geren;
    @BindView(R.id.feifenlei)
    CustomHRecyclerView feifenlei;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.xiahua)
    GifView xiahua;
    @BindView(R.id.lv_goods1)
    ListViewForScrollView lvGoods1;
    @BindView(R.id.viewmach)
    PercentRelativeLayout viewmach;
    @BindView(R.id.scroll)
    GradationScrollView scroll;
    @BindView(R.id.benzhou)
    LinearLayout benzhou;
    @BindView(R.id.banxian)
    ImageView banxian;
    @BindView(R.id.yincang)
    LinearLayout yincang;
    /**
     * Menu state: 0 while the floating button is collapsed, 1 while cart, search and profile
     * buttons are spread out around it. The fade chain in messages 21 to 24 checks this flag at
     * each step.
     */
    int pd = 0;
    /**
     * Add-to-cart tap counter. It is raised on every tap and replaced by the "zl" extra when the
     * cart screen returns RESULT_OK.
     */
    int zl = 0;
    /**
     * One inner list per carousel page; each inner list holds up to six image entries shown on
     * that page.
     */
    List<List<LunboBean.DataBean.MapListBean>> mapList;
    WindowManager wm;
    String token;
    String uuid;
    ShoppingCartBean shbean;
    PromptDialog dialog;
    ShoppingCartBean.DataBean dataBean;
    MainxialaBean mainxialaBean;
    MainDiscountcouponBean mainDiscountcouponBean;
    List<MainxialaBean.DataBean.SpeciesProductsBean> speciesProducts;
    /**
     * Scroll divisor for onScrollChanged. It stays 0 until the first global layout of the carousel
     * sets it.
     */
    int height;
    YouhuiquanPopupwindow youhuiquan;
    /**
     * Page number of the sale list. It starts at 0 and is raised before each load-more, so the
     * first request asks for page 1.
     */
    int sx =0;
    /**
     * Total item count reported by the first page. It starts at 1 so the page limit check in
     * message 2 lets page 1 through before any count is known.
     */
    int count = 1;
    /**
     * Sale products for the horizontal top row. They are filled only from page 1, so later pages
     * do not repeat them.
     */
    List<MainxialaBean.DataBean.SaleBean> SaleList = new ArrayList<>();
    /**
     * Category blocks collected across all loaded pages; each block becomes one list row with its
     * own horizontal product strip.
     */
    List<MainxialaBean.DataBean.SpeciesProductsBean> Specieslist = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so each
     * case below runs on that thread even when the network callback that posted it did not.
     */
    private Handler handler =new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Home-page reply. A null reply shows an error toast, and a reply without data
                // opens the login screen. Otherwise the badge is set and the carousel is built.
                case 1:
                    lunboshuju = (LunboBean)msg.obj;
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                    if (lunboshuju==null){
                        ToastUtil.showToast(MainActivity.this,"对不起获取不到数据");
                    }else if (lunboshuju.getData()==null){
                        ToastUtil.showToast(MainActivity.this,"对不起获取不到数据1");
                        Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Log.d("lunboshuju.getData().getProductsNum()", "" + lunboshuju.getData().getProductsNum());
                        // With a zero count the badge text is still set before it is hidden, so
                        // the badge view always holds the latest number.
                        if (lunboshuju.getData().getProductsNum()==0){
                            cart.showTextBadge("" + lunboshuju.getData().getProductsNum());
                            cart.hiddenBadge();
                        }else {
                            cart.showTextBadge("" + lunboshuju.getData().getProductsNum());
                        }
                        // Resetting badgeNum makes the next successful add reread the count just
                        // loaded instead of counting on from an older value.
                        badgeNum = 0;
                        if ("200".equals(lunboshuju.getErrcode())) {
                            Log.d("测试", "测试");
                            mapList = lunboshuju.getData().getMapList();
                            // The adapter reads mapList when it builds pages, so mapList must be
                            // assigned before setAdapter.
                            ImagePagerAdapter adapter = new ImagePagerAdapter(MainActivity.this,lun);
                            // Only one page on each side is kept alive, which limits how many
                            // six-image pages exist at once.
                            lun.setOffscreenPageLimit(1);
                            lun.setAdapter(adapter);
                            lun.setTimeOut(6);
                            lun.setHasData(true);
                            lun.startTimer();
                        }else {
                            ToastUtil.showToast(MainActivity.this,lunboshuju.getErrmsg());
                        }
                    }
                    break;
                // Load-more gate. The pages needed are count/3, plus one when count leaves a
                // remainder. For example, count 7 allows pages 1 to 3, so sx 4 shows the
                // no-more-data toast, and count 6 allows only pages 1 and 2.
                case 2:
                    yincang.setVisibility(View.VISIBLE);
                    if (count%3==0){
                        if (sx>count/3)
                            ToastUtil.showToast(MainActivity.this,"没有数据了");
                        else
                            PullData(sx);
                    }else {
                        if (sx>count/3+1)
                            ToastUtil.showToast(MainActivity.this,"没有数据了");
                        else {
                            PullData(sx);
                        }
                    }
                    break;
                // Parsed sale page. On errcode 200 the category section becomes visible and both
                // adapters are rebuilt over the shared lists.
                case 3:
                    if ("200".equals(mainxialaBean.getErrcode())){
                        benzhou.setVisibility(View.VISIBLE);
                        // append an empty entry to each species that acts as a "see more" tile
                        for (int e=0;e<mainxialaBean.getData().getSpeciesProducts().size();e++) {
                            // The species objects in this reply are the same objects that
                            // PullJiexi added to Specieslist, so the tile appended here shows up
                            // in the list rows too.
                            List<MainxialaBean.DataBean.SpeciesProductsBean.ProductsBean> products = mainxialaBean.getData().getSpeciesProducts().get(e).getProducts();
                            MainxialaBean.DataBean.SpeciesProductsBean.ProductsBean productsBeannew = new MainxialaBean.DataBean.SpeciesProductsBean.ProductsBean();
                            // An empty url is the marker MyHinAdapter checks to draw this entry as
                            // a "see more" tile rather than a product.
                            productsBeannew.setId("");
                            productsBeannew.setSpeciesId(mainxialaBean.getData().getSpeciesProducts().get(e).getSpeciesId());
                            productsBeannew.setUrl("");
                            productsBeannew.setProductsName("");
                            productsBeannew.setCostPrice(0.00);
                            products.add(products.size(), productsBeannew);
                        }
                        feifenlei.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL,false));
                        // A fresh adapter each time, so rows for newly appended pages are picked
                        // up without a change notification.
                        feifenlei.setAdapter(new MyBinAdapter());
                        lvGoods1.setAdapter(new MyListAdapter());
                    }else {
                        ToastUtil.showToast(MainActivity.this,mainxialaBean.getErrmsg());
                    }
                    break;
                // Add a sale-row product to the cart. If the menu is collapsed, the cart button is
                // GONE, so the menu is spread out first and the badge change is visible.
                case 4:
                    int visibility = cart.getVisibility();
                    if (visibility == View.VISIBLE) {

                    }else {
                        StateShopping();
                    }
                    // The product arrives in msg.obj from MyBinAdapter's add button.
                    MainxialaBean.DataBean.SaleBean saleBean = (MainxialaBean.DataBean.SaleBean)msg.obj;
                    OkGo.<String>post("https://shop-api.example/xbdz-background/sp/shoppingCarApi/addProductsCart").tag(MainActivity.this)
                            .params("productsId", saleBean.getId())
                            .params("uuid", PrefheUtils.getString(MainActivity.this,"screenId",null))
                            .params("token",token)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String json = response.body().toString();
                                    // ParseJson shows the result toast and raises the badge on
                                    // success. Failed requests reach no handler here, so nothing
                                    // is shown for them.
                                    ParseJson(json);
                                }
                            });
                    break;
                // Same as case 4, but for a product inside a category strip, sent by MyHinAdapter.
                case 5:
                    int visi = cart.getVisibility();
                    if (visi == View.VISIBLE) {
                    }else {
                        StateShopping();
                    }
                    MainxialaBean.DataBean.SpeciesProductsBean.ProductsBean productsBean = (MainxialaBean.DataBean.SpeciesProductsBean.ProductsBean)msg.obj;
                    OkGo.<String>post("https://shop-api.example/xbdz-background/sp/shoppingCarApi/addProductsCart").tag(MainActivity.this)
                            .params("productsId", productsBean.getId())
                            .params("uuid", PrefheUtils.getString(MainActivity.this,"screenId",null))
                            .params("token",token)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String json = response.body().toString();
                                    ParseJson(json);
                                }
                            });
                    break;
                // Step one of the idle fade while collapsed: slide the button to -90 and half-fade
                // it, then queue step two after 2000 ms. If the menu is open, the button is made
                // fully opaque and every pending fade step is dropped.
                case 21:
                    if (pd==0){
                        Log.d("测试","21+");
                        float s = kongzhi.getTranslationX();
                        // The start value is the current offset, so the button moves from wherever
                        // an earlier animation left it; the repeated -90 holds the end position.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(kongzhi,"translationX",s,-90,-90);
                        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(kongzhi,"alpha",1,0.5f);
                        AnimatorSet animatorSet9 = new AnimatorSet();animatorSet9.playTogether(objectAnimator,objectAnimator3);animatorSet9.setDuration(500);
                        animatorSet9.start();
                        handler.sendEmptyMessageDelayed(22,2000);
                    }else if (pd ==1){
                        Log.d("测试","21-");
                        float s = kongzhi.getTranslationX();
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(kongzhi,"translationX",s,-90,-90);
                        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(kongzhi,"alpha",1, 1);
                        AnimatorSet animatorSet = new AnimatorSet();animatorSet.playTogether(objectAnimator,objectAnimator3);animatorSet.setDuration(500);
                        animatorSet.start();
                        handler.removeMessages(21);
                        handler.removeMessages(22);
                        handler.removeMessages(23);
                        handler.removeMessages(24);
                    }
                    break;
                // Step two: the button is disabled, slid back to 0 and faded to invisible, then
                // step three is queued after 1000 ms. If the menu is open by then, the button is
                // restored to -80 and full alpha and the chain stops.
                case 22:
                    if (pd==0) {
                        Log.d("测试", "22+");
                        float s = kongzhi.getTranslationX();
                        // Disabling the button stops taps on it while it is invisible;
                        // StateShopping enables it again.
                        kongzhi.setEnabled(false);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(kongzhi, "translationX", s, 0, 0);
                        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(kongzhi, "alpha", 0.5f, 0.0f);
                        AnimatorSet animatorSet9 = new AnimatorSet();
                        animatorSet9.playTogether(objectAnimator, objectAnimator3);
                        animatorSet9.setDuration(500);
                        animatorSet9.start();
                        handler.sendEmptyMessageDelayed(23, 1000);
                    }else if (pd ==1){
                        Log.d("测试","22-");
                        float s = kongzhi.getTranslationX();
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(kongzhi,"translationX",s,-80,-80);
                        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(kongzhi,"alpha",0.5f,  1);
                        AnimatorSet animatorSet = new AnimatorSet();animatorSet.playTogether(objectAnimator,objectAnimator3);animatorSet.setDuration(500);
                        animatorSet.start();
                        handler.removeMessages(22);
                        handler.removeMessages(23);
                        handler.removeMessages(21);
                        handler.removeMessages(24);
                    }
                    break;
                // Step three keeps the button hidden at offset 0 and queues the final step after
                // 1000 ms. If the menu opened in the meantime, all remaining steps are cancelled.
                case 23:
                    if (pd==0){
                        Log.d("测试","23+");
                        float s20 = kongzhi.getTranslationX();
                        ObjectAnimator objectAnimator28 = ObjectAnimator.ofFloat(kongzhi,"translationX",s20,0, 0);
                        ObjectAnimator objectAnimator29 = ObjectAnimator.ofFloat(kongzhi,"alpha",0.00f,0.00f);
                        AnimatorSet animatorSet= new AnimatorSet();animatorSet.playTogether(objectAnimator28,objectAnimator29);animatorSet.setDuration(500);
                        animatorSet.start();
                        handler.sendEmptyMessageDelayed(24,1000);
                    }else {
                        Log.d("测试","23-");
                        handler.removeMessages(23);
                        handler.removeMessages(24);
                        handler.removeMessages(21);
                        handler.removeMessages(22);
                    }
                    break;
                // Final step: the floating button is removed and the side tab banxian shown in its
                // place. Tapping banxian calls StateShopping to spread the menu again.
                case 24:
                    if (pd==0) {
                        kongzhi.setVisibility(View.GONE);
                        banxian.setVisibility(View.VISIBLE);
                    }
                    break;
                // Posted 500 ms after onCreate to ask the server whether coupons can be claimed.
                case 25:
                    discountcouponData();
                    break;
                // A popup appears only when the reply is 200 and lists at least one coupon;
                // otherwise nothing is shown.
                case 26:
                    if (mainDiscountcouponBean.getErrcode().equals("200")&&mainDiscountcouponBean.getData().getCouponsList().size()>0){
                        youhuiquan = new YouhuiquanPopupwindow(MainActivity.this,mainDiscountcouponBean);
                        youhuiquan.setOutsideTouchable(true);
                        youhuiquan.showAtLocation(refreshlayout, Gravity.CENTER,0,0);
                        // Close just dismisses the popup. Claim starts the receive request, and
                        // message 27 dismisses the popup once that succeeds.
                        youhuiquan.setPopuwindOnClike(new YouhuiquanPopupwindow.ChoujiangClick() {
                            @Override
                            public void delete() {
                                youhuiquan.dismiss();
                            }
                            @Override
                            public void get() {
                                yijianlingquData();
                            }
                        });
                    }
                    break;
                // Result of the one-tap coupon claim. On failure the popup stays open so the user
                // can try again.
                case 27:
                    PassBean passBean = (PassBean)msg.obj;
                    if (passBean.getErrcode().equals("200")) {
                        ToastUtil.showToast(MainActivity.this,"领取成功");
                        youhuiquan.dismiss();
                    } else {
                        ToastUtil.showToast(MainActivity.this, "领取失败");
                    }
                    break;
            }
        }
    };
    /**
     * Local badge counter. 0 means "not yet seeded from the server count". ParseJson seeds it on
     * the first successful add after each home-page load.
     */
    int badgeNum = 0;

    /**
     * Claims all offered coupons with the saved token and device id. DialogCallback is given this
     * activity for the duration of the request.
     */
    private void yijianlingquData() {
        OkGo.<String>post("https://shop-api.example/xbdz-background/sp/appUserCouponsApi/receiveCoupons").tag(this)
                .params("token",token)
                .params("uuid",uuid)
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        lingqujiexi(json);
                    }
                });
    }

    /**
     * Parses the claim reply and hands it to message 27 on the handler's thread.
     */
    private void lingqujiexi(String json) {
        Gson gson = new Gson();
        PassBean passBean = gson.fromJson(json,PassBean.class);
        Message msg = new Message();
        msg.what =27;
        msg.obj=passBean;
        handler.sendMessage(msg);
    }

    /**
     * Asks the server for claimable coupons. The reply is parsed by discountcouponJson and shown
     * by message 26.
     */
    private void discountcouponData() {
        OkGo.<String>post("https://shop-api.example/xbdz-background/sp/appUserCouponsApi/findGetCoupon").tag(this)
                .params("uuid",uuid)
                .params("token",token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        discountcouponJson(json);
                    }
                });
    }

    /**
     * Stores the parsed coupons in a field that message 26 reads, so the field must be set before
     * the message is sent.
     */
    private void discountcouponJson(String json) {
        Gson gson = new Gson();
        mainDiscountcouponBean = gson.fromJson(json,MainDiscountcouponBean.class);
        handler.sendEmptyMessage(26);
    }


    /**
     * Add-to-cart result. Only an errmsg of "success" counts as success. On the first success
     * after a home load the badge becomes server count plus one; for example, a count of 3 shows
     * 4, and the next success shows 5.
     */
    private void ParseJson(String json) {
        Gson gson = new Gson();
        PassBean passBean = gson.fromJson(json,PassBean.class);
        if (passBean.getErrmsg().equals("success")){
            ToastUtil.showToast(this,"加入购物车成功");
            if (badgeNum==0){
                // Needs lunboshuju already loaded, since the server count comes from the home-page
                // reply.
                badgeNum = lunboshuju.getData().getProductsNum();
                badgeNum++;
                cart.showTextBadge("" + badgeNum);
            }else {
                badgeNum++;
                cart.showTextBadge("" + badgeNum);
            }
        }else {
            ToastUtil.showToast(this,"加入购物车失败");
        }
    }

    /**
     * Carousel pages. Each page shows up to six product images from one inner list of mapList, and
     * tapping one opens that product's detail screen.
     */
    public class ImagePagerAdapter   extends CarouselPagerAdapter<CarouselViewPager> {
        /**
         * One Intent is shared by every tile. Each tap writes ProductsId into it again before
         * starting it, so the latest tap's id is the one sent.
         */
        Intent intent = new Intent(MainActivity.this,CommodityDetailsActivity.class);
        int ff = 0;


        public ImagePagerAdapter(MainActivity context, CarouselViewPager viewPager) {
            super(viewPager);
        }
        @Override
        public int getRealDataCount() {
            // The page count comes straight from mapList, which message 1 sets before the adapter
            // is attached.
            return mapList.size();
        }
        @Override
        public Object instantiateRealItem(ViewGroup container, final int position) {
            // Each size check below loads an image only when the page has that many entries; any
            // slot beyond the list size is left unloaded.
            View localView = View.inflate(MainActivity.this, R.layout.item_lunbo, null);
            ImageView localImone = localView.findViewById(R.id.one);
            ImageView localImtwo = localView.findViewById(R.id.two);
            ImageView localImthree = localView.findViewById(R.id.three);
            ImageView localImfour = localView.findViewById(R.id.four);
            ImageView localImfive = localView.findViewById(R.id.five);
            ImageView localImsix = localView.findViewById(R.id.six);
            // FIT_XY stretches each picture to its slot, so images of any ratio fill the grid.
            localImone.setScaleType(ImageView.ScaleType.FIT_XY);
            localImtwo.setScaleType(ImageView.ScaleType.FIT_XY);
            localImthree.setScaleType(ImageView.ScaleType.FIT_XY);
            localImfour.setScaleType(ImageView.ScaleType.FIT_XY);
            localImfive.setScaleType(ImageView.ScaleType.FIT_XY);
            localImsix.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mapList.get(position).size()>0)
                Glide.with(MainActivity.this).load(new MyGlideUrl(mapList.get(position).get(0).getUrl())).placeholder(R.mipmap.jiazai).into(localImone);
            if (mapList.get(position).size()>1)
                Glide.with(MainActivity.this).load(new MyGlideUrl(mapList.get(position).get(1).getUrl())).placeholder(R.mipmap.jiazai).into(localImtwo);
            if (mapList.get(position).size()>2)
                Glide.with(MainActivity.this).load(new MyGlideUrl(mapList.get(position).get(2).getUrl())).placeholder(R.mipmap.jiazai).into(localImthree);
            if (mapList.get(position).size()>3)
                Glide.with(MainActivity.this).load(new MyGlideUrl(mapList.get(position).get(3).getUrl())).placeholder(R.mipmap.jiazai).into(localImfour);
            if (mapList.get(position).size()>4)
                Glide.with(MainActivity.this).load(new MyGlideUrl(mapList.get(position).get(4).getUrl())).placeholder(R.mipmap.jiazai).into(localImfive);
            if (mapList.get(position).size()>5)
                Glide.with(MainActivity.this).load(new MyGlideUrl(mapList.get(position).get(5).getUrl())).placeholder(R.mipmap.jiazai).into(localImsix);
            // Each tap handler checks the list size again at tap time and shows a "no data" toast
            // for empty slots instead of reading past the end of the list.
            localImone.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mapList.get(position).size()<1){
                        ToastUtil.showToast(MainActivity.this,"无数据");
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductsId",mapList.get(position).get(0).getProductsId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            localImtwo.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mapList.get(position).size()<2){
                        ToastUtil.showToast(MainActivity.this,"无数据");
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductsId",mapList.get(position).get(1).getProductsId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            localImthree.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mapList.get(position).size()<3){
                        ToastUtil.showToast(MainActivity.this,"无数据");
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductsId",mapList.get(position).get(2).getProductsId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            localImfour.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mapList.get(position).size()<4){
                        ToastUtil.showToast(MainActivity.this,"无数据");
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductsId",mapList.get(position).get(3).getProductsId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            localImfive.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mapList.get(position).size()<5){
                        ToastUtil.showToast(MainActivity.this,"无数据");
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductsId",mapList.get(position).get(4).getProductsId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            localImsix.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mapList.get(position).size()<6){
                        ToastUtil.showToast(MainActivity.this,"无数据");
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductsId",mapList.get(position).get(5).getProductsId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            // The page view is added to the container and also returned as the key the pager uses
            // to find it.
            container.addView(localView);
            return localView;
        }
    }



    /**
     * Startup order: show the loading dialog, bind views, read token and device id from
     * preferences, attach refresh listeners, load home data, schedule the coupon check, then wait
     * for the first layout before attaching the scroll listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dialog = new PromptDialog(this);
        if (dialog!=null){
            dialog.showLoading("加载中...");
        }
        ButterKnife.bind(this);
        // Both values are read once here and sent with the requests below. PullData and initData
        // read the device id from preferences again on each call.
        token = PrefheUtils.getString(this,"token",null);
        uuid = PrefheUtils.getString(this,"screenId",null);
        initView();
        initData();
        // Message 25 starts discountcouponData after 500 ms.
        handler.sendEmptyMessageDelayed(25,500);
        initListeners();
    }

    /**
     * Touches that no child view handles are reported as not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * The scroll listener is attached only after the carousel's first layout pass, and the layout
     * listener removes itself so this runs once.
     */
    private void initListeners() {
        ViewTreeObserver vto = lun.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new  ViewTreeObserver.OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                lun.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // A fixed divisor replaces the measured size; onScrollChanged divides the scroll
                // offset by it.
                height = 1080;
                scroll.setScrollViewListener(MainActivity.this);
            }
        });
    }

    /**
     * Shows the pull-down hint only at the very top. Offsets up to 1 pixel keep it visible, and
     * the computed alpha is only logged; any larger offset hides it.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        if(y <= 0){
            xiahua.setVisibility(View.VISIBLE);
        } else if(y > 0 && y <= 1) {
            float scale = (float) y / height;
            float alpha = (255 * scale);
            Log.d("*****",""+alpha);
            xiahua.setVisibility(View.VISIBLE);
        } else {
            xiahua.setVisibility(View.GONE);
        }
    }


    /**
     * Reload home data when returning from another screen, so the cart badge picks up changes made
     * there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    /**
     * Stop the carousel's auto-scroll timer before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        lun.shutdownTimer();
        super.onDestroy();
    }

    /**
     * Restored state brings back no downloaded data, so the home data is fetched again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        initData();
    }

    /**
     * Fetches one page of three sale products for product type 1. The page number comes from the
     * parameter, and the reply goes to PullJiexi.
     */
    private void PullData(int sx) {
        Log.d("测试",PrefheUtils.getString(this,"screenId",null));
            OkGo.<String>post("https://shop-api.example/xbdz-background/sp/appProductsApi/findProductsSaleList").tag(this)
                    .params("uuid", PrefheUtils.getString(this,"screenId",null))
                    .params("token", token)
                    .params("pageNo", ""+sx)
                    .params("pageSize", "3")
                    .params("productsType", "1")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body().toString();
                            PullJiexi(json);
                        }
                    });
    }

    /**
     * Parses a sale page and appends its category blocks to Specieslist. On page 1 it also fills
     * the sale row and records the total count used by the paging gate. A reply without data still
     * reaches message 3, which shows the server's error message.
     */
    private void PullJiexi(String json) {
        Gson gson = new Gson();
        mainxialaBean = gson.fromJson(json,MainxialaBean.class);
        if (mainxialaBean.getData()==null){
            handler.sendEmptyMessage(3);
            return;
        }
        speciesProducts = mainxialaBean.getData().getSpeciesProducts();
        List<MainxialaBean.DataBean.SaleBean> sale = mainxialaBean.getData().getSale();
        Specieslist.addAll(speciesProducts);
        // Checks the field sx, not the page that was requested. The sale row and total count are
        // taken only while the current page is 1.
        if (sx==1){
            SaleList.addAll(sale);
            count = mainxialaBean.getData().getCount();
        }
        handler.sendEmptyMessage(3);
    }

    /**
     * Horizontal sale row. It binds SaleList, posts add-to-cart taps to message 4 and opens
     * details on a tap elsewhere on the item.
     */
    class MyBinAdapter extends RecyclerView.Adapter<MyBinAdapter.MyViewHolder> {
        List<MainxialaBean.DataBean.SaleBean> sale;
        int dd=1;
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.item_shangpingleitu,parent,false));
            return holder;
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Reads the shared list at bind time, so items appended later show up after the
            // adapter is rebuilt.
            sale = SaleList;
            Glide.with(MainActivity.this).load(new MyGlideUrl(sale.get(position).getUrl())).centerCrop().placeholder(R.mipmap.jiazai).into(holder.tupian);
            holder.name.setText(sale.get(position).getProductsName());
            holder.yuanjia.setText("");
            // The strike-through flag replaces all other paint flags on the original-price field,
            // which is left empty here.
            holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Xiaoshufenge turns the price text into a styled SpannableString for the price field.
            SpannableString division = Xiaoshufenge.division(""+sale.get(position).getCostPrice());
            holder.price.setText(division);
            // The message is only queued, so the visibility check below still sees the state
            // before message 4 spreads the menu. The fly animation runs only if the cart button
            // was already showing.
            holder.jiarucat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    zl=zl+1;
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = sale.get(position);
                    handler.sendMessage(msg);

                    int visibility = cart.getVisibility();
                    if (visibility == View.GONE) {

                    }else {
                        addAction(view,position);
                    }
                }
            });
            holder.btview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this,CommodityDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductsId",sale.get(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return SaleList.size();
        }

        /**
         * Caches the image, name, add button, price and original-price views of one sale item;
         * btview is the whole item, used for the detail tap.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView tupian;
            TextView name;
            ImageView jiarucat;
            TextView price;
            TextView yuanjia;
            View btview;
            public MyViewHolder(View itemView) {
                super(itemView);
                btview = itemView;
                tupian = itemView.findViewById(R.id.tupian);
                name = itemView.findViewById(R.id.name);
                jiarucat = itemView.findViewById(R.id.jiarucat);
                price = itemView.findViewById(R.id.price);
                yuanjia = itemView.findViewById(R.id.yuanjia);

            }
        }
    }

    /**
     * Flies a marker from the tapped view to the cart button. Both points are window coordinates,
     * and the animation view is added to the window's decor view so it can cross every layout.
     */
    public void addAction(View view, int item) {
        ShoppingCartAnimationView shoppingCartAnimationView = new ShoppingCartAnimationView(MainActivity.this);
        int[] position = new int[2];
        view.getLocationInWindow(position);
        shoppingCartAnimationView.setStartPosition(new Point(position[0], position[1]));
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.addView(shoppingCartAnimationView);
        int[] endPosition = new int[2];
        cart.getLocationInWindow(endPosition);
        shoppingCartAnimationView.setEndPosition(new Point(endPosition[0], endPosition[1]));
        shoppingCartAnimationView.startBeizerAnimation();

    }

    /**
     * Loads the carousel and cart count for product type 1. Success goes through Analysis to
     * message 1; an error closes the loading dialog and shows a toast here.
     */
    private void initData() {
        Log.d("测试",PrefheUtils.getString(this,"screenId",null));
        OkGo.<String>post("https://shop-api.example/xbdz-background/sp/appProductsApi/findProductsResourcesList").tag(this)
                .params("uuid", PrefheUtils.getString(this,"screenId",null))
                .params("token", token)
                .params("productsType", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Analysis(json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(MainActivity.this,"对不起获取不到数据");
                    }
                });
    }

    /**
     * Wraps the parsed home reply in message 1 so views are updated on the handler's thread.
     */
    private void Analysis(String json) {
        Gson gson = new Gson();
        LunboBean lunboBean = gson.fromJson(json,LunboBean.class);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = lunboBean;
        handler.sendMessage(msg);
    }

    /**
     * Sizes the carousel to the full display and wires pull-to-refresh, which reloads home data,
     * and pull-up, which loads the next sale page.
     */
    private void initView() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date data = new Date(System.currentTimeMillis());
        Log.d("时间",simpleDateFormat.format(data));

        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int wmh = wm.getDefaultDisplay().getHeight();
        int wmw = wm.getDefaultDisplay().getWidth();
        // The params object is changed in place without a later setLayoutParams call, so the new
        // size takes effect when the view is next laid out.
        ViewGroup.LayoutParams lp = lun.getLayoutParams();
        lp.height = wmh;
        lp.width = wmw;
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
                refreshlayout.finishRefresh(1000);
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised here and message 2 decides whether that page exists.
                sx = sx+1;
                handler.sendEmptyMessage(2);
                //此面俩秒完成
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Click routing for the floating button, cart, side tab, profile and search buttons.
     * ButterKnife binds this method in onCreate.
     */
    @OnClick({R.id.kongzhi, R.id.cart, R.id.banxian,R.id.geren,R.id.seek})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kongzhi:
                // Collapsed: spin the button in, change its icon and spread cart, search and
                // profile to fixed offsets around it. Setting pd to 1 makes any pending fade step
                // cancel the rest of the chain.
                if (pd==0){
                    float x = kongzhi.getTranslationX();
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(kongzhi,"rotation",0, 360);
                    ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(kongzhi,"alpha",0, 1);
                    AnimatorSet animatorSet = new AnimatorSet();animatorSet.playTogether(objectAnimator3,objectAnimator10);animatorSet.setDuration(200);
                    animatorSet.start();
                    kongzhi.setBackgroundResource(R.mipmap.deles);
                    cart.setVisibility(View.VISIBLE);
                    float s1 = cart.getTranslationX();
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(cart,"translationX",s1,-80,-80);
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(cart,"translationY",s1,100,100);
                    AnimatorSet animatorSet1 = new AnimatorSet();animatorSet1.playTogether(objectAnimator1,objectAnimator2);animatorSet1.setDuration(200);
                    animatorSet1.start();
                    seek.setVisibility(View.VISIBLE);
                    float s3 = seek.getTranslationX();
                    ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(seek,"translationX",s3,-130,-130);
                    ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(seek,"translationY",s3,0,0);
                    AnimatorSet animatorSet2 = new AnimatorSet();animatorSet2.playTogether(objectAnimator4,objectAnimator5);animatorSet2.setDuration(200);
                    animatorSet2.start();
                    geren.setVisibility(View.VISIBLE);
                    float s4 = geren.getTranslationX();
                    ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(geren,"translationX",s4,-80,-80);
                    ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(geren,"translationY",s4,-100,-100);
                    AnimatorSet animatorSet3 = new AnimatorSet();animatorSet3.playTogether(objectAnimator6,objectAnimator7);animatorSet3.setDuration(200);
                    animatorSet3.start();
                    pd = 1;
                }else if (pd==1){
                    handler.removeMessages(21);
                    handler.removeMessages(22);
                    handler.removeMessages(23);
                    handler.removeMessages(24);
                    float s = kongzhi.getTranslationX();
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(kongzhi,"translationX",s,-80,-80);
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(kongzhi,"rotation",0, 360);
                    AnimatorSet animatorSet = new AnimatorSet();animatorSet.playTogether(objectAnimator,objectAnimator3);animatorSet.setDuration(200);
                    animatorSet.start();
                    kongzhi.setBackgroundResource(R.mipmap.banxian);
                    float s1 = cart.getTranslationX();
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(cart,"translationX",s1,0,0);
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(cart,"translationY",s1,0,0);
                    AnimatorSet animatorSet1 = new AnimatorSet();animatorSet1.playTogether(objectAnimator1,objectAnimator2);animatorSet1.setDuration(200);
                    animatorSet1.start();
                    cart.setVisibility(View.GONE);
                    float s3 = seek.getTranslationX();
                    ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(seek,"translationX",s3,0,0);
                    ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(seek,"translationY",s3,0,0);
                    AnimatorSet animatorSet2 = new AnimatorSet();animatorSet2.playTogether(objectAnimator4,objectAnimator5);animatorSet2.setDuration(200);
                    animatorSet2.start();
                    seek.setVisibility(View.GONE);
                    float s4 = geren.getTranslationX();
                    ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(geren,"translationX",s4,0,0);
                    ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(geren,"translationY",s4,0,0);
                    AnimatorSet animatorSet3 = new AnimatorSet();animatorSet3.playTogether(objectAnimator6,objectAnimator7);animatorSet3.setDuration(200);
                    animatorSet3.start();
                    geren.setVisibility(View.GONE);
                    pd=0;
                    handler.sendEmptyMessageDelayed(21,2000);
                }
                break;
            case R.id.cart:
                Log.d("首页", "" + zl);
                Intent intent2 = new Intent(this, ShoppingCartActivity.class);
                // Request code 1 is what onActivityResult checks to read back the "zl" count.
                startActivityForResult(intent2, 1);

                break;
            case R.id.geren:
                Intent intent1 = new Intent(this, MyActivity.class);
                startActivity(intent1);
                break;
            case R.id.seek:
                Intent intent = new Intent(this,SeekActivity.class);
                startActivity(intent);
                break;
            // The side tab only appears after the fade chain ends; tapping it spreads the full
            // menu.
            case R.id.banxian:
                StateShopping();
                break;
            default:
                break;
        }
    }

    /**
     * Spreads the menu from any state: hides the side tab, shows and enables the floating button,
     * and animates cart, search and profile to their offsets. It sets pd to 1 so a running fade
     * chain stops at its next step.
     */
    private void StateShopping() {
        banxian.setVisibility(View.GONE);
        kongzhi.setVisibility(View.VISIBLE);
        kongzhi.setEnabled(true);
        float s20 = kongzhi.getTranslationX();
        ObjectAnimator objectAnimator20 = ObjectAnimator.ofFloat(kongzhi,"translationX",s20,-80,-80);
        ObjectAnimator objectAnimator23 = ObjectAnimator.ofFloat(kongzhi,"rotation",0, 360);
        ObjectAnimator objectAnimator210 = ObjectAnimator.ofFloat(kongzhi,"alpha",0.00f, 1);
        AnimatorSet animatorSet21 = new AnimatorSet();animatorSet21.playTogether(objectAnimator20,objectAnimator23,objectAnimator210);animatorSet21.setDuration(200);
        animatorSet21.start();
        kongzhi.setBackgroundResource(R.mipmap.deles);
        cart.setVisibility(View.VISIBLE);
        float s21 = cart.getTranslationX();
        ObjectAnimator objectAnimator21 = ObjectAnimator.ofFloat(cart,"translationX",s21,-80,-80);
        ObjectAnimator objectAnimator22 = ObjectAnimator.ofFloat(cart,"translationY",s21,120,120);
        AnimatorSet animatorSet221 = new AnimatorSet();animatorSet221.playTogether(objectAnimator21,objectAnimator22);animatorSet221.setDuration(200);
        animatorSet221.start();
        seek.setVisibility(View.VISIBLE);
        float s23= seek.getTranslationX();
        ObjectAnimator objectAnimator24 = ObjectAnimator.ofFloat(seek,"translationX",s23,-130,-130);
        ObjectAnimator objectAnimator25 = ObjectAnimator.ofFloat(seek,"translationY",s23,0,0);
        AnimatorSet animatorSet222 = new AnimatorSet();animatorSet222.playTogether(objectAnimator24,objectAnimator25);animatorSet222.setDuration(200);
        animatorSet222.start();
        geren.setVisibility(View.VISIBLE);
        float s24 = geren.getTranslationX();
        ObjectAnimator objectAnimator26 = ObjectAnimator.ofFloat(geren,"translationX",s24,-80,-80);
        ObjectAnimator objectAnimator27 = ObjectAnimator.ofFloat(geren,"translationY",s24,-120,-120);
        AnimatorSet animatorSet223 = new AnimatorSet();animatorSet223.playTogether(objectAnimator26,objectAnimator27);animatorSet223.setDuration(200);
        animatorSet223.start();
        pd = 1;
    }

    /**
     * Leaving the screen collapses the menu at once and starts the fade chain with no delay, so
     * the button is already fading when the user returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("测试","进入另一个界面");
        pd = 0;
        float s = kongzhi.getTranslationX();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(kongzhi,"translationX",s,-80,-80);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(kongzhi,"rotation",0, 360);
        AnimatorSet animatorSet = new AnimatorSet();animatorSet.playTogether(objectAnimator,objectAnimator3);animatorSet.setDuration(200);
        animatorSet.start();
        kongzhi.setBackgroundResource(R.mipmap.banxian);
        float s1 = cart.getTranslationX();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(cart,"translationX",s1,0,0);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(cart,"translationY",s1,0,0);
        AnimatorSet animatorSet1 = new AnimatorSet();animatorSet1.playTogether(objectAnimator1,objectAnimator2);animatorSet1.setDuration(200);
        animatorSet1.start();
        cart.setVisibility(View.GONE);
        float s3 = seek.getTranslationX();
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(seek,"translationX",s3,0,0);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(seek,"translationY",s3,0,0);
        AnimatorSet animatorSet2 = new AnimatorSet();animatorSet2.playTogether(objectAnimator4,objectAnimator5);animatorSet2.setDuration(200);
        animatorSet2.start();
        seek.setVisibility(View.GONE);
        float s4 = geren.getTranslationX();
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(geren,"translationX",s4,0,0);
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(geren,"translationY",s4,0,0);
        AnimatorSet animatorSet3 = new AnimatorSet();animatorSet3.playTogether(objectAnimator6,objectAnimator7);animatorSet3.setDuration(200);
        animatorSet3.start();
        geren.setVisibility(View.GONE);
        handler.sendEmptyMessage(21);
    }

    /**
     * Only RESULT_OK with request code 1 updates zl. A missing extra yields 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            if(resultCode == RESULT_OK) {
                zl = data.getIntExtra("zl",0);
            }
        }
    }
    /**
     * One row per category block in Specieslist. Each row shows the category name above a
     * horizontal product strip.
     */
    private class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Specieslist.size();
        }

        @Override
        public Object getItem(int position) {
            return Specieslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(MainActivity.this, R.layout.item_shouyefenlei, null);
                holder.feifenlei = convertView.findViewById(R.id.feifenlei);
                holder.title = convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // A new layout manager and adapter are set on every bind, because a reused row still
            // holds the previous category's strip.
            holder.feifenlei.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
            holder.feifenlei.setAdapter(new MyHinAdapter(position));
            holder.title.setText(Specieslist.get(position).getSpeciesName());
            return convertView;
        }
    }

    /**
     * Caches the strip and title views of a category row, stored as the row's tag.
     */
    class Holder {
        CustomHRecyclerView feifenlei;
        TextView title;
    }
    /**
     * RecyclerView form of the category rows, with the same binding as MyListAdapter.
     */
    class MylinAdapter extends RecyclerView.Adapter<MylinAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.item_shouyefenlei, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.feifenlei.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL,false));
            holder.feifenlei.setAdapter(new MyHinAdapter(position));
            holder.title.setText(Specieslist.get(position).getSpeciesName());
        }

        @Override
        public int getItemCount() {
            return Specieslist.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{
            CustomHRecyclerView feifenlei;
            TextView title;
            public MyViewHolder(View itemView) {
                super(itemView);
                feifenlei = itemView.findViewById(R.id.feifenlei);
                title = itemView.findViewById(R.id.title);
            }
        }
    }

    /**
     * Horizontal product strip for one category. It reads Specieslist at index i and draws the
     * trailing empty-url entry from message 3 as a "see more" tile.
     */
    class MyHinAdapter extends RecyclerView.Adapter<MyHinAdapter.MyViewHolder> {
        List<MainxialaBean.DataBean.SpeciesProductsBean.ProductsBean> products;
        int i;

        public MyHinAdapter(int position) {
            i = position;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.item_shangpingleitu, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.btview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, FenleiActivity.class);
                    startActivity(intent);
                }

            });
            // The product list is read again on each bind, so appended entries such as the tile
            // are always current.
            products = Specieslist.get(i).getProducts();
            // Real product: load the image, name and price and show the add button. The tile
            // background is cleared so a recycled tile holder does not keep it.
            if (!"".equals(products.get(position).getUrl())) {
                Glide.with(MainActivity.this).load(new MyGlideUrl(products.get(position).getUrl())).centerCrop().placeholder(R.mipmap.jiazai).into(holder.tupian);
                holder.name.setText(products.get(position).getProductsName());

                String costPrice = "" + products.get(position).getCostPrice();
                SpannableString division = Xiaoshufenge.division(costPrice);
                holder.price.setText(division);
                holder.yuanjia.setText("");
                holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.jiarucat.setVisibility(View.VISIBLE);
                holder.name.setVisibility(View.VISIBLE);
                holder.xia.setVisibility(View.VISIBLE);
                holder.tupian.setBackgroundResource(0);

            } else {
                // "See more" tile: hide the product parts and show the tile image instead.
                holder.jiarucat.setVisibility(View.GONE);
                holder.name.setVisibility(View.GONE);
                holder.xia.setVisibility(View.GONE);
                holder.tupian.setBackgroundResource(R.mipmap.chakan);
            }

            holder.btview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty url marks the tile, which opens the category screen with the
                    // species id under the "ProductsId" key. Other items open the product detail
                    // screen.
                    if ("".equals(products.get(position).getUrl())) {
                        Intent intent1 = new Intent(MainActivity.this, FenleiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductsId", products.get(position).getSpeciesId());
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    } else {
                        Intent intent = new Intent(MainActivity.this, CommodityDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductsId", products.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            holder.jiarucat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The queued message 5 runs only after this method returns, so the cart
                    // visibility checked here is from before the menu was spread.
                    zl = zl + 1;
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = products.get(position);
                    handler.sendMessage(msg);

                    int visibility1 = cart.getVisibility();
                    if (visibility1 == View.GONE) {

                    } else {
                        addAction(view, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count includes the appended tile, so a category with 4 products shows 5 items.
            return Specieslist.get(i).getProducts().size();
        }

        /**
         * Same views as the sale item holder plus xia, a layout that is hidden on the "see more"
         * tile.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView tupian;
            TextView name;
            ImageView jiarucat;
            TextView price;
            TextView yuanjia;
            View btview;
            LinearLayout xia;

            public MyViewHolder(View itemView) {
                super(itemView);
                btview = itemView;
                tupian = itemView.findViewById(R.id.tupian);
                name = itemView.findViewById(R.id.name);
                jiarucat = itemView.findViewById(R.id.jiarucat);
                price = itemView.findViewById(R.id.price);
                yuanjia = itemView.findViewById(R.id.yuanjia);
                xia = itemView.findViewById(R.id.xia);
            }
        }

    }
}
