/*
 * Handles player events for the storage system, working on the shared static state in StorageMain.
 * Right-clicking a controller block opens its menu of linked chests, and clicking an icon in that
 * menu opens the chosen chest. A named stick, the linker, first selects a controller for the
 * player in linkercon. Right-clicking a chest with it then links that chest, and left-clicking a
 * linked chest unlinks it. Breaking a controller or a linked chest removes it from the lists. When
 * WorldGuard is present, its build check decides whether opening, linking, unlinking and breaking
 * may go ahead.
 */
package ru.quavorio.storage;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import ru.quavorio.storage.items.CustomItem;

public class StorageListener implements Listener {

    /**
     * Each controller's menu is built once by genInventory(false) and then reused, so comparing it
     * with the player's open top inventory finds the controller the click belongs to. Once a match
     * is found, any click on a non-empty slot is cancelled, whether or not it selects a chest. The
     * same applies to clicks in the player's own inventory while the menu is open.
     */
    @EventHandler
    public void onItemClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        // Clicks on empty slots, and clicks made while nothing is open, are ignored.
        if (e.getCurrentItem() == null || p.getOpenInventory() == null) return;
        for (StorageController con : StorageMain.controllers) {
            Inventory inv = con.genInventory(false);
            if (p.getOpenInventory().getTopInventory().equals(inv)) {
                // The icon is looked up by ItemStack equality against the keys made by the last
                // update(), so only icons from the current menu map to a unit.
                StorageUnit unit = con.getUnitFromItem(e.getCurrentItem());
                if (unit == null) {
                    e.setCancelled(true);
                    return;
                }
                Block b = unit.getSerializableLocation().toLocation().getBlock();
                // Opens the chest at the unit's stored location on the next tick, as the API allows
                // no inventory to be opened inside a click event. If that block is no longer a
                // chest, the player only gets an error message.
                if (b.getState() instanceof Chest) {
                    Chest c = (Chest) b.getState();
                    Bukkit.getScheduler().runTask(JavaPlugin.getPlugin(StorageMain.class), () -> p.openInventory(c.getInventory()));
                } else {
                    p.sendMessage(ChatColor.RED + "Произошла ошибка, пожалуйста, сообщите разработчику об ошибке");
                }
                e.setCancelled(true);
                return;
            }
        }
    }

    /**
     * A right click on a block whose location equals a controller's location opens that
     * controller's menu. The menu is rebuilt with genInventory(true) so that chests linked since
     * the last opening appear. Without urstorage.open the player only gets a message, and when
     * WorldGuard denies building there, opening is refused. In every case the interaction is
     * cancelled, and the search stops at the first matching controller.
     */
    @EventHandler
    public void onOpen(PlayerInteractEvent e) {
        if (e.getClickedBlock() == null) return;
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            for (StorageController con : StorageMain.controllers) {
                if (e.getClickedBlock().getLocation().equals(con.getLocation())) {
                    boolean build = true;
                    if (StorageMain.iswginstalled) if (!WorldGuardPlugin.inst().canBuild(e.getPlayer(), e.getClickedBlock()))
                        build = false;
                    if (e.getPlayer().hasPermission("urstorage.open")) {
                        if(build) e.getPlayer().openInventory(con.genInventory(true));
                        else e.getPlayer().sendMessage(ChatColor.RED + "Вы не можете открыть чужой контроллер");
                    }else{
                        e.getPlayer().sendMessage(ChatColor.RED + "У вас нет прав на открытие соединённых хранилищь");
                        e.getPlayer().closeInventory();
                    }
                    e.setCancelled(true);
                    break;
                }

            }
        }
    }

    /**
     * Runs two checks on the held item. First each custom item in StorageMain.items is compared by
     * material and case-insensitive display name. Then the linker stick is compared the same way.
     * Both checks act only for the main hand.
     */
    @EventHandler
    public void onItem(PlayerInteractEvent e) {
        if (e.getItem() != null) {
            for (CustomItem citem : StorageMain.items) {
                ItemStack item = citem.getItem();
                if (e.getItem().getType().equals(item.getType())) {
                    if (e.getItem().hasItemMeta()) {
                        if (e.getItem().getItemMeta().getDisplayName() != null) {
                            if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(item.getItemMeta().getDisplayName())) {
                                // PlayerInteractEvent can fire once for each hand, and acting only
                                // on HAND keeps an item from being used twice for one click.
                                if (e.getHand().equals(EquipmentSlot.HAND)) {
                                    e.setCancelled(true);
                                    if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                                        // The clicked block's location is passed to canInteract,
                                        // and the item may remove itself from the inventory after
                                        // a successful use.
                                        if (citem.canInteract(e.getPlayer(), e.getClickedBlock().getLocation())) {
                                            citem.interact(e.getPlayer(), e.getClickedBlock(), e.getBlockFace());
                                            if (citem.destroyOnInteract()) {
                                                e.getPlayer().getInventory().removeItem(item);
                                            }
                                        }
                                    } else if (e.getAction().equals(Action.RIGHT_CLICK_AIR)) {
                                        // For a click in the air there is no block, so canInteract
                                        // gets a null location and interact gets a null block and
                                        // face.
                                        if (citem.canInteract(e.getPlayer(), null)) {
                                            citem.interact(e.getPlayer(), null, null);
                                            if (citem.destroyOnInteract()) {
                                                e.getPlayer().getInventory().removeItem(item);
                                            }
                                        }
                                    }
                                    // Stops at the first custom item that matched in the main
                                    // hand; the linker check below still runs.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The linker is the stick built in onEnable and is matched the same way as the custom
            // items above. Its event is cancelled before the permission check.
            ItemStack item = StorageMain.linker;
            if (e.getItem().getType().equals(item.getType())) {
                if (e.getItem().hasItemMeta()) {
                    if (e.getItem().getItemMeta().getDisplayName() != null) {
                        if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(item.getItemMeta().getDisplayName())) {
                            if (e.getHand().equals(EquipmentSlot.HAND)) {
                                e.setCancelled(true);
                                if (!e.getPlayer().hasPermission("urstorage.link")) {
                                    e.getPlayer().sendMessage(ChatColor.RED + "У вас нет прав на соединение хранилищь");
                                    return;
                                }
                                for (StorageController con : StorageMain.controllers) {
                                    // Clicking a controller with the linker selects it for this
                                    // player. Later clicks on chests link them to this controller
                                    // or unlink them. A click in the air selects nothing.
                                    if (e.getClickedBlock() != null && con.getLocation().equals(e.getClickedBlock().getLocation())) {
                                        // Selection is keyed by the Player object and replaces any
                                        // earlier selection for that player.
                                        StorageMain.linkercon.put(e.getPlayer(), con);
                                        e.getPlayer().sendMessage(ChatColor.YELLOW + "Используем контроллер: " + con.getUniqueId());
                                        e.getPlayer().closeInventory();
                                        e.setCancelled(true);
                                        return;
                                    }
                                }
                                // If the clicked block is already a unit of the selected
                                // controller, a left click unlinks it when building is allowed,
                                // and a right click only reports that it is linked. Removal goes
                                // through the iterator so that the list can change while it is
                                // being walked.
                                if (StorageMain.linkercon.get(e.getPlayer()) != null) {
                                    Iterator<StorageUnit> it = StorageMain.linkercon.get(e.getPlayer()).getUnits().iterator();
                                    while (it.hasNext()) {
                                        StorageUnit unit = it.next();
                                        if (e.getClickedBlock() != null && unit.getLocation().equals(e.getClickedBlock().getLocation())) {
                                            if (e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
                                                boolean build = true;
                                                if (StorageMain.iswginstalled)
                                                    if (!WorldGuardPlugin.inst().canBuild(e.getPlayer(), e.getClickedBlock()))
                                                        build = false;
                                                if (build) {
                                                    e.getPlayer().sendMessage(ChatColor.RED + "Вы удалили хранилище из системы");
                                                    it.remove();
                                                }
                                                return;
                                            } else if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                                                e.getPlayer().sendMessage(ChatColor.RED + "Хранилище уже подключено");
                                                return;
                                            }
                                        }
                                    }
                                }

                                // Reached when the clicked block is not a unit of the selected
                                // controller, or when no controller is selected yet.
                                if (StorageMain.linkercon.get(e.getPlayer()) == null) {
                                    e.getPlayer().sendMessage(ChatColor.RED + "Вы должны сначала подключиться к контроллеру");
                                    e.setCancelled(true);
                                    return;
                                }
                                // Linking needs a right click on a chest. The new unit stores the
                                // chest's block location and is appended, so it takes the next
                                // free slot in the menu: with 2 units already linked, it becomes
                                // entry 3. For blocks that are not chests nothing happens, and the
                                // event stays cancelled from the linker check above.
                                if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                                    if (e.getClickedBlock().getState() instanceof Chest) {
                                        e.setCancelled(true);
                                        boolean build = true;
                                        if (StorageMain.iswginstalled)
                                            if (!WorldGuardPlugin.inst().canBuild(e.getPlayer(), e.getClickedBlock()))
                                                build = false;
                                        if(build) {
                                            Location loc = e.getClickedBlock().getLocation();
                                            StorageMain.linkercon.get(e.getPlayer()).addUnit(new StorageUnit(loc));
                                            e.getPlayer().sendMessage(ChatColor.YELLOW + "Вы успешно подключили хранилище по адресу " + loc.getX() + " " + loc.getY() + " " + loc.getZ());
                                        }else{
                                            e.getPlayer().sendMessage(ChatColor.RED + "Вы не можете строить здесь");
                                        }
                                    }
                                } else if (e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
                                    // A left click on a chest that is not linked only reports that
                                    // fact.
                                    if (e.getClickedBlock().getState() instanceof Chest) {
                                        e.setCancelled(true);
                                        e.getPlayer().sendMessage(ChatColor.RED + "Хранилище не подключено");
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * When WorldGuard denies building, the break is cancelled for any block, not only storage
     * blocks. Otherwise, breaking a controller removes it together with every linker selection
     * that points at it. Breaking a chest removes it from the first controller whose units include
     * its location. Blocks that match nothing break normally.
     */
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        boolean build = true;
        if (StorageMain.iswginstalled) if (!WorldGuardPlugin.inst().canBuild(e.getPlayer(), e.getBlock()))
            build = false;
        if (build) {
            for (Iterator<StorageController> cons = StorageMain.controllers.iterator(); cons.hasNext(); ) {
                StorageController con = cons.next();
                if (e.getBlock().getLocation().equals(con.getLocation())) {
                    Iterator<Map.Entry<Player, StorageController>> eit = StorageMain.linkercon.entrySet().iterator();
                    while(eit.hasNext()) {
                        Map.Entry<Player, StorageController> entry = eit.next();
                        // Clearing these selections keeps players from linking chests to a
                        // controller that is no longer in the list.
                        if(entry.getValue().equals(con)) {
                            eit.remove();
                        }
                    }
                    // The controller leaves the list along with all of its units, but the chest
                    // blocks themselves are not changed.
                    cons.remove();
                    e.getPlayer().sendMessage(ChatColor.RED + "Вы сломали контроллер");
                    break;
                } else {
                    // Only reached for controllers whose own block was not broken, and the return
                    // stops the search after the first matching unit.
                    for (Iterator<StorageUnit> units = con.getUnits().iterator(); units.hasNext(); ) {
                        StorageUnit unit = units.next();
                        if (unit.getLocation().equals(e.getBlock().getLocation())) {
                            units.remove();
                            return;
                        }
                    }
                }

            }
        } else {
            e.setCancelled(true);
        }
    }

}
