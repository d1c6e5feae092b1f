/*
 * Shows the user's shopping cart, where they can select rows, change quantities, delete the
 * selected rows and go to checkout; a count goes back to the caller under the extra "zl" with
 * result code 1. initData posts the stored uuid and token to the cart endpoint. Analysis parses
 * the reply and passes the bean through the handler, which installs a new adapter and wires its
 * select and plus/minus callbacks. Quantity changes post to addProductsCart and recompute the
 * total of the selected rows on success. Deletion posts the selected ids and removes those rows
 * locally. shoppingCartBean and the pd select-all flag are shared by every handler, and clicks
 * other than back do nothing until the first load has set the bean.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.CeshiTean;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.Mode.ShoppingCartBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.Jiexiaoshu;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.DeletePopupWindow;
import com.brisadex.zz.xianbingduozhi2.View.GoodsScrollView;
import com.brisadex.zz.xianbingduozhi2.aapter.MyLayoutAdapter;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

import java.util.Iterator;

/**
 * Implements the scroll listener only to log offsets reported by the GoodsScrollView.
 */
public class ShoppingCartActivity extends BaseActivity implements GoodsScrollView.OnScrollChangeListener {

    @BindView(R.id.brck)
    LinearLayout brck;
    @BindView(R.id.delete)
    LinearLayout delete;
    @BindView(R.id.zhanshi)
    RecyclerView zhanshi;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.xuanzekuang)
    ImageView xuanzekuang;
    @BindView(R.id.xuanzhea)
    LinearLayout xuanzhe;
    @BindView(R.id.scroll)
    GoodsScrollView scroll;
    @BindView(R.id.quanxuan)
    TextView quanxuan;
    @BindView(R.id.jiesuan)
    TextView jiesuan;
    @BindView(R.id.zongjia)
    TextView zongjia;
    @BindView(R.id.kong)
    RelativeLayout kong;
    @BindView(R.id.qb)
    RelativeLayout qb;
    /**
     * Select-all state. It is true after the select-all box is checked or after the adapter
     * reports every row selected. It chooses the indicator icon and text colour, and which way the
     * next tap on xuanzhe flips every row.
     */
    Boolean pd = false;
    MyLayoutAdapter myLayoutAdapter;
    /**
     * Cart from the latest successful load, and null until then, which is why the click handlers,
     * onStop and onKeyDown check it. Selection flags (isbl) and row removals are kept on this
     * object, and every total is computed from it.
     */
    ShoppingCartBean shoppingCartBean;
    String screenId, token;
    Double zongnumber;

    int type = 2;

    /**
     * Count returned to the caller under "zl". Each load sets it from the reply's productsNum;
     * back, stop, key presses and deletion set it from the list size.
     */
    int zl = 0;
    ShoppingCartBean shbean;
    CeshiTean ts;
    int ss;

    WindowManager wm;

    /**
     * Receives the parsed cart from Analysis as message 1 and does the view work there; messages 3
     * and 5 only reload the cart.
     */
    private  Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                shoppingCartBean = (ShoppingCartBean) msg.obj;
                // An empty list shows the kong layout and hides qb; a non-empty list does the
                // reverse.
                if (shoppingCartBean.getData().getShoppingCartList().size() == 0) {
                    kong.setVisibility(View.VISIBLE);
                    qb.setVisibility(View.GONE);
                } else {
                    kong.setVisibility(View.GONE);
                    qb.setVisibility(View.VISIBLE);
                }
                zl = shoppingCartBean.getData().getProductsNum();
                // Each load builds a fresh adapter over the new bean, so row state, including
                // selection flags, comes from the reply and not from the previous bean.
                myLayoutAdapter = new MyLayoutAdapter(0, shoppingCartBean, ShoppingCartActivity.this);
                zhanshi.setAdapter(myLayoutAdapter);
                myLayoutAdapter.setResfreshListener(new MyLayoutAdapter.OnResfreshListener() {
                    @Override
                    public void onResfresh(boolean isSelect, int position,boolean isbl) {
                        Log.d("chakan+2...",isSelect+"");
                        // The adapter reports whether every row is now selected, and that drives
                        // pd and the select-all indicator; position and isbl are not used here.
                        pd = isSelect;
                        if (isSelect){
                            xuanzekuang.setBackground(getResources().getDrawable(R.mipmap.xuanzhong));
                            quanxuan.setTextColor(Color.parseColor("#00ccff"));
                        }else{
                            xuanzekuang.setBackground(getResources().getDrawable(R.mipmap.weixuanze));
                            quanxuan.setTextColor(Color.parseColor("#999999"));
                        }
                        //***************显示总金额************************
                        Double jiage = 0.00;
                        // Total is the sum of salesPrice × productsNum over the selected rows. For
                        // example, "12.50" × 2 plus "3.00" × 1 gives 28.0, which is passed to
                        // Jiexiaoshu.round with 2 and shown after "￥". A salesPrice that is not
                        // numeric makes Double.parseDouble throw. The same loop runs in the
                        // select-all click and in jiexiJson.
                        for (int i = 0; i < shoppingCartBean.getData().getShoppingCartList().size(); i++) {
                            if (shoppingCartBean.getData().getShoppingCartList().get(i).getIsbl()){
                                Double jg = Double.parseDouble(shoppingCartBean.getData().getShoppingCartList().get(i).getSalesPrice());
                                jiage = jiage + (jg * shoppingCartBean.getData().getShoppingCartList().get(i).getProductsNum());
                            }
                        }
                        double round = Jiexiaoshu.round(jiage, 2);
                        zongjia.setText("￥"+round);
                        //***************************************************
                    }
                }, new MyLayoutAdapter.Onjia() {
                    @Override
                    public void ona(int position,boolean isbl,int productsNum,String productsId) {
                        // Plus and minus both send the quantity and product id the adapter passes;
                        // the total is refreshed only after the server replies success.
                        initDatas(productsNum,productsId);
                    }
                }, new MyLayoutAdapter.Onjian() {
                    @Override
                    public void onj(int position,boolean isbl,int productsNum,String productsId) {
                        initDatas(productsNum,productsId);
                    }
                });
                    break;
                case 3:
                    initData();
                    break;
                case 5:
                    initData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityshoppingcart);
        ButterKnife.bind(this);

        wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        zhanshi.setLayoutManager(new LinearLayoutManager(this));

        // Read once here; the request methods read both preference keys again on every call.
        screenId = PrefheUtils.getString(this, "screenId", null);//唯一标识码
        token = PrefheUtils.getString(this, "token", null);
        scroll.setOnScrollChangeListener(this);


        initView();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back after being stopped, the select-all state and indicator are
        // cleared and the cart is reloaded, and that reload replaces the adapter and its rows.
        pd = false;
        xuanzekuang.setBackground(getResources().getDrawable(R.mipmap.weixuanze));
        quanxuan.setTextColor(Color.parseColor("#999999"));
        initData();

    }

    @Override
    public void onScrollChanged(GoodsScrollView scrollView, int l, int t, int oldl, int oldt) {
        Log.d("kan", l + "," + t + "," + oldl + "," + oldt);

    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    private void initView() {
        xuanzhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a cart has loaded, because both the loop and myLayoutAdapter
                // depend on it.
                if (shoppingCartBean == null) return;
                // Sets every row's isbl to the opposite of pd and updates the indicator to match;
                // the adapter is then told to redraw all rows before the total is recomputed.
                if (pd == false) {
                    Log.d("判断+", "1");
                    for (int i = 0; i < shoppingCartBean.getData().getShoppingCartList().size(); i++) {
                        shoppingCartBean.getData().getShoppingCartList().get(i).setIsbl(true);
                    }
                    xuanzekuang.setBackground(getResources().getDrawable(R.mipmap.xuanzhong));
                    quanxuan.setTextColor(Color.parseColor("#00ccff"));
                    pd = true;
                } else {
                    Log.d("判断-", "0");
                    for (int i = 0; i < shoppingCartBean.getData().getShoppingCartList().size(); i++) {
                        shoppingCartBean.getData().getShoppingCartList().get(i).setIsbl(false);
                    }
                    xuanzekuang.setBackground(getResources().getDrawable(R.mipmap.weixuanze));
                    quanxuan.setTextColor(Color.parseColor("#999999"));
                    pd = false;
                }
                myLayoutAdapter.notifyDataSetChanged();

                //***************显示总金额************************
                Double jiage = 0.00;
                for (int i = 0; i < shoppingCartBean.getData().getShoppingCartList().size(); i++) {
                    if (shoppingCartBean.getData().getShoppingCartList().get(i).getIsbl()){
                        Double jg = Double.parseDouble(shoppingCartBean.getData().getShoppingCartList().get(i).getSalesPrice());
                        jiage = jiage + (jg * shoppingCartBean.getData().getShoppingCartList().get(i).getProductsNum());
                    }
                }
                double round = Jiexiaoshu.round(jiage, 2);
                zongjia.setText("￥"+round);
                //***************************************************

            }
        });

    }

    //**********************点击加减号请求数据*****************

    private void initDatas(int productsNum,String productsId){
        Log.d("productsId",productsId+"...."+productsNum);
        // Posts the quantity for one product, and jiexiJson handles the reply. This uses a plain
        // StringCallback, so unlike the load and delete requests it does not use DialogCallback.
        OkGo.<String>post("https://shop.example/xbdz-background/sp/shoppingCarApi/addProductsCart")
                .tag(this)
                .params("id", productsId)
                .params("productsNum", productsNum)
                .params("uuid", PrefheUtils.getString(this, "screenId", null))
                .params("token", PrefheUtils.getString(this, "token", null))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        jiexiJson(s);
                    }
                });
    }

    private void jiexiJson(String s) {
        Gson gson = new Gson();
        PassBean passBean = gson.fromJson(s,PassBean.class);
        // Only an errmsg of exactly "success" counts. The total is then recomputed from the local
        // bean; any other value shows a failure toast and leaves the total unchanged.
        if (passBean.getErrmsg().equals("success")){
            Double jiage = 0.00;
            for (int i = 0; i < shoppingCartBean.getData().getShoppingCartList().size(); i++) {
                if (shoppingCartBean.getData().getShoppingCartList().get(i).getIsbl()){
                    Double jg = Double.parseDouble(shoppingCartBean.getData().getShoppingCartList().get(i).getSalesPrice());
                    jiage = jiage + (jg * shoppingCartBean.getData().getShoppingCartList().get(i).getProductsNum());
                }
            }
            double round = Jiexiaoshu.round(jiage, 2);
            zongjia.setText("￥"+round);
        }else {
            ToastUtil.showToast(this,"失败");
        }

    }


    private void initData() {
        // Loads the cart for the stored uuid and token with productsType "1". It runs on create,
        // on restart and for handler messages 3 and 5.
        OkGo.<String>post("https://shop.example/xbdz-background/sp/shoppingCarApi/shoppingCart")
                .tag(this)
                .params("uuid", PrefheUtils.getString(this, "screenId", null))
                .params("token", PrefheUtils.getString(this, "token", null))
                .params("productsType", "1")
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Analysis(json);
                    }
                });

    }

    private void Analysis(String json){
        Gson gson = new Gson();
        // Parsed into a local that shadows the field; the field is replaced only on the handler
        // side, so a reply without data leaves the previous cart in place.
        ShoppingCartBean shoppingCartBean = gson.fromJson(json, ShoppingCartBean.class);
        // 请求失败（如登录过期）时没有 data，不当作购物车
        if (shoppingCartBean.getData() == null) return;
        Message message = new Message();
        message.what = 1;
        message.obj = shoppingCartBean;
        handler.sendMessage(message);
    }

    @OnClick({R.id.jiesuan, R.id.delete, R.id.brck})
    public void onViewClicked(View view) {
        // Only the back button responds before a cart has loaded.
        if (shoppingCartBean == null && view.getId() != R.id.brck) return;
        switch (view.getId()) {
            case R.id.jiesuan:
                // Builds "," plus the id for each selected row, then drops the first character.
                // For example, ids 12 and 15 give ",12,15" and then "12,15". An empty string means
                // nothing is selected, so a toast is shown and no screen opens.
                String shoppcatid = "";
                for (int i = 0;i < shoppingCartBean.getData().getShoppingCartList().size();i++){
                    if (shoppingCartBean.getData().getShoppingCartList().get(i).getIsbl()){
                        shoppcatid=shoppcatid+","+shoppingCartBean.getData().getShoppingCartList().get(i).getId();
                    }
                }
                if (shoppcatid.equals("")){
                    ToastUtil.showToast(this,"请选择商品！");
                    return;
                }
                shoppcatid=shoppcatid.substring(1);

                // The joined ids go to CartActivity under the key "shoppcatid".
                Intent intent = new Intent(this, CartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shoppcatid",shoppcatid);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.delete:
               // The confirm popup appears only when the cart has rows; confirming runs
               // deleInitData and cancelling just dismisses the popup.
               if (shoppingCartBean.getData().getShoppingCartList().size()!=0){
                   final DeletePopupWindow deletePopupWindow =new DeletePopupWindow(ShoppingCartActivity.this);
                   deletePopupWindow.setOutsideTouchable(true);
                   deletePopupWindow.setTitle("删除商品");
                   deletePopupWindow.showAtLocation(view , Gravity.CENTER,0,0);
                   deletePopupWindow.setOnConfirmClickListener(new DeletePopupWindow.OnConfirmClickListener() {
                       @Override
                       public void onConfirmListener() {
                           deleInitData();
                           deletePopupWindow.dismiss();
                       }

                       @Override
                       public void onCancelListener() {
                           deletePopupWindow.dismiss();
                       }
                   });

               }

                break;
            case R.id.brck:
                // Back refreshes zl from the list size, or keeps the last value if nothing has
                // loaded. It then returns zl with result code 1 and closes the screen.
                if (shoppingCartBean != null) {
                    zl = shoppingCartBean.getData().getShoppingCartList().size();
                    myLayoutAdapter.notifyDataSetChanged();
                }
                Intent intent1 = new Intent();
                intent1.putExtra("zl", zl);
                setResult(1, intent1);
                finish();

                break;
        }
    }

    private void deleInitData(){
        // Ids of the selected rows, each followed by a comma; for example, 12 and 15 give
        // "12,15,", and that trailing-comma form is sent as it is.
        String ids = "";
        for (int i = 0;i < shoppingCartBean.getData().getShoppingCartList().size();i++){
            if (shoppingCartBean.getData().getShoppingCartList().get(i).getIsbl()){
                ids = ids + shoppingCartBean.getData().getShoppingCartList().get(i).getId()+",";
            }
        }
        Log.d("ids",ids);

        OkGo.<String>post("https://shop.example/xbdz-background/sp/shoppingCarApi/delectShoppingCart")
                .tag(this)
                .params("uuid", PrefheUtils.getString(this, "screenId", null))
                .params("token", PrefheUtils.getString(this, "token", null))
                .params("ids", ids)
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        deleJsons(json);

                    }
                });
    }

    private void deleJsons(String s){
        Gson gson = new Gson();
        PassBean passBean = gson.fromJson(s,PassBean.class);
        if (passBean.getErrmsg().equals("success")){
            // Removes the selected rows through the iterator, which avoids the
            // ConcurrentModificationException that removing inside a for-each loop would throw.
            Iterator<ShoppingCartBean.DataBean.ShoppingCartListBean>iterator = shoppingCartBean.getData().getShoppingCartList().iterator();
            while(iterator.hasNext()){
                ShoppingCartBean.DataBean.ShoppingCartListBean k = iterator.next();
                if (k.getIsbl()){
                    iterator.remove();
                }
            }
            // No selected rows remain after the removal, so the total is set straight to "￥0.0".
            // An emptied cart returns zl with code 1 and closes the screen.
            zl = shoppingCartBean.getData().getShoppingCartList().size();
            myLayoutAdapter.notifyDataSetChanged();
            zongjia.setText("￥0.0");
            if (shoppingCartBean.getData().getShoppingCartList().size() == 0){
                Intent intent = new Intent();
                intent.putExtra("zl",zl);
                setResult(1, intent);
                finish();
            }
        }else {
            ToastUtil.showToast(this,"删除失败");
        }
    }

    //******************关闭****************************

    @Override
    protected void onDestroy() {
        Log.d("fanhui","1");
        super.onDestroy();
        Log.d("fanhui","11");
        type = 3;

    }


    @Override
    protected void onStop() {
        Log.d("fanhui","2");
        // On stop, zl is refreshed from the list size. A result is set only when the cart is
        // empty, so a non-empty cart leaves any earlier result in place.
        if (shoppingCartBean != null) {
            zl = shoppingCartBean.getData().getShoppingCartList().size();
            myLayoutAdapter.notifyDataSetChanged();
            if (shoppingCartBean.getData().getShoppingCartList().size() == 0){
                Intent intent = new Intent();
                intent.putExtra("zl",zl);
                setResult(1, intent);
            }
        }
        super.onStop();
        Log.d("fanhui","22");
    }

    //****************返回键******************************

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode is not checked, so any key press sets result code 1 with the current zl before
        // the default handling runs; for the back key, that default handling finishes the
        // activity.
        if (shoppingCartBean != null) {
            zl = shoppingCartBean.getData().getShoppingCartList().size();
            myLayoutAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent();
        intent.putExtra("zl", zl);
        setResult(1, intent);
        return super.onKeyDown(keyCode, event);
    }
}
