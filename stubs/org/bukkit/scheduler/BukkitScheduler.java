// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Runs its tasks on the server's ticks; delays and periods are counted in ticks. */
public class BukkitScheduler {
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private long tick;

	void add(BukkitRunnable task, long delay) {
		task.due = tick + delay;
		tasks.add(task);
	}

	private static BukkitRunnable wrap(Runnable task) {
		return new BukkitRunnable() {
			public void run() {
				task.run();
			}
		};
	}

	public void scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		wrap(task).runTaskTimer(plugin, delay, period);
	}

	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		add(wrap(task), delay);
	}

	/** One tick: every task that is due runs once, those added now with no delay too. */
	public void tick() {
		tick++;
		for (int i = 0; i < tasks.size(); i++) {
			BukkitRunnable task = tasks.get(i);
			if (!task.cancelled && task.due <= tick) {
				try {
					task.run();
				} catch (RuntimeException e) {
					Bukkit.getLogger().log(Level.WARNING, "A task threw", e);
				}
				task.cancelled |= task.period < 0;
				task.due = tick + Math.max(1, task.period);
			}
		}
		tasks.removeIf(task -> task.cancelled);
	}
}
