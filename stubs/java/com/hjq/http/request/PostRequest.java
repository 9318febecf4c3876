// Stand-in for the EasyHttp library's PostRequest: a POST whose api fields become a JSON object body.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends HttpRequest<PostRequest> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected void addParams(Request.Builder builder, HttpUrl url, Map<String, Object> params) {
        String json = GsonFactory.getSingletonGson().toJson(params);
        builder.url(url).post(RequestBody.create(JSON, json));
    }
}
