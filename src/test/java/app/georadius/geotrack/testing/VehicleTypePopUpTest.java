/*
 * Tests the vehicle-type picker round trip. A click on the edit screen starts the picker, carrying
 * the vehicle's values as extras. Tapping a type finishes the picker and starts the edit screen
 * again with the new type id and name, while every other extra passes through unchanged.
 * Submitting that screen writes the type to the test server's store. Each screen is built from the
 * intent the one before it started, so the steps must run in this order.
 */
package app.georadius.geotrack.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.VehicleEditActivity;

/** VehicleTypePopUp with VehicleTypePopupAdapter: changes a vehicle's type from the edit screen. */
public class VehicleTypePopUpTest extends AppTestBase {

    /** Binds one cell of the grid, as the RecyclerView does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View cell(RecyclerView grid, int position) {
        // The public wrappers createViewHolder and bindViewHolder are called, not the adapter's
        // on-methods, so the bind goes through the same path RecyclerView uses; view type 0 is
        // passed for every position.
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void aPickedTypeReopensTheEditScreenWhichSavesIt() throws Exception {
        signIn("admin", "admin123");
        // the edit screen of vehicle 1004 (a van) hands its values to the picker
        Intent edit = new Intent(app, VehicleEditActivity.class)
                .putExtra("deviceName", "KA04GH3456").putExtra("deviceId", "1004")
                .putExtra("deviceSerial", "GT06N-860004").putExtra("deviceTag", "Delivery van")
                .putExtra("deviceVoiceNo", "5754000104").putExtra("vehicleTypeId", "4")
                .putExtra("vehicleTypeName", "Van").putExtra("driverName", "Joseph D'Souza")
                .putExtra("driverPhone", "9845044444").putExtra("driverId", "DL04");
        VehicleEditActivity editScreen = Robolectric.buildActivity(VehicleEditActivity.class, edit).setup().get();
        editScreen.findViewById(R.id.vehilce_type_linear).performClick();
        // The intent the click started becomes the picker's launch intent, so the picker sees the
        // edit screen's extras.
        Intent pick = shadowOf(editScreen).getNextStartedActivity();

        VehicleTypePopUp popUp = Robolectric.buildActivity(VehicleTypePopUp.class, pick).setup().get();
        RecyclerView grid = popUp.findViewById(R.id.popUpRecyclerVehicle);
        // The grid is only counted once it has an adapter.
        waitUntil(() -> grid.getAdapter() != null);
        // One cell is expected per vehicle type in the server store.
        assertEquals(server.store.list("vehicle_types").size(), grid.getAdapter().getItemCount());
        // In the fixture, position 1 holds Truck, whose id is 2.
        View truck = cell(grid, 1);
        assertEquals("Truck", ((TextView) truck.findViewById(R.id.vehicleType_name_tv)).getText().toString());
        truck.findViewById(R.id.vehicleTypeMainlayout).performClick();
        assertTrue(popUp.isFinishing());

        Intent reopened = shadowOf(popUp).getNextStartedActivity();
        assertEquals(VehicleEditActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("2", reopened.getStringExtra("vehicleTypeId"));
        assertEquals("Truck", reopened.getStringExtra("vehicleTypeName"));
        // The key is the assertion message, so a failure names the extra that was lost or changed.
        for (String key : new String[]{"deviceId", "deviceName", "deviceSerial", "deviceTag", "deviceVoiceNo", "driverName", "driverPhone", "driverId"}) {
            assertEquals(key, edit.getStringExtra(key), reopened.getStringExtra(key));
        }

        VehicleEditActivity again = Robolectric.buildActivity(VehicleEditActivity.class, reopened).setup().get();
        assertEquals("Truck", ((TextView) again.findViewById(R.id.vehicleTypeTv)).getText().toString());
        again.findViewById(R.id.submitButton).performClick();
        // Saving completes asynchronously; the screen finishing marks the end, after which vehicle
        // 1004's row must hold type id 2.
        waitUntil(again::isFinishing);
        assertEquals("2", server.store.find("vehicles", "device_id", "1004").get("vehicle_type_id").getAsString());
    }
}
