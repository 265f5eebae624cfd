/*
 * Shows each vehicle's distance for the last seven days in a list that can be filtered. onCreate
 * binds the views, sets up a vertical RecyclerView and registers the activity as the SearchView
 * listener. It then starts one asynchronous Retrofit request built from stored user preferences.
 * On a 200 response with result 0, the returned rows fill a new list and a new
 * WeeklyDistanceAdapter. Search text is passed to that adapter's filter, so typing before the
 * response arrives does nothing while the adapter is still null.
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
import app.georadius.geotrack.adapter.WeeklyDistanceAdapter
import app.georadius.geotrack.api.ApiClient
import app.georadius.geotrack.api.ApiInterface
import app.georadius.geotrack.common.CustomToast
import app.georadius.geotrack.common.UserPreference
import app.georadius.geotrack.dao_class.TodayDistanceData
import app.georadius.geotrack.dao_class.TodayDistanceDatum

import com.wang.avi.AVLoadingIndicatorView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WeeklyDistanceActivity : AppCompatActivity(), SearchView.OnQueryTextListener {

    var searchView: SearchView? = null
    var weeklyDistanceAdapter: WeeklyDistanceAdapter? = null
    var userPreferences: UserPreference? = null
    var weeklyDistanceList: ArrayList<TodayDistanceDatum>? = null

    var headerTextView : TextView? = null
    var fromDate: String? = null
    var weekly_recyclerView: RecyclerView? = null
    var avi_progresses: AVLoadingIndicatorView? = null
    var back_image_button: ImageView? = null

    /**
     * One pattern serves both for the request dates and for stripping the time of day through
     * format and parse.
     */
    val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    var date: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weekly_distance)
        supportActionBar?.hide()
        userPreferences = UserPreference(applicationContext)

        weekly_recyclerView = findViewById<RecyclerView>(R.id.weekly_recyclerView)!!
        back_image_button = findViewById<ImageView>(R.id.close_screenImageView)!!
        headerTextView = findViewById<TextView>(R.id.headerText)!!
        avi_progresses = findViewById<AVLoadingIndicatorView>(R.id.avi_progress)!!
        searchView = findViewById<SearchView>(R.id.searchView)!!

        headerTextView?.text = getString(R.string.weekly_distance)
        searchView!!.setOnQueryTextListener(this)
        weekly_recyclerView?.layoutManager =  LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        getWeeklyDistanceData()

        back_image_button?.setOnClickListener { onBackPressed() }
    }

    private fun getWeeklyDistanceData() {

        val getDate: Date = Calendar.getInstance().time
        fromDate = simpleDateFormat.format(getDate)
        // Formatting and then reparsing drops the time of day, leaving midnight today in the
        // default time zone.
        date = simpleDateFormat.parse(fromDate)

        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date)

        // The range covers the last seven days including today
        calendar.add(Calendar.DAY_OF_MONTH, -6)
        // If today is the 10th, subtracting 6 gives the 4th, so both ends are included and the
        // range spans seven days. Adding a negative value to DAY_OF_MONTH rolls back into the
        // previous month when needed, so the 3rd becomes the 27th of a 30-day month.
        fromDate = simpleDateFormat.format(calendar.time)

        // The current time formatted to the day only, so the end date equals today.
        val toDate = simpleDateFormat.format(Date())


        // The stored domain name chooses the server, and the stored user id, name and hash key go
        // with the request.
        val apiInterface2 = ApiClient.getClient2(userPreferences?.getData("DomainName")).create(ApiInterface::class.java)
        val call: Call<TodayDistanceData> = apiInterface2.getDistance("display_app_vehicle_distance", fromDate!!, toDate, userPreferences?.getData("UserId"), userPreferences?.getData("UserName"), userPreferences?.getData("HashKey"))

        call.enqueue(object : Callback<TodayDistanceData> {
            override fun onResponse(call: Call<TodayDistanceData>, response: Response<TodayDistanceData>) {

                // The loading indicator is hidden on every outcome, so each callback path must do
                // this.
                avi_progresses?.visibility = View.GONE

                if (response.code() == 200) {

                    // A result of 0 means success. Any other value shows the server's own message
                    // instead.
                    if (response.body()!!.result == 0) {

                        // Each response replaces the previous list and adapter rather than adding
                        // to them.
                        weeklyDistanceList = ArrayList()
                        weeklyDistanceList?.addAll(response.body()!!.data)

                        weeklyDistanceAdapter = WeeklyDistanceAdapter(this@WeeklyDistanceActivity, weeklyDistanceList!!)
                        weekly_recyclerView?.adapter = weeklyDistanceAdapter

                    } else {
                        CustomToast.showToastMessage(this@WeeklyDistanceActivity, response.body()!!.message)
                    }

                } else {
                    // Any non-200 code shows a generic toast without reading the body.
                    CustomToast.showResponseCodeToast(this@WeeklyDistanceActivity)
                }

            }

            // A network failure only hides the indicator and shows no message.
            override fun onFailure(call: Call<TodayDistanceData>, t: Throwable) {
                avi_progresses?.visibility = View.GONE
            }

        })

    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit handling to the SearchView, because filtering already
        // happens on each change.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {

        // The safe call skips filtering until the response has created an adapter.
        if (newText != null) weeklyDistanceAdapter?.filter(newText)

        return false
    }

}
