/*
 * Event that stores nothing; visible is dropped.
 */
package net.garrimex.data.event;

public class SearchViewVisibilityChangeEvent {

    public SearchViewVisibilityChangeEvent(boolean visible) {
    }
}
