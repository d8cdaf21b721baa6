// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    public static void setServer(Server server) {
        // Setting it again replaces the server here, unlike Bukkit, which throws once a server is
        // set.
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size % 9 != 0) throw new IllegalArgumentException("Size must be a multiple of 9: " + size);
        return new Inventory(holder, size, title);
    }
}
