/*
 * Saves one dimmer preset for the room owner, makes it the current preset and switches the dimmer
 * on.
 */
package ixlevan.communication.messages.incoming.room.furniture;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.wall.RoomDimmerItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RoomDimmerSavePresetHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        if (!session.inRoom()) {
            return;
        }
        
        RoomDimmerItem dimmer = session.getRoom().getRoomDimmer();
        if (dimmer != null && session.getRoomUser().hasRoomOwner) {
            int presetId = request.readInt();
            // A type value of 2 means background only; any other number means false.
            boolean backgroundOnly = (request.readInt() == 2);
            String color = request.readStr();
            int intensity = request.readInt();
            
            RoomDimmerItem.Preset preset = dimmer.getPreset(presetId);
            // All four fields are read before any check. An unknown preset id, an invalid colour
            // or an invalid intensity drops the whole request and leaves the dimmer unchanged.
            if (preset == null || !RoomDimmerItem.Preset.isValidColor(color) || !RoomDimmerItem.Preset.isValidIntensity(intensity)) {
                return;
            }
            
            dimmer.enabled = true;
            dimmer.currentPreset = presetId;
            preset.backgroundOnly = backgroundOnly;
            preset.color = color;
            preset.intensity = intensity;
            dimmer.saveSettings();
        }
    }
}
