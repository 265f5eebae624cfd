package app.georadius.geotrack.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picked or captured picture into bytes.
 */
public class ImageUtils {

    /**
     * The bitmap compressed as a JPEG at full quality.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
}
