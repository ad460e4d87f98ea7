package me.garroria.buyablepermissions.Events;

import me.garroria.buyablepermissions.Configs.Data;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class InteractEvent implements Listener {
	

	/**
	 * Runs after lower-priority listeners. Cancelled interactions are not skipped, so a cancelled
	 * click still dispatches the buy.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInteract(PlayerInteractEvent e) {
		// check if the player has permission to use the event
		if(!e.getPlayer().hasPermission("bp.sign.use") && !e.getPlayer().hasPermission("bp.sign.*") && !e.getPlayer().hasPermission("bp.*")) {
			return;
		}
		
		// if the player didnt click right block click, return
		if(e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		
		// check if its sign
		if(e.getClickedBlock().getType() != Material.SIGN_POST && e.getClickedBlock().getType() != Material.WALL_SIGN)
			return;
		
			
		// The sign-type check above means this block's state is a Sign.
		Sign s = (Sign) e.getClickedBlock().getState();
		
		// if the statements isn't true, it can cause errors
		if(s.getLines().length >= 2 && s.getLine(0).equalsIgnoreCase("§7[§c§lBP§7]")){
			// Line 1 is stripped and lowercased the same way SignEvent writes it. It must name an
			// entry with both cost and permissions.
			if(Data.config.contains("permissions." + ChatColor.stripColor(s.getLine(1)).toLowerCase() + ".cost") &&
				Data.config.contains("permissions." + ChatColor.stripColor(s.getLine(1)).toLowerCase() + ".permissions")) {
				
				// Buying runs the command as the player, so it follows the same path as typing it.
				Bukkit.getServer().dispatchCommand(e.getPlayer(), "buyablepermissions buy " + ChatColor.stripColor(s.getLine(1)).toLowerCase());
				
			}
			
		}
	}
	

}
