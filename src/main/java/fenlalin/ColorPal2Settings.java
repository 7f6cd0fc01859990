package fenlalin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * A class to load and store all program specific settings in a properties file.
 * Without an explicit path the properties file is saved and loaded from the
 * current working directory.
 */
public class ColorPal2Settings {
	// the properties
	private Properties m_tProperties = new Properties();
	// was a non-empty file loaded?
	private boolean m_bValid = false;
	
	// declare constants for file name and properties keys
	protected static final String FENLALIN_SETTINGS_FILENAME = "FenlaLin.prs";
	/**
	 * These strings are the keys written to the file. Renaming one makes values saved under the
	 * old key unreadable, and its getter then returns null.
	 */
	protected static final String FENLALIN_SETTINGS_LOADPATH = "LoadPath";
	protected static final String FENLALIN_SETTINGS_SAVEPATH = "SavePath";
	protected static final String FENLALIN_SETTINGS_COLORNODES = "ColorNodes";
	protected static final String FENLALIN_SETTINGS_SEPARATOR = ",";
	
	/**
	 * The constructor for this object.
	 * @param pa_bLoad true if the default properties file should be loaded.
	 * false if the properties should start empty.
	 */
	public ColorPal2Settings(boolean pa_bLoad) {
		// With false the properties stay empty and isValid returns false until a later load.
		if (true == pa_bLoad)
			load(null);
	}

	/**
	 * @return true if the properties were loaded from a non-empty file.
	 */
	public boolean isValid() {
		return m_bValid;
	}
	
	/**
	 * Load properties from file.
	 * @param pa_sPath the path to the properties file. If this is null, use
	 * the default file name.
	 */
	public void load(String pa_sPath) {
		// A relative name, including the default, is resolved against the current working
		// directory.
		File lc_tPropertiesFile = new File((null != pa_sPath) ? pa_sPath : FENLALIN_SETTINGS_FILENAME);
		FileInputStream lc_tInputStream = null;
		
		// A missing file leaves the properties and m_bValid as they were, and read errors are
		// ignored.
		if ((null != lc_tPropertiesFile) && (null != m_tProperties)) // non-null objects needed
			if (true == lc_tPropertiesFile.exists())
				try {
					if (null != (lc_tInputStream = new FileInputStream(lc_tPropertiesFile))) {
						// Properties.load adds to the entries already held and replaces equal
						// keys, so m_bValid reflects the whole set, not only this file.
						m_tProperties.load(lc_tInputStream);
						lc_tInputStream.close();
						m_bValid = (false == m_tProperties.isEmpty());
					}
					
				} catch (IOException lc_tException) {
				}
	}

	/**
	 * Save the properties into a file.
	 * @param pa_sPath the path to the properties file to be stored. If this is null,
	 * use the default path.
	 * @param pa_sComment comment text to be stored in the properties file. If this is null
	 * no comment is written.
	 */
	public void save(String pa_sPath, String pa_sComment) {
		// FileOutputStream truncates an existing file, so its old content is replaced by the
		// current entries. store also writes a timestamp comment line.
		File lc_tPropertiesFile = new File((null != pa_sPath) ? pa_sPath : FENLALIN_SETTINGS_FILENAME);
		FileOutputStream lc_tOutputStream = null;

		if ((null != lc_tPropertiesFile) && (null != m_tProperties)) // non-null objects needed
			try {
				if ((false == lc_tPropertiesFile.exists()))
					lc_tPropertiesFile.createNewFile();

				if (true == lc_tPropertiesFile.exists())
					if (null != (lc_tOutputStream = new FileOutputStream(lc_tPropertiesFile))) {
						m_tProperties.store(lc_tOutputStream, pa_sComment);
						lc_tOutputStream.close();
					}

			} catch (IOException lc_tException) {
			}
	}
	
	/**
	 * Return properties as a string.
	 * @param pa_sKey the property's key.
	 * @return the string value as String or null if key not existing.
	 */
	private String getPropertyValue(String pa_sKey) {
		Object lc_tObject = null;
		String lc_sResult = null;
		
		// get is used rather than getProperty, so a non-String value counts as missing.
		if ((null != m_tProperties) && (null != pa_sKey))
			if (null != (lc_tObject = m_tProperties.get(pa_sKey)))
				if (lc_tObject instanceof String)
					lc_sResult = lc_tObject.toString();
		
		return lc_sResult;
	}
		
	/**
	 * @return the last load path as String. Null if not existing.  
	 */
	public String getLoadPath() {
		return getPropertyValue(FENLALIN_SETTINGS_LOADPATH);
	}
	
	/**
	 * Store the current load path in properties.
	 * @param pa_sPath a string with the current load path. Must not be null.
	 */
	public void setLoadPath(String pa_sPath) {
		// Properties rejects a null value with a NullPointerException, hence the non-null rule on
		// all three setters.
		if (null != m_tProperties)
			m_tProperties.put(FENLALIN_SETTINGS_LOADPATH, pa_sPath);
	}
	
	/**
	 * @return the last save path as String. Null if not existing.  
	 */
	public String getSavePath() {
		return getPropertyValue(FENLALIN_SETTINGS_SAVEPATH);
	}
	
	/**
	 * Store the current save path in properties.
	 * @param pa_sPath a string with the current save path. Must not be null.
	 */
	public void setSavePath(String pa_sPath) {
		if (null != m_tProperties)
			m_tProperties.put(FENLALIN_SETTINGS_SAVEPATH, pa_sPath);
	}

	/**
	 * @return a string containing the stored list of color nodes. Null if not existing.
	 */
	public String getColorNodes() {
		return getPropertyValue(FENLALIN_SETTINGS_COLORNODES);
	}
	
	/**
	 * Replace the current list of color nodes.
	 * @param pa_sValue a list of color node descriptions. Must not be null.
	 */
	public void setColorNodes(String pa_sValue) {
		if (null != m_tProperties)
			m_tProperties.put(FENLALIN_SETTINGS_COLORNODES, pa_sValue);
	}
}
