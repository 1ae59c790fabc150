package unnamed;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

/**
 * Notification style that shows a large image attachment.
 */
public class BigPictureStyleBuilder extends NotificationStyle
{
  public Bitmap bigPicture;
  public IconCompat largeIcon;
  public boolean showLargeIcon;

  @Override
  public void apply(NotificationBuilder builder)
  {
    // The cast assumes a NotificationBuilderImpl; any other builder fails with a
    // ClassCastException.
    Notification.BigPictureStyle mStyle = new Notification.BigPictureStyle(((NotificationBuilderImpl) builder).builder)
      .setBigContentTitle(null)
      .bigPicture(this.bigPicture);

    // With showLargeIcon set, a null icon clears the large icon instead of keeping the one from
    // the builder.
    if(this.showLargeIcon)
    {
      if(this.largeIcon == null)
      {
        mStyle.bigLargeIcon((Bitmap) null);
      }
      else if(Build.VERSION.SDK_INT >= 23)
      {
        mStyle.bigLargeIcon(this.largeIcon.toIcon(((NotificationBuilderImpl) builder).context));
      }
      else if(this.largeIcon.getType() == 1)
      {
        // bitmap icon: resolve the bitmap for the pre-23 API
        final IconCompat mLargeIcon = this.largeIcon;
        Bitmap mLargeIconBitmap = null;
        if(mLargeIcon.mType == -1 && Build.VERSION.SDK_INT >= 23)
        {
          final Object obj = mLargeIcon.mObj1;
          if(obj instanceof android.graphics.Bitmap)
          {
            mLargeIconBitmap = (Bitmap) obj;
          }
        }
        else
        {
          final int type = mLargeIcon.mType;
          if(type == 1)
          {
            mLargeIconBitmap = (Bitmap) mLargeIcon.mObj1;
          }
          else if(type == 5)
          {
            // Adaptive bitmaps are converted to a legacy bitmap before use.
            mLargeIconBitmap = IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) mLargeIcon.mObj1, true);
          }
          else
          {
            throw new IllegalStateException("called getBitmap() on " + mLargeIcon);
          }
        }
        mStyle.bigLargeIcon(mLargeIconBitmap);
      }
      else
      {
        mStyle.bigLargeIcon((Bitmap) null);
      }
    }

    if(this.summaryTextSet)
    {
      mStyle.setSummaryText((CharSequence) null);
    }
  }

  @Override
  public String getStyleName()
  {
    return "androidx.core.app.NotificationCompat$BigPictureStyle";
  }
}
