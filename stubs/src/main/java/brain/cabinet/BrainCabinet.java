// Stand-in for the maker's cabinet mod (BrainCabinet): the server name shown in the player list
// and the cabinet's network channel.
package brain.cabinet;

import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public class BrainCabinet {
    public static final String TAB_SERVER_NAME = "Survival";

    public static final SimpleNetworkWrapper networkWrapper = new SimpleNetworkWrapper("braincabinet");
}
