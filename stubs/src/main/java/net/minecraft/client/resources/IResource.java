// Stand-in for Minecraft 1.12.2's IResource: one file found by the resource manager.
package net.minecraft.client.resources;

import java.io.Closeable;
import java.io.InputStream;

public interface IResource extends Closeable {
    /** getInputStream */
    InputStream func_110527_b();
}
