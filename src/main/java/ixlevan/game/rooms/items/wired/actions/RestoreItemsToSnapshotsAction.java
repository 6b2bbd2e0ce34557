package ixlevan.game.rooms.items.wired.actions;

/**
 * The same action as RestoreItemToSnapshotAction under its other name, so that rows naming either
 * class work and ApplySnapshotHandler takes its snapshots.
 */
public class RestoreItemsToSnapshotsAction extends RestoreItemToSnapshotAction
{
}
