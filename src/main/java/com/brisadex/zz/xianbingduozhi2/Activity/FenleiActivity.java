/*
 * Shows the categories under one parent product id in a left-hand list and the products of the
 * selected category in a paged list on the right, with pull-to-refresh, load-more and an
 * add-to-cart button. onCreate reads the parent id and the saved screenId and token, wires the
 * refresh listeners, then requests the category list. Each network callback parses its JSON with
 * Gson and posts a Message to the handler, which does all view updates. Message codes run in this
 * order: 1 for categories, 3 to request a product page, 2 for the product page result, 4 for
 * refresh and 5 for load-more. The codes share pageNo, isRefresh, count, speciesId and
 * listproduct, and the product adapter reads listproduct directly.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brisadex.zz.xianbingduozhi2.MainActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.FenleiOne;
import com.brisadex.zz.xianbingduozhi2.Mode.FenleiTwo;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.Mode.ShoppingCartBean;
import com.brisadex.zz.xianbingduozhi2.Parabola.ShoppingCartAnimationView;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.MyGlideUrl;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.PromptDialog;
import com.brisadex.zz.xianbingduozhi2.badgeview.BGABadgeImageView;

import java.util.ArrayList;
import java.util.List;

public class FenleiActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.cart)
    BGABadgeImageView cart;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.xiaolei)
    ListView xiaolei;
    @BindView(R.id.cs)
    LinearLayout cs;
    @BindView(R.id.dalei)
    RecyclerView dalei;
    @BindView(R.id.shaxin)
    SmartRefreshLayout shaxin;
    @BindView(R.id.kong)
    RelativeLayout kong;
    /**
     * The user's saved uuid, read from preferences in onCreate and sent with every request.
     */
    ShoppingCartBean shbean;
    String token;
    String screenId;
    ShoppingCartBean.DataBean dataBean;
    /**
     * Id of the category whose products are shown; the category result and list clicks set it, and
     * TwoData sends it.
     */
    String speciesId = "";
    /**
     * Total product count from the server, read only from page 1 of a category and reused for
     * later pages to find the last page.
     */
    int count = 1;
    int pageNo = 1;
    /**
     * True means the next product page replaces the list and rebuilds the adapter; false means it
     * is appended to listproduct.
     */
    boolean isRefresh = true;
    /**
     * Number of successful add-to-cart calls in this screen, or the value the cart screen returns;
     * the cart button uses it to decide whether the cart is empty.
     */
    int zl = 0;
    MyRecyAdapter myRecyAdapter;
    /**
     * Index of the highlighted row in the category list; it starts at 0, so the first category is
     * highlighted before any click.
     */
    private int cyposttion;
    PromptDialog dialog;
    FenleiTwo fenleiTwo;
    MyLinAdapter adapter;
    /**
     * Products of the current category across all loaded pages; MyRecyAdapter binds straight from
     * this list.
     */
    List<FenleiTwo.DataBean.ProductsListBean> listproduct = new ArrayList<>();
    FenleiOne fenleiOne;

    /**
     * Created on the main thread while the activity is built, so every message below runs on the
     * UI thread and can touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    fenleiOne = (FenleiOne) msg.obj;
                    // Shows the server's cart item count on the cart icon before the error code is
                    // checked; a count of 0 leaves the badge unchanged.
                    if (fenleiOne.getData() != null && fenleiOne.getData().getProductsNum() != 0) {
                        cart.showTextBadge(fenleiOne.getData().getProductsNum() + "");
                    }
                    if ("200".equals(fenleiOne.getErrcode())) {
                        if (fenleiOne.getData().getSpeciesList().size() >= 1) {
                            if (fenleiOne.getData() != null) {
                                // A new adapter is built only when the server returns "200" and at
                                // least one category.
                                adapter = new MyLinAdapter();
                                xiaolei.setAdapter(adapter);

                                // The category list and the two other views stay disabled until a
                                // product page answers (code 2) or fails (TwoData's onError),
                                // which re-enables the category list.
                                xiaolei.setEnabled(false);
                                cs.setEnabled(false);
                                dalei.setEnabled(false);

                                if (dialog != null) {
                                    dialog.showLoading("加载中...");
                                }
                                // Selects the first category by default to match cyposttion
                                // starting at 0.
                                name.setText(fenleiOne.getData().getSpeciesList().get(0).getName());
                                if (fenleiOne.getData().getSpeciesList().size() >= 1) {
                                    speciesId = fenleiOne.getData().getSpeciesList().get(0).getId();
                                }
                                // Requests the first product page one second later through code 3,
                                // which calls TwoData with the current pageNo.
                                handler.sendEmptyMessageDelayed(3, 1000);

                                xiaolei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        xiaolei.setEnabled(false);
                                        cs.setEnabled(false);
                                        dalei.setEnabled(false);

                                        // Switching category resets paging: page 1, an empty
                                        // product list, and a redraw of the category list so the
                                        // highlight moves to the clicked row.
                                        cyposttion = i;
                                        speciesId = fenleiOne.getData().getSpeciesList().get(i).getId();
                                        name.setText(fenleiOne.getData().getSpeciesList().get(i).getName());
                                        pageNo = 1;
                                        listproduct.clear();
                                        handler.sendEmptyMessage(3);
                                        adapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        }
                    } else {
                        // Any error code other than "200" closes the loading dialog and loads no
                        // products.
                        dialog.dismiss();
                    }
                    break;
                case 2:
                    fenleiTwo = (FenleiTwo) msg.obj;

                    if ("200".equals(fenleiTwo.getErrcode())) {
                        dialog.dismiss();
                        // Only page 1 sets count, so a count of 0 there shows the empty view kong
                        // in place of the list.
                        if (pageNo == 1) {
                            count = fenleiTwo.getData().getCount();
                        }
                        if (count == 0) {
                            shaxin.setVisibility(View.GONE);
                            kong.setVisibility(View.VISIBLE);
                        } else {
                            shaxin.setVisibility(View.VISIBLE);
                            kong.setVisibility(View.GONE);
                            // Each page has 4 items, so the last page is count / 4 when count
                            // divides evenly and count / 4 + 1 otherwise. For count 10: 10 % 4 is
                            // 2, so the last page is 3 and page 4 only shows the "no more data"
                            // toast. For count 8 the last page is 2.
                            if (count % 4 == 0) {

                                if (pageNo > count / 4) {
                                    ToastUtil.showToast(FenleiActivity.this, "没有数据了");
                                } else {
                                    if (isRefresh) {
                                        listproduct.clear();
                                        listproduct.addAll(fenleiTwo.getData().getProductsList());
                                        // On a refresh or first load the layout manager and a new
                                        // adapter are set, so the list starts over from the top.
                                        dalei.setLayoutManager(new LinearLayoutManager(FenleiActivity.this, LinearLayoutManager.VERTICAL, false));
                                        myRecyAdapter = new MyRecyAdapter();
                                        dalei.setAdapter(myRecyAdapter);
                                    } else {
                                        // A load-more appends the page and redraws the existing
                                        // adapter; this relies on an earlier refresh having
                                        // created myRecyAdapter.
                                        listproduct.addAll(fenleiTwo.getData().getProductsList());
                                        myRecyAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {

                                if (pageNo > (count / 4 + 1)) {
                                    ToastUtil.showToast(FenleiActivity.this, "没有数据了");
                                } else {
                                    if (isRefresh) {
                                        listproduct.clear();
                                        listproduct.addAll(fenleiTwo.getData().getProductsList());
                                        dalei.setLayoutManager(new LinearLayoutManager(FenleiActivity.this, LinearLayoutManager.VERTICAL, false));
                                        myRecyAdapter = new MyRecyAdapter();
                                        dalei.setAdapter(myRecyAdapter);
                                    } else {
                                        listproduct.addAll(fenleiTwo.getData().getProductsList());
                                        myRecyAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        // Only the category list is enabled again here; cs and dalei keep the
                        // state set before the request.
                        xiaolei.setEnabled(true);
                    } else {
                        dialog.dismiss();
                        xiaolei.setEnabled(true);
                    }
                    break;
                case 3:
                    TwoData(pageNo);
                    break;
                // Pull-to-refresh: disables input and reloads page 1 of the current category as a
                // fresh list.
                case 4:
                    xiaolei.setEnabled(false);
                    cs.setEnabled(false);
                    dalei.setEnabled(false);

                    isRefresh = true;
                    listproduct.clear();
                    pageNo = 1;
                    TwoData(pageNo);
                    break;
                // Load-more: moves to the next page and appends it. pageNo goes up even when the
                // server has no more pages, so repeated pulls past the end keep getting the toast
                // from code 2.
                case 5:
                    xiaolei.setEnabled(false);
                    cs.setEnabled(false);
                    dalei.setEnabled(false);

                    pageNo = pageNo + 1;
                    isRefresh = false;
                    TwoData(pageNo);
                    break;
            }
        }
    };
    /**
     * Parent id from the launching Intent, sent as parentId when requesting the category list.
     */
    String productsId;
    /**
     * Last badge value shown after an add in this screen; 0 means no add has succeeded yet.
     */
    int badgeNum = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenlei);
        // The dialog is created before ButterKnife.bind and shown straight away, covering the time
        // until the first response.
        dialog = new PromptDialog(this);
        ButterKnife.bind(this);
        if (dialog != null) {
            dialog.showLoading("加载中...");
        }

        // The launching Intent must carry a "ProductsId" extra; the bundle is read without a null
        // check.
        Bundle bundle = getIntent().getExtras();

        xiaolei.setEnabled(false);

        productsId = bundle.getString("ProductsId");
        Log.d("ProductsId", productsId);
        screenId = PrefheUtils.getString(this, "screenId", null);
        token = PrefheUtils.getString(this, "token", null);

        initView();
        initData();
    }

    /**
     * When the system restores this screen from saved state, MainActivity is started on top of it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Intent intent = new Intent(FenleiActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Requests one page of 4 products for speciesId with the user's uuid and token. The request is
     * tagged with the activity, so OkGo can cancel it by that tag. A success goes through
     * Analysistwo to message code 2. A failure closes the dialog and enables the category list.
     */
    private void TwoData(int pageNo) {

        cs.setEnabled(false);

        Log.d("screenId", screenId);
        Log.d("speciesId", speciesId);

        OkGo.<String>post("https://shop-api.example/xbdz-background/sp/appProductsApi/findSpeciesProductsList ")//
                .tag(this)//
                .params("speciesId", speciesId)
                .params("uuid", screenId)
                .params("token", token)
                .params("pageNo", pageNo + "")
                .params("pageSize", "4")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Analysistwo(json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        xiaolei.setEnabled(true);
                    }
                });
    }

    /**
     * Parses a product page into FenleiTwo and hands it to the handler as code 2, so the list is
     * updated on the main thread.
     */
    private void Analysistwo(String json) {
        Gson gson = new Gson();
        FenleiTwo fenleiTwo = gson.fromJson(json, FenleiTwo.class);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = fenleiTwo;
        handler.sendMessageAtTime(msg, 200);
    }

    /**
     * Requests the categories under productsId. A success goes through Analysis to message code 1,
     * and a failure only closes the loading dialog.
     */
    private void initData() {
        OkGo.<String>post("https://shop-api.example/xbdz-background/sp/appProductsApi/findSpeciesList")//
                .tag(this)//
                .params("parentId", productsId)
                .params("uuid", screenId)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Analysis(json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Parses the category response into FenleiOne and posts it as code 1. Gson fills the fields
     * the handler then reads: error code, cart count and the category list.
     */
    private void Analysis(String json) {
        Gson gson = new Gson();
        FenleiOne fenleiOne = gson.fromJson(json, FenleiOne.class);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = fenleiOne;
        handler.sendMessage(msg);
    }

    private void initView() {
        //刷新加载
        shaxin.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                handler.sendEmptyMessage(4);
                refreshlayout.finishRefresh(2000);
            }
        });
        shaxin.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                handler.sendEmptyMessage(5);
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    @OnClick({R.id.back, R.id.cart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cart:
                // Shows "cart is empty" only when the server count is 0 and nothing was added here
                // (zl 0). Otherwise it opens the cart with request code 1, whose result sets zl in
                // onActivityResult.
                if (fenleiOne != null && fenleiOne.getData() != null && fenleiOne.getData().getProductsNum() == 0 && zl == 0) {
                    ToastUtil.showToast(this, "购物车为空！");
                } else {
                    Intent intent1 = new Intent(this, ShoppingCartActivity.class);
                    startActivityForResult(intent1, 1);
                }
                break;
        }
    }

    /**
     * Flies a ShoppingCartAnimationView from the clicked view's window position to the cart
     * icon's. It is added to the window's decor view, so it can pass over every other layout in
     * the screen.
     */
    public void addAction(View view, int item) {


        ShoppingCartAnimationView shoppingCartAnimationView = new ShoppingCartAnimationView(this);
        int[] position = new int[2];
        view.getLocationInWindow(position);
        shoppingCartAnimationView.setStartPosition(new Point(position[0], position[1]));
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.addView(shoppingCartAnimationView);
        int endPosition[] = new int[2];
        cart.getLocationInWindow(endPosition);
        shoppingCartAnimationView.setEndPosition(new Point(endPosition[0], endPosition[1]));
        shoppingCartAnimationView.startBeizerAnimation();
    }

    /**
     * Left-hand category list, read live from fenleiOne; it must only be set after fenleiOne has a
     * non-null data object. getItem and getItemId return fixed values because only the click index
     * is used.
     */
    class MyLinAdapter extends BaseAdapter {
        ViewHolder viewHolder = null;

        @Override
        public int getCount() {
            return fenleiOne.getData().getSpeciesList().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows reuse their ViewHolder from the view tag, so the layout is inflated
            // only once per visible row.
            if (view == null) {
                view = View.inflate(FenleiActivity.this, R.layout.item_fenleiname, null);
                viewHolder = new ViewHolder();
                viewHolder.name = view.findViewById(R.id.name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.name.setText(fenleiOne.getData().getSpeciesList().get(i).getName());
            // The selected category gets a white background and the hei_color1 text color; every
            // other row gets hui_color4 with hei_color2, set again on each bind because rows are
            // reused.
            if (cyposttion == i) {
                viewHolder.name.setBackgroundResource(R.color.white);
                viewHolder.name.setTextColor(getResources().getColor(R.color.hei_color1));
            } else {
                viewHolder.name.setBackgroundResource(R.color.hui_color4);
                viewHolder.name.setTextColor(getResources().getColor(R.color.hei_color2));
            }
            return view;
        }
    }

    class ViewHolder {
        TextView name;
    }

    /**
     * Product list bound straight to listproduct, so its count always matches that list at the
     * time of a redraw.
     */
    class MyRecyAdapter extends RecyclerView.Adapter<MyRecyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(FenleiActivity.this).inflate(R.layout.item_feileishangping, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Loads the product image through MyGlideUrl with a placeholder shown until it
            // arrives.
            Glide.with(FenleiActivity.this).load(new MyGlideUrl(listproduct.get(position).getUrl())).placeholder(R.mipmap.jiazai).into(holder.tu);
            Log.d("listData.get(position).getProductsName()", listproduct.get(position).getProductsName());
            holder.xiangqingname.setText(listproduct.get(position).getProductsName());
            holder.money.setText(listproduct.get(position).getCostPrice() + "");
            // The original-price field is cleared, but it still gets the strike-through paint
            // flag.
            holder.yuanjia.setText("");
            holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.specification.setText("规格：" + listproduct.get(position).getSpecificationSize());

            // A click on the whole row opens the product detail screen with this product's id as
            // "ProductsId".
            holder.btview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FenleiActivity.this, CommodityDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductsId", listproduct.get(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // Posts the add-to-cart request and starts the fly-to-cart animation at once, without
            // waiting for the reply. The badge changes only when ParseJson sees "success". The
            // uuid is read again from preferences here.
            holder.jiarucat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    OkGo.<String>post("https://shop-api.example/xbdz-background/sp/shoppingCarApi/addProductsCart")//
                            .tag(FenleiActivity.this)//
                            .params("productsId", listproduct.get(position).getId())
                            .params("uuid", PrefheUtils.getString(FenleiActivity.this, "screenId", null))
                            .params("token", token)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String json = response.body().toString();
                                    ParseJson(json);
                                }
                            });

                    addAction(view, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listproduct.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView tu;
            TextView xiangqingname;
            TextView money;
            View btview;
            RelativeLayout jiarucat;
            TextView yuanjia;
            TextView specification;

            public MyViewHolder(View itemView) {
                super(itemView);
                tu = itemView.findViewById(R.id.tu);
                xiangqingname = itemView.findViewById(R.id.xiangqingname);
                money = itemView.findViewById(R.id.money);
                btview = itemView;
                jiarucat = itemView.findViewById(R.id.jiarucat);
                yuanjia = itemView.findViewById(R.id.yuanjia);
                specification = itemView.findViewById(R.id.specification);
            }

        }
    }


    /**
     * Handles the add-to-cart reply. The first success in this screen starts from the server's
     * cart count: with 3 items the badge shows 4 and badgeNum becomes 4. Each later success adds 1
     * (5, 6, ...). Every success also raises zl by 1.
     */
    private void ParseJson(String json) {
        Gson gson = new Gson();
        PassBean passBean = gson.fromJson(json, PassBean.class);
        // An errmsg other than "success" shows the failure toast and leaves the badge and zl
        // unchanged.
        if (passBean.getErrmsg().equals("success")) {
            ToastUtil.showToast(FenleiActivity.this, "加入购物车成功");

            if (badgeNum == 0) {
                badgeNum = fenleiOne.getData().getProductsNum();
                cart.showTextBadge((badgeNum + 1) + "");
                badgeNum = badgeNum + 1;
                zl = zl + 1;
            } else {
                zl = zl + 1;
                badgeNum = badgeNum + 1;
                cart.showTextBadge(badgeNum + "");
            }
        } else {
            ToastUtil.showToast(FenleiActivity.this, "加入购物车失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from the cart screen, zl takes the "zl" extra it returned, or 0 when
        // that extra is missing.
        if (requestCode == 1) {
            zl = data.getIntExtra("zl", 0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from staying open after the activity's window
        // is gone.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
