/*
 * Loads the plugin's config.yml from the plugin data folder into shared static fields, fills in
 * any missing prefix and message keys with defaults, and writes the result back to disk. The
 * constructor must run before save() or any read of config, because both static fields stay null
 * until then. Keys already present in the file keep their values and only absent paths get
 * defaults, so edits made by server owners survive each load.
 */
package me.garroria.buyablepermissions.Configs;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import me.garroria.buyablepermissions.BuyablePermissions;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	
	/**
	 * Held statically, so every caller shares it, and each construction points it at the same
	 * data-folder path again.
	 */
	public static File file;
	/**
	 * Each construction replaces this tree with a fresh load from disk, so changes made without
	 * calling save() are lost.
	 */
	public static FileConfiguration config;

	/**
	 * Loading happens before the existence check: a missing file yields an empty configuration, so
	 * every default below is then added and saved into the newly created file.
	 */
	public Config() {
		// create file
				file = new File(BuyablePermissions.getInstance().getDataFolder(), "config.yml");
				// set config
				config = YamlConfiguration.loadConfiguration(file);
				// if the file doesnt exist, create it
				if(!file.exists()) {
					try {
						// The boolean result is ignored, and an IOException here is only logged,
						// so the constructor still goes on to apply the defaults and save.
						file.createNewFile();
					} catch (IOException e) {
						Bukkit.getLogger().log(Level.SEVERE, "An error occured while creating the config file:");
						e.printStackTrace();
					}
				}

				// set defaults
				set("prefix", "&c&lBuyable&4&lPermissions &7>> &r");
				set("messages.no-permission", "&cError: You don't have the permission to execute this command!");
				set("messages.no-args", "&cError: Not enough arguments! Do '/buyablepermissions help' &cfor usage information.");
				set("messages.unknown-argument", "&cError: Unknown sub-command! Do '/buyablepermissions help' &cfor usage information.");
				set("messages.list.empty", "&eThere are no permissions");
				set("messages.list.not-empty", "&eThose are the BuyablePermissions: %buyablepermissions%.");
				set("messages.remove.success", "&eYou successfuly removed a BuyablePermission!");
				set("messages.remove.doesnt-exist", "&cError: BuyablePermission doesn't exist!");
				set("messages.remove.not-enough-args", "&cError: Not enough arguments! Correct usage: /buyablepermissions remove <name>");
				set("messages.addperm.success", "&eYou successfuly added a permission to a BuyablePermission!");
				set("messages.addperm.doesnt-exist", "&cError: BuyablePermission doesn't exist!");
				set("messages.addperm.not-enough-args", "&cError: Not enough arguments! Correct usage: /buyablepermissions addperm <name> <permission>");
				set("messages.addperm.already-includes-perm", "&cError: The BuyablePermission already includes this permission!");
				set("messages.delperm.success", "&eYou successfuly removed a permission to a BuyablePermission!");
				set("messages.delperm.doesnt-exist", "&cError: BuyablePermission doesn't exist!");
				set("messages.delperm.not-enough-args", "&cError: Not enough arguments! Correct usage: /buyablepermissions delperm <name> <permission>");
				set("messages.delperm.doesnt-include-perm", "&cError: the BuyablePermission doesn't include this permission!");
				set("messages.gui.empty", "&cError: There are no buyable permissions so we can't open the gui!");
				set("messages.buy.doesnt-exist", "&cError: BuyablePermission doesn't exist!");
				set("messages.buy.success", "&eYou successfuly bought a permission!");
				set("messages.buy.not-enough-money", "&cError: You don't have enough money!");
				set("messages.buy.already-have", "&cError: You already have the permission!");
				set("messages.buy.not-enough-args", "&cError: Not enough arguments! Correct usage: /buyablepermissions buy <name>");
				set("messages.buy.player-opped", "&cError: You can't buy buyable permissions while opped!");
				set("messages.create.success", "&eYou successfuly created the BuyablePermission");
				set("messages.create.cost-not-number", "&cError: The cost needs to be a number!");
				set("messages.create.already-exist", "&cError: BuyablePermission already exists!");
				set("messages.create.not-enough-args", "&cError: Not enough arguments! Correct usage: /buyablepermissions create <name> <cost> <permission1> <permission2> <permission3> ...");
				set("messages.reload.success", "&eYou successfuly reloaded the plugin!");
				set("messages.info.doesnt-exist", "&cError: BuyablePermission doesn't exist!");
				set("messages.info.not-enough-args", "&cError: Not enough arguments! Correct usage: /buyablepermissions info <name>");
				// Writes the defaults and the values already in the file together, so after a
				// successful save the file on disk holds every default key.
				save();
	}
	
	
	// save the file
		public static void save() {
			try {
				// Serializes the whole in-memory tree over the file's contents; failures are
				// logged rather than thrown, so callers cannot tell whether the write succeeded.
				config.save(file);
			} catch (IOException e) {
				Bukkit.getLogger().log(Level.SEVERE, "An error occured while saving the config:");
				e.printStackTrace();
			}
			
		}
		
		// set a path if it isn't set yet
		private static void set(String path, Object value) {
			// Only paths missing from the tree are filled, e.g. a custom prefix is kept while a
			// deleted messages.buy.success key is restored with its default text.
			if(!config.contains(path)) {
				config.set(path, value);
			}
		}
}
