/*
 * Event that keeps only the title; level and subtitle are dropped.
 */
package net.garrimex.data.event;

public class UpdateTitleEvent {
    public final String title;

    public UpdateTitleEvent(int level, String subtitle, String title) {
        this.title = title;
    }
}
