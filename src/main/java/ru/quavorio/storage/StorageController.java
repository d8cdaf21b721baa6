package ru.quavorio.storage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One controller block and the chest units linked to it. It is saved with Java serialization, so
 * the Location cache is transient and is rebuilt on first use, and so are the menu and its icon
 * map, which update() rebuilds.
 */
public class StorageController implements Serializable{

    private static final long serialVersionUID = 1151622478488339284L;

    private SerializableLocation baseloc;
    private transient Location location;
    private List<StorageUnit> units = new ArrayList<>();
    private transient Inventory inv;
    private transient HashMap<ItemStack, StorageUnit> unitsByIcon;

    private UUID id;

    public StorageController(Location loc) {
        this.id = UUID.randomUUID();
        this.baseloc = new SerializableLocation(loc);
    }

    public SerializableLocation getBaseLocation() {
        return baseloc;
    }

    public Location getLocation() {
        // location is transient, so it is null after loading and is rebuilt here from baseloc.
        if(location==null) location=baseloc.toLocation();
        return location;
    }

    public List<StorageUnit> getUnits(){
        return units;
    }

    /**
     * Builds the menu on the first call or when forceupdate is true. Otherwise it returns the
     * cached instance, which callers compare with a player's open inventory.
     */
    public Inventory genInventory(boolean forceupdate) {
        if(inv==null||forceupdate) {
            update();
        }
        return inv;
    }

    private void update() {
        if(inv!=null) {
            inv.clear();
            inv = null;
        }
        // Rounds the unit count up to whole rows. For example, 10 units give 18 slots, and no
        // units still give one row of 9.
        int i = units.size();
        if(i==0) i=9;
        // inventory size must be a multiple of 9
        while(i%9!=0) i++;
        inv = Bukkit.createInventory(null, i, "urStorage");
        unitsByIcon = new HashMap<>();
        for(StorageUnit unit : units) {
            // The slot is the unit's position in units, so the label shows that position plus one.
            int ind = units.indexOf(unit);
            ItemStack item = new ItemStack(Material.CHEST);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ChatColor.RESET + "" + ChatColor.YELLOW + "Сундук №" + (ind + 1));
            List<String> lore = new ArrayList<>();
            Location loc = unit.getSerializableLocation().toLocation();
            lore.add(ChatColor.RESET + "" + ChatColor.YELLOW + "Местоположение: " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
            meta.setLore(lore);
            item.setItemMeta(meta);
            inv.setItem(ind, item);
            // Maps the chest icon back to its unit for click lookup. The lookup uses ItemStack
            // equality, and the index in each name keeps icons distinct.
            unitsByIcon.put(item, unit);
        }
    }

    public StorageUnit getUnitFromItem(ItemStack item) {
        return unitsByIcon.get(item);
    }

    public UUID getUniqueId() {
        return id;
    }

    public void addUnit(StorageUnit unit){
        units.add(unit);
    }

}
