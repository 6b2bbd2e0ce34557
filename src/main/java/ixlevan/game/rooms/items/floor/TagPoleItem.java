package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.util.GameUtil;
import ixlevan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * The logic I use for active bachelor/fanclub poles in tag arenas/battleball
 * */
public class TagPoleItem extends RoomFloorItem
{
    /**
     * tileDefinitionId stays 0 when the data has no second word, which means there is no tile
     * restriction.
     */
    private int effectId, tileDefinitionId;
    private RoomUser tagger; // the active tagger
    
    @Override
    public void onRoomAdd(RoomInstance room)
    {
        // load up the pole settings from the definition data: "<effectId> [<tileDefinitionId>]"
        //       effectId is the effect given to the tagger
        //       tileDefinitionId (optional) is the definition id of an item the tagger must stand on
        String[] properties = definition.data.split(" ");
        effectId = StringUtil.parseInt(properties[0]);
        if (properties.length >= 2)
            tileDefinitionId = StringUtil.parseInt(properties[1]);
    }
    
    @Override
    public void onRoomRemove(RoomInstance room)
    {
        setTagger(null); // remove our tagger
    }
    
    /**
     * The previous tagger is released before the new one is assigned, so both links stay in step.
     * Passing null only releases.
     */
    public void setTagger(RoomUser tagger)
    {
        // release the previous tagger
        if (this.tagger != null)
        {
            this.tagger.setTagger(null);
            this.tagger = null;
        }
        
        // assign our new tagger
        if (tagger != null)
        {
            this.tagger = tagger;
            this.tagger.setTagger(this);
        }
    }
    
    @Override
    public boolean requiresPulse() 
    {
        return true;
    }
    
    @Override
    protected void onPulse()
    {
        // drop taggers that are gone or no longer eligible
        if (tagger != null && (tagger.invalidated() || !canBeTagger(tagger)))
            setTagger(null);
        
        // request a new tagger
        if (tagger == null || tagger.invalidated()) // no tagger
        {
            // pick up a list of eligible users
            List<RoomUser> users = new ArrayList<RoomUser>();
            for (RoomUser user : getRoom().getAllUsers())
            {
                // Users already tagging, for this pole or another, are skipped.
                if (user.isTagger() || !canBeTagger(user))
                    continue;
                users.add(user);
            }
            
            // set new random tagger
            if (!users.isEmpty())
                setTagger(GameUtil.getRandomElement(users));
            
            return;
        }
    }
    
    public boolean canBeTagger(RoomUser user)
    {
        // Zero or negative means any user qualifies.
        if (tileDefinitionId <= 0) // no special tagkey restrictions
            return true;
        
        // The user qualifies only while standing on an item whose definition id matches.
        for (RoomFloorItem item : user.getTile().getItems())
        {
            if (item.definition.id == tileDefinitionId) // we found our tagkey
                return true;
        }
        return false;
    }
    
    public int getEffectId()
    {
        return effectId;
    }
}
