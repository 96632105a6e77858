package org.welredex.visualizer.core.api.configuration.plugins;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for configurationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="configurationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}visualizingPlugin" maxOccurs="unbounded"/>
 *         &lt;element ref="{}positioningCloudPlugin" maxOccurs="unbounded"/>
 *         &lt;element ref="{}modeControlSwitcherConfig"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "configurationType", propOrder = { "visualizingPlugin",
		"positioningCloudPlugin", "modeControlSwitcherConfig" })
public class ConfigurationType {

	// With FIELD access, JAXB binds these annotated fields directly and does not go through the
	// getters. propOrder fixes the order in which the elements are marshalled.
	@XmlElement(required = true)
	protected List<PluginType> visualizingPlugin;
	@XmlElement(required = true)
	protected List<PluginType> positioningCloudPlugin;
	@XmlElement(required = true)
	protected ModeControlSwitcherConfigType modeControlSwitcherConfig;

	/**
	 * Gets the value of the visualizingPlugin property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the visualizingPlugin property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getVisualizingPlugin().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link PluginType }
	 * 
	 * 
	 */
	public List<PluginType> getVisualizingPlugin() {
		// The list is created on first access, so this getter never returns null, even when the
		// element was absent from the XML. Callers add to the returned list directly.
		if (visualizingPlugin == null) {
			visualizingPlugin = new ArrayList<PluginType>();
		}
		return this.visualizingPlugin;
	}

	/**
	 * Gets the value of the positioningCloudPlugin property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the positioningCloudPlugin property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPositioningCloudPlugin().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link PluginType }
	 * 
	 * 
	 */
	public List<PluginType> getPositioningCloudPlugin() {
		// This list is also created on first access and is never null. Changes made to it are part
		// of this object.
		if (positioningCloudPlugin == null) {
			positioningCloudPlugin = new ArrayList<PluginType>();
		}
		return this.positioningCloudPlugin;
	}

	/**
	 * Gets the value of the modeControlSwitcherConfig property.
	 * 
	 * possible object is {@link ModeControlSwitcherConfigType }
	 * 
	 */
	public ModeControlSwitcherConfigType getModeControlSwitcherConfig() {
		// Unlike the lists, this value stays null when the element is absent from the XML.
		return modeControlSwitcherConfig;
	}

	/**
	 * Sets the value of the modeControlSwitcherConfig property.
	 * 
	 * allowed object is {@link ModeControlSwitcherConfigType }
	 * 
	 */
	public void setModeControlSwitcherConfig(ModeControlSwitcherConfigType value) {
		this.modeControlSwitcherConfig = value;
	}

}
