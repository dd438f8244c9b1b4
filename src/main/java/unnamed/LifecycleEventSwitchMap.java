/*
 * Maps each LifecycleEvent ordinal to a fixed case number from 1 to 7, so a switch can use these
 * numbers instead of ordinals; any slot left unset reads as 0.
 */
package unnamed;

public abstract class LifecycleEventSwitchMap
{
    public static final int[] byType;
    
    static {
        final int[] byType2 = new int[LifecycleEvent.values().length];
        // Each assignment has its own try, so a constant missing from LifecycleEvent at run time
        // raises NoSuchFieldError that leaves only that slot at 0 instead of failing class
        // initialisation.
        try {
            byType2[LifecycleEvent.ON_CREATE.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            byType2[LifecycleEvent.ON_STOP.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            byType2[LifecycleEvent.ON_START.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            byType2[LifecycleEvent.ON_PAUSE.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
        try {
            byType2[LifecycleEvent.ON_RESUME.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError5) {}
        try {
            byType2[LifecycleEvent.ON_DESTROY.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError6) {}
        try {
            byType2[LifecycleEvent.ON_ANY.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError7) {}
        byType = byType2;
    }
}
