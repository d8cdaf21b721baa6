// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;

/** A plug-in; its data folder is plugins/<name>/ under the working directory. */
public abstract class JavaPlugin {

    private String name;
    private Logger logger;

    public void init(String name) {
        this.name = name;
        logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + " " + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /**
     * A class with no enabled plug-in gives null in this stub, unlike Bukkit, which throws
     * IllegalArgumentException.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (JavaPlugin plugin : Bukkit.getPluginManager().getPlugins()) if (plugin.getClass() == clazz) return clazz.cast(plugin);
        return null;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public File getDataFolder() {
        return new File("plugins", name);
    }

    public Logger getLogger() {
        return logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
