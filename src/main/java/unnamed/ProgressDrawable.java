package unnamed;

import android.content.Context;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The game's spinner. ring reads and sets the arc (its trims and rotation) through the drawable's
 * public API, so a new spinner can take over another one's arc; start() then finishes that arc
 * before spinning on, as CircularProgressDrawable does for any arc it starts with.
 */
public class ProgressDrawable extends CircularProgressDrawable {
    public final Ring ring = new Ring();

    public ProgressDrawable(Context context) {
        super(context);
    }

    /** The arc of this spinner. */
    public final class Ring {
        public float getStartTrim() {
            return ProgressDrawable.this.getStartTrim();
        }

        public float getEndTrim() {
            return ProgressDrawable.this.getEndTrim();
        }

        public void setStartEndTrim(float startTrim, float endTrim) {
            ProgressDrawable.this.setStartEndTrim(startTrim, endTrim);
        }

        public float getRotation() {
            return getProgressRotation();
        }

        public void setRotation(float rotation) {
            setProgressRotation(rotation);
        }
    }
}
