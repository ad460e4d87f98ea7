/*
 * Handles a player command whose first argument picks an action: list, create, buy, gui, remove,
 * addperm, delperm, help, reload/rl or info. Each buyable entry lives in Data.config under
 * "permissions.<lowercased name>" with a permissions list, a double cost and the name as typed,
 * and every change is followed by Data.save(). Player messages come from Config.config, with '&'
 * turned into '§' color codes and the prefix put in front. Buying uses the permission and economy
 * handles exposed by BuyablePermissions. The gui action builds paged chests and keeps them, with
 * the open page number, in the two public static maps keyed by player.
 */
package me.garroria.buyablepermissions.Commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.garroria.buyablepermissions.BuyablePermissions;
import me.garroria.buyablepermissions.Configs.Config;
import me.garroria.buyablepermissions.Configs.Data;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BuyablePermissionsCommand implements CommandExecutor {
	/**
	 * Read once, when this executor is constructed, so it keeps the prefix from the config as it
	 * was at that moment.
	 */
	String prefix = Config.config.getString("prefix").replace('&', '§');
	/**
	 * For each player, maps page numbers (starting at 1) to the chest built by the gui action;
	 * each gui call replaces the player's whole map.
	 */
	public static HashMap<Player,HashMap<Integer,Inventory>> playerGuis = new HashMap<>();
	/**
	 * Page number each player is viewing; the gui action sets it to 1 when it opens the first
	 * page.
	 */
	public static HashMap<Player,Integer> openedInventory = new HashMap<>();
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console and other non-player senders get a fixed message and nothing else runs, because
		// the player object below is needed.
		if(!(sender instanceof Player)) {
			sender.sendMessage("Only players can execute this command!");
			return true;
		}
		Player p = (Player) sender;
		if(args.length==0) {
			// With no arguments only a message is sent, and the method still ends at the shared
			// return true below.
			p.sendMessage(prefix+Config.config.getString("messages.no-args").replace('&', '§'));
		}
		else if(args[0].equalsIgnoreCase("list")) {
			if(p.hasPermission("bp.list") || p.hasPermission("bp.*")) {
				// The top-level "permissions" key is checked first because getConfigurationSection
				// gives null when the section is absent.
				if(Data.config.getKeys(false).contains("permissions")) {
					// A section that exists but holds no entries gets the same "empty" message as
					// a missing one.
					if(!(Data.config.getConfigurationSection("permissions").getKeys(false).size()==0)) {
						// Strips the brackets from the key set's text, so keys vip and mod fill the
						// %buyablepermissions% placeholder as "vip, mod".
						p.sendMessage(prefix+Config.config.getString("messages.list.not-empty").replace('&', '§').replace("%buyablepermissions%", Data.config.getConfigurationSection("permissions").getKeys(false).toString().replace("[","").replace("]", "")));
					}
					else {
						p.sendMessage(prefix+Config.config.getString("messages.list.empty").replace('&', '§'));
					}
				}
				else {
					p.sendMessage(prefix+Config.config.getString("messages.list.empty").replace('&', '§'));
				}
			}
			else {
				p.sendMessage(prefix+Config.config.getString("messages.no-permission").replace('&', '§'));
			}
		}
		else if(args[0].equalsIgnoreCase("create")) {
			if(p.hasPermission("bp.create") || p.hasPermission("bp.*")) {
				// Needs the action, a name, a cost and at least one permission; "create vip 100
				// fly.use" is the shortest form, with length 4.
				if(args.length>=4) {
					if(Data.config.getKeys(false).contains("permissions")) {
						// Names are compared in lowercase, so "VIP" is refused when "vip" already
						// exists.
						if(!Data.config.getConfigurationSection("permissions").getKeys(false).contains(args[1].toLowerCase())) {
							try {
								// This parse only validates the cost; the value is parsed again
								// when it is stored. Returning false on failure also makes Bukkit
								// show the command's usage text.
								Double.parseDouble(args[2]);
							}
							catch(Exception e) {
								p.sendMessage(prefix+Config.config.getString("messages.create.cost-not-number").replace('&', '§'));
								return false;
							}
							List<String> permissions = new ArrayList<>();
							// Copies every argument from index 3 on; for "create vip 100 Fly.Use
							// kit.VIP" the loop runs 5-3=2 times and stores "fly.use" and
							// "kit.vip".
							for(int i=0; i<args.length-3; i++) {
								permissions.add(args[i+3].toLowerCase());
							}
							Data.config.set("permissions."+args[1].toLowerCase()+".permissions", permissions);
							Data.config.set("permissions."+args[1].toLowerCase()+".cost", Double.parseDouble(args[2]));
							// The lowercased key is used for lookups, and "name" keeps the
							// original casing for the gui book title and the info output.
							Data.config.set("permissions."+args[1].toLowerCase()+".name", args[1]);
							Data.save();
							p.sendMessage(prefix+Config.config.getString("messages.create.success").replace('&', '§'));
						}
						else {
							p.sendMessage(prefix+Config.config.getString("messages.create.already-exist").replace('&', '§'));
						}
					}
					else {
						// With no "permissions" section there can be no duplicate, so this branch
						// skips that check; the set calls below create the section.
						try {
							Double.parseDouble(args[2]);
						}
						catch(Exception e) {
							p.sendMessage(prefix+Config.config.getString("messages.create.cost-not-number").replace('&', '§'));
							return false;
						}
						List<String> permissions = new ArrayList<>();
						for(int i=0; i<args.length-3; i++) {
							permissions.add(args[i+3].toLowerCase());
						}
						Data.config.set("permissions."+args[1].toLowerCase()+".permissions", permissions);
						Data.config.set("permissions."+args[1].toLowerCase()+".cost", Double.parseDouble(args[2]));
						Data.config.set("permissions."+args[1].toLowerCase()+".name", args[1]);
						Data.save();
						p.sendMessage(prefix+Config.config.getString("messages.create.success").replace('&', '§'));
					}
				}
				else {
					p.sendMessage(prefix+Config.config.getString("messages.create.not-enough-args").replace('&', '§'));
				}
			}
			else {
				p.sendMessage(prefix+Config.config.getString("messages.no-permission").replace('&', '§'));
			}
		}
		else if(args[0].equalsIgnoreCase("buy")) {
			if(p.hasPermission("bp.buy") || p.hasPermission("bp.*")) {
				// Only the entry name is read; any further arguments are ignored.
				if(args.length>=2) {
					if(Data.config.getKeys(false).contains("permissions")) {
						if(Data.config.getConfigurationSection("permissions").getKeys(false).contains(args[1].toLowerCase())) {
							// Operators are turned away before any money is taken.
							if(!p.isOp()) {
								// Starts true and becomes false at the first listed permission the
								// player lacks, so an entry with an empty permission list counts
								// as already owned and cannot be bought.
								boolean hasPermission = true;
								for(String perm : Data.config.getStringList("permissions."+args[1].toLowerCase()+".permissions")) {
									if(!BuyablePermissions.getPermissions().has(p, perm)) {
										hasPermission=false;
										break;
									}
								}
								if(hasPermission) {
									p.sendMessage(prefix+Config.config.getString("messages.buy.already-have").replace('&', '§'));
									// Returns false, so Bukkit adds the usage text after the
									// "already have" message.
									return false;
								}
								// A balance exactly equal to the cost is enough.
								if(!(BuyablePermissions.economy.getBalance(p)>=Data.config.getDouble("permissions."+args[1].toLowerCase()+".cost"))) {
									p.sendMessage(prefix+Config.config.getString("messages.buy.not-enough-money").replace('&', '§'));
								}
								else {
									// Money is withdrawn before the permissions are granted, and
									// the return value of withdrawPlayer is not inspected.
									BuyablePermissions.economy.withdrawPlayer(p, Data.config.getDouble("permissions."+args[1].toLowerCase()+".cost"));
									for(String s : Data.config.getStringList("permissions."+args[1].toLowerCase()+".permissions")) {
										// Each permission is added with no world (null), so it holds in every world.
										BuyablePermissions.getPermissions().playerAdd(null, p, s);
									}
									p.sendMessage(prefix+Config.config.getString("messages.buy.success").replace('&', '§'));
								}
							}
							else {
								p.sendMessage(prefix+Config.config.getString("messages.buy.player-opped").replace('&', '§'));
							}
						}
						else {
							p.sendMessage(prefix+Config.config.getString("messages.buy.doesnt-exist").replace('&', '§'));
						}
					}
					else {
						p.sendMessage(prefix+Config.config.getString("messages.buy.doesnt-exist").replace('&', '§'));
					}
				}
				else {
					p.sendMessage(prefix+Config.config.getString("messages.buy.not-enough-args").replace('&', '§'));
				}
			}
			else {
				p.sendMessage(prefix+Config.config.getString("messages.no-permission").replace('&', '§'));
			}
		}
		else if(args[0].equalsIgnoreCase("gui")) {
			// Unlike the other management actions, gui checks no bp.* permission.
			if(Data.config.getKeys(false).contains("permissions")) {
				if(Data.config.getConfigurationSection("permissions").getKeys(false).size()!=0) {
					Set<String> set = Data.config.getConfigurationSection("permissions").getKeys(false);
					HashMap<Integer,Inventory> invs = new HashMap<>();
					// 54 slots make six rows: slots 0–44 take one book per entry, and slots 47 and
					// 51 in the bottom row hold the Back and Next arrows.
					Inventory inv = Bukkit.createInventory(null, 54, "§2Permission Shop - Page 1");
					ItemStack arrow = new ItemStack(Material.ARROW);
					ItemMeta arrowMeta = arrow.getItemMeta();
					arrowMeta.setDisplayName("§aBack");
					arrow.setItemMeta(arrowMeta);
					inv.setItem(47, arrow);
					// The same meta object is renamed and applied again to make the Next arrow
					// after the Back arrow is already in slot 47.
					arrowMeta.setDisplayName("§aNext");
					arrow.setItemMeta(arrowMeta);
					inv.setItem(51, arrow);
					invs.put(1, inv);
					ItemStack book = new ItemStack(Material.BOOK);
					ItemMeta bookMeta = book.getItemMeta();
					// i is the next free slot on the current page, and invCount is the number of
					// that page and its key in invs.
					int i = 0;
					int invCount = 1;
					for(String s : set) {
						// Start a new page once the 45 item slots of the current one are full
						if(i==45) {
							// Pages after the first get the same two arrows and the title "Page
							// N". With 100 entries, page 1 holds 45, page 2 holds 45 and page 3
							// holds 10.
							Inventory inv2 = Bukkit.createInventory(null, 54, "§2Permission Shop - Page "+(invCount+1));
							invCount++;
							ItemStack arrow2 = new ItemStack(Material.ARROW);
							ItemMeta arrowMeta2 = arrow2.getItemMeta();
							arrowMeta2.setDisplayName("§aBack");
							arrow2.setItemMeta(arrowMeta2);
							inv2.setItem(47, arrow2);
							arrowMeta2.setDisplayName("§aNext");
							arrow2.setItemMeta(arrowMeta2);
							inv2.setItem(51, arrow2);
							invs.put(invCount, inv2);
							// Resets to slot 0 so the entry that triggered the new page lands at
							// the top left of that page.
							i=0;
						}
						// One book and its meta are reused for every entry; each entry's title and
						// lore overwrite the previous ones before the book is placed.
						bookMeta.setDisplayName("§c"+Data.config.getString("permissions."+s+".name"));
						boolean hasPermission = true;
						// Same rule as buying: the lore says "already have" only when the player
						// holds every listed permission, including when the list is empty.
						for(String perm : Data.config.getStringList("permissions."+s+".permissions")) {
							if(!BuyablePermissions.getPermissions().has(p, perm)) {
								hasPermission=false;
								break;
							}
						}
						if(hasPermission) {
							// Cost is read with getString, so it shows in the stored text form of
							// the double, for example "100.0".
							bookMeta.setLore(Arrays.asList("§4Cost: " + Data.config.getString("permissions."+s+".cost"),"§4Permissions: "+Data.config.getStringList("permissions."+s+".permissions"),"§aYou already have the permission!"));
						}
						else {
							bookMeta.setLore(Arrays.asList("§4Cost: " + Data.config.getString("permissions."+s+".cost"),"§4Permissions: "+Data.config.getStringList("permissions."+s+".permissions"),"§4You don't have the permissions!"));
						}
						book.setItemMeta(bookMeta);
						// Always writes to the newest page, because pages are filled strictly in
						// order.
						invs.get(invCount).setItem(i, book);
						i+=1;
					}
					// Any pages stored earlier for this player are discarded.
					playerGuis.put(p, invs);
					openedInventory.put(p, 1);
					// Opens page 1 no matter how many pages were built.
					p.openInventory(inv);
				}
				else {
					p.sendMessage(prefix + Config.config.getString("messages.gui.empty").replace('&', '§'));
				}
			}
			else {
				p.sendMessage(prefix + Config.config.getString("messages.gui.empty").replace('&', '§'));
			}
		}
		else if(args[0].equalsIgnoreCase("remove")) {
			if(p.hasPermission("bp.remove") || p.hasPermission("bp.*")) {
				if(args.length>=2) {
					if(Data.config.getKeys(false).contains("permissions")) {
						if(Data.config.getConfigurationSection("permissions").getKeys(false).contains(args[1].toLowerCase())) {
							// Setting the entry's key to null deletes its permissions, cost and
							// name together.
							Data.config.set("permissions."+args[1].toLowerCase(), null);
							Data.save();
							p.sendMessage(prefix+Config.config.getString("messages.remove.success").replace('&', '§'));
						}
						else {
							p.sendMessage(prefix+Config.config.getString("messages.remove.doesnt-exist").replace('&', '§'));
						}
					}
					else {
						p.sendMessage(prefix+Config.config.getString("messages.remove.doesnt-exist").replace('&', '§'));
					}
				}
				else {
					p.sendMessage(prefix+Config.config.getString("messages.remove.not-enough-args").replace('&', '§'));
				}
			}
			else {
				p.sendMessage(prefix+Config.config.getString("messages.no-permission").replace('&', '§'));
			}
		}
		else if(args[0].equalsIgnoreCase("addperm")) {
			if(p.hasPermission("bp.addperm") || p.hasPermission("bp.*")) {
				// Only args[2] is added, so extra permissions after it are ignored.
				if(args.length>=3) {
					if(Data.config.getKeys(false).contains("permissions")) {
						if(Data.config.getConfigurationSection("permissions").getKeys(false).contains(args[1].toLowerCase())) {
							// The permission is lowercased before comparing, which matches how
							// create stores permissions, so a duplicate is refused whatever its
							// case.
							if(!Data.config.getStringList("permissions."+args[1].toLowerCase()+".permissions").contains(args[2].toLowerCase())) {
								// The list is fetched again, changed, and written back with set so
								// that the change reaches Data.config before it is saved.
								List<String> permList = Data.config.getStringList("permissions."+args[1].toLowerCase()+".permissions");
								permList.add(args[2].toLowerCase());
								Data.config.set("permissions."+args[1].toLowerCase()+".permissions", permList);
								Data.save();
								p.sendMessage(prefix+Config.config.getString("messages.addperm.success").replace('&', '§'));
							}
							else {
								p.sendMessage(prefix+Config.config.getString("messages.addperm.already-includes-perm").replace('&', '§'));
							}
						}
						else {
							p.sendMessage(prefix+Config.config.getString("messages.addperm.doesnt-exist").replace('&', '§'));
						}
					}
					else {
						p.sendMessage(prefix+Config.config.getString("messages.addperm.doesnt-exist").replace('&', '§'));
					}
				}
				else {
					p.sendMessage(prefix+Config.config.getString("messages.addperm.not-enough-args").replace('&', '§'));
				}
			}
			else {
				p.sendMessage(prefix+Config.config.getString("messages.no-permission").replace('&', '§'));
			}
		}
		else if(args[0].equalsIgnoreCase("delperm")) {
			if(p.hasPermission("bp.delperm") || p.hasPermission("bp.*")) {
				if(args.length>=3) {
					if(Data.config.getKeys(false).contains("permissions")) {
						if(Data.config.getConfigurationSection("permissions").getKeys(false).contains(args[1].toLowerCase())) {
							// Only args[2] is removed, and its lowercase form must already be in
							// the entry's list.
							if(Data.config.getStringList("permissions."+args[1].toLowerCase()+".permissions").contains(args[2].toLowerCase())) {
								List<String> permList = Data.config.getStringList("permissions."+args[1].toLowerCase()+".permissions");
								// List.remove(Object) drops only the first matching element;
								// create can store the same permission twice, and a second copy
								// would stay.
								permList.remove(args[2].toLowerCase());
								Data.config.set("permissions."+args[1].toLowerCase()+".permissions", permList);
								Data.save();
								p.sendMessage(prefix+Config.config.getString("messages.delperm.success").replace('&', '§'));
							}
							else {
								p.sendMessage(prefix+Config.config.getString("messages.delperm.doesnt-include-perm").replace('&', '§'));
							}
						}
						else {
							p.sendMessage(prefix+Config.config.getString("messages.delperm.doesnt-exist").replace('&', '§'));
						}
					}
					else {
						p.sendMessage(prefix+Config.config.getString("messages.delperm.doesnt-exist").replace('&', '§'));
					}
				}
				else {
					p.sendMessage(prefix+Config.config.getString("messages.delperm.not-enough-args").replace('&', '§'));
				}
			}
			else {
				p.sendMessage(prefix+Config.config.getString("messages.no-permission").replace('&', '§'));
			}
		}
		else if(args[0].equalsIgnoreCase("help")) {
			// Help needs no permission; it prints the prefix followed by a colon as a header.
			p.sendMessage(prefix+"§7:");
			p.sendMessage("§c/buyablepermissions help §7: shows the sub commands");
			p.sendMessage("§c/buyablepermissions list §7: shows you the BuyablePermission list");
			p.sendMessage("§c/buyablepermissions create <name> <cost> <permission1> <permission2> <permission3> ... §7: creates a new BuyablePermission");
			p.sendMessage("§c/buyablepermissions buy <name> §7: buys a permission");
			p.sendMessage("§c/buyablepermissions gui §7: opens a gui with the buyable permissions");
			p.sendMessage("§c/buyablepermissions remove <name>§7: removes a BuyablePermission");
			p.sendMessage("§c/buyablepermissions reload/rl §7: reloads the plugin");
			p.sendMessage("§c/buyablepermissions addperm <name> <permission1> <permission2> <permission3>...§7: adds a permission to a BuyablePermission");
			p.sendMessage("§c/buyablepermissions delperm <name> <permission1> <permission2> <permission3>...§7: removes a permission to a BuyablePermission");
			p.sendMessage("§c/buyablepermissions info <name>§7: shows information about a BuyablePermission");
		}
		else if(args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")) {
			if(p.hasPermission("bp.reload") || p.hasPermission("bp.*")) {
				// Disables and then re-enables this plugin, looked up by its own name, so its
				// enable logic runs again.
				Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getServer().getPluginManager().getPlugin(BuyablePermissions.getInstance().getName()));
				Bukkit.getServer().getPluginManager().enablePlugin(Bukkit.getServer().getPluginManager().getPlugin(BuyablePermissions.getInstance().getName()));
				// The message is read from Config.config after the re-enable, but the prefix is
				// still the one this executor instance read.
				p.sendMessage(prefix+Config.config.getString("messages.reload.success").replace('&', '§'));
			}
			else {
				p.sendMessage(prefix+Config.config.getString("messages.no-permission").replace('&', '§'));
			}
		}
		else if(args[0].equalsIgnoreCase("info")) {
			if(p.hasPermission("bp.info") || p.hasPermission("bp.*")) {
				if(args.length>=2) {
					if(Data.config.getKeys(false).contains("permissions")) {
						if(Data.config.getConfigurationSection("permissions").getKeys(false).contains(args[1].toLowerCase())) {
							// The header shows the lowercased key, while the Name line below shows
							// the casing stored by create.
							p.sendMessage("§4Viewing info about BuyablePermission "+args[1].toLowerCase()+":");
							p.sendMessage("§cName: §7"+Data.config.getString("permissions."+args[1].toLowerCase()+".name"));
							// A "$" is always added before the stored cost text, whatever the
							// economy's currency is.
							p.sendMessage("§cCost: §7$"+Data.config.getString("permissions."+args[1].toLowerCase()+".cost"));
							p.sendMessage("§cPermissions:");
							// Prints one line for each stored permission; an empty list prints
							// only the "Permissions:" header.
							for(String s : Data.config.getStringList("permissions."+args[1].toLowerCase()+".permissions")) {
								p.sendMessage("§7 - "+s);
							}
						}
						else {
							p.sendMessage(prefix+Config.config.getString("messages.info.doesnt-exist").replace('&', '§'));
						}
					}
					else {
						p.sendMessage(prefix+Config.config.getString("messages.info.doesnt-exist").replace('&', '§'));
					}
				}
				else {
					p.sendMessage(prefix+Config.config.getString("messages.info.not-enough-args").replace('&', '§'));
				}
			}
			else {
				p.sendMessage(prefix+Config.config.getString("messages.no-permission").replace('&', '§'));
			}
		}
		else {
			// Any first argument that matches none of the names above, case-insensitively, gets
			// the unknown-argument message.
			p.sendMessage(prefix+Config.config.getString("messages.unknown-argument").replace('&', '§'));
		}
		// Every path that reaches this point has answered the player, so it returns true and
		// Bukkit sends no usage text.
		return true;
	}

}
