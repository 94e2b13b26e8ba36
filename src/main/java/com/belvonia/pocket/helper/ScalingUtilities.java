package com.belvonia.pocket.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ScalingUtilities {

    /**
     * FIT keeps the whole image, scaled to fit inside the box.
     */
    public enum ScalingLogic {
        FIT
    }

    /**
     * Decodes the image subsampled to no less than what fits the box, so a large photo is not
     * decoded at full size.
     */
    public static Bitmap decodeByteArray(Resources res, byte[] data, int dstWidth, int dstHeight,
                                         ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The bitmap scaled to fit the box, keeping its aspect ratio.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
                                            ScalingLogic scalingLogic) {
        float srcAspect = (float) unscaledBitmap.getWidth() / unscaledBitmap.getHeight();
        float dstAspect = (float) dstWidth / dstHeight;
        if (srcAspect > dstAspect) {
            dstHeight = Math.max(1, Math.round(dstWidth / srcAspect));
        } else {
            dstWidth = Math.max(1, Math.round(dstHeight * srcAspect));
        }
        return Bitmap.createScaledBitmap(unscaledBitmap, dstWidth, dstHeight, true);
    }

    private static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // The side that limits the fit decides the factor.
        if ((float) srcWidth / srcHeight > (float) dstWidth / dstHeight) {
            return Math.max(1, srcWidth / dstWidth);
        }
        return Math.max(1, srcHeight / dstHeight);
    }
}
