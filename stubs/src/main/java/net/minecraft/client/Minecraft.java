// Stand-in for the game client: player, level, chat, screen, options, window, connection, and an execute
// queue run on the client tick. It draws nothing.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft extends BlockableEventLoop<Runnable> {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final net.minecraft.client.gui.Font font = new net.minecraft.client.gui.Font();
    private final Window window = new Window();
    private ClientPacketListener connection;
    private boolean paused;
    private boolean windowActive = true;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();

    public net.minecraft.client.sounds.SoundManager getSoundManager() {
        return soundManager;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Host side: attaches or drops the connection to the integrated server. */
    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Nothing here changes the flag, so the window always counts as focused; Minecraft's follows
     * the window's focus.
     */
    public boolean isWindowActive() {
        return windowActive;
    }

    /**
     * Minecraft's also removes the old screen and, given null, may open the title or death screen
     * instead; this only stores the new screen and initialises it at the window's scaled size.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** Host side: one client tick: the tick events around the queued work. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        runAllTasks();
        if (level != null) {
            level.tickTime();
        }
        soundManager.tick(paused);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Host side: one rendered frame: the frame events and nothing drawn. */
    public void renderFrame(float partialTick) {
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(partialTick));
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post(partialTick));
    }

    private final net.minecraft.client.resources.language.LanguageManager languageManager =
        new net.minecraft.client.resources.language.LanguageManager();

    public net.minecraft.client.resources.language.LanguageManager getLanguageManager() {
        return languageManager;
    }

    private final com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget = new com.mojang.blaze3d.pipeline.RenderTarget();

    public com.mojang.blaze3d.pipeline.RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    private User user;

    /** The signed-in account. */
    public User getUser() {
        // Null until a host calls setUser, where Minecraft's has its account from launch.
        return user;
    }

    /** Host side: signs an account in. */
    public void setUser(User user) {
        this.user = user;
    }
    /** The local player's game mode; null outside a world. */
    public net.minecraft.client.multiplayer.MultiPlayerGameMode gameMode;
    public final net.minecraft.client.renderer.LevelRenderer levelRenderer = new net.minecraft.client.renderer.LevelRenderer();
    public final net.minecraft.client.renderer.GameRenderer gameRenderer = new net.minecraft.client.renderer.GameRenderer();
}
