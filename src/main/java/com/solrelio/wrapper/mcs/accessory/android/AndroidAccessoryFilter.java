/*
 * Holds six accessory identification strings (manufacturer, model, version, description, URI and
 * serial) that AndroidAccessoryConnectionMethod hands to its listener as a filter through
 * addAccessoryFilter. The fields are plain settable values with no checks.
 */
package com.solrelio.wrapper.mcs.accessory.android;

public class AndroidAccessoryFilter 
{
	private String m_aoaManufacturer;
	private String m_aoaModel;
	private String m_aoaVersion;
	private String m_aoaDescription;
	private String m_aoaURL;
	private String m_aoaSerial;
	
	/**
	 * A default filter starts with every field set to an empty string rather than null.
	 */
	public AndroidAccessoryFilter()
	{
		m_aoaManufacturer = "";
		m_aoaModel = "";
		m_aoaVersion = "";
		m_aoaDescription = "";
		m_aoaURL = "";
		m_aoaSerial = "";
	}

	
	/**
	 * Arguments are stored as given, null included; the uri argument backs the URL accessors.
	 */
	public AndroidAccessoryFilter(String manufacturer, String model, String version, String description, String uri, String serial)
	{
		m_aoaManufacturer = manufacturer;
		m_aoaModel = model;
		m_aoaVersion = version;
		m_aoaDescription = description;
		m_aoaURL = uri;
		m_aoaSerial = serial;
	}
	
	public String getManufacturer() {
		return m_aoaManufacturer;
	}

	public void setManufacturer(String m_aoaManufacturer) {
		this.m_aoaManufacturer = m_aoaManufacturer;
	}

	public String getModel() {
		return m_aoaModel;
	}

	public void setModel(String m_aoaModel) {
		this.m_aoaModel = m_aoaModel;
	}

	public String getVersion() {
		return m_aoaVersion;
	}

	public void setVersion(String m_aoaVersion) {
		this.m_aoaVersion = m_aoaVersion;
	}

	public String getDescription() {
		return m_aoaDescription;
	}

	public void setDescription(String m_aoaDescription) {
		this.m_aoaDescription = m_aoaDescription;
	}

	public String getURL() {
		return m_aoaURL;
	}

	public void setURL(String m_aoaURL) {
		this.m_aoaURL = m_aoaURL;
	}

	public String getSerial() {
		return m_aoaSerial;
	}

	public void setSerial(String m_aoaSerial) {
		this.m_aoaSerial = m_aoaSerial;
	}
	
	public String toString()
	{
		// Lists the fields in constructor order, e.g. a default filter prints as "[, , , , ,  ]".
		return "[" + m_aoaManufacturer + ", " + m_aoaModel + ", " + m_aoaVersion + ", " + m_aoaDescription + ", " + m_aoaURL + ", " + m_aoaSerial + " ]";
	}
	
}
