// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A player; what the player is shown is printed, colour codes stripped. */
public class Player {

    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final Inventory inventory = new Inventory(null, 36, "Inventory");
    private Inventory open;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The open inventory on top, or the player's own when none is open. */
    public InventoryView getOpenInventory() {
        return new InventoryView(open == null ? inventory : open);
    }

    public void openInventory(Inventory inv) {
        open = inv;
        System.out.println(name + " opens " + inv);
    }

    public void closeInventory() {
        open = null;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }
}
