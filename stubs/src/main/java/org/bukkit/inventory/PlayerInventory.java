// Stand-in for Bukkit's PlayerInventory (org.bukkit.inventory.PlayerInventory): only firstEmpty.
package org.bukkit.inventory;

public interface PlayerInventory {
    /** Index of the first empty slot, -1 when full. */
    int firstEmpty();
}
