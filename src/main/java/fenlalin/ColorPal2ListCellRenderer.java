package fenlalin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renders a ColorPal2ColorRecord as a swatch of its color beside its hex value.
 * Selected cells keep the list's selection colors.
 */
public class ColorPal2ListCellRenderer extends DefaultListCellRenderer implements Icon {
	// the color of the swatch being rendered
	private Color m_tSwatchColor = null;

	@Override public Component getListCellRendererComponent(JList pa_tList, Object pa_tValue, int pa_iIndex, boolean pa_bSelected, boolean pa_bFocus) {
		super.getListCellRendererComponent(pa_tList, pa_tValue, pa_iIndex, pa_bSelected, pa_bFocus);
		if (pa_tValue instanceof ColorPal2ColorRecord) {
			m_tSwatchColor = ((ColorPal2ColorRecord)pa_tValue).getColor();
			setText(String.format("%06x", m_tSwatchColor.getRGB() & 0xffffff));
			setIcon(this);
		}
		return this;
	}

	@Override public void paintIcon(Component pa_tComponent, Graphics pa_tGraphics, int pa_iX, int pa_iY) {
		pa_tGraphics.setColor(m_tSwatchColor);
		pa_tGraphics.fillRect(pa_iX, pa_iY, getIconWidth(), getIconHeight());
		pa_tGraphics.setColor(Color.black);
		pa_tGraphics.drawRect(pa_iX, pa_iY, getIconWidth() - 1, getIconHeight() - 1);
	}

	@Override public int getIconWidth() {
		return 40;
	}

	@Override public int getIconHeight() {
		return 14;
	}
}
