/*
 * A serializable, named marker that can hold references to other markers, answer containment
 * queries by marker or by name, be iterated and have markers removed.
 */
package com.galrarel.lib.logger;

import java.io.Serializable;
import java.util.Iterator;

public abstract interface Marker extends Serializable
{

    String ANY_MARKER = "*";

    String ANY_NON_NULL_MARKER = "+";

    String getName();

    void add(Marker marker);

    boolean contains(Marker marker);

    boolean contains(String string);

    boolean equals(Object obj);

    int hashCode();

    boolean hasReferences();

    boolean hasChildren();

    Iterator iterator();

    boolean remove(Marker marker);
}
