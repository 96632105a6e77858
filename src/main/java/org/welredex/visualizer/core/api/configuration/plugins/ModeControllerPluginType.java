package org.welredex.visualizer.core.api.configuration.plugins;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for modeControllerPluginType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="modeControllerPluginType">
 *   &lt;complexContent>
 *     &lt;extension base="{}pluginType">
 *       &lt;sequence>
 *         &lt;element name="visualizingPluginId" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="posCloudShown" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modeControllerPluginType", propOrder = { "visualizingPluginId" })
public class ModeControllerPluginType extends PluginType 
{
    // These elements are marshalled after the inherited id and className elements of PluginType.
    @XmlElement(required = true)
    protected List<String> visualizingPluginId;
    // A Boolean rather than a boolean, so that an absent attribute can be told apart from an
    // explicit false.
    @XmlAttribute
    protected Boolean posCloudShown;

	/**
	 * Gets the value of the visualizingPluginId property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the visualizingPluginId property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getVisualizingPluginId().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public List<String> getVisualizingPluginId()
	{
        // The list is created on first access and is never null. It holds the ids of the
        // visualizing plugins that this mode uses.
        if (visualizingPluginId == null) {
            visualizingPluginId = new ArrayList<String>();
        }
        return this.visualizingPluginId;
    }

    /**
     * Indicates whether the positioning cloud should be shown in this mode (invisible otherwise)
     * 
     */
    public boolean isPosCloudShown()
    {
        // An absent attribute counts as false, so the positioning cloud stays hidden unless the
        // attribute says "true".
        if (posCloudShown == null) {
            return false;
        } else {
            return posCloudShown;
        }
    }

    /**
     * Sets the value of the posCloudShown property.
     * 
	 * @param value the new posCloudShown value
     */
    public void setPosCloudShown(Boolean value)
    {
        // Passing null makes the attribute absent again, which isPosCloudShown reports as false.
        this.posCloudShown = value;
    }

}
