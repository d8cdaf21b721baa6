// Stand-in for the WorldGuard plug-in, which no reachable registry serves: only build rights, and
// claimed regions that decide them.
package com.sk89q.worldguard.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

    private static WorldGuardPlugin instance;

    /** Claimed regions: the owner, then the two corner blocks. */
    private final List<Object[]> regions = new ArrayList<>();

    public WorldGuardPlugin() {
        instance = this;
    }

    public static WorldGuardPlugin inst() {
        return instance;
    }

    /** Claims the box of blocks between two corners for the owner. */
    public void claim(Player owner, Location corner1, Location corner2) {
        regions.add(new Object[] {owner, corner1, corner2});
    }

    /** A player may build at a block unless it lies in a region that another player claimed. */
    public boolean canBuild(Player player, Block block) {
        Location l = block.getLocation();
        for (Object[] r : regions) {
            Location a = (Location) r[1], b = (Location) r[2];
            if (r[0] != player && l.getWorld() == a.getWorld()
                    && between(l.getBlockX(), a.getBlockX(), b.getBlockX())
                    && between(l.getBlockY(), a.getBlockY(), b.getBlockY())
                    && between(l.getBlockZ(), a.getBlockZ(), b.getBlockZ())) return false;
        }
        return true;
    }

    private static boolean between(int v, int a, int b) {
        return v >= Math.min(a, b) && v <= Math.max(a, b);
    }
}
