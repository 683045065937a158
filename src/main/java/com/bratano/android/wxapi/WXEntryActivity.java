package com.bratano.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this screen back with its answer. An authorization answer is passed on to
 * LoginActivity as the broadcast com.nian.wxlogin with the String extra "code"; the screen then
 * closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same app id as LoginActivity, which sent the request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // An intent that is not a WeChat answer gets no callback, so the screen closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a granted authorization carries a code; a cancel or denial sends nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent("com.nian.wxlogin");
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            // LoginActivity's receiver is not exported, so the broadcast must name this package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        finish();
    }
}
