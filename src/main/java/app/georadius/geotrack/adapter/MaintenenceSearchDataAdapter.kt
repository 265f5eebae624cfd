/*
 * Shows one row per vehicle record with its registration number and an expandable nested list of
 * that record's activities, and narrows the rows with a registration-number search. The
 * two-argument constructor keeps the caller's list as the displayed data and copies it into
 * filterableList. filter rebuilds the displayed list from that copy and redraws every row.
 * Expanding a row creates a MaintenanceSearchChildAdapter for that record's activity list and
 * attaches it to the row's nested RecyclerView, while collapsing only hides the nested section.
 */
package app.georadius.geotrack.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.georadius.geotrack.R
import app.georadius.geotrack.activity.MaintenanceRecord
import app.georadius.geotrack.dao_class.model.Activity
import app.georadius.geotrack.dao_class.model.Datum

import java.util.Locale

/**
 * Must be built through the two-argument constructor: the primary one leaves _maintenanceDatum
 * null, and getItemCount dereferences it with !!.
 */
class MaintenenceSearchDataAdapter() : RecyclerView.Adapter<MaintenenceSearchDataAdapter.ViewHolder>() {
    var mContext: Context? = null
    /**
     * Holds only the child adapter most recently created by an expand click in any row; each
     * expand replaces it.
     */
    var adapterChild: MaintenanceSearchChildAdapter? = null
    var _vehicleMaintenanceActivity: MaintenanceRecord? = null
    /**
     * Rows shown on screen. It starts as the same list object the caller passed in, so filter's
     * clear() and add() change that caller-held list until an empty query swaps in a fresh copy.
     */
    private var _maintenanceDatum: ArrayList<Datum>? = null
    // Unfiltered copy of the data, used as the source when searching
    var filterableList: ArrayList<Datum>? = null
    private var onNothingFound: (() -> Unit)? =null

    constructor(
        vehicleMaintenanceActivity: MaintenanceRecord,
        maintenanceDatum: ArrayList<Datum>
    ) : this() {
        // The activity also serves as the Context for the nested LinearLayoutManager and the child
        // adapter.
        mContext = vehicleMaintenanceActivity
        _vehicleMaintenanceActivity = vehicleMaintenanceActivity
        this._maintenanceDatum = maintenanceDatum
        // A separate list object, so clearing the displayed list in filter leaves the search
        // source intact.
        filterableList = ArrayList()
        filterableList?.addAll(maintenanceDatum)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.maintenance_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return _maintenanceDatum!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.vehicale_textView.text = _maintenanceDatum?.get(position)!!.registrationNo
        // A new vertical layout manager is set on every bind, including when a recycled holder is
        // reused.
        holder.activity_main_child_recycleview.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

        // Arrow and row clicks run the same expand steps. The lambda captures position from this
        // bind, so it reads whatever record is at that index of the current list when clicked. The
        // cast requires activity to be an ArrayList.
        holder.dropdown_imageview.setOnClickListener {
            holder.activity_child_mainLinear.visibility = View.VISIBLE
            holder.dropdown_imageview.visibility = View.GONE
            holder.dropdown_imageview_up_hide.visibility = View.VISIBLE

            adapterChild = MaintenanceSearchChildAdapter(
                mContext,
                _maintenanceDatum!![position].activity as ArrayList<Activity>
            )
            holder.activity_main_child_recycleview.adapter = adapterChild
        }
        holder.mainLinear.setOnClickListener {
            holder.activity_child_mainLinear.visibility = View.VISIBLE
            holder.dropdown_imageview.visibility = View.GONE
            holder.dropdown_imageview_up_hide.visibility = View.VISIBLE

            adapterChild = MaintenanceSearchChildAdapter(
                mContext,
                _maintenanceDatum!![position].activity as ArrayList<Activity>
            )
            holder.activity_main_child_recycleview.adapter = adapterChild
        }

        // Collapsing only changes visibility; the nested adapter stays attached until the next
        // expand replaces it.
        holder.dropdown_imageview_up_hide.setOnClickListener {
            holder.dropdown_imageview.visibility = View.VISIBLE
            holder.activity_child_mainLinear.visibility = View.GONE
            holder.dropdown_imageview_up_hide.visibility = View.GONE
        }
    }

    fun filter(charText: String) {
        var charText = charText
        // Lowercases with the device locale, the same way each registration number is lowercased
        // below, so the match ignores case.
        charText = charText.lowercase(Locale.getDefault())
        _maintenanceDatum?.clear()
        // Empty query: the cleared list is dropped and replaced by a new copy of filterableList,
        // which restores every row.
        if (charText.isEmpty()) {
            _maintenanceDatum = filterableList?.let { ArrayList(it) }
        } else {
            // Example: query "AB" becomes "ab"; "MH12AB34" lowercases to "mh12ab34", which
            // contains it and is kept, while "KA01CD" is dropped. Matches are added in
            // filterableList order.
            for (wp in filterableList!!) {
                val text = wp.registrationNo.lowercase(Locale.getDefault())
                if (text.contains(charText)) {
                    _maintenanceDatum?.add(wp)
                }
            }
        }
        // The whole list may have changed, so every row is redrawn.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vehicale_textView: TextView = itemView.findViewById<View>(R.id.vehicale_textView2) as TextView
        val activity_main_child_recycleview: RecyclerView =
            itemView.findViewById<View>(R.id.activity_main_child_recycleview) as RecyclerView
        val dropdown_imageview: ImageView = itemView.findViewById<View>(R.id.dropdown_imageview_down_show) as ImageView
        val dropdown_imageview_up_hide: ImageView =
            itemView.findViewById<View>(R.id.dropdown_imageview_up_hide) as ImageView
        val activity_child_mainLinear: LinearLayout =
            itemView.findViewById<View>(R.id.activity_child_mainLinear) as LinearLayout
        val mainLinear: LinearLayout = itemView.findViewById<View>(R.id.mainLinear) as LinearLayout

    }
}
