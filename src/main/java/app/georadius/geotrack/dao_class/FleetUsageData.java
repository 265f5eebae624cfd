/*
 * Gson model of the fleet usage response. Result and message report the outcome, and data carries
 * the totals plus one FleetDatum per vehicle. getData returns null when the response has no data
 * key, so read it only after checking result.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the fleet usage report (report_fleet_usage_result.php).
 */
public class FleetUsageData {

    /**
     * 0 means the request succeeded; any other value comes with a message.
     */
    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The nested object under the data key, mapped to the static Data class below.
     */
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
     * Totals over the selected vehicles and one entry per vehicle. The per_ values are percentages
     * sent as numeric text.
     */
    public static class Data {

        /**
         * The totals come as a time string followed by its percentage string, for idle, moving and
         * stoppage in turn. Gson fills each one from the key in its annotation.
         */
        @SerializedName("total_idle_time")
        @Expose
        private String totalIdleTime;

        @SerializedName("per_total_idle_time")
        @Expose
        private String perTotalIdleTime;

        @SerializedName("total_moving_time")
        @Expose
        private String totalMovingTime;

        @SerializedName("per_total_moving_time")
        @Expose
        private String perTotalMovingTime;

        @SerializedName("total_stoppage_time")
        @Expose
        private String totalStoppageTime;

        @SerializedName("per_total_stoppage_time")
        @Expose
        private String perTotalStoppageTime;

        /**
         * One FleetDatum per vehicle, in the order the server's array lists them.
         */
        @SerializedName("fleet_data")
        @Expose
        private List<FleetDatum> fleetData;

        public String getTotalIdleTime() {
            return totalIdleTime;
        }

        public String getPerTotalIdleTime() {
            return perTotalIdleTime;
        }

        public String getTotalMovingTime() {
            return totalMovingTime;
        }

        public String getPerTotalMovingTime() {
            return perTotalMovingTime;
        }

        public String getTotalStoppageTime() {
            return totalStoppageTime;
        }

        public String getPerTotalStoppageTime() {
            return perTotalStoppageTime;
        }

        /**
         * Null when the JSON omits fleet_data; an empty array gives an empty list.
         */
        public List<FleetDatum> getFleetData() {
            return fleetData;
        }
    }
}
