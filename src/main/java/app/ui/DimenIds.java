/*
 * Integer identifier constants named after dimension settings.
 */
package app.ui;

public final class DimenIds {

	public static final int default_circle_indicator_orientation;
	public static final int default_title_indicator_footer_indicator_style = 2131296264;
	public static final int default_title_indicator_line_position = 2131296265;
	public static final int default_underline_indicator_fade_delay = 2131296266;
	public static final int default_underline_indicator_fade_length = 2131296267;
	public static final int status_bar_notification_info_maxnum = 2131296269;
	public static final int cancel_button_image_alpha = 2131296259;

	static {
		// Assigned here, this one is not a compile-time constant, so callers read it at run time
		// instead of inlining its value.
		default_circle_indicator_orientation = 2131296261;
	}

}
