// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static CraftServer server;

	public static void setServer(CraftServer server) {
		Bukkit.server = server;
	}

	public static CraftServer getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.players.values();
	}

	/** To every online player and to the console log. */
	public static void broadcastMessage(String message) {
		getOnlinePlayers().forEach(p -> p.sendMessage(message));
		getLogger().info(message);
	}

	/**
	 * The flags are ignored here, while Bukkit sets each one on the new bar.
	 */
	public static BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
		return new BossBar(title, color, style);
	}

	public static Logger getLogger() {
		return server.logger;
	}
}
