/*
 * Shared string constants: two slash-separated resource base names, two fixed comment texts for
 * saved palette and settings files, and lookup keys for localized dialog option labels, titles and
 * messages.
 */
package fenlalin;

public class ColorPal2Constants {
	/**
	 * The two resource names use slashes as path separators rather than dots and carry no file
	 * extension.
	 */
	public static final String CPA_MESSAGES = "colorpal2/resources/ColorPal2Messages";
	public static final String CPA_FILE_VIEW_RESOURCES = "colorpal2/resources/ColorPal2View";
	/**
	 * These are literal texts, not lookup keys, so they stay the same in every locale.
	 */
	public static final String CPA_COMMENT_PALETTE = "FenlaLin palette file";
	public static final String CPA_COMMENT_SETTINGS = "FenlaLin settings file";
    public static final String CPA_DIALOG_OPTION_OK = "dialogOptionOk";
    public static final String CPA_DIALOG_OPTION_CANCEL = "dialogOptionCancel";
	public static final String CPA_DIALOG_OPTION_SAVE = "dialogOptionSave";
	public static final String CPA_DIALOG_OPTION_LOAD = "dialogOptionLoad";
    public static final String CPA_DIALOG_TITLE_SAVE = "dialogTitleSave";
    public static final String CPA_DIALOG_TITLE_LOAD = "dialogTitleLoad";
	public static final String CPA_DIALOG_TITLE_COLOR = "dialogTitleColor";
    public static final String CPA_DIALOG_TITLE_INFORMATION = "dialogTitleInformation";
    public static final String CPA_DIALOG_TITLE_WARNING = "dialogTitleWarning";
    public static final String CPA_DIALOG_MESSAGE_OVERWRITE = "dialogMessageOverwrite";
    public static final String CPA_DIALOG_MESSAGE_SAVED = "dialogMessageSaved";
	public static final String CPA_DIALOG_MESSAGE_SAVED2 = "dialogMessageSaved2";
	/**
	 * This key uses a dotted prefix, unlike the camel-case dialog keys above.
	 */
	public static final String CPA_CHOOSER_CANCEL_TEXT = "jFileChooser.cancelText";
}
