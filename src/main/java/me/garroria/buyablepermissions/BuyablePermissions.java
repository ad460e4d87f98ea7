package me.garroria.buyablepermissions;

import me.garroria.buyablepermissions.Commands.BuyablePermissionsCommand;
import me.garroria.buyablepermissions.Configs.Config;
import me.garroria.buyablepermissions.Configs.Data;
import me.garroria.buyablepermissions.Events.InteractEvent;
import me.garroria.buyablepermissions.Events.InvClickEvent;
import me.garroria.buyablepermissions.Events.SignEvent;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.java.JavaPlugin;

public class BuyablePermissions extends JavaPlugin {
	
	private static BuyablePermissions instance;
	public static Economy economy;
	private static Permission permissions;

	/**
	 * Runs again on reload, after the plugin manager has dropped the old listeners.
	 */
	@Override
	public void onEnable() {
		instance = this;
		// the files are created inside the data folder, so it must exist first
		getDataFolder().mkdirs();
		// the command reads the prefix when it is built, so the configs are loaded before it
		new Config();
		new Data();
		// Vault hands out the economy and the permissions plugin
		economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
		permissions = getServer().getServicesManager().getRegistration(Permission.class).getProvider();
		getCommand("buyablepermissions").setExecutor(new BuyablePermissionsCommand());
		getServer().getPluginManager().registerEvents(new SignEvent(), this);
		getServer().getPluginManager().registerEvents(new InteractEvent(), this);
		getServer().getPluginManager().registerEvents(new InvClickEvent(), this);
	}
	
	public static BuyablePermissions getInstance() {
		return instance;
	}
	
	public static Permission getPermissions() {
		return permissions;
	}
}
