/*
 * Gives a user who steps on the item a figure override chosen by their gender, and removes it on
 * their next step. Both figures live in the item data as "male/female", parsed when the item
 * enters a room and rewritten by updateSettings. "?" marks an unset figure, and an unset figure
 * leaves the user unchanged.
 */
package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;

/*
 * Simply changes a user's appearance
 * */
public class ChangeClothesGateItem extends RoomFloorItem
{
    private String m_MaleFigure;
    private String m_FigureFemale;

    private void reloadData()
    {
        // For example "A/B" yields A and B, while "A/" or "A/B/C" leave both unset, since split
        // drops trailing empty parts.
        String[] split = data.split("/");
        if (split.length == 2)
        {
            m_MaleFigure = split[0];
            m_FigureFemale = split[1];
        }
        else
        {
            m_MaleFigure = "?";
            m_FigureFemale = "?";
        }
    }
    private void saveData()
    {
        data = m_MaleFigure + "/" + m_FigureFemale;
        requireDbUpdate();
    }

    public void updateSettings(char gender, String figure)
    {
        if (figure.isEmpty())
            figure = "?";

        // Any gender other than 'M' sets the female figure.
        if (gender == 'M')
            m_MaleFigure = figure;
        else
            m_FigureFemale = figure;
        saveData();
    }

    @Override
    public void onRoomAdd(RoomInstance room)
    {
        reloadData();
    }

    @Override
    public void onAvatarStepOn(RoomAvatar avatar)
    {
        if (avatar instanceof RoomUser)
        {
            RoomUser user = (RoomUser)avatar;

            if (user.getFigureOverride() != null) // we were already effected
            {
                user.setFigureOverride(null);
            }
            else
            {
                String newFigure = (user.getInfo().gender == 'M' ? m_MaleFigure : m_FigureFemale);
                if (newFigure.isEmpty() || newFigure.equals("?"))
                    return;
                user.setFigureOverride(newFigure);
            }
        }
    }
}
