package com.pelroza.utils;

/**
 * Something that holds resources or listeners and gives them up on dispose.
 */
public interface Disposable
{
	void dispose();
}
