package oz.viewer.ui.edit;

/**
 * Constants of the annotation editor: density-scaled gaps (filled by AEditableUtil.constInit),
 * the pen palette and the pen icons.
 */
public class AEditableConst
{
	public static class Size
	{
		public static float	EDITABLE_GAP_1;
		public static float	EDITABLE_GAP_2_5;
		public static float	EDITABLE_GAP_6;
		public static int	EDITABLE_GAP_5;
		public static int	EDITABLE_GAP_10;
		public static int	EDITABLE_GAP_15;
		public static int	EDITABLE_GAP_20;
		public static int	EDITABLE_GAP_25;
		public static int	EDITABLE_GAP_30;
		public static int	EDITABLE_GAP_80;
		public static int	EDITABLE_GAP_100;
	}

	public static class Array
	{
		/** Indexes 0 to 5 fill the first swatch row, the rest the second one before the custom colour. */
		public static int[] SELECT_COLORS = {
			0xFF000000, 0xFFED3B44, 0xFFF7941D, 0xFFFFE400, 0xFF3CB44B, 0xFF1E64DC,
			0xFF8E44AD, 0xFF808080, 0xFFFFFFFF, 0xFF4FC3F7, 0xFF8B5A2B,
		};
	}

	public static class Image
	{
		/** [pen type 0 pen, 1 highlighter, 2 eraser, 3 stroke, 4 fill][0 off, 1 on] */
		public static String[][] POPUP_ICON_PATHS = {
			{ "resource/popup_icon_pen@2x.png",			"resource/popup_icon_pen_on@2x.png" },
			{ "resource/popup_icon_hpen@2x.png",		"resource/popup_icon_hpen_on@2x.png" },
			{ "resource/popup_icon_eraser@2x.png",		"resource/popup_icon_eraser_on@2x.png" },
			{ "resource/popup_icon_stroke@2x.png",		"resource/popup_icon_stroke_on@2x.png" },
			{ "resource/popup_icon_fill@2x.png",		"resource/popup_icon_fill_on@2x.png" },
		};
	}
}
