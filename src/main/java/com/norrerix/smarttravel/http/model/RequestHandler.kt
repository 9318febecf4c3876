/*
 * Turns OkHttp responses into whatever type a request asks for, maps failures to the HTTP
 * library's exception types, and reads and writes a JSON response cache. In requestSuccess the
 * target type is checked in a fixed order: Response, Headers, InputStream, String, JSONObject,
 * JSONArray, and any other type is deserialized with the shared Gson instance. A non-success
 * status only shows a toast, plus a login screen on 401, and conversion carries on. readCache and
 * writeCache share keys from HttpCacheManager.generateCacheKey and store Gson JSON text, so a
 * cached value is read back as the type it was written from.
 */
package com.norrerix.smarttravel.http.model

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.gson.factory.JsonCallback
import com.hjq.http.EasyLog
import com.hjq.http.config.IRequestHandler
import com.hjq.http.exception.CancelException
import com.hjq.http.exception.DataException
import com.hjq.http.exception.HttpException
import com.hjq.http.exception.NetworkException
import com.hjq.http.exception.ServerException
import com.hjq.http.exception.TimeoutException
import com.hjq.http.request.HttpRequest
import com.hjq.toast.ToastUtils
import com.norrerix.smarttravel.R
import com.norrerix.smarttravel.util.ActivityManager
import okhttp3.Headers
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 自定义请求结果处理
 */
class RequestHandler(private val application: Application) : IRequestHandler {
    /**
     * Throws DataException when the body cannot be read, or when the text is not valid JSON in the
     * JSONObject and JSONArray cases.
     */
    @Throws(DataException::class)
    override fun requestSuccess(httpRequest: HttpRequest<*>, response: Response, type: Type): Any {
        // 如果要新建一个Response对象就可以在这里创建
        if (Response::class.java == type) {
            // Checked before the status code, so a caller asking for the raw Response gets no
            // toast or login redirect, even on an error code.
            return response
        }

        // Error codes are only reported, not thrown; for example, a 500 shows the code and
        // message, then the body is still converted below.
        if (!response.isSuccessful) {
            ToastUtils.show( response.code().toString() + " " + response.message())
            if (response.code() == 401){
                ActivityManager.getInstance().showLogin(application.baseContext)
                ToastUtils.show( response.message())
            }
        }

        // 返回 Header 对象（自己实现的特殊需求）
        if (Headers::class.java == type) {
            // Returned before the body is read, so the body stays unconsumed.
            return response.headers()
        }

        // 获取 ResponseBody 对象
        val body = response.body() ?: return ""

        // 返回输入流
        if (InputStream::class.java == type) {
            return body.byteStream()
        }

        // 获取服务器返回的文本
        val text: String
        try {
            // The body can be read only once, so every later branch works on this text.
            text = body.string()
        } catch (e: IOException) {
            throw DataException(application.getString(R.string.http_data_explain_error), e)
        }
        EasyLog.printJson(httpRequest, text)

        // 返回字符串
        if (String::class.java == type) {
            return text
        }

        // 返回 JSONObject 对象
        if (JSONObject::class.java == type) {
            try {
                return JSONObject(text)
            } catch (e: JSONException) {
                throw DataException(application.getString(R.string.http_data_explain_error), e)
            }
        }

        // 返回 JSONArray 对象
        if (JSONArray::class.java == type) {
            try {
                return JSONArray(text)
            } catch (e: JSONException) {
                throw DataException(application.getString(R.string.http_data_explain_error), e)
            }
        }


        // 如果以上都不是就代表是自定义对象（需要使用 Gson 反序列化）
        GsonFactory.setJsonCallback(object : JsonCallback {
            override fun onTypeException(typeToken: TypeToken<*>?, fieldName: String?, jsonToken: JsonToken?) {
                // 字段类型不匹配时只记录日志
                Timber.e("onTypeException $fieldName")
            }
        })
        // Mismatched field types reach the callback set just above, which only logs the field
        // name.
        return GsonFactory.getSingletonGson().fromJson<Any>(text, type)!!
    }


    /**
     * Checks run in order: HttpException passes through, timeouts and unknown hosts get localized
     * messages, any other IOException becomes CancelException, and everything else is wrapped in
     * HttpException.
     */
    override fun requestFail(httpRequest: HttpRequest<*>, e: Exception): Exception? {
        Timber.e("请求出现了异常情况 " + httpRequest.requestApi.api + "： "+e.getLocalizedMessage())
        if (e is HttpException){
            return e
        }else if (e is SocketTimeoutException) {
            return TimeoutException(application.getString(R.string.http_server_out_time), e)
        }else if (e is UnknownHostException) {
          val systemService =  application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo :NetworkInfo? = systemService.activeNetworkInfo
            // An unknown host while a network is connected is blamed on the server; with no active
            // connection it is reported as a network error.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected){
                return ServerException(application.getString(R.string.http_server_error), e)
            }else{
                return NetworkException(application.getString(R.string.http_network_error), e)
            }

        }else if (e is IOException) {
            return CancelException("出错了", e)
        }
        return HttpException(e.message, e)
    }

    override fun readCache(httpRequest: HttpRequest<*>, type: Type, cacheTime: Long): Any? {

        val cacheKey = HttpCacheManager.generateCacheKey(httpRequest)
        val string: String? = HttpCacheManager.getMmkv()!!.getString(cacheKey, null)
        // Missing, empty or "{}" entries are treated as no cache and give null.
        if (string == null || "".equals(string) || "{}".equals(string)) {
            return null
        }

        return GsonFactory.getSingletonGson().fromJson<Any>(string,type)

    }
    override fun writeCache(httpRequest: HttpRequest<*>, response: Response, result: Any): Boolean {
        val cacheKey = HttpCacheManager.generateCacheKey(httpRequest)
        var resultStr = GsonFactory.getSingletonGson().toJson(result)
        // An object with no serialized fields becomes "{}" and is not stored, which matches
        // readCache ignoring "{}".
        if (resultStr == null || "".equals(resultStr) || "{}".equals(resultStr)) {
            return false
        }
        val mmkv = HttpCacheManager.getMmkv() ?: return false
        // Reports success only when the commit returns true.
        return mmkv.putString(cacheKey, resultStr)?.commit() == true
    }
}
