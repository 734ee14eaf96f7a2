package com.fs.bean.util;

import java.util.Hashtable;

/**
 * THashtable
 * Hashtable of the bean's field values.
 */
public class THashtable<K, V> extends Hashtable<K, V> {
}
