/*
 * Pairs a name string with a Bitmap in two public, mutable fields.
 */
package com.wellevel.helper;

import android.graphics.Bitmap;

public class ImageData
{
    public String name;
    public Bitmap image;
}
