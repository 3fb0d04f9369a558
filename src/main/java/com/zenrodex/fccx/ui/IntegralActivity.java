/*
 * Shows an available points score passed in the intent extra "peccancy", with the number large and
 * red and the unit small and grey.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;

public class IntegralActivity extends BaseActivity {

    private TextView score;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        setTitle("可用积分");
        score = findViewById(R.id.score);
        // setScore takes the length of this string for every span bound, so the caller has to
        // supply the extra.
        setScore(score, getIntent().getStringExtra("peccancy"));
    }

    /**
     * points holds the score text. For "85" the builder is "85分": characters 0–2 get the red 36dp
     * style and characters 2–3 get the grey 12dp unit style.
     */
    private void setScore(TextView textView, String points) {
        String unit = "分";
        SpannableStringBuilder sp = new SpannableStringBuilder(points + unit);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)), 0, points.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置
        // The size spans use dip units and EXCLUSIVE_INCLUSIVE, so text inserted at a span's end
        // would take that size; the colour spans use EXCLUSIVE_EXCLUSIVE and would not extend.
        sp.setSpan(new AbsoluteSizeSpan(36, true), 0, points.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666)), points.length(), (points + unit).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置
        sp.setSpan(new AbsoluteSizeSpan(12, true), points.length(), (points + unit).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(sp);
    }
}
