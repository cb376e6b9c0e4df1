/*
 * Renews the saved login token. gettoken posts the stored token, the device ID and a fixed version
 * string to the token-refresh URL through the application's Volley queue. When the response
 * arrives, the listener sets LoginData.APPLOGIN from the result code, and on success saves the
 * returned token under the same preference key, so the next call sends it.
 */
package com.melnetro.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLogin {
    private static RequestQueue requen;
    private static Context conte;
    private static SharedPreferences sp;

    public static void gettoken(Context context) {
        // Every call uses the application's shared queue. The context is kept in a static field because
        // the response callback reads it.
        requen = BaseApplication.requestQueue;
        // If another call happens before the response arrives, it replaces this context, and the
        // pending listener then writes through the newer one.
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
            // Any exception while the request is built, for example from the device ID lookup, is
            // only printed, and no request is sent.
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
                // optString lets this line log even when result is missing, which makes getString
                // below throw.
                Log.w("重新调token", "result=" + jobj.optString("result"));



                // Only the string "0" counts as success, and the new token is read from
                // message.token. A missing result or token ends in a printed JSONException and
                // leaves APPLOGIN unchanged.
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
