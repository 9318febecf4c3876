/*
 * Tests RequestHandler, the EasyHttp hook: how thrown errors become HttpException subclasses, how
 * response bodies are parsed by the requested type, the toasts shown for non-200 codes, and how a
 * 401 opens SecondLoginActivity. It also covers cache reads and writes through HttpCacheManager's
 * MMKV store. request() builds a ConfigApi2 call for tenant "1", owned by a freshly launched
 * WebViewActivity.
 */
package com.norrerix.smarttravel.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.HttpRequest;
import com.norrerix.smarttravel.AppTestCase;
import com.norrerix.smarttravel.activity.SecondLoginActivity;
import com.norrerix.smarttravel.activity.WebViewActivity;
import com.norrerix.smarttravel.http.api.BindJPushApi;
import com.norrerix.smarttravel.http.api.ConfigApi2;
import com.norrerix.smarttravel.http.model.home.ConfigBean;
import com.norrerix.smarttravel.util.MmkvUtil;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestHandlerTest extends AppTestCase {

    /**
     * The content extra keeps the page from closing, so it can serve as a live owner for requests.
     */
    private WebViewActivity owner() {
        return launch(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("content", "<p>page</p>"));
    }

    private HttpRequest<?> request() {
        ConfigApi2 api = new ConfigApi2();
        api.setTenant_id("1");
        return EasyHttp.get(owner()).api(api);
    }

    private static Response response(int code, String message, String body) {
        return new Response.Builder().request(new Request.Builder().url(TENANT1).build()).protocol(Protocol.HTTP_1_1)
                .code(code).message(message).body(ResponseBody.create(MediaType.get("application/json"), body)).build();
    }

    @Test
    public void unauthorizedToastsAndOpensTheLogin() {
        // A BindJPushApi post to tenant 1 without a login is expected to get a 401. The test then
        // expects the status toast followed by the login screen.
        MmkvUtil.save(MmkvUtil.BASE_URL, TENANT1);
        EasyHttp.post(owner()).api(new BindJPushApi())
                .request(new HttpCallback<HttpData<Boolean>>(null) {});
        waitForToast("401 Unauthorized");
        Intent login = waitForStart();
        assertEquals(SecondLoginActivity.class.getName(), login.getComponent().getClassName());
        // Android requires this flag when an activity is started from a context that is not an
        // activity.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void failuresAreMapped() {
        RequestHandler handler = new RequestHandler(app);
        HttpRequest<?> request = request();
        SocketTimeoutException timeout = new SocketTimeoutException();
        // A timeout is wrapped with its cause kept and a user-facing message.
        Exception e = handler.requestFail(request, timeout);
        assertTrue(e instanceof TimeoutException);
        assertSame(timeout, e.getCause());
        assertEquals("服务器请求超时，请稍后再试", e.getMessage());
        UnknownHostException unknown = new UnknownHostException("tenant1.example");
        // While the network is up, an unknown host counts as a server fault. Once it is down, the
        // same error maps to NetworkException, so the network check comes first.
        assertTrue(handler.requestFail(request, unknown) instanceof ServerException);
        // Any other IOException maps to CancelException.
        assertTrue(handler.requestFail(request, new IOException("reset")) instanceof CancelException);
        DataException data = new DataException("bad", null);
        // An error that is already an HttpException subclass is returned unchanged.
        assertSame(data, handler.requestFail(request, data));
        IllegalStateException other = new IllegalStateException("other");
        e = handler.requestFail(request, other);
        // Anything else becomes a plain HttpException, not a subclass, with its cause kept.
        assertEquals(HttpException.class, e.getClass());
        assertSame(other, e.getCause());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        e = handler.requestFail(request, unknown);
        assertTrue(e instanceof NetworkException);
        assertEquals("网络请求异常，请检查网络", e.getMessage());
    }

    @Test
    public void resultsAreParsedByType() throws Exception {
        RequestHandler handler = new RequestHandler(app);
        HttpRequest<?> request = request();
        String config = "{\"code\":0,\"msg\":\"\",\"data\":{\"tenantId\":1,\"wgtId\":\"__UNI__T1\"}}";
        // The type chooses the parser: String returns the raw body, JSONObject uses org.json, and
        // other types go through Gson with the TypeToken's generic type.
        assertEquals(config, handler.requestSuccess(request, response(200, "OK", config), String.class));
        assertEquals(0, ((JSONObject) handler.requestSuccess(request, response(200, "OK", config), JSONObject.class)).getInt("code"));
        Type type = new TypeToken<HttpData<ConfigBean>>() {}.getType();
        HttpData<ConfigBean> parsed = (HttpData<ConfigBean>) handler.requestSuccess(request, response(200, "OK", config), type);
        assertTrue(parsed.isRequestSucceed());
        assertEquals("__UNI__T1", parsed.getData().getWgtId());
        try {
            // A body that is not JSON raises DataException with the parse message, and shows no
            // toast.
            handler.requestSuccess(request, response(200, "OK", "<html>"), JSONObject.class);
            fail("parsed bad JSON");
        } catch (DataException expected) {
            assertEquals("数据解析异常，请稍后再试", expected.getMessage());
        }
        assertNull(toast());

        // A 500 still returns the body, but shows the code and message as a toast and opens no
        // login.
        assertEquals("{}", handler.requestSuccess(request, response(500, "Server Error", "{}"), String.class));
        waitForToast("500 Server Error");
        assertNull(nextStarted());
    }

    @Test
    public void emptyCacheEntriesAreMisses() {
        RequestHandler handler = new RequestHandler(app);
        HttpRequest<?> request = request();
        Type type = new TypeToken<Map<String, String>>() {}.getType();
        MMKV cache = HttpCacheManager.getMmkv();
        // The key is derived from the request, so these reads and writes all hit the same entry.
        String key = HttpCacheManager.generateCacheKey(request);
        // A missing entry, an empty string and an empty JSON object each read as a miss.
        assertNull(handler.readCache(request, type, 0));
        cache.putString(key, "").commit();
        assertNull(handler.readCache(request, type, 0));
        cache.putString(key, "{}").commit();
        assertNull(handler.readCache(request, type, 0));

        Response response = response(200, "OK", "");
        // An empty map is not stored. A non-empty one is stored and reads back equal.
        assertFalse(handler.writeCache(request, response, new HashMap<String, String>()));
        Map<String, String> value = Collections.singletonMap("wgtId", "__UNI__T1");
        assertTrue(handler.writeCache(request, response, value));
        assertEquals(value, handler.readCache(request, type, 0));
    }
}
