/*
 * Shows product search results for a keyword passed in the starting Intent as "productsName", as a
 * three-column grid loaded six items per page from the findProductsList endpoint. Each request
 * flows from initData to Analysis to handler message 1, where the page either replaces the list
 * (isRefresh true) or is appended to it. The shared fields pageNo, isRefresh and count steer that
 * choice and the load-more limit. Each row can add its product to the cart, with a flying-ball
 * animation and the cart badge counted through badgeNum, or open the product detail screen.
 * Searching from the keyboard or the search button restarts at page one.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.Mode.SeekShowBean;
import com.brisadex.zz.xianbingduozhi2.Mode.ShoppingCartBean;
import com.brisadex.zz.xianbingduozhi2.Parabola.ShoppingCartAnimationView;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.Jiexiaoshu;
import com.brisadex.zz.xianbingduozhi2.Utils.MyGlideUrl;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.Utils.Xiaoshufenge;
import com.brisadex.zz.xianbingduozhi2.View.PromptDialog;
import com.brisadex.zz.xianbingduozhi2.badgeview.BGABadgeImageView;

import java.util.ArrayList;
import java.util.List;

public class SeekShowActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.keywords)
    EditText keywords;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.seek)
    TextView seek;
    @BindView(R.id.cart)
    BGABadgeImageView cart;
    @BindView(R.id.shuaxin)
    SmartRefreshLayout shuaxin;
    @BindView(R.id.ceshi)
    LinearLayout ceshi;
    @BindView(R.id.wushang)
    LinearLayout wushang;
    MyRecyAdapter adapter;

    /**
     * Backing list for the adapter; it is cleared on new searches and refreshes, and appended to
     * on load-more.
     */
    List<SeekShowBean.DataBean.ProductsListBean> listbeanlist = new ArrayList<>();
    /**
     * Products from the latest response only; Analysis sets it and the handler copies it into
     * listbeanlist.
     */
    List<SeekShowBean.DataBean.ProductsListBean> listData;
    /**
     * True when the next response should replace the list and rebuild the adapter, false when it
     * should be appended.
     */
    Boolean isRefresh = true;
    /**
     * Current page, starting at 1; refresh, new searches and onRestart reset it to 1, and
     * load-more raises it.
     */
    int pageNo = 1;
    /**
     * Total result count reported by the server, captured only while pageNo is 1 and used to find
     * the last page at six items per page.
     */
    int count = 1;
    int cartTotal = 0;
    String productsName;
    int height;
    SeekShowBean ssb;
    ShoppingCartBean shbean;
    ShoppingCartBean.DataBean dataBean;
    PromptDialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seekshow);
        dialog = new PromptDialog(this);
        ButterKnife.bind(this);
        if (dialog != null) {
            //显示正在加载
            dialog.showLoading("请求网络中...");
        }
        // Throws if the Intent carries no extras, so the caller must pass the keyword under
        // "productsName".
        productsName = getIntent().getExtras().getString("productsName");
        Log.d("kan++",productsName);
        initView();
        // The handler dismisses the loading dialog shown above when this response arrives.
        initData(pageNo);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, such as the cart or product details, reloads page one
        // so the list and badge match current server data.
        isRefresh = true;
        pageNo = 1;
        initData(pageNo);
    }

    private void initView() {
        keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only the keyboard search action starts a query, and this path does not
                    // reject an empty keyword the way the search button does; returning false lets
                    // the editor also run its default handling.
                    case EditorInfo.IME_ACTION_SEARCH:
                        productsName = keywords.getText().toString().trim();
                        pageNo = 1;
                        // Clearing and notifying before the request empties the grid at once;
                        // isRefresh is left as it was, so the response either rebuilds or appends
                        // to the now-empty list.
                        listbeanlist.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        initData(pageNo);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        shuaxin.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                pageNo = 1;
                initData(pageNo);
                // Ends the spinner after one second, whether or not the response has arrived.
                refreshlayout.finishRefresh(1000);
            }
        });
        shuaxin.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                // The last page is count divided by 6, rounded up. For example, count 13 gives 13
                // % 6 = 1, so the limit is 13 / 6 + 1 = 3 and page 4 only shows the "no more data"
                // toast; count 12 gives exactly 12 / 6 = 2 pages.
                pageNo = pageNo + 1;
                if (count % 6 == 0) {
                    if (pageNo > count / 6) {
                        ToastUtil.showToast(SeekShowActivity.this, "没有数据了");
                    } else {
                        initData(pageNo);
                    }
                } else {
                    if (pageNo > (count / 6) + 1) {
                        ToastUtil.showToast(SeekShowActivity.this, "没有数据了");
                    } else {
                        initData(pageNo);
                    }
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * The parameter shadows the pageNo field, and callers pass the field, so both hold the same
     * page. uuid and token come from stored preferences under "screenId" and "token". The pageSize
     * of 6 must match the 6 used in the load-more limit.
     */
    private void initData(int pageNo) {
        Log.d("mingcheng", productsName);
        OkGo.<String>post("https://shop.example/xbdz-background/sp/appProductsApi/findProductsList")
                .tag(this)
                .params("uuid", PrefheUtils.getString(this, "screenId", null))
                .params("token", PrefheUtils.getString(this, "token", null))
                .params("productsName", productsName)
                .params("pageNo", "" + pageNo)
                .params("pageSize", "6")
                .params("productsType", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        // Analysis parses the body and forwards the bean to the handler, which
                        // makes every view update.
                        Analysis(json);
                    }
                });
    }

    private void Analysis(String json) {
        Gson gson = new Gson();
        SeekShowBean seekShowBean = gson.fromJson(json, SeekShowBean.class);
        // listData keeps its previous value when the response has no data block.
        if (seekShowBean.getData() != null) {
            listData = seekShowBean.getData().getProductsList();
        }

        // Message 1 carries the parsed bean to the handler.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = seekShowBean;
        handler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // ssb is kept so that ParseJson can seed the cart badge from its productsNum.
                    ssb = (SeekShowBean) msg.obj;
                    dialog.dismiss();
                    // The badge shows only for a nonzero product count.
                    if (ssb.getData() != null && ssb.getData().getProductsNum()!=0) {
                        if (ssb.getData().getProductsNum()>=0) {
                            cart.showTextBadge("" + ssb.getData().getProductsNum());
                        }
                    }
                    if ("200".equals(ssb.getErrcode())) {
                        cart.showTextBadge("" + ssb.getData().getProductsNum());
                        // Resetting badgeNum makes the next successful add seed the badge from
                        // this response's productsNum.
                        badgeNum = 0;
                        Log.d("kong", "" + ssb.getData().getProductsList());
                        // An empty page hides the list and shows the wushang empty-state view.
                        if (ssb.getData().getProductsList().size() == 0) {
                            Log.d("kong{", "" + ssb.getData().getProductsList());
                            wushang.setVisibility(View.VISIBLE);
                            shuaxin.setVisibility(View.GONE);
                            ssb.getData().getProductsList().clear();

                        } else {
                            shuaxin.setVisibility(View.VISIBLE);
                            wushang.setVisibility(View.GONE);
                            // This reads the pageNo field, so count is taken only from first-page
                            // responses.
                            if (pageNo == 1) {
                                count = ssb.getData().getCount();
                            }
                            // A refresh rebuilds the layout manager and the adapter from scratch;
                            // a load-more appends to the list and notifies the existing adapter.
                            if (isRefresh) {
                                listbeanlist.clear();
                                listbeanlist.addAll(listData);
                                rv.setLayoutManager(new GridLayoutManager(SeekShowActivity.this, 3));
                                adapter = new MyRecyAdapter();
                                rv.setAdapter(adapter);
                            } else {
                                listbeanlist.addAll(listData);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 小球效果
     */
    public void addAction(View view, int item) {
        // The ball view is added to the window's decor view so it can travel across the whole
        // layout. Both ends use window coordinates, from the tapped view's top-left corner to the
        // cart icon's top-left corner.
        ShoppingCartAnimationView animationView = new ShoppingCartAnimationView(this);
        //获取点击控件在屏幕中的坐标
        int[] startLocation = new int[2];
        view.getLocationInWindow(startLocation);
        //设置起始位置
        animationView.setStartPosition(new Point(startLocation[0], startLocation[1]));
        //将动画view添加到Window
        ViewGroup view1 = (ViewGroup) getWindow().getDecorView();
        view1.addView(animationView);
        //设置结束位置，即掉落点
        int[] endLocation = new int[2];
        cart.getLocationInWindow(endLocation);
        animationView.setEndPosition(new Point(endLocation[0], endLocation[1]));
        animationView.startBeizerAnimation();
    }

    /**
     * Binds listbeanlist to item_seekshow rows; the add button adds to the cart, and a tap
     * anywhere else on the row opens the details screen.
     */
    class MyRecyAdapter extends RecyclerView.Adapter<MyRecyAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(SeekShowActivity.this).inflate(R.layout.item_seekshow, parent, false));
            return myViewHolder;
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The image is center-cropped to a fixed 217×189 size, with a placeholder while it
            // loads.
            Glide.with(SeekShowActivity.this).load(new MyGlideUrl(listbeanlist.get(position).getUrl()))
                    .centerCrop()
                    .placeholder(R.mipmap.jiazai)
                    .override(217, 189)
                    .into(holder.tu);

            holder.xiangqingname.setText(listbeanlist.get(position).getProductsName());
            holder.remark.setText(listbeanlist.get(position).getRemark());
            // The original-price field is blanked and struck through, so only the cost price
            // shows.
            holder.yuanjia.setText("");
            holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            Double costPrice = listbeanlist.get(position).getCostPrice();
            Log.d("kankana", costPrice + "+++++" + position);
            if (!"".equals(costPrice)) {
                // The cost price is rounded to two decimal places before it is formatted.
                double round = Jiexiaoshu.round(costPrice, 2);
                /**
                 * 小数点分割
                 */
                SpannableString division = Xiaoshufenge.division("" + round);
                holder.money.setText(division);
            } else {
                holder.money.setText(""+costPrice);
            }

            holder.jiarucat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts the add request for this row's product id, and ParseJson handles the
                    // reply. The animation below starts at once, without waiting for the response.
                    OkGo.<String>post("https://shop.example/xbdz-background/sp/shoppingCarApi/addProductsCart")
                            .tag(SeekShowActivity.this)
                            .params("productsId", listbeanlist.get(position).getId())
                            .params("uuid", PrefheUtils.getString(SeekShowActivity.this, "screenId", null))
                            .params("token", PrefheUtils.getString(SeekShowActivity.this, "token", null))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String json = response.body().toString();
                                    ParseJson(json);
                                }
                            });
                    //列表中，item粒子效果
                    addAction(view, position);
                    handler.sendEmptyMessageDelayed(4, 1000);
                }
            });
            holder.btview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The details screen receives the product id under "ProductsId".
                    Intent intent = new Intent(SeekShowActivity.this, CommodityDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductsId", listbeanlist.get(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listbeanlist.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView tu;
            TextView xiangqingname, money, yuanjia, qian;
            ImageView jiarucat;
            TextView remark;
            View btview;

            public MyViewHolder(View itemView) {
                super(itemView);
                btview = itemView;
                tu = itemView.findViewById(R.id.tu);
                xiangqingname = itemView.findViewById(R.id.xiangqingname);
                qian = itemView.findViewById(R.id.qian);
                money = itemView.findViewById(R.id.money);
                yuanjia = itemView.findViewById(R.id.yuanjia);
                remark = itemView.findViewById(R.id.remark);
                jiarucat = itemView.findViewById(R.id.jiarucat);
            }
        }
    }

    /**
     * When errmsg is "success", the badge goes up by one; otherwise a failure toast shows. The
     * first add after a list load starts from the server's productsNum: with productsNum 5, the
     * first add shows 6 and the next shows 7. cartTotal counts the adds on its own.
     */
    private void ParseJson(String json) {
        Gson gson = new Gson();
        PassBean passBean = gson.fromJson(json, PassBean.class);
        if (passBean.getErrmsg().equals("success")) {
            ToastUtil.showToast(this, "加入购物车成功");
            if (badgeNum == 0) {
                badgeNum = ssb.getData().getProductsNum();
                badgeNum++;
                cartTotal++;
                cart.showTextBadge("" + badgeNum);
            } else {
                badgeNum++;
                cartTotal++;
                cart.showTextBadge("" + badgeNum);
            }
        } else {
            ToastUtil.showToast(this, "加入购物车失败");
        }
    }

    /**
     * Badge count shown after adds; 0 means it has not yet been seeded from the last list
     * response.
     */
    int badgeNum = 0;

    @OnClick({R.id.back, R.id.seek, R.id.cart})
    public void onViewClicked(View view) {
        Intent intent1;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.seek:
                // The search button rejects an empty keyword with a toast; otherwise it restarts
                // at page one, like the keyboard search.
                productsName = keywords.getText().toString().trim();
                if (TextUtils.isEmpty(productsName)) {
                    ToastUtil.showToast(this, "请输入商品名");
                } else {
                    pageNo = 1;
                    listbeanlist.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    initData(pageNo);
                }
                break;
            case R.id.cart:
                intent1 = new Intent(this, ShoppingCartActivity.class);
                // onActivityResult matches this request code 1.
                startActivityForResult(intent1, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            // The cart screen's "zl" extra replaces cartTotal, defaulting to 0 when absent.
            cartTotal = data.getIntExtra("zl", 0);
        }
    }
}
