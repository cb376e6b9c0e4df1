/*
 * A Volley request that POSTs a JSON body and sends the stored session cookie. It saves any new
 * cookie from the reply into BaseApplication.cookie, so each request carries the session set by
 * the last reply that set one. Other request types get the reply parsed as a JSON object, and
 * delivery calls the listener before messaging any screen.
 */
package com.melnetro.android.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.activity.SearchshebaoActivity;
import com.melnetro.android.activity.SearchshebaodetailActivity;
import com.melnetro.android.fragment.NewHomeFragment;
import com.melnetro.android.fragment.UpdateHomeFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs a JSON body and keeps the session cookie. Request types 1 to 4 fetch a captcha image into
 * {@link #bitmap} and tell the screen that asked (1 SearchshebaoActivity, 2 NewHomeFragment,
 * 3 UpdateHomeFragment, 4 SearchshebaodetailActivity).
 */
public class JsonObjectPostRequest extends Request<JSONObject> {

	/**
	 * Shared by all instances: each captcha reply replaces it, so a screen must read it when its
	 * message arrives. It holds null when the bytes are not a decodable image.
	 */
	public static Bitmap bitmap;

	private final JSONObject jsonRequest;
	private final Response.Listener<JSONObject> listener;
	private final int requestType;

	public JsonObjectPostRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, int requestType) {
		super(Method.POST, url, errorListener);
		this.jsonRequest = jsonRequest;
		this.listener = listener;
		this.requestType = requestType;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			// A null JSON body sends no body; the text is encoded as UTF-8 to match the content
			// type above.
			return jsonRequest == null ? null : jsonRequest.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// A null or empty cookie adds no Cookie header at all.
		if (BaseApplication.cookie != null && BaseApplication.cookie.length() > 0) {
			headers.put("Cookie", BaseApplication.cookie);
		}
		return headers;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		String setCookie = response.headers == null ? null : response.headers.get("Set-Cookie");
		if (setCookie != null) {
			// Only the name=value part before the first semicolon is kept, e.g. "SID=ab12; Path=/;
			// HttpOnly" stores "SID=ab12".
			BaseApplication.cookie = setCookie.split(";")[0];
		}
		if (requestType >= 1 && requestType <= 4) {
			bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
			// The listener receives an empty JSONObject; the image is only in bitmap.
			return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
		}
		try {
			// The charset comes from the Content-Type header, UTF-8 if none is given. A bad
			// encoding or non-JSON text reaches the error listener as a ParseError.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		if (listener != null) {
			listener.onResponse(response);
		}
		// Runs after the listener, so for types 1 to 4 the screen's handler gets message 1 after
		// any listener work; other types send nothing.
		switch (requestType) {
		case 1:
			SearchshebaoActivity.sendhandlerMessage(1);
			break;
		case 2:
			NewHomeFragment.sendhandlerMessage(1);
			break;
		case 3:
			UpdateHomeFragment.sendhandlerMessage(1);
			break;
		case 4:
			SearchshebaodetailActivity.sendhandlerMessage(1);
			break;
		}
	}
}
