/*
 * Bottom dialog that shows a pre-authorization amount and a single-selection date picker opened on
 * the current month. The picker's calendar data comes from a DPMoneyCalendar built from three
 * price strings. That calendar is installed on the shared DPCManager instance before the picker is
 * configured. Tapping outside closes the dialog.
 */
package com.zenrodex.fccx.view;

import android.content.Context;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.calendars.DPMoneyCalendar;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.zenrodex.fccx.R;

import java.util.Calendar;

public class RentDialog extends BottomDialog {



    private String preLicensing = "";
    private String sunPrice = "";
    private String satPrice = "";
    private String otherPrice = "";
    private TextView preLicensingTv;
    private Context mContext;
    private DatePicker picker;

    public RentDialog(Context context, String preLicensing, String sunPrice, String satPrice, String otherPrice) {
        super(context);
        mContext = context;
        this.preLicensing = preLicensing;
        this.sunPrice = sunPrice;
        this.satPrice = satPrice;
        this.otherPrice = otherPrice;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_rent);
        initView();
    }

    private void initView() {
        preLicensingTv = findViewById(R.id.preLicensingTv);
        // Text is "预授权:" followed by the value given to the constructor, unformatted.
        preLicensingTv.setText("预授权:" + preLicensing);

        DPMoneyCalendar moneyCalendar = new DPMoneyCalendar(sunPrice,satPrice,otherPrice);
        // DPCManager.getInstance() is process-wide, so this calendar is what any picker reading
        // that manager sees from now on.
        DPCManager.getInstance().initCalendar(moneyCalendar);
        picker = findViewById(R.id.datePicker);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so +1 passes a 1–12 month.
        picker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        picker.setMode(DPMode.SINGLE);
    }


}
