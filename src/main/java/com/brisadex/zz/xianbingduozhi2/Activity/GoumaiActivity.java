/*
 * Shows one product picked for purchase, with its image, name, price, specification and a quantity
 * the plus and minus buttons change. onCreate reads the screen id and token from PrefheUtils and
 * the product fields from the Intent extras, then initView fills the views and initdan posts the
 * product and quantity to the screenProducts endpoint with type 1. Each quantity change posts that
 * list again, so the server gets the latest count. onDestroy posts to the same endpoint with type
 * 3, sending only uuid and token.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.MyGlideUrl;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoumaiActivity extends BaseActivity {
    @BindView(R.id.brck)
    LinearLayout brck;
    @BindView(R.id.iv_tjsp)
    ImageView ivTjsp;
    @BindView(R.id.tv_tjsp_name)
    TextView tvTjspName;
    @BindView(R.id.tv_tjsp_price)
    TextView tvTjspPrice;
    @BindView(R.id.jia1)
    LinearLayout jia1;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.shu)
    LinearLayout shu;
    @BindView(R.id.jian1)
    LinearLayout jian1;
    @BindView(R.id.shangpin)
    ImageView shangpin;
    @BindView(R.id.jianshu)
    TextView jianshu;
    @BindView(R.id.zhinan)
    TextView zhinan;
    @BindView(R.id.specification)
    TextView specification;
    String money;
    String xiangqingname;
    /**
     * Quantity shown in both number and jianshu. The default of 1 is replaced in onCreate by the
     * "shuliang" extra, and Bundle.getInt gives 0 when that extra is absent.
     */
    int shuliang=1;
    String screenId;
    String ivTjsp1;
    /**
     * Rebuilt by every initdan call, so it holds exactly one product object with the current
     * quantity.
     */
    JSONArray Shoppjsoni ;
    String productsId;
    String specifications;
    String token;
    String  id;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    shuliang=shuliang+1;
                    number.setText(""+shuliang);
                    jianshu.setText("x"+shuliang);
                    break;
                case 2:
                    if (shuliang>0){
                        shuliang=shuliang+1;
                        number.setText(""+shuliang);
                        jianshu.setText("x"+shuliang);
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitygoumai);
        ButterKnife.bind(this);
        // The extras must carry money, xiangqingname, ivTjsp, productsId, shuliang, specification
        // and id; money in particular must be non-null because initView calls indexOf on it.
        Bundle bu=getIntent().getExtras();
        screenId = PrefheUtils.getString(GoumaiActivity.this,"screenId",null);
        token=PrefheUtils.getString(GoumaiActivity.this,"token",null);
        money=bu.getString("money");
        xiangqingname=bu.getString("xiangqingname");
        ivTjsp1=bu.getString("ivTjsp");
        productsId=bu.getString("productsId");
        shuliang=bu.getInt("shuliang");
        specifications=bu.getString("specification");
        id=bu.getString("id");
        // Order matters: initView and initdan read the fields filled above, and initView's click
        // listeners are set after ButterKnife.bind, so they are the ones that run for jia1 and
        // jian1.
        initView();
        initData();
        initdan();
    }

    private void initData() {
    }

    private void initView() {
        Glide.with(GoumaiActivity.this).load(new MyGlideUrl(ivTjsp1)).placeholder(R.mipmap.jiazai).into(ivTjsp);
        tvTjspName.setText(xiangqingname);
        // Splits the price at the first dot so the integer part and the decimal part can get
        // different sizes.
        int  mo=money.indexOf(".");
        int  end=money.length();
        // price without a decimal part: the whole text gets the large size
        if (mo<0){
            mo=end;
        }
        SpannableString   textSpan = new SpannableString(money);
        // AbsoluteSizeSpan takes pixels. For money "12.50": mo is 2 and end is 5, so "12" is drawn
        // at 40px and ".50" at 30px. For "12", mo becomes 2, so the second span covers an empty
        // range.
        textSpan.setSpan(new AbsoluteSizeSpan(40), 0, mo, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textSpan.setSpan(new AbsoluteSizeSpan(30), mo, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvTjspPrice.setText(textSpan);
        number.setText(""+shuliang);
        jianshu.setText("x"+shuliang);
        specification.setText("规格："+specifications);
        //加
        jia1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper bound; each tap sends the new count to the server through initdan.
                shuliang=shuliang+1;
                number.setText(""+shuliang);
                jianshu.setText("x"+shuliang);
                initdan();
            }
        });
        //减
        jian1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus stops at 1, so a count that starts at 1 or more never goes below 1 through
                // this button.
                if (shuliang!=1){
                    shuliang=shuliang-1;
                    number.setText(""+shuliang);
                    jianshu.setText("x"+shuliang);
                    initdan();
                }
            }
        });
    }

    /**
     * Wraps productsId, the quantity (as a string) and the specification id into a one-element
     * JSON array and posts it as "products" with type 1, using the uuid and token read in
     * onCreate.
     */
    private void initdan() {
        String number=null;
        List<String> list=new ArrayList<>();
        try {
            JSONObject Shoppjson = new JSONObject();
            Shoppjson.put("screenId", PrefheUtils.getString(GoumaiActivity.this, "screenId", null));
            Shoppjsoni = new JSONArray();
            JSONObject shopp = new JSONObject();
            shopp.put("productsId", productsId);
            shopp.put("productsNum", shuliang + "");
            shopp.put("specificationId", id);
            // Index 0 of a freshly created array, so the array never holds more than this one
            // product.
            Shoppjsoni.put(0, shopp);
            Log.d("s.getData().getListData().get(2).getProductsId()", Shoppjsoni.toString());
            Log.d("number", number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<String>post("https://api.example/xbdz-background/sp/screenProductsApi/screenProducts")
                .tag(this)
                .params("uuid", screenId)
                .params("token",token)
                .params("type",1)
                .params("products",Shoppjsoni.toString())
                .execute(new DialogCallback<String>(this) {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 String json = response.body().toString();
                             }
                         }
                );
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is painted into a new
     * ARGB_8888 bitmap of its intrinsic size, so it must report a positive width and height;
     * createBitmap rejects zero or negative sizes, such as the -1 a ColorDrawable reports.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Without bounds the drawable paints into an empty rectangle and the bitmap stays
            // blank.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the type 3 request as the screen closes, reusing the screenId and token read in
        // onCreate.
        initDelete();
    }

    private void initDelete() {
        OkGo.<String>post("https://api.example/xbdz-background/sp/screenProductsApi/screenProducts")
                .tag(this)
                .params("uuid", screenId)
                .params("token",token)
                .params("type",3)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 String json = response.body().toString();

                             }
                         }
                );
    }

    /**
     * Clicks on iv_tjsp match no case and do nothing.
     */
    @OnClick({R.id.brck, R.id.iv_tjsp, R.id.jia1, R.id.jian1, R.id.zhinan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // ButterKnife sets its listener during bind; initView then calls setOnClickListener on
            // jia1 and jian1, which replaces it, so the stepper logic lives in initView.
            case R.id.jia1:
                break;
            case R.id.jian1:
                break;
            case R.id.zhinan:
                startActivity(new Intent(GoumaiActivity.this, GuideActivity.class));
                break;
            case R.id.brck:
                finish();
                break;
        }
    }
}
