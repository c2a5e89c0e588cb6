// Stand-in for the Minecraft 1.9.4 server with Bukkit: it loads the plugin named in plugin.yml,
// ticks its scheduler 20 times a second and reads console lines. Not the real server.
package org.bukkit.craftbukkit.v1_9_R2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class CraftServer {
	public final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	/** The console log, line by line. */
	public final List<String> log = new ArrayList<>();
	public final Logger logger = Logger.getAnonymousLogger();
	public final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, String> commands = new HashMap<>();
	private final CommandSender console = message -> logger.info(message);
	public final JavaPlugin plugin;

	/** Loads the plugin from its plugin.yml into PLUGINS/<name> and enables it. */
	@SuppressWarnings("unchecked")
	public CraftServer(File plugins) throws ReflectiveOperationException {
		Bukkit.setServer(this);
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord r) {
				log.add(r.getMessage());
				System.out.println("[" + r.getLevel() + "] " + r.getMessage() + (r.getThrown() == null ? "" : " " + r.getThrown()));
			}

			public void flush() {}

			public void close() {}
		});
		Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		((Map<String, Map<String, Object>>) yml.get("commands")).forEach((name, command) -> {
			commands.put(name.toLowerCase(), name);
			((List<String>) command.getOrDefault("aliases", new ArrayList<>())).forEach(alias -> commands.put(alias.toLowerCase(), name));
		});
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File(plugins, (String) yml.get("name")));
		logger.info("Enabling " + yml.get("name"));
		plugin.onEnable();
	}

	public CraftServer getPluginManager() {
		return this;
	}

	/** The stand-in fires no events, so there is nothing to hand a listener. */
	public void registerEvents(Listener listener, Plugin plugin) {}

	public CraftPlayer join(String name, String... permissions) {
		CraftPlayer player = new CraftPlayer(name, permissions);
		players.put(name, player);
		return player;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	/** Routes "COMMAND ARGS" as typed by the sender, its first word matched against plugin.yml. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		// Only names and aliases match here, while Bukkit also accepts the plugin-name prefixed
		// form.
		String name = commands.get(words[0].toLowerCase());
		if (name == null) {
			sender.sendMessage("Unknown command");
		} else {
			// Command permissions from plugin.yml go unchecked and a false result is dropped,
			// whereas Bukkit checks the permission first and sends the usage from plugin.yml on
			// false.
			plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** One console line: join NAME [PERMISSION ...], quit NAME, NAME /COMMAND ARGS or /COMMAND ARGS. */
	public void console(String line) {
		String[] words = line.trim().split(" ");
		if (words[0].startsWith("/")) {
			dispatch(console, line.trim().substring(1));
		} else if (words[0].equals("join") && words.length > 1) {
			join(words[1], Arrays.copyOfRange(words, 2, words.length));
		} else if (words[0].equals("quit") && words.length > 1) {
			players.remove(words[1]);
		} else if (players.containsKey(words[0]) && words.length > 1 && words[1].startsWith("/")) {
			dispatch(players.get(words[0]), line.trim().substring(words[0].length() + 2));
		} else {
			logger.info("Lines: join NAME [PERMISSION ...], quit NAME, NAME /COMMAND ARGS, /COMMAND ARGS, stop");
		}
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File(args.length > 0 ? args[0] : "target/server/plugins"));
		ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
		thread.scheduleAtFixedRate(server.scheduler::tick, 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			String typed = line;
			thread.submit(() -> server.console(typed)).get();
		}
		thread.submit(server.plugin::onDisable).get();
		thread.shutdownNow();
		server.logger.info("Stopped");
	}
}
