/*
 * Lets the user edit the nickname. The current nickname arrives in the Nickname intent extra and
 * fills the field in initData, and the submit button sends the trimmed text as the username
 * parameter. On a 200 reply the activity finishes and the returned user replaces the one in
 * UserManager. On any other code the server message is shown and the screen stays open.
 */
package com.bratano.android.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratano.android.R;
import com.bratano.android.manager.UserManager;
import com.bratano.android.model.Result;
import com.bratano.android.model.UserModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;

import java.util.HashMap;

public class ModifyNicknameActivity extends BaseActivity {

    private EditText nicknameET;
    private Button submitBtn;
    /**
     * Holds the value passed in. modifyNickname reads the field again into its own local of the
     * same name, so this field is never what gets sent.
     */
    private String nickname;

    @Override
    public int setLayout() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    public void initViews() {
        nicknameET = findViewById(R.id.et_nickname);
        submitBtn = findViewById(R.id.btn_submit);
    }

    @Override
    public void setListener() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyNickname();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra gives null, and setText(null) leaves the field empty.
        nickname = getIntent().getStringExtra("Nickname");
        nicknameET.setText(nickname);
    }

    /**
     * 修改昵称
     */
    private void modifyNickname() {
        // Trimming turns input of only spaces, such as three blanks, into an empty string, which
        // is rejected before any request is made.
        String nickname = nicknameET.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showLongToast("昵称不能为空");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("username", nickname);
        ApiManager.getInstance().modifyNickname(map, new IResultCallBack<Result<UserModel>>() {
            @Override
            public void onSuccess(Result<UserModel> result) {
                if (result.getCode() == 200) {
                    // finish only marks the activity to close later, so setUser on the next line
                    // still runs within this callback.
                    finish();
                    UserManager.getInstance().setUser(result.getInfo());
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

}
