// Stand-in for Minecraft 1.12.2's Minecraft: the client singleton with its running screen,
// settings, local player (connected, named "Player" until the host names it), HUD chat, font,
// textures and resource manager, on a display of 854x480 at GUI scale 1. displayGuiScreen posts
// GuiOpenEvent and prints "screen: <class>" or "screen: none"; func_71407_l is one client tick, and
// runs first the tasks scheduled from other threads.
package net.minecraft.client;

import host.HostOut;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSleepMP;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.IThreadListener;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Minecraft implements IThreadListener {
    private static Minecraft instance;

    private final Thread gameThread = Thread.currentThread();
    private final Queue<ListenableFutureTask<Object>> scheduledTasks = new ConcurrentLinkedQueue<>();
    private final SimpleReloadableResourceManager resourceManager = new SimpleReloadableResourceManager();
    /** currentScreen */
    public GuiScreen field_71462_r;
    /** gameSettings */
    public GameSettings field_71474_y = new GameSettings();
    /** displayWidth */
    public int field_71443_c = 854;
    /** displayHeight */
    public int field_71440_d = 480;
    /** fontRenderer */
    public FontRenderer field_71466_p = new FontRenderer();
    /** renderEngine */
    public TextureManager field_71446_o = new TextureManager();
    /** objectMouseOver: what the player looks at; nothing here. */
    public RayTraceResult field_71476_x;
    /** ingameGUI */
    public GuiIngame field_71456_v;
    /** player: the host may put another in its place (new EntityPlayerSP(new NetHandlerPlayClient(mc), name)). */
    public EntityPlayerSP field_71439_g;

    private Minecraft() {
        instance = this;
        field_71456_v = new GuiIngame(this);
        field_71439_g = new EntityPlayerSP(new NetHandlerPlayClient(this), "Player");
    }

    /** getMinecraft: the singleton, made on first use. */
    public static Minecraft func_71410_x() {
        return instance != null ? instance : new Minecraft();
    }

    /** getDebugFPS: the stand-in counts on 60 frames a second. */
    public static int func_175610_ah() {
        return 60;
    }

    /** getTextureManager */
    public TextureManager func_110434_K() {
        return field_71446_o;
    }

    /** getResourceManager */
    public IResourceManager func_110442_L() {
        return resourceManager;
    }

    /** addScheduledTask: runs the task now on the game thread, else at the start of the next tick. */
    @Override
    public ListenableFuture<Object> func_152344_a(Runnable task) {
        if (!func_152345_ab()) {
            ListenableFutureTask<Object> queued = ListenableFutureTask.create(task, null);
            scheduledTasks.add(queued);
            return queued;
        }
        try {
            task.run();
            return Futures.immediateFuture(null);
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    /** isCallingFromMinecraftThread */
    @Override
    public boolean func_152345_ab() {
        return Thread.currentThread() == gameThread;
    }

    /**
     * displayGuiScreen: posts GuiOpenEvent (a cancel stops here, a handler may swap the screen),
     * closes the old screen, then sizes and builds the new one (setWorldAndResolution, which posts
     * InitGuiEvent.Post).
     */
    public void func_147108_a(GuiScreen screen) {
        GuiOpenEvent event = new GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        screen = event.getGui();
        GuiScreen old = field_71462_r;
        if (old != null && screen != old) old.func_146281_b();
        // A null screen stays null here; the game opens the main menu without a world, or the
        // death screen for a dead player.
        field_71462_r = screen;
        HostOut.say("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            ScaledResolution res = new ScaledResolution(this);
            screen.func_146280_a(this, res.func_78326_a(), res.func_78328_b());
        }
    }

    /**
     * runTick: posts ClientTickEvent START; opens the bed chat while the player sleeps (and closes
     * it on waking); lets the open screen read the queued input and update, or with no screen posts
     * InputEvent.MouseInputEvent for each queued mouse event (queued keys are dropped); counts the
     * player's tick; posts ClientTickEvent END.
     */
    public void func_71407_l() {
        for (ListenableFutureTask<Object> task; (task = scheduledTasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r == null && field_71439_g.func_70608_bn()) {
            func_147108_a(new GuiSleepMP());
        } else if (field_71462_r instanceof GuiSleepMP && !field_71439_g.func_70608_bn()) {
            func_147108_a(null);
        }
        if (field_71462_r != null) {
            try {
                field_71462_r.func_146269_k();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Queued input is read here only with no screen open; the game also reads it under a
        // screen that allows user input.
        if (field_71462_r != null) {
            field_71462_r.func_73876_c();
        } else {
            while (Mouse.next()) MinecraftForge.EVENT_BUS.post(new InputEvent.MouseInputEvent());
            while (Keyboard.next()) {
                // no key bindings act in the stand-in
            }
        }
        field_71439_g.field_70173_aa++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
