/*
 * Collects a feedback title and body from a logged-in member and posts them to the server.
 * initView first sends a visitor with no stored member info to LoginActivity, then binds the
 * fields, attaches a length-capping TextWatcher to each field, and wires the submit and back
 * buttons. onClick checks the inputs and sends the title, the content and the stored member id. On
 * success the screen thanks the user and closes; a failed request leaves the screen as it was.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText feedBackTitle,feedBackContent;
    private ImageButton feedBackButton;
    private TextView feedBackTitleLength,feedBackContentLength;
    /**
     * Read once in initView from stored member info; onClick takes the member id from it.
     */
    private MemberRespon memberRespon;
    /**
     * Character caps used as the denominator of the counters and enforced by the watchers. For
     * example, a 14th title character goes past titleLimitNum and is removed.
     */
    private int contentLimitNum = 200;
    private int titleLimitNum = 13;

    @Override
    public void initView() {
        // When no member is stored, the login screen is started and this activity is finished, but
        // the setup below still runs.
        memberRespon=readSpMemberInfo();
        if(memberRespon==null){
            Intent intent=new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        feedBackTitle=findViewById(R.id.feedBackTitle);
        feedBackContent=findViewById(R.id.feedBackContent);
        feedBackButton=findViewById(R.id.feedBackButton);
        feedBackTitleLength=findViewById(R.id.feedBackTitleLength);
        feedBackContentLength=findViewById(R.id.feedBackContentLength);

        feedBackTitle.addTextChangedListener(new TextWatcher(){
            private CharSequence enterWords;
            private int enteredWords;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                enterWords =s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                // enteredWords is the room left, so the limit minus it is just the current length;
                // with 5 characters typed the counter reads 5/13字.
                enteredWords=titleLimitNum-s.length();
                feedBackTitleLength.setText((titleLimitNum-enteredWords)+"/"+titleLimitNum+"字");
                //拿到光标的始位置
                selectionStart=feedBackTitle.getSelectionStart();
                selectionEnd=feedBackTitle.getSelectionEnd();
                // Past the cap, the character just before the cursor is cut, one per pass; setText
                // re-enters this watcher, which refreshes the counter with the shortened length.
                if (enterWords.length() > titleLimitNum) {
                    s.delete(selectionStart-1, selectionEnd);
                    int tempSelection = selectionEnd;
                    feedBackTitle.setText(s);
                    feedBackTitle.setSelection(tempSelection);
                }
            }
        });

        feedBackContent.addTextChangedListener(new TextWatcher(){
            private CharSequence enterWords;
            private int enteredWords;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                enterWords =s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                enteredWords=contentLimitNum-s.length();
                feedBackContentLength.setText((contentLimitNum-enteredWords)+"/"+contentLimitNum+"字");
                //拿到光标的始位置
                selectionStart=feedBackContent.getSelectionStart();
                selectionEnd=feedBackContent.getSelectionEnd();
                // Same rule as the title watcher with the 200-character cap: typing a 201st
                // character removes the one before the cursor and rewrites the text.
                if (enterWords.length() > contentLimitNum) {
                    s.delete(selectionStart-1, selectionEnd);
                    int tempSelection = selectionEnd;
                    feedBackContent.setText(s);
                    feedBackContent.setSelection(tempSelection);
                }
            }
        });
        // The activity itself handles the submit tap in onClick.
        feedBackButton.setOnClickListener(this);

        initHeadImage(R.drawable.liuyanfankui);

        initLeftImgHeadView(R.drawable.back_arr, new MyClick(){
            @Override
            public void mClick(View v) {
                removeActivity();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure with a toast: title present, content
        // present, then content of at least 10 characters, so 9 characters of content are
        // rejected.
        if(StringUtils.isEmpty(feedBackTitle.getText().toString())){
            showToast("请输入主题");
            return;
        }
        if(StringUtils.isEmpty(feedBackContent.getText().toString())){
            showToast("请输入内容");
            return;
        }
        if(feedBackContent.getText().toString().length()<10){
            showToast("内容长度不少于10个字");
            return;
        }
        // The keys feedbackTitle, feedbackContent and memberId are sent with the post to
        // API.addFeedBack.
        Map<String,String> map = new HashMap<String, String>();
        map.put("feedbackTitle",feedBackTitle.getText().toString());
        map.put("feedbackContent",feedBackContent.getText().toString());
        map.put("memberId",memberRespon.getMemberId());
        OkHttpUtil mOkHttpUtil = new OkHttpUtil(this);
        mOkHttpUtil.post(API.addFeedBack, map,
                new XbyOkhttpCallback<Map<String,String>>(){
                    @Override
                    public void onResponse(Map<String,String> result) {
                        showToast("感谢您的反馈！");
                        removeActivity();
                    }
                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_feedback;
    }

}
