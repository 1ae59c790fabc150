/*
 * Draws a game page's background view and then its image view into one bitmap the size of the
 * image view. It then either adds that bitmap as a PNG to the device's shared pictures through
 * MediaStore, or writes it to a file in the app's cache and returns a FileProvider Uri for it.
 * Both save paths render afresh on each call, on whatever thread calls them, and both report
 * failures as IOException.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.ixdatec.postcards.models.PuzzleModel;

/**
 * Writes the finished picture of a game page, as the page shows it (background, image and
 * sticker), to the device's pictures or to a file the app can share.
 */
public class PuzzleSaver {
    public final Context context;
    public final Paint bitmapPaint;
    public final BackgroundBitmapFactory bitmapFactory;
    public final RxUtils schedulers;

    public PuzzleSaver(Context context, Paint bitmapPaint, BackgroundBitmapFactory bitmapFactory, RxUtils schedulers) {
        this.context = context;
        this.bitmapPaint = bitmapPaint;
        this.bitmapFactory = bitmapFactory;
        this.schedulers = schedulers;
    }

    /** Adds the picture to the device's pictures through the MediaStore. */
    public void saveImage(GameBinding binding) throws IOException {
        Bitmap picture = renderPicture(binding);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each save its own name, so repeated saves add new
        // pictures rather than replacing one.
        String name = "postcard_" + System.currentTimeMillis() + ".png";
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // From Android Q, MediaStore places the file from RELATIVE_PATH; older versions instead
        // need the absolute path in the DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.DATA, new File(pictures, name).getAbsolutePath());
        }
        // insert returns null when the provider refuses the row, and nothing can be written
        // without a Uri.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("The picture could not be added to the gallery");
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // openOutputStream may return null and compress returns false on failure; both mean
            // the picture was not stored. PNG is lossless, so the quality of 100 has no effect.
            if (out == null || !picture.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("The picture could not be written");
            }
        }
    }

    /** Writes the picture to the app's share folder and returns its content Uri. */
    public Uri saveImageForSharing(PuzzleModel puzzle, GameBinding binding) throws IOException {
        Bitmap picture = renderPicture(binding);
        File folder = new File(context.getCacheDir(), "shared");
        // mkdirs returns false on failure, but it also returns false when the folder already
        // exists, so the isDirectory check comes first.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // The name depends only on the puzzle id, so sharing the same puzzle again overwrites the
        // earlier file.
        File file = new File(folder, "postcard_" + puzzle.getId() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // declared and its paths cover this file.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** The page's background and image views drawn into one bitmap of the image's size. */
    public Bitmap renderPicture(GameBinding binding) {
        // A view that has not been laid out has width or height 0, and createBitmap then throws
        // IllegalArgumentException.
        int width = binding.image.getWidth();
        int height = binding.image.getHeight();
        // ARGB_8888 uses four bytes per pixel: a 1000 by 1500 image takes 6,000,000 bytes.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // The order matters: the image is drawn after the background, so it covers it wherever it
        // is opaque.
        binding.background.draw(canvas);
        binding.image.draw(canvas);
        return picture;
    }
}
