/*
 * Lets the user enter a new shipping address or edit an existing one: a name, a phone number, a
 * province/city/district chosen from a popup list, and a street address, which are then posted to
 * the server. onCreate reads the "id" extra. An empty id loads only the province list; any other
 * id also loads the stored address and fills the form from it. The popup's RecyclerView adapter
 * lists provinces first, then the cities and districts returned by linkageArea. Tapping an entry
 * stores its code and fetches the next level. Network callbacks parse the JSON into fields and
 * post a message to the handler, which refreshes the list or fills the form, and saveData sends
 * the codes and texts to saveAddress.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.AddressEditBean;
import com.brisadex.zz.xianbingduozhi2.Mode.AmendressBean;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.Mode.SsqaddressJson;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

public class ShippingAddressActivity extends BaseActivity {

    @BindView(R.id.brck)
    LinearLayout brck;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.site)
    TextView site;
    @BindView(R.id.location)
    EditText location;
    @BindView(R.id.save)
    TextView save;
    private int phonenumber = 0;


    TextView shiName, shengName, quName;
    View shengXian, shiXian, quXian;
    RelativeLayout shengLay, shiLay, quLay;
    TextView ok;
    RecyclerView diqu;
    DiQuAdapter diquadapter;
    View popuview;
    PopupWindow popupwindow;
    CityPickerView mCityPickerView = new CityPickerView();
    LinearLayoutManager linear;
    /**
     * Level currently listed in the popup: 2 for provinces, 3 for cities of shencode, 4 for
     * districts of shicode. It starts at 2 so that the first opening shows provinces, and it is
     * also sent as the "type" parameter of linkageArea.
     */
    int type = 2;
    /**
     * Index of the last district row tapped; it is set only at level 4.
     */
    int pos;
    /**
     * An empty id means a new address, and any other value is the record being edited. shencode,
     * shicode and qucode hold the picked province, city and district codes that saveData sends,
     * and code is the last code passed to DizhiData.
     */
    String id, token, uuid, code, qucode, shicode, shencode;
    AddressEditBean addressEditBean;
    AmendressBean amendressBean;
    SsqaddressJson ssqaddressJson;
    WindowManager wm;

    /**
     * Message codes: 1 after the addressEdit response is parsed, 2 after a linkageArea response, 3
     * after a district is tapped, and 4 after the updataAddress response. The handler is created
     * with the activity on the main thread, so the view updates happen there.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //收货地址编辑
                    if (addressEditBean.getErrcode().equals("200")) {
                        // Only refreshes when provinces came back; an empty list leaves the popup
                        // showing zero rows, as getItemCount reports.
                        if (addressEditBean.getData().getProvinceList().size() > 0) {
                            diquadapter.notifyDataSetChanged();
                        }

                    }

                    break;
                // Refresh after a city or district list arrives. The gate is the errcode of
                // whichever province-list response this mode loaded, chosen by id exactly as the
                // adapter chooses it.
                case 2:
                    Log.d("刷新", "..d..");
                    if (id.equals("")) {
                        //收货地址编辑
                        if (addressEditBean.getErrcode().equals("200")) {
                            Log.d("刷新", "....");
                            diquadapter.notifyDataSetChanged();
                        }
                    } else {
                        if (amendressBean.getErrcode().equals("200")) {
                            Log.d("刷新", "....");
                            diquadapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 3:
                    diquadapter.notifyDataSetChanged();
                    break;
                // Edit mode: only the visible texts are filled. shencode, shicode and qucode stay
                // as they are until the user picks a region in the popup, so saveData sends them
                // null if no pick is made. Unlike the popup's ok button, the region names are
                // joined without spaces.
                case 4:
                    if (amendressBean.getErrcode().equals("200")) {
                        AmendressBean.DataBean.AddressBean address = amendressBean.getData().getAddress();
                        name.setText(address.getUserName());
                        phone.setText(address.getMobile());
                        site.setText(address.getProvincesName() + address.getCityName() + address.getDistrictName());
                        location.setText(address.getSpecificAddress());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        ButterKnife.bind(this);
        // Used only to size the popup from the display height.
        wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        uuid = PrefheUtils.getString(this, "screenId", null);
        token = PrefheUtils.getString(this, "token", null);
        linear = new LinearLayoutManager(this);
        // The caller must supply the "id" extra. Its value decides every later branch between new
        // and edit mode.
        id = this.getIntent().getExtras().getString("id");
        // Created before initView, because the popup's tab listeners call notifyDataSetChanged on
        // it.
        diquadapter = new DiQuAdapter();
        initData();
        initView();
    }

    private void initData() {
        // New address: only the province list is needed. Edit mode calls updataAddress with the
        // id, which returns the province list plus the stored address.
        if (id.equals("")) {
            //收货地址编辑
            OkGo.<String>post("https://api.example/xbdz-background/sp/appAddressApi/addressEdit").tag(this)
                    .params("uuid", uuid)
                    .params("token", token)
                    .execute(new DialogCallback<String>(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body().toString();
                            AddressEdit(json);
                        }
                    });
        } else {
            OkGo.<String>post("https://api.example/xbdz-background/sp/appAddressApi/updataAddress").tag(this)
                    .params("uuid", uuid)
                    .params("token", token)
                    .params("id", id)
                    .execute(new DialogCallback<String>(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body().toString();
                            UpdataAddressEdit(json);
                        }
                    });
        }
    }

    /**
     * Keeps the parsed bean in a field because the adapter reads the province list straight from
     * it; message 1 then triggers the refresh.
     */
    private void AddressEdit(String json) {
        Gson gson = new Gson();

        addressEditBean = gson.fromJson(json, AddressEditBean.class);
        handle.sendEmptyMessage(1);
    }

    /**
     * The bean serves both as the province source for the adapter (edit mode) and as the data that
     * message 4 writes into the form.
     */
    private void UpdataAddressEdit(String json) {
        Gson gson = new Gson();
        amendressBean = gson.fromJson(json, AmendressBean.class);
        handle.sendEmptyMessage(4);
    }


    /**
     * Builds the popup content once. Each later tap on site wraps this same view in a new
     * PopupWindow, so the chosen names and codes persist between openings.
     */
    private void initView() {
        popuview = LayoutInflater.from(this).inflate(R.layout.popu_address, null);
        shengName = popuview.findViewById(R.id.sheng_name);
        shiName = popuview.findViewById(R.id.shi_name);
        quName = popuview.findViewById(R.id.qu_name);
        shengXian = popuview.findViewById(R.id.sheng_xian);
        shiXian = popuview.findViewById(R.id.shi_xian);
        quXian = popuview.findViewById(R.id.qu_xian);
        shengLay = popuview.findViewById(R.id.sheng_lay);
        shiLay = popuview.findViewById(R.id.shi_lay);
        quLay = popuview.findViewById(R.id.qu_lay);
        ok = popuview.findViewById(R.id.ok);
        diqu = popuview.findViewById(R.id.diqu);
        diqu.setLayoutManager(linear);
        // The province tab goes back to level 2 without a network call, reusing the province list
        // already loaded.
        shengLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shengXian.setVisibility(View.VISIBLE);
                shiXian.setVisibility(View.GONE);
                quXian.setVisibility(View.GONE);
                type = 2;
                diquadapter.notifyDataSetChanged();
            }
        });
        // The city tab refetches the cities of the stored province code; the adapter makes this
        // tab visible only after a province is tapped.
        shiLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shengXian.setVisibility(View.GONE);
                shiXian.setVisibility(View.VISIBLE);
                quXian.setVisibility(View.GONE);
                type = 3;
                DizhiData(type, shencode);
            }
        });
        // The district tab refetches the districts of the stored city code; it becomes visible
        // after a city is tapped.
        quLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shengXian.setVisibility(View.GONE);
                shiXian.setVisibility(View.GONE);
                quXian.setVisibility(View.VISIBLE);
                type = 4;
                DizhiData(type, shicode);
            }
        });

        // Accepts the choice only once a district is picked. Until then quName still shows its
        // placeholder, so tapping ok does nothing. Afterwards site reads province, city and
        // district separated by spaces.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!quName.getText().toString().equals("区县")) {
                    site.setText(shengName.getText().toString() + " " + shiName.getText().toString() + " " + quName.getText().toString());
                    popupwindow.dismiss();
                }
            }
        });
    }

    /**
     * The back button closes the screen, save validates and submits, and site opens the region
     * popup.
     */
    @OnClick({R.id.brck, R.id.save, R.id.site})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brck:
                finish();
                break;
            case R.id.save:
                Log.d("phone.getText().toString().length()", phone.getText().toString().length() + "");
                if (name.getText().toString().equals("")) {
                    ToastUtil.showToast(this, "请输入姓名");
                } else {
                    // Checks only the length. For example, a 10-character entry is rejected and
                    // any 11 characters pass, digits or not.
                    if (phone.getText().toString().equals("") || phone.getText().toString().length() != 11) {
                        //手机号不满足条件
                        ToastUtil.showToast(this, "请输入正确的手机号");
                    } else {
                        // site is filled either by the popup's ok button or by the stored address
                        // in edit mode.
                        if (site.getText().toString().equals("")) {
                            ToastUtil.showToast(this, "请选择地址");
                        } else {
                            if (location.getText().toString().equals("")) {
                                ToastUtil.showToast(this, "请输入具体地址");
                            } else {
                                saveData();
                            }
                        }
                    }
                }
                break;
            case R.id.site:
                // Re-attaching the adapter each time makes the list rebuild against the current
                // type.
                diqu.setAdapter(diquadapter);
                //创建popupwindow
                popupwindow = new PopupWindow(popuview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                int height = wm.getDefaultDisplay().getHeight();
                // Integer division happens before the multiplication. A 1920 px display gives
                // 1920/12 = 160, times 8 = 1280 px. A 1000 px display gives 83 × 8 = 664 px,
                // slightly under two thirds.
                popupwindow.setHeight(height / 12 * 8);//弹出框高度占屏幕高度的8/12。
                popupwindow.setFocusable(true);
                popupwindow.setOutsideTouchable(true);
                ColorDrawable dw = new ColorDrawable();
                popupwindow.setBackgroundDrawable(dw);//设置背景后，点击布局外部，窗口可以消失。
                //设置弹窗动画
                popupwindow.setAnimationStyle(R.style.PopupAnimation);
                showAsDropDown(popuview);
                break;
        }
    }

    /**
     * Both branches post to saveAddress with the same fields, and the edit branch adds the id so
     * the server updates that record. The codes come from the popup picks.
     */
    private void saveData() {
        if (id.equals("")) {
            OkGo.<String>post("https://api.example/xbdz-background/sp/appAddressApi/saveAddress").tag(this)
                    .params("uuid", uuid)
                    .params("token", token)
                    .params("userName", name.getText().toString().trim())
                    .params("mobile", phone.getText().toString().trim())
                    .params("provinces", shencode)
                    .params("city", shicode)
                    .params("district", qucode)
                    .params("specificAddress", location.getText().toString().trim())
                    .execute(new DialogCallback<String>(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body().toString();
                            SaveAddressJson(json);
                        }
                    });
        } else {
            OkGo.<String>post("https://api.example/xbdz-background/sp/appAddressApi/saveAddress").tag(this)
                    .params("uuid", uuid)
                    .params("token", token)
                    .params("userName", name.getText().toString().trim())
                    .params("mobile", phone.getText().toString().trim())
                    .params("provinces", shencode)
                    .params("city", shicode)
                    .params("district", qucode)
                    .params("id", id)
                    .params("specificAddress", location.getText().toString().trim())
                    .execute(new DialogCallback<String>(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body().toString();
                            SaveAddressJson(json);
                        }
                    });
        }
    }

    /**
     * Success is judged by errmsg being "success", which closes the screen. Any other errmsg is
     * shown to the user as is.
     */
    private void SaveAddressJson(String json) {
        Gson gson = new Gson();
        PassBean passBean = gson.fromJson(json, PassBean.class);
        if (passBean.getErrmsg().equals("success")) {
            ToastUtil.showToast(this, "保存成功");
            finish();

        } else {
            ToastUtil.showToast(this, passBean.getErrmsg());

        }
    }

    /**
     * Fetches one level of regions. The code passed is the parent's: a province code with type 3
     * for cities, a city code with type 4 for districts. The reply replaces ssqaddressJson, which
     * levels 3 and 4 both read.
     */
    private void DizhiData(final int type, String code) {
        OkGo.<String>post("https://api.example/xbdz-background/sp/appAddressApi/linkageArea").tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .params("type", type)
                .params("code", code)
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        AddressJson(json);
                    }
                });
    }

    /**
     * Overwrites the single city/district list. After switching tabs, the list shown is always the
     * one fetched last.
     */
    private void AddressJson(String json) {
        Gson gson = new Gson();
        ssqaddressJson = gson.fromJson(json, SsqaddressJson.class);
        handle.sendEmptyMessage(2);
    }


    /**
     * Row count and row texts depend on type and on id: at level 2 they come from addressEditBean
     * or amendressBean, at levels 3 and 4 from ssqaddressJson.
     */
    public class DiQuAdapter extends RecyclerView.Adapter<DiQuAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(ShippingAddressActivity.this).inflate(R.layout.item_text, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        /**
         * ok is grey while quName still holds its placeholder and dark once a district is chosen;
         * each rebind refreshes this colour.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (quName.getText().toString().equals("区县")) {
                ok.setTextColor(Color.parseColor("#999999"));
            } else {
                ok.setTextColor(Color.parseColor("#333333"));
            }
            if (type == 2) {
                if (id.equals("")) {
                    // The placeholder in shengName means no province is chosen yet, so no row is
                    // highlighted. Otherwise the row whose name matches the chosen province gets
                    // the highlight colour.
                    if (!shengName.getText().toString().equals("请选择")) {
                        if (shengName.getText().toString().equals(addressEditBean.getData().getProvinceList().get(position).getName())) {
                            holder.text.setTextColor(Color.parseColor("#00d0e8"));
                        } else {
                            holder.text.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    holder.text.setText(addressEditBean.getData().getProvinceList().get(position).getName());
                } else {
                    if (!shengName.getText().toString().equals("请选择")) {
                        if (shengName.getText().toString().equals(amendressBean.getData().getProvinceList().get(position).getName())) {
                            holder.text.setTextColor(Color.parseColor("#00d0e8"));
                        } else {
                            holder.text.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    holder.text.setText(amendressBean.getData().getProvinceList().get(position).getName());
                }

            } else if (type == 3) {
                holder.text.setText(ssqaddressJson.getData().getListData().get(position).getName());
                if (shiName.getText().toString().equals(ssqaddressJson.getData().getListData().get(position).getName())) {
                    holder.text.setTextColor(Color.parseColor("#00d0e8"));
                } else {
                    holder.text.setTextColor(Color.parseColor("#333333"));
                }
            } else if (type == 4) {
                Log.d("..............................", "");
                holder.text.setText(ssqaddressJson.getData().getListData().get(position).getName());
                if (quName.getText().toString().equals(ssqaddressJson.getData().getListData().get(position).getName())) {
                    holder.text.setTextColor(Color.parseColor("#00d0e8"));
                } else {
                    holder.text.setTextColor(Color.parseColor("#333333"));
                }
            }

            // The listener captures this bind's position and reads the type current at tap time,
            // so a tap acts on whichever list is showing.
            holder.btview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (type < 5) {
                        // Province pick: store its code, clear the city and district choices, and
                        // switch to the city tab. The level then advances to 3 and the cities for
                        // that province are fetched. A province change always discards any
                        // previous city and district.
                        if (type == 2) {
                            if (id.equals("")) {
                                shengName.setText(addressEditBean.getData().getProvinceList().get(position).getName());
                                shencode = addressEditBean.getData().getProvinceList().get(position).getCode();
                                code = addressEditBean.getData().getProvinceList().get(position).getCode();
                            } else {
                                shengName.setText(amendressBean.getData().getProvinceList().get(position).getName());
                                shencode = amendressBean.getData().getProvinceList().get(position).getCode();
                                code = amendressBean.getData().getProvinceList().get(position).getCode();

                            }
                            shiLay.setVisibility(View.VISIBLE);
                            quLay.setVisibility(View.GONE);
                            quName.setText("区县");
                            shiName.setText("城市");
                            shicode = "";
                            shengXian.setVisibility(View.GONE);
                            shiXian.setVisibility(View.VISIBLE);
                            quXian.setVisibility(View.GONE);
                            type = type + 1;
                            DizhiData(type, code);
                        } else if (type == 3) {
                            shiName.setText(ssqaddressJson.getData().getListData().get(position).getName());
                            shicode = ssqaddressJson.getData().getListData().get(position).getCode();
                            shengXian.setVisibility(View.GONE);
                            quXian.setVisibility(View.VISIBLE);
                            quLay.setVisibility(View.VISIBLE);
                            quName.setText("区县");
                            qucode = "";
                            shiXian.setVisibility(View.GONE);
                            type = type + 1;
                            code = ssqaddressJson.getData().getListData().get(position).getCode();
                            DizhiData(type, code);
                        } else if (type == 4) {
                            shengXian.setVisibility(View.GONE);
                            shiXian.setVisibility(View.GONE);
                            quXian.setVisibility(View.VISIBLE);
                            quName.setText(ssqaddressJson.getData().getListData().get(position).getName());
                            qucode = ssqaddressJson.getData().getListData().get(position).getCode();
                            pos = position;
                            handle.sendEmptyMessage(3);
                        }
                    }


                }
            });
        }

        /**
         * Returns 0 until the relevant response has been parsed, so the popup can open before any
         * data arrives without indexing into a missing list.
         */
        @Override
        public int getItemCount() {
            if (type == 2) {
                if (id.equals("")) {
                    if (addressEditBean == null || addressEditBean.getData() == null) return 0;
                    return addressEditBean.getData().getProvinceList().size();
                } else {
                    if (amendressBean == null || amendressBean.getData() == null) return 0;
                    return amendressBean.getData().getProvinceList().size();
                }

            } else {
                if (ssqaddressJson == null || ssqaddressJson.getData() == null) return 0;
                return ssqaddressJson.getData().getListData().size();
            }
        }

        /**
         * The whole row is the click target; text shows the region name.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView text;
            View btview;

            public ViewHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.text);
                btview = itemView;
            }
        }
    }

    /**
     * Shows the popup at the bottom of the window, 40 px offset, and dims the activity window to
     * 0.7 alpha. The dismiss listener restores alpha 1, including when the popup closes by an
     * outside tap.
     */
    public void showAsDropDown(View view) {
        if (popupwindow != null) {

            popupwindow.showAtLocation(view, Gravity.BOTTOM, 0, -40);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);

                }
            });
        }
    }
}
