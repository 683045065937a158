/*
 * Implements the user presenter by sending three HTTP calls through the ApiData singleton and
 * passing each outcome to the attached view. Each method builds an address from
 * ApiConstant.BASE_URL plus a path and passes a second fixed address string alongside it. It also
 * supplies a JsonCallback that parses the body into InfoResponse or BaseResponse. On success the
 * parsed body goes to updateView, and on error the response's exception goes there instead, under
 * the same key string. The view must therefore tell the outcomes apart by the object's type.
 * onDestroy and cancelTag do nothing, so the view stays held for the presenter's lifetime.
 */
package com.bratano.android.mvp;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.bratano.android.api.ApiData;
import com.bratano.android.callback.JsonCallback;
import com.bratano.android.httpresponse.BaseResponse;
import com.bratano.android.httpresponse.InfoResponse;
import com.bratano.android.network.ApiConstant;

import java.util.Map;
import java.util.TreeMap;

public class Presenter implements Contact.Presenter {

    /**
     * Each callback checks this for null before use. Nothing in this class ever clears it.
     */
    private BaseView mView;

    public Presenter(BaseView view) {
        this.mView = view;
    }


    @Override
    public void getUserInfo(String userId) {
        try {
            // The address appends userId to the path, so userId "42" gives BASE_URL +
            // "/app/user/info/42". The key passed to updateView is the prefix without the id, so
            // results for every user share one key.
            ApiData.getInstance().getData(ApiConstant.BASE_URL + "/app/user/info/" + userId, "http://www.service-host.example/app/user/info/", null, new JsonCallback<InfoResponse>(InfoResponse.class) {


                @Override
                public void onStart(Request<InfoResponse, ? extends Request> request) {
                    super.onStart(request);
                }

                @Override
                public void onSuccess(Response<InfoResponse> response) {
                    if (mView != null) {
                        mView.updateView("http://www.service-host.example/app/user/info/", response.body());
                    }

                }

                @Override
                public void onError(Response<InfoResponse> response) {
                    super.onError(response);
                    if (mView != null) {
                        // Passes the exception object instead of a parsed body, so updateView
                        // receives a Throwable here rather than an InfoResponse.
                        mView.updateView("http://www.service-host.example/app/user/info/", response.getException());

                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            // An exception thrown while building or starting the request is only printed. The view
            // gets no updateView call for it.
            e.printStackTrace();
        }
    }

    @Override
    public void addUser(String phone, String guide) {
        // TreeMap keeps the parameters sorted by key, so "guide" comes before "phone" whenever the
        // map is iterated.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("phone",phone);
        params.put("guide",guide);
        try {
            // Posts the two parameters to the user add path. Its BaseResponse body, or its
            // exception, reaches the view under the add address key.
            ApiData.getInstance().postData(ApiConstant.BASE_URL + "/app/user/add", "http://www.service-host.example/app/user/add", params, new JsonCallback<BaseResponse>(BaseResponse.class) {


                @Override
                public void onStart(Request<BaseResponse, ? extends Request> request) {
                    super.onStart(request);
                }

                @Override
                public void onSuccess(Response<BaseResponse> response) {
                    if (mView != null) {
                        mView.updateView("http://www.service-host.example/app/user/add", response.body());
                    }

                }

                @Override
                public void onError(Response<BaseResponse> response) {
                    super.onError(response);
                    if (mView != null) {
                        mView.updateView("http://www.service-host.example/app/user/add", response.getException());

                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void check(int id) {
        try {
            // The int id is appended as text, so 7 gives "/app/user/check/7". As in getUserInfo,
            // the result key leaves the id out.
            ApiData.getInstance().getData(ApiConstant.BASE_URL + "/app/user/check/" + id, "http://www.service-host.example/app/user/check/", null, new JsonCallback<BaseResponse>(BaseResponse.class) {


                @Override
                public void onStart(Request<BaseResponse, ? extends Request> request) {
                    super.onStart(request);
                }

                @Override
                public void onSuccess(Response<BaseResponse> response) {
                    if (mView != null) {
                        mView.updateView("http://www.service-host.example/app/user/check/", response.body());
                    }

                }

                @Override
                public void onError(Response<BaseResponse> response) {
                    super.onError(response);
                    if (mView != null) {
                        mView.updateView("http://www.service-host.example/app/user/check/", response.getException());

                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty: the view reference stays held, and callbacks still in flight will still reach it.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Empty: no request is cancelled by tag here.
     */
    @Override
    public void cancelTag(String TAG) {

    }
}
