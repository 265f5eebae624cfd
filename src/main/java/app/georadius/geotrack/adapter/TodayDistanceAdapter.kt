/*
 * Lists each vehicle's registration number with its total distance for the day, and narrows the
 * list by registration number. The constructor keeps the caller's list for display and copies it
 * into todayDistanceListFilter. filter clears the displayed list, refills it from that copy, then
 * redraws every row.
 */
package app.georadius.geotrack.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.georadius.geotrack.R
import app.georadius.geotrack.activity.TodayDistanceActivity
import app.georadius.geotrack.dao_class.TodayDistanceDatum

import java.util.Locale

class TodayDistanceAdapter() : RecyclerView.Adapter<TodayDistanceAdapter.ViewHolder?>() {
    var todayDistanceList: ArrayList<TodayDistanceDatum>? = null
    var todayDistanceActivity: TodayDistanceActivity? = null
    // Unfiltered copy of the data, used as the source when searching
    var todayDistanceListFilter: ArrayList<TodayDistanceDatum>? = null

    constructor(
        _todayDistanceActivity: TodayDistanceActivity,
        _todayDistanceList: ArrayList<TodayDistanceDatum>
    ) : this() {
        // Stored by reference, so filter's clear() and add() change the caller's list too, until
        // an empty query replaces it with a copy.
        todayDistanceList = _todayDistanceList
        todayDistanceListFilter = ArrayList()
        todayDistanceListFilter?.addAll(_todayDistanceList)
        todayDistanceActivity = _todayDistanceActivity
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.weekly_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if the adapter was built with the no-argument constructor, which leaves the list
        // null.
        return todayDistanceList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.registration_textView.text = todayDistanceList!![position].registrationNumber
        // totalDistance is written straight into the view without any formatting.
        holder.distance_type_textView!!.text = todayDistanceList!![position].totalDistance
    }

    fun filter(charText: String) {
        var charText = charText
        charText = charText.lowercase(Locale.getDefault())
        todayDistanceList?.clear()
        // An empty query swaps in a new copy of the full list, so all rows return.
        if (charText.isEmpty()) {
            todayDistanceList = todayDistanceListFilter?.let { ArrayList(it) }
        } else {
            // Case-insensitive substring match: query "ka0" keeps "KA01AB1234" and drops "MH12CD".
            // Kept rows stay in source order.
            for (`object` in todayDistanceListFilter!!) {
                val text = `object`.registrationNumber.lowercase(Locale.getDefault())
                if (text.contains(charText)) {
                    todayDistanceList?.add(`object`)
                }
            }
        }
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val registration_textView: TextView = itemView.findViewById<View>(R.id.registration_textView) as TextView
        val distance_type_textView: TextView = itemView.findViewById<View>(R.id.distance_type_textView) as TextView
    }
}
