/*
 * Editor for a reminder's text, opened by AddClockInfoActivity with the current text in the
 * "text1" extra. Five buttons append their own label to the end of the text, and after every click
 * the cursor moves to the end. Saving returns the text under "text" with result code 1, the code
 * AddClockInfoActivity checks for request 100. Blank input shows a toast and keeps the screen
 * open.
 */
package com.obdera.med.safe.clock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.view.ToastHelper;

public class AddContentActivity extends AppBaseActivity {
    private Button insertButton1, insertButton2, insertButton3, insertButton4, insertButton5,
            backButton;
    private EditText contentEdit;
    private TextView titleText, saveText;
    /**
     * Working copy of the text, seeded from the launch extra and rebuilt on each insert click.
     */
    private String text = "";

    private void saveContent() {
        // Blankness is checked on the trimmed text, but the untrimmed text is returned, so leading
        // and trailing spaces are kept.
        if (UrlUtils.isNotEmpty(contentEdit.getText().toString().trim())) {
            Intent intent = new Intent();
            intent.putExtra("text", "" + contentEdit.getText());
            // 提示：setResult(RESULT_OK, data);一定要在执行finish();之前
            setResult(1, intent);
            finish();
        } else {
            ToastHelper helper = new ToastHelper();
            helper.showToast(this, R.drawable.user_toast_tip, "请输入内容");
        }
    }

    @Override
    protected void findViews() {
        backButton = (Button) this.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        saveText = (TextView) this.findViewById(R.id.tv_save);
        saveText.setVisibility(View.VISIBLE);
        saveText.setText("确定");
        titleText = (TextView) this.findViewById(R.id.tv_title);
        insertButton1 = (Button) this.findViewById(R.id.btn_editone);
        insertButton2 = (Button) this.findViewById(R.id.btn_edittwo);
        insertButton3 = (Button) this.findViewById(R.id.btn_editthree);
        insertButton4 = (Button) this.findViewById(R.id.btn_editfour);
        insertButton5 = (Button) this.findViewById(R.id.btn_editfive);
        titleText.setText("提醒内容");
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void init() {
        Intent intent=getIntent();
        text=intent.getStringExtra("text1");
        // The editor is looked up in init rather than in findViews, so the layout must already be
        // set when init runs.
        contentEdit = (EditText) this.findViewById(R.id.et_add);
        // An empty or missing extra leaves the editor as the layout defines it.
        if (UrlUtils.isNotEmpty(text)) {
            if (text != null) {
                contentEdit.setText(text);
            }
        }
        // Puts the cursor after any prefilled text.
        contentEdit.setSelection(contentEdit.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.tv_save:// 保存
                saveContent();
                break;
            case R.id.btn_editone:
                // Each insert appends to the current editor text, so "a" plus a button labelled
                // "b" gives "ab". The code after the switch then moves the cursor to the end.
                text = contentEdit.getText().toString();
                text += insertButton1.getText().toString();
                contentEdit.setText(text);
                break;
            case R.id.btn_edittwo:
                text = contentEdit.getText().toString();
                text += insertButton2.getText().toString();
                contentEdit.setText(text);
                break;
            case R.id.btn_editthree:
                text = contentEdit.getText().toString();
                text += insertButton3.getText().toString();
                contentEdit.setText(text);
                break;
            case R.id.btn_editfour:
                text = contentEdit.getText().toString();
                text += insertButton4.getText().toString();
                contentEdit.setText(text);
                break;
            case R.id.btn_editfive:
                text = contentEdit.getText().toString();
                text += insertButton5.getText().toString();
                contentEdit.setText(text);
                break;

            default:
                break;
        }
        // This runs after every click, including back and save. An Editable is always Spannable,
        // so the test always passes.
        Editable etext = contentEdit.getText();
        if (etext instanceof Spannable) {
            Spannable spanText = etext;
            Selection.setSelection(spanText, etext.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without returning text, so the caller gets no code 1 and keeps its content.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_add_content);

    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
        insertButton1.setOnClickListener(this);
        insertButton2.setOnClickListener(this);
        insertButton3.setOnClickListener(this);
        insertButton4.setOnClickListener(this);
        insertButton5.setOnClickListener(this);

    }
}
