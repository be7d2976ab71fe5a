/*
 * A single callback fired when an item is unchecked; it carries no data.
 */
package com.lannevo.duplicatephotos.listeners;

public interface ItemUncheckedListener {
    void onItemUnchecked();
}
