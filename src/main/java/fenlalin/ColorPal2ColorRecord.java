package fenlalin;

import java.awt.Color;

/**
 * One color node of the palette, or one computed palette color, with the
 * number of steps to the next node.
 */
public class ColorPal2ColorRecord {
	// the color
	private Color m_tColor = null;
	// the steps to the next node
	private int m_iSteps = 0;

	/**
	 * Create a record from a color.
	 * @param pa_tColor the color.
	 * @param pa_iSteps the steps to the next node.
	 */
	public ColorPal2ColorRecord(Color pa_tColor, int pa_iSteps) {
		m_tColor = pa_tColor;
		m_iSteps = pa_iSteps;
	}

	/**
	 * Create a record from a color string as returned by getColorString().
	 * @param pa_sColor the ARGB value as hex string, e.g. "ffff0000" for red.
	 * @param pa_iSteps the steps to the next node.
	 */
	public ColorPal2ColorRecord(String pa_sColor, int pa_iSteps) {
		this(new Color((int)Long.parseLong(pa_sColor, 16), true), pa_iSteps);
	}

	/**
	 * Create a copy of a record.
	 * @param pa_tRecord the record to copy.
	 */
	public ColorPal2ColorRecord(ColorPal2ColorRecord pa_tRecord) {
		this(pa_tRecord.getColor(), pa_tRecord.getSteps());
	}

	/**
	 * @return the color.
	 */
	public Color getColor() {
		return m_tColor;
	}

	/**
	 * @return the steps to the next node.
	 */
	public int getSteps() {
		return m_iSteps;
	}

	/**
	 * @return the ARGB value of the color as hex string, alpha first: "ffff0000" for red.
	 */
	public String getColorString() {
		return Integer.toHexString(m_tColor.getRGB());
	}
}
