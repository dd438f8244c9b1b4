/*
 * Background worker for a JobIntentService: it keeps dequeuing work items, hands each item's
 * intent to onHandleWork, and then marks the item complete. It stops when the queue returns null.
 * Whether the loop ends normally or the task is cancelled, the service is told its processor has
 * finished.
 */
package unnamed;

import android.os.AsyncTask;

import androidx.core.app.JobIntentService;

public final class JobIntentServiceTask extends AsyncTask<Void, Void, Void>
{
	public final JobIntentService jobIntentService;
	
	// -------------------------------------------------------------------------
	
	
	public JobIntentServiceTask(JobIntentService jobIntentService)
	{
		this.jobIntentService = jobIntentService;
	}
	
	// -------------------------------------------------------------------------
	
	
	@Override
	public Void doInBackground(Void... params)
	{
		while(true)
		{
			WorkItem work;
			work = this.jobIntentService.dequeueWork();
			// Null means no work is left, which ends the task and leads to onPostExecute.
			if (work == null)
			{
				return null;
			}

			this.jobIntentService.onHandleWork(work.getIntent());
			// Marked complete only after onHandleWork returns, so an item counts as done once it
			// is fully handled.
			work.complete();
		}
	}

	
	// -------------------------------------------------------------------------
	
	
	@Override
	public void onCancelled(Void result)
	{
		this.jobIntentService.processorFinished();
	}

	
	// -------------------------------------------------------------------------
	
	
	@Override
	public void onPostExecute(Void result)
	{
		this.jobIntentService.processorFinished();
	}	
}
