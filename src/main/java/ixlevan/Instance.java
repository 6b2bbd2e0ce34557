package ixlevan;

/**
 * Holds the single instance of the {@code System} object.
 */
public final class Instance
{
    /**
     * Created once at class load; get always returns this same object.
     */
    private static final System instance = new System();
    
    /**
     * Retrieve the {@code System} object.
     * @return the system.
     */
    public static final System get()
    {
        return instance;
    }
}
