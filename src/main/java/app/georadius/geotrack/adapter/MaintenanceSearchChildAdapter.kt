/*
 * Shows a vehicle's maintenance reminders in a RecyclerView and lets the user delete one. Each row
 * gets its reminder text and date, a background chosen from the reminder's colorrows value, and an
 * icon found by matching the reminder text exactly. Tapping a row's delete icon opens a
 * confirmation dialog anchored to the bottom of the screen. Confirming sends a delete call through
 * ApiInterface, using the domain, user name and hash key stored in UserPreference. Only when the
 * server reports result 0 is the row removed from the list and the RecyclerView told which rows
 * moved.
 */
package app.georadius.geotrack.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.georadius.geotrack.R
import app.georadius.geotrack.api.ApiClient
import app.georadius.geotrack.api.ApiInterface
import app.georadius.geotrack.common.CustomToast
import app.georadius.geotrack.common.LocaleHelper
import app.georadius.geotrack.common.UserPreference
import app.georadius.geotrack.dao_class.model.Activity
import app.georadius.geotrack.dao_class.model.SearchMaintenanceModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MaintenanceSearchChildAdapter : RecyclerView.Adapter<MaintenanceSearchChildAdapter.ViewHolder> {
    /**
     * This holds the caller's own list object, so rows removed after a successful delete also
     * disappear from the caller's copy.
     */
    var activityList: java.util.ArrayList<Activity>? =null
    var mContext: Context? =null
    /**
     * This is built from the context in the second constructor and supplies the DomainName,
     * UserName and HashKey values the delete request needs.
     */
    var userPreferences :UserPreference? = null
    /**
     * The no-argument constructor leaves all three fields null, while binding and counting read
     * activityList through !!.
     */
    constructor(){

    }

    /**
     * The list is stored by reference, not copied.
     */
    constructor(mContext: Context?,maintenanceDatum: java.util.ArrayList<Activity>){
        this.activityList = maintenanceDatum
        this.mContext = mContext
        this.userPreferences =  UserPreference(mContext)

    }
    /**
     * The row is inflated with attachToRoot false because the RecyclerView attaches each holder's
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val clickItem = LayoutInflater.from(parent.context)
            .inflate(R.layout.maintenance_record_child_adapter_view, parent, false)
        return ViewHolder(clickItem)

    }

    @SuppressLint("SetTextI18n", "ResourceAsColor", "UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // take(10) keeps at most the first ten characters, so a 25-character value shows only its
        // first 10, and a shorter value shows whole.
        val f2: String =activityList!![position].reminderDate
        holder.activity_name_textview.text = activityList!![position].reminderText
        holder.due_date_textview.text = f2.take(10)



        // A value of 0 gives a green border and 2 gives red; any other value, such as 1 or a
        // negative number, falls through to yellow.
        val colorrows = activityList!![position].colorrows
        if(colorrows == 0){
            holder.backgroundLinear.setBackgroundResource(R.drawable.maintenance_border_greenlite)
        }else if (activityList!![position].colorrows ==2){
            holder.backgroundLinear.setBackgroundResource(R.drawable.maintenance_border_redlite)
        }else{
            holder.backgroundLinear.setBackgroundResource(R.drawable.maintenance_border_yellowlite)
        }

        // The match is exact and case-sensitive. Text that matches none of these names sets no
        // icon, so a recycled holder keeps whatever icon it showed for an earlier row.
        if(activityList!![position].reminderText == "Periodic Services"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_periodic_service_svg)
        }else if (activityList!![position].reminderText == "Car Washing"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_car_washing)
        }else if (activityList!![position].reminderText == "Custom Service"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_custom_service_svg)
        }else if (activityList!![position].reminderText == "Engine"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_engine_svg)
        }else if (activityList!![position].reminderText == "Air Filter"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_air_filter_svg)
        }else if (activityList!![position].reminderText == "Battery"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_battery_svg)
        }else if (activityList!![position].reminderText == "Head Light"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_head_light_svg)
        }else if (activityList!![position].reminderText == "Transmission"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_transmission_svg)
        }
        else if (activityList!![position].reminderText == "Wiper"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_wiper_svg)
        }
        else if (activityList!![position].reminderText == "Tyre"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_tyre_svg)
         }
        else if (activityList!![position].reminderText == "AC Check"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_ac_check_svg)
        }
        else if (activityList!![position].reminderText == "Steering"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_steering_svg)
        }
        else if (activityList!![position].reminderText == "Radiator"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_radiator_svg)
        }
        else if (activityList!![position].reminderText == "Clutch"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_clutch_svg)
        }
        else if (activityList!![position].reminderText == "Brake System"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_brake_system_svg)
        }
        else if (activityList!![position].reminderText == "Piston"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_piston_svg)
        }
        else if (activityList!![position].reminderText == "Timing Belt"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_timing_belt_svg)
        }
        else if (activityList!![position].reminderText == "Axle"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_axle_svg)

        }
        else if (activityList!![position].reminderText == "Road Tax"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_road_tax_svg)
        }
        else if (activityList!![position].reminderText == "Insurance"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_insurance_svg)
        }
        else if (activityList!![position].reminderText == "Driver Licence"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_driver_license_svg)
        }
        else if (activityList!![position].reminderText == "Pollution Certificate"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_pollution_cert_svg)
        }
        else if (activityList!![position].reminderText == "Fitness Certificate"){
            holder.main_child_layout_icon.setImageResource(R.drawable.ic_fitness_cert_svg)
        }

        // The lambda captures the position passed to this bind call. After a removal, the
        // range-changed notification rebinds the shifted rows so each captures its new index.
        holder.deleteGeofenceBtn.setOnClickListener{
            val reminer_id = activityList!![position].reminderId
            deleteUserDialog(position,reminer_id)

        }
    }
    /**
     * The count is read live from the shared list, so it drops by one right after each removeAt.
     */
    override fun getItemCount(): Int {
        return activityList!!.size
    }

    /**
     * The child views are looked up once per inflated row and reused every time the holder is
     * rebound.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val  activity_name_textview : TextView = itemView.findViewById(R.id.activity_name_textview)
        val  due_date_textview : TextView = itemView.findViewById(R.id.due_date_textview)


        val backgroundLinear : LinearLayout =itemView.findViewById(R.id.backgroundLinear)
        val main_child_layout_icon : ImageView = itemView.findViewById(R.id.main_child_layout_icon)
        val deleteGeofenceBtn : ImageView = itemView.findViewById(R.id.deleteGeofenceBtn)

    }
    @SuppressLint ("SetTextI18n")
    /**
     * This reuses the logout dialog layout and overwrites its icon, heading, message and button
     * texts to ask for a delete confirmation.
     */
    private fun deleteUserDialog(position: Int,reminer_id:String){
        try {
            val dialog = LocaleHelper.getDialog(mContext, R.layout.logout_app_dialog)
            val logoutCard = dialog.findViewById<CardView>(R.id.btnLogutCard)
            val cancelLayout = dialog.findViewById<LinearLayout>(R.id.logoutBtnCancel)


            val mainImageIcon = dialog.findViewById<ImageView>(R.id.main_icon_imageview)
            val mainHeadingText = dialog.findViewById<TextView>(R.id.mainHeadingText)
            val mainContentText = dialog.findViewById<TextView>(R.id.main_content_tv)
            val positiveBtnTx = dialog.findViewById<TextView>(R.id.positiveBtntv)
            val negetiveBtnTx = dialog.findViewById<TextView>(R.id.negetiveBtnTv)


           mainImageIcon.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_delete_all))
            mainHeadingText.text ="Delete Reminder"
            mainContentText.text ="Do you want to delete this reminder?"
            positiveBtnTx.text = "Delete"
            negetiveBtnTx.text= "Cancel"

            val window: Window = dialog.window!!
            val wlp: WindowManager.LayoutParams = window.attributes

            // Setting gravity to BOTTOM anchors the dialog to the lower edge of the screen.
            wlp.gravity = Gravity.BOTTOM
            // ANDing with the inverted FLAG_BLUR_BEHIND mask clears only that bit and leaves every
            // other window flag as it was.
            wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
            window.attributes = wlp

            // Tapping outside the dialog dismisses it without sending any request.
            dialog!!.setCanceledOnTouchOutside(true)
            logoutCard.setOnClickListener {
                // The dialog is dismissed before the request starts, so the later dismiss calls in
                // the callbacks act on a dialog that is already closed.
                dialog.dismiss()

               // The base client is chosen by the stored DomainName, so the request goes to
               // whichever domain the user's preferences hold.
               val apiCLient = ApiClient.getClient2(userPreferences?.getData("DomainName")).create(ApiInterface::class.java)

                // The reminder id captured at bind time is sent along with the stored user name
                // and hash key; the response is parsed as a SearchMaintenanceModel.
                apiCLient.deleteGeofence("delete",reminer_id,userPreferences?.getData("UserName"),userPreferences?.getData("HashKey"),"1").enqueue(object :
                    Callback<SearchMaintenanceModel> {
                    @SuppressLint("SetTextI18n", "ResourceAsColor", "UseCompatLoadingForDrawables", "NotifyDataSetChanged")
                    override fun onResponse(call: Call<SearchMaintenanceModel>,response: Response<SearchMaintenanceModel>) {
                        // Only HTTP 200 responses have their body read; any other status code
                        // shows a generic toast and leaves the list unchanged.
                        if (response.code() == 200) {

                            // A nonzero result counts as a refusal: the server's message is shown
                            // and the row stays.
                            if (response.body()!!.result != 0) {
                                CustomToast.showToastMessage(mContext, response.body()!!.message)
                                dialog.dismiss()

                            } else {
                                CustomToast.showToastMessage(mContext, response.body()!!.message)
                                // Removing by the captured index, then notifying removal and a
                                // range change from that index, keeps the adapter and list in
                                // step. For example, deleting index 1 of 5 rows leaves 4, and the
                                // rows that were at 2 through 4 are rebound at 1 through 3.
                                activityList!!.removeAt(position)
                                notifyItemRemoved(position)
                                notifyItemRangeChanged(position, activityList!!.size)
                                dialog.dismiss()

                            }

                        } else {
                            CustomToast.showResponseCodeToast(mContext)
                        }
                    }

                    // On a network or parsing failure the list is untouched and the user is asked
                    // to try again.
                    override fun onFailure(call: Call<SearchMaintenanceModel>, t: Throwable) {
                        CustomToast.showToastMessage(mContext, "try again")
                        dialog.dismiss()

                    }
                })
            }
            cancelLayout.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
