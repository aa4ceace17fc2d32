/*
 * Hands a delivered result to the activity by casting it to an ActivityTask and running it there.
 * The failure callback leaves the error unused.
 */
package ads;

import com.belnono.sshtunnel.MainActivity;
import failure.TaskError;
import task.ActivityTask;
import task.TaskCallback;

/**
 * Runs the delivered result against the activity; failures are ignored.
 */
public final class ActivityTaskCallback extends TaskCallback {
 
	
    public final  MainActivity activity;
	public ActivityTaskCallback(MainActivity activity) {
		this.activity = activity;
	}

 	@Override
public final void onFailure(TaskError serverCfg) {
	}

	@Override
    public final void onSuccess(Object result) {
		// A null result skips runOn. A non-null result that is not an ActivityTask throws
		// ClassCastException here.
		ActivityTask task = (ActivityTask) result;
		if(task != null) {
		task.runOn(activity);
		}
    
           }
}
