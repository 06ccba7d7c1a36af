package pt.prirotia.sire.v2010.print.util;

import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Report rows from a list of objects, one row per object in list order. Each report field is read
 * through the object's getter for the field name, as a bean property: getNumrecibo() gives the
 * field numrecibo.
 */
public class JRObjectCollectionDataSource extends JRBeanCollectionDataSource {

	public JRObjectCollectionDataSource(List<Object> items) {
		super(items);
	}
}
