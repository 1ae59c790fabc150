/*
 * Applies a big-picture layout to a platform notification builder. apply wraps the accessor's
 * platform builder in Notification.BigPictureStyle and sets the picture, then optionally sets the
 * large icon and summary text. getClassName reports the compat style name.
 */
package unnamed;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Notification style that shows a large image attachment.
 */
public class BigPictureStyleBuilder extends NotificationCompat.Style
{
  public Bitmap bigPicture;
  public IconCompat largeIcon;
  /**
   * Only when true is bigLargeIcon called at all; a null largeIcon then clears the icon.
   */
  public boolean showLargeIcon;
  public CharSequence summaryText;
  /**
   * Kept separate so that a null summaryText can still be applied on purpose.
   */
  public boolean summaryTextSet;

  @Override
  public void apply(NotificationBuilderWithBuilderAccessor builder)
  {
    Notification.BigPictureStyle mStyle = new Notification.BigPictureStyle(builder.getBuilder())
      .setBigContentTitle(null)
      .bigPicture(this.bigPicture);

    if(this.showLargeIcon)
    {
      if(this.largeIcon == null)
      {
        mStyle.bigLargeIcon((Bitmap) null);
      }
      else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      {
        mStyle.bigLargeIcon(this.largeIcon.toIcon(mBuilder.mContext));
      }
      else if(this.largeIcon.getType() == IconCompat.TYPE_BITMAP)
      {
        // bitmap icon: resolve the bitmap for the pre-23 API
        final IconCompat mLargeIcon = this.largeIcon;
        Bitmap mLargeIconBitmap = null;
        if(mLargeIcon.mType == IconCompat.TYPE_UNKNOWN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
          final Object obj = mLargeIcon.getBitmap();
          if(obj instanceof android.graphics.Bitmap)
          {
            mLargeIconBitmap = (Bitmap) obj;
          }
        }
        else
        {
          // Only the two type values handled here yield a bitmap; any other stored type throws
          // IllegalStateException rather than dropping the icon.
          final int type = mLargeIcon.mType;
          if(type == 1)
          {
            mLargeIconBitmap = mLargeIcon.getBitmap();
          }
          else if(type == 5)
          {
            mLargeIconBitmap = mLargeIcon.getBitmap();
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
        // Non-bitmap icons on releases before 23 are cleared rather than shown.
        mStyle.bigLargeIcon((Bitmap) null);
      }
    }

    if(this.summaryTextSet)
    {
      mStyle.setSummaryText(this.summaryText);
    }
  }

  @Override
  protected String getClassName()
  {
    return "androidx.core.app.NotificationCompat$BigPictureStyle";
  }
}
