/*
 * Builds one lazily created Retrofit instance whose service methods return parsed bodies instead
 * of Call objects. Its adapter executes each call synchronously as soon as the method is invoked.
 * HTTP errors, empty bodies and exceptions become a JSON object with code -1 and a message, parsed
 * into the method's return type. Service methods must therefore run off the main thread and return
 * a type Gson can fill from code and message, such as DataResponse.
 */
package com.elnorex.phonelocation.net.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.elnorex.phonelocation.util.PublicUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端。接口方法直接返回应答体：调用在当前（网络）线程同步执行，
 * 连不上服务器或服务器报错时返回一个 success() 为 false 的应答，不抛异常。
 * 服务器地址取自 manifest 的 meta-data BASE_URL。
 */
public class HttpUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static HttpUtils instance;

    private final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    /**
     * The base URL is read when the instance is created; Retrofit's builder throws if it is
     * missing or malformed.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(PublicUtil.metadata("BASE_URL"))
            .addCallAdapterFactory(new BodyCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();

    /**
     * synchronized ensures the instance is created once even when several threads ask at the same
     * time.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    private class BodyCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null leaves methods that declare Call to Retrofit's default adapter.
            if (getRawType(returnType) == Call.class) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    // The method's own return type is the body type, so the converter parses JSON
                    // straight into types such as DataResponse<List<ProductVO>>.
                    return returnType;
                }

                @Override
                public Object adapt(Call<Object> call) {
                    String message = "网络错误";
                    try {
                        // Blocks the calling thread until the reply arrives.
                        Response<Object> response = call.execute();
                        if (response.isSuccessful() && response.body() != null) {
                            return response.body();
                        }
                        // A 500 reply, for example, gives a message containing 500, while the code
                        // field of the result is still -1.
                        message = "服务器错误：" + response.code();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JsonObject failure = new JsonObject();
                    failure.addProperty("code", -1);
                    failure.addProperty("message", message);
                    // Gson fills code and message on the return type from this object; a type
                    // without those fields gets its defaults.
                    return gson.fromJson(failure, returnType);
                }
            };
        }
    }
}
