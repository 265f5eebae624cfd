/*
 * Presents a pop-up screen of maintenance and document categories and hands the chosen category to
 * the MaintenanceRecord screen. onCreate makes this activity the click listener for 24 category
 * buttons, then wires a close icon and a submit card. onClick maps each button id to a fixed
 * label. Each category branch tints the pressed button, then calls sendIntentData, which starts
 * MaintenanceRecord with the label in the "activity_text" extra and finishes this screen. No
 * selection is kept across clicks, because the first category tap already closes the screen.
 */
package app.georadius.geotrack.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.cardview.widget.CardView

import app.georadius.geotrack.R

class ActivitiesPopWindow : Activity(), View.OnClickListener {

    private var main_text: String = ""

    var submitCardBtn: CardView? = null
    /**
     * Holds the most recently created toast; both the submit handler and myToast overwrite it
     * before showing.
     */
    private var toast: Toast? = null
    var close_dialog_btn: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain every id looked up below; findViewById returns null for a
        // missing id, and the setOnClickListener call on that result then throws during onCreate.
        setContentView(R.layout.activity_activities_pop_window)





        // All category buttons share this activity as their listener, so a new button needs both a
        // line here and a matching branch in onClick; a button registered here without a branch is
        // silently ignored.
        findViewById<Button>(R.id.periodic_btn).setOnClickListener(this)
        findViewById<Button>(R.id.carwashing_btn).setOnClickListener(this)

        findViewById<Button>(R.id.custom_service_btn).setOnClickListener(this)
        findViewById<Button>(R.id.engine_btn).setOnClickListener(this)

        findViewById<Button>(R.id.air_filter_btn).setOnClickListener(this)
        findViewById<Button>(R.id.battery_btn).setOnClickListener(this)

        findViewById<Button>(R.id.head_light_btn).setOnClickListener(this)
        findViewById<Button>(R.id.transmission_btn).setOnClickListener(this)

        findViewById<Button>(R.id.wiper_btn).setOnClickListener(this)
        findViewById<Button>(R.id.brake_system_btn).setOnClickListener(this)

        findViewById<Button>(R.id.tyre_btn).setOnClickListener(this)
        findViewById<Button>(R.id.suspension_btn).setOnClickListener(this)

        findViewById<Button>(R.id.acchcek_btn).setOnClickListener(this)
        findViewById<Button>(R.id.timing_btn).setOnClickListener(this)

        findViewById<Button>(R.id.steeringBtn).setOnClickListener(this)
        findViewById<Button>(R.id.piston_btn).setOnClickListener(this)

        findViewById<Button>(R.id.radiator_btn).setOnClickListener(this)
        findViewById<Button>(R.id.axle_btn).setOnClickListener(this)

        findViewById<Button>(R.id.clutch_btn).setOnClickListener(this)
        findViewById<Button>(R.id.road_tax_btn).setOnClickListener(this)

        findViewById<Button>(R.id.insurance_btn).setOnClickListener(this)
        findViewById<Button>(R.id.driver_licence_btn).setOnClickListener(this)

        findViewById<Button>(R.id.pollution_certi_btn).setOnClickListener(this)
        findViewById<Button>(R.id.fintenss_cert_btn).setOnClickListener(this)

        submitCardBtn = findViewById(R.id.submitCardBtn)

        // Closing only finishes this activity, so no category is passed on and the screen beneath
        // comes back unchanged.
        close_dialog_btn = findViewById(R.id.close_dialog_btn)
        close_dialog_btn?.let {
            it.setOnClickListener {
                finish()
            }
        }
        // The submit card does not start MaintenanceRecord; it only shows main_text as a short
        // toast, and the screen stays open.
        submitCardBtn.let {
            it?.setOnClickListener {

                toast = Toast.makeText(
                    this@ActivitiesPopWindow,
                    main_text, Toast.LENGTH_SHORT
                )
                if (toast != null) {
                    toast?.show()
                }
            }
        }
    }


    /**
     * Dispatches a click by view id. The label passed on is a fixed string chosen per branch, not
     * the button's own text, so changing a button's caption in the layout does not change what
     * MaintenanceRecord receives.
     */
    override fun onClick(view: View?) {
        // The not-null assertion throws if a null view is ever passed in; an id with no branch
        // falls through with no action.
        when (view!!.id) {

            R.id.carwashing_btn -> {
                // The pressed look is set before sendIntentData finishes the activity, so it shows
                // only until this screen closes.
                findViewById<Button>(R.id.carwashing_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Car Washing")
            }

            R.id.periodic_btn -> {
                findViewById<Button>(R.id.periodic_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Periodic Services")
            }


            R.id.custom_service_btn -> {
                findViewById<Button>(R.id.custom_service_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Custom Service")
            }

            R.id.engine_btn -> {
                findViewById<Button>(R.id.engine_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Engine")
            }

            R.id.air_filter_btn -> {
                findViewById<Button>(R.id.air_filter_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Air Filter")
            }

            R.id.battery_btn -> {
                findViewById<Button>(R.id.battery_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Battery")
            }

            R.id.head_light_btn -> {
                findViewById<Button>(R.id.head_light_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Head Light")
            }

            R.id.transmission_btn -> {
                findViewById<Button>(R.id.transmission_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Transmission")
            }

            R.id.wiper_btn -> {
                findViewById<Button>(R.id.wiper_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Wiper")
            }

            R.id.brake_system_btn -> {
                findViewById<Button>(R.id.brake_system_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Brake System")
            }

            R.id.tyre_btn -> {
                findViewById<Button>(R.id.tyre_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Tyre")
            }

            R.id.suspension_btn -> {
                findViewById<Button>(R.id.suspension_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Suspension")
            }

            R.id.acchcek_btn -> {
                findViewById<Button>(R.id.acchcek_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("AC Check")
            }

            R.id.timing_btn -> {
                findViewById<Button>(R.id.timing_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Timing Belt")
            }

            R.id.steeringBtn -> {
                findViewById<Button>(R.id.steeringBtn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Steering")
            }

            R.id.piston_btn -> {
                findViewById<Button>(R.id.piston_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Piston")
            }

            R.id.radiator_btn -> {
                findViewById<Button>(R.id.radiator_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Radiator")
            }

            R.id.axle_btn -> {
                findViewById<Button>(R.id.axle_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Axle")
            }

            R.id.clutch_btn -> {
                findViewById<Button>(R.id.clutch_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Clutch")
            }

            R.id.road_tax_btn -> {
                findViewById<Button>(R.id.road_tax_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Road Tax")
            }

            R.id.insurance_btn -> {
                findViewById<Button>(R.id.insurance_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Insurance")
            }

            R.id.driver_licence_btn -> {
                findViewById<Button>(R.id.driver_licence_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Driver Licence")
            }

            R.id.pollution_certi_btn -> {
                findViewById<Button>(R.id.pollution_certi_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Pollution Certificate")
            }

            R.id.fintenss_cert_btn -> {
                findViewById<Button>(R.id.fintenss_cert_btn).setBackgroundResource(R.drawable.gradient_dark_black_clicked)
                sendIntentData("Fitness Certificate")
            }
        }
    }

    /**
     * For example, tapping the battery button calls this with "Battery", so MaintenanceRecord is
     * launched with the extra activity_text set to "Battery".
     */
    private fun sendIntentData(mainText: String) {
        val mIntent = Intent(this@ActivitiesPopWindow, MaintenanceRecord::class.java)
        // The key "activity_text" is the contract with the receiving screen; both sides must use
        // exactly the same string.
        mIntent.putExtra("activity_text", mainText)
        startActivity(mIntent)
        // Finishing after starting removes this pop-up from the back stack, so pressing back on
        // MaintenanceRecord returns to the screen that opened the pop-up rather than to the
        // category list.
        finish()
    }

    /**
     * Builds and shows a short toast for any message, replacing the toast field the same way the
     * submit handler does.
     */
    private fun myToast(string: String) {
        toast = Toast.makeText(
            this@ActivitiesPopWindow,
            string, Toast.LENGTH_SHORT
        )
        if (toast != null) {
            toast?.show()

        }
    }
}
