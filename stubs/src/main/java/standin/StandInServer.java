/*
 * Stand-in server (no Minecraft server can be had here). It loads the plug-in that plugin.yml on the
 * class path names, as a server does, beside a stand-in Vault economy and permissions plug-in, and
 * lets one online player act through the lines read from standard input (see README.md).
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager {
	private static StandInServer instance;

	public final File pluginsFolder;
	public final Sender console = new Sender("[console] ", true);
	public final OnlinePlayer player = new OnlinePlayer();
	public final Money economy = new Money();
	/** The plugin.yml of the plug-in, read by load() before the main class is created. */
	public Map<String, Object> description;
	private JavaPlugin plugin;
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private Board lastSign;

	/** The plug-in's data folder will be pluginsFolder/name. */
	public StandInServer(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		instance = this;
		services.put(Economy.class, economy);
		services.put(Permission.class, new Permission() {
			@Override
			public boolean has(Player player, String permission) {
				return player.hasPermission(permission);
			}

			@Override
			public boolean playerAdd(String world, OfflinePlayer player, String permission) {
				// The world argument is ignored here, so every node is granted globally; in Vault
				// a world name limits the grant to that world.
				return ((Sender) player).nodes.add(permission);
			}
		});
	}

	public static StandInServer get() {
		return instance;
	}

	/** Reads plugin.yml from the class path, creates the main class named there and enables it. */
	public void load() throws Exception {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		enablePlugin(plugin);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ServicesManager getServicesManager() {
		return this;
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = plugin.getCommand(words[0].toLowerCase(Locale.ENGLISH));
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugin.getName().equals(name) ? plugin : null;
	}

	@Override
	public void enablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).onEnable();
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).onDisable();
		listeners.values().removeIf(plugin::equals);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	@Override
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return services.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(services.get(service))) : null;
	}

	/** Calls each @EventHandler method of the listeners whose parameter takes the event. */
	private <T extends Event> T fire(T event) throws Exception {
		// Handlers run in listener registration order and ignore the priority set in
		// @EventHandler, unlike Bukkit, which calls them from LOWEST through MONITOR.
		for (Listener listener : new ArrayList<>(listeners.keySet())) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
		return event;
	}

	/** The player writes a sign post; gives its four lines as stored afterwards. */
	public String[] sign(String... lines) throws Exception {
		String[] four = Arrays.copyOf(lines, 4);
		for (int i = lines.length; i < 4; i++) {
			four[i] = "";
		}
		lastSign = new Board(fire(new SignChangeEvent(player, four)).getLines());
		return lastSign.lines;
	}

	/** The player right-clicks the last sign written. */
	public void use() throws Exception {
		fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, lastSign));
	}

	/** The player clicks a slot of the inventory open to them. */
	public InventoryClickEvent click(int slot) throws Exception {
		return fire(new InventoryClickEvent(player, player.open, player.open.items[slot]));
	}

	/** Runs one line of the session that README.md describes. */
	public void run(String line) throws Exception {
		String word = line.split(" ")[0];
		String rest = line.substring(word.length()).trim();
		switch (line.startsWith("/") ? "/" : word) {
		case "/":
			dispatchCommand(player, line.substring(1));
			break;
		case "op":
		case "deop":
			player.op = word.equals("op");
			break;
		case "perm":
			player.nodes.add(rest);
			break;
		case "money":
			if (rest.isEmpty()) {
				System.out.println("balance: " + economy.getBalance(player));
			} else {
				economy.balances.put(player, Double.parseDouble(rest));
			}
			break;
		case "sign":
			System.out.println("sign: " + String.join(" | ", sign(rest.split("\\|"))));
			break;
		case "use":
			use();
			break;
		case "click":
			click(Integer.parseInt(rest));
			break;
		default:
			dispatchCommand(console, line);
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		StandInServer server = new StandInServer(new File("plugins"));
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!line.trim().isEmpty()) {
				System.out.println("> " + line.trim());
				try {
					server.run(line.trim());
				} catch (Exception e) {
					System.out.println("error: " + e);
				}
			}
		}
	}

	/** The console, or a player: op has every node, else the nodes granted. Prints what it receives. */
	public static class Sender implements CommandSender {
		public final List<String> messages = new ArrayList<>();
		public final Set<String> nodes = new HashSet<>();
		public boolean op;
		private final String label;

		Sender(String label, boolean op) {
			this.label = label;
			this.op = op;
		}

		@Override
		public void sendMessage(String message) {
			messages.add(message);
			System.out.println(label + message);
		}

		@Override
		public boolean hasPermission(String name) {
			return op || nodes.contains(name);
		}

		@Override
		public boolean isOp() {
			return op;
		}
	}

	public static class OnlinePlayer extends Sender implements Player {
		public Chest open;

		OnlinePlayer() {
			super("", false);
		}

		@Override
		public InventoryView openInventory(Inventory inventory) {
			open = (Chest) inventory;
			System.out.println("inventory: " + open.getTitle());
			for (int slot = 0; slot < open.items.length; slot++) {
				if (open.items[slot] != null) {
					Meta meta = (Meta) open.items[slot].getItemMeta();
					System.out.println("  " + slot + " " + open.items[slot].getType() + " " + meta.name + (meta.lore == null ? "" : " " + meta.lore));
				}
			}
			return new InventoryView() {
			};
		}
	}

	/** An inventory that stores copies of the items set in it. */
	public static class Chest implements Inventory {
		public final ItemStack[] items;
		private final String title;

		public Chest(int size, String title) {
			items = new ItemStack[size];
			this.title = title;
		}

		@Override
		public void setItem(int index, ItemStack item) {
			items[index] = new ItemStack(item.getType());
			if (item.hasItemMeta()) {
				items[index].setItemMeta(item.getItemMeta());
			}
		}

		@Override
		public String getTitle() {
			return title;
		}
	}

	public static class Meta implements ItemMeta {
		private String name;
		public List<String> lore;

		/** A copy of the given meta, or an empty one for null. */
		public Meta(ItemMeta from) {
			if (from != null) {
				name = from.getDisplayName();
				lore = ((Meta) from).lore;
			}
		}

		@Override
		public String getDisplayName() {
			return name;
		}

		@Override
		public void setDisplayName(String name) {
			this.name = name;
		}

		@Override
		public void setLore(List<String> lore) {
			this.lore = new ArrayList<>(lore);
		}
	}

	/** A sign post holding the lines written on it. */
	static class Board implements Block, Sign {
		private final String[] lines;

		Board(String[] lines) {
			this.lines = lines;
		}

		@Override
		public Material getType() {
			return Material.SIGN_POST;
		}

		@Override
		public BlockState getState() {
			return this;
		}

		@Override
		public String[] getLines() {
			return lines;
		}

		@Override
		public String getLine(int index) {
			return lines[index];
		}
	}

	/** A balance per player in memory, starting at 0. */
	public static class Money implements Economy {
		public final Map<OfflinePlayer, Double> balances = new HashMap<>();

		@Override
		public double getBalance(OfflinePlayer player) {
			return balances.getOrDefault(player, 0.0);
		}

		@Override
		public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
			balances.put(player, getBalance(player) - amount);
			return new EconomyResponse();
		}
	}
}
