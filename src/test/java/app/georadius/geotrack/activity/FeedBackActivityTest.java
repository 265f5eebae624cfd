/*
 * Robolectric tests of the feedback form: fill subject and description, optionally attach a
 * picture through a content provider that answers for the media store, submit, then check the row
 * the test server stored under "feedbacks" and the screen that follows. Gallery.picture is shared
 * between the helper that writes it and the provider that serves it, so it must be set before the
 * screen queries the provider. A successful submit finishes the screen, shows a toast and starts
 * the dashboard; a refused one stores nothing and keeps the screen open.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class FeedBackActivityTest extends AppTestBase {

    /** The gallery's side: the media store row of the one picked picture, with its file. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by openWithPicture before the screen runs; query and openFile both read it.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the URI, projection or selection, the cursor has the one DATA column and
            // one row with the picture's absolute path, so a lookup of the picked URI's DATA
            // column yields that file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Served read-only; the provider takes no writes.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Matches the PNG format that openWithPicture writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no URI, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private FeedBackActivity open() throws Exception {
        signIn("admin", "admin123");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Drops screens started during setup so that a later getNextStartedActivity returns the
        // one started by submitting.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static void send(FeedBackActivity activity, String subject, String description) {
        ((EditText) activity.findViewById(R.id.subject_edittext)).setText(subject);
        ((EditText) activity.findViewById(R.id.descriptionEditText1)).setText(description);
        activity.findViewById(R.id.submitBtnFeedback).performClick();
    }

    @Test
    public void feedbackIsStoredAndTheDashboardReturns() throws Exception {
        FeedBackActivity activity = open();
        send(activity, "Map is slow", "The map takes long to load in the evening.");
        waitUntil(activity::isFinishing);
        // Each test sends one feedback, so the first stored row is the one just submitted.
        JsonObject feedback = server.store.list("feedbacks").get(0).getAsJsonObject();
        assertEquals("101", feedback.get("user_id").getAsString());
        assertEquals("Map is slow", feedback.get("issue_type").getAsString());
        assertEquals("The map takes long to load in the evening.", feedback.get("issue_desc").getAsString());
        assertEquals(activity.getString(R.string.app_name), feedback.get("app_name").getAsString());
        // With no picture attached, the stored image size is zero.
        assertEquals(0, feedback.get("image_size").getAsInt());
        assertEquals("Thank you, your feedback has been submitted", latestToastText());
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subjectAndDescriptionAreRequired() throws Exception {
        FeedBackActivity activity = open();
        // A single-space subject draws the same "required" error as the empty description, so
        // blank text counts as missing.
        send(activity, " ", "");
        assertEquals("required", String.valueOf(((EditText) activity.findViewById(R.id.subject_edittext)).getError()));
        assertEquals("required", String.valueOf(((EditText) activity.findViewById(R.id.descriptionEditText1)).getError()));
        // When either field fails, nothing reaches the server and the screen stays open.
        assertTrue(server.store.list("feedbacks").isEmpty());
        assertFalse(activity.isFinishing());
    }

    /** Opens the screen and attaches a picture through the gallery, as the user does. */
    private FeedBackActivity openWithPicture() throws Exception {
        // Written as a real 8x8 PNG so that anything decoding the file as an image succeeds.
        Gallery.picture = File.createTempFile("issue", ".png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver returns this stream when the picked URI is opened for input,
        // separately from openFile.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(Gallery.picture));

        FeedBackActivity activity = open();
        activity.findViewById(R.id.uploadIssueImageLinear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted work, so the pick request is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivering RESULT_OK with the URI as data acts as the gallery's answer; the view button
        // becoming visible shows the picture was taken in.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewImageBtn).getVisibility());
        return activity;
    }

    @Test
    public void resetClearsTheFormAndThePicture() throws Exception {
        FeedBackActivity activity = openWithPicture();
        ((EditText) activity.findViewById(R.id.subject_edittext)).setText("Map is slow");
        activity.findViewById(R.id.resetBtnFeedback).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.subject_edittext)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.viewImageBtn).getVisibility());

        send(activity, "Wrong address", "No picture now.");
        waitUntil(activity::isFinishing);
        // A size of zero after the reset shows the picture was dropped, not only its button
        // hidden.
        assertEquals(0, server.store.list("feedbacks").get(0).getAsJsonObject().get("image_size").getAsInt());
    }

    @Test
    public void aPickedPictureIsSentWithTheFeedback() throws Exception {
        FeedBackActivity activity = openWithPicture();
        send(activity, "Wrong address", "See the picture.");
        waitUntil(activity::isFinishing);
        JsonObject feedback = server.store.list("feedbacks").get(0).getAsJsonObject();
        // The stored size equals the file's byte length, so the whole picture went up with the
        // feedback.
        assertEquals(Gallery.picture.length(), feedback.get("image_size").getAsLong());
        assertEquals("Wrong address", feedback.get("issue_type").getAsString());
    }
}
