/*
 * Retrofit interface for the two POST endpoints. Each request object is sent as the JSON body, and
 * the Gson converter parses the reply into the matching response type.
 */
package dravatix.tabaarak.com.Waafi.api;

import dravatix.tabaarak.com.Waafi.classes.request.ReqShowImage;
import dravatix.tabaarak.com.Waafi.classes.request.Status;
import dravatix.tabaarak.com.Waafi.classes.response.GetRates;
import dravatix.tabaarak.com.Waafi.classes.response.GetShowImage;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    @POST("getMyRates")
    Call<GetRates> getMyRates(@Body Status status);

    @POST("GetShowImage")
    Call<GetShowImage> GetShowImage(@Body ReqShowImage req);
}
