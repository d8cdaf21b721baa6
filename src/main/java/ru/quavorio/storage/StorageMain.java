/*
 * Plugin entry point that owns the shared static state used by the listener: the controller list,
 * the custom items, the WorldGuard flag, the linker stick and each player's selected controller.
 * onEnable registers the listener, loads the controllers from save.data and checks for WorldGuard.
 * It then builds the linker and registers all recipes. onDisable writes the controller list back
 * to the same file.
 */
package ru.quavorio.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.quavorio.storage.items.CustomItem;
import ru.quavorio.storage.items.StorageControllerItem;

public class StorageMain extends JavaPlugin {

    /**
     * onEnable replaces this list with the loaded one when save.data is read successfully.
     */
    public static List<StorageController> controllers = new ArrayList<>();
    public static List<CustomItem> items = new ArrayList<>();

    public static boolean iswginstalled = false;

    static ItemStack linker;

    /**
     * Not written to save.data, so every player's selection is lost when the plugin is disabled.
     */
    static HashMap<Player, StorageController> linkercon = new HashMap<>();

    /** Set when save.data exists but cannot be read, so that onDisable does not write over it. */
    private boolean loadFailed = false;

    @Override
    public void onEnable() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new StorageListener(), this);
        try {
            // Loads the controller list from save.data. On any error the stack trace is printed,
            // the list stays empty and onDisable leaves the file as it is.
            File f = new File(getDataFolder(), "save.data");
            if (f.exists()) {
                try (FileInputStream fis = new FileInputStream(f); ObjectInputStream ois = new ObjectInputStream(fis)) {
                    controllers = (List<StorageController>) ois.readObject();
                }
                this.getLogger().info("Loaded data");
            }
        } catch (Exception e) {
            loadFailed = true;
            e.printStackTrace();
        }
        // Only the presence of the plugin is checked here; the listener then calls
        // WorldGuardPlugin.inst() for its build checks.
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") != null) iswginstalled = true;

        items.add(new StorageControllerItem());
        linker = new ItemStack(Material.STICK);
        ItemMeta meta = linker.getItemMeta();
        meta.setDisplayName(ChatColor.RESET + "" + ChatColor.YELLOW + "Устройство подключения хранилищ");
        linker.setItemMeta(meta);
        // The recipe takes three sticks placed down the middle column.
        ShapedRecipe lrecipe = new ShapedRecipe(NamespacedKey.minecraft("linker"), linker);
        lrecipe.shape(
                " s ",
                " s ",
                " s ");
        lrecipe.setIngredient('s', Material.STICK);
        getServer().addRecipe(lrecipe);
        for (CustomItem item : items) getServer().addRecipe(item.getRecipe());
        getLogger().info("By PluginAuthor");
    }

    @Override
    public void onDisable() {
        // Skipping the save stops a file that could not be read from being replaced by the empty
        // list.
        if (loadFailed) return;
        try {
            File f = new File(getDataFolder(), "save.data");
            f.getParentFile().mkdirs();
            // The old file is deleted before writing, so a failure during the write can leave no
            // saved data at all.
            if (f.exists()) f.delete();
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
            oos.writeObject(controllers);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
