package org.welredex.visualizer.core.api.configuration.plugins;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for modeControlSwitcherConfigType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="modeControlSwitcherConfigType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="modeController" type="{}modeControllerPluginType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modeControlSwitcherConfigType", propOrder = { "modeController" })
public class ModeControlSwitcherConfigType {

    // Bound through the field under FIELD access. Each modeController element becomes one entry in
    // this list.
    @XmlElement(required = true)
    protected List<ModeControllerPluginType> modeController;
    
	/**
	 * Gets the value of the modeController property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the modeController property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getModeController().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ModeControllerPluginType }
	 * 
	 * 
	 */
	public List<ModeControllerPluginType> getModeController()
	{
        // The list is created on first access, so an empty switcher config gives an empty list
        // rather than null.
        if (modeController == null) {
            modeController = new ArrayList<ModeControllerPluginType>();
        }
        return modeController;
    }
}
