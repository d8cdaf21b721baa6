// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.block.Chest;

/** Slots of item stacks; a slot keeps a copy of what is put in it, as a server does. */
public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null ? null : item.clone();
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    /** Takes away one stack equal to the item (every stack here holds one item). */
    public void removeItem(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (item.equals(items[i])) {
                items[i] = null;
                return;
            }
        }
    }

    /** Title, size, the chest's position for a chest, and the non-empty slots, a line each. */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("\"" + title + "\", " + items.length + " slots");
        if (holder instanceof Chest) s.append(", chest at ").append(((Chest) holder).getBlock());
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) s.append("\n  ").append(i).append(": ").append(items[i]);
        }
        return s.toString();
    }
}
