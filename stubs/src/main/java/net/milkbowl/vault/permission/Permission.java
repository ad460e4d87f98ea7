/* Stand-in for the Vault API (no registry serves it here): only what the plug-in calls. */
package net.milkbowl.vault.permission;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class Permission {
	public abstract boolean has(Player player, String permission);

	public abstract boolean playerAdd(String world, OfflinePlayer player, String permission);
}
