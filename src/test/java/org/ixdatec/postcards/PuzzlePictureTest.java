/*
 * Drives the app from sign-in to a puzzle page whose pieces are all placed, then presses save and
 * share and checks what reaches the media store, the chooser intent and the clipboard. startMain
 * follows the splash screen into the main screen. page polls the fragment manager until the
 * fragment at a position has its puzzle. finishedPage places pieces on that page until the puzzle
 * reports it is completed. Both tests read back the written picture and compare its size with the
 * image view and its centre pixel with the puzzle image.
 */
package org.ixdatec.postcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ixdatec.postcards.ui.activities.MainActivity;
import org.ixdatec.postcards.ui.activities.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import unnamed.PuzzleElementView;
import unnamed.PuzzleGameFragment;

/** Issue 8: the finished picture of a game page saved to the device's pictures and shared. */
@RunWith(RobolectricTestRunner.class)
public class PuzzlePictureTest {

    /** Signs in through the splash screen and opens the feed. */
    static MainActivity startMain() throws Exception {
        // The stub server has to be running before the splash screen starts, since signing in
        // happens during its setup.
        AppTestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.await(splash::isFinishing);
        // The splash screen only starts the main screen, so its intent is taken from the shadow
        // application and used to build MainActivity with the same extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The page at position once its puzzle is loaded. */
    static PuzzleGameFragment page(MainActivity main, int position) throws Exception {
        // A one-element array lets the polling lambda hand back the fragment it found, because a
        // lambda cannot assign to a local variable.
        PuzzleGameFragment[] found = new PuzzleGameFragment[1];
        AppTestSupport.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The puzzle check makes the wait last until the page has loaded, not just until
                // the fragment exists.
                if (f instanceof PuzzleGameFragment && ((PuzzleGameFragment) f).position == position
                        && ((PuzzleGameFragment) f).puzzle != null) {
                    found[0] = (PuzzleGameFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first page with every piece placed, as the player places them. */
    private static PuzzleGameFragment finishedPage() throws Exception {
        PuzzleGameFragment page = page(startMain(), 0);
        AppTestSupport.await(() -> {
            for (PuzzleElementView view : page.binding.gameLayout.getElements()) {
                // At most one unfinished piece is placed per poll, because of the break, and the
                // wait repeats until the puzzle as a whole is completed.
                if (!view.element.isCompleted()) {
                    page.onElementPlaced(view);
                    break;
                }
            }
            return page.puzzle.isCompleted();
        });
        return page;
    }

    /**
     * Reads the middle pixel, so a 100 by 60 bitmap is sampled at (50, 30); this lets the
     * re-encoded picture be compared with the source image without matching every pixel.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void savesThePictureToTheMediaStoreAndReportsAFailedSave() throws Exception {
        PuzzleGameFragment page = finishedPage();
        ShadowContentResolver resolver = shadowOf(page.requireContext().getContentResolver());
        // With the counter at 0, the first insert is expected at id 1 and the second at id 2,
        // which are the URIs whose output streams are registered in this test.
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        page.binding.saveButton.performClick();
        // The toast marks the end of the save, so the assertions below run only after the bytes
        // have been written.
        AppTestSupport.await(() -> ShadowToast.shownToastCount() == 1);

        assertEquals(page.getString(R.string.save_image_success_text), ShadowToast.getTextOfLatestToast());
        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        Bitmap picture = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // The saved picture has the width of the image view, not the width of the source bitmap.
        assertEquals(page.binding.image.getWidth(), picture.getWidth());
        assertEquals(centre(page.puzzle.getImage()), centre(picture));

        // A store that cannot be written to: the error toast.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left");
            }
        });
        page.binding.saveButton.performClick();
        AppTestSupport.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(page.getString(R.string.default_error_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesThePictureThroughAChooserAndSetsTheClipboard() throws Exception {
        PuzzleGameFragment page = finishedPage();
        page.binding.shareButton.performClick();
        Intent[] started = new Intent[1];
        // Each poll takes the next started activity, and the assignment inside the lambda keeps
        // the intent for the assertions.
        AppTestSupport.await(() -> (started[0] = shadowOf(page.requireActivity()).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Without the read grant, the app that receives the share could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI is opened through the app's own content resolver, and try-with-resources
        // closes the stream after decoding.
        try (InputStream in = page.requireContext().getContentResolver().openInputStream(uri)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            assertEquals(page.binding.image.getHeight(), picture.getHeight());
            assertEquals(centre(page.puzzle.getImage()), centre(picture));
        }
        ClipboardManager clipboard = (ClipboardManager) page.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page.getString(R.string.image_sharing_clipboard_text),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
