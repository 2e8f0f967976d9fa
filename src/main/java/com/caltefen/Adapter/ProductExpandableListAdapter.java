package com.caltefen.Adapter;

/**
 * Only the type of an unused field in SalesFragment: nothing constructs or calls it, so it has no
 * members.
 */
public class ProductExpandableListAdapter {
}
