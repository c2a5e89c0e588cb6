/*
 * Runs a Bukkit plugin that rotates configured groups of announcements through four channels
 * (action bar, title, chat and boss bar) on repeating scheduler tasks, and offers a broadcast
 * command that sends a single message through any of them. onEnable must run first: it copies the
 * default YAML files into the data folder if they are missing, loads them into the config fields,
 * and only then starts the rotation tasks that read those fields. Each rotation keeps a shared
 * group counter on the plugin instance; a per-group timer then steps through that group's lines.
 * Action bar and title messages are built as raw server packets sent over each online player's
 * connection, while chat and boss bar use the Bukkit API.
 */
package Main;

import java.io.File;
import java.util.List;
import java.util.logging.Level;

import com.google.gson.JsonPrimitive;

import net.minecraft.server.v1_9_R2.IChatBaseComponent;
import net.minecraft.server.v1_9_R2.IChatBaseComponent.ChatSerializer;
import net.minecraft.server.v1_9_R2.Packet;
import net.minecraft.server.v1_9_R2.PacketPlayOutChat;
import net.minecraft.server.v1_9_R2.PacketPlayOutTitle;
import net.minecraft.server.v1_9_R2.PacketPlayOutTitle.EnumTitleAction;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AutoBroadcast extends JavaPlugin implements Listener{

	
	File autoMessageFolder;
	File actionbarFile;
	FileConfiguration actionbarConfig;
	File chatFile;
	FileConfiguration chatConfig;
	File titleFile;
	FileConfiguration titleConfig;
	File dragonbarFile;
	FileConfiguration dragonbarConfig;
	File langFile;
	FileConfiguration langConfig;
	File READMEFile;
	
	/**
	 * Files are created before loading because loadConfiguration reads whatever is on disk, and
	 * the auto* calls come last because they read the loaded configs immediately. saveResource
	 * with false never overwrites a file a server owner has edited.
	 */
	public void onEnable() {
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		saveDefaultConfig();
		plugin = this;
		// The folder is created before any resource is saved into it. saveResource also creates
		// parent folders, so this step only guarantees the folder exists.
		autoMessageFolder = new File(getDataFolder() + "/AutoMessage");
		if(!autoMessageFolder.exists()) {
			autoMessageFolder.mkdirs();
		}
		actionbarFile = new File(getDataFolder() + "/AutoMessage", "actionbar.yml");
		if(!actionbarFile.exists()) {
			saveResource("AutoMessage/actionbar.yml", false);
		}
		chatFile = new File(getDataFolder() + "/AutoMessage", "chat.yml");
		if(!chatFile.exists()) {
			saveResource("AutoMessage/chat.yml", false);
		}
		titleFile = new File(getDataFolder() + "/AutoMessage", "title.yml");
		if(!titleFile.exists()) {
			saveResource("AutoMessage/title.yml", false);
		}
		dragonbarFile = new File(getDataFolder() + "/AutoMessage", "dragonbar.yml");
		if(!dragonbarFile.exists()) {
			saveResource("AutoMessage/dragonbar.yml", false);
		}
		READMEFile = new File(getDataFolder(), "READ-ME.yml");
		if(!READMEFile.exists()) {
			saveResource("READ-ME.yml", false);
		}
		langFile = new File(getDataFolder(), "lang.yml");
		if(!langFile.exists()) {
			saveResource("lang.yml", false);
		}
		actionbarConfig = YamlConfiguration.loadConfiguration(actionbarFile);
		chatConfig = YamlConfiguration.loadConfiguration(chatFile);
		titleConfig = YamlConfiguration.loadConfiguration(titleFile);
		dragonbarConfig = YamlConfiguration.loadConfiguration(dragonbarFile);
		langConfig = YamlConfiguration.loadConfiguration(langFile);
		autoActionBar();
		autoTitle();
		autoChat();
		autoDragonbar();
		
	}
	public void onDisable() {
		plugin = null;
	}
	
	/**
	 * Set at construction and again in onEnable, and every scheduled task registers against it.
	 * onDisable sets it to null.
	 */
	public Plugin plugin = this;
	/**
	 * Every counter starts at -1 so the first increment yields index 0. Each inner timer keeps its
	 * own copy of its feature's group counter and its own line counter, so groups that overlap
	 * don't mix.
	 */
	public int actionBarNumber = -1;
	public int titleNumber = -1;
	public int dragonBarNumber = -1;
	public int chatNumber = -1;
	public int actionBarNumber1 = -1;
	public int titleNumber1 = -1;
	public int dragonBarNumber1 = -1;
	
	/**
	 * Every 20 * time ticks (time is in seconds, 20 ticks per second) it advances to the next
	 * group and starts a timer that shows that group's lines one per delay ticks. Group n is read
	 * from the key "n + 1", so the groups must be keyed 1, 2, 3 and so on. With 3 groups the
	 * counter goes 0, 1, 2; at 2, 2 + 1 >= 3 resets it to -1, and the increment brings it back to
	 * 0.
	 */
	public void autoActionBar() {
		if(actionbarConfig.getBoolean("enabled")) {
				Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
					public void run() {
						// The wrap test runs before the increment, so the counter always stays
						// within 0 to size - 1 when it is used below.
						if(actionBarNumber + 1 >= actionbarConfig.getConfigurationSection("messages").getKeys(false).size()) {
							actionBarNumber=-1;
						}
						actionBarNumber++;
						new BukkitRunnable() {
							// Copied at start so that a later outer tick moving the shared counter
							// does not switch this timer to another group midway.
							int actionBarNumber = AutoBroadcast.this.actionBarNumber;
							int actionBarNumber1 = -1;
							public void run() {
			                	// Runs once more after the last line: with 2 lines it shows index
			                	// 0 at tick 0 and index 1 at one delay, and on the third run 1 + 1
			                	// >= 2 holds. It then sends an empty action bar to clear the last
			                	// text and cancels itself.
			                	if(actionBarNumber1 + 1 >= actionbarConfig.getList("messages." + Integer.toString(actionBarNumber +1) + ".messages").size()) {
			                		actionBarNumber1=-1;
			                		PacketPlayOutChat packet = new PacketPlayOutChat(ChatSerializer.a("{\"text\":\"\"}"), (byte) 2);
			                		for(Player p : Bukkit.getOnlinePlayers())
			             				 ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
			                		cancel();
			                		return;
			                	}
			                	 actionBarNumber1++;
			                	 List<String> s = actionbarConfig.getStringList("messages." + Integer.toString(actionBarNumber +1) + ".messages");
			                	 String st = s.get(actionBarNumber1);
			                	 st = ChatColor.translateAlternateColorCodes('&', st);
			                     // Chat type 2 places the text in the action bar slot above the
			                     // hotbar rather than in the chat log.
			                     PacketPlayOutChat packet = new PacketPlayOutChat(json(st), (byte) 2);
			                     for(Player p : Bukkit.getOnlinePlayers())
			                    	 ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
			                }
						}.runTaskTimer(plugin, 0L, actionbarConfig.getInt("messages." + Integer.toString(actionBarNumber +1) + ".delay"));

					}
				}, 0L, 20 * actionbarConfig.getInt("time"));
			}
	}
	/**
	 * Follows the same group and line rotation as autoActionBar, but each line is sent as a title.
	 * After the last line, a blank title with 1-tick fade in, stay and fade out replaces it, and
	 * the timer cancels.
	 */
	public void autoTitle() {
		if(titleConfig.getBoolean("enabled")) {
			Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					if(titleNumber + 1 >= titleConfig.getConfigurationSection("messages").getKeys(false).size()) {
						titleNumber=-1;
					}
					titleNumber++;
					new BukkitRunnable() {
						int titleNumber = AutoBroadcast.this.titleNumber;
						int titleNumber1 = -1;
						public void run() {
		                	if(titleNumber1 + 1 >= titleConfig.getList("messages." + Integer.toString(titleNumber +1) + ".messages").size()) {
		                		titleNumber1=-1;
		                		PacketPlayOutTitle packet = new PacketPlayOutTitle(EnumTitleAction.TITLE,ChatSerializer.a("{\"text\":\"\"}"), 1, 1, 1);
		                		for(Player p : Bukkit.getOnlinePlayers())
		             				 ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
		                		cancel();
		                		return;
		                	}
		                	 titleNumber1++;
		                	 List<String> s = titleConfig.getStringList("messages." + Integer.toString(titleNumber +1) + ".messages");
		                	 String st = s.get(titleNumber1);
		                	 st = ChatColor.translateAlternateColorCodes('&', st);
		                	 // Fade in and fade out are 0 and the stay time equals the group's
		                	 // delay in ticks, so each title lasts until the next line is due.
		                	 PacketPlayOutTitle packet = new PacketPlayOutTitle(EnumTitleAction.TITLE,json(st), 0,titleConfig.getInt("messages." + Integer.toString(titleNumber +1) + ".delay") , 0);
		             		 for(Player p : Bukkit.getOnlinePlayers())
		             		 ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
		                }
					}.runTaskTimer(plugin, 0L, titleConfig.getInt("messages." + Integer.toString(titleNumber +1) + ".delay"));

				}
			}, 0L, 20 * titleConfig.getInt("time"));
		}
	}
	/**
	 * Sends one whole group per tick instead of one line at a time, so it needs no inner timer.
	 * Every line of the group's list is followed by "\n" (including the last), then color codes
	 * are translated and the joined text is broadcast.
	 */
	public void autoChat() {
		if(chatConfig.getBoolean("enabled")) {
			Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					if(chatNumber + 1 >= chatConfig.getConfigurationSection("messages").getKeys(false).size()) {
						chatNumber=-1;
					}
					chatNumber++;
	                StringBuilder sb = new StringBuilder();
	                // This reads the key "message" in the singular, while the other three channels
	                // read "messages".
	                List<String> list = chatConfig.getStringList("messages." + Integer.toString(chatNumber+1) + ".message");
	                for(String s : list) {
	                	sb.append(s).append("\n");
	                }
	                Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', sb.toString()));
				}
			}, 0L, 20 * chatConfig.getInt("time"));
		}
	}
	/**
	 * Follows the same group and line rotation as autoActionBar. Each line becomes a fresh purple
	 * boss bar shown to all online players and removed after the group's delay in ticks. No
	 * clearing step is needed at the end, because every bar removes itself.
	 */
	public void autoDragonbar() {
		if(dragonbarConfig.getBoolean("enabled")) {
				Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
					public void run() {
						if(dragonBarNumber + 1 >= dragonbarConfig.getConfigurationSection("messages").getKeys(false).size()) {
							dragonBarNumber=-1;
						}
						dragonBarNumber++;
						new BukkitRunnable() {
							int dragonBarNumber = AutoBroadcast.this.dragonBarNumber;
							int dragonBarNumber1 = -1;
							public void run() {
			                	if(dragonBarNumber1 + 1 >= dragonbarConfig.getList("messages." + Integer.toString(dragonBarNumber +1) + ".messages").size()) {
			                		dragonBarNumber1=-1;
			                		cancel();
			                		return;
			                	}
			                	 dragonBarNumber1++;
			                	 List<String> s = dragonbarConfig.getStringList("messages." + Integer.toString(dragonBarNumber +1) + ".messages");
			                	 String st = s.get(dragonBarNumber1);
			                	 st = ChatColor.translateAlternateColorCodes('&', st);
			                	 BossBar bar = bossBar(st, BarColor.PURPLE);
			                	 // The bar's lifetime matches the timer period, so each bar is
			                	 // gone at about the moment the next line's bar appears.
			                	 giveBossbar(bar, dragonbarConfig.getInt("messages." + Integer.toString(dragonBarNumber +1) + ".delay"));
			                }
						}.runTaskTimer(plugin, 0L, dragonbarConfig.getInt("messages." + Integer.toString(dragonBarNumber +1) + ".delay"));

					}
				}, 0L, 20 * dragonbarConfig.getInt("time"));
			}
	}
	
	/**
	 * Handles /broadcast and /bc for players with automessage.* or automessage.broadcast. The
	 * first argument picks the channel, and all the remaining arguments form the message. It
	 * always returns true, so Bukkit never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			if(label.equalsIgnoreCase("broadcast") || label.equalsIgnoreCase("bc")) {
				if(!(p.hasPermission("automessage.*") || p.hasPermission("automessage.broadcast")))
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', langConfig.getString("nopermission")));
				else {
					 // A type alone, without message text, gets the same usage reply as no
					 // arguments at all.
					 if(args.length == 0) {
						 p.sendMessage("/broadcast <type> <message>");
					 }
					 else if(args.length == 1) {
						 p.sendMessage("/broadcast <type> <message>");
					 }
					 else if(args.length >= 2) {
						 	// With exactly two arguments the message is args[1] as given. With
						 	// three or more, the words are joined with a trailing space: "/bc chat
						 	// hello world" sends "hello world ".
						 	if(args.length == 2) {
						 		if(args[0].equalsIgnoreCase("actionbar")) {
						 			PacketPlayOutChat packet = actionBar(ChatColor.translateAlternateColorCodes('&', args[1]));
						 			sendPacket(packet);
						 			
					           	}
					           	else if(args[0].equalsIgnoreCase("title")) {
					           		PacketPlayOutTitle packet = title(ChatColor.translateAlternateColorCodes('&', args[1]));
									sendPacket(packet);
					           	}
					           	else if(args[0].equalsIgnoreCase("chat")) {
					           		 Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', args[1]));
					           	}
					           	else if(args[0].equalsIgnoreCase("bossbar") || args[0].equalsIgnoreCase("dragonbar")) {
				                	 BossBar bar = bossBar(ChatColor.translateAlternateColorCodes('&', args[1]), BarColor.PURPLE);
				                	 // Command-sent boss bars last a fixed 100 ticks, which is 5
				                	 // seconds.
				                	 giveBossbar(bar, 100);
					           	}
					           	else {
					           		 p.sendMessage(ChatColor.translateAlternateColorCodes('&', langConfig.getString("unknown-broadcast-type")));
					           	}
						 		
						 	}
						 	else if(args.length >= 3) {
						 	StringBuilder sb = new StringBuilder();
						 	for(int i = 1; i < args.length; i++) {
						 		sb.append(args[i]).append(" ");
						 	}
						 	String s= sb.toString();
						 	if(args[0].equalsIgnoreCase("actionbar")) {
						 		PacketPlayOutChat packet = actionBar(ChatColor.translateAlternateColorCodes('&', s));
	                		 	sendPacket(packet);
	                		 
	                	 }
	                	 else if(args[0].equalsIgnoreCase("title")) {
	                		 PacketPlayOutTitle packet = title(ChatColor.translateAlternateColorCodes('&', s));
	     					 sendPacket(packet);
	                	 }
	                	 else if(args[0].equalsIgnoreCase("chat")) {
	                		 Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', s));
	                	 }
	                	 else if(args[0].equalsIgnoreCase("bossbar") || args[0].equalsIgnoreCase("dragonbar")) {
	                		 BossBar bar = bossBar(ChatColor.translateAlternateColorCodes('&', s), BarColor.PURPLE);
	                		 giveBossbar(bar, 100);
	                	 }
	                	 else {
	                		 p.sendMessage(ChatColor.translateAlternateColorCodes('&', langConfig.getString("unknown-broadcast-type")));
	                	 }
					 }
						 
				}
			}
			}
		}
		else {
			// Console and command-block senders get no reply; only a line in the server log.
			Bukkit.getLogger().log(Level.SEVERE, "[AutoMessagePlus] Only Players Can Use These Commands.");
		}
		return true;
	}
	/**
	 * JsonPrimitive's string form is a quoted, escaped JSON string, so quotes and backslashes in
	 * the text cannot break the component. For example, He said "hi" becomes {"text":"He said
	 * \"hi\""}.
	 */
	public IChatBaseComponent json(String s) {
		return ChatSerializer.a("{\"text\":" + new JsonPrimitive(s) + "}");
	}
	public void sendPacket(Player p, Packet<?> packet) {
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
	}
	/**
	 * Sends the same packet instance to every online player. Each is cast to CraftPlayer to reach
	 * the underlying network connection.
	 */
	public void sendPacket(Packet<?> packet) {
		for(Player p : Bukkit.getOnlinePlayers())
			((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
	}
	public PacketPlayOutTitle title(String s) {
		// The two-argument title packet carries no fade or stay times, so the client uses whatever
		// timing it already has.
		return new PacketPlayOutTitle(EnumTitleAction.TITLE,json(s));
	}
	public PacketPlayOutTitle title(IChatBaseComponent text) {
		return new PacketPlayOutTitle(EnumTitleAction.TITLE,text);
	}
	public PacketPlayOutChat actionBar(String s) {
		return new PacketPlayOutChat(json(s), (byte) 2);
	}
	public PacketPlayOutChat actionBar(IChatBaseComponent text) {
		return new PacketPlayOutChat(text, (byte) 2);
	}
	/**
	 * Each bossBar overload translates & color codes, fills in BLUE and SOLID for any color or
	 * style not given, and sets progress to 1.0 so the bar appears full. The bar has no players
	 * until it is passed to giveBossbar.
	 */
	public BossBar bossBar(String s) {
		s = ChatColor.translateAlternateColorCodes('&', s);
		BossBar bb = Bukkit.createBossBar(s, BarColor.BLUE, BarStyle.SOLID);
		bb.setProgress(1.0);
		return bb;
	}
	 public BossBar bossBar(String s, BarColor color) {
		 s = ChatColor.translateAlternateColorCodes('&', s);
		 BossBar bb = Bukkit.createBossBar(s, color, BarStyle.SOLID);
		 bb.setProgress(1.0);
		 return bb;
	 }
	 public BossBar bossBar(String s, BarColor color, BarStyle style) {
		 s = ChatColor.translateAlternateColorCodes('&', s);
		 BossBar bb = Bukkit.createBossBar(s, color, style);
		 bb.setProgress(1.0);
		 return bb;
	 }
	 public BossBar bossBar(String s, BarStyle style) {
		 s = ChatColor.translateAlternateColorCodes('&', s);
		 BossBar bb = Bukkit.createBossBar(s, BarColor.BLUE, style);
		 bb.setProgress(1.0);
		 return bb;
	 }
	 public BossBar bossBar(String s, BarColor color, BarFlag... flag) {
		 s = ChatColor.translateAlternateColorCodes('&', s);
		 BossBar bb = Bukkit.createBossBar(s, color, BarStyle.SOLID, flag);
		 bb.setProgress(1.0);
		 return bb;
	 }
	 public BossBar bossBar(String s, BarColor color, BarStyle style, BarFlag... flag) {
		 s = ChatColor.translateAlternateColorCodes('&', s);
		 BossBar bb = Bukkit.createBossBar(s, color, style, flag);
		 bb.setProgress(1.0);
		 return bb;
	 }
	 public BossBar bossBar(String s, BarStyle style, BarFlag... flag) {
		 s = ChatColor.translateAlternateColorCodes('&', s);
		 BossBar bb = Bukkit.createBossBar(s, BarColor.BLUE, style, flag);
		 bb.setProgress(1.0);
		 return bb;
	 }
	 public BossBar bossBar(String s, BarFlag... flag) {
		 s = ChatColor.translateAlternateColorCodes('&', s);
		 BossBar bb = Bukkit.createBossBar(s, BarColor.BLUE, BarStyle.SOLID, flag);
		 bb.setProgress(1.0);
		 return bb;
	 }
	 public void giveBossbar(BossBar bar, Player p) {
		 bar.addPlayer(p);
	 }
	 public void giveBossbar(BossBar bar) {
		 for(Player p : Bukkit.getOnlinePlayers()) {
			 bar.addPlayer(p);
		 }
	 }
	 /**
	  * Removal is scheduled time ticks later on the main thread, and it removes only this player,
	  * not others who may share the bar.
	  */
	 public void giveBossbar(BossBar bar, Player p, int time) {
		 bar.addPlayer(p);
		 Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			 public void run() {
				 bar.removePlayer(p);
			 }
		 },time);
	 }
	 /**
	  * Shows the bar to everyone online now. After time ticks, removeAll drops every player from
	  * the bar, including any added to it in the meantime.
	  */
	 public void giveBossbar(BossBar bar, int time) {
		 for(Player p : Bukkit.getOnlinePlayers()) {
			 bar.addPlayer(p);
		 }
		 Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			 public void run() {
				 bar.removeAll();
			 }
		 },time);
	 }
	 public void removeBossbar(BossBar bar, Player p) {
		 bar.removePlayer(p);
	 }
	 public void removeBossbar(BossBar bar) {
		 bar.removeAll();
	 }
}
