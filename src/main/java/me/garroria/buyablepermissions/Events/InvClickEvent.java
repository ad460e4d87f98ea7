package me.garroria.buyablepermissions.Events;

import me.garroria.buyablepermissions.Commands.BuyablePermissionsCommand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InvClickEvent implements Listener {
	

	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		// A click outside the window has no clicked inventory, and the resulting exception is
		// swallowed. Any exception also leaves the click uncancelled.
		try {
			// check if the clicked inventory is look like the inventory of buyablepermissions gui
			if(!e.getClickedInventory().getTitle().split(" -")[0].equalsIgnoreCase("§2Permission Shop")) 
				return;
			
			// check if the clicked object isn't null
			if(e.getCurrentItem() == null)
				return;
			// Only books are buy entries. The display name, lowercased and stripped of colour,
			// becomes the name passed to buy.
			if(e.getCurrentItem().getType() != Material.BOOK)
				return;

			// Execute the buy command
			Bukkit.getServer().dispatchCommand(e.getWhoClicked(), "buyablepermissions buy " + ChatColor.stripColor(
					e.getCurrentItem().getItemMeta().getDisplayName().toLowerCase()));

			// cancel the event
			e.setCancelled(true);

		

			// if you have exception, ignore it !
		} catch (Exception e1) {
		
		}
}
	/**
	 * Both handlers fire for every click, and each returns on the other's item type. Any arrow in
	 * the shop is cancelled, even when no page change happens.
	 */
	@EventHandler
public void onArrowClick(InventoryClickEvent e) {
	// A player with no playerGuis or openedInventory entry throws here, and the page is left
	// unchanged.
	try {
		// check if the clicked inventory is look like the inventory of buyablepermissions gui
		if(!e.getClickedInventory().getTitle().split(" -")[0].equalsIgnoreCase("§2Permission Shop")) 
			return;
		
		// check if the clicked object isn't null
		if(e.getCurrentItem() == null)
			return;
		
		// if the clicked item isn't arrow, it can't be next or back, so return
		if(e.getCurrentItem().getType() != Material.ARROW)
			return;
		
		// if the arrow item has item meta and the display name is Next, its going to the next page
		if(e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aNext")){
			// check if we can show the next page
			if(BuyablePermissionsCommand.playerGuis.get(e.getWhoClicked()).containsKey(BuyablePermissionsCommand.openedInventory.get(e.getWhoClicked()) + 1)){
				
				// Pages are keyed by number. For example, on page 2 Next needs key 3, and if it is
				// absent nothing opens.
				e.getWhoClicked().openInventory(BuyablePermissionsCommand.playerGuis.get(e.getWhoClicked()).get(BuyablePermissionsCommand.openedInventory.get(e.getWhoClicked()) + 1));
				// The page is recorded after opening, so the next click counts from the new page.
				BuyablePermissionsCommand.openedInventory.put((Player) e.getWhoClicked(), BuyablePermissionsCommand.openedInventory.get(e.getWhoClicked()) + 1);
				
			}	
			
			// if the arrow item has item meta and the display name is Back, its going to the previous page
		} else if(e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aBack")){
			// check if we can show the previous page
			if(BuyablePermissionsCommand.playerGuis.get(e.getWhoClicked()).containsKey(BuyablePermissionsCommand.openedInventory.get(e.getWhoClicked()) - 1)) {
				
				e.getWhoClicked().openInventory(BuyablePermissionsCommand.playerGuis.get(e.getWhoClicked()).get(BuyablePermissionsCommand.openedInventory.get(e.getWhoClicked()) - 1));
				// Mirrors Next: on page 2, Back opens key 1 only if it exists.
				BuyablePermissionsCommand.openedInventory.put((Player) e.getWhoClicked(), BuyablePermissionsCommand.openedInventory.get(e.getWhoClicked()) - 1);
				
			}
		}

		// cancel the event
		e.setCancelled(true);

	

		// if you have exception, ignore it !
	} catch (Exception e1) {
	
	}
}
}
