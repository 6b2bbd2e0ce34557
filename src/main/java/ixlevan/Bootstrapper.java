package ixlevan;

/**
 * Bootstrapper class is the entry point for the ixlevan process. This will
 * load up the system, the rest will be handled by the system itself.
 */
public class Bootstrapper
{
    /**
     * This is the main entry point of the system, no other loaders will be
     * needed. The system is always started with ixlevan.properties.
     * @param args arguments to the system, if any (not used).
     */
    public static void main(String[] args)
    {
        // Retrieve an instance of the system.
        System system = Instance.get();
        
        // Then boot the system... if it is unable to boot
        if(!system.start("ixlevan.properties"))
        {
            // Report an error.
            system.getLogger().warning(system, "Boot failed.");
            
            // And halt the program.
            java.lang.System.exit(1);
        }
    }
}
