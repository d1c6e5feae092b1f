/*
 * Search entry screen. On creation it asks the backend for recommended products of type "1",
 * sending the uuid and token stored under "screenId" and "token". The parsed reply is posted to
 * the handler; on errcode "200" it turns the product list into TestBean names (initDatas), then
 * builds a flow-laid-out list of tappable tags (liushi). A tag tap, the seek button or the
 * keyboard's search action opens SeekShowActivity with the name under "productsName", and an empty
 * keyword is refused with a toast.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.layoutmanager.flow.FlowLayoutManager;
import com.brisadex.zz.xianbingduozhi2.Mode.TestBean;
import com.brisadex.zz.xianbingduozhi2.Mode.TuijianshangpinBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.FlowTagLayout;
import com.brisadex.zz.xianbingduozhi2.View.OnTagSelectListener;
import com.brisadex.zz.xianbingduozhi2.aapter.TagAdapter;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SeekActivity extends BaseActivity {


    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.keywords)
    EditText keywords;
    @BindView(R.id.seek)
    TextView seek;

    TagAdapter tagadapter;
    @BindView(R.id.rv)
    RecyclerView rv;
    private Context context;
    /**
     * Built by initDatas and handed to the adapter made in liushi; it stays null until a
     * successful reply arrives.
     */
    private List<TestBean> mDatas;
    private CommonAdapter<TestBean> madapter;
    TuijianshangpinBean tjspBean;
    /**
     * Tag text colours; convert picks among the first three by a random index.
     */
    private String[] yanse = { "#00ccff", "#FF4081", "#8833bb", "ee2255"};
    List<TuijianshangpinBean.DataBean.ProductsListBean> listData;
    @BindView(R.id.back)
    LinearLayout back;

    List<String> dataSource;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Log.d("zxt","asddd");
                    tjspBean = (TuijianshangpinBean) msg.obj;
                    // Any other errcode leaves the tag list unbuilt and shows nothing. initDatas
                    // has to run before liushi, because the adapter is created over mDatas.
                    if ("200".equals(tjspBean.getErrcode())){
                        Log.d("zxt","asddd..");
                        listData = tjspBean.getData().getProductsList();
                        Log.d("tjspBean....",""+listData.size());
                        initDatas(listData);
                        liushi();
                    }
                    break;
            }

        }
    };

    /**
     * Swipe-only callback: onMove returns false, so drags are refused, while a swipe in any of the
     * four directions is accepted.
     */
    final ItemTouchHelper.Callback callback = new ItemTouchHelper.SimpleCallback(0,
            ItemTouchHelper.UP |
                    ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) //左右滑动时删除item
        {

            // Drops the swiped entry from mDatas by the holder's layout position.
            madapter.notifyDataSetChanged();
            mDatas.remove(viewHolder.getLayoutPosition());
        }


        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                                float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        /*
        * 方法名：rollBack() 。
        * 使用：滑动完成后，其他item滑动回原位。
        * */
        public void rollBack(RecyclerView.ViewHolder viewHolder) {
            // Resets the views at the holder's layout position minus 1 and minus 2 to translationX
            // 0 over 100 ms. Both lookups need a view, so the position must be at least 2.
            View ViewLast1 = rv.getChildAt(viewHolder.getLayoutPosition() - 1);
            ViewLast1.animate().translationX(0).setDuration(100).start();

            View ViewLast2 = rv.getChildAt(viewHolder.getLayoutPosition() - 2);
            ViewLast2.animate().translationX(0).setDuration(100).start();

        }



    };
    final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
    private int i = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        ButterKnife.bind(this);
        // The request starts before the search listener is set; tags appear only when the reply
        // reaches the handler.
        initData();
        initView();

    }

    private void initView() {
        keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Same empty-check and launch as the seek button. The method returns false in
                    // every case, so the event is reported as unhandled even after the results
                    // screen opens.
                    case EditorInfo.IME_ACTION_SEARCH:
                        Intent intent = new Intent(SeekActivity.this, SeekShowActivity.class);
                        Bundle bundle = new Bundle();
                        //判断输入框中是否有数据，如果是空不允许跳转
                        if (TextUtils.isEmpty(keywords.getText().toString().trim())) {
                            ToastUtil.showToast(SeekActivity.this, "请输入所需要搜索的商品");
                        } else {
                            bundle.putString("productsName", keywords.getText().toString().trim());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initData() {
        // uuid and token come from preferences written at password login; if a key is absent, the
        // default null is sent.
        OkGo.<String>post("https://shop.example/xbdz-background/sp/appProductsApi/findTecommendProducts")
                .tag(this)
                .params("uuid", PrefheUtils.getString(this,"screenId",null))
                .params("token",PrefheUtils.getString(this,"token",null))
                .params("productsType","1")
                .execute(new DialogCallback<String>(SeekActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Analysis(json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void Analysis(String json) {
        Gson gson = new Gson();
        tjspBean = gson.fromJson(json, TuijianshangpinBean.class);
        // The handler takes the bean from obj and stores it back into tjspBean.
        Message message = new Message();
        message.what = 1;
        message.obj = tjspBean;
        handler.sendMessage(message);
    }


    private void liushi() {
        Log.d("zxt","asddd");

        // Each TestBean is bound to item_flow in the two-argument convert, which sets text, colour
        // and the click handler.
        madapter = new CommonAdapter<TestBean>(this, mDatas, R.layout.item_flow) {
            public void convert(ViewHolder viewHolder, TestBean testBean, int position) {

            }



            @Override
            public void convert(ViewHolder holder, final TestBean testBean) {
                holder.setText(R.id.tv, testBean.getName()+"       ");
                Random random = new Random(System.currentTimeMillis());
                // Math.random()*3+1 lies in [1, 4), so i is 1, 2 or 3 and yanse[i-1] uses index 0
                // to 2. For example, 0.7 gives 3.1, so i = 3 and the colour is yanse[2]. The
                // colour is chosen again on every bind.
                int i = (int)(Math.random()*3+1);
                Log.d("zxt", ""+i);
                holder.setTextColor(R.id.tv, Color.parseColor(yanse[i-1]));
                holder.setOnClickListener(R.id.tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A tap also copies the tag's name into the keyword box before opening the
                        // results screen.
                        keywords.setText(testBean.getName());
                        Intent intent = new Intent(SeekActivity.this, SeekShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("productsName", testBean.getName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };

        // FlowLayoutManager wraps the tags into rows.
        rv.setLayoutManager(new FlowLayoutManager());
        rv.setAdapter(madapter);
        // Passing null detaches this helper from any RecyclerView, so the swipe callback is not
        // connected to rv.
        itemTouchHelper.attachToRecyclerView(null);
    }


    @OnClick({R.id.back, R.id.seek})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                SeekActivity.this.finish();
                break;
            case R.id.seek:
                Intent intent = new Intent(this, SeekShowActivity.class);
                Bundle bundle = new Bundle();
                //判断输入框中是否有数据，如果是空不允许跳转
                if (TextUtils.isEmpty(keywords.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请输入商品名");
                } else {
                    bundle.putString("productsName", keywords.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Rebuilds mDatas on each call, one TestBean per product in list order, with only the name
     * set. The loop count comes from the argument and the names from the listData field; the
     * handler sets both to the same list just before calling.
     */
    public List<TestBean> initDatas(List<TuijianshangpinBean.DataBean.ProductsListBean> listDataa) {
        mDatas = new ArrayList<TestBean>();
        Log.d("tjspBean",""+listDataa.size());
        for (int i = 0; i < listDataa.size(); i++) {
            mDatas.add(i, new TestBean(listData.get(i).getProductsName(), "", ""));

        }
        return mDatas;


    }


    /**
     * Listener for FlowTagLayout selections; it logs how many positions are selected.
     */
    private final class OnMyTagSelectListener implements OnTagSelectListener {


        @Override
        public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
            Log.d("feng",""+selectedList.size());
            if (selectedList != null && selectedList.size() > 0) {
                for (int i : selectedList) {
                }
            }

        }
    }



}
