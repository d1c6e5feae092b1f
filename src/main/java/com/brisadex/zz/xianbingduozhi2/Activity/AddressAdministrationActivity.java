/*
 * Lists the user's shipping addresses in a RecyclerView, fetching them from the address API with
 * the stored screenId and token when the screen is created and again each time it restarts. Each
 * network reply is parsed with Gson and passed to handler as a message: what 1 rebuilds the list
 * from allAddressesBean, what 2 reports a delete result, and what 3 triggers a delayed reload. The
 * adapter's callbacks open a delete confirmation popup, mark an address as default through
 * saveData, or open ShippingAddressActivity to edit it. The title bar's right action opens the
 * same screen with an empty id. allAddressesBean is shared state that every list callback indexes
 * by adapter position.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.AllAddressesBean;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.DeletePopupWindow;
import com.brisadex.zz.xianbingduozhi2.View.PromptDialog;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;
import com.brisadex.zz.xianbingduozhi2.aapter.AddressRecycleAdapter;

public class AddressAdministrationActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleView title;
    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * Read once in onCreate from preferences with a null default, then sent as the uuid and token
     * params of every request.
     */
    String uuid, token;
    /**
     * Latest parsed list response, replaced on each load and read by position in the delete,
     * default and edit callbacks.
     */
    AllAddressesBean allAddressesBean;
    AddressRecycleAdapter adapter;
    @BindView(R.id.kong)
    RelativeLayout kong;
    /**
     * Created anew for each long press and kept in a field so that handler case 2 can dismiss it
     * after a successful delete.
     */
    DeletePopupWindow deletePopupWindow;
    /**
     * Loading prompt shown in onCreate and dismissed when the first load finishes, on a successful
     * parse, or when the screen is destroyed.
     */
    PromptDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_administration);
        dialog = new PromptDialog(this);
        ButterKnife.bind(this);
        if (dialog!=null){
            dialog.showLoading("请求网络中...");
        }

        uuid = PrefheUtils.getString(this, "screenId", null);
        token = PrefheUtils.getString(this, "token", null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);
        initView();
        // initView needs the views bound by ButterKnife.bind above, so it must run after the bind;
        // initData then starts the first fetch.
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches when the user returns from ShippingAddressActivity, so added or edited
        // addresses show up.
        initData();
    }

    private void initData() {

        // The body goes to AllAddresserJson, and onFinish dismisses the loading prompt whether the
        // request succeeded or failed.
        OkGo.<String>post("https://shop.example/xbdz-background/sp/appAddressApi/getAddAddress")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        AllAddresserJson(json);
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Only parses the reply here and hands it to handler as what 1; all view changes happen in
     * handleMessage.
     */
    private void AllAddresserJson(String json) {
        Gson gson = new Gson();
        allAddressesBean = gson.fromJson(json, AllAddressesBean.class);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the prompt in case a load is still pending when the screen goes away.
        dialog.dismiss();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 after a list load, 2 carrying a PassBean from a delete, and 3 as
            // the reload sent one second after a successful delete.
            switch (msg.what) {
                case 1:
                    // Only an errcode of "200" updates the screen; any other code leaves the
                    // previous list and views unchanged.
                    if (allAddressesBean.getErrcode().equals("200")) {
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        // The empty-state layout kong and the list are toggled by count: 0 shows
                        // kong, while 1 or more shows the list, and exactly 1 also calls saveData
                        // with type 1.
                        if (allAddressesBean.getData().getListData().size()==1){
                            kong.setVisibility(View.GONE);
                            recy.setVisibility(View.VISIBLE);
                            // a single address becomes the default one
                            saveData(allAddressesBean.getData().getListData().get(0).getId(),1);
                        }else if (allAddressesBean.getData().getListData().size()==0){
                            kong.setVisibility(View.VISIBLE);
                            recy.setVisibility(View.GONE);
                        } else {
                            kong.setVisibility(View.GONE);
                            recy.setVisibility(View.VISIBLE);
                        }


                        // A new adapter is built on every successful load, so the listener below
                        // is attached again each time.
                        adapter = new AddressRecycleAdapter(AddressAdministrationActivity.this, allAddressesBean);
                        recy.setAdapter(adapter);

                        adapter.setOnAddressRecycle(new AddressRecycleAdapter.OnLongDelete() {
                            @Override
                            public void deletes(View v, final int position) {

                                deletePopupWindow = new DeletePopupWindow(AddressAdministrationActivity.this);
                                deletePopupWindow.setOutsideTouchable(true);
                                deletePopupWindow.setTitle("删除地址");
                                deletePopupWindow.setmessage("您确定要删除本地址吗？");
                                deletePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                                deletePopupWindow.setOnConfirmClickListener(new DeletePopupWindow.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmListener() {
                                        // The id is looked up when confirm is pressed, from the
                                        // current allAddressesBean, at the position captured at
                                        // the long press.
                                        DeleteAddressData(allAddressesBean.getData().getListData().get(position).getId());
                                    }

                                    @Override
                                    public void onCancelListener() {
                                        deletePopupWindow.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void Clickok(View v, int position) {

                                // Type 2 makes SaveAddressJson close this screen once the address
                                // has been saved as default.
                                saveData(allAddressesBean.getData().getListData().get(position).getId(),2);
                            }

                            @Override
                            public void Clickbj(View v, int position) {
                                Intent intent = new Intent(AddressAdministrationActivity.this, ShippingAddressActivity.class);
                                Bundle bundle = new Bundle();
                                // Passing the existing id opens the editor for that address,
                                // unlike the add action in initView, which passes an empty id.
                                bundle.putString("id", allAddressesBean.getData().getListData().get(position).getId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                    break;
                case 2:
                    PassBean passBean = (PassBean) msg.obj;
                    if (passBean.getErrmsg().equals("success")) {
                        // The popup is closed only when errmsg is "success"; on any other message
                        // it stays open behind the failure toast.
                        deletePopupWindow.dismiss();
                        ToastUtil.showToast(AddressAdministrationActivity.this, "删除成功");

                        // Waits before refetching: a delete confirmed at 0 ms triggers case 3, and
                        // so initData, at about 1000 ms.
                        handler.sendEmptyMessageDelayed(3, 1000);
                    } else {
                        ToastUtil.showToast(AddressAdministrationActivity.this,"删除失败");
                    }
                    break;
                case 3:
                    initData();
                    break;
            }
        }
    };

    private void initView() {
        // The title's right text is the add action, wired to shanchu below.
        title.setdelete("新增地址");
        title.setname("收货地址");
        title.titleinterfase(new TitleView.Backs() {
            @Override
            public void quxiao() {
                finish();
            }
        }, new TitleView.Deletes() {
            @Override
            public void shanchu() {
                Intent intent = new Intent(AddressAdministrationActivity.this, ShippingAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    /**
     * Sends the address id as addressId together with uuid and token; the parsed reply reaches
     * handler as what 2 through DeleteAddressJson.
     */
    private void DeleteAddressData(String id) {

        OkGo.<String>post("https://shop.example/xbdz-background/sp/appAddressApi/deleteAddress")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .params("addressId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        DeleteAddressJson(json);
                    }
                });
    }

    private void DeleteAddressJson(String json) {
        Gson gson = new Gson();
        PassBean paseBean = gson.fromJson(json, PassBean.class);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = paseBean;
        handler.sendMessage(msg);
    }

    /**
     * Always sends defaultStatus "1", so each call marks the address as default; type only decides
     * what follows success: 1, from the single-address case, stays on screen, and 2, from a user
     * click, finishes.
     */
    private void saveData(String id, final int type) {


        OkGo.<String>post("https://shop.example/xbdz-background/sp/appAddressApi/saveAddress")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .params("id", id)
                .params("defaultStatus", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        SaveAddressJson(json,type);
                    }
                });
    }

    /**
     * On failure the server's errmsg itself becomes the toast text; on success with type 1 nothing
     * is shown.
     */
    private void SaveAddressJson(String json, int type) {
        Gson gson=new Gson();
        PassBean passBean=gson.fromJson(json,PassBean.class);
        if (passBean.getErrmsg().equals("success")){
            if (type==2){
                finish();
            }
        }else {
            ToastUtil.showToast(AddressAdministrationActivity.this,passBean.getErrmsg());
        }
    }
}
