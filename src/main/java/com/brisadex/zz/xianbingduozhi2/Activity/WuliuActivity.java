/*
 * Shows the logistics of one order in a list, choosing between two response layouts by the order's
 * delivery type. onCreate reads the stored session values and the order id extra, then initData
 * asks the server for the delivery type, and the parsed reply reaches the handler as message 1.
 * Message 1 starts a second request whose reply is parsed as ShunfengBean (message 3, for type
 * "1") or DadaBean (message 2, otherwise), and the handler installs the matching adapter. For
 * DadaBean rows, a click stores the row index in pos and dials that row's mobile number once the
 * call permission is held.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.DadaBean;
import com.brisadex.zz.xianbingduozhi2.Mode.ShunfengBean;
import com.brisadex.zz.xianbingduozhi2.Mode.Wuliupanduanbean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;
import com.brisadex.zz.xianbingduozhi2.aapter.DadaAdapter;
import com.brisadex.zz.xianbingduozhi2.aapter.WuliuAdapter;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WuliuActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.title)
    TitleView title;
    @BindView(R.id.recy)
    RecyclerView recy;
    String uuid;
    String token;
    String id;
    ShunfengBean shunfengBean;
    DadaBean dadaBean;
    Wuliupanduanbean wuliupanduanbean;
    /**
     * The only permission needed before dialing, requested with request code 1;
     * onRequestPermissionsResult forwards the result to EasyPermissions, which then calls
     * onPermissionsGranted or onPermissionsDenied.
     */
    String[] prams = {Manifest.permission.CALL_PHONE};
    /**
     * Row index of the last clicked DadaBean entry; StartPhone reads it, so it must be set before
     * dialing, including when the call waits for the permission dialog.
     */
    int pos;
    /**
     * Each network reply is first stored in a field and then handled here by message code, so the
     * bean for a code must be assigned before that code is sent: 1 is the delivery type, 2 the
     * DadaBean list, 3 the ShunfengBean list.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only an errcode of "200" continues to the logistics request; any other reply
                    // leaves the list empty and shows no message.
                    if (wuliupanduanbean.getErrcode().equals("200")) {
                        Log.d("什么快递", wuliupanduanbean.getData().getDeliveryType());
                        // Delivery type "1" selects the ShunfengBean parse; any other value, for
                        // example "2", selects DadaBean.
                        if (wuliupanduanbean.getData().getDeliveryType().equals("1")) {
                            DadaintData(1);
                        } else {
                            DadaintData(2);
                        }
                    }
                    break;
                case 2:
                    if (dadaBean.getErrcode().equals("200")) {
                        LinearLayoutManager liner = new LinearLayoutManager(WuliuActivity.this, LinearLayoutManager.VERTICAL, false);
                        DadaAdapter dadaadapter = new DadaAdapter(WuliuActivity.this, dadaBean);
                        recy.setLayoutManager(liner);
                        recy.setAdapter(dadaadapter);
                        // Clicks are wired only for this layout; without the permission, the call
                        // happens later in onPermissionsGranted, using the pos saved here.
                        dadaadapter.setOnClicks(new DadaAdapter.Clike() {
                            @Override
                            public void clikes(int position) {
                              pos = position;
                              if (EasyPermissions.hasPermissions(WuliuActivity.this,prams)){
                                  StartPhone();
                              }else {
                                  EasyPermissions.requestPermissions(WuliuActivity.this,"请允许拨打电话",1,prams);
                              }
                            }
                        });
                    } else {
                        ToastUtil.showToast(WuliuActivity.this, dadaBean.getErrmsg());
                    }

                    break;
                case 3:
                    if (shunfengBean.getErrcode().equals("200")) {
                        LinearLayoutManager liner = new LinearLayoutManager(WuliuActivity.this, LinearLayoutManager.VERTICAL, false);

                        WuliuAdapter adapter = new WuliuAdapter(WuliuActivity.this, shunfengBean);
                        recy.setLayoutManager(liner);
                        recy.setAdapter(adapter);

                    } else {
                        ToastUtil.showToast(WuliuActivity.this, shunfengBean.getErrmsg());
                    }

                    break;

            }
        }
    };

    /**
     * Both branches post the same endpoint with the same uuid, token and orderId; i only decides
     * which bean type parses the reply, and so which handler message follows.
     */
    private void DadaintData(final int i) {
        if (i == 1) {
            OkGo.<String>post("https://shop.example/xbdz-background/sp/appUserOrderApi/logistics")
                    .tag(this)
                    .params("uuid", uuid)
                    .params("token", token)
                    .params("orderId", id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body().toString();
                            jiexiShunfenJson(json);
                        }
                    });
        } else {
            OkGo.<String>post("https://shop.example/xbdz-background/sp/appUserOrderApi/logistics")
                    .tag(this)
                    .params("uuid", uuid)
                    .params("token", token)
                    .params("orderId", id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body().toString();
                            jiexiDadaJson(json);
                        }
                    });
        }

    }

    /**
     * Replaces shunfengBean before sending message 3 so the handler reads this reply and not an
     * earlier one.
     */
    private void jiexiShunfenJson(String json) {
        Gson gson = new Gson();
        shunfengBean = gson.fromJson(json, ShunfengBean.class);
        handler.sendEmptyMessage(3);
    }

    /**
     * Replaces dadaBean before sending message 2; StartPhone later reads the same object for the
     * phone numbers.
     */
    private void jiexiDadaJson(String json) {
        Gson gson = new Gson();
        dadaBean = gson.fromJson(json, DadaBean.class);
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_wuliu);
        ButterKnife.bind(this);
        // uuid is read from the key "screenId", the key the code-login screen saves it under.
        uuid = PrefheUtils.getString(this, "screenId", null);
        token = PrefheUtils.getString(this, "token", null);
        // Requires an "id" extra; it is sent as orderId in both requests.
        id = getIntent().getExtras().getString("id");
        // initData only starts the request; the list is filled later from the handler, so initView
        // does not wait for it.
        initData();
        initView();
    }

    private void initData() {
        OkGo.<String>post("https://shop.example/xbdz-background/sp/appUserOrderApi/getDeliveryType")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .params("orderId", id)
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        jiexiJson(json);
                    }
                });
    }

    private void jiexiJson(String json) {
        Gson gson = new Gson();
        wuliupanduanbean = gson.fromJson(json, Wuliupanduanbean.class);
        handler.sendEmptyMessage(1);
    }

    private void initView() {
        title.setname("查看物流");
        // The back callback closes the screen; the second callback is left empty.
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
     * Builds a tel: URI from the mobile of the clicked row, so pos must be within dadaBean's list.
     * ACTION_CALL dials directly, which is why the permission is checked again here; without it,
     * nothing starts.
     */
    private void StartPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + dadaBean.getData().getListData().get(pos).getMobile());
        intent.setData(data);
        //直接拨打电话
        if (ActivityCompat.checkSelfPermission(WuliuActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
           // Runs after the user grants the call permission and dials the row saved in pos.
           StartPhone();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial, an app settings dialog is shown so the permission can be turned on there.
        new AppSettingsDialog.Builder(this)
                .setRationale("请给予权限")
                .setTitle("设置")
                .build().show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding here is what makes EasyPermissions invoke the two callbacks above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
