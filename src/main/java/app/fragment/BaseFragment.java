/*
 * Reports page visibility to PageTracker, starting a page on each resume and ending it on each
 * pause, named after the runtime subclass.
 */
package app.fragment;

import android.support.v4.app.Fragment;

import tracking.PageTracker;

public class BaseFragment extends Fragment{

	protected String className;
	public BaseFragment(){
		className = this.getClass().getSimpleName();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(className);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(className);
	}
}
