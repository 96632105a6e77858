package org.welredex.visualizer.core.api.configuration.plugins;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for pluginType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="pluginType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="className" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pluginType", propOrder = { "id", "className" })
public class PluginType {
	
    // Both fields are marshalled as child elements in the order id, className. Subclasses add
    // their own elements after these.
    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
	protected String className;
	
    /**
     * Gets the value of the id property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getId()
    {
        return id;
    }

    /**
	 * Sets the value of the id property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		// No check is made here. A null id is simply left out when marshalling.
		this.id = value;
	}

	/**
	 * Gets the value of the className property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * Sets the value of the className property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setClassName(String value) {
		this.className = value;
	}

}
