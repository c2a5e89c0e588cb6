// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

/** A bar keeps its players; each is shown the bar when added and told when it is taken away. */
public class BossBar {
	private final String title;
	private final BarColor color;
	private final BarStyle style;
	private double progress;
	private final List<Player> players = new ArrayList<>();

	public BossBar(String title, BarColor color, BarStyle style) {
		this.title = title;
		this.color = color;
		this.style = style;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public void addPlayer(Player p) {
		players.add(p);
		((CraftPlayer) p).receive("bossbar+", title + " (" + color + ", " + style + ", " + progress + ")");
	}

	public void removePlayer(Player p) {
		if (players.remove(p)) {
			((CraftPlayer) p).receive("bossbar-", title);
		}
	}

	public void removeAll() {
		new ArrayList<>(players).forEach(this::removePlayer);
	}
}
