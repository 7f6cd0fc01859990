/*
 * Drives the ColorPal2 window end to end through Swing, as a user would. The app is launched once,
 * and before each test the settings file is deleted and a fresh view is started. Components are
 * found by name by walking the view's container tree, and buttons are clicked on the event thread.
 * Modal dialogs are answered from the test thread by polling for a showing JDialog, so a click
 * that opens one must be posted with clickLater before answer is called. List contents are
 * compared as "rrggbb" strings, with "/steps" added for nodes.
 */
package fenlalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the jobs of ColorPal2 through its window, as started by ColorPal2App.
 * Needs a display (Xvfb); runs in target/, where FenlaLin.prs is written.
 */
public class ColorPal2AppTest {
	/**
	 * A relative path, so it resolves against the working directory. It is deleted before the
	 * class, before each test and after the class, so nodes saved on close never leak into another
	 * test.
	 */
	private static final File SETTINGS = new File(ColorPal2Settings.FENLALIN_SETTINGS_FILENAME);
	/**
	 * enabled() reports buttons in this order, so expected strings must follow it.
	 */
	private static final String[] BUTTONS = {"jButtonNodesFirst", "jButtonNodesUp", "jButtonNodesDown", "jButtonNodesLast", "jButtonNodesFlip",
		"jButtonNodesDelete", "jButtonNodesClone", "jButtonNodesNew", "jButtonNodesLoad", "jButtonNodesSave", "jButtonNodesClear", "jButtonColor", "jButtonClipboard"};
	/**
	 * Red to blue over 5 steps gives 6 colors, each moving 0x33 (255 / 5 = 51) from red to blue:
	 * ff→cc→99→66→33→00.
	 */
	private static final String[] RED_TO_BLUE = {"ff0000", "cc0033", "990066", "660099", "3300cc", "0000ff"};

	/**
	 * Gives each test its own directory for palette files.
	 */
	@Rule public TemporaryFolder m_tFolder = new TemporaryFolder();
	private ColorPal2View m_tView;

	/**
	 * The empty invokeAndWait returns only after the event thread has run any task main queued
	 * before it.
	 */
	@BeforeClass public static void launch() throws Exception {
		SETTINGS.delete();
		ColorPal2App.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {});
	}

	@AfterClass public static void cleanUp() {
		SETTINGS.delete();
	}

	/**
	 * Starting from a missing settings file means each view begins with no nodes.
	 */
	@Before public void start() throws Exception {
		SETTINGS.delete();
		startView();
	}

	/** Disposes open views and lets ColorPal2App start a new one. */
	private void startView() throws Exception {
		// Disposal and startup run on the event thread. Disposed frames stay in Frame.getFrames(),
		// but they no longer show.
		SwingUtilities.invokeAndWait(() -> {
			for (Frame lc_tFrame : Frame.getFrames())
				if (lc_tFrame instanceof ColorPal2View)
					lc_tFrame.dispose();
			ColorPal2App.getApplication().startup();
		});
		// The isShowing check skips the disposed views, so m_tView ends up as the newly started
		// one.
		for (Frame lc_tFrame : Frame.getFrames())
			if (lc_tFrame instanceof ColorPal2View && lc_tFrame.isShowing())
				m_tView = (ColorPal2View)lc_tFrame;
	}

	/**
	 * Depth-first search in which each child is tested before its descendants. Returns the first
	 * match, or null. The root itself is never tested.
	 */
	private static Component find(Container pa_tRoot, Predicate<Component> pa_tWanted) {
		for (Component lc_tChild : pa_tRoot.getComponents()) {
			if (pa_tWanted.test(lc_tChild))
				return lc_tChild;
			if (lc_tChild instanceof Container) {
				Component lc_tFound = find((Container)lc_tChild, pa_tWanted);
				if (null != lc_tFound)
					return lc_tFound;
			}
		}
		return null;
	}

	private Component named(String pa_sName) {
		// Searches only the view's content pane, so components inside dialogs are never found
		// here.
		return find(m_tView.getContentPane(), lc_tComponent -> pa_sName.equals(lc_tComponent.getName()));
	}

	private AbstractButton button(String pa_sName) {
		return (AbstractButton)named(pa_sName);
	}

	private void click(String pa_sName) throws Exception {
		// invokeAndWait returns after doClick has finished, so list models are already updated
		// when the next assertion runs.
		SwingUtilities.invokeAndWait(() -> button(pa_sName).doClick());
	}

	/** Clicks without waiting, for buttons that open a modal dialog. */
	private void clickLater(String pa_sName) {
		// doClick would block inside the modal dialog's loop until the dialog closes. With
		// invokeAndWait the test thread would then never reach answer().
		SwingUtilities.invokeLater(() -> button(pa_sName).doClick());
	}

	/** Waits for a modal dialog holding a component of the given type and acts on that component. */
	@SuppressWarnings("unchecked")
	private static <T extends Component> void answer(Class<T> pa_tType, Consumer<T> pa_tAction) throws Exception {
		// Polls up to 200 times with 50 ms pauses (about 10 s), then fails. It acts on the first
		// showing dialog that holds the type. The second, empty invokeAndWait lets events queued
		// by the action run before the caller checks results.
		for (int i = 0; i < 200; i++) {
			for (Window lc_tWindow : Window.getWindows())
				if (lc_tWindow instanceof JDialog && lc_tWindow.isShowing()) {
					Component lc_tFound = find((JDialog)lc_tWindow, pa_tType::isInstance);
					if (null != lc_tFound) {
						SwingUtilities.invokeAndWait(() -> pa_tAction.accept((T)lc_tFound));
						SwingUtilities.invokeAndWait(() -> {});
						return;
					}
				}
			Thread.sleep(50);
		}
		fail("no dialog with " + pa_tType.getSimpleName());
	}

	private static void chooseColor(Color pa_tColor) throws Exception {
		// Finds OK by the look and feel's own label text, so no component name is needed.
		answer(JColorChooser.class, lc_tChooser -> {
			lc_tChooser.setColor(pa_tColor);
			((JButton)find(SwingUtilities.getWindowAncestor(lc_tChooser), lc_tButton -> lc_tButton instanceof JButton
				&& UIManager.getString("ColorChooser.okText").equals(((JButton)lc_tButton).getText()))).doClick();
		});
	}

	/**
	 * The dialog is opened without waiting, and answer() then picks the file and approves it.
	 */
	private void chooseFile(String pa_sButton, File pa_tFile) throws Exception {
		clickLater(pa_sButton);
		answer(JFileChooser.class, lc_tChooser -> {
			lc_tChooser.setSelectedFile(pa_tFile);
			lc_tChooser.approveSelection();
		});
	}

	private JList list(String pa_sName) {
		return (JList)named(pa_sName);
	}

	/** @return the list's records as "rrggbb" or, for nodes, "rrggbb/steps". */
	private String[] records(String pa_sList) {
		// Assumes the list uses a DefaultListModel of ColorPal2ColorRecord.
		DefaultListModel lc_tModel = (DefaultListModel)list(pa_sList).getModel();
		String[] lc_sResult = new String[lc_tModel.getSize()];
		for (int i = 0; i < lc_sResult.length; i++) {
			ColorPal2ColorRecord lc_tRecord = (ColorPal2ColorRecord)lc_tModel.elementAt(i);
			// getColorString() gives "aarrggbb", for example "ffff0000" for opaque red.
			// substring(2) drops the alpha to leave "ff0000", which relies on the alpha being ff
			// so that the string has all 8 digits.
			lc_sResult[i] = lc_tRecord.getColorString().substring(2) + ("jListNodes".equals(pa_sList) ? "/" + lc_tRecord.getSteps() : "");
		}
		return lc_sResult;
	}

	private void select(int pa_iIndex) throws Exception {
		SwingUtilities.invokeAndWait(() -> list("jListNodes").setSelectedIndex(pa_iIndex));
	}

	private void steps(int pa_iSteps) throws Exception {
		// The spinner edits the steps of the selected node.
		SwingUtilities.invokeAndWait(() -> ((JSpinner)named("jSpinnerStepping")).setValue(pa_iSteps));
	}

	/** Adds nodes with New, each at the selection (the top), with the given steps. */
	private void newNodes(int... pa_iSteps) throws Exception {
		// New inserts a red 5-step node at the top and selects it, so steps() then edits that
		// node. newNodes(3, 2, 1) therefore lists 1, 2, 3 from top to bottom.
		for (int lc_iSteps : pa_iSteps) {
			click("jButtonNodesNew");
			steps(lc_iSteps);
		}
	}

	/** Builds the nodes red with 5 steps, then blue. */
	private void redToBlue() throws Exception {
		// Both nodes start as ff0000/5. Only the bottom node (index 1) is recolored blue.
		newNodes(5, 5);
		select(1);
		clickLater("jButtonColor");
		chooseColor(Color.blue);
	}

	/**
	 * Joins the enabled button names, without their "jButton" prefix, with spaces.
	 */
	private String enabled() {
		StringBuilder lc_tResult = new StringBuilder();
		for (String lc_sName : BUTTONS)
			if (button(lc_sName).isEnabled())
				lc_tResult.append(lc_sName.replace("jButton", "")).append(' ');
		return lc_tResult.toString().trim();
	}

	/**
	 * The node string is a count followed by color,steps pairs, for example
	 * "2,ffff0000,3,ffff0000,5". An empty list is "0".
	 */
	private static String colorNodes(File pa_tFile) {
		ColorPal2Settings lc_tSettings = new ColorPal2Settings(false);
		lc_tSettings.load(pa_tFile.getPath());
		return lc_tSettings.getColorNodes();
	}

	private static void writeColorNodes(File pa_tFile, String pa_sValue) {
		ColorPal2Settings lc_tSettings = new ColorPal2Settings(false);
		lc_tSettings.setColorNodes(pa_sValue);
		lc_tSettings.save(pa_tFile.getPath(), null);
	}

	@Test public void startShowsWindowWithOnlyNewAndLoad() {
		assertEquals("ColorPal2", m_tView.getTitle());
		for (String lc_sPanel : new String[] {"jPanelColors", "jPanelNodes", "jPanelProperties"})
			assertTrue(lc_sPanel, named(lc_sPanel).isShowing());
		assertEquals("NodesNew NodesLoad", enabled());
	}

	@Test public void newDeleteCloneAndClearChangeTheNodes() throws Exception {
		click("jButtonNodesNew");
		assertArrayEquals(new String[] {"ff0000/5"}, records("jListNodes"));
		newNodes(2);
		assertArrayEquals(new String[] {"ff0000/2", "ff0000/5"}, records("jListNodes"));
		select(1);
		click("jButtonNodesDelete");
		assertArrayEquals(new String[] {"ff0000/2"}, records("jListNodes"));
		click("jButtonNodesClone");
		assertArrayEquals(new String[] {"ff0000/2", "ff0000/2"}, records("jListNodes"));
		click("jButtonNodesClear");
		assertEquals(0, records("jListNodes").length);
		assertEquals(0, records("jListColors").length);
		assertEquals("NodesNew NodesLoad", enabled());
	}

	@Test public void firstUpDownLastAndFlipReorderTheNodes() throws Exception {
		newNodes(3, 2, 1);
		// The list starts as 1,2,3 with the top selected. Last gives 2,3,1, Up gives 2,1,3, First
		// gives 1,2,3, Down gives 2,1,3, and Flip reverses it to 3,1,2.
		click("jButtonNodesLast");
		assertArrayEquals(new String[] {"ff0000/2", "ff0000/3", "ff0000/1"}, records("jListNodes"));
		click("jButtonNodesUp");
		assertArrayEquals(new String[] {"ff0000/2", "ff0000/1", "ff0000/3"}, records("jListNodes"));
		click("jButtonNodesFirst");
		assertArrayEquals(new String[] {"ff0000/1", "ff0000/2", "ff0000/3"}, records("jListNodes"));
		click("jButtonNodesDown");
		assertArrayEquals(new String[] {"ff0000/2", "ff0000/1", "ff0000/3"}, records("jListNodes"));
		click("jButtonNodesFlip");
		assertArrayEquals(new String[] {"ff0000/3", "ff0000/1", "ff0000/2"}, records("jListNodes"));
	}

	@Test public void colorButtonDoubleClickAndSpinnerEditTheSelectedNode() throws Exception {
		click("jButtonNodesNew");
		clickLater("jButtonColor");
		chooseColor(Color.blue);
		steps(7);
		assertArrayEquals(new String[] {"0000ff/7"}, records("jListNodes"));
		JList lc_tNodes = list("jListNodes");
		Rectangle lc_tCell = lc_tNodes.getCellBounds(0, 0);
		// The click count of 2 makes this a double-click on the first cell. It is posted without
		// waiting because it opens the modal color chooser.
		SwingUtilities.invokeLater(() -> lc_tNodes.dispatchEvent(new MouseEvent(lc_tNodes, MouseEvent.MOUSE_CLICKED, 0, 0, lc_tCell.x + 5, lc_tCell.y + 5, 2, false)));
		chooseColor(Color.green);
		assertArrayEquals(new String[] {"00ff00/7"}, records("jListNodes"));
	}

	@Test public void colorsHoldTheGradientBetweenNeighbouringNodes() throws Exception {
		redToBlue();
		assertArrayEquals(new String[] {"ff0000/5", "0000ff/5"}, records("jListNodes"));
		assertArrayEquals(RED_TO_BLUE, records("jListColors"));
	}

	/**
	 * The color count is the sum of the steps of every node except the last, plus 1. Here the top
	 * node has 1 step, so 1 + 1 = 2 colors, and the bottom node's 7 steps are ignored. For red to
	 * blue the count is 5 + 1 = 6.
	 */
	@Test public void gradientCountIgnoresTheLastNodesStepsAndOneStepAddsNoColor() throws Exception {
		newNodes(7, 1);
		assertArrayEquals(new String[] {"ff0000", "ff0000"}, records("jListColors"));
	}

	@Test public void saveWritesThePaletteFileAndSaysSo() throws Exception {
		File lc_tFile = new File(m_tFolder.getRoot(), "palette.prs");
		click("jButtonNodesNew");
		chooseFile("jButtonNodesSave", lc_tFile);
		// The confirmation message names the saved file's absolute path.
		answer(JOptionPane.class, lc_tPane -> {
			assertTrue(lc_tPane.getMessage().toString().contains(lc_tFile.getAbsolutePath()));
			lc_tPane.setValue(JOptionPane.OK_OPTION);
		});
		assertEquals("1,ffff0000,5", colorNodes(lc_tFile));
	}

	@Test public void saveOverwritesAnExistingFileOnlyWhenConfirmed() throws Exception {
		File lc_tFile = m_tFolder.newFile("palette.prs");
		writeColorNodes(lc_tFile, "0");
		click("jButtonNodesNew");
		chooseFile("jButtonNodesSave", lc_tFile);
		// Option 1 leaves the file unchanged. Option 0 below overwrites it, and a further message
		// then follows.
		answer(JOptionPane.class, lc_tPane -> lc_tPane.setValue(lc_tPane.getOptions()[1]));
		assertEquals("0", colorNodes(lc_tFile));
		chooseFile("jButtonNodesSave", lc_tFile);
		answer(JOptionPane.class, lc_tPane -> lc_tPane.setValue(lc_tPane.getOptions()[0]));
		answer(JOptionPane.class, lc_tPane -> lc_tPane.setValue(JOptionPane.OK_OPTION));
		assertEquals("1,ffff0000,5", colorNodes(lc_tFile));
	}

	@Test public void loadReplacesTheNodesAndCancelChangesNothing() throws Exception {
		File lc_tFile = m_tFolder.newFile("palette.prs");
		writeColorNodes(lc_tFile, "2,ff0000ff,2,ff00ff00,9");
		newNodes(5, 5, 5);
		chooseFile("jButtonNodesLoad", lc_tFile);
		assertArrayEquals(new String[] {"0000ff/2", "00ff00/9"}, records("jListNodes"));
		// Blue/2 to green gives 2 + 1 = 3 colors. The midpoint is 255 / 2 = 127 = 0x7f.
		assertArrayEquals(new String[] {"0000ff", "007f7f", "00ff00"}, records("jListColors"));
		// A load selects the first node.
		assertEquals(0, list("jListNodes").getSelectedIndex());
		clickLater("jButtonNodesLoad");
		answer(JFileChooser.class, JFileChooser::cancelSelection);
		assertArrayEquals(new String[] {"0000ff/2", "00ff00/9"}, records("jListNodes"));
	}

	@Test public void clipboardGetsThePaletteAsCommaSeparatedHex() throws Exception {
		redToBlue();
		click("jButtonClipboard");
		// The clipboard holds the palette colors as "rrggbb" values joined by commas.
		assertEquals(String.join(",", RED_TO_BLUE), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test public void closeWritesTheNodesAndTheNextStartShowsThem() throws Exception {
		// This gives top 3 steps and bottom 5 steps, which is the order written to the settings
		// file below.
		newNodes(5, 3);
		// Permits everything except System.exit, which it turns into an exception, so the closing
		// handler cannot end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission pa_tPermission) {
			}

			@Override public void checkExit(int pa_iStatus) {
				throw new SecurityException("exit " + pa_iStatus);
			}
		});
		try {
			SwingUtilities.invokeAndWait(() -> m_tView.dispatchEvent(new WindowEvent(m_tView, WindowEvent.WINDOW_CLOSING)));
			fail("no exit");
		} catch (InvocationTargetException lc_tException) {
			// invokeAndWait wraps the exception thrown on the event thread, so the cause shows the
			// exit status, 1.
			assertEquals("exit 1", lc_tException.getCause().getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals("2,ffff0000,3,ffff0000,5", colorNodes(SETTINGS));
		startView();
		assertArrayEquals(new String[] {"ff0000/3", "ff0000/5"}, records("jListNodes"));
		// 3 + 1 = 4 colors for the restored nodes.
		assertEquals(4, records("jListColors").length);
	}

	@Test public void startRestoresAnEmptyNodeList() throws Exception {
		// A saved count of 0 must come back as an empty list.
		writeColorNodes(SETTINGS, "0");
		startView();
		assertEquals(0, records("jListNodes").length);
		assertEquals("NodesNew NodesLoad", enabled());
	}

	@Test public void buttonsFollowTheSelectionAndTheNodeCount() throws Exception {
		click("jButtonNodesNew");
		// With a single node there is nothing to reorder. With three nodes and the top one
		// selected, only Down, Last and Flip of the moves apply. In the middle every button is
		// enabled, and at the bottom First, Up and Flip apply.
		assertEquals("NodesDelete NodesClone NodesNew NodesLoad NodesSave NodesClear Color Clipboard", enabled());
		newNodes(5, 5);
		assertEquals("NodesDown NodesLast NodesFlip NodesDelete NodesClone NodesNew NodesLoad NodesSave NodesClear Color Clipboard", enabled());
		select(1);
		assertEquals(String.join(" ", BUTTONS).replace("jButton", ""), enabled());
		select(2);
		assertEquals("NodesFirst NodesUp NodesFlip NodesDelete NodesClone NodesNew NodesLoad NodesSave NodesClear Color Clipboard", enabled());
	}

	/**
	 * Deleting the only node clears the colors and disables Clipboard.
	 */
	@Test public void deletingTheLastNodeEmptiesThePalette() throws Exception {
		click("jButtonNodesNew");
		click("jButtonNodesDelete");
		assertEquals(0, records("jListColors").length);
		assertFalse(button("jButtonClipboard").isEnabled());
	}
}
