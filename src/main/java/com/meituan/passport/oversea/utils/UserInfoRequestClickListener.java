/*
 * Click handler on the test tool screen for a logged-in user. It reads the current token and, on a
 * new background thread, enqueues a UserApi.updateUserInfo call, reporting success, API failure or
 * transport failure through snackbars on the activity. With no user logged in it only shows a
 * snackbar.
 */
package com.meituan.passport.oversea.utils;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.StringAndListSteps;
import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.api.ApiCallback;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.network.api.UserApi;
import com.meituan.passport.pojo.User;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class UserInfoRequestClickListener implements View.OnClickListener {
        public final PassportTestToolActivity activity;
        public final UserCenter userCenter;

        public UserInfoRequestClickListener(PassportTestToolActivity activity, UserCenter userCenter) {
            this.activity = activity;
            this.userCenter = userCenter;
        }

        @Override
        public void onClick(View v) {
            // The click is recorded before the login check, so both branches are counted.
            AopHelper.onViewClick(v);
            UserCenter uerCenter = userCenter;
            if (uerCenter.isLogin()) {
                System.out.println("PassportTestToolActivity" + " 请求用户信息");
                // The token is read once, on the clicking thread, and captured by the runnable, so
                // a later token change does not affect this request.
                String token = uerCenter.getToken();


                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // enqueue is asynchronous: the thread only issues the request and ends,
                        // and the callbacks arrive later from the HTTP client.
                        UserApi.getInstance().updateUserInfo(token).enqueue(new ApiCallback<User>() {
                            @Override
                            public void onApiFailure(Call<User> call, @Nullable ApiException exception) {
                                // An API failure may come without an exception; the message is
                                // then just the prefix followed by a comma and a space.
                                new SnackbarBuilder(activity, "请求失败, " + (exception != null ? exception.getMessage() : ""), -1).show();
                            }

                            @Override
                            public void onFailure(Call<User> call, Throwable t) {
                                // Unlike onApiFailure, this path passes the throwable and an
                                // "Error: " builder to appendMessage before joining the result to
                                // the failure text.
                                new SnackbarBuilder(activity, StringAndListSteps.concat("请求失败", ArithmeticStringAndBufferSteps.appendMessage(t, new StringBuilder("Error: "))), -1).show();
                            }

                            @Override
                            public void onResponse(Call<User> call, Response<User> response) {
                                // Reached for any delivered response; the snackbar text depends on
                                // neither the status nor the body.
                                new SnackbarBuilder(activity, "请求成功", -1).show();
                            }
                        });
                    }
                } ;
                JarvisExecutors.newNamedThread(runnable, "").start();

            } else {
                new SnackbarBuilder(activity, "用户未登录", -1).show();
            }

        }
    }
