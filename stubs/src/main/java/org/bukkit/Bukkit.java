/* Stand-in for the Bukkit API (no registry serves it here): only what the plug-in calls. */
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import standin.StandInServer;

public final class Bukkit {
	private Bukkit() {
	}

	public static Server getServer() {
		return StandInServer.get();
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new StandInServer.Chest(size, title);
	}

	public static Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}
}
