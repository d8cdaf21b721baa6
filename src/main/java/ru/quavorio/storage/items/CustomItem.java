/*
 * Defines what each custom item supplies: a shaped recipe, the stack it produces, what happens
 * when a player uses it on a block face, and whether that use is allowed.
 */
package ru.quavorio.storage.items;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public abstract class CustomItem {

    public abstract ShapedRecipe getRecipe();

    public abstract ItemStack getItem();

    public abstract void interact(Player player, Block clickedBlock, BlockFace blockFace);

    public abstract boolean destroyOnInteract();

    public abstract boolean canInteract(Player player, Location location);
}
