/*
 * Collects a feedback subject, a description and an optional gallery image, then posts them to the
 * server as a multipart form. onCreate puts the layout into the base activity's content frame and
 * wires the buttons. Tapping the upload area opens pickFromGallery, either directly or after the
 * replace dialog. The picked image comes back in onActivityResult, which keeps the bitmap for
 * preview, resolves a file path through requestRead and increments count. sendFeedBack attaches
 * the file at path if one is set and adds the user name, hash key, user id and domain from
 * UserPreference; a result of 0 returns to the dashboard.
 */
package app.georadius.geotrack.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.ImageUtils;
import app.georadius.geotrack.common.LocaleHelper;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.FeedBack;

import com.asd.vikrant.schoolparents.constant.URIPathHelper;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackActivity extends BaseActivity {

    ProgressBar progressBar;
    UserPreference userPreference;
    EditText subjectEditText,descriptionEditText;
    CardView submitButton,resetBtn;
    ImageView close_screenImageView;
    private Context mContext;
    URIPathHelper uriPathHelper;

    /**
     * Request codes that onActivityResult compares against to tell a gallery result from a camera
     * result.
     */
    protected static final int GALLERY_PICTURE = 101;
    protected static final int CAMERA_REQUEST = 100;
    /**
     * Decoded in the camera branch of onActivityResult on API 24 and above.
     */
    File captureMediaFile;
    LinearLayout uploadIssueImage;
    /**
     * Content URI of the last picked gallery image; requestRead turns it into path.
     */
    Uri filePath;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 10;
    /**
     * Filesystem path of the picked image; when non-null, sendFeedBack uploads that file, and
     * reset sets it back to null.
     */
    String path;
    /**
     * Number of images picked since the last reset; zero sends an upload tap straight to the
     * picker, anything else shows the replace dialog first.
     */
    int count=0;
    /**
     * Encoded bytes of the latest picked or captured image, produced by ImageUtils.
     */
    byte[] bytesDocumentsTypePicture = null;
    /**
     * Bitmap shown by the preview dialog behind viewImageBtn.
     */
    Bitmap mainBitmap=null;
    Button viewImageBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the base activity's content_frame instead of through
        // setContentView, so the surrounding base layout stays in place.
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_feed_back, contentFrameLayout);
        Objects.requireNonNull(getSupportActionBar()).hide();
        // Both permission checks run before any view is looked up, so a permission prompt can
        // appear as soon as the screen opens.
        checkMenuPermission();
        checkPermission();


        mContext=this;
        uriPathHelper = new URIPathHelper();
        userPreference= new UserPreference(this);
        CardView feedbackCard = findViewById(R.id.top_layout);
        subjectEditText=findViewById(R.id.subject_edittext);
        descriptionEditText=findViewById(R.id.descriptionEditText1);
        submitButton=findViewById(R.id.submitBtnFeedback);
        resetBtn=findViewById(R.id.resetBtnFeedback);
        uploadIssueImage=findViewById(R.id.uploadIssueImageLinear);
        close_screenImageView=findViewById(R.id.close_feedbackScreen);
        progressBar=findViewById(R.id.progressBarMy);
        viewImageBtn=findViewById(R.id.viewImageBtn);
        // The preview button stays hidden until a gallery pick succeeds.
        viewImageBtn.setVisibility(View.GONE);

        feedbackCard.setVisibility(View.GONE);
        submitButton.setOnClickListener(v -> {
            if(checkValidation()){
                sendFeedBack(descriptionEditText.getText().toString(),subjectEditText.getText().toString());
            }
        });
        // Reset leaves mainBitmap and the encoded bytes as they are, but hides the preview button,
        // so the old image cannot be viewed until a new pick.
        resetBtn.setOnClickListener(v -> {
            subjectEditText.setText("");
            descriptionEditText.setText("");
            path = null;
            count = 0;
            viewImageBtn.setVisibility(View.GONE);
        });
        // Closing starts the dashboard and finishes this screen, the same as a back press.
        close_screenImageView.setOnClickListener(v -> {
            Intent intent=new Intent(getApplicationContext(), DashboardActivity.class);
            startActivity(intent);
            finish();
        });     uploadIssueImage.setOnClickListener(view -> {
            if (count == 0) {
                pickFromGallery();
            } else {
                openReplaceImageDialog();
            }
        });  viewImageBtn.setOnClickListener(view -> {
            Dialog dialog = new Dialog(FeedBackActivity.this, R.style.TransparentColortheme);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(getLayoutInflater().inflate(R.layout.image_view_popup_window, null));
            ImageView imageCaptured = dialog.findViewById(R.id.capturedImage);
            LinearLayout mainLinearPopupwindow = dialog.findViewById(R.id.mainLinearPopupwindow);
            ImageView close_imageview = dialog.findViewById(R.id.close_imageviewDialog);
            imageCaptured.setImageBitmap(mainBitmap);
            mainLinearPopupwindow.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
            dialog.show();
            close_imageview.setOnClickListener(v -> {
                dialog.hide();
            });

        });


    }


    /**
     * The parameters carry the text of the description and subject fields, in that order. Every
     * text value is sent as a form part, and the user values come from UserPreference keys.
     */
    private void sendFeedBack(String descriptionEditText, String subjectEditText) {
        progressBar.setVisibility(View.VISIBLE);
        String app_name = getString(R.string.app_name);
        RequestBody feedBackMessage = RequestBody.create(descriptionEditText, MultipartBody.FORM);
        RequestBody feedBackSubject = RequestBody.create(subjectEditText, MultipartBody.FORM);
        RequestBody action = RequestBody.create("feedback_submit", MultipartBody.FORM);
        RequestBody appName = RequestBody.create(app_name, MultipartBody.FORM);
        RequestBody reportedBy = RequestBody.create(userPreference.getData("UserName"), MultipartBody.FORM);
        RequestBody hashKey = RequestBody.create(userPreference.getData("HashKey"), MultipartBody.FORM);
        RequestBody userId = RequestBody.create(userPreference.getData("UserId"), MultipartBody.FORM);
        MultipartBody.Part fileToUpload = null;
        // The image part is named image_file and is built only when a path was resolved; otherwise
        // null is passed in its place.
        if (path != null){
            File myFile = new File(path);
            Log.i("Register","Nombre del archivo "+myFile.getName());
            RequestBody requestFile = RequestBody.create((myFile), MediaType.parse("image/*"));
            fileToUpload = MultipartBody.Part.createFormData("image_file", myFile.getName(), requestFile);


        }
        // The base URL comes from the stored DomainName value.
        ApiInterface apiInterface = ApiClient.getClient(userPreference.getData("DomainName")).
                create(ApiInterface.class);
        Call<FeedBack> call = apiInterface.sendFeedBack(fileToUpload,action,appName,feedBackSubject,feedBackMessage, userId,reportedBy,hashKey);
        call.enqueue(new Callback<FeedBack>() {
            @Override
            public void onResponse(@NonNull Call<FeedBack> call, @NonNull Response<FeedBack> response) {

                try {
                    Log.d("Data", "response" + response);
                    // Only HTTP 200 bodies are read. Result 0 shows the server message and returns
                    // to the dashboard, and any other result shows the message and stays here. An
                    // empty body makes requireNonNull throw, which lands in the catch and shows
                    // the generic error.
                    if (response.code() == 200) {
                        if (Objects.requireNonNull(response.body()).getResult() == 0) {
                            CustomToast.showToastMessage(FeedBackActivity.this,response.body().getMessage());
                            Intent intent=new Intent(getApplicationContext() ,DashboardActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            CustomToast.showToastMessage(FeedBackActivity.this, response.body().getMessage());
                        }
                    } else {
                        CustomToast.showResponseCodeToast(mContext);
                    }
                } catch (Exception e) {
                    Log.e("Data", "error" + response);
                    CustomToast.showToastMessage(FeedBackActivity.this,getString(R.string.errorText));
                }
                // The progress bar is hidden after every branch above, including the exception
                // path.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<FeedBack> call, @NonNull Throwable t) {
                Log.d("Data", "response" + t);
                progressBar.setVisibility(View.GONE);
                CustomToast.showToastMessage(FeedBackActivity.this,getString(R.string.errorText));

            }
        });
    }

    /**
     * The dialog offers only a Gallery button, which launches ACTION_PICK on external images with
     * GALLERY_PICTURE as the request code.
     */
    private void pickFromGallery() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setTitle("Upload Issue Image!");
        builder.setMessage("If you want upload your issue image here.");
        builder.setPositiveButton("Gallery", (dialog, which) -> {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, GALLERY_PICTURE);
        });

        builder.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch: below API 24 the bitmap is read from the URI in the returned intent; from
        // API 24 on, it is decoded from captureMediaFile.
        if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
            if (Build.VERSION.SDK_INT < 24) {
                if (data != null) {
                    try {
                        Bitmap thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        bytesDocumentsTypePicture = new ImageUtils().getBytesFromBitmap(thumbnail);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomToast.showToastMessage(this," some_error_while_uploading");                }
            } else {
                Bitmap myBitmap = BitmapFactory.decodeFile(captureMediaFile.getAbsolutePath());
                bytesDocumentsTypePicture = new ImageUtils().getBytesFromBitmap(myBitmap);
            }
        }
        else if (resultCode == RESULT_OK && requestCode == GALLERY_PICTURE) {
            // Gallery branch: requestRead resolves the file path before decoding, so sendFeedBack
            // can upload the file. count and the preview button change only if nothing above them
            // throws an IOException.
            if (data != null) {
                mainBitmap = null;
                try {
                    filePath=data.getData();
                    requestRead();
                    mainBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                    bytesDocumentsTypePicture = new ImageUtils().getBytesFromBitmap(mainBitmap);
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor c = FeedBackActivity.this.getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumn[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                    count++;
                    viewImageBtn.setVisibility(View.VISIBLE);


                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                CustomToast.showToastMessage(this," some_error_while_uploading");            }
        } else {
            // Any other case, including a cancelled pick where resultCode is not RESULT_OK, shows
            // the error toast.
            CustomToast.showToastMessage(this," some_error_while_uploading");        }
    }


    /**
     * Delegates path resolution to URIPathHelper and stores the result in the field that
     * sendFeedBack reads.
     */
    public void requestRead() {
        path = uriPathHelper.getPath(getApplicationContext(), filePath);

    }

    /**
     * Two queries: column 0 of the given URI is read and the text after its last colon is taken as
     * a media id (for example "image:42" gives "42"); then the DATA column of the external image
     * with that _ID is returned.
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();
        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }


    /**
     * Back always opens a new dashboard and finishes this screen instead of returning to the
     * previous task entry.
     */
    @Override
    public void onBackPressed() {
        Intent intent= new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * READ_EXTERNAL_STORAGE is requested only when it is not granted and the system reports that
     * no rationale should be shown.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // No request is made when a rationale should be shown.
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Shown when an image was already picked; Replace reopens the gallery dialog and dismisses
     * this one, and Cancel only dismisses. Any exception while building the dialog is caught and
     * logged.
     */
    private void openReplaceImageDialog() {
        try {
            Dialog dialog = LocaleHelper.getDialog(mContext,R.layout.dialog_with_two_btn);
            CardView replaceBtn=dialog.findViewById(R.id.replaceBtnCard);
            CardView cancelBtn=dialog.findViewById(R.id.cancelBtnCard);
            replaceBtn.setOnClickListener(v ->{
                pickFromGallery();
                dialog.dismiss();
            });
            cancelBtn.setOnClickListener(v ->{
                dialog.dismiss();
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkValidation() {
        // Both fields are always checked; valid only when hasText reports neither.
        boolean valid = !LocaleHelper.hasText(subjectEditText);
        if (LocaleHelper.hasText(descriptionEditText)) {
            valid = false;
        }
        return valid;
    }
}
