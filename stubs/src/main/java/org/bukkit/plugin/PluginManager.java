// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Enabled plug-ins by name, and the event handlers they registered. */
public class PluginManager {

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public void enablePlugin(JavaPlugin plugin, String name) {
        plugin.init(name);
        plugins.put(name, plugin);
        plugin.onEnable();
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins.values()) plugin.onDisable();
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    /** Registers the listener's @EventHandler methods, in the order of their names. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        Method[] methods = listener.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method m : methods) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) handlers.put(m, listener);
        }
    }

    /** Calls every handler whose parameter fits the event; what a handler throws is printed. */
    public void callEvent(Event event) {
        for (Map.Entry<Method, Listener> h : handlers.entrySet()) {
            if (!h.getKey().getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.getKey().invoke(h.getValue(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + h.getKey().getName() + ":");
                (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(System.out);
            }
        }
    }
}
