/*
 * A single callback asking the implementer to gather the data it needs.
 */
package com.lannevo.duplicatephotos.listeners;

public interface CollectRequiredDataListener {
    void collectRequiredData();
}
