// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {

    public Chest(Block block) {
        super(block);
    }

    /** The chest block's own inventory, the same each time. */
    public Inventory getInventory() {
        return block.chestInventory();
    }
}
