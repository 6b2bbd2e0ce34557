package ixlevan;

/**
 * A part of the system; the same as {@link System.Component}, under the name that the game's
 * components use.
 */
public abstract class SystemComponent extends System.Component
{
    public SystemComponent(System system)
    {
        super(system);
    }
}
