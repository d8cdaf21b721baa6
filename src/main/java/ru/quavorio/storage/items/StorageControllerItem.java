/*
 * Implements a craftable storage-controller item. Eight chests around an empty centre craft a
 * chest with a yellow display name. Using it places a real chest against the clicked face and
 * registers a StorageController there. Use is refused for a null location and, when WorldGuard is
 * present, where the player may not build.
 */
package ru.quavorio.storage.items;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

import ru.quavorio.storage.StorageController;
import ru.quavorio.storage.StorageMain;

public class StorageControllerItem extends CustomItem {

    @Override
    public ShapedRecipe getRecipe() {
        ShapedRecipe recipe = new ShapedRecipe(NamespacedKey.minecraft("storagecontroller"), getItem());
        // The ring of 'c' with a space in the middle means the centre crafting slot must stay
        // empty.
        recipe.shape("ccc", "c c", "ccc");
        recipe.setIngredient('c', Material.CHEST);
        return recipe;
    }

    @Override
    public ItemStack getItem() {
        ItemStack item = new ItemStack(Material.CHEST);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.RESET + "" + ChatColor.YELLOW + "Контроллер хранилищ");
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public void interact(Player player, Block clickedBlock, BlockFace clickedFace) {
        // The chest goes in the neighbouring block on the clicked side, not in the clicked block
        // itself, and setType replaces whatever already occupies it.
        Block b = clickedBlock.getRelative(clickedFace);
        b.setType(Material.CHEST);
        StorageMain.controllers.add(new StorageController(b.getLocation()));
    }

    @Override
    public boolean destroyOnInteract() {
        return true;
    }

    @Override
    public boolean canInteract(Player player, Location location) {
        if(location == null) return false;
        // Without WorldGuard a clicked block may always be used; with it, build permission at the
        // location decides.
        if(StorageMain.iswginstalled)
            return WorldGuardPlugin.inst().canBuild(player, location.getBlock());
        return true;
    }
}
