/*
 * Saves state for an AppCompatActivity by making the "androidx:appcompat" keyed call between
 * prepare and finish on the activity's LifecycleHelper.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

public final class AppCompatStateSaver implements StateSaver {

	public final AppCompatActivity activity;
	
	/**
	 * 
	 * @param activity contexto.
	 */
	public AppCompatStateSaver(AppCompatActivity activity)
	{
		this.activity = activity;
	}
    
    @Override
    public void saveState()
    {
        LifecycleHelper helper = activity.j();
        helper.prepare();
        ((rc1) activity.q.i).a("androidx:appcompat");
        // Runs after the keyed call, on the same helper instance that prepare was called on.
        helper.finish();
    }

}
