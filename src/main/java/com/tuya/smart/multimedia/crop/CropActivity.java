/*
 * Takes a source picture from the starting intent or from a pick result, then crop decodes it,
 * cuts and scales it, and reports the result. Any failure to read, decode or write ends the screen
 * with RESULT_CANCELED.
 */
package com.tuya.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture ("com.tuyasmart.action.CROP"): the intent's data, or one the user picks from the
 * album, cut to its centre square and scaled to "outputX" x "outputY". With "return-data" the
 * picture goes back in the "data" extra, else to the "output" uri.
 */
public class CropActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no data uri the user is asked to pick an image, and the crop waits for
        // onActivityResult.
        if (getIntent().getData() != null) {
            crop(getIntent().getData());
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a uri, cancels the whole crop.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri source) {
        Bitmap picture = null;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            picture = null;
        }
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The square's side is the shorter edge and the square is centred: a 400x300 picture gives
        // side 300 at offset (50, 0).
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        Intent intent = getIntent();
        // A missing outputX or outputY keeps the side, so the 300 square stays 300x300.
        Bitmap out = Bitmap.createScaledBitmap(square, intent.getIntExtra("outputX", side), intent.getIntExtra("outputY", side), true);
        Intent result = new Intent();
        Uri output = intent.getParcelableExtra("output");
        // The bitmap goes in the data extra when return-data is set or no output uri was given, so
        // a missing uri does not fail the crop.
        if (intent.getBooleanExtra("return-data", false) || output == null) {
            result.putExtra("data", out);
        } else {
            if (!isAllowedOutput(output)) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            // The picture is written as JPEG at quality 90, and the result then carries the output
            // uri as its data.
            try (java.io.OutputStream stream = getContentResolver().openOutputStream(output)) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            result.setData(output);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Non-content uris and uris without an authority pass. For a content uri, any user-info before
     * '@' is dropped and the provider is resolved. The uri passes if no provider matches, if the
     * provider belongs to another package, or if the calling package is this app.
     * getCallingPackage is null when the screen was not started for a result, so this app's own
     * providers are then refused.
     */
    private boolean isAllowedOutput(Uri output) {
        String authority = output.getAuthority();
        if (!"content".equals(output.getScheme()) || authority == null) {
            return true;
        }
        authority = authority.substring(authority.lastIndexOf('@') + 1);
        ProviderInfo info = getPackageManager().resolveContentProvider(authority, 0);
        return info == null || !getPackageName().equals(info.packageName)
                || getPackageName().equals(getCallingPackage());
    }
}
