/*
 * Lets a lookup field create or edit objects, each gated by its own check.
 */
package com.pelroza.swing.lookup;

public interface LookupHandler<T>
{
	public boolean isCreateAllowed();
	public T createObject(LookupField<T> field);
	public boolean isEditAllowed();
	public void editObject(LookupField<T> field, T object);
}
