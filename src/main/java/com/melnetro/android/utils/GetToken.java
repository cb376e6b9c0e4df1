/*
 * Requests a fresh token from the server. gettoken sends the stored user_token value, the device
 * ID and a fixed version string as a POST to the token-refresh URL through the application's
 * Volley queue. On response, the listener records success or failure in LoginData.APPLOGIN and,
 * when the call succeeds, overwrites the saved token so that later requests use it.
 */
package com.melnetro.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetToken {
    private static RequestQueue requen;
    private static Context conte;
    private static SharedPreferences sp;

    public static void gettoken(Context context) {
        // Each call uses the application's shared queue. The static context is what the response
        // callback uses to reach preferences.
        requen = BaseApplication.requestQueue;
        // A second call before the first response arrives replaces this context, and that pending
        // response is then saved through the newer context.
        conte = context;
        JSONObject json = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) conte.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            sp = context.getSharedPreferences("user_token", Context.MODE_PRIVATE);
            String token = sp.getString("token", "");
            json.put("token", "" + token);
            json.put("deviceId", "" + deviceId);
            json.put("version", "1.4.0");
            // If reading the device ID or building the JSON throws, the exception is printed and
            // nothing is queued.
            setRequest(DataHandler.refreshtokenurl, json, refreshTokenRespon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private static void setRequest(String url, JSONObject jsonObject, Response.Listener<JSONObject> listener) {
        JsonObjectPostRequest request = new JsonObjectPostRequest(url, jsonObject, listener, null, 0);
        requen.add(request);
    }


    /**
     * 刷新token回调
     */

    private static Response.Listener<JSONObject> refreshTokenRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            try {

                // Success is the result string "0" with the token at message.token. If either is
                // absent, a JSONException is printed before APPLOGIN is touched.
                if (jobj.getString("result").equals("0")) {
                    String token = jobj.getJSONObject("message").getString("token");
                    LoginData.APPLOGIN=true;
                    SharedPreferences mySharedPreferences = conte.getSharedPreferences("user_token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e = mySharedPreferences.edit();
                    e.putString("token", token);
                    e.commit();
                } else {
                    LoginData.APPLOGIN=false;
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
    };

}
