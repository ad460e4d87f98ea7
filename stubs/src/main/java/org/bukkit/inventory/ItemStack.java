/* Stand-in for the Bukkit API (no registry serves it here): only what the plug-in calls. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInServer;

/** Keeps a copy of the meta it is given and hands out copies, as a server does. */
public class ItemStack {
	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public ItemMeta getItemMeta() {
		return new StandInServer.Meta(meta);
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = new StandInServer.Meta(itemMeta);
		return true;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}
}
