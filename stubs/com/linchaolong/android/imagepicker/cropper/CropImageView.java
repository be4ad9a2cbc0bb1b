// Stand-in for the image-picker library's CropImageView options (a cropper UI, not rebuilt): only the guideline
// and shape values the app's crop configuration names.
package com.linchaolong.android.imagepicker.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF
    }

    public enum CropShape {
        RECTANGLE
    }
}
