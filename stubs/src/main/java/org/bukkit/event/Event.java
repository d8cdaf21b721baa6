// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit.event;

/** An event that handlers may cancel. */
public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
