/*
 * Loads today's per-vehicle distance from the server and lists it with a search filter. onCreate
 * binds the views, sets a vertical list layout and starts getDistanceData. That method's
 * asynchronous callback either builds a TodayDistanceAdapter from the returned rows or shows the
 * no-data text. The domain, user id, user name and hash key are all read from UserPreference, so
 * they must be stored before this screen opens. As the user types, the search text is passed to
 * the adapter's filter.
 */
package app.georadius.geotrack.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.georadius.geotrack.R
import app.georadius.geotrack.adapter.TodayDistanceAdapter
import app.georadius.geotrack.api.ApiClient
import app.georadius.geotrack.api.ApiInterface
import app.georadius.geotrack.common.CustomToast
import app.georadius.geotrack.common.UserPreference
import app.georadius.geotrack.dao_class.TodayDistanceData
import app.georadius.geotrack.dao_class.TodayDistanceDatum

import com.wang.avi.AVLoadingIndicatorView

import java.text.SimpleDateFormat
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TodayDistanceActivity : AppCompatActivity(), SearchView.OnQueryTextListener {
    var today_recyclerView: RecyclerView? = null
    /**
     * Stays null until a successful response arrives, so typing in the search box before then does
     * nothing.
     */
    var todayDistanceAdapter: TodayDistanceAdapter? = null
    var todayDistanceList: ArrayList<TodayDistanceDatum>? = null
    var searchView: SearchView? = null
    var back_image_button: ImageView? = null
    var headerTextView: TextView? = null
    var noDataText: TextView? = null
    var avi_progresses: AVLoadingIndicatorView? = null
    var userPreferences: UserPreference? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_today_distance)

        supportActionBar?.hide()
        userPreferences = UserPreference(applicationContext)

        this.today_recyclerView = findViewById<View>(R.id.today_recyclerView) as RecyclerView
        this.back_image_button = findViewById<View>(R.id.close_screenImageView) as ImageView
        this.headerTextView = findViewById<View>(R.id.headerText) as TextView
        this.noDataText = findViewById<View>(R.id.noDataText) as TextView
        this.avi_progresses = findViewById<View>(R.id.avi_progress) as AVLoadingIndicatorView
        this.searchView = findViewById<View>(R.id.searchView) as SearchView

        headerTextView?.let { it.text = this@TodayDistanceActivity.getString(R.string.today_distance) }
        // The listener is registered before the data loads; the null-safe adapter call in
        // onQueryTextChange covers that gap.
        searchView!!.setOnQueryTextListener(this@TodayDistanceActivity)
        today_recyclerView?.layoutManager =
            LinearLayoutManager(this@TodayDistanceActivity, RecyclerView.VERTICAL, false)
        getDistanceData()

        back_image_button.let {
            it?.setOnClickListener {
                onBackPressed()
            }
        }
    }

    private fun getDistanceData() {

        // The same formatted day is sent as both range bounds, so the request covers only the
        // current day as seen in the device's default time zone.
        val currentDateandTime = SimpleDateFormat("yyyy-MM-dd").format(Date())

        val call = ApiClient.getClient2(userPreferences?.getData("DomainName"))
            .create(ApiInterface::class.java)
            .getDistance(
                "display_app_vehicle_distance",
                "$currentDateandTime",
                "$currentDateandTime",
                userPreferences?.getData("UserId"),
                userPreferences?.getData("UserName"),
                userPreferences?.getData("HashKey")
            )

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch the views directly.
        call.enqueue(object : Callback<TodayDistanceData> {
            override fun onResponse(call: Call<TodayDistanceData>, response: Response<TodayDistanceData>) {

                // The spinner is hidden on every response, whatever its code, so each branch below
                // only has to choose between the list and the no-data text.
                avi_progresses?.let { it.visibility = View.GONE }


                // Only HTTP 200 is read. A body result of 0 means success; any other result shows
                // the no-data text plus the server's message. The body assertions throw if a 200
                // response arrives without a body.
                if (response.code() == 200) {

                    if (response.body()!!.getResult() == 0) {
                        noDataText?.let { it.visibility = View.GONE }
                        // A fresh list and adapter are made on each success, replacing any earlier
                        // adapter rather than updating it.
                        todayDistanceList = ArrayList<TodayDistanceDatum>()
                        todayDistanceList?.let { it.addAll(response.body()!!.getData()) }
                        todayDistanceAdapter = TodayDistanceAdapter(this@TodayDistanceActivity, todayDistanceList!!)
                        today_recyclerView?.adapter = todayDistanceAdapter


                    } else {
                        noDataText?.let { it.visibility = View.VISIBLE }
                        CustomToast.showToastMessage(
                            this@TodayDistanceActivity,
                            response.body()!!.getMessage()
                        )
                    }
                } else {
                    // A non-200 code shows a generic toast but leaves the no-data text as it was.
                    CustomToast.showResponseCodeToast(this@TodayDistanceActivity)
                }
            }

            // A network or parsing failure shows no message; the user sees only the no-data text.
            override fun onFailure(call: Call<TodayDistanceData>, t: Throwable) {
                noDataText?.let { it.visibility = View.VISIBLE }
                avi_progresses?.let { it.visibility = View.GONE }
            }
        })
    }

    /**
     * Returning false lets the SearchView carry out its default submit behaviour, since filtering
     * already happens on each keystroke.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Every text change, including clearing the box to an empty string, is handed to the
        // adapter's filter.
        newText?.let { todayDistanceAdapter?.filter(it) }
        return false
    }

}
