package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Drawables decoded from the images under assets/.
 */
public class ResourceLoader {

    /**
     * Every call decodes the file again. Nothing is cached.
     */
    public static Drawable getBitmapDrawableFromAssets(Context ctx, String assetName) {
        return new BitmapDrawable(ctx.getResources(), decode(ctx, assetName));
    }

    /** A nine-patch when the image carries aapt's chunk, else a plain bitmap drawable. */
    public static Drawable getNinePatchDrawableFromAssets(Context ctx, String assetName) {
        Bitmap bitmap = decode(ctx, assetName);
        byte[] chunk = bitmap.getNinePatchChunk();
        // Only images compiled by aapt carry the chunk. An uncompiled .9.png falls through to a
        // plain bitmap.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            // The empty Rect gives the drawable no padding.
            return new NinePatchDrawable(ctx.getResources(), bitmap, chunk, new Rect(), null);
        }
        return new BitmapDrawable(ctx.getResources(), bitmap);
    }

    private static Bitmap decode(Context ctx, String assetName) {
        try (InputStream in = ctx.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing asset surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException("missing asset " + assetName, e);
        }
    }
}
