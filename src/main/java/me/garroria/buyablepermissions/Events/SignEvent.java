/*
 * Turns a sign whose first line reads [bp] or bp into a formatted shop sign when its second line
 * names a buyable permission that has both a cost and a permissions list in Data.config. The
 * rewritten header is the exact colored string InteractEvent matches to run the buy command on
 * right-click.
 */
package me.garroria.buyablepermissions.Events;

import java.util.List;

import me.garroria.buyablepermissions.Configs.Data;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignEvent implements Listener {
	

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onSignChange(SignChangeEvent e) {
		
		// Players lacking all three permissions place an ordinary sign, and its text stays as
		// typed.
		if(!e.getPlayer().hasPermission("bp.sign.create") && !e.getPlayer().hasPermission("bp.sign.*") && !e.getPlayer().hasPermission("bp.*")) {
			return;
		}
		
		
		if(e.getLines().length >= 2 && (ChatColor.stripColor(e.getLine(0)).equalsIgnoreCase("[bp]") || ChatColor.stripColor(e.getLine(0)).equalsIgnoreCase("bp"))){
			// The name is color-stripped and lowercased before lookup, so VIP on the sign finds
			// permissions.vip; an unknown name leaves the sign unchanged.
			if(Data.config.contains("permissions." + ChatColor.stripColor(e.getLine(1)).toLowerCase() + ".cost") &&
					Data.config.contains("permissions." + ChatColor.stripColor(e.getLine(1)).toLowerCase() + ".permissions")) {
					
				e.setLine(0, "§7[§c§lBP§7]");
				e.setLine(1, ChatColor.stripColor(e.getLine(1)).toLowerCase());
				// The second sign line already holds the normalized name here, and a cost stored
				// as 100 shows as $100.0 because the double is concatenated directly.
				e.setLine(2, "$" + Data.config.getDouble("permissions." + ChatColor.stripColor(e.getLine(1)).toLowerCase() + ".cost"));
				// Only the first permission is shown, followed by "..."; an empty list leaves the line empty.
				List<String> permissions = Data.config.getStringList("permissions." + ChatColor.stripColor(e.getLine(1)).toLowerCase() + ".permissions");
				e.setLine(3, permissions.isEmpty() ? "" : permissions.get(0) + "...");
				
				}
		}
	}
	

}
