/*
 * Robolectric tests for Android helpers built from the application context: key-event dispatch,
 * content received into an EditText, a LocaleList wrapper, DisplayCutoutCompat value semantics, a
 * ViewEventHandler used as an accessibility action, and a big-picture notification style. The
 * tests build real framework objects such as an activity, views, clip data or a NotificationCompat
 * builder. They pass these to the helper and then check what changed in the view text, the
 * performed action or the notification extras.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Notification;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.LocaleList;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.NotificationCompat;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Copies of androidx.core internals, each doing its job. */
@RunWith(RobolectricTestRunner.class)
public class CoreCopiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keyEventGoesToTheHandlerFromApi28() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<KeyEvent> handled = new ArrayList<>();
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // The handler lambda returns the result of List.add, which is true. The test expects that
        // result back from dispatchKeyEvent, and expects the very same event object to reach the
        // handler.
        assertTrue(KeyEventDispatchHelper.dispatchKeyEvent(e -> handled.add(e), null, activity, event));
        assertSame(event, handled.get(0));
    }

    @Test
    public void pastedItemsReplaceTheSelectionOnePerLineAndImeContentIsLeft() {
        EditText text = new EditText(context);
        text.setText("abcd");
        // The selection 1 to 3 covers "bc". Pasting the two clip items "x" and "y" as separate
        // lines replaces it, which turns "abcd" into "ax\nyd".
        text.setSelection(1, 3);
        ClipData clip = ClipData.newPlainText("", "x");
        clip.addItem(new ClipData.Item("y"));
        ReceiveContentHelper helper = new ReceiveContentHelper();
        // A null result means the helper consumed the whole clipboard payload itself.
        assertNull(helper.onReceiveContent(text,
                new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_CLIPBOARD).build()));
        assertEquals("ax\nyd", text.getText().toString());
        ContentInfoCompat ime = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD).build();
        // Content whose source is the input method is not inserted here: the same object comes
        // back for the caller to handle.
        assertSame(ime, helper.onReceiveContent(text, ime));
    }

    @Test
    public void localeListWrapperReadsAndComparesTheList() {
        LocaleList list = new LocaleList(Locale.US, Locale.FRANCE);
        LocaleListWrapper wrapper = new LocaleListWrapper(list);
        // Index 1 is the second locale given, FRANCE. Equality is checked between wrappers over
        // two lists built separately from the same locales.
        assertEquals(Locale.FRANCE, wrapper.get(1));
        assertTrue(wrapper.equals(new LocaleListWrapper(new LocaleList(Locale.US, Locale.FRANCE))));
    }

    @Test
    public void displayCutoutCompatComparesAndPrintsItsValue() {
        // toString puts the held value inside the class name. equals compares held values, not
        // identity.
        assertEquals("DisplayCutoutCompat{c}", new DisplayCutoutCompat("c").toString());
        assertEquals(new DisplayCutoutCompat("c"), new DisplayCutoutCompat("c"));
    }

    @Test
    public void viewEventHandlerRunsAsAnAccessibilityAction() {
        View view = new View(context);
        List<View> performed = new ArrayList<>();
        // The lambda is typed as ViewEventHandler and passed as the action's command. Performing
        // ACTION_CLICK by its id must then call the handler with this view.
        ViewCompat.replaceAccessibilityAction(view, AccessibilityActionCompat.ACTION_CLICK, "tap",
                (ViewEventHandler) (v, event) -> performed.add(v));
        assertTrue(ViewCompat.performAccessibilityAction(view,
                AccessibilityActionCompat.ACTION_CLICK.getId(), null));
        assertSame(view, performed.get(0));
    }

    @Test
    public void bigPictureStyleCarriesThePicture() {
        BigPictureStyleBuilder style = new BigPictureStyleBuilder();
        // The fields are set directly. summaryTextSet is set along with summaryText, and the test
        // expects the summary in the built extras.
        style.bigPicture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        style.summaryText = "summary";
        style.summaryTextSet = true;
        Notification notification = new NotificationCompat.Builder(context, "c")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setStyle(style).build();
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("summary", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT));
        // The template extra must name the androidx BigPictureStyle class rather than this
        // builder's own class.
        assertEquals("androidx.core.app.NotificationCompat$BigPictureStyle",
                notification.extras.getString(NotificationCompat.EXTRA_COMPAT_TEMPLATE));
    }
}
