package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of group_result.php for the service provider screen: result 0 with the provider's details
 * in data, or a non-zero result with a message.
 */
public class ServiceProvider {

    @SerializedName("result")
    @Expose
    private Integer result;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ServiceProviderData data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ServiceProviderData getData() {
        return data;
    }

}
