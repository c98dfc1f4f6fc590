/*
 * Host-side stand-in for the device's gallery app and its media store in runs: the gallery holds one
 * picture (a real JPEG of a plain blue scene), which answers a pick (ACTION_PICK) as a gallery app
 * does: RESULT_OK with the picture's content:// address, whose type and bytes the media provider
 * ("media") serves to the app's ContentResolver. install() also gives the device's MimeTypeMap the
 * JPEG type it knows on a phone.
 */
package com.obvelor.mobile.folio.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

public class HostGallery extends ContentProvider {
    public static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");
    private static File picture;

    public static void install() throws IOException {
        picture = File.createTempFile("gallery", ".jpg");
        picture.deleteOnExit();
        BufferedImage scene = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = scene.createGraphics();
        paint.setColor(new Color(0x4a90d9));
        paint.fillRect(0, 0, 640, 480);
        paint.dispose();
        ImageIO.write(scene, "jpeg", picture);
        Robolectric.setupContentProvider(HostGallery.class, "media");
        Shadows.shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
    }

    /** The user picks the gallery's picture: the result a gallery app hands back. */
    public static Intent pick() {
        return new Intent().setData(PICTURE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return PICTURE.equals(uri) ? "image/jpeg" : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!PICTURE.equals(uri)) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
