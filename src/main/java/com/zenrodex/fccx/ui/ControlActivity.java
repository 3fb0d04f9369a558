/*
 * Shows the car tied to the order id passed in the intent, with its battery, range, plate, name
 * and image, and sends remote commands (open or close the door, start or stop the engine, find the
 * car) to the server. On create, getBlueToothInfo loads the car and stores its plate in carId,
 * then calls getBtnInfo to fetch door and ignition state and relabel the two action buttons. A tap
 * on the door or start button runs getBtnInfo again first, then reads that button's newly set
 * title to pick the command for ControlCar. Both methods share the loadDialg dialog: getBtnInfo
 * opens it and ControlCar's callbacks close it.
 */
package com.zenrodex.fccx.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.BlueToothCarBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.view.LoadingDialogUtils;
import com.zenrodex.fccx.view.RxRoundProgress;
import com.google.gson.reflect.TypeToken;

public class ControlActivity extends BaseActivity {

    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.carNo)
    TextView carNo;
    @BindView(R.id.productImage)
    ImageView productImage;
    @BindView(R.id.productName)
    TextView productName;
    @BindView(R.id.carColor)
    TextView carColor;
    @BindView(R.id.carSeat)
    TextView carSeat;
    @BindView(R.id.carRecord)
    TextView carRecord;
    @BindView(R.id.carSpeed)
    TextView carSpeed;
    @BindView(R.id.mRxRoundProgress)
    RxRoundProgress mRxRoundProgress;
    @BindView(R.id.progressTv)
    TextView progressTv;
    @BindView(R.id.mileageTv)
    TextView mileageTv;
    @BindView(R.id.navigation)
    TextView navigation;
    @BindView(R.id.call)
    TextView call;
    @BindView(R.id.openBtn)
    TextView  openBtn;
    @BindView(R.id.startBtn)
    TextView startBtn;
    @BindView(R.id.findCarBtn)
    TextView findCarBtn;

    /**
     * Shared loading dialog, opened by getBtnInfo and closed by that request's failure, by its
     * null-button path, or by either ControlCar callback.
     */
    private Dialog loadDialg;

    /**
     * The car plate from getBlueToothInfo; getBtnInfo does nothing while this is empty, so door
     * and start taps are ignored until the car info has loaded.
     */
    private String carId;
    private String orderId;
    /**
     * Door and ignition states from the latest button-info response; "0" selects the open-door or
     * start label, and any other value selects close-door or stop.
     */
    private String doorStatus;
    private String goStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        ButterKnife.bind(this);
        // Every request on this screen is keyed by this order id.
        orderId = getIntent().getStringExtra("orderId");
        setNoTitleBar();
        // The ring is drawn full until getBlueToothInfo replaces it with the real battery level.
        mRxRoundProgress.setProgress(100);
        mRxRoundProgress.setMax(100);
        getBlueToothInfo();
    }

    /**
     * Builds prefix + mileage + suffix and colours the prefix and suffix grey and the mileage
     * darker; for mileage "120" the grey span is [0,5), the dark span [5,8) and the second grey
     * span [8,10).
     */
    private void setSpanText(TextView textView,String mileage){
        String prefix = "续航里程约";
        String suffix = "公里";
        SpannableStringBuilder sp=new SpannableStringBuilder(prefix+mileage+suffix);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)),0,prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_444444)),prefix.length(),mileage.length()+prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)),mileage.length()+prefix.length(),(prefix+mileage+suffix).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
    }

    private void setSelectState(TextView textView,int drawableId,String title){
        // Bounds must be set by hand, because setCompoundDrawables draws a drawable with empty
        // bounds at zero size; the icon is placed above the text.
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setText(title);
    }

    @OnClick({R.id.backBtn, R.id.openBtn, R.id.startBtn, R.id.findCarBtn})
    public void onViewClicked(View view) {
        // Door and start taps go through getBtnInfo so the command matches fresh server state,
        // while find-car sends "seek" straight away without opening the loading dialog.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.openBtn:
                getBtnInfo(true,openBtn);
                break;
            case R.id.startBtn:
                getBtnInfo(true,startBtn);
                break;
            case R.id.findCarBtn:
                ControlCar("seek");
                break;
        }
    }

    /**
     * Sends one command type for this order; both callbacks close the shared dialog and show a
     * message chosen by type, and on failure an unknown type falls back to the server's message.
     */
    private void ControlCar(final String type){
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getControlCarParams(orderId,type), new TypeToken<EntityObject<Object>>() {
        }.getType(), new ResultCallBackListener<Object>() {
            @Override
            public void onFailure(int errorId, String msg) {
                LoadingDialogUtils.closeDialog(loadDialg);
                String hint = msg;
                switch (type){
                    case "open":
                        hint = "开门失败，请重新操作";
                        break;
                    case "close":
                        hint = "关门失败，请重新操作";
                        break;
                    case "start":
                        hint = "启动车辆失败，请重新操作";
                        break;
                    case "seek":
                        hint = "连接失败，请重操作";
                        break;
                    case "flameout":
                        hint = "熄火失败，请重新操作";
                        break;
                }
                Toast.makeText(ControlActivity.this, hint, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(EntityObject<Object> response) {
                LoadingDialogUtils.closeDialog(loadDialg);
                // A type not listed below gets an empty toast on success.
                String hint = "";
                switch (type){
                    case "open":
                        hint = "车门已打开";
                        break;
                    case "close":
                        hint = "车门已关闭";
                        break;
                    case "start":
                        hint = "车辆已启动，请安全驾驶";
                        // Only startBtn is relabelled here after start or stop; the door button
                        // keeps its label until the next getBtnInfo.
                        setSelectState(startBtn,R.drawable.control_flameout_selector,"熄火");
                        break;
                    case "seek":
                        hint = "指令已发送";
                        break;
                    case "flameout":
                        hint = "熄火指令已发送";
                        setSelectState(startBtn,R.drawable.control_start_selector,"启动");
                        break;
                }
                Toast.makeText(ControlActivity.this, hint, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getBlueToothInfo(){
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getBlueToothCarParams(orderId), new TypeToken<EntityObject<BlueToothCarBean>>() {
        }.getType(), new ResultCallBackListener<BlueToothCarBean>() {
            @Override
            public void onFailure(int errorId, String msg) {
                Toast.makeText(ControlActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(EntityObject<BlueToothCarBean> response) {
                BlueToothCarBean bean = response.getResponseBody();
                // The ring's max is 100, so rest_battery is read as a percentage.
                mRxRoundProgress.setProgress(bean.getRest_battery());

                // The int cast truncates; a battery of 57 shows "57%".
                int percent = (int) (bean.getRest_battery()/100f*100);
                progressTv.setText(percent+"%");
                setSpanText(mileageTv,bean.getEndurance_mileage());

                carNo.setText(bean.getCarLpn());
                productName.setText(bean.getCart_CN());
                Glide.with(ControlActivity.this).load(bean.getCart_img()).into(productImage);

                // Storing the plate lets getBtnInfo run; with a null button it only relabels the
                // buttons and closes its dialog.
                carId = bean.getCarLpn();
                getBtnInfo(false,null);
            }
        });
    }

    /**
     * A null button only refreshes the buttons. Otherwise the dialog opened here stays up into
     * ControlCar, which closes it.
     */
    private void getBtnInfo(final boolean isClick, final TextView button){
        if (!TextUtils.isEmpty(carId)){
            // Opened before the request and left open on success with a button, so ControlCar's
            // callbacks can close it.
            loadDialg = LoadingDialogUtils.showWaitDialog(this, "加载中", false);
            OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getBlueToothBtnParams(orderId, carId), new TypeToken<EntityObject<BlueToothCarBean>>() {
            }.getType(), new ResultCallBackListener<BlueToothCarBean>() {
                @Override
                public void onFailure(int errorId, String msg) {
                    Toast.makeText(ControlActivity.this, msg, Toast.LENGTH_SHORT).show();
                    LoadingDialogUtils.closeDialog(loadDialg);
                }

                @Override
                public void onSuccess(EntityObject<BlueToothCarBean> response) {
                    BlueToothCarBean bean = response.getResponseBody();
                    doorStatus = bean.getDoor_status();
                    goStatus = bean.getGo_status();

                    // Labels show the action available next: door "0" offers open, anything else
                    // offers close.
                    if (doorStatus.equals("0")){
                        setSelectState(openBtn,R.drawable.control_open_selector,"开门");
                    }else {
                        setSelectState(openBtn,R.drawable.control_close_selector,"关门");
                    }

                    if (goStatus.equals("0")){
                        setSelectState(startBtn,R.drawable.control_start_selector,"启动");
                    }else {
                        setSelectState(startBtn,R.drawable.control_flameout_selector,"熄火");
                    }

                    // The button's refreshed title decides which command is sent
                    if (button == null){
                        LoadingDialogUtils.closeDialog(loadDialg);
                    }else {
                        // The title was just set from the server state above, so a tap on "开门"
                        // sends "open" even if the label was stale before the refresh.
                        String title = button.getText().toString();
                        if (title.equals("开门")){
                            ControlCar("open");
                        }else if (title.equals("关门")){
                            ControlCar("close");
                        }else if (title.equals("启动")){
                            ControlCar("start");
                        }else if (title.equals("熄火")){
                            ControlCar("flameout");
                        }
                    }
                }
            });
        }
    }
}
