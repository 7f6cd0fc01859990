/*
 * Callbacks that a GUI calls for each palette node button, the color and clipboard buttons, and
 * changes to the step spinner.
 */
package fenlalin;

public interface ColorPal2GuiConnector {
	public void handleButtonNodesNew();
	public void handleButtonNodesClear();
	public void handleButtonNodesDelete();
	public void handleButtonNodesClone();
	public void handleButtonNodesFirst();
	public void handleButtonNodesLast();
	public void handleButtonNodesUp();
	public void handleButtonNodesDown();
	public void handleButtonNodesFlip();
	public void handleButtonNodesSave();
	public void handleButtonNodesLoad();
	public void handleButtonColor();
	public void handleButtonCopyToClipboard();
	/**
	 * This is the only callback triggered by a spinner rather than a button.
	 */
	public void handleSpinnerSteps();
}
