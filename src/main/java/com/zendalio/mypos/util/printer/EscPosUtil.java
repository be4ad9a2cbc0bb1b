package com.zendalio.mypos.util.printer;

/**
 * Builds ESC/POS raster image data.
 */
public class EscPosUtil {

    /**
     * A solid black block widthBytes * 8 dots wide and height dots high, in raster form: the four
     * size bytes (width in bytes, then height in dots, each low byte first) followed by the dot
     * rows, one bit per dot. RasterCommand.prependRasterHeader turns it into a print command.
     */
    public static byte[] buildImageBytes(int widthBytes, int height) {
        byte[] image = new byte[4 + widthBytes * height];
        image[0] = (byte) (widthBytes & 0xFF);
        image[1] = (byte) ((widthBytes >> 8) & 0xFF);
        image[2] = (byte) (height & 0xFF);
        image[3] = (byte) ((height >> 8) & 0xFF);
        for (int i = 4; i < image.length; i++) {
            image[i] = (byte) 0xFF;
        }
        return image;
    }
}
