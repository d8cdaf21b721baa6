// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** A server with one world. */
public class Server {

    private final World world;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<ShapedRecipe> recipes = new ArrayList<>();

    public Server(String worldName) {
        world = new World(worldName);
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Returns nothing here, unlike Bukkit, whose addRecipe returns a boolean.
     */
    public void addRecipe(ShapedRecipe recipe) {
        recipes.add(recipe);
    }

    public List<ShapedRecipe> getRecipes() {
        return recipes;
    }
}
