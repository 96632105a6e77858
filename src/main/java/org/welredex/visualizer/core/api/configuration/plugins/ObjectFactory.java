package org.welredex.visualizer.core.api.configuration.plugins;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the org.welredex.visualizer.core.api.configuration.plugins package.
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory 
{
	
    /**
     * The root element name has an empty namespace, so the XML root must be an unqualified
     * welredex-configuration element.
     */
    private final static QName _WelredexConfiguration_QNAME = new QName("", "welredex-configuration");
    
    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: org.welredex.visualizer.core.api.configuration.plugins
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ConfigurationType }
     * 
     */
    public ConfigurationType createConfigurationType() {
        return new ConfigurationType();
    }

    /**
     * Create an instance of {@link PluginType }
     * 
     */
    public PluginType createPluginType() {
        return new PluginType();
    }

    /**
     * Create an instance of {@link ModeControlSwitcherConfigType }
     * 
     */
    public ModeControlSwitcherConfigType createModeControlSwitcherConfigType() {
        return new ModeControlSwitcherConfigType();
    }
    
    /**
     * Create an instance of {@link ModeControllerPluginType }
     * 
     */
    public ModeControllerPluginType createModeControllerPluginType() {
        return new ModeControllerPluginType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link ConfigurationType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "welredex-configuration")
    public JAXBElement<ConfigurationType> createWelredexConfiguration(ConfigurationType value) {
        // A null scope makes this a global element declaration. The wrapper is needed because
        // ConfigurationType has no @XmlRootElement, and without it JAXB cannot marshal the object
        // as a document root.
        return new JAXBElement<ConfigurationType>(_WelredexConfiguration_QNAME
			, ConfigurationType.class
			    , null
			    , value);
    }

}
