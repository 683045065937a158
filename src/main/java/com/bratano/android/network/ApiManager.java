/*
 * Wraps the app's backend calls: each public method builds a string form map and posts it to an
 * ApiConstant URL through the NetworkManager singleton. It then turns the reply text into model
 * objects for the caller's IResultCallBack. Transport failures always go straight to onError.
 * Replies are parsed in one of two ways: Gson maps the whole reply onto a Result wrapper, or
 * org.json reads code and message first and, only for code 200, Gson parses a nested list or
 * object. When parsing fails, most methods only log or show a toast and make no callback call, so
 * the caller hears nothing. The class keeps no state of its own beyond its lazily created single
 * instance.
 */
package com.bratano.android.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratano.android.model.AddressModel;
import com.bratano.android.model.ArticleModel;
import com.bratano.android.model.CategoryModel;
import com.bratano.android.model.CommentModel;
import com.bratano.android.model.GoodsModel;
import com.bratano.android.model.MessageModel;
import com.bratano.android.model.OrderModel;
import com.bratano.android.model.RechargeModel;
import com.bratano.android.model.Result;
import com.bratano.android.model.RiceModel;
import com.bratano.android.model.ServiceModel;
import com.bratano.android.model.SignInfo;
import com.bratano.android.model.TaskModel;
import com.bratano.android.model.UserModel;
import com.bratano.android.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ApiManager {
    /**
     * Stays null until the first getInstance call, then holds the one shared ApiManager for the
     * rest of the process.
     */
    private static ApiManager mInstance;
    private static final String TAG = "ApiManager";

    /**
     * Checks for null once without the lock, so later calls skip locking, and checks again inside
     * the class lock, so two threads racing on first use construct only one instance.
     */
    public static ApiManager getInstance() {
        if (mInstance == null) {
            synchronized (ApiManager.class) {
                if (mInstance == null) {
                    mInstance = new ApiManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so that getInstance is the only way to get an ApiManager.
     */
    private ApiManager() {}

    /**
     * 账号登录
     */
    public void login(String username, String password, IResultCallBack callBack) {
        // A fresh map per call, so two requests in flight never share form fields; the keys are
        // the server's field names.
        HashMap<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        // The anonymous IResponseCallBack adapts NetworkManager's raw string reply into the
        // caller's IResultCallBack, with parsing done inside it.
        NetworkManager.getInstance().post(ApiConstant.URL_LOGIN, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                // Transport failures reach the caller unchanged, with no toast or log.
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // Result<UserModel>, which erasure would otherwise hide, so Gson builds the
                    // nested payload as a UserModel instead of a generic map.
                    Type type = new TypeToken<Result<UserModel>>(){}.getType();
                    Result<UserModel> user = new Gson().fromJson(result, type);
                    // Nothing here checks the reply's code, so any reply Gson can map, success or
                    // not, is passed on. Because this call sits inside the try, an exception
                    // thrown by the caller's own onSuccess also lands in the catch below.
                    callBack.onSuccess(user);
                } catch (Exception e) {
                    // Fallback for a reply that does not fit Result<UserModel>, such as a payload
                    // of another shape: the reply is read as plain JSON only to show its message.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The value is discarded; the call throws when code is missing or not a
                        // number, and that skips the toast.
                        jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(message);
                    } catch (Exception e2) {
                    }
                    // On this path the caller's callback gets neither onSuccess nor onError, so a
                    // caller waiting for an answer is never told.
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 手机登录
     */
    public void smsLogin(String phone, String smsCode, IResultCallBack callBack) {
        // Same flow as login, but with phone and SMS code instead of username and password; the
        // code goes under the key smscode.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smscode", smsCode);
        // Reply handling mirrors login: Result<UserModel> for the caller, a message toast when the
        // reply does not fit.
        NetworkManager.getInstance().post(ApiConstant.URL_LOGIN_SMS, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Type type = new TypeToken<Result<UserModel>>(){}.getType();
                    Result<UserModel> user = new Gson().fromJson(result, type);
                    callBack.onSuccess(user);
                } catch (Exception e) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(message);
                    } catch (Exception e2) {
                    }
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 注册
     */
    public void register(String phone, String smsCode, String password, IResultCallBack callBack) {
        // Registration returns a user, so the reply is typed like login's.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smscode", smsCode);
        map.put("password", password);
        // password2 gets the same value as password, so any mismatch between two typed passwords
        // has to be caught before register is called.
        map.put("password2", password);
        NetworkManager.getInstance().post(ApiConstant.URL_REGISTER, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // A reply whose payload is not a UserModel object falls into the catch and
                    // shows only the server message.
                    Type type = new TypeToken<Result<UserModel>>(){}.getType();
                    Result<UserModel> user = new Gson().fromJson(result, type);
                    callBack.onSuccess(user);
                } catch (Exception e) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(message);
                    } catch (Exception e2) {
                    }
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 发送短信验证码
     * @param phone 手机号码
     * @param isReg 验证码用途
     */
    public void getSmsCode(String phone, String isReg, IResultCallBack callBack) {
        // Asks the server to send a verification code; the result is a plain Result<String>, not a
        // user.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("isreg", isReg);
        // The same post-and-adapt pattern as the login methods, with the same toast fallback.
        NetworkManager.getInstance().post(ApiConstant.RUL_SMS_CODE, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The payload is typed as String; a reply whose payload is a JSON object makes
                    // Gson throw and falls into the catch below.
                    Type type = new TypeToken<Result<String>>(){}.getType();
                    Result<String> reply = new Gson().fromJson(result, type);
                    // As in login, an exception thrown by the caller's onSuccess is caught here
                    // and handled as a parse error.
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(message);
                    } catch (Exception e2) {
                    }
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 获取用户信息
     * @param callBack 接口回调
     */
    public void getUserInfo(IResultCallBack callBack) {
        // Sends no form fields at all; nothing in this method says which user is meant.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_USER_INFO, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Type type = new TypeToken<Result<UserModel>>(){}.getType();
                    // The reply is typed as Result<UserModel>, the same shape as login.
                    Result<UserModel> user = new Gson().fromJson(result, type);
                    callBack.onSuccess(user);
                } catch (Exception e) {
                    // Unlike login, a parse failure here shows no toast; the stack trace and log
                    // line are its only trace, and the callback gets no call.
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 修改用户信息
     * */
    public void modifyNickname(HashMap<String, String> map, IResultCallBack callBack) {
        // The caller's map is posted as is, so its keys must already match the server's field
        // names; this method neither copies nor checks it, and any fields the caller puts in are
        // sent.
        NetworkManager.getInstance().post(ApiConstant.URL_USER_UPDATE, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The server is expected to answer with the updated user, parsed as
                    // Result<UserModel>.
                    Type type = new TypeToken<Result<UserModel>>(){}.getType();
                    Result<UserModel> user = new Gson().fromJson(result, type);
                    callBack.onSuccess(user);
                } catch (Exception e) {
                    // Parse failures produce only a stack trace and log line; the callback is not
                    // called.
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 更改手机号码
     * @param newPhone 要换的新号码
     * @param smsCode 短信验证码
     * */
    public void modifyPhone(String newPhone, String smsCode, IResultCallBack callBack) {
        // Both the new number and the SMS code are needed; this method sends no old number.
        HashMap<String, String> map = new HashMap<>();
        map.put("smscode", smsCode);
        map.put("newphone", newPhone);
        NetworkManager.getInstance().post(ApiConstant.URL_MODIFY_PHONE, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The payload is a String, and parse failures are only logged here, with no
                    // toast, unlike modifyPassword.
                    Type type = new TypeToken<Result<String>>(){}.getType();
                    Result<String> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 修改密码
     * @param password 新密码
     * @param smsCode 短信验证码
     * @param callBack 接口回调
     * */
    public void modifyPassword(String password, String smsCode, IResultCallBack callBack) {
        // Unlike forgetPassword, no phone number is sent here.
        HashMap<String, String> map = new HashMap<>();
        map.put("smscode", smsCode);
        map.put("password", password);
        // As in register, password2 repeats password, so the confirmation must be done by the
        // caller before this call.
        map.put("password2", password);
        NetworkManager.getInstance().post(ApiConstant.URL_MODIFY_PASSWORD, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Result<String> payload; a reply that does not fit falls back to showing the
                    // server message as a long toast.
                    Type type = new TypeToken<Result<String>>(){}.getType();
                    Result<String> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(message);
                    } catch (Exception e2) {
                    }
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 忘记密码
     * @param phone 电话
     * @param password 新密码
     * @param smsCode 短信验证码
     * @param callBack 接口回调
     * */
    public void forgetPassword(String phone, String password, String smsCode, IResultCallBack callBack) {
        // Unlike modifyPassword it also sends the phone number alongside the code and new
        // password.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smscode", smsCode);
        map.put("password", password);
        // password2 mirrors password, as in register and modifyPassword.
        map.put("password2", password);
        NetworkManager.getInstance().post(ApiConstant.URL_FORGET_PASSWORD, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Same Result<String> parsing and message-toast fallback as modifyPassword.
                    Type type = new TypeToken<Result<String>>(){}.getType();
                    Result<String> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(message);
                    } catch (Exception e2) {
                    }
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 获取消息列表
     * @param callBack 接口回调
     * */
    public void getMessageList(IResultCallBack callBack) {
        // Sends no form fields; the list comes back in one reply, with no paging parameters.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_MESSAGE, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Parsed with org.json first so that the code can be checked before the list
                    // is read from info.data, a level below the top.
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // Only 200 counts as success; any other code shows the server message as a
                    // short toast and the callback gets no call.
                    if (code == 200) {
                        // getString on the nested array returns its JSON text, which Gson then
                        // parses; a missing info or data key throws and ends in the catch.
                        String info = jsonObject.getJSONObject("info").getString("data");
                        List<MessageModel> list = new Gson().fromJson(info, new TypeToken<List<MessageModel>>(){}.getType());
                        // The callback receives a bare List<MessageModel>, not a Result, so the
                        // caller sees neither code nor message.
                        callBack.onSuccess(list);
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    // Parse failures, and exceptions from the caller's onSuccess, only print a
                    // stack trace; the callback is not called.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取文章详情
     * @param id 文章id
     * @param callBack 接口回调
     * */
    public void getArticleDetails(int id, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // The id goes as decimal text, e.g. 42 becomes "42".
        map.put("id", String.valueOf(id));
        NetworkManager.getInstance().post(ApiConstant.URL_ARTICLE, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The article payload is parsed as one ArticleModel inside Result.
                    Type type = new TypeToken<Result<ArticleModel>>(){}.getType();
                    Result<ArticleModel> article = new Gson().fromJson(result, type);
                    callBack.onSuccess(article);
                } catch (Exception e) {
                    // Only a log line on failure; no toast and no callback.
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 获取商品分类
     * @param callBack 接口回调
     * */
    public void getGoodsCategory(IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // pid and nums are both fixed at "0"; callers cannot choose other values through this
        // method.
        map.put("pid", "0");
        map.put("nums", "0");
        NetworkManager.getInstance().post(ApiConstant.URL_GOODS_CATEGORY, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The payload is a list of categories inside Result, so the TypeToken nests
                    // List<CategoryModel>.
                    Type type = new TypeToken<Result<List<CategoryModel>>>(){}.getType();
                    Result<List<CategoryModel>> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike most methods here, a parse failure is also reported through onError,
                    // so the caller is told.
                    callBack.onError(e);
                }
            }
        });
    }

    /**
     * 获取商品列表
     * @param tid 分类id
     * @param keywords 搜索关键字
     * @param page 第几页开始
     * @param size 每页条数
     * @param callBack 接口回调
     * */
    public void getGoodsList(int tid, String keywords, int page, int size, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Numbers become decimal text, e.g. tid 3, page 2 and size 10 are sent as "3", "2" and
        // "10".
        map.put("tid", String.valueOf(tid));
        // keywords is put as given; HashMap accepts null values, so a null keywords is stored as
        // null and left to NetworkManager.
        map.put("keywords", keywords);
        // The sort field is always "0"; callers cannot change it through this method.
        map.put("order_type", "0");
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        NetworkManager.getInstance().post(ApiConstant.URL_GOODS, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 200) {
                        // The page of goods sits under info.data; the array's JSON text is handed
                        // to Gson.
                        String info = jsonObject.getJSONObject("info").getString("data");
                        List<GoodsModel> list = new Gson().fromJson(info, new TypeToken<List<GoodsModel>>(){}.getType());
                        // Only the list is passed on, with no total count, so the caller can only
                        // tell the last page by the list's size.
                        callBack.onSuccess(list);
                    } else {
                        // Non-200 replies show the message and end without a callback call.
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取商品详细
     * @param id 商品id
     * @param callBack 接口回调
     * */
    public void getGoodsDetails(int id, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        NetworkManager.getInstance().post(ApiConstant.URL_GOODS_DETAILS, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // One GoodsModel inside Result; the caller reads code and message from the
                    // Result.
                    Type type = new TypeToken<Result<GoodsModel>>(){}.getType();
                    Result<GoodsModel> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    // Failures only print a stack trace; the callback gets no call.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 收藏商品
     * @param id 商品id
     * @param callBack 接口回调
     * */
    public void collectGoods(int id, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // The goods id goes under the plain key id.
        map.put("id", String.valueOf(id));
        NetworkManager.getInstance().post(ApiConstant.URL_GOODS_COLLECT, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Result<String> payload; a payload of another shape throws and ends in the
                    // catch.
                    Type type = new TypeToken<Result<String>>(){}.getType();
                    Result<String> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    // Failures only print a stack trace; the callback gets no call.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取收藏列表
     * @param page 第几页
     * @param size 每页条数
     * @param callBack 接口回调
     * */
    public void getCollectList(int page, int size, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        // Same paging scheme as getGoodsList, without category or keywords.
        NetworkManager.getInstance().post(ApiConstant.URL_GOODS_COLLECT_LIST, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 200) {
                        // Favourites come back as GoodsModel items under info.data, parsed the
                        // same way as the goods list.
                        String info = jsonObject.getJSONObject("info").getString("data");
                        List<GoodsModel> list = new Gson().fromJson(info, new TypeToken<List<GoodsModel>>(){}.getType());
                        callBack.onSuccess(list);
                    } else {
                        // Non-200 replies show the message and end without a callback call.
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交订单
     * @param goodsId 商品id
     * @param goodsNums 商品数量
     * @param guigeName 商品规格
     * @param addrId 地址id
     * @param beizhu 订单备注
     * @param callBack 接口回调
     * */
    public void submitOrder(int goodsId, int goodsNums, String guigeName, int addrId, String beizhu, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Ids and counts become decimal text, e.g. goodsNums 2 becomes "2"; guigeName and beizhu
        // are put as given and may be null in the map.
        map.put("goods_id", String.valueOf(goodsId));
        map.put("goods_nums", String.valueOf(goodsNums));
        map.put("guige_name", guigeName);
        map.put("addr_id", String.valueOf(addrId));
        map.put("user_beizhu", beizhu);

        NetworkManager.getInstance().post(ApiConstant.URL_ORDER_SUBMIT, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The created order comes back as one OrderModel inside Result, which the
                    // caller needs for the later payment call.
                    Type type = new TypeToken<Result<OrderModel>>(){}.getType();
                    Result<OrderModel> order = new Gson().fromJson(result, type);
                    callBack.onSuccess(order);
                } catch (Exception e) {
                    // The log line comes before the toast attempt here, the reverse of login, with
                    // the same outcome: no callback call.
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Discarded value; it throws when code is missing or not a number, which
                        // skips the toast.
                        jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(message);
                    } catch (Exception ne) {

                    }
                }
            }
        });
    }

    /**
     * 支付订单
     * @param oid 订单id
     * @param payType 支付方式
     * @param callBack 接口回调
     * */
    public void makePay(int oid, String payType, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("oid", String.valueOf(oid));
        // String.valueOf on a String turns null into the text "null", so a null payType is sent as
        // that word rather than left out.
        map.put("pay_type", String.valueOf(payType));

        NetworkManager.getInstance().post(ApiConstant.URL_ORDER_PAY, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                // The raw reply text goes to the caller unparsed, so the caller must decode it and
                // check its code itself.
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * 充值大米
     * @param money 多少钱
     * @param payType 支付方式
     * @param callBack 接口回调
     * */
    public void recharge(String money, String payType, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // money is sent exactly as the caller wrote it, e.g. "10.00" stays "10.00"; no number
        // check happens here.
        map.put("money", money);
        map.put("pay_type", payType);

        NetworkManager.getInstance().post(ApiConstant.URL_ORDER_RECHARGE, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                // As with makePay, the raw reply text is passed on unparsed.
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * 获取商品评论列表
     * @param goodsId 商品id
     * @param page 第几页
     * @param size 每页数量
     * @param callBack 接口回调
     * */
    public void getCommentList(int goodsId, int page, int size, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // The goods id goes under the key id, the same key getGoodsDetails uses.
        map.put("id", String.valueOf(goodsId));
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        NetworkManager.getInstance().post(ApiConstant.URL_COMMENT_LIST, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 200) {
                        // Comments sit under info.data like the other paged lists.
                        String info = jsonObject.getJSONObject("info").getString("data");
                        List<CommentModel> list = new Gson().fromJson(info, new TypeToken<List<CommentModel>>(){}.getType());
                        // Only the list is passed on; a non-200 code shows a toast and makes no
                        // callback call.
                        callBack.onSuccess(list);
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取所有地址
     * @param callBack 接口回调
     * */
    public void getAddressList(IResultCallBack callBack) {
        // Sends no form fields and no paging; the whole address list comes back at once.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_ADDRESS_LIST, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Unlike the paged lists, the addresses are parsed straight from the Result
                    // payload, with no data level.
                    Type type = new TypeToken<Result<List<AddressModel>>>(){}.getType();
                    Result<List<AddressModel>> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    // Failures only print a stack trace; the callback gets no call.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取地址详情
     * @param id 地址id
     * @param callBack 接口回调
     * */
    public void getAddressDetails(int id, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        NetworkManager.getInstance().post(ApiConstant.URL_ADDRESS_DETAILS, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // One AddressModel inside Result.
                    Type type = new TypeToken<Result<AddressModel>>(){}.getType();
                    Result<AddressModel> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    // Only a log line on failure; the callback is not called.
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 新增地址
     * @param name 姓名
     * @param phone 电话
     * @param provinceId 省份id
     * @param cityId 城市id
     * @param districtId 地区id
     * @param address 详细地址
     * @param isdefault 是否设为默认地址
     * @param callBack 接口回调
     * */
    public void addAddress(String name, String phone, String provinceId, String cityId, String districtId, String address, int isdefault, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("phone", phone);
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("district_id", districtId);
        map.put("address", address);
        // isdefault goes as decimal text, e.g. 1 becomes "1"; the region ids are already strings
        // and are sent as given.
        map.put("isdefault", String.valueOf(isdefault));

        NetworkManager.getInstance().post(ApiConstant.URL_ADDRESS_ADD, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The new address is expected back as an AddressModel inside Result.
                    Type type = new TypeToken<Result<AddressModel>>(){}.getType();
                    Result<AddressModel> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 编辑地址
     * @param id 地址id
     * @param name 姓名
     * @param phone 电话
     * @param provinceId 省份id
     * @param cityId 城市id
     * @param districtId 地区id
     * @param address 详细地址
     * @param isdefault 是否设为默认地址
     * @param callBack 接口回调
     * */
    public void editAddress(int id, String name, String phone, String provinceId, String cityId, String districtId, String address, int isdefault, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // The same fields as addAddress plus the id of the address to change.
        map.put("id", String.valueOf(id));
        map.put("name", name);
        map.put("phone", phone);
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("district_id", districtId);
        map.put("address", address);
        map.put("isdefault", String.valueOf(isdefault));

        NetworkManager.getInstance().post(ApiConstant.URL_ADDRESS_EDIT, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Editing answers with a String payload, unlike addAddress which expects an
                    // AddressModel.
                    Type type = new TypeToken<Result<String>>(){}.getType();
                    Result<String> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 删除地址
     * @param id 地址id
     * @param callBack 接口回调
     * */
    public void deleteAddress(int id, IResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        // Only the address id is sent.
        NetworkManager.getInstance().post(ApiConstant.URL_ADDRESS_DELETE, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The raw text is passed on unparsed; this try only guards against exceptions
                    // thrown by the caller's own onSuccess.
                    callBack.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取订单列表
     * @param page 第几页
     * @param size 每页条数
     * @param status 订单状态
     * @param callBack 接口回调
     * */
    public void getOrderList(int page, int size, int status, IResultCallBack<List<OrderModel>> callBack) {
        // Paging plus a status filter, all as decimal text, e.g. status 1 becomes "1".
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        map.put("status", String.valueOf(status));
        NetworkManager.getInstance().post(ApiConstant.URL_ORDER_LIST, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 200) {
                        // Orders sit under info.data like the other paged lists.
                        String info = jsonObject.getJSONObject("info").getString("data");
                        List<OrderModel> list = new Gson().fromJson(info, new TypeToken<List<OrderModel>>(){}.getType());
                        // The typed callback fixes the result as List<OrderModel>, so callers need
                        // no cast.
                        callBack.onSuccess(list);
                    } else {
                        // This method reports every failure: after the toast, a non-200 code also
                        // becomes an Exception carrying the server message, e.g. code 500 with
                        // message "x" reaches onError as new Exception("x").
                        ToastUtil.showShortToast(message);
                        callBack.onError(new Exception(message));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures, including a missing info or data key, also reach the caller
                    // here, unlike most other list methods.
                    callBack.onError(e);
                }
            }
        });
    }

    /**
     * 获取订单详情
     * @param id 订单id
     * @param callBack 接口回调
     * */
    public void getOrderDetails(int id, IResultCallBack<Result<OrderModel>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Only the order id is sent.
        map.put("id", String.valueOf(id));
        NetworkManager.getInstance().post(ApiConstant.URL_ORDER_DETAILS, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Type type = new TypeToken<Result<OrderModel>>(){}.getType();
                    // One OrderModel inside Result; the callback is typed to match.
                    Result<OrderModel> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    // Failures only print and log; the callback gets no call.
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 每日签到
     * @param callBack 接口回调
     * */
    public void addSign(IResultCallBack<Result<String>> callBack) {
        // Sends no form fields; the check-in is for whoever the request is made as.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_SIGN, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Result<String> payload, handed to a callback typed to match.
                    Type type = new TypeToken<Result<String>>(){}.getType();
                    Result<String> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 获取签到信息
     * @param callBack 接口回调
     * */
    public void getSign(IResultCallBack<SignInfo> callBack) {
        // Sends no form fields.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_SIGN_INFO, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 200) {
                        // The SignInfo object is read straight from info, with no data level,
                        // unlike the list endpoints.
                        String info = jsonObject.getString("info");
                        SignInfo signInfo = new Gson().fromJson(info, new TypeToken<SignInfo>(){}.getType());
                        callBack.onSuccess(signInfo);
                    } else {
                        // A non-200 code shows the message and ends with no callback call.
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 每日分享
     * @param callBack 接口回调
     * */
    public void setShare(IResultCallBack<Result<String>> callBack) {
        // Sends no form fields.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_SHARE, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Result<String> payload, handed on unchecked.
                    Type type = new TypeToken<Result<String>>(){}.getType();
                    Result<String> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 每日提醒
     * @param status 提醒状态
     * @param callBack 接口回调
     * */
    public void setSignAlert(int status, IResultCallBack<Result<String>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // status goes as decimal text, e.g. 0 becomes "0".
        map.put("status", String.valueOf(status));
        NetworkManager.getInstance().post(ApiConstant.URL_SIGN_ALERT, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Result<String> payload; failures only log.
                    Type type = new TypeToken<Result<String>>(){}.getType();
                    Result<String> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 获取任务列表
     * @param callBack 接口回调
     * */
    public void getTask(IResultCallBack<Result<TaskModel>> callBack) {
        // Sends no form fields.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_TASK, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The payload is parsed as a single TaskModel, not a list.
                    Type type = new TypeToken<Result<TaskModel>>(){}.getType();
                    Result<TaskModel> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 获取充值规则
     * @param callBack 接口回调
     * */
    public void getRechargeRule(IResultCallBack<Result<List<RechargeModel>>> callBack) {
        // Sends no form fields.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_RECHARGE_RULE, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The rules arrive as a list directly under the Result payload, so the
                    // TypeToken nests List<RechargeModel>.
                    Type type = new TypeToken<Result<List<RechargeModel>>>(){}.getType();
                    Result<List<RechargeModel>> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 我的大米列表
     * @param page 第几页
     * @param size 每页条数
     * @param type 记录类型
     * @param callBack 接口回调
     * */
    public void getRiceList(int page, int size, int type, IResultCallBack<List<RiceModel>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Paging plus a record type, all as decimal text, e.g. page 1, size 20 and type 0 become
        // "1", "20" and "0".
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        map.put("type", String.valueOf(type));

        NetworkManager.getInstance().post(ApiConstant.URL_RICE_LIST, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 200) {
                        // Records sit under info.data like the other paged lists.
                        String info = jsonObject.getJSONObject("info").getString("data");
                        List<RiceModel> list = new Gson().fromJson(info, new TypeToken<List<RiceModel>>(){}.getType());
                        // Only the list is passed on; a non-200 code shows a toast and makes no
                        // callback call.
                        callBack.onSuccess(list);
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取服务协议
     * @param callBack 接口回调
     * */
    public void getService(IResultCallBack<Result<ServiceModel>> callBack) {
        // Sends no form fields.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_SERVICE, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The text comes back as one ServiceModel inside Result.
                    Type type = new TypeToken<Result<ServiceModel>>(){}.getType();
                    Result<ServiceModel> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 获取隐私政策
     * @param callBack 接口回调
     * */
    public void getPrivacy(IResultCallBack<Result<ServiceModel>> callBack) {
        // Sends no form fields.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_PRIVACY, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Parsed with the same ServiceModel type as getService and getAbout.
                    Type type = new TypeToken<Result<ServiceModel>>(){}.getType();
                    Result<ServiceModel> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 获取隐私条款列表
     * @param callBack 接口回调
     * */
    public void getPrivacyList(IResultCallBack<List<ServiceModel>> callBack) {
        // Sends no form fields; the whole list comes back at once.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_PRIVACY_LIST, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 200) {
                        // Here the list is read straight from info, with no data level, unlike the
                        // paged lists.
                        String info = jsonObject.getString("info");
                        List<ServiceModel> list = new Gson().fromJson(info, new TypeToken<List<ServiceModel>>(){}.getType());
                        // Logs the parsed list through its toString, once per successful reply.
                        Log.d("NIAN", "隐私条款：" + list);
                        callBack.onSuccess(list);
                    } else {
                        // A non-200 code shows the message and ends with no callback call.
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }

            }
        });
    }

    /**
     * 获取隐私条款详情
     * @param xingid 隐私条款id
     * @param callBack 接口回调
     * */
    public void getPrivacyDetails(int xingid, IResultCallBack<Result<ServiceModel>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // xingid is sent under the plain key id.
        map.put("id", String.valueOf(xingid));

        NetworkManager.getInstance().post(ApiConstant.URL_PRIVACY_DETAILS, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Type type = new TypeToken<Result<ServiceModel>>(){}.getType();
                    // One ServiceModel inside Result, the same shape as getPrivacy.
                    Result<ServiceModel> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 获取关于我们
     * @param callBack 接口回调
     * */
    public void getAbout(IResultCallBack<Result<ServiceModel>> callBack) {
        // Sends no form fields.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_ABOUT, map, new IResponseCallBack<String>() {

            @Override
            public void onError(Exception reason) {
                callBack.onError(reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Type type = new TypeToken<Result<ServiceModel>>(){}.getType();
                    // The text comes back as one ServiceModel inside Result, the same type as the
                    // service and privacy texts.
                    Result<ServiceModel> reply = new Gson().fromJson(result, type);
                    callBack.onSuccess(reply);
                } catch (Exception e) {
                    // As with the other Result-based calls, failures only print and log, and the
                    // callback gets no call.
                    e.printStackTrace();
                    Log.d("NIAN", "解析错误：" + e.getLocalizedMessage());
                }
            }
        });
    }
}
