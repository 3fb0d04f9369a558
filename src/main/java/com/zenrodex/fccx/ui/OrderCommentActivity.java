/*
 * Collects an order review and sends it to the server. Five rating bars each refuse a value under
 * one star. A four-column grid of tag choices can be toggled on and off, and the suggestion text
 * is capped at maxLength characters with a live counter of the characters left. When publish is
 * pressed, postComment reads all of these, packs them into a JSON object, encodes it and sends it
 * with the order id. On success it shows the reply, posts a CommentEvent and closes the screen.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.ChargingAdapter;
import com.zenrodex.fccx.adapter.OrderCommentAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.event.CommentEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.CommonUtils;
import com.zenrodex.fccx.utils.DensityUtils;
import com.zenrodex.fccx.utils.GridDividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderCommentActivity extends BaseActivity implements ChargingAdapter.OnRecyclerViewItemClickListener {

  private RatingBar totalRate;
  private RatingBar carRate;
  private RatingBar cleanRate;
  private RatingBar mannerRate;
  private RatingBar efficientRate;
  private OrderCommentAdapter commentAdapter;
  private TextView hint;
  private EditText edit;
  /**
   * Upper bound on suggestion length; it is used both to truncate the text and to compute the
   * remaining count shown in hint.
   */
  private int maxLength = 200;
  private RecyclerView mRecyclerView;
  private String orderId;

  public static void StartAct(Context context, String orderId) {
    Intent intent = new Intent(context,OrderCommentActivity.class);
    intent.putExtra("orderId",orderId);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_comment);
    setTitle("订单评价");
    orderId = getIntent().getStringExtra("orderId");
    initView();
  }

  private void initView() {
    totalRate = findViewById(R.id.totalRate);
    carRate = findViewById(R.id.carRate);
    cleanRate = findViewById(R.id.cleanRate);
    mannerRate = findViewById(R.id.mannerRate);
    efficientRate = findViewById(R.id.efficientRate);

    totalRate.setOnRatingBarChangeListener(new CommentRatingBarChangeListener("本订单总"));
    carRate.setOnRatingBarChangeListener(new CommentRatingBarChangeListener("车况性能"));
    cleanRate.setOnRatingBarChangeListener(new CommentRatingBarChangeListener("车辆整洁"));
    mannerRate.setOnRatingBarChangeListener(new CommentRatingBarChangeListener("服务态度"));
    efficientRate.setOnRatingBarChangeListener(new CommentRatingBarChangeListener("服务效率"));

    mRecyclerView = findViewById(R.id.recyclerView);
    mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
    mRecyclerView.addItemDecoration(new GridDividerItemDecoration(DensityUtils.dp2px(10.0F), getResources().getColor(R.color.color_ffffff)));
    commentAdapter = new OrderCommentAdapter(mContext);
    mRecyclerView.setAdapter(commentAdapter);
    commentAdapter.setOnItemClickListener(this);
    hint = findViewById(R.id.hint);
    // The activity itself is the click listener; onClick handles only publishBtn.
    findViewById(R.id.publishBtn).setOnClickListener(this);
    edit = findViewById(R.id.edit);
    edit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editText) {
        // Reads the field directly; when over the limit, setText below triggers this watcher again
        // with exactly maxLength characters, which takes the else branch and shows 0 remaining.
        Editable editable = edit.getText();
        int len = editable.length();
        if (len > maxLength) {
          // The cursor is saved first because setText resets it; e.g. pasting to 205 characters
          // with the cursor at 205 cuts the text to 200 and clamps the cursor to 200.
          int selEndIndex = Selection.getSelectionEnd(editable);
          String str = editable.toString();
          //截取新字符串
          String newStr = str.substring(0, maxLength);
          edit.setText(newStr);
          editable = edit.getText();
          //新字符串的长度
          int newLen = editable.length();
          //旧光标位置超过字符串长度
          if (selEndIndex > newLen) {
            selEndIndex = editable.length();
          }
          //设置新光标所在的位置
          Selection.setSelection(editable, selEndIndex);
        } else {
          setSpanTextHint(hint, "" + (maxLength - len));
        }
      }
    });
    setSpanTextHint(hint, "" + maxLength);
  }

  /**
   * Colours the three parts separately, with the number in red; e.g. text "150" gives "还可以输入150字":
   * grey 0–5, red 5–8, grey 8–9.
   */
  private void setSpanTextHint(TextView title, String text) {
    String prefix = "还可以输入";
    String suffix = "字";
    SpannableStringBuilder sp = new SpannableStringBuilder(prefix + text + suffix);
    sp.setSpan(
        new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)),
        0,
        prefix.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    sp.setSpan(
        new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)),
        prefix.length(),
        text.length() + prefix.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    sp.setSpan(
        new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)),
        text.length() + prefix.length(),
        (prefix + text + suffix).length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    title.setText(sp);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.publishBtn:
        postComment();
        break;
    }
  }

  private void postComment() {
    // Ratings are truncated to whole stars by the cast, e.g. 3.5 becomes 3; the rating listeners
    // keep each value at least 1.
    int totalRateStars = (int) totalRate.getRating();
    int carRateStars = (int) carRate.getRating();
    int cleanRateStars = (int) cleanRate.getRating();
    int mannerRateStars = (int) mannerRate.getRating();
    int efficientRateStars = (int) efficientRate.getRating();
    String use = "";
    List<Boolean> checkFlag = commentAdapter.getCheckFlag();
    // Joins the titles of the checked tags with commas; e.g. flags [true, false, true] with titles
    // [a, b, c] give "a,c". This assumes titles has an entry for each flag.
    for (int i = 0; i < checkFlag.size(); i++) {
      if (checkFlag.get(i)) {
        if (TextUtils.isEmpty(use)){
          use= use+commentAdapter.getTitles()[i];
        }else {
          use= use+","+commentAdapter.getTitles()[i];
        }

      }
    }

    // Every score is sent as a string property, next to the tag list and the free text.
    JsonObject object = new JsonObject();
    object.addProperty("satisfaction",""+totalRateStars);
    object.addProperty("property",""+carRateStars);
    object.addProperty("tidy",""+cleanRateStars);
    object.addProperty("manner",""+mannerRateStars);
    object.addProperty("ratio",""+efficientRateStars);
    object.addProperty("use",use);
    object.addProperty("suggest",edit.getText().toString());

    // The JSON text is passed through CommonUtils.encode64 and sent as a single parameter with the
    // order id.
    String data = CommonUtils.encode64(object.toString());
    OkUtils.getInstances().httpPhpGet(this,this,
        PhpParamsUtils.getInstances().getOrderCommentParams(orderId,data),
        new TypeToken<EntityObject<String>>() {}.getType(),
        new ResultCallBackListener<String>() {
          @Override
          public void onFailure(int errorId, String msg) {
            hint(msg);
          }

          @Override
          public void onSuccess(EntityObject<String> response) {
                  hint(response.getResponseBody());
            // Subscribers to CommentEvent learn that the review was posted; the screen closes
            // right after.
            EventBus.getDefault().post(new CommentEvent(true));
                  finish();
          }
        });

  }

  private void hint(String text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onItemClick(View v, int position) {
    // The adapter toggles the tapped tag's entry in the flags that postComment reads.
    commentAdapter.setCheck(position);
  }

  private class CommentRatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

    /**
     * The rating bar's label is prefixed in the constructor, so each toast names which rating was
     * too low.
     */
    private String hint = "评价不能少于1颗星!";

    public CommentRatingBarChangeListener(String title) {
      hint = title + hint;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
      if (rating < 1) {
        // Resetting to 1 fires this listener again with rating 1, which passes the check, so it
        // does not loop; the toast appears only once per attempt.
        ratingBar.setRating(1);
        Toast.makeText(OrderCommentActivity.this, hint, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
