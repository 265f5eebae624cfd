/*
 * Runnable that, when the activity's checkPoly flag is set, calls its createPolyLine once and then
 * clears the flag so later runs do nothing.
 */
package app.georadius.geotrack.activity;

class CreatePolyLineTask implements Runnable{

    private final GoogleMapDetailsActivity activity;

    CreatePolyLineTask(GoogleMapDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.checkPoly)
        {
            activity.createPolyLine();
            activity.checkPoly = false;
        }
    }
}
