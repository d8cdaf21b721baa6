// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Tasks wait for the next tick, which the stand-in server runs after each action. */
public class BukkitScheduler {

    private final List<Runnable> tasks = new ArrayList<>();

    public void runTask(JavaPlugin plugin, Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks waiting for this tick. */
    public void tick() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        for (Runnable task : due) task.run();
    }
}
