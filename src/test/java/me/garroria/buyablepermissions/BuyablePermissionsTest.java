/*
 * Drives the plug-in end to end: each test builds a fresh StandInServer over a temporary plugins
 * folder, enables the plug-in named in plugin.yml, and acts as its one player through commands,
 * sign writes, sign right-clicks and inventory clicks. It then checks the replies, the YAML files,
 * the player's nodes and the balance. Balances and granted nodes live in plain maps and sets of
 * StandInServer, so tests seed them directly and read them back.
 */
package me.garroria.buyablepermissions;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import me.garroria.buyablepermissions.Commands.BuyablePermissionsCommand;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Enables the plug-in through the stand-in server, as a server does, and acts as its player. */
public class BuyablePermissionsTest {
	/**
	 * Plain replies start with this after colour stripping; the info output begins without it, as
	 * infoShowsTheEntry shows.
	 */
	private static final String PREFIX = "BuyablePermissions >> ";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private StandInServer.OnlinePlayer p;

	@Before
	public void start() throws Exception {
		// The constructor replaces the static instance, so Bukkit.getServer() and JavaPlugin
		// inside the plug-in reach this server; calling start() again enables a new plug-in over
		// the same folder.
		server = new StandInServer(folder.getRoot());
		server.load();
		p = server.player;
		// Sender.hasPermission matches nodes exactly and expands no wildcard, so sub-commands pass
		// with this one node only if the plug-in checks bp.* itself.
		p.nodes.add("bp.*");
	}

	/** The player runs /buyablepermissions with these arguments; gives what they got, uncoloured. */
	private String say(String args) {
		// Clearing first leaves only this command's replies; several replies are joined with
		// newlines, and stripping the § codes lets assertions compare plain text.
		p.messages.clear();
		server.dispatchCommand(p, "buyablepermissions " + args);
		return ChatColor.stripColor(String.join("\n", p.messages));
	}

	private File file(String name) {
		return new File(folder.getRoot(), "BuyablePermissions/" + name);
	}

	private String lore(ItemStack item, int line) {
		// ItemMeta offers no lore getter, so the copy that getItemMeta hands out is cast to
		// StandInServer.Meta to read the list.
		return ((StandInServer.Meta) item.getItemMeta()).lore.get(line);
	}

	private void createEntries(int count) {
		for (int i = 0; i < count; i++) {
			// Entry eN costs 1 and grants node nN, so a test can grant n0 to mark only the first
			// book as owned.
			say("create e" + i + " 1 n" + i);
		}
	}

	@Test
	public void startWritesDefaultsAndKeepsEditedMessages() throws Exception {
		assertTrue(file("data.yml").exists());
		FileConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		assertEquals("&eThere are no permissions", config.getString("messages.list.empty"));
		config.set("messages.list.empty", "none");
		config.save(file("config.yml"));
		// Enabling again over the same folder must keep the edited config.yml rather than write
		// the defaults back, which the edited list message proves.
		start();
		assertEquals(PREFIX + "none", say("list"));
	}

	@Test
	public void helpListsSubCommands() {
		assertThat(say("help"), containsString("/buyablepermissions info <name>"));
	}

	@Test
	public void listNamesTheEntries() {
		assertEquals(PREFIX + "There are no permissions", say("list"));
		say("create vip 100 a");
		say("create Mod 50 b");
		// Keys are lowercased and listed in creation order, so Mod appears as mod after vip.
		assertEquals(PREFIX + "Those are the BuyablePermissions: vip, mod.", say("list"));
	}

	@Test
	public void createStoresTheEntry() {
		// 1e2 is accepted as the number 100; the key becomes vip while name keeps VIP, and the
		// nodes are lowercased, as the data.yml reads below show.
		assertEquals(PREFIX + "You successfuly created the BuyablePermission", say("create VIP 1e2 Essentials.Fly x"));
		FileConfiguration data = YamlConfiguration.loadConfiguration(file("data.yml"));
		assertEquals("VIP", data.getString("permissions.vip.name"));
		assertEquals(100, data.getDouble("permissions.vip.cost"), 0);
		assertEquals(Arrays.asList("essentials.fly", "x"), data.getStringList("permissions.vip.permissions"));
	}

	@Test
	public void infoShowsTheEntry() {
		say("create Vip 100 a b");
		// The lookup ignores case, and the cost prints as a double, so 100 shows as $100.0.
		assertEquals("Viewing info about BuyablePermission vip:\nName: Vip\nCost: $100.0\nPermissions:\n - a\n - b", say("info VIP"));
	}

	@Test
	public void addpermAddsANode() {
		say("create vip 100 a");
		// B is stored lowercased after a, so info lists a then b.
		assertEquals(PREFIX + "You successfuly added a permission to a BuyablePermission!", say("addperm vip B"));
		assertThat(say("info vip"), containsString(" - a\n - b"));
	}

	@Test
	public void delpermRemovesANode() {
		say("create vip 100 a b");
		// delperm matches A to the stored a, leaving only b.
		assertEquals(PREFIX + "You successfuly removed a permission to a BuyablePermission!", say("delperm vip A"));
		assertThat(say("info vip"), containsString("Permissions:\n - b"));
	}

	@Test
	public void removeDeletesTheEntry() {
		say("create vip 100 a");
		assertEquals(PREFIX + "You successfuly removed a BuyablePermission!", say("remove VIP"));
		assertEquals(PREFIX + "There are no permissions", say("list"));
	}

	@Test
	public void buyWithdrawsAndGrantsEveryNode() {
		say("create vip 100 a b");
		server.economy.balances.put(p, 100.0);
		assertEquals(PREFIX + "You successfuly bought a permission!", say("buy vip"));
		// A balance of 100 minus the cost of 100 leaves 0, and one purchase grants both a and b.
		assertEquals(0, server.economy.getBalance(p), 0);
		assertTrue(p.nodes.containsAll(Arrays.asList("a", "b")));
	}

	@Test
	public void guiShowsPagesOfBooks() {
		// 46 entries fill page 1 with 45 books in slots 0 to 44 and leave e45 for a second page,
		// hence two stored inventories for the player.
		createEntries(46);
		p.nodes.add("n0");
		say("gui");
		assertEquals("§2Permission Shop - Page 1", p.open.getTitle());
		assertEquals("§ce0", p.open.items[0].getItemMeta().getDisplayName());
		// The third lore line reflects ownership: e0 grants n0, which the player holds, while e44
		// grants n44, which they lack.
		assertEquals("§aYou already have the permission!", lore(p.open.items[0], 2));
		assertEquals("§4You don't have the permissions!", lore(p.open.items[44], 2));
		assertEquals("§aBack", p.open.items[47].getItemMeta().getDisplayName());
		assertEquals("§aNext", p.open.items[51].getItemMeta().getDisplayName());
		assertEquals(2, BuyablePermissionsCommand.playerGuis.get(p).size());
	}

	@Test
	public void clickOnABookBuysIt() throws Exception {
		say("create vip 5 a");
		server.economy.balances.put(p, 5.0);
		say("gui");
		// A balance equal to the cost of 5 is enough; the click is cancelled, so the book stays in
		// the shop.
		assertTrue(server.click(0).isCancelled());
		assertTrue(p.nodes.contains("a"));
	}

	@Test
	public void arrowsTurnThePages() throws Exception {
		createEntries(46);
		say("gui");
		// The first Next shows page 2 with e45 in slot 0; a second Next on the last page stays on
		// page 2, and Back returns to page 1.
		server.click(51);
		assertEquals("§ce45", p.open.items[0].getItemMeta().getDisplayName());
		server.click(51);
		assertEquals("§2Permission Shop - Page 2", p.open.getTitle());
		assertTrue(server.click(47).isCancelled());
		assertEquals("§2Permission Shop - Page 1", p.open.getTitle());
	}

	@Test
	public void signIsRewritten() throws Exception {
		say("create Mod 50 bukkit.kick x");
		// The first line is accepted despite its colour code and case, the name is lowercased, the
		// cost shows as $50.0, and the fourth line holds the first node plus ... because the entry
		// has two.
		assertArrayEquals(new String[] {"§7[§c§lBP§7]", "mod", "$50.0", "bukkit.kick..."}, server.sign("§a[BP]", "MOD"));
	}

	@Test
	public void rightClickOnSignBuys() throws Exception {
		say("create mod 50 k");
		// sign() remembers this board and use() right-clicks it, so the balance can be set after
		// the sign is written.
		server.sign("bp", "mod");
		server.economy.balances.put(p, 50.0);
		server.use();
		assertTrue(p.nodes.contains("k"));
	}

	@Test
	public void reloadRereadsTheFiles() throws Exception {
		FileConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		config.set("messages.reload.success", "done");
		config.save(file("config.yml"));
		FileConfiguration data = YamlConfiguration.loadConfiguration(file("data.yml"));
		// An entry holding only a cost, written straight to data.yml, is listed once reload
		// rereads the file.
		data.set("permissions.x.cost", 1.0);
		data.save(file("data.yml"));
		assertEquals(PREFIX + "done", say("reload"));
		assertEquals(PREFIX + "Those are the BuyablePermissions: x.", say("list"));
	}

	@Test
	public void commandRefusals() {
		// The console is refused even for list, before any sub-command or node check.
		server.dispatchCommand(server.console, "buyablepermissions list");
		assertEquals("Only players can execute this command!", server.console.messages.get(0));
		assertThat(say(""), containsString("Error: Not enough arguments! Do"));
		assertThat(say("foo"), containsString("Unknown sub-command"));
		p.nodes.clear();
		// With only bp.list, create is refused while list still runs, so each sub-command is
		// checked on its own node.
		p.nodes.add("bp.list");
		assertThat(say("create vip 1 a"), containsString("You don't have the permission"));
		assertThat(say("list"), containsString("There are no permissions"));
	}

	@Test
	public void createRefusals() {
		assertThat(say("create vip 1"), containsString("Correct usage: /buyablepermissions create"));
		assertThat(say("create vip abc a"), containsString("The cost needs to be a number!"));
		say("create vip 1 a");
		assertThat(say("create other abc a"), containsString("The cost needs to be a number!"));
		// Names clash regardless of case.
		assertThat(say("create VIP 2 b"), containsString("already exists"));
	}

	@Test
	public void buyRefusals() {
		say("create vip 100 a");
		assertThat(say("buy nothing"), containsString("doesn't exist"));
		// 99 is one short of the cost of 100.
		server.economy.balances.put(p, 99.0);
		assertThat(say("buy vip"), containsString("You don't have enough money!"));
		p.op = true;
		assertThat(say("buy vip"), containsString("while opped"));
		p.op = false;
		p.nodes.add("a");
		assertThat(say("buy vip"), containsString("You already have the permission!"));
		// No refusal withdrew anything: the balance is still 99.
		assertEquals(99, server.economy.getBalance(p), 0);
	}

	@Test
	public void editRefusals() {
		assertThat(say("addperm vip a"), containsString("doesn't exist"));
		say("create vip 1 a");
		// Node matching ignores case, so A counts as the existing a.
		assertThat(say("addperm vip A"), containsString("already includes this permission"));
		assertThat(say("delperm vip b"), containsString("doesn't include this permission"));
		assertThat(say("delperm nothing a"), containsString("doesn't exist"));
		assertThat(say("remove nothing"), containsString("doesn't exist"));
		assertThat(say("info nothing"), containsString("doesn't exist"));
	}

	@Test
	public void signAndShopRefusals() throws Exception {
		say("create vip 1 a");
		server.economy.balances.put(p, 1.0);
		// An unknown entry leaves the sign as written; sign() fills the missing third and fourth
		// lines with empty strings.
		assertArrayEquals(new String[] {"[bp]", "nothing", "", ""}, server.sign("[bp]", "nothing"));
		server.sign("[bp]", "vip");
		say("gui");
		// The balance of 1 covers the cost, so the refusals below come from the nodes: with only
		// bp.buy, using the sign grants nothing and a new sign is not rewritten, and with no nodes
		// a click in the shop opened earlier is refused.
		p.nodes.clear();
		p.nodes.add("bp.buy");
		server.use();
		assertFalse(p.nodes.contains("a"));
		assertArrayEquals(new String[] {"[bp]", "vip", "", ""}, server.sign("[bp]", "vip"));
		p.nodes.clear();
		server.click(0);
		assertThat(String.join("", p.messages), containsString("You don't have the permission"));
	}
}
