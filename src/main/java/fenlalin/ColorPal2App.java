/*
 * Starts the program through the Swing Application Framework, builds a single view and routes that
 * view's events back to itself. It passes itself to the view as GUI connector, window listener and
 * list selection listener. Each handler hands one operation to the view and then calls
 * checkButtons to refresh button states, doing nothing while the view is still null. Closing the
 * view window saves settings, disposes it and ends the process.
 */
package fenlalin;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * Program main class.
 * This object is the main application starting point and connects
 * all of the classes with each other.
 * @see org.jdesktop.application.SingleFrameApplication
 */
public class ColorPal2App extends SingleFrameApplication implements ColorPal2GuiConnector, WindowListener, ListSelectionListener {
	/**
	 * The single view, assigned in startup; until then the null checks make every handler a no-op.
	 */
	private static ColorPal2View m_tView;

	/**
	 * At startup create and show the main window of the application.
	 * @see org.jdesktop.application.SingleFrameApplication#startup()
	 */
    @Override protected void startup() {
        // The same app instance is passed for all three constructor arguments.
        if (null != (m_tView = new ColorPal2View(this, this, this))) {
            show(m_tView);
            // Runs after show so the buttons start in a state that matches the freshly built view.
            m_tView.checkButtons();
        }
    }

    /**
     * Not needed for this class. Just here for completeness.
     * @see org.jdesktop.application.SingleFrameApplication#configureWindow(Window)
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of ColorPal2App
     */
    public static ColorPal2App getApplication() {
        // Returns the instance created by launch in main.
        return Application.getInstance(ColorPal2App.class);
    }
    
    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(ColorPal2App.class, args);
    }

    @Override public void windowClosing(WindowEvent pa_tEvent) {
		Object lc_tWindowObject = null;

		// Only the view's own frame triggers shutdown; closing any other window source is ignored
		// here.
		if (null != (lc_tWindowObject = pa_tEvent.getSource()))
			if (lc_tWindowObject instanceof JFrame)
				if (lc_tWindowObject == m_tView) {
					// Settings are written before dispose and exit, so they persist on every close
					// of the main window; the process exits with status 1.
					m_tView.saveSettings(null);
					m_tView.dispose();
					System.exit(1);
				}
	}

	@Override public void windowClosed(WindowEvent pa_tEvent) {
	}

	@Override public void windowOpened(WindowEvent pa_tEvent) {
		// Unlike the other handlers this one has no null check and relies on startup having set
		// the view.
		m_tView.checkButtons();
	}

	@Override public void windowIconified(WindowEvent pa_tEvent) {
	}

	@Override public void windowDeiconified(WindowEvent pa_tEvent) {
	}

	@Override public void windowActivated(WindowEvent pa_tEvent) {
	}

	@Override public void windowDeactivated(WindowEvent pa_tEvent) {
	}

	@Override public void valueChanged(ListSelectionEvent pa_tEvent) {
		if ((null != pa_tEvent) && (null != m_tView))
			if (false == pa_tEvent.getValueIsAdjusting()) {
				m_tView.updateCurrentProperties();
				m_tView.checkButtons();
			}
	}

	@Override public void handleButtonNodesNew() {
		if (null != m_tView) {
			// Each new node starts as red with the value 5.
			m_tView.addNode(Color.red, 5);
			m_tView.checkButtons();
		}
	}

	@Override public void handleButtonColor() {
		if (null != m_tView) {
			// The new color is applied right away, then the button states are refreshed.
			m_tView.changeCurrentColor();
			m_tView.applyProperties();
			m_tView.checkButtons();
		}
	}

	@Override public void handleSpinnerSteps() {
		if (null != m_tView) {
			m_tView.applyProperties();
			m_tView.checkButtons();
		}
	}

	@Override public void handleButtonNodesClear() {
		if (null != m_tView) {
			m_tView.clearNodes();
			m_tView.checkButtons();
		}
	}

	@Override public void handleButtonNodesDelete() {
		if (null != m_tView) {
			m_tView.deleteNode();
			m_tView.checkButtons();
		}
	}

	@Override public void handleButtonNodesClone() {
		if (null != m_tView) {
			m_tView.cloneNode();
			m_tView.checkButtons();
		}
	}

	@Override public void handleButtonNodesFirst() {
		if (null != m_tView) {
			m_tView.moveNodeToTop();
			m_tView.checkButtons();
		}
	}

	@Override public void handleButtonNodesLast() {
		if (null != m_tView) {
			m_tView.moveNodeToBottom();
			m_tView.checkButtons();
		}
	}

	@Override public void handleButtonNodesUp() {
		if (null != m_tView) {
			m_tView.moveNodeUp();
			m_tView.checkButtons();
		}
	}

	@Override public void handleButtonNodesDown() {
		if (null != m_tView) {
			m_tView.moveNodeDown();
			m_tView.checkButtons();
		}
	}

	@Override public void handleButtonNodesFlip() {
		if (null != m_tView) {
			m_tView.flipNodes();
			m_tView.checkButtons();
		}
	}

	@Override public void handleButtonNodesSave() {
		// Saving and clipboard export are not followed by a checkButtons call.
		if (null != m_tView)
			m_tView.saveNodesFile();
	}

	@Override public void handleButtonNodesLoad() {
		if (null != m_tView) {
			m_tView.loadNodesFile();
			m_tView.checkButtons();
		}
	}

	@Override public void handleButtonCopyToClipboard() {
		if (null != m_tView)
			m_tView.exportColorsToClipboard();
	}
}
