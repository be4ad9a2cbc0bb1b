// Stand-in for the image-picker library's ImagePicker (an image chooser/cropper UI, not rebuilt): startChooser sends
// the system image-pick Intent (ACTION_GET_CONTENT, image/*); onActivityResult hands the picked Uri to the callback's
// onPickImage and, when cropping is on, lets cropConfig fill a CropImage.ActivityBuilder and calls onCropImage with
// the same Uri (there is no cropper screen).
package com.linchaolong.android.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.linchaolong.android.imagepicker.cropper.CropImage;

public class ImagePicker {

    public static final int PICK_IMAGE_REQUEST_CODE = 7301;

    private String title;
    private boolean cropImage;
    private Callback callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCropImage(boolean cropImage) {
        this.cropImage = cropImage;
    }

    public void startChooser(Activity activity, Callback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, title), PICK_IMAGE_REQUEST_CODE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null || callback == null) {
            return;
        }
        Uri uri = data.getData();
        callback.onPickImage(uri);
        if (cropImage) {
            callback.cropConfig(new CropImage.ActivityBuilder(uri));
            callback.onCropImage(uri);
        }
    }

    // The system picker needs no runtime permission, so this picker asks none and no result here is its own.
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public abstract static class Callback {

        public abstract void onPickImage(Uri imageUri);

        public abstract void onCropImage(Uri imageUri);

        public abstract void cropConfig(CropImage.ActivityBuilder builder);

        public abstract void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults);
    }
}
