/*
 * Shows the user's account hub. On creation it reads the stored "screenId" and "token" preferences
 * and posts them to the user-message endpoint. The reply is parsed with Gson into mysettingBean
 * and handed to the main-thread handler, which fills the four order-count badges and the user
 * name. Every tap goes through one click handler that opens settings, profile, address, coupon or
 * order screens; order screens get a "zd" tab index. Sharing and calling first check a permission
 * through EasyPermissions: if it is held the action runs at once, otherwise a request with code 2
 * (storage) or 1 (phone) is made, and the result returns through onRequestPermissionsResult into
 * onPermissionsGranted or onPermissionsDenied.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.MysettingBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.DeletePopupWindow;
import com.brisadex.zz.xianbingduozhi2.View.PromptDialog;
import com.brisadex.zz.xianbingduozhi2.badgeview.BGABadgeImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.raphets.roundimageview.RoundImageView;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MyActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.set_text)
    ImageView setText;
    @BindView(R.id.my)
    RoundImageView my;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.profile)
    RelativeLayout profile;
    @BindView(R.id.payment)
    RelativeLayout payment;
    @BindView(R.id.coupon)
    RelativeLayout coupon;
    @BindView(R.id.all_dingdan)
    RelativeLayout allDingdan;
    @BindView(R.id.dfknumber)
    BGABadgeImageView dfknumber;
    @BindView(R.id.dpsnumber)
    BGABadgeImageView dpsnumber;
    @BindView(R.id.dshnumber)
    BGABadgeImageView dshnumber;
    @BindView(R.id.qbnumber)
    BGABadgeImageView qbnumber;
    @BindView(R.id.daipeisong)
    RelativeLayout daipeisong;
    @BindView(R.id.daishouhuo)
    RelativeLayout daishouhuo;
    @BindView(R.id.fenxiang)
    RelativeLayout fenxiang;
    @BindView(R.id.kf)
    RelativeLayout kf;
    /**
     * Phone permission checked before dialling; requests for it use code 1, which
     * onPermissionsGranted maps back to StartPhone.
     */
    String[] prams = {Manifest.permission.CALL_PHONE};
    /**
     * Number shown in the customer-service popup and dialled by StartPhone as a "tel:" URI.
     */
    String Phone = "0000_00000000";
    /**
     * Latest parsed user-message reply, written by jiexiJson and read only by the handler's case
     * 1.
     */
    MysettingBean mysettingBean;
    /**
     * Dismissed by the handler when a reply with errcode "200" arrives.
     */
    PromptDialog dialog;
    // 获取储存卡读写权限
    String[] prams1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Filled from the "screenId" preference before initData runs so the request carries it; a
     * missing preference leaves it null.
     */
    String uuid;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        dialog = new PromptDialog(this);
        ButterKnife.bind(this);
        uuid = PrefheUtils.getString(this, "screenId", null);
        token = PrefheUtils.getString(this, "token", null);
        initData();
    }

    private void initData() {
        // Only onSuccess is overridden, so if the request fails the badges and name keep their
        // layout defaults.
        OkGo.<String>post("https://api.example/xbdz-background/sp/appMyApi/getUserMessage")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        jiexiJson(json);
                    }
                });

    }

    /**
     * 解析Json
     */

    private void jiexiJson(String json) {
        Gson gson = new Gson();
        mysettingBean = gson.fromJson(json, MysettingBean.class);
        // Parsing happens in the network callback; message 1 moves all view updates into the
        // handler.
        handler.sendEmptyMessage(1);
    }

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity, the
     * main thread, and handleMessage can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Any errcode other than "200" leaves the screen unchanged.
                    if (mysettingBean.getErrcode().equals("200")) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Each count works the same way: zero hides its badge, any other value is
                        // shown as text, e.g. getOrderNum2() of 3 puts "3" on dpsnumber.
                        if (mysettingBean.getData().getOrderNum1() == 0) {
                            dfknumber.hiddenBadge();
                        } else {
                            dfknumber.showTextBadge("" + mysettingBean.getData().getOrderNum1());
                        }
                        if (mysettingBean.getData().getOrderNum2() == 0) {
                            dpsnumber.hiddenBadge();
                        } else {
                            dpsnumber.showTextBadge("" + mysettingBean.getData().getOrderNum2());
                        }
                        if (mysettingBean.getData().getOrderNum3() == 0) {
                            dshnumber.hiddenBadge();
                        } else {
                            dshnumber.showTextBadge("" + mysettingBean.getData().getOrderNum3());
                        }
                        if (mysettingBean.getData().getOrderNum4() == 0) {
                            qbnumber.hiddenBadge();
                        } else {
                            qbnumber.showTextBadge("" + mysettingBean.getData().getOrderNum4());
                        }
                        name.setText(mysettingBean.getData().getUserName());
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.my, R.id.all_dingdan, R.id.daipeisong, R.id.daishouhuo, R.id.fenxiang, R.id.kf, R.id.back, R.id.set_text, R.id.profile, R.id.payment, R.id.coupon})
    public void onViewClicked(View view) {
        // A single Bundle serves every branch; only the branch taken writes into it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.set_text:
                Intent intent = new Intent(MyActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.my:
                Intent intentname = new Intent(MyActivity.this, MysettingActivity.class);
                startActivity(intentname);
                break;
            case R.id.profile:
                Intent intent2 = new Intent(MyActivity.this, AddressAdministrationActivity.class);
                startActivity(intent2);
                break;
            // The "zd" value is the tab MyOrderActivity opens: payment 1, all orders 0, daipeisong
            // 2, daishouhuo 3.
            case R.id.payment:
                Intent intent3 = new Intent(MyActivity.this, MyOrderActivity.class);
                bundle.putInt("zd", 1);
                intent3.putExtras(bundle);
                startActivity(intent3);
                break;
            case R.id.coupon:
                Intent intentDiscounts = new Intent(MyActivity.this, DiscountsActivity.class);
                // The coupon screen is always opened with type "2" from here.
                bundle.putString("type", "2");
                intentDiscounts.putExtras(bundle);
                startActivity(intentDiscounts);
                break;
            case R.id.all_dingdan:
                Intent intent1 = new Intent(MyActivity.this, MyOrderActivity.class);
                bundle.putInt("zd", 0);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.daipeisong:
                Intent intent11 = new Intent(MyActivity.this, MyOrderActivity.class);
                bundle.putInt("zd", 2);
                intent11.putExtras(bundle);
                startActivity(intent11);
                break;
            case R.id.daishouhuo:
                Intent intent12 = new Intent(MyActivity.this, MyOrderActivity.class);
                bundle.putInt("zd", 3);
                intent12.putExtras(bundle);
                startActivity(intent12);
                break;
            case R.id.fenxiang:
                // With storage permission already held the image is written and shared now;
                // otherwise request code 2 makes onPermissionsGranted call SetBitmap once the user
                // agrees.
                if (EasyPermissions.hasPermissions(MyActivity.this, prams1)) {
                    SetBitmap();
                } else {
                    EasyPermissions.requestPermissions(MyActivity.this, "是否允许读取照片",
                            2, prams1);
                }

                break;
            case R.id.kf:

                // A new popup is built on each tap. Confirm checks the phone permission and either
                // dials or requests it with code 1. Both buttons dismiss the popup.
                DeletePopupWindow deletePopupWindow = new DeletePopupWindow(MyActivity.this);
                deletePopupWindow.setOutsideTouchable(true);
                deletePopupWindow.setTitle("联系客服");
                deletePopupWindow.setmessage(Phone);
                deletePopupWindow.setLiftButtonText("拨打电话");
                deletePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                deletePopupWindow.setOnConfirmClickListener(new DeletePopupWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirmListener() {
                        if (EasyPermissions.hasPermissions(MyActivity.this, prams)) {
                            StartPhone();
                        } else {
                            EasyPermissions.requestPermissions(MyActivity.this, "请允许拨打电话", 1,
                                    prams);
                        }
                        deletePopupWindow.dismiss();
                    }

                    @Override
                    public void onCancelListener() {
                        deletePopupWindow.dismiss();
                    }
                });

                break;
        }
    }
    /**
     * 分享
     */

    private void SetBitmap() {
        // Decodes the launcher icon and writes it as a quality-100 JPEG named xbdz.jpg at the
        // external storage root, then calls showshark, which reads that same path. If storage is
        // not mounted nothing happens and no message is shown. An exception while writing or
        // sharing shows "分享失败".
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        String BitPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File f = new File(BitPath + "/xbdz.jpg");
                FileOutputStream out = new FileOutputStream(f);
                try {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    // The finally block closes the stream even when compress throws; the exception
                    // then reaches the outer catch and showshark is skipped.
                    out.close();
                }
                showshark();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(this, "分享失败");
            }
        }
    }

    private void showshark() {
        // The share sheet points at the file SetBitmap has just written, so it must run only after
        // that write succeeds.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("鲜冰夺煮");
        oks.setText("鲜冰夺煮官网");
        oks.setImagePath(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/xbdz.jpg");
        oks.setUrl("http://www.shop.example");
        oks.show(this);
    }

    private void StartPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + Phone);
        intent.setData(data);
        // The permission is checked again just before the call starts; without it the method
        // returns silently and no call is made.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Request code 1 resumes the phone call and code 2 resumes sharing, matching the codes
        // passed to requestPermissions above.
        if (requestCode == 1) {
            StartPhone();
        } else if (requestCode == 2) {
           SetBitmap();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial, whatever its request code, opens a dialog that sends the user to the app's
        // system settings.
        new AppSettingsDialog.Builder(this).setRationale("请给予权限")
                .setTitle("设置").build().show();
    }

    /**
     * 授权
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
    String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // 接收
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }
}
