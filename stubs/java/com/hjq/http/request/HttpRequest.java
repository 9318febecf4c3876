// Stand-in for the EasyHttp library's HttpRequest: builds one request from the api object and the
// global EasyConfig, runs it off the main thread on OkHttp, hands the response to the config's
// IRequestHandler and posts the outcome to the listener on the main looper (not once the owner is
// destroyed).
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When request() is called, builds one request from the api object's fields and the global
 * EasyConfig. It runs the request on a shared daemon pool with OkHttp's blocking execute, retrying
 * only IOExceptions up to the configured count. It passes the response to the config's handler,
 * then posts the result or the failure to the listener on the main looper, unless the owner is
 * destroyed by then.
 */
@SuppressWarnings("unchecked")
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "EasyHttp");
        thread.setDaemon(true);
        return thread;
    });

    private final LifecycleOwner mOwner;
    private IRequestApi mRequestApi;
    private String mServerUrl;

    protected HttpRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    /** Uses this URL instead of the global server's host. */
    public T server(String url) {
        mServerUrl = url;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mOwner;
    }

    /** Adds the api fields to the request: query parameters or a body. */
    protected abstract void addParams(Request.Builder builder, HttpUrl url, Map<String, Object> params);

    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        OkHttpClient client = config.getClient();
        int retryCount = config.getRetryCount();
        Type type = resultType(listener);

        // The request is fixed now, so later config changes only act on later requests.
        Request request = null;
        Exception buildError = null;
        try {
            request = buildRequest(config);
        } catch (Exception e) {
            buildError = e;
        }
        Request finalRequest = request;
        Exception finalBuildError = buildError;

        EXECUTOR.execute(() -> {
            try {
                if (finalBuildError != null) {
                    throw finalBuildError;
                }
                Response response = execute(client, finalRequest, retryCount);
                Object result;
                try {
                    result = handler == null ? response.body().string()
                            : handler.requestSuccess(this, response, type);
                } catch (Exception e) {
                    response.close();
                    throw e;
                }
                // A Response or stream handed on stays open for the listener to read.
                if (result != response && !(result instanceof InputStream)) {
                    response.close();
                }
                deliver(listener, result, null);
            } catch (Exception e) {
                Exception error = handler == null ? e : handler.requestFail(this, e);
                deliver(listener, null, error == null ? e : error);
            }
        });
    }

    private Request buildRequest(EasyConfig config) {
        if (mRequestApi == null) {
            throw new IllegalArgumentException("No api set on the request");
        }
        String base = mServerUrl;
        if (base == null) {
            IRequestServer server = config.getServer();
            if (server == null) {
                throw new IllegalArgumentException("No server set in EasyConfig");
            }
            base = server.getHost();
        }
        String path = mRequestApi.getApi();
        String address = base;
        if (path != null && !path.isEmpty()) {
            address = trimEnd(base) + "/" + trimStart(path);
        }
        HttpUrl url = HttpUrl.parse(address);
        if (url == null) {
            throw new IllegalArgumentException("Not a valid URL: " + address);
        }
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        addParams(builder, url, apiFields(mRequestApi));
        return builder.build();
    }

    private static Response execute(OkHttpClient client, Request request, int retryCount) throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            try {
                return client.newCall(request).execute();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private void deliver(OnHttpListener<?> listener, Object result, Exception error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null || mOwner != null
                    && mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            OnHttpListener<Object> target = (OnHttpListener<Object>) listener;
            if (error != null) {
                target.onFail(error);
            } else {
                // fromCache is always false because this stub never calls readCache or writeCache,
                // unlike the EasyHttp library, which uses them when a cache mode is set.
                target.onSucceed(result, false);
            }
        });
    }

    /** Declared, non-static fields with non-null values, superclass fields first. */
    private static Map<String, Object> apiFields(Object api) {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(api);
                    if (value != null) {
                        // Each field is sent under its own Java name, because this stub reads no
                        // @HttpRename or @HttpIgnore, both of which the EasyHttp library honours.
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    /** The type argument the listener's class gives HttpCallback or OnHttpListener. */
    private static Type resultType(Object listener) {
        if (listener == null) {
            return Object.class;
        }
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> supers = new ArrayList<>();
            supers.add(c.getGenericSuperclass());
            supers.addAll(Arrays.asList(c.getGenericInterfaces()));
            for (Type type : supers) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType parameterized = (ParameterizedType) type;
                    Type raw = parameterized.getRawType();
                    Type argument = parameterized.getActualTypeArguments()[0];
                    if ((raw == HttpCallback.class || raw == OnHttpListener.class)
                            && !(argument instanceof TypeVariable)) {
                        return argument;
                    }
                }
            }
        }
        return Object.class;
    }

    private static String trimEnd(String text) {
        while (text.endsWith("/")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    private static String trimStart(String text) {
        while (text.startsWith("/")) {
            text = text.substring(1);
        }
        return text;
    }
}
