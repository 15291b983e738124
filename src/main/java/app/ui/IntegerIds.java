/*
 * Integer identifier constants named after indicator and action bar settings.
 */
package app.ui;

public final class IntegerIds {

	public static final int default_circle_indicator_centered;
	public static final int default_circle_indicator_snap;
	public static final int default_line_indicator_centered = 2130968584;
	public static final int default_title_indicator_selected_bold = 2130968585;
	public static final int default_underline_indicator_fades = 2130968586;
	public static final int abc_action_bar_embed_tabs = 2130968576;

	static {
		// As in DimenIds, these two are read at run time rather than inlined into callers.
		default_circle_indicator_centered = 2130968579;
		default_circle_indicator_snap = 2130968580;
	}
}
