/*
 * Holds server endpoint addresses as static strings that are built once, when the class
 * initializes, from a base address and, for many entries, a version path. The base comes from the
 * system property bratano.base_url and falls back to a fixed HTTPS host when the property is
 * unset. The property must therefore be set before this class is first touched, because setting it
 * later leaves the already built strings unchanged. Two families exist: BASE_URL + PATH + route
 * for the /api/v1 endpoints, and BASE_URL + route for the /shop endpoints, which skip the version
 * prefix.
 */
package com.bratano.android.network;

/**
 * Every member is a static final string, and none changes after class initialization.
 */
public class ApiConstant {

    // 服务器地址
    public static final String BASE_URL = System.getProperty("bratano.base_url", "https://app.service-host.example");
    /**
     * Version prefix placed between BASE_URL and the route, so URL_LOGIN becomes BASE_URL +
     * "/api/v1/user/login". The /shop collection, order and payment entries below leave it out.
     */
    public static final String PATH = "/api/v1";
    // 获取验证码
    public static final String RUL_SMS_CODE = BASE_URL + PATH + "/duanxin/faDuanxin";
    // 上传图片
    public static final String RUL_UPLOAD_FILE = BASE_URL + PATH + "/uploads/index";
    // 注册账号
    public static final String URL_REGISTER = BASE_URL + PATH + "/user/register";
    // 账号+密码登录
    public static final String URL_LOGIN = BASE_URL + PATH + "/user/login";
    // 短信验证码登录
    public static final String URL_LOGIN_SMS = BASE_URL + PATH + "/user/loginsms";
    // 忘记密码
    public static final String URL_FORGET_PASSWORD = BASE_URL + PATH + "/user/findPwd";
    // 获取个人信息
    public static final String URL_USER_INFO = BASE_URL + PATH + "/user/getMyinfo";
    // 修改个人信息
    public static final String URL_USER_UPDATE = BASE_URL + PATH + "/user/upUserInfo";
    // 微信登录
    public static final String URL_WX_LOGIN = BASE_URL + PATH + "/authwx/getOpenid";
    // 更换头像
    public static final String URL_MODIFY_AVATAR = BASE_URL + PATH + "/uploads/upFaceImg";
    // 修改密码
    public static final String URL_MODIFY_PASSWORD = BASE_URL + PATH + "/user/resetPwd";
    // 获取我的消息类型
    public static final String URL_NOTICE_TYPE = BASE_URL + PATH + "/user/messageType";
    // 获取我的消息列表
    public static final String URL_NOTICE = BASE_URL + PATH + "/user/myMessage";
    // 获取文章内容
    public static final String URL_ARTICLE = BASE_URL + PATH + "/article/read";
    // 获取NFT藏品列表
    public static final String URL_COLLECTION_LIST = BASE_URL + "/shop/nftproduct/getList";
    // 获取推荐藏品列表
    public static final String URL_COLLECTION_RECOMMENT_LIST = BASE_URL + "/shop/nftproduct/getRecommendList";
    // 获取藏品详情
    public static final String URL_COLLECTION_DETAILS = BASE_URL + "/shop/nftproduct/info";
    // 我的藏品
    public static final String URL_MINE_COLLECTION = BASE_URL + "/shop/nftuserassets/pageList";
    // 我的藏品详情
    public static final String URL_MINE_COLLECTION_DETAILS = BASE_URL + "/shop/nftuserassets/getById";
    // 获取图文列表
    public static final String URL_TEXT_INFO = BASE_URL + "/shop/nftcontent/info";
    // 获取授权信息
    public static final String URL_AUTH_DETAILS = BASE_URL + "/shop/nftuserauth/info";
    // 实名认证
    public static final String URL_AUTH = BASE_URL + "/shop/nftuserauth/authentication";
    // 获取手机绑定的用户信息
    public static final String URL_USER_BY_PHONE = BASE_URL + "/shop/nftuser/getUserByPhone";

    // 创建订单
    public static final String URL_ORDER_CREATE = BASE_URL + "/shop/nftorder/create";
    // 微信-订单支付
    public static final String URL_WXPAY = BASE_URL + "/shop/pay/wxAppPay";
    // 支付宝-订单支付
    public static final String URL_ALIPAY = BASE_URL + "/shop/pay/ailiAppPay";
    // 支付宝-汇付支付
    public static final String URL_ADAPAY_ALIPAY = BASE_URL + "/shop/pay/adaPay";
    // 我的NFT订单
    public static final String URL_ORDER_MINE = BASE_URL + "/shop/nftorder/pageList";

    // 盲盒
    public static final String URL_MINE_BOX = BASE_URL + "/shop/aly/listNoOpenByUserid";

    // 合成
    public static final String URL_MERGE_INFO =BASE_URL + "/shop/nftsynthesisrule/getList";

    // 轮播图-列表
    public static final String URL_BANNER_LIST = BASE_URL + "/shop/sysbanner/getList";

    // 开盲盒
    public static final String URL_OPEN_BOX = BASE_URL + "/shop/aly/openBlindbox";

    // 关于
    public static final String URL_ABOUT = BASE_URL + PATH + "/help/about";
    // 收货地址
    public static final String URL_ADDRESS_ADD = BASE_URL + PATH + "/user/creatAddr";
    /**
     * The delete, details, edit and list routes share the /user controller under PATH with the add
     * route above.
     */
    public static final String URL_ADDRESS_DELETE = BASE_URL + PATH + "/user/delAddr";
    public static final String URL_ADDRESS_DETAILS = BASE_URL + PATH + "/user/getAddr";
    public static final String URL_ADDRESS_EDIT = BASE_URL + PATH + "/user/updateAddr";
    public static final String URL_ADDRESS_LIST = BASE_URL + PATH + "/user/addrList";
    /**
     * Sits in the address group but points at the addPhone route. URL_MODIFY_PHONE further down
     * uses a separate setPhone route.
     */
    public static final String URL_ADD_PHONE = BASE_URL + PATH + "/user/addPhone";
    // 广告
    public static final String URL_AD_BACK = BASE_URL + PATH + "/adback";
    /**
     * Uses the /help controller, like the about and agreement entries, rather than the /adback
     * route just above.
     */
    public static final String URL_AD_STATUS = BASE_URL + PATH + "/help/isOpenads";
    // 闹钟
    public static final String URL_CLOCK_ADD = BASE_URL + PATH + "/naozhong/create";
    /**
     * The delete, edit, list, status and URL_CLOCK_TYPE routes all use the same /naozhong
     * controller as the create route above.
     */
    public static final String URL_CLOCK_DEL = BASE_URL + PATH + "/naozhong/del";
    public static final String URL_CLOCK_EDIT = BASE_URL + PATH + "/naozhong/edit";
    public static final String URL_CLOCK_LIST = BASE_URL + PATH + "/naozhong/mylist";
    public static final String URL_CLOCK_STATUS = BASE_URL + PATH + "/naozhong/setNaozhongStatus";
    public static final String URL_CLOCK_TYPE = BASE_URL + PATH + "/naozhong/kuaijie_naozhong";
    // 商品
    public static final String URL_COMMENT_LIST = BASE_URL + PATH + "/shop/getComment";
    /**
     * The versioned /shop routes here are distinct from the unversioned /shop entries above. For
     * example, URL_GOODS is BASE_URL + "/api/v1/shop/index", while URL_ORDER_CREATE is BASE_URL +
     * "/shop/nftorder/create".
     */
    public static final String URL_GOODS = BASE_URL + PATH + "/shop/index";
    /**
     * Category listing lives under its own /category controller, not under /shop.
     */
    public static final String URL_GOODS_CATEGORY = BASE_URL + PATH + "/category/index";
    public static final String URL_GOODS_COLLECT = BASE_URL + PATH + "/shop/shouchang";
    /**
     * This listing goes through /user, while URL_GOODS_COLLECT goes through /shop.
     */
    public static final String URL_GOODS_COLLECT_LIST = BASE_URL + PATH + "/user/myShouchang";
    public static final String URL_GOODS_DETAILS = BASE_URL + PATH + "/shop/read";
    // 帮助
    public static final String URL_HELP_DETAILS = BASE_URL + PATH + "/help/read";
    /**
     * Help list and help details use /help/index and /help/read under PATH.
     */
    public static final String URL_HELP_LIST = BASE_URL + PATH + "/help/index";
    /**
     * Same string as URL_NOTICE above: both resolve to BASE_URL + "/api/v1/user/myMessage".
     */
    public static final String URL_MESSAGE = BASE_URL + PATH + "/user/myMessage";
    /**
     * Phone change route, distinct from the addPhone route that URL_ADD_PHONE uses in the address
     * group.
     */
    public static final String URL_MODIFY_PHONE = BASE_URL + PATH + "/user/setPhone";
    // 订单
    public static final String URL_ORDER_CANCEL = BASE_URL + PATH + "/order/closeOrder";
    /**
     * These order routes use the versioned /order controller, separate from the unversioned
     * /shop/nftorder routes behind URL_ORDER_CREATE and URL_ORDER_MINE.
     */
    public static final String URL_ORDER_DETAILS = BASE_URL + PATH + "/order/read";
    public static final String URL_ORDER_LIST = BASE_URL + PATH + "/order/myOrder";
    public static final String URL_ORDER_PAY = BASE_URL + PATH + "/order/makePay";
    public static final String URL_ORDER_RECEIVE = BASE_URL + PATH + "/order/querenShouhuo";
    public static final String URL_ORDER_RECHARGE = BASE_URL + PATH + "/order/chongzhi";
    public static final String URL_ORDER_SUBMIT = BASE_URL + PATH + "/order/addOrder";
    // 协议
    public static final String URL_PRIVACY = BASE_URL + PATH + "/help/ysxieyi";
    /**
     * Same string as URL_HELP_DETAILS, so requests through either name hit BASE_URL +
     * "/api/v1/help/read".
     */
    public static final String URL_PRIVACY_DETAILS = BASE_URL + PATH + "/help/read";
    public static final String URL_PRIVACY_LIST = BASE_URL + PATH + "/help/yslist";
    public static final String URL_RECHARGE_RULE = BASE_URL + PATH + "/help/getPayJifenGz";
    /**
     * Listed among the agreement entries but points at a list under /user rather than /help.
     */
    public static final String URL_RICE_LIST = BASE_URL + PATH + "/user/myJifenList";
    public static final String URL_SERVICE = BASE_URL + PATH + "/help/fwxieyi";
    // 任务与签到
    public static final String URL_SHARE = BASE_URL + PATH + "/workers/shareOk";
    /**
     * The check-in routes use /qiandao, while the alert and task routes use /workers, all under
     * PATH.
     */
    public static final String URL_SIGN = BASE_URL + PATH + "/qiandao/qiandao";
    public static final String URL_SIGN_ALERT = BASE_URL + PATH + "/workers/setQiandaoCall";
    public static final String URL_SIGN_INFO = BASE_URL + PATH + "/qiandao/index";
    public static final String URL_TASK = BASE_URL + PATH + "/workers/getMyWorkers";
    /**
     * Served by the /help controller, like the about and agreement entries.
     */
    public static final String URL_VIDEO_LIST = BASE_URL + PATH + "/help/videoList";
}
