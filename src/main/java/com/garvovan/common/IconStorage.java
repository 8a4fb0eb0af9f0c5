/*
 * Caches app icons as PNG files in the cache directory, one file per package, named the package
 * name plus ".png". saveIcon turns any Drawable into a Bitmap and writes it there, and isIconSaved
 * reports whether that file already exists. Both build the path through iconFile, so their file
 * names always agree.
 */
package com.garvovan.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * App icons saved as PNG files named after their package in the cache directory, where
 * ExtensionsKt.loadAppIcon reads them.
 */
public final class IconStorage {

    private IconStorage() {
    }

    private static File iconFile(String packageName) {
        return new File(splitties.init.a_2.a().getCacheDir(), packageName + ".png");
    }

    public static boolean isIconSaved(String packageName) {
        return iconFile(packageName).isFile();
    }

    public static void saveIcon(String packageName, Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A drawable with no intrinsic size reports -1, so each side is clamped to at least 1
            // pixel; for example, a ColorDrawable gives a 1x1 bitmap filled with its color.
            bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                    Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        // A failed write is logged under the IconStorage tag and not rethrown, so callers never
        // see it. The quality value of 100 has no effect on PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(iconFile(packageName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w("IconStorage", "saveIcon: " + packageName, e);
        }
    }
}
