/*
 * Describes MySqlConnector to JavaBeans introspection. It declares a read-only connection property
 * backed by getConnection, a write-only logFile property backed by setLogFile, one freeConnection
 * method, no event sets, and no default property or event. All descriptors sit in static arrays
 * that the getters return directly.
 */
package de.zentemex;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.sql.Connection;

public class MySqlConnectorBeanInfo extends SimpleBeanInfo {
	/**
	 * A null customizer class means no customizer is offered.
	 */
	private static BeanDescriptor beanDescriptor = new BeanDescriptor(
			MySqlConnector.class, null);
	private static final int PROPERTY_connection = 0;
	private static final int PROPERTY_logFile = 1;

	/**
	 * Indexed by the PROPERTY_ constants; an IntrospectionException is ignored and can leave an
	 * entry null.
	 */
	private static PropertyDescriptor[] properties = new PropertyDescriptor[2];
	static {
		try {
			properties[PROPERTY_connection] = new PropertyDescriptor(
					"connection", MySqlConnector.class, "getConnection", null);
			properties[PROPERTY_logFile] = new PropertyDescriptor("logFile",
					MySqlConnector.class, null, "setLogFile");
		} catch (IntrospectionException e) {
		}
	}
	private static EventSetDescriptor[] eventSets = new EventSetDescriptor[0];
	private static final int METHOD_freeConnection0 = 0;
	private static MethodDescriptor[] methods = new MethodDescriptor[1];
	static {
		try {
			// getMethod finds the method by its Connection parameter type; any failure leaves
			// methods[0] null without notice.
			methods[METHOD_freeConnection0] = new MethodDescriptor(
					MySqlConnector.class.getMethod("freeConnection",
							new Class[] { Connection.class }));
			methods[METHOD_freeConnection0].setDisplayName("");
		} catch (Exception e) {
		}
	}
	/**
	 * -1 tells introspectors there is no default.
	 */
	private static final int defaultPropertyIndex = -1;
	private static final int defaultEventIndex = -1;

	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors() {	
		return properties;
	}
	
	public EventSetDescriptor[] getEventSetDescriptors() {	
		return eventSets;
	}

	public MethodDescriptor[] getMethodDescriptors() {	
		return methods;
	}
	
	public int getDefaultPropertyIndex() {	
		return defaultPropertyIndex;
	}
	
	public int getDefaultEventIndex() {	
		return defaultEventIndex;
	}
}
