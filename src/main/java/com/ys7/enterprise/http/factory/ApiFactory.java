/*
 * Shared HTTP entry point: create hands out Retrofit services bound to the current host, and call
 * runs an Observable off the main thread, checks each answer for token expiry and passes it on.
 * The token stored in HttpCache is the shared state, read by the interceptor on every request and
 * cleared here once on expiry.
 */
package com.ys7.enterprise.http.factory;

import com.ys7.enterprise.http.constant.HttpCache;
import com.ys7.enterprise.http.event.TokenOutOfDateEvent;
import com.ys7.enterprise.http.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/** The one Retrofit holder: base URL = HttpCache host (rebuilt when it changes), header "token". */
public class ApiFactory {
    /**
     * One OkHttpClient serves every Retrofit built below; the token is read per request, so a new
     * sign-in needs no rebuild.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String token = HttpCache.getInstance().getToken();
            Request.Builder b = chain.request().newBuilder();
            if (token != null && !token.isEmpty()) {
                b.header("token", token);
            }
            return chain.proceed(b.build());
        }
    }).build();
    private static Retrofit retrofit;
    private static String host;

    public static synchronized <T> T create(Class<T> service) {
        String currentHost = HttpCache.getInstance().getHost();
        // Rebuilt when the saved host changes, e.g. from A to B; services created earlier keep the
        // old base URL.
        if (retrofit == null || !currentHost.equals(host)) {
            // Retrofit needs a base URL ending in a slash for the relative paths in ApiService.
            retrofit = new Retrofit.Builder().baseUrl(currentHost + "/").client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
            host = currentHost;
        }
        return retrofit.create(service);
    }

    /** Clears the stored token; true only for the call that found one, so one sign-in expires once. */
    private static synchronized boolean takeToken() {
        if (HttpCache.getInstance().getToken().isEmpty()) return false;
        HttpCache.getInstance().setToken("");
        return true;
    }

    /** Work on io, answer on main; there a 401 answer posts TokenOutOfDateEvent once per stored token. */
    public static <T> void call(Observable<T> observable, Observer<? super T> observer) {
        // doOnNext sits after observeOn, so the expiry check and the EventBus post run on the main
        // thread before the observer's onNext sees the same response.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<T>() {
            @Override
            public void accept(T t) {
                // Only BaseResponse bodies are checked, and by their code field, not the HTTP
                // status.
                if (t instanceof BaseResponse && ((BaseResponse) t).code == BaseResponse.CODE_TOKEN_OUT_OF_DATE
                        && takeToken()) {
                    EventBus.getDefault().post(new TokenOutOfDateEvent(true, ((BaseResponse) t).msg));
                }
            }
        }).subscribe(observer);
    }
}
