package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the company id lookup (get_domain_name.php); data holds the domain that serves the
 * company.
 */
public class DomainClass {

    @SerializedName("data")
    @Expose
    private Data data;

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
