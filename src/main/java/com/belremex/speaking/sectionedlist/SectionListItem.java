/*
 * Wraps an arbitrary item together with the name of its section; equality and text come from the
 * wrapped item alone.
 */
package com.belremex.speaking.sectionedlist;

import java.io.Serializable;

public class SectionListItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public Object item;
    public String section;

    public SectionListItem(Object item, String section) {
        this.item = item;
        this.section = section;
    }

    @Override
    public boolean equals(Object o) {
        // The section is ignored, so equal items in different sections compare equal.
        return item.equals(((SectionListItem) o).item);
    }

    @Override
    public String toString(){
        return item.toString();
    }
}
