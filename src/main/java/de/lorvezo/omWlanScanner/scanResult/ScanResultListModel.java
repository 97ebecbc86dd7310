/*
 * Presents a ScanResultCollection to Swing lists as a read-only model. Size and elements are read
 * from the collection's current list on every call.
 */
package de.lorvezo.omWlanScanner.scanResult;

import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class ScanResultListModel implements ListModel {

	private ScanResultCollection collection;

	public ScanResultListModel(ScanResultCollection collection) {
		this.collection = collection;
	}

	public ScanResultListModel() {
		collection = new ScanResultCollection();
	}

	public ScanResultListModel(List<ScanResult> al) {
		collection = new ScanResultCollection(al);
	}

	/**
	 * An index outside 0 to getSize()-1 throws IndexOutOfBoundsException, as List.get does.
	 */
	public Object getElementAt(int index) {
		return collection.getNetworks().get(index);
	}

	public int getSize() {
		return collection.getNetworks().size();
	}

	public void addListDataListener(ListDataListener l) {
	}

	public void removeListDataListener(ListDataListener l) {
	}
}
