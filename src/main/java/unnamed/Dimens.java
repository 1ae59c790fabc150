/*
 * Declares int constants for dimension resources, one per name; all but two are fixed at their
 * declaration.
 */
package unnamed;

public final class Dimens {
  public static final int compat_button_inset_horizontal_material = 2131099735;
  
  public static final int compat_button_inset_vertical_material = 2131099736;
  
  public static final int compat_button_padding_horizontal_material = 2131099737;
  
  public static final int compat_button_padding_vertical_material = 2131099738;
  
  public static final int compat_control_corner_material = 2131099739;
  
  /**
   * This field and the next are assigned in the static block, not at declaration, so they are not
   * compile-time constants. Callers read them at run time instead of having them inlined, and they
   * cannot appear in switch case labels or annotation arguments.
   */
  public static final int compat_notification_large_icon_max_height;
  
  public static final int compat_notification_large_icon_max_width;
  
  public static final int notification_action_icon_size = 2131100028;
  
  public static final int notification_action_text_size = 2131100029;
  
  public static final int notification_big_circle_margin = 2131100030;
  
  public static final int notification_content_margin_start = 2131100031;
  
  public static final int notification_large_icon_height = 2131100032;
  
  public static final int notification_large_icon_width = 2131100033;
  
  public static final int notification_main_column_padding_top = 2131100034;
  
  public static final int notification_media_narrow_margin = 2131100035;
  
  public static final int notification_right_icon_size = 2131100036;
  
  public static final int notification_right_side_padding_top = 2131100037;
  
  public static final int notification_small_icon_background_padding = 2131100038;
  
  public static final int notification_small_icon_size_as_large = 2131100039;
  
  public static final int notification_subtext_size = 2131100040;
  
  public static final int notification_top_pad = 2131100041;
  
  public static final int notification_top_pad_large_text = 2131100042;
  
  static {
    // The static initializer runs once, when the class is initialized and before any read of these
    // two fields.
    compat_notification_large_icon_max_height = 2131099740;
    compat_notification_large_icon_max_width = 2131099741;
  }
}
