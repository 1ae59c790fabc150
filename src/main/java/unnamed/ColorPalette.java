package unnamed;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

/**
 * The colours the pieces of a segmented image are filled with, taken in turn.
 */
public final class ColorPalette {
    public final List<Integer> colors = Arrays.asList(
            Color.rgb(0xF4, 0x8F, 0xB1), Color.rgb(0x81, 0xD4, 0xFA), Color.rgb(0xA5, 0xD6, 0xA7),
            Color.rgb(0xFF, 0xE0, 0x82), Color.rgb(0xCE, 0x93, 0xD8), Color.rgb(0xFF, 0xAB, 0x91));
    public int index;
}
