package net.garrimex.data.event;

public class SearchViewVisibilityChangeEvent {
    public final boolean visible;

    public SearchViewVisibilityChangeEvent(boolean visible) {
        this.visible = visible;
    }
}
