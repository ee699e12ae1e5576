/*
 * Collects a short message from the user, with a running character counter and a 100-character
 * cap, and returns it to the calling screen. The message box can be pre-filled from the launching
 * intent. Pressing the header's right-hand text button checks the text and either shows a toast or
 * sends the text back as the activity result.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.telsanex.pinterclub.constant.SystemConstant;

public class LeaveMsgActivity extends BaseActivity implements View.OnClickListener {

    private EditText feedBackContent;
    private TextView feedBackContentLength;
    /**
     * Upper bound on message length; the watcher trims input past this and shows the count against
     * it.
     */
    private int contentLimitNum = 100;
    private TextView infoContentText;
    @Override
    public int initLayoutId() {
        return R.layout.activity_leavemsg;
    }

    @Override
    public void initView() {
        feedBackContent = findViewById(R.id.feedBackContent);
        feedBackContentLength = findViewById(R.id.feedBackContentLength);
        infoContentText = findViewById(R.id.infoContentText);
        // An earlier message passed in by the caller is restored into the box; a missing or empty
        // extra leaves the box blank.
        if(!StringUtils.isEmpty(getIntent().getStringExtra("orderLeaveMsg"))){
            feedBackContent.setText(getIntent().getStringExtra("orderLeaveMsg"));
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("infoContentText"))){
            infoContentText.setText(getIntent().getStringExtra("infoContentText"));
        }

        feedBackContent.addTextChangedListener(new TextWatcher() {
            private CharSequence enterWords;
            private int enteredWords;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Holds the full current text, which afterTextChanged compares with the limit.
                enterWords = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // enteredWords is the remaining room, so the counter shows limit minus remaining,
                // which is the current length: 37 characters gives "37/100".
                enteredWords = contentLimitNum - editable.length();
                feedBackContentLength.setText(contentLimitNum -enteredWords + "/" + contentLimitNum + "字");
                selectionStart = feedBackContent.getSelectionStart();
                selectionEnd = feedBackContent.getSelectionEnd();
                // When the text goes over the limit, the character just before the cursor, plus
                // any selected range, is removed, and the cursor is put back at the old selection
                // end.
                if (enterWords.length() > contentLimitNum) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    feedBackContent.setText(editable);
                    feedBackContent.setSelection(tempSelection);
                }
            }
        });
        initHeadImage(R.drawable.huashiliuyan);
        initLeftImgHeadView(R.drawable.back_arr,view -> {
            LeaveMsgActivity.this.removeActivity();
        });
        // The activity itself is the click listener, so the right-hand text button runs onClick
        // below.
        initRightTextHeadView("完成",this);
    }

    @Override
    public void onClick(View view) {
        // Empty text and text under 10 characters each show a toast and keep the screen open.
        if(StringUtils.isEmpty(feedBackContent.getText().toString())){
            showToast("请输入内容");
            return;
        }
        if(feedBackContent.getText().toString().length()<10){
            showToast("内容长度不少于10个字");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("leaveMsgContent",feedBackContent.getText().toString());
        // The text goes back under "leaveMsgContent", with LEAVE_MSG_CODE as the result code
        // rather than a standard OK code.
        setResult(SystemConstant.LEAVE_MSG_CODE,intent);
        removeActivity();
    }

}
