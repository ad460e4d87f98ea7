package me.garroria.buyablepermissions.Configs;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import me.garroria.buyablepermissions.BuyablePermissions;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds data.yml, the BuyablePermissions, in static fields. Like Config, the constructor must run
 * before save() or any read of config.
 */
public class Data {
	
	public static File file;
	public static FileConfiguration config;

	public Data() {
		// create file
		file = new File(BuyablePermissions.getInstance().getDataFolder(), "data.yml");
		// set config
		config = YamlConfiguration.loadConfiguration(file);
		// if the file doesnt exist, create it
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Bukkit.getLogger().log(Level.SEVERE, "An error occured while creating the data file:");
				e.printStackTrace();
			}
		}
	}
	
	// save the file
	public static void save() {
		try {
			config.save(file);
		} catch (IOException e) {
			Bukkit.getLogger().log(Level.SEVERE, "An error occured while saving the data:");
			e.printStackTrace();
		}
	}
}
