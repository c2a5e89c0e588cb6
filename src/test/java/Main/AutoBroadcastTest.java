/*
 * Runs the plugin on the test server: start writes the message files into a temporary folder with
 * only the kind under test turned on, builds the server and joins Steve. The timeline helper then
 * steps the scheduler one tick at a time and tags each line Steve receives with its tick. Other
 * tests type command lines into the console or call the plugin's helpers directly. start must run
 * first, because it sets server and steve.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each test enables the plugin on the stand-in server, as a server loads it from plugin.yml. */
public class AutoBroadcastTest {
	static final String OFF = "enabled: false";
	static final String GROUPS = "enabled: true\ntime: 1\nmessages:\n  1: {delay: 15, messages: [a, '&b\\\"b']}\n  2: {delay: 2, messages: [c]}\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	CraftServer server;
	CraftPlayer steve;

	private File file(String path) {
		return new File(folder.getRoot(), "AutoBroadcast/" + path);
	}

	private void write(String path, String text) throws IOException {
		file(path).getParentFile().mkdirs();
		Files.write(file(path).toPath(), text.getBytes("UTF-8"));
	}

	/** Enables the plugin with only the given file of AutoMessage/ on, and joins Steve. */
	private void start(String name, String yaml) throws Exception {
		// Written before the server is built, so enabling finds these files and, as the first test
		// checks, keeps them.
		for (String off : new String[] {"actionbar.yml", "title.yml", "chat.yml", "dragonbar.yml"}) {
			write("AutoMessage/" + off, OFF);
		}
		write("AutoMessage/" + name, yaml);
		server = new CraftServer(folder.getRoot());
		steve = server.join("Steve", "automessage.broadcast");
	}

	/** What Steve receives in the next ticks, each line behind the tick it came in. */
	private List<String> timeline(int ticks) {
		List<String> seen = new ArrayList<>();
		for (int tick = 1; tick <= ticks; tick++) {
			int before = steve.received.size();
			server.tick(1);
			for (String line : steve.received.subList(before, steve.received.size())) {
				seen.add(tick + " " + line);
			}
		}
		return seen;
	}

	@Test
	public void enableWritesDefaultsAndKeepsEditedFiles() throws Exception {
		new CraftServer(folder.getRoot());
		for (String name : new String[] {"config.yml", "READ-ME.yml", "lang.yml", "AutoMessage/actionbar.yml",
				"AutoMessage/title.yml", "AutoMessage/chat.yml", "AutoMessage/dragonbar.yml"}) {
			assertTrue(name, file(name).isFile());
		}
		String edited = "enabled: true\ntime: 1\nmessages:\n  1: {delay: 5, messages: [edited]}\n";
		start("actionbar.yml", edited);
		// The edited group has one line with delay 5: shown at 1, cleared with empty text at 6,
		// shown again at 21.
		assertEquals(Arrays.asList("1 actionbar: edited", "6 actionbar: ", "21 actionbar: edited"), timeline(21));
		assertEquals(edited, new String(Files.readAllBytes(file("AutoMessage/actionbar.yml").toPath()), "UTF-8"));
	}

	@Test
	public void timedActionBars() throws Exception {
		start("actionbar.yml", GROUPS);
		assertEquals(Arrays.asList("1 actionbar: a", "16 actionbar: \u00a7b\\\"b", "21 actionbar: c", "23 actionbar: ",
				"31 actionbar: ", "41 actionbar: a"), timeline(41));
	}

	@Test
	public void timedTitles() throws Exception {
		start("title.yml", GROUPS);
		// Each title's stay equals its group's delay, 15 or 2, and a clear is an empty title with
		// times (1, 1, 1).
		assertEquals(Arrays.asList("1 title: a (0, 15, 0)", "16 title: \u00a7b\\\"b (0, 15, 0)", "21 title: c (0, 2, 0)",
				"23 title:  (1, 1, 1)", "31 title:  (1, 1, 1)", "41 title: a (0, 15, 0)"), timeline(41));
	}

	@Test
	public void timedChat() throws Exception {
		start("chat.yml", "enabled: true\ntime: 1\nmessages:\n  1: {message: [a, '&cb']}\n  2: {message: [c]}\n");
		// Chat groups have no delay: a group's lines come as one message, each ending in a
		// newline, and nothing is cleared.
		assertEquals(Arrays.asList("1 chat: a\n\u00a7cb\n", "21 chat: c\n", "41 chat: a\n\u00a7cb\n"), timeline(41));
	}

	@Test
	public void timedBossBars() throws Exception {
		start("dragonbar.yml", GROUPS);
		// At 16 the new bar is added before the old one goes, and each group's last bar is removed
		// at its clear tick, 23 or 31.
		assertEquals(Arrays.asList("1 bossbar+: a (PURPLE, SOLID, 1.0)", "16 bossbar+: \u00a7b\\\"b (PURPLE, SOLID, 1.0)",
				"16 bossbar-: a", "21 bossbar+: c (PURPLE, SOLID, 1.0)", "23 bossbar-: c", "31 bossbar-: \u00a7b\\\"b",
				"41 bossbar+: a (PURPLE, SOLID, 1.0)"), timeline(41));
	}

	@Test
	public void broadcastEachType() throws Exception {
		start("chat.yml", OFF);
		// CraftPlayer.hasPermission matches exact strings, so Alex's commands working means the
		// plugin accepts automessage.* on its own.
		CraftPlayer alex = server.join("Alex", "automessage.*");
		for (String line : new String[] {"Steve /bc actionbar \"q\\", "Alex /bc title say \"hi\\", "Steve /bc actionbar &aHi",
				"Alex /broadcast title two words", "Steve /BC chat &lx", "Steve /bc bossbar &cBoss", "Alex /bc dragonbar a b"}) {
			server.console(line);
		}
		// Texts keep quotes and backslashes as typed, the several-word title and dragonbar texts
		// end in a space, and dragonbar also gives a boss bar.
		List<String> expected = new ArrayList<>(Arrays.asList("actionbar: \"q\\", "title: say \"hi\\ ",
				"actionbar: \u00a7aHi", "title: two words ", "chat: \u00a7lx", "bossbar+: \u00a7cBoss (PURPLE, SOLID, 1.0)",
				"bossbar+: a b  (PURPLE, SOLID, 1.0)"));
		// Bars from the command are still up after 99 ticks and go at tick 100.
		server.tick(99);
		assertEquals(expected, steve.received);
		server.tick(1);
		expected.addAll(Arrays.asList("bossbar-: \u00a7cBoss", "bossbar-: a b "));
		assertEquals(expected, steve.received);
		assertEquals(expected, alex.received);
	}

	@Test
	public void broadcastRefusals() throws Exception {
		write("lang.yml", "nopermission: '&cno'\nunknown-broadcast-type: '&cunknown'\n");
		start("chat.yml", OFF);
		CraftPlayer alex = server.join("Alex");
		for (String line : new String[] {"Alex /bc chat hi", "Steve /bc", "Steve /bc chat", "Steve /bc foo hi",
				"Steve /bc foo two words", "/bc chat hi"}) {
			server.console(line);
		}
		assertEquals(Arrays.asList("chat: \u00a7cno"), alex.received);
		assertEquals(Arrays.asList("chat: /broadcast <type> <message>", "chat: /broadcast <type> <message>",
				"chat: \u00a7cunknown", "chat: \u00a7cunknown"), steve.received);
		assertEquals("[AutoMessagePlus] Only Players Can Use These Commands.", server.log.get(server.log.size() - 1));
	}

	@Test
	public void helperCallsForOtherPlugins() throws Exception {
		start("chat.yml", OFF);
		CraftPlayer alex = server.join("Alex");
		AutoBroadcast plugin = (AutoBroadcast) server.plugin;
		// The two-argument sendPacket reaches Steve alone, while the one-argument form and
		// giveBossbar reach both players, and the remove with alex takes the bar from Alex only.
		plugin.sendPacket(steve, plugin.title("t"));
		plugin.sendPacket(plugin.actionBar(plugin.json("j")));
		BossBar blue = plugin.bossBar("&ab");
		plugin.giveBossbar(blue);
		plugin.removeBossbar(blue, alex);
		assertEquals(3, steve.received.size());
		// The bar is given for 5 ticks: after 4 ticks Alex has four lines, and the fifth tick
		// takes it away.
		plugin.giveBossbar(plugin.bossBar("p", BarColor.PURPLE), alex, 5);
		server.tick(4);
		assertEquals(4, alex.received.size());
		server.tick(1);
		plugin.removeBossbar(blue);
		assertEquals(Arrays.asList("title: t", "actionbar: j", "bossbar+: \u00a7ab (BLUE, SOLID, 1.0)", "bossbar-: \u00a7ab"),
				steve.received);
		assertEquals(Arrays.asList("actionbar: j", "bossbar+: \u00a7ab (BLUE, SOLID, 1.0)", "bossbar-: \u00a7ab",
				"bossbar+: p (PURPLE, SOLID, 1.0)", "bossbar-: p"), alex.received);
	}
}
