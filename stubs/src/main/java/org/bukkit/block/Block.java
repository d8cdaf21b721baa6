// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

/** One block of a world; a chest block keeps its own inventory until it stops being a chest. */
public class Block {

    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private Inventory inventory;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z, 0, 0);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.x, y + face.y, z + face.z);
    }

    public void setType(Material type) {
        this.type = type;
        if (type != Material.CHEST) inventory = null;
    }

    public BlockState getState() {
        return type == Material.CHEST ? new Chest(this) : new BlockState(this);
    }

    Inventory chestInventory() {
        if (inventory == null) inventory = new Inventory(new Chest(this), 27, "Chest");
        return inventory;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
