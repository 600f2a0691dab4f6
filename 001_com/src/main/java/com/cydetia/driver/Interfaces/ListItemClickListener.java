/*
 * Callback reporting an action on a list item, identified by its position.
 */
package com.cydetia.driver.Interfaces;

public interface ListItemClickListener {
    public void onAction(int pos);
}
