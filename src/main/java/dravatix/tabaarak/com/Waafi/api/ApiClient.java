package dravatix.tabaarak.com.Waafi.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the rates server and the banner server. Both base URLs point at this
 * machine by default, where the stand-in server in stubs/ listens.
 */
public class ApiClient {
    public static String BASE_URL = "http://localhost:8080/";
    public static String BASE_URL2 = "http://localhost:8080/";

    public static Retrofit getClient() {
        return create(BASE_URL);
    }

    public static Retrofit getClient2() {
        return create(BASE_URL2);
    }

    private static Retrofit create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
