// Stand-in for the cabinet mod's PacketGuiKit: an empty client-to-server message that asks the
// server to open the kit screen.
package brain.cabinet.network;

import io.netty.buffer.ByteBuf;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

public class PacketGuiKit implements IMessage {
    @Override
    public void fromBytes(ByteBuf buf) {
    }

    @Override
    public void toBytes(ByteBuf buf) {
    }
}
