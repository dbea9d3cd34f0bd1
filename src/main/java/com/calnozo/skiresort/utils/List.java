package com.calnozo.skiresort.utils;

import java.util.Vector;

/**
 * An ordered list of objects, kept in a CLDC Vector
 * 
 *
 */
public class List {
	/**
	 * The elements, oldest first
	 */
	private Vector elements = new Vector();

	/**
	 * Appends an element
	 * @param o - the element
	 */
	public void add(Object o) {
		elements.addElement(o);
	}

	/**
	 * Appends every element of an array, in order
	 * @param array - the elements
	 */
	public void addAll(Object[] array) {
		for(int i=0;i<array.length;i++) {
			elements.addElement(array[i]);
		}
	}

	/**
	 * Appends every element of another list, in order
	 * @param list - the other list
	 */
	public void addAll(List list) {
		for(int i=0;i<list.size();i++) {
			elements.addElement(list.get(i));
		}
	}

	/**
	 * Gets the element at a position
	 * @param index - the position
	 * @return the element
	 */
	public Object get(int index) {
		return elements.elementAt(index);
	}

	/**
	 * @return the number of elements
	 */
	public int size() {
		return elements.size();
	}

	/**
	 * Removes the first occurrence of an element
	 * @param o - the element
	 */
	public void remove(Object o) {
		elements.removeElement(o);
	}

	/**
	 * Removes the first occurrence of each element of an array
	 * @param array - the elements
	 */
	public void removeAll(Object[] array) {
		for(int i=0;i<array.length;i++) {
			elements.removeElement(array[i]);
		}
	}

	/**
	 * Removes all elements
	 */
	public void clear() {
		elements.removeAllElements();
	}

	/**
	 * @return the oldest element
	 */
	public Object peek() {
		return elements.firstElement();
	}
}
