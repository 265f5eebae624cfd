package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the company id lookup (get_domain_name.php); data holds the domain that serves the
 * company.
 */
public class DomainClass {

    /**
     * 0 means the company id is known; any other value comes with a message.
     */
    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The company's domain.
     */
    public static class Data {

        /**
         * Domain name of the company's server; the app builds its base URL from it.
         */
        @SerializedName("domain_url")
        @Expose
        private String domainUrl;

        public String getDomainUrl() {
            return domainUrl;
        }
    }
}
