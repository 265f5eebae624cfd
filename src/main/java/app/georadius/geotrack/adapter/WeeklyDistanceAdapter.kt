/*
 * Lists each vehicle's registration number and weekly total distance, sharing the
 * TodayDistanceDatum row type and weekly_layout with the daily list, and narrows rows with a
 * registration-number search. The constructor keeps the caller's list for display and a separate
 * copy as the search source. filter rebuilds the displayed list from that copy and redraws all
 * rows. Public getters and setters expose the displayed list, the search source and the activity.
 */
package app.georadius.geotrack.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.georadius.geotrack.R
import app.georadius.geotrack.activity.WeeklyDistanceActivity
import app.georadius.geotrack.dao_class.TodayDistanceDatum

import java.util.Locale

class WeeklyDistanceAdapter() : RecyclerView.Adapter<WeeklyDistanceAdapter.MyViewHolder>() {
    private var _weeklyDistanceList: ArrayList<TodayDistanceDatum>? = null
    private var _weeklyDistanceActivity: WeeklyDistanceActivity? = null
    // Unfiltered copy of the data, used as the source when searching
    private var weeklyDistanceListFilter: ArrayList<TodayDistanceDatum>? = null
    fun getWeeklyDistanceListFilter(): ArrayList<TodayDistanceDatum>? {
        return weeklyDistanceListFilter
    }

    /**
     * Replacing the search source changes what later filter calls match against, but it does not
     * redraw. The shown rows stay until filter or a notify call runs.
     */
    fun setWeeklyDistanceListFilter(_weeklyDistanceListFilter: ArrayList<TodayDistanceDatum>?) {
        weeklyDistanceListFilter = _weeklyDistanceListFilter
    }

    fun get_weeklyDistanceList(): ArrayList<TodayDistanceDatum>? {
        return _weeklyDistanceList
    }

    /**
     * Swapping the displayed list does not notify the RecyclerView, so the caller must trigger a
     * redraw. A null list makes getItemCount throw.
     */
    fun set_weeklyDistanceList(__weeklyDistanceList: ArrayList<TodayDistanceDatum>?) {
        _weeklyDistanceList = __weeklyDistanceList
    }

    fun get_weeklyDistanceActivity(): WeeklyDistanceActivity? {
        return _weeklyDistanceActivity
    }

    fun set_weeklyDistanceActivity(__weeklyDistanceActivity: WeeklyDistanceActivity?) {
        _weeklyDistanceActivity = __weeklyDistanceActivity
    }

    constructor(
        weeklyDistanceActivity: WeeklyDistanceActivity,
        weeklyDistanceList: ArrayList<TodayDistanceDatum>
    ) : this() {
        // Kept by reference, so filter's clear() and add() also change the caller's list until an
        // empty query swaps in a copy.
        this._weeklyDistanceList = weeklyDistanceList
        weeklyDistanceListFilter = ArrayList()
        weeklyDistanceListFilter?.addAll(weeklyDistanceList)
        _weeklyDistanceActivity = weeklyDistanceActivity
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val registration_textView: TextView
        val distance_type_textView: TextView

        init {
            registration_textView = itemView.findViewById<View>(R.id.registration_textView) as TextView
            distance_type_textView = itemView.findViewById<View>(R.id.distance_type_textView) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.weekly_layout, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.registration_textView.text = _weeklyDistanceList?.get(position)!!.registrationNumber
        holder.distance_type_textView.text = _weeklyDistanceList?.get(position)!!.totalDistance
    }

    override fun getItemCount(): Int {
        // The !! turns a null list into an exception. The no-argument constructor leaves the list
        // null until set_weeklyDistanceList is called.
        return _weeklyDistanceList?.size!!
    }

    fun filter(charText: String) {
        var charText = charText
        charText = charText.lowercase(Locale.getDefault())
        _weeklyDistanceList?.clear()
        // An empty query restores every row from a fresh copy of the search source.
        if (charText.isEmpty()) {
            _weeklyDistanceList = weeklyDistanceListFilter?.let { ArrayList(it) }
        } else {
            // Keeps rows whose lowercased registration number contains the lowercased query, in
            // source order. For example, "12" matches both "MH12AB" and "KA12CD".
            for (`object` in weeklyDistanceListFilter!!) {
                val text = `object`.registrationNumber.lowercase(Locale.getDefault())
                if (text.contains(charText)) {
                    _weeklyDistanceList?.add(`object`)
                }
            }
        }
        notifyDataSetChanged()
    }
}
