package app.georadius.geotrack.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the back end. The base URL is built from the domain the caller
 * passes: the fixed portal domain for getDomain, the company's domain for everything else. When
 * the Java system property {@code geotrack.server} is set (e.g. {@code http://127.0.0.1:8089/}),
 * it replaces every base URL, so that runs and tests reach a local server.
 */
public class ApiClient {

    public static Retrofit getClient(String domain) {
        return build(domain);
    }

    public static Retrofit getClient2(String domain) {
        return build(domain);
    }

    private static Retrofit build(String domain) {
        String server = System.getProperty("geotrack.server");
        String baseUrl = server != null && !server.isEmpty() ? server : "https://" + domain + "/";
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // answers on the main thread, as Retrofit gives them on Android
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
