// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** A stack of one item; equal stacks have the same material and meta. */
public class ItemStack {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy of the meta, or an empty one for a plain stack. */
    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemStack)) return false;
        ItemStack s = (ItemStack) o;
        return type == s.type && Objects.equals(meta, s.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, meta);
    }

    @Override
    public String toString() {
        if (meta == null) return type.name();
        String name = meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"";
        return ChatColor.stripColor(type + name + (meta.getLore() == null ? "" : " " + meta.getLore()));
    }
}
