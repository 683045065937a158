/*
 * Groups the presenter and view contracts for the user info, user creation and check requests.
 */
package com.bratano.android.mvp;

public interface Contact {


    interface Presenter extends BasePresenter {

        void getUserInfo(String userId);

        void addUser(String phone,String guide);

        void check(int id);

    }

    interface View extends LoadingBaseView {

    }

}
