/*
 * Shows a Swing window for editing an ordered list of color nodes, where each node is a color plus
 * a step count, and for deriving a gradient list of interpolated colors from those nodes. Button,
 * spinner and double-click events do not change data here; they are forwarded to guiConnector, and
 * the public methods below do the work on the DefaultListModel of jListNodes. Most of those
 * methods end by calling updateCurrentProperties, which copies the selected node into the color
 * field and spinner, and then computeColors, which rebuilds jListColors. A node list is stored as
 * one separator-joined string: first the node count, then a color string and a step count for each
 * node. getColorNodesString writes this string and initBySettings reads it back. The settings
 * object is shared by startup, loading, saving and saveSettings, and it also keeps the last load
 * and save paths. initComponents must run before any method that touches a component field.
 */
package fenlalin;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;

/**
 * Main view class of the application
 */
public class ColorPal2View extends JFrame implements MouseListener
{
    /**
     * Receives the forwarded events from every button handler, from the spinner and from double
     * clicks. Each handler checks it for null, so with a null connector the controls do nothing.
     */
    private ColorPal2GuiConnector guiConnector;
    /**
     * Application-wide settings, created in the constructor with the flag true. They hold the
     * stored node string and the last load and save paths. Per-file loads and saves use separate
     * instances created with false, so a palette file does not replace these settings except
     * through loadNodesFile.
     */
    private ColorPal2Settings settings;
    /**
     * The look-and-feel background of the color field, captured before any color is set.
     * clearNodes and deleteNode restore it when no node remains to display.
     */
    private Color defaultBackground;
    /**
     * Backs every dialog string through getLocalizedString. While it is null, those strings come
     * back empty.
     */
    private ResourceBundle localizedMessages  = null;
    /**
     * Used only for the file chooser cancel text in the constructor. initComponents loads a bundle
     * with the same name on its own.
     */
    private ResourceBundle resources          = null;
    
    /**
     * Default constructor
     *
     * @param parentConnector Instance of the parent connector class
     * @param windowListener The window listener for new view
     * @param listSelectionListener a remote instance of a ListSelectionListener
     */
    public ColorPal2View(ColorPal2GuiConnector parentConnector, WindowListener windowListener, ListSelectionListener listSelectionListener)
    {
        // Stored before initComponents, because that method wires the handlers that call through
        // this field.
        guiConnector = parentConnector;
        // The flag true here differs from the false used for the per-file settings objects in
        // saveNodesFile and loadNodesFile.
        settings     = new ColorPal2Settings(true);

        // Both bundles are looked up before the UI is built. ResourceBundle.getBundle throws
        // MissingResourceException when a bundle cannot be found.
        localizedMessages = ResourceBundle.getBundle(ColorPal2Constants.CPA_MESSAGES);
        resources         = ResourceBundle.getBundle(ColorPal2Constants.CPA_FILE_VIEW_RESOURCES);

        if(null != resources)
        {
            // UIManager.put changes a global default. It therefore affects every JFileChooser
            // created later, including the ones built in saveNodesFile and loadNodesFile, and it
            // must run before those choosers exist.
            UIManager.put("FileChooser.cancelButtonText", resources.getString(ColorPal2Constants.CPA_CHOOSER_CANCEL_TEXT));
        }
        
        // Creates every j* component field. Until this runs they are null, so nothing above this
        // call may touch them.
        initComponents();
        // Read right after construction and before any setColor call, so it holds the field's
        // original background and not a palette color.
        defaultBackground = jTextFieldColor.getBackground();
        
        // Both lists hold ColorPal2ColorRecord elements and share the same renderer type.
        jListColors.setCellRenderer(new ColorPal2ListCellRenderer());
        // These white backgrounds replace the hex colors from the bundle and the resource-map
        // colors set inside initComponents, because they are applied afterwards.
        jListColors.setBackground(Color.white);
        jListNodes.setCellRenderer(new ColorPal2ListCellRenderer());
        jListNodes.setBackground(Color.white);
        jScrollPaneColors.setBackground(Color.white);
        jScrollPaneNodes.setBackground(Color.white);        

        // The stored node list is restored only when the settings report themselves valid.
        // Otherwise both lists start empty.
        if(null != settings && true == settings.isValid())
        {
            // initBySettings may call setSelectedIndex on jListNodes. This happens before the
            // external selection listener is attached below, so that listener gets no event for
            // the startup selection.
            initBySettings();
        }
        
        // The view listens for mouse clicks only on the node list, and mouseClicked also checks
        // the event source.
        jListNodes.addMouseListener(this);
        // initComponents sets DO_NOTHING_ON_CLOSE, so closing the window does nothing unless this
        // listener handles it.
        addWindowListener(windowListener);
        jListNodes.addListSelectionListener(listSelectionListener);
    }//end constructor
    
    
    
    /** 
     * Initializes the gui by the given settings data.
     */
    private void initBySettings()
    {
        // The cast holds because initComponents installs a DefaultListModel on jListNodes.
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        String colorString = null;
        String colorNodes = settings.getColorNodes();
        // The expected token stream is count, then color and steps for each node. For two nodes it
        // is "2", "A", "5", "B", "3", with the settings separator between each token.
        StringTokenizer tokenizer = new StringTokenizer(colorNodes, ColorPal2Settings.FENLALIN_SETTINGS_SEPARATOR);
        ColorPal2ColorRecord newValue = null;
        int len = 0;
        int i = 0;
        int steps = 0;
        int count = 0;
        
        if(null != colorNodes && null != tokenizer)
        {
            // The first token is the node count. nextToken throws NoSuchElementException when
            // tokens are missing, and Integer.valueOf throws NumberFormatException on a
            // non-numeric token; both exceptions leave this method.
            if(0 < (len = Integer.valueOf(tokenizer.nextToken())))
            {
                // The list is cleared only after a positive count has been read. A stored count of
                // zero therefore leaves the current nodes and colors as they are.
                listModel.clear();
                // Exactly len pairs are read. If the string holds fewer pairs, the
                // NoSuchElementException leaves the nodes added so far in the model.
                for(i = 0; i < len; i++)
                {
                    if(null != (colorString = tokenizer.nextToken()))
                    {
                        // The token after each color string is its step count, parsed the same way
                        // as the node count.
                        steps = Integer.valueOf(tokenizer.nextToken());
                        if(null != (newValue = new ColorPal2ColorRecord(colorString, steps)))
                        {
                            listModel.addElement(newValue);
                            // count tracks the nodes actually added; it decides whether the
                            // selection and the gradient are refreshed.
                            count++;
                        }//end if
                    }//end if
                }//end for
            }//end if
            
            // The selection must be set before updateCurrentProperties, because that method reads
            // the selected value. computeColors then rebuilds the gradient from the restored list.
            if(0 < count)
            {
                jListNodes.setSelectedIndex(0);
                // Writing the steps into the spinner can fire its ChangeListener and so reach
                // guiConnector.handleSpinnerSteps.
                updateCurrentProperties();
                computeColors();
            }//end if
        }//end if
    }//end method
    
    /**
     * Helper for checking file existence.
     *
     * @param fileName The fileName.
     */
    private boolean existsFile(String fileName)
    {
        // A relative name resolves against the working directory, as java.io.File does.
        File file = null;
        
        if(null != (file = new File(fileName)))
        {
            // File.exists is also true for directories. The choosers in this class are set to
            // FILES_ONLY.
            return true == file.exists();
        }//end if
        return false;
    }//end method
    
    /**
     * Saving the given palette into a file.
     */
    public void saveNodesFile()
    {
        boolean doSave = true;
        String fileName = null;
        // The stored save path is a full file name. JFileChooser falls back to the parent
        // directory when it is given a path that is not a directory, so the dialog opens where the
        // last save went.
        String savePath = null != settings ? settings.getSavePath() : null;
        JFileChooser fileChooser = null != savePath ? new JFileChooser(savePath) : new JFileChooser();
        // A separate settings object with the false flag holds only this palette's node string, so
        // the application settings are not written to the chosen file.
        ColorPal2Settings fileSettings = new ColorPal2Settings(false);
        // Option index 0 is the OK label and index 1 is cancel. The overwrite check below depends
        // on this order.
        Object[] dialogOptions = {getLocalizedString(ColorPal2Constants.CPA_DIALOG_OPTION_OK), getLocalizedString(ColorPal2Constants.CPA_DIALOG_OPTION_CANCEL)};
        
        if(null != fileChooser && null != fileSettings)
        {
            // The node snapshot is taken before the dialog opens, so it reflects the list at the
            // moment the save is requested.
            fileSettings.setColorNodes(getColorNodesString());                      
            fileChooser.setDialogTitle(getLocalizedString(ColorPal2Constants.CPA_DIALOG_TITLE_SAVE));
            fileChooser.setApproveButtonText(getLocalizedString(ColorPal2Constants.CPA_DIALOG_OPTION_SAVE));
            // These three settings allow only a single plain file to be chosen, and the all-files
            // filter is hidden.
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.setMultiSelectionEnabled(false);
         
            // An open-type dialog is used here, and the approve text set above gives its button
            // the save wording.
            if(JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(this))
            {
                if(null != (fileName = fileChooser.getSelectedFile().getAbsolutePath()))
                {
                    // The user is asked about overwriting only when the file already exists. A new
                    // file name saves without a prompt.
                    if(true == existsFile(fileName))
                    {
                        // doSave stays true only when option 0 is chosen. Choosing cancel returns
                        // 1, and closing the dialog returns CLOSED_OPTION, which is -1; both skip
                        // the save.
                        doSave = 0 == JOptionPane.showOptionDialog(this,
                            getLocalizedString(ColorPal2Constants.CPA_DIALOG_MESSAGE_OVERWRITE) + " \"" + fileName + "\" ? <br />",
                            getLocalizedString(ColorPal2Constants.CPA_DIALOG_TITLE_WARNING),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,
                            dialogOptions,
                            dialogOptions[0]);
                    }//end if
                    if(true == doSave)
                    {
                        // The file is written with the palette comment constant. saveSettings uses
                        // the settings comment constant for the application file.
                        fileSettings.save(fileName, ColorPal2Constants.CPA_COMMENT_PALETTE);
                        if(null != settings)
                        {
                            // The full file name is remembered so the next save dialog starts in
                            // the same place.
                            settings.setSavePath(fileName);
                        }//end if
                        // The confirmation follows the save call directly and includes the chosen
                        // file name.
                        JOptionPane.showMessageDialog(this,
                                                      getLocalizedString(ColorPal2Constants.CPA_DIALOG_MESSAGE_SAVED) + " \"" + fileName + "\"" + getLocalizedString(ColorPal2Constants.CPA_DIALOG_MESSAGE_SAVED2),
                                                      getLocalizedString(ColorPal2Constants.CPA_DIALOG_TITLE_INFORMATION),
                                                      JOptionPane.INFORMATION_MESSAGE);
                    }//end if
                }//end if
            }//end if     
        }//end if
    }//end method
    
    /**
     * Loading a palette from file.
     */
    public void loadNodesFile()
    {
        String fileName = null;
        // The last loaded file name opens the chooser in that file's directory, as in
        // saveNodesFile.
        String loadPath = null != settings ? settings.getLoadPath() : null;
        JFileChooser fileChooser = null != loadPath ? new JFileChooser(loadPath) : new JFileChooser();
        ColorPal2Settings fileSettings = new ColorPal2Settings(false);
        
        if(null != fileChooser && null != fileSettings)
        {
            fileSettings.setColorNodes(getColorNodesString());
            fileChooser.setDialogTitle(getLocalizedString(ColorPal2Constants.CPA_DIALOG_TITLE_LOAD));
            fileChooser.setApproveButtonText(getLocalizedString(ColorPal2Constants.CPA_DIALOG_OPTION_LOAD));
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.setMultiSelectionEnabled(false);
         
            // Cancelling the dialog leaves both the list and the settings untouched.
            if(JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(this))
            {
                if(null != (fileName = fileChooser.getSelectedFile().getAbsolutePath()))
                {
                    // A name typed for a file that does not exist is ignored without any message.
                    if(true == existsFile(fileName))
                    {
                        fileSettings.load(fileName);
                        // The current list is replaced only when the loaded file passes isValid.
                        // An invalid file changes neither the list nor the stored paths.
                        if(true == fileSettings.isValid() && null != settings)
                        {
                            settings.setLoadPath(fileName);
                            // initBySettings reads its data from settings.getColorNodes, so the
                            // loaded string must be copied into the application settings before
                            // the call. This also replaces the stored node string ahead of
                            // saveSettings.
                            settings.setColorNodes(fileSettings.getColorNodes());
                            initBySettings();
                        }//end if
                    }//end if
                }//end if
            }//end if    
        }//end if
    }//end method  
    
    /**
     * Helper method for converting the nodes into a storable string.
     */
    private String getColorNodesString()
    {
        // Builds the same token layout that initBySettings parses. Two nodes A with 5 steps and B
        // with 3 steps become "2", A, 5, B, 3, with the settings separator between each token.
        StringBuffer colorNodeString = new StringBuffer();
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        Object nodeObject = null;
        ColorPal2ColorRecord nodeValue = null;
        int len = listModel.getSize();
        int i = 0;
  
        // The count is written even when it is zero, giving the string "0". Reading that back in
        // initBySettings leaves the list unchanged.
        colorNodeString.append(len);
        if(0 < len)
        {
            for(i = 0; i < len; i++)
            {
                // Each element is cast to ColorPal2ColorRecord, and any other element type would
                // throw ClassCastException.
                if(null != (nodeObject = listModel.elementAt(i)) && null != (nodeValue = (ColorPal2ColorRecord)nodeObject))
                {
                    colorNodeString.append(ColorPal2Settings.FENLALIN_SETTINGS_SEPARATOR);
                    colorNodeString.append(nodeValue.getColorString());
                    colorNodeString.append(ColorPal2Settings.FENLALIN_SETTINGS_SEPARATOR);
                    colorNodeString.append(nodeValue.getSteps());
                }//end if
            }//end for
        }//end if
        return null != colorNodeString ? colorNodeString.toString() : "";
    }//end method
    

    /**
     * Saving application setting data to a file.
     *
     * @param settingsFile The file path and name.
     */
    public void saveSettings(String settingsFile)
    {
        if(null != settings)
        {
            // The node string is refreshed from the live list just before writing, so the settings
            // file matches what is on screen and not an older loaded or stored value.
            settings.setColorNodes(getColorNodesString());
            settings.save(settingsFile, ColorPal2Constants.CPA_COMMENT_SETTINGS);
        }//end if 
    }//end method
    
    /**
     * Returns the steps for current selected stored color.
     *
     * @return int value for steps.
     *
     * @see setSteps
     */
    public int getSteps()
    {
        // The spinner uses a SpinnerNumberModel started with Integer values and stepped from 1 to
        // 256, so the cast holds for spinner-produced values.
        return (Integer) jSpinnerStepping.getValue();
    }//end method

    /**
     * Sets the steps for current selected stored color.
     *
     * @param value integer setting.
     *
     * @see getSteps
     */
    public void setSteps(int value)
    {
        // When the value differs from the current one, the spinner fires its ChangeListener, and
        // that listener forwards to guiConnector.handleSpinnerSteps.
        jSpinnerStepping.setValue(value);
    }//end method
    
    /**
     * Returns the current displayed color.
     *
     * @return Color object for displayed color.
     *
     * @see setColor
     */
    public Color getColor()
    {
        // The current color is kept only as the background of the non-editable text field. No
        // separate field stores it.
        return jTextFieldColor.getBackground();
    }//end method
    
    /**
     * Sets the current displayed color.
     *
     * @param color Valid color object.
     *
     * @see getColor
     */
    public void setColor(Color color)
    {
        // This changes only the display. The selected node keeps its old color until
        // applyProperties writes the display back into the list.
        jTextFieldColor.setBackground(color);
    }//end method   
      
    /**
     * Returns the current displayed properties.
     *
     * @return ColorPal2ColorRecord object filled with properties.
     *
     * @see getColor
     * @see getSteps
     */
    public ColorPal2ColorRecord getCurrentProperties()
    {
        // A fresh record built from the displayed color and steps. applyProperties stores this
        // record into the selected list slot.
        return new ColorPal2ColorRecord(getColor(), getSteps());
    }//end method

    /**
     * Updates the current display with color selection changes.
     *
     * @see setSteps
     * @see setColor
     */
    public void updateCurrentProperties()
    {
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        boolean hasNodes = listModel.getSize() > 0;
        // hasNodeSelection is false for an empty list whatever the selection model reports. In
        // that case the display keeps its current values.
        boolean hasNodeSelection = true == hasNodes ? jListNodes.getSelectedIndex() != -1 : false;
        Object selectionObject = null;
        ColorPal2ColorRecord selectionValue = null;
        
        if(true == hasNodeSelection)
        {
            if(null != (selectionObject = jListNodes.getSelectedValue()))
            {
                // The instanceof check skips elements of any other type instead of failing the
                // cast.
                if(selectionObject instanceof ColorPal2ColorRecord)
                {
                    if(null != (selectionValue = (ColorPal2ColorRecord)selectionObject))
                    {
                        // Color is copied before steps. setSteps can trigger the spinner listener,
                        // and by then the color field already shows the selected node.
                        setColor(selectionValue.getColor());
                        setSteps(selectionValue.getSteps());
                    }//end if
                }//end if
            }//end if
        }//end if
    }//end method
    
    /**
     * Adds a new node to the palette.
     *
     * @param color The color to set.
     * @param steps The steps for color change.
     *
     * @see computeColors
     */
    public void addNode(Color color, int steps)
    {
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        // Under SINGLE_SELECTION this is the single selected index, or -1 when nothing is
        // selected.
        int selectionPos = jListNodes.getSelectedIndex();
        ColorPal2ColorRecord newNode = new ColorPal2ColorRecord(color, steps);

        // With no selection the new node is appended at the end. Otherwise it is inserted before
        // the selected node and takes over that index.
        if(-1 == selectionPos)
        {
            listModel.addElement(newNode);
        }
        else
        {
            // For example, nodes [A,B,C] with index 1 selected become [A,N,B,C], and index 1 then
            // holds the new node N.
            listModel.insertElementAt(newNode, selectionPos);
        }//end if
        // When nothing was selected, index 0 is selected afterwards. After appending N to [A,B],
        // the display therefore shows A and not N, unless the list was empty.
        jListNodes.setSelectedIndex(-1 == selectionPos ? 0 : selectionPos);
        updateCurrentProperties();
        computeColors();     
    }//end method
    
    /**
     * Change the current color. A ColorChooser dialog is shown.
     */    
    public void changeCurrentColor()
    {
        Color oldColor = getColor();
        // JColorChooser.showDialog returns null when the dialog is cancelled. The dialog opens
        // with the currently displayed color.
        Color newColor = JColorChooser.showDialog(this, getLocalizedString(ColorPal2Constants.CPA_DIALOG_TITLE_COLOR), getColor());

        // The new color is applied only when it is non-null and differs in getRGB, which includes
        // alpha, from the old one. Only the display changes here; applyProperties has to write it
        // into the node.
        if(newColor != null && oldColor != null && newColor.getRGB() != oldColor.getRGB())
        {
            setColor(newColor);
        }//end if
    }//end method

    /**
     * Sets the current color values to properties of the selected color.
     */
    public void applyProperties()
    {
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        int selectionPos = jListNodes.getSelectedIndex();
        // The record is built from the display even when nothing is selected. In that case it is
        // simply discarded.
        ColorPal2ColorRecord newNode = getCurrentProperties();
        
        if(-1 != selectionPos)
        {
            // setElementAt replaces the node object at that slot instead of changing it, and the
            // list model notifies its listeners of the change.
            listModel.setElementAt(newNode, selectionPos);
            // The gradient is rebuilt only when a node was replaced. With no selection, the color
            // list stays as it is.
            computeColors();        
        }//end if
    }//end method
    
    /**
     * Set the current palette definition back to the defaults.
     *
     * @see setColor
     * @see setSteps
     */
    public void clearNodes()
    {
        DefaultListModel nodeModel = (DefaultListModel)jListNodes.getModel();
        DefaultListModel colorModel = (DefaultListModel)jListColors.getModel();
        
        // Clearing the model also removes the selection. The color list is cleared directly here
        // instead of through computeColors, which gives the same empty result.
        nodeModel.clear();
        colorModel.clear();
        setColor(defaultBackground);
        // After a reset the spinner shows 5 steps, although its model was created with 1. setSteps
        // may also notify the connector through the spinner listener.
        setSteps(5);
    }//end method

    /**
     * Deletes the current selected color
     *
     * @see updateCurrentProperties
     */
    public void deleteNode()
    {
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        int newSelectionPos = 0;
        int selectionPos = jListNodes.getSelectedIndex();
        // The size is captured before the removal, so size - 1 below is the number of nodes that
        // remain.
        int size = listModel.getSize();
        
        if(-1 != selectionPos)
        {
            listModel.removeElementAt(selectionPos);
            
            // For [A,B,C] with index 0 selected, A is removed and the selection becomes max(0 - 1,
            // 0) = 0, which is B. With index 2 selected, the selection becomes 1.
            if(0 < size - 1)
            {
                newSelectionPos = selectionPos - 1;
                if(0 > newSelectionPos)
                {
                    newSelectionPos = 0;
                }//end if
                jListNodes.setSelectedIndex(newSelectionPos);
            }
            else
            {
                // When the last node is removed, the display falls back to the default background
                // and 5 steps, because updateCurrentProperties has no node to copy.
                setColor(defaultBackground);
                setSteps(5);
            }//end if
            updateCurrentProperties();
            // On an empty list this clears the color list, since computeColors empties it before
            // checking the size.
            computeColors();            
        }//end if
    }//end method
    
    /**
     * Clones the current selected color
     */
    public void cloneNode()
    {
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        int selectionPos = jListNodes.getSelectedIndex();
        Object selectionObject = null;
        ColorPal2ColorRecord selectionValue = null;
        ColorPal2ColorRecord cloneValue = null;
 
        // Nothing happens without a selection.
        if(-1 != selectionPos)
        {
            if(null != (selectionObject = jListNodes.getSelectedValue()))
            {
                if(selectionObject instanceof ColorPal2ColorRecord)
                {
                    if(null != (selectionValue = (ColorPal2ColorRecord)selectionObject))
                    {
                        if(null != (cloneValue= new ColorPal2ColorRecord(selectionValue)))
                        {
                            // The selected record object is inserted again at its own index, so
                            // that record then sits in two adjacent slots. The gradient gains the
                            // same color once more.
                            listModel.insertElementAt(selectionObject, selectionPos);
                            updateCurrentProperties();
                            computeColors();
                        }//end if
                    }//end if
                }//end if
            }//end if
        }//end if
    }//end method

    /**
     * Helper method for moving a node.
     *
     * @param toIndex The new position.
     */
    private void moveNode(int toIndex)
    {
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        int selectionPos = jListNodes.getSelectedIndex();
        Object selectionObject = null;
        ColorPal2ColorRecord selectionValue = null;
        ColorPal2ColorRecord cloneValue = null;
 
        // With no selection getSelectedValue returns null, so the move does nothing. The callers
        // rely on this when they pass an index while nothing is selected.
        if(null != (selectionObject = jListNodes.getSelectedValue()))
        {
            if(selectionObject instanceof ColorPal2ColorRecord)
            {
                if(null != (selectionValue = (ColorPal2ColorRecord)selectionObject))
                {
                    if(null != (cloneValue= new ColorPal2ColorRecord(selectionValue)))
                    {
                        // toIndex is taken as a position in the list after the removal. For
                        // [A,B,C] with index 0 selected, moving to 2 removes A to give [B,C] and
                        // then inserts at 2, giving [B,C,A].
                        listModel.removeElementAt(selectionPos);
                        // A new record copied from the selected one is inserted, so the moved slot
                        // holds a new object. Moving down one place from index 0 turns [A,B,C]
                        // into [B,A,C].
                        listModel.insertElementAt(cloneValue, toIndex);
                        // The moved node is selected again so that the display and the move
                        // buttons follow it.
                        jListNodes.setSelectedIndex(toIndex);
                        updateCurrentProperties();
                        computeColors();
                    }//end if
                }//end if
            }//end if
        }//end if
    }//end method
    
    /**
     * Moves the current selected node to the first position.
     */
    public void moveNodeToTop()
    {
        int selectionPos = jListNodes.getSelectedIndex();
        
        // Index 0 is already at the top and -1 means no selection, so only positive indices move.
        if(0 < selectionPos)
        {
            moveNode(0);
        }//end if
    }//end method
    
    /**
     * Moves the current selected node up to the previous position.
     */
    public void moveNodeUp()
    {
        int selectionPos = jListNodes.getSelectedIndex();
        
        // Moves to one index lower; for example, index 2 in a four-node list goes to 1.
        if(0 < selectionPos)
        {
            moveNode(selectionPos - 1);
        }//end if
    }//end method    

    /**
     * Moves the current selected node down to the next position.
     */
    public void moveNodeDown()
    {
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        int selectionPos = jListNodes.getSelectedIndex();
        // last is -1 for an empty list, so the check below fails and nothing moves.
        int last = listModel.getSize() - 1;
        
        // With no selection, -1 is below last on a non-empty list. moveNode then finds no selected
        // value and does nothing.
        if(last > selectionPos)
        {
            moveNode(selectionPos + 1);
        }//end if
    }//end method
    
   /**
     * Moves the current selected node to the last position.
     */
    public void moveNodeToBottom()
    {
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        int selectionPos = jListNodes.getSelectedIndex();
        int last = listModel.getSize() - 1;
        
        // As in moveNodeDown, -1 passes this check, and moveNode then returns without changes.
        if(last > selectionPos)
        {
            moveNode(last);
        }//end if
    }//end method   
    
    /**
     * Flips the nodes by inserting the inverted list at the end and deleting 
     * the previous list.
     */
    public void flipNodes()
    {
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        int selectionPos = jListNodes.getSelectedIndex();
        // The size is captured before the reversed copies are appended. That size marks which
        // prefix holds the original nodes.
        int size = listModel.getSize();
        int i = 0;
        ColorPal2ColorRecord oldValue = null;
        ColorPal2ColorRecord newValue = null;

        // Copies are appended from the end of the list backwards. [A,B,C] grows to
        // [A,B,C,C',B',A'].
        for(i = size- 1; i >= 0; i--)
        {
            if(null != (oldValue = (ColorPal2ColorRecord)listModel.elementAt(i)))
            {
                if(null != (newValue = new ColorPal2ColorRecord(oldValue)))
                {
                    listModel.addElement(newValue);
                }//end if
            }//end if
        }//end for
        // Removing indices 0 to size - 1 drops the originals and leaves [C',B',A'].
        // DefaultListModel.removeRange requires fromIndex to be no larger than toIndex, and
        // checkButtons enables the flip button only for two or more nodes.
        listModel.removeRange(0, size - 1);
        // The same index is selected again, and it now holds the mirrored node. For example, index
        // 0 showed A and now shows C'.
        jListNodes.setSelectedIndex(selectionPos);
        updateCurrentProperties();
        computeColors();         
    }//end method
    
    /**
     * Checks the UI buttons depending on the data state.
     */
    public void checkButtons()
    {
        int selectedNodeIndex = jListNodes.getSelectedIndex();
        int colorAmount = jListColors.getModel().getSize();
        int nodeAmount = jListNodes.getModel().getSize();
        boolean hasColors = colorAmount > 0;
        boolean hasNodes = nodeAmount > 0;
        // A selection counts only when the list has nodes.
        boolean hasNodeSelection = true == hasNodes ? selectedNodeIndex != -1 : false;
        
        jButtonNodesSave.setEnabled(hasNodes);
        // Flipping needs at least two nodes to change the order.
        jButtonNodesFlip.setEnabled(hasNodes && 1 < nodeAmount);
        jButtonNodesClear.setEnabled(hasNodes);
        // Up and first require a node above the selected one, and down and last below require a
        // node below it. The move methods repeat these checks themselves.
        jButtonNodesUp.setEnabled(hasNodeSelection && selectedNodeIndex > 0);
        jButtonNodesDown.setEnabled(hasNodeSelection && selectedNodeIndex < nodeAmount - 1);
        jButtonNodesFirst.setEnabled(hasNodeSelection && selectedNodeIndex > 0);
        jButtonNodesLast.setEnabled(hasNodeSelection && selectedNodeIndex < nodeAmount - 1);
        jButtonNodesDelete.setEnabled(hasNodeSelection);
        jButtonNodesClone.setEnabled(hasNodeSelection); 
        // The color button and the spinner edit the selected node, so they are enabled only while
        // one exists.
        jButtonColor.setEnabled(hasNodeSelection);
        jSpinnerStepping.setEnabled(hasNodeSelection);
        // Clipboard export needs at least one computed color.
        jButtonClipboard.setEnabled(hasColors);
        // Loading and starting a new palette are always available.
        jButtonNodesLoad.setEnabled(true);
        jButtonNodesNew.setEnabled(true);
    }//end method
    

    
    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() 
    {

        jPanelColors = new javax.swing.JPanel();
        jScrollPaneColors = new javax.swing.JScrollPane();
        jListColors = new javax.swing.JList();
        jButtonClipboard = new javax.swing.JButton();
        jPanelNodes = new javax.swing.JPanel();
        jScrollPaneNodes = new javax.swing.JScrollPane();
        jListNodes = new javax.swing.JList();
        jPanelProperties = new javax.swing.JPanel();
        jButtonColor = new javax.swing.JButton();
        jTextFieldColor = new javax.swing.JTextField();
        jSpinnerStepping = new javax.swing.JSpinner();
        jLabelSteps = new javax.swing.JLabel();
        jButtonNodesFirst = new javax.swing.JButton();
        jButtonNodesUp = new javax.swing.JButton();
        jButtonNodesDown = new javax.swing.JButton();
        jButtonNodesLast = new javax.swing.JButton();
        jButtonNodesDelete = new javax.swing.JButton();
        jButtonNodesClone = new javax.swing.JButton();
        jButtonNodesLoad = new javax.swing.JButton();
        jButtonNodesSave = new javax.swing.JButton();
        jButtonNodesClear = new javax.swing.JButton();
        jButtonNodesFlip = new javax.swing.JButton();
        jButtonNodesNew = new javax.swing.JButton();

        // Closing the window has no built-in effect. The WindowListener added in the constructor
        // decides what happens.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // The bundle supplies the title and every label and tooltip. The resource map obtained
        // below supplies the icons and scroll pane colors.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle(ColorPal2Constants.CPA_FILE_VIEW_RESOURCES); // NOI18N
        setTitle(bundle.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N

        jPanelColors.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("jPanelColors.border.title"))); // NOI18N
        jPanelColors.setName("jPanelColors"); // NOI18N

        // Resolves the resource map through the application instance of ColorPal2App, keyed by
        // this view class.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(fenlalin.ColorPal2App.class).getContext().getResourceMap(ColorPal2View.class);
        jScrollPaneColors.setBackground(resourceMap.getColor("jScrollPaneColors.background")); // NOI18N
        jScrollPaneColors.setName("jScrollPaneColors"); // NOI18N

        // Each list color is parsed as a base-16 integer from the bundle and passed to Color(int),
        // which ignores bits above the low 24. For example, "FFFFFF" gives 16777215, which is
        // white. A non-hex value throws NumberFormatException during construction.
        jListColors.setBackground(new java.awt.Color(Integer.valueOf(bundle.getString("jList.background"),16).intValue()));
        jListColors.setForeground(new java.awt.Color(Integer.valueOf(bundle.getString("jList.foreground"),16).intValue()));
        // The DefaultListModel installed here is what every DefaultListModel cast in this class
        // relies on.
        jListColors.setModel(new javax.swing.DefaultListModel());
        // SINGLE_SELECTION limits the list to at most one selected index, so getSelectedIndex and
        // getSelectedValue describe the whole selection.
        jListColors.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jListColors.setName("jListColors"); // NOI18N
        jListColors.setSelectionBackground(new java.awt.Color(Integer.valueOf(bundle.getString("jList.selectionBackground"),16).intValue()));
        jListColors.setSelectionForeground(new java.awt.Color(Integer.valueOf(bundle.getString("jList.selectionForeground"),16).intValue()));
        jScrollPaneColors.setViewportView(jListColors);

        jButtonClipboard.setText(bundle.getString("jButtonClipboard.text")); // NOI18N
        jButtonClipboard.setToolTipText(bundle.getString("jButtonClipboard.toolTipText")); // NOI18N
        jButtonClipboard.setName("jButtonClipboard"); // NOI18N
        jButtonClipboard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_Clipboard(evt);
            }
        });

        javax.swing.GroupLayout jPanelColorsLayout = new javax.swing.GroupLayout(jPanelColors);
        jPanelColors.setLayout(jPanelColorsLayout);
        jPanelColorsLayout.setHorizontalGroup(
            jPanelColorsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelColorsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelColorsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPaneColors, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                    .addComponent(jButtonClipboard, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelColorsLayout.setVerticalGroup(
            jPanelColorsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelColorsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneColors, javax.swing.GroupLayout.DEFAULT_SIZE, 495, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonClipboard)
                .addContainerGap())
        );

        jPanelNodes.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("jPanelNodes.border.title"))); // NOI18N
        jPanelNodes.setName("jPanelNodes"); // NOI18N

        jScrollPaneNodes.setBackground(resourceMap.getColor("jScrollPaneNodes.background")); // NOI18N
        jScrollPaneNodes.setName("jScrollPaneNodes"); // NOI18N

        jListNodes.setBackground(new java.awt.Color(Integer.valueOf(bundle.getString("jList.background"),16).intValue()));
        jListNodes.setForeground(new java.awt.Color(Integer.valueOf(bundle.getString("jList.foreground"),16).intValue()));
        // As for the color list, the node list needs a DefaultListModel, because every node
        // operation casts its model to one.
        jListNodes.setModel(new javax.swing.DefaultListModel());
        // SINGLE_SELECTION on the node list is what lets each node operation act on one selected
        // index.
        jListNodes.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jListNodes.setName("jListNodes"); // NOI18N
        jListNodes.setSelectionBackground(new java.awt.Color(Integer.valueOf(bundle.getString("jList.selectionBackground"),16).intValue()));
        jListNodes.setSelectionForeground(new java.awt.Color(Integer.valueOf(bundle.getString("jList.selectionForeground"),16).intValue()));
        jScrollPaneNodes.setViewportView(jListNodes);

        jPanelProperties.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("jPanelProperties.border.title"))); // NOI18N
        jPanelProperties.setName("jPanelProperties"); // NOI18N

        jButtonColor.setText(bundle.getString("jButtonColor.text")); // NOI18N
        jButtonColor.setToolTipText(bundle.getString("jButtonColor.toolTipText")); // NOI18N
        jButtonColor.setName("jButtonColor"); // NOI18N
        jButtonColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_Color(evt);
            }
        });

        // The field cannot be edited. It shows the current color only through its background,
        // which getColor reads back.
        jTextFieldColor.setEditable(false);
        jTextFieldColor.setText(bundle.getString("jTextFieldColor.text")); // NOI18N
        jTextFieldColor.setName("jTextFieldColor"); // NOI18N

        // The initial value is 1, the minimum 1, the maximum 256 and the increment 1. This keeps
        // steps typed in the spinner at least 1, the divisor used for interpolation in
        // computeColors.
        jSpinnerStepping.setModel(new javax.swing.SpinnerNumberModel(1, 1, 256, 1));
        jSpinnerStepping.setName("jSpinnerStepping"); // NOI18N
        // This listener fires on any change of the value, including ones made by setSteps, not
        // only on user edits.
        jSpinnerStepping.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                stateChanged_Spinner_Steps(evt);
            }
        });

        jLabelSteps.setText(bundle.getString("jLabelSteps.text")); // NOI18N

        javax.swing.GroupLayout jPanelPropertiesLayout = new javax.swing.GroupLayout(jPanelProperties);
        jPanelProperties.setLayout(jPanelPropertiesLayout);
        jPanelPropertiesLayout.setHorizontalGroup(
            jPanelPropertiesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPropertiesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonColor, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldColor, javax.swing.GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelSteps, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStepping, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanelPropertiesLayout.setVerticalGroup(
            jPanelPropertiesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPropertiesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelPropertiesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonColor)
                    .addComponent(jTextFieldColor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerStepping, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelSteps))
                .addContainerGap())
        );

        // The four property controls share one height so they line up on one row.
        jPanelPropertiesLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonColor, jLabelSteps, jSpinnerStepping, jTextFieldColor});

        jButtonNodesFirst.setIcon(resourceMap.getIcon("jButtonNodesFirst.icon")); // NOI18N
        jButtonNodesFirst.setText(bundle.getString("jButtonNodesFirst.text")); // NOI18N
        jButtonNodesFirst.setToolTipText(bundle.getString("jButtonNodesFirst.toolTipText")); // NOI18N
        jButtonNodesFirst.setName("jButtonNodesFirst"); // NOI18N
        jButtonNodesFirst.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_NodesFirst(evt);
            }
        });

        jButtonNodesUp.setIcon(resourceMap.getIcon("jButtonNodesUp.icon")); // NOI18N
        jButtonNodesUp.setText(bundle.getString("jButtonNodesUp.text")); // NOI18N
        jButtonNodesUp.setToolTipText(bundle.getString("jButtonNodesUp.toolTipText")); // NOI18N
        jButtonNodesUp.setName("jButtonNodesUp"); // NOI18N
        jButtonNodesUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_NodesUp(evt);
            }
        });

        jButtonNodesDown.setIcon(resourceMap.getIcon("jButtonNodesDown.icon")); // NOI18N
        jButtonNodesDown.setText(bundle.getString("jButtonNodesDown.text")); // NOI18N
        jButtonNodesDown.setToolTipText(bundle.getString("jButtonNodesDown.toolTipText")); // NOI18N
        jButtonNodesDown.setName("jButtonNodesDown"); // NOI18N
        jButtonNodesDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_NodesDown(evt);
            }
        });

        jButtonNodesLast.setIcon(resourceMap.getIcon("jButtonNodesLast.icon")); // NOI18N
        jButtonNodesLast.setText(bundle.getString("jButtonNodesLast.text")); // NOI18N
        jButtonNodesLast.setToolTipText(bundle.getString("jButtonNodesLast.toolTipText")); // NOI18N
        jButtonNodesLast.setName("jButtonNodesLast"); // NOI18N
        jButtonNodesLast.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_NodesLast(evt);
            }
        });

        jButtonNodesDelete.setIcon(resourceMap.getIcon("jButtonNodesDelete.icon")); // NOI18N
        jButtonNodesDelete.setText(bundle.getString("jButtonNodesDelete.text")); // NOI18N
        jButtonNodesDelete.setToolTipText(bundle.getString("jButtonNodesDelete.toolTipText")); // NOI18N
        jButtonNodesDelete.setName("jButtonNodesDelete"); // NOI18N
        jButtonNodesDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_NodesDelete(evt);
            }
        });

        jButtonNodesClone.setIcon(resourceMap.getIcon("jButtonNodesClone.icon")); // NOI18N
        jButtonNodesClone.setText(bundle.getString("jButtonNodesClone.text")); // NOI18N
        jButtonNodesClone.setToolTipText(bundle.getString("jButtonNodesClone.toolTipText")); // NOI18N
        jButtonNodesClone.setName("jButtonNodesClone"); // NOI18N
        jButtonNodesClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_NodesClone(evt);
            }
        });

        jButtonNodesLoad.setIcon(resourceMap.getIcon("jButtonNodesLoad.icon")); // NOI18N
        jButtonNodesLoad.setText(bundle.getString("jButtonNodesLoad.text")); // NOI18N
        jButtonNodesLoad.setToolTipText(bundle.getString("jButtonNodesLoad.toolTipText")); // NOI18N
        jButtonNodesLoad.setName("jButtonNodesLoad"); // NOI18N
        jButtonNodesLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_NodesLoad(evt);
            }
        });

        jButtonNodesSave.setIcon(resourceMap.getIcon("jButtonNodesSave.icon")); // NOI18N
        jButtonNodesSave.setText(bundle.getString("jButtonNodesSave.text")); // NOI18N
        jButtonNodesSave.setToolTipText(bundle.getString("jButtonNodesSave.toolTipText")); // NOI18N
        jButtonNodesSave.setName("jButtonNodesSave"); // NOI18N
        jButtonNodesSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_NodesSave(evt);
            }
        });

        jButtonNodesClear.setIcon(resourceMap.getIcon("jButtonNodesClear.icon")); // NOI18N
        jButtonNodesClear.setText(bundle.getString("jButtonNodesClear.text")); // NOI18N
        jButtonNodesClear.setToolTipText(bundle.getString("jButtonNodesClear.toolTipText")); // NOI18N
        jButtonNodesClear.setName("jButtonNodesClear"); // NOI18N
        jButtonNodesClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_NodesClear(evt);
            }
        });

        jButtonNodesFlip.setIcon(resourceMap.getIcon("jButtonNodesFlip.icon")); // NOI18N
        jButtonNodesFlip.setText(bundle.getString("jButtonNodesFlip.text")); // NOI18N
        jButtonNodesFlip.setToolTipText(bundle.getString("jButtonNodesFlip.toolTipText")); // NOI18N
        jButtonNodesFlip.setName("jButtonNodesFlip"); // NOI18N
        jButtonNodesFlip.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_NodesFlip(evt);
            }
        });

        jButtonNodesNew.setIcon(resourceMap.getIcon("jButtonNodesNew.icon")); // NOI18N
        jButtonNodesNew.setText(bundle.getString("jButtonNodesNew.text")); // NOI18N
        jButtonNodesNew.setToolTipText(bundle.getString("jButtonNodesNew.toolTipText")); // NOI18N
        jButtonNodesNew.setName("jButtonNodesNew"); // NOI18N
        jButtonNodesNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPerformed_Button_NodesNew(evt);
            }
        });

        javax.swing.GroupLayout jPanelNodesLayout = new javax.swing.GroupLayout(jPanelNodes);
        jPanelNodes.setLayout(jPanelNodesLayout);
        jPanelNodesLayout.setHorizontalGroup(
            jPanelNodesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelNodesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelNodesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelNodesLayout.createSequentialGroup()
                        .addComponent(jScrollPaneNodes, javax.swing.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelNodesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanelNodesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jButtonNodesLast, 0, 0, Short.MAX_VALUE)
                                .addComponent(jButtonNodesDown, 0, 0, Short.MAX_VALUE)
                                .addComponent(jButtonNodesUp, 0, 0, Short.MAX_VALUE)
                                .addComponent(jButtonNodesFirst, javax.swing.GroupLayout.PREFERRED_SIZE, 31, Short.MAX_VALUE))
                            .addComponent(jButtonNodesFlip, 0, 0, Short.MAX_VALUE)
                            .addGroup(jPanelNodesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jButtonNodesClear, 0, 0, Short.MAX_VALUE)
                                .addComponent(jButtonNodesSave, 0, 0, Short.MAX_VALUE)
                                .addComponent(jButtonNodesLoad, 0, 0, Short.MAX_VALUE)
                                .addComponent(jButtonNodesNew, 0, 0, Short.MAX_VALUE)
                                .addComponent(jButtonNodesClone, 0, 0, Short.MAX_VALUE)
                                .addComponent(jButtonNodesDelete, javax.swing.GroupLayout.PREFERRED_SIZE, 0, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addComponent(jPanelProperties, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // All eleven node buttons are linked to one width, so the column of buttons lines up.
        jPanelNodesLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonNodesClear, jButtonNodesClone, jButtonNodesDelete, jButtonNodesDown, jButtonNodesFirst, jButtonNodesFlip, jButtonNodesLast, jButtonNodesLoad, jButtonNodesNew, jButtonNodesSave, jButtonNodesUp});

        jPanelNodesLayout.setVerticalGroup(
            jPanelNodesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelNodesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelNodesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelNodesLayout.createSequentialGroup()
                        .addComponent(jButtonNodesFirst)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonNodesUp)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonNodesDown)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonNodesLast)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonNodesFlip)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonNodesDelete)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonNodesClone)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonNodesNew)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonNodesLoad)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonNodesSave)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonNodesClear))
                    .addComponent(jScrollPaneNodes, javax.swing.GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanelProperties, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The same eleven buttons are also linked to one height.
        jPanelNodesLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonNodesClear, jButtonNodesClone, jButtonNodesDelete, jButtonNodesDown, jButtonNodesFirst, jButtonNodesFlip, jButtonNodesLast, jButtonNodesLoad, jButtonNodesNew, jButtonNodesSave, jButtonNodesUp});

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelColors, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanelNodes, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanelNodes, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelColors, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // pack sizes the frame to the preferred layout sizes defined above.
        pack();
    }

    /**
     * Each button handler below only forwards to the matching connector method when a connector is
     * present. No handler changes the lists itself.
     */
    private void actionPerformed_Button_NodesNew(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonNodesNew();
        }//end if
    }//end method

    /**
     * The same connector call is made by a double click on a node in mouseClicked.
     */
    private void actionPerformed_Button_Color(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonColor();
        }//end if
    }//end method

    /**
     * Runs for every spinner value change, including the programmatic ones from setSteps,
     * clearNodes and deleteNode.
     */
    private void stateChanged_Spinner_Steps(javax.swing.event.ChangeEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleSpinnerSteps();
        }//end if
    }//end method

    private void actionPerformed_Button_NodesClear(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonNodesClear();
        }//end if
    }//end method

    /**
     * Forwards the delete request; deleteNode itself ignores it when nothing is selected.
     */
    private void actionPerformed_Button_NodesDelete(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonNodesDelete();
        }//end if
    }//end method

    private void actionPerformed_Button_NodesClone(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonNodesClone();
        }//end if
    }//end method

    private void actionPerformed_Button_NodesFirst(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonNodesFirst();
        }//end if
    }//end method

    private void actionPerformed_Button_NodesLast(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonNodesLast();
        }//end if
    }//end method

    private void actionPerformed_Button_NodesUp(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonNodesUp();
        }//end if
    }//end method

    private void actionPerformed_Button_NodesDown(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonNodesDown();
        }//end if
    }//end method

    private void actionPerformed_Button_NodesFlip(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonNodesFlip();
        }//end if
    }//end method

    /**
     * Forwards the load request; loadNodesFile itself opens the file dialog.
     */
    private void actionPerformed_Button_NodesLoad(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonNodesLoad();
        }//end if
    }//end method

    private void actionPerformed_Button_NodesSave(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonNodesSave();
        }//end if
    }//end method

    /**
     * Forwards the clipboard request; exportColorsToClipboard produces a comma-separated list.
     */
    private void actionPerformed_Button_Clipboard(java.awt.event.ActionEvent evt) 
    {
        if(null != guiConnector)
        {
            guiConnector.handleButtonCopyToClipboard();
        }//end if
    }//end method
    
    
    
    /** 
     * Returns a instance of the color list (only list) component 
     */
    public JList getColorList()
    {
        // Returns the live component, not a copy. Changes made through it skip computeColors and
        // checkButtons.
        return jListColors;
    }//end method
    
    /** 
     * Returns a instance of the node list (only list) component 
     */
    public JList getNodeList()
    {
        // Returns the live node list. Its DefaultListModel must keep holding ColorPal2ColorRecord
        // elements, because the node methods cast every element to that type.
        return jListNodes;
    }//end method
 
    
    /**
     * Computes the total amount of color positions from the current nodes list.
     *
     * @return int The total amount.
     */ 
    private int getTotalAmountOfColors()
    {
        DefaultListModel listModel = (DefaultListModel)jListNodes.getModel();
        int size = listModel.getSize();
        int last = size - 1;
        // total = size + the sum of (steps - 1) over every node except the last. The last node has
        // no successor to blend into, so its steps are ignored. For steps [5,3,7] this gives 3 + 4
        // + 2 = 9.
        int total = size;
        int i = 0;
        ColorPal2ColorRecord nodeValue = null;
        
        for(i = 0; i < size; i++)
        {
            if(null != (nodeValue = (ColorPal2ColorRecord)listModel.elementAt(i)) && i != last)
            {
                total += nodeValue.getSteps() - 1;  
            }//end if
        }//end for
        return total;    
    }//end method
    
    /**
     * Method for computing the colors of a node list
     */
    public void computeColors()
    {
        // Rebuilds the whole color list from the nodes each time it is called. No earlier result
        // is kept between calls.
        DefaultListModel colorListModel = (DefaultListModel)jListColors.getModel();
        DefaultListModel nodeListModel = (DefaultListModel)jListNodes.getModel();
        Object nodeObjectFrom = null;
        Object nodeObjectTo = null;
        ColorPal2ColorRecord nodeValueFrom = null;
        ColorPal2ColorRecord nodeValueTo = null;
        ColorPal2ColorRecord [] colors = null;
        Color colorFrom = null;
        Color colorTo = null;
        Color colorNew = null;
        int size = nodeListModel.getSize();
        int last = size - 1;
        // The array is sized with the same rule used to fill it below, so colorCount ends equal to
        // total.
        int total = getTotalAmountOfColors();
        int i = 0;
        int j = 0;
        int colorCount = 0;
        int steps = 0;
        float r = 0;
        float g = 0;
        float b = 0;
        float dR = 0;
        float dG = 0;
        float dB = 0;
        
        // The list is cleared first, so an empty node list leaves an empty color list.
        colorListModel.clear();
        if(0 < size)
        {
            if(null != (colors = new ColorPal2ColorRecord[total]))
            {

                for(i = 0; i < size; i++)
                {
                    if(null != (nodeObjectFrom = nodeListModel.elementAt(i)) && null != (nodeValueFrom = (ColorPal2ColorRecord)nodeObjectFrom))
                    {
                        colorFrom = nodeValueFrom.getColor();
                        steps = nodeValueFrom.getSteps();
                        r = colorFrom.getRed();
                        g = colorFrom.getGreen();
                        b = colorFrom.getBlue();

                        // Each node adds its own color as the first entry of its segment.
                        colors[colorCount++] = new ColorPal2ColorRecord(colorFrom, 1);

                        if(i < last)
                        {
                            if(null != (nodeObjectTo = nodeListModel.elementAt(i+1)) && null != (nodeValueTo = (ColorPal2ColorRecord)nodeObjectTo))
                            {
                                colorTo = nodeValueTo.getColor();
                                // Each increment is the channel difference divided by steps, and
                                // only steps - 1 intermediate colors are added, so the next node
                                // itself is the steps-th stop. For red 0 to 100 with 4 steps, dR
                                // is 25 and the intermediates are 25, 50 and 75, followed by 100
                                // from the next node.
                                dR = (colorTo.getRed() - r) / steps;
                                dG = (colorTo.getGreen() - g) / steps;
                                dB = (colorTo.getBlue() - b) / steps;

                                // With steps equal to 1 this loop does not run, and two adjacent
                                // nodes produce no intermediate colors.
                                for(j = 0; j < steps - 1; j++)
                                {
                                    r += dR;
                                    g += dG;
                                    b += dB;
                                    // The float channels are truncated by the int cast. For 0 to
                                    // 10 with 3 steps, r goes 3.33 then 6.67, giving 3 and 6.
                                    // Intermediate colors use the three-channel constructor and so
                                    // are fully opaque.
                                    if(null != (colorNew = new Color((int)r, (int)g, (int)b)))
                                    {
                                        colors[colorCount++] = new ColorPal2ColorRecord(colorNew, 1);
                                    }//end if
                                }//end for
                            }//end if
                        }//end if
                    }//end if
                }//end for

                // Only the filled entries are copied into the visible color list.
                for(i = 0; i < colorCount; i++)
                {                            
                    colorListModel.addElement(colors[i]);
                }//end for
            }//end if
        }//end if
    }//end method
    
    
    /**
     * Exports the colors to clipboard as a comma separated list of hex 
     * color strings.
     */
    public void exportColorsToClipboard()
    {
        DefaultListModel colorListModel = (DefaultListModel)jListColors.getModel();
        StringBuffer output = new StringBuffer();
        StringSelection selection = null;
        ColorPal2ColorRecord record = null;
        Object recordObject = null;
        String colorString = null;
        int lastSep = 0;
        int len = 0;
        int i = 0;
        
        if(null != output)
        {
            // Nothing is placed on the clipboard when there are no computed colors.
            if(0 < (len = colorListModel.getSize()))
            {
                lastSep = len - 1;
                for(i = 0; i < len; i++)
                {
                    // Entries that are null or have no color are skipped.
                    if(null != (recordObject = colorListModel.elementAt(i)) && null != (record = (ColorPal2ColorRecord)recordObject) && null != record.getColor())
                    {
                        if(null != (colorString = record.getColorString()))
                        {
                            // Color strings longer than six characters lose their first two
                            // characters, and shorter ones are used unchanged.
                            output.append(colorString.length() > 6 ? colorString.substring(2) : colorString);
                            // Commas go between entries. A list of three colors yields "x,y,z"
                            // with no trailing separator.
                            if(i != lastSep)
                            {
                                output.append(",");
                            }//end if
                        }//end if
                    }//end if
                }//end for
            
                if(null != (selection = new StringSelection(output.toString())))
                {
                    // The text goes to the system clipboard with no owner, so this view gets no
                    // notice when the clipboard contents are replaced.
                    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
                }//end if
            }//end if
        }//end if
    }//end method
    
    /** 
     * Helper method for accessing localized message strings 
     *
     * @param ident The message identificator
     */
    private String getLocalizedString(String ident)
    {
        // With a loaded bundle, an unknown key throws MissingResourceException. Only a null bundle
        // yields an empty string.
        return null != localizedMessages ? localizedMessages.getString(ident) : "";
    }//end method
    
    
    
    /** 
     * Opens the color dialog on a double click on a node 
     */
    public void mouseClicked(MouseEvent e)
    {
        int index = -1;
        
        if(null != e)
        {
            // Only the node list has this view as its mouse listener, so this check guards against
            // any other source.
            if(e.getSource() == jListNodes)
            {
                // JList.locationToIndex returns the closest cell, and -1 only when the list is
                // empty. A double click in empty space below the last node therefore still maps to
                // that node.
                if(-1 != (index = jListNodes.locationToIndex(e.getPoint())))
                {
                    if(index < jListNodes.getModel().getSize())
                    {
                        // The click count must be exactly 2, so a triple click does not open the
                        // dialog again.
                        if(2 == e.getClickCount())
                        {
                            if(null != guiConnector)
                            {
                                // Reuses the color button's connector path, so a double click and
                                // the button behave the same.
                                guiConnector.handleButtonColor(); 
                            }//end if
                        }//end if
                    }//end if
                }//end if
            }//end if
        }//end if
    }//end method

    /**
     * These MouseListener methods are required by the interface and intentionally do nothing here.
     */
    public void mouseEntered(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

    // Variables declaration - do not modify
    private javax.swing.JButton jButtonClipboard;
    private javax.swing.JButton jButtonColor;
    private javax.swing.JButton jButtonNodesClear;
    private javax.swing.JButton jButtonNodesClone;
    private javax.swing.JButton jButtonNodesDelete;
    private javax.swing.JButton jButtonNodesDown;
    private javax.swing.JButton jButtonNodesFirst;
    private javax.swing.JButton jButtonNodesFlip;
    private javax.swing.JButton jButtonNodesLast;
    private javax.swing.JButton jButtonNodesLoad;
    private javax.swing.JButton jButtonNodesNew;
    private javax.swing.JButton jButtonNodesSave;
    private javax.swing.JButton jButtonNodesUp;
    private javax.swing.JLabel jLabelSteps;
    /**
     * Holds the computed gradient. It is rebuilt only by computeColors and cleared by clearNodes.
     */
    private javax.swing.JList jListColors;
    /**
     * Holds the editable nodes as ColorPal2ColorRecord elements in gradient order.
     */
    private javax.swing.JList jListNodes;
    private javax.swing.JPanel jPanelColors;
    private javax.swing.JPanel jPanelNodes;
    private javax.swing.JPanel jPanelProperties;
    private javax.swing.JScrollPane jScrollPaneColors;
    private javax.swing.JScrollPane jScrollPaneNodes;
    /**
     * Its value is the step count of the displayed node. Every change reaches the connector
     * through the ChangeListener added in initComponents.
     */
    private javax.swing.JSpinner jSpinnerStepping;
    /**
     * Its background is the only place the displayed color is stored.
     */
    private javax.swing.JTextField jTextFieldColor;
    // End of variables declaration
}//end class
