// Stand-in for the permissions mod's client API: the online players with their permission data,
// which the server would send and the host puts here.
package brain.gravityexpansion.permissions.api;

import brain.gravityexpansion.permissions.data.PlayerData;

import java.util.ArrayList;
import java.util.List;

public class PermissionsApi {
    private static volatile List<PlayerData> clientPlayersData = new ArrayList<>();

    public static List<PlayerData> getClientPlayersData() {
        return clientPlayersData;
    }

    /** Host hook: replaces the online players (as the server's update would). */
    public static void setClientPlayersData(List<PlayerData> players) {
        clientPlayersData = new ArrayList<>(players);
    }
}
