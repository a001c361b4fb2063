/*
 * Tests the app's Retrofit API service against the local test backend. Each request is enqueued
 * with a recording callback, and the main looper runs until that callback holds an answer. The
 * cases cover three paths: an SMS login whose token then authorises a client-info call, a wrong
 * code that is refused and leaves no token saved, and an unknown bearer token that yields HTTP
 * 424, empties the saved token and starts the login screen.
 */
package com.pritanex.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pritanex.app.AppTest;
import com.pritanex.app.api.ApiService;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.ClientInfoResponse;
import com.pritanex.app.bean.response.LoginResponse;
import com.pritanex.app.ui.activity.login.LoginActivity;

import app.main.BaseActivity;
import app.util.AppPreferences;

import org.junit.Test;

import retrofit2.Call;

/** The app's RetrofitClient and ApiService against the backend stand-in. */
public class ApiTest extends AppTest {

    /** What one call handed to its ApiCallback. */
    static final class Result<T> extends ApiCallback<T> {
        T data;
        BaseResponse<T> response;
        ApiError error;

        @Override
        public void onSuccess(T data, BaseResponse<T> response) {
            this.data = data;
            this.response = response;
        }

        @Override
        public void onError(ApiError error) {
            this.error = error;
        }

        /**
         * Checks response rather than data, so a success whose data is null still ends the wait.
         */
        boolean done() {
            return response != null || error != null;
        }
    }

    /**
     * The callback runs on the main looper, so await must keep idling it; the call comes back only
     * after success or error, or the test fails once await times out.
     */
    static <T> Result<T> call(Call<BaseResponse<T>> call) {
        Result<T> result = new Result<>();
        call.enqueue(result);
        await(result::done);
        return result;
    }

    static ApiService api() {
        return RetrofitClient.getInstance().getApiService();
    }

    @Test
    public void phoneLoginGrantsATokenThatAuthorisesLaterCalls() {
        String phone = "13800000001";
        assertTrue(call(api().sendVerificationCode(phone)).data);
        String code = backend.lastCode(phone);
        assertNotNull(code);

        // The mobile grant sends the phone with the APP-SMS@ prefix and the code the backend
        // recorded for that phone.
        Result<LoginResponse> login = call(api().loginByPhone("mobile", "APP-SMS@" + phone, code, "server"));
        assertNotNull(login.response.getAccess_token());
        // Saving the login response is what lets the following getClientInfo call carry the token.
        BaseActivity.saveLoginToken(login.response);

        Result<ClientInfoResponse> info = call(api().getClientInfo());
        assertNotNull(info.data);
        assertEquals(null, info.error);
    }

    @Test
    public void aWrongCodeIsRefused() {
        String phone = "13800000002";
        call(api().sendVerificationCode(phone));
        // Picks a four-digit code that differs from the sent one in either branch: a sent 0000
        // gives 1111, anything else gives 0000.
        String wrong = backend.lastCode(phone).equals("0000") ? "1111" : "0000";

        Result<LoginResponse> login = call(api().loginByPhone("mobile", "APP-SMS@" + phone, wrong, "server"));
        assertNotNull(login.error);
        assertEquals("", AppPreferences.getInstance().prefs.getString("token", ""));
    }

    @Test
    public void aBadTokenGives424AndLeadsToLogin() {
        launch(LoginActivity.class);
        AppPreferences.getInstance().prefs.edit().putString("token_type", "Bearer").apply();
        AppPreferences.getInstance().saveToken("not-a-token");

        Result<ClientInfoResponse> info = call(api().getClientInfo());
        assertEquals(424, info.error.httpCode);
        // After the 424, the saved token must read as an empty string rather than the absent-key
        // default null.
        assertEquals("", AppPreferences.getInstance().prefs.getString("token", null));
        assertEquals(LoginActivity.class.getName(), started(null).getComponent().getClassName());
    }
}
