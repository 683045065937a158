/*
 * Shows one goods item whose id arrives in the "GoodsId" intent extra. initData starts two
 * independent requests. The details reply is stored in mGoods, and updateData spreads it over the
 * text views, the banner, the collect icon and a WebView page. The comment reply fills the short
 * comment list. Both callbacks write into views and adapters built in initViews, so those must
 * exist before any reply arrives. The bottom buttons open all comments, start a WeChat
 * customer-service chat, toggle the collect state on the server, or pick a SKU and go on to order
 * submission.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.bratano.android.R;
import com.bratano.android.adapter.BannerImageAdapter;
import com.bratano.android.adapter.CommentAdapter;
import com.bratano.android.dialog.SKUDialog;
import com.bratano.android.model.BannerModel;
import com.bratano.android.model.CommentModel;
import com.bratano.android.model.GoodsModel;
import com.bratano.android.model.Result;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：商品详情
 */
public class GoodsDetailsActivity extends BaseActivity {

    private Banner mBanner;
    /**
     * mBannerAdapter holds this same list instance; updateData appends one entry per goods image
     * and then notifies the adapter.
     */
    private List<BannerModel> bannerList = new ArrayList<>();
    private BannerImageAdapter mBannerAdapter;
    private TextView goodsTitleTV;
    private LinearLayout priceLL;
    private TextView goodsPriceTV;
    private TextView goodsYPriceTV;
    private LinearLayout jifenLL;
    private TextView jifenTV;
    private TextView goodsStockTV;
    private TextView goodsSalesTV;
    private TextView goodsBrowseTV;
    private TextView commentTV;
    private RecyclerView mCommentRV;
    /**
     * Only page 1 with size 3 comments is requested here, as a preview; the comment button opens
     * the full list in CommentActivity.
     */
    private int page = 1;
    private int size = 3;
    /**
     * Shared with mAdapter; getCommentList appends to it and then notifies the adapter.
     */
    private List<CommentModel> commentList = new ArrayList<>();
    private CommentAdapter mAdapter;
    private WebView mWebView;

    private TextView serviceTV;
    private TextView collectTV;
    private TextView buyTV;

    /**
     * Stays null until the details request succeeds. The buy handler does nothing until then; the
     * comment and collect handlers use goodsId.
     */
    private GoodsModel mGoods;
    /**
     * Read from the intent in initData; it is 0 when the extra is missing, and the requests are
     * still sent with 0.
     */
    private int goodsId;

    @Override
    public int setLayout() {
        return R.layout.activity_goods_details;
    }

    @Override
    public void initViews() {
        // The adapter gets bannerList itself, so entries added later appear after
        // notifyDataSetChanged.
        mBannerAdapter = new BannerImageAdapter(bannerList);
        mBanner = findViewById(R.id.banner);
        // Starts at the first page without animation, ties the banner's autoplay to this
        // activity's lifecycle and draws circle indicators.
        mBanner.setAdapter(mBannerAdapter)
                .setCurrentItem(0,false)
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this));

        goodsTitleTV = findViewById(R.id.tv_goods_name);

        priceLL = findViewById(R.id.ll_price);
        goodsPriceTV = findViewById(R.id.tv_goods_price);
        goodsYPriceTV = findViewById(R.id.tv_goods_yprice);

        jifenLL = findViewById(R.id.ll_jifen);
        jifenTV = findViewById(R.id.tv_goods_jifen);

        // setFlags replaces every paint flag, anti-aliasing included, so the next line turns
        // anti-aliasing back on after the strike-through is set.
        goodsYPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsYPriceTV.getPaint().setAntiAlias(true);

        goodsStockTV = findViewById(R.id.tv_goods_stock);
        goodsSalesTV = findViewById(R.id.tv_goods_sales);
        goodsBrowseTV = findViewById(R.id.tv_goods_browse);

        commentTV = findViewById(R.id.tv_comment);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new CommentAdapter(commentList);
        mCommentRV = findViewById(R.id.rv_comment);
        mCommentRV.setLayoutManager(layoutManager);
        mCommentRV.setAdapter(mAdapter);

        mWebView = findViewById(R.id.wv_content);

        // Together with the viewport meta tag built in updateData, a wide viewport and overview
        // mode fit the goods description to the screen width.
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setUseWideViewPort(true);// 设置webview推荐使用的窗口
        mWebSettings.setLoadWithOverviewMode(true);// 设置webview加载的页面的模式
        mWebSettings.setSupportZoom(false);//设置缩放
        mWebSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
        mWebSettings.setDisplayZoomControls(false);//设置缩放控件

        serviceTV = findViewById(R.id.tv_service);
        collectTV = findViewById(R.id.tv_collect);
        buyTV = findViewById(R.id.tv_buy);
    }

    @Override
    public void setListener() {
        commentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailsActivity.this,CommentActivity.class);
                // goodsId is known before the details load, so the comments open at any time.
                intent.putExtra("GoodsId",goodsId);
                startActivity(intent);
            }
        });

        serviceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWXService();
            }
        });
        collectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectGoods();
            }
        });
        buyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the details arrive there is no goods data for the SKU dialog, so a tap
                // does nothing.
                if (mGoods == null) {
                    return;
                }
                // The dialog is built from mGoods; its callback hands back the chosen quantity and
                // SKU string.
                new SKUDialog.Builder(GoodsDetailsActivity.this)
                        .setGoods(mGoods)
                        .setCallback(new SKUDialog.ICallback() {
                            @Override
                            public void onConfirmClick(int goodsNum, String goodsSKU) {
                                // The order page receives the goods id, quantity and SKU under the
                                // extra keys GoodsId, GoodsNum and GoodsSku.
                                Intent intent = new Intent(GoodsDetailsActivity.this,OrderSubmitActivity.class);
                                intent.putExtra("GoodsId",mGoods.getId());
                                intent.putExtra("GoodsNum",goodsNum);
                                intent.putExtra("GoodsSku",goodsSKU);
                                startActivity(intent);
                            }
                        })
                        .create().show();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // getIntExtra yields 0 when the extra is absent.
        goodsId = getIntent().getIntExtra("GoodsId",0);
        // The two requests are not chained, so their replies may arrive in either order.
        getGoodsDetails();
        getCommentList();
    }

    /**
     * Needs mGoods to be set; it is only called from the details success callback.
     */
    public void updateData() {
        goodsTitleTV.setText(mGoods.getTitle());
        goodsStockTV.setText("库存：" + mGoods.getKucun());
        goodsSalesTV.setText("销量：" + mGoods.getShou_nums());
        goodsBrowseTV.setText("浏览量：" + mGoods.getHits());

        // An is_price of 1 sells for money, showing the price row and the buy label. Any other
        // value, e.g. 0, hides the price row and shows the points row with the exchange label.
        if (mGoods.getIs_price() == 1) {
            buyTV.setText("立即购买");
            priceLL.setVisibility(View.VISIBLE);
            jifenLL.setVisibility(View.GONE);
            goodsPriceTV.setText(mGoods.getPrice());
            // The current price is shown as the server string. The original price gets a ¥ prefix
            // and keeps the strike-through set in initViews.
            goodsYPriceTV.setText("¥" + mGoods.getY_price());
        } else {
            buyTV.setText("立即兑换");
            priceLL.setVisibility(View.GONE);
            jifenLL.setVisibility(View.VISIBLE);
            jifenTV.setText(mGoods.getJifen());
        }

        // Each image path is appended directly to BASE_URL with no separator added, so a path such
        // as upload/1.jpg becomes BASE_URL followed by upload/1.jpg. The adapter is notified once,
        // after the loop.
        if (mGoods.getImgs().size() > 0) {
            for (int i = 0; i < mGoods.getImgs().size(); i++) {
                String url = ApiConstant.BASE_URL + mGoods.getImgs().get(i);
                BannerModel banner = new BannerModel();
                banner.setUrl(url);
                bannerList.add(banner);
            }
            mBannerAdapter.notifyDataSetChanged();
        }

        Drawable drawable;
        // An is_shouchang of 0 means not collected; any other value shows the collected icon.
        if (mGoods.getIs_shouchang() == 0) {
            drawable= getResources().getDrawable(R.mipmap.ic_collect_n);
        } else {
            drawable= getResources().getDrawable(R.mipmap.ic_collect_s);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum size is
        // set first; the icon goes in the top slot.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        collectTV.setCompoundDrawables(null, drawable, null, null);

        // The body HTML is wrapped in a full page. Its viewport meta locks the scale at 1.0, and
        // its style stretches every img to the page width.
        String mHtml_title = "<!DOCTYPE html><html>" +
                "<head><meta charset=\"utf-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\">" +
                "<title></title>" +
                "<style>img {width: 100%;height: 100%;}</style>" +
                "</head><body>" + mGoods.getBody() + "</body></html>";
        // The page is passed as a string with UTF-8 declared, an empty base URL and no history
        // URL.
        mWebView.loadDataWithBaseURL("", mHtml_title, "text/html", "UTF-8", null);

    }

    private void getGoodsDetails() {
        // The callback is typed Result<GoodsModel>, but onSuccess takes a raw Result, so info must
        // be cast.
        ApiManager.getInstance().getGoodsDetails(goodsId, new IResultCallBack<Result<GoodsModel>>() {
            @Override
            public void onSuccess(Result result) {
                // 200 is the only success code; any other code shows the server message.
                if (result.getCode() == 200) {
                    Log.d("123",result.toString());
                    mGoods = (GoodsModel) result.getInfo();
                    updateData();
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                }
            }

            // On a failure the views keep their layout defaults and mGoods stays null.
            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    private void collectGoods() {
        // The server toggles the collect state, and the info text of its reply decides which icon
        // is shown.
        ApiManager.getInstance().collectGoods(goodsId, new IResultCallBack<Result<String>>() {
            @Override
            public void onSuccess(Result<String> result) {
                if (result.getCode() == 200) {
                    ToastUtil.showLongToast(result.getInfo());
                    Drawable drawable;
                    // Only an info text exactly equal to this literal selects the filled icon; any
                    // other text that comes with code 200 shows the empty one.
                    if (result.getInfo().equals("收藏成功")) {
                        drawable= getResources().getDrawable(R.mipmap.ic_collect_s);
                    } else {
                        drawable= getResources().getDrawable(R.mipmap.ic_collect_n);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    collectTV.setCompoundDrawables(null, drawable, null, null);
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    private void getCommentList() {
        // Fetches page 1 with size 3 and appends the result; the list is never cleared here.
        ApiManager.getInstance().getCommentList(goodsId, page, size, new IResultCallBack<List<CommentModel>>() {
            @Override
            public void onSuccess(List<CommentModel> result) {
                commentList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    private void startWXService() {
        // A new API object is created with the app id on every tap.
        IWXAPI api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        // 微信版本需支持拉起企业微信客服会话
        if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            // The request carries the corp id and the customer-service URL, and sendReq hands it
            // to WeChat.
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID";
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            api.sendReq(req);
        } else {
            ToastUtil.showShortToast("版本不支持拉起客服会话");
        }
    }
}
