package com.zendalio.mypos.util.printer;

/**
 * ESC/POS raster bit image command (GS v 0).
 */
public class RasterCommand {

    private static final byte[] RASTER_HEADER = {0x1D, 0x76, 0x30, 0x00};

    /**
     * Puts the GS v 0 command, in normal size, before image data built by
     * EscPosUtil.buildImageBytes, which already starts with the image size.
     */
    public static byte[] prependRasterHeader(byte[] image) {
        byte[] command = new byte[RASTER_HEADER.length + image.length];
        System.arraycopy(RASTER_HEADER, 0, command, 0, RASTER_HEADER.length);
        System.arraycopy(image, 0, command, RASTER_HEADER.length, image.length);
        return command;
    }
}
