// Part of the stand-in host: does the host's part and no more. start() loads the mod jar as Forge
// would (applies its mixins, finds the @Mod class, fires pre-init with a config folder, init and
// load-complete); run() carries out one host event (see README) and prints what happened.
package host;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import brain.gravityexpansion.permissions.api.PermissionsApi;
import brain.gravityexpansion.permissions.data.PlayerData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSleepMP;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.play.server.SPacketTabComplete;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Host {
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static Host started;

    private final Minecraft mc;
    private final String modId;
    private int mouseX, mouseY;
    private boolean pressed;

    private Host(Minecraft mc, String modId) {
        this.mc = mc;
        this.modId = modId;
    }

    /** Loads and starts the mod from its jar; a JVM holds one game, so later calls return the first. */
    public static synchronized Host start(File jar, File configDir) throws Exception {
        if (started != null) return started;
        Agent.instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar));
        Mixins.apply(jar);
        Minecraft mc = Minecraft.func_71410_x();
        I18n.addSource(jar);
        Class<?> modClass = Class.forName(findModClass(jar), true, ClassLoader.getSystemClassLoader());
        String modId = modClass.getAnnotation(Mod.class).modid();
        SimpleReloadableResourceManager.addModJar(modId, jar);
        Object mod = modClass.getDeclaredConstructor().newInstance();
        configDir.mkdirs();
        // Forge also fires a construction event before pre-init and a post-init event between init
        // and load-complete; this host fires neither, so a mod's handlers for those two never run
        // here.
        fire(mod, new FMLPreInitializationEvent(configDir));
        fire(mod, new FMLInitializationEvent());
        fire(mod, new FMLLoadCompleteEvent());
        HostOut.say("loaded: " + modId + " (" + modClass.getName() + ")");
        return started = new Host(mc, modId);
    }

    private static String findModClass(File jar) throws IOException {
        try (JarFile file = new JarFile(jar)) {
            for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (!entry.getName().endsWith(".class")) continue;
                boolean[] found = {false};
                try (InputStream in = file.getInputStream(entry)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                            if (desc.equals(MOD_DESC)) found[0] = true;
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
                if (found[0]) return entry.getName().replace(".class", "").replace('/', '.');
            }
        }
        throw new IllegalStateException("no @Mod class in " + jar);
    }

    private static void fire(Object mod, Object event) throws Exception {
        for (Method m : mod.getClass().getDeclaredMethods())
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
                m.setAccessible(true);
                m.invoke(mod, event);
            }
    }

    /** Carries out one host event line. */
    public void run(String line) throws Exception {
        String[] w = line.trim().split(" ");
        String rest = line.trim().length() > w[0].length() ? line.trim().substring(w[0].length() + 1) : "";
        switch (w[0]) {
            case "player":
                mc.field_71439_g = new EntityPlayerSP(new NetHandlerPlayClient(mc), w[1]);
                break;
            case "players": {
                List<PlayerData> players = new ArrayList<>();
                for (int i = 1; i < w.length; i++) {
                    // NAME[:PREFIX[:FLAGS]], FLAGS a comma list of vanish, invis and group types
                    String[] p = w[i].split(":", 3);
                    players.add(new PlayerData(p[0], p.length > 1 ? p[1] : "", p.length > 2 ? p[2].split(",") : new String[0]));
                }
                PermissionsApi.setClientPlayersData(players);
                break;
            }
            case "chat":
                mc.field_71456_v.func_146158_b().func_146227_a(new TextComponentString(rest));
                break;
            case "chatjson":
                mc.field_71456_v.func_146158_b().func_146227_a(ITextComponent.Serializer.func_150699_a(rest));
                break;
            case "packet":
                packet(Integer.parseInt(w[1]), w);
                break;
            case "tabcomplete":
                mc.field_71439_g.field_71174_a.func_147274_a(new SPacketTabComplete(java.util.Arrays.copyOfRange(w, 1, w.length)));
                break;
            case "open":
                mc.func_147108_a(new GuiChat(rest));
                break;
            case "sleep":
                mc.field_71439_g.field_71083_bS = true;
                mc.func_147108_a(new GuiSleepMP());
                break;
            case "wake":
                mc.field_71439_g.field_71083_bS = false;
                break;
            case "type":
                for (char c : rest.toCharArray()) Keyboard.addEvent(0, c);
                input();
                break;
            case "key": {
                // Without a character, a letter key pressed with ctrl held types its control
                // character, as LWJGL reports it (ctrl+A 1, ctrl+C 3, ctrl+V 22, ctrl+X 24).
                int code = Integer.parseInt(w[1]);
                char ch = w.length > 2 ? w[2].charAt(0) : '\0';
                String letters = "qwertyuiop    asdfghjkl     zxcvbnm";
                if (w.length == 2 && GuiScreen.func_146271_m() && code >= 16 && code < 16 + letters.length()
                        && letters.charAt(code - 16) != ' ') ch = (char) (letters.charAt(code - 16) - 'a' + 1);
                Keyboard.addEvent(code, ch);
                input();
                break;
            }
            case "hold":
                // LWJGL codes: left shift 42, left control 29, Tab 15 (the player-list key's default), or any code
                int key = w[1].equals("shift") ? 42 : w[1].equals("ctrl") ? 29 : w[1].equals("playerlist") ? 15 : Integer.parseInt(w[1]);
                Keyboard.setKeyDown(key, w[2].equals("on"));
                break;
            case "click":
                // the game draws frames while the mouse moves, so the screen sees the hover first
                if (mc.field_71462_r != null) draw(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                if (pressed) mouse(mouseX, mouseY, 0, false, 0);
                mouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0, true, 0);
                pressed = true;
                break;
            case "drag":
                mouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), -1, false, 0);
                break;
            case "release":
                mouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), 0, false, 0);
                pressed = false;
                break;
            case "wheel":
                mouse(mouseX, mouseY, -1, false, Integer.parseInt(w[1]));
                break;
            case "clipboard":
                GuiScreen.func_146275_d(rest);
                break;
            case "tick":
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) mc.func_71407_l();
                break;
            case "draw":
                draw(w.length > 2 ? Integer.parseInt(w[1]) : mouseX, w.length > 2 ? Integer.parseInt(w[2]) : mouseY);
                HostOut.say("frame:");
                for (String s : DrawLog.take()) HostOut.say(s);
                break;
            case "wait":
                Thread.sleep(Long.parseLong(w[1]));
                break;
            case "option":
                if (w[1].equals("chatvisibility"))
                    mc.field_71474_y.field_74343_n = EntityPlayer.EnumChatVisibility.valueOf(w[2].toUpperCase());
                else if (w[1].equals("advancedtooltips")) mc.field_71474_y.field_82882_x = w[2].equals("on");
                else throw new IllegalArgumentException("unknown option: " + w[1]);
                break;
            case "command":
                ClientCommandHandler.instance.commands.add(w[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown host event: " + w[0]);
        }
        // the game draws a frame (unprinted) before the next event, as a user's next key comes long
        // after
        if (mc.field_71462_r != null && !w[0].equals("draw")) draw(mouseX, mouseY);
    }

    private void packet(int discriminator, String[] w) {
        ByteBuf buf = Unpooled.buffer();
        for (int i = 2; i < w.length; i++) {
            String type = w[i].substring(0, w[i].indexOf(':')), value = w[i].substring(w[i].indexOf(':') + 1);
            switch (type) {
                case "bool": buf.writeBoolean(Boolean.parseBoolean(value)); break;
                case "short": buf.writeShort(Short.parseShort(value)); break;
                case "int": buf.writeInt(Integer.parseInt(value)); break;
                case "long": buf.writeLong(Long.parseLong(value)); break;
                case "utf": ByteBufUtils.writeUTF8String(buf, value); break;
                default: throw new IllegalArgumentException("unknown packet value type: " + type);
            }
        }
        SimpleNetworkWrapper.forChannel(modId).receive(discriminator, buf);
    }

    /** A mouse event at GUI point (x, y), handed on at once as the game's input loop would. */
    private void mouse(int x, int y, int button, boolean state, int dwheel) throws IOException {
        mouseX = x;
        mouseY = y;
        Mouse.addEvent(x, mc.field_71440_d - y - 1, button, state, dwheel);
        input();
    }

    private void input() throws IOException {
        if (mc.field_71462_r != null) mc.field_71462_r.func_146269_k();
        else mc.func_71407_l();
    }

    /** One frame with the mouse at (x, y): the open screen, else the HUD chat and overlays; DrawLog holds its text until the next. */
    private void draw(int x, int y) {
        mouseX = x;
        mouseY = y;
        GlStateManager.func_179096_D();
        DrawLog.take();
        if (mc.field_71462_r != null) {
            mc.field_71462_r.func_73863_a(x, y, 1.0F);
        } else {
            ScaledResolution res = new ScaledResolution(mc);
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b(0.0F, res.func_78328_b() - 48, 0.0F);
            mc.field_71456_v.func_146158_b().func_146230_a(mc.field_71439_g.field_70173_aa);
            GlStateManager.func_179121_F();
            // The game's Forge HUD posts a Pre event for the player list, then draws the vanilla
            // list unless a handler cancels it, then posts a Post event; this host posts only the
            // Pre event, so nothing but the mod's own handlers draws the list.
            if (mc.field_71474_y.field_74321_H.func_151470_d())
                MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(res, RenderGameOverlayEvent.ElementType.PLAYER_LIST));
        }
    }
}
