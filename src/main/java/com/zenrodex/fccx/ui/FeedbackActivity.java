/*
 * Collects a feedback text and an optional contact number and submits both to the server, closing
 * the screen once the server accepts them. The complete button runs submission, which reads both
 * fields, stops with a toast if the text is empty, and then calls setFeedback. A failed request
 * shows the server message and keeps the screen open, so the text can be sent again.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.AlertUtils;
import com.google.gson.reflect.TypeToken;

public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.number)
    EditText number;
    @BindView(R.id.complete)
    TextView complete;
    private Context context;
    private String opinion;
    private String numberStr;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        context=this;
        setTitle("意见反馈");
    }

    private void submission(){
        opinion = content.getText().toString();
        numberStr=number.getText().toString();
        // Only the content is required; an empty number is still sent, as an empty string.
        if (TextUtils.isEmpty(opinion)){
            AlertUtils.toast(context, "请输入内容!");
            return;
        }
        setFeedback(opinion,numberStr);
    }

    /**
     * The second argument carries the contact number, passed on to the request under the name
     * relation.
     */
    private void setFeedback(String content,String relation){
        OkUtils.getInstances().httpPhpGet(FeedbackActivity.this, FeedbackActivity.this, PhpParamsUtils.getInstances().opinion(content,relation), new TypeToken<EntityObject<String>>() {
        }.getType(), new ResultCallBackListener<String>() {
            @Override
            public void onFailure(int errorId, String msg) {
                AlertUtils.toast(context, msg);
            }

            @Override
            public void onSuccess(EntityObject<String> response) {
                AlertUtils.toast(context, "提交成功");
                finish();
            }
        });
    }


    @OnClick(R.id.complete)
    public void onViewClicked() {
        submission();
    }
}
